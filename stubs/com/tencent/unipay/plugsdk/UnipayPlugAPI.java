package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.os.RemoteException;

import com.tencent.unipay.request.UnipayGameRequest;

/**
 * Stand-in for Midas/Unipay billing. It answers unpaid unless a test sets resultCode (0 paid);
 * a paid answer credits the requested saveValue.
 */
public class UnipayPlugAPI {
    public static final int UNPAID = 2;
    public static int resultCode = UNPAID;

    public UnipayPlugAPI(Context context) {
    }

    public void LaunchPay(UnipayGameRequest request, IUnipayServiceCallBackPro callback) {
        try {
            if (request.openId == null) {
                callback.UnipayNeedLogin();
                return;
            }
            UnipayResponse response = new UnipayResponse();
            response.resultCode = resultCode;
            if (resultCode == 0) {
                response.realSaveNum = Integer.parseInt(request.saveValue);
            }
            callback.UnipayCallBack(response);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
