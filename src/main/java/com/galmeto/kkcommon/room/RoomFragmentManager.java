/*
 * Keeps a process-wide registry of room fragments and their room data, keyed by typeKey of the
 * fragment type. getInstance creates the instance and its fragment array lazily under a lock.
 * addFragment stores a fragment and a VideoErrorHandler wrapping its getRoomData, and
 * removeFragment drops both. clear nulls the fragments and the instance, so callers must call
 * getInstance again afterwards rather than reuse an old reference.
 */
package com.galmeto.kkcommon.room;

import android.util.SparseArray;

import com.galmeto.kkcommon.exception.VideoLevelException;
import com.galmeto.kkcommon.message.SocketListener2;
import com.galmeto.kkcommon.util.Logger;

/**
 * the room fragmentManager
 */
public class RoomFragmentManager {
    static RoomFragmentManager instance;

    SparseArray<BaseRoomFragment> fragments;
    int currentType;

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }
    /**
     * Sized for two entries, one for each key typeKey can produce.
     */
    private SparseArray<SocketListener2> fragmentInfos  = new SparseArray<>(2);

    public BaseRoomFragment getCurrentFragment(){
        return getFragment(typeKey(currentType));
    }

    public static RoomFragmentManager getInstance() {
        if (instance == null) {
            synchronized (RoomFragmentManager.class) {
                if (instance == null) {
                    instance = new RoomFragmentManager();
                    instance.fragments = new SparseArray<>();
                }
            }
        }
        return instance;
    }

    public boolean hasFragment(int type) {
        return fragments.get(typeKey(type)) != null;
    }

    public boolean isCurrent(int type) {
        BaseRoomFragment baseRoomFragment = fragments.get(typeKey(type));
        // Several types share a key, so this also checks the stored fragment's exact type: with a
        // type 2 fragment stored, hasFragment(3) is true but isCurrent(3) is false.
        return baseRoomFragment != null && baseRoomFragment.getFragmentType() == type;
    }

    public static int typeKey(int type) {
        // Keeps only bit 1, so every type maps to 0 or 2: 1 and 5 both map to 0, 3 and 6 both map
        // to 2, and a later add replaces the earlier fragment under that key.
        return type & 0x2;

    }

    public RoomFragmentManager removeFragment(int type) {
        fragments.remove(typeKey(type));
        fragmentInfos.remove(typeKey(type));
        return this;
    }

    public RoomFragmentManager addFragment(BaseRoomFragment fragment) {
        if (fragment != null) {
            // Types of zero or less are rejected with VideoLevelException; a null fragment is
            // ignored.
            if (fragment.getFragmentType() <= 0) {
                throw new VideoLevelException("getFragmentType()", BaseRoomFragment.class);
            }
            fragmentInfos.put(typeKey(fragment.getFragmentType()), new BaseKKRoom.VideoErrorHandler(fragment.getRoomData()));
            fragments.put(typeKey(fragment.getFragmentType()), fragment);
        }
        return this;
    }

    public BaseRoomFragment getFragment(int type) {
        return fragments.get(typeKey(type));
    }

    public void visitFragments(FragmentVisitor fragmentVisitor) {
        if (fragments != null) {
            // Walks from the last index to the first and logs any exception a visit throws, so one
            // failing fragment does not stop the rest.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                try {
                    int roomType = fragments.keyAt(i);
                    fragmentVisitor.visit(roomType, fragments.get(roomType));
                } catch (Exception e) {
                    Logger.error("hsw", e.toString());
                }
            }
        }
    }

    public void clear() {
        visitFragments(new FragmentVisitor() {
            @Override
            public void visit(int roomType, BaseRoomFragment fragment) {

            }
        });
        fragments = null;
        instance = null;

    }

    public int size() {
        return fragments != null ? fragments.size() : 0;
    }

    public SparseArray<SocketListener2> getFragmentInfos() {
        return fragmentInfos;
    }

    public interface FragmentVisitor {
        void visit(int roomType, BaseRoomFragment fragment);
    }

}
