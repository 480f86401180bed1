/*
 * Gives the antivirus result card the view type 1 in the result list.
 */
package clean;

public class AntivirusResultCard extends ResultCard {
    @Override
    public int getType() {
        return 1;
    }
}
