/*
 * Builds a notification through a subclass of the library builder k.e and copies the title, text,
 * number, ongoing flag and added actions onto a NotificationWrapper as they are set. Each named
 * builder setter passes its value to a superclass method through super. Each overridden superclass
 * method calls back into one named setter, so a value set under either name runs the named
 * setter's body once. create() stores the Notification from the inherited no-argument b(), the
 * action list and the builder itself on the wrapper. Every builder method first offers its
 * arguments to PatchProxy.proxy and returns that result instead when it reports isSupported.
 */
package clean;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the values the builder mirrored plus the Notification it produced. The constructor is
 * private, and in this code only NotificationWrapperBuilder's constructor calls it, making one
 * wrapper per builder.
 */
public class NotificationWrapper {
    /**
     * Calls inside the nested builder resolve changeQuickRedirect to the builder's own static
     * field of the same name, not to this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * No method assigns this after initialisation, so getDuration returns 9 for every instance.
     */
    private long duration = 9;

    // 标题
    private CharSequence title;

    // 内容
    private CharSequence text;

    /**
     * The builder writes this from both setBadgeNumber and setNumberAndFlags, so the later of the
     * two calls wins.
     */
    private int number;

    /**
     * The same Context the builder passes to its superclass constructor.
     */
    private Context context;

    /**
     * Null until create() runs; each create() call replaces it with the Notification returned by
     * the builder's inherited no-argument b().
     */
    private Notification notification;

    /**
     * Only this class's own setter writes this field; the builder never sets it, so it stays null
     * unless a caller sets it on the wrapper returned by create().
     */
    private View contentView;

    /**
     * Written only by setPriority; the builder's setGroupPriority goes to the superclass alone, so
     * this stays 0 unless set on the wrapper directly.
     */
    private int priority;

    /**
     * After create() this is the builder's own list, shared by reference, so addAction calls made
     * on the builder later also show up here.
     */
    private List<androidx.core.app.k.a> actions;

    /**
     * Mirrors the flag last passed through setOngoingFlag or the overridden b(boolean).
     */
    private boolean ongoing;

    /**
     * Set by create() to the builder that made this wrapper, so callers can keep configuring it
     * and call create() again.
     */
    private NotificationWrapperBuilder builder;

    /**
     * No method in this class assigns it, so it keeps its initial false.
     */
    private boolean sticky = false;

    /**
     * Starts true; the builder's setVisibleFlag does not write it, and only setVisible changes it.
     */
    private boolean visible = true;

    private long interval = 600;

    /**
     * Stores the Context only; all other fields keep their declared defaults until the builder or
     * a setter changes them.
     */
    private NotificationWrapper(Context context) {
        this.context = context;
    }


    public void setNumber(int number) {
        this.number = number;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public long getDuration() {
        return duration;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getText() {
        return text;
    }

    public int getNumber() {
        return number;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Returns the stored list itself, not a copy, and null before create() has run.
     */
    public List<androidx.core.app.k.a> getActions() {
        return actions;
    }

    /**
     * Stores the reference as given; create() passes the builder's live list here.
     */
    public void setActions(List<androidx.core.app.k.a> actions) {
        this.actions = actions;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    public void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
    }

    /**
     * Null until create() has run, then the same builder on each later call.
     */
    public NotificationWrapperBuilder getBuilder() {
        return builder;
    }

    /**
     * Private, so only code in this class, here create(), can link the wrapper back to its
     * builder.
     */
    private void setBuilder(NotificationWrapperBuilder builder) {
        this.builder = builder;
    }

    public boolean isSticky() {
        return sticky;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * A named setter must keep its super qualifier: every superclass method it calls is overridden
     * below to call a named setter, so an unqualified call could go back through the override and
     * recurse until the stack overflows.
     */
    public static class NotificationWrapperBuilder extends androidx.core.app.k.e {
        /**
         * Shadows the outer class's field of the same name; every PatchProxy.proxy call in this
         * builder passes this one.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Created once in the constructor and returned by every create(), so repeated create()
         * calls update and return the same wrapper object.
         */
        private NotificationWrapper wrapper;
        /**
         * Filled only by addAction and handed by reference to the wrapper in create(). Nothing
         * removes entries, so the same action added twice appears twice, in call order.
         */
        private List<androidx.core.app.k.a> actions = new ArrayList<>();


        /**
         * The Context goes both to the superclass constructor and to the wrapper created right
         * after it.
         */
        public NotificationWrapperBuilder(Context context) {
            super(context);
            wrapper = new NotificationWrapper(context);
        }

        public NotificationWrapperBuilder setOngoingFlag(boolean ongoing) {
            // A boolean argument travels to the proxy as a Byte, 1 for true and 0 for false, with
            // Boolean.TYPE as its declared type. If the returned PatchProxyResult has isSupported
            // set, its result is returned and the wrapper and superclass are left untouched.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(ongoing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20313, new Class[]{Boolean.TYPE}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            // This is the builder's only write of the wrapper's ongoing flag; the override
            // b(boolean) reaches it as well.
            wrapper.setOngoing(ongoing);
            // super.b, not b: the override b(boolean) calls setOngoingFlag, so dropping super
            // would loop.
            super.b(ongoing);
            return this;
        }

        /**
         * 设置标题
         */
        public NotificationWrapperBuilder setTitle(CharSequence title) {
            // On the normal path the title is stored on the wrapper first and then passed to
            // super.a(CharSequence). The override a(CharSequence) calls back into this method, so
            // the super qualifier ends the chain.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 20314, new Class[]{CharSequence.class}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            wrapper.setTitle(title);
            super.a(title);
            return this;
        }

        /**
         * 设置内容
         */
        public NotificationWrapperBuilder setText(CharSequence text) {
            // Same shape as setTitle: the text is stored on the wrapper, then passed to
            // super.b(CharSequence), the overload whose override leads back here.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 20315, new Class[]{CharSequence.class}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            wrapper.setText(text);
            super.b(text);
            return this;
        }

        /**
         * Shares the wrapper's number with setNumberAndFlags. Example: setBadgeNumber(3) followed
         * by setNumberAndFlags(5, 0) leaves getNumber() at 5; the reverse order leaves it at 3.
         */
        public NotificationWrapperBuilder setBadgeNumber(int number) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(number)}, this, changeQuickRedirect, false, 20316, new Class[]{Integer.TYPE}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            wrapper.setNumber(number);
            super.a(number);
            return this;
        }

        /**
         * The value goes only to super.a(int); the wrapper keeps no copy of it.
         */
        public NotificationWrapperBuilder setSmallIconRes(int smallIconRes) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(smallIconRes)}, this, changeQuickRedirect, false, 20317, new Class[]{Integer.TYPE}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.a(smallIconRes);
            return this;
        }

        /**
         * Builds one action object from the three arguments, records it in the local list, then
         * passes the same arguments to the superclass. Example: two calls leave two entries, in
         * call order, which create() later hands to the wrapper.
         */
        public NotificationWrapperBuilder addAction(int i2, CharSequence charSequence, PendingIntent pendingIntent) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(i2), charSequence, pendingIntent}, this, changeQuickRedirect, false, 20319, new Class[]{Integer.TYPE, CharSequence.class, PendingIntent.class}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            androidx.core.app.k.a action = new androidx.core.app.k.a(i2, charSequence, pendingIntent);
            // Recording the action here, rather than reading it back from the superclass, is what
            // lets create() give the wrapper a list of actions.
            actions.add(action);
            super.a(i2, charSequence, pendingIntent);
            return this;
        }

        /**
         * 创建
         */
        public NotificationWrapper create() {
            // If the proxy reports isSupported, its result is returned and the wrapper's
            // notification, actions and builder keep their earlier values.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20320, new Class[0], NotificationWrapper.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapper) proxyResult.result;
            }
            // The no-argument b() is not overridden in this class, so this reaches the superclass
            // directly; its Notification replaces any stored by an earlier create().
            wrapper.setNotification(b());
            // Passes the list itself, so from here on the wrapper and the builder share one list.
            wrapper.setActions(actions);

            wrapper.setBuilder(this);
            // The same object on every call, so a caller still holding an earlier result sees the
            // newer notification too.
            return wrapper;
        }

        /**
         * Reached also through the override a(int, int); if the proxy reports isSupported, the
         * wrapper's number is not changed.
         */
        public NotificationWrapperBuilder setNumberAndFlags(int number, int i2) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(number), new Integer(i2)}, this, changeQuickRedirect, false, 20322, new Class[]{Integer.TYPE, Integer.TYPE}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }

            // Stores the number on the wrapper, then hands both arguments to the library builder
            // through super.
            wrapper.setNumber(number);
            super.a(number, i2);
            return this;
        }


        /**
         * Only the superclass receives the flag; the wrapper's visible field keeps whatever
         * setVisible last stored, true by default.
         */
        public NotificationWrapperBuilder setVisibleFlag(boolean visibleFlag) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(visibleFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20323, new Class[]{Boolean.TYPE}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.f(visibleFlag);
            return this;
        }

        /**
         * Passes the value to super.e(int) only; the wrapper's priority field is not written here.
         */
        public NotificationWrapperBuilder setGroupPriority(int groupPriority) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(groupPriority)}, this, changeQuickRedirect, false, 20324, new Class[]{Integer.TYPE}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.e(groupPriority);
            return this;
        }

        /**
         * Passes the value to super.c(int) only; the override c(int) is the route into this method
         * by the superclass name.
         */
        public NotificationWrapperBuilder setDefaultFlags(int defaultFlags) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(defaultFlags)}, this, changeQuickRedirect, false, 20325, new Class[]{Integer.TYPE}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.c(defaultFlags);
            return this;
        }

        /**
         * The intent and the boolean both go to super.a(PendingIntent, boolean). For the proxy the
         * boolean is boxed as Byte 1 or 0.
         */
        public NotificationWrapperBuilder setFullScreenIntent(PendingIntent highPriorityIntent, boolean highPriority) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{highPriorityIntent, new Byte(highPriority ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20326, new Class[]{PendingIntent.class, Boolean.TYPE}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.a(highPriorityIntent, highPriority);
            return this;
        }

        /**
         * Passes the flag to super.c(boolean); c(int) and c(boolean) are separate overloads told
         * apart by argument type.
         */
        public NotificationWrapperBuilder setOnlyAlertOnce(boolean notificationOnce) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(notificationOnce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20327, new Class[]{Boolean.TYPE}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.c(notificationOnce);
            return this;
        }

        /**
         * The array reference is passed to the proxy and to super.a(long[]) as given; this method
         * makes no copy.
         */
        public NotificationWrapperBuilder setVibrationPattern(long[] pattern) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pattern}, this, changeQuickRedirect, false, 20328, new Class[]{long[].class}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.a(pattern);
            return this;
        }

        /**
         * Passes the Bitmap to super.a(Bitmap); nothing is kept on the wrapper.
         */
        public NotificationWrapperBuilder setIconBitmap(Bitmap iconBitmap) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{iconBitmap}, this, changeQuickRedirect, false, 20329, new Class[]{Bitmap.class}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.a(iconBitmap);
            return this;
        }

        /**
         * All three integers are boxed as Integer for the proxy and passed in the same order to
         * super.a(int, int, int); no range check is done here.
         */
        public NotificationWrapperBuilder setProgressValue(int max, int progress, int progressType) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(max), new Integer(progress), new Integer(progressType)}, this, changeQuickRedirect, false, 20330, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.a(max, progress, progressType);
            return this;
        }

        /**
         * The long is boxed as Long with Long.TYPE as its declared type, then passed unchanged to
         * super.a(long).
         */
        public NotificationWrapperBuilder setTimestamp(long timestamp) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, false, 20331, new Class[]{Long.TYPE}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.a(timestamp);
            return this;
        }

        /**
         * Passes the flag to super.a(boolean), the overload whose override leads back to this
         * method.
         */
        public NotificationWrapperBuilder setDismissOnTap(boolean dismissOnTap) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(dismissOnTap ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20332, new Class[]{Boolean.TYPE}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.a(dismissOnTap);
            return this;
        }

        /**
         * Passes the value to super.c(CharSequence) only; the wrapper's text field is separate and
         * is not changed.
         */
        public NotificationWrapperBuilder setSubText(CharSequence subText) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{subText}, this, changeQuickRedirect, false, 20333, new Class[]{CharSequence.class}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.c(subText);
            return this;
        }

        /**
         * Passes rank to super.b(int); the override b(int) is the route into this method by the
         * superclass name.
         */
        public NotificationWrapperBuilder setSortKeyValue(int rank) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(rank)}, this, changeQuickRedirect, false, 20334, new Class[]{Integer.TYPE}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.b(rank);
            return this;
        }

        /**
         * Passes the value to super.d(CharSequence) only.
         */
        public NotificationWrapperBuilder setContentInfo(CharSequence info) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 20335, new Class[]{CharSequence.class}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.d(info);
            return this;
        }

        /**
         * Arguments are progress, maxProgress, negative, and super.a(int, int, boolean) receives
         * them in that order; setProgressValue instead takes max first and goes to a(int, int,
         * int).
         */
        public NotificationWrapperBuilder setProgressIndeterminate(int progress, int maxProgress, boolean negative) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(progress), new Integer(maxProgress), new Byte(negative ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20336, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.a(progress, maxProgress, negative);
            return this;
        }

        /**
         * Passes the RemoteViews to super.a(RemoteViews); the wrapper's contentView is a View and
         * is not set from here.
         */
        public NotificationWrapperBuilder setCustomContent(RemoteViews views) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{views}, this, changeQuickRedirect, false, 20337, new Class[]{RemoteViews.class}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.a(views);
            return this;
        }

        /**
         * Goes to super.a(PendingIntent), while setDeleteIntent goes to super.b(PendingIntent), so
         * only the method letter separates the two routes.
         */
        public NotificationWrapperBuilder setClickIntent(PendingIntent pendingIntent) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pendingIntent}, this, changeQuickRedirect, false, 20338, new Class[]{PendingIntent.class}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.a(pendingIntent);
            return this;
        }

        /**
         * Passes the intent to super.b(PendingIntent); the override b(PendingIntent) leads back
         * here.
         */
        public NotificationWrapperBuilder setDeleteIntent(PendingIntent pendingIntent) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pendingIntent}, this, changeQuickRedirect, false, 20339, new Class[]{PendingIntent.class}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.b(pendingIntent);
            return this;
        }

        /**
         * Passes the value to super.e(CharSequence); setCustomContentView also takes a
         * CharSequence but sends it through the two-argument a.
         */
        public NotificationWrapperBuilder setTickerText(CharSequence tickerText) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tickerText}, this, changeQuickRedirect, false, 20340, new Class[]{CharSequence.class}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.e(tickerText);
            return this;
        }

        /**
         * Both arguments go to super.a(CharSequence, RemoteViews) in one call.
         */
        public NotificationWrapperBuilder setCustomContentView(CharSequence tickerText, RemoteViews contentView) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tickerText, contentView}, this, changeQuickRedirect, false, 20341, new Class[]{CharSequence.class, RemoteViews.class}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.a(tickerText, contentView);
            return this;
        }

        /**
         * One-argument form going to super.a(Uri); setSoundWithStream adds a stream type and uses
         * the two-argument overload.
         */
        public NotificationWrapperBuilder setSoundUri(Uri soundUri) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{soundUri}, this, changeQuickRedirect, false, 20342, new Class[]{Uri.class}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.a(soundUri);
            return this;
        }

        /**
         * The stream type is boxed as Integer for the proxy and passed unchanged to super.a(Uri,
         * int).
         */
        public NotificationWrapperBuilder setSoundWithStream(Uri soundUri, int streamType) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{soundUri, new Integer(streamType)}, this, changeQuickRedirect, false, 20343, new Class[]{Uri.class, Integer.TYPE}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }

            super.a(soundUri, streamType);
            return this;
        }

        /**
         * Passes the flag to super.e(boolean), a different overload from the e(int) and
         * e(CharSequence) used by other setters.
         */
        public NotificationWrapperBuilder setShowWhen(boolean showWhen) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(showWhen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20344, new Class[]{Boolean.TYPE}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.e(showWhen);
            return this;
        }

        /**
         * Passes the flag to super.g(boolean), the overload whose override leads back here.
         */
        public NotificationWrapperBuilder setGroupSummary(boolean groupSummary) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(groupSummary ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20345, new Class[]{Boolean.TYPE}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.g(groupSummary);
            return this;
        }

        /**
         * Goes to super.a(String); the other String setters use b, c and d, so the letter alone
         * decides which superclass method gets the value.
         */
        public NotificationWrapperBuilder setCategoryName(String categoryName) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{categoryName}, this, changeQuickRedirect, false, 20346, new Class[]{String.class}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.a(categoryName);
            return this;
        }

        /**
         * Passes the value to super.d(int); no range check is done here.
         */
        public NotificationWrapperBuilder setVisibilityLevel(int visibility) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 20347, new Class[]{Integer.TYPE}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.d(visibility);
            return this;
        }

        /**
         * Passes the key to super.b(String).
         */
        public NotificationWrapperBuilder setGroupKey(String groupKey) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{groupKey}, this, changeQuickRedirect, false, 20348, new Class[]{String.class}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.b(groupKey);
            return this;
        }

        /**
         * Passes the value to super.c(String).
         */
        public NotificationWrapperBuilder setShortcutId(String shortcutId) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{shortcutId}, this, changeQuickRedirect, false, 20349, new Class[]{String.class}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.c(shortcutId);
            return this;
        }

        /**
         * Passes the flag to super.h(boolean).
         */
        public NotificationWrapperBuilder setLocalOnlyFlag(boolean localOnlyFlag) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(localOnlyFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20350, new Class[]{Boolean.TYPE}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.h(localOnlyFlag);
            return this;
        }

        /**
         * Goes to super.d(String); setSortKeyValue takes an int and goes to b(int) instead.
         */
        public NotificationWrapperBuilder setSortKey(String sortKey) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sortKey}, this, changeQuickRedirect, false, 20351, new Class[]{String.class}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.d(sortKey);
            return this;
        }

        /**
         * Goes to super.a(Bundle), while mergeExtras goes to super.b(Bundle); swapping the letters
         * would swap what the two methods do.
         */
        public NotificationWrapperBuilder setExtraBundle(Bundle extra) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{extra}, this, changeQuickRedirect, false, 20352, new Class[]{Bundle.class}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.a(extra);
            return this;
        }

        /**
         * Passes the Bundle to super.b(Bundle), reached also through the override b(Bundle).
         */
        public NotificationWrapperBuilder mergeExtras(Bundle extras) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, 20353, new Class[]{Bundle.class}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.b(extras);
            return this;
        }

        /**
         * Passes the style object to super.a with parameter type k.f.
         */
        public NotificationWrapperBuilder applyStyle(androidx.core.app.k.f style) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{style}, this, changeQuickRedirect, false, 20355, new Class[]{androidx.core.app.k.f.class}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.a(style);
            return this;
        }

        /**
         * Passes the value to super.f(int); setVisibleFlag shares the letter f but takes a
         * boolean.
         */
        public NotificationWrapperBuilder setAccentColor(int color) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 20356, new Class[]{Integer.TYPE}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.f(color);
            return this;
        }

        /**
         * The parameter named wrapper shadows the builder's field, so super.a receives the
         * Notification argument and the wrapper field is neither read nor written here.
         */
        public NotificationWrapperBuilder setPublicVersion(Notification wrapper) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{wrapper}, this, changeQuickRedirect, false, 20357, new Class[]{Notification.class}, NotificationWrapperBuilder.class);
            if (proxyResult.isSupported) {
                return (NotificationWrapperBuilder) proxyResult.result;
            }
            super.a(wrapper);
            return this;
        }

        // The library's setters below are routed through this builder's own setters.

        @Override
        public androidx.core.app.k.e a(int number) {
            // Each override below has the same shape: a proxy check declaring the superclass as
            // return type, then a call to one named setter, which runs its own proxy check too.
            // Example: a(5) reaches setBadgeNumber(5), which sets the wrapper's number to 5 and
            // calls super.a(5).
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(number)}, this, changeQuickRedirect, false, 20395, new Class[]{Integer.TYPE}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setBadgeNumber(number);
        }

        /**
         * Sends a two-int call to setNumberAndFlags, so the wrapper's number is updated even under
         * the superclass name.
         */
        @Override
        public androidx.core.app.k.e a(int number, int i2) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(number), new Integer(i2)}, this, changeQuickRedirect, false, 20394, new Class[]{Integer.TYPE, Integer.TYPE}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setNumberAndFlags(number, i2);
        }

        /**
         * Keeps the argument order unchanged when handing off to setProgressValue.
         */
        @Override
        public androidx.core.app.k.e a(int max, int progress, int progressType) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(max), new Integer(progress), new Integer(progressType)}, this, changeQuickRedirect, false, 20377, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setProgressValue(max, progress, progressType);
        }

        /**
         * Java picks this overload over a(int, int, int) by the third argument's type; a boolean
         * routes to setProgressIndeterminate.
         */
        @Override
        public androidx.core.app.k.e a(int progress, int maxProgress, boolean negative) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(progress), new Integer(maxProgress), new Byte(negative ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20388, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setProgressIndeterminate(progress, maxProgress, negative);
        }

        /**
         * Routes to addAction, so an action added under the superclass name still lands in the
         * list given to the wrapper.
         */
        @Override
        public androidx.core.app.k.e a(int i2, CharSequence charSequence, PendingIntent pendingIntent) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(i2), charSequence, pendingIntent}, this, changeQuickRedirect, false, 20363, new Class[]{Integer.TYPE, CharSequence.class, PendingIntent.class}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return addAction(i2, charSequence, pendingIntent);
        }

        /**
         * Chosen only for a long argument; an int literal such as a(5) picks a(int), which goes to
         * setBadgeNumber instead of setTimestamp.
         */
        @Override
        public androidx.core.app.k.e a(long timestamp) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, false, 20398, new Class[]{Long.TYPE}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setTimestamp(timestamp);
        }

        /**
         * Returns this builder typed as the superclass, the same object setPublicVersion returns.
         */
        @Override
        public androidx.core.app.k.e a(Notification notification) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{notification}, this, changeQuickRedirect, false, 20358, new Class[]{Notification.class}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setPublicVersion(notification);
        }

        /**
         * The one-argument PendingIntent overload is the click route; b(PendingIntent) is the
         * delete route.
         */
        @Override
        public androidx.core.app.k.e a(PendingIntent pendingIntent) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pendingIntent}, this, changeQuickRedirect, false, 20386, new Class[]{PendingIntent.class}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setClickIntent(pendingIntent);
        }

        /**
         * The proxy call declares PendingIntent and Boolean.TYPE as parameter types, matching the
         * named setter it hands off to.
         */
        @Override
        public androidx.core.app.k.e a(PendingIntent highPriorityIntent, boolean highPriority) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{highPriorityIntent, new Byte(highPriority ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20384, new Class[]{PendingIntent.class, Boolean.TYPE}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setFullScreenIntent(highPriorityIntent, highPriority);
        }

        /**
         * Routes a Bitmap to setIconBitmap.
         */
        @Override
        public androidx.core.app.k.e a(Bitmap iconBitmap) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{iconBitmap}, this, changeQuickRedirect, false, 20381, new Class[]{Bitmap.class}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setIconBitmap(iconBitmap);
        }

        /**
         * Routes a single Uri to setSoundUri.
         */
        @Override
        public androidx.core.app.k.e a(Uri soundUri) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{soundUri}, this, changeQuickRedirect, false, 20380, new Class[]{Uri.class}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setSoundUri(soundUri);
        }

        /**
         * Routes a Uri with an int to setSoundWithStream.
         */
        @Override
        public androidx.core.app.k.e a(Uri soundUri, int streamType) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{soundUri, new Integer(streamType)}, this, changeQuickRedirect, false, 20379, new Class[]{Uri.class, Integer.TYPE}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setSoundWithStream(soundUri, streamType);
        }

        /**
         * a(Bundle) leads to setExtraBundle, while b(Bundle) leads to mergeExtras.
         */
        @Override
        public androidx.core.app.k.e a(Bundle extra) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{extra}, this, changeQuickRedirect, false, 20365, new Class[]{Bundle.class}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setExtraBundle(extra);
        }

        /**
         * Routes RemoteViews to setCustomContent.
         */
        @Override
        public androidx.core.app.k.e a(RemoteViews views) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{views}, this, changeQuickRedirect, false, 20387, new Class[]{RemoteViews.class}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setCustomContent(views);
        }

        /**
         * Routes a k.f argument to applyStyle.
         */
        @Override
        public androidx.core.app.k.e a(androidx.core.app.k.f style) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{style}, this, changeQuickRedirect, false, 20361, new Class[]{androidx.core.app.k.f.class}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return applyStyle(style);
        }

        /**
         * A caller holding only a superclass reference lands here: a(title) runs this proxy check,
         * then setTitle, which stores the title on the wrapper and calls super.a(title), so the
         * value reaches both exactly once.
         */
        @Override
        public androidx.core.app.k.e a(CharSequence title) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 20393, new Class[]{CharSequence.class}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setTitle(title);
        }

        /**
         * Routes the CharSequence and RemoteViews pair to setCustomContentView.
         */
        @Override
        public androidx.core.app.k.e a(CharSequence tickerText, RemoteViews contentView) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tickerText, contentView}, this, changeQuickRedirect, false, 20382, new Class[]{CharSequence.class, RemoteViews.class}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setCustomContentView(tickerText, contentView);
        }

        /**
         * Routes a String under the letter a to setCategoryName.
         */
        @Override
        public androidx.core.app.k.e a(String categoryName) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{categoryName}, this, changeQuickRedirect, false, 20372, new Class[]{String.class}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setCategoryName(categoryName);
        }

        /**
         * Routes a boolean under the letter a to setDismissOnTap.
         */
        @Override
        public androidx.core.app.k.e a(boolean dismissOnTap) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(dismissOnTap ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20397, new Class[]{Boolean.TYPE}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setDismissOnTap(dismissOnTap);
        }

        /**
         * Routes the long array to setVibrationPattern.
         */
        @Override
        public androidx.core.app.k.e a(long[] pattern) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pattern}, this, changeQuickRedirect, false, 20378, new Class[]{long[].class}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setVibrationPattern(pattern);
        }

        /**
         * Routes an int under the letter b to setSortKeyValue.
         */
        @Override
        public androidx.core.app.k.e b(int rank) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(rank)}, this, changeQuickRedirect, false, 20390, new Class[]{Integer.TYPE}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setSortKeyValue(rank);
        }

        /**
         * Routes a PendingIntent under the letter b to setDeleteIntent.
         */
        @Override
        public androidx.core.app.k.e b(PendingIntent pendingIntent) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pendingIntent}, this, changeQuickRedirect, false, 20385, new Class[]{PendingIntent.class}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setDeleteIntent(pendingIntent);
        }

        /**
         * Routes a Bundle under the letter b to mergeExtras.
         */
        @Override
        public androidx.core.app.k.e b(Bundle extras) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, 20364, new Class[]{Bundle.class}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return mergeExtras(extras);
        }

        /**
         * Text set under the superclass name is mirrored onto the wrapper through setText.
         */
        @Override
        public androidx.core.app.k.e b(CharSequence text) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 20392, new Class[]{CharSequence.class}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setText(text);
        }

        /**
         * Routes a String under the letter b to setGroupKey.
         */
        @Override
        public androidx.core.app.k.e b(String groupKey) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{groupKey}, this, changeQuickRedirect, false, 20369, new Class[]{String.class}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setGroupKey(groupKey);
        }

        /**
         * An ongoing flag set under the superclass name reaches the wrapper through
         * setOngoingFlag, whose super.b call ends the chain.
         */
        @Override
        public androidx.core.app.k.e b(boolean ongoing) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(ongoing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20396, new Class[]{Boolean.TYPE}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setOngoingFlag(ongoing);
        }

        /**
         * Routes an int under the letter c to setDefaultFlags.
         */
        @Override
        public androidx.core.app.k.e c(int defaultFlags) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(defaultFlags)}, this, changeQuickRedirect, false, 20371, new Class[]{Integer.TYPE}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setDefaultFlags(defaultFlags);
        }

        /**
         * Routes a CharSequence under the letter c to setSubText.
         */
        @Override
        public androidx.core.app.k.e c(CharSequence subText) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{subText}, this, changeQuickRedirect, false, 20391, new Class[]{CharSequence.class}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setSubText(subText);
        }

        /**
         * Routes a String under the letter c to setShortcutId.
         */
        @Override
        public androidx.core.app.k.e c(String shortcutId) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{shortcutId}, this, changeQuickRedirect, false, 20368, new Class[]{String.class}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setShortcutId(shortcutId);
        }

        /**
         * Routes a boolean under the letter c to setOnlyAlertOnce.
         */
        @Override
        public androidx.core.app.k.e c(boolean notificationOnce) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(notificationOnce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20376, new Class[]{Boolean.TYPE}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setOnlyAlertOnce(notificationOnce);
        }

        /**
         * Routes an int under the letter d to setVisibilityLevel.
         */
        @Override
        public androidx.core.app.k.e d(int visibility) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 20370, new Class[]{Integer.TYPE}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setVisibilityLevel(visibility);
        }

        /**
         * Routes a CharSequence under the letter d to setContentInfo.
         */
        @Override
        public androidx.core.app.k.e d(CharSequence info) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 20389, new Class[]{CharSequence.class}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setContentInfo(info);
        }

        /**
         * Routes a String under the letter d to setSortKey.
         */
        @Override
        public androidx.core.app.k.e d(String sortKey) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sortKey}, this, changeQuickRedirect, false, 20366, new Class[]{String.class}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setSortKey(sortKey);
        }

        /**
         * Routes an int under the letter e to setGroupPriority, which does not write the wrapper's
         * priority.
         */
        @Override
        public androidx.core.app.k.e e(int groupPriority) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(groupPriority)}, this, changeQuickRedirect, false, 20360, new Class[]{Integer.TYPE}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setGroupPriority(groupPriority);
        }

        /**
         * Routes a CharSequence under the letter e to setTickerText.
         */
        @Override
        public androidx.core.app.k.e e(CharSequence tickerText) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tickerText}, this, changeQuickRedirect, false, 20383, new Class[]{CharSequence.class}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setTickerText(tickerText);
        }

        /**
         * Routes a boolean under the letter e to setShowWhen.
         */
        @Override
        public androidx.core.app.k.e e(boolean showWhen) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(showWhen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20375, new Class[]{Boolean.TYPE}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setShowWhen(showWhen);
        }

        /**
         * Routes an int under the letter f to setAccentColor.
         */
        @Override
        public androidx.core.app.k.e f(int color) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 20359, new Class[]{Integer.TYPE}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setAccentColor(color);
        }

        /**
         * Routes a boolean under the letter f to setVisibleFlag, which leaves the wrapper's
         * visible field as it was.
         */
        @Override
        public androidx.core.app.k.e f(boolean visibleFlag) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(visibleFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20374, new Class[]{Boolean.TYPE}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setVisibleFlag(visibleFlag);
        }

        /**
         * Routes a boolean under the letter g to setGroupSummary.
         */
        @Override
        public androidx.core.app.k.e g(boolean groupSummary) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(groupSummary ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20373, new Class[]{Boolean.TYPE}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setGroupSummary(groupSummary);
        }

        /**
         * Routes a boolean under the letter h to setLocalOnlyFlag.
         */
        @Override
        public androidx.core.app.k.e h(boolean localOnlyFlag) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(localOnlyFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20367, new Class[]{Boolean.TYPE}, androidx.core.app.k.e.class);
            if (proxyResult.isSupported) {
                return (androidx.core.app.k.e) proxyResult.result;
            }
            return setLocalOnlyFlag(localOnlyFlag);
        }
    }
}
