// Stand-in for the Easemob IM SDK's obfuscated session core (com.easemob.chat.core.f, called f_2 by the first commit's ServiceCallback): who is signed in to chat.
package com.easemob.chat.core;

public class f_2 {

	private static final f_2 instance = new f_2();

	private String user;

	public static f_2 a() {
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
