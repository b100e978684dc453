/*
 * Carries an UpYun error code and message plus optional request details in public mutable fields,
 * which are filled in after construction.
 */
package com.galmeto.upyun;

public class UpYunException extends Exception {

    public int code;
    public String message;
    public String url;
    public long time;
    public String signString;
    public boolean isSigned;

    /**
     * The message field is separate from Exception's own message, which stays null, so getMessage
     * returns null.
     */
    public UpYunException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        // Null string fields are left out; time and isSigned always print, as 0 and false when
        // unset.
        return "UpYunException [code=" + code
                + ", "
                + (message != null ? "message=" + message + ", " : "")
                + (url != null ? "url=" + url + ", " : "")
                + "time=" + time + ", "
                + (signString != null ? "signString=" + signString + ", " : "")
                + "isSigned=" + isSigned + "]";
    }
}
