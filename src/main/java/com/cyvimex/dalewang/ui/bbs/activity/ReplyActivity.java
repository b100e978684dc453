/*
 * Lets the user write a reply and send it in one of two ways, chosen by the boolean "yudujuhe"
 * extra. When the extra is false, the text, up to four compressed images and the "tid"/"pid"
 * values go out as a multipart form through the presenter, and replyCallBack closes the screen
 * with the response code as the result. When it is true, the image grid and face button are hidden
 * and queryComment posts a JSON comment directly, returning result code 111. mImageList is shared
 * by the image grid, the picker result handler, the send handler and onDestroy, and keeps an empty
 * string as its last entry while fewer than four images are chosen.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.google.gson.Gson;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.ReplyResponseBean;
import com.cyvimex.dalewang.ui.bbs.adapter.ReplyAdapter;
import com.cyvimex.dalewang.ui.bbs.bean.CollectBean;
import com.cyvimex.dalewang.ui.bbs.contract.ReplyContract;
import com.cyvimex.dalewang.ui.bbs.model.ReplyModel;
import com.cyvimex.dalewang.ui.bbs.presenter.ReplyPresenter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.SimpleCommonUtils;
import com.cyvimex.dalewang.widget.ReplyEmojiLayout;
import com.sj.emoji.EmojiBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

public class ReplyActivity extends BaseActivity<ReplyPresenter,ReplyModel> implements ReplyContract.View,FuncLayout.OnFuncKeyBoardListener {

    /**
     * Request code checked in onActivityResult; results arriving under any other code fall to the
     * default branch and are ignored.
     */
    public static final int REQ_SELECT_PHOTO = 1;
    /**
     * Content type given to every image part added to the reply form.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    @Bind(R.id.edt_content)
    EmoticonsEditText edtContent;
    @Bind(R.id.mEmojiLayout)
    ReplyEmojiLayout mEmojiLayout;
    @Bind(R.id.rcv_images)
    RecyclerView rcvImages;

    /**
     * tid, pid and aid come from the launching intent; pid goes out as "repquote" in form mode and
     * as "pid" in JSON mode, and aid is used only in JSON mode.
     */
    public String tid;
    private String pid;
    private String aid;
    /**
     * Paths of the chosen images as shown in the grid, with an empty string as the last entry
     * while the grid still has room.
     */
    private List<String> mImageList;
    private ReplyAdapter mReplyAdapter;
    /**
     * Read once in initView; true switches both the layout and the send path to the JSON comment
     * mode.
     */
    private Boolean yudujuhe=false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reply;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    @Override
    public void initView() {
        String tidTitle=getIntent().getStringExtra("titile");
        tid=getIntent().getStringExtra("tid");
        pid=getIntent().getStringExtra("pid");
        aid=getIntent().getStringExtra("aid");
        yudujuhe=getIntent().getBooleanExtra("yudujuhe",false);

        // The JSON mode has no images or emoticon panel, so the keyboard is opened at once instead
        // of wiring up the emoji layout.
        if (yudujuhe){
            rcvImages.setVisibility(View.GONE);
            mEmojiLayout.getmBtnFace().setVisibility(View.GONE);
            BaseUtil.showInput(this);
        }else{
            rcvImages.setVisibility(View.VISIBLE);
            initEmojy();
        }
        // initData runs in both modes so the adapter and list exist even while the grid is hidden.
        initData();
        setSwipeBackEnable(false);
        commonTitleBar.setTitle("回复"+(TextUtils.isEmpty(tidTitle)?"":tidTitle));
        commonTitleBar.setLeftImage(R.mipmap.btn_close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateFinish();
            }
        });
        commonTitleBar.setRightText1("发送", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only text counts as empty, and the same trimmed text is what gets
                // sent.
                if(TextUtils.isEmpty(edtContent.getText().toString().trim())){
                    ToastUitl.showShort("回复内容不能为空！");
                }else {
                    if (yudujuhe){
                        queryComment();
                    }else {
                        MultipartBody.Builder builder = new MultipartBody.Builder();
                        builder.addFormDataPart("tid", tid);
                        builder.setType(MultipartBody.FORM);
                        builder.addFormDataPart("auth", AppApplication.getUserItem().getAuth());
                        builder.addFormDataPart("repquote", pid);
                        builder.addFormDataPart("message", edtContent.getText().toString().trim());
                        builder.addFormDataPart("adddynamic", "yes");
                        builder.addFormDataPart("platform", "android");
                        builder.addFormDataPart("types", "thread");
                        // numsize is the number of entries in mImageList, or "0" when the list is
                        // null or empty; the loop below skips empty entries and names each file
                        // part after its list index, e.g. file0, file1.
                        builder.addFormDataPart("numsize", mImageList != null && mImageList.size() > 0 ? mImageList.size()+"" : "0");
                        if (mImageList != null && mImageList.size() > 0) {
                            for (int i = 0; i < mImageList.size(); i++) {
                                if (!TextUtils.isEmpty(mImageList.get(i))) {
                                    File mFile = new File(mImageList.get(i));
                                    builder.addFormDataPart("file" + i, mFile.getName(),
                                            RequestBody.create(MEDIA_TYPE_PNG, mFile));
                                }
                            }
                        }
                        mPresenter.replyRequest(builder.build());
                    }
                }
            }
        });
    }

    /**
     * Builds a JSON body from aid, pid, the current user's name, uid and avatar, and the trimmed
     * text, then posts it with videoComment on Api.getDefault(6).
     */
    private void queryComment() {
        JSONObject map=new JSONObject();
        try {
            map.put("aid",aid);
            map.put("pid",pid);
            map.put("user_name",AppApplication.getUserItem().getUsername());
            map.put("uid",AppApplication.getUserItem().getUid());
            map.put("avatar",AppApplication.getUserItem().getAvatar());
            map.put("user_portrait",AppApplication.getUserItem().getAvatar());
            map.put("content",edtContent.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getDefault(6).videoComment(map.toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<CollectBean>(mContext, false) {
                    @Override
                    protected void _onNext(CollectBean bean) {
                        // The launching intent is reused, so the caller gets its own extras back
                        // plus "content", which holds the response data as JSON.
                        Intent intent = getIntent();
                        intent.putExtra("content",new Gson().toJson(bean.getData()));
                        setResult(111, intent);
                        animateFinish();
                    }

                    @Override
                    protected void _onError(String message) {}

                    @Override
                    public void onCompleted() {
                    }
                });
    }


    /**
     * Resets the image list to a single empty slot and attaches a fresh adapter to a four-column
     * grid.
     */
    void initData() {
        if (null == mImageList) {
            mImageList = new ArrayList<>();
        } else {
            mImageList.clear();
        }
        // The empty string is the fixed last grid cell; onActivityResult removes it before
        // appending new paths and restores it while fewer than four images are held.
        mImageList.add("");//添加不动的最后一个图片
        mReplyAdapter = new ReplyAdapter(R.layout.item_reply_image, mImageList);
        rcvImages.setItemAnimator(new DefaultItemAnimator());
        // Four columns matches the four-image limit kept in onActivityResult.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 4);
        rcvImages.setLayoutManager(mGridLayoutManager);
        rcvImages.setAdapter(mReplyAdapter);
    }

    /**
     * Used only in form mode: sets up the edit text for emoticons, feeds taps into
     * emoticonClickListener and reports panel open and close to this activity.
     */
    void initEmojy() {
        SimpleCommonUtils.initEmoticonsEditText(edtContent);
        mEmojiLayout.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));
        mEmojiLayout.addOnFuncKeyBoardListener(this);
        mEmojiLayout.setBackNotmiss(true);
        mEmojiLayout.setnEtChat(edtContent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the emoji layout whenever the screen leaves the foreground.
        mEmojiLayout.reset();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_SELECT_PHOTO:
                // A cancelled pick or missing data leaves the list unchanged.
                if (Activity.RESULT_OK == resultCode && null != data) {
                    final List<String> pathList = data.getStringArrayListExtra("result");
                    if (mImageList == null) {
                        mImageList = new ArrayList<>();
                    }
                    // Drops the trailing empty slot so the new paths follow the real images rather
                    // than the add cell.
                    if (mImageList.size() > 0 && TextUtils.isEmpty(mImageList.get(mImageList.size() - 1))) {
                        mImageList.remove(mImageList.size() - 1);
                    }

                    if (pathList != null && pathList.size() > 0) {
                        BaseUtil.showProgress(mContext,"图片处理中...");
                        // Compression runs on a worker thread; the progress dialog stays up until
                        // the UI runnable below dismisses it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String mUrl;
                                final List<String> compressedList = new ArrayList<>();
                                for (String url : pathList) {
                                    mUrl = BaseUtil.compressFile(ReplyActivity.this,url);
                                    // Paths for which compressFile returns an empty result are
                                    // left out.
                                    if (!TextUtils.isEmpty(mUrl)) {
                                        compressedList.add(mUrl);
                                    }
                                }
                                // The list is changed and the adapter notified only on the main
                                // thread, where the grid reads it.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mImageList.addAll(compressedList);
                                        // Example: [""] with two picks a and b becomes [] after
                                        // the slot is removed, then [a, b]; the size of 2 is under
                                        // 4 and the last entry is not empty, so "" is appended,
                                        // giving [a, b, ""]. With four images no slot is added.
                                        // The "NotNull" fallback makes an empty list get the slot
                                        // back.
                                        if (mImageList.size() < 4
                                                && !TextUtils.isEmpty(mImageList.size() > 0 ? mImageList.get(mImageList.size() - 1) : "NotNull")) {
                                            mImageList.add("");
                                        }
                                        mReplyAdapter.notifyDataSetChanged();
                                        BaseUtil.dismissProgress();
                                    }
                                });
                            }
                        }).start();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * finish comes first so the transition override applies to this closing screen.
     */
    void animateFinish() {
        finish();
        overridePendingTransition(R.anim.bottom_top, R.anim.bottom_out);
    }

    @Override
    protected void onDestroy() {
        // Every file named in the list that exists is deleted when the screen is destroyed,
        // whether or not a reply was sent.
        if (null != mImageList && !mImageList.isEmpty()) {
            for (String mUrl : mImageList) {
                File mFile = new File(mUrl);
                if (mFile.exists()) {
                    mFile.delete();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void replyCallBack(ReplyResponseBean mReplyResponseBean) {
        // Only error codes 0 and 888 are acted on; any other code shows nothing and leaves the
        // screen open.
        if (mReplyResponseBean.getErrcode() == 0 || mReplyResponseBean.getErrcode() == 888) {
            ToastUitl.showShort(mReplyResponseBean.getErrmsg());
            mSetResult(mReplyResponseBean.getErrcode(), mReplyResponseBean);
        }
        if (mReplyResponseBean.getErrcode() == 0 || mReplyResponseBean.getErrcode() == 888) {
            animateFinish();
        }
    }

    /**
     * Puts the typed text and the response's pid, page, devicelist and pushstatus on the launching
     * intent and sets it as the result.
     */
    private void mSetResult(int result, ReplyResponseBean mReplyResponseBean) {
        Intent intent = getIntent();
        intent.putExtra("content", edtContent.getText().toString());
        // A failure while reading the response fields is caught, so setResult still runs with the
        // extras added so far.
        try {
            intent.putExtra("view_pid", mReplyResponseBean.getPid());
            intent.putExtra("page", mReplyResponseBean.getPage());
            intent.putExtra("devicelist", mReplyResponseBean.getDevicelist());
            intent.putExtra("pushstatus", mReplyResponseBean.getPushstatus());
        }catch (Exception e){
            e.printStackTrace();
        }
        // The result code is the response errcode, so the caller sees 0 or 888.
        setResult(result, intent);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void OnFuncPop(int height) {

    }

    @Override
    public void OnFuncClose() {

    }



    //表情的点击监听
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {

        // Handles taps in the emoticon panel: the delete key removes through SimpleCommonUtils,
        // and any other tap inserts the emoticon's text at the cursor.
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {

            if (isDelBtn) {
                SimpleCommonUtils.delClick(edtContent);
            } else {
                if (o == null) {
                    return;
                }
                String content = null;
                // Any other object type leaves content null and is ignored below.
                if (o instanceof EmojiBean) {
                    content = ((EmojiBean) o).emoji;
                } else if (o instanceof EmoticonEntity) {
                    content = ((EmoticonEntity) o).getContent();
                }

                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // Inserts at the selection start, so any selected text stays and the emoticon goes
                // in front of it.
                int index = edtContent.getSelectionStart();
                Editable editable = edtContent.getText();
                editable.insert(index, content);
            }
        }
    };


    /**
     * Opens the reply screen with each map entry copied in as a string extra; initView reads the
     * keys "titile", "tid", "pid", "aid" and "yudujuhe".
     */
    public static void startMine(Activity contentxt, Map<String,String> map) {
        Intent intent=new Intent(contentxt,ReplyActivity.class);
        if(map!=null) {
            for(String key:map.keySet()) {
                intent.putExtra(key,map.get(key));
            }
        }
        contentxt.startActivity(intent);
        // The transition call is guarded so a failure there does not affect the launch already
        // made.
        try {
            contentxt.overridePendingTransition(R.anim.bottom_in,
                    R.anim.bottom_top);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
