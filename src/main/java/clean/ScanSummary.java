/*
 * Reads a FlatBuffers table that holds two int fields, count and total. bindRoot sets
 * little-endian order, then follows the root offset stored at the buffer's current position to the
 * table. Each accessor returns 0 when its field is absent from the table.
 */
package clean;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ScanSummary extends Table {

	public static ScanSummary getRootAsScanSummary(ByteBuffer bb) {
		return bindRoot(bb, new ScanSummary());
	}

	public static ScanSummary bindRoot(ByteBuffer bb, ScanSummary obj) {
		bb.order( ByteOrder.LITTLE_ENDIAN);
		return obj.bind(bb.getInt(bb.position()) + bb.position(), bb);
	}

	public ScanSummary bind(int position, ByteBuffer bb) {
		this.bb_pos = position;
		this.bb = bb;
		return this;
	}

	public int getCount() {
		int o = __offset(4);
		// A vtable offset of 0 means the field was not written, so the default 0 is returned.
		return o != 0 ? bb.getInt(o + bb_pos) : 0;
	}
	public int getTotal() {
		int o = __offset(6);
		return o != 0 ? bb.getInt(o + bb_pos) : 0;
	}

}
