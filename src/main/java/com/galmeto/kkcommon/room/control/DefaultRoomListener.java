/*
 * Fans each room lifecycle callback out to the room fragments. Every method asks the
 * RoomFragmentManager singleton to visit its fragments and passes the same call, with the same
 * arguments, to each fragment whose view has been created. Fragments without a view are skipped
 * silently, so they miss the event instead of receiving it before their views exist. Arguments are
 * final so the anonymous visitors can capture them.
 */
package com.galmeto.kkcommon.room.control;

import android.content.Intent;

import com.galmeto.kkcommon.room.BaseRoomFragment;
import com.galmeto.kkcommon.room.RoomFragmentCallback;
import com.galmeto.kkcommon.room.RoomFragmentManager;

public abstract class DefaultRoomListener implements RoomFragmentCallback {


    /**
     * No replay of the change happens here for a fragment whose view is created later.
     */
    @Override
    public void onRoomSettingsChanged() {
        RoomFragmentManager.getInstance().visitFragments(new RoomFragmentManager.FragmentVisitor() {
            @Override
            public void visit(int position, BaseRoomFragment fragment) {
                if (!fragment.isViewCreated()) return;
                fragment.onRoomSettingsChanged();
            }
        });
    }

    /**
     * The same Intent object and active flag reach every fragment with a created view.
     */
    @Override
    public void handleIntent(final Intent intent, final boolean active) {
        RoomFragmentManager.getInstance().visitFragments(new RoomFragmentManager.FragmentVisitor() {
            @Override
            public void visit(int position, BaseRoomFragment fragment) {
                if (!fragment.isViewCreated()) return;
                fragment.handleIntent(intent, active);
            }
        });
    }


    /**
     * Resume reaches only the fragments whose views exist at the moment of the call.
     */
    @Override
    public void onRoomResume() {
        RoomFragmentManager.getInstance().visitFragments(new RoomFragmentManager.FragmentVisitor() {
            @Override
            public void visit(int position, BaseRoomFragment fragment) {
                if (!fragment.isViewCreated()) return;
                fragment.onRoomResume();
            }
        });
    }


    /**
     * Suspend is forwarded the same way; a fragment whose view appears after this call never
     * receives it.
     */
    @Override
    public void onRoomSuspend() {
        RoomFragmentManager.getInstance().visitFragments(new RoomFragmentManager.FragmentVisitor() {
            @Override
            public void visit(int position, BaseRoomFragment fragment) {
                if (!fragment.isViewCreated()) return;
                fragment.onRoomSuspend();
            }
        });
    }


    /**
     * Refresh is forwarded unchanged to each fragment with a created view.
     */
    @Override
    public void onRoomRefresh() {
        RoomFragmentManager.getInstance().visitFragments(new RoomFragmentManager.FragmentVisitor() {
            @Override
            public void visit(int position, BaseRoomFragment fragment) {
                if (!fragment.isViewCreated()) return;
                fragment.onRoomRefresh();
            }
        });
    }

    /**
     * The state, self flag and room id are forwarded as given; no filtering by rid happens here,
     * so every fragment with a view sees every room's state change.
     */
    @Override
    public void onRoomStateChanged(final int state, final boolean self, final long rid) {
        RoomFragmentManager.getInstance().visitFragments(new RoomFragmentManager.FragmentVisitor() {
            @Override
            public void visit(int position, BaseRoomFragment fragment) {
                if (!fragment.isViewCreated()) return;
                fragment.onRoomStateChanged(state, self, rid);
            }
        });

    }

    /**
     * The mode value is passed as is, with no check of its range.
     */
    @Override
    public void setRoomMode(final int mode) {
        RoomFragmentManager.getInstance().visitFragments(new RoomFragmentManager.FragmentVisitor() {
            @Override
            public void visit(int position, BaseRoomFragment fragment) {
                if (!fragment.isViewCreated()) return;
                fragment.setRoomMode(mode);
            }
        });
    }

    /**
     * Ready is forwarded only to fragments whose views already exist.
     */
    @Override
    public void onRoomReady() {
        RoomFragmentManager.getInstance().visitFragments(new RoomFragmentManager.FragmentVisitor() {
            @Override
            public void visit(int position, BaseRoomFragment fragment) {
                if (!fragment.isViewCreated()) return;
                fragment.onRoomReady();
            }
        });
    }

    /**
     * Unlike the other forwards, the view check and the call sit inside a try, so an exception
     * from one fragment is swallowed in visit and never propagates out of visitFragments.
     */
    @Override
    public void onRoomInfoInited() {
        RoomFragmentManager.getInstance().visitFragments(new RoomFragmentManager.FragmentVisitor() {
            @Override
            public void visit(int position, BaseRoomFragment fragment) {
                try {
                    if (!fragment.isViewCreated()) return;
                    fragment.onRoomInfoInited();
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Activity results go to every fragment with a view, not only to the one that started the
     * request, so each fragment sees every requestCode.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        RoomFragmentManager.getInstance().visitFragments(new RoomFragmentManager.FragmentVisitor() {
            @Override
            public void visit(int position, BaseRoomFragment fragment) {
                if (!fragment.isViewCreated()) return;
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * Timeout is forwarded like the other lifecycle events, skipping fragments without views.
     */
    @Override
    public void onRoomTimeout() {
        RoomFragmentManager.getInstance().visitFragments(new RoomFragmentManager.FragmentVisitor() {
            @Override
            public void visit(int position, BaseRoomFragment fragment) {
                if (!fragment.isViewCreated()) return;
                fragment.onRoomTimeout();
            }
        });
    }
}
