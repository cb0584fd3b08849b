package net.peldavia.util;

import android.app.Activity;
import android.content.Intent;

import net.peldavia.R;

public class AnimationActivityUtil {

	/**
	 * 以push的形式打开activity，自右向左 ac1启动ac2，ac1从右往左出
	 * 
	 * @param context
	 * @param intent
	 */
	public static void startAcRinLoutAnim(Activity context, Intent intent) {
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 以push的形式打开activity，自左向右 ac1启动ac2，ac1从左往右出
	 * 
	 * @param context
	 * @param intent
	 */
	public static void startAcLinRoutAnim(Activity context, Intent intent) {
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * 以push的形式打开activity for result，自右向左
	 * 
	 * @param context
	 * @param intent
	 */
	public static void startAc4ResRinLoutAnim(Activity context, int requestCode,
			Intent intent) {
		context.startActivityForResult(intent, requestCode);
		context.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 以push的形式打开activity for result，自左向右
	 * 
	 * @param context
	 * @param intent
	 */
	public static void startAc4ResLinRoutAnim(Activity context, int requestCode,
			Intent intent) {
		context.startActivityForResult(intent, requestCode);
		context.overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * 关闭activity，自左向右
	 * 
	 * @param context
	 */
	public static void endAcLinRoutAnim(Activity context) {
		context.finish();
		context.overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * 关闭activity，自右向左
	 * 
	 * @param context
	 */
	public static void endAcRinLoutAnim(Activity context) {
		context.finish();
		context.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
}
