/*
 * Wraps a Dialog that shows the sunshine count, a status line and a progress bar for the current
 * stage. The Dialog and its views are built lazily by create or the first show; setStatus and
 * setProgress only touch views after that, though setStatus still keeps its data. Progress comes
 * from matching the PlayStatus current id against the PlayItem list to get that stage's duration.
 */
package com.galmeto.meshow.room.sunshine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.PlayItem;
import com.galmeto.kkcommon.struct.PlayStatus;
import com.galmeto.meshow.room.R;

import java.util.ArrayList;

/**
 * 阳光详情：当前阳光数、产生状态和本阶段的进度
 */
public class SunshineDialog {
    private final Context context;
    private ArrayList<PlayItem> items;
    private PlayStatus data;
    private Dialog dialog;
    /**
     * Kept so a listener set before create is still applied when the Dialog is built.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private TextView countText;
    private TextView statusText;
    private ProgressBar progressBar;

    public SunshineDialog(Context context, ArrayList<PlayItem> items, PlayStatus data, int total, int pageCount) {
        this.context = context;
        this.items = items;
        this.data = data;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    public SunshineDialog create() {
        dialog = new Dialog(context, R.style.Theme_KKDialog);
        dialog.setContentView(R.layout.kk_sunshine_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(dismissListener);
        countText = (TextView) dialog.findViewById(R.id.sunshine_count);
        statusText = (TextView) dialog.findViewById(R.id.sunshine_status);
        progressBar = (ProgressBar) dialog.findViewById(R.id.sunshine_progress);
        return this;
    }

    /**
     * Only stores the values; the views change on the next setStatus or setProgress call.
     */
    public SunshineDialog setData(ArrayList<PlayItem> items, PlayStatus data) {
        this.items = items;
        this.data = data;
        return this;
    }

    /**
     * @param status 1产生中，3已满，4达到上限，见RoomLoader.getStatus
     */
    public SunshineDialog setStatus(PlayStatus data, int status, long elapsed) {
        this.data = data;
        if (dialog == null) {
            return this;
        }
        // Count text is the count followed by the unit string; a null status shows 0.
        countText.setText((data != null ? data.count : 0) + context.getString(R.string.kk_sunshine_number));
        switch (status) {
            case 1:
                statusText.setText(R.string.kk_shine_producing);
                break;
            case 3:
                statusText.setText(R.string.kk_sunshine_all_increased);
                break;
            case 4:
                statusText.setText(R.string.kk_sunshine_cannot_increase);
                break;
            // Any other code, such as 2, clears the status line.
            default:
                statusText.setText("");
                break;
        }
        setProgress(elapsed);
        return this;
    }

    /**
     * 本阶段已经过的时间，换算为阶段时长的百分比
     */
    public void setProgress(long elapsed) {
        if (progressBar == null) {
            return;
        }
        long duration = 0;
        // No data, no items or no item whose id matches currentId leaves duration 0, which shows
        // empty progress.
        if (data != null && items != null) {
            for (PlayItem item : items) {
                if (item.id == data.currentId) {
                    duration = item.duration;
                    break;
                }
            }
        }
        progressBar.setMax(100);
        // Percentage of the stage elapsed, capped at 100: duration 600 with elapsed 150 gives 25,
        // while elapsed 900 gives 150 and is shown as 100.
        progressBar.setProgress(duration > 0 ? (int) Math.min(100, elapsed * 100 / duration) : 0);
    }

    public void show() {
        if (dialog == null) {
            create();
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
