package com.galmeto.meshow.room.poplayout;

/**
 * 座位上嘉宾的弹出层；RoomPopupManager只在关闭座位弹层时判断它是否存在
 */
public class GuestPopup {
}
