/*
 * Lets a host activity be handed to fragments as an animator listener.
 */
package com.brimemex.animations.fragments;

import android.animation.Animator;

public interface FragmentAnimatorListener extends Animator.AnimatorListener{

}
