/*
 * Shows a dropdown list of directory names, built once at construction as one TextView row per
 * entry, with the selected row painted grey. The first entry starts out selected. Clicking a
 * different row updates selectedDir, repaints every row and notifies the listener. Every click
 * dismisses the popup.
 */
package clean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miletix.filesgo.R;

import java.util.List;

public class PhotoDirPopup extends PopupWindow implements View.OnClickListener {

    private List<String> dirs;
    private OnDirSelectListener listener;
    private String selectedDir;
    private Context context;

    public PhotoDirPopup(Context context, List<String> dirs, OnDirSelectListener listener) {
        // Content is passed as null here; populateDirs installs the real content view immediately
        // afterwards.
        super(null, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.listener = listener;
        this.context = context;
        this.dirs = dirs;
        populateDirs();
    }

    private void populateDirs() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.popu_select_photo_dir, null));
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        LinearLayout container = getContentView().findViewById(R.id.ll_select_photo_dir);

        // With a null or empty list, selectedDir stays null and no rows are created, so no row
        // carries this click listener.
        if (dirs != null && dirs.size() > 0) {
            selectedDir = dirs.get(0);
            for (String dir : dirs) {
                TextView textView = new TextView(context);
                textView.setTextColor(Color.parseColor("#de000000"));
                textView.setText(dir);
                textView.setTextSize(15);
                // Padding is converted from dp on each call: at density 2.0, 24dp becomes 48px,
                // 8dp becomes 16px and 44dp becomes 88px.
                textView.setPadding(
                        ScreenUtils.dpToPx(context, 24f),
                        ScreenUtils.dpToPx(context, 8f),
                        ScreenUtils.dpToPx(context, 44f),
                        ScreenUtils.dpToPx(context, 8f)
                );
                textView.setOnClickListener(this);
                // At build time only rows whose text equals the first entry are highlighted, which
                // includes later duplicates of that name.
                if (selectedDir.equals(dir)) {
                    textView.setBackgroundColor(Color.parseColor("#eeeeee"));
                }
                container.addView(textView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by text, so duplicate names act as a single entry. Clicking the
        // already-selected row skips the update and only dismisses.
        if (v instanceof TextView && !selectedDir.equals(((TextView) v).getText().toString())) {
            selectedDir = ((TextView) v).getText().toString();
            // The row's parent is the container, so every sibling is repainted: the match gets
            // grey and all the others become transparent.
            highlightSelected((ViewGroup) v.getParent());
            if (listener != null) {
                listener.onDirSelected(selectedDir);
            }
        }
        PopupUtils.dismissSafely(this);
    }

    public void showAt(View anchor) {
        Context c = anchor.getContext();
        // Offsets go through dpToPx: at density 3.0, -32dp and -10dp become -95px and -29px from
        // the anchor's bottom-left corner.
        showAsDropDown(anchor, ScreenUtils.dpToPx(c, -32f), ScreenUtils.dpToPx(c, -10f));
    }

    /**
     * After this call, onClick still works because it checks the listener for null. populateDirs,
     * however, would fail on the null context.
     */
    public void clearReferences() {
        listener = null;
        context = null;
        dirs = null;
    }

    /**
     * Repaints each TextView child grey when its text equals selectedDir and transparent
     * otherwise. Children of other types are left alone.
     */
    public void highlightSelected(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof TextView) {
                container.getChildAt(i).setBackgroundColor(
                        selectedDir.equals(((TextView) container.getChildAt(i)).getText().toString())
                                ? Color.parseColor("#eeeeee") : Color.TRANSPARENT
                );
            }
        }
    }

    public interface OnDirSelectListener {
        void onDirSelected(String path);
    }
}
