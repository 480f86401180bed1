/*
 * Wraps a NewsFeed as a list entry that also holds view state for the item: position, progress,
 * size, label and a like flag. copy returns a duplicate whose NewsFeed is cloned as well, and
 * copyFrom carries only the like state across.
 */
package clean;

import java.io.Serializable;

public class PicItem extends ListItem<NewsFeed> implements Serializable, Cloneable {
    public int index = 0;
    public float progress;
    public long startTime;
    public String label;
    public int width, height;
    public boolean liked;

    public PicItem(NewsFeed item) {
        super(item);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        PicItem cloned = (PicItem) super.clone();
        cloned.item = (NewsFeed) item.clone();
        // Points data at the same cloned feed as item, so the copy shares no feed with the
        // original.
        cloned.data = cloned.item;
        return cloned;
    }

    public PicItem copy() {
        try {
            return (PicItem) clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Returns null only when cloning fails.
        return null;
    }

    @Override
    public int getType() {
        return item.displayType;
    }

    public void copyFrom(PicItem that) {
        liked = that.liked;
        item.likeState = that.item.likeState;
    }
}
