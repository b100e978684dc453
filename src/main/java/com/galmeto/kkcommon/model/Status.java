/*
 * Serializable holder of a code, text fields and range ints; the STATE_ values are mutable
 * statics, not final constants.
 */
package com.galmeto.kkcommon.model;

import java.io.Serializable;

public class Status implements Serializable {

    public int code;
    public String message;
    public String detail;

    public int flags;
    public int start;
    public int end;

    public static int STATE_IDLE = 0;
    public static int STATE_LOADING = 1;
    public static int STATE_DONE = 2;
}
