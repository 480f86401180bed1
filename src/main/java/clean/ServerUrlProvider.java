package clean;

/**
 * The two addresses a report is sent to.
 */
public interface ServerUrlProvider {
    String getPrimaryUrl();

    String getSecondaryUrl();
}
