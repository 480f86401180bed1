package clean;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

/**
 * The ads of one news list: loaded ads wait in a queue and go into the list's empty ad slots as
 * the rows come into view. No ad place serves the news list in this build, so the queue stays
 * empty and the rows go in unchanged.
 */
public class ExposureHelper {
    private final LinkedList<NewsNativeAd> ads = new LinkedList<>();
    private SlotFiller slotFiller;
    private boolean scrolled;

    public interface SlotFiller {
        boolean fill(int index, NewsNativeAd nad);
    }

    public ExposureHelper(Context context, int cardType, int channelId, String listName) {
    }

    public void setSlotFiller(SlotFiller slotFiller) {
        this.slotFiller = slotFiller;
    }

    public NewsNativeAd pollAd() {
        return ads.poll();
    }

    public void markScrolled() {
        scrolled = true;
    }

    public void preload() {
    }

    public List<ListItem> prepareItems(List<ListItem> items) {
        return items;
    }

    public List<ListItem> prepareFirstPage(List<ListItem> items) {
        return items;
    }

    public int getPendingPosition() {
        return -1;
    }

    public NewsNativeAd getPendingAd() {
        return ads.peek();
    }

    /**
     * Fills the empty slots from the last visible row back to the start of the newest batch.
     */
    public void fillVisible(int lastVisible, int newItemCount, int size, SlotFiller filler) {
        if (!scrolled) {
            return;
        }
        int start = Math.max(0, lastVisible - newItemCount);
        for (int i = Math.min(lastVisible, size - 1); i >= start && !ads.isEmpty(); i--) {
            filler.fill(i, null);
        }
    }
}
