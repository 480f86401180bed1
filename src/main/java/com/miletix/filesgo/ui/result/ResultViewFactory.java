/*
 * Builds RecyclerView view holders for result-screen cards from an integer view type.
 * createViewHolder first asks createItemView for the inflated layout, then wraps it in the holder
 * class for the same type. It logs a ScreenAnalytics event for every non-ad card, pairing the
 * category name that getCategoryName derives from resultSrc with the card's own name.
 * createItemView and createViewHolder first consult the Robust PatchProxy and return its result
 * instead when the patch reports the call as supported.
 */
package com.miletix.filesgo.ui.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import clean.AdResultViewHolder;
import clean.ScreenAnalytics;
import clean.AntivirusResultViewHolder;
import clean.BatterySaverResultViewHolder;
import clean.BoostMemoryResultViewHolder;
import clean.CpuCoolerResultViewHolder;
import clean.FacebookResultViewHolder;
import clean.JunkResultViewHolder;
import clean.NotificationResultViewHolder;
import clean.WhatsAppResultViewHolder;

import com.miletix.filesgo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ResultViewFactory {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps a result source code to a readable category name; any code outside the six listed, such
     * as 306, yields the empty string rather than null.
     */
    public static String getCategoryName(int resultSrc) {

        String ret = "";
        switch (resultSrc) {
            case 303:
                ret = "Junk Files";
                break;
            case 305:
                ret = "Anti Virus";
                break;
            case 304:
                ret = "Power Saver";
                break;
            case 307:
                ret = "Memory Boost";
                break;
            case 302:
                ret = "Cpu Cooler";
                break;
            case 308:
                ret = "Notification Cleaner";
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Ad types 100 and 102 each get their own layout, types 1, 2 and 4 through 9 share the common
     * result layout, and any other type, such as 3, returns null. Passing parent with attachToRoot
     * false gives the view the parent's layout params and leaves the RecyclerView to attach it.
     */
    private static View createItemView(Context context, ViewGroup parent, int type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, parent, type}, null, changeQuickRedirect, true, 22047, new Class[]{Context.class, ViewGroup.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View itemView = null;
        switch (type) {
            case 100:
                itemView = LayoutInflater.from(context).inflate(R.layout.native_ad, parent, false);
                break;
            case 102:
                itemView = LayoutInflater.from(context).inflate(R.layout.juhe_native_ad, parent, false);
                break;
            case 1:
            case 2:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_common_result_new, parent, false);
                break;
            default:
                break;
        }
        return itemView;
    }

    /**
     * The two switches must list the same types, because a type present only here would receive a
     * null item view. For type 4 with resultSrc 303 it logs ("Junk Files", "Junk Files") and
     * returns a JunkResultViewHolder; unknown types log nothing and return null.
     */
    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int type, String placementId, int ctaRequestWidth, int resultSrc) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, parent, type, placementId, ctaRequestWidth, resultSrc}, null, changeQuickRedirect, true, 22048, new Class[]{Context.class, ViewGroup.class, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        View itemView = createItemView(context, parent, type);
        RecyclerView.ViewHolder viewHolder = null;
        switch (type) {
            case 1:
                // The first argument comes from resultSrc and the second from the card type, so
                // they can differ: resultSrc 304 with type 1 logs ("Power Saver", "Anti Virus").
                ScreenAnalytics.logEvent(getCategoryName(resultSrc), "Anti Virus");
                viewHolder = new AntivirusResultViewHolder(context, itemView);
                break;
            case 2:
                ScreenAnalytics.logEvent(getCategoryName(resultSrc), "Notification Cleaner");
                viewHolder = new NotificationResultViewHolder(context, itemView);
                break;
            // Ad types log nothing and are the only holders given type, placementId and
            // ctaRequestWidth, so one holder class can serve both ad layouts.
            case 100:
            case 102:
        viewHolder = new AdResultViewHolder(context, itemView, type, placementId, ctaRequestWidth);
                break;
      case 4:
        ScreenAnalytics.logEvent(getCategoryName(resultSrc), "Junk Files");
        viewHolder = new JunkResultViewHolder(context, itemView);
        break;
      case 5:
        ScreenAnalytics.logEvent(getCategoryName(resultSrc), "Memory Boost");
        viewHolder = new BoostMemoryResultViewHolder(context, itemView);
        break;
      case 6:
        ScreenAnalytics.logEvent(getCategoryName(resultSrc), "Cpu Cooler");
        viewHolder = new CpuCoolerResultViewHolder(context, itemView);
        break;
      case 7:
        ScreenAnalytics.logEvent(getCategoryName(resultSrc), "Power Saver");
        viewHolder = new BatterySaverResultViewHolder(context, itemView);
        break;
      // getCategoryName has no WhatsApp or Facebook entry, so the category sent with these events
      // is one of its six other names or empty.
      case 8:
        ScreenAnalytics.logEvent(getCategoryName(resultSrc), "WhatsApp Cleaner");
        viewHolder = new WhatsAppResultViewHolder(context, itemView);
        break;
      case 9:
        ScreenAnalytics.logEvent(getCategoryName(resultSrc), "Facebook Cleaner");
        viewHolder = new FacebookResultViewHolder(context, itemView);
        break;
      default:
        break;
    }
        return viewHolder;
    }
}
