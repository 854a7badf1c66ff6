package com.tencent.unipay.plugsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for Midas/Unipay's payment callback. */
public interface IUnipayServiceCallBackPro extends IInterface {
    void UnipayNeedLogin() throws RemoteException;

    void UnipayCallBack(UnipayResponse response) throws RemoteException;

    /**
     * Unlike a Stub generated from AIDL, which also offers asInterface and decodes incoming
     * transactions in onTransact, this one only returns itself from asBinder, so its methods are
     * reached by direct calls alone.
     */
    abstract class Stub extends Binder implements IUnipayServiceCallBackPro {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
