/*
 * Checks each AppLaunch entry point on a Robolectric activity by reading the intent it starts and
 * the messages logged under the Unity tag. Every test gets a fresh activity from setUp. A target
 * app exists only after UnityHostExample.install, so tests that skip it exercise the OnError
 * paths. started() takes intents off the activity's shadow queue one at a time, so successive
 * calls read launches in the order they happened. assertSent compares the whole ordered list of
 * Unity messages, so an extra, missing or reordered message fails the test.
 */
package de.rallezo.applauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

	private Activity act;

	@Before
	public void setUp() {
		// setup() drives the activity through create, start and resume, so it is a live activity
		// that AppLaunch can start intents from.
		act = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private Intent started() {
		// Each call consumes one recorded intent and gives null once none are left, which the
		// tests that expect nothing to start rely on.
		return shadowOf(act).getNextStartedActivity();
	}

	/**
	 * With no arguments this asserts that no message reached Unity at all; with several, they must
	 * match in number and order.
	 */
	private void assertSent(String... messages) {
		List<String> sent = new ArrayList<>();
		// Only the "Unity" tag is read, so other log output from the code under test does not
		// disturb the comparison.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			sent.add(item.msg);
		}
		assertEquals(Arrays.asList(messages), sent);
	}

	@Test
	public void launchGallery() {
		AppLaunch.LaunchGallery(act);
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("image/*", intent.getType());
		assertSent("AppLauncherEvent.OnSuccess: Gallery Launched.");
	}

	@Test
	public void launchDialPad() {
		AppLaunch.LaunchDialPad(act, "555-0100");
		Intent intent = started();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:555-0100", intent.getDataString());
		// Unencoded, "tel:*#06#" would parse with "#" starting a fragment and "*" as the
		// scheme-specific part, so this assertion only holds if the number was encoded into the
		// URI and decoded back intact.
		AppLaunch.LaunchDialPad(act, "*#06#");
		assertEquals("*#06#", started().getData().getSchemeSpecificPart());
		assertSent("AppLauncherEvent.OnSuccess: DialPad Launched.",
				"AppLauncherEvent.OnSuccess: DialPad Launched.");
	}

	@Test
	public void launchSMS() {
		AppLaunch.LaunchSMS(act, "555-0100", "Hello");
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("sms:555-0100", intent.getDataString());
		assertEquals("Hello", intent.getStringExtra("sms_body"));
		assertSent("AppLauncherEvent.OnSuccess: SMS Launched.");
	}

	@Test
	public void launchSettingsOpensOneScreenPerModeAndNoneOutside() {
		// The array index is the mode number: mode 0 expects ACTION_SETTINGS and mode 10 expects
		// ACTION_APPLICATION_SETTINGS.
		String[] actions = { Settings.ACTION_SETTINGS, Settings.ACTION_SEARCH_SETTINGS,
				Settings.ACTION_SECURITY_SETTINGS, Settings.ACTION_SOUND_SETTINGS,
				Settings.ACTION_ACCESSIBILITY_SETTINGS, Settings.ACTION_AIRPLANE_MODE_SETTINGS,
				Settings.ACTION_DATE_SETTINGS, Settings.ACTION_BLUETOOTH_SETTINGS,
				Settings.ACTION_DISPLAY_SETTINGS, Settings.ACTION_SYNC_SETTINGS,
				Settings.ACTION_APPLICATION_SETTINGS };
		for (int mode = 0; mode < actions.length; mode++) {
			AppLaunch.LaunchSettings(act, mode);
			assertEquals(actions[mode], started().getAction());
		}
		// Mode 11 is one past the table; an intent is still expected to start, but with no action
		// set.
		AppLaunch.LaunchSettings(act, 11);
		assertNull(started().getAction());
	}

	@Test
	public void launchGmail() throws Exception {
		UnityHostExample.install(act, "com.google.android.gm");
		AppLaunch.LaunchGmail(act, "mailto:ann@example.org", "Hi", "Body");
		Intent intent = started();
		// The component class is expected to be the Gmail package name with
		// ".ComposeActivityGmail" added, not the "Main" activity that install registers.
		assertEquals("com.google.android.gm.ComposeActivityGmail", intent.getComponent().getClassName());
		assertEquals("mailto:ann@example.org", intent.getDataString());
		assertEquals("Hi", intent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", intent.getStringExtra(Intent.EXTRA_TEXT));
		assertSent("AppLauncherEvent.OnSuccess: Gmail Launched.");
	}

	@Test
	public void launchFB() {
		AppLaunch.LaunchFB(act);
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("fb://profile", intent.getDataString());
		assertSent("AppLauncherEvent.OnSuccess: Facebook Launched.");
	}

	@Test
	public void launchSkype() throws Exception {
		UnityHostExample.install(act, "com.skype.raider");
		AppLaunch.LaunchSkype(act, "bob");
		Intent intent = started();
		// "com.skype.raider.Main" is exactly the launcher activity that install registered, so the
		// launch is expected to go through the package's launcher entry.
		assertEquals("com.skype.raider.Main", intent.getComponent().getClassName());
		assertEquals("skype:bob", intent.getDataString());
		assertSent("AppLauncherEvent.OnSuccess: Skype Launched.");
	}

	@Test
	public void launchPhonebookSendsNoMessage() {
		AppLaunch.LaunchPhonebook(act);
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, intent.getData());
		assertSent();
	}

	@Test
	public void shareWithWhatsApp() throws Exception {
		UnityHostExample.install(act, "com.whatsapp");
		AppLaunch.ShareWithWhatsApp(act, "Hello");
		// The started intent is a wrapper; the real share intent is expected under EXTRA_INTENT,
		// as a chooser carries it.
		Intent inner = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, inner.getAction());
		assertEquals("text/plain", inner.getType());
		assertEquals("com.whatsapp", inner.getPackage());
		assertEquals("Hello", inner.getStringExtra(Intent.EXTRA_TEXT));
		assertSent("AppLauncherEvent.OnSuccess: WhatsApp Launched.");
	}

	@Test
	public void launchWhatsAppToChat() throws Exception {
		UnityHostExample.install(act, "com.whatsapp");
		AppLaunch.LaunchWhatsAppToChat(act, "555-0100");
		Intent inner = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, inner.getAction());
		assertEquals("smsto:555-0100", inner.getDataString());
		assertEquals("com.whatsapp", inner.getPackage());
		assertSent("AppLauncherEvent.OnSuccess: WhatsApp Launched.");
	}

	@Test
	public void launchTwitterOnUserOrOnEmptyId() throws Exception {
		UnityHostExample.install(act, "com.twitter.android");
		AppLaunch.LaunchTwitter(act, "42");
		Intent intent = started();
		// Comparing parsed Uri objects rather than strings means the check does not depend on how
		// the data string was assembled.
		assertEquals(Uri.parse("twitter://user?user_id=42"), intent.getData());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		AppLaunch.LaunchTwitter(act, "");
		assertEquals("twitter://user/", started().getDataString());
		assertSent("AppLauncherEvent.OnSuccess: Twitter Launched.",
				"AppLauncherEvent.OnSuccess: Twitter Launched.");
	}

	@Test
	public void shareWithTwitterPicksTwitterOverOtherShareTargets() throws Exception {
		// Both installed packages accept SEND text/plain, so there are two share targets and the
		// test expects Twitter to be picked explicitly rather than by a chooser.
		UnityHostExample.install(act, "com.whatsapp");
		UnityHostExample.install(act, "com.twitter.android");
		AppLaunch.ShareWithTwitter(act, "Tweet");
		Intent intent = started();
		assertEquals("com.twitter.android", intent.getComponent().getPackageName());
		assertEquals("Tweet", intent.getStringExtra(Intent.EXTRA_TEXT));
		assertSent("AppLauncherEvent.OnSuccess: Twitter Launched.");
	}

	@Test
	public void launchAppAndCanLaunchApp() throws Exception {
		UnityHostExample.install(act, "com.example.puzzle");
		// CanLaunchApp is expected to turn true once install has added a MAIN/LAUNCHER filter for
		// the package.
		assertTrue(AppLaunch.CanLaunchApp(act, "com.example.puzzle"));
		AppLaunch.LaunchApp(act, "com.example.puzzle");
		assertEquals("com.example.puzzle", started().getComponent().getPackageName());
		assertSent("AppLauncherEvent.OnSuccess: com.example.puzzle Launched.");
	}

	@Test
	public void missingAppsGiveOnErrorAndStartNothing() {
		AppLaunch.LaunchGmail(act, "mailto:ann@example.org", "Hi", "Body");
		AppLaunch.LaunchSkype(act, "bob");
		AppLaunch.ShareWithWhatsApp(act, "Hello");
		AppLaunch.LaunchWhatsAppToChat(act, "555-0100");
		AppLaunch.LaunchTwitter(act, "42");
		AppLaunch.ShareWithTwitter(act, "Tweet");
		// Nothing is installed here, so no call may start anything; one null check covers all six
		// calls.
		assertNull(started());
		assertSent("AppLauncherEvent.OnError: Gmail not installed.",
				"AppLauncherEvent.OnError: Skype not installed.",
				"AppLauncherEvent.OnError: WhatsApp not installed.",
				"AppLauncherEvent.OnError: WhatsApp not installed.",
				"AppLauncherEvent.OnError: Twitter not installed.",
				"AppLauncherEvent.OnError: Twitter not installed.");
	}

	@Test
	public void launchFBOrGalleryWithNothingToTakeItGivesOnError() {
		// By default Robolectric records any started intent even when nothing resolves it;
		// checkActivities(true) makes startActivity throw ActivityNotFoundException instead, and
		// these two calls must turn that into OnError.
		shadowOf(act.getApplication()).checkActivities(true);
		AppLaunch.LaunchFB(act);
		AppLaunch.LaunchGallery(act);
		assertSent("AppLauncherEvent.OnError: Facebook not installed.",
				"AppLauncherEvent.OnError: Gallery not installed.");
	}

	@Test
	public void launchAppWithoutLaunchIntentDoesNothing() {
		// A missing package here must produce neither an intent nor a message, unlike the
		// missing-app cases above that report OnError.
		assertFalse(AppLaunch.CanLaunchApp(act, "com.example.puzzle"));
		AppLaunch.LaunchApp(act, "com.example.puzzle");
		assertNull(started());
		assertSent();
	}
}
