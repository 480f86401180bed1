package clean;

/**
 * One scanned file marked by name and hash.
 */
public class MarkEntity {
    public String name;
    public String hash;
}
