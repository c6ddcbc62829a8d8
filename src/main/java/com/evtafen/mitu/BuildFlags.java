/*
 * Holds a single compile-time constant, DEBUG, fixed at false.
 */
package com.evtafen.mitu;

/**
 * 编译配置标志
 */
public final class BuildFlags {
	public static final boolean DEBUG = false;
}
