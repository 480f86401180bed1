/*
 * A ResultItem whose only added behavior is getType returning 1, which sets this card kind apart
 * from the others.
 */
package clean;

import com.miletix.filesgo.ui.result.ResultItem;
import com.meituan.robust.ChangeQuickRedirect;

/*
 * 病毒扫描
 */
public class AntivirusResultItem extends ResultItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getType() {
        return 1;
    }
}
