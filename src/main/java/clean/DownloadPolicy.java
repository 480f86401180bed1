package clean;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * How M3U8 videos are downloaded piece by piece: the piece list ("m3u8_list" column) and the
 * current piece ("remark" column) kept as JSON.
 */
public class DownloadPolicy {
    public static final DownloadPolicy instance = new DownloadPolicy();

    public static class Pieces {
        private final List<M3u8Piece> pieces;

        Pieces(List<M3u8Piece> pieces) {
            this.pieces = pieces;
        }

        public List<M3u8Piece> getPieces() {
            return pieces;
        }
    }

    public boolean isSameFile(String mimeType, String filePath) {
        return PartPolicy.isPartitioned(mimeType, filePath);
    }

    public Pieces parsePieces(String json) {
        List<M3u8Piece> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    list.add(new M3u8Piece(item.optString("url"), (float) item.optDouble("duration", 0)));
                }
            } catch (JSONException e) {
            }
        }
        return new Pieces(list);
    }

    public String encodePieces(List<M3u8Piece> pieces) throws JSONException {
        JSONArray array = new JSONArray();
        for (M3u8Piece piece : pieces) {
            JSONObject item = new JSONObject();
            item.put("url", piece.getUrl());
            item.put("duration", piece.getDuration());
            array.put(item);
        }
        return array.toString();
    }

    public String formatDuration(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public String buildRemark(String url, String fileName, long offset, int index, int count) throws JSONException {
        JSONObject remark = new JSONObject();
        remark.put("url", url);
        remark.put("path", fileName);
        remark.put("offset", offset);
        remark.put("index", index);
        remark.put("count", count);
        return remark.toString();
    }

    public DownloadPartInfo parseRemark(String remark) {
        return PartPolicy.getPartInfo(remark);
    }

    public String removePieceList(String remark) throws JSONException {
        JSONObject json = new JSONObject(remark);
        json.remove("pieceList");
        return json.toString();
    }

    public static class PartPolicy {

        public static boolean isPartitioned(String mimeType, String filePath) {
            return "application/x-mpegurl".equalsIgnoreCase(mimeType)
                    || "application/vnd.apple.mpegurl".equalsIgnoreCase(mimeType)
                    || (filePath != null && filePath.toLowerCase(Locale.US).endsWith(".m3u8"));
        }

        public static DownloadPartInfo getPartInfo(String remark) {
            if (TextUtils.isEmpty(remark)) {
                return null;
            }
            try {
                JSONObject json = new JSONObject(remark);
                return new DownloadPartInfo(json.optString("url"), json.optString("path"), json.optLong("offset"),
                        json.optInt("index"), json.optInt("count"));
            } catch (JSONException e) {
                return null;
            }
        }

        public static int getPartIndex(String remark) {
            DownloadPartInfo info = getPartInfo(remark);
            return info == null ? 0 : info.getIndex();
        }

        public static boolean isComplete(String filePath, List<M3u8Piece> pieces) {
            if (TextUtils.isEmpty(filePath) || pieces == null || pieces.isEmpty()) {
                return false;
            }
            String dir = new File(filePath).getParent();
            for (int i = 0; i < pieces.size(); i++) {
                if (!new File(dir, String.valueOf(i)).exists()) {
                    return false;
                }
            }
            return true;
        }
    }
}
