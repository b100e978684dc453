/*
 * Drives the room's sunshine button. It binds the button, progress ring, count badge, tip text and
 * up animation from the adapter view, then reacts to RoomLoader callbacks for status, ticks,
 * finish and item changes. onRoomInfo attaches on the first qualifying room and reloads on later
 * ones. onStop and setPanelVisible(false) cancel waits, stop the animation and close the dialog.
 * giveSunshine blocks repeat clicks with the requesting flag, which message 257 clears after 1 s
 * unless an item change or a refresh clears it first.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.room.RoomView;
import com.galmeto.kkcommon.room.loader.RoomLoader;
import com.galmeto.kkcommon.struct.ChatMessage;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.kkcommon.widget.RoundProgressBar;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.hori.mgr.HoriRoomMgr;
import com.galmeto.meshow.room.sunshine.SunshineUpAnimation;
import com.galmeto.meshow.room.sunshine.dialog.SunshineDialog;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

public class SunshineOverlay extends RoomLoader implements RoomPanelListener,RoomPanelListener.StateListener{

	private static final String TAG = SunshineOverlay.class.getSimpleName();
	private View sunshineButton;
	private RoundProgressBar progressBar;

	private View sunshineLayout;
	private TextView numText;
	private ImageView numBackground;
	private View numLayout;
	private TextView noneTipText;
	
	private AnimationSet animSet;
	private SunshineUpAnimation sunshineAnim;
	private SunshineDialog sunshineDialog;
	//防重复点击
	private boolean requesting = false;
	/**
	 * Set by onFinished. The next refreshView outside status 1 plays the bounce on the count once
	 * and clears it.
	 */
	private boolean animPending = false;
	/**
	 * Cleared by onStop and onDestroy3 and set by setPanelVisible. While it is false, onRoomInfo
	 * only calls onStop.
	 */
	private boolean active = true;
	/**
	 * Null until the first qualifying room. That null is what makes onRoomInfo call attach instead
	 * of startLoad(true).
	 */
	private RoomAlbumInfo currentInfo;
    /**
     * Passed to the animation in bindViews only when positive, so setStartX must run before attach
     * to have an effect.
     */
    private int startX;
	private View rootView;
	private EmojiPanel.SunshineGate sunshineGate;
	public SunshineOverlay(Context context, RoomView panel,View adapterView, EmojiPanel.SunshineGate gate) {
		super(context, panel);
		rootView = adapterView;
		sunshineGate = gate;
		registerListener();
	}
	
	public void registerListener(){
		// getRoomType() returns 1 in this class, so only the ListGroupManager branch runs here.
		if (getRoomType() == 1) {
			ListGroupManager.getInstance().addListener(this);
		}else if(getRoomType() == 2){
			HoriRoomMgr.getInstance().addListener(this);
		}
	}
	
	@Override
	public void onRoomInfo(RoomAlbumInfo info){
		if(info == null){
			return;
		}
		if(!active){
			onStop();
			return;
		}
        // Room modes 10, 12 and 0 stop the overlay. Any other mode loads only while listener is
        // set.
        if ((info.getRoomMode() != 10 && info.getRoomMode() != 12
                && info.getRoomMode() != 0) && listener != null)
        {
            if (currentInfo == null) {
                attach();
            } else {
                // A room change on an already attached overlay reloads, and stops the animation
                // and dialog left from the previous room.
                startLoad(true);
                if (sunshineAnim != null) {
                    sunshineAnim.stopAnimation();
                }
                dismissDialog();
            }
            currentInfo = info;
        }
        else
        {
            onStop();
        }
		// For visitors the progress is hidden and the badge cleared, whatever the branch above
		// did.
		if(AppSettings.getInstance().isVisitor()){
			resetProgress();
		}
	}


	@Override
	public void setPanelVisible(boolean visible) {
		active = visible;
		if(!visible){
			onStop();
		}
	}
	
	@Override
	public boolean onBackPressed3(boolean click) {
		return false;
	}
	
	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onActivityResultCode(int width, int height) {
	}

	@Override
	public void onStop() {
		if(sunshineAnim != null){
			sunshineAnim.stopAnimation();
		}
		cancelWait();
		dismissDialog();
		active = false;
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onKeyboardShown(int height) {
		
	}

	@Override
	public void onKeyboardHidden() {
		
	}
	
	private void showSunshineDialog(){
		if (context == null) {
			return;
		}
		if (sunshineDialog != null && sunshineDialog.isShowing()) {
			return;
		}
		// The dismiss listener nulls the field, so a closed dialog is rebuilt from the current
		// items, data, total and pageCount. A dialog that exists but is not showing gets fresh
		// items and data instead.
		if (sunshineDialog == null) {
		sunshineDialog = new SunshineDialog(context, items, data, total, pageCount);
		sunshineDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				sunshineDialog = null;
			}
		});
		sunshineDialog.create().
		setStatus(data, currentStatus(), getElapsed()).show();
		}else {
			sunshineDialog.setData(items, data).
			setStatus(data, currentStatus(), getElapsed()).show();
		}
		PageStatReporter.report((Context)null, "300", "30015");
	}
	
	private void giveSunshine(){
		PageStatReporter.report((Context)null, "300", "30014");
		// The stat report above fires on every click. The gate, missing data, a missing context
		// and an in-flight request each return before anything is sent.
		if(sunshineGate != null && sunshineGate.isBlocked()){
			return;
		}
		if(data == null || context == null || requesting){
			return;
		}
		// With no sunshine left, the tip appears only for status 1, 3 or 4, and message 256 hides
		// it 3000 ms later. Removing the pending 256 first restarts that delay on each tap.
		if(data.count <= 0){
			int tipStringId = 0;
			switch (currentStatus()) {
			case 1:
				tipStringId = R.string.kk_shine_producing;
				break;
			case 4:
				tipStringId = R.string.kk_sunshine_cannot_increase;
				break;
			case 3:
				tipStringId = R.string.kk_sunshine_all_increased;
				break;
			}
			if(tipStringId > 0){
				noneTipText.setVisibility(View.VISIBLE);
				if(handler != null){
					handler.removeMessages(256);
					handler.sendEmptyMessageDelayed(256, 3000L);
				}
			}
			return;
		}

		// requesting stays true until message 257 fires 1000 ms later, or onItemChanged or
		// refreshView clears it, so taps in between are ignored.
		notifyComplete(listener);
		requesting = true;
		if(handler != null){
			handler.removeMessages(257);
			handler.sendEmptyMessageDelayed(257, 1000L);
		}
		PageStatReporter.report(context, "3", "302");
	}
	


	@Override
	public void onReset() {
		resume();
	}

	@Override
	public void onRefresh() {
		resume();
	}

	@Override
	public void onStateChanged(boolean enabled, long behindTime) {}

	protected final class SunshineHandler extends RoomLoader.RoomHandler{

		public SunshineHandler(SunshineOverlay overlay) {
			super(overlay);
		}
		
		@Override
		public void dispatchMessage(Message msg) {
			// The base dispatch runs first. The switch acts only while owner.get() still returns
			// an overlay.
			super.dispatchMessage(msg);
			SunshineOverlay p = (SunshineOverlay)owner.get();
			if(p != null){
				// 257: giving is allowed again, 256: hide the empty tip
				switch (msg.what) {
				case 257:
					requesting = false;
					break;
				case 256:
					if(noneTipText != null){
						noneTipText.setVisibility(View.GONE);
					}
					break;
				}
			}
		}
		
	}

	public int getRoomType(){
		return 1;
	}

	@Override
	public int getPanelState() {
		return 0;
	}
	
	@Override
	public void attach(){
		// The handler is created once and reused on later attaches. The views are bound before the
		// loader's own attach runs.
		if(handler == null){
			handler = new SunshineHandler(SunshineOverlay.this);
		}
		bindViews(rootView);
		super.attach();
	}

	@Override
	public void onDestroy3() {
		// Detaches the loader first, then drops context, listener, items and data. Later calls
		// then stop at the null checks in refreshView, resetProgress and giveSunshine.
		super.detach();
		active = false;
		currentInfo = null;
		context = null;
		listener = null;
		if (items != null) {
			items.clear();
			items = null;
		}
		data = null;
		if (sunshineAnim != null) {
			sunshineAnim.release();
			sunshineAnim = null;
		}
		if (animSet != null) {
			animSet.cancel();
			animSet = null;
		}
		dismissDialog();
		}

	private void bindViews(View rootView) {
		if(rootView == null){
			return ;
		}
		sunshineButton = rootView.findViewById(R.id.btn_sunshine);
		progressBar = (RoundProgressBar) rootView.findViewById(R.id.sunshine_progress_bar);
		numText = (TextView) rootView.findViewById(R.id.sunshine_num);
		numBackground = (ImageView) rootView.findViewById(R.id.sunshine_num_bg);
		numLayout = rootView.findViewById(R.id.sunshine_num_ly);
		
		// A ViewStub can be inflated only once, so the inflated layout is kept and reused on later
		// binds.
		if(sunshineLayout == null){
			sunshineLayout = ((ViewStub) rootView.findViewById(R.id.sunshine_ly)).inflate();
		}
		sunshineAnim = (SunshineUpAnimation) sunshineLayout.findViewById(R.id.sunshine_anim);
        if (this.startX > 0)
        {
            sunshineAnim.setStartX(startX);
        }
		noneTipText = (TextView) sunshineLayout.findViewById(R.id.sunshine_none_tip);
        // Reads the string through context, so context must still be non-null when views are
        // bound.
        noneTipText.setText(Html.fromHtml(context.getResources().getString(R.string.kk_sunshine_none_tip)));
		
		initLayout();
		initAnimations();

		sunshineButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				giveSunshine();
			}
		});
		noneTipText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSunshineDialog();
			}
		});
	}

	@Override
	protected void onFinished() {
		// Updates the progress one last time, then marks the bounce to play on the next
		// refreshView outside status 1.
		onTick();
		animPending = true;
	}

	@Override
	protected void onStatusChanged() {
		refreshView();
	}

	private void resetProgress() {
		if(progressBar != null && context != null){
			progressBar.setProgress(0);
			progressBar.setVisibility(View.GONE);
			numLayout.setVisibility(View.GONE);
			noneTipText.setVisibility(View.GONE);
			animPending = false;
			requesting = false;
		}
	}

	private void refreshView() {
		if(progressBar == null){
			return;
		}
		// Missing data or a visitor account clears everything through resetProgress.
		if(data == null || AppSettings.getInstance().isVisitor()){
			resetProgress();
			return;
		}
		if(data.count <= 0){
			requesting = false;
		}
		// INVISIBLE keeps the badge's space at zero. A count of 10 or more switches to the
		// kk_sunshine_red_ten_bg background.
		numLayout.setVisibility((data.count > 0) ? View.VISIBLE : View.INVISIBLE);
		numText.setText(data.count + "");
		if(data.count >= 10){
			numBackground.setBackgroundResource(R.drawable.kk_sunshine_red_ten_bg);
		}else {
			numBackground.setBackgroundResource(R.drawable.kk_sunshine_red_bg); 
		}
		int status = getStatus(data);
		if(sunshineDialog != null){
			sunshineDialog.setStatus(data, status, getElapsed());
		}
		// Status 1 shows the ring and updates it now. Any other status resets it to 0, hides it
		// and plays a pending bounce.
		if(status == 1){
			progressBar.setVisibility(View.VISIBLE);
			onTick();
		}else {
			progressBar.setProgress(0);
			progressBar.setVisibility(View.INVISIBLE);
			if(animPending){
				animPending = false;
				numText.startAnimation(animSet);
			}
		}
	}
	
	@Override
	protected void onTick() {
		long duration = getTargetTime();
		if(progressBar != null && duration > 0){
			long elapsed = getElapsed();
			// Progress is floor(elapsed / target × 100). For example, 45000 ms out of 60000 gives
			// 0.75 and progress 75. A target of zero or less skips the update.
			float percent  = (float)elapsed / (float)duration;
			percent = (float) Math.floor(percent * 100);
			progressBar.setProgress((int) percent);
			if(sunshineDialog != null){
				sunshineDialog.setProgress(elapsed);
			}
		}
	}
	
	
	@Override
	public void onItemChanged(ChatMessage msg, int retCode){
		// Code 28 shows its toast and unlocks giving. Otherwise giving unlocks on a null message,
		// or on a cached user's id, which also plays the up animation. Other messages leave the
		// lock to message 257.
		if(retCode == 28){
			requesting = false;
			CommonUtil.showToast(context, R.string.kk_give_sunshine_err_notlive);
			return;
		}
		if(msg == null){
			requesting = false;
		}else if(AppSettings.getInstance().isCachedUser(msg.id)){
			requesting = false;
			if(sunshineAnim != null){
				sunshineAnim.playAnimation();
			}
		}
	}

	private void initLayout(){}
	
	private void initAnimations(){
		// The four steps run one after another by start offset (0, 100, 200, 280 ms). They move Y
		// from 0 to 3 dp, then to −2 dp, then to 1 dp, then back to 0, about 360 ms in all.
		animSet = new AnimationSet(true);
		animSet.addAnimation(createTranslate(100, 0L, 
				0f, 0f, 0f, CommonUtil.dp2px(context, 3.0F)));
		animSet.addAnimation(createTranslate(100, 100L, 
				0f, 0f, CommonUtil.dp2px(context, 3.0F), -CommonUtil.dp2px(context, 2.0F)));
		animSet.addAnimation(createTranslate(80, 200L, 
				0f, 0f, -CommonUtil.dp2px(context, 2.0F), CommonUtil.dp2px(context, 1.0F)));
		animSet.addAnimation(createTranslate(80, 280L, 
				0f, 0f, CommonUtil.dp2px(context, 1.0F), 0f));
	}
	
	private TranslateAnimation createTranslate(int during, long offset, 
			float fromX, float toX, float fromY, float toY){
		TranslateAnimation ta = new TranslateAnimation(fromX, toX, fromY, toY);
		ta.setDuration(during);
		ta.setRepeatCount(0);
		ta.setStartOffset(offset);
		return ta;
	}

	public void dismissDialog() {
		if(sunshineDialog != null){
			sunshineDialog.dismiss();
			// Both this and the dismiss listener leave the field null, so showSunshineDialog
			// builds a new dialog afterwards.
			sunshineDialog = null;
		}
	}

    /**
     * 小阳光动画的起始位置
     * @param startX
     */
    public void setStartX(int startX) {
        this.startX = startX;
    }
	
}
