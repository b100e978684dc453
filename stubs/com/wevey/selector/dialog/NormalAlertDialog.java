// Stands in for weavey's selector dialog (com.wevey.selector.dialog.NormalAlertDialog), which no registry serves:
// a centred alert dialog (the project only keeps a field of this type).
package com.wevey.selector.dialog;

import android.app.Dialog;
import android.content.Context;

public class NormalAlertDialog extends Dialog {

    public NormalAlertDialog(Context context) {
        super(context);
    }
}
