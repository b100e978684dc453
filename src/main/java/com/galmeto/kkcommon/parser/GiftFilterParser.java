/*
 * Replaces the gifts of category 0 in the GiftManager singleton with the gifts whose ids appear in
 * giftIdList, looked up in every other category except 256. Blocked ids are cleared only once all
 * ids have been read, and an empty or absent list changes nothing.
 */
package com.galmeto.kkcommon.parser;

import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftFilterParser extends BaseParser
{
    private static final String LOG_TAG = GiftFilterParser.class.getSimpleName();
    
    public GiftFilterParser(JSONObject json)
    {
        super(json);
    }
    
    public void parse()
    {
        Logger.info(LOG_TAG, "json = " + json.toString());
        
        try
        {
            // getJSONArray throws when giftIdList is missing or not an array; the catch below then
            // ends parse before any GiftManager state is touched.
            JSONArray ids = json.getJSONArray("giftIdList");
            
            if (ids.length() > 0)
            {
                ArrayList<Integer> temIds = new ArrayList<Integer>();
                ArrayList<Gift> gifts = new ArrayList<Gift>();
                
                for (int i = 0; i < ids.length(); i++)
                {
                    // Each element must be a JSON integer within int range; anything else throws
                    // ClassCastException, which happens before clearBlockedIds runs.
                    temIds.add((Integer) ids.get(i));
                }
                
                GiftManager.getInstance().clearBlockedIds();
                
                Collection<GiftCategory> categories = GiftManager.getInstance().getCategories();
                
                for (Integer temId : temIds)
                {
                    for (GiftCategory cat : categories)
                    {
                        // categories 0 and 256 are not searched; category 0 is refilled below
                        if (cat.getId() == 0 || cat.getId() == 256)
                        {
                            continue;
                        }
                        
                        for (Gift gift : cat.getGifts())
                        {
                            if (gift.getId() == temId)
                            {
                                gifts.add(gift);
                                // This break only leaves the current category, so an id found in
                                // two searched categories adds both gifts: for ids [5, 9], with
                                // gift 5 in categories 1 and 2 and gift 9 in one category, the
                                // list holds three gifts.
                                break;
                            }
                        }
                    }
                }
                
                for (GiftCategory cat : categories)
                {
                    if (cat.getId() == 0)
                    {
                        cat.getGifts().clear();
                        // The list returned by getGifts is emptied and refilled, and the outer
                        // break stops after the first category with id 0.
                        cat.getGifts().addAll(gifts);
                        
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            
        }
    }
    
}
