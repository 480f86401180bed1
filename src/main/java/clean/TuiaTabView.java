package clean;

import android.content.Context;
import android.webkit.WebView;

/**
 * The activity page of the news tab slot.
 */
public class TuiaTabView extends WebView {

    public TuiaTabView(Context context) {
        super(context);
    }

    public void openUrl(String url) {
        loadUrl(url);
    }
}
