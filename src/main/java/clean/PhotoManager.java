package clean;

import android.content.Context;

import com.miletix.filesgo.db.image.ImageRecycle;
import com.miletix.filesgo.db.image.ImageRecycleManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The photo recycle bin: a deleted image moves to files/image_recycle/<uuid> with a row in
 * image_recycle.db; it can be restored to where it was or deleted for good.
 */
public class PhotoManager {
    private static final PhotoManager INSTANCE = new PhotoManager();

    public static PhotoManager getInstance() {
        return INSTANCE;
    }

    private File binDir() {
        Context context = AppContextHolder.getContext();
        File dir = new File(context.getFilesDir(), "image_recycle");
        dir.mkdirs();
        return dir;
    }

    /**
     * The images recycled at or after the time, newest first.
     */
    public List<ImageItem> getRecycleItems(long since) {
        List<ImageItem> items = new ArrayList<>();
        for (ImageRecycle record : ImageRecycleManager.getInstance().queryExpired(since)) {
            ImageItem item = new ImageItem();
            item.uuid = record.uuid;
            item.name = record.oldFileName;
            item.path = record.newPath;
            item.oldPath = record.oldPath;
            item.size = record.fileSize;
            item.createTime = record.createTime;
            items.add(item);
        }
        return items;
    }

    public boolean isRecycled(String path) {
        return path != null && new File(path).getParentFile() != null
                && new File(path).getParentFile().getAbsolutePath().equals(binDir().getAbsolutePath());
    }

    public boolean recycle(FileItem item) {
        File source = new File(item.path);
        String uuid = UUID.randomUUID().toString();
        File target = new File(binDir(), uuid);
        if (!moveFile(source, target)) {
            return false;
        }
        ImageRecycle record = new ImageRecycle();
        record.uuid = uuid;
        record.oldFileName = source.getName();
        record.newFileName = uuid;
        record.oldPath = source.getAbsolutePath();
        record.newPath = target.getAbsolutePath();
        record.fileSize = item.size;
        record.createTime = System.currentTimeMillis();
        record.tabKey = item.groupKey;
        ImageRecycleManager.getInstance().insert(record);
        return true;
    }

    /**
     * Moves a bin file back to its old path; false when that path is taken or the move fails.
     */
    public boolean restore(String path) {
        File binFile = new File(path);
        ImageRecycle record = find(binFile.getName());
        if (record == null) {
            return false;
        }
        File target = new File(record.oldPath);
        target.getParentFile().mkdirs();
        if (target.exists() || !moveFile(binFile, target)) {
            return false;
        }
        ImageRecycleManager.getInstance().delete(record);
        return true;
    }

    public boolean deleteForever(String path) {
        File binFile = new File(path);
        ImageRecycle record = find(binFile.getName());
        boolean deleted = binFile.delete() || !binFile.exists();
        if (deleted && record != null) {
            ImageRecycleManager.getInstance().delete(record);
        }
        return deleted;
    }

    private static boolean moveFile(File source, File target) {
        if (source.renameTo(target)) {
            return true;
        }
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            target.delete();
            return false;
        }
        if (!source.delete()) {
            target.delete();
            return false;
        }
        return true;
    }

    private ImageRecycle find(String uuid) {
        for (ImageRecycle record : ImageRecycleManager.getInstance().queryExpired(0L)) {
            if (uuid.equals(record.uuid)) {
                return record;
            }
        }
        return null;
    }
}
