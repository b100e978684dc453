package com.galmeto.meshow.room;

import com.galmeto.kkcommon.net.socket.GiftInfo;

/**
 * 等待显示的礼物队列中的项
 */
public class GiftQueue {

    public static class Entry {
    }

    /**
     * 自己送出的礼物
     */
    public static class Item extends Entry {

        public final GiftInfo gift;

        private Item(GiftInfo gift) {
            this.gift = gift;
        }

        public static Item from(GiftInfo gift) {
            return new Item(gift);
        }
    }
}
