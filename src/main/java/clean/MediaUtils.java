package clean;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class MediaUtils {
    public static final int KIND_IMAGE = 1;
    public static final int KIND_VIDEO = 2;
    public static final int KIND_AUDIO = 3;
    public static final int KIND_OTHER = 4;

    /**
     * The play time of a video or audio file in ms; 0 when it has none or cannot be read.
     */
    public static long getDuration(String path) {
        int kind = getKind(path);
        if (kind != KIND_VIDEO && kind != KIND_AUDIO) {
            return 0L;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0L : Long.parseLong(value);
        } catch (Exception e) {
            return 0L;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The media kind of a file by its extension.
     */
    public static int getKind(String path) {
        if (path == null) {
            return KIND_OTHER;
        }
        String name = path.toLowerCase(Locale.US);
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot + 1) : "";
        switch (ext) {
            case "jpg": case "jpeg": case "png": case "gif": case "webp": case "bmp": case "heic":
                return KIND_IMAGE;
            case "mp4": case "3gp": case "mkv": case "avi": case "mov": case "flv": case "wmv": case "webm": case "m4v":
                return KIND_VIDEO;
            case "mp3": case "wav": case "aac": case "m4a": case "ogg": case "flac": case "amr": case "wma": case "opus":
                return KIND_AUDIO;
            default:
                return KIND_OTHER;
        }
    }

    /**
     * Adds the JPEG, PNG and WebP photos below dir, walking its folders.
     */
    public static void findPhotos(File dir, List<File> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isDirectory()) {
                findPhotos(file, found);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                found.add(file);
            }
        }
    }
}
