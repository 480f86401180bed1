package clean;

public class ClickActionImpl implements ClickActionValue {
    private String name;
    public ClickActionImpl(String name) {
        // name must be an AdAction constant name; otherwise valueOf throws
        // IllegalArgumentException.
        this.name=AdAction.valueOf(name).value;
    }

    @Override
    public String getName() {
        return name;
    }
}
