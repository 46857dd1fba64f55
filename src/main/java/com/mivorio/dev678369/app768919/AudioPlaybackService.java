/*
 * Only holds the PlaybackState enum, whose one value is Paused.
 */
package com.mivorio.dev678369.app768919;

public final class AudioPlaybackService {
    private AudioPlaybackService() {
    }

    public enum PlaybackState {
        Paused
    }
}
