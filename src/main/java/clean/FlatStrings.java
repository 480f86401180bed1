package clean;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * A string in the buffer being built; a null string is left out (offset 0).
 */
public class FlatStrings {

    public static int create(FlatBufferBuilder builder, String value) {
        return value == null ? 0 : builder.createString(value);
    }
}
