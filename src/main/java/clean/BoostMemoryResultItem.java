/*
 * ResultItem whose only added behavior is getType returning 5, which marks this card kind.
 */
package clean;

import com.miletix.filesgo.ui.result.ResultItem;
import com.meituan.robust.ChangeQuickRedirect;

/*
 * 加速优化
 */
public class BoostMemoryResultItem extends ResultItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getType() {
        return 5;
    }
}
