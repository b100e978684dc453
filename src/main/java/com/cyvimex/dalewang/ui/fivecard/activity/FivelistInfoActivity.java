/*
 * Shows the detail page of one shop chosen by the "sid" extra. initView binds the views and calls
 * queryData, which posts sid and date as JSON to the shop-info endpoint. On success the response
 * is kept in myAbst, its banner picture list is wrapped, the share fields are filled, and then
 * showGG builds the banner and showinfo fills the text, pictures and click handlers. myAbst is
 * shared state: showinfo binds the handlers only after a load, and those handlers read it later,
 * so they send the user to toPraise, ShowtoCall, initPop or other activities. A "LOGIN" event on
 * mRxManager runs queryData again, so the buttons that depend on login are bound again for the
 * logged-in user.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.CardInfo;
import com.cyvimex.dalewang.bean.FiveImgInfo;
import com.cyvimex.dalewang.bean.FiveShopInfo;
import com.cyvimex.dalewang.ui.member.login.activity.LoginMainActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.GlideImageLoader;
import com.weavey.utils.ScreenSizeUtils;
import com.wevey.selector.dialog.DialogOnItemClickListener;
import com.wevey.selector.dialog.NormalSelectionDialog;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class FivelistInfoActivity extends BaseActivity {
    /**
     * Shop id from the "sid" extra, sent with both the info query and the praise request.
     */
    private String sid;
    private TextView info_name, info_text, info_text1, info_h, info_castnum, info_castz, info_castz_pree, info_msg, info_address;
    private LinearLayout info_call;
    private ImageView info_img1, info_img2;
    /**
     * Stays null until the first successful query sets it to the shop picture.
     */
    private String shareIcon;
    //分享
    public String shareTitile = "帖子标题";    //分享的标题
    public String shareNeiRong = "帖子内容";  //分享的内容
    public String shareLink = "https://www.baidu.com/";  //分享的链接
    /**
     * Last shop info loaded; null until queryData succeeds, then read by showGG, showinfo and
     * every click handler bound in showinfo.
     */
    private FiveShopInfo myAbst = null;
    private NormalSelectionDialog dialog1;
    /**
     * Phone numbers shown in the call dialog; a tapped item's position indexes straight into this
     * list.
     */
    private ArrayList<String> s;
    /**
     * Card passed in under "ibean"; forwarded to the buy and open activities and read by initPop
     * for the card name, where a null value is allowed.
     */
    private CardInfo cardInfo;
    private LinearLayout pic_ly;
    private RelativeLayout qy_ly;
    /**
     * Optional "date" extra, sent with the query and compared with today's date in showinfo.
     */
    private String date;

    @Override
    public void initPresenter() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.five_listinfo;
    }

    @Override
    public void initView() {
        // Closed in either queryData callback, so it stays up until the request ends.
        startProgressDialog();
        sid = getIntent().getStringExtra("sid");
        date = getIntent().getStringExtra("date");

        // A login elsewhere reloads the shop, so showinfo binds info_h and the praise state again
        // for the logged-in user.
        mRxManager.on("LOGIN", new Action1<Object>() {
            @Override
            public void call(Object o) {
                queryData();
            }
        });
        cardInfo = (CardInfo) getIntent().getSerializableExtra("ibean");

        commonTitleBar.setTitle(getIntent().getStringExtra("title"));
        // The share fields are read when the button is tapped, so a tap before the first load
        // shares the placeholder values.
        commonTitleBar.setRightImage(R.mipmap.top_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setShareMenu(shareNeiRong, shareTitile, shareLink, shareIcon);
            }
        });
        info_name = (TextView) findViewById(R.id.info_name);
        info_text = (TextView) findViewById(R.id.info_text);
        info_text1 = (TextView) findViewById(R.id.info_text1);
        info_h = (TextView) findViewById(R.id.info_h);
        info_castnum = (TextView) findViewById(R.id.info_castnum);
        info_castz = (TextView) findViewById(R.id.info_castz);
        info_img1 = (ImageView) findViewById(R.id.info_img1);
        info_img2 = (ImageView) findViewById(R.id.info_img2);
        info_img1.setBackgroundColor(BaseUtil.getEndColor_int());
        info_img2.setBackgroundColor(BaseUtil.getEndColor_int());
        info_castz_pree = (TextView) findViewById(R.id.info_castz_pree);
        info_msg = (TextView) findViewById(R.id.info_msg);
        info_address = (TextView) findViewById(R.id.info_address);
        info_call = (LinearLayout) findViewById(R.id.info_call);
        pic_ly = (LinearLayout) findViewById(R.id.pic_ly);
        qy_ly = (RelativeLayout) findViewById(R.id.qy_ly);

        // Called last because its callback writes into the views found above.
        queryData();

    }

    /**
     * Posts sid to the praise endpoint. On success it switches the icon and shows the count as the
     * loaded praise_num plus one, e.g. "12" shows "13人点赞". It also sets praised to "1", so a
     * second tap shows the already-praised toast instead of posting again.
     */
    private void toPraise() {

        JSONObject map = new JSONObject();
        try {
            map.put("sid", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Api.getDefault(4).toPrise(map.toString())
                .compose(RxHelper.handleResult()).subscribe(new RxSubscriber<Object>(mContext, false) {
            @Override
            public void onCompleted() {
            }

            @Override
            protected void _onNext(Object result) {
                info_castz_pree.setBackgroundDrawable(getResources().getDrawable(R.mipmap.five_list_zan_true));

                ToastUitl.showShort("点赞成功");

                int n = Integer.parseInt(myAbst.getPraise_num()) + 1;
                info_castz.setText("" + n + "人点赞");
                myAbst.setPraised("1");
            }

            // Errors are dropped, so the icon and count stay as they were.
            @Override
            protected void _onError(String message) {

            }
        });
    }

    /**
     * Runs after queryData has wrapped the list, so the banner gets n + 2 URLs for n server
     * pictures.
     */
    private void showGG() {
        List<String> images = new ArrayList<>();
        for (int i = 0; i < myAbst.getTop_pic().size(); i++) {
            images.add(myAbst.getTop_pic().get(i).getUrl());
        }
        Banner banner = (Banner) findViewById(R.id.banner);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Full width; the height is derived from the screen width by BaseUtil.getIndex_HH.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                BaseUtil.getIndex_HH(dm.widthPixels));
        banner.getViewPager().setLayoutParams(lp);

        banner.setBannerStyle(7);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(true);
        // Auto play moves one page every 3000 ms.
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(7);
        banner.setBannerStyle(1);
        banner.setSelectBackcolor(BaseUtil.getEndColor_int());
        banner.setUnselectBackcolor(Color.parseColor("#ffffff"));
        banner.start();
    }


    /**
     * Sends sid and date as one JSON string. A success callback replaces myAbst and redraws the
     * whole page, so running it again after login rebuilds every view from the new data.
     */
    private void queryData() {

        JSONObject map = new JSONObject();
        try {
            map.put("sid", sid);
            map.put("date", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Api.getDefault(4).getShopinfo(map.toString())
                .compose(RxHelper.handleResult()).subscribe(new RxSubscriber<FiveShopInfo>(mContext, false) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void _onError(String e) {
                stopProgressDialog();
            }

            @Override
            public void _onNext(final FiveShopInfo minfo) {
                stopProgressDialog();
                myAbst = minfo;

                // Wrap the banner pictures with the last one in front and the first one at the end
                List<FiveImgInfo> top_pic = new ArrayList<>();
                top_pic.add(myAbst.getTop_pic().get(myAbst.getTop_pic().size()-1));

                // For pictures A, B, C the new list becomes C, A, B, C, A.
                for (int i=0;i<myAbst.getTop_pic().size();i++)
                {
                    top_pic.add(myAbst.getTop_pic().get(i));
                }

                top_pic.add(myAbst.getTop_pic().get(0));

                // The old list is emptied before it is replaced; the new list holds its own
                // references to the same picture objects, so they survive the clear.
                myAbst.getTop_pic().clear();
                myAbst.setTop_pic(top_pic);

                // Server values replace the share placeholders; the body text is always the fixed
                // "请点击查看详情。".
                shareTitile=myAbst.getShare_text();
                shareNeiRong="请点击查看详情。";
                shareLink=myAbst.getShare_url();
                shareIcon=myAbst.getPic();

                // Both methods read the myAbst just set, so they must run after the assignment and
                // the wrapping.
                showGG();
                showinfo();
            }
        });

    }

    private void showinfo() {
        info_name.setText(myAbst.getName());
        info_text.setText(myAbst.getLevel1_des());
        info_text1.setText(myAbst.getLevel2_des());

        // Without a user or with an empty auth token, info_h keeps its layout text and only opens
        // the login screen.
        if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
            info_h.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    startActivity(new Intent(FivelistInfoActivity.this, LoginMainActivity.class));
                }
            });
        } else {

            // A user of level "1" sees "购买权益". With a code image the tap opens FiveBuyActivity,
            // otherwise FiveOpenActivity; both get cardInfo as "ibean". Any other level sees
            // "高级权益", which opens the code dialog.
            if ("1".equals(AppApplication.getUserItem().getLevel()))
            {
                info_h.setText("购买权益");
                info_h.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        if (!StringUtils.isEmpty(AppApplication.getUserItem().getCode_image())) {
                            Intent intent = new Intent(FivelistInfoActivity.this, FiveBuyActivity.class);
                            Bundle bs = new Bundle();
                            bs.putSerializable("ibean", cardInfo);
                            intent.putExtras(bs);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(FivelistInfoActivity.this, FiveOpenActivity.class);
                            Bundle bs = new Bundle();
                            bs.putSerializable("ibean", cardInfo);
                            intent.putExtras(bs);
                            startActivity(intent);
                        }

                    }
                });

            }else {
                info_h.setText("高级权益");
                info_h.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        initPop();

                    }
                });
            }


        }


        // This is the shop's level, not the user's: "1" hides the rights row and its qy_view
        // separator.
        if (myAbst.getLevel().equals("1")) {
            qy_ly.setVisibility(View.GONE);
            findViewById(R.id.qy_view).setVisibility(View.GONE);
        } else {
            qy_ly.setVisibility(View.VISIBLE);
            findViewById(R.id.qy_view).setVisibility(View.VISIBLE);
        }

        info_castnum.setText(myAbst.getBuy_num() + "人消费");
        info_castz.setText(myAbst.getPraise_num() + "人点赞");

        // Login is checked when tapped, not when bound, so a later login works without a rebind.
        info_castz_pree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
                    startActivity(new Intent(FivelistInfoActivity.this, LoginMainActivity.class));
                } else {

                    // "1" means praised already, which the toast reports as once per day; any
                    // other value posts a new praise.
                    if (myAbst.getPraised().equals("1")) {
                        ToastUitl.showShort("您今天已经点过赞了。");
                    } else {
                        toPraise();
                    }

                }

            }
        });


        // The icon follows the server flag on every load.
        if (myAbst.getPraised().equals("1")) {
            info_castz_pree.setBackgroundDrawable(getResources().getDrawable(R.mipmap.five_list_zan_true));
        } else {
            info_castz_pree.setBackgroundDrawable(getResources().getDrawable(R.mipmap.five_list_zan_fasle));
        }

        info_address.setText(myAbst.getAddress());
        info_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(FivelistInfoActivity.this, FiveMapActivity.class);
                intent.putExtra("title", "商家地图");
                // loc must hold two comma-separated parts: the first goes under "l", the second
                // under "h".
                intent.putExtra("l", myAbst.getLoc().split(",")[0]);
                intent.putExtra("h", myAbst.getLoc().split(",")[1]);
                // Extras keep the last value per key, so the map screen receives the shop name as
                // its title.
                intent.putExtra("title", myAbst.getName());
                startActivity(intent);
            }
        });

        info_msg.setText(myAbst.getMessage());
        info_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {




                    // Opens the number picker built from the shop's phone list.
                    ShowtoCall();

            }
        });

        // Cleared first so a reload does not append a second copy of the pictures.
        pic_ly.removeAllViews();
        if (myAbst.getMessage_pic() != null) {
            for (int i = 0; i < myAbst.getMessage_pic().size(); i++) {
                LayoutInflater inflater = LayoutInflater.from(FivelistInfoActivity.this);
                View itemView = inflater.inflate(R.layout.five_img_item, null);
                ImageView image = itemView.findViewById(R.id.five_item_image);
                String img = myAbst.getMessage_pic().get(i).getUrl();

                // Entries without a URL add no view at all.
                if (img != null) {
                    ImageLoaderUtils.display(FivelistInfoActivity.this, image, img);
                    // Scale the picture to the screen width, keeping its aspect ratio
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int h = Integer.parseInt(myAbst.getMessage_pic().get(i).getHeight());
                    int w = Integer.parseInt(myAbst.getMessage_pic().get(i).getWidth());
                    // Height = screen width × picture height / picture width; e.g. a 1080 px
                    // screen and an 800×600 picture give 1080 × 600 / 800 = 810. Multiplying
                    // before dividing keeps integer precision.
                    int hh = dm.widthPixels * h / w;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dm.widthPixels, hh);
                    image.setLayoutParams(layoutParams);
                    pic_ly.addView(image);


                }


            }

        }


        // Today's date in the device's default time zone, in the same yyyy-MM-dd form as the
        // extra.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  //设置时间格式
        String date1 = sdf.format(new Date());
        // A page opened for another day disables info_h and paints it grey. setOnClickListener
        // above makes the view clickable again, so this step must run after those calls.
        if(date!=null&&!date.equals(date1))
        {
            info_h.setClickable(false);

            int fillColor1 = 1 * 1;
            int cornerRadius = 8;
            int fillColor2 = Color.parseColor("#FFFFFF");
            int fillColor = Color.parseColor("#BFBFBF");
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(fillColor);
            // Eight values, an x and y radius for each of the four corners, all 8 px.
            gd.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
            // A 1 px white border.
            gd.setStroke(fillColor1, fillColor2);
            info_h.setBackgroundDrawable(gd);

        }



    }


    /*****
     * 检测电话状态并拨号
     *********/
    private void ShowtoCall() {


        // The listener reads s only when an item is tapped, so it sees the list filled below even
        // though the dialog is built first.
        dialog1 = new NormalSelectionDialog.Builder(FivelistInfoActivity.this).setlTitleVisible(true)
                .setTitleHeight(65).setTitleText("please select").setTitleHeight(0).setTitleTextSize(14)
                .setTitleTextColor(R.color.colorPrimary).setItemHeight(40).setItemWidth(0.9f)
                .setItemTextColor(R.color.colorPrimaryDark).setItemTextSize(14).setCancleButtonText("Cancle").setOnItemListener(new DialogOnItemClickListener() {
                    @Override
                    public void onItemClick(Button button, int position) {
                        String tel = s.get(position);

                        Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                        // Without the CALL_PHONE permission the tap returns at once: no call is
                        // placed and the dialog stays open.
                        if (ActivityCompat.checkSelfPermission(FivelistInfoActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(it);
                        // The dialog closes only after the call intent starts.
                        dialog1.dismiss();
                    }
                }).setCanceledOnTouchOutside(true).build();

        // A fresh copy of the shop's numbers on every open keeps s in step with the current
        // myAbst.
        s = new ArrayList<String>();
        for (int i = 0; i < myAbst.getTel().size(); i++) {
            s.add(myAbst.getTel().get(i));
        }
        dialog1.setDataList(s);
        dialog1.show();
    }

    private TextView card_name, code_username, card_info;
    private RelativeLayout card_name_ly;
    private ImageView code_img;
    private FrameLayout main_icon_color;
    private ImageView icon_img;
    private Dialog mDialog;

    /**
     * Builds and shows the member code dialog for users above level "1". It inflates
     * five_code_pop, fills the user name, a level icon, the card name and the user's code image,
     * and tints the texts with BaseUtil's end color. Each call creates a new Dialog and rebinds
     * the view fields.
     */
    private void initPop() {

        mDialog = new Dialog(mContext, R.style.NormalDialogStyle);
        View view = LayoutInflater.from(FivelistInfoActivity.this).inflate(R.layout.five_code_pop, null);
        card_name = view.findViewById(R.id.card_name);
        code_username = view.findViewById(R.id.code_username);
        card_info = view.findViewById(R.id.card_info);
        card_name_ly = view.findViewById(R.id.card_name_ly);
        code_img = view.findViewById(R.id.code_img);
        main_icon_color = view.findViewById(R.id.main_icon_color);
        icon_img = view.findViewById(R.id.icon_img);

        mDialog.setContentView(view);
        // The minimum height is 23% of the screen height, e.g. 1920 px gives (int) 441.6 = 441.
        int mHeight = (int) (ScreenSizeUtils.getInstance(mContext).getScreenHeight() * 0.23f);
        view.setMinimumHeight(mHeight);
        mDialog.setCanceledOnTouchOutside(true);

        code_username.setText(AppApplication.getUserItem().getUsername());

        // The level "1" icon differs from the one for other levels.
        if ("1".equals(AppApplication.getUserItem().getLevel())) {
            icon_img.setBackgroundDrawable(getResources().getDrawable(R.mipmap.code_textbg));
        } else {
            icon_img.setBackgroundDrawable(getResources().getDrawable(R.mipmap.five_card_show_icon_h));
        }

        if (cardInfo != null) {
            card_name.setText(cardInfo.getName());
        }

        card_info.setTextColor(BaseUtil.getEndColor_int());
        card_name.setTextColor(BaseUtil.getEndColor_int());
        code_username.setTextColor(BaseUtil.getEndColor_int());
        int fillColor1 = 1 * 1;
        int cornerRadius = 15;
        int fillColor2 = Color.parseColor("#BBBBBB");
        int fillColor = cardInfo != null ? Color.parseColor(cardInfo.getColor()) : Color.TRANSPARENT;
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
        gd.setStroke(fillColor1, fillColor2);
        main_icon_color.setBackgroundColor(BaseUtil.getEndColor_int());

        // A tap on the content closes the dialog, as does a tap outside it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });
        // Shows the image from the user's code_image URL.
        ImageLoaderUtils.display(FivelistInfoActivity.this, code_img, AppApplication.getUserItem().getCode_image());

        mDialog.show();

    }

}
