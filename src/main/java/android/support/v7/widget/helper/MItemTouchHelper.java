/*
 * Lives in the support library's package so that getCallback can return the mCallback field that
 * the ItemTouchHelper constructor stores.
 */
package android.support.v7.widget.helper;

/**
 * ItemTouchHelper, 放在同一个包中以取得构造时传入的 Callback
 */
public class MItemTouchHelper extends ItemTouchHelper {

    public MItemTouchHelper(Callback callback) {
        super(callback);
    }

    public Callback getCallback() {
        return mCallback;
    }
}
