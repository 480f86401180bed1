/*
 * Fallback drawer row holder whose binding is exactly the base class's; the factory uses it for
 * every view type except 0 and 7.
 */
package clean;

import android.content.Context;
import android.view.View;

public class DefaultDrawerViewHolder extends BaseViewHolder {

    private Context context;

    public DefaultDrawerViewHolder(Context context, View view) {
        super(view);
        this.context = context;
    }

    @Override
    public void bind(CardItem item) {
        super.bind(item);
    }
}
