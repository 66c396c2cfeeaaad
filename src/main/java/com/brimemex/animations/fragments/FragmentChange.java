/*
 * Single no-argument callback, signalling that a fragment transition has completed.
 */
package com.brimemex.animations.fragments;

/**
 * Tells the host activity that a fragment transition has finished.
 */
public interface FragmentChange {
	public void onFragmentChange();
}
