package com.garrobex.matchthebird;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
