// Stands in for weavey's selector dialog (com.wevey.selector.dialog.PayDialog), which no registry serves: the
// dialog asking for the 6-digit pay password, with a "forgot password" link; the app listens to both.
package com.wevey.selector.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ethanco.lib.PasswordInput;

public class PayDialog extends Dialog {
    private final PasswordInput pwd;
    private final TextView fogpwd;

    public PayDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText("请输入支付密码");
        root.addView(title);
        pwd = new PasswordInput(context);
        LinearLayout.LayoutParams pwdParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad * 3);
        pwdParams.topMargin = pwdParams.bottomMargin = pad;
        root.addView(pwd, pwdParams);
        fogpwd = new TextView(context);
        fogpwd.setGravity(Gravity.RIGHT);
        fogpwd.setTextColor(Color.parseColor("#3a8ee6"));
        fogpwd.setText("忘记密码？");
        root.addView(fogpwd);
        setContentView(root);
    }

    public PasswordInput getPwd() {
        return pwd;
    }

    public TextView getFogpwd() {
        return fogpwd;
    }
}
