package clean;

/**
 * A verdict the cloud gave for one hash.
 */
public class CloudRule {
    public String hash;
    public String verdict;
    public String tags;
    public String descriptionEn;
    public String descriptionZh;
}
