/*
 * ResultItem whose only added behavior is getType returning 6, which marks this card kind.
 */
package clean;

import com.miletix.filesgo.ui.result.ResultItem;
import com.meituan.robust.ChangeQuickRedirect;

/*
 * CPU降温
 */
public class CpuCoolerResultItem extends ResultItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getType() {
        return 6;
    }
}
