/*
 * Exposes BaseWXEntryActivity, unchanged, as this package's WeChat entry activity.
 */
package com.tencent.tmgp.ttgame_lxhxxl.wxapi;

import com.tencent.msdk.weixin.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {

}
