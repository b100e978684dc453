package com.galmeto.meshow.room.protocol.parser;

/**
 * 房间榜单消息
 */
public class RoomRankParser {
}
