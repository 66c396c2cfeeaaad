/*
 * Callback contract; implementers decide what each taskToDo code means.
 */
package com.brimemex.modules;

/**
 * Reports a caught exception to the host activity with the code of the task to do next.
 */
public interface ExceptionListener {
	public void onException(Exception ex, int taskToDo);
}
