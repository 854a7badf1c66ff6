/*
 * Access token: the first type 1 or 3 token's value, else null.
 */
package com.tencent.msdk.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MSDK's login result. */
public class LoginRet {
    public int flag;
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    public List<TokenRet> token = new ArrayList<>();

    public String getAccessToken() {
        for (TokenRet tr : token) {
            if (tr.type == 1 || tr.type == 3) {
                return tr.value;
            }
        }
        return null;
    }
}
