package com.tencent.msdk.api;

/** Stand-in for MSDK's wake-up result. */
public class WakeupRet {
    public int flag;
}
