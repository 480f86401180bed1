package clean;

/**
 * The news server's answer to a like, share or dislike: 0 is done.
 */
public class ActionResponse {
    public int resultCode;
}
