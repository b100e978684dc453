/*
 * Shows the current merchant's profile (name, up to five phone numbers, address and category) and
 * opens either a password screen or a map screen. initView binds the views, reads the merchant
 * item from AppApplication and fills the fields only when that item exists and has a non-empty
 * sauth; otherwise the layout's own texts stay. onClick reads the same stored item, so it depends
 * on initView having run first.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.SuserInfo;

import mabeijianxi.camera.util.StringUtils;

public class FiveShopInfoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Set once in initView and read again by onClick to build the map extras.
     */
    private SuserInfo suserItem; //商家的属性以及权限
    private TextView sure;
    /**
     * Labels looked up by the numeric category string, so category "1" shows "经典美食"; the category
     * must be an index from 0 to 3.
     */
    private String[] types = new String[]{
            "全部商家",
            "经典美食",
            "休闲娱乐",
            "其他"
    };
    private RelativeLayout show_map;
    private TextView shop_name;
    private TextView shop_tel;
    /**
     * shop_tel to shop_tel4 show phone entries 0 to 4; each of shop_tel1 to shop_tel4 has a
     * matching _ly and _view view that is shown or hidden together with it.
     */
    private TextView shop_tel1;
    private TextView shop_tel2;
    private TextView shop_tel3;
    private TextView shop_tel4;
    private TextView shop_loc;
    private TextView shop_type;
    @Override
    public int getLayoutId() {
        return R.layout.five_shopinfo;
    }

    @Override
    public void initPresenter() {

        }

    @Override
    public void initView() {
        commonTitleBar.setTitle("商家信息");
        sure= (TextView)findViewById(R.id.sure);
        sure.setOnClickListener(this);
        show_map=(RelativeLayout)findViewById(R.id.show_map);
        show_map.setOnClickListener(this);
        // Read before the view lookups; if it is null, no field below is filled.
        suserItem = AppApplication.getsUserItem();
        shop_name=(TextView)findViewById(R.id.shop_name);
        shop_tel=(TextView)findViewById(R.id.shop_tel);
        shop_tel1=(TextView)findViewById(R.id.shop_tel1);
        shop_tel2=(TextView)findViewById(R.id.shop_tel2);
        shop_tel3=(TextView)findViewById(R.id.shop_tel3);
        shop_tel4=(TextView)findViewById(R.id.shop_tel4);
        shop_loc=(TextView)findViewById(R.id.shop_loc);
        shop_type=(TextView)findViewById(R.id.shop_type);
        // Fields are filled only for a merchant whose sauth is non-empty.
        if (suserItem != null && !StringUtils.isEmpty(suserItem.getSauth())){
            shop_name.setText(suserItem.getName());
            // Walks the phone entries in order; each case shows its own row and hides every later
            // row, so the last case that runs decides what stays visible. For two numbers, case 0
            // hides rows 1 to 4, then case 1 shows row 1 and hides rows 2 to 4, leaving rows 0 and
            // 1. Entries past index 4 match no case, and an empty array leaves the layout's
            // defaults.
            for(int j=0;j<suserItem.getTel().length;j++) {
                switch (j) {
                    case 0:
                        shop_tel.setText(suserItem.getTel()[0]);
                        shop_tel1.setVisibility(View.GONE);
                        findViewById(R.id.shop_tel1_ly).setVisibility(View.GONE);
                        findViewById(R.id.shop_tel1_view).setVisibility(View.GONE);
                        shop_tel2.setVisibility(View.GONE);
                        findViewById(R.id.shop_tel2_ly).setVisibility(View.GONE);
                        findViewById(R.id.shop_tel2_view).setVisibility(View.GONE);
                        shop_tel3.setVisibility(View.GONE);
                        findViewById(R.id.shop_tel3_ly).setVisibility(View.GONE);
                        findViewById(R.id.shop_tel3_view).setVisibility(View.GONE);
                        shop_tel4.setVisibility(View.GONE);
                        findViewById(R.id.shop_tel4_ly).setVisibility(View.GONE);
                        findViewById(R.id.shop_tel4_view).setVisibility(View.GONE);
                        break;
                    case 1:
                        shop_tel1.setVisibility(View.VISIBLE);
                        findViewById(R.id.shop_tel1_ly).setVisibility(View.VISIBLE);
                        findViewById(R.id.shop_tel1_view).setVisibility(View.VISIBLE);
                        shop_tel1.setText(suserItem.getTel()[1]);
                        shop_tel2.setVisibility(View.GONE);
                        findViewById(R.id.shop_tel2_ly).setVisibility(View.GONE);
                        findViewById(R.id.shop_tel2_view).setVisibility(View.GONE);
                        shop_tel3.setVisibility(View.GONE);
                        findViewById(R.id.shop_tel3_ly).setVisibility(View.GONE);
                        findViewById(R.id.shop_tel3_view).setVisibility(View.GONE);
                        shop_tel4.setVisibility(View.GONE);
                        findViewById(R.id.shop_tel4_ly).setVisibility(View.GONE);
                        findViewById(R.id.shop_tel4_view).setVisibility(View.GONE);
                        break;
                    case 2:
                        shop_tel2.setVisibility(View.VISIBLE);
                        findViewById(R.id.shop_tel2_ly).setVisibility(View.VISIBLE);
                        findViewById(R.id.shop_tel2_view).setVisibility(View.VISIBLE);
                        shop_tel2.setText(suserItem.getTel()[2]);
                        shop_tel3.setVisibility(View.GONE);
                        findViewById(R.id.shop_tel3_ly).setVisibility(View.GONE);
                        findViewById(R.id.shop_tel3_view).setVisibility(View.GONE);
                        shop_tel4.setVisibility(View.GONE);
                        findViewById(R.id.shop_tel4_ly).setVisibility(View.GONE);
                        findViewById(R.id.shop_tel4_view).setVisibility(View.GONE);
                        break;
                    case 3:
                        shop_tel3.setVisibility(View.VISIBLE);
                        findViewById(R.id.shop_tel3_ly).setVisibility(View.VISIBLE);
                        findViewById(R.id.shop_tel3_view).setVisibility(View.VISIBLE);
                        shop_tel3.setText(suserItem.getTel()[3]);
                        shop_tel4.setVisibility(View.GONE);
                        findViewById(R.id.shop_tel4_ly).setVisibility(View.GONE);
                        findViewById(R.id.shop_tel4_view).setVisibility(View.GONE);
                        break;
                    // Last slot, so there is no later row left to hide.
                    case 4:
                        shop_tel4.setVisibility(View.VISIBLE);
                        findViewById(R.id.shop_tel4_ly).setVisibility(View.VISIBLE);
                        findViewById(R.id.shop_tel4_view).setVisibility(View.VISIBLE);
                        shop_tel4.setText(suserItem.getTel()[4]);
                        break;
                }
            }
            shop_loc.setText(suserItem.getAddress());
            // An empty category leaves shop_type as the layout set it; otherwise the string is
            // parsed as an index into types.
            if(!StringUtils.isEmpty(suserItem.getCategory()))
            shop_type.setText(types[Integer.parseInt(suserItem.getCategory())]);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sure:
                // The confirm button opens EdiytPwdActivity with no extras.
                Intent intent = new Intent(FiveShopInfoActivity.this, EdiytPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.show_map:
                Intent intent1 = new Intent(FiveShopInfoActivity.this, FiveMapActivity.class);
                // This "title" is replaced at the later putExtra with the merchant's name, because
                // a second putExtra with the same key overwrites the first.
                intent1.putExtra("title", "商家地图");
                // loc is split on commas: the first part goes under "l" and the second under "h",
                // so "x,y" gives l="x" and h="y". A null loc sends neither key.
                if(suserItem.getLoc()!=null) {
                    intent1.putExtra("l", suserItem.getLoc().split(",")[0]);
                    intent1.putExtra("h", suserItem.getLoc().split(",")[1]);
                }
                intent1.putExtra("title", suserItem.getName());
                startActivity(intent1);
            default:
                break;
        }
    }
}
