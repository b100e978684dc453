/*
 * Process-wide static settings that other code reads and writes directly. setEnvironment switches
 * the environment id, derives the chat-room domain and the test and release flags from its inputs,
 * and then re-selects the server error codes, so these values agree with each other only after it
 * has run.
 */
package com.galmeto.kkcommon.config;

import com.galmeto.kkcommon.server.ServerErrorCodes;

public class AppSettings {
	
	public static String chatRoomDomain;
	public static boolean reservedFlag = false;
	public static boolean testEnvironment = true;
	public static boolean reservedOption = false;
	public static boolean releaseEnvironment = true;
	public static int appId = 10060;
	public static int environment = 1;
	public static int sdkType = 9;
	public static boolean connected = false;
	public static boolean reservedSwitch = true;
	public static int[] supportedTypes = {11, 16, 22};
	public static boolean httpDnsEnabled = false;//是否启动httpDns
	public static boolean sandbox = false;//沙箱环境
	public static boolean useGrayUrl = false;//是否使用灰度地址

	public static void setEnvironment(int env, Boolean isTest){
		environment = env;
        // Connected is cleared first, so a connection state from the previous environment never
        // carries over. An env other than 1 or 10 leaves chatRoomDomain at its previous value.
        connected = false;

        // environment 1 and 10 use different chat room domains
        if (environment == 1)
            chatRoomDomain = "sdk.meshow.chatroom";
        else if (environment == 10)
            chatRoomDomain = "sdk.game.chatroom";



        testEnvironment = isTest;
		// releaseEnvironment is always the negation of testEnvironment. A null isTest throws
		// NullPointerException when it is unboxed on the line above.
		releaseEnvironment = isTest ? false : true;

		ServerErrorCodes.selectErrorCodes();
	}
	
	public static void setConnected(Boolean connected2) {
		connected = connected2;
	}

}
