/*
 * Groups the parsed ad items of one unit with its group number and its position within that group.
 */
package clean;

import java.util.ArrayList;
import java.util.List;

public class AdGroup {
    private int groupIndex;
    private int itemIndex;
    private List<AdItem> ads;

    public AdGroup(int groupIndex, int itemIndex){
        this.groupIndex = groupIndex;
        this.itemIndex = itemIndex;
    }

    /**
     * Keeps the caller's list itself, not a copy; a null argument leaves ads null.
     */
    public void setAds(List<AdItem> list){
        if(ads==null){
            ads=new ArrayList<>();
        }
        ads=list;
    }

    public List<AdItem> getAds(){
        return ads;
    }

}
