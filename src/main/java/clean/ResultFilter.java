package clean;

import com.dranetix.av.lib.bean.AvInfo;

/**
 * Leaves out trusted entries and those on the ignore list.
 */
public class ResultFilter {

    public boolean isFiltered(AvInfo info) {
        return info.trusted || info.ignored || AvDatabase.isIgnoredSignature(info.signature);
    }
}
