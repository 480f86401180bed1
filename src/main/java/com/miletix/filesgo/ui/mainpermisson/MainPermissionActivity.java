/*
 * Activity that adds nothing to BaseActivity; its onCreate only calls the superclass.
 */
package com.miletix.filesgo.ui.mainpermisson;

import android.os.Bundle;

import com.zenlenix.ui.activity.BaseActivity;

public class MainPermissionActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
