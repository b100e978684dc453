/*
 * Builds a sort panel from a SectionListBean.SortBean and reports the chosen options when the user
 * confirms. initView casts the host activity to CallBack_CloseSortDialog and calls addSortView.
 * addSortView inflates a titled four-column grid for each sort group and seeds sortData with the
 * group's first choice. Grid click listeners then replace a group's entry in sortData as the user
 * picks. OK closes the dialog through the callback and broadcasts the sort id and sortData, while
 * Cancel only closes it. setSortBean must be called before the view is initialised, because
 * addSortView reads sortBean.
 */
package com.cyvimex.dalewang.ui.bbs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseFragment;
import com.cyvimex.dalewang.ui.bbs.adapter.SortRadioAdapter;
import com.cyvimex.dalewang.ui.bbs.bean.SectionListBean;
import com.cyvimex.dalewang.ui.bbs.bean.SortChooseBean;
import com.cyvimex.dalewang.ui.bbs.util.GridSpacingItemDecoration;
import com.cyvimex.dalewang.utils.BaseUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class SectionSortFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.layoutSort)
    LinearLayout layoutSort;
    @Bind(R.id.btnOk)
    TextView btnOk;
    @Bind(R.id.btnCancel)
    TextView btnCancel;
    /**
     * Null until setSortBean is called; addSortView dereferences it without a check.
     */
    private SectionListBean.SortBean sortBean;
    private CallBack_CloseSortDialog closeSortDialog;
    /**
     * Current selection for each group as SortChooseBean entries keyed by keyid. It is seeded in
     * addSortView, updated by the grid click listeners and sent as SORT_DATA on OK.
     */
    private ArrayList<SortChooseBean> sortData = new ArrayList<>();
    @Override
    protected int getLayoutResource() {
        return R.layout.section_sort_fragment;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void initView() {
        // The host activity must implement CallBack_CloseSortDialog, otherwise this cast throws
        // ClassCastException.
        closeSortDialog = (CallBack_CloseSortDialog) getActivity();
        addSortView();
        btnOk.setBackgroundColor(BaseUtil.getEndColor_int());
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                closeSortDialog.closeSortDialog();
                break;
            // Closes the dialog first, then broadcasts. Receivers registered for the action
            // BROAD_SECTION_SORT get the sort id and the whole selection list as serializable
            // extras.
            case R.id.btnOk:
                closeSortDialog.closeSortDialog();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setAction("BROAD_SECTION_SORT");
                bundle.putSerializable("SORT_ID", sortBean.getSortid());
                bundle.putSerializable("SORT_DATA", sortData);
                intent.putExtras(bundle);
                getActivity().sendBroadcast(intent);
                break;
        }
    }


    private void addSortView() {
        // Each entry of sortBean.getData() is one group. A getMultiple() value of "0" stores one
        // picked fieldid, "1" stores the adapter's set of picked ids, and any other value leaves
        // the grid without an adapter, so only the title shows.
        for (int i = 0; i < sortBean.getData().size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.section_sort_view, null);
            TextView textTitle = (TextView) view.findViewById(R.id.textTitle);
            RecyclerView recyleSort = (RecyclerView) view.findViewById(R.id.recyleSort);
            textTitle.setText(sortBean.getData().get(i).getName());
            recyleSort.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            recyleSort.addItemDecoration(new GridSpacingItemDecoration(4, 30, false));
            // Copied into a final local so the anonymous listeners can still read this group's
            // index after the loop has moved on.
            final int finalI = i;
            if (TextUtils.equals(sortBean.getData().get(i).getMultiple(), "0")) {
                final SortRadioAdapter sortRadioAdapter = new SortRadioAdapter(getActivity(), sortBean.getData().get(i).getChoices());
                sortRadioAdapter.setHash(0);
                recyleSort.setAdapter(sortRadioAdapter);
                SortChooseBean sortChooseBean = new SortChooseBean();
                sortChooseBean.setKeyid(sortBean.getData().get(i).getKeyid());
                // Seeds the group with its first choice, so getChoices() must not be empty. For
                // example, a group with choices A, B, C starts with A's fieldid.
                sortChooseBean.setChoices(new ArrayList<>(Arrays.asList(sortBean.getData().get(i).getChoices().get(0).getFieldid())));
                sortData.add(sortChooseBean);
                sortRadioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        sortRadioAdapter.radioHash(position);
                        SortChooseBean sortChooseBean = new SortChooseBean();
                        sortChooseBean.setKeyid(sortBean.getData().get(finalI).getKeyid());
                        sortChooseBean.setChoices(new ArrayList<>(Arrays.asList(sortBean.getData().get(finalI).getChoices().get(position).getFieldid())));
                        // Drops the group's previous entry by keyid before the new one is
                        // appended, so the tapped choice replaces the old one.
                        for (int i = 0; i < sortData.size(); i++) {
                            if (TextUtils.equals(sortChooseBean.getKeyid(), sortData.get(i).getKeyid())) {
                                sortData.remove(i);
                            }
                        }
                        sortData.add(sortChooseBean);
                    }
                });

            } else if (TextUtils.equals(sortBean.getData().get(i).getMultiple(), "1")) {
                final SortRadioAdapter sortCheckAdapter = new SortRadioAdapter(getActivity(), sortBean.getData().get(i).getChoices());
                sortCheckAdapter.setHash(1);
                recyleSort.setAdapter(sortCheckAdapter);
                // Positions picked in this group, shared with the listener below; it starts empty.
                final ArrayList<Integer> arrayChoose = new ArrayList<>();
                SortChooseBean sortChooseBean = new SortChooseBean();
                sortChooseBean.setKeyid(sortBean.getData().get(i).getKeyid());
                sortChooseBean.setChoices(new ArrayList<>(Arrays.asList(sortBean.getData().get(i).getChoices().get(0).getFieldid())));
                sortData.add(sortChooseBean);
                sortCheckAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // A tap on position 0 never changes arrayChoose; 0 is only put back when
                        // nothing else is left. Trace: from [], tap 2 gives [2], tap 5 gives [2,
                        // 5], and tap 2 gives [5]. Tapping 5 then empties it, so it becomes [0],
                        // and tapping 3 clears the 0 and gives [3].
                        if (position != 0) {
                            if (arrayChoose.contains(position)) {
                                for (int i = 0; i < arrayChoose.size(); i++) {
                                    if (arrayChoose.get(i) == position) {
                                        arrayChoose.remove(i);
                                        if (arrayChoose.size() == 0) {
                                            arrayChoose.add(0);
                                        }
                                        sortCheckAdapter.checkHash(arrayChoose);
                                    }
                                }
                            } else {
                                if (arrayChoose.size() == 1 && arrayChoose.get(0) == 0) {
                                    arrayChoose.clear();
                                }
                                arrayChoose.add(position);
                                sortCheckAdapter.checkHash(arrayChoose);
                            }
                        }
                        // Rebuilt from the adapter's getArrayId() on every tap, including taps on
                        // position 0, and swapped in for the old entry with the same keyid.
                        SortChooseBean sortChooseBean = new SortChooseBean();
                        sortChooseBean.setKeyid(sortBean.getData().get(finalI).getKeyid());
                        sortChooseBean.setChoices(sortCheckAdapter.getArrayId());
                        for (int i = 0; i < sortData.size(); i++) {
                            if (TextUtils.equals(sortChooseBean.getKeyid(), sortData.get(i).getKeyid())) {
                                sortData.remove(i);
                            }
                        }
                        sortData.add(sortChooseBean);
                    }
                });
            }
            layoutSort.addView(view);

        }
    }

    /**
     * Must be called before the fragment's view is initialised. The bean is kept by reference.
     */
    public void setSortBean(SectionListBean.SortBean sortBean) {
        this.sortBean = sortBean;
    }

    /**
     * Implemented by the host activity so this fragment can have it dismiss the sort dialog on
     * both OK and Cancel.
     */
    public interface CallBack_CloseSortDialog {
        void closeSortDialog();
    }
}
