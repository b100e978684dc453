/*
 * Profile-completion screen that must be finished before leaving. It shows an avatar, either the
 * user's WeChat avatar or a random bundled image, and downloads and compresses that avatar on a
 * worker thread; the resulting path reaches the main-thread handler, which stores it in data. The
 * user picks a gender and may pick a photo, which is compressed and uploaded at once. On confirm,
 * the profile is saved directly, or, when no photo was picked, after the default avatar uploads in
 * uploadPhoto. A successful save posts "LOGIN", and the initView subscription to that event closes
 * the screen.
 */
package com.cyvimex.dalewang.ui.member.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.ModifyAvatarResponseBean;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.person.activity.PersonIndexActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.WwyUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import mabeijianxi.camera.util.StringUtils;

import rx.functions.Action1;

/**
 * @desc 完善资料界面
 */

public class OrganizingDataActivity extends BaseActivity {

    /**
     * Twenty bundled default avatars; when the user is not a WeChat user, initView shows and
     * uploads the entry at a random index.
     */
    public static int[] head = {R.mipmap.p1, R.mipmap.p2, R.mipmap.p3, R.mipmap.p4, R.mipmap.p5, R.mipmap.p6, R.mipmap.p7, R.mipmap.p8, R.mipmap.p9, R.mipmap.p10, R.mipmap.p11, R.mipmap.p12, R.mipmap.p13, R.mipmap.p14, R.mipmap.p15, R.mipmap.p16, R.mipmap.p17, R.mipmap.p18, R.mipmap.p19, R.mipmap.p20};

    /**
     * The message what value that both download threads send, so the handler knows the message
     * carries a compressed avatar path.
     */
    private static final int DOWNLOAD_IMG = 1;
    @Bind(R.id.iv_background)
    ImageView iv_background;
    @Bind(R.id.iv_user)
    ImageView iv_user;
    @Bind(R.id.iv_choose)
    ImageView iv_choose;
    @Bind(R.id.tv_nickname)
    TextView tv_nickname;
    @Bind(R.id.iv_man)
    ImageView iv_man;
    @Bind(R.id.iv_woman)
    ImageView iv_woman;
    @Bind(R.id.tv_man)
    TextView tv_man;
    @Bind(R.id.bt_ok)
    Button bt_ok;
    @Bind(R.id.tv_woman)
    TextView tv_woman;
    /**
     * Passed to the image selector and checked in onActivityResult, so only that selector's result
     * is handled.
     */
    int REQUEST_CODE = 120;
    /**
     * Path of the image the user picked; it stays empty until onActivityResult, and bt_ok uses
     * that emptiness to decide whether to upload the default avatar instead.
     */
    private String photo = "";
    /**
     * Compressed copy of the picked image; it is shown, uploaded and deleted in onDestroy.
     */
    private String file;
    private UserItem userItem;
    /**
     * Set when bt_ok starts a default-avatar upload; it makes bt_ok skip its direct save and makes
     * uploadPhoto's success chain the save.
     */
    private boolean random = false;

    /**
     * Glide download handle, assigned from the worker threads started in initView.
     */
    private FutureTarget<File> future;
    /**
     * Compressed avatar path built on a worker thread and sent to the handler, which keeps it in
     * data.
     */
    private String compressFile;


    @Override
    public int getLayoutId() {
        return R.layout.act_organizing_data;
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static void startAction(Activity context, UserItem userItem, boolean isskip) {
        Intent intent = new Intent(context, OrganizingDataActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userItem", userItem);
        bundle.putBoolean("ISSKIP", isskip);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initPresenter() {
    }

    /**
     * Compressed default-avatar path set by the handler. It is null until the download finishes,
     * so pressing bt_ok earlier finds photo and data empty and saves the profile with no avatar
     * upload.
     */
    private String data;
    /**
     * Copied from the "ISSKIP" extra; it picks between opening the person index and finishing
     * after a save.
     */
    private boolean isSkip = false;

    @Override
    public void initView() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            userItem = (UserItem) intent.getSerializableExtra("userItem");
            isSkip = intent.getBooleanExtra("ISSKIP", false);
        }

        // Gender starts as "2", the same value the woman button sets.
        if (userItem != null) {
            userItem.setGender("2");
        }
        // A user flagged "1" gets their own avatar URL; everyone else gets a bundled image.
        if (!TextUtils.isEmpty(userItem.getIswechat()) && userItem.getIswechat().equals("1")) {

            final String avatar = userItem.getAvatar();
            ImageLoaderUtils.displayCircle(this, iv_user, avatar);
            ImageLoaderUtils.displayBlurImage(this, iv_background, avatar);
            // The dialog stays up until the handler receives DOWNLOAD_IMG, which the worker thread
            // sends even when the download fails.
            showProgressDialog("头像上传中");
            new Thread(new Runnable() {
                private File cacheFile;

                @Override
                public void run() {
                    // downloadOnly returns a future whose get blocks until the file is cached,
                    // which is why this runs on its own thread.
                    future = Glide
                            .with(mContext)
                            .load(avatar)
                            .downloadOnly(100, 100);
                    // On interruption or failure, cacheFile stays null, so compressFile and data
                    // become null and no default upload happens later.
                    try {
                        cacheFile = future.get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    compressFile = cacheFile != null ? BaseUtil.compressFile(mContext, cacheFile.getAbsolutePath()) : null;


                    // Views and dialogs belong to the main thread, so the result goes through the
                    // handler instead of being applied here.
                    Message message = Message.obtain();
                    message.obj = compressFile;
                    message.what = DOWNLOAD_IMG;
                    handler.sendMessage(message);

                }
            }).start();
        } else {
            // 非微信用户随机分配一个默认头像
            final int headIndex = new Random().nextInt(19);
            // The same index drives the circle view, the blurred background and the file
            // downloaded below, so all three show one image.
            ImageLoaderUtils.displayCircleHead(this, iv_user, head[headIndex]);
            ImageLoaderUtils.displayBlurImageHead(this, iv_background, head[headIndex]);
            showProgressDialog("头像上传中");
            new Thread(new Runnable() {
                private File cacheFile;

                @Override
                public void run() {
                    // Glide loads the drawable resource id into a cache file the same way the
                    // other branch loads a URL.
                    future = Glide
                            .with(mContext)
                            .load(head[headIndex])
                            .downloadOnly(100, 100);
                    try {
                        cacheFile = future.get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }


                    compressFile = cacheFile != null ? BaseUtil.compressFile(mContext, cacheFile.getAbsolutePath()) : null;
                    Message message = Message.obtain();
                    message.obj = compressFile;
                    message.what = DOWNLOAD_IMG;
                    handler.sendMessage(message);
                }
            }).start();
        }
        // The nickname comes from the passed user and is written back into it before every save.
        tv_nickname.setText(userItem.getUsername());

        WwyUtil.setButtonStyle1(bt_ok);
        commonTitleBar.setTitle("完善资料");
        commonTitleBar.setLeftAllGone();

        // Any "LOGIN" post, including the ones this screen makes after saving, closes the screen.
        mRxManager.on("LOGIN", new Action1<Object>() {
            @Override
            public void call(Object o) {
                finish();
            }
        });
    }

    @OnClick({R.id.iv_choose, R.id.iv_man, R.id.iv_woman, R.id.bt_ok})
    public void onClicks(View v) {
        // Each gender button highlights itself, greys the other and stores "1" or "2" in the user.
        switch (v.getId()) {
            case R.id.iv_choose:
                // Results come back to onActivityResult under REQUEST_CODE.
                BaseUtil.skipImageSelector(OrganizingDataActivity.this, "请选择图片", 1, REQUEST_CODE, true, false);
                break;
            case R.id.iv_man:
                iv_man.setImageResource(R.mipmap.icon_nan_pressed);
                tv_man.setTextColor(ContextCompat.getColor(mContext, R.color._4c4c4c));

                iv_woman.setImageResource(R.mipmap.icon_nv_normal);
                tv_woman.setTextColor(ContextCompat.getColor(mContext, R.color.gray_99));
                if (userItem != null) {
                    userItem.setGender("1");
                }
                break;
            case R.id.iv_woman:
                iv_woman.setImageResource(R.mipmap.icon_nv_pressed);
                tv_woman.setTextColor(ContextCompat.getColor(mContext, R.color._4c4c4c));
                iv_man.setImageResource(R.mipmap.icon_nan_normal);
                tv_man.setTextColor(ContextCompat.getColor(mContext, R.color.gray_99));
                if (userItem != null) {
                    userItem.setGender("2");
                }
                break;
            case R.id.bt_ok:
                if (userItem.getGender() == "1" || userItem.getGender() == "2") {
                    // 未自选头像时先上传默认头像，上传成功后再保存资料
                    if (WwyUtil.isEmpty(photo) && !WwyUtil.isEmpty(data)) {
                        random = true;
                        uploadPhoto(BaseUtil.endcodeBase64File(data));
                    }

                    if (!random) {
                        userItem.setUsername(tv_nickname.getText().toString());
                        String userJson = WwyUtil.setSaveUserData(userItem);
                        // The user is serialized to JSON by WwyUtil and sent through API client 2.
                        mRxManager.add(Api.getDefault(2).saveUserData(userJson)
                                .compose(RxHelper.<Object>handleResult())
                                .subscribe(new RxSubscriber<Object>(mContext, false) {
                                    @Override
                                    public void onStart() {
                                        showProgressDialog("登录中...");
                                    }

                                    @Override
                                    protected void _onNext(Object o) {
                                        // The saved user becomes the app-wide user before the
                                        // "LOGIN" post, so subscribers see the new data.
                                        AppApplication.getInstance().setUserItem(userItem);
                                        mRxManager.post("LOGIN", "");
                                        hideProgressDialog();
                                        if (isSkip) {
                                            startActivitySingle(PersonIndexActivity.class);
                                        } else {
                                            finish();
                                        }
                                    }

                                    @Override
                                    protected void _onError(String message) {
                                        showShortToast("保存失败");
                                        hideProgressDialog();
                                    }
                                })
                        );
                    }
                } else {
                    showShortToast("您还没有选着性别哦！亲");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> returnValue = data.getStringArrayListExtra("result");
            if (null != returnValue && returnValue.size() > 0) {
                BaseUtil.showProgress(mContext, "图片处理中...");
                photo = returnValue.get(0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        file = BaseUtil.compressFile(OrganizingDataActivity.this, photo);
                        OrganizingDataActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BaseUtil.dismissProgress();
                                // An empty compression result means the image could not be used,
                                // so nothing is shown or uploaded.
                                if (!TextUtils.isEmpty(file)) {
                                    ImageLoaderUtils.displayCircle(OrganizingDataActivity.this, iv_user, file);
                                    ImageLoaderUtils.displayBlurImage(OrganizingDataActivity.this, iv_background, file);
                                    // The compressed file is sent as Base64 text, the form
                                    // uploadPhoto expects.
                                    String file1 = BaseUtil.endcodeBase64File(file);
                                    uploadPhoto(file1);
                                } else {
                                    showShortToast("头像错误，请选择其他头像");
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * Wraps the Base64 image in JSON and uploads it. On success it stores the returned avatar URL
     * in the user and the app-wide user; when random is set, it then saves the profile the same
     * way bt_ok does.
     */
    private void uploadPhoto(String p) {
        String userJson = WwyUtil.setUploadData(p);
        mRxManager.add(Api.getDefault(2).saveUserHead(userJson)
                .compose(RxHelper.<ModifyAvatarResponseBean>handleResult())
                .subscribe(new RxSubscriber<ModifyAvatarResponseBean>(mContext, false) {
                    @Override
                    protected void _onNext(ModifyAvatarResponseBean modifyAvatarResponseBean) {
                        userItem.setAvatar(modifyAvatarResponseBean.getAvatar());
                        AppApplication.getInstance().setUserItem(userItem);
                        // Only the bt_ok default-avatar path sets random, so an upload after
                        // picking a photo does not save the profile.
                        if (random) {
                            userItem.setUsername(tv_nickname.getText().toString());
                            String userJson = WwyUtil.setSaveUserData(userItem);
                            mRxManager.add(Api.getDefault(2).saveUserData(userJson)
                                    .compose(RxHelper.<Object>handleResult())
                                    .subscribe(new RxSubscriber<Object>(mContext, false) {
                                        @Override
                                        public void onStart() {
                                            showProgressDialog("登录中...");
                                        }

                                        @Override
                                        protected void _onNext(Object o) {
                                            AppApplication.getInstance().setUserItem(userItem);
                                            mRxManager.post("LOGIN", "");
                                            hideProgressDialog();
                                            if (isSkip) {
                                                startActivitySingle(PersonIndexActivity.class);
                                            } else {
                                                finish();
                                                // After finishing, it plays a bottom-sliding exit
                                                // animation, which the direct-save path in bt_ok
                                                // does not do.
                                                overridePendingTransition(R.anim.bottom_top, R.anim.bottom_out);
                                            }
                                        }

                                        @Override
                                        protected void _onError(String message) {
                                            showShortToast("保存失败");
                                            hideProgressDialog();
                                        }
                                    })
                            );
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                })
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!StringUtils.isEmpty(file)) {
            new File(file).delete();
        }
        if (!TextUtils.isEmpty(data)) {
            new File(data).delete();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows a reminder and is not passed to super, so the back key cannot dismiss
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showShortToast("请完善您的用户资料");
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 接收压缩后的默认头像路径
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            data = (String) msg.obj;
            switch (msg.what) {
                case DOWNLOAD_IMG:
                    hideProgressDialog();
                    break;
            }
        }
    };
}
