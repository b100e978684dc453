/*
 * Adds a guard button to the sliding top bar. The parent's bind wires the exit, audience and share
 * buttons first, and clicks on btn_guard then go to the handler's onAction.
 */
package com.galmeto.meshow.room.UI.b.a.overlay;

import android.view.View;

import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.actor.RoomActorFragment.MenuClickHandler;

public class GuardTopPanel extends SlidingTopPanel<MenuClickHandler> {

    private View guardButton;

    @Override
    public void bind(View view, final MenuClickHandler handler) {
        super.bind(view, handler);
        guardButton= view.findViewById(R.id.btn_guard);
        guardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.onAction();
            }
        });

    }

    /**
     * Uses GONE, so the button stops taking layout space; bind must have run first because
     * guardButton is null until then.
     */
    public void hideGuardButton() {
        guardButton.setVisibility(View.GONE);
    }
}
