/*
 * Loads fade or caller-chosen view animations through the application context, starts them on a
 * target view, and ties the view's visibility to them. Out animations set the view GONE when they
 * end, so it stays visible while animating and disappears afterward; in animations set it VISIBLE
 * as they start. The run methods return the started Animation; since an Animation holds a single
 * listener, a caller that sets its own replaces this visibility handling. The get methods only
 * load an animation, without starting it or attaching a listener.
 */
package com.elsania.popupvideo.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;

public class AnimUtils {

    public static Animation getFadeOutAnimation(){
        return AnimationUtils.loadAnimation(PopupVideoApplication.getAppContext(), R.anim.abc_fade_out);
    }

    public static Animation getFadeInAnimation(){
        return AnimationUtils.loadAnimation(PopupVideoApplication.getAppContext(), R.anim.abc_fade_in);
    }

    public static Animation runFadeOutAnimation(final View target) {
        Animation fadeout = AnimationUtils.loadAnimation(PopupVideoApplication.getAppContext(), R.anim.abc_fade_out);
        target.startAnimation(fadeout);
        // Setting the listener after startAnimation still catches the start and end callbacks,
        // because the animation only begins running when the view next draws.
        fadeout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // nothing to do. Don't remove listener tho because we need it to set to gone at the end
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                target.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return fadeout;
    }

    public static Animation runFadeInAnimation(final View target){
        Animation fadeIn = AnimationUtils.loadAnimation(PopupVideoApplication.getAppContext(), R.anim.abc_fade_in);
        target.startAnimation(fadeIn);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        return fadeIn;
    }

    /**
     * Same behaviour as runFadeOutAnimation for any animation resource; animId must name an
     * animation resource, or loadAnimation throws.
     */
    public static Animation runOutAnimation(final View target, int animId) {
        Animation outAnimation = AnimationUtils.loadAnimation(PopupVideoApplication.getAppContext(), animId);
        target.startAnimation(outAnimation);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // nothing to do. Don't remove listener tho because we need it to set to gone at the end
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                target.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return outAnimation;
    }

    /**
     * Counterpart of runOutAnimation for any animation resource id, making the view VISIBLE when
     * the animation starts.
     */
    public static Animation runInAnimation(final View target, int animId){
        Animation inAnimation = AnimationUtils.loadAnimation(PopupVideoApplication.getAppContext(), animId);
        target.startAnimation(inAnimation);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        return inAnimation;
    }
}
