package clean;

import com.miletix.filesgo.ui.result.ResultItem;

/**
 * WhatsApp cleaner card of the result page.
 */
public class WhatsAppCleanCard2 extends ResultItem {

    @Override
    public int getType() {
        return 8;
    }
}
