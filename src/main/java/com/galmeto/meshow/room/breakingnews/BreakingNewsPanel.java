/*
 * Shows queued breaking-news items one at a time in a banner. enqueue inserts items into a
 * priority-ordered list and wakes a background display thread, which takes the head, hands it to
 * the text view, waits out its display time, hides it and removes it. The text view reports back
 * through the wrapper installed by setNewsListener, which toggles the click area and runs the
 * slide, flow and burst animations in startAnimations. Two item types build the banner's text and
 * bitmap segments: one parses '#key=id#' icon references from its content, the other assembles a
 * send message and loads an avatar badge with Glide.
 */
package com.galmeto.meshow.room.breakingnews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.room.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BreakingNewsPanel {
  private boolean showing;
  View layoutView;
  ImageView iconView;
  View clickView;
  BreakingNewsTextView textView;
  private ImageView flowIconView;
  private View flowView;
  /**
   * The click view's visibility from the layout, restored when an actionable item loads; other
   * items hide it with GONE.
   */
  private int originalVisibility = View.VISIBLE;
  /**
   * Written on the display thread by showNews and read by the click listener; it is not cleared
   * when the item is hidden.
   */
  private BreakingNewsItem currentNews;
  private AnimationDrawable burstDrawable;
  private AnimationDrawable fullBurstDrawable;
  private ImageView burstIconView;
  private ImageView fullBurstView;
  /**
   * Upper bound in milliseconds on an item's sequence value, and the value used in place of any
   * sequence outside 3000 to this bound.
   */
  private int maxDelay = 20 * 1000;

  public BreakingNewsPanel() {
    // All instance initializers run before a constructor body, so displayThread already exists
    // here; every panel, including one built without views, starts polling the queue.
    displayThread.start();
  }

  public BreakingNewsPanel(View v) {
    this();
    clickView = v.findViewById(R.id.kk_breaking_news_click);
    // Captured before anything else touches it, so onNewsLoaded can restore the layout's own
    // visibility.
    originalVisibility = clickView.getVisibility();
    layoutView = v.findViewById(R.id.breaking_news_layout);
    textView = (BreakingNewsTextView) v.findViewById(R.id.breaking_news_txt);
    iconView = (ImageView) v.findViewById(R.id.kk_breaking_news_icon);
    flowIconView = (ImageView) v.findViewById(R.id.kk_breaking_news_icon_flow);
    flowView = v.findViewById(R.id.kk_breaking_news_flow);
    burstIconView = (ImageView) v.findViewById(R.id.kk_breaking_news_icon_burst);
    fullBurstView = (ImageView) v.findViewById(R.id.kk_breaking_news_full_burst);
    layoutView.setOnClickListener(clickListener);
    textView.setOnClickListener(clickListener);
  }

  /**
   * Expects currentNews to be set and the views measured, because widths and the item's order feed
   * the animators.
   */
  protected void startAnimations() {
    layoutView.setVisibility(View.VISIBLE);
    if (layoutSlideAnimator == null) {
      // Created only once, so its start offset keeps the layout width from the first call.
      layoutSlideAnimator =
          ObjectAnimator.ofFloat(layoutView, "translationX", -layoutView.getWidth(), 0);
      layoutSlideAnimator.setDuration(100);
    }
    if (flowDrawable == null) {
      flowDrawable =
          (AnimationDrawable) ResourceUtil.getDrawableById(R.drawable.kk_breaking_news_icon_flow);
      flowIconView.setImageDrawable(flowDrawable);
    }
    flowIconView.setVisibility(View.VISIBLE);
    if (!flowDrawable.isRunning()) {
      flowDrawable.start();
    }
    if (flowSlideAnimator == null) {
      flowSlideAnimator = ObjectAnimator.ofFloat(
          flowView, "translationX", 0, layoutView.getWidth() - flowView.getWidth());
      flowSlideAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
          flowView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          flowView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
      });
      flowSlideAnimator.setDuration(800);
      flowSlideAnimator.setStartDelay(2000);
    }
    // Set on every call because order differs per item: the sweep runs order times, so order 3
    // gives 2 repeats and 3 passes of 800 ms after the 2000 ms delay.
    flowSlideAnimator.setRepeatCount(currentNews.order - 1);
    // Looked up by name with the order appended, so each order needs its own burst drawable;
    // unlike the flow drawable it is reloaded for every item.
    burstDrawable = (AnimationDrawable) ResourceUtil.getDrawableByName("kk_breaking_news_burst_"
        + currentNews.order);
    burstIconView.setImageDrawable(burstDrawable);
    burstIconView.setVisibility(View.VISIBLE);
    burstDrawable.start();
    // The icon is hidden after 50 ms per frame, so 12 frames hide it after 600 ms.
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        burstIconView.setVisibility(View.GONE);
      }
    }, burstDrawable.getNumberOfFrames() * 50);

    // Only order-3 items add the full burst, which is created once and hidden by the same 50 ms
    // per frame rule.
    if (currentNews.order == 3) {
      if (fullBurstDrawable == null) {
        fullBurstDrawable =
            (AnimationDrawable) ResourceUtil.getDrawableById(R.drawable.kk_breaking_news_full_burst_3);
        fullBurstView.setImageDrawable(fullBurstDrawable);
      }
      fullBurstView.setVisibility(View.VISIBLE);
      fullBurstDrawable.start();
      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
        @Override
        public void run() {
          fullBurstView.setVisibility(View.GONE);
        }
      }, fullBurstDrawable.getNumberOfFrames() * 50);
    }
    flowDrawable.start();
    flowSlideAnimator.start();
    layoutSlideAnimator.start();
  }

  /**
   * Until this is called no wrapper is installed, so loaded items get no animation from this
   * class; listener receives every event and must not be null.
   */
  public BreakingNewsPanel setNewsListener(final BreakingNewsTextView.BreakingNewsListener listener) {
    textView.setBreakingNewsState(new BreakingNewsTextView.BreakingNewsListener() {
      @Override
      public void onNewsLoaded(BreakingNewsItem newsItem) {
        showing = true;
        // Restores the original visibility rather than forcing VISIBLE, so a click view hidden in
        // the layout stays hidden.
        if (newsItem.isActionable()) {
          clickView.setVisibility(originalVisibility);
        } else {
          clickView.setVisibility(View.GONE);
        }
        startAnimations();
        listener.onNewsLoaded(newsItem);
      }

      @Override
      public void onNewsHidden() {
        showing = false;
        hideBanner();
        listener.onNewsHidden();
      }
    });
    return this;
  }

  public void hideBanner() {
    layoutView.setVisibility(View.INVISIBLE);
  }

  public static class BreakingNewsMessageWithEmoji extends BreakingNewsItem {
    public long roomId;
    /**
     * Resolvers tried in list order for '#key=id#' references; the first whose key matches is
     * used.
     */
    public List<ResourceSource> sources = new ArrayList<ResourceSource>();
    public String userName;
    public String nickName;
    public int count;
    public int level;
    public String content;
    public abstract class DrawableIdSource extends ResourceSource {
      public DrawableIdSource(String key) {
        super(key);
      }

      public Bitmap loadBitmap(String id) {
        // id must be a decimal integer, or Integer.parseInt throws out of buildSegments; a
        // resource id of zero or less yields null.
        int drawableId = resourceIdOf(Integer.parseInt(id));
        if (drawableId > 0) {
          BitmapDrawable drawable =
              (BitmapDrawable) ResourceUtil.getDrawableById(drawableId);
          return drawable.getBitmap();
        } else {
          return null;
        }
      }

      @Override
      public Object resolve(String id) {
        return loadBitmap(id);
      }

      public abstract int resourceIdOf(int key);
    }

    public abstract class ResourceSource<T> {
      public String key;

      public ResourceSource(String key) {
        this.key = key;
      }

      public abstract T resolve(String id);
      public boolean matchesKey(String key) {
        // Exact, case-sensitive comparison against this source's key.
        return this.key.equals(key);
      }
    }

    public BreakingNewsMessageWithEmoji() {
      super(2);
      // alv ids go through getActorLevelResId and rlv ids through getVipIconResId; any other key
      // matches no source.
      sources.add(new DrawableIdSource("alv") {
        @Override
        public int resourceIdOf(int key) {
          return ResourceUtil.getActorLevelResId(key);
        }
      });
      sources.add(new DrawableIdSource("rlv") {
        @Override
        public int resourceIdOf(int key) {
          return ResourceUtil.getVipIconResId(key);
        }
      });
    }

    @Override
    public ActionCallback.NewsAction getActionInfo() {
      // Copies count, roomId and level into a new RoomMember through its setters and pairs it with
      // userName and nickName.
      RoomMember user = new RoomMember();
      user.setSortIndexValue(count);
      user.setUserId2(roomId);
      user.setIdentity2(level);
      return new ActionCallback.NewsAction(user, userName, nickName);
    }

    @Override
    public ArrayList<BreakingNewsSegment> buildSegments(Context context, Paint paint,
        ItemsLoadedCallback callback) {
      ArrayList<BreakingNewsSegment> msgItems = new ArrayList<BreakingNewsSegment>();
      // Removes the two-character sequence backslash-n and writes the result back to the content
      // field.
      content = content.replace("\\n", "");
      // String.split drops trailing empty strings, so 'a#alv=5#' gives just two tokens; the
      // endsWith check below still treats the last one as closed.
      String[] tokens = content.split("#");
      for (int i = 0; i < tokens.length; ++i) {
        String token = tokens[i];
        Logger.debug("hsw", "breakingnews +" + token);
        // Odd tokens enclosed by '#' are "key=id" references to an icon source
        if ((i < tokens.length - 1 || content.endsWith("#")) && (i % 2 == 1)) {
          String[] keyVal = token.split("=");
          // A marked token without an id, including 'alv=' since split drops the empty part, is
          // shown through the three-argument createText with true.
          if (keyVal.length == 1) {
            msgItems.add(BreakingNewsSegment.createText(token, paint, true));
          } else {
            // Only the first two '=' parts are used; when no source key matches, the token adds no
            // segment.
            String key = keyVal[0];
            String id = keyVal[1];
            for (int j = 0; j < sources.size(); ++j) {
              ResourceSource source = sources.get(j);
              if (source.matchesKey(key)) {
                msgItems.add(BreakingNewsSegment.createBitmap((Bitmap) source.resolve(id)));
                break;
              }
            }
          }
        } else {
          msgItems.add(BreakingNewsSegment.createText(tokens[i], paint));
        }
      }
      // The callback fires synchronously with the same list that is returned.
      callback.onItemsLoaded(msgItems);
      return msgItems;
    }
  }

  public static class BreakingNewsSendMessage extends BreakingNewsItem {
    public long timestamp;
    public RoomMember sender;
    public RoomMember receiver;
    public String roomName;
    public int rank;
    public String avatarUrl;
    private Bitmap badge;
    /**
     * Set by the request listener to whether the avatar came from memory cache; Glide runs that
     * listener before the target because it returns false.
     */
    boolean deferred = false;
    public String rankText;
    public int groupCount;

    public BreakingNewsSendMessage() {
      super(1);
    }

    @Override
    public ActionCallback.NewsAction getActionInfo() {
      return new ActionCallback.NewsAction(receiver, null, null);
    }

    private void loadBadge(final Context context, final Paint paint, final ItemsLoadedCallback callback) {
      // The application context ties the request to the application's lifecycle instead of a
      // shorter-lived one.
      Glide
          .with(context.getApplicationContext())
          .load(avatarUrl)
          .asBitmap()
          .listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model,
                                       Target<Bitmap> target, boolean isFirstResource) {
              // Returning false keeps Glide's default failure handling; badge stays null, so the
              // next buildSegments tries again.
              return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model,
                                           Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
              deferred = isFromMemoryCache;
              return false;
            }
          })
          .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
              // Kept scaled to 17 by 14 dp so later builds reuse it without loading again.
              badge = Bitmap.createScaledBitmap(bitmap,
                  CommonUtil.dpToPxSafe(context, 17f),
                  CommonUtil.dpToPxSafe(context, 14f),
                  true);
              // Rebuild the segments only when the badge arrived asynchronously
              if (!deferred) {
                buildSegments(context, paint, callback);
              }
            }
          });
    }

    @Override
    public ArrayList<BreakingNewsSegment> buildSegments(Context context, Paint paint,
        ItemsLoadedCallback callback) {
      ArrayList<BreakingNewsSegment> items = new ArrayList<BreakingNewsSegment>();
      items.add(BreakingNewsSegment.createText(sender.getUserName(), paint, true));

      StringBuilder delivery = new StringBuilder();
      delivery.append(ResourceUtil.getStringById(R.string.kk_send_out));
      // Example: groupCount 3 and rank 5 give kk_send_out, then 3 with kk_group, then 5 followed
      // by rankText; a groupCount of 1 or less omits the group part.
      if (groupCount > 1) {
        delivery.append(groupCount + ResourceUtil.getStringById(R.string.kk_group));
      }
      delivery.append(rank + rankText);

      items.add(BreakingNewsSegment.createText(delivery.toString(), paint));
      // The badge is checked again below because the target may set it during loadBadge, and then
      // this build includes it; otherwise the target rebuilds later, so the callback can fire
      // twice for one item.
      if (badge == null) {
        loadBadge(context, paint, callback);
      }
      if (badge != null) {
        items.add(BreakingNewsSegment.createBitmap(badge));
      }
      items.add(BreakingNewsSegment.createText(roomName + ","
          + ResourceUtil.getStringById(R.string.kk_help), paint));
      items.add(BreakingNewsSegment.createText(receiver.getUserName(), paint, true));
      items.add(BreakingNewsSegment.createText(ResourceUtil.getStringById(R.string.kk_to_top) + " "
          + ResourceUtil.getStringById(R.string.kk_click_into), paint));
      callback.onItemsLoaded(items);
      return items;
    }
  }

  View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Items without an actionCallback ignore clicks.
      if (currentNews != null && currentNews.actionCallback != null) {
        currentNews.actionCallback.onActionReady(currentNews.getActionInfo());
      }
    }
  };

  private Thread displayThread = new Thread(new Runnable() {
    @Override
    public void run() {
      // running is checked once per cycle, so after release the thread first finishes the item it
      // is showing.
      while (running) {
        BreakingNewsItem news;
        // peek rather than poll: the item stays queued while shown and is removed by reference
        // afterwards, so enqueue may insert ahead of it meanwhile.
        synchronized (BreakingNewsPanel.class) {
          news = queue.peek();
        }
        if (news == null) {
          awaitNews();
        } else {
          showNews(news);
          try {
            // Out-of-range values are replaced by maxDelay and written back to the item.
            if (news.sequence < 3000 || news.sequence > maxDelay) {
              news.sequence = maxDelay;
            }
            // The item stays visible for sequence minus 1000 ms: 5000 sleeps 4000 ms, while 2500
            // is first raised to 20000 and sleeps 19000 ms. An interrupt only ends the sleep
            // early.
            Thread.sleep(news.sequence - 1000);
          } catch (Exception ignored) {
          }
          textView.hideNews();
          remove(news);
          try {
            Thread.sleep(1200);
          } catch (Exception ignored) {
          }
        }
      }
    }
  });

  /**
   * Monitor for the newsPending handshake, separate from the class monitor that guards the queue.
   */
  Object lock = new Object();
  /**
   * Set by signalNews and cleared by awaitNews, so a signal sent while the thread is not waiting
   * is not lost.
   */
  boolean newsPending;

  /**
   * The head is the item shown next; guarded by the BreakingNewsPanel class monitor, which all
   * panel instances share.
   */
  LinkedList<BreakingNewsItem> queue = new LinkedList<BreakingNewsItem>();
  boolean running = true;
  ObjectAnimator layoutSlideAnimator;
  ObjectAnimator flowSlideAnimator;
  AnimationDrawable flowDrawable;

  public BreakingNewsPanel enqueue(BreakingNewsItem news) {
    synchronized (BreakingNewsPanel.class) {
      int size = queue.size();
      for (int i = 0; i < size; ++i) {
        // The new item goes before the first queued item for which compareByPriority returns zero
        // or more, so it lands ahead of equal items; if none qualifies it is appended.
        if (news.compareByPriority(queue.get(i)) >= 0) {
          queue.add(i, news);
          signalNews();
          return this;
        }
      }
      queue.add(news);
      signalNews();
    }
    return this;
  }

  public BreakingNewsPanel remove(BreakingNewsItem news) {
    synchronized (BreakingNewsPanel.class) {
      // LinkedList.remove(Object) drops the first element equal to news; an item that is not
      // present changes nothing.
      queue.remove(news);
    }
    return this;
  }

  private void showNews(BreakingNewsItem news) {
    currentNews = news;
    // Runs on the display thread; the background and icon change is then posted to the main
    // thread.
    textView.setNewsItem(news).startLoading();
    final int order = news.order;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        try {
          // Resources are looked up by order; if a lookup throws, the order-1 background and icon
          // are used.
          layoutView.setBackgroundResource(ResourceUtil.getDrawableResId("kk_breaking_news_bg_new_" + order));
          iconView.setImageResource(ResourceUtil.getDrawableResId("kk_breaking_news_icon_" + order));
        } catch (Exception e) {
          layoutView.setBackgroundResource(R.drawable.kk_breaking_news_bg_new_1);
          iconView.setImageResource(R.drawable.kk_breaking_news_icon_1);
        }
      }
    });
  }

  public void awaitNews() {
    synchronized (lock) {
      while (!newsPending) {
        try {
          lock.wait();
        } catch (InterruptedException e) {
          e.printStackTrace();
          break;
        }
      }
      // Clearing consumes the signal, so several enqueues wake the thread once, and it then shows
      // queued items one per loop.
      newsPending = false;
    }
  }

  public void signalNews() {
    synchronized (lock) {
      newsPending = true;
      lock.notifyAll();
    }
  }

  public boolean isShowing() {
    return showing;
  }

  /** 停止显示线程，房间销毁时调用 */
  public void release() {
    running = false;
    // Wakes the thread if it is blocked in awaitNews, so it sees running is false and exits.
    signalNews();
  }
}
