/*
 * Text card, view type 2; category starts at -1.
 */
package clean;

public class TextItem extends BaseCardItem {
    public String text;
    public int category = -1;

    @Override
    public int getViewType() {
        return 2;
    }
}
