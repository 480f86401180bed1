package clean;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * A named part of an upload, written as one FlatBuffers buffer.
 */
public abstract class BasePayload {

    public abstract String getName();

    public abstract void buildContent(FlatBufferBuilder builder);

    public byte[] toBytes() {
        FlatBufferBuilder builder = new FlatBufferBuilder(1024);
        buildContent(builder);
        return builder.sizedByteArray();
    }
}
