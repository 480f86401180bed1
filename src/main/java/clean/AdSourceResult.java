package clean;

/**
 * One source of a splash strategy ("tag:id") and how its request ended.
 */
public class AdSourceResult {
    public final String sourceTag;
    public final String sourceId;
    public AdError error;

    public AdSourceResult(String sourceTag, String sourceId) {
        this.sourceTag = sourceTag;
        this.sourceId = sourceId;
    }
}
