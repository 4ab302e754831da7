/*
 * Installs a quint ease-out evaluator, built from the duration, on the animator and returns it.
 */
package com.solvenix.dogefut.animation;

import android.animation.ValueAnimator;

public class Glider {
	
	public static ValueAnimator glide(float duration, ValueAnimator anim) {
		anim.setEvaluator(new QuintEaseOut(duration));
		return anim;
	}

}
