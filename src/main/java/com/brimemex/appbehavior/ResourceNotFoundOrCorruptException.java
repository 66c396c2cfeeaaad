/*
 * A checked exception, so every caller of a loader that declares it must either catch it or pass
 * it on.
 */
package com.brimemex.appbehavior;

/**
 * Thrown when a configuration or resource file (behaviour JSON, TOC JSON, image) is missing or
 * cannot be parsed.
 */
public class ResourceNotFoundOrCorruptException extends Exception {
	/**
	 * A fixed serial version for the serializable Throwable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The no-argument form gives a fixed generic message.
	 */
	public ResourceNotFoundOrCorruptException() {
		super("Resource not found or corrupt.");
	}

	public ResourceNotFoundOrCorruptException(String message) {
		super(message);
	}
}
