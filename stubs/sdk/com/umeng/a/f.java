// Stand-in for Umeng's analytics SDK: the one static call the app makes (IMHelper), which reports nothing offline.
package com.umeng.a;

import android.content.Context;

public final class f {
	private f() {
	}

	public static void d(Context context) {
	}
}
