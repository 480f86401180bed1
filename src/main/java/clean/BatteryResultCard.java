/*
 * Gives the battery result card the view type 7 in the result list.
 */
package clean;

public class BatteryResultCard extends ResultCard {
    @Override
    public int getType() {
        return 7;
    }
}
