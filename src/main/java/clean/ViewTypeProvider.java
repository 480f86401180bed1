package clean;

/**
 * A row model that names its view type.
 */
public interface ViewTypeProvider {
    int getViewType();
}
