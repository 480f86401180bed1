/*
 * Mutable pair of int start and end; no ordering between them is enforced.
 */
package clean;

public class IndexRange {
    public int start;
    public int end;
}
