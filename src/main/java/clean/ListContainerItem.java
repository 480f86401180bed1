/*
 * List container card, view type 4, holding child cards.
 */
package clean;

import java.util.ArrayList;
import java.util.List;

public class ListContainerItem extends BaseCardItem {
    public List<CardItem> children = new ArrayList<>();

    @Override
    public int getViewType() {
        return 4;
    }
}
