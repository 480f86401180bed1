package clean;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.lowimageclean.LowImageActivity;

public class LowImageHandler implements ActivityHandler {

  @Override public void handle(Activity activity, CardItem item,
      int requestCode, ActivityHandler chain) {
    if (requestCode == 19) {
      // Code 19 expects an ObsoleteApkItem, and its data reaches the manager before the low-image
      // screen launches. Other codes continue down the chain.
      ObsoleteApkItem obsoleteApkItem = (ObsoleteApkItem) item;
      Intent intent = new Intent(activity, LowImageActivity.class);
      AppCleanManager.getInstance(activity).setData(obsoleteApkItem.data);
      activity.startActivityForResult(intent, requestCode);
      if (null != obsoleteApkItem && null != obsoleteApkItem.data) {
        StatsReporter.logClickWithValue("HomePage", "Duplicate Files", null,
            "" + obsoleteApkItem.data.size);
      }
    } else {
      chain.handle(activity, item, requestCode, chain);
    }

  }
}
