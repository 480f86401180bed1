package clean;

/**
 * One media segment of an M3U8 playlist.
 */
public class M3u8Piece {
    private final String url;
    private final float duration;

    public M3u8Piece(String url, float duration) {
        this.url = url;
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public float getDuration() {
        return duration;
    }
}
