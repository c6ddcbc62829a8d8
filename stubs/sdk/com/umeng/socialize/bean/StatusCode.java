// Stand-in for Umeng's social SDK: the status codes its listeners receive.
package com.umeng.socialize.bean;

public final class StatusCode {
	public static final int ST_CODE_SUCCESSED = 200;
	/** The user closed the platform's page without signing in or sharing. */
	public static final int ST_CODE_ERROR_CANCEL = 40000;

	private StatusCode() {
	}
}
