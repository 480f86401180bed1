/*
 * For request code 12, loads the image list on a background thread. Then, on the UI thread, it
 * stores the list in ImageCleanerActivity.cachedItems, hands the CacheItem's data to
 * AppCleanManager and starts the image cleaner for a result. Other codes are forwarded at once on
 * the calling thread.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import bolts.Task;

import com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivity;

import java.util.List;
import java.util.concurrent.Callable;

public class ImageCleanHandler implements ActivityHandler {

  @Override public void handle(final Activity activity, final CardItem item,
      final int requestCode, final ActivityHandler chain) {
    if (requestCode == 12) {
      // Loading runs off the main thread, and the handler returns before the activity is started.
      Task.callInBackground(new Callable<List<ImageInfo>>() {
        @Override public List<ImageInfo> call()
            throws Exception {
          return loadItems();
        }

        public List<ImageInfo> loadItems() {
          List<ImageInfo> images;
          try {
            images = ImageInfoLoader.getInstance().loadImages(0L);
            return images;
          } catch (Exception e) {
            e.printStackTrace();
          }
          return null;
        }
      }).onSuccess(new TaskContinuation<List<ImageInfo>, Object>() {
        @Override public Object continueWith(Task<List<ImageInfo>> task)
            throws Exception {
          // 在startActivity之前将图片列表交给ImageCleanerActivity
          ImageCleanerActivity.cachedItems = task.getResult();
          StatsReporter.logClick("HomePage", "Image Cleaner", null);
          // The cast happens only after loading, so a wrong item type fails inside the
          // continuation.
          CacheItem cardItemData =
              (CacheItem) item;

          Intent intent =
              new Intent(activity, ImageCleanerActivity.class);
          AppCleanManager.getInstance(activity.getApplicationContext())
              .setData(cardItemData.data);
          activity.startActivityForResult(intent, requestCode);

          if (null != cardItemData && null != cardItemData.data) {
            StatsReporter.logClickWithValue("HomePage", "Image Cleaner", null,
                "" + cardItemData.data.size);
          }
          return null;
        }
      }, Task.UI_THREAD_EXECUTOR);
    } else {
      chain.handle(activity, item, requestCode, chain);
    }
  }
}
