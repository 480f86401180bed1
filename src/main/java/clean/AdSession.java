package clean;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * One ad request of a place: the settings copied from its load config and, once a source is
 * picked, that source.
 */
public class AdSession {
    public String requestId;
    public String placementId;
    public String tag;
    public boolean cacheEnabled;
    public boolean autoPlay;
    public AdType format;
    public int maxRetry;
    public long timeout;
    public long startTime;
    public int minWidth;
    public int minHeight;
    public int padding;
    public boolean muted;
    public Map<String, Object> extras;
    public ViewGroup container;
    public View view;

    public String adPid;
    public int maxRequests;
    public int requestLimit;
    public String sourceName;
    public String className;
    public String simpleName;
    public AdSourceType adType;
}
