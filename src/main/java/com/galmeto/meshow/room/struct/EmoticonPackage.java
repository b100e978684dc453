/*
 * Orders emoticon packages for sorting, with higher installState first. Among packages that both
 * have state 1 it prefers one whose emo.cfg exists under AppConfig.emoCacheDir plus its version,
 * then the larger fileSize; among state-0 packages the newer cfgTime wins. compareTo casts its
 * argument, so any other type throws ClassCastException.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.AppConfig;

import java.io.File;

public class EmoticonPackage implements Comparable {

    private int version;
    private long cfgTime;
    private long fileSize;
    private int installState;

    @Override
    public int compareTo(Object another) {
        return compareEmoticonFiles((EmoticonPackage)another);
    }

    public int getVersion() {
        return version;
    }

    public int compareEmoticonFiles(EmoticonPackage another){
        // Stays -1 when another's state is lower, e.g. this 1 versus another 0, so this package
        // sorts first.
        int ret = -1;

        String anotherPath = AppConfig.emoCacheDir+ another.getVersion() + "/emo.cfg";
        String myPath = AppConfig.emoCacheDir+ version + "/emo.cfg";
        if (another.installState <= installState
                || another.installState == installState) {
            if (another.installState == installState && installState == 1) {
                if (new File(anotherPath).exists() && new File(myPath).exists()){
                    // Both files exist, so the larger fileSize sorts first: 500 versus 300 gives
                    // -1 for the 500 one.
                    if (another.fileSize == fileSize)
                        ret = 0;
                    else if (another.fileSize < fileSize)
                        ret = -1;
                    else
                        ret = 1;
                } else if (!new File(anotherPath).exists()) {
                    // Only another's file is missing here; this package wins if its own file
                    // exists, otherwise cfgTime decides.
                    if (new File(myPath).exists()) {
                        ret = -1;
                    } else if (another.cfgTime == cfgTime) {
                        ret = 0;
                    } else if (another.cfgTime < cfgTime) {
                        ret = -1;
                    } else {
                        ret = 1;
                    }
                } else {
                    // Only this package's file is missing, so another sorts first.
                    ret = 1;
                }
            } else if (another.installState == installState
                    && installState == 0) {
                // State-0 pairs compare by cfgTime alone, newer first.
                if (another.cfgTime == cfgTime) {
                    ret = 0;
                } else if (another.cfgTime < cfgTime) {
                    ret = -1;
                } else {
                    ret = 1;
                }
            } else if (another.installState == installState) {
                // Equal states other than 0 or 1 tie.
                ret = 0;
            }
        } else {
            // Another has the higher installState, so it sorts ahead.
            ret = 1;
        }

        return ret;
    }
}
