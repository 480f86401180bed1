/*
 * Runs a runtime-permission request for the request id carried in the launching Intent and reports
 * the outcome to the listener that PermissionManager holds under that id. onCreate reads the id,
 * permission list and mode extras and asks the system. onRequestPermissionsResult sorts each
 * result into granted, rationale, permanently denied, or "reported granted but not actually held"
 * lists. It then calls either PermissionListener methods or PermissionUtils.callTarget with a tag
 * class. Mismatched grants trigger a follow-up request through PermissionHelper, whose result
 * onActivityResult rechecks before reporting. Completion goes through finishRequest, which drops
 * the id from PermissionManager; ActivityTracker registration in onCreate is paired with
 * unregistering in onDestroy.
 */
package org.obleren.prm;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import clean.DeniedPermissionTag;
import clean.GrantedPermissionTag;
import clean.RationalePermissionTag;

import java.util.ArrayList;

/**
 * Activity，在权限授权后处理回调
 */
public class PermissionActivity extends Activity {

    /**
     * Key used to fetch the listener from PermissionManager and to remove it when done; stays 0 if
     * the Intent lacks the extra.
     */
    private long requestId = 0;

    private String[] permissions;
    /**
     * getString can yield null here, which isServiceMode tolerates because the comparison runs on
     * the constant.
     */
    private String mode = "";

    /**
     * Request code for the follow-up request made through PermissionHelper; onActivityResult
     * handles only results carrying this code.
     */
    private final int requestCode     = 151;
    /**
     * Collects permissions the system reported granted while checkSelfPermission still says
     * otherwise; onActivityResult rechecks exactly this list.
     */
    private ArrayList<String> deniedPermissions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityTracker.register(getClass());
        if (getIntent() == null) {
            finish();
            return;
        }

        requestId = getIntent().getLongExtra(PermissionManager.EXTRA_REQUEST_ID,0);

        if (getIntent().getExtras() != null) {
            permissions = getIntent().getExtras().getStringArray(PermissionManager.EXTRA_PERMISSIONS);
            mode = getIntent().getExtras().getString(PermissionManager.EXTRA_MODE);
        }

        // With no permissions to ask for, the activity finishes and releases the request id
        // without calling the system.
        if (permissions!=null&&permissions.length>0) {
            ActivityCompat.requestPermissions(this,permissions,0);
        } else {
            finishRequest();
        }
    }

    private boolean isServiceMode() {
        return "service".equals(mode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void finishRequest() {
        PermissionManager.getInstance().removeRequest(requestId);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> deny = new ArrayList<>();
        // 授权结果与实际检查结果不一致时，需要再次申请
        boolean needRequestAgain = false;

        // Each reported result is cross-checked with checkSelfPermission, which decides the list.
        // For example, GRANTED with the check failing goes to deniedPermissions and sets
        // needRequestAgain. DENIED with the check passing counts as granted.
        for (int index = 0;index < grantResults.length;index++) {
            if (grantResults[index]==PackageManager.PERMISSION_GRANTED) {
                if ( ContextCompat.checkSelfPermission(this, permissions[index]) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[index]);
                } else {
                    deniedPermissions.add(permissions[index]);
                    needRequestAgain = true;
                }

            } else if (grantResults[index]==PackageManager.PERMISSION_DENIED) {
                if ( ContextCompat.checkSelfPermission(this, permissions[index]) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[index]);
                } else {
                    deny.add(permissions[index]);
                }
            }
        }

        Object listener = PermissionManager.getInstance().getListener(requestId);

        ArrayList<String> rationale = new ArrayList<>();
        ArrayList<String> denyForever = new ArrayList<>();

        for (String p:deny) {
            // State 1 puts the permission in rationale; any other state puts it in denyForever.
            if (PermissionUtils.getPermissionState(this,p)== 1) {
                rationale.add(p);
            } else {
                denyForever.add(p);
            }
        }

        // Stays 0 unless a PermissionListener with rationale permissions reports a status. A
        // non-zero status stops the non-service onDenied and the onGranted calls below.
        int eventType = 0;
        //显示申请框
        if (rationale.size()!=0&&listener!=null) {
            if (listener instanceof PermissionListener) {
                PermissionListener l = (PermissionListener)listener;
                String[] again = rationale.toArray(new String[rationale.size()]);
                // The rationale callback starts a fresh request for only the rationale
                // permissions, targeting the same listener.
                l.showRationale(() -> PermissionHelper.create(getApplicationContext()).setPermissions(again).setTarget(l).startRequest());
                eventType = l.getStatus();
            } else {
                // Non-PermissionListener targets are dispatched by PermissionUtils.callTarget with
                // this callback's requestCode argument and the tag class naming the outcome.
                PermissionUtils.callTarget(listener,
                        requestCode,
                        RationalePermissionTag.class,
                        rationale.toArray(new String[rationale.size()])
                );
            }

        }

        //部分永远拒绝的处理
        if (deny.size()>0&&listener!=null) {

            String[] denyArray;
            // 服务模式下回调全部被拒绝的权限，否则只回调 denyForever 中的权限
            if (isServiceMode()) {
                // Example: deny = [A, B], where A is rationale and B is denyForever. Service mode
                // reports [A, B]; otherwise only [B] is reported.
                denyArray = deny.toArray(new String[deny.size()]);
            } else {
                denyArray = denyForever.toArray(new String[denyForever.size()]);
            }

            if (denyArray!=null&&denyArray.length>0) {
                if (listener instanceof PermissionListener) {
                    PermissionListener l = (PermissionListener)listener;
                    if (isServiceMode()) {
                        l.onDenied(denyArray);
                    }else if (eventType==0) {
                        l.onDenied(denyArray);
                    }
                } else {
                    PermissionUtils.callTarget(listener,
                            requestCode,
                            DeniedPermissionTag.class,
                            denyArray
                    );
                }
            }
        }


        // Exceptions from the grant callback are logged and swallowed, so the request still
        // reaches the follow-up or finish step below.
        if (granted.size()>0&&listener!=null) {
            try {
                if (listener instanceof PermissionListener) {
                    PermissionListener l = (PermissionListener)listener;
                    if (eventType==0) {
                        l.onGranted(granted.toArray(new String[granted.size()]));
                    }
                } else {
                    PermissionUtils.callTarget(listener,
                            requestCode,
                            GrantedPermissionTag.class,
                            granted.toArray(new String[granted.size()])
                    );
                }
            } catch (Exception e) {
                Log.e("PermissionActivity", "onGranted callback failed", e);
            }
        }


        // While a follow-up request is pending, the activity stays open and the request id stays
        // registered until onActivityResult completes it.
        if (needRequestAgain) {
            PermissionHelper.create(this).requestPermissions(this, this.requestCode);
        } else {
            finishRequest();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes go straight to the superclass.
        if (requestCode == this.requestCode) {
            ArrayList<String> granted = new ArrayList<>();
            ArrayList<String> deny = new ArrayList<>();

            // Only the mismatched permissions are rechecked here; each is reported as granted or
            // denied by its current state.
            for (String p:deniedPermissions) {
                if ( ContextCompat.checkSelfPermission(this, p) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(p);
                } else {
                    deny.add(p);
                }
            }

            Object listener = PermissionManager.getInstance().getListener(requestId);

            if (granted.size()>0 && listener != null) {
                try {
                    if (listener instanceof PermissionListener) {
                        PermissionListener l = (PermissionListener)listener;
                        l.onGranted(granted.toArray(new String[granted.size()]));
                    } else {
                        PermissionUtils.callTarget(listener,
                                requestCode,
                                GrantedPermissionTag.class,
                                granted.toArray(new String[granted.size()])
                        );
                    }
                } catch (Exception e) {
                    Log.e("PermissionActivity", "onGranted callback failed", e);
                }
            }

            if (deny.size()>0 && listener != null) {
                if (listener instanceof PermissionListener) {
                    PermissionListener l = (PermissionListener)listener;
                    l.onDenied(deny.toArray(new String[deny.size()]));

                } else {
                    PermissionUtils.callTarget(listener,
                            requestCode,
                            DeniedPermissionTag.class,
                            deny.toArray(new String[deny.size()])
                    );
                }
            }

            // Ends the request after the follow-up whether or not any listener was found.
            finishRequest();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the ActivityTracker registration made in onCreate.
        ActivityTracker.unregister(getClass());
    }
}
