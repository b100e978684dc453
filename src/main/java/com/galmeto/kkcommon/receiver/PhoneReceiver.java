/*
 * Turns phone call state changes into commands for the room. Each broadcast other than a new
 * outgoing call registers this receiver's listener with the TelephonyManager. The listener then
 * wraps each call state in an ExtraResponse and delivers it to the "BaseKKRoom" tag through
 * RequestManager, but only while ActivityTracker has an instance.
 */
package com.galmeto.kkcommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.galmeto.kkcommon.ActivityTracker;
import com.galmeto.kkcommon.json.parser.ExtraResponse;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.http.RequestManager;
import com.galmeto.kkcommon.task.request.Command;

/**
 * 监听通话状态的接收器
 */

public class PhoneReceiver extends BroadcastReceiver {
    private static boolean outgoingCallInProgress = false;

    final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(final int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // With no tracked activity, the state change is dropped rather than delivered.
            if(ActivityTracker.getInstance() != null) {
                RequestManager.getInstance().deliverToTag("BaseKKRoom", new Command() {
                    @Override
                    public int getId() {
                        return -65514;
                    }

                    @Override
                    public ExtraResponse showError() {
                        ExtraResponse extraResponse = new ExtraResponse();
                        // The telephony call state goes through unchanged as the response type;
                        // state is final so the anonymous command can capture it.
                        extraResponse.setType(state);
                        return extraResponse;
                    }

                    @Override
                    public JsonParser createResult() {
                        return showError();
                    }
                });
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // Outgoing call broadcasts are skipped; every other action calls listen again with the
        // same listener object of this receiver.
        if (!intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
}
