package com.tencent.msdk.api;

/** Stand-in for MSDK's WeChat share scenes: 0 the chat, 1 the timeline. */
public enum eWechatScene {
    SESSION, TIMELINE;

    public static eWechatScene getEnum(int scene) {
        return values()[scene];
    }
}
