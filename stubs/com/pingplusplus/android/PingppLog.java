// Stand-in for the Ping++ payment SDK (com.pingplusplus.android.PingppLog), which no registry serves: its debug
// log switch.
package com.pingplusplus.android;

public class PingppLog {
    public static boolean DEBUG = false;
}
