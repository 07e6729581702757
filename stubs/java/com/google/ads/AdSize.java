// Stand-in for the old AdMob SDK (com.google.ads): banner sizes.
package com.google.ads;

public class AdSize {
	/** The standard banner. */
	public static final AdSize b = new AdSize();
}
