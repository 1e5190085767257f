/*
 * Stand-in for the ad network, which can't be had here: it shows no ads, it only records the
 * banner and the interstitials asked for. Consent is required until its form, a dialog, is shown
 * and accepted.
 */
package services;

import android.app.Activity;
import android.app.AlertDialog;

public class Ads {
	public boolean bannerShown;
	public int interstitialsShown;
	boolean consentGiven;

	public void startBanner() {
		bannerShown = true;
	}

	public void showInterstitial() {
		interstitialsShown++;
	}

	public boolean consentRequired() {
		return !consentGiven;
	}

	public void showConsentForm(Activity activity, Runnable onAccepted) {
		new AlertDialog.Builder(activity).setMessage("Show personalised ads?")
				.setPositiveButton("Accept", (dialog, which) -> {
					consentGiven = true;
					onAccepted.run();
				}).setNegativeButton("Later", null).show();
	}

	public void destroy() {
		bannerShown = false;
	}
}
