/*
 * Extends UserBaseInfo with the album fields of a chat-room user and with room settings. Room id,
 * actor id and target id all come from the inherited userId, and the name comes from userName.
 * Copying runs clone and copyUser through copyAlbum, which casts what UserBaseInfo.copyUser
 * returns.
 */
package com.galmeto.kkcommon.struct;

import com.galmeto.kkcommon.room.gift.Gift;

import java.util.ArrayList;

/**
 * 聊天室用户相册信息
 */
public class RoomAlbumInfo extends UserBaseInfo implements Cloneable {
    /**
     * Identifier of the album, separate from the inherited userId that serves as room id.
     */
    public long albumId;
    public String albumUrl;//展示存储路径
    public String albumName;//相册名字
    public String albumCover;//相册封面地址
    public String albumTag;//房间相册标签
    public String albumDesc;//相册描述
    /**
     * The album's photos are held as Gift objects.
     */
    public ArrayList<Gift> albumPhotos;//相册照片

    /**
     * Delegates to copyAlbum, so clone and copyUser yield the same kind of copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyAlbum();
    }

    @Override
    public UserBaseInfo copyUser() {
        return copyAlbum();
    }

    /**
     * The cast needs UserBaseInfo.copyUser to return an object whose runtime class is
     * RoomAlbumInfo; any other type would throw ClassCastException.
     */
    public RoomAlbumInfo copyAlbum()
    {
        return (RoomAlbumInfo) super.copyUser();
    }

    public String backgroundUrl;
    public String altBackgroundUrl;
    public int screenType;
    protected String bigAvatarUrl;
    private int roomType;
    private int rankType;
    private int showBanner;
    private String title;
    private String content;
    private int channelType;

    /** 房间id 即主播的 userId */
    public long getRoomId() {
        // Room id, actor id and target id are the same inherited userId, so changing userId moves
        // all three.
        return userId;
    }

    public long getActorId() {
        return userId;
    }

    public long getTargetId() {
        return userId;
    }

    public String getName() {
        return userName;
    }

    public String getBigAvatarUrl() {
        return bigAvatarUrl;
    }

    /**
     * Returns the inherited getRoomMode value.
     */
    public int getMode() {
        return getRoomMode();
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getRankType() {
        return rankType;
    }

    public int getShowBanner() {
        return showBanner;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getChannelType() {
        return channelType;
    }
}
