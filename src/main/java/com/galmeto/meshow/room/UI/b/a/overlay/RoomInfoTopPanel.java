/*
 * Sliding top bar that also sends clicks on its base_roominfo_view area to the callback's
 * onAction, besides the exit, audience and share buttons that SlidingTopPanel.bind wires.
 */
package com.galmeto.meshow.room.UI.b.a.overlay;

import android.view.View;

import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.actor.MeshowProgramFragment.ProgramActionCallback;

public class RoomInfoTopPanel extends SlidingTopPanel<ProgramActionCallback> {

    @Override
    public void bind(View view, final ProgramActionCallback callback) {
        super.bind(view, callback);
        view.findViewById(R.id.base_roominfo_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAction();
            }
        });
    }
}
