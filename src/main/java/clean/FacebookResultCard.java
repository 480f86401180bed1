/*
 * Gives the app cleaning result card the view type 9 in the result list.
 */
package clean;

public class FacebookResultCard extends ResultCard {
    @Override
    public int getType() {
        return 9;
    }
}
