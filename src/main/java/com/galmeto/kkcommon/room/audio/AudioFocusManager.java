/*
 * Holds one shared audio-focus request. getInstance lazily creates the single instance.
 * requestFocus asks the stored AudioManager for lasting focus on the music stream through the
 * stored listener and records a grant in hasFocus. abandonFocus releases the focus and drops both
 * references.
 */
package com.galmeto.kkcommon.room.audio;

import android.media.AudioManager;

import com.galmeto.kkcommon.util.Logger;

public class AudioFocusManager {

    private static AudioFocusManager instance;

    private AudioManager audioManager;

    private boolean hasFocus = false;

    private AudioManager.OnAudioFocusChangeListener focusListener;

    public static AudioFocusManager getInstance() {
        if (instance == null) {
            instance = new AudioFocusManager();
        }
        return instance;
    }

    /**
     * Does nothing unless both the manager and the listener are set; both are cleared afterwards,
     * so a second call is a no-op.
     */
    public void abandonFocus() {
        if (audioManager==null||focusListener==null) return;
        audioManager.abandonAudioFocus(focusListener);
        focusListener = null;
        audioManager = null;

    }

    @SuppressWarnings("deprecation")
    public void requestFocus() {
        if (audioManager==null) return;
        int result = audioManager.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        Logger.debug(TAG,"onAudioFocusChange listener=="+result);

        // Only a granted request changes hasFocus; any other result leaves it as it was.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            hasFocus = true;
        }
    }
    private static final String TAG = AudioFocusManager.class.getSimpleName();
}
