/*
 * ResultItem whose only added behavior is getType returning 9, which marks this card kind.
 */
package clean;

import com.miletix.filesgo.ui.result.ResultItem;
import com.meituan.robust.ChangeQuickRedirect;

/*
 * Facebook清理
 */
public class FacebookResultItem extends ResultItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getType() {
        return 9;
    }
}
