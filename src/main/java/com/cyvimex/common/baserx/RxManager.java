/*
 * The bus is static and shared by every instance, while each instance owns one
 * CompositeSubscription. A presenter can therefore post to listeners elsewhere yet tear down only
 * its own. The bus is a PublishSubject, so a listener receives only events posted after its on
 * call.
 */
package com.cyvimex.common.baserx;

import com.cyvimex.common.commonutils.LogUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * 管理订阅和事件: add 加入的订阅和 on 监听的事件在 clear 时解除;
 * post 按名字发送事件, 所有 RxManager 中 on 了该名字的监听在主线程收到
 */
public class RxManager {

    /**
     * 事件总线, 事件为 {名字, 内容}
     */
    private static final Subject<Object[], Object[]> bus = new SerializedSubject<>(PublishSubject.<Object[]>create());

    /**
     * Once clear has run, this composite stays unsubscribed, so the instance cannot be reused.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * 监听事件
     */
    public <T> void on(final String eventName, Action1<T> action1) {
        // Each listener filters the shared stream by exact event name. The content is cast without
        // a check, so the posted type must match what the action expects.
        mCompositeSubscription.add(bus.filter(new Func1<Object[], Boolean>() {
            @Override
            public Boolean call(Object[] event) {
                return eventName.equals(event[0]);
            }
        }).map(new Func1<Object[], T>() {
            @SuppressWarnings("unchecked")
            @Override
            public T call(Object[] event) {
                return (T) event[1];
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(action1, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only logged, and they end this listener's subscription.
                LogUtils.loge("RxManager " + eventName + ": " + throwable);
            }
        }));
    }

    /**
     * 单纯的订阅统一管理
     */
    public void add(Subscription m) {
        mCompositeSubscription.add(m);
    }

    /**
     * 解除所有订阅和监听 (界面已销毁: 之后再加入的订阅也随即解除)
     */
    public void clear() {
        mCompositeSubscription.unsubscribe();
    }

    /**
     * 发送事件
     */
    public void post(String eventName, Object content) {
        bus.onNext(new Object[]{eventName, content});
    }
}
