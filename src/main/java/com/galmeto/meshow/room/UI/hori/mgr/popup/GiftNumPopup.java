/*
 * Asks for a gift count in a popup and passes the parsed integer to a GiftNumListener set through
 * setListener. The host calls getView to inflate and wire the layout, which also posts a
 * CommonUtil.toggleSoftInput call to run 150 ms later on the shared handler. Release cancels
 * anything still pending on that handler. A text watcher restyles the confirm button as the field
 * fills or empties, and the popup spans the full width.
 */
package com.galmeto.meshow.room.UI.hori.mgr.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.meshow.room.R;

public class GiftNumPopup implements PopupContent {
    private static final String TAG = GiftNumPopup.class.getSimpleName();

    protected Context context;
    private View rootView;
    private View giftNumLayout;
    private EditText giftNumEdit;
    private Button sureButton;
    private GiftNumListener listener;

    public void setListener(GiftNumListener listener) {
        this.listener = listener;
    }

    /**
     * The no-argument constructor binds this handler to the looper of the thread that builds the
     * popup; getView posts to it and release clears it.
     */
    private Handler handler = new Handler() {};


    public GiftNumPopup(Context ctx) {
        this.context = ctx;
    }

    public int getGravity() {
        return Gravity.CENTER_VERTICAL;
    }

    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.kk_meshow_vert_gift_num_layout, null);
    }

    @Override
    public View getView() {
        rootView = createContentView();
        giftNumLayout = rootView.findViewById(R.id.gift_num_layout);
        giftNumLayout.setVisibility(View.VISIBLE);
        giftNumEdit = (EditText)rootView.findViewById(R.id.gift_num);
        sureButton = (Button)rootView.findViewById(R.id.gift_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is ignored. Otherwise Integer.valueOf parses it:
                // "12" gives 12 and "-3" gives -3, and both reach the listener. "abc" or
                // "3000000000", which is beyond int range, throws NumberFormatException, which is
                // printed, and the listener is not called.
                String inputKey = giftNumEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(inputKey)) {
                    int giftNum = 0;
                    try {
                        giftNum = Integer.valueOf(inputKey);
                        if (listener != null) {
                            listener.onGiftNumSelected(giftNum);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The CommonUtil.toggleSoftInput call is delayed by 150 ms rather than made at once. If
        // release runs first, the call is removed before it happens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.toggleSoftInput(context);
            }
        }, 150);
        giftNumEdit.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the background and text color change here. The button stays clickable when
                // the field is empty, and the click handler's emptiness check is what ignores
                // those taps. Spaces alone count as content for this styling.
                if (s != null && s.length() > 0) {
                    sureButton.setBackgroundResource(R.drawable.kk_button_rect_solid_40);
                    sureButton.setTextColor(context.getResources().getColor(R.color.kk_333333));
                } else {
                    sureButton.setBackgroundResource(R.drawable.kk_button_rect_solid_45_disable);
                    sureButton.setTextColor(context.getResources().getColor(R.color.kk_text_white));
                }
            }
        });
        return rootView;
    }

    @Override
    public void release() {
       // Passing null removes every pending callback and message, including a keyboard toggle that
       // has not run yet.
       handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public int getHeight() {
        // The height is the value CommonUtil.dpToPx returns for 50, while the width stays a layout
        // constant.
        return CommonUtil.dpToPx(50);
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(R.color.transparent);
    }

    @Override
    public boolean isFocusable() {
        return true;
    }

    public interface GiftNumListener {
        void onGiftNumSelected(int giftNum);
    }

}
