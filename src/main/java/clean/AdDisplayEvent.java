/*
 * Statistics event for the stages of showing an ad. fillAdParams copies the request's session,
 * position, timing, placement, source, priority, type and cache flag into the inherited params
 * bundle, and adds device ids when they are present. For the two event ids 84029557 and 84029813
 * it also copies the request's own content fields. When report() later runs prepareExtras for
 * those same two ids, resolved data from adSource is written under the same keys and replaces the
 * request's values. It does so only if the request's source tag is enabled in ResolveConfig.
 * fillAdParams must therefore run before report.
 */
package clean;

import android.text.TextUtils;

/**
 * Events for ad display lifetime
 */
public class AdDisplayEvent extends StatEvent {

    /**
     * Kept from the last fillAdParams call that passed a non-null source; prepareExtras needs it,
     * or it adds nothing.
     */
    private AdSource adSource;
    /**
     * Remains null if fillAdParams was never called with a request, which makes isEligibleSource
     * return false.
     */
    private AdRequestParams adRequest;

    public AdDisplayEvent(int eventId) {
        super(eventId);
    }

    public AdDisplayEvent fillAdParams(AdSource adSource, AdRequestParams adRequest, long take, boolean isCache) {

        // With no request, no parameters are added and neither field is set, so the event reports
        // only what the base constructor put in.
        if (adRequest == null) {
            return this;
        }

        if(adSource != null) {
            this.adSource = adSource;
        }

        this.adRequest = adRequest;

        params.putString("sesson_id_s", adRequest.sessionId);
        params.putString("adpos_id_s", adRequest.adPositionId);
        params.putLong("take_l", take);
        params.putString("placement_id_s", adRequest.placementId);
        params.putString("source_id_s",adRequest.sourceId);
        // Priority and the type's value are sent as strings through concatenation.
        params.putString("priority_s",adRequest.priority + "");
        params.putString("ad_type_s", adRequest.adType.value + "");
        params.putString("from_cache_s",isCache?"1":"0");

        // The type flag is recorded only for native ads.
        if(adRequest.adType == AdSourceType.TYPE_NATIVE) {
            params.putString("ad_type_flag_s", adRequest.adTypeFlag + "");
        }

        String did = DeviceIds.getDid();
        if(!TextUtils.isEmpty(did)) {
            params.putString("did_s", did);
        }
        String oaid = DeviceIds.getOaid();
        if(!TextUtils.isEmpty(oaid)) {
            params.putString("oaid_s", oaid);
        }
        // only these two events carry the ad's content data
        if (eventId == 84029557 || eventId == 84029813) {
            // These request-level values may be replaced in prepareExtras by resolved values under
            // the same keys.
            if (!TextUtils.isEmpty(adRequest.adContent)) {
                params.putString("ad_content_s", adRequest.adContent);
            }
            if (!TextUtils.isEmpty(adRequest.adDescription)) {
                params.putString("ad_description_s", adRequest.adDescription);
            }
            if (!TextUtils.isEmpty(adRequest.adMediaUrl)) {
                params.putString("ad_media_url_s", adRequest.adMediaUrl);
            }
        }

        return this;
    }


    /**
     * 添加额外的参数
     */
    @Override
    protected void prepareExtras() {
        // Without a source there is no resolved data, so request-level content stays as filled.
        if (adSource == null ) {
            return;
        }
        if (eventId == 84029557 || eventId == 84029813) {
            // Resolved data is attached only for sources whose tag is switched on in
            // ResolveConfig.
            if (!isEligibleSource()) {
                return;
            }
            ResolvedAdData resolveAdData = adSource.getResolveAdData();
            if(resolveAdData == null){
                return;
            }
            if (!TextUtils.isEmpty(resolveAdData.content)) {
                params.putString("ad_content_s", resolveAdData.content);
            }
            if (!TextUtils.isEmpty(resolveAdData.description)) {
                params.putString("ad_description_s", resolveAdData.description);
            }
            if (!TextUtils.isEmpty(resolveAdData.mediaUrl)) {
                params.putString("ad_media_url_s", resolveAdData.mediaUrl);
            }
            if (!TextUtils.isEmpty(resolveAdData.ctaText)) {
                params.putString("ad_cta_text_s", resolveAdData.ctaText);
            }
            if (!TextUtils.isEmpty(resolveAdData.bannerSize)) {
                params.putString("ad_banner_w_h_s", resolveAdData.bannerSize);
            }
            if (!TextUtils.isEmpty(resolveAdData.iconSize)) {
                params.putString("ad_icon_w_h_s", resolveAdData.iconSize);
            }
            // Numbers arrive as strings; a value that does not parse is left out. For example
            // "4.5" becomes 4.5, while "n/a" leaves no ad_score_d key.
            if (!TextUtils.isEmpty(resolveAdData.score)) {
                try {
                    params.putDouble("ad_score_d", Double.parseDouble(resolveAdData.score));
                }catch (NumberFormatException ignored){}

            }
            // Parsed as an int, so "1200" gives 1200 but "1.2k" or a value beyond int range fails;
            // any exception prints a stack trace and omits the key.
            if (!TextUtils.isEmpty(resolveAdData.commentNum)) {
                try {
                    params.putInt("ad_comment_num_l", Integer.parseInt(resolveAdData.commentNum));
                }catch (Exception exception){
                    exception.printStackTrace();
                }

            }
            // Same int parsing as the comment count; a non-integer size such as "12.5" is skipped
            // silently.
            if (!TextUtils.isEmpty(resolveAdData.appSize)) {
                try {
                    params.putInt("ad_app_size_l", Integer.parseInt(resolveAdData.appSize));
                }catch (NumberFormatException ignored){}

            }
            if (!TextUtils.isEmpty(resolveAdData.appName)) {
                params.putString("ad_app_name_s", resolveAdData.appName);
            }
            if (!TextUtils.isEmpty(resolveAdData.downloadUrl)) {
                params.putString("ad_download_url_s", resolveAdData.downloadUrl);
            }
            if (!TextUtils.isEmpty(resolveAdData.source)) {
                params.putString("ad_source_s", resolveAdData.source);
            }
            if (!TextUtils.isEmpty(resolveAdData.videoCoverUrl)) {
                params.putString("ad_video_cover_url_s", resolveAdData.videoCoverUrl);
            }
            if (!TextUtils.isEmpty(resolveAdData.packageName)) {
                params.putString("ad_pkg_name_s", resolveAdData.packageName);
            }
            if (!TextUtils.isEmpty(resolveAdData.videoSize)) {
                // A video size that does not parse as an int is left out after printing the stack
                // trace.
                try {
                    params.putInt("ad_video_size_l", Integer.parseInt(resolveAdData.videoSize));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(resolveAdData.videoResolution)) {
                params.putString("ad_video_resolution_s", resolveAdData.videoResolution);
            }
            // Duration is parsed as a double, so fractional seconds such as "15.5" are kept.
            if (!TextUtils.isEmpty(resolveAdData.videoDuration)) {
                try {
                    params.putDouble("ad_video_duration_d", Double.parseDouble(resolveAdData.videoDuration));
                }catch (NumberFormatException ignored){}

            }
            if (!TextUtils.isEmpty(resolveAdData.videoUrl)) {
                params.putString("ad_video_url_s", resolveAdData.videoUrl);
            }
            if (!TextUtils.isEmpty(resolveAdData.deepLinkUrl)) {
                params.putString("ad_deep_link_url_s", resolveAdData.deepLinkUrl);
            }
            if (!TextUtils.isEmpty(resolveAdData.phoneNumber)) {
                params.putString("ad_phone_num_s", resolveAdData.phoneNumber);
            }
            if (!TextUtils.isEmpty(resolveAdData.videoCoverSize)) {
                params.putString("ad_video_cover_w_h_s", resolveAdData.videoCoverSize);
            }
            if (!TextUtils.isEmpty(resolveAdData.price)) {
                try {
                    params.putDouble("ad_price_d", Double.parseDouble(resolveAdData.price));
                }catch (NumberFormatException ignored){}

            }
        }
    }

    /**
     * True only for a request tagged "tx" while tx is enabled, or tagged "pl" while pl is enabled;
     * any other tag, or no request, gives false.
     */
    private boolean isEligibleSource() {
        if (adRequest == null) {
            return false;
        }
        if(ResolveConfig.getInstance(AppConfig.getContext()).isTxEnabled() && "tx".equals(adRequest.sourceTag)) {
            return true;
        }

        if(ResolveConfig.getInstance(AppConfig.getContext()).isPlEnabled() && "pl".equals(adRequest.sourceTag)) {
            return true;
        }
        return false;
    }
}
