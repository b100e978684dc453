/*
 * Drives the recharge screen. getOrderRequest fetches an order, and for pay type "1" alPay runs
 * the Alipay PayTask on a new thread; the raw result returns as a message to mHandler, which
 * parses it, shows a toast and calls returnSucess only on status "9000". RequestWalletPresenter
 * fetches wallet details straight into the view, and errors from either request go to
 * showErrorTip.
 */
package com.cyvimex.dalewang.ui.wallet.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.cyvimex.common.alipay.PayResult;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.LogUtils;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.bean.WalletInfo;
import com.cyvimex.dalewang.ui.wallet.bean.WalletOrderInfo;
import com.cyvimex.dalewang.ui.wallet.contract.RechargeWalletContract;

public class RechargeWalletPersenter extends RechargeWalletContract.Presenter {
    /**
     * Message code that ties alPay's result message to the branch in handleMessage; any other code
     * is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw String returned by PayTask.pay, which PayResult splits
                    // into status and result parts.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    LogUtils.logd("payResult==" + payResult.toString());
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUitl.showShort("支付成功");
                        mView.returnSucess();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUitl.showShort("支付结果确认中");

                        } else {
                            // A status of "6001" ends silently; any other status not matched above
                            // shows a failure toast.
                            if(!TextUtils.equals(resultStatus, "6001")){
                                ToastUitl.showShort("支付失败");
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
    @Override
    public void getOrderRequest(String body) {
        mRxManage.add(mModel.getOrder(body).subscribe(new RxSubscriber<WalletOrderInfo>(mContext, true) {
            @Override
            protected void _onNext(WalletOrderInfo bootDetail) {
        // Only pay type "1" starts a payment, handing the order's sign string to alPay unchanged.
        if("1".equals(bootDetail.getPayType())){
            alPay(bootDetail.getSignstr());
        }else if("2".equals(bootDetail.getPayType())){}
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }


    public void alPay(String sign) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // mContext must be an Activity, otherwise this cast throws on the payment thread.
                PayTask alipay = new PayTask((Activity)mContext);
                // Blocks until the payment flow finishes, which is why it runs on its own thread.
                String result = alipay.pay(sign, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result to mHandler so that parsing and view calls happen on the
                // handler's thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    @Override
    public void RequestWalletPresenter(String body) {
        mRxManage.add(mModel.getWalletinfo(body).subscribe(new RxSubscriber<WalletInfo>(mContext, false) {
            @Override
            protected void _onNext(WalletInfo bean) {
                mView.returnWalletinfo(bean);
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
