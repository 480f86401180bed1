package clean;

/**
 * A row of the cleaner lists: a group or one of its files.
 */
public interface ListDataBase {
}
