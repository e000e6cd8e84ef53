package com.flyco.animation;

import android.view.View;

/**
 * Stand-in for FlycoAnimation's BaseAnimatorSet, which no registry serves: an animation that a
 * dialog plays on its view when it is shown.
 */
public abstract class BaseAnimatorSet {

    public abstract void playOn(View view);
}
