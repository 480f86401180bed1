/*
 * Builds FlatBuffers data holding one offset-typed field, and packs an int array of offsets into a
 * vector. Each method first asks the Robust PatchProxy for a replacement; when isSupported is set,
 * it returns the proxy's result instead of touching the builder.
 */
package clean;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class OffsetTable extends Table {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int createOffsetField(FlatBufferBuilder builder, int offsetFieldOffset) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{builder, new Integer(offsetFieldOffset)}, (Object) null, changeQuickRedirect, true, 6087, new Class[]{FlatBufferBuilder.class, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }

        // Reserves one field slot; addOffsetField must run before endOffsetTable closes the table.
        builder.startTable(1);
        addOffsetField(builder, offsetFieldOffset);
        return endOffsetTable(builder);
    }

    public static void addOffsetField(FlatBufferBuilder builder, int offsetFieldOffset) {
        if (PatchProxy.proxy(new Object[]{builder, new Integer(offsetFieldOffset)}, (Object) null, changeQuickRedirect, true, 6088, new Class[]{FlatBufferBuilder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Slot 0 with default 0: the builder omits a field equal to its default unless
        // forceDefaults is set, so an offset of 0 leaves the field absent.
        builder.addOffset(0, offsetFieldOffset, 0);
    }

    public static int createOffsetVector(FlatBufferBuilder builder, int[] offsetField) {
        PatchProxyResult offsetVector = PatchProxy.proxy(new Object[]{builder, offsetField}, (Object) null, changeQuickRedirect, true, 6089, new Class[]{FlatBufferBuilder.class, int[].class}, Integer.TYPE);
        if (offsetVector.isSupported) {
            return ((Integer) offsetVector.result).intValue();
        }

        // Each element is a 4-byte offset, aligned to 4.
        builder.startVector(4, offsetField.length, 4);

        // The builder writes back to front, so adding in reverse keeps array order; an empty array
        // yields an empty vector.
        for (int i = offsetField.length - 1; i >= 0; --i) {
            builder.addOffset(offsetField[i]);
        }

        return builder.endVector();
    }

    public static int endOffsetTable(FlatBufferBuilder builder) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{builder}, (Object) null, changeQuickRedirect, true, 6090, new Class[]{FlatBufferBuilder.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }

        // Writes the vtable and returns the finished table's offset.
        return builder.endTable();
    }
}
