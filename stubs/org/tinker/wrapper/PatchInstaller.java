// Stand-in for the Tinker patch installer wrapper: no patch is ever installed.
package org.tinker.wrapper;

public class PatchInstaller {

    public static void install() {
    }
}
