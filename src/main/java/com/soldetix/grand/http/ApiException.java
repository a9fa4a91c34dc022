/*
 * A checked Throwable whose getMessage returns its own private message field.
 */
package com.soldetix.grand.http;

public class ApiException extends Throwable {

	private String message;

	@Override
	public String getMessage() {
		return message;
	}
}
