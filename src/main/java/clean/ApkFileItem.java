package clean;

public class ApkFileItem extends BaseCardItem {
    public ActionTracker.FileGroup apkInfo;
    @Override
    public int getViewType() {
        // View type 15 routes clicks to ApkFilesClickHandler and is its request code.
        return 15;
    }
}
