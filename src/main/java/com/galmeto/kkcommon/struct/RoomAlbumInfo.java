package com.galmeto.kkcommon.struct;

import com.galmeto.kkcommon.room.gift.Gift;

import java.util.ArrayList;

/**
 * 聊天室用户相册信息
 */
public class RoomAlbumInfo extends UserBaseInfo implements Cloneable {
    public long albumId;
    public String albumUrl;//展示存储路径
    public String albumName;//相册名字
    public String albumCover;//相册封面地址
    public String albumTag;//房间相册标签
    public String albumDesc;//相册描述
    public ArrayList<Gift> albumPhotos;//相册照片

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyAlbum();
    }

    @Override
    public UserBaseInfo copyUser() {
        return copyAlbum();
    }

    public RoomAlbumInfo copyAlbum()
    {
        return (RoomAlbumInfo) super.copyUser();
    }
}
