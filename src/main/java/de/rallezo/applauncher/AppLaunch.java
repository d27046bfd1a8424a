/*
 * Static helpers that build Android intents to open system screens or other apps from the given
 * Activity, then report the outcome to Unity by calling UnitySendMessage on the "AppLauncherEvent"
 * object's "OnSuccess" or "OnError" method with a short text. The methods share no state and can
 * be called in any order. Several first probe for the target package with getPackageInfo and turn
 * NameNotFoundException into an OnError message. Those that call startActivity outside a try send
 * nothing when it throws, and the exception reaches the caller.
 */
package de.rallezo.applauncher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import java.util.List;

public class AppLaunch {

	public static void LaunchGallery(Activity act) {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setType("image/*"); // launch the gallery

		try {
			act.startActivity(intent);
			 // Sent only after startActivity returns without throwing, so it means the request was
			 // accepted, not that the target screen is visible.
			 UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnSuccess",
			 "Gallery Launched.");
		} catch (ActivityNotFoundException err) {
			UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnError",
					"Gallery not installed.");
		}
	}

	/**
	 * Uri.fromParts encodes the number as the scheme-specific part, so characters such as '#' stay
	 * part of the number rather than starting a fragment; ACTION_DIAL only pre-fills the dialer
	 * and places no call.
	 */
	public static void LaunchDialPad(Activity act, String Number) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.fromParts("tel", Number, null));
		act.startActivity(intent);

		UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnSuccess",
				"DialPad Launched.");
	}

	/**
	 * The number is appended raw, so "12345" becomes "sms:12345"; the message travels in the
	 * "sms_body" extra.
	 */
	public static void LaunchSMS(Activity act, String number, String message) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("sms:" + number));
		intent.putExtra("sms_body", message);
		act.startActivity(intent);

		UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnSuccess",
				"SMS Launched.");
	}

	/**
	 * Modes 0 to 10 each pick one settings screen; any other mode leaves the intent with no action
	 * or target, yet startActivity is still called.
	 */
	@SuppressLint("InlinedApi")
	public static void LaunchSettings(Activity act, int mode) {
		Intent intent = new Intent();
		switch (mode) {
		case 0:
			intent.setAction(Settings.ACTION_SETTINGS);
			break;
		case 1:
			intent.setAction(Settings.ACTION_SEARCH_SETTINGS);
			break;
		case 2:
			intent.setAction(Settings.ACTION_SECURITY_SETTINGS);
			break;
		case 3:
			intent.setAction(Settings.ACTION_SOUND_SETTINGS);
			break;
		case 4:
			intent.setAction(Settings.ACTION_ACCESSIBILITY_SETTINGS);
			break;
		case 5:
			intent.setAction(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
			break;
		case 6:
			intent.setAction(Settings.ACTION_DATE_SETTINGS);
			break;
		case 7:
			intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
			break;
		case 8:
			intent.setAction(Settings.ACTION_DISPLAY_SETTINGS);
			break;
		case 9:
			intent.setAction(Settings.ACTION_SYNC_SETTINGS);
			break;
		case 10:
			intent.setAction(Settings.ACTION_APPLICATION_SETTINGS);
			break;
		}

		act.startActivity(intent);

		UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnSuccess",
				"Setting Launched.");
	}

	/**
	 * sendTo is parsed unchanged into the data URI, so it must already be a URI string; the
	 * package probe only proves Gmail exists, while a missing compose activity throws
	 * ActivityNotFoundException, which this catch does not handle.
	 */
	public static void LaunchGmail(Activity act, String sendTo, String subject,
			String message) {
		try {

			// throws NameNotFoundException when Gmail is missing
			act.getPackageManager().getPackageInfo(
					"com.google.android.gm",
					PackageManager.GET_META_DATA);

			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.setType("plain/text");
			sendIntent.setData(Uri.parse(sendTo));
			sendIntent.setClassName("com.google.android.gm",
					"com.google.android.gm.ComposeActivityGmail");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			sendIntent.putExtra(Intent.EXTRA_TEXT, message);
			act.startActivity(sendIntent);
			 UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnSuccess",
			 "Gmail Launched.");

		} catch (PackageManager.NameNotFoundException e) {
			UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnError",
					"Gmail not installed.");
		}

	}

	public static void LaunchFB(Activity act) {

		String facebookUrl = "fb://profile";
		Intent FBIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
		try {
			act.startActivity(FBIntent);
			 UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnSuccess",
			 "Facebook Launched.");
		} catch (Exception e) {
			UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnError",
					"Facebook not installed.");
		}
	}

	/**
	 * After the probe, setClassName pins one Skype activity, and the data URI is "skype:" followed
	 * by the username.
	 */
	public static void LaunchSkype(Activity act, String username) {

		try {

			act.getPackageManager().getPackageInfo(
					"com.skype.raider", PackageManager.GET_META_DATA);
			Intent skype_intent = new Intent(Intent.ACTION_VIEW);
			skype_intent.setClassName("com.skype.raider", "com.skype.raider.Main");
			skype_intent.setData(Uri.parse("skype:" + username));
			act.startActivity(skype_intent);
			 UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnSuccess",
			 "Skype Launched.");
		} catch (PackageManager.NameNotFoundException e) {
			UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnError",
					"Skype not installed.");
		}
	}

	/**
	 * Sends no Unity message on success or failure.
	 */
	public static void LaunchPhonebook(Activity act) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				ContactsContract.Contacts.CONTENT_URI);
		act.startActivity(intent);
	}

	/**
	 * setPackage limits the chooser to WhatsApp. The probe sits before startActivity, so a missing
	 * package skips the launch and reports OnError.
	 */
	public static void ShareWithWhatsApp(Activity act, String message) {

		try {
			Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
			whatsappIntent.setType("text/plain");

			act.getPackageManager().getPackageInfo("com.whatsapp",
					PackageManager.GET_META_DATA);
			whatsappIntent.setPackage("com.whatsapp");
			whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);
			act.startActivity(Intent.createChooser(whatsappIntent, "Share with"));
			 UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnSuccess",
			 "WhatsApp Launched.");
		} catch (PackageManager.NameNotFoundException e) {
			UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnError",
					"WhatsApp not installed.");
		}
	}

	/**
	 * ACTION_SENDTO with "smsto:" plus the number targets one chat; the broad catch also reports a
	 * failed start as "not installed".
	 */
	public static void LaunchWhatsAppToChat(Activity act, String number) {

		try {
			act.getPackageManager().getPackageInfo("com.whatsapp",
					PackageManager.GET_META_DATA);
			Uri uri = Uri.parse("smsto:" + number);
			Intent i = new Intent(Intent.ACTION_SENDTO, uri);
			i.setPackage("com.whatsapp");
			act.startActivity(Intent.createChooser(i, ""));

			 UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnSuccess",
			 "WhatsApp Launched.");
		} catch (Exception e) {
			UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnError",
					"WhatsApp not installed.");
		}

	}

	public static void LaunchTwitter(Activity act, String userId) {

		try {
			act.getPackageManager().getPackageInfo("com.twitter.android",
					0);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user"
					+ ((!"".equals(userId)) ? "?user_id=" + userId : "/")));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			act.startActivity(intent);
			 UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnSuccess",
			 "Twitter Launched.");
		} catch (PackageManager.NameNotFoundException e) {
			UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnError",
					"Twitter not installed.");
		}
	}

	/**
	 * Finds apps that accept plain-text ACTION_SEND, then pins the intent to the first one whose
	 * package starts with "com.twitter.android".
	 */
	public static void ShareWithTwitter(Activity act, String msg) {

		boolean ifTwitterInstalled = false;

		final Intent tweetIntent = new Intent(Intent.ACTION_SEND);
		tweetIntent.putExtra(Intent.EXTRA_TEXT, msg);
		tweetIntent.setType("text/plain");

		final PackageManager packManager = act.getPackageManager();
		final List<ResolveInfo> resolvedInfoList = packManager
				.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

		for (final ResolveInfo resolveInfo : resolvedInfoList) {
			if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
				tweetIntent.setClassName(resolveInfo.activityInfo.packageName,
						resolveInfo.activityInfo.name);
				ifTwitterInstalled = true;
				// Stops at the first match, so later matches never override the chosen activity.
				break;
			}
		}

		if (ifTwitterInstalled) {
			act.startActivity(tweetIntent);
			 UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnSuccess",
			 "Twitter Launched.");
		} else {
			UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnError",
					"Twitter not installed.");
		}

	}
	
	/**
	 * getLaunchIntentForPackage returns null when the package is absent or has no launcher entry;
	 * that case sends no Unity message at all.
	 */
	public static void LaunchApp(Activity act, String packageName){
		Intent launchIntent = act.getPackageManager().getLaunchIntentForPackage(packageName); 
				
		if (launchIntent != null) {
		    try {
		       act.startActivity(launchIntent);
			   UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnSuccess",
					   packageName + " Launched.");
		    } catch (ActivityNotFoundException err) {
		    	UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnError",
		    			packageName + " not installed.");
		    }
		}
	}
	
	/**
	 * Uses the same lookup as LaunchApp, so a true result means LaunchApp will at least attempt a
	 * start.
	 */
	public static boolean CanLaunchApp(Activity act, String packageName){
		Intent launchIntent = act.getPackageManager().getLaunchIntentForPackage(packageName); 
				
		if (launchIntent != null) {
			return true;
		}
		return false;
	}
	

}
