/*
 * Same landscape fragment, but it reports type 67, whose low two bits are also 3 (67 & 3 = 3).
 */
package com.galmeto.meshow.room.UI.hori;

/**
 * 嘉宾房间（来源7）的横屏界面
 */
public abstract class HoriType7Base extends HoriDefaultBase {

    @Override
    public int getFragmentType() {
        return 67;
    }
}
