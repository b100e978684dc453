/*
 * Builds a reusable transformer that unwraps the BaseRespose envelope and sets the threads.
 * Callers compose it and subscribe, typically with an RxSubscriber, which turns the
 * ServerException into the server's message.
 */
package com.cyvimex.common.baserx;

import com.cyvimex.common.basebean.BaseRespose;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 对服务器返回数据的预处理
 */
public class RxHelper {

    /**
     * 取出外壳中的 data; 服务器返回错误时以服务器的 errmsg 结束.
     * 请求在 io 线程, 结果回到主线程
     */
    public static <T> Observable.Transformer<BaseRespose<T>, T> handleResult() {
        return new Observable.Transformer<BaseRespose<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseRespose<T>> tObservable) {
                return tObservable.flatMap(new Func1<BaseRespose<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(BaseRespose<T> result) {
                        // On success, data is emitted as it is, even when null. Any other errcode
                        // ends the stream with a ServerException that carries errmsg.
                        if (result.success()) {
                            return Observable.just(result.data);
                        }
                        return Observable.error(new ServerException(result.errmsg));
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
