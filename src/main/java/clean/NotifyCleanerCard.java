package clean;

import com.miletix.filesgo.ui.result.ResultItem;

/**
 * Notification cleaner card of the result page.
 */
public class NotifyCleanerCard extends ResultItem {

    @Override
    public int getType() {
        return 2;
    }
}
