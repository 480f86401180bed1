package clean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A small menu under an anchor view, usable over other apps (window type given).
 */
public class PopupMenu {
    private final PopupWindow window;
    private final View anchor;

    public PopupMenu(Context context, View anchor, List<PopupMenuItem> items, final PopupMenuClickListener listener, int windowType) {
        this.anchor = anchor;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        window = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setWindowLayoutType(windowType);
        int padding = (int) (context.getResources().getDisplayMetrics().density * 12);
        for (final PopupMenuItem item : items) {
            TextView view = new TextView(context);
            view.setText(item.textRes);
            view.setTextColor(Color.BLACK);
            view.setPadding(padding, padding, padding, padding);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    if (listener != null) {
                        listener.onItemClick(item.index);
                    }
                }
            });
            layout.addView(view);
        }
    }

    public void show() {
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }
}
