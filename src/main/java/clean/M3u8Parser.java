package clean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an M3U8 playlist and lists its segments (absolute URLs and durations).
 */
public class M3u8Parser {

    public List<M3u8Piece> parse(String uri, String filePath) {
        List<M3u8Piece> pieces = new ArrayList<>();
        HttpURLConnection connection = null;
        try {
            URL base = new URL(uri);
            connection = (HttpURLConnection) base.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            float duration = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#EXTINF:")) {
                    String value = line.substring(8);
                    int comma = value.indexOf(',');
                    duration = Float.parseFloat(comma >= 0 ? value.substring(0, comma) : value);
                } else if (line.length() > 0 && !line.startsWith("#")) {
                    pieces.add(new M3u8Piece(new URL(base, line).toString(), duration));
                    duration = 0;
                }
            }
            reader.close();
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return pieces.isEmpty() ? null : pieces;
    }
}
