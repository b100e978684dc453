/*
 * Implemented by UserInController, which reports idle when its notice queue is empty.
 */
package com.galmeto.meshow.room.widget;

/**
 * 进场提示的排队管理，UserInLayout据此决定是否自动隐藏
 */
public interface UserInManager {
    boolean isIdle();
}
