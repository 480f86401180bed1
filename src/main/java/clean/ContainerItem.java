/*
 * Container card, view type 5, holding child cards with start and end indices that both start at
 * 0.
 */
package clean;

import java.util.ArrayList;
import java.util.List;

public class ContainerItem extends BaseCardItem {
    public List<CardItem> children = new ArrayList<>();
    public int startIndex = 0;
    public int endIndex = 0;
    @Override
    public int getViewType() {
        return 5;
    }
}
