package org.obleren.prm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrmRequestTest {

    @Test
    public void requestEndsGrantedOrDeniedAsTheDialogAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> calls = new ArrayList<>();
        PermissionHelper.create(app)
                .setPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
                .setTarget(new PermissionListener() {
                    @Override
                    public void onGranted(String[] permissions) {
                        calls.add("granted " + Arrays.toString(permissions));
                    }

                    @Override
                    public void onDenied(String[] permissions) {
                        calls.add("denied " + Arrays.toString(permissions));
                    }
                })
                .startRequest();
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class, started).setup();
        String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        controller.get().onRequestPermissionsResult(0, asked, new int[]{0, -1});
        assertEquals(Arrays.asList("denied [" + Manifest.permission.RECORD_AUDIO + "]", "granted [" + Manifest.permission.CAMERA + "]"), calls);
        assertTrue(controller.get().isFinishing());
    }
}
