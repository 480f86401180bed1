package clean;

import android.view.View;
import android.view.ViewParent;

import com.miletix.filesgo.R;

/**
 * A tap on a tile of a card grid counts as a tap on the card.
 */
public class DefaultItemListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        ViewParent parent = v.getParent();
        while (parent instanceof View) {
            View view = (View) parent;
            if (view.getId() == R.id.root) {
                view.performClick();
                return;
            }
            parent = view.getParent();
        }
    }
}
