/*
 * Builds the room fragments for a room source code and orientation, and gives them access to the
 * parent room. The constructor stores the parent room in a static field that each nested fragment
 * class reads back in getRoom, so the most recently built factory sets the room for every
 * fragment, and release clears it for all of them. newHoriFragment and newVertFragment pick a
 * subclass by roomSource, with a default for any code not listed. The nested classes fix the room
 * mode and fragment type values they report.
 */
package com.galmeto.meshow;

import com.galmeto.kkcommon.CommonRoom;
import com.galmeto.kkcommon.RoomFragmentFactory;
import com.galmeto.kkcommon.room.BaseKKRoom;
import com.galmeto.kkcommon.room.BaseRoomFragment;
import com.galmeto.meshow.room.UI.actor.GuestVertFragment;
import com.galmeto.meshow.room.UI.actor.MeshowProgramFragment;
import com.galmeto.meshow.room.UI.actor.MeshowVertFragment;
import com.galmeto.meshow.room.UI.actor.RoomActorFragment;
import com.galmeto.meshow.room.UI.overlay.HighlightBottomPanel;
import com.galmeto.meshow.room.UI.base.BaseMeshowFragment;
import com.galmeto.meshow.room.UI.hori.HoriDefaultBase;
import com.galmeto.meshow.room.UI.hori.HoriType7Base;

public class FragmentFactory implements RoomFragmentFactory {
    /**
     * Static even though the constructor sets it: the fragments hold no factory reference and
     * reach the parent only through this field, which is null before construction and after
     * release.
     */
    static BaseKKRoom mParent;

    public FragmentFactory(BaseKKRoom parent){
        this.mParent = parent;
    }

    @Override
    public BaseRoomFragment newHoriFragment(int roomSource, int fragmentMode) {
        // Stays null for source 8, and for sources 9 and 10 when fragmentMode is 2, so a caller
        // can receive no horizontal fragment.
        BaseMeshowFragment<HighlightBottomPanel> fragment = null;
        switch (roomSource) {
            case 1:
            case 2:
                fragment = new HoriFragmentDefault();
                break;
            case 7:
                fragment = new HoriFragmentType7();
                break;
            case 8:
                break;
            case 9:
                if (fragmentMode != 2) {
                    fragment =  new HoriFragmentDefault();
                }
                break;
            case 10:
                if (fragmentMode != 2) {
                    fragment = new HoriFragmentDefault();
                }
                break;
            // Any unlisted source, such as 0 or 3, gets the default horizontal fragment.
            default:
                fragment = new HoriFragmentDefault();
        }

        return fragment;
    }

    @Override
    public BaseRoomFragment newVertFragment(int roomSource, int fragmentMode) {
        // Every branch assigns a fragment, so the vertical factory never returns null.
        BaseMeshowFragment fragment = null;
        switch (roomSource) {
            case 1:
                fragment = new VertFragmentDefault();
                break;
            case 2:
                fragment = new VertFragmentDefault();
                break;
            case 7:
                fragment = new VertFragmentType7();
                break;
            case 8:
                fragment = new VertFragmentType8();
                break;
            case 9:
                fragment = new VertFragmentDefault();
                break;
            case 10:
                fragment = new VertFragmentType10();
                break;
            default:
                fragment = new VertFragmentDefault();
        }
        return fragment;

    }
    public static class VertFragmentDefault extends RoomActorFragment {
        @Override
        public CommonRoom getRoom() {
            // initLoadingDialog only returns the static parent, so getRoom yields null once
            // release has run.
            return initLoadingDialog();
        }
        @Override
        public int getRoomMode(int fragmentMode) {
            // Reports mode 1 whatever fragmentMode is passed.
            return 1;
        }

        public BaseKKRoom initLoadingDialog(){
            return FragmentFactory.mParent;
        }

        @Override
        public int getFragmentType() {
            return 5;
        }
    }

    public static class HoriFragmentDefault extends HoriDefaultBase {
        @Override
        public CommonRoom getRoom() {
            return getParentRoom();
        }

        public BaseKKRoom getParentRoom(){
            return FragmentFactory.mParent;
        }

        @Override
        public int getRoomMode(int fragmentMode) {
            // Defers unchanged to the base class, unlike the vertical fragments, which fix the
            // mode at 1.
            return  super.getRoomMode(fragmentMode);
        }
    }

    public static class HoriFragmentType7 extends HoriType7Base {
        @Override
        public CommonRoom getRoom() {
            return getParentRoom();
        }

        public BaseKKRoom getParentRoom(){
            return FragmentFactory.mParent;
        }

        @Override
        public int getRoomMode(int fragmentMode) {
            return super.getRoomMode(fragmentMode);
        }
    }

    public static class VertFragmentType7 extends GuestVertFragment {

        @Override
        public CommonRoom getRoom() {
            return initLoadingDialog();
        }

        @Override
        public int getRoomMode(int fragmentMode) {
            return 1;
        }

        public BaseKKRoom initLoadingDialog(){
            return FragmentFactory.mParent;
        }

        @Override
        public int getFragmentType() {
            return 65;
        }
    }

    /**
     * Does not override getFragmentType, so it reports the value inherited from
     * MeshowProgramFragment.
     */
    public static class VertFragmentType8 extends MeshowProgramFragment {
        @Override
        public CommonRoom getRoom() {
            return initLoadingDialog();
        }

        @Override
        public int getRoomMode(int fragmentMode) {
            return 1;
        }

        public BaseKKRoom initLoadingDialog(){
            return FragmentFactory.mParent;
        }
    }

    public static class VertFragmentType10 extends MeshowVertFragment {
        @Override
        public CommonRoom getRoom() {
            return initLoadingDialog();
        }

        @Override
        public int getRoomMode(int fragmentMode) {
            return 1;
        }

        public BaseKKRoom initLoadingDialog(){
            return FragmentFactory.mParent;
        }

        @Override
        public int getFragmentType() {
            return 9;
        }
    }

    public static int getLastOrientationType(int orientation, int lastOrientation) {
        // Sets the low bit when the two orientations match and ORs in the orientation. For
        // example, orientation 2 with last 2 gives 1|2 = 3, orientation 2 with last 1 gives 2, and
        // orientation 1 with last 1 gives 1.
        return (lastOrientation == orientation ? 1 : 0) | orientation;
    }

    @Override
    public void release() {
        // Clears the shared parent for every fragment class, not only the ones this factory
        // created.
        if (null != mParent) mParent = null;
    }
}
