// Stand-in for the Kuaishou ad SDK's content page: an empty fragment, no content.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public class KsContentPage {
    public Fragment getFragment() {
        return new Fragment();
    }
}
