/*
 * Supplies the drawable resource id of the banner that GuideBannerImageView loads.
 */
package com.tortevio;

import com.meituan.robust.ChangeQuickRedirect;
import com.nox.R;

public class GuideBannerRes
    {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GuideBannerRes()
    	{
    	}

    public static int getBannerResId() {
        return R.drawable.nox_guide_banner;
    }
}
