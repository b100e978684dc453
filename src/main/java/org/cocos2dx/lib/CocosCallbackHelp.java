/*
 * Registers itself in the shared map under its id when constructed, and on callback removes that
 * entry and posts its runnable to the handler. Clearing the handler makes every later callback a
 * no-op, so the runnable is posted at most once.
 */
package org.cocos2dx.lib;

import android.os.Handler;

import com.galmeto.kkcommon.util.Logger;

import java.util.HashMap;

public class CocosCallbackHelp {

    private Handler _hander;

    private Runnable _runnable;
    private int ID;

    HashMap<Integer, CocosCallbackHelp> mmap;


    public CocosCallbackHelp(Handler handler, Runnable runnable,HashMap<Integer, CocosCallbackHelp> map, int id) {
        this._hander = handler;
        this._runnable = runnable;
        mmap=map;
        ID=id;
        mmap.put(ID, this);
    }

    public void callback() {
        Logger.verbose("CocosCallbackHelp", "call back");
        if (_hander != null) {
            Logger.verbose("CocosCallbackHelp", "post");
            // The entry is removed before posting, so the map never keeps an instance whose
            // runnable has already been sent.
            mmap.remove(ID);
            _hander.post(_runnable);
            _hander = null;
            _runnable = null;
        }
    }
}
