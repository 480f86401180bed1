package clean;

import android.content.Context;

/**
 * What a row handler sees of its list.
 */
public interface AdapterHost {
    Context getContext();

    ListItem getItem(int position);

    int getItemCount();

    ItemActionListener getListener();
}
