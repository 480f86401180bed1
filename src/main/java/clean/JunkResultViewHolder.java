package clean;

import android.content.Context;
import android.view.View;

import com.miletix.filesgo.R;

/**
 * Junk files card: the junk left on the phone, with a button that opens the junk scan.
 */
public class JunkResultViewHolder extends FeatureResultViewHolder {
    public JunkResultViewHolder(Context context, View itemView) {
        super(context, itemView, R.string.junk_files, R.string.result_junk_card, R.drawable.ic_func_junk);
    }
}
