package com.galmeto.kkcommon.net.socket.message;

import com.galmeto.kkcommon.struct.PkContributor;

/**
 * PK 中某一方新增的贡献者
 */
public class PkContributorMessage {
    public long battleId;
    public long userId;
    public PkContributor contributor;
}
