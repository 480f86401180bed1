/*
 * A result item that carries its own click listener and reports view type 100, the type
 * ResultViewFactory inflates with the native ad layout.
 */
package com.miletix.filesgo.ui.result;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

public class ClickableResultItem extends ResultItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public View.OnClickListener clickListener = null;

    @Override
  public int getViewType() {
    return 100;
  }
}
