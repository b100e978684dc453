/*
 * Reads player options from the app's default shared preferences, looking up each preference key
 * from string resources on every call. Construct it once with any Context; each getter then
 * returns its stored value, or false, an empty string or 0 when nothing is stored. Nothing here
 * writes preferences.
 */
package com.galmeto.kkcommon.ijkplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galmeto.kkcommon.R;

public class PlayerSettings {

    private SharedPreferences mSharedPreferences = null;

    private Context mAppContext;

    public PlayerSettings(Context context) {
        // The application context is kept so that later key lookups don't depend on the lifetime
        // of the context passed in.
        mAppContext = context.getApplicationContext();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mAppContext);
    }

    public boolean isBackgroundPlayEnabled() {
        // A value is found only if it was saved under exactly this resource string; any other key
        // reads as false.
        String key = mAppContext.getString(R.string.pref_key_enable_background_play);
        return mSharedPreferences.getBoolean(key, false);
    }

    public int getPlayerType() {
        String key = mAppContext.getString(R.string.pref_key_player);
        // The player type is stored as text, not as an int.
        String value = mSharedPreferences.getString(key, "");
        int type = 0;
        try {
            // "2" yields 2, while the empty default or a non-numeric value such as "abc" throws
            // NumberFormatException, which is caught so that type stays 0.
            type = Integer.valueOf(value).intValue();
        } catch (NumberFormatException e) {
        }

        return type;
    }

    public boolean isMediaCodecEnabled() {
        String key = mAppContext.getString(R.string.pref_key_using_media_codec);
        return mSharedPreferences.getBoolean(key, false);
    }

    public boolean isMediaCodecAutoRotate() {
        String key = mAppContext.getString(R.string.pref_key_using_media_codec_auto_rotate);
        return mSharedPreferences.getBoolean(key, false);
    }

    public boolean isOpenSLESEnabled() {
        String key = mAppContext.getString(R.string.pref_key_using_opensl_es);
        return mSharedPreferences.getBoolean(key, false);
    }

    public String getPixelFormat() {
        String key = mAppContext.getString(R.string.pref_key_pixel_format);
        // An empty string means no pixel format has been saved.
        return mSharedPreferences.getString(key, "");
    }

    public boolean isNoViewEnabled() {
        String key = mAppContext.getString(R.string.pref_key_enable_no_view);
        return mSharedPreferences.getBoolean(key, false);
    }

    public boolean isSurfaceViewEnabled() {
        String key = mAppContext.getString(R.string.pref_key_enable_surface_view);
        return mSharedPreferences.getBoolean(key, false);
    }

    public boolean isTextureViewEnabled() {
        String key = mAppContext.getString(R.string.pref_key_enable_texture_view);
        return mSharedPreferences.getBoolean(key, false);
    }

    public boolean isDetachedSurfaceTextureEnabled() {
        String key = mAppContext.getString(R.string.pref_key_enable_detached_surface_texture);
        return mSharedPreferences.getBoolean(key, false);
    }


}
