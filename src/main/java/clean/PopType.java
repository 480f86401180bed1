/*
 * Two ways a message can be shown (by extension or by SDK), each with an integer code.
 */
package clean;

public enum PopType {
    POP_BY_Extension(0x0),
    POP_BY_SDK(0x1);

    private final int code;

    PopType(int code) {
        this.code = code;
    }
}
