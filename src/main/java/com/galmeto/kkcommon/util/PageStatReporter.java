/*
 * Static helpers that write page and button events to the debug log. Nearly every method does work
 * only when AppSettings.environment equals 1 and is otherwise a no-op. Page events also maintain
 * one shared static field, currentPageName: bId "99" stores the page id, "97" or "98" clears it,
 * and resolvePageName reads it back. The report, insertPageEvent and reportValue methods at the
 * end only forward to the insert methods.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.config.AppSettings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class PageStatReporter {

    private final static String TAG = PageStatReporter.class.getSimpleName();

    /**
     * Shared by insertNormalPage, insertNormalPageById, insertRoomPage and insertPageWithState.
     * While it is null or empty, resolvePageName falls back to the id it is given.
     */
    private static String currentPageName = null;

    public static void logRoomEvent(long roomId, boolean enter) {
        if (AppSettings.environment == 1) {
            if(enter) {
            } else {
            }
        }
    }

    /**
     * Copies every map entry into a JSONObject, then logs the raw ids with the JSON and a second
     * line with names from PageIdNames. keyValueMap must not be null, because entrySet() would
     * throw a NullPointerException, which the JSONException catch does not handle.
     */
    public static void insertNormalRemark(String pId, String bId,
            HashMap<String, Object> keyValueMap) {
        if (AppSettings.environment == 1) {
            try {
                JSONObject jRemark = new JSONObject();
                Iterator<Entry<String, Object>> it = keyValueMap.entrySet()
                        .iterator();
                while (it.hasNext()) {
                    Entry<String, Object> entry = it.next();
                    // A put that throws JSONException skips both log lines, since the catch
                    // surrounds the whole block.
                    jRemark.put(entry.getKey(), entry.getValue());
                }
                final String s = jRemark.toString();
                String datamsg = "==insertNormalRemark ========> pName="
                        + pId + "," + bId + "," + s;
                Logger.debug(TAG, datamsg);
                String msg = "==insertNormalRemark---" +
                        "\npageName: " + PageIdNames.getPageName(pId) +
                        "\naction :"+ PageIdNames.ButtonAction.describeById(bId) +
                        "\njsonStr = " + s;
                Logger.debug(TAG, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: after insertNormalPage(ctx, "408", "99"), resolvePageName("500") returns "408".
     * After a later "97" or "98" event, it returns "500".
     */
    public static String resolvePageName(String pageId) {
        return !TextUtils.isEmpty(currentPageName) ? currentPageName : pageId;
    }

    /**
     * Logs the event, then updates the tracked page: "99" makes pNum current, "97" or "98" clears
     * it, and any other bId leaves it unchanged. The context is not used.
     */
    public static void insertNormalPage(Context context, String pNum, String bId) {
        if (AppSettings.environment == 1)
        {
            String datamsg = "==insertNormalPage ========> pName=" + pNum + ","
                    + bId;
            Logger.debug(TAG, datamsg);
            String msg = "==insertNormalPage---" + " pageId: " + pNum +  ", pageName: " + PageIdNames.getPageName(pNum)+
                    ", action :"+  PageIdNames.ButtonAction.describeById(bId);
            Logger.debug(TAG, msg);
            // Writing the literal first keeps the comparison null-safe, so a null bId simply
            // leaves currentPageName unchanged.
            if ("99".equals(bId)) {
                currentPageName = pNum;
            } else if ("97".equals(bId) || "98".equals(bId)) {
                currentPageName = null;
            }
        }
    }

    /**
     * Same logging and tracking as insertNormalPage, but without a Context.
     */
    public static void insertNormalPageById(final String pNum, String bId) {
        if (AppSettings.environment == 1)
        {
            String datamsg = "==insertNormalPage ========> pName=" + pNum + ","
                    + bId;
            Logger.debug(TAG, datamsg);
            String msg = "==insertNormalPage---" + " pageId: " + pNum +  ", pageName: " + PageIdNames.getPageName(pNum)+
                    ", action :"+  PageIdNames.ButtonAction.describeById(bId);
            Logger.debug(TAG, msg);
            if ("99".equals(bId)) {
                currentPageName = pNum;
            } else if ("97".equals(bId) || "98".equals(bId)) {
                currentPageName = null;
            }
        }
    }

    /**
     * Unlike insertNormalRemark, the map here is optional. When it is null or empty, s stays null
     * and the log line ends in "null". Page tracking follows the same "99", "97" and "98" rules.
     */
    public static void insertRoomPage(String pNum, String bId, long roomId,
            HashMap<String, Object> keyValueMap) {
        if (AppSettings.environment == 1)
        {
            try {
                String s = null;
                if (keyValueMap != null && !keyValueMap.isEmpty()) {
                    JSONObject jRemark = new JSONObject();
                    Iterator<Entry<String, Object>> it = keyValueMap.entrySet()
                            .iterator();
                    while (it.hasNext()) {
                        Entry<String, Object> entry = it.next();
                        jRemark.put(entry.getKey(), entry.getValue());
                    }
                    s = jRemark.toString();
                }
                String datamsg = "==insertRoomPage ========> pName=" + pNum
                        + "," + bId + "," + roomId + "," + s;
                Logger.debug(TAG, datamsg);
                if ("99".equals(bId)) {
                    currentPageName = pNum;
                } else if ("97".equals(bId) || "98".equals(bId)) {
                    currentPageName = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs only pId and bId. The platform value goes into a JSONObject under the key "platfrom".
     */
    public static void insertPlatformRegisterRemark(Context context, String pId,
            String bId, int platform) {
        if (AppSettings.environment == 1)
        {
            try {
                JSONObject jPlatForm = new JSONObject();
                jPlatForm.put("platfrom", platform);
                String datamsg = "==insertPlatformRegisterRemark---" + pId + ":" + bId;
                Logger.debug(TAG, datamsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs only pId and bId. The phone value goes into a JSONObject under the key "phone".
     */
    public static void insertLoginPhoneRemark(String pId, String bId,
            String phone) {
        if (AppSettings.environment == 1)
        {
            try {
                JSONObject jPhone = new JSONObject();
                jPhone.put("phone", phone);
                String datamsg = "==insertLoginPhoneRemark---" + pId + ":" + bId;
                Logger.debug(TAG, datamsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example with finish=true and haveData=true: the old page pId is logged with "98", which
     * clears currentPageName, and then pageName is logged with "99", which makes it current. With
     * haveData=false, pageName becomes current without any event being logged.
     */
    public static void insertPageWithState(Context context, String pId,
            String pageName, boolean finish, boolean haveData) {
        insertNormalPage(context, pId, finish ? "98" : "97");
        if (haveData)
            insertNormalPage(context, pageName, "99");
        else
            currentPageName = pageName;
    }

    /**
     * Logs only pId and bId. userId is put into a JSONObject.
     */
    public static void insertProfileRemark(Context context, String pId,
            String bId, long userId) {
        if (AppSettings.environment == 1)
        {
            try {
                JSONObject jUserId = new JSONObject();
                jUserId.put("userId", userId);
                String datamsg = "==insertProfileRemark---" + pId + ":" + bId;
                Logger.debug(TAG, datamsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs only pId and bId. familyId is put into a JSONObject.
     */
    public static void insertFamilyRemark(Context context, String pId,
            String bId, long familyId) {
        if (AppSettings.environment == 1)
        {
            try {
                JSONObject jFamilyId = new JSONObject();
                jFamilyId.put("familyId", familyId);
                String datamsg = "==insertFamilyRemark---" + pId + ":" + bId;
                Logger.debug(TAG, datamsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps actyId and actyUrl in a map and goes through insertNormalRemark, so it gets that
     * method's environment check and both log lines. The context is not used.
     */
    public static void insertActivityRemark(Context context, String pId,
            String bId, int actyId, String actyUrl) {
        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put("actyId", actyId);
        hm.put("actyUrl", actyUrl);
        insertNormalRemark(pId, bId, hm);
    }

    /**
     * Logs only pId and bId. money is put into a JSONObject.
     */
    public static void insertRechargeRemark(Context context, String pId,
            String bId, int money) {
        if (AppSettings.environment == 1)
        {
            try {
                JSONObject jmoney = new JSONObject();
                jmoney.put("money", money);
                String datamsg = "==insertRechargeRemark---" + pId + ":" + bId;
                Logger.debug(TAG, datamsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * cateId and pos enter the JSON only when non-empty, while the log line includes them raw, so
     * a null shows up as "null". netType comes from CommonUtil.getNetworkKind(context), so context
     * must be usable.
     */
    public static void insertTwoRoomRemark(Context context, String pId,
            String bId, long roomId, String cateId, String pos) {
        if (AppSettings.environment == 1)
        {
            try {
                JSONObject jRoomId = new JSONObject();
                jRoomId.put("roomId", roomId);
                jRoomId.put("netType", CommonUtil.getNetworkKind(context));
                if (!TextUtils.isEmpty(cateId)) {
                    jRoomId.put("cateId", cateId);
                }
                if (!TextUtils.isEmpty(pos)) {
                    jRoomId.put("pos", pos);
                }
                String datamsg = "==insert2RoomRemark---" + pId + ":" + bId + ":" + cateId + ":" + pos;
                Logger.debug(TAG, datamsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Values of zero or less are left out of the JSON but still appear in the log. For example,
     * videoTime=0 is omitted from the JSON, yet the log reads "300:99:0:…".
     */
    public static void insertRoomOpenRemark(Context context, long roomId, long videoTime, long socketTime, int fromType) {
        if (AppSettings.environment == 1)
        {
            try {
                JSONObject jRoomId = new JSONObject();
                jRoomId.put("roomId", roomId);
                jRoomId.put("netType", CommonUtil.getNetworkKind(context));
                if (videoTime > 0) {
                    jRoomId.put("videoTime", videoTime);
                }
                if (socketTime > 0) {
                    jRoomId.put("socketTime", socketTime);
                }
                if (fromType > 0) {
                    jRoomId.put("fromType", fromType);
                }
                String datamsg = "==insertRoomOpenRemark---300:99:" + videoTime + ":" + socketTime + ":" + fromType;
                Logger.debug(TAG, datamsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Always reports under page "408" and button "40802", with index and resid as the remark
     * values.
     */
    public static void insertResourceRemark(int index, int resid) {
        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put("index", index);
        hm.put("resid", resid);
        insertNormalRemark("408", "40802", hm);
    }

    /**
     * This three-argument overload forwards to insertNormalPage and therefore updates page
     * tracking. The six-argument overload below goes to insertTwoRoomRemark.
     */
    public static void report(Context context, String pNum, String bId) {
        insertNormalPage(context, pNum, bId);
    }

    public static void report(Context context, String pId, String bId, long roomId, String cateId, String pos) {
        insertTwoRoomRemark(context, pId, bId, roomId, cateId, pos);
    }

    /**
     * This alias goes to insertNormalPageById, the variant that needs no Context.
     */
    public static void insertPageEvent(String pNum, String bId) {
        insertNormalPageById(pNum, bId);
    }

    /**
     * The phone is passed through to insertLoginPhoneRemark as its value.
     */
    public static void reportValue(String pId, String bId, String phone) {
        insertLoginPhoneRemark(pId, bId, phone);
    }
}
