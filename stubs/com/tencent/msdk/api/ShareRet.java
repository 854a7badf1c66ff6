package com.tencent.msdk.api;

/** Stand-in for MSDK's share result. */
public class ShareRet {
    public int platform;
    public int flag;
}
