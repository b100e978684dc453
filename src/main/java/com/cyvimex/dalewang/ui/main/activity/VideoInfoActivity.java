/*
 * Plays one video and shows its paged comment list, with an emoticon keyboard bar for commenting,
 * replying, liking and sharing. initView reads the intent extras, starts playback when a url was
 * passed, builds the header and adapter, then calls queryData. queryData posts the aid and page,
 * and checkData fills the header, the like button and the list. Successful comment posts and
 * comment likes reset page to 1 and query again. page, total, likeFlag, idPerson and likePosition
 * are shared between the request callbacks, the adapter's click handlers and the keyboard buttons.
 */
package com.cyvimex.dalewang.ui.main.activity;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.api.ApiConstants;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.filter.XhsFilter;
import com.cyvimex.dalewang.ui.bbs.bean.CollectBean;
import com.cyvimex.dalewang.ui.bbs.bean.VideoInfoBean;
import com.cyvimex.dalewang.ui.biu.view.AnimHelper;
import com.cyvimex.dalewang.ui.biu.view.PulseAnimator;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.SimpleCommonUtils;
import com.cyvimex.dalewang.widget.SimpleUserdefEmoticonsKeyBoard;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sj.emoji.EmojiBean;
import com.sj.emoji.EmojiDisplay;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import mabeijianxi.camera.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.FuncLayout;

/**
 * The keyboard pop and close callbacks do nothing; pull-to-refresh from the top and the adapter's
 * load-more drive paging.
 */
public class VideoInfoActivity extends BaseActivity implements FuncLayout.OnFuncKeyBoardListener, SwipyRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @Bind(R.id.ek_bar)
    SimpleUserdefEmoticonsKeyBoard ekBar;
    @Bind(R.id.info_jcvideo)
    JCVideoPlayerStandard info_jcvideo;
    @Bind(R.id.info_swipyrefresh)
    SwipyRefreshLayout info_swipyrefresh;
    @Bind(R.id.info_recyleview)
    RecyclerView info_recyleview;
    /**
     * One-based page of comments. It is reset to 1 on a top refresh, after a comment like and
     * after a successful post, raised by load-more, and lowered again when that load fails.
     */
    private int page = 1;
    /**
     * aid comes from the intent and identifies the video in every request; idPerson is the comment
     * id of the reply target, set when a row's reply area is tapped.
     */
    private String aid,idPerson;
    /**
     * Taken from the intent, or from the first response when both are empty.
     */
    private String url, img;
    /**
     * Passed to the player as seekToInAdvance, the position playback starts from.
     */
    private int position;
    private TextView info_text_comment;
    private TextView info_text_likes;
    private TextView info_text_time;
    //内部类::RecylclerView适配器
    private VideoInfoAdapter videoInfoAdapter;
    /**
     * Comment page count from replies_pagecount, refreshed by each response; load-more stops once
     * page reaches it.
     */
    private int total;
    private SensorManager sensorManager;
    private JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;
    private String shareUrl;
    /**
     * Index in the adapter data of the last comment whose like was tapped; checkData scrolls there
     * after a page-1 reload, and a reply tap resets it to 0.
     */
    private int likePosition = 0;
    private View headerView = null;
    private String title;
    private String shareContent;
    /**
     * Whether the current user has liked the video: synced from praise in checkData and flipped
     * after a successful video like request; it picks "add" or "delete".
     */
    private boolean likeFlag = false;

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

        // The auto-fullscreen listener is registered in onResume and removed in onPause.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);//重力感应器
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
        aid = getIntent().getStringExtra("aid");
        url = getIntent().getStringExtra("url");
        img = getIntent().getStringExtra("img");
        position = getIntent().getIntExtra("position", 0);


        commonTitleBar.setTitle("详情");
        commonTitleBar.setBack();
        // With a url in the intent, playback starts at once; otherwise checkData starts it when
        // the response arrives.
        if (!BaseUtil.isEmpty(url)) {
            info_jcvideo.setUp(url
                    , 0);
            ImageLoaderUtils.displayVideoImage(this, info_jcvideo.thumbImageView, img);
            info_jcvideo.seekToInAdvance = position;
            // Clicking the start button programmatically begins playback as if the user tapped it.
            info_jcvideo.startButton.performClick();
        }

        // Header holding the comment count, like count and time that checkData fills in.
        headerView = LayoutInflater.from(this).inflate(R.layout.video_info_head, null);
        info_text_comment = (TextView) headerView.findViewById(R.id.info_text_comment);
        info_text_likes = (TextView) headerView.findViewById(R.id.info_text_likes);
        info_text_time = (TextView) headerView.findViewById(R.id.info_text_time);


        videoInfoAdapter = new VideoInfoAdapter();
        info_recyleview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        info_recyleview.setHasFixedSize(true);
        videoInfoAdapter.addHeaderView(headerView);
        info_recyleview.setAdapter(videoInfoAdapter);
        info_swipyrefresh.setOnRefreshListener(this);
        videoInfoAdapter.setOnLoadMoreListener(this, info_recyleview);
        info_swipyrefresh.setColorSchemeColors(BaseUtil.getStartColor_int(), BaseUtil.getEndColor_int());


        // Share link built from the video id and channel id.
        shareUrl = "http://video.example/index.php?/api/article/vshare/" + aid + "/" + ApiConstants.ChannelId;//分享链接

        // Wires the send, share and like buttons, then the first page is loaded.
        initEmoticonsKeyBoardBar();
        queryData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_info_activity;
    }

    @Override
    public void onBackPressed() {
        // JCVideoPlayer.backPress returns true when the player handles back itself, for example
        // leaving fullscreen; only otherwise does the activity close.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);//注册重力感应器
        // Registered on each resume and removed in onPause, so the listener does not get
        // accelerometer events while paused.
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(sensorEventListener);//取消注册
        // Stops playback and resets the keyboard bar whenever the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
        ekBar.reset();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a top pull reloads; the bottom direction is ignored because more pages come through
        // the adapter's load-more.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            queryData();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // With total 3, page 2 moves to page 3 and queries, while page 3 calls loadMoreEnd so no
        // more requests follow.
        if (page < total) {
            page = page + 1;
            queryData();
        } else {
            videoInfoAdapter.loadMoreEnd();
        }
    }

    private void queryData() {

        // A JSONException from put is only printed, so the request still goes out with whatever
        // fields were set.
        JSONObject map = new JSONObject();
        try {
            map.put("aid", aid);
            map.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Api.getDefault(6).videoinfo(map.toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<VideoInfoBean>(mContext, false) {


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(VideoInfoBean bean) {
                        // Every successful response, first page or later, goes through checkData.
                        checkData(bean);
                    }

                    @Override
                    protected void _onError(String message) {
                        // The spinner stops for any failure. On a later page, page is rolled back
                        // so a retry asks for the same page: a failed page 3 leaves page at 2 and
                        // marks load-more as failed.
                        info_swipyrefresh.setRefreshing(false);
                        if (page > 1) {
                            page = page - 1;
                            videoInfoAdapter.loadMoreFail();
                        }
                        ToastUitl.showShort(message);
                    }
                });
    }
    /**
     * idtype "aid" targets the video and "cid" a comment; operate_type is "add" or "delete". The
     * logged-in user's uid, name and avatar go with the request.
     */
    private void queryLike(String id,final String idtype,final String operate_type) {

        JSONObject map = new JSONObject();
        try {
            map.put("id", id);
            map.put("idtype", idtype);
            map.put("operate_type", operate_type);
            map.put("uid", AppApplication.getUserItem().getUid());
            map.put("username", AppApplication.getUserItem().getUsername());
            map.put("avatar", AppApplication.getUserItem().getAvatar());
            map.put("channelid", ApiConstants.ChannelId + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Api.getDefault(6).videoLike(map.toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<CollectBean>(mContext, false) {


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(CollectBean bean) {
                        // Only errcode "0" changes anything; other codes and network errors, whose
                        // handler is empty, leave the UI as it was.
                        if (TextUtils.equals(bean.getErrcode(),"0")){
                            if (TextUtils.equals(idtype,"aid")){
                                // The icon and flag toggle from likeFlag rather than operate_type;
                                // the like button chose operate_type from the same likeFlag, so
                                // the two agree.
                                if (likeFlag) {
                                    ekBar.getBtn_like().setImageResource(R.mipmap.icon_like_dark);
                                    likeFlag = false;
                                    ToastUitl.showShort("取消点赞成功");
                                } else {
                                    ekBar.getBtn_like().setImageResource(R.mipmap.icon_like_red);
                                    likeFlag = true;
                                    ToastUitl.showShort("点赞成功");
                                }

                                // One-second pulse on the like button after a video like or
                                // unlike.
                                AnimHelper.with(new PulseAnimator())
                                        .duration(1000)
                                        .playOn(ekBar.getBtn_like());
                            }else if (TextUtils.equals(idtype,"cid")){
                                // A comment like reloads page 1 to get fresh praise states and
                                // counts; checkData then scrolls to likePosition.
                                page = 1;
                                queryData();
                                 if (TextUtils.equals(operate_type,"add")){
                                    ToastUitl.showShort("点赞成功");
                                }else {
                                    ToastUitl.showShort("取消点赞成功");
                                }
                            }
                        }
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
    }

    /**
     * id is the parent comment id sent as pid; the send button passes "0" for a top-level comment.
     */
    private void queryComment(String content,String id) {

        JSONObject map = new JSONObject();
        try {
            map.put("content", content);
            map.put("pid", id);
            map.put("aid", aid);
            map.put("uid", AppApplication.getUserItem().getUid());
            map.put("user_name", AppApplication.getUserItem().getUsername());
            map.put("avatar", AppApplication.getUserItem().getAvatar());
            map.put("channelid",""+ApiConstants.ChannelId);
            map.put("channelname", ""+ApiConstants.ChannelName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Api.getDefault(6).videoComment(map.toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<CollectBean>(mContext, false) {


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(CollectBean bean) {
                        // The keyboard is reset and the text cleared on success and on error
                        // alike, so a failed post also loses the typed text.
                        ekBar.reset();
                        ekBar.getEtChat().getText().clear();//清除
                        ekBar.getEtChat().setHint("点击输入文字");
                        if (TextUtils.equals(bean.getErrcode(),"0")) {
                            ToastUitl.showShort("发布成功");
                            // A new comment appears after page 1 reloads.
                            page = 1;
                            queryData();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        ekBar.reset();
                        ekBar.getEtChat().getText().clear();//清除
                        ekBar.getEtChat().setHint("点击输入文字");
                    }
                });
    }


    /**
     * Inserts the chosen emoji or emoticon text at the cursor; the delete key removes through
     * SimpleCommonUtils.delClick, and a null item or empty content is ignored.
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {

        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {

            if (isDelBtn) {
                SimpleCommonUtils.delClick(ekBar.getEtChat());
            } else {
                if (o == null) {
                    return;
                }
                String content = null;
                if (o instanceof EmojiBean) {
                    content = ((EmojiBean) o).emoji;
                } else if (o instanceof EmoticonEntity) {
                    content = ((EmoticonEntity) o).getContent();
                }

                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // Inserting at the selection start keeps the cursor position instead of appending
                // at the end.
                int index = ekBar.getEtChat().getSelectionStart();
                Editable editable = ekBar.getEtChat().getText();
                editable.insert(index, content);
            }
        }
    };

    //内部类::RecylclerView适配器
    private class VideoInfoAdapter extends BaseQuickAdapter<VideoInfoBean.CommentList, BaseViewHolder> {
        private SpannableStringBuilder builder = new SpannableStringBuilder();

        /**
         * Rows use video_info_adapter and bind one VideoInfoBean.CommentList each; the header is
         * added separately in initView.
         */
        public VideoInfoAdapter() {
            super(R.layout.video_info_adapter);
        }

        @Override
        protected void convert(BaseViewHolder helper, final VideoInfoBean.CommentList bean) {
            // Floor label is the item's index in the data plus one, so the third comment reads
            // "3楼".
            helper.setText(R.id.textFloor, (getData().indexOf(bean) + 1) + "楼");
            ImageLoaderUtils.display(mContext, ((ImageView) helper.getView(R.id.imageHead)), bean.getAvatar());
            helper.setText(R.id.textName, bean.getUser());
            helper.setText(R.id.textTime, bean.getTime());
            helper.setText(R.id.textLike, bean.getLike());
            helper.setText(R.id.textReply,"回复");

            String contentBodyStr = bean.getContent();
            // The text passes through the emoji filter, then XhsFilter, so emoticon codes render
            // as images sized to textTitle's font height.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contentBodyStr);
            Spannable spannable = EmojiDisplay.spannableFilter(mContext, spannableStringBuilder, contentBodyStr, EmoticonsKeyboardUtils.getFontHeight((TextView) helper.getView(R.id.textTitle)));
            spannable = XhsFilter.spannableFilter(helper.getView(R.id.textTitle).getContext(), spannable, contentBodyStr, EmoticonsKeyboardUtils.getFontHeight((TextView) helper.getView(R.id.textTitle)), null);
            builder.append(spannable);
            // A comment with parent comments shows the reply layout, prefixed by the first
            // parent's user name; otherwise the plain title view shows the text.
            if (bean.getParentcomment_arr().size() >0){
                helper.getView(R.id.textTitle).setVisibility(View.GONE);
                helper.getView(R.id.layoutPerson).setVisibility(View.VISIBLE);
                helper.setText(R.id.textPersonName,bean.getParentcomment_arr().get(0).getUsername()+": ");
                helper.setText(R.id.textPersonContent, spannable);
            }else {
                helper.getView(R.id.textTitle).setVisibility(View.VISIBLE);
                helper.getView(R.id.layoutPerson).setVisibility(View.GONE);
                helper.setText(R.id.textTitle, spannable);
            }

            // praise "0" means the user has not liked this comment, shown with the dark icon.
            if (TextUtils.equals(bean.getPraise(), "0")) {
                helper.getView(R.id.imageLike).setBackgroundResource(R.mipmap.icon_like_dark);
            } else {
                helper.getView(R.id.imageLike).setBackgroundResource(R.mipmap.icon_like_red);
            }

            helper.getView(R.id.layoutLike).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Liking one's own comment is refused by comparing the comment uid with the
                    // logged-in uid.
                    if (TextUtils.equals(bean.getUid(),AppApplication.getUserItem().getUid())){
                        ToastUitl.showShort("不能点赞自己哦");
                        return;
                    }
                    // The current praise state picks add or delete; the row icon updates only when
                    // the page-1 reload arrives.
                    if (TextUtils.equals(bean.getPraise(),"0")){
                        queryLike(bean.getId(),"cid","add");
                    }else {
                        queryLike(bean.getId(),"cid","delete");
                    }
                  // Recorded so that checkData can scroll back to this comment after the reload.
                  likePosition = getData().indexOf(bean);
                }
            });
            helper.getView(R.id.layoutReply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.equals(bean.getUid(),AppApplication.getUserItem().getUid())){
                        ToastUitl.showShort("不能回复自己哦");
                        return;
                    }
                    // The send button treats text as a reply when the hint starts with "回复", and
                    // uses idPerson as the parent id.
                    ekBar.Show(bean.getUser());//展示键盘
                    idPerson = bean.getId();
                    // After posting a reply, the page-1 reload scrolls to the top.
                    likePosition = 0;
                }
            });
        }
    }

    @Override
    public void OnFuncPop(int height) {

    }

    @Override
    public void OnFuncClose() {

    }

    /**
     * Stops the refresh spinner and the load-more indicator, then updates the share text, title
     * and page count from every response.
     */
    private void checkData(VideoInfoBean bean) {
        info_swipyrefresh.setRefreshing(false);
        videoInfoAdapter.loadMoreComplete();
        title = bean.getTitle();
        shareContent = bean.getDescription();
        total = bean.getReplies_pagecount();
        // Fallback when the intent carried neither a url nor an image: playback starts from the
        // server's play_url and play_img.
        if (BaseUtil.isEmpty(url) && BaseUtil.isEmpty(img)) {
            url = bean.getPlay_url();
            img = bean.getPlay_img();
            info_jcvideo.setUp(url
                    , 0);
            ImageLoaderUtils.displayVideoImage(this, info_jcvideo.thumbImageView, img);
            info_jcvideo.seekToInAdvance = position;
            info_jcvideo.startButton.performClick();
        }

        info_text_comment.setText("评论 "+bean.getComments());
        info_text_likes.setText("点赞 "+bean.getLikes());
        info_text_time.setText(bean.getTime());
        // likeFlag and the like icon are synced from the server on every response, overriding any
        // local toggle.
        if (TextUtils.equals(bean.getPraise(),"0")){
            likeFlag = false;
            ekBar.getBtn_like().setImageResource(R.mipmap.icon_like_dark);
        }else {
            likeFlag = true;
            ekBar.getBtn_like().setImageResource(R.mipmap.icon_like_red);
        }

        // Page 1 replaces the list and scrolls to likePosition; later pages are appended.
        if (page == 1){
            videoInfoAdapter.setNewData(bean.getComment_list());
            info_recyleview.smoothScrollToPosition(likePosition);
        }else {
            videoInfoAdapter.addData(bean.getComment_list());
        }
    }

    private void initEmoticonsKeyBoardBar() {

        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));
        ekBar.addOnFuncKeyBoardListener(this);
        ekBar.setBackNotmiss(true);

        ekBar.setEnableCol(BaseUtil.getEndColor_int());

        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending stops unless BaseUtil.checkLogin returns true.
                if (!BaseUtil.checkLogin(VideoInfoActivity.this)) {
                    return;
                }

                String msg = ekBar.getEtChat().getText().toString();//评论内容
                if (StringUtils.isEmpty(msg)) {
                    ToastUitl.showShort("回复内容不能为空！");
                    return;
                }else {
                    ekBar.setEnable_1s();
                    // A hint starting with "回复" marks a reply to idPerson; the default hint
                    // "点击输入文字" sends a top-level comment with pid "0".
                    if (TextUtils.equals(ekBar.getEtChat().getHint().subSequence(0, 2), "回复")){
                        queryComment(msg,idPerson);
                    }else {
                        queryComment(msg,"0");
                    }
                }
            }
        });

        ekBar.getBtn_share().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the description, title and share link, with an empty image argument.
                setShareMenu(shareContent, title, shareUrl, "");
            }
        });
        ekBar.getBtn_like().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Liking the video requires login; likeFlag decides whether this tap adds or
                // removes the like.
                if (BaseUtil.checkLogin(VideoInfoActivity.this)) {
                    if (likeFlag){
                        queryLike(aid,"aid","delete");
                    }else {
                        queryLike(aid,"aid","add");
                    }
                }
            }
        });
    }
}
