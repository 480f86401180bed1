package com.selritec.deeprubbish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import clean.DefaultSharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepJunkTest {

    @Test
    public void aRemovedAppsLeftoversAreCountedAsResidualJunk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File left = new File(Environment.getExternalStorageDirectory(), "Android/data/com.gone.app/files/save.dat");
        left.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(left)) {
            out.write(new byte[3000]);
        }
        DeepRubbishHelper.Monitor.getInstance(app).start();
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.gone.app"));
        app.sendBroadcast(removed);
        long size = 0;
        for (int i = 0; i < 200 && size == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            size = DefaultSharedPrefs.getLong(app, DeepRubbishHelper.KEY_RESIDUAL_SIZE, 0L);
        }
        assertEquals(3000L, size);
    }
}
