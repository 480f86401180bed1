// Stand-in for the Tencent ad SDK's ad activity: it has no ad to show and finishes at once.
package com.qq.e.ads;

import android.app.Activity;
import android.os.Bundle;

public class ADActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
