package com.miletix.filesgo.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.setting.CustomerServiceActivity;
import com.miletix.filesgo.ui.web.WebActivity;
import com.miletix.filesgo.ui.web.WebViewAggrementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ToolsTabTest {

    @Test
    public void webPageLoadsTheGivenUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("url", "http://127.0.0.1/page.html");
        intent.putExtra("newsResultType", "ResultPage");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1/page.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void agreementPageLoadsTheGivenUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewAggrementActivity.class);
        intent.putExtra("url", "http://127.0.0.1/privacy.html");
        WebViewAggrementActivity activity = Robolectric.buildActivity(WebViewAggrementActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1/privacy.html", shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void customerServiceShowsDaysSinceInstall() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L - 60 * 1000L;
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        String text = ((TextView) activity.findViewById(R.id.tv_app_install_date)).getText().toString();
        assertEquals("Protecting your phone for 3 days", text);
    }
}
