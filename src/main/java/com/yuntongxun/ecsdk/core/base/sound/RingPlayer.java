/*
 * Holds the system default ringtone for incoming calls, resolved once by init.
 */
package com.yuntongxun.ecsdk.core.base.sound;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * 来电铃声
 */
public class RingPlayer {

    private final Context context;
    private Ringtone ringtone;

    public RingPlayer(Context context) {
        this.context = context;
    }

    /**
     * 加载系统默认铃声
     */
    public void init() {
        // getRingtone can return null, in which case a later init tries again.
        if (ringtone == null) {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            ringtone = RingtoneManager.getRingtone(context, uri);
        }
    }
}
