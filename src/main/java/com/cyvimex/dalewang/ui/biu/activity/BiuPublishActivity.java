/*
 * Builds a post made of text plus either photos (at most nine) or one local video, and submits it
 * in stages through the presenter. Intent extras can seed the text, a camera shot, picked photos
 * or a video. Photos are compressed first, then kept in compressFiles and in the grid adapter,
 * whose list is held in data. Photos go up as one multipart form and the returned pictures are
 * posted with the text. A video is uploaded first, then its cover frame, and a successful post
 * broadcasts PUBLISH_SUCCESS and closes the screen.
 */
package com.cyvimex.dalewang.ui.biu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.common.commonwidget.NoScrollGridView;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.PostResponseBean;
import com.cyvimex.dalewang.bean.UploadPhotoResponseBean;
import com.cyvimex.dalewang.ui.biu.adapter.NinePicturesAdapter;
import com.cyvimex.dalewang.ui.biu.contract.BiuPublishContract;
import com.cyvimex.dalewang.ui.biu.model.BiuPublishModel;
import com.cyvimex.dalewang.ui.biu.presenter.BiuPublishPresenter;
import com.cyvimex.dalewang.ui.shoot.VideoChooseActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.SimpleCommonUtils;
import com.cyvimex.dalewang.utils.WwyUtil;
import com.cyvimex.dalewang.widget.EmojiLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.functions.Action1;

import sj.keyboard.widget.EmoticonsEditText;

public class BiuPublishActivity extends BaseActivity<BiuPublishPresenter, BiuPublishModel> implements BiuPublishContract.View, TextWatcher {
    /**
     * Request code for the image picker opened by choosePhoto; onActivityResult matches it and
     * sends the chosen paths to compression. The topic screen uses the literal 110 instead.
     */
    private static final int REQUEST_CODE = 120;
    /**
     * Request code passed to VideoChooseActivity; its result carries the video path in the
     * "videoData" extra.
     */
    private static final int REQUEST_VIDEO = 100;
    @Bind(R.id.v_view)
    VideoView v_view;
    @Bind(R.id.ll_photo)
    AutoRelativeLayout ll_photo;
    @Bind(R.id.iv_choose_video)
    ImageView iv_choose_video;
    @Bind(R.id.video_delete)
    LinearLayout video_delete;
    @Bind(R.id.rl_video)
    RelativeLayout rl_video;
    @Bind(R.id.rl_main)
    RelativeLayout rl_main;
    @Bind(R.id.et_content)
    EmoticonsEditText et_content;
    @Bind(R.id.imb_emoji)
    ImageButton imb_emoji;
    @Bind(R.id.tv_number_word)
    TextView tv_number_word;
    @Bind(R.id.mEmojiLayout)
    EmojiLayout mEmojiLayout;
    @Bind(R.id.imb_keyboard)
    ImageButton imb_keyboard;
    @Bind(R.id.imb_photo)
    ImageButton imb_photo;
    @Bind(R.id.gridview)
    NoScrollGridView gridView;
    @Bind(R.id.ll_more_topic)
    LinearLayout ll_more_topic;
    @Bind(R.id.iv_more_topic)
    ImageView iv_more_topic;
    @Bind(R.id.l1)
    LinearLayout topicLayout1;
    @Bind(R.id.l2)
    LinearLayout topicLayout2;
    private CharSequence temp;
    /**
     * Used only as the denominator of the counter label, for example 12/400.
     */
    private static final int charMaxNum = 400;
    /**
     * Rewritten by the global layout listener on each layout pass; the emoji button reads it to
     * decide whether the keyboard must close first.
     */
    private boolean isKeyBoardShowing = false;
    /**
     * Remaining width budgets for the two topic rows; returnDataAddview lowers them as it adds
     * each topic view.
     */
    private int containerWidth;
    private int containerWidth2;
    private NinePicturesAdapter ninePicturesAdapter;
    private List<String> pathList;
    /**
     * Each batch of compressed paths from the presenter is appended here so onDestroy can delete
     * those files; nothing clears it, so repeated picks accumulate.
     */
    private ArrayList<String> compressFiles = new ArrayList<>();
    /**
     * The list object returned by the adapter's getData, so it reflects the photos added in
     * returnPhotoCompressDetail; it stays null until the first compression result.
     */
    private List<String> data;
    /**
     * Local video path, taken from the "data" extra or the video chooser; deleting the video sets
     * it to null, which keeps publish out of the video branch.
     */
    private String videoPath;
    /**
     * Cover frame saved from the video; returnVideoUploadDetail uploads it as the second stage of
     * a video post.
     */
    private File fileVideoImageFile;
    /**
     * Video URL returned by the server; while non-empty, returnPhotoUploadDetail posts with type
     * "video" instead of "image".
     */
    private String video_url;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private static final MediaType MEDIA_TYPE_VIDEO = MediaType.parse("video/mp4");
    private MultipartBody.Builder builder;
    /**
     * Set when the emoji button had to close the keyboard first; the layout listener shows the
     * panel once the keyboard is gone and then clears the flag.
     */
    private boolean showEmoji = false;


    @Override
    public int getLayoutId() {
        return R.layout.act_biu_publish;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    /**
     * Opens the screen with no extras, so it starts with no photos and no video, and with empty
     * text unless AppApplication.getIsFast() adds the fixed topic tag.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, BiuPublishActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Deletes each compressed copy the presenter produced, and skips the loop when
        // BaseUtil.isList reports true for the list. Only compressed paths are deleted, not the
        // files the user picked.
        if (!BaseUtil.isList(compressFiles)) {
            for (int i = 0; i < compressFiles.size(); i++) {
                File file = new File(compressFiles.get(i));
                file.delete();
            }
        }
        super.onDestroy();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initView() {
        commonTitleBar.tv_title.setTypeface(Typeface.DEFAULT);
        iv_more_topic.setBackgroundColor(BaseUtil.getEndColor_int());
        SimpleCommonUtils.initEmoticonsEditText(et_content);
        mEmojiLayout.setmContentEdt(et_content);
        List<String> cameraList = new ArrayList<>();
        Intent intent = getIntent();
        String cameraPath = intent.getStringExtra("CAMERA_DATA");
        ArrayList<String> showPhotos = intent.getStringArrayListExtra("showPhotos");
        //---------------------------------------------视频处理----------------------------------------------------------------------------------

        //标题
        String title = intent.getStringExtra("title");
        // Seeds the text with the topic from "title", wrapped in # marks and followed by a space.
        // When AppApplication.getIsFast() is true, a fixed topic tag goes first; with no title,
        // that tag is used alone.
        if (!TextUtils.isEmpty(title)) {
            if (!AppApplication.getIsFast()) {
                et_content.setText("#" + title + "# ");
            } else {
                et_content.setText("#新人报道# #" + title + "# ");
            }
        } else {
            if (AppApplication.getIsFast()) {
                et_content.setText("#新人报道# ");
            }
        }
        // Puts the caret after any seeded text so typing continues after the tags.
        et_content.setSelection(et_content.getText().length());

        videoPath = intent.getStringExtra("data");
        // A "data" extra means the screen opened with a video. The photo area, grid and video
        // picker are hidden, and the preview is shown and started.
        if (!WwyUtil.isEmpty(videoPath)) {
            ll_photo.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            iv_choose_video.setVisibility(View.GONE);
            rl_video.setVisibility(View.VISIBLE);

            // Takes one frame from the local file and saves it as the cover, which
            // returnVideoUploadDetail uploads after the video itself. release is wrapped because
            // it declares IOException.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);//videoPath是本地视频文件的路径
            Bitmap bitmap = mmr.getFrameAtTime();
            try { mmr.release(); } catch (IOException e) { e.printStackTrace(); }
            fileVideoImageFile = WwyUtil.saveBitmapFile(bitmap, this);

            v_view.setVideoPath(videoPath);
            v_view.start();
        }
        //----------------------------------------------------------------------------------------------------------------------------------

        commonTitleBar.setLeftImage(R.mipmap.btn_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirming closes the screen and also posts PUBLISH_SUCCESS, the same event a
                // real publish sends.
                ShowAleryDialog("提示", "退出此次编辑", "取消", "退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        mRxManager.post("PUBLISH_SUCCESS", "");
                    }
                });

            }
        });
        commonTitleBar.setTitle("分享圈");
        commonTitleBar.setRightText1("发布", v -> {
            String s = et_content.getText().toString();
            // Empty text blocks publishing, even when media is attached.
            if (WwyUtil.isEmpty(s)) {
                showShortToast("亲！发表内容不能为空哦!");
            } else {
                // The photo branch needs more than one entry in the adapter list, and HideAdd runs
                // before the form is built. Otherwise control falls to the video branch, which
                // shows the picture-or-video toast when no video and cover are present.
                if (data != null && data.size() > 1) {
                    ninePicturesAdapter.HideAdd();
                    if (data != null && data.size() > 0) {
                        if (BaseUtil.checkLogin(mContext)) {
                            showLoading("发布中");
                            builder = new MultipartBody.Builder();
                            builder.setType(MultipartBody.FORM);
                            //把每张图片作为表单的一部分加入请求
                            for (int i = 0; i < data.size(); i++) {
                                //得到数组中现在的路径
                                File file = new File(data.get(i));
                                // Each photo becomes its own form part named image0, image1 and so
                                // on, with its file name and an image/png body. The whole form
                                // goes out in one request, answered in returnPhotoUploadDetail.
                                builder.addFormDataPart("image" + i, file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
                            }
                            mPresenter.lodePhotoUploadDataRequest(builder.build());
                        } else {
                            // No loading dialog was shown on this path; the LOGIN event handler
                            // registered below also dismisses any dialog.
                            stopLoading();
                        }
                    } else {
                        showShortToast("提示,亲！至少选择一张图片哦!");
                    }
                } else {
                    if (BaseUtil.checkLogin(mContext)) {
                        // A video post needs both the path and the saved cover frame, because the
                        // cover is uploaded in the second stage.
                        if (!WwyUtil.isEmpty(videoPath) && fileVideoImageFile != null) {
                            showLoading("发布中");
                            MultipartBody.Builder builder = new MultipartBody.Builder();
                            builder.setType(MultipartBody.FORM);
                            File file = new File(videoPath);
                            // The video goes out alone as a "video" part; returnVideoUploadDetail
                            // continues the chain.
                            builder.addFormDataPart("video", file.getName(), RequestBody.create(MEDIA_TYPE_VIDEO, file));
                            mPresenter.lodeVideoUploadDataRequest(builder.build());
                        } else {
                            showShortToast("提示,亲！至少选择一张图片或发布一段视频");
                            stopLoading();
                        }
                    }
                }
            }
        });

        // Grid adapter capped at 9 items; tapping its add cell opens the same picker as the photo
        // button.
        ninePicturesAdapter = new NinePicturesAdapter(this, 9, positin -> {
            choosePhoto();
        });
        gridView.setAdapter(ninePicturesAdapter);

        // A camera shot and a list of preselected photos can both arrive. Each gets its own
        // compression request, and returnPhotoCompressDetail appends each result to the grid.
        if (!TextUtils.isEmpty(cameraPath)) {
            cameraList.add(cameraPath);
            mPresenter.lodePhotoCompressRequest(cameraList);
        }

        if (!BaseUtil.isList(showPhotos)) {
            mPresenter.lodePhotoCompressRequest(showPhotos);
        }
        rl_main.getViewTreeObserver().

                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        //r will be populated with the coordinates of your view
                        // that area still visible.
                        rl_main.getWindowVisibleDisplayFrame(r);
                        // The visible frame shrinks when the keyboard opens. Example: a root
                        // height of 1920 and visible height of 1000 give a difference of 920,
                        // above 1920/3 = 640, so the keyboard counts as shown. A visible height of
                        // 1800 gives 120 and counts as hidden.
                        final int displayHight = r.bottom - r.top;
                        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                        int heightDifference = screenHeight - displayHight;
                        isKeyBoardShowing = heightDifference > screenHeight / 3;
                        imb_keyboard.setImageDrawable(getResources().getDrawable(isKeyBoardShowing ? R.mipmap.icon_keyboard_close : R.mipmap.icon_keyboard_open));
                        // The emoji panel is hidden while the keyboard is up. When the keyboard
                        // closes, a pending showEmoji request opens the panel once and is cleared.
                        if (isKeyBoardShowing) {
                            mEmojiLayout.setVisibility(View.GONE);
                        } else {
                            if (showEmoji) {
                                mEmojiLayout.setVisibility(View.VISIBLE);
                                showEmoji = false;
                            }
                        }
                    }
                });
        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any gain or loss of focus hides the emoji panel.
                mEmojiLayout.setVisibility(View.GONE);
            }
        });
        et_content.addTextChangedListener(this);
        // Requests the topic list; the names come back through returnDataAddview and become
        // tappable tags.
        String biuMainData = WwyUtil.setBiuMainData(1);
        mPresenter.lodeAdtopicDataRequest(biuMainData);


        // A LOGIN event on the shared bus dismisses any progress dialog still showing.
        mRxManager.on("LOGIN", new Action1<Object>() {
            @Override
            public void call(Object s) {
                stopLoading();
            }
        });
    }

    @OnClick({R.id.imb_photo, R.id.iv_choose_video, R.id.imb_emoji, R.id.imb_keyboard, R.id.ll_more_topic, R.id.video_delete, R.id.rl_video})
    public void onClick1(View view) {
        switch (view.getId()) {
            case R.id.ll_more_topic:
                // Topic picker; its result, under request 110, carries the chosen topic in the
                // "type" extra.
                startActivityForResult(MoreTopicActivity.class, null, 110);
                break;

            case R.id.rl_video:
                // Tapping the preview plays the current video in JcPlayActivity.
                JcPlayActivity.startAction(this, videoPath, null);
                break;
            case R.id.video_delete:
                // Deletes the video file itself from storage, then restores the video picker.
                // fileVideoImageFile is left as it is, but with videoPath null the publish button
                // no longer takes the video branch.
                if (!WwyUtil.isEmpty(videoPath)) {
                    File file = new File(videoPath);
                    file.delete();
                    videoPath = null;
                    rl_video.setVisibility(View.GONE);
                    iv_choose_video.setVisibility(View.VISIBLE);
                    v_view.stopPlayback();
                }
                break;
            case R.id.iv_choose_video:
                VideoChooseActivity.startAction(this, REQUEST_VIDEO);
                break;
            case R.id.imb_emoji:
                // With the keyboard up, showing the panel now would be undone by the layout
                // listener, which hides it while the keyboard is up. So the request is parked in
                // showEmoji and the keyboard is toggled, and the listener shows the panel after
                // the keyboard closes. Otherwise the button just toggles the panel.
                if (mEmojiLayout.getVisibility() == View.GONE && isKeyBoardShowing) {
                    showEmoji = true;
                    softInputChanger();
                } else {
                    mEmojiLayout.setVisibility(mEmojiLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.imb_photo:
                choosePhoto();
                break;
            case R.id.imb_keyboard:

                softInputChanger();
                break;
        }
    }

    private void softInputChanger() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so this one call opens or closes the keyboard.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void choosePhoto() {
        // The picker limit is whatever remains of nine. Example: four photos already in the
        // adapter allow five more.
        BaseUtil.skipImageSelector(this, "胶卷相机", 9 - ninePicturesAdapter.getPhotoCount(), REQUEST_CODE, false, true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE && data != null) {
                // Picked paths are compressed first; only the compressed copies reach the adapter
                // and the upload.
                pathList = data.getStringArrayListExtra("result");
                mPresenter.lodePhotoCompressRequest(pathList);
            }
            if (requestCode == 110 && data != null) {

                String type = data.getStringExtra("type");
                // Empty text is replaced by the topic. Otherwise the topic is appended between
                // spaces and the caret moves to the end.
                if (TextUtils.isEmpty(et_content.getText())) {
                    et_content.setText(type);
                } else {
                    et_content.setText(et_content.getText() + " " + type + " ");
                    et_content.setSelection(et_content.getText().length());
                }
            }
            // Same setup as a video passed in at launch: show the preview, save a cover frame and
            // start playback. The photo grid is not hidden on this path.
            if (requestCode == REQUEST_VIDEO && data != null) {
                iv_choose_video.setVisibility(View.GONE);
                rl_video.setVisibility(View.VISIBLE);

                videoPath = data.getStringExtra("videoData");
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(videoPath);//videoPath是本地视频文件的路径
                Bitmap bitmap = mmr.getFrameAtTime();
                try { mmr.release(); } catch (IOException e) { e.printStackTrace(); }
                fileVideoImageFile = WwyUtil.saveBitmapFile(bitmap, this);

                v_view.setVideoPath(videoPath);
                v_view.start();
            }
        }
    }


    @Override
    public void returnPostMessageDetail(PostResponseBean bean) {
        mRxManager.post("PUBLISH_SUCCESS", "");
        // Shows the server's errmsg when present, with each "||" turned into a line break;
        // otherwise shows a fixed success message.
        ToastUitl.showShort(TextUtils.isEmpty(bean.getErrmsg()) ? "发布成功!" : bean.getErrmsg().replace("||", "\n"));
        finish();
    }

    @Override
    public void returnPhotoUploadDetail(UploadPhotoResponseBean bean) {
        // Final stage for both paths. A set video_url means this upload was the video's cover, so
        // the post is typed "video" and carries that URL; otherwise the uploaded pictures are
        // posted as "image".
        if (!WwyUtil.isEmpty(video_url)) {
            String biuPublishVideoData = WwyUtil.setBiuPublishData(et_content.getText().toString(), bean.getPic_arr(), video_url, "video");
            mPresenter.lodePostMessageDataRequest(biuPublishVideoData);
        } else {
            String biuPublishData = WwyUtil.setBiuPublishData(et_content.getText().toString(), bean.getPic_arr(), null, "image");
            mPresenter.lodePostMessageDataRequest(biuPublishData);
        }
    }

    @Override
    public void returnPhotoCompressDetail(List<String> files) {
        // Compressed paths are kept for deletion in onDestroy and handed to the adapter for
        // display and upload; data is refreshed from the adapter after each batch.
        compressFiles.addAll(files);
        if (ninePicturesAdapter != null) {
            ninePicturesAdapter.addAll(files);
            data = ninePicturesAdapter.getData();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        mEmojiLayout.setVisibility(View.GONE);
    }

    @Override
    public void returnDataAddview(List<String> list) {
        // The measured row widths are the starting budgets for placing topics.
        containerWidth = topicLayout1.getMeasuredWidth();
        containerWidth2 = topicLayout2.getMeasuredWidth();

        // Each topic goes into the first row while its remaining budget exceeds AutoPX(200), then
        // into the second row under the same test. A topic that fits neither row is not added.
        for (int i = 0; i < list.size(); i++) {
            //实例化列表项布局
            View view = getLayoutInflater().inflate(R.layout.topic_choose, null);
            //实例化布局文件中的文本
            TextView textView = (TextView) view.findViewById(R.id.tv_topic);
            //剩余宽度足够时加入第一行，否则加入第二行
            if (containerWidth > (int) BaseUtil.AutoPX(200, this)) {
                topicLayout1.addView(view);
                textView.setText("#" + list.get(i) + "#");
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click appends the tag to the text with spaces around it and moves the
                        // caret to the end.
                        if (et_content.getText() == null) {
                            et_content.setText(textView.getText());
                        } else {
                            et_content.setText(et_content.getText() + " " + textView.getText() + " ");
                            et_content.setSelection(et_content.getText().length());
                        }
                    }
                });
                // Width spent is estimated as character count times text size plus horizontal
                // padding, or the max width when the character estimate exceeds it. Example:
                // "#abc#" at size 30 with 10 padding on each side costs 5*30+20 = 170, so a budget
                // of 1000 drops to 830.
                if (textView.getText().length() * textView.getTextSize() > textView.getMaxWidth()) {
                    containerWidth = containerWidth - textView.getMaxWidth();
                } else {
                    containerWidth -= textView.getText().length() * textView.getTextSize() + textView.getPaddingLeft() + textView.getPaddingRight();
                }
            } else if (containerWidth2 > (int) BaseUtil.AutoPX(200, this)) {
                // The second row uses the same placement, click handling and width accounting as
                // the first, against containerWidth2.
                topicLayout2.addView(view);
                textView.setText("#" + list.get(i) + "#");
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (et_content.getText() == null) {
                            et_content.setText(textView.getText());
                        } else {
                            et_content.setText(et_content.getText() + " " + textView.getText() + " ");
                            et_content.setSelection(et_content.getText().length());
                        }
                    }
                });
                if (textView.getText().length() * textView.getTextSize() > textView.getMaxWidth()) {
                    containerWidth2 = containerWidth2 - textView.getMaxWidth();
                } else {
                    containerWidth2 -= textView.getText().length() * textView.getTextSize() + textView.getPaddingLeft() + textView.getPaddingRight();
                }
            }

        }
    }

    @Override
    public void returnVideoUploadDetail(UploadPhotoResponseBean bean) {
        // Second stage of a video post: the returned URL is stored, then the cover frame is
        // uploaded as a single "image" part. Its response reaches returnPhotoUploadDetail, which
        // sees video_url and posts as video.
        video_url = bean.getVideo_url();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("image", fileVideoImageFile.getName(), RequestBody.create(MEDIA_TYPE_VIDEO, fileVideoImageFile));
        mPresenter.lodePhotoUploadDataRequest(builder.build());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, and the screen closes only after the exit dialog is confirmed, which
        // also posts PUBLISH_SUCCESS.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShowAleryDialog("提示", "退出此次编辑", "取消", "退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mRxManager.post("PUBLISH_SUCCESS", "");
                    finish();
                }
            });
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void showLoading(String title) {
        showProgressDialog(title);
    }

    @Override
    public void stopLoading() {
        hideProgressDialog();
    }

    @Override
    public void showErrorTip(String msg) {
        // An error only closes the progress dialog; no message is shown and the screen stays open.
        hideProgressDialog();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        temp = s;
        // Shows the length before the edit, and afterTextChanged then updates the label to the new
        // length, for example 12/400.
        tv_number_word.setText(et_content.getText().length() + "/" + charMaxNum);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        tv_number_word.setText(et_content.getText().length() + "/" + charMaxNum);
    }


}
