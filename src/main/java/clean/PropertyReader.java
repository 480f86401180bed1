package clean;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a whole .prop file of the cloud configuration (empty when the server sent none).
 */
public class PropertyReader {

    public static Properties read(Context context, String file) {
        Properties properties = new Properties();
        File f = new File(context.getFilesDir(), file);
        if (f.exists()) {
            try (InputStream in = new FileInputStream(f)) {
                properties.load(in);
            } catch (Exception e) {
            }
        }
        return properties;
    }
}
