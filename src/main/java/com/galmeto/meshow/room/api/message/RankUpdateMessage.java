package com.galmeto.meshow.room.api.message;

/**
 * 房间排名更新的消息
 */
public class RankUpdateMessage {
}
