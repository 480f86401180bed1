/*
 * A CleanItem whose getType returns the int it was constructed with.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;

public class ValueItem implements CleanItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public and mutable, so changing it also changes what getType returns.
     */
    public int value;

    public ValueItem(int value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return value;
    }
}
