package com.tencent.unipay.plugsdk;

/** Stand-in for Midas/Unipay's payment answer. */
public class UnipayResponse {
    public int resultCode;
    public int realSaveNum;
    public int payChannel;
}
