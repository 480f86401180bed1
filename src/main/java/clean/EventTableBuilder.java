package clean;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * The FlatBuffers table of one event: slots 0 name, 1 value, 2 time, 3 type, 4 flags, 5 extra,
 * 6 version code, 7 version name, 8 channel, 9 module, 10 format.
 */
public final class EventTableBuilder {

    public static int createEventTable(FlatBufferBuilder builder, int nameOffset, int valueOffset, long time,
                                       byte type, int flags, int extraOffset, int versionCode,
                                       int versionNameOffset, int channelOffset, int moduleOffset, int formatOffset) {
        builder.startTable(11);
        builder.addLong(2, time, 0L);
        builder.addOffset(10, formatOffset, 0);
        builder.addOffset(9, moduleOffset, 0);
        builder.addOffset(8, channelOffset, 0);
        builder.addOffset(7, versionNameOffset, 0);
        builder.addInt(6, versionCode, 0);
        builder.addOffset(5, extraOffset, 0);
        builder.addInt(4, flags, 0);
        builder.addOffset(1, valueOffset, 0);
        builder.addOffset(0, nameOffset, 0);
        builder.addByte(3, type, 0);
        return builder.endTable();
    }
}
