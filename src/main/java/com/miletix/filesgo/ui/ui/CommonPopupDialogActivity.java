/*
 * Shows a popup dialog whose layout, texts, icon and button actions depend on the "key" scene
 * extra of the launching intent. onCreate reads that scene key, picks one of two layouts,
 * registers with the event bus and calls initViews. initViews fills the texts from intent extras,
 * sets the cancel label from the scene's stored cancel count, and wires the click handlers.
 * onClick logs analytics through reportStatistic, then either closes, bumps the cancel count
 * through updateShowCount, or opens a target screen with scene-specific extras. The event bus
 * registration lets a power dialog dismiss event close the power saving scene, and onDestroy
 * removes it.
 */
package com.miletix.filesgo.ui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import clean.ScreenAnalytics;
import clean.EventBusHolder;
import clean.PowerDialogDismissEvent;
import clean.SceneNotifier;
import clean.SizeFormatter;

import com.zenlenix.ui.activity.BaseActivity;
import com.valdeza.activity.SavePowerActivity;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.setting.DialogSettingActivity;
import com.selritec.scanner.base.RubbishCleanScanActivity;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonPopupDialogActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private View    closeButton;
    private TextView detailText;
    private TextView subDetailText;
    private TextView cancelText;
    private TextView cleanText;
    private ImageView iconImage;
    private ImageView settingImage;
    /**
     * Target activity for the clean button, read from the "class_name" extra in initViews.
     */
    private String className;
    /**
     * Scene selector that drives layout, texts, analytics and click routing; stays null when the
     * intent carries no "key" extra.
     */
    private String sceneKey;
    /**
     * Random junk byte count below 10,000,000, made in initViews and passed on only in the
     * residual scene.
     */
    private long junkSize;
    private String[] sizeParts;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            sceneKey = intent.getStringExtra("key");
        }

        // Only the notification clean scene uses this layout and logs its show here; the other
        // scenes log their shows in initViews.
        if ("key_scene_nc".equals(sceneKey)) {
            setContentView(R.layout.activity_common_popup_dialog);
            ScreenAnalytics.logShow("shear", "widget", "DesktopPopup");
        } else {
            setContentView(R.layout.activity_common_out_pop);
        }
        // Registered before the views exist so the dismiss event can arrive at any time; it must
        // stay paired with the unregister call in onDestroy.
        EventBusHolder.getDefault().register(CommonPopupDialogActivity.this);

        initViews();

    }

    /**
     * Leaving this empty ignores the back key, so the dialog closes only through its own buttons
     * or the dismiss event.
     */
    @Override
    public void onBackPressed() {
        //禁止返回键
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Close only logs and finishes; unlike Cancel, it does not raise the scene's cancel count.
        if (viewId == R.id.uninstall_close) {
            reportStatistic("Close");
            finish();
        } else if (viewId == R.id.uninstall_tv_cancel) {
            reportStatistic("Cancel");
            updateShowCount();
            finish();
        } else if (viewId == R.id.uninstall_img) {
            reportStatistic("Pic");
        } else if (viewId == R.id.dialog_setting) {
            startActivity(new Intent(this, DialogSettingActivity.class));
        } else if (viewId == R.id.uninstall_tv_clean) {
            // Passing null makes reportStatistic use the scene's own default label.
            reportStatistic(null);
            Intent intent = new Intent();
            // With no scene key, the target is still started, just without any extras.
            if (!TextUtils.isEmpty(sceneKey)) {
                switch (sceneKey) {
                    case "key_scene_mem_speed":
                        intent.putExtra("key_statistic_constants_from_source", "MemoryBoostNative");
                        intent.putExtra("key_statistic_constants_from_container", "Memory Boost");
                        break;
                    // Power saving and regular clean open their own screens and return early, so
                    // they skip the className launch below.
                    case "key_scene_savepower":
                        SavePowerActivity.start(this, "FROM_OUT_APP");
                        finish();
                        return;
                    case "key_scene_residual":
                        // Joins the first two parts that SizeFormatter made from junkSize, so the
                        // shown size and the raw junk_size extra describe the same random value.
                        intent.putExtra("rubbish_clean_text_size", sizeParts[0] + sizeParts[1]);
                        intent.putExtra("junk_size", junkSize);
                        intent.putExtra("key_statistic_constants_from_source", "ResidualTrashNative");
                        intent.putExtra("key_statistic_constants_from_container", "Junk Files");
                        break;
                    case "key_scene_regular_clean":
                        startActivity(new Intent(this, RubbishCleanScanActivity.class));
                        finish();
                        return;
                    // This scene logs its click here because reportStatistic has no case for it.
                    case "key_scene_nc":
                        intent.putExtra("key_statistic_constants_from_source", "NotifyCleanNative");
                        ScreenAnalytics.logClick("DesktopPopup", "shear", "widget");
                        break;
                }
            }
            intent.setClassName(this, className);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Raises the stored cancel count for the current scene and turns that scene off from the
     * second cancel on. For example, a stored count of 0 becomes 1 with no other change, and a
     * stored 1 becomes 2, which is above 1, so the scene's open or show setting is written as 0.
     * The notification clean scene has no counter and is left unchanged.
     */
    private void updateShowCount() {
        if (!TextUtils.isEmpty(sceneKey)) {
            switch (sceneKey) {
                case "key_scene_mem_speed":
                    int boosterCancelTimes = SceneNotifier.getBoosterCancelTimes(this);
                    boosterCancelTimes++;
                    SceneNotifier.setBoosterCancelTimes(this, boosterCancelTimes);
                    if (boosterCancelTimes > 1) {
                        SceneNotifier.setBoosterOpen(this, 0);
                    }
                    break;
                case "key_scene_savepower":
                    int batteryCancelTimes = SceneNotifier.getBatteryCancelTimes(this);
                    batteryCancelTimes++;
                    SceneNotifier.setBatteryCancelTimes(this, batteryCancelTimes);
                    if (batteryCancelTimes > 1) {
                        SceneNotifier.setBatteryOpen(this, 0);
                    }
                    break;
                case "key_scene_residual":
                    int residualCancelTimes = SceneNotifier.getResidualCancelTimes(this);
                    residualCancelTimes++;
                    SceneNotifier.setResidualCancelTimes(this, residualCancelTimes);
                    if (residualCancelTimes > 1) {
                        SceneNotifier.setResidualShowTimes(this, 0);
                    }
                    break;
                case "key_scene_regular_clean":
                    int regularCleanCancelTimes = SceneNotifier.getRegularCleanCancelTimes(this);
                    regularCleanCancelTimes++;
                    SceneNotifier.setRegularCleanCancelTimes(this, regularCleanCancelTimes);
                    if (regularCleanCancelTimes > 1) {
                        SceneNotifier.setRegularCleanOpen(this, 0);
                    }
                    break;
            }
        }
    }

    /**
     * Logs a DesktopPopup action only for the memory, power saving and residual scenes; regular
     * clean and notification clean log nothing here. A null event is replaced by the scene's
     * button label ("Booster", "Freeze" or "Clean"), and only the memory scene forwards the
     * "value" extra.
     */
    private void reportStatistic(String event) {
        if (!TextUtils.isEmpty(sceneKey)) {
            switch (sceneKey) {
                case "key_scene_mem_speed":
                    if (event == null) {
                        event = "Booster";
                    }
                    ScreenAnalytics.logAction("DesktopPopup", "MemoryBoostNative", "", event, getIntent().getStringExtra("value"));
                    break;
                case "key_scene_savepower":
                    if (event == null) {
                        event = "Freeze";
                    }
                    ScreenAnalytics.logAction("DesktopPopup", "PowerSaverNative", "", event, "");
                    break;
                case "key_scene_residual":
                    if (event == null) {
                        event = "Clean";
                    }
                    ScreenAnalytics.logAction("DesktopPopup", "ResidualTrashNative", "", event, "");
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getDefault().unregister(CommonPopupDialogActivity.this);
    }

    //省电场景的弹窗收到该事件后立即关闭
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissPowerDialog(PowerDialogDismissEvent event) {
        // Only the power saving scene closes on this event; dialogs for the other scenes ignore
        // it.
        if (!TextUtils.isEmpty(sceneKey) && "key_scene_savepower".equals(sceneKey)) {
            finish();
        }
    }

    /**
     * The two layouts may not hold every view, so findViewById can return null. setTextFromExtra
     * and bindClickListener skip null views.
     */
    private void initViews() {
        titleText = findViewById(R.id.uninstall_tv);
        closeButton = findViewById(R.id.uninstall_close);
        detailText = findViewById(R.id.uninstall_detail_tv);
        subDetailText = findViewById(R.id.uninstall_detail_sub_tv);
        cancelText = findViewById(R.id.uninstall_tv_cancel);
        cleanText = findViewById(R.id.uninstall_tv_clean);
        iconImage = findViewById(R.id.uninstall_img);
        settingImage = findViewById(R.id.dialog_setting);

        Intent intent = getIntent();
        if (intent != null) {
            // Each text is replaced only when its extra is non-empty, so otherwise the layout's
            // default text stays.
            setTextFromExtra(intent, titleText, "appName");
            setTextFromExtra(intent, detailText, "bigTitle");
            // The subtitle view is filled only for the notification clean scene.
            if ("key_scene_nc".equals(sceneKey)) {
                setTextFromExtra(intent, subDetailText, "subTitle");
            }
            setTextFromExtra(intent, cleanText, "buttonText");

            if (!TextUtils.isEmpty(sceneKey)) {
                switch (sceneKey) {
                    case "key_scene_mem_speed":
                        // The label depends on the count read before any cancel is made in this
                        // dialog; see setCancelText.
                        setCancelText(SceneNotifier.getBoosterCancelTimes(this));
                        iconImage.setImageResource(R.drawable.home_guide_memory_boost);
                        ScreenAnalytics.logShowWithValue("MemoryBoostNative", "", "DesktopPopup", intent.getStringExtra("value"));
                        break;
                    case "key_scene_savepower":
                        ScreenAnalytics.logShow("PowerSaverNative", "", "DesktopPopup");
                        setCancelText(SceneNotifier.getBatteryCancelTimes(this));
                        iconImage.setImageResource(R.drawable.out_battery_icon);
                        // bigTitle holds the battery number. For example, "20" becomes "20%", is
                        // formatted into the battery string, and replaces the detail text that was
                        // set from the same extra above.
                        String bigTitle = intent.getStringExtra("bigTitle");
                        if (!TextUtils.isEmpty(bigTitle)) {
                            String text = String.format(Locale.US, getString(R.string.scene_battery_left), bigTitle + "%");
                            detailText.setText(Html.fromHtml(text));
                        }
                        break;
                    case "key_scene_residual":
                        setCancelText(SceneNotifier.getResidualCancelTimes(this));
                        ScreenAnalytics.logShow("ResidualTrashNative", "", "DesktopPopup");
                        break;
                    case "key_scene_regular_clean":
                        setCancelText(SceneNotifier.getRegularCleanCancelTimes(this));
                        iconImage.setImageResource(R.drawable.home_guide_rubbish_clean);
                        break;
                }
            }

            // Read after the scene setup and used later only by the clean button.
            className = intent.getStringExtra("class_name");
        }

        bindClickListener(cleanText);
        bindClickListener(cancelText);
        bindClickListener(closeButton);
        bindClickListener(iconImage);

        bindClickListener(settingImage);


        // 10 * 1000 * 1000 is 10,000,000, which fits in an int. It is scaled by a random value in
        // [0, 1) and truncated, so 0.25 gives 2,500,000.
        junkSize = (long) (10 * 1000 * 1000 * Math.random());
        sizeParts = SizeFormatter.formatSizeParts(junkSize);
    }

    /**
     * Null views are skipped because not every layout contains every button.
     */
    private void bindClickListener(View v) {
        if (v == null) {
            return;
        }
        v.setOnClickListener(this);
    }


    /**
     * showTimes is the scene's stored cancel count. When it is exactly 1, the next cancel makes it
     * 2, and updateShowCount then turns the scene off, so the button reads "do not remind". Any
     * other count shows "later".
     */
    public void setCancelText(int showTimes) {
        if (showTimes == 1) {
            this.cancelText.setText(R.string.dialog_do_not_remind);
        } else {
            this.cancelText.setText(R.string.dialog_later);
        }
    }

    /**
     * Renders the extra as HTML and makes the view visible only when the value is non-empty and
     * the view exists; otherwise the view keeps its layout state.
     */
    private void setTextFromExtra(Intent intent, TextView destTextView, String extraName) {
        String value = intent.getStringExtra(extraName);
        if (!TextUtils.isEmpty(value) && destTextView != null) {
            destTextView.setVisibility(View.VISIBLE);
            destTextView.setText(Html.fromHtml(value));
        }
    }
}
