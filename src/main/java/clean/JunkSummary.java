package clean;

/**
 * The counts the lock screen shows: the antivirus scan state, the risk and threat counts and
 * their sum.
 */
public class JunkSummary {
    public int totalCount;
    public int junkCount;
    public int pendingCount;
    public int combinedCount;
}
