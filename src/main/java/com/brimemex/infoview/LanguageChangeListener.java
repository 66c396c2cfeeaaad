/*
 * All four methods take untyped varargs, so the number, order and types of the values are an
 * agreement between caller and implementer that the compiler does not check.
 */
package com.brimemex.infoview;

/**
 * Language switch from the settings screen. onLanguageChange returns true when the language package
 * was already installed and the switch is done, false when a download was started instead.
 */
public interface LanguageChangeListener {
	public boolean onLanguageChange(Object... val);
	public void beforeLanguageChange(Object... val);
	public void afterLanguageChange(Object... val);
	public void onLanguageChangeError(Object... val);
}
