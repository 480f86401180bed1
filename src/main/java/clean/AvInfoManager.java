/*
 * Wraps the AvStore from ServiceLocator and converts between AvInfo and AvRecord in both
 * directions for removal and listing.
 */
package clean;

import com.dranetix.av.lib.bean.AvInfo;

import java.util.ArrayList;
import java.util.List;

public class AvInfoManager {

	private AvStore store;

	public AvInfoManager() {
		store = ServiceLocator.getInstance().getAvStore();
	}

	/**
	 * A null list is a no-op. Each item is converted to a record, and the records are passed to
	 * the store in one call.
	 */
	public void removeAll(List<AvInfo> items) {
		if (items == null) {
			return;
		}

		List<AvRecord> records = new ArrayList<AvRecord>();
		for (AvInfo item : items) {
			records.add(item.toRecord());
		}
		AvRecord[] array = records.toArray(new AvRecord[0]);
		store.removeAll(array);
	}

	public void remove(AvInfo item) {
		if (item == null) {
			return;
		}

		AvRecord record = item.toRecord();
		store.remove(record);
	}

	/**
	 * Sets the ignored flag on the caller's object before removing its record.
	 */
	public void ignore(AvInfo item) {
		item.ignored = true;
		remove(item);
	}

	/**
	 * Never returns null; gives an empty list when the store has no records or returns null.
	 */
	public List<AvInfo> getAll() {
		List<AvInfo> result = new ArrayList<AvInfo>();
		List<AvRecord> list = store.getAll();
		if (list != null && list.size() > 0) {
			for (AvRecord item : list) {
				AvInfo info = AvInfo.fromRecord(item);
				result.add(info);
			}
		}
		return result;
	}

	public void removeByKey(AvInfo info) {
		store.removeByKey(info.getKey());
	}

}
