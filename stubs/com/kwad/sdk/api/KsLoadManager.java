// Stand-in for the Kuaishou ad SDK's load manager: every content page comes back empty.
package com.kwad.sdk.api;

public class KsLoadManager {
    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage();
    }
}
