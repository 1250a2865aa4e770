package com.bj.exception;

/**
 * A download or its parsing failed; the cause says why.
 */
public class DownloadException extends Exception {

	public DownloadException(Throwable cause) {
		super(cause);
	}
}
