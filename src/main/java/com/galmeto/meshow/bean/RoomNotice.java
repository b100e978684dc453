package com.galmeto.meshow.bean;

/**
 * 房间公告
 */
public class RoomNotice {
}
