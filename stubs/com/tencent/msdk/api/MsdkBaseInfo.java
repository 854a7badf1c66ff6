package com.tencent.msdk.api;

/** Stand-in for MSDK's app keys. */
public class MsdkBaseInfo {
    public String qqAppId;
    public String qqAppKey;
    public String wxAppId;
    public String wxAppKey;
    public String msdkKey;
}
