/*
 * Composes a new forum post as one RecyclerView over mComplexTextBeanList: an optional post-type
 * row, the title, body text and picture rows, and an optional classified-info row at the end.
 * getTitleIndex and isContent work out from that list which rows take pictures or can be dragged.
 * Picked photos are compressed off the main thread and inserted as rows. Publishing runs submit to
 * validate, then uploadNext and uploadCallBack upload pictures one at a time, and postThread sends
 * the post once every picture has an aid.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.cyvimex.common.baseapp.AppManager;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.PostResponseBean;
import com.cyvimex.dalewang.bean.PostTypeChildBean;
import com.cyvimex.dalewang.bean.PostTypeResponseBean;
import com.cyvimex.dalewang.bean.UploadPhotoResponseBean;
import com.cyvimex.dalewang.ui.bbs.adapter.PostAdapter;
import com.cyvimex.dalewang.ui.bbs.adapter.PostChildTypeAdapter;
import com.cyvimex.dalewang.ui.bbs.bean.ComplexTextBean;
import com.cyvimex.dalewang.ui.bbs.contract.PostContract;
import com.cyvimex.dalewang.ui.bbs.itemtouch.DefaultItemTouchHelpCallback;
import com.cyvimex.dalewang.ui.bbs.itemtouch.DefaultItemTouchHelper;
import com.cyvimex.dalewang.ui.bbs.model.PostModel;
import com.cyvimex.dalewang.ui.bbs.presenter.PostPresenter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.widget.EmojiLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.functions.Action1;

/**
 * 发新帖：标题、图文正文（图片可拖动排序）、帖子类型和分类信息
 */
public class PostActivity extends BaseActivity<PostPresenter, PostModel> implements PostContract.View, View.OnClickListener,
        DefaultItemTouchHelpCallback.OnItemTouchCallbackListener, PostAdapter.OnItemClickListener {

    /**
     * Drag-mode picture height; when the adapter reports it, submit, list clicks and Back restore
     * mBigHeight first.
     */
    public static final int SMALL_HEIGHT = 150;//拖动排序时图片的高度
    /**
     * Body-photo picker code; onActivityResult accepts only this code or
     * PostChildTypeAdapter.REQUEST_CODE.
     */
    public static final int REQ_SELECT_PHOTO = 3;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    @Bind(R.id.mLoadView)
    View mLoadView;
    @Bind(R.id.rel_parent)
    RelativeLayout rel_parent;
    @Bind(R.id.rel_content)
    RelativeLayout rel_content;
    @Bind(R.id.img_back)
    ImageView img_back;
    @Bind(R.id.txt_title)
    TextView txt_title;
    @Bind(R.id.txt_right)
    TextView txt_right;
    @Bind(R.id.lin_function_bar)
    LinearLayout lin_function_bar;
    @Bind(R.id.rlv_post)
    RecyclerView rlvPost;
    @Bind(R.id.imb_emoji)
    ImageButton imb_emoji;
    @Bind(R.id.imb_photo)
    ImageButton imb_photo;
    @Bind(R.id.imb_keyboard)
    ImageButton imb_keyboard;
    @Bind(R.id.mEmojiLayout)
    EmojiLayout mEmojiLayout;

    /**
     * Forum id from the Intent, sent with the type request, each upload and the post.
     */
    private String fid;
    private boolean isModule;//从选择版块进入
    private boolean isFromSection;//从版块帖子列表进入
    /**
     * Editor rows in display order; indexes here are the adapter positions used by onMove, uploads
     * and insertion.
     */
    private List<ComplexTextBean> mComplexTextBeanList;
    private PostAdapter mPostAdapter;
    private DefaultItemTouchHelper mItemTouchHelper;
    private int mBigHeight;//图片正常的高度
    /**
     * Non-null only when post types came back; then a row sits at index 0 and the title at 1.
     */
    private PostTypeResponseBean.ThreadtypesEntity mSubjectTypeData;
    /**
     * Non-null only when classified types came back; then a row is appended at the end, and its
     * fields are checked and sent.
     */
    private List<PostTypeResponseBean.FronttypesEntity.TypesEntity> mParentTypeData;
    /**
     * Compressed copies made here, deleted in onDestroy; the picked originals are not added.
     */
    private List<String> mCompressFiles = new ArrayList<>();
    private boolean isKeyBoardShowing = false;
    /**
     * Pending request to open the emoji panel once the layout listener sees the keyboard closed.
     */
    private boolean showEmoji = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_post;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        hideTitle();
        setSwipeBackEnable(false);
        fid = getIntent().getStringExtra("fid");
        isModule = getIntent().getBooleanExtra("module", false);
        isFromSection = getIntent().getBooleanExtra("isFromSection", false);

        txt_title.setText("发帖");
        txt_right.setText("发布");
        txt_right.setTextColor(BaseUtil.getEndColor_int());
        img_back.setOnClickListener(this);
        txt_right.setOnClickListener(this);
        imb_emoji.setOnClickListener(this);
        imb_photo.setOnClickListener(this);
        imb_keyboard.setOnClickListener(this);

        //标题、正文
        mComplexTextBeanList = new ArrayList<>();
        // Title row, then first body row. The last argument is the kind read by getIsPic: 1 for
        // text, 0 for a picture, and -2 and 2 for the rows added in getPostTypeCallBack.
        mComplexTextBeanList.add(new ComplexTextBean("", "", 1));
        mComplexTextBeanList.add(new ComplexTextBean("", "", 1));
        mBigHeight = (int) BaseUtil.AutoPX(600, this);
        mPostAdapter = new PostAdapter(mComplexTextBeanList, this, mBigHeight, mRxManager, mEmojiLayout);
        mItemTouchHelper = new DefaultItemTouchHelper(this);
        mItemTouchHelper.setDragEnable(false);//长按图片右上角开始拖动
        mItemTouchHelper.setSwipeEnable(false);
        mPostAdapter.setItemTouchHelper(mItemTouchHelper);
        mPostAdapter.setOnItemClickListener(this);
        rlvPost.setLayoutManager(new LinearLayoutManager(this));
        rlvPost.setAdapter(mPostAdapter);
        mItemTouchHelper.attachToRecyclerView(rlvPost);

        rel_parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rel_parent.getWindowVisibleDisplayFrame(r);
                int screenHeight = rel_parent.getRootView().getHeight();
                // Open when over a third of the root height is hidden: a root of 1920 with a
                // 1000-pixel frame hides 920, over 640, so open; an 1800 frame hides 120, so
                // closed.
                isKeyBoardShowing = screenHeight - (r.bottom - r.top) > screenHeight / 3;
                imb_keyboard.setImageResource(isKeyBoardShowing ? R.mipmap.icon_keyboard_close : R.mipmap.icon_keyboard_open);
                // Keyboard and panel are kept apart: an open keyboard hides the panel, and a
                // pending showEmoji opens it only once the keyboard is gone.
                if (isKeyBoardShowing) {
                    mEmojiLayout.setVisibility(View.GONE);
                } else if (showEmoji) {
                    mEmojiLayout.setVisibility(View.VISIBLE);
                    showEmoji = false;
                }
            }
        });

        //分类信息里选择单张图片
        mRxManager.on("POST_SELECT_SINGLE_PHOTO", new Action1<PostChildTypeAdapter.SelectPhoto>() {
            @Override
            public void call(PostChildTypeAdapter.SelectPhoto mSelectPhoto) {
                // Single-image picker using the event's request code; the result counts as single
                // only if that code equals PostChildTypeAdapter.REQUEST_CODE.
                BaseUtil.skipImageSelector(PostActivity.this, "请选择图片", 1, mSelectPhoto.getRequestCode(), false, true);
            }
        });

        // Requests post types for {"fid": fid}; the reply lands in getPostTypeCallBack.
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("fid", fid);
        mPresenter.getPostType(mJsonObject.toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                showExitDialog();
                break;
            case R.id.txt_right:
                submit();
                break;
            case R.id.imb_emoji:
                // With the panel hidden and the keyboard up, the keyboard is toggled away and
                // showEmoji defers the panel to the layout listener; otherwise the panel just
                // toggles.
                if (mEmojiLayout.getVisibility() == View.GONE && isKeyBoardShowing) {
                    showEmoji = true;
                    softInputChanger();
                } else {
                    mEmojiLayout.setVisibility(mEmojiLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.imb_photo:
                BaseUtil.skipImageSelector(this, "请选择图片", 9, REQ_SELECT_PHOTO, false, true);
                break;
            case R.id.imb_keyboard:
                softInputChanger();
                break;
        }
    }

    private void softInputChanger() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput opens a closed keyboard and closes an open one, so one call serves both
        // buttons.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * 标题所在位置，前面是帖子类型
     */
    private int getTitleIndex() {
        // Changes together with the row inserted at 0 in getPostTypeCallBack, which keeps every
        // index below aligned.
        return mSubjectTypeData == null ? 0 : 1;
    }

    /**
     * 正文的文字和图片
     */
    private boolean isContent(int position) {
        // Rows up to the title, the type row included, are excluded, as are out-of-range positions
        // such as RecyclerView.NO_POSITION (-1). The classified row, kind 2, fails the check
        // below.
        if (position <= getTitleIndex() || position >= mComplexTextBeanList.size()) {
            return false;
        }
        int isPic = mComplexTextBeanList.get(position).getIsPic();
        return isPic == 0 || isPic == 1;
    }

    /**
     * 图片插入的位置：正在输入的正文之后，否则正文末尾
     */
    private int getInsertPosition() {
        View focus = getCurrentFocus();
        // A focused body row wins, so pictures follow the text being typed; a focused title or
        // classified field falls through to the code below.
        if (focus != null) {
            View itemView = rlvPost.findContainingItemView(focus);
            if (itemView != null) {
                int position = rlvPost.getChildAdapterPosition(itemView);
                if (isContent(position)) {
                    return position;
                }
            }
        }
        // Otherwise the last body row before any classified row is used: [title, body, pic, text,
        // classified] gives 3.
        int position = getTitleIndex() + 1;
        while (isContent(position + 1)) {
            position++;
        }
        return position;
    }

    private void insertPhotos(List<String> urls) {
        int position = getInsertPosition();
        for (String url : urls) {
            // Each picture is followed by an empty text row. Two photos inserted after position 1
            // land at 2 and 4, with text rows at 3 and 5, and the list scrolls to 5.
            mComplexTextBeanList.add(++position, new ComplexTextBean("", url, 0));
            mComplexTextBeanList.add(++position, new ComplexTextBean("", "", 1));
        }
        mPostAdapter.setNoPic(false);
        mPostAdapter.notifyDataSetChanged();
        rlvPost.scrollToPosition(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK != resultCode || null == data) {
            return;
        }
        final List<String> pathList = data.getStringArrayListExtra("result");
        if (pathList == null || pathList.isEmpty()) {
            return;
        }
        // Classified single photos and body photos share this path; other request codes are
        // ignored.
        final boolean isSingle = requestCode == PostChildTypeAdapter.REQUEST_CODE;
        if (!isSingle && requestCode != REQ_SELECT_PHOTO) {
            return;
        }
        BaseUtil.showProgress(mContext, "图片处理中...");
        // Compression runs on a worker thread. Paths that fail give empty results and are dropped,
        // and the UI work resumes through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> urls = new ArrayList<>();
                for (String url : pathList) {
                    String mUrl = BaseUtil.compressFile(PostActivity.this, url);
                    if (!TextUtils.isEmpty(mUrl)) {
                        urls.add(mUrl);
                    }
                }
                // Recorded before use so onDestroy deletes them even if the post is never sent.
                mCompressFiles.addAll(urls);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseUtil.dismissProgress();
                        if (urls.isEmpty()) {
                            return;
                        }
                        if (isSingle) {
                            mRxManager.post("POST_SELECT_SINGLE_PHOTO_CALLBACK", urls.get(0));
                        } else {
                            insertPhotos(urls);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 检查必填项，上传图片后发帖
     */
    private void submit() {
        if (mPostAdapter.getHeight() == SMALL_HEIGHT) {
            mPostAdapter.setHeight(mBigHeight, null);
        }
        // parseBoolean is true only for "true" in any case, so a required value like "1" skips
        // these checks. Each of typeid, type1 and type2 is demanded only when choices exist for
        // it.
        if (mSubjectTypeData != null && Boolean.parseBoolean(mSubjectTypeData.getRequired())) {
            if (isNotEmpty(mSubjectTypeData.getTypes()) && TextUtils.isEmpty(mPostAdapter.getmSubjecttypeID())) {
                ToastUitl.showShort("请选择帖子类型");
                return;
            }
            PostTypeResponseBean.ThreadtypesEntity.TypelistsEntity typelists = mSubjectTypeData.getTypelists();
            if (typelists != null && isNotEmpty(typelists.getType1()) && TextUtils.isEmpty(mPostAdapter.getmSubjecttypeIDS())) {
                ToastUitl.showShort("请选择类别");
                return;
            }
            if (typelists != null && isNotEmpty(typelists.getType2()) && TextUtils.isEmpty(mPostAdapter.getmSubjecttypeIDT())) {
                ToastUitl.showShort("请选择单位");
                return;
            }
        }
        boolean hasContent = false;
        for (int i = getTitleIndex() + 1; i < mComplexTextBeanList.size(); i++) {
            ComplexTextBean bean = mComplexTextBeanList.get(i);
            // A picture always counts; a text row counts only with non-whitespace text, so a body
            // of three spaces and no pictures is rejected.
            if (bean.getIsPic() == 0 || (bean.getIsPic() == 1 && !TextUtils.isEmpty(bean.getText()) && !TextUtils.isEmpty(bean.getText().trim()))) {
                hasContent = true;
            }
        }
        if (!hasContent) {
            ToastUitl.showShort("请输入正文");
            return;
        }
        if (isNotEmpty(mParentTypeData)) {
            for (PostTypeChildBean mChild : mPostAdapter.getmPostChildTypeData()) {
                // A checkbox field is empty when its list is null or empty, and any other kind
                // when its value is empty; only fields whose required is "1" are enforced.
                boolean isEmpty = "checkbox".equals(mChild.getType()) ? mChild.getmValueList() == null || mChild.getmValueList().isEmpty()
                        : TextUtils.isEmpty(mChild.getValue());
                if ("1".equals(mChild.getRequired()) && isEmpty) {
                    ToastUitl.showShort("请填写" + mChild.getTitle());
                    return;
                }
            }
        }
        uploadNext();
    }

    /**
     * 依次上传还没有aid的图片，全部上传后发帖
     */
    private void uploadNext() {
        // Uploads only the first picture without an aid and returns. uploadCallBack stores the aid
        // and calls back here, so uploads run one at a time until postThread runs. After a failure
        // the stored aids stay, so the next submit resumes with the rest.
        for (int i = 0; i < mComplexTextBeanList.size(); i++) {
            ComplexTextBean bean = mComplexTextBeanList.get(i);
            if (bean.getIsPic() == 0 && TextUtils.isEmpty(bean.getAid())) {
                File mFile = new File(bean.getImage());
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("auth", AppApplication.getUserItem().getAuth());
                builder.addFormDataPart("fid", fid);
                builder.addFormDataPart("file", mFile.getName(), RequestBody.create(MEDIA_TYPE_PNG, mFile));
                // uploadCallBack receives this index back and writes the aid to whatever row sits
                // there at that moment.
                mPresenter.uploadPhoto(i, builder.build());
                return;
            }
        }
        postThread();
    }

    private void postThread() {
        StringBuilder message = new StringBuilder();
        List<String> aids = new ArrayList<>();
        // A picture becomes [attachimg]aid[/attachimg] and non-empty text stays itself, each
        // followed by a newline: "hi" then aid 12 gives "hi\n[attachimg]12[/attachimg]\n", which
        // is trimmed before sending.
        for (int i = getTitleIndex() + 1; i < mComplexTextBeanList.size(); i++) {
            ComplexTextBean bean = mComplexTextBeanList.get(i);
            if (bean.getIsPic() == 0) {
                message.append("[attachimg]").append(bean.getAid()).append("[/attachimg]\n");
                aids.add(bean.getAid());
            } else if (bean.getIsPic() == 1 && !TextUtils.isEmpty(bean.getText())) {
                message.append(bean.getText()).append("\n");
            }
        }
        // Read at getTitleIndex, so the title is found with or without the type row.
        String subject = mComplexTextBeanList.get(getTitleIndex()).getText();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("fid", fid);
        builder.addFormDataPart("auth", AppApplication.getUserItem().getAuth());
        builder.addFormDataPart("subject", subject == null ? "" : subject.trim());
        builder.addFormDataPart("message", message.toString().trim());
        builder.addFormDataPart("platform", "android");
        // Empty type ids are left out of the form rather than sent blank.
        addFormData(builder, "typeid", mPostAdapter.getmSubjecttypeID());
        addFormData(builder, "type1", mPostAdapter.getmSubjecttypeIDS());
        addFormData(builder, "type2", mPostAdapter.getmSubjecttypeIDT());
        for (String aid : aids) {
            builder.addFormDataPart("attachnew[" + aid + "][description]", "");
        }
        //分类信息
        if (isNotEmpty(mParentTypeData)) {
            String sortid = mPostAdapter.getmParentTypeID();
            // When the adapter holds no choice, the first classified type's sortid is sent.
            builder.addFormDataPart("sortid", sortid != null ? sortid : mParentTypeData.get(0).getSortid());
            for (PostTypeChildBean mChild : mPostAdapter.getmPostChildTypeData()) {
                String name = "typeoption[" + mChild.getIdentifier() + "]";
                // Checkbox answers repeat name[] once per value, image answers send the file at
                // the path held in value, and other kinds are sent only when not empty.
                if ("checkbox".equals(mChild.getType())) {
                    if (mChild.getmValueList() != null) {
                        for (String value : mChild.getmValueList()) {
                            builder.addFormDataPart(name + "[]", value);
                        }
                    }
                } else if ("image".equals(mChild.getType())) {
                    if (!TextUtils.isEmpty(mChild.getValue())) {
                        File mFile = new File(mChild.getValue());
                        builder.addFormDataPart(name, mFile.getName(), RequestBody.create(MEDIA_TYPE_PNG, mFile));
                    }
                } else {
                    addFormData(builder, name, mChild.getValue());
                }
            }
        }
        mPresenter.postRequest(builder.build());
    }

    private void addFormData(MultipartBody.Builder builder, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.addFormDataPart(name, value);
        }
    }

    private boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    @Override
    public void getPostTypeCallBack(PostTypeResponseBean bean) {
        // Hidden for any reply, null included.
        mLoadView.setVisibility(View.GONE);
        if (bean == null) {
            return;
        }
        PostTypeResponseBean.ThreadtypesEntity threadtypes = bean.getThreadtypes();
        // The type row is added only if types, type1 or type2 offers choices.
        if (threadtypes != null && (isNotEmpty(threadtypes.getTypes()) || (threadtypes.getTypelists() != null
                && (isNotEmpty(threadtypes.getTypelists().getType1()) || isNotEmpty(threadtypes.getTypelists().getType2()))))) {
            mSubjectTypeData = threadtypes;
            mPostAdapter.setmSubjectTypeData(threadtypes);
            mComplexTextBeanList.add(0, new ComplexTextBean("", "", -2));
        }
        if (bean.getFronttypes() != null && isNotEmpty(bean.getFronttypes().getTypes())) {
            mParentTypeData = bean.getFronttypes().getTypes();
            mPostAdapter.setPostParentTypeData(mParentTypeData);
            // Appended after any photos already present; getInsertPosition keeps later photos
            // above it.
            mComplexTextBeanList.add(new ComplexTextBean("", "", 2));
        }
        mPostAdapter.notifyDataSetChanged();
    }

    @Override
    public void uploadCallBack(int position, UploadPhotoResponseBean responseBean) {
        // A reply without an aid ends the chain: the progress dialog closes and errmsg or a
        // default text is shown, leaving the screen open for another submit.
        if (responseBean == null || TextUtils.isEmpty(responseBean.getAid())) {
            stopLoading();
            ToastUitl.showShort(responseBean == null || TextUtils.isEmpty(responseBean.getErrmsg()) ? "图片上传失败" : responseBean.getErrmsg());
            return;
        }
        mComplexTextBeanList.get(position).setAid(responseBean.getAid());
        uploadNext();
    }

    @Override
    public void postCallBack(PostResponseBean bean) {
        // An empty errmsg reads as success; either way the events below are posted and the screen
        // closes.
        ToastUitl.showShort(TextUtils.isEmpty(bean.getErrmsg()) ? "发布成功!" : bean.getErrmsg());
        if (isFromSection) {
            mRxManager.post("POST_REFESH_SECTIN", fid);
        }
        // When opened via module selection, that screen is closed both by the FINISHMODULE event
        // and directly through AppManager.
        if (isModule) {
            mRxManager.post("FINISHMODULE", "");
            AppManager.getAppManager().finishActivity(SelectModuleActivity.class);
        }
        animFinish();
    }

    @Override
    public void getEditPostInfoCallBack(Object object) {

    }

    /**
     * 点击列表退出拖动排序
     */
    @Override
    public void onItemClick(View view, int position) {
        if (mPostAdapter.getHeight() == SMALL_HEIGHT) {
            mPostAdapter.setHeight(mBigHeight, null);
        }
    }

    @Override
    public void onSwiped(int adapterPosition) {

    }

    @Override
    public boolean onMove(int srcPosition, int targetPosition) {
        // Only body text and picture rows move, and only onto each other: with [type, title, body,
        // pic], 3 to 2 is allowed but 2 to 1 is refused. The list is swapped before
        // notifyItemMoved so data and view agree.
        if (!isContent(srcPosition) || !isContent(targetPosition)) {
            return false;
        }
        Collections.swap(mComplexTextBeanList, srcPosition, targetPosition);
        mPostAdapter.notifyItemMoved(srcPosition, targetPosition);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves drag mode first and otherwise asks before leaving; returning true stops the
        // default Back action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPostAdapter.getHeight() == SMALL_HEIGHT) {
                mPostAdapter.setHeight(mBigHeight, null);
            } else {
                showExitDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        ShowAleryDialog("提示", "退出此次编辑", "取消", "退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                animFinish();
            }
        });
    }

    void animFinish() {
        finish();
        // Must follow finish to replace the default closing animation.
        overridePendingTransition(R.anim.bottom_top, R.anim.bottom_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the emoji panel so it is not left open on return.
        mEmojiLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Removes the compressed copies, including any used for a classified image; the picked
        // originals are untouched.
        for (String mUrl : mCompressFiles) {
            new File(mUrl).delete();
        }
        super.onDestroy();
    }

    @Override
    public void showLoading(String title) {
        startProgressDialog(title);
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showErrorTip(String msg) {
        // Also hides the initial loading view, so a failed type request still leaves the editor
        // usable.
        stopProgressDialog();
        mLoadView.setVisibility(View.GONE);
    }
}
