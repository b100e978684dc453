/*
 * Room screen built on BaseKKRoom. It sets the room layout, loads a fragment factory by reflection
 * and supplies view ids to the base class. Fragment creation is delegated to that factory, and key
 * presses go first to the current room fragment. The factory is released after the base teardown.
 */
package com.galmeto.kkcommon.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.galmeto.kkcommon.ActivityTracker;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.RoomFragmentFactory;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.room.BaseKKRoom;
import com.galmeto.kkcommon.room.BaseRoomFragment;
import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.PageStatReporter;

public class KKRoomActivity extends BaseKKRoom {

    RoomFragmentFactory fragmentFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and factory are both in place before BaseKKRoom's onCreate runs.
        setContentView(R.layout.kk_room_activity);
        Logger.info("hsw","0104==>KKRoomActivity oncreate()");
        fragmentFactory = initSystemUiListener();
        super.onCreate(savedInstanceState);
    }

    /**
     * The class is chosen by whether AppSettings.environment equals 10. The first public
     * constructor is called with this activity as its only argument. Any failure is printed and
     * null is returned, which onDestroy tolerates.
     */
    public RoomFragmentFactory initSystemUiListener(){
        RoomFragmentFactory factory =null;
        try {
            factory = (RoomFragmentFactory) Class.forName(AppSettings.environment == 10 ? "com.galmeto.game.FragmentFactory" : "com.galmeto.meshow.FragmentFactory")
                            .getConstructors()[0].newInstance(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        return factory;
    }

    @Override
    protected void onResume() {
        String pageName = getClass().getSimpleName();
        // When the tracker reports a room page, this page name is removed and pushed again.
        if (ActivityTracker.getInstance().isInRoomPage()) {
            ActivityTracker.getInstance().removePage(pageName);
            ActivityTracker.getInstance().pushPage(pageName);
        }

        // socketCostTime is inherited from BaseKKRoom. Only a positive value sends the page
        // report; zero or negative skips it.
        if (socketCostTime > 0) {

            PageStatReporter.insertNormalPage(this, "300", "99");
        }

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getContainerId() {
        return R.id.frag_layout;
    }

    @Override
    public int getRoomStatus() {
        return R.id.video_view;
    }

    @Override
    protected int getRootViewId() {
        return R.id.main_view;
    }

    @Override
    public BaseRoomFragment createFragment(int roomType,int roomMode) {
        return fragmentFactory.newHoriFragment(roomType,roomMode);

    }

    @Override
    public BaseRoomFragment createSecondaryFragment(int roomType,int roomMode) {
        return fragmentFactory.newVertFragment(roomType,roomMode);
    }

    @Override
    protected void onDestroy() {
        Logger.info("hsw","0104==>KKRoomActivity ondestroy()");
        // Release happens after the base class's teardown and only when the factory was loaded.
        super.onDestroy();
        if (fragmentFactory!=null){
            fragmentFactory.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current fragment gets the key first. A true return consumes it; otherwise default
        // handling applies.
        BaseRoomFragment fragment = RoomFragmentManager.getInstance().getCurrentFragment();
        if (fragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
