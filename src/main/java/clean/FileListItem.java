package clean;

import java.util.ArrayList;
import java.util.List;

public class FileListItem extends BaseCardItem implements CleanItem {
    public List<AppLockItem> fileList = new ArrayList<>();

    @Override
    public int getViewType() {
        // View type 7 routes clicks to AppLockClickHandler, so keep it unique.
        return 7;
    }

    /**
     * The same type on the home page's handler chain.
     */
    @Override
    public int getType() {
        return getViewType();
    }
}
