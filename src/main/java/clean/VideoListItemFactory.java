package clean;

import com.clean.files.ui.listitem.ListGroupItemForRubbish;

/**
 * The page of one video group: the image-list page, which shows thumbnails, dates and sizes.
 */
public class VideoListItemFactory {
    public static BaseListFragment create(int position, ListGroupItemForRubbish group) {
        return RubbishItemFragment.newInstance(position, group);
    }
}
