/*
 * Declares the callbacks through which platform results arrive.
 */
package com.tencent.msdk.api;

import com.tencent.msdk.remote.api.RelationRet;

/** Stand-in for MSDK's observer of platform results. */
public interface WGPlatformObserver {
    String OnCrashExtMessageNotify();

    void OnLoginNotify(LoginRet ret);

    void OnShareNotify(ShareRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(RelationRet relationRet);

    void OnLocationNotify(RelationRet relationRet);

    void OnFeedbackNotify(int flag, String desc);

    void OnAddWXCardNotify(CardRet ret);

    void OnLocationGotNotify(LocationRet ret);
}
