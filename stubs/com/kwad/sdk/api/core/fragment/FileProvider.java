// Stand-in for the Kwai ad SDK's repackaged androidx FileProvider (authority <package>.adFileProvider).
package com.kwad.sdk.api.core.fragment;

public class FileProvider extends androidx.core.content.FileProvider {
}
