package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

/**
 * PK 一方的主播
 */
public class PkPlayer {
    public long userId;
    public String nickname;
    public int giftId;
    public long score;
    public ArrayList<PkContributor> contributors;
}
