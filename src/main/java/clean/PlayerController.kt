package clean

/**
 * Follows an ad video's playback in MediaView and InterstitialFullVideoView.
 */
interface PlayerController {
    fun onPlayStart()
    fun onPause()
    fun onResume()
    fun onPlayEnd()
    fun onProgress25()
    fun onProgress50()
    fun onProgress75()
    fun onVideoClick()
    fun onVolumeMuted()
    fun onVolumeVoiced()
    fun onFirstQuartile()
    fun onMidpoint()
    fun onThirdQuartile()
    fun onPlayComplete()
    fun onPlayPause()
    fun onReplay()
    fun onAdClick()
}
