/*
 * Models a response with an int errcode, a string errmsg and a nested DataEntity payload.
 * DataEntity in turn carries a live total, a title and a list of RoomListEntity rows, each row
 * holding one room's fields. Both nested types are static, so they can be built and filled on
 * their own and attached with setData and setRoomList. No method validates or converts anything:
 * each setter stores its argument and each getter returns the stored value, so unset objects read
 * as null and unset numbers read as 0.
 */
package com.cyvimex.dalewang.bean;

import java.util.List;

public class LiveList {

    /**
     * Payload object; stays null when no data was set, so callers must check it before calling
     * getData().getRoomList().
     */
    private DataEntity data;
    /**
     * Primitive int, so an unset code reads as 0 and cannot be told apart from an explicit 0.
     */
    private int errcode;
    private String errmsg;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public DataEntity getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    /**
     * Static nested type, so a DataEntity needs no enclosing LiveList instance and can be created
     * with new LiveList.DataEntity().
     */
    public static class DataEntity {

        /**
         * Kept separately from roomList, so it is not derived from the list size and the two can
         * disagree unless the caller keeps them in step.
         */
        private int liveTotal;
        /**
         * Null until setRoomList runs; the getter hands back the same list reference, not a copy.
         */
        private List<RoomListEntity> roomList;//列表

        private String titleName;
        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public void setLiveTotal(int liveTotal) {
            this.liveTotal = liveTotal;
        }

        public void setRoomList(List<RoomListEntity> roomList) {
            this.roomList = roomList;
        }
        public String getTitleName() {
            return titleName;
        }

        public int getLiveTotal() {
            return liveTotal;
        }

        public List<RoomListEntity> getRoomList() {
            return roomList;
        }

        /**
         * Static nested row type holding 26 fields for one room; like its parent it can be
         * instantiated without any outer object.
         */
        public static class RoomListEntity {

            /**
             * Numeric fields here are primitives, so a row built with the default constructor
             * reports 0 for roomId, onlineCount, liveStatus and the other ints until set.
             */
            private int roomId;
            private String nickname;
            private int onlineCount;
            private int liveStatus;
            /**
             * The only long field in the row; every other numeric field is int and limited to the
             * 32-bit range.
             */
            private long liveStartTime;
            /**
             * Portrait and poster images come in several string variants, a base value plus
             * suffixed ones (_100, _290, _300, _272, _400); each is stored independently and none
             * is filled from another.
             */
            private String portrait;
            private String portrait_100;
            private String poster;
            private String poster_path_290;
            private String poster_path_300;
            private String poster_path_272;
            private String poster_path_400;
            /**
             * The livePoster group mirrors the poster group field for field, with its own base
             * value and four suffixed variants.
             */
            private String livePoster;
            private String livePoster_path_290;
            private String livePoster_path_300;
            private String livePoster_path_272;
            private String livePoster_path_400;
            private int actorLevel;
            private int gender;
            private String roomTheme;
            /**
             * liveStream and hlsLiveStream are separate strings; nothing here picks one or falls
             * back from one to the other when either is null.
             */
            private String liveStream;
            private int roomMode;
            private int roomSource;
            private int screenType;
            private String link;
            private String hlsLiveStream;

            /**
             * Setters below assign without checks, so negative counts or null strings are stored
             * exactly as passed.
             */
            public void setRoomId(int roomId) {
                this.roomId = roomId;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setOnlineCount(int onlineCount) {
                this.onlineCount = onlineCount;
            }

            public void setLiveStatus(int liveStatus) {
                this.liveStatus = liveStatus;
            }

            public void setLiveStartTime(long liveStartTime) {
                this.liveStartTime = liveStartTime;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public void setPortrait_100(String portrait_100) {
                this.portrait_100 = portrait_100;
            }

            public void setPoster(String poster) {
                this.poster = poster;
            }

            public void setPoster_path_290(String poster_path_290) {
                this.poster_path_290 = poster_path_290;
            }

            public void setPoster_path_300(String poster_path_300) {
                this.poster_path_300 = poster_path_300;
            }

            public void setPoster_path_272(String poster_path_272) {
                this.poster_path_272 = poster_path_272;
            }

            public void setPoster_path_400(String poster_path_400) {
                this.poster_path_400 = poster_path_400;
            }

            public void setLivePoster(String livePoster) {
                this.livePoster = livePoster;
            }

            public void setLivePoster_path_290(String livePoster_path_290) {
                this.livePoster_path_290 = livePoster_path_290;
            }

            public void setLivePoster_path_300(String livePoster_path_300) {
                this.livePoster_path_300 = livePoster_path_300;
            }

            public void setLivePoster_path_272(String livePoster_path_272) {
                this.livePoster_path_272 = livePoster_path_272;
            }

            public void setLivePoster_path_400(String livePoster_path_400) {
                this.livePoster_path_400 = livePoster_path_400;
            }

            public void setActorLevel(int actorLevel) {
                this.actorLevel = actorLevel;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setRoomTheme(String roomTheme) {
                this.roomTheme = roomTheme;
            }

            public void setLiveStream(String liveStream) {
                this.liveStream = liveStream;
            }

            public void setRoomMode(int roomMode) {
                this.roomMode = roomMode;
            }

            public void setRoomSource(int roomSource) {
                this.roomSource = roomSource;
            }

            public void setScreenType(int screenType) {
                this.screenType = screenType;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public void setHlsLiveStream(String hlsLiveStream) {
                this.hlsLiveStream = hlsLiveStream;
            }

            /**
             * Getters return the raw field values; any fallback for missing images or streams has
             * to happen in the caller.
             */
            public int getRoomId() {
                return roomId;
            }

            public String getNickname() {
                return nickname;
            }

            public int getOnlineCount() {
                return onlineCount;
            }

            public int getLiveStatus() {
                return liveStatus;
            }

            public long getLiveStartTime() {
                return liveStartTime;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getPortrait_100() {
                return portrait_100;
            }

            public String getPoster() {
                return poster;
            }

            public String getPoster_path_290() {
                return poster_path_290;
            }

            public String getPoster_path_300() {
                return poster_path_300;
            }

            public String getPoster_path_272() {
                return poster_path_272;
            }

            public String getPoster_path_400() {
                return poster_path_400;
            }

            public String getLivePoster() {
                return livePoster;
            }

            public String getLivePoster_path_290() {
                return livePoster_path_290;
            }

            public String getLivePoster_path_300() {
                return livePoster_path_300;
            }

            public String getLivePoster_path_272() {
                return livePoster_path_272;
            }

            public String getLivePoster_path_400() {
                return livePoster_path_400;
            }

            public int getActorLevel() {
                return actorLevel;
            }

            public int getGender() {
                return gender;
            }

            public String getRoomTheme() {
                return roomTheme;
            }

            public String getLiveStream() {
                return liveStream;
            }

            public int getRoomMode() {
                return roomMode;
            }

            public int getRoomSource() {
                return roomSource;
            }

            public int getScreenType() {
                return screenType;
            }

            public String getLink() {
                return link;
            }

            public String getHlsLiveStream() {
                return hlsLiveStream;
            }
        }
    }
}
