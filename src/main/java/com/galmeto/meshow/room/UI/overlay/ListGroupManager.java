/*
 * Keeps one lazily created shared instance that tracks listener lists per group position in the
 * inherited groups store. initGroup creates a group's list if absent and makes it the current
 * group. clearGroup dispatches to a group, then empties its list.
 */
package com.galmeto.meshow.room.UI.overlay;

import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.UI.actor.FragmentListenerGroup;

import java.util.ArrayList;

public class ListGroupManager extends FragmentListenerGroup {
    static ListGroupManager instance;



    public static void clearGroup(int position) {
        Logger.debug("", "fatherClass uninit group=" + position);
        // A position that was never initialized is skipped; clearing keeps the list so it can be
        // reused.
        if (instance.groups.get(position) != null) {
            instance.dispatchToGroup(position);
            instance.groups.get(position).clear();
        }
    }

    public static void initGroup(int position) {
        Logger.debug("", "fatherClass init group=" + position);
        if (getInstance().groups.get(position) == null) {
            instance.groups.put(position, new ArrayList<>());
        }
        instance.group = position;
    }
    
    public static ListGroupManager getInstance() {
        if (instance == null) {
            instance = new ListGroupManager();
        }
        return instance;
    }
}
