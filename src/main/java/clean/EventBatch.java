/*
 * Serializes a named list of tracking events into a FlatBuffers buffer. buildContent writes one
 * event table per event and collects their offsets into a vector. It then wraps that vector in a
 * root table and finishes the builder.
 */
package clean;

import com.google.flatbuffers.FlatBufferBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import tracking.event.model.TrackEvent;

import java.util.List;

public class EventBatch extends BasePayload {
    /**
     * Patch annotation startup switch
     */
    public static transient ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null, in which case buildContent writes nothing and leaves the builder unfinished.
     */
    private List<TrackEvent> events;
    private String batchName;

    public EventBatch(String batchName, List<TrackEvent> events) {
        this.events = events;
        this.batchName = batchName;
    }

    @Override
    public final String getName() {

            return batchName;

    }

    /**
     * 将 events 中的事件信息写入 FlatBuffer
     */
    @Override
    public void buildContent(FlatBufferBuilder builder) {

        // When a Robust hot patch is installed for this method, the patch runs instead and the
        // original body is skipped.
        if (PatchProxy.proxy(new Object[]{builder}, this, changeQuickRedirect, false, 5876, new Class[]{FlatBufferBuilder.class}, Void.TYPE).isSupported) {
            return;
        }

        if (events == null) {
            return;
        }
        int count = events.size();
        int[] eventOffsets = new int[count];
        for (int i = 0; i < count; i++) {
            TrackEvent event = events.get(i);
            int eventName = event.getEN();
            long eventTime = event.getET();
            // The cast keeps only the low 8 bits of NT, so a value of 300 becomes 44.
            byte eventType = (byte) event.getNT();

            int eventValue = builder.createString(event.getEV());
            // Every string argument is evaluated before createEventTable runs, which fits the
            // FlatBuffers rule that strings are built outside an open table. The int event name is
            // written as its decimal text.
            int eventOffset = EventTableBuilder
                    .createEventTable(builder,
                            builder.createString(String.valueOf(eventName)),
                            eventValue,
                            eventTime,
                            eventType,
                            0,
                            builder.createString(""),
                            event.getVC(),
                            builder.createString(event.getVN()),
                            builder.createString(event.getCI()),
                            builder.createString(event.getMN()),
                            builder.createString("4")
                    );
            eventOffsets[i] = eventOffset;

        }

        int offset = OffsetTable.createOffsetVector(builder, eventOffsets);

        int batchOffset = OffsetTable.createOffsetField(builder, offset);


        // An empty list still yields a finished buffer whose vector has zero entries.
        builder.finish(batchOffset);
    }

}
