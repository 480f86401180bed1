/*
 * Groups a FileItem with a position and a selected flag, all public and mutable.
 */
package clean;

public class SelectionRecord {
    public FileItem item;
    public int position;
    public boolean selected;
}
