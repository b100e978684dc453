/*
 * Dispatcher that holds its owning storage and overrides onDispatch with an empty body.
 */
package com.yuntongxun.ecsdk.core.storage;

final class OwnerBoundDispatcher extends EventDispatcher<Object, String> {

    final ObservableStorage owner;

    OwnerBoundDispatcher(ObservableStorage paramObservableStorage) {
        this.owner = paramObservableStorage;
    }

    @Override
    protected final void onDispatch() {
    }
}
