/*
 * Turns server responses into app objects. parseStream reads an InputStream into one string and
 * hands it to a JsonParser, returning that parser's int result. The list methods each walk a JSON
 * array and build RoomNode, PhotoInfo or UserMedal entries, copying a field only when its key is
 * present. Room image paths go through resolveUrl, which puts a caller-supplied base in front of
 * relative paths. Parse errors are printed and swallowed, so a caller gets the entries built
 * before the failure. Nothing is kept between calls.
 */
package com.galmeto.kkcommon.json.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.PhotoInfo;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * html数据处理，
 * 及其他与SDK服务器通讯之后的回来的数据的处理
 */
public final class ResponseParser {
    /**
     * Line separators are dropped, so a JSON body spread over several lines arrives as one string;
     * bytes are decoded with the platform default charset.
     */
    private static String readStream(InputStream is) throws Exception{
        String line=null;

        BufferedReader buf=new BufferedReader(new InputStreamReader(is));
        StringBuffer sb=new StringBuffer();
        while((line=buf.readLine())!=null)sb.append(line);
        return sb.toString();
    }

    /**
     * 解析返回的数据
     * @param is 返回的流对象
     * @param parser 解析此流对象的具体解析器
     * @return 解析器的返回值；流或解析器为空时返回 -1，内容为空时返回 91
     * */
    public static int parseStream(InputStream is , JsonParser parser){
        if(is == null || parser == null)return -1;
        // 91 is returned when the stream yields no text, either because reading failed or because
        // the body was empty. This keeps that case apart from -1, which means a missing argument.
        int ret = 91;
        String json = null;
        try {
            // A read exception is caught, which leaves json null so the method falls through to
            // the 91 return instead of calling the parser.
            json=readStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.info("HtmlParser", "json->" + json);
        if(json == null || "".equals(json))return ret;
        ret = parser.parse(json);
        return ret;
    }

    /**
     * 解析用户头像
     * @param pathPrefix 头像url的前缀
     * @param relativePath 头像url的相对路径
     * @return 完整的头像url
     * */
    public static String resolveUrl(String pathPrefix , String relativePath){
        if(relativePath.startsWith("http://"))return relativePath;
        return pathPrefix + relativePath;
    }

    /**
     * 解析房间列表JSON串。
     */
    public static ArrayList<RoomNode> parseRoomList(String json , String pathPrefix){
        ArrayList<RoomNode> rooms = new ArrayList<RoomNode>();
        try {
            // Mapping a null prefix to "" keeps resolveUrl from producing a string that starts
            // with "null".
            if(pathPrefix == null)pathPrefix = "";
            JSONObject obj;
            JSONArray roomArr = new JSONArray(json);
            int n = roomArr.length();
            for(int i = 0; i < n; i++){
                // JSON null entries, whose toString is "null", are skipped rather than cast.
                if(roomArr.get(i) == null || roomArr.get(i).toString().equals("null"))
                    continue;
                // Any other entry that is not an object makes the cast throw. That ends the whole
                // loop through the outer catch, and only rooms added before it are returned.
                obj = (JSONObject)roomArr.get(i);
                RoomNode aRoom = new RoomNode();
                aRoom.roomId = obj.optLong("roomId");

                if(obj.has("userId")) {
                    aRoom.userId = obj.getLong("userId");
                    // When roomId is absent or 0, userId is used instead. For example,
                    // {"userId":5} yields roomId 5.
                    if (aRoom.roomId == 0) {
                        aRoom.roomId = aRoom.userId;
                    }
                }
                if(obj.has("validId")) {
                    // validId carries a JSON object encoded as a string, so it is parsed a second
                    // time.
                    String idStr = obj.getString("validId");
                    if (!TextUtils.isEmpty(idStr)) {
                        JSONObject allId = new JSONObject(idStr);
                        if (allId.has("id")) {
                            aRoom.luckId = allId.getInt("id");
                        }
                        if (allId.has("idType")) {
                            aRoom.luckIdType = allId.getInt("idType");
                        }
                        if (allId.has("newIdType")) {
                            aRoom.luckNewIdType = allId.getInt("newIdType");
                        }
                        if (allId.has("isLight")) {
                            aRoom.luckIdIsLight = allId.getInt("isLight");
                        }
                        if (allId.has("backIcon")) {
                            aRoom.luckIdBackIcon = allId.getString("backIcon");
                        }
                        if (allId.has("iconType")) {
                            aRoom.vipLevel = allId.optInt("iconType", 0);
                        }
                    }
                }
                if(obj.has("actorLevel")) aRoom.actorLevel= obj.getInt("actorLevel");
                // The avatar prefers the 128 size and falls back to 256; if neither key is
                // present, avatar is left unset.
                if(obj.has("portrait_path_128"))
                    aRoom.avatar = resolveUrl(pathPrefix, obj.getString("portrait_path_128"));
                else if(obj.has("portrait_path_256"))
                    aRoom.avatar = resolveUrl(pathPrefix, obj.getString("portrait_path_256"));

                if(obj.has("roomSource")) aRoom.sourceType = obj.getInt("roomSource");
                if(obj.has("onlineCount"))
                    aRoom.curMembers = obj.getInt("onlineCount");
                // The large cover takes the first key present from poster_path_1280,
                // portrait_path_1280 and portrait_path_756.
                if(obj.has("poster_path_1280")) //房间封面的大图
                    aRoom.roomThumbBig = resolveUrl(pathPrefix, obj.getString("poster_path_1280"));
                else if(obj.has("portrait_path_1280")) //房间封面的大图
                    aRoom.roomThumbBig = resolveUrl(pathPrefix, obj.getString("portrait_path_1280"));
                else if(obj.has("portrait_path_756")) //房间封面的大图
                    aRoom.roomThumbBig = resolveUrl(pathPrefix, obj.getString("portrait_path_756"));

                // The small cover tries poster 256, then poster 272, then portrait 256, then
                // portrait 272, and the first key found wins.
                if(obj.has("poster_path_256"))
                    aRoom.roomThumbSmall = resolveUrl(pathPrefix, obj.getString("poster_path_256")); //房间封面小图
                else if(obj.has("poster_path_272"))
                    aRoom.roomThumbSmall = resolveUrl(pathPrefix, obj.getString("poster_path_272")); //房间封面小图
                else if(obj.has("portrait_path_256"))
                    aRoom.roomThumbSmall = resolveUrl(pathPrefix, obj.getString("portrait_path_256")); //房间封面小图
                else if(obj.has("portrait_path_272"))
                    aRoom.roomThumbSmall = resolveUrl(pathPrefix, obj.getString("portrait_path_272")); //房间封面小图
                if (obj.has("gif")) {
                    aRoom.roomThumbLarge = resolveUrl(pathPrefix, obj.getString("gif"));
                }

                if (obj.has("gifFrame")) {
                    aRoom.roomThumbSmall2 = resolveUrl(pathPrefix, obj.getString("gifFrame"));
                }
                if(obj.has("max"))aRoom.maxMembers = obj.getInt("max");
                if(obj.has("playtime")) aRoom.playTime = obj.getLong("playtime");
                if(obj.has("richLevel")) aRoom.richLevel = obj.getInt("richLevel");
                if(obj.has("nickname"))aRoom.roomName = obj.getString("nickname").trim();
                if(obj.has("city")) aRoom.cityName = obj.getString("city").trim();
                // roomGender takes priority, then gender; -1 is used when neither key is present.
                if(obj.has("roomGender"))aRoom.sex = obj.getInt("roomGender");
                else aRoom.sex = obj.optInt("gender" , -1);
                if(obj.has("contribution"))aRoom.contribution = obj.getLong("contribution");
                if(obj.has("livestarttime"))aRoom.liveStartTime = obj.getLong("livestarttime");
                if(obj.has("liveendtime"))aRoom.liveEndTime = obj.getLong("liveendtime");
                if(obj.has("signature"))
                    aRoom.signature = obj.getString("signature");
                // luckIdValue becomes 1 when liveType is present and 0 otherwise. A later actorTag
                // value replaces either one.
                if(obj.has("liveType")){
                    aRoom.playState = obj.getInt("liveType");
                    aRoom.luckIdValue = 1;
                }else{
                    aRoom.luckIdValue = 0;
                }
                if(obj.has("isRookie")) {
                    aRoom.isNewBeauty = obj.getInt("isRookie");//是否新秀
                }
                if(obj.has("isWeekly")){
                    aRoom.isWeekStar = obj.getInt("isWeekly");  //是否周星
                }
                if(obj.has("sideLabelContent")) {
                    aRoom.sideLabelContent = obj.getString("sideLabelContent");
                }
                if(obj.has("sideLabelColor")) {
                    // The colour arrives as a string and is parsed to an int. A non-numeric value
                    // throws NumberFormatException, which stops parsing of this room and of every
                    // room after it.
                    aRoom.sideLabelColor = Integer.parseInt(obj.getString("sideLabelColor"));
                }
                if(obj.has("modeLabelPath")) {
                    aRoom.roomSubtitle = obj.getString("modeLabelPath");
                }
                if(obj.has("roomMode")) {
                    aRoom.roomMode = obj.getInt("roomMode") ;
                }
                if(obj.has("icon")) {
                    aRoom.roomIcon = obj.getInt("icon") ;
                }
                if(obj.has("amount")) {
                    aRoom.amount = obj.getLong("amount") ;
                }
                if(obj.has("portrait_path_48"))
                    aRoom.avator48 = resolveUrl(pathPrefix, obj.getString("portrait_path_48"));
                if(obj.has("roomTheme"))
                    aRoom.roomTheme= obj.getString("roomTheme");
                // streamType defaults to 1 when screenType is absent.
                aRoom.streamType = obj.optInt("screenType", 1);
                if (obj.has("bLevel")) {
                    String levelStr = obj.getString("bLevel");
                    if (!TextUtils.isEmpty(levelStr)) {
                        // An empty bLevel string is skipped, so owner stays unset in that case.
                        LevelParser consumeParser = new LevelParser();
                        consumeParser.parse(levelStr);
                        aRoom.owner = consumeParser.getLevelInfo();
                    }
                }
                if(obj.has("isOpenGuardCar"))
                    aRoom.isPrivate = obj.getBoolean("isOpenGuardCar");  //车动画标识是否开启，true为开
                // Because this runs after the liveType check, actorTag wins whenever both keys are
                // present.
                if(obj.has("actorTag")){
                    aRoom.luckIdValue = obj.getInt("actorTag");
                }
                Logger.info("HtmlParser", "roomlist add->"+aRoom);
                rooms.add(aRoom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rooms;
    }

    /**
     * 解析相册列表的JSON
     * */
    public static ArrayList<PhotoInfo> parsePhotoList(String json){
        ArrayList<PhotoInfo> pics = new ArrayList<PhotoInfo>();
        try {

            JSONObject obj;
            // Photo URLs are stored exactly as received and are not passed through resolveUrl.
            JSONArray photoArr = new JSONArray(json);
            int n = photoArr.length();
            for(int i = 0; i < n; i++){
                // A null or non-object entry throws here, which ends the loop; photos added before
                // that entry are still returned.
                obj = (JSONObject)photoArr.get(i);
                PhotoInfo pi = new PhotoInfo();
                if(obj.has("photoId"))pi.photoId = obj.getInt("photoId");
                if(obj.has("photo_path_1280"))pi.photoUrl = obj.getString("photo_path_1280");
                if(obj.has("photo_path_128"))pi.thumbUrl = obj.getString("photo_path_128");
                Logger.info("HtmlParser", "add photo->"+pi);
                pics.add(pi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pics;
    }

    /**
     * 获取勋章列表
     */
    public static ArrayList<UserMedal>  parseMedalList(String json){
        ArrayList<UserMedal> umList = new ArrayList<UserMedal>();
        // A null input returns the empty list without trying to build a JSONArray.
        if(json == null) {
            return umList;
        }
        try {
            JSONObject obj;
            JSONArray photoArr = new JSONArray(json);
            int n = photoArr.length();
            for(int i = 0; i < n; i++){
                obj = (JSONObject)photoArr.get(i);
                UserMedal med = new UserMedal();
                if(obj.has("medalId"))med.setId(obj.getLong("medalId"));
                if(obj.has("medalTitle"))med.setName(obj.getString("medalTitle"));

                if(obj.has("medalType"))med.setType(obj.getInt("medalType"));

                if(obj.has("familyId"))med.setGrade(obj.getInt("familyId"));
                // If medalExpireTime is also present, it overwrites this value on the next step.
                if(obj.has("leftTime"))med.setExpireTime(obj.getLong("leftTime"));

                // The absolute value is turned into time remaining by treating it as epoch
                // milliseconds. For example, now + 60000 gives 60000, and a past time gives a
                // negative number.
                if(obj.has("medalExpireTime"))med.setExpireTime(obj.getLong("medalExpireTime") - System.currentTimeMillis());
                if(obj.has("medalLevel"))med.setCount(obj.getInt("medalLevel"));
                if(obj.has("medalDesc"))med.setDescription(obj.getString("medalDesc"));
                if(obj.has("isTop"))med.setRank(obj.getInt("isTop"));
                // The same bright value is stored as both width and sort order.
                if(obj.has("bright")){
                    med.setWidth(obj.getInt("bright"));
                    med.setSortOrder(obj.getInt("bright"));
                }
                if (obj.has("medalMedalUrl")) {
                    // medalMedalUrl is a JSON object encoded as a string. If it is not valid JSON,
                    // the exception stops parsing of the remaining medals.
                    JSONObject obj2 = new JSONObject(obj.getString("medalMedalUrl"));
                    if (obj2.has("phone_small")) {
                        med.setIcon(obj2.getString("phone_small"));
                    }
                    if (obj2.has("phone_large")) {
                        med.setLargeIcon(obj2.getString("phone_large"));
                    }
                }
                Logger.info("HtmlParser", "add photo->"+med);
                umList.add(med);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return umList;
    }

    /**
     * 解析勋章列表的JSON，图标取自medalIcon
     * */
    public static ArrayList<UserMedal> parseMedalListByIcon(String json){
        ArrayList<UserMedal> umList = new ArrayList<UserMedal>();
        try {
            JSONObject obj;
            JSONArray photoArr = new JSONArray(json);
            int n = photoArr.length();
            for(int i = 0; i < n; i++){
                // This per-entry try means a bad entry is skipped and the loop carries on, unlike
                // parseMedalList, which stops at the first error.
                try {
                    obj = (JSONObject) photoArr.get(i);
                    UserMedal med = new UserMedal();
                    if(obj.has("medalId"))med.setId(obj.getLong("medalId"));
                    if(obj.has("medalTitle"))med.setName(obj.getString("medalTitle"));
                    if(obj.has("medalType"))med.setType(obj.getInt("medalType"));
                    if(obj.has("endTime"))med.setExpireTime(obj.getLong("endTime")-System.currentTimeMillis());
                    if(obj.has("medalDesc"))med.setDescription(obj.getString("medalDesc"));
                    // Every medal from this method gets width 1.
                    med.setWidth(1);
                    // The raw string is first stored as both icons, and the next block then tries
                    // to read it as JSON. For a plain "x.png", the JSON parse fails and both icons
                    // are reset to "". For {"phone_small":"s"}, icon becomes "s" and the large
                    // icon keeps the raw string.
                    if(obj.has("medalIcon")) {
                        med.setIcon(obj.getString("medalIcon"));
                        med.setLargeIcon(obj.getString("medalIcon"));
                    }
                    if (obj.has("medalIcon")) {
                        try {
                            JSONObject obj2 = new JSONObject(obj.getString("medalIcon"));
                            if (obj2.has("phone_small")) {
                                med.setIcon(obj2.getString("phone_small"));
                            }
                            if (obj2.has("phone_large")) {
                                med.setLargeIcon(obj2.getString("phone_large"));
                            }
                        } catch (Exception e) {
                            med.setIcon("");
                            med.setLargeIcon("");
                        }
                    }
                    // optInt yields 0 when medalRefId is absent.
                    med.setHeight(obj.optInt("medalRefId"));
                    if (obj.has("lightState")) med.setSortOrder(obj.getInt("lightState"));
                    Logger.info("HtmlParser", "add photo->" + med);
                    umList.add(med);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return umList;
    }

    /**
     * 解析用户勋章列表
     */
    public static ArrayList<UserMedal> parseUserMedals(String json) {
        // This gives exactly the same parsing as parseMedalList, including the empty list returned
        // for null input.
        return parseMedalList(json);
    }

}
