/*
 * Wraps a list of event records and an optional Bundle as a result group with a title, a type and
 * a flag byte. The flag is fixed in the constructor. getItems builds the group entries once and
 * caches them: records are bucketed by their getMN() value into one EventBatch each, and a
 * non-empty Bundle is added last as a BundleItem. isEnabled reads those cached entries and is true
 * only when an analytics flag is on and at least one entry has content.
 */
package clean;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import stats.event.model.EventRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupedItemsProvider implements ResultGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays 0 when there are neither records nor extras.
     */
    private byte flag = 0;
    /**
     * Null until the first getItems call, which fills it; it is never rebuilt, so later changes to
     * the record list or extras are not reflected.
     */
    private ArrayList<GroupEntry> groups;
    private final List<EventRecord> items;
    private Bundle extras;
    private String key;
    private int source;

    public GroupedItemsProvider(List<EventRecord> orphanItems, Bundle orphanExtras, String title, int itemSource) {
        boolean isValidItems;
        boolean isValidExtras;
        this.items = orphanItems;
        this.extras = orphanExtras;
        this.key = title;
        this.source = itemSource;
        isValidItems = orphanItems != null && !orphanItems.isEmpty();
        isValidExtras = extras != null && !extras.isEmpty();
        // 1 when records are present, otherwise 2 when only extras are present
        if (isValidItems || isValidExtras) {
            flag = (byte) (isValidItems ? 1 : 2);
        }
    }

    @Override
    public boolean isEnabled() {
        boolean hasContent = false;
        PatchProxyResult protection = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6050, new Class[0], Boolean.TYPE);
        if (protection.isSupported) return (boolean) protection.result;

        // The groups are built here even when the analytics check below returns false.
        List<GroupEntry> groupEntries = getItems();
        int size = groupEntries.size();
        if (!org.zenlatec.analytics.AnalyticsFlag.ENABLE_UPLOAD_EXTENDED_BASIC_PARAMETERS.isOn()) return false;
        for (int i = 0; i < size; i++) {
            GroupEntry groupEntry = groupEntries.get(i);
            // OR-accumulates the result, so one entry with a value is enough to return true.
            hasContent |= ValueChecker.hasValue(groupEntry.getContent());
        }
        return hasContent;
    }

    @Override
    public String getTitle() {
        return key;
    }

    @Override
    public int getType() {
        return source;
    }

    @Override
    public byte getFlags() {
        return flag;
    }

    @Override
    public List<GroupEntry> getItems() {
        PatchProxyResult protection = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6051, new Class[0], List.class);
        if (protection.isSupported) return (List<GroupEntry>) protection.result;

        // Lazily builds once; a group with no records and no extras caches an empty list rather
        // than null.
        if (groups == null) {
            final List<EventRecord> rubbishItems = items;
            groups = new ArrayList<GroupEntry>();

            if (rubbishItems != null && !rubbishItems.isEmpty()) {
                // HashMap gives no ordering, so the batch order in the result need not match
                // record order; records with a null tag share one bucket, since HashMap allows a
                // null key.
                Map<String, List<EventRecord>> map = new HashMap<String, List<EventRecord>>();
                for (EventRecord item : items) {
                    // Example: records tagged A, B, A produce two batches, A with two records and
                    // B with one.
                    String tag = item.getMN();
                    List<EventRecord> list = map.get(tag);
                    if (list == null) {
                        list = new ArrayList<EventRecord>();
                        map.put(tag, list);
                    }

                    list.add(item);
                }

                Set<Map.Entry<String, List<EventRecord>>> entrySet = map.entrySet();
                for (Map.Entry<String, List<EventRecord>> entry : entrySet) {
                    EventBatch batch = new EventBatch(entry.getKey(), entry.getValue());
                    groups.add(batch);
                }
            }

            // The Bundle entry is always appended after all record batches.
            if (extras != null && !extras.isEmpty()) {
                BundleItem bundleItem = new BundleItem(extras);
                groups.add(bundleItem);
            }
        }

        return groups;
    }

    @Override
    public void refresh() {

    }
}
