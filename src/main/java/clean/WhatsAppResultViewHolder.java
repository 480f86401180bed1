package clean;

import android.content.Context;
import android.view.View;

import com.miletix.filesgo.R;

/**
 * WhatsApp cleaner card, with a button that opens the WhatsApp cleaner.
 */
public class WhatsAppResultViewHolder extends FeatureResultViewHolder {
    public WhatsAppResultViewHolder(Context context, View itemView) {
        super(context, itemView, R.string.result_whatsapp_title, R.string.result_whatsapp_card, R.drawable.ic_func_junk);
    }
}
