/*
 * Shows the signed-in user's points: the view setup styles the earn button and starts one network
 * request, and the reply fills the total, the rule text, the earn button label and up to eight
 * credit cells. The request builds a JSON body with the user's auth value and type "total", sends
 * it through Api, and hands the parsed MyWalletBean to checkData on success. checkData also stores
 * a title and URL that the earn button's click handler later passes to ThreadInfoActivity. Errors
 * from the request are dropped, and exceptions while filling the views are printed.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.bbs.activity.ThreadInfoActivity;
import com.cyvimex.dalewang.ui.person.bean.MyWalletBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields are filled by the matching ViewBinder before initView uses them; the activity is
 * its own click listener, and only the earn button is routed to it.
 */
public class PersonMyWalletActy extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.textPoints)
    TextView textPoints;
    @Bind(R.id.textInfo)
    TextView textInfo;
    @Bind(R.id.textEarn)
    TextView textEarn;
    /**
     * The eight credit cells form four rows of two; checkData fills them row by row, left before
     * right, so entry 0 goes to textLeft1 and entry 1 to textRight1.
     */
    @Bind(R.id.textLeft1)
    TextView textLeft1;
    @Bind(R.id.textLeft2)
    TextView textLeft2;
    @Bind(R.id.textLeft3)
    TextView textLeft3;
    @Bind(R.id.textLeft4)
    TextView textLeft4;
    @Bind(R.id.textRight1)
    TextView textRight1;
    @Bind(R.id.textRight2)
    TextView textRight2;
    @Bind(R.id.textRight3)
    TextView textRight3;
    @Bind(R.id.textRight4)
    TextView textRight4;
    /**
     * Both strings stay null until a reply reaches checkData, and onClick reads them from there.
     */
    private String credits_title;
    private String credits_url;

    @Override
    public int getLayoutId() {
        return R.layout.person_my_wallet;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        commonTitleBar.setMyCenterTitleStyle("我的积分");
        // The rounded background uses a 90 px corner radius and a 1 px opaque white outline, and
        // is set on the earn button.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(90);
        gd.setStroke(1, 0xFFFFFFFF);
        textEarn.setBackgroundDrawable(gd);
        // The request runs without blocking, so the listener set next is active before any reply
        // has arrived.
        queryData();
        textEarn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.textEarn:
                // If the button is tapped before checkData has run, both extras are put as null
                // and ThreadInfoActivity receives no title or URL.
                Intent helpIntent = new Intent(mContext, ThreadInfoActivity.class);
                helpIntent.putExtra("title", credits_title);
                helpIntent.putExtra("url", credits_url);
                startActivity(helpIntent);
                break;
        }

    }

    /**
     * Builds the request body, sends it, and routes a successful result to checkData; an error
     * reaches _onError, which does nothing, so the screen keeps its layout values.
     */
    private void queryData() {
        JSONObject map = new JSONObject();
        try {
            map.put("auth", AppApplication.getUserItem().getAuth());
            map.put("type", "total");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // handleResult turns the raw reply into a MyWalletBean before the subscriber sees it.
        Api.getDefault(2)
                .myPonit(map.toString())
                .compose(RxHelper.<MyWalletBean>handleResult())
                .subscribe(new RxSubscriber<MyWalletBean>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(MyWalletBean myWalletBean) {
                        // Any exception thrown while reading the bean or setting text is only
                        // printed; fields and views set before the failure keep their new values.
                        try {
                            checkData(myWalletBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Left empty, so a failed request shows no message to the user.
                    @Override
                    protected void _onError(String message) {

                    }
                });
    }

    /**
     * Copies the reply into the views: the earn button title and URL come from the get_credits
     * object, and that object's name also becomes the earn button's label. The total and the rule
     * text go straight into their TextViews. The user_credits list then fills the grid; every call
     * to getGet_credits or getUser_credits must return non-null or the caller's catch prints the
     * exception.
     */
    private void checkData(MyWalletBean myWalletBean) {
        credits_title = myWalletBean.getGet_credits().getGet_credits_name();
        credits_url = myWalletBean.getGet_credits().getUrl();
        textPoints.setText(myWalletBean.getTotal_credits());
        textInfo.setText(myWalletBean.getCredits_rule());
        textEarn.setText(myWalletBean.getGet_credits().getGet_credits_name());
        credits_url = myWalletBean.getGet_credits().getUrl();

        // The list size picks how many cells are made visible and filled, each with the text "name
        // : value"; for example, five entries fill textLeft1, textRight1, textLeft2, textRight2
        // and textLeft3, and the other three cells are not touched. A size of 0 or above 8 matches
        // no case, so no cell is changed by this method.
        switch (myWalletBean.getUser_credits().size()) {
            case 1:
                textLeft1.setVisibility(View.VISIBLE);
                textLeft1.setText(myWalletBean.getUser_credits().get(0).getName() + " : " + myWalletBean.getUser_credits().get(0).getValue());
                break;

            case 2:
                textLeft1.setVisibility(View.VISIBLE);
                textRight1.setVisibility(View.VISIBLE);
                textLeft1.setText(myWalletBean.getUser_credits().get(0).getName() + " : " + myWalletBean.getUser_credits().get(0).getValue());
                textRight1.setText(myWalletBean.getUser_credits().get(1).getName() + " : " + myWalletBean.getUser_credits().get(1).getValue());
                break;

            case 3:
                textLeft1.setVisibility(View.VISIBLE);
                textRight1.setVisibility(View.VISIBLE);
                textLeft2.setVisibility(View.VISIBLE);
                textLeft1.setText(myWalletBean.getUser_credits().get(0).getName() + " : " + myWalletBean.getUser_credits().get(0).getValue());
                textRight1.setText(myWalletBean.getUser_credits().get(1).getName() + " : " + myWalletBean.getUser_credits().get(1).getValue());
                textLeft2.setText(myWalletBean.getUser_credits().get(2).getName() + " : " + myWalletBean.getUser_credits().get(2).getValue());
                break;

            case 4:
                textLeft1.setVisibility(View.VISIBLE);
                textRight1.setVisibility(View.VISIBLE);
                textLeft2.setVisibility(View.VISIBLE);
                textRight2.setVisibility(View.VISIBLE);
                textLeft1.setText(myWalletBean.getUser_credits().get(0).getName() + " : " + myWalletBean.getUser_credits().get(0).getValue());
                textRight1.setText(myWalletBean.getUser_credits().get(1).getName() + " : " + myWalletBean.getUser_credits().get(1).getValue());
                textLeft2.setText(myWalletBean.getUser_credits().get(2).getName() + " : " + myWalletBean.getUser_credits().get(2).getValue());
                textRight2.setText(myWalletBean.getUser_credits().get(3).getName() + " : " + myWalletBean.getUser_credits().get(3).getValue());
                break;

            case 5:
                textLeft1.setVisibility(View.VISIBLE);
                textRight1.setVisibility(View.VISIBLE);
                textLeft2.setVisibility(View.VISIBLE);
                textRight2.setVisibility(View.VISIBLE);
                textLeft3.setVisibility(View.VISIBLE);
                textLeft1.setText(myWalletBean.getUser_credits().get(0).getName() + " : " + myWalletBean.getUser_credits().get(0).getValue());
                textRight1.setText(myWalletBean.getUser_credits().get(1).getName() + " : " + myWalletBean.getUser_credits().get(1).getValue());
                textLeft2.setText(myWalletBean.getUser_credits().get(2).getName() + " : " + myWalletBean.getUser_credits().get(2).getValue());
                textRight2.setText(myWalletBean.getUser_credits().get(3).getName() + " : " + myWalletBean.getUser_credits().get(3).getValue());
                textLeft3.setText(myWalletBean.getUser_credits().get(4).getName() + " : " + myWalletBean.getUser_credits().get(4).getValue());
                break;

            case 6:
                textLeft1.setVisibility(View.VISIBLE);
                textRight1.setVisibility(View.VISIBLE);
                textLeft2.setVisibility(View.VISIBLE);
                textRight2.setVisibility(View.VISIBLE);
                textLeft3.setVisibility(View.VISIBLE);
                textRight3.setVisibility(View.VISIBLE);
                textLeft1.setText(myWalletBean.getUser_credits().get(0).getName() + " : " + myWalletBean.getUser_credits().get(0).getValue());
                textRight1.setText(myWalletBean.getUser_credits().get(1).getName() + " : " + myWalletBean.getUser_credits().get(1).getValue());
                textLeft2.setText(myWalletBean.getUser_credits().get(2).getName() + " : " + myWalletBean.getUser_credits().get(2).getValue());
                textRight2.setText(myWalletBean.getUser_credits().get(3).getName() + " : " + myWalletBean.getUser_credits().get(3).getValue());
                textLeft3.setText(myWalletBean.getUser_credits().get(4).getName() + " : " + myWalletBean.getUser_credits().get(4).getValue());
                textRight3.setText(myWalletBean.getUser_credits().get(5).getName() + " : " + myWalletBean.getUser_credits().get(5).getValue());
                break;

            case 7:
                textLeft1.setVisibility(View.VISIBLE);
                textRight1.setVisibility(View.VISIBLE);
                textLeft2.setVisibility(View.VISIBLE);
                textRight2.setVisibility(View.VISIBLE);
                textLeft3.setVisibility(View.VISIBLE);
                textRight3.setVisibility(View.VISIBLE);
                textLeft4.setVisibility(View.VISIBLE);
                textLeft1.setText(myWalletBean.getUser_credits().get(0).getName() + " : " + myWalletBean.getUser_credits().get(0).getValue());
                textRight1.setText(myWalletBean.getUser_credits().get(1).getName() + " : " + myWalletBean.getUser_credits().get(1).getValue());
                textLeft2.setText(myWalletBean.getUser_credits().get(2).getName() + " : " + myWalletBean.getUser_credits().get(2).getValue());
                textRight2.setText(myWalletBean.getUser_credits().get(3).getName() + " : " + myWalletBean.getUser_credits().get(3).getValue());
                textLeft3.setText(myWalletBean.getUser_credits().get(4).getName() + " : " + myWalletBean.getUser_credits().get(4).getValue());
                textRight3.setText(myWalletBean.getUser_credits().get(5).getName() + " : " + myWalletBean.getUser_credits().get(5).getValue());
                textLeft4.setText(myWalletBean.getUser_credits().get(6).getName() + " : " + myWalletBean.getUser_credits().get(6).getValue());
                break;

            // Eight entries fill all four rows; any cell hidden in the layout appears only if its
            // case here sets it visible.
            case 8:
                textLeft1.setVisibility(View.VISIBLE);
                textRight1.setVisibility(View.VISIBLE);
                textLeft2.setVisibility(View.VISIBLE);
                textRight2.setVisibility(View.VISIBLE);
                textLeft3.setVisibility(View.VISIBLE);
                textRight3.setVisibility(View.VISIBLE);
                textLeft4.setVisibility(View.VISIBLE);
                textRight4.setVisibility(View.VISIBLE);
                textLeft1.setText(myWalletBean.getUser_credits().get(0).getName() + " : " + myWalletBean.getUser_credits().get(0).getValue());
                textRight1.setText(myWalletBean.getUser_credits().get(1).getName() + " : " + myWalletBean.getUser_credits().get(1).getValue());
                textLeft2.setText(myWalletBean.getUser_credits().get(2).getName() + " : " + myWalletBean.getUser_credits().get(2).getValue());
                textRight2.setText(myWalletBean.getUser_credits().get(3).getName() + " : " + myWalletBean.getUser_credits().get(3).getValue());
                textLeft3.setText(myWalletBean.getUser_credits().get(4).getName() + " : " + myWalletBean.getUser_credits().get(4).getValue());
                textRight3.setText(myWalletBean.getUser_credits().get(5).getName() + " : " + myWalletBean.getUser_credits().get(5).getValue());
                textLeft4.setText(myWalletBean.getUser_credits().get(6).getName() + " : " + myWalletBean.getUser_credits().get(6).getValue());
                textRight4.setText(myWalletBean.getUser_credits().get(7).getName() + " : " + myWalletBean.getUser_credits().get(7).getValue());
                break;
        }
    }
}
