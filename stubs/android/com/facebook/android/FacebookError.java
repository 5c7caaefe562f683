// Stand-in for the Facebook Android SDK's FacebookError (stubs/, see README): the error a sign-in reports.
package com.facebook.android;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
