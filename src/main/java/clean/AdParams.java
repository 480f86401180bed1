/*
 * Holds a source tag and a priority, written through its two setters.
 */
package clean;

public class AdParams {
    private String sourceTag;
    private int priority;

    public void setSourceTag(String tag) {
        sourceTag = tag;
    }

    public void setPriority(int value) {
        priority = value;
    }
}
