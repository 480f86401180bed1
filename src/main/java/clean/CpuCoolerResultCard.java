/*
 * Gives the CPU cooler result card the view type 6 in the result list.
 */
package clean;

public class CpuCoolerResultCard extends ResultCard {
    @Override
    public int getType() {
        return 6;
    }
}
