package com.galmeto.kkcommon.net.socket;

import java.util.ArrayList;

/**
 * 房间里收到的一次送礼
 */
public class GiftInfo {
    public long senderId;
    public int giftId;
    public int hitTimes;
    /** 幸运礼物中奖倍数 */
    public ArrayList<Integer> winList;

    public long getSenderId() {
        return senderId;
    }

    public ArrayList<Integer> getWinList() {
        return winList;
    }
}
