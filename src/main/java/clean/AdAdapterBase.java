/*
 * Concrete subclass of AdAdapter.Base that adds no members of its own.
 */
package clean;

public class AdAdapterBase extends AdAdapter.Base {
}
