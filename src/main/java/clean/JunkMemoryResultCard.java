/*
 * Gives the memory boost result card the view type 5 in the result list.
 */
package clean;

public class JunkMemoryResultCard extends ResultCard {
    @Override
    public int getType() {
        return 5;
    }
}
