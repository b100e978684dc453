package com.galmeto.meshow.model;

/**
 * 房间内播放者的信息
 */
public class PlayerDetail {
}
