package com.miletix.filesgo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import clean.FunctionFragment;
import clean.MyFragment;
import clean.ShareDialogFragment;
import clean.DefaultSharedPrefs;

import com.compress.CompressMainActivity;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.boost.NotificationBoostActivity;
import com.miletix.filesgo.ui.cleaner.appmanager.AppManagerActivity;
import com.miletix.filesgo.ui.cleaner.image.ImageRecycleActivity;
import com.miletix.filesgo.ui.ui.CpuScanActivity;
import com.selritec.scanner.base.RubbishCleanScanActivity;
import com.zenlenix.ui.quickadapter.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsAndMyTabTest {

    @Test
    public void toolTilesOpenTheirScreens() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FunctionFragment fragment = FunctionFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_func);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        Object[][] tiles = {
                {104, RubbishCleanScanActivity.class},
                {101, CpuScanActivity.class},
                {102, NotificationBoostActivity.class},
                {110, AppManagerActivity.class},
                {119, ImageRecycleActivity.class},
                {121, CompressMainActivity.class},
        };
        for (Object[] tile : tiles) {
            fragment.onItemClick(adapter, null, adapter.getData().indexOf(tile[0]));
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), next.getComponent().getClassName());
        }
        assertTrue(DefaultSharedPrefs.getBoolean(host, "sp_key_fun_rublish_red_dot", false));
    }

    @Test
    public void sharingWithoutWeChatShowsItsToast() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment fragment = MyFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.getView().findViewById(R.id.rl_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialogFragment dialog = (ShareDialogFragment) fragment.getChildFragmentManager().findFragmentByTag(MyFragment.class.getSimpleName());
        dialog.getDialog().findViewById(R.id.tv_share_wechat).performClick();
        assertEquals("您未安装微信应用", ShadowToast.getTextOfLatestToast());
    }
}
