/*
 * Shows and edits the signed-in user's profile: avatar, birthday, gender, emotional status and
 * signature, plus links to the phone-binding and password screens. On every resume, setInfo copies
 * the cached AppApplication user item into the rows. It only fills a pending str field while that
 * field is still null or empty, so choices made before opening a child screen survive the return.
 * Saving goes through a confirm dialog. If a new photo was picked, the avatar is uploaded first
 * and saveUserHeadCall then runs the profile save. A successful profile save writes the pending
 * values into the cached user item, persists it and closes the screen.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.android.datetimepicker.date.DatePickerDialog;
import com.google.gson.JsonObject;
import com.cyvimex.common.basebean.BaseRespose;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.ModifyAvatarResponseBean;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.person.contract.MyDataContract;
import com.cyvimex.dalewang.ui.person.model.MyDataModel;
import com.cyvimex.dalewang.ui.person.presenter.MyDataPresenter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.wevey.selector.dialog.DialogOnItemClickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import rx.functions.Action1;

/**
 * 我的资料
 */
public class MyDataActivity extends BaseActivity<MyDataPresenter, MyDataModel> implements MyDataContract.View,
        View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Each RelativeLayout row is a click target wired to this activity in initView, and the
     * TextView beside it shows that row's current value.
     */
    @Bind(R.id.layoutHead)
    RelativeLayout layoutHead;
    @Bind(R.id.imageHead)
    ImageView imageHead;
    @Bind(R.id.textName)
    TextView textName;
    @Bind(R.id.textUid)
    TextView textUid;
    @Bind(R.id.layoutAge)
    RelativeLayout layoutAge;
    @Bind(R.id.textAge)
    TextView textAge;

    @Bind(R.id.layoutSex)
    RelativeLayout layoutSex;
    @Bind(R.id.textSex)
    TextView textSex;

    @Bind(R.id.layoutEmotion)
    RelativeLayout layoutEmotion;
    @Bind(R.id.textEmtion)
    TextView textEmtion;

    @Bind(R.id.layoutSign)
    RelativeLayout layoutSign;
    @Bind(R.id.textSign)
    TextView textSign;

    @Bind(R.id.layoutPhone)
    RelativeLayout layoutPhone;
    @Bind(R.id.textPhone)
    TextView textPhone;

    @Bind(R.id.layoutPassword)
    RelativeLayout layoutPassword;
    /**
     * Its label is chosen in initView from the user's password_status.
     */
    @Bind(R.id.txt_modify_pwd)
    TextView txt_modify_pwd;

    /**
     * Both are created only when the birthday row is tapped, and onDateSet reuses them, so they
     * stay null until that first tap.
     */
    private Calendar calendar;
    private SimpleDateFormat dateFormat;

    /**
     * The list order must match the position cases in onClick: 0 is female, 1 is male, 2 is
     * secret.
     */
    private ArrayList<String> arraySex = new ArrayList<>(Arrays.asList("女", "男", "保密"));
    private ArrayList<String> arrayEmotion = new ArrayList<>(Arrays.asList("单身", "已婚", "保密"));

    /**
     * Pending edits sent on save. Null means nothing has been loaded yet, and setInfo fills them
     * from the user item only in that case, so earlier picks are not overwritten on resume.
     */
    private String strSgin;  // 签名
    private String strEmotion;//情感
    /**
     * Kept as "yyyy-MM-dd"; setInfo and saveUserDatum both split it on "-".
     */
    private String strBirth ;// 保存生日
    private String strSex;// 性别

    /**
     * Path of the compressed copy of the picked image. While it is non-empty, saving uploads the
     * avatar first, and onDestroy deletes this file.
     */
    private String mSelPhoto;//选取头像
    /**
     * Request codes that onActivityResult matches to route the image selector and signature editor
     * results.
     */
    public static final int REQ_SELECT_PIC = 1;
    public static final int REQ_MODIFY_SIGN = 2;
    /**
     * The same extra key sends the current signature to the editor and reads the edited one back.
     */
    public static final String DEFAULT_SIGN = "DEFAULT_SIGN";
    public static final String FROM = "from";

    @Override
    @SuppressLint({"WrongConstant", "SimpleDateFormat"})
    public void onClick(View view) {
        // The back and save buttons reach here as well as the rows, because initView registers
        // this activity as the title bar's right-text listener.
        switch (view.getId()) {
            case R.id.lay_image_back:
                finish();
                break;
            case R.id.lay_tv_right://保存
                ShowDialog("确定保存设置吗？", "", "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Both branches end in a profile save, because saveUserHeadCall calls
                        // saveUserDatum once the avatar upload succeeds.
                        if (!TextUtils.isEmpty(mSelPhoto)) {
                            saveUserHead();
                        } else {
                            saveUserDatum();
                        }
                    }
                });
                break;
            case R.id.layoutHead:
            case R.id.imageHead://头像
                // Asks the selector for one image under REQ_SELECT_PIC; the returned paths are
                // handled in onActivityResult.
                BaseUtil.skipImageSelector(MyDataActivity.this, "请选择图片", REQ_SELECT_PIC, 1, true, false);
                break;
            case R.id.layoutAge://设置生日
                // The picker opens on today's date. Calendar.MONTH is zero-based, which matches
                // the monthOfYear that onDateSet passes back into calendar.set.
                calendar = Calendar.getInstance();
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                DatePickerDialog.newInstance(
                        MyDataActivity.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                ).show(getFragmentManager(), "datePicker");
                break;
            case R.id.layoutSex://选取性别
                ShowSelectionNoTitle(arraySex, new DialogOnItemClickListener() {
                    @Override
                    public void onItemClick(Button button, int position) {
                        switch (position) {
                            case 0:
                                textSex.setText("女");
                                // Gender is stored as a code (2 female, 1 male, 0 secret), the
                                // same mapping setInfo reads back from the user item.
                                strSex = "2";
                                break;
                            case 1:
                                textSex.setText("男");
                                strSex = "1";
                                break;
                            case 2:
                                textSex.setText("保密");
                                strSex = "0";
                                break;
                        }
                        dismiss();
                    }
                });
                break;
            case R.id.layoutEmotion://选取情感
                ShowSelectionNoTitle(arrayEmotion, new DialogOnItemClickListener() {
                    @Override
                    public void onItemClick(Button button, int position) {
                        switch (position) {
                            case 0:
                                textEmtion.setText("单身");
                                // Emotional status is stored as the displayed text itself, not as
                                // a code like gender.
                                strEmotion = "单身";
                                break;
                            case 1:
                                textEmtion.setText("已婚");
                                strEmotion = "已婚";
                                break;
                            case 2:
                                textEmtion.setText("保密");
                                strEmotion = "保密";
                                break;
                        }
                        dismiss();
                    }
                });
                break;
            case R.id.layoutSign:
                Intent mIntent = new Intent(this, ModifySignActivity.class);
                // The editor starts from the current signature, and its result comes back in
                // onActivityResult under REQ_MODIFY_SIGN.
                mIntent.putExtra(DEFAULT_SIGN, strSgin);
                mIntent.putExtra(FROM, "percent");
                startActivityForResult(mIntent, REQ_MODIFY_SIGN);
                break;
            case R.id.layoutPhone:
                Intent nIntent = new Intent(this, BindingPhoneActivity.class);
                // "未绑定" marks an unbound phone. In that case an empty number and CHANGE_PHONE
                // false are passed; otherwise the existing number and true.
                nIntent.putExtra("phone", "未绑定".equals(AppApplication.getUserItem().getMobile()) ? "" : AppApplication.getUserItem().getMobile());
                boolean changePhone = "未绑定".equals(AppApplication.getUserItem().getMobile()) ? false : true;
                nIntent.putExtra("CHANGE_PHONE", changePhone);
                startActivity(nIntent);
                break;
            case R.id.layoutPassword://修改密码
                startActivity(ModifyPasswordActivity.class);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_data_acty;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // Registering this activity with setRightText is what makes the save text reach onClick.
        commonTitleBar.setMyCenterTitleStyle("我的资料");
        commonTitleBar.setRightText("保存", this);
        // A password_status of "1" shows "设置密码"; any other value shows "修改密码".
        txt_modify_pwd.setText("1".equals(AppApplication.getUserItem().getPassword_status()) ? "设置密码" : "修改密码");
        layoutHead.setOnClickListener(this);
        imageHead.setOnClickListener(this);
        layoutAge.setOnClickListener(this);
        layoutSex.setOnClickListener(this);
        layoutEmotion.setOnClickListener(this);
        layoutSign.setOnClickListener(this);
        layoutPhone.setOnClickListener(this);
        layoutPassword.setOnClickListener(this);
        // Closes this screen when a LOGIN_OUT event is posted.
        mRxManager.on("LOGIN_OUT", new Action1<Object>() {
            @Override
            public void call(Object o) {
                finish();
            }
        });
    }


    /**
     * 设置用户信息
     */
    @SuppressLint("SetTextI18n")
    private void setInfo() {

        // Runs on every onResume, so rows refresh after returning from the selector, sign editor
        // or phone binding.
        UserItem userItem = AppApplication.getUserItem();

        // Only an unset birthday is loaded, so a date picked in onDateSet is kept.
        if (strBirth == null) {
            strBirth = userItem.getBirth();
        }

        // A freshly picked photo takes precedence over the stored avatar.
        if (!TextUtils.isEmpty(mSelPhoto)) {
            ImageLoaderUtils.displayCircle(MyDataActivity.this, imageHead, mSelPhoto);
        } else if (!StringUtils.isEmpty(userItem.getAvatar())) {
            ImageLoaderUtils.displayCircle(MyDataActivity.this, imageHead, userItem.getAvatar());
        }
        if (!StringUtils.isEmpty(userItem.getUsername())) {
            textName.setText(userItem.getUsername());
        }
        if (!StringUtils.isEmpty(userItem.getUid())) {
            textUid.setText(userItem.getUid());
        }
        // An empty birthday, or one whose year part is "0", shows 保密; otherwise the computed age
        // is shown, which is -1 if the string does not parse.
        if (StringUtils.isEmpty(strBirth) || "0".equals(strBirth.split("-")[0])) {
            textAge.setText("保密");
        } else {
            textAge.setText("" + getAgeByBirthday(strBirth));
        }
        // An already chosen gender is kept. Any stored value other than "0" or "1" is shown as
        // female with code "2". An empty stored gender shows 保密 but leaves strSex null.
        if (strSex != null) {
            // 保留已选取的性别
        } else if (!StringUtils.isEmpty(userItem.getGender())) {
            if ("0".equals(userItem.getGender())) {
                textSex.setText("保密");
                strSex = "0";
            } else if ("1".equals(userItem.getGender())) {
                textSex.setText("男");
                strSex = "1";
            } else {
                textSex.setText("女");
                strSex = "2";
            }
        } else {
            textSex.setText("保密");
        }

        // When both the pending value and the stored one are empty, the row shows 保密 and
        // strEmotion stays empty.
        if (strEmotion == null) {
            strEmotion = userItem.getAffectivestatus();
        }
        if (!StringUtils.isEmpty(strEmotion)) {
            textEmtion.setText(strEmotion);
        } else {
            textEmtion.setText("保密");
        }
        // The stored signature is copied only while strSgin is empty, so an edited signature wins.
        if (!TextUtils.isEmpty(userItem.getSightml()) && TextUtils.isEmpty(strSgin)) {
            strSgin = userItem.getSightml();
            textSign.setText(strSgin);
        }
        if (!TextUtils.isEmpty(userItem.getMobile()) && !"未绑定".equals(userItem.getMobile())) {
            // Masks the number by keeping its first three characters and the characters at
            // positions 7 to 10, so an 11-character number shows its first three and last four
            // digits.
            textPhone.setText(userItem.getMobile().subSequence(0, 3) + "****" + userItem.getMobile().substring(7, 11));
        }

    }

    /**
     * 选取生日回应
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // The chosen date is formatted as "yyyy-MM-dd" before getAgeByBirthday parses it. A date
        // after today yields -1, which shows a toast and leaves strBirth unchanged.
        calendar.set(year, monthOfYear, dayOfMonth);
        int age = getAgeByBirthday(dateFormat.format(calendar.getTime()));
        if (age >= 0) {
            textAge.setText("" + age);
            strBirth = dateFormat.format(calendar.getTime());
        } else {
            ToastUitl.showError("请输入正确年龄！");
        }
    }

    /**
     * 根据生日计算年龄，无法计算时返回 -1
     */
    @SuppressLint("WrongConstant")
    public int getAgeByBirthday(String birth) {
        // Stays -1 when parsing fails or the birthday is in the future, because the thrown
        // exception is caught below.
        int age = -1;
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Date birthday = f.parse(birth);
            if (cal.getTime().before(birthday)) { // 出生日期晚于当前时间，无法计算
                throw new IllegalArgumentException(
                        "请确认您的生日与当前日期正确！");
            }
            int yearNow = cal.get(Calendar.YEAR); // 当前年份
            int monthNow = cal.get(Calendar.MONTH) + 1; // 当前月份
            int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期
            cal.setTime(birthday);
            int yearBirth = cal.get(Calendar.YEAR);
            int monthBirth = cal.get(Calendar.MONTH) + 1;
            int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

            age = yearNow - yearBirth; // 计算整岁数
            // Subtracts a year when this year's birthday has not arrived yet. For example, if the
            // current month is 3 and day 10, and the birthday is month 3 and day 15, the months
            // are equal and 10 < 15, so the result is yearNow - yearBirth - 1.
            if (monthNow <= monthBirth) {
                if (monthNow == monthBirth) {
                    if (dayOfMonthNow < dayOfMonthBirth) age--;// 当前日期在生日之前，年龄减一
                } else {
                    age--;// 当前月份在生日之前，年龄减一
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return age;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the rows after every return to this screen.
        setInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_SELECT_PIC:
                // The selector returns the chosen paths under "result".
                if (resultCode == RESULT_OK && data != null) {
                    final List<String> pathList = data.getStringArrayListExtra("result");
                    if (pathList != null && pathList.size() > 0) {
                        BaseUtil.showProgress(mContext, "图片处理中...");
                        // 在后台线程压缩图片
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (String url : pathList) {
                                    if (!TextUtils.isEmpty(url)) {
                                        mSelPhoto = BaseUtil.compressFile(MyDataActivity.this, url);
                                        if (!TextUtils.isEmpty(mSelPhoto)) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    BaseUtil.dismissProgress();
                                                    ImageLoaderUtils.displayCircle(MyDataActivity.this, imageHead, mSelPhoto);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }).start();
                    }
                }
                break;
            case REQ_MODIFY_SIGN:
                if (resultCode == RESULT_OK && data != null) {
                    // Replaces the pending signature with the editor's result and shows it at
                    // once.
                    strSgin = data.getStringExtra(DEFAULT_SIGN);
                    textSign.setText(strSgin);
                }
                break;

        }
    }

    /**
     * 上传头像
     */
    private void saveUserHead() {
        // The compressed image is sent as a Base64 string under "avatar".
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("avatar", BaseUtil.endcodeBase64File(mSelPhoto));
        mPresenter.saveUserHead(mJsonObject.toString());
    }

    /**
     * 保存用户资料
     */
    private void saveUserDatum() {
        // An empty birthday becomes "", whose split gives one empty element. That sends birthyear
        // "" with birthmonth and birthday "00", while a full "yyyy-MM-dd" splits into three parts.
        if(TextUtils.isEmpty(strBirth)){
            strBirth = "";
        }
        String[] mBirth = strBirth.split("-");
        JsonObject mJsonObject = new JsonObject();
        // These two fixed fields are sent with every profile save alongside the edited values.
        mJsonObject.addProperty("ac", "profile");
        mJsonObject.addProperty("profilesubmit", "yes");
        mJsonObject.addProperty("sightml", strSgin);//个人签名
        mJsonObject.addProperty("gender", strSex);//性别
        mJsonObject.addProperty("affectivestatus", strEmotion);//情感
        mJsonObject.addProperty("birthyear", mBirth.length > 0 ? mBirth[0] : "0000");
        mJsonObject.addProperty("birthmonth", mBirth.length > 1 ? mBirth[1] : "00");
        mJsonObject.addProperty("birthday", mBirth.length > 2 ? mBirth[2] : "00");
        mPresenter.saveUserDatum(mJsonObject.toString());
    }

    /**
     * 保存资料返回
     */
    @Override
    public void saveUserDatumCall(BaseRespose bean) {
        // Only errcode "0" counts as success; any other code leaves the cache untouched and the
        // screen open. isperfect becomes "1" only when emotion, signature, gender, birthday and
        // avatar are all non-empty.
        if ("0".equalsIgnoreCase(bean.errcode)) {
            ToastUitl.showShort(bean.getErrmsg());
            AppApplication.userItem.setAffectivestatus(strEmotion);
            AppApplication.userItem.setSightml(strSgin);
            AppApplication.userItem.setGender(strSex);
            AppApplication.userItem.setBirth(strBirth);
            AppApplication.userItem.setIsperfect(TextUtils.isEmpty(strEmotion) || TextUtils.isEmpty(strSgin)
                    || TextUtils.isEmpty(strSex) || TextUtils.isEmpty(strBirth) || TextUtils.isEmpty(AppApplication.getUserItem().getAvatar()) ? "0" : "1");
            AppApplication.setUserItemWithDB(AppApplication.userItem);
            finish();
        }
    }

    /**
     * 上传头像返回
     */
    @Override
    public void saveUserHeadCall(ModifyAvatarResponseBean bean) {
        // On success the new avatar URL is cached and a LOGIN event is posted. The item is
        // persisted, then the profile save continues, and the screen only finishes in
        // saveUserDatumCall.
        if ("0".equalsIgnoreCase(bean.getErrcode())) {
            AppApplication.userItem.setAvatar(bean.getAvatar());
            mRxManager.post("LOGIN", null);
            AppApplication.setUserItemWithDB(AppApplication.userItem);
            saveUserDatum();
        }
    }

    /**
     * The loading and error callbacks are empty, so presenter calls to them have no visible effect
     * here.
     */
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
    protected void onDestroy() {
        // Removes the compressed image file created when a photo was picked, before the base
        // teardown runs.
        if (!TextUtils.isEmpty(mSelPhoto)) {
            File file = new File(mSelPhoto);
            file.delete();
        }
        super.onDestroy();
    }
}
