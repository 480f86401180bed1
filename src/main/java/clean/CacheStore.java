package clean;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Keeps a list's rows in the app's cache folder under a key (e.g. CL_5) so they show at once on
 * the next start.
 */
public class CacheStore {

    private static File file(Context context, String key) {
        return new File(context.getCacheDir(), key);
    }

    /** Fills an empty adapter from the cache; done runs after, when given. */
    @SuppressWarnings("unchecked")
    public static void restore(String key, ItemAdapter adapter, Runnable done) {
        File file = file(adapter.getContext(), key);
        if (file.exists() && adapter.getItemCount() == 0) {
            ObjectInputStream in = null;
            FileInputStream fin = null;
            try {
                in = new ObjectInputStream(fin = new FileInputStream(file));
                adapter.getItems().addAll((List<ListItem>) in.readObject());
            } catch (Exception e) {
                file.delete();
            } finally {
                IOUtils.closeQuietly(in);
                IOUtils.closeQuietly(fin);
            }
        }
        if (done != null) {
            done.run();
        }
    }

    public static void save(String key, ItemAdapter adapter, Runnable done) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file(adapter.getContext(), key)));
            out.writeObject(new ArrayList<ListItem>(adapter.getItems()));
        } catch (Exception e) {
            file(adapter.getContext(), key).delete();
        } finally {
            IOUtils.closeQuietly(out);
        }
        if (done != null) {
            done.run();
        }
    }

    public static void update(String key, ItemAdapter adapter, Runnable done) {
        save(key, adapter, done);
    }
}
