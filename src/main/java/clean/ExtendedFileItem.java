/*
 * A FileItem that also carries a NativeAdWrapper in detail.
 */
package clean;

public class ExtendedFileItem extends FileItem {
    public NativeAdWrapper detail;
}
