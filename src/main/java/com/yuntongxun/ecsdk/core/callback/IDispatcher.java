/*
 * Binder-facing interface for the SDK service, grouping person lookup, notify options, callback
 * registration, account and login control, property queries and accessors for the chat, VoIP,
 * call, customer and meeting sub-services. Every method declares RemoteException, since callers
 * may reach it across processes through IInterface and Binder.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.service.DeviceInfo;
import com.yuntongxun.ecsdk.core.service.ICallService;
import com.yuntongxun.ecsdk.core.service.IChatService;
import com.yuntongxun.ecsdk.core.service.ICustomerService;
import com.yuntongxun.ecsdk.core.service.IMeetingService;
import com.yuntongxun.ecsdk.core.service.IVoIPService;
import com.yuntongxun.ecsdk.core.service.IVoIPSetupService;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;

/**
 * SDK 服务接口
 */
public interface IDispatcher extends IInterface {

    /**
     * Takes the same PersonInfo type that CcpCodec.sendPersonInfo serializes into a request
     * string.
     */
    String lookupPerson(PersonInfo info) throws RemoteException;

    void setNotifyOptions(ECNotifyOptions notifyOptions) throws RemoteException;

    void addCallback(ServiceCallback callback) throws RemoteException;

    void removeCallback(ServiceCallback callback) throws RemoteException;

    void setUserId(String mode) throws RemoteException;

    void onLVSResult(String ip, int port) throws RemoteException;

    void bindAccount(String account, String source) throws RemoteException;

    void logout(boolean unbound) throws RemoteException;

    boolean isInitialized() throws RemoteException;

    boolean authenticate(YuntxAuthParameters parameters) throws RemoteException;

    String getSessionId() throws RemoteException;

    String getProperty(String propertyName) throws RemoteException;

    void setBackgroundMode(boolean isBackgroundMode) throws RemoteException;

    IChatService getConfigService() throws RemoteException;

    String getSetting(String property) throws RemoteException;

    DeviceInfo getNetworkService() throws RemoteException;

    String getDeviceInfo(String mode) throws RemoteException;

    IVoIPService getVoIPService() throws RemoteException;

    IVoIPSetupService getVoIPSetupService() throws RemoteException;

    ICallService getCallService() throws RemoteException;

    ICustomerService getAccountService() throws RemoteException;

    IMeetingService getMeetingService() throws RemoteException;

    boolean isRunning() throws RemoteException;

    boolean isLoggedIn() throws RemoteException;

    boolean isSecure() throws RemoteException;

    /**
     * Base for the service side: it is itself the Binder and returns itself from asBinder, so a
     * local caller holding the Stub gets the same object; subclasses must still implement every
     * IDispatcher method.
     */
    abstract class Stub extends Binder implements IDispatcher {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
