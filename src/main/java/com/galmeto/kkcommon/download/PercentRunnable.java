/*
 * Carries one percent value and, when run, writes it to the target object by its type. A TextView
 * gets the loading string followed by the number and a percent sign, and a ProgressBar or
 * ProgressDialog gets setProgress.
 */
package com.galmeto.kkcommon.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.Logger;

public class PercentRunnable implements Runnable {
    private final String tag = "PercentRunnable";
    private Context context;
    private int percent = 0;
    private Object view; //接收百分比的组件

    public PercentRunnable(Context context, int percent, Object view) {
        this.context = context;
        this.percent = percent;
        this.view = view;
    }

    public void run() {
        Logger.info(tag, "runnable==>" + percent + ", percentView=" + view);
        if (view != null) {
            if (view instanceof TextView) {
                // The context is only used to look up the loading text; without it the TextView is
                // left unchanged.
                if (context != null) {
                    ((TextView) view).setText(context.getString(R.string.kk_loading) + percent + "%");
                }
            } else if (view instanceof ProgressBar) {
                ((ProgressBar) view).setProgress(percent);
            } else if (view instanceof ProgressDialog) {
                // Only values strictly between 0 and 100 reach the dialog, so 0 and 100 leave its
                // progress as it was.
                if (percent > 0 && percent < 100) {
                    ((ProgressDialog) view).setProgress(percent);
                }
            } else {
                // Any other non-null object is only logged.
                Logger.verbose(tag, "==>illegal View");
            }
        }
    }
}
