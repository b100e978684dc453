package com.galmeto.meshow.room.chat;

/**
 * Callback receiving a selected emoji word together with its numeric type.
 */
public interface EmoSelectListener {
    void onSelect(String word, int type);
}
