/*
 * Feeds server envelopes through RxHelper.handleResult and records what reaches an RxSubscriber.
 * Each envelope is parsed by Gson, as a response converter would parse it. A success envelope must
 * deliver its data list to _onNext, and a failure envelope must end in _onError with the server's
 * errmsg. Each test swaps the IO scheduler for the immediate one and resets the hooks afterwards.
 * Idling the main looper then delivers anything posted there before the assertions run.
 */
package com.cyvimex.common.baserx;

import android.os.Looper;

import com.cyvimex.common.basebean.BaseRespose;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RxHelperTest {

    private final List<Object> nexts = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    @Before
    public void setUp() {
        // With this hook, any work scheduled on Schedulers.io() runs synchronously on the test
        // thread, so results do not arrive after the asserts.
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return Schedulers.immediate();
            }
        });
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the override does not carry into other test classes.
        RxJavaHooks.reset();
    }

    /**
     * 服务器的外壳, 如 Retrofit 的 Gson 转换器所解析
     */
    private Observable<BaseRespose<List<String>>> envelope(String json) {
        // The anonymous TypeToken subclass keeps the generic type BaseRespose<List<String>>, so
        // Gson builds the inner list with its element type.
        BaseRespose<List<String>> respose = new Gson().fromJson(json, new TypeToken<BaseRespose<List<String>>>() {
        }.getType());
        return Observable.just(respose);
    }

    private void subscribe(Observable<BaseRespose<List<String>>> observable) {
        observable.compose(RxHelper.<List<String>>handleResult())
                .subscribe(new RxSubscriber<List<String>>(RuntimeEnvironment.getApplication(), false) {
                    @Override
                    protected void _onNext(List<String> data) {
                        nexts.add(data);
                    }

                    @Override
                    protected void _onError(String message) {
                        errors.add(message);
                    }
                });
        // Runs the tasks queued on the main looper, so callbacks posted there have fired before
        // the caller checks nexts and errors.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void successEnvelopeGivesItsData() {
        subscribe(envelope("{\"errcode\":0,\"errmsg\":\"\",\"data\":[\"a\",\"b\"]}"));

        // nexts holds one element, the data list itself, so the expected value is a list
        // containing ["a", "b"].
        assertEquals(Arrays.<Object>asList(Arrays.asList("a", "b")), nexts);
        assertEquals(0, errors.size());
    }

    @Test
    public void failureEnvelopeEndsWithTheServersMessage() {
        // Here errcode is a string rather than a number, and data is null. The test expects no
        // _onNext call and exactly one error.
        subscribe(envelope("{\"errcode\":\"1001\",\"errmsg\":\"密码错误\",\"data\":null}"));

        assertEquals(0, nexts.size());
        assertEquals(Arrays.asList("密码错误"), errors);
    }
}
