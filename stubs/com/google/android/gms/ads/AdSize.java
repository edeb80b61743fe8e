/* Stand-in for the Google Mobile Ads service, which is not served here: the banner size asked for. */
package com.google.android.gms.ads;

public class AdSize {

	/** The full width and a banner's height of 50 dp. */
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int heightDp;

	AdSize(int heightDp) {
		this.heightDp = heightDp;
	}

}
