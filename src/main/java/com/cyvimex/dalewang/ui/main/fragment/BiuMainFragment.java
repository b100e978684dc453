/*
 * Hosts a two-page ViewPager (newest posts and topics) under a title bar with tabs, a floating
 * action menu for shooting or picking video and photos, and an emoticon keyboard bar used to reply
 * to posts. Capture and picker activities report back through onActivityResult, which forwards
 * paths to BiuPublishActivity. The reply send button reads the target post and user from
 * biuNewestFragment at click time, so it depends on initView having created that fragment.
 * Event-bus messages hide or show the menu button and return to the first page after publishing,
 * and the keyboard's function panel hides and restores the menu.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseFragment;
import com.cyvimex.dalewang.ui.biu.activity.BiuPublishActivity;
import com.cyvimex.dalewang.ui.biu.fragment.BiuNewestFragment;
import com.cyvimex.dalewang.ui.biu.fragment.BiuTopicFragment;
import com.cyvimex.dalewang.ui.shoot.CameraActivity;
import com.cyvimex.dalewang.ui.shoot.VideoChooseActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.SimpleCommonUtils;
import com.cyvimex.dalewang.widget.CommonTitleBar;
import com.sj.emoji.EmojiBean;
import com.yuyh.library.imgsel.ImageLoader;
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
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

/**
 * des:碎碎念的ViewPager
 */
public class BiuMainFragment extends BaseFragment implements FuncLayout.OnFuncKeyBoardListener {
    @Bind(R.id.tl_common)
    CommonTitleBar titleBar;
    @Bind(R.id.vp)
    ViewPager vp;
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

    /**
     * Pages in display order; the adapter's count is this list's size and titles come from mTitles
     * by the same index, so each added page needs a matching title or getPageTitle will index past
     * the array.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {"最新", "话题"};
    /**
     * Used as the requestPermissions code and checked again in onRequestPermissionsResult.
     */
    private final int GET_PERMISSION_REQUEST = 100;//权限申请自定义码

    private BiuNewestFragment biuNewestFragment;
    private BiuTopicFragment biuTopicFragment;
    private MyPagerAdapter mAdapter;
    /**
     * These request codes tell the branches of onActivityResult apart.
     */
    private int REQUEST_CODE = 120;
    private int REQUEST_VIDEO = 110;//视频请求码
    private int REQUEST_CAMERA = 5;//相机 请求码
    @Bind(R.id.ek_bar)
    XhsEmoticonsKeyBoard ekBar;
    /**
     * Adapts the image selector's callback to ImageLoaderUtils.display, which takes its arguments
     * in a different order (context, view, path).
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            ImageLoaderUtils.display(context, imageView, path);
        }
    };
    /**
     * Set just before the system camera is launched and read back when its result arrives, because
     * with EXTRA_OUTPUT the camera writes into this file rather than returning the image in the
     * Intent.
     */
    private File tempFile;//拍照路径

    public XhsEmoticonsKeyBoard getEkBar() {
        return ekBar;
    }

    public void setEkBar(XhsEmoticonsKeyBoard ekBar) {
        this.ekBar = ekBar;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fra_biumain;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Wires the emoticon edit text and panel adapter, registers this fragment for panel open/close
     * callbacks, sets the accent colour and send handler, then dismisses the bar so it starts
     * collapsed.
     */
    private void initEmoticonsKeyBoardBar() {
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(getActivity(), emoticonClickListener));

        ekBar.addOnFuncKeyBoardListener(this);
        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {

            }
        });
        ekBar.setEnableCol(BaseUtil.getEndColor_int());

        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending requires a logged-in user; an empty message only shows a toast and sends
                // nothing.
                if (BaseUtil.checkLogin(getActivity())) {
                    //接下来执行发表
                    String msg = ekBar.getEtChat().getText().toString();
                    if (StringUtils.isEmpty(msg)) {
                        ToastUitl.showShort("回复内容不能为空！");
                    } else {

                        // Builds the reply body from the newest page's current target, e.g.
                        // {"postid":tid,"to_uid":pid,"to_cid":cid,"to_username":name,"comment":"hi"};
                        // if a put throws, the exception is printed and the partly filled object
                        // is still sent.
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("postid",biuNewestFragment.getTid());
                            obj.put("to_uid",biuNewestFragment.getPid());
                            obj.put("to_cid",biuNewestFragment.getTo_cid());
                            obj.put("to_username",biuNewestFragment.getToUser());
                            obj.put("comment",msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The presenter also receives the post id, the raw message and the text of
                        // the post at the newest page's current position.
                        biuNewestFragment.mPresenter.Replay(obj.toString(), biuNewestFragment.getTid(), msg,
                                biuNewestFragment.getPosts().get(biuNewestFragment.getPosition()).getMessage());
                    }

                }
            }
        });
        ekBar.dismiss();

    }

    @Override
    protected void initView() {
        // Tapping outside the expanded menu collapses it.
        menuRed.setClosedOnTouchOutside(true);
        ekBar.Setpad();

        //动态设置fab按钮的颜色
        menuRed.setMenuButtonColorPressed(BaseUtil.getStartColor_int());
        menuRed.setMenuButtonColorNormal(BaseUtil.getEndColor_int());

        titleBar.setUser();

        // Both pages are built and added to mFragments before the adapter is created, because the
        // adapter reads the list for its count and items.
        biuNewestFragment = new BiuNewestFragment();
        biuTopicFragment = new BiuTopicFragment();
        mFragments.add(biuNewestFragment);
        mFragments.add(biuTopicFragment);

        initEmoticonsKeyBoardBar();

        // Child fragment manager, since the pages are nested inside this fragment.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());

        vp.setAdapter(mAdapter);
        // Bound after the adapter is set so the tabs can take titles from getPageTitle.
        titleBar.setBiuTabLayout(vp);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Changing page closes the reply keyboard so an open reply does not stay over the
                // other page.
                ekBar.dismiss();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //处理Event事件
        mRxManager.on("HIDE_MENU", new Action1<Object>() {
            @Override
            public void call(Object o) {

                // HIDE_MENU and SHOW_MENU hide and show the whole menu button with animation.
                menuRed.hideMenuButton(true);
            }
        });
        mRxManager.on("SHOW_MENU", new Action1<Object>() {
            @Override
            public void call(Object o) {
                menuRed.showMenuButton(true);
            }
        });
        mRxManager.on("PUBLISH_SUCCESS", new Action1<Object>() {
            @Override
            public void call(Object o) {
                // After a successful publish the pager jumps to page 0, the newest list.
                vp.setCurrentItem(0);
            }
        });

    }


    /**
     * One handler for the menu and four buttons; R.id.menu_red has no case, so its click does
     * nothing in this switch.
     */
    @OnClick({R.id.menu_red, R.id.fab_shoot, R.id.fab_showShoot, R.id.fab_photograph, R.id.fab_showphoto})
    public void onClick1(View view) {
        switch (view.getId()) {

            case R.id.fab_shoot:
                // getPermissions either asks for storage, audio and camera permissions or opens
                // CameraActivity straight away.
                getPermissions();

                menuRed.close(true);
                break;
            case R.id.fab_showShoot:
                VideoChooseActivity.startAction(this, REQUEST_VIDEO);

                menuRed.close(true);
                break;
            case R.id.fab_photograph:
                // Runs only when camera permission is already held; otherwise nothing happens and,
                // since close is inside the if, the menu stays open.
                if (BaseUtil.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)) {

                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        // Named by the current time in milliseconds under the selector's root
                        // path, so each shot gets its own file.
                        tempFile = new File(FileUtils.createRootPath(getActivity()) + "/"
                                + System.currentTimeMillis() + ".jpg");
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
                // Opens the image selector titled "胶卷相机" with at most 9 selections; picks return
                // under REQUEST_CODE.
                BaseUtil.skipImageSelectorFragment(this, "胶卷相机", 9, REQUEST_CODE, false, true);
                menuRed.close(true);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request-code branches run only on RESULT_OK, which is -1, so they never overlap with
        // the result codes 101 to 103 checked below.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CAMERA) {
                String filePath = tempFile.getAbsolutePath();

                Intent intent = new Intent(getActivity(), BiuPublishActivity.class);
                intent.putExtra("CAMERA_DATA", filePath);
                startActivity(intent);
            }
            if (requestCode == REQUEST_CODE) {
                // The selector returns its picked paths under "result", forwarded to the publish
                // screen as "showPhotos".
                ArrayList<String> showPhotos = data.getStringArrayListExtra("result");
                startActivity(new Intent(getActivity(), BiuPublishActivity.class)
                        .putStringArrayListExtra("showPhotos", showPhotos));
            }
            if (requestCode == REQUEST_VIDEO) {
                String stringExtra = data.getStringExtra("videoData");
                startActivity(new Intent(getActivity(), BiuPublishActivity.class)
                        .putExtra("data", stringExtra));
            }

        }

        // These checks look only at resultCode, whatever the request code: 101 is a photo path
        // that is only logged, 102 a recorded video path forwarded as "data", 103 a camera
        // permission refusal.
        if (resultCode == 101) {
            Log.i("BiuMainFragment", "picture");
            //返回照片的路径
            String path = data.getStringExtra("path");
        }
        if (resultCode == 102) {
            String path = data.getStringExtra("path");
            Log.i("BiuMainFragment", path);
            //返回录制视频的路径
            startActivity(new Intent(getActivity(), BiuPublishActivity.class)
                    .putExtra("data", path));
        }
        if (resultCode == 103) {
            //权限被拒绝的回调
            Toast.makeText(getActivity(), "请检查相机权限~", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 下面是让键盘联动起来的东西
     */
    @Override
    public void OnFuncPop(int height) {
        // When the emoticon panel opens the menu is hidden so it does not cover the panel;
        // OnFuncClose shows it again.
        menuRed.hideMenu(true);
    }

    @Override
    public void OnFuncClose() {
        menuRed.showMenu(true);
    }

    /**
     * From Android M, if any of the three permissions is missing all three are requested together
     * and the result arrives in onRequestPermissionsResult; when all are held, or below M where
     * they are granted at install, CameraActivity opens directly.
     */
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) ||
                    (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) ||
                    (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED)) {
                //多个权限
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, GET_PERMISSION_REQUEST);

            } else {
                startActivityForResult(new Intent(getActivity(), CameraActivity.class), 100);
            }
        } else {
            //直接执行相应操作了
            startActivityForResult(new Intent(getActivity(), CameraActivity.class), 100);
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //判断权限结果，若全部允许，则进行相机的打开
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            // Counts refused permissions; grantResults follows the request order of storage,
            // audio, camera, so storage granted, audio refused and camera granted gives size 1 and
            // the settings toast.
            int size = 0;
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;
                if (!writeGranted) {
                    size++;
                }
                //录音权限
                int recordPermissionResult = grantResults[1];
                boolean recordPermissionGranted = recordPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!recordPermissionGranted) {
                    size++;
                }
                //相机权限
                int cameraPermissionResult = grantResults[2];
                boolean cameraPermissionGranted = cameraPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!cameraPermissionGranted) {
                    size++;
                }
                // The camera opens only when all three were granted.
                if (size == 0) {
                    //权限全部打开，可以开拍
                    startActivityForResult(new Intent(getActivity(), CameraActivity.class), 100);
                } else {
                    Toast.makeText(getActivity(), "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Returns the prebuilt page instances from mFragments; FragmentPagerAdapter keeps created
     * pages in the child fragment manager.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * Created with the fragment, before initView hands it to the panel adapter.
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {

        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {

            // The panel's delete key removes text through delClick instead of inserting anything.
            if (isDelBtn) {
                SimpleCommonUtils.delClick(ekBar.getEtChat());
            } else {
                if (o == null) {
                    return;
                }
                String content = null;
                // Text comes from EmojiBean.emoji or EmoticonEntity.getContent; any other type, or
                // an empty result, inserts nothing.
                if (o instanceof EmojiBean) {
                    content = ((EmojiBean) o).emoji;
                } else if (o instanceof EmoticonEntity) {
                    content = ((EmoticonEntity) o).getContent();
                }

                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // Inserted at the selection start, so with a range selected the text goes before
                // it and nothing is replaced.
                int index = ekBar.getEtChat().getSelectionStart();
                Editable editable = ekBar.getEtChat().getText();
                editable.insert(index, content);
            }
        }
    };

}
