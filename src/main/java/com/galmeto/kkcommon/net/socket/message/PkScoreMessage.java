package com.galmeto.kkcommon.net.socket.message;

/**
 * PK 中某一方的得分
 */
public class PkScoreMessage {
    public long userId;
    public long score;
}
