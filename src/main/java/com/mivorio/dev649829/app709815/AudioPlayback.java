package com.mivorio.dev649829.app709815;

/**
 * Audio playback, as reported by the audio service's broadcasts.
 */
public final class AudioPlayback {

    public enum PlaybackState {
        Paused
    }

    private AudioPlayback() {
    }
}
