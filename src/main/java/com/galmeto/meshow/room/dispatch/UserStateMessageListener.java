/*
 * Extends a ForwardingMessageListener with one tag, 10010365, which is decoded only when the
 * superclass reports the message as unhandled. The payload's "userIds" and "states" arrays are
 * copied in order into two parallel lists that are handed to onUserStates.
 */
package com.galmeto.meshow.room.dispatch;

import com.galmeto.kkcommon.message.ForwardingMessageListener;
import com.galmeto.kkcommon.message.SocketListener2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserStateMessageListener extends ForwardingMessageListener {

    public UserStateMessageListener(SocketListener2 target) {
        super(target);
    }

    @Override
    public boolean onJsonMessageWithType(int msgTag, JSONObject jo) {
        boolean handled = super.onJsonMessageWithType(msgTag, jo);
        if (!handled) {
            switch (msgTag) {
                case 10010365: {
                    ArrayList<Long> uesrIds = new ArrayList<Long>();
                    ArrayList<Integer> userStates = new ArrayList<Integer>();
                    try {
                        // Each array is optional: a missing key leaves its list empty, and the two
                        // lengths are never compared.
                        if (jo.has("userIds")) {
                            JSONArray array = jo.getJSONArray("userIds");
                            for (int i = 0; i < array.length(); i++) {
                                uesrIds.add(array.getLong(i));
                            }
                        }
                        if (jo.has("states")) {
                            JSONArray array = jo.getJSONArray("states");
                            for (int i = 0; i < array.length(); i++) {
                                userStates.add(array.getInt(i));
                            }
                        }
                        // Example: {"userIds":[7,9],"states":[1,0]} gives onUserStates([7, 9], [1,
                        // 0]). A non-numeric entry throws JSONException, which skips the callback,
                        // yet the message still counts as handled.
                        onUserStates(uesrIds, userStates);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handled = true;
                    break;
                }
                default:
                    handled = false;
                    break;
            }
        }
        return handled;
    }

    public abstract void onUserStates(ArrayList<Long> userIds, ArrayList<Integer> userStates);
}
