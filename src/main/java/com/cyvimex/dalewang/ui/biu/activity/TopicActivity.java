/*
 * Shows one topic: a collapsing header with cover image and counts, a header view with participant
 * avatars and intro, and a paged list of the topic's posts below it. Data flows through the
 * presenter: loadData sends tid, name and page as JSON, and returnWfxTopicDetail replaces or
 * appends the list depending on page. Replying is two-step: showEd or a BIU_NAMECLICK event stores
 * the reply target in fields, the emoticon keyboard's send button posts it, and returnReplayInfo
 * patches the item locally and clears the target. The floating menu starts photo, video or
 * image-picker flows whose results go to BiuPublishActivity with this topic's title.
 */
package com.cyvimex.dalewang.ui.biu.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.ReplayBean;
import com.cyvimex.dalewang.bean.WfxMainBean;
import com.cyvimex.dalewang.bean.WfxTopiclistBean;
import com.cyvimex.dalewang.bean.WfxlistBean;
import com.cyvimex.dalewang.bean.WfxpraiseInfo;
import com.cyvimex.dalewang.ui.biu.adapter.NewsAdapter;
import com.cyvimex.dalewang.ui.biu.contract.BiuNewsetContract;
import com.cyvimex.dalewang.ui.biu.model.BiuNewestModel;
import com.cyvimex.dalewang.ui.biu.presenter.BiuNewestPresenter;
import com.cyvimex.dalewang.ui.biu.view.TopicHeadView;
import com.cyvimex.dalewang.ui.shoot.CameraActivity;
import com.cyvimex.dalewang.ui.shoot.VideoChooseActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.SimpleCommonUtils;
import com.cyvimex.dalewang.widget.DataNullView;
import com.cyvimex.dalewang.widget.MySwipeRefreshLayout;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sj.emoji.EmojiBean;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

import mabeijianxi.camera.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.FuncLayout;

/**
 * 话题详情：封面、参与人数、照片数，话题下的帖子；可在此话题下发布
 */
public class TopicActivity extends BaseActivity<BiuNewestPresenter, BiuNewestModel> implements BiuNewsetContract.View,
        SwipyRefreshLayout.OnRefreshListener, FuncLayout.OnFuncKeyBoardListener, BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.actnum)
    TextView actnum;
    @Bind(R.id.picnum)
    TextView picnum;
    @Bind(R.id.swipyrefreshlayout)
    MySwipeRefreshLayout mSwipyRefreshLayout;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.ek_bar)
    XhsEmoticonsKeyBoard ekBar;
    @Bind(R.id.news_detail_photo_iv)
    ImageView bg_iv;
    @Bind(R.id.appbar_layout)
    AppBarLayout appBarLayout;
    @Bind(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.menu_red)
    FloatingActionMenu menuRed;
    @Bind(R.id.fab_shoot)
    FloatingActionButton fab_shoot;
    @Bind(R.id.fab_showShoot)
    FloatingActionButton fab_showShoot;
    @Bind(R.id.fab_photograph)
    FloatingActionButton fab_photograph;
    @Bind(R.id.fab_showphoto)
    FloatingActionButton fab_showphoto;
    @Bind(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @Bind(R.id.dnvLike)
    DataNullView dnvLike;

    /**
     * Runtime permission request code that onRequestPermissionsResult checks for.
     */
    private final int GET_PERMISSION_REQUEST = 100;//权限申请自定义码
    private final int REQUEST_CODE = 120;//选图请求码
    private final int REQUEST_VIDEO = 110;//视频请求码
    private final int REQUEST_CAMERA = 5;//相机 请求码
    /**
     * The shoot screen's outcome is recognized in onActivityResult by the result codes 102 and
     * 103, not by this request code.
     */
    private final int REQUEST_SHOOT = 100;//拍摄请求码

    private NewsAdapter newsAdapter;
    private TopicHeadView topicHeadView;
    /**
     * Either may be empty on entry; both are overwritten from each response, so later pages carry
     * the server's id and title.
     */
    private String tid, name;//话题id，话题标题
    /**
     * Current reply target, filled by showEd or the BIU_NAMECLICK event and reset to null after a
     * successful reply.
     */
    private String postid, pid, toUser, to_cid;//回复贴id，回复id，回复昵称, 回复人cid
    /**
     * Index of the replied post in the adapter's data list, excluding the header view;
     * returnReplayInfo adds the header count only when notifying.
     */
    private int position;
    /**
     * Page currently requested; showErrorTip steps it back when a load-more fails.
     */
    private int page = 1;//请求帖子页码
    private int posts_totalpage;//请求帖子总页码
    /**
     * Set just before the camera is launched and read back in onActivityResult for REQUEST_CAMERA.
     */
    private File tempFile;//拍照路径

    /**
     * Both extras are read in initView; either may be null or empty, since loadData sends both and
     * the title then falls back to a generic label.
     */
    public static void startAction(Activity activity, String name, String tid) {
        Intent intent = new Intent(activity, TopicActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("tid", tid);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_topic;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        name = getIntent().getStringExtra("name");
        tid = getIntent().getStringExtra("tid");
        commonTitleBar.setTitle(TextUtils.isEmpty(name) ? "话题" : "#" + name + "#");
        commonTitleBar.setBack();
        menuRed.setClosedOnTouchOutside(true);
        menuRed.setMenuButtonColorPressed(BaseUtil.getStartColor_int());
        menuRed.setMenuButtonColorNormal(BaseUtil.getEndColor_int());
        dnvLike.setData("还没有人参与这个话题", "");
        initEmoticonsKeyBoardBar();

        // Starts with an empty list; the header view added next shifts adapter positions by the
        // header count.
        newsAdapter = new NewsAdapter(this, new ArrayList<WfxlistBean>(), mPresenter, umShareListener);
        topicHeadView = new TopicHeadView(this);
        newsAdapter.addHeaderView(topicHeadView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(newsAdapter);
        newsAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        //头部完全展开时才可下拉刷新
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mSwipyRefreshLayout.setEnabled(verticalOffset == 0);
            }
        });
        // Any scroll state change closes the emoticon keyboard; the floating menu button shows
        // only once scrolling stops.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                ekBar.dismiss();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    menuRed.showMenuButton(true);
                } else {
                    menuRed.hideMenuButton(true);
                }
            }
        });
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int mposition) {
                // With the keyboard open, the first tap only closes it instead of opening the
                // post.
                if (ekBar.getKey_lay().getVisibility() == View.VISIBLE) {
                    ekBar.dismiss();
                } else {
                    WfxlistBean item = newsAdapter.getData().get(mposition);
                    BiuinfoActivity.startAction(TopicActivity.this, item.getMessage(), item.getId());
                }
            }
        });
        //点评论人昵称：回复该评论
        mRxManager.on("BIU_NAMECLICK", new Action1<String>() {
            @Override
            public void call(String msg) {
                // The event string is comma-separated as nickname, uid, list index, cid; e.g.
                // "Tom,42,3,7" targets the post at data index 3. An empty uid or the user's own
                // uid is ignored, so nobody replies to themselves.
                String[] split = msg.split(",");
                if (StringUtils.isEmpty(split[1]) || split[1].equals(AppApplication.getUserItem().getUid())) {
                    return;
                }
                toUser = split[0];
                pid = split[1];
                position = Integer.parseInt(split[2]);
                to_cid = split[3];
                // The post id comes from the list rather than the event, so the index must still
                // match the adapter data.
                postid = newsAdapter.getData().get(position).getId();
                ekBar.Show(toUser);
            }
        });
        mRxManager.on("PUBLISH_SUCCESS", new Action1<Object>() {
            @Override
            public void call(Object o) {
                // A new post reloads from the first page, replacing the list.
                page = 1;
                loadData();
            }
        });
        // Shows the spinner before the first request; returnWfxTopicDetail, stopLoading or
        // showErrorTip turns it off.
        mSwipyRefreshLayout.setRefreshing(true);
        loadData();
    }

    private void initEmoticonsKeyBoardBar() {
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));
        ekBar.addOnFuncKeyBoardListener(this);
        ekBar.setEnableCol(BaseUtil.getEndColor_int());
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs a logged-in user and non-empty text; the JSON carries the target
                // fields stored earlier, and the post's own text is passed along with the reply.
                if (BaseUtil.checkLogin(TopicActivity.this)) {
                    String msg = ekBar.getEtChat().getText().toString();
                    if (StringUtils.isEmpty(msg)) {
                        ToastUitl.showShort("回复内容不能为空！");
                    } else {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("postid", postid);
                            obj.put("to_uid", pid);
                            obj.put("to_cid", to_cid);
                            obj.put("to_username", toUser);
                            obj.put("comment", msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Uses position to pick the post, so it relies on a target having been set
                        // by showEd or the name-click event.
                        mPresenter.Replay(obj.toString(), postid, msg, newsAdapter.getData().get(position).getMessage());
                    }
                }
            }
        });
        // Keeps the keyboard closed until a reply target opens it.
        ekBar.dismiss();
    }

    /**
     * 话题详情和帖子：有id按id，从“#话题#”进来时按标题
     */
    private void loadData() {
        // Both tid and name are sent whatever their values, plus page; e.g. page 2 asks for the
        // second page of posts.
        JSONObject map = new JSONObject();
        try {
            map.put("tid", tid);
            map.put("name", name);
            map.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPresenter.lodeWfxTopicdataRequest(map.toString());
    }

    @Override
    public void returnWfxTopicDetail(WfxTopiclistBean bean) {
        // Both refresh and load-more spinners end on every response before the data is applied.
        mSwipyRefreshLayout.setRefreshing(false);
        newsAdapter.loadMoreComplete();
        // Replaces the caller's tid and name with the server's, so a topic opened by title is
        // paged by id afterwards.
        tid = String.valueOf(bean.getId());
        name = bean.getTitle();
        posts_totalpage = bean.getPosts_totalpage();
        // Records in the application whether getHastopic is zero or below.
        AppApplication.setIsFast(bean.getHastopic() <= 0);
        commonTitleBar.setTitle("#" + name + "#");
        actnum.setText(bean.getInvolcount() + "参与人数");
        picnum.setText(bean.getPiccount() + "照片");
        ImageLoaderUtils.display(this, bg_iv, bean.getDetailimg());
        // Page 1 rebuilds the header view and replaces the list; later pages append. The
        // empty-state view is shown when BaseUtil.isList reports true for the posts.
        if (page == 1) {
            topicHeadView.setAdapter(bean.getPart_avatars(), bean.getInvolcount(), bean.getIntro(), bean.getId());
            newsAdapter.setNewData(bean.getPost_info());
            dnvLike.setVisibility(BaseUtil.isList(bean.getPost_info()) ? View.VISIBLE : View.GONE);
        } else {
            newsAdapter.addData(bean.getPost_info());
        }
    }

    @Override
    public void returnWfxListDetail(WfxMainBean bean) {

    }

    @Override
    public void returnPraiseRequest(WfxpraiseInfo bean, int position) {
        // Updates the liked item in place: flag "1", the user's uid added to the praise list, and
        // the count string incremented, e.g. "4" becomes "5"; a non-numeric count throws
        // NumberFormatException.
        WfxlistBean item = newsAdapter.getData().get(position);
        item.setPraid("1");
        item.getPraiselist().add(AppApplication.getUserItem().getUid());
        item.setLikecount(Integer.toString(Integer.parseInt(item.getLikecount()) + 1));
    }

    /**
     * The post id arrives as the tid parameter, which shadows the topic field; it is stored as
     * postid, leaving the topic's tid unchanged.
     */
    @Override
    public void showEd(String author, String tid, String pid, String toUser, int position, String to_cid) {
        ekBar.Show(toUser);
        this.postid = tid;
        this.pid = pid;
        this.toUser = toUser;
        this.position = position;
        this.to_cid = to_cid;
    }

    @Override
    public void returnReplayInfo(WfxpraiseInfo bean) {
        // Builds the new reply locally from the text still in the input box, which is why the box
        // is cleared only afterwards. The list grows only while it holds fewer than 6 replies, but
        // the count always rises; e.g. 6 shown with count "10" leaves the list as is and makes
        // "11".
        WfxlistBean item = newsAdapter.getData().get(position);
        ReplayBean replayBean = new ReplayBean();
        replayBean.setAuthor(AppApplication.getUserItem().getUsername());
        replayBean.setAuthorid(AppApplication.getUserItem().getUid());
        replayBean.setMessage(ekBar.getEtChat().getText().toString());
        replayBean.setPid(pid);
        replayBean.setRequtename(toUser);
        if (item.getReplylist().size() < 6) {
            item.getReplylist().add(replayBean);
        }
        item.setReplies("" + (Integer.parseInt(item.getReplies()) + 1));
        // Adds the header count because position indexes the data list, not the adapter.
        newsAdapter.notifyItemChanged(position + newsAdapter.getHeaderLayoutCount());
        ekBar.getEtChat().getText().clear();
        ekBar.dismiss();
        // Clears the target so the next reply has to set a new one.
        postid = null;
        pid = null;
        to_cid = null;
        toUser = null;
    }

    @OnClick({R.id.menu_red, R.id.fab_shoot, R.id.fab_showShoot, R.id.fab_photograph, R.id.fab_showphoto})
    public void onClick1(View view) {
        // menu_red is bound to this handler but has no case, so the switch ignores it.
        switch (view.getId()) {
            case R.id.fab_shoot:
                getPermissions();
                menuRed.close(true);
                break;
            case R.id.fab_showShoot:
                VideoChooseActivity.startAction(this, REQUEST_VIDEO);
                menuRed.close(true);
                break;
            case R.id.fab_photograph:
                // When BaseUtil.checkSelfPermission returns false nothing happens here and the
                // menu stays open.
                if (BaseUtil.checkSelfPermission(this, Manifest.permission.CAMERA)) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        // The photo goes to a new timestamp-named jpg under the picker's root
                        // path, passed as EXTRA_OUTPUT so the camera writes the full image there.
                        tempFile = new File(FileUtils.createRootPath(this) + "/" + System.currentTimeMillis() + ".jpg");
                        FileUtils.createFile(tempFile);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                        startActivityForResult(cameraIntent, REQUEST_CAMERA);
                    } else {
                        ToastUitl.showShort("打开相机失败");
                    }
                    menuRed.close(true);
                }
                break;
            case R.id.fab_showphoto:
                BaseUtil.skipImageSelector(this, "胶卷相机", 9, REQUEST_CODE, false, true);
                menuRed.close(true);
                break;
        }
    }

    /**
     * 在本话题下发布：发布页以“#话题#”开头
     */
    private void toPublish(Intent intent) {
        // Callers supply the extras for the captured or picked media; this sets the target screen
        // and adds the topic title.
        intent.setClass(this, BiuPublishActivity.class);
        intent.putExtra("title", name);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded: a camera photo path, the picker's "result" list,
        // or the chosen video's path.
        if (RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CAMERA) {
                toPublish(new Intent().putExtra("CAMERA_DATA", tempFile.getAbsolutePath()));
            }
            if (requestCode == REQUEST_CODE) {
                ArrayList<String> showPhotos = data.getStringArrayListExtra("result");
                toPublish(new Intent().putStringArrayListExtra("showPhotos", showPhotos));
            }
            if (requestCode == REQUEST_VIDEO) {
                toPublish(new Intent().putExtra("data", data.getStringExtra(VideoChooseActivity.VIDEODATA)));
            }
        }
        // Result codes 102 (recorded video path) and 103 (camera permission hint) are checked for
        // any request code.
        if (resultCode == 102) {
            //录制视频的路径
            toPublish(new Intent().putExtra("data", data.getStringExtra("path")));
        }
        if (resultCode == 103) {
            ToastUitl.showShort("请检查相机权限~");
        }
    }

    private void getPermissions() {
        // On Android 6.0 and up, missing any of the three permissions requests all three;
        // otherwise, including older versions, the shoot screen opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, GET_PERMISSION_REQUEST);
        } else {
            startActivityForResult(new Intent(this, CameraActivity.class), REQUEST_SHOOT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denial shows a hint and stops; the shoot screen opens only when no entry is
        // denied, which includes an empty result array.
        if (requestCode == GET_PERMISSION_REQUEST) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    ToastUitl.showShort("请到设置-权限管理中开启");
                    return;
                }
            }
            //权限全部打开，可以开拍
            startActivityForResult(new Intent(this, CameraActivity.class), REQUEST_SHOOT);
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only the top direction refreshes, resetting to page 1.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            loadData();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // With posts_totalpage 3, pages 2 and 3 are fetched, then the next request ends loading.
        if (page < posts_totalpage) {
            page++;
            loadData();
        } else {
            newsAdapter.loadMoreEnd();
        }
    }

    @Override
    public void OnFuncPop(int height) {
        menuRed.hideMenu(true);
    }

    @Override
    public void OnFuncClose() {
        menuRed.showMenu(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ekBar.reset();
    }

    @Override
    public void showLoading(String title) {
    }

    @Override
    public void stopLoading() {
        mSwipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showErrorTip(String msg) {
        mSwipyRefreshLayout.setRefreshing(false);
        if (newsAdapter.isLoading() && page > 1) {
            page--;
        }
        newsAdapter.loadMoreFail();
    }

    /**
     * The delete key removes from the input box; an emoji or emoticon inserts its text at the
     * cursor, while a null object or empty content is ignored.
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
                int index = ekBar.getEtChat().getSelectionStart();
                Editable editable = ekBar.getEtChat().getText();
                editable.insert(index, content);
            }
        }
    };
}
