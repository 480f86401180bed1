/*
 * Gives the app lock result card the view type 3 in the result list.
 */
package clean;

public class AppLockResultCard extends ResultCard {
    @Override
    public int getType() {
        return 3;
    }
}
