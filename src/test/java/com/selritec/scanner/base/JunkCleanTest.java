package com.selritec.scanner.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import clean.ActionTracker;
import clean.CleanStats;
import clean.JunkCleanTime;
import clean.PrefHelper;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.result.ResultCommonTransitionActivity;
import com.miletix.filesgo.ui.result.RubbishCleanedResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    private static File junk(String path, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static Intent waitForStart(android.app.Activity activity) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void junkIsFoundListedCleanedAndTheResultShowsTheFreedSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefHelper.putBoolean(app, "key_has_agreement_splash", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File cache = junk("Android/data/com.example.game/cache/a.tmp", 4096);
        File residual = junk("Android/data/com.removed.app/files/b.dat", 2048);

        RubbishCleanScanActivity scan = Robolectric.buildActivity(RubbishCleanScanActivity.class).setup().get();
        Intent list = waitForStart(scan);
        assertEquals(RubbishCleanListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(6144L, list.getLongExtra("INTENT_TOTAL_SIZE", 0));

        RubbishCleanListActivity listPage = Robolectric.buildActivity(RubbishCleanListActivity.class, list).setup().get();
        listPage.findViewById(R.id.tv_junk_clean).performClick();
        Intent transition = waitForStart(listPage);
        assertEquals(ResultCommonTransitionActivity.class.getName(), transition.getComponent().getClassName());
        assertFalse(cache.exists());
        assertFalse(residual.exists());
        assertEquals(6144L, CleanStats.getCleanedSize(app));
        assertFalse(JunkCleanTime.isScanDue(app));

        ResultCommonTransitionActivity check = Robolectric.buildActivity(ResultCommonTransitionActivity.class, transition).setup().get();
        Intent result = waitForStart(check);
        assertEquals(RubbishCleanedResultActivity.class.getName(), result.getComponent().getClassName());

        RubbishCleanedResultActivity resultPage = Robolectric.buildActivity(RubbishCleanedResultActivity.class, result).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("6.0 KB", ((TextView) resultPage.findViewById(R.id.layout_common_result_text_title)).getText().toString());
        // the next-step card opens its feature and closes the result page
        resultPage.findViewById(R.id.item_common_result_new_btn).performClick();
        assertTrue(shadowOf(resultPage).getNextStartedActivity() != null);
        assertTrue(resultPage.isFinishing());
    }

    @Test
    public void aScanThatFindsNoJunkOpensTheOptimizedResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefHelper.putBoolean(app, "key_has_agreement_splash", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        RubbishCleanScanActivity scan = Robolectric.buildActivity(RubbishCleanScanActivity.class).setup().get();
        Intent next = waitForStart(scan);
        assertEquals(ResultCommonTransitionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(303, next.getIntExtra("RESULT_TYPE", 0));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aScanRightAfterACleanGoesStraightToTheOptimizedResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JunkCleanTime.recordClean(app, false);
        RubbishCleanScanActivity scan = Robolectric.buildActivity(RubbishCleanScanActivity.class).setup().get();
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(ResultCommonTransitionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(303, next.getIntExtra("RESULT_TYPE", 0));
        assertEquals(0L, next.getLongExtra("junk_size", -1));
        assertTrue(scan.isFinishing());
    }
}
