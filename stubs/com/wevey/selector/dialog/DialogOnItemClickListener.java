// Stands in for weavey's selector dialog (com.wevey.selector.dialog.DialogOnItemClickListener), which no registry
// serves: told which item button of a NormalSelectionDialog was clicked.
package com.wevey.selector.dialog;

import android.widget.Button;

public interface DialogOnItemClickListener {
    void onItemClick(Button button, int position);
}
