/*
 * Extends LogoPanel so that landscape layouts get a tinted bottom line with colour kk_4cffffff.
 * The keyboard callbacks pass straight through to LogoPanel unchanged.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.content.Context;
import android.view.View;

import com.galmeto.meshow.room.R;

public class HighlightBottomPanel extends LogoPanel {

    private boolean highlighted;
    private Context context;
    private View rootView;

    public HighlightBottomPanel(Context context, View root) {
        super(root);
        rootView = root;
        this.context = context;
    }

    @Override
    public void onKeyboardShown(int height) {
        super.onKeyboardShown(height);
    }

    @Override
    public void onKeyboardHidden() {
        super.onKeyboardHidden();
    }

    @Override
    protected void onLayoutModeChanged(boolean isLandscape) {
        // The flag is recorded before delegating to LogoPanel. In portrait only the flag changes,
        // and the line colour stays as it was.
        highlighted = isLandscape;
        super.onLayoutModeChanged(isLandscape);
        if (isLandscape) {
            rootView.findViewById(R.id.bottom_line)
                    .setBackgroundColor(context.getResources().getColor(R.color.kk_4cffffff));
        }
    }

}
