package clean;

import android.content.Context;

import com.dranetix.av.lib.bean.AvInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud rules kept from earlier answers for the given entries; none are kept yet.
 */
public class RuleLoader {

    public static List<CloudRule> load(Context context, List<AvInfo> list) {
        return new ArrayList<CloudRule>();
    }
}
