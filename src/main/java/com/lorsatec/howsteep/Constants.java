/*
 * Holds fixed build flags and identifiers shared across the app, plus a factory for Mobile Ads
 * requests that registers the emulator and a fixed set of hashed device IDs as test devices.
 */
package com.lorsatec.howsteep;

import com.google.android.gms.ads.AdRequest;

public class Constants {

	protected static final boolean mIsTestAds = false;
	private final static boolean mIsInProduction = true;
	//switch to test ads
	public static final boolean DO_TEST_ADS = true;
	
	protected static final String SHARE_ACTION = "com.lorsatec.howsteep.HowSteep";
	protected static final String mPackage = "com.lorsatec.howsteep";
	protected static final String mMarketUrl = "http://market.android.com/search?q=pname:";
	
	/**
	 * Returns a compile-time constant, so production checks cannot change at run time.
	 */
	protected static boolean isInProduction() {
		return mIsInProduction;
	}

	/**
	 * Builds a fresh request on each call; devices added with addTestDevice receive test ads
	 * instead of live ones.
	 */
	public static AdRequest getAdRequest() {
		return new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("E07EF2CC1627E6F8C19D73AEF8A4577F")
		.addTestDevice("051393C82CA746497F394877F4BB5D11")
		.addTestDevice("096276C9D4C4BA1388EA8026094C3658")
		.addTestDevice("7D6620E4C07AC76FB8630E3D85FD13B12")
		.addTestDevice("F5FF50395087BF82D03B185DE9DFBD6A")
		.addTestDevice("B2B417CAB672C6300D8563FB50F57891")
		.build();
	}


}
