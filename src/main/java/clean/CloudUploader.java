package clean;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Uploads a file to the antivirus cloud for checking.
 */
public class CloudUploader {
    private final Context context;

    public CloudUploader(Context context) {
        this.context = context;
    }

    public void upload(String path, UploadCallback callback) {
        try {
            File file = new File(path);
            byte[] data = new byte[(int) file.length()];
            InputStream in = new FileInputStream(file);
            try {
                int off = 0;
                int n;
                while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                    off += n;
                }
            } finally {
                in.close();
            }
            callback.onSuccess(AvReportClient.post("upload?name=" + file.getName(), "application/octet-stream", data));
        } catch (Throwable t) {
            callback.onFailure(t);
        }
    }
}
