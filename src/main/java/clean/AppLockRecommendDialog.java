/*
 * Shows a dialog with a transparent window background that recommends the app lock, with a title
 * built around an app count. newInstance stores the count in the fragment arguments, and
 * onCreateView reads it back before bindViews formats the title. onStart sizes the window once it
 * exists. Tapping the protect button logs a click and opens the lock password screen, and any
 * handled click also dismisses the dialog if it is showing.
 */
package clean;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.miletix.filesgo.R;
import com.kot.applock.activity.AppLockPasswordActivity;

import java.util.Locale;

public class AppLockRecommendDialog extends DialogFragment implements View.OnClickListener {


    /**
     * Count shown in the title; it stays 0 when the dialog is built without arguments, for example
     * through the empty constructor.
     */
    private int appSize;

    public AppLockRecommendDialog() {
    }

    /**
     * Keeping the count in the arguments bundle rather than only in a field lets it survive the
     * system recreating the fragment.
     */
    public static AppLockRecommendDialog newInstance(int size) {
        AppLockRecommendDialog lockRecommendDialog = new AppLockRecommendDialog();
        Bundle args = new Bundle();
        args.putInt("app_size", size);
        lockRecommendDialog.setArguments(args);
        return lockRecommendDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With the window background transparent, only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //打点
        StatsReporter.logShow("pop_applockopen","window","");

        View view = inflater.inflate(R.layout.dialog_applock_recommend, container, false);
        // Read before bindViews runs, since the title needs the count.
        if (getArguments() != null) {
            appSize = getArguments().getInt("app_size");
        }
        bindViews(view);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The width is applied in onStart, once the dialog window exists, using the value
        // DensityUtils.dp2px gives for 292.
        params.width = DensityUtils.dp2px(getContext(), 292);
        getDialog().getWindow().setAttributes(params);
    }

    private void bindViews(View view) {
        TextView titleView = view.findViewById(com.clean.files.R.id.tv_title);

        // The count becomes a string, is placed into the app_lock_tips format with Locale.US, and
        // the result is parsed as HTML; for example, a count of 5 fills the placeholder with "5".
        titleView.setText(Html.fromHtml(String.format(Locale.US, getString(R.string.app_lock_tips), appSize+"")));
        view.findViewById(com.clean.files.R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_protect).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_protect){
            //打点
            StatsReporter.logClick("","pop_applockopen","window");
            AppLockPasswordActivity.start(getContext());
        }

        // Both the close icon and the protect button reach this line, so either tap closes the
        // dialog; the check skips dismissing a dialog that is not shown.
        if (isDialogShowing()) {
            dismiss();
        }
    }

    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

}
