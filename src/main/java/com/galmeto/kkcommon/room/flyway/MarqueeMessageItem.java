/*
 * Renders one gift marquee entry into a single offscreen bitmap and draws that bitmap as a
 * textured quad through the OpenGL ES 1.0 GL10 interface. The entry holds the time, the sender's
 * badge, medal and name, a send-to label, the receiver's badge, medal and name, group and count
 * text, extra and name text, and a gift icon. prepare measures the parts, sizes the bitmap with
 * nextPowerOfTwo and paints them left to right; reloadTexture turns the bitmap into a texture plus
 * quad buffers, and draw binds and renders it. Medals and the gift icon arrive asynchronously, and
 * their callbacks call refresh under lock, which rebuilds the bitmap and zeroes textureId so the
 * next draw uploads a fresh texture.
 */
package com.galmeto.kkcommon.room.flyway;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.TaskExecutor;

import java.io.File;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class MarqueeMessageItem extends MarqueeItem {
	/**
	 * Gift icon decoded from its cache file through scaleBitmap; it is drawn last in the row and
	 * measured as iconW.
	 */
	private Bitmap thumbBitmap;
	/**
	 * Rendered row uploaded as the texture, sized wrapWidth by wrapHeight; the texture coordinates
	 * select only its top-left region of totalWidth by FLOW_HEIGHT.
	 */
	private Bitmap wrapBitmap;
	/**
	 * Pixel gap drawn after each bitmap and after the send-to label, while the width budget
	 * reserves spacing instead.
	 */
	private int gap = CommonUtil.dpToPx(3);
	private final String tag = MarqueeMessageItem.class.getSimpleName(); 
	private FloatBuffer vertexBuffer, texCoordBuffer;
	private ShortBuffer indexBuffer;
	private int textureId;
	private boolean textureLoaded;
	private boolean loadFailed;
	private int wrapWidth, wrapHeight;
	/**
	 * Held around refresh in the medal and icon callbacks and by draw, getWidth and release, so
	 * those rebuilds do not run while the texture is being drawn.
	 */
	private Object lock = new Object();
	/**
	 * Measured row width in pixels, spacing included, written only after all parts are measured.
	 */
	private float totalWidth;
	private static final int whiteColor = Color.parseColor("#ffffff");
	private static final int semiWhiteColor = Color.parseColor("#80ffffff");
    private int type;
	private long roomId;
	private long timestamp;
	private int x;
	/**
	 * Width budget added by prepare: 5 times the screen density for each present badge, medal,
	 * send-to label or gift icon URL that adds it; with density 2 and four such parts this comes
	 * to 40 px.
	 */
	private float spacing;
	public static class MarqueeInfo {
		public String nameText;
		public String extraText;
		public int iconId;
	}
	public MarqueeInfo info;
	Bitmap senderBadge = null;
    Bitmap senderMedal = null;
	Bitmap receiverBadge = null;
    Bitmap receiverMedal = null;
    /**
     * Widths of the scaled medals; they stay zero until a medal bitmap arrives, which keeps the
     * medal out of both measuring and drawing.
     */
    int senderMedalWidth = 0;
    int receiverMedalWidth = 0;
	public RoomMember sender;
	public RoomMember receiver;
	public int count;
	public int groupCount;
	
	
	/**
	 * Runs prepare at once, so sender, receiver and info must be non-null when the item is built;
	 * the medals start null and that first prepare starts fetching them.
	 */
	public MarqueeMessageItem(Context context, int type, long roomId, int x
			, long timestamp
			, int count, int groupCount
			, RoomMember sender, RoomMember receiver
			, MarqueeInfo info) {
		super(context, false);
		this.type = type;
		this.setX(x);
		this.roomId = roomId;
		this.timestamp = timestamp;
		this.count = count;
		this.sender = sender;
		this.groupCount = groupCount;
		this.receiver = receiver;
		this.info = info;
		senderBadge = null;
        senderMedal = null;
        receiverBadge = null;
        receiverMedal = null;
		prepare();
	}
	
	@Override
	public void prepare() {
		Logger.verbose(tag, "prepareSrc " + senderMedal + ","+receiverMedal);
		// The field is zeroed here, while the local below accumulates the sum.
		this.totalWidth = 0.0f;
		float totalWidth = 0.0f;
		spacing = 0.0f;
        senderMedalWidth = 0;
        receiverMedalWidth = 0;
		//step 1: get itemWidth
		int padding = 0;
		int timeLen = 0;
		float timeW = 0.0f, signW = 0.0f;
		float senderBadgeW = 0.0f,senderNameW = 0.0f;
		float sendToW = 0.0f, receiverBadgeW = 0.0f,receiverNameW = 0.0f,groupNameW = 0.0f, countW = 0.0f, iconW = 0.0f, actionW = 0.0f, nameW = 0.0f;
		float receiverLevelBitW = 0.0f;

		String timeStr = null;
		String sendToStr = null;

		textPaint.setFakeBoldText(false);

		// A timestamp of zero or less leaves out the time text entirely.
		if (timestamp > 0) {
			timeStr = formatTime(timestamp) + " ";
			timeW = textPaint.measureText(timeStr);
		}
		
		{//sender
			// Stealth users get a fixed badge; an OutOfMemoryError while loading it is caught, and
			// the badge is then skipped if it is null.
			if (sender.isStealth()) {
				try {
					senderBadge = ((BitmapDrawable) this.context.getResources().getDrawable(R.drawable.kk_room_stealth_v_icon)).getBitmap();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}

				if (senderBadge != null) {
				senderBadgeW =senderBadge.getWidth();
					spacing += 5 * AppConfig.screenDensity;
				}
			} else {
				int badgeResId = ResourceUtil.getVipIconResId(sender.getVipLevel());
				senderBadge = ((BitmapDrawable) this.context.getResources().getDrawable(badgeResId)).getBitmap();

				if(senderBadge != null){
					senderBadgeW = senderBadge.getWidth();
					spacing += 5 * AppConfig.screenDensity;
				}else {
					senderBadgeW = 0;
				}

				// On a later prepare, run by refresh after the medal arrives, the medal is scaled
				// to 17 by 14 dp; on the first pass it is null and only the download starts.
				if (senderMedal != null) {
					senderMedal = Bitmap.createScaledBitmap(senderMedal, CommonUtil.dpToPxSafe(context, 17), CommonUtil.dpToPxSafe(context, 14), true);
					senderMedalWidth = senderMedal.getWidth();
					spacing += 5 * AppConfig.screenDensity;
				} else {
					loadMedal(sender, new BitmapCallback() {
						@Override
						public void onBitmapLoaded(Bitmap bitmap) {
							// A null result is ignored, so the item stays laid out without a
							// medal.
							if(bitmap != null) {
								senderMedal = bitmap;
								synchronized (lock) {
									Logger.debug("prepareSrc", "downLoadRehargeMedal from ==>start");
									refresh();
								}
							}
						}
					});
				}
			}
		}


		{//receiver
			if (receiver.isStealth()) {
				try {
					receiverBadge = ((BitmapDrawable) this.context.getResources().getDrawable(R.drawable.kk_room_stealth_v_icon)).getBitmap();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}

				if (receiverBadge != null) {
					receiverBadgeW =receiverBadge.getWidth();
					spacing += 5 * AppConfig.screenDensity;
				} else {
					receiverBadgeW = 0;
				}
			} else {
				int badgeResId = ResourceUtil.getVipIconResId(receiver.getVipLevel());
				// Receivers with an actor tag of 1 show an actor-level badge instead of the VIP
				// one.
				if(receiver.getActorTag() == 1){
					badgeResId = ResourceUtil.getActorLevelResId(receiver.actorLevel);
				}
				receiverBadge = ((BitmapDrawable) this.context.getResources().getDrawable(badgeResId)).getBitmap();

				if(receiverBadge != null){
					receiverBadgeW =  receiverBadge.getWidth();
				}else {
					receiverBadgeW = 0;
				}

				if (receiverMedal != null) {
					receiverMedal = Bitmap.createScaledBitmap(receiverMedal, CommonUtil.dpToPxSafe(context, 17), CommonUtil.dpToPxSafe(context, 14), true);
					receiverMedalWidth = receiverMedal.getWidth();
					spacing += 5 * AppConfig.screenDensity;
				} else {
					loadMedal(receiver, new BitmapCallback() {
						@Override
						public void onBitmapLoaded(Bitmap bitmap) {
							if(bitmap != null) {
								receiverMedal = bitmap;
								synchronized (lock) {
									Logger.debug("prepareSrc", "downLoadRehargeMedal to ==>start");
									refresh();
								}
							}
						}
					});
				}
			}
		}

		if (sender.getUserName() != null) {
			senderNameW = textPaint.measureText(sender.getUserName() );
		}
		
		sendToStr = ResourceUtil.getStringById(R.string.kk_send_to);
		if (sendToStr != null) {
			sendToW = textPaint.measureText(sendToStr);
			spacing += 5 * AppConfig.screenDensity;
		}

		if (receiver.getUserName() != null) {
			receiverNameW = textPaint.measureText(receiver.getUserName());
		}
		
		// Group text appears only for a groupCount above one; for example, 3 is drawn as 3
		// followed by the kk_group string.
		if (groupCount > 1) {
			groupNameW = textPaint.measureText(groupCount + ResourceUtil.getStringByName("kk_group"));
		}
		
		// A count of zero or less draws no count text.
		if (count > 0) {
			countW = textPaint.measureText("" + count);
		}
		
		if (info.extraText != null) {
			actionW = textPaint.measureText(info.extraText);
		}
		
		if (info.nameText != null) {
			nameW = textPaint.measureText(info.nameText);
		}

		//get icon
		String iconUrl = GiftManager.getInstance().buildIconPath(info.iconId);
		if (!TextUtils.isEmpty(iconUrl)) {
			// The file name is the URL's hashCode as text, so the same URL maps to the same cache
			// file across items.
			String iconName = "" + iconUrl.hashCode();
			File iconFile = new File(getCacheDir(), iconName);
			// When the file isn't cached yet, the download runs in the background and iconW stays
			// 0, so this layout has no icon until downloadThumb refreshes; the spacing below is
			// still reserved.
			if (!iconFile.exists()) {
				downloadThumb(iconUrl, iconFile.getAbsolutePath());
			} else {
				try {
					thumbBitmap = scaleBitmap(BitmapFactory.decodeFile(iconFile.getAbsolutePath()));
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				if (thumbBitmap != null) {
					iconW =thumbBitmap.getWidth();
				}
			}
			spacing += 5 * AppConfig.screenDensity;
		}
		
		if (highlighted) {
		}
		
		// Example: with only time 60, sender name 80, send-to 30 and receiver name 70 px plus 10
		// px of spacing, totalWidth is 250.
		totalWidth = spacing + timeW + senderBadgeW + receiverBadgeW + senderMedalWidth + receiverMedalWidth + senderNameW
				+ sendToW + receiverNameW + countW + actionW + nameW + iconW
				+ padding + timeLen + signW + groupNameW;
		
		this.totalWidth = totalWidth;

		wrapWidth = nextPowerOfTwo((int) totalWidth);
		wrapHeight = nextPowerOfTwo((int) MarqueeView.FLOW_HEIGHT);
		Logger.verbose(tag, "init wrapBitmap = " + wrapWidth + " x " + wrapHeight + "  itemWidth = " + totalWidth);
		Bitmap wrapBitmap = null;
		try {
			wrapBitmap = Bitmap.createBitmap(wrapWidth, wrapHeight, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			// If the row bitmap cannot be allocated, the method returns with totalWidth already
			// set and this.wrapBitmap left as it was.
			e.printStackTrace();
			return;
		}

		Canvas c = new Canvas(wrapBitmap);
		// The text baseline sits 19 dp from the top, while bitmaps are placed vertically by
		// centerBitmapY.
		int textY = (int) (19 * AppConfig.screenDensity);

		// The draw pass walks the parts in the same order as the measurement, advancing x by each
		// measured width plus gap after images and the send-to label.
		float x = 0;
		{
			//time
			if (timeW > 0) {
				textPaint.setColor(semiWhiteColor);

				c.drawText(timeStr, x, textY, textPaint);
				x += timeW;
			}

			{//sender
				if (senderBadgeW > 0) {
					textPaint.setColor(whiteColor);
					float bitY = centerBitmapY(senderBadge);
					c.drawBitmap(senderBadge, x, bitY, textPaint);
					x += senderBadgeW + gap;
				}
				if (senderMedalWidth > 0) {
						textPaint.setColor(whiteColor);
						float medalY = centerBitmapY(senderMedal);
						c.drawBitmap(senderMedal, x, medalY, textPaint);
						x += senderMedalWidth + gap;
				}
                if (senderNameW > 0) {
					textPaint.setColor(whiteColor);
					c.drawText(sender.getUserName(), x, textY, textPaint);
					x += senderNameW;
				}
			}
			
			//send to
			if (sendToW > 0) {
				textPaint.setColor(semiWhiteColor);
				c.drawText(sendToStr, x, textY, textPaint);
				x += sendToW + gap;
			}
			
			if (receiverBadgeW > 0) {
				textPaint.setColor(whiteColor);
				float vX = centerBitmapY(receiverBadge);
				c.drawBitmap(receiverBadge, x, vX, textPaint);
				x += receiverBadgeW + gap;
			}
			if (receiverMedalWidth > 0) {
				textPaint.setColor(whiteColor);
				float medalY = centerBitmapY(receiverMedal);
				c.drawBitmap(receiverMedal, x, medalY, textPaint);
				x += receiverMedalWidth + gap;
			}
			//name
            if (receiverNameW > 0) {
				textPaint.setColor(whiteColor);
				c.drawText(receiver.getUserName(), x, textY, textPaint);
				x += receiverNameW ;
			}
			
			//group 
			if (groupNameW > 0) {
				textPaint.setColor(semiWhiteColor);
				c.drawText(groupCount + ResourceUtil.getStringByName("kk_group"), x, textY, textPaint);
				x += groupNameW;
			}
			
			//count
			if (countW > 0) {
				textPaint.setColor(semiWhiteColor);
				c.drawText("" + count, x, textY, textPaint);
				x += countW;
			}
			
			//extra text
			if (actionW > 0) {
				textPaint.setColor(semiWhiteColor);
				c.drawText(info.extraText, x, textY, textPaint);
				x += actionW;
			}
			
			//name text
			if (nameW > 0) {
				textPaint.setColor(semiWhiteColor);
				c.drawText(info.nameText, x, textY, textPaint);
				x += nameW;
			}
			
			//gift icon
			if (thumbBitmap != null) {
				textPaint.setColor(whiteColor);
				float bitY = centerBitmapY(thumbBitmap);
				c.drawBitmap(thumbBitmap, x, bitY, textPaint);
				x += iconW + gap;
			}
			
			if (receiverLevelBitW > 0) {
				textPaint.setColor(whiteColor);
				textPaint.setFakeBoldText(true);
				c.drawText(context.getString(R.string.kk_room_onlookers), x, textY, textPaint);
				x += receiverLevelBitW;
			}

			if (receiverLevelBitW > 0) {
				textPaint.setColor(whiteColor);
				float bitY = centerBitmapY(null);
				c.drawBitmap(null, x, bitY, textPaint);
			}
		}

		// Assigned only after painting, so the field holds either a complete row or its previous
		// value.
		this.wrapBitmap = wrapBitmap;
	}

	/**
	 * Loads the icon of the member's first medal of type 2 with Glide and passes the bitmap to the
	 * callback. The request is posted to the main looper, where Glide requests are started. A
	 * member with no medals, or none of type 2, gets no callback.
	 */
	private void loadMedal(final RoomMember roomMember, final BitmapCallback callback) {
		ArrayList<UserMedal> medalList =  roomMember.getMedalList();
		if(medalList != null && medalList.size() > 0){

			for(int i=0;i<medalList.size();i++){
				final UserMedal medal = roomMember.getMedalList().get(i);
				Logger.debug("MarqueeMedal","===glide== "+medal.getType());
				// only the first medal of type 2 is loaded
				if(medal.getType() != 2) continue;
				Handler handler = new Handler(context.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						Glide.with(context.getApplicationContext())
								.load(medal.getIcon())
								.asBitmap()
								.into(new SimpleTarget<Bitmap>() {

									@Override
									public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> arg1) {
										callback.onBitmapLoaded(bitmap);
									}

								});
					}
				});
				// Returning right after posting means each call makes at most one medal request.
				return;
			}
		}
	}

	interface BitmapCallback {
		void onBitmapLoaded(Bitmap bitmap) ;
	}

	/**
	 * Downloads the gift icon on a TaskExecutor thread and treats a return value of 0 as success.
	 * The file is then decoded, the item refreshed under lock, and the listener told the new icon
	 * width.
	 */
	private void downloadThumb(final String url, final String filePath) {
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				Logger.verbose(tag, "downloadThumb run");
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				int ret = CommonUtil.downloadFile(url, filePath);
				if (ret == 0) {
					try {
						thumbBitmap = scaleBitmap(BitmapFactory.decodeFile(filePath));
						int gapWidth = 0;
						if (thumbBitmap != null) {
							synchronized (lock) {
								refresh();
								if (thumbBitmap != null) {
									gapWidth = thumbBitmap.getWidth();
								}
							}
							// The listener is called outside the lock with the icon width, or 0 if
							// thumbBitmap became null during refresh.
							if (listener != null) {
								listener.onScaleChanged(MarqueeMessageItem.this, gapWidth);
							}
						} else {
							Logger.error(tag, "decodeFile:" + filePath + " no OOM but bitmap null");
						}

					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						Logger.error(tag, "OutOfMemoryError " + e.getMessage());
					}
				} else {
					Logger.error(tag, "downloadFile failed:" + ret + " " + url);
				}
			}
		});
	}
	
	/**
	 * Recycles the old row and re-runs prepare. If a texture existed, it sets textureId to 0 and
	 * clears the buffers so the next draw goes through reloadTexture with the new layout.
	 */
	private void refresh() {
		if (wrapBitmap != null && !wrapBitmap.isRecycled()) {
			wrapBitmap.recycle();
		}
		wrapBitmap = null;
		prepare();
		if (textureId > 0) {
			textureId = 0;
			if (vertexBuffer != null) {
				vertexBuffer.clear();
			}
			if (texCoordBuffer != null) {
				texCoordBuffer.clear();
			}
			if (indexBuffer != null) {
				indexBuffer.clear();
			}
		}
	}
	
	@Override
	protected void draw(GL10 gl) {
		synchronized (lock) {
			// A failed texture build sets loadFailed, after which this item draws nothing.
			if (loadFailed) {
				return;
			}
			// invalidateTexture clears textureLoaded, so the stale texture is deleted here on the
			// GL thread and rebuilt below.
			if (!textureLoaded && textureId > 0) {
				gl.glDeleteTextures(1, new int[] { textureId }, 0);
				textureId = 0;
			}
			if (textureId == 0) {
				reloadTexture(gl);
			}

			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
			// Six unsigned-short indices from createIndexBuffer drive a triangle strip over the
			// quad's vertices.
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);

			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			gl.glDisable(GL10.GL_TEXTURE_2D);
		}
	}
	
	@Override
	protected void reloadTexture(GL10 gl) {
		Logger.verbose(tag, "reLoadTexture");
		// Builds only when no texture exists, and re-renders a missing or recycled row bitmap
		// first.
		if (textureId == 0) {
			
			if (wrapBitmap == null || wrapBitmap.isRecycled()) {
				prepare();
			}

			try {
				vertexBuffer = createQuadBuffer(totalWidth, MarqueeView.FLOW_HEIGHT, itemWidth);
				indexBuffer = createIndexBuffer();

				// Crops the texture to the drawn area; for example, totalWidth 250 in a 256-wide
				// bitmap gives umax of about 0.977.
				float umax = totalWidth / (float) wrapWidth;
				float vmax = MarqueeView.FLOW_HEIGHT / (float) wrapHeight;
				// The pairs are bottom-left, bottom-right, top-left, top-right, with v equal to 0
				// at the bitmap's first row.
				float[] texCoords = new float[]{
						0.0f, vmax, umax, vmax, 0.0f, 0.0f, umax, 0.0f
				};
				texCoordBuffer = toFloatBuffer(texCoords);
				
				textureId = createTexture(wrapBitmap, gl);
				textureLoaded = true;
			} catch (Exception e) {
				textureLoaded = false;
				loadFailed = true;
			}
		}
	}

	@Override
	protected float getWidth() {
		// Locked because refresh rewrites totalWidth from loader threads.
		synchronized (lock) {
			return totalWidth;
		}
	}

	@Override
	public String toString() {
		// Names, count and texts are joined with no separator.
		return sender.getUserName() + " send " + receiver.getUserName() + count + info.extraText + info.nameText + "," + startTime + ",roomId = " + roomId;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MarqueeMessageItem item = (MarqueeMessageItem) o;
		if (count != item.count) return false;
        if (type != item.type) return false;
        if (roomId != item.roomId) return false;
        if (x != item.x) return false;
        if (timestamp != item.timestamp) return false;
        if (receiver != null ? !receiver.equals(item.receiver) : item.receiver != null) return false;
        if (sender != null ? !sender.equals(item.sender) : item.sender != null) return false;
		return !(info != null ? !info.equals(item.info) : item.info != null);

	}
	
	/*
	 * 求和所有成员变量
	 */
	@Override
	public int hashCode() {
        int res = count;
		res = 31 * res + (receiver != null ? receiver.hashCode() : 0);
		res = 31 * res + (sender != null ? sender.hashCode() : 0);
        res = 31 * res + (info != null ? info.hashCode() : 0);
		res = 31 * res + type;
		// Folds the long into an int; for example, roomId 2^32 + 5 gives 5 ^ 1 = 4.
		res = 31 * res + (int) (roomId ^ (roomId >>> 32));
		res = 31 * res + x;
		res = 31 * res + (int) (timestamp ^ (timestamp >>> 32));
		return res;
	}

	@Override
	protected void release() {
		synchronized (lock) {
			if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
				thumbBitmap.recycle();
			}
			thumbBitmap = null;
			
			if (wrapBitmap != null && !wrapBitmap.isRecycled()) {
				wrapBitmap.recycle();
			}
			wrapBitmap = null;
			
			if (vertexBuffer != null) {
				vertexBuffer.clear();
			}
			if (texCoordBuffer != null) {
				texCoordBuffer.clear();
			}
			if (indexBuffer != null) {
				indexBuffer.clear();
			}
			textureId = 0;
		}
	}
	
	@Override
	protected void invalidateTexture() {
		textureLoaded = false;
	}

	@Override
	public Long getRoomId() {
		return roomId;
	}
	
	@Override
	public int getType() {
		return type;
	}

	@Override
	public int getX() {
		return x;
	}

	/**
	 * x takes part in equals and hashCode, so changing it on an item held in a hash-based
	 * collection changes its hash.
	 */
	public void setX(int x) {
		this.x = x;
	}
}
