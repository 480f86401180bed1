package clean;

/**
 * One app of the cloud's answer to the installed-apps upload: its package and power type.
 */
public class CloudPackage {
    public String pkg;
    public int type;
}
