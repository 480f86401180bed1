/*
 * Turns a placement's source string into an AdPlacement. The string splits into groups at commas,
 * each group into units at ##, each unit into items at || and each item into name:pid. For
 * example, fb:1||adm:2##mop:3,fb:4 gives two groups, and the first has two units. Privacy and
 * consent checks, an unknown name or the filter store can drop an item, and each surviving item
 * becomes an AdItem.
 */
package clean;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AdPlacementParser {

    /**
     * Returns null when context is null or placementID is empty. Returns a placement with no
     * groups when the source string is empty or holds only commas.
     */
    public static AdPlacement parsePlacements(Context context, String placementID, String slotIDAndSourceValue, long cacheDuration, String slotID) {
        if(context==null || TextUtils.isEmpty(placementID)){
            return null;
        }
        AdPlacement placement = new AdPlacement(slotID);
        placement.setPlacementId(placementID);
        placement.setExpireTime(cacheDuration);
        placement.setSourceTag("0");
        if(TextUtils.isEmpty(slotIDAndSourceValue)) return placement;
        //对slotAndSourceValue 进行解析
        boolean isRestricted = PrivacyFilter.getInstance(context).isRestricted();
        boolean isCheckConsent = ConsentChecker.isConsentRequired();

        String[] groupArray = slotIDAndSourceValue.split(",");//切分广告分组
        if(groupArray.length == 0) {
            return placement;
        }
        // Shared across all groups and units, so items without a stored priority get limits of
        // 100, 99, 98 and so on in string order.
        int priority = 0;
        int groupIndex = 0;
        for(String group : groupArray) {
            if(TextUtils.isEmpty(group)) continue;
            // Empty groups are skipped without a number, but a group whose items are all dropped
            // still uses one up. The next group's AdGroups then carry a number one higher than
            // their list position.
            groupIndex += 1;//组索引 （从1开始）
            String[] units = group.split("##");//拿到单元
            List<AdGroup> adGroups = new ArrayList<>();
            int groupItemIndex = 1;//每个组的item index
            for (String unit : units) {
                String[] unitItems = unit.split("\\|\\|");//获取当前单元的广告信息
                List<AdItem> validItems = new ArrayList<>();//用于存储处理到的有效配置数据
                for(String ad : unitItems) {
                    String[] values = ad.split(":");
                    //进行隐私协议处理
                    if(values.length != 2) continue;
                    if(TextUtils.isEmpty(values[0]) || TextUtils.isEmpty(values[1])) continue;
                    String adPid = values[1];
                    if(isRestricted && PrivacyFilter.getInstance(context).isAllowed(adPid)==false){
                        continue;
                    }
                    if(isCheckConsent && !ConsentChecker.isAllowed(context,adPid)) {
                        continue;
                    }

                    //获取类名 【根据映射关系】
                    String adName = values[0];
                    String className = AdNameParser.getClassName(adName);
                    if(TextUtils.isEmpty(className)) continue;//找不到这个className

                    //找到可用的类名 已经拿到广告pid
                    AdItem adItem = new AdItem();
                    adItem.setLifetime(cacheDuration);
                    adItem.setClassName(className);
                    adItem.setExtraId(slotID);
                    int storedPriority = AdPriorityManager.getInstance(context).getPriority(slotID,adPid);
                    if(storedPriority>0) {
                        adItem.setMaxRequests(storedPriority);
                    } else {
                        adItem.setMaxRequests(100-priority);
                        priority += 1;
                    }
                    adItem.setAdName(adName);
                    adItem.setAdKey(AdNameParser.getAdKey(adName));
                    String sourceName = "{\"ad_pid\": \"" + values[1] + "\"}";//客户端拼接广告信息字符串
                    adItem.setSourceName(sourceName);// {"ad_pid": "fb_pid"}
                    adItem.parseConfig(className, sourceName);
                    // Runs after parseConfig, so the filter sees the item's pid and type.
                    if(AdFilterStore.getInstance().isFiltered(adItem)) continue;
                    validItems.add(adItem);
                }
                AdGroup adGroup = null;

                //完活后，需要对validItems写入AdGroups
                if (!validItems.isEmpty()){
                    // A unit with no surviving items creates no AdGroup and does not advance
                    // groupItemIndex, so positions stay consecutive from 1.
                    adGroup = new AdGroup(groupIndex, groupItemIndex);
                    adGroup.setAds(validItems);
                    groupItemIndex += 1;
                }
                if(adGroup!=null) adGroups.add(adGroup);//加入了有效的有效配置列表
            }
            if(adGroups.isEmpty() == false){
                // Always appends here: groupIndex grows on every pass, while the placement holds
                // at most groupIndex-1 lists.
                placement.addGroup(adGroups,groupIndex);
            }
        }
        return placement;
    }

}
