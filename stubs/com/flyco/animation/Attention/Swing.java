package com.flyco.animation.Attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/**
 * Stand-in for FlycoAnimation's Swing, which no registry serves: the view swings to and fro about
 * its centre and comes to rest upright.
 */
public class Swing extends BaseAnimatorSet {

    @Override
    public void playOn(View view) {
        ObjectAnimator.ofFloat(view, "rotation", 0, 10, -10, 6, -6, 3, -3, 0).setDuration(1000).start();
    }
}
