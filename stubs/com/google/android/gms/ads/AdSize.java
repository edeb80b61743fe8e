/* Stand-in for the Google Mobile Ads service, which is not served here: the banner size asked for. */
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();

}
