/*
 * Platform constants, each carrying an int id.
 */
package com.tencent.msdk.consts;

/** Stand-in for MSDK's platform ids. */
public enum EPlatform {
    ePlatform_None(0), ePlatform_Weixin(1), ePlatform_QQ(2);

    private final int value;

    EPlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
