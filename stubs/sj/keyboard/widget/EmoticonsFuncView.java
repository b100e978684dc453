// Stands in for XhsEmoticonsKeyboard's EmoticonsFuncView (sj.keyboard.widget), which no registry serves: the
// emoticon panel: a grid of one set's emoticons with a delete key, and a row of tabs to change the set; a click
// goes to the set's EmoticonClickListener.
package sj.keyboard.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sj.emoji.EmojiBean;

import java.io.InputStream;
import java.util.List;

import sj.keyboard.adapter.PageSetAdapter;
import sj.keyboard.data.EmoticonEntity;

/**
 * Unlike the library's EmoticonsFuncView, which extends ViewPager and pages through each set's
 * pages, this stub is a vertical LinearLayout that shows a whole set at once in a single 7-column
 * grid under its own row of tabs. Its delete key is the extra cell after the set's last emoticon.
 */
public class EmoticonsFuncView extends LinearLayout {
    private final GridView gridView;
    private final LinearLayout tabs;
    private PageSetAdapter adapter;
    private int currentSet;

    public EmoticonsFuncView(Context context) {
        this(context, null);
    }

    public EmoticonsFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        gridView = new GridView(context);
        gridView.setNumColumns(7);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (200 * getResources().getDisplayMetrics().density)));
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<?> emoticons = adapter.getEmoticons(currentSet);
                boolean isDelBtn = position == emoticons.size();
                adapter.getListener(currentSet).onEmoticonClick(isDelBtn ? null : emoticons.get(position), 0, isDelBtn);
            }
        });
    }

    public void setAdapter(PageSetAdapter pageSetAdapter) {
        this.adapter = pageSetAdapter;
        tabs.removeAllViews();
        for (int i = 0; pageSetAdapter.getCount() > 1 && i < pageSetAdapter.getCount(); i++) {
            final int set = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 12, 24, 12);
            List<?> emoticons = pageSetAdapter.getEmoticons(i);
            tab.setText(emoticons.isEmpty() ? String.valueOf(i + 1) : label(emoticons.get(0)));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSet(set);
                }
            });
            tabs.addView(tab);
        }
        showSet(0);
    }

    private void showSet(int set) {
        currentSet = set;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setBackgroundColor(i == set ? 0xffdddddd : 0);
        }
        final List<?> emoticons = adapter.getCount() == 0 ? java.util.Collections.emptyList() : adapter.getEmoticons(set);
        gridView.setAdapter(adapter.getCount() == 0 ? null : new BaseAdapter() {
            @Override
            public int getCount() {
                return emoticons.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < emoticons.size() ? emoticons.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Object item = getItem(position);
                Bitmap icon = item instanceof EmoticonEntity ? loadIcon(((EmoticonEntity) item).getIconUri()) : null;
                if (icon != null) {
                    ImageView imageView = new ImageView(parent.getContext());
                    imageView.setImageBitmap(icon);
                    imageView.setAdjustViewBounds(true);
                    return imageView;
                }
                TextView textView = new TextView(parent.getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                textView.setText(item == null ? "\u232B" : label(item));
                return textView;
            }
        });
    }

    private static String label(Object item) {
        if (item instanceof EmojiBean) {
            return ((EmojiBean) item).emoji;
        }
        if (item instanceof EmoticonEntity) {
            return ((EmoticonEntity) item).getContent();
        }
        return String.valueOf(item);
    }

    private Bitmap loadIcon(String uri) {
        if (uri == null) {
            return null;
        }
        try {
            if (uri.startsWith("assets://")) {
                InputStream in = getContext().getAssets().open(uri.substring("assets://".length()));
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
            return BitmapFactory.decodeFile(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
        } catch (Exception e) {
            return null;
        }
    }
}
