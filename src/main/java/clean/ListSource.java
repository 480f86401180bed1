package clean;

/**
 * Where the items of a cleaner list come from; the image lists pass none.
 */
public interface ListSource {
}
