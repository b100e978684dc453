/*
 * Shows a list of gifts as horizontal pages, each a 4-column GridView of up to 8 gifts cut from
 * one shared list. GiftPopup supplies the list through setGifts, which keeps only the gifts
 * GiftManager allows. GiftPopup also reads and sets the selected gift. Tapping a cell selects that
 * gift, rebinds the live pages so the highlight moves, and reports the tap. A static page index
 * remembers where the user stopped across scroller instances, and each page change reports the ids
 * of the gifts on the current page.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.meshow.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物面板里按页横向滑动的礼物格子，每页8个
 */
public class GiftScroller extends ViewPager {
    /**
     * With 4 columns, each page holds 8 / 4 = 2 rows.
     */
    private static final int PAGE_SIZE = 8;
    private static final int COLUMNS = 4;

    /** 上次停留的页，下次打开礼物面板时回到这里 */
    private static int lastPage;

    public interface ScrollListener {
    }

    public interface SelectionListener {
        /** 当前页上的礼物id */
        void onSelectionChanged(ArrayList<Integer> gifts);

        void onScrollFinished();
    }

    interface GiftClickListener {
        void onGiftClick(Gift gift);
    }

    private final List<Gift> gifts = new ArrayList<Gift>();
    private Gift selectedGift;
    private SelectionListener selectionListener;
    private GiftClickListener clickListener;

    public GiftScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new GiftPagerAdapter());
        // Records the page for the next setGifts with keepPage, reports its gift ids, and signals
        // onScrollFinished once the pager comes to rest.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                lastPage = position;
                notifySelection();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE && selectionListener != null) {
                    selectionListener.onScrollFinished();
                }
            }
        });
    }

    /**
     * Makes the next setGifts with keepPage open the first page.
     */
    public static void reset() {
        lastPage = 0;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    void setGiftClickListener(GiftClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Rebuilds the filtered list, then picks a page. With keepPage set, the remembered page is
     * clamped to the last page; for example, 20 gifts give 3 pages, so a remembered page 5 becomes
     * 2. Otherwise the first page is used.
     */
    void setGifts(List<Gift> list, boolean keepPage) {
        gifts.clear();
        if (list != null) {
            for (Gift gift : list) {
                if (GiftManager.getInstance().isAllowed(gift.getId())) {
                    gifts.add(gift);
                }
            }
        }
        // getItemPosition returns POSITION_NONE, so this rebuilds every page and no grid keeps an
        // offset into the old list.
        getAdapter().notifyDataSetChanged();
        int page = keepPage ? Math.min(lastPage, getAdapter().getCount() - 1) : 0;
        // An empty list gives 0 pages, so the clamp yields -1; max turns it into 0.
        setCurrentItem(Math.max(page, 0), false);
        // Reports the ids directly, because setCurrentItem does not raise onPageSelected when the
        // page index stays the same.
        notifySelection();
    }

    /**
     * Rebinding the pages moves the highlight, because each cell compares its gift with
     * selectedGift.
     */
    void setSelectedGift(Gift gift) {
        selectedGift = gift;
        refreshPages();
    }

    Gift getSelectedGift() {
        return selectedGift;
    }

    /**
     * Only pages the pager has instantiated are children, so only those are rebound; other pages
     * bind fresh when they are created.
     */
    void refreshPages() {
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            if (page instanceof GridView) {
                ((BaseAdapter) ((GridView) page).getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Collects the ids of the current page's slice. With 11 gifts on page 1, the start is 8 and
     * the slice covers indices 8 to 10, which gives three ids.
     */
    private void notifySelection() {
        if (selectionListener == null) {
            return;
        }
        ArrayList<Integer> ids = new ArrayList<Integer>();
        int start = getCurrentItem() * PAGE_SIZE;
        for (int i = start; i < Math.min(start + PAGE_SIZE, gifts.size()); i++) {
            ids.add(gifts.get(i).getId());
        }
        selectionListener.onSelectionChanged(ids);
    }

    private class GiftPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Rounds up, so 0 gifts give 0 pages, 8 give 1 and 9 give 2.
            return (gifts.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView grid = new GridView(getContext());
            grid.setNumColumns(COLUMNS);
            // Each page reads the shared list starting at its own offset, so page 2 starts at
            // index 16.
            final PageAdapter adapter = new PageAdapter(position * PAGE_SIZE);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // The selection is stored and the pages are rebound before the click listener
                    // sees the gift.
                    setSelectedGift(adapter.getItem(pos));
                    if (clickListener != null) {
                        clickListener.onGiftClick(selectedGift);
                    }
                }
            });
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Reads the shared list live through its start offset instead of holding a copy.
     */
    private class PageAdapter extends BaseAdapter {
        private final int start;

        PageAdapter(int start) {
            this.start = start;
        }

        @Override
        public int getCount() {
            // Clamps the cell count to between 0 and 8; with 11 gifts, the page starting at 8
            // shows 3 cells.
            return Math.max(0, Math.min(PAGE_SIZE, gifts.size() - start));
        }

        @Override
        public Gift getItem(int position) {
            return gifts.get(start + position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a cell only when the grid has none to reuse; otherwise the recycled view is
            // rebound.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kk_gift_popup_item, parent, false);
            }
            Gift gift = getItem(position);
            ((TextView) convertView.findViewById(R.id.gift_name)).setText(gift.getName());
            ((TextView) convertView.findViewById(R.id.price)).setText(String.valueOf(gift.getPrice()));
            ImageView icon = (ImageView) convertView.findViewById(R.id.gift_icon);
            Glide.with(parent.getContext().getApplicationContext())
                    .load(GiftManager.getInstance().buildIconPath(gift.getId()))
                    .placeholder(R.drawable.kk_gift_default).into(icon);
            convertView.setSelected(gift.equals(selectedGift));
            return convertView;
        }
    }
}
