package clean;

import com.miletix.filesgo.ui.result.ResultItem;

/**
 * Junk files card of the result page.
 */
public class JunkFileCard extends ResultItem {

    @Override
    public int getType() {
        return 4;
    }
}
