/*
 * Runs SmsPay.prevInit when the application process is created, before any activity can call
 * SmsPay.init.
 */
package org.cocos2dx.lua;

import android.app.Application;

import migu.SmsPay;

public class LqApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// App init
		SmsPay.prevInit(getApplicationContext());
	}
}
