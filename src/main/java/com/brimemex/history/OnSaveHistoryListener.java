/*
 * Single-method callback; the implementer decides what happens to each HistoryBase entry.
 */
package com.brimemex.history;

/**
 * Every screen pushes its navigation-history entry through the host activity.
 */
public interface OnSaveHistoryListener {
	public void onSaveHistory(HistoryBase piece);
}
