/*
 * Routes SMS payments from Lua to the billing SDK for the phone's carrier. prevInit runs at
 * application start, detects the SIM carrier into a static field and does carrier-specific early
 * setup. init must follow it with the game activity: it uses that carrier to build the matching
 * IOperators by reflection. Pay then charges through that object and returns success to Lua on the
 * GL thread.
 */
package migu;

import android.app.Activity;
import android.content.Context;

import com.unicom.dcLoader.Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class SmsPay {
	
	/**
	 * Set by prevInit and read by init; init switches on it, so prevInit must run first.
	 */
	private static Utils.SimType operator;
	private static IOperators iOperators;
	private static AppActivity mActivity;

	public SmsPay() {
		super();
	}

	public static void prevInit(Context context) {
		
		operator = Utils.getInstances().getSimType(context);
	    switch (operator)
	    {
	      case unknow: 
	      case error:
	      case chinamobile: {
	    	  // The native library is loaded only for the unknow, error and chinamobile cases.
	    	  System.loadLibrary("megjb");
	  		break;
	      }
	      case chinaunicom: {
				Utils.getInstances().initSDK(context, new Utils.UnipayPayResultListener() { 
                    public void PayResult(String orderId, int resultCode, int rebackCode, String msg)
                    {
                      System.out.println("联通SDK " + resultCode + " " + msg);
                    }
	             });
	      }
	      // The chinaunicom case has no break and falls through to this one, which does nothing
	      // further.
	      case chinatele: break;
	    }
	}
	
	public static void init(AppActivity act) {
		mActivity = act;
		
		try {
			// Cases unknow and error have no break, so they fall through and also create the China
			// Mobile operator.
			switch (operator) {
			case unknow: {
			}
			case error: {
			}
			case chinamobile: {
				Class OperatorClass = Class.forName("migu.OperatorsCMCC");
				Constructor con = OperatorClass.getConstructor(new Class[] { Activity.class });
				iOperators	= (IOperators) con.newInstance(mActivity);
				break;
			}
			case chinaunicom: {
				Class OperatorClass = Class.forName("migu.OperatorsCUCC");
				Constructor con = OperatorClass.getConstructor(new Class[] { Activity.class });
				iOperators	= (IOperators) con.newInstance(mActivity);
				break;
			}
			case chinatele: {
				Class OperatorClass = Class.forName("migu.OperatorsCTC");
				Constructor con = OperatorClass.getConstructor(new Class[] { Activity.class });
				iOperators	= (IOperators) con.newInstance(mActivity);
				break;
			}
			}
		} catch (InstantiationException e) {
			// Each reflection failure is only printed, so iOperators keeps whatever value it had
			// before.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		
	}
	
	public static void Pay(String payInfo, final int payCallback) {
		
		// payInfo must be a decimal integer string, because Integer.parseInt throws on anything
		// else. Only paySuccess forwards the result to Lua.
		iOperators.Pay(Integer.parseInt(payInfo), new ISmsPayCallback() {
			@Override
			public void paySuccess(String payInfo) {
				callBack(payCallback, payInfo);
			}

			@Override
			public void payFailed(String payInfo) {
			}
			
			@Override
			public void payCancel(String payInfo) {
			}
		});
	}
	
	// 回调给Lua
	private static void callBack(final int rhand, final String param) {
		// The Lua handle is called once on the GL thread and then released, so it can't be called
		// again afterwards.
		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(rhand, param);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(rhand);
			}
		});
	}
	
}
