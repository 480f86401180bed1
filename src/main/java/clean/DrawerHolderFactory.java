/*
 * Creates drawer row holders for a RecyclerView. The view type first picks the layout to inflate
 * and then the holder class: types 0 and 7 get DrawerItemViewHolder, and every other type, such as
 * the -1 gap row, gets DefaultDrawerViewHolder.
 */
package clean;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;

public class DrawerHolderFactory implements ViewHolderFactory {

    private boolean debug = false;

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        if (debug) {
            Log.d("MainDrawerHolderFactory", ": " + viewType);
        }
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params resolve against it.
        View view = LayoutInflater.from(context).inflate(getLayoutRes(viewType), parent, false);
        switch (viewType) {
            case 0:
            case 7:
                return new DrawerItemViewHolder(context, view);
            default:
                return new DefaultDrawerViewHolder(context, view);
        }
    }

    public int getLayoutRes(int viewType) {
        int layout;

        switch (viewType) {
            case -1:
                layout = R.layout.item_main_drawer_gap;
                break;
            default:
                layout = R.layout.item_main_drawer_default;
                break;
        }
        return layout;
    }
}
