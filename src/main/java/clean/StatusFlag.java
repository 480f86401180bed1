/*
 * Mutable pair of an int status and an enabled flag, zero and false by default.
 */
package clean;

public class StatusFlag {
    public int status;
    public boolean enabled;
}
