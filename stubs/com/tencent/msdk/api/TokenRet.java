package com.tencent.msdk.api;

/** Stand-in for an MSDK token: type 1 QQ access token, 2 pay token, 3 WeChat access token. */
public class TokenRet {
    public int type;
    public String value;

    public TokenRet(int type, String value) {
        this.type = type;
        this.value = value;
    }
}
