/*
 * Global mutable switch, off until code sets it true.
 */
package com.galmeto.kkcommon.config;

public class KKConfig {
    /** 是否允许聊天框里的调试指令 */
    public static boolean allowDebugCommand = false;
}
