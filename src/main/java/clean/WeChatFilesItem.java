/*
 * WeChat files card, view type 6, wrapping one junk item.
 */
package clean;

public class WeChatFilesItem extends BaseCardItem {
    public AppCleanManager.JunkItem fileData;

    @Override
    public int getViewType() {
        return 6;
    }
}
