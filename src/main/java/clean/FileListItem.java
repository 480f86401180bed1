package clean;

import java.util.ArrayList;
import java.util.List;

public class FileListItem extends BaseCardItem {
    public List<AppLockItem> fileList = new ArrayList<>();

    @Override
    public int getViewType() {
        // View type 7 routes clicks to AppLockClickHandler, so keep it unique.
        return 7;
    }
}
