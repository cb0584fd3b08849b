/*
 * Starts property animations on a view: one loops a fade-and-bob pair forever, the other slides
 * the view horizontally through the given offsets in 200 ms.
 */
package net.peldavia.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimationUtil {
	/**
	 * 透明度
	 * 
	 * @param view
	 */
	public static void shadeAlpha(View view) {
		ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1, 0.2f,
				1);
		alpha.setRepeatCount(ValueAnimator.INFINITE);
		
		ObjectAnimator ani = ObjectAnimator.ofFloat(view, "translationY", 0,
				-15, 0);
		ani.setRepeatCount(ValueAnimator.INFINITE);

		AnimatorSet set = new AnimatorSet();
		// The two animators run together, and the set's 2000 ms duration applies to each child, so
		// one cycle of alpha 1 → 0.2 → 1 and translationY 0 → -15 → 0 lasts two seconds and then
		// repeats.
		set.play(alpha).with(ani);
		set.setDuration(2000);
		set.start();
	}

	/**
	 * 横向移动
	 * 
	 * @param view
	 */
	public static void translationX(View view, float...values) {
		ObjectAnimator ani = ObjectAnimator.ofFloat(view, "translationX", values);
		AnimatorSet set = new AnimatorSet();
		set.play(ani);
		set.setDuration(200);
		set.start();
	}
}
