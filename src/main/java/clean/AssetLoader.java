package clean;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Opens the copy of a cloud asset kept in files/assets under the last segment of its URL.
 */
public class AssetLoader {

    public static InputStream openStream(Context context, String url) throws FileNotFoundException {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            throw new FileNotFoundException(url);
        }
        return new FileInputStream(new File(new File(context.getFilesDir(), "assets"), name));
    }
}
