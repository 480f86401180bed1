package clean;

import com.syrenor.downloadlibrary.DownloadJobService;
import com.syrenor.downloadlibrary.DownloadService;
import com.syrenor.downloadlibrary.DownloadStatusReceiver;

/**
 * The app components that the download library starts by name.
 */
public class DownloadComponents {

    public static Class<?> getDownloadServiceClass() {
        return DownloadService.class;
    }

    public static Class<?> getJobServiceClass() {
        return DownloadJobService.class;
    }

    public static Class<?> getWakeupReceiverClass() {
        return DownloadStatusReceiver.class;
    }
}
