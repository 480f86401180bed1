package clean;

public class BindError extends Exception {

    public BindError(String message) {
        super(message);
    }
}
