/*
 * Public request fields; only extendInfo starts non-null.
 */
package com.tencent.unipay.request;

/** Stand-in for Midas/Unipay's game currency request. */
public class UnipayGameRequest {
    public String offerId;
    public String openId;
    public String openKey;
    public String sessionId;
    public String sessionType;
    public String zoneId;
    public String pf;
    public String pfKey;
    public String acctType;
    public int resId;
    public boolean isCanChange;
    public String saveValue;
    public ExtendInfo extendInfo = new ExtendInfo();

    public static class ExtendInfo {
        public String unit;
    }
}
