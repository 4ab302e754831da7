// Stand-in for Leonids' ParticleSystem (com.plattysoft.leonids): a one-shot burst of a drawable over the activity's content.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.Random;

public class ParticleSystem {

    private final ViewGroup parent;
    private final Drawable drawable;
    private final int maxParticles;
    private final long timeToLive;
    private final float density;
    private final Random random = new Random();
    private float minScale = 1f, maxScale = 1f, minSpeed, maxSpeed, acceleration, minRotation, maxRotation;
    private int accelerationAngle;
    private long fadeOutMillis;
    private Interpolator fadeOutInterpolator;
    /** Per particle: start x, start y, speed x, speed y (px/ms), scale, rotation speed (degrees/s). */
    private float[][] particles;
    private ValueAnimator animator;

    /** Speeds are in dp per ms, the acceleration in dp per ms squared, rotation speeds in degrees per second. */
    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.parent = (ViewGroup) activity.findViewById(android.R.id.content);
        this.drawable = ContextCompat.getDrawable(activity, drawableResId).mutate();
        this.maxParticles = maxParticles;
        this.timeToLive = timeToLive;
        this.density = activity.getResources().getDisplayMetrics().density;
    }

    public void setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    public void setSpeedRange(float speedMin, float speedMax) {
        this.minSpeed = speedMin;
        this.maxSpeed = speedMax;
    }

    /** angle: the direction in degrees, clockwise from the right (90 is down). */
    public void setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
    }

    public void setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        this.minRotation = minRotationSpeed;
        this.maxRotation = maxRotationSpeed;
    }

    public void setFadeOut(long millisBeforeEnd, Interpolator interpolator) {
        this.fadeOutMillis = millisBeforeEnd;
        this.fadeOutInterpolator = interpolator;
    }

    /** Sends numParticles (at most maxParticles) at once from the centre of the emitter, in every direction. */
    public void oneShot(View emitter, int numParticles) {
        int[] from = new int[2], origin = new int[2];
        emitter.getLocationInWindow(from);
        parent.getLocationInWindow(origin);
        float x = from[0] - origin[0] + emitter.getWidth() / 2f, y = from[1] - origin[1] + emitter.getHeight() / 2f;
        particles = new float[Math.min(numParticles, maxParticles)][];
        for (int i = 0; i < particles.length; i++) {
            double direction = random.nextDouble() * 2 * Math.PI;
            float speed = between(minSpeed, maxSpeed) * density;
            particles[i] = new float[]{x, y, speed * (float) Math.cos(direction), speed * (float) Math.sin(direction),
                    between(minScale, maxScale), between(minRotation, maxRotation)};
        }
        final View view = new View(parent.getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawParticles(canvas);
            }
        };
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        animator = ValueAnimator.ofFloat(0f, timeToLive).setDuration(timeToLive);
        animator.setInterpolator(null); // linear: the value is the time lived in ms
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(view);
            }
        });
        animator.start();
    }

    /** Stops the burst and takes its particles off the screen. */
    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private void drawParticles(Canvas canvas) {
        float t = (Float) animator.getAnimatedValue();
        float fadeStart = timeToLive - fadeOutMillis;
        float alpha = fadeOutMillis > 0 && t > fadeStart ? 1 - fadeOutInterpolator.getInterpolation((t - fadeStart) / fadeOutMillis) : 1;
        drawable.setAlpha((int) (255 * Math.max(0, alpha)));
        double a = Math.toRadians(accelerationAngle);
        float ax = acceleration * density * (float) Math.cos(a), ay = acceleration * density * (float) Math.sin(a);
        int w = drawable.getIntrinsicWidth() / 2, h = drawable.getIntrinsicHeight() / 2;
        drawable.setBounds(-w, -h, w, h);
        for (float[] p : particles) {
            canvas.save();
            canvas.translate(p[0] + p[2] * t + ax * t * t / 2, p[1] + p[3] * t + ay * t * t / 2);
            canvas.rotate(p[5] * t / 1000);
            canvas.scale(p[4], p[4]);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
