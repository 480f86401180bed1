package clean;

public class ApkFileItem extends BaseCardItem implements CleanItem {
    public ActionTracker.FileGroup apkInfo;
    @Override
    public int getViewType() {
        // View type 15 routes clicks to ApkFilesClickHandler and is its request code.
        return 15;
    }

    /**
     * The same type on the home page's handler chain.
     */
    @Override
    public int getType() {
        return getViewType();
    }
}
