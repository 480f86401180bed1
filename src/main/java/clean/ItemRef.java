/*
 * Mutable holder of a single FileItem reference, null until it is assigned.
 */
package clean;

public class ItemRef {
    public FileItem item;
}
