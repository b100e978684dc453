/*
 * Runs a drill-down picker over a flat list of "id=name" strings whose ids encode a tree with
 * dots, such as "1", "1.2" and "1.2.3". searchInfo filters mData into fcItems for one level and
 * flags the entries that have children. The adapter draws fcItems with an arrow on flagged
 * entries. Tapping a flagged entry descends a level, and tapping any other entry posts the result
 * and closes. The close button and the back key share the same climb-up logic driven by bFather
 * and isClose, and each change ends with a handler message that rebuilds the adapter.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

public class PostTreeSelectActivity extends BaseActivity {

    /**
     * Intent extra keys: DATA carries the "id=name" string list, and NAME carries a value that is
     * echoed back in the result.
     */
    public static final String DATA = "DATA";
    public static final String NAME = "NAME";
    private mySelectAdapter adapter;
    /**
     * Every non-empty entry must contain "=", because searchInfo reads split("=")[1] and would
     * throw without it.
     */
    private List<String> mData;              // 全部数据
    /**
     * searchInfo replaces this list wholesale, and the adapter reads the field directly, so the
     * adapter must be rebuilt after each search.
     */
    private ArrayList<CheckInfo> fcItems;  // 筛选后的数据
    private ListView select_ListView;
    private ArrayList<ArrayList<CheckInfo>> fcItemsCount;   // 每个选择框里的数据
    private Drawable mDrawable;               // 选择下一层图标
    /**
     * Id of the level being shown, for example "1.2" while its children are listed; it is null at
     * the root.
     */
    private String bFather;                   // 选择了主头
    private String selectName = "";
    /**
     * True only at the root, where close or back leaves the screen instead of climbing one level.
     */
    private boolean isClose = true;
    private String bName;                     // 选择的名称

    /**
     * Swaps in a fresh adapter so the list shows the current fcItems after a navigation step.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter = new mySelectAdapter();
            select_ListView.setAdapter(adapter);
        }
    };
    /**
     * Echoed unchanged as the third "="-separated part of the posted result.
     */
    private String name ="";

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_tree_select;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        commonTitleBar.setTitle("请选择");
        commonTitleBar.setLeftImage(R.mipmap.btn_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Climbs one level: with bFather "1.2", the text before the last dot gives "1",
                // whose children are listed again; a dotless bFather returns to the root and
                // resets the state.
                if (isClose){
                    animateFinish();
                }else {
                    if (bFather.contains(".")){
                        String info = (String) bFather.subSequence(0, bFather.lastIndexOf("."));
                        selectName = selectName.replace(bName,"");
                        bFather = info;
                        searchInfo(info);
                    }else {
                        searchInfo(null);
                        selectName = "";
                        bFather = null;
                        isClose=true;
                    }
                    handler.sendEmptyMessage(0);
                }
            }
        });
        //listView
        select_ListView = (ListView) findViewById(R.id.select_ListView);
        // setCompoundDrawables uses the drawable's own bounds, so the bounds are set once here to
        // its intrinsic size.
        mDrawable = mContext.getResources().getDrawable(R.mipmap.icon_arrow);
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());  //设置边界
        initData();
    }

    private void initData()    // 初始化全部数据
    {
        fcItemsCount=new ArrayList<ArrayList<CheckInfo>>();
        if (getIntent() != null) {
            if (getIntent().hasExtra(DATA)) {
                mData = getIntent().getStringArrayListExtra(DATA);
            }
            if (getIntent().hasExtra(NAME)){
                name = getIntent().getStringExtra(NAME);
            }
        }
        // An empty list keeps searchInfo from failing when the DATA extra is absent, and the
        // picker then shows no rows.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        searchInfo(null);
        adapter = new mySelectAdapter();
        select_ListView.setAdapter(adapter);
    }

    /**
     * Fills fcItems with the direct children of father, or with the top-level ids when father is
     * null, then marks each child that has descendants of its own.
     */
    private void searchInfo(String father){         // 初始化/筛选数据
        fcItems = new ArrayList<CheckInfo>();

        if(father==null){
            for (int i = 0; i < mData.size(); i++) {
                // A root entry is one whose id has no dot; empty strings are skipped.
                if (!mData.get(i).split("=")[0].contains(".") && !StringUtils.isEmpty(mData.get(i))) {
                    CheckInfo fcItem = new CheckInfo();
                    fcItem.setId(mData.get(i).split("=")[0]);
                    fcItem.setName(mData.get(i).split("=")[1]);
                    fcItem.setIscheck(false);
                    fcItems.add(fcItem);
                }
            }
        }else {
            for (int i = 0; i < mData.size(); i++) {
                // Requires the id to start with father plus a dot, with no further dot after it.
                // With father "1", "1.2" passes, "1.2.3" is too deep, and "12" fails the prefix
                // test.
                if (mData.get(i).split("=")[0].indexOf(father + ".")==0 && !mData.get(i).split("=")[0].substring(father.length()+1).contains(".")) {
                    // Requires at least one character after the dot: with father "3", "3.1" gives
                    // 3-1=2 and passes, while "3." gives 1 and is skipped.
                    if (mData.get(i).split("=")[0].length()-father.length()>=2){
                        CheckInfo fcItem = new CheckInfo();
                        fcItem.setId(mData.get(i).split("=")[0]);
                        fcItem.setName(mData.get(i).split("=")[1]);
                        fcItem.setIscheck(false);
                        fcItems.add(fcItem);
                    }
                }
            }
        }

        // An item is flagged when any entry's id extends its id with a dot. For example, "1.2.5"
        // flags item "1.2", which then gets the arrow and opens a sub-level when tapped.
        for (int i=0;i<mData.size();i++){
            for (int j=0;j<fcItems.size();j++){
                if(mData.get(i).split("=")[0].indexOf(fcItems.get(j).getId() + ".")==0 && !mData.get(i).split("=")[0].equals(fcItems.get(j).getId())){
                    if (mData.get(i).split("=")[0].replace(fcItems.get(j).getId(),"").contains(".")){
                        fcItems.get(j).setIscheck(true);
                    }
                }
            }
        }
        fcItemsCount.add(fcItems);
    }

    class mySelectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fcItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder vHolder;
            if (convertView == null) {
                vHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_post_tree_select, parent, false);
                vHolder.lin_tree_select = (LinearLayout) convertView.findViewById(R.id.lin_tree_select);
                vHolder.txt_typeName = (TextView) convertView.findViewById(R.id.txt_typeName);
                convertView.setTag(vHolder);
            } else {
                vHolder = (ViewHolder) convertView.getTag();
            }
            // The id is also stored as the text view's tag.
            vHolder.txt_typeName.setText(fcItems.get(position).getName());
            vHolder.txt_typeName.setTag(fcItems.get(position).getId());
            vHolder.txt_typeName.setCompoundDrawables(null,null,fcItems.get(position).isIscheck()?mDrawable:null,null);

            // Listeners are set again on every bind because a recycled row may have held the other
            // kind of item before.
            if (fcItems.get(position).isIscheck()){
                vHolder.lin_tree_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records the opened parent, appends its name to the path, and lists its
                        // children before the handler refreshes the list.
                        bFather = fcItems.get(position).getId();
                        bName = fcItems.get(position).getName();
                        selectName +=bName;
                        searchInfo(fcItems.get(position).getId());
                        isClose =false;
                        handler.sendEmptyMessage(0);
                    }
                });
            }else {
                vHolder.lin_tree_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectName +=fcItems.get(position).getName();
                        // Posts "id=name=extra", for example "1.2=Shoes=" when NAME was empty, and
                        // then closes the picker.
                        mRxManager.post("POST_SELECT_TREE_TYPE_CALL", fcItems.get(position).getId()+"="+fcItems.get(position).getName()+"="+name);
                        animateFinish();
                    }
                });
            }
            AutoUtils.autoSize(convertView);
            return convertView;
        }
    }

    class ViewHolder {
        LinearLayout lin_tree_select;
        TextView txt_typeName;
    }

    /**
     * ischeck means "has children" (it shows the arrow), not a user selection.
     */
    public class CheckInfo           // 保存具体信息
    {
        private String id;
        private String name;
        private boolean ischeck;

        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public boolean isIscheck() {
            return ischeck;
        }
        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }
    }

    /**
     * The transition override is applied right after finish so the closing uses the bottom-sliding
     * animations.
     */
    private void animateFinish() {
        finish();
        overridePendingTransition(R.anim.bottom_top, R.anim.bottom_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the close button; the repeat-count check means holding the key down does not
        // climb several levels.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isClose){
                animateFinish();
                // Returns false after finishing at the root, and true once a level has been
                // climbed, which consumes the key.
                return false;
            }else {
                if (bFather.contains(".")){
                    String info = (String) bFather.subSequence(0, bFather.lastIndexOf("."));
                    selectName = selectName.replace(bName,"");
                    bFather = info;
                    searchInfo(info);
                }else {
                    searchInfo(null);
                    selectName = "";
                    bFather = null;
                    isClose=true;
                }
                handler.sendEmptyMessage(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
