/*
 * WhatsApp files card, view type 8, wrapping one junk item.
 */
package clean;

public class WhatsAppFilesItem extends BaseCardItem {
    public AppCleanManager.JunkItem fileData;

    @Override
    public int getViewType() {
        return 8;
    }
}
