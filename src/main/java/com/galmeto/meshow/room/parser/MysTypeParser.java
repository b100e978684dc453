/*
 * Reads TagCode as the returned code and, whenever mysType is present, sets the app-wide flag
 * through AppSettings to true only for the value 2.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.meshow.AppSettings;

import org.json.JSONObject;

public class MysTypeParser extends JsonParser  {
    private final String key = "mysType";
    
    @Override
    public int parse(String jsonString) {
        int rcode = -1;
        
        try {
            JSONObject obj = new JSONObject(jsonString);
            if (obj.has("TagCode")) {
                String code = obj.getString("TagCode");
                if (code != null) {
                    rcode = Integer.parseInt(code);
                }
            }
            
            // The flag is written even when TagCode is nonzero or absent; for example,
            // {"mysType":2} sets it to true and returns -1.
            if (obj.has(key)) {
                int mysType  = obj.getInt(key);
                AppSettings.getInstance().setMysType(mysType == 2);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return rcode;
    }

    public void reset() {
        json = null;

    }

}
