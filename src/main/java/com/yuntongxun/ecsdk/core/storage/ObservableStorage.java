/*
 * Gives each storage its own dispatcher bound to itself; dispatch adds the event name, then
 * flushes.
 */
package com.yuntongxun.ecsdk.core.storage;

public abstract class ObservableStorage {
    
    private final EventDispatcher<Object, String> dispatcher =
            new OwnerBoundDispatcher(this);

    public final void dispatch(String event) {
        dispatcher.addListener(event);
        dispatcher.flush();
    }
}
