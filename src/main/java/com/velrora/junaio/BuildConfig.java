package com.velrora.junaio;

/**
 * The build's constants. This build is the "arm" flavour.
 */
public final class BuildConfig
{
	public static final String FLAVOR = "arm";
}
