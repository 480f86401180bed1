/*
 * Clean-list entry of type 3 carrying a risk level and a scan result, both defaulting to -1.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;

public class AntivirusCardItem extends BaseCleanItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int riskLevel = -1;
    public int scanResult = -1;

    @Override
    public int getType() {
        return 3;
    }
}
