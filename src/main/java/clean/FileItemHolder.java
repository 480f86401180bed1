/*
 * Mutable wrapper that holds one FileItem, set by the constructor and reassignable.
 */
package clean;

public class FileItemHolder {
    public FileItem item;

    public FileItemHolder(FileItem item) {
        this.item = item;
    }
}
