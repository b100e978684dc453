/*
 * Calls a room presenter implements so room fragments can show loading, errors, messages and load
 * state.
 */
package com.galmeto.kkcommon.room;

import com.galmeto.kkcommon.message.LoadState;

/**
 * for the new room ui
 */
public interface RoomView {
    void showLoading();

    void showError(int errorType, String msg);

    void showMessage(String msg);

    void hideLoading();

    void updateLoadState(LoadState state);
}
