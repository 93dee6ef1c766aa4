/*
 * Turns a measured slope angle into a theme-specific text comment and, separately, plays a shake
 * animation with a matching vibration for chosen angle bands. getComment reads the theme from
 * Preferences and passes the angle to one of six band lookups. Each lookup walks its bands from
 * lowest to highest, returns that band's string resource and records the band's group key through
 * setLastAngle. That key is static state shared by all instances, so hasAngleGroupChanged only
 * reflects the latest lookup and means something only after getComment has run. shakeIfAppropriate
 * ignores that state and works from the theme and an integer angle alone.
 */
package com.lorsatec.howsteep;

import android.content.Context;
import android.os.Vibrator;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class AnglesAndVibrations {
	final private static String TAG = "AnglesAndVibrations";

	/**
	 * Shake amounts passed to shake; each is also multiplied by mAnimAmountToVibrateFactor, so an
	 * amount of 1 gives a 50 ms vibration.
	 */
	private final static int mShortShake = 1;
	private final static int mMediumShake = 1;
	private final static int mLongShake = 1;

	/**
	 * Milliseconds of vibration per unit of shake amount.
	 */
	private final static int	mAnimAmountToVibrateFactor = 50;

	/**
	 * Snow and avalanche band bounds in degrees. Some are floats and some ints, but every
	 * comparison against a float angle promotes the int side, so the mix does not change which
	 * band matches.
	 */
	private final static int mSnowAngle1 = 1;
	private final static int mSnowAngle3 = 3;
	private final static float mSnowAngle5 = 5;
	private final static int mSnowAngle10 = 10;
	private final static int mSnowAngle12 = 12;
	private final static int mSnowAngle16 = 16;
	private final static int mSnowAngle25 = 25;
	private final static int mSnowAngle20 = 20;
	private final static int mSnowAngle33 = 33;
	private final static int mSnowAngle40 = 40;
	private final static int mSnowAngle46 = 46;
	private final static int mSnowAngle55 = 55;
	private final static int mSnowAngle65 = 65;
	private final static int mSnowAngle80 = 80;
	private final static int mSnowAngle44 = 44;
	private final static int mSnowAngle54 = 54;
	private final static int mSnowAngle64 = 64;
	private final static float mSnowAngle24 = 24;
	private final static float mSnowAngle79 = 79;


	/**
	 * Upper bounds of the mountain-bike bands, in degrees.
	 */
	private final static int mMTBAngle1 = 1;
	private final static int mMTBAngle5 = 5;
	private final static int mMTBAngle10 = 10;
	private final static int mMTBAngle20 = 20;
	private final static int mMTBAngle40 = 40;
	private final static int mMTBAngle55 = 55;
	private final static int mMTBAngle65 = 65;
	private final static int mMTBAngle89 = 89;

	/**
	 * Scottish ice band bounds; both the comment lookup and the shake rules use them, so changing
	 * one value moves both.
	 */
	private final static int mScotAngle1 = 1;
	private final static int mScotAngle25 = 25;
	private final static int mScotAngle45 = 45;
	private final static int mScotAngle59 = 59;
	private final static int mScotAngle69 = 69;
	private final static int mScotAngle79 = 79;
	private final static int mScotAngle87 = 87;

	/**
	 * Water ice band bounds, also shared by the comment lookup and the shake rules.
	 */
	private final static int mWIAngle1 = 1;
	private final static float mWIAngle25 = 25;
	private final static float mWIAngle45 = 45;
	private final static float mWIAngle69 = 69;
	private final static float mWIAngle79 = 79;
	private final static float mWIAngle84 = 84;
	private final static float mWIAngle59 = 59;
	private final static int mWIAngle87 = 87;

	/**
	 * mVertical is the top of the last sloped band in every lookup; mOverHanging is recorded as
	 * the group for any angle above it.
	 */
	private final static int mVertical = 90;
	private final static int mOverHanging = 91;

	/**
	 * The flag is rewritten by each lookup that matches a band. mLastAngleGroup starts at 1, so a
	 * first reading in the lowest band reports no change.
	 */
	private static boolean mHasAngleGroupChanged = false;
	private static float mLastAngleGroup = mSnowAngle1;

	/**
	 * Reflects only the most recent lookup, so call getComment for the current reading first.
	 */
	public static boolean hasAngleGroupChanged() {
		return mHasAngleGroupChanged;
	}

	/**
	 * Theme names are matched exactly and case-sensitively with equals, so the theme must be
	 * non-null; any name not listed falls through to getDefaultComment.
	 */
	protected String getComment(Context context, float absAngle) {
		final String theme = Preferences.getTheme(context);
		String comment;

		if (theme.equals("MTB")) {
			comment = getMTBComment(absAngle, context);
		} else if (theme.equals("Ski/Snowboard")) {
			comment = getSnowComment(absAngle, context);
		} else if (theme.equals("Scottish Ice")) {
			comment = getScottishComment(absAngle, context);
		} else if (theme.equals("Water Ice (WI)")) {
			comment = getWIComment(absAngle, context);
		} else if (theme.equals("Avalanche")) {
			comment = getAvalancheComment(absAngle, context);
		} else {
			comment = getDefaultComment(absAngle, context);
		}

		return comment;
	}


	/**
	 * Stores the band's group key and sets the flag when it differs from the previous key. Example
	 * under Ski/Snowboard: readings 30 then 35 record 33 then 44, so the flag becomes true; a
	 * second 35 records 44 again and clears it.
	 */
	private static void setLastAngle(float angle) {
		if (angle != mLastAngleGroup) {
			mHasAngleGroupChanged = true;
		} else {
			mHasAngleGroupChanged = false;
		}

		mLastAngleGroup = angle;
	}

	/**
	 * Starts a shake animation on the given layout, then vibrates for amount times 50 ms; the int
	 * product widens to the long duration that vibrate takes.
	 */
	private static void shake(Context context, LinearLayout mScreen, int amount) {
		if (amount <= mShortShake) {
			mScreen.startAnimation(AnimationUtils.loadAnimation(mScreen.getContext(),R.anim.shake_short));
		} else if (amount == mMediumShake) {
			mScreen.startAnimation(AnimationUtils.loadAnimation(mScreen.getContext(),R.anim.shake_medium));
		} else {
			//big
			mScreen.startAnimation(AnimationUtils.loadAnimation(mScreen.getContext(),R.anim.shake_long));
		}

		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(mAnimAmountToVibrateFactor * amount);
	}

	/**
	 * Checks the integer angle against theme-specific bands and shakes at most once; angles
	 * outside every listed band, and themes not listed, do nothing. Bounds are exclusive below and
	 * inclusive above, so exactly 40 under Avalanche lands in the band above 25, not the one above
	 * 40.
	 */
	protected static void shakeIfAppropriate(Context context, LinearLayout mScreen, int absAngle, String theme) {
		if (theme.equals("Avalanche")) {
			// The non-short-circuit & evaluates both comparisons, which has no side effects here.
			if ((absAngle > mSnowAngle16)  & (absAngle <= mSnowAngle25)) {
				shake(context, mScreen, mShortShake);
			} else if ((absAngle > mSnowAngle25)  & (absAngle <= mSnowAngle40)) {
				shake(context, mScreen, mShortShake);
			} else if ((absAngle > mSnowAngle40)  & (absAngle <= mSnowAngle46)) {
				shake(context, mScreen, mMediumShake);
			} else if ((absAngle > mSnowAngle46)  & (absAngle <= mSnowAngle55)) {
				shake(context, mScreen, mMediumShake);
			}
		}
		// This starts a new if chain rather than continuing with else-if, but the theme strings
		// are distinct, so only one theme block can match.
		if (theme.equals("Water Ice (WI)")) {
			// These three ranges do not overlap, so although each is a separate if, at most one of
			// them shakes.
			if ((absAngle > mWIAngle59)  & (absAngle <= mWIAngle69)) {
				shake(context, mScreen, mShortShake);
			}
			if ((absAngle > mWIAngle69)  & (absAngle <= mWIAngle79)) {
				shake(context, mScreen, mMediumShake);
			}
			if ((absAngle > mWIAngle79)  & (absAngle <= mWIAngle87)) {
				shake(context, mScreen, mLongShake);
			}
		} else if (theme.equals("Ski/Snowboard")) {
			if ((absAngle > mSnowAngle25)  & (absAngle <= mSnowAngle33)) {
				shake(context, mScreen, mShortShake);
			} else if ((absAngle > mSnowAngle33)  & (absAngle <= mSnowAngle44)) {
				shake(context, mScreen, mShortShake);
			} else if ((absAngle > mSnowAngle44)  & (absAngle <= mSnowAngle54)) {
				shake(context, mScreen, mMediumShake);
			} else if ((absAngle > mSnowAngle54)  & (absAngle <= mSnowAngle64)) {
				shake(context, mScreen, mMediumShake);
			}
		} else if (theme.equals("MTB")) {

			if ((absAngle > mMTBAngle20)  & (absAngle <= mMTBAngle40)) {
				shake(context, mScreen, mShortShake);
			} else if ((absAngle > mMTBAngle40)  & (absAngle <= mMTBAngle55)) {
				shake(context, mScreen, mMediumShake);
			} else if ((absAngle > mMTBAngle55)  & (absAngle <= mMTBAngle65)) {
				shake(context, mScreen, mLongShake);
			}

		} else if (theme.equals("Scottish Ice")) {
			// As with water ice, the separate ifs cover disjoint ranges, so 75 degrees shakes only
			// once, with mMediumShake.
			if ((absAngle > mScotAngle59)  & (absAngle <= mScotAngle69)) {
				shake(context, mScreen, mShortShake);
			}
			if ((absAngle > mScotAngle69)  & (absAngle <= mScotAngle79)) {
				shake(context, mScreen, mMediumShake);
			}
			if ((absAngle > mScotAngle79)  & (absAngle <= mScotAngle87)) {
				shake(context, mScreen, mLongShake);
			}
		}

	}


	/**
	 * Bands are tested in order and the first match wins. The lowest four bands use >= at both
	 * ends, so a shared boundary goes to the lower band: exactly 3 returns snow1 and records group
	 * 3.
	 */
	private static String getSnowComment(float absAngle, Context context) {
		String comment;
		if ((absAngle >= 0) & (absAngle <= mSnowAngle1)) {
			comment = context.getString(R.string.snow0);
			setLastAngle(mSnowAngle1);
		} else if ((absAngle >= mSnowAngle1) & (absAngle <= mSnowAngle3)) {
			comment = context.getString(R.string.snow1);
			setLastAngle(mSnowAngle3);
		} else if ((absAngle >= mSnowAngle3) & (absAngle <= mSnowAngle10)) {
			comment = context.getString(R.string.snow3);
			setLastAngle(mSnowAngle10);
		} else if ((absAngle >= mSnowAngle10) & (absAngle <= mSnowAngle12)) {
			comment = context.getString(R.string.snow10);
			setLastAngle(mSnowAngle12);
		}  else if ((absAngle > mSnowAngle12) & (absAngle <= mSnowAngle20)) {
			comment = context.getString(R.string.snow12);
			setLastAngle(mSnowAngle20);
		}  else if ((absAngle > mSnowAngle20) & (absAngle <= mSnowAngle24)) {
			comment = context.getString(R.string.snow20);
			setLastAngle(mSnowAngle24);
		} else if ((absAngle > mSnowAngle24) & (absAngle <= mSnowAngle33)) {
			// For example, 30.5 degrees is above 24 and at most 33, so it returns snow24 and
			// records group 33.
			comment = context.getString(R.string.snow24);
			setLastAngle(mSnowAngle33);
		}  else if ((absAngle > mSnowAngle33) & (absAngle <= mSnowAngle44)) {
			comment = context.getString(R.string.snow33);
			setLastAngle(mSnowAngle44);
		}  else if ((absAngle > mSnowAngle44) & (absAngle <= mSnowAngle54)) {
			comment = context.getString(R.string.snow44);
			setLastAngle(mSnowAngle54);
		} else if ((absAngle > mSnowAngle54) & (absAngle <= mSnowAngle64)) {
			comment = context.getString(R.string.snow54);
			setLastAngle(mSnowAngle64);
		} else if ((absAngle > mSnowAngle64) & (absAngle <= mSnowAngle80)) {
			comment = context.getString(R.string.snow64);
			// This band ends at 80 but records 79 as its group key, so angles just above 80 always
			// count as a group change.
			setLastAngle(mSnowAngle79);
		} else if ((absAngle > mSnowAngle80) & (absAngle <= mVertical)) {
			comment = context.getString(R.string.snow80);
			setLastAngle(mVertical);
		} else if (absAngle > mVertical) {
			comment = context.getString(R.string.snow91);
			setLastAngle(mOverHanging);
		} else {
			// Only negative or NaN input reaches here; no group is recorded, so the change flag
			// keeps its previous value.
			comment = context.getString(R.string.snowDefault);
		}

		return comment;
	}

	/**
	 * Uses the same banding scheme with avalanche bounds. For example, 42 degrees is above 40 and
	 * at most 46, so it returns avalanche40 and records group 46.
	 */
	private static String getAvalancheComment(float absAngle, Context context) {
		String comment;

		if ((absAngle >= 0) & (absAngle <= mSnowAngle1)) {
			comment = context.getString(R.string.avalanche0);
			setLastAngle(mSnowAngle1);
		} else if ((absAngle >= mSnowAngle1) & (absAngle <= mSnowAngle16)) {
			comment = context.getString(R.string.avalanche1);
			setLastAngle(mSnowAngle16);
		} else if ((absAngle > mSnowAngle16) & (absAngle <= mSnowAngle25)) {
			comment = context.getString(R.string.avalanche16);
			setLastAngle(mSnowAngle25);
		} else if ((absAngle > mSnowAngle25) & (absAngle <= mSnowAngle40)) {
			comment = context.getString(R.string.avalanche25);
			setLastAngle(mSnowAngle40);
		} else if ((absAngle > mSnowAngle40) & (absAngle <= mSnowAngle46)) {
			comment = context.getString(R.string.avalanche40);
			setLastAngle(mSnowAngle46);
		}  else if ((absAngle > mSnowAngle46) & (absAngle <= mSnowAngle55)) {
			comment = context.getString(R.string.avalanche46);
			setLastAngle(mSnowAngle55);
		}  else if ((absAngle > mSnowAngle55) & (absAngle <= mSnowAngle80)) {
			comment = context.getString(R.string.avalanche55);
			// This band runs from above 55 up to 80 but records 65 as its group key.
			setLastAngle(mSnowAngle65);
		} else if ((absAngle > mSnowAngle80) & (absAngle <= mVertical)) {
			comment = context.getString(R.string.avalanche80);
			setLastAngle(mVertical);
		} else if (absAngle > mVertical) {
			setLastAngle(mOverHanging);
			comment = context.getString(R.string.avalanche91);
		} else {
			// Reached only for negative or NaN input, and no group is recorded.
			comment = context.getString(R.string.avalancheDefault);
		}

		return comment;
	}

	/**
	 * Bands are exclusive below and inclusive above, except the first, which includes 0. So
	 * exactly 1 gives scot0 and 25 gives scot1 with group 25.
	 */
	private static String getScottishComment(float absAngle, 	Context context) {
		String comment;
		if ((absAngle >= 0) & (absAngle <= mScotAngle1)) {
			setLastAngle(mScotAngle1);
			comment = context.getString(R.string.scot0);
		} else if ((absAngle > mScotAngle1) & (absAngle <= mScotAngle25)) {
			comment = context.getString(R.string.scot1);
			setLastAngle(mScotAngle25);
		} else if ((absAngle > mScotAngle25) & (absAngle <= mScotAngle45)) {
			comment = context.getString(R.string.scot25);
			setLastAngle(mScotAngle45);
		} else if ((absAngle > mScotAngle45) & (absAngle <= mScotAngle59)) {
			comment = context.getString(R.string.scot45);
			setLastAngle(mScotAngle59);
		} else if ((absAngle > mScotAngle59) & (absAngle <= mScotAngle69)) {
			comment = context.getString(R.string.scot59);
			setLastAngle(mScotAngle69);
		}  else if ((absAngle > mScotAngle69) & (absAngle <= mScotAngle79)) {
			comment = context.getString(R.string.scot69);
			setLastAngle(mScotAngle79);
		}  else if ((absAngle > mScotAngle79) & (absAngle <= mScotAngle87)) {
			comment = context.getString(R.string.scot79);
			setLastAngle(mScotAngle87);
		}  else if ((absAngle > mScotAngle87) & (absAngle <= mVertical)) {
			comment = context.getString(R.string.scot87);
			setLastAngle(mVertical);
		} else if (absAngle > mVertical) {
			comment = context.getString(R.string.scot90);
			setLastAngle(mOverHanging);
		} else {
			// Only negative or NaN angles fail every test above; the group is left unchanged.
			comment = context.getString(R.string.scotDefault);
		}

		return comment;
	}

	/**
	 * Same shape as the Scottish lookup, with an extra split at 84. For example, 85 degrees is
	 * above 84 and at most 87, so it returns wi84 with group 87.
	 */
	private static String getWIComment(float absAngle, Context context) {
		String comment;
		if ((absAngle >= 0) & (absAngle <= mWIAngle1)) {
			comment = context.getString(R.string.wi0);
			setLastAngle(mWIAngle1);
		} else if ((absAngle > mWIAngle1) & (absAngle <= mWIAngle25)) {
			comment = context.getString(R.string.wi1);
			setLastAngle(mWIAngle25);
		} else if ((absAngle > mWIAngle25) & (absAngle <= mWIAngle45)) {
			comment = context.getString(R.string.wi25);
			setLastAngle(mWIAngle45);
		} else if ((absAngle > mWIAngle45) & (absAngle <= mWIAngle59)) {
			comment = context.getString(R.string.wi45);
			setLastAngle(mWIAngle59);
		} else if ((absAngle > mWIAngle59) & (absAngle <= mWIAngle69)) {
			comment = context.getString(R.string.wi59);
			setLastAngle(mWIAngle69);
		}  else if ((absAngle > mWIAngle69) & (absAngle <= mWIAngle79)) {
			comment = context.getString(R.string.wi69);
			setLastAngle(mWIAngle79);
		}  else if ((absAngle > mWIAngle79) & (absAngle <= mWIAngle84)) {
			comment = context.getString(R.string.wi79);
			setLastAngle(mWIAngle84);
		}  else if ((absAngle > mWIAngle84) & (absAngle <= mWIAngle87)) {
			comment = context.getString(R.string.wi84);
			setLastAngle(mWIAngle87);
		} else if ((absAngle > mWIAngle87) & (absAngle <= mVertical)) {
			comment = context.getString(R.string.wi87);
			setLastAngle(mVertical);
		} else if (absAngle > mVertical) {
			comment = context.getString(R.string.wi91);
			setLastAngle(mOverHanging);
		} else {
			// Negative or NaN input ends here without recording a group.
			comment = context.getString(R.string.wiDefault);
		}

		return comment;
	}

	/**
	 * As in the snow lookup, the first four bands share endpoints, so exactly 5 returns mtb1 and
	 * 10 returns mtb5; from 20 upward, bounds are exclusive below.
	 */
	private static String getMTBComment(float absAngle, Context context) {
		String comment;
		if ((absAngle >= 0) & (absAngle <= mMTBAngle1)) {
			comment = context.getString(R.string.mtb0);
			setLastAngle(mMTBAngle1);
		} else if ((absAngle >= mMTBAngle1) & (absAngle <= mMTBAngle5)) {
			comment = context.getString(R.string.mtb1);
			setLastAngle(mMTBAngle5);
		} else if ((absAngle >= mMTBAngle5) & (absAngle <= mMTBAngle10)) {
			comment = context.getString(R.string.mtb5);
			setLastAngle(mMTBAngle10);
		} else if ((absAngle >= mMTBAngle10) & (absAngle <= mMTBAngle20)) {
			comment = context.getString(R.string.mtb10);
			setLastAngle(mMTBAngle20);
		}  else if ((absAngle > mMTBAngle20) & (absAngle <= mMTBAngle40)) {
			comment = context.getString(R.string.mtb20);
			setLastAngle(mMTBAngle40);
		}  else if ((absAngle > mMTBAngle40) & (absAngle <= mMTBAngle55)) {
			comment = context.getString(R.string.mtb40);
			setLastAngle(mMTBAngle55);
		} else if ((absAngle > mMTBAngle55) & (absAngle <= mMTBAngle65)) {
			comment = context.getString(R.string.mtb55);
			setLastAngle(mMTBAngle65);
		} else if ((absAngle > mMTBAngle65) & (absAngle <= mMTBAngle89)) {
			comment = context.getString(R.string.mtb65);
			setLastAngle(mMTBAngle89);
		} else if ((absAngle > mMTBAngle89) & (absAngle <= mVertical)) {
			comment = context.getString(R.string.mtb89);
			setLastAngle(mVertical);
		} else if (absAngle > mVertical) {
			comment = context.getString(R.string.mtb91);
			setLastAngle(mOverHanging);
		} else {
			// Reached only for negative or NaN angles, which leave the recorded group as it was.
			comment = context.getString(R.string.mtbDefault);
		}

		return comment;
	}

	/**
	 * This is an instance method, unlike the other theme lookups. Its band bounds below vertical
	 * are literals rather than constants.
	 */
	private String getDefaultComment(float absAngle, Context context) {
		String comment;
		// Bounds here are integer literals promoted to float: 1, 20, 40, 55, 89, then mVertical.
		if ((absAngle >= 0) & (absAngle <= 1)) {
			comment = context.getString(R.string.default0);
			setLastAngle(1);
		} else if ((absAngle >= 1) & (absAngle <= 20)) {
			comment = context.getString(R.string.default1);
			setLastAngle(20);
		} else if ((absAngle > 20) & (absAngle <= 40)) {
			comment = context.getString(R.string.default20);
			setLastAngle(40);
		} else if ((absAngle > 40) & (absAngle <= 55)) {
			comment = context.getString(R.string.default40);
			setLastAngle(55);
		} else if ((absAngle > 55) & (absAngle <= 89)) {
			comment = context.getString(R.string.default55);
			setLastAngle(89);
		} else if ((absAngle > 89) & (absAngle <= mVertical)) {
			comment = context.getString(R.string.default89);
			setLastAngle(mVertical);
		} else if (absAngle > mVertical) {
			comment = context.getString(R.string.default90);
			setLastAngle(mOverHanging);
		} else {
			// Unlike the other lookups, negative or NaN input here still records mOverHanging as
			// the group.
			comment = context.getString(R.string.default91);
			setLastAngle(mOverHanging);
		}

		return comment;
	}
}
