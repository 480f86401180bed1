package clean;

import com.miletix.filesgo.ui.result.ResultItem;

/**
 * WhatsApp cleaner card of the result page.
 */
public class WhatsAppResultItem extends ResultItem {

    @Override
    public int getType() {
        return 8;
    }
}
