/*
 * Shows a screen with a horizontal date strip over a paged list. The strip holds an "all" entry
 * followed by today and the next 29 days, and the list shows results for the chosen day. A worker
 * thread builds the day entries, then posts to a main-thread handler that attaches the strip
 * adapter and makes the first request. Picking a day, pulling down or pulling up resets or
 * advances the shared page and date fields and calls queryData. The callbacks of queryData replace
 * or append list data and decide whether another page may be loaded.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.CardInfo;
import com.cyvimex.dalewang.bean.FiveListMainBean;
import com.cyvimex.dalewang.bean.ViewFlowData;
import com.cyvimex.dalewang.ui.fivecard.adapter.FivemainAdapter;
import com.cyvimex.dalewang.widget.HorizontialListView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FivePreferentialActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {
    @Bind(R.id.swipyrefreshlayout)
    SwipyRefreshLayout swipyrefreshlayout;
    private HorizontialListView leagueRoundHZListView;
    /**
     * Index 0 is the "all" entry and indexes 1 to 30 are today and the following 29 days. The
     * worker thread fills it before the strip adapter is built from it.
     */
    private ArrayList<ViewFlowData> dataList = new ArrayList<ViewFlowData>();
    private LeagueRoundAdapter adapter;

    /**
     * Copied from currentPos in each getView so the selected entry can be recognised while
     * binding.
     */
    private int last_item = -1;
    /**
     * Position of the selected strip entry. It starts at 1 so that today is highlighted and
     * matches the initial date taken from dataList index 1.
     */
    private int currentPos = 1;
    private boolean isInitFlag;
    private int screenWidth, screenHeight;
    /**
     * View of the currently highlighted strip entry, set while binding and on clicks, so the next
     * selection can restore its colours.
     */
    private View oldView;
    /**
     * Set true when a response holds a full page of 10 items, so a pull from the bottom may
     * request the next page.
     */
    private boolean hasNext = false;

    private FivemainAdapter listadapter;

    /**
     * Year-month-day date without zero padding, sent with every request. It is set first to
     * today's entry and then to each picked entry's date.
     */
    private String date = "";

    /**
     * 1-based page number sent with each request. Page 1 replaces the list and higher pages append
     * to it.
     */
    private int page = 1;

    @Bind(R.id.myListView)
    RecyclerView myListView;

    private LinearLayoutManager mLayoutManager;

    /**
     * Read from the starting intent's "ibean" extra and handed to the list adapter.
     */
    private CardInfo cardInfo;

    @Override
    public int getLayoutId() {
        return R.layout.five_p_activity;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // The dialog opened here is closed by whichever queryData callback runs first, success or
        // error.
        startProgressDialog();
        commonTitleBar.setTitle("五折优惠");
        cardInfo = (CardInfo) getIntent().getSerializableExtra("ibean");
        // inData only starts a thread, and its message is handled on the main thread after
        // initView returns. So listadapter below is already set when the handler calls queryData.
        inData();
        initViews();
        listadapter = new FivemainAdapter(new ArrayList<>(), FivePreferentialActivity.this);
        listadapter.setCardInfo(cardInfo);
        listadapter.setIslist(true);
        listadapter.setIsp(true);
        myListView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        myListView.setLayoutManager(mLayoutManager);
        myListView.setAdapter(listadapter);
        swipyrefreshlayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // 此处进行刷新请求处理
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            queryData();
        } else {
            if (hasNext) {
                hasNext = false;
                page++;
                queryData();
            } else {
                // There is nothing more to load, so only the spinner started by the pull is
                // stopped.
                swipyrefreshlayout.setRefreshing(false);
            }
        }
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch views. Message 0 means
     * the date entries are ready.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    adapter = new LeagueRoundAdapter(FivePreferentialActivity.this, dataList);
                    leagueRoundHZListView.setAdapter(adapter);
                    isInitFlag = true;
                    // First list request, using today's date set at the end of initDateTime.
                    queryData();
                    break;
            }
        }
    };

    private void inData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ViewFlowData f = new ViewFlowData();
                // The formatted text splits on '-' into year, month, day and weekday name. For
                // example, month "03" parses to 3.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-EEEE");
                String date = sdf.format(new Date());
                String pickYear = date.split("-")[0];
                String pickMounth = date.split("-")[1];
                String pickDay = date.split("-")[2];
                String Eday = date.split("-")[3];
                // The "all" entry is added first so it sits at index 0, ahead of the dated
                // entries.
                f.setMun("全部");
                f.setDay("全部");
                dataList.add(f);
                initDateTime(Integer.parseInt(pickYear), Integer.parseInt(pickMounth), Integer.parseInt(pickDay), Eday);
                // Tells the main thread the list is complete, since adapters and views are only
                // touched there.
                Message msg = new Message();
                msg.what = 0;
                uiHandler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Appends 30 entries starting today. Each has a day-number label ("今天" for today), a weekday
     * label and a year-month-day date, rolling into the next month once the month's last day is
     * passed.
     */
    public void initDateTime(int year, int month, int day, String Eday) {
        String months_big[] = {"1", "3", "5", "7", "8", "10", "12"};
        String months_little[] = {"4", "6", "9", "11"};
        String[] days = new String[]{"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日",};
        String[] day2s = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

        // Finds today's weekday among the long names so the short labels can continue from it. If
        // no name matches, the index stays 0 and labels start from the first short name.
        int indexEday = 0;
        for (int i = 0; i < day2s.length; i++) {
            if (days[i].equals(Eday)) {
                indexEday = i;
            }
        }

        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);

        int max_day = 0;

        // Gets the month length from the month number: 31 or 30 from the lists, otherwise February
        // under the leap-year rule. That gives 29 for 2024 and 2000 but 28 for 1900.
        if (list_big.contains(String.valueOf(month))) {
            max_day = 31;
        } else if (list_little.contains(String.valueOf(month))) {
            max_day = 30;
        } else {
            if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0))
                max_day = 29;
            else
                max_day = 28;

        }

        // Example: on 2023-12-30 with max_day 31, i=30 gives "今天" and 2023-12-30, and i=31 gives
        // 2023-12-31. Then i=32 gives label 1 and 2024-1-1 through the December branch.
        for (int i = day; i < day + 30; i++) {
            ViewFlowData f = new ViewFlowData();
            if (i <= max_day) {
                if (i == day) {
                    f.setMun("今天");
                } else {
                    f.setMun(Integer.toString(i));
                }
                f.setDate(year + "-" + month + "-" + Integer.toString(i));
            } else {
                f.setMun(Integer.toString(i - max_day));
                if (month == 12) {
                    f.setDate((year + 1) + "-" + 1 + "-" + Integer.toString(i - max_day));
                } else {
                    f.setDate(year + "-" + (month + 1) + "-" + Integer.toString(i - max_day));
                }
            }
            // The modulo wraps the weekday labels after the seventh day.
            f.setDay(day2s[indexEday % 7]);
            indexEday++;
            dataList.add(f);
        }
        // Index 1 is today's entry, because index 0 holds the "all" entry.
        date = dataList.get(1).getDate();
    }

    private void initViews() {
        // The width is used to size each strip entry to a seventh of the screen.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        leagueRoundHZListView = (HorizontialListView) findViewById(R.id.data_pick);
        leagueRoundHZListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                // Picking the entry that is already selected does nothing. A new pick restarts at
                // page 1 and turns the new view orange. It resets the previous view to black on
                // white, then queries for the new entry's date.
                if (currentPos != position) {
                    currentPos = position;
                    page = 1;
                    TextView ntv = (TextView) view.findViewById(R.id.five_num);
                    View five_view = view.findViewById(R.id.five_view);
                    ntv.setTextColor(Color.parseColor("#f79325"));
                    five_view.setBackgroundColor(Color.parseColor("#f79325"));
                    TextView tv = (TextView) oldView.findViewById(R.id.five_num);
                    View ofive_view = oldView.findViewById(R.id.five_view);
                    tv.setTextColor(Color.parseColor("#000000"));
                    tv.setBackgroundColor(Color.parseColor("#ffffff"));
                    ofive_view.setBackgroundColor(Color.parseColor("#ffffff"));
                    oldView = view;
                    date = dataList.get(position).getDate();
                    queryData();
                }
            }

        });
    }

    /**
     * Binds ViewFlowData entries into the date strip, reading the activity's currentPos to mark
     * the selected entry.
     */
    class LeagueRoundAdapter extends BaseAdapter {
        private ViewHolder holder = null;
        private ArrayList<ViewFlowData> dataList;
        private Context mContext;

        public LeagueRoundAdapter(Context mContext,
                                  ArrayList<ViewFlowData> dataList) {
            this.mContext = mContext;
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return dataList.get(arg0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new view gets a holder cached in its tag and a width of screenWidth / 7, so seven
            // entries span the screen. A recycled view reuses its holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.match_league_round_item, null);
                holder = new ViewHolder();
                holder.ll = (LinearLayout) convertView.findViewById(R.id.match_league_roung_item_ll);
                holder.five_num_lay = (LinearLayout) convertView.findViewById(R.id.five_num_lay);
                holder.five_view = convertView.findViewById(R.id.five_view);
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) holder.ll.getLayoutParams();
                relativeLayoutParams.width = screenWidth / 7;
                holder.ll.setLayoutParams(relativeLayoutParams);
                holder.five_mounth = (TextView) convertView.findViewById(R.id.five_mounth);
                holder.five_num = (TextView) convertView.findViewById(R.id.five_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ViewFlowData map = dataList.get(position);
            holder.five_mounth.setText(map.getDay());
            holder.five_num.setText(map.getMun());
            // Each bound view's underline starts white. The selected entry is turned orange and
            // recorded as oldView so the next pick can reset it.
            last_item = currentPos;
            holder.five_num.getPaint().setFlags(1);
            holder.five_view.setBackgroundColor(Color.parseColor("#ffffff"));
            if (last_item == position) {
                oldView = convertView;
                holder.five_num.setTextColor(Color.parseColor("#f79325"));
                holder.five_view.setBackgroundColor(Color.parseColor("#f79325"));
                holder.five_num.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                holder.five_num.setTextColor(Color.parseColor("#000000"));
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (currentPos != position) {
                        currentPos = position;
                        holder.five_num.setTextColor(Color.parseColor("#f79325"));
                        TextView tv = (TextView) oldView.findViewById(R.id.five_num);
                        tv.setTextColor(Color.parseColor("#ffffff"));

                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Caches an entry's child views so recycled views skip the findViewById lookups.
     */
    static
    class ViewHolder {
        private TextView five_mounth;
        private TextView five_num;
        private LinearLayout five_num_lay;
        private View five_view;
        private LinearLayout ll;

    }

    /**
     * Sends page, a page size of 10 and the current date as a JSON string. Both callbacks close
     * the progress dialog and stop the refresh spinner.
     */
    private void queryData() {
        JSONObject map = new JSONObject();
        try {
            map.put("page", page);
            map.put("pagesize", "10");
            map.put("date", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getDefault(4).getLevelList(map.toString())
                .compose(RxHelper.<FiveListMainBean>handleResult())
                .subscribe(new RxSubscriber<FiveListMainBean>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void _onError(String e) {
                        stopProgressDialog();
                        swipyrefreshlayout.setRefreshing(false);
                        // A failed later page moves page back and sets hasNext so another bottom
                        // pull retries that page.
                        if (page > 1) {
                            page--;
                            hasNext = true;
                        }
                    }

                    @Override
                    public void _onNext(FiveListMainBean info) {
                        stopProgressDialog();
                        swipyrefreshlayout.setRefreshing(false);
                        // Page 1, as after a new date or a top pull, replaces the adapter data;
                        // later pages are appended.
                        if (page == 1) {
                            listadapter.setNewData(info.getList());
                        } else {
                            listadapter.addData(info.getList());
                        }
                        // Only a response of exactly 10 items, the requested page size, enables
                        // the next bottom pull.
                        if (info.getList() != null && info.getList().size() == 10)
                            hasNext = true;
                    }
                });
    }
}
