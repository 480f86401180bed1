package clean;

import android.content.Context;
import android.content.Intent;

import com.miletix.filesgo.R;

/**
 * Shares a news item's text through the system's share sheet.
 */
public class ShareDialog {
    private final Context context;
    private final Intent intent;

    private ShareDialog(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    /** The text before the title and the text after the source. */
    public static String[] getTexts(Context context, int type) {
        return new String[]{context.getString(NewsApi.isVideoType(type) ? R.string.news_share_video_prefix
                : R.string.news_share_prefix), context.getString(R.string.news_share_suffix)};
    }

    public void show() {
        context.startActivity(intent);
    }

    public static class ShareDialogBuilder {
        private final Context context;
        private final Intent send = new Intent(Intent.ACTION_SEND);
        private String title;

        public ShareDialogBuilder(Context context) {
            this.context = context;
        }

        public ShareDialogBuilder setType(String type) {
            send.setType(type);
            return this;
        }

        public ShareDialogBuilder setText(String text) {
            send.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public ShareDialogBuilder setTitle(String title) {
            this.title = title;
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            return this;
        }

        public ShareDialog build() {
            return new ShareDialog(context, Intent.createChooser(send, title));
        }
    }
}
