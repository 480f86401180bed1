package com.miletix.filesgo.ui.result;

import clean.ViewTypeProvider;

import com.meituan.robust.ChangeQuickRedirect;

public class ResultItem implements ViewTypeProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static abstract interface OnChangeListener {
        public void onChanged(ResultItem item);
    }

    public String label;
    public boolean enabled = true;
    public OnChangeListener listener;

    /**
     * ResultViewFactory has no case for type 0, so it returns a null view and a null holder for
     * it.
     */
    @Override
  public int getViewType() {
    return 0;
  }
}
