/*
 * Holds permission name strings as constants so code can refer to them without retyping the
 * literals.
 */
package com.cyvimex.dalewang;

public final class Manifest {

    public static final class permission {
        public static final String RECEIVE_MSG = "com.cyvimex.dalewang.permission.RECEIVE_MSG";
        public static final String WRITE_MEDIA_STORAGE = "android.permission.WRITE_MEDIA_STORAGE";
    }
}
