// Stand-in for the Cocos2d-x engine's Cocos2dxHelper (org.cocos2dx.lib), which no registry serves. The engine and
// its sound are not part of this build: it keeps the context and the sound switch, and plays nothing.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {
    private static Context sContext;
    private static boolean sMusicEnabled;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void hasSound(boolean musicEnabled) {
        sMusicEnabled = musicEnabled;
    }

    public static void end() {
    }
}
