package clean;

/**
 * A row that a search filters on its display text.
 */
public interface SearchItem {
    CharSequence getDisplayText();
}
