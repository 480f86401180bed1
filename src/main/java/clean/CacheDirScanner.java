/*
 * Finds cache directories left by several apps on the primary storage volume and builds a
 * two-level tree of CacheDirItem results: one group with one child per existing directory, each
 * holding its collected files and total byte size. The static path arrays are merged once into
 * allCachePaths, so relative paths listed for more than one app, such as "gifshow" or "douyin/ad",
 * are scanned only once. scanAppDirCache resolves the volume root, creates the group and hands it
 * to scanPaths, which walks the set, reports each file through the optional callback and adds
 * sizes up into the group.
 */
package clean;

import android.content.Context;

import com.dranetix.av.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CacheDirScanner {

    /**
     * Paths are relative to the storage root with no leading slash, because scanPaths appends them
     * to rootPath by plain string concatenation.
     */
    public static final String[] douyinPaths = {
            "Android/data/com.ss.android.ugc.aweme/cache",
            "Android/data/com.ss.android.ugc.aweme/files",
            "Android/data/com.ss.android.ugc.aweme/awemeSplashCache",
            "Android/data/com.ss.android.ugc.aweme/splashCache",
            "Android/data/com.ss.android.ugc.aweme/ad_cache",
            "douyin/ad",
    };

    public static final String[] kuaishouPaths = {
            "Android/data/com.smile.gifmaker/cache",
            "gifshow",
            "Android/data/com.smile.gifmaker/files",
            "mtgif",
            "kwai/.debug",
    };

    public static final String[] douyinLitePaths = {
            "Android/data/com.ss.android.ugc.aweme.lite/cache",
            "Android/data/com.ss.android.ugc.aweme.lite/files",
            "Android/data/com.ss.android.ugc.aweme.lite/awemeSplashCache",
            "Android/data/com.ss.android.ugc.aweme.lite/splashCache",
            "Android/data/com.ss.android.ugc.aweme.lite/ad_cache",
            "douyin/ad"
    };

    public static final String[] kuaishouNebulaPaths = {
            "Android/data/com.kuaishou.nebula/cache",
            "gifshow",
            "Android/data/com.kuaishou.nebula/files",
            "mtgif",
            "kwai/.debug",
    };

    public static final String[] huoshanPaths = {
            "Android/data/com.ss.android.ugc.live/cache",
            "Android/data/com.ss.android.ugc.live/files",
            "Android/data/com.ss.android.ugc.live/bytedance",
            "livestream/huoshan/tmp",
            "Android/data/com.ss.android.ugc.live/offline",
            "Android/data/com.ss.android.ugc.live/videoedit/sticker/cache",
    };

    public static final String[] huoshanLitePaths = {
            "Android/data/com.ss.android.ugc.livelite/cache",
            "Android/data/com.ss.android.ugc.livelite/files",
            "Android/data/com.ss.android.ugc.livelite/bytedance",
            "livestream/huoshan/tmp",
            "Android/data/com.ss.android.ugc.livelite/offline",
            "Android/data/com.ss.android.ugc.livelite/videoedit/sticker/cache",
    };

    public static final String[] articlePaths = {
            "Android/data/com.ss.android.article.video/files/mipushlog",
            "Android/data/com.ss.android.article.video/files/logs",
            "Android/data/com.ss.android.article.video/files/awcn_strategy",
            "Android/data/com.ss.android.article.video/files/tnetlogs",
            "Android/data/com.ss.android.article.video/files/plugins",
            "Android/data/com.ss.android.article.video/cache",
    };

    /**
     * A TreeSet drops duplicates across the arrays and gives alphabetical scan order; it is filled
     * once by the static block below and shared by every scan.
     */
    public static Set<String> allCachePaths = new TreeSet<>();

    static {
        allCachePaths.addAll(Arrays.asList(douyinPaths));
        allCachePaths.addAll(Arrays.asList(kuaishouPaths));
        allCachePaths.addAll(Arrays.asList(douyinLitePaths));
        allCachePaths.addAll(Arrays.asList(kuaishouNebulaPaths));
        allCachePaths.addAll(Arrays.asList(huoshanPaths));
        allCachePaths.addAll(Arrays.asList(huoshanLitePaths));
        allCachePaths.addAll(Arrays.asList(articlePaths));
    }

    /**
     * Never throws: any failure while resolving the volume or scanning is swallowed, and the group
     * is returned as filled so far, possibly with no children and size 0. The timer is named
     * "AppDirCache" and given 60 000 ms.
     */
    public static CacheDirItem scanAppDirCache(Context context, ActionTracker.ScanCallback scanCallback) {
        CacheDirItem group = new CacheDirItem();
        try {
            StorageInfo.Volume volume = StorageInfo.getPrimaryVolume(context.getApplicationContext());
            group.level = 4;
            ScanTimer scanTimer = new ScanTimer("AppDirCache", 60 * 1000L);
            scanPaths(context, volume.rootPath, group, scanCallback, scanTimer);
        } catch (Throwable ignored) {

        }
        return group;
    }

    /**
     * rootPath must end with a separator, since a root such as "/storage/emulated/0/" plus
     * "gifshow" has to form a valid path. Directories that don't exist are skipped, so
     * group.children stays null when none is found.
     */
    public static void scanPaths(Context context, String rootPath, CacheDirItem group, ActionTracker.ScanCallback scanCallback, ScanTimer scanTimer) {
        if (allCachePaths != null && allCachePaths.size() > 0) {
            for (String relativePath : allCachePaths) {
                File file = new File(rootPath + relativePath);
                if (!file.exists()) {
                    continue;
                }
                CacheDirItem item = new CacheDirItem();
                item.groupId = group.groupId;
                item.category = 102;
                item.path = file.getAbsolutePath();
                item.scanPath = PathUtils.normalize(item.path);
                item.selected = true;
                item.level = 2;
                item.deletable = true;
                item.recommended = true;
                item.abbrev = context.getString(R.string.default_abbrev);
                item.files = new HashSet<>();
                // Files are collected from depth 0 using the item's scanFilter, and the same timer
                // is shared by every path in this scan.
                FileScanner.collectFiles(item.scanPath, item.files, 0, item.scanFilter, scanTimer);
                List<String> foundFiles = new ArrayList<>();
                // Size is recomputed from File.length() of each collected path; a file that
                // vanished after collection counts as 0 bytes.
                item.size = 0;
                for (String path : item.files) {
                    foundFiles.add(path);
                    File f = new File(path);
                    long fileSize = f.length();
                    item.size += fileSize;
                    if (scanCallback != null) {
                        // Each file is reported with level 2 and the group's id, matching the
                        // level given to the child item.
                        scanCallback.onScanItem(path, fileSize, 2, group.groupId, 0);
                    }
                }
                // The children list is created only when the first existing directory is found.
                if (group.children == null) {
                    group.children = new ArrayList<>();
                }
                // The group's size is the running sum of its children's sizes.
                group.size += item.size;
                item.parent = group;
                group.children.add(item);
            }
        }

    }

}
