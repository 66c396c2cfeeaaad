/*
 * Callback taking the bytes done so far and the total expected.
 */
package com.brimemex.utils.network;

/**
 * Progress of a long transfer (download, extraction), in bytes.
 */
public interface ProgressListener {

	void onProgress(long progress, long total);
}
