package clean;

/**
 * Where an ad request of a placement stands.
 */
public enum AdRequestState {
    NOT_REQUEST, REQUESTING, REQUEST_SUCCEED, REQUEST_FAILED
}
