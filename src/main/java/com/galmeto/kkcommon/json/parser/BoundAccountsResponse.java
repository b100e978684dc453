/*
 * Turns a bound-accounts reply into a map from account type to a display string, returning the
 * reply's numeric TagCode, or -1 when TagCode is missing or parsing fails. The reply object is
 * kept in the inherited json field so that the inherited getString can read the boundAccounts
 * entry, which holds a JSON array encoded as a string. Entries are added to accounts only when the
 * TagCode is 0. Call reset before reusing an instance; otherwise entries from an earlier reply
 * stay in the map.
 */
package com.galmeto.kkcommon.json.parser;

import android.text.TextUtils;
import android.util.SparseArray;

import com.galmeto.kkcommon.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoundAccountsResponse extends JsonParser {
    private final String TAG = BoundAccountsResponse.class.getSimpleName();
    /**
     * Keyed by each entry's type (0 when absent); a later entry with the same type replaces an
     * earlier one.
     */
    public SparseArray<String> accounts = new SparseArray<>();

    @Override
    public int parse(String json) {
        int tag = -1;
        try {
            this.json = new JSONObject(json);
            if (this.json.has("TagCode")) {
                String strTag = this.json.getString("TagCode");

                if (strTag != null)
                    tag = Integer.parseInt(strTag);
                // Only a TagCode of 0 reads the account list; any other code is returned with
                // accounts left untouched.
                if (tag == 0) {
                    JSONArray rooms;
                    String strAccounts = getString("boundAccounts");
                    if (!TextUtils.isEmpty(strAccounts)) {
                        try {
                            rooms = new JSONArray(strAccounts);
                            int size = rooms.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject obj = (JSONObject) rooms.get(i);
                                int type = obj.has("type") ? obj.getInt("type") : 0;
                                // Type -4 takes phoneNum, which must be present; other types take
                                // nickname, or null when it is missing.
                                String data = type == -4 ? obj.getString("phoneNum") : (obj.has("nickname") ? obj.getString("nickname") : null);
                                accounts.put(type, data);
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, "get accountList failed");
                            e.printStackTrace();
                        }
                    } else
                        Logger.error(TAG, "accountList null");

                    if (accounts != null) {
                        Logger.verbose(TAG, "get account size=>" + accounts.size());
                    } else {
                        Logger.error(TAG, "something is wrong and accountList null");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Covers a malformed reply or a non-numeric TagCode such as "x".
            tag = -1;
        }

        return tag;
    }

    public void reset() {
        accounts.clear();
        json = null;
    }

}
