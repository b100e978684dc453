package com.yuntongxun.ecsdk.core.media.audio;

/**
 * 通话音频会话
 */
public class AudioSession {
}
