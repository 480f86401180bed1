// Stand-in for the Kwai ad SDK's download parameters of an ad (never made: the SDK stand-in serves no ad).
package com.kwad.sdk.core.download;

public class DownloadParams {
}
