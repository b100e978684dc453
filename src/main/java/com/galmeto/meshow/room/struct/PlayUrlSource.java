/*
 * Holds only the nested enum Type2 with its three constants.
 */
package com.galmeto.meshow.room.struct;

public class PlayUrlSource extends BaseStruct {
    public enum Type2 {
        CDN_NEED_GET,
        CDN_HAVE,
        API
    }
}
