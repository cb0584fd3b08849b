/*
 * Keeps the library-wide Context in a static field behind a lazily created singleton. init stores
 * the Context, asks the default SimpleReqHelp for a token and starts MapoutNetService. getContext
 * hands the stored Context back, and throws IllegalStateException until init has run.
 */
package net.peldavia.open.android.lib.init;

import android.content.Context;
import android.content.Intent;

import net.peldavia.open.android.lib.net.MapoutNetService;
import net.peldavia.open.android.lib.net.SimpleReqHelp;

/**
 * Mapoutsdk开放平台的全局配置入口<br>
 * 必须在调用其他的API之前调用进行初始化；
 */
public class InitOption {

	private static Context mContext;

	private static InitOption initOption;

	private InitOption() {
	}

	/**
	 * 获取单例
	 */
	public static InitOption getInstance() {
		if (initOption == null) {
			initOption = new InitOption();
		}
		return initOption;
	}

	/**
	 * 保存上下文，请求Token并启动网络请求服务；调用相关请求方法前需要首先使用该方法初始化本引擎。
	 * 
	 */
	public void init(Context context) {
		mContext = context;
		// 请求Token.
		SimpleReqHelp.getDefaultReqHelp().reqToken();
		// 启动请求服务；
		Intent intent = new Intent(context, MapoutNetService.class);
		context.startService(intent);
	}
	

	/**
	 * 获取上下文信息的方法；这个方法只有在InitOption.init()进行之后才可以被调用
	 */
	public Context getContext() {
		// mContext is static, so one init call serves every later getInstance caller.
		if (mContext == null) {
			throw new IllegalStateException("you have not supplyed the Application info from ZNEOpenInitializer.init(Application) function.");
		}
		return mContext;
	}

}
