/*
 * Shows a size figure and the days since install, and routes taps on four rows to sharing, update,
 * settings and customer service. onAttach keeps the host activity for the size and day lookups.
 * initialized guards the visibility refresh so it runs only after the views exist.
 */
package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.setting.CustomerServiceActivity;
import com.miletix.filesgo.ui.setting.SettingActivity;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout updateLayout;
    private RelativeLayout settingLayout;
    /**
     * Set only after the views are found, so a setUserVisibleHint call before creation does not
     * touch null text views.
     */
    private boolean initialized = false;
    private TextView sizeText;
    private TextView dayText;
    /**
     * Host activity saved in onAttach; refreshInfo and the settings launch both use it.
     */
    private Activity activity;
    /**
     * Created on the first share tap and reused for later ones.
     */
    private ShareDialogFragment shareDialog;

    public static final MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = ((Activity) context);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, null);
        initViews(view);
        bindListeners();
        refreshInfo();
        initialized = true;
        return view;
    }

    private void initViews(View parent) {
        sizeText = parent.findViewById(R.id.tv_size);
        dayText = parent.findViewById(R.id.tv_day);
        updateLayout = parent.findViewById(R.id.rl_update);
        settingLayout = parent.findViewById(R.id.rl_set);
        parent.findViewById(R.id.rl_share).setOnClickListener(this);
        parent.findViewById(R.id.rl_customer_service).setOnClickListener(this);
    }

    private void bindListeners() {
        updateLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && initialized) {
            refreshInfo();
        }
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        // Hides the floating ad, which FunctionFragment and NewsFragment show on their own resume.
        FloatingAdManager.getInstance().dismiss();
    }

    private void refreshInfo() {
        String[] sizes = AppUtils.getSizeParts(activity.getApplicationContext());
        // Joins the first two parts with no separator.
        sizeText.setText(sizes[0] + sizes[1]);
        dayText.setText(getString(R.string.my_page_day_label, "" + AppUtils.getInstallDays(activity.getApplicationContext())));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_share:
                if (shareDialog == null) {
                    shareDialog = ShareDialogFragment.newInstance();
                }
                shareDialog.show(getChildFragmentManager(), getClass().getSimpleName());
                ScreenAnalytics.reportEvent("my_page", "share_weixin", null);
                break;
            case R.id.rl_update:
                ScreenAnalytics.reportEvent("AdvancedFeatures", "Update", null);
                StartupTask.launch(getContext());
                break;
            case R.id.rl_set:
                ScreenAnalytics.reportEvent("AdvancedFeatures", "Settings", null);
                Intent settingIntent = new Intent(activity, SettingActivity.class);
                activity.startActivity(settingIntent);
                break;

            case R.id.rl_customer_service:
                ScreenAnalytics.reportEvent("my_page", "customer_service", null);
                CustomerServiceActivity.start(getContext(), false);
                break;
        }
    }


}
