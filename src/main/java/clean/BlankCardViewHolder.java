/*
 * Card holder that shows no content of its own: it keeps the context, binds only through the base
 * class, and ignores clicks.
 */
package clean;

import android.content.Context;
import android.view.View;

public class BlankCardViewHolder extends BaseViewHolder  implements View.OnClickListener{

    private Context context;

    public BlankCardViewHolder(Context context, View view) {
        super(view);
        this.context = context;
    }


    @Override
    public void bind(CardItem item) {
        super.bind(item);

    }

    @Override
    public void onClick(View v) {
    }
}
