// Stand-in for the Easemob IM SDK's obfuscated session core (com.easemob.chat.core.f): who is signed in to chat.
package com.easemob.chat.core;

public class f {

	private static final f instance = new f();

	private String user;

	public static f a() {
		return instance;
	}

	/** The chat user signed in, or null. */
	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	/** Ends the session: nobody is signed in any more. */
	public void i() {
		user = null;
	}
}
