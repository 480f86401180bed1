/*
 * Antivirus card data, view type 3; its holder fills both -1 fields.
 */
package clean;

public class AntivirusSummaryItem extends BaseCardItem {
    public int scanState = -1;
    public int riskLevel = -1;

    @Override
    public int getViewType() {
        return 3;
    }
}
