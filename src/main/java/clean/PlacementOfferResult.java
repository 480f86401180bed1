package clean;

/**
 * Result holder filled by PlacementOfferParser. code starts at 0 and success at false until the
 * parser sets them, and offer is set only on a full success.
 */
public class PlacementOfferResult {

    public int code;
    public AdOffer offer;
    public boolean success;
    public String message;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setOffer(AdOffer offer) {
        this.offer = offer;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public AdOffer getOffer() {
        return offer;
    }

    public boolean isSuccess() {
        return success;
    }
}
