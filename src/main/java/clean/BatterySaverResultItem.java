/*
 * ResultItem of type 7 that adds a public buttonText string, which callers set.
 */
package clean;

import com.miletix.filesgo.ui.result.ResultItem;
import com.meituan.robust.ChangeQuickRedirect;

public class BatterySaverResultItem extends ResultItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String buttonText;

    @Override
    public int getType() {
        return 7;
    }
}
