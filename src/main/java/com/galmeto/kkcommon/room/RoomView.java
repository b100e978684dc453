package com.galmeto.kkcommon.room;

/**
 * for the new room ui
 */
public interface RoomView {
    void showLoading();

    void showError(int errorType, String msg);

    void showMessage(String msg);

    void hideLoading();
}
