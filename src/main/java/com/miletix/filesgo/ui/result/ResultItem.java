/*
 * Base entry for result lists, holding a label, an enabled flag that defaults to true, and a
 * callback for clicks.
 */
package com.miletix.filesgo.ui.result;

import clean.ListItem;
import clean.ViewTypeProvider;

import com.meituan.robust.ChangeQuickRedirect;

public class ResultItem extends ListItem implements ViewTypeProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static abstract interface OnChangeListener {
        public void onItemClick(ResultItem item);
    }

    public String label;
    public boolean enabled = true;
    public OnChangeListener listener;

    @Override
  public int getViewType() {
    return 0;
  }

    /**
     * getType and getCardType both route to getViewType, so a subclass that overrides only
     * getViewType changes all three; ClickableResultItem gets 100 from each.
     */
    @Override
    public int getType() {
        return getViewType();
    }

    public int getCardType() {
        return getType();
    }
}
