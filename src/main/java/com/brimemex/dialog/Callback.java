/*
 * Generic callback: any arguments in, any result out.
 */
package com.brimemex.dialog;

public interface Callback {
	public Object callback(Object... objects);
}
