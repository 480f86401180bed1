package clean;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The storage scan of the home page. It walks the external storage once and sorts every file into
 * a group: junk (app caches 1001, residual app folders 1002, temporary files 1005, APKs 1007),
 * large files 1006, videos 1008, audio 1009, downloads 1010, low resolution images 1011,
 * WhatsApp 1012, Facebook 1013, images 1014, documents 1015 and WeChat 1016. The listeners hear
 * of each group, then of the end, on the main thread. It also keeps the group a card hands to the
 * cleaner screen it opens.
 */
public class ActionTracker {
    public static final long LARGE_FILE_SIZE = 10L * 1024 * 1024;
    private static final int LOW_IMAGE_SIDE = 800;

    private static ActionTracker instance;

    private final List<ScanListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<FileListItem> scannedFiles = new ArrayList<>();
    private volatile boolean scanning;
    private FileGroup pendingGroup;
    private FileGroup lastGroup;
    private long junkSize;
    private int cleanType;
    private List<ListGroupItemForRubbish> scanResult;

    public static synchronized ActionTracker getInstance() {
        if (instance == null) {
            instance = new ActionTracker();
        }
        return instance;
    }

    /**
     * A group of scanned files of one type; size is what is left to clean.
     */
    public static class FileGroup {
        public int type;
        public String name;
        public long size;
        public long totalSize;
        public long selectedSize;
        public long time;
        public List<FileListItem> items = new ArrayList<>();
        public List<FileItem> files = new ArrayList<>();

        void add(FileListItem item) {
            items.add(item);
            files.add(toFile(item));
            size += item.size;
            totalSize += item.size;
            selectedSize += item.size;
            time = Math.max(time, item.modifiedTime);
        }

        FileItem toFile(FileListItem item) {
            FileItem file = new FileItem();
            file.type = type;
            file.name = item.name;
            file.path = item.path;
            file.groupName = new File(item.path).getParentFile().getName();
            file.groupKey = file.groupName;
            file.size = item.size;
            file.lastModified = item.modifiedTime;
            file.modifiedTime = item.modifiedTime;
            return file;
        }

        /**
         * Drops the files that left their place (deleted, or moved into the recycle bin).
         */
        void removeDeleted() {
            for (Iterator<FileItem> it = files.iterator(); it.hasNext(); ) {
                FileItem file = it.next();
                if (!new File(file.path).exists()) {
                    it.remove();
                    if (type == 1017 && file.duplicateIndex == 1) {
                        continue;
                    }
                    size -= file.size;
                    totalSize -= file.size;
                    selectedSize -= file.size;
                }
            }
            for (Iterator<FileListItem> it = items.iterator(); it.hasNext(); ) {
                if (!new File(it.next().path).exists()) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Hears the scan; each listener overrides the calls it needs.
     */
    public static abstract class ScanListener {
        public void onScanningName(String name, int index, long totalSizeScanned) {
        }

        public void onProgress(String path, int type, long size) {
        }

        public void onFile(String path, int type, long size) {
        }

        public void onProgress(int actionCountFinished) {
        }

        public void onGroupFound(FileGroup group) {
        }

        public void onGroupScanned(FileGroup group) {
        }

        public void onGroup(FileGroup group) {
        }

        public void onTaskFinished(int completeType) {
        }

        public void onScanFinished() {
        }

        public void onFinish() {
        }
    }

    /**
     * Sizes gathered during one home scan, reported once it ends.
     */
    public static class ScanStats {
        public long videoSize;
        public long imageSize;
    }

    public interface ScanCallback {
        void onScanItem(String name, long size, int type, String path, int group);

        void onScanResult(int cat, List<CacheDirItem> items);
    }

    public static void reportStats(ScanStats stats) {
        ScreenAnalytics.reportWithValue("HomePage", "Scan Size", null, stats.videoSize + "," + stats.imageSize);
    }

    public void addScanListener(ScanListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerListener(ScanListener listener) {
        addScanListener(listener);
    }

    public void addListener(ScanListener listener) {
        addScanListener(listener);
    }

    public void removeScanListener(ScanListener listener) {
        listeners.remove(listener);
    }

    public void unregisterListener(ScanListener listener) {
        removeScanListener(listener);
    }

    public void start() {
        startScan();
    }

    public void startScan() {
        startScan(true);
    }

    /**
     * Starts a scan unless one is running; a listener added meanwhile hears the running one.
     */
    public void startScan(boolean fromHome) {
        if (scanning) {
            return;
        }
        scanning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan();
            }
        }, "ActionTracker").start();
    }

    private void scan() {
        final Map<Integer, FileGroup> groups = new LinkedHashMap<>();
        List<FileListItem> files = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        try {
            walk(root, root.getAbsolutePath().length() + 1, groups, files, new long[1]);
        } catch (Throwable ignored) {
        }
        synchronized (scannedFiles) {
            scannedFiles.clear();
            scannedFiles.addAll(files);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                scanning = false;
                for (ScanListener listener : listeners) {
                    listener.onProgress(1);
                    for (FileGroup group : groups.values()) {
                        listener.onGroupFound(group);
                        listener.onGroupScanned(group);
                        listener.onGroup(group);
                    }
                    listener.onTaskFinished(0);
                    listener.onScanFinished();
                    listener.onFinish();
                }
            }
        });
    }

    private void walk(File dir, int rootLength, Map<Integer, FileGroup> groups, List<FileListItem> files, long[] total) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File file : children) {
            if (file.isDirectory()) {
                walk(file, rootLength, groups, files, total);
                continue;
            }
            String path = file.getAbsolutePath();
            String relative = path.length() > rootLength ? path.substring(rootLength) : file.getName();
            FileListItem item = new FileListItem();
            item.path = path;
            item.filePath = path;
            item.name = file.getName();
            item.fileName = file.getName();
            item.size = file.length();
            item.fileSize = item.size;
            item.modifiedTime = file.lastModified();
            files.add(item);
            total[0] += item.size;

            int type = classify(relative, file);
            item.type = type;
            if (type != 0) {
                addTo(groups, type, item);
                if (isJunk(type)) {
                    final String junkPath = path;
                    final int junkType = type - 1000;
                    final long junkSize = item.size;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (ScanListener listener : listeners) {
                                listener.onProgress(junkPath, junkType, junkSize);
                                listener.onFile(junkPath, junkType, junkSize);
                            }
                        }
                    });
                }
            }
            if (item.size >= LARGE_FILE_SIZE && !isJunk(type)) {
                FileListItem large = copy(item);
                large.type = 1006;
                addTo(groups, 1006, large);
            }
            final String name = relative;
            final long scanned = total[0];
            final int index = files.size();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ScanListener listener : listeners) {
                        listener.onScanningName(name, index, scanned);
                    }
                }
            });
        }
    }

    private static boolean isJunk(int type) {
        return type == 1001 || type == 1002 || type == 1005 || type == 1007;
    }

    private static FileListItem copy(FileListItem item) {
        FileListItem copy = new FileListItem();
        copy.path = item.path;
        copy.filePath = item.filePath;
        copy.name = item.name;
        copy.fileName = item.fileName;
        copy.size = item.size;
        copy.fileSize = item.fileSize;
        copy.modifiedTime = item.modifiedTime;
        return copy;
    }

    private static void addTo(Map<Integer, FileGroup> groups, int type, FileListItem item) {
        FileGroup group = groups.get(type);
        if (group == null) {
            group = new FileGroup();
            group.type = type;
            group.name = String.valueOf(type);
            groups.put(type, group);
        }
        group.add(item);
    }

    /**
     * The group of one file by its folder, then by its name; 0 when it belongs to none.
     */
    private int classify(String relative, File file) {
        String lower = relative.toLowerCase(Locale.US);
        String name = file.getName().toLowerCase(Locale.US);
        if (lower.startsWith("android/data/")) {
            String rest = lower.substring("android/data/".length());
            int slash = rest.indexOf('/');
            String pkg = slash > 0 ? rest.substring(0, slash) : rest;
            if (pkg.startsWith("com.whatsapp")) {
                return 1012;
            }
            if (pkg.equals("com.tencent.mm")) {
                return 1016;
            }
            if (pkg.startsWith("com.facebook.")) {
                return 1013;
            }
            if (slash > 0 && rest.substring(slash + 1).startsWith("cache/")) {
                return 1001;
            }
            if (!PackageChecker.isInstalled(AppContextHolder.getContext(), pkg)) {
                return 1002;
            }
            return 0;
        }
        if (lower.startsWith("whatsapp/") || lower.startsWith("android/media/com.whatsapp/")) {
            return 1012;
        }
        if (lower.startsWith("tencent/micromsg/") || lower.startsWith("android/media/com.tencent.mm/")) {
            return 1016;
        }
        if (lower.startsWith("facebook/") || lower.startsWith("android/media/com.facebook.")
                || lower.startsWith("pictures/facebook/") || lower.startsWith("pictures/messenger/")) {
            return 1013;
        }
        if (name.endsWith(".tmp") || name.endsWith(".temp") || name.endsWith(".log")
                || lower.contains("/.thumbnails/") || lower.startsWith(".thumbnails/")) {
            return 1005;
        }
        if (name.endsWith(".apk")) {
            return 1007;
        }
        if (lower.startsWith("download/")) {
            return 1010;
        }
        if (hasExtension(name, "mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv", "webm", "m4v")) {
            return 1008;
        }
        if (hasExtension(name, "mp3", "wav", "aac", "m4a", "ogg", "flac", "amr", "wma", "opus")) {
            return 1009;
        }
        if (hasExtension(name, "jpg", "jpeg", "png", "gif", "webp", "bmp")) {
            return isLowResolution(file) ? 1011 : 1014;
        }
        if (hasExtension(name, "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "odt", "csv")) {
            return 1015;
        }
        return 0;
    }

    private static boolean hasExtension(String name, String... extensions) {
        for (String extension : extensions) {
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isLowResolution(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth > 0 && options.outHeight > 0
                && Math.max(options.outWidth, options.outHeight) < LOW_IMAGE_SIDE;
    }

    /**
     * Finds the duplicate files of the last scan: files of the same size and content. Every copy
     * but the first counts towards the group's size; the first, the one kept, is listed too. The
     * copies of one content share its digest as groupKey and are numbered from 1, the kept one.
     */
    public void resetScan() {
        Map<Long, List<FileListItem>> bySize = new HashMap<>();
        synchronized (scannedFiles) {
            for (FileListItem item : scannedFiles) {
                if (item.size <= 0) {
                    continue;
                }
                List<FileListItem> same = bySize.get(item.size);
                if (same == null) {
                    same = new ArrayList<>();
                    bySize.put(item.size, same);
                }
                same.add(item);
            }
        }
        FileGroup group = new FileGroup();
        group.type = 1017;
        group.name = "1017";
        for (List<FileListItem> same : bySize.values()) {
            if (same.size() < 2) {
                continue;
            }
            Map<String, FileItem> seen = new HashMap<>();
            Map<String, Integer> copies = new HashMap<>();
            for (FileListItem item : same) {
                String digest = HashUtils.fileMd5(item.path);
                if (digest.isEmpty()) {
                    continue;
                }
                FileItem kept = seen.get(digest);
                if (kept == null) {
                    kept = group.toFile(item);
                    kept.groupKey = digest;
                    kept.duplicateIndex = 1;
                    seen.put(digest, kept);
                    copies.put(digest, 1);
                    continue;
                }
                int index = copies.get(digest) + 1;
                copies.put(digest, index);
                if (index == 2) {
                    group.files.add(kept);
                }
                group.add(item);
                FileItem copy = group.files.get(group.files.size() - 1);
                copy.groupKey = digest;
                copy.duplicateIndex = index;
            }
        }
        lastGroup = group;
    }

    public FileGroup getLastGroup() {
        return lastGroup;
    }

    /**
     * The group the next cleaner screen opens on.
     */
    public void track(FileGroup group) {
        pendingGroup = group;
    }

    public void selectGroup(FileGroup group) {
        pendingGroup = group;
    }

    public FileGroup getPendingGroup() {
        return pendingGroup;
    }

    /**
     * After a cleaner deleted: the group its card shows shrinks by the files gone.
     */
    public void removeDeleted() {
        if (pendingGroup != null) {
            pendingGroup.removeDeleted();
        }
    }

    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
    }

    public int getCleanType() {
        return cleanType;
    }

    public void setJunkSize(long junkSize) {
        this.junkSize = junkSize;
    }

    public long getJunkSize() {
        return junkSize;
    }

    public void setScanResult(List<ListGroupItemForRubbish> scanResult) {
        this.scanResult = scanResult;
    }

    public List<ListGroupItemForRubbish> getScanResult() {
        return scanResult;
    }
}
