/*
 * One-method callback that lets the video fragment ask its host to close it.
 */
package ui.fullscreen

/**
 * Told by [FullScreenVideoFragment] when it may go.
 */
interface PlaybackCallback {
    fun dismiss()
}
