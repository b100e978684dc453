// Stands in for weavey's selector dialog (com.wevey.selector.dialog.NormalSelectionDialog), which no registry
// serves: a dialog at the bottom of the screen with an optional title, one button per item of its data list
// (a click goes to the DialogOnItemClickListener) and a cancel button.
package com.wevey.selector.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weavey.utils.ScreenSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class NormalSelectionDialog {
    private final Builder mBuilder;
    private final Dialog mDialog;
    private final LinearLayout mItems;
    private final List<String> mDatas = new ArrayList<>();

    private NormalSelectionDialog(Builder builder) {
        mBuilder = builder;
        Context context = builder.mContext;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundColor(Color.WHITE);
        title.setText(builder.titleText);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleTextSize);
        title.setTextColor(color(context, builder.titleTextColor));
        title.setVisibility(builder.titleVisible && builder.titleHeight > 0 ? View.VISIBLE : View.GONE);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, builder.titleHeight)));
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.VERTICAL);
        root.addView(mItems);
        Button cancel = newButton(builder.cancleButtonText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, builder.itemHeight));
        cancelParams.topMargin = dp(context, 8);
        root.addView(cancel, cancelParams);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout((int) (ScreenSizeUtils.getInstance(context).getScreenWidth() * builder.itemWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    private static int color(Context context, int colorRes) {
        return colorRes == 0 ? Color.BLACK : context.getResources().getColor(colorRes);
    }

    private Button newButton(String text) {
        Button button = new Button(mBuilder.mContext);
        button.setText(text);
        button.setBackgroundColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBuilder.itemTextSize);
        button.setTextColor(color(mBuilder.mContext, mBuilder.itemTextColor));
        return button;
    }

    public void setDataList(List<String> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        mItems.removeAllViews();
        for (int i = 0; i < mDatas.size(); i++) {
            final int position = i;
            final Button button = newButton(mDatas.get(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBuilder.onItemListener != null) {
                        mBuilder.onItemListener.onItemClick(button, position);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(mBuilder.mContext, mBuilder.itemHeight));
            params.topMargin = i == 0 ? 0 : 1;
            mItems.addView(button, params);
        }
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public static class Builder {
        private final Context mContext;
        private boolean titleVisible;
        private int titleHeight = 65;
        private String titleText = "";
        private int titleTextSize = 14;
        private int titleTextColor;
        private int itemHeight = 45;
        private float itemWidth = 0.92f;
        private int itemTextColor;
        private int itemTextSize = 14;
        private String cancleButtonText = "取消";
        private DialogOnItemClickListener onItemListener;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setlTitleVisible(boolean isTitleVisible) {
            this.titleVisible = isTitleVisible;
            return this;
        }

        /** dp */
        public Builder setTitleHeight(int height) {
            this.titleHeight = height;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /** sp */
        public Builder setTitleTextSize(int titleTextSize) {
            this.titleTextSize = titleTextSize;
            return this;
        }

        /** 颜色资源 */
        public Builder setTitleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        /** dp */
        public Builder setItemHeight(int itemHeight) {
            this.itemHeight = itemHeight;
            return this;
        }

        /** 占屏幕宽度的比例 */
        public Builder setItemWidth(float itemWidth) {
            this.itemWidth = itemWidth;
            return this;
        }

        /** 颜色资源 */
        public Builder setItemTextColor(int itemTextColor) {
            this.itemTextColor = itemTextColor;
            return this;
        }

        /** sp */
        public Builder setItemTextSize(int itemTextSize) {
            this.itemTextSize = itemTextSize;
            return this;
        }

        public Builder setCancleButtonText(String cancleButtonText) {
            this.cancleButtonText = cancleButtonText;
            return this;
        }

        public Builder setOnItemListener(DialogOnItemClickListener onItemListener) {
            this.onItemListener = onItemListener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public NormalSelectionDialog build() {
            return new NormalSelectionDialog(this);
        }
    }
}
