/*
 * Launches the game activity and hooks the SDK, MSDK and SmsPay helpers to it. It registers the
 * app ids and keys with WGPlatform and sets an MsdkCallback as observer. It then hands both the
 * launch intent and each later intent to WGPlatform.handleCallback, so the platform account the
 * game was started or resumed with reaches MSDK.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;

import game.MSDK;
import game.MsdkCallback;
import game.SDK;
import migu.SmsPay;
import utils.Utils;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDK.init(this);
		MSDK.init(this);
		SmsPay.init(this);

		MsdkBaseInfo baseInfo = new MsdkBaseInfo();
		baseInfo.qqAppId = Utils.QQAPPID;
		baseInfo.qqAppKey = Utils.QQAPPKEY;
		baseInfo.wxAppId = Utils.WXAPIID;
		baseInfo.wxAppKey = Utils.WXAPPKEY;
		baseInfo.msdkKey = Utils.MSDKKEY;
		WGPlatform.Initialized(this, baseInfo);
		WGPlatform.WGSetObserver(new MsdkCallback(this));
		// 拉起游戏的平台账号
		WGPlatform.handleCallback(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		WGPlatform.handleCallback(intent);
	}
}
