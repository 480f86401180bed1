/*
 * Creates the row handlers that an ItemAdapter asks for, giving each one the same context,
 * adapter, NewsListCallback and StatsParams held by this factory. createHandler matches the
 * requested class by exact identity. It returns null for any class that is not a NewsItemHandler
 * subtype or is not one of the listed handlers. CardHandler and ReminderHandler also get the
 * smaller side of the default display in pixels, and CardHandler gets a tablet flag derived from
 * the screen layout. TopBarHandler, LoadingHandler and EmptyHandler are built without the
 * StatsParams.
 */
package clean;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * One factory instance is bound to a single adapter, callback and StatsParams, so every handler it
 * creates reports into the same list and statistics context.
 */
public class NewsListItemFactory implements ItemHandlerFactory {
    private AdapterHost adapter;
    private final Context context;
    private StatsParams reportContext;
    private final NewsListCallback listener;

    public NewsListItemFactory(Context context, AdapterHost adapter,
                               NewsListCallback listener,
                               StatsParams reportContext) {
        this.context = context;
        this.adapter = adapter;
        this.listener = listener;
        this.reportContext = reportContext;
    }

    @Override
    public ItemHandler createHandler(Class<? extends ItemHandler> type) {
        if (NewsItemHandler.class.isAssignableFrom(type)) {
            if (type == ChannelHandler.class) {
                return new ChannelHandler(this.context, this.adapter, this.listener, this.reportContext);
            }
            if (type == ReminderHandler.class) {
                ReminderHandler reminderHandler = new ReminderHandler(this.context, this.adapter, this.listener, this.reportContext);
                // The smaller screen side is computed again for each handler created, so it
                // reflects the display at creation time.
                reminderHandler.setMinScreenSize(getMinScreenSize());
                return reminderHandler;
            }
            if (type == ReadHandler.class) {
                return new ReadHandler(this.context, this.adapter, this.listener, this.reportContext);
            }
            if (type == CardHandler.class) {
                CardHandler cardHandler = new CardHandler(this.context, this.adapter, this.listener, this.reportContext);
                cardHandler.setMinScreenSize(getMinScreenSize());
                // The tablet flag is read from the factory's own context configuration when the
                // handler is built.
                cardHandler.setTablet(isTablet(this.context));
                return cardHandler;
            }
            if (type == VideoHandler.class) {
                return new VideoHandler(this.context, this.adapter, this.listener, this.reportContext);
            }
            if (type == PictureHandler.class) {
                return new PictureHandler(this.context, this.adapter, this.listener, this.reportContext);
            }
            if (type == DislikeHandler.class) {
                return new DislikeHandler(this.context, this.adapter, this.listener, this.reportContext);
            }
            if (type == LikeHandler.class) {
                return new LikeHandler(this.context, this.adapter, this.listener, this.reportContext);
            }
            if (type == ExposureHandler.class) {
                return new ExposureHandler(this.context, this.adapter, this.listener, this.reportContext);
            }
            if (type == TopBarHandler.class) {
                return new TopBarHandler(this.context, this.adapter, this.listener);
            }
            if (type == LoadingHandler.class) {
                return new LoadingHandler(this.context, this.adapter, this.listener);
            }
            if (type == EmptyHandler.class) {
                return new EmptyHandler(this.context, this.adapter, this.listener);
            }
        }
        return null;
    }

    private boolean isTablet(Context context) {
        // Masks the low four bits of screenLayout and treats any value of 3 or more as a tablet;
        // for example, low bits of 2 give false and low bits of 4 give true.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    private int getMinScreenSize() {
        // Takes the smaller of width and height, so the result does not change with rotation; a
        // 1080 by 2340 display gives 1080 in either orientation.
        Display display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }
}
