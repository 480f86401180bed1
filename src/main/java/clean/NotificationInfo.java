package clean;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;
import android.widget.RemoteViews;

/**
 * What the listener read from one posted notification.
 */
public class NotificationInfo {
    public String packageName;
    public long postTime;
    public int id;
    public String key;
    public String groupKey;
    public String channelId;
    public CharSequence tickerText;
    public PendingIntent contentIntent;
    public String title;
    public String text;
    public String selfDisplayName;
    public boolean hasWearableExtensions;
    public CharSequence[] textLines;
    public RemoteViews contentView;
    public Icon largeIcon;
}
