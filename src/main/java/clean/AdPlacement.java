/*
 * Collects the parsed ad groups of one placement together with its ids and cache timing. The
 * groups are a list of lists: each outer entry holds the units of one comma-separated group from
 * the parser. isValid compares the clock with expireTime plus cacheDuration to decide whether the
 * placement may still be used.
 */
package clean;

import java.util.ArrayList;
import java.util.List;

public class AdPlacement {

    private List<List<AdGroup>> adGroups;
    private long cacheDuration;
    private String sourceTag;
    private String placementId;
    private long expireTime;
    private String slotId;
    private boolean fromCache;
    public LoadConfig config;

    public AdPlacement(String slotId) {
        this.slotId = slotId;
    }

    /**
     * groupIndex is 1-based. If it exceeds the stored count, the list is appended; otherwise it is
     * merged into the list at groupIndex-1, and only if that list is non-empty. With two lists
     * stored, 3 appends and 2 merges.
     */
    public void addGroup(List<AdGroup> list, int groupIndex) {
        // A null list is ignored. Once lists are stored, groupIndex must be at least 1, since it
        // indexes groupIndex-1.
        if(list==null){
            return;
        }

        if(adGroups==null){
            adGroups=new ArrayList<>();
        }

        if(adGroups.isEmpty() || adGroups.size()<groupIndex) {
            adGroups.add(list);
        } else {
            List<AdGroup> group = adGroups.get(groupIndex - 1);
            if (group != null && !group.isEmpty()) {
                // Appends into the list stored earlier, which is the caller's own list from that
                // earlier call.
                group.addAll(list);
            }
        }
    }

    public void addAdGroups(List<List<AdGroup>> list){
        if(list == null){
            return;
        }

        if(adGroups==null){
            adGroups=new ArrayList<>();
        }

        adGroups.addAll(list);
    }

    public List<List<AdGroup>> getAdGroups(){
        return adGroups;
    }

    public String getPlacementId(){
        return placementId;
    }

    public void setPlacementId(String placementId){
        this.placementId=placementId;
    }




    public long getCacheDuration(){
        return cacheDuration;
    }

    public void setCacheDuration(long cacheDuration){
        // Zero or a negative value is replaced by the provider's default duration.
        if(cacheDuration<=0){
            this.cacheDuration = ConfigProvider.getInstance(AppConfig.getInstance()).getDefaultDuration();
        } else {
            this.cacheDuration=cacheDuration;
        }
    }

    public void setSourceTag(String sourceTag){
        this.sourceTag=sourceTag;
    }

    public String getSourceTag(){
        return sourceTag;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getSlotId(){
        return slotId;
    }

    public void setFromCache(boolean cache) {
        fromCache = cache;
    }

    /**
     * Valid until expireTime + cacheDuration: with expireTime 1000 and cacheDuration 500, it stays
     * valid while the clock reads below 1500. With a non-negative cacheDuration, the second test
     * covers the first.
     */
    public boolean isValid() {
        long current = System.currentTimeMillis();
        return current < expireTime || current < expireTime + cacheDuration;
    }



    @Override
    public String toString() {
        return super.toString();
    }
}
