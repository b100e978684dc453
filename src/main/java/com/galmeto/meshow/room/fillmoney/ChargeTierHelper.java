/*
 * Picks the config group or share item that a value falls into, treating each entry's count as an
 * inclusive lower bound and its id as an exclusive upper bound. When no range holds the value but
 * it exceeds the first entry's count, the last entry with its flag set (loaded for groups, read
 * for share items) is taken instead.
 */
package com.galmeto.meshow.room.fillmoney;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.config.ConfigData;
import com.galmeto.kkcommon.model.ChatMessage;
import com.galmeto.kkcommon.model.Playlist;

public class ChargeTierHelper {
    public static Playlist findTierByAmount(int amount, ConfigData data) {
        Playlist matched = null;
        // A non-positive amount or missing config yields no tier.
        if (data == null || amount <= 0) {
            return null;
        }
        // Scanned in config order, so if ranges overlap the earliest matching one wins.
        for (Playlist group : data.getGroups()) {
            if (group != null) {
                //find the match pack
                if (amount >= group.count && amount < group.id) {
                    matched = group;
                    break;
                }
            }
        }
        if (matched == null) {
            //over all case
            Playlist firstGroup = firstTier(data);
            // Example: ranges [100,500) and [500,1000) with amount 1500 match nothing; 1500
            // exceeds 100, so the last loaded group is returned, while amount 50 returns null.
            if (firstGroup != null && amount > firstGroup.count) {
                for (int i = data.getGroups().size() - 1; i >= 0; i--) {
                    Playlist temp = data.getGroups().get(i);
                    if (temp != null && temp.loaded) {
                        matched = temp;
                        break;
                    }
                }
            }
        }
        return matched;
    }

    public static Playlist firstTier(ConfigData data) {
        if (data == null || data.getGroups().size() <= 0) {
            return null;
        }
        return data.getGroups().get(0);
    }

    public static ChatMessage findPackageByAmount(int amount, ConfigData data) {
        ChatMessage matched = null;
        // The value matched against the share item ranges is the one returned by getSex.
        int money = CommonSetting.getInstance().getSex();
        if (data == null) {
            return null;
        }
        for (ChatMessage item : data.getShareItems()) {
            if (item != null) {
                //find the match pack
                if (money >= item.count && money < item.id) {
                    matched = item;
                    break;
                }
            }
        }
        if (matched == null) {
            //over all case
            ChatMessage firstItem = ChargeTierHelper.firstPackage(data);
            if (firstItem != null && money > firstItem.count) {
                for (int i = data.getShareItems().size() - 1; i >= 0; i--) {
                    ChatMessage temp = data.getShareItems().get(i);
                    if (temp != null && temp.read) {
                        matched = temp;
                        break;
                    }
                }
            }
        }
        return matched;
    }


    /**
     * Null when the config is missing or has no share items; otherwise the first item, whose count
     * is the floor for the fallback in findPackageByAmount.
     */
    public static ChatMessage firstPackage(ConfigData data) {
        if (data == null || data.getShareItems().size() <= 0) {
            return null;
        }
        return data.getShareItems().get(0);
    }
}
