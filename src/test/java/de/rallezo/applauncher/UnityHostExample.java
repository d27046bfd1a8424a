/*
 * install, which AppLaunchTest also uses, registers fake packages with Robolectric's package
 * manager. run builds an activity, installs the requested packages before anything is called, then
 * resolves one AppLaunch method by reflection and prints its outcome.
 */
package de.rallezo.applauncher;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The start: does Unity's part on Robolectric as the device. It calls the AppLaunch method named by
 * -Dmethod, as AndroidJavaClass.CallStatic does, with the game's Activity and the "|"-separated
 * -Dargs, after installing each package of -Dinstalled (with -DcheckActivities=true, no other app
 * takes an intent), then prints what the method returned, the intents it started and the messages
 * that Unity would have received.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	/** Installs a package whose one activity is its launcher and takes SEND text/plain. */
	static void install(Activity act, String packageName) throws Exception {
		ShadowPackageManager pm = shadowOf(act.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// installPackage makes the package known; the activity and its filters below make it
		// resolvable for intents.
		pm.installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// The MAIN/LAUNCHER filter is what the package manager searches when asked for a package's
		// launch intent.
		pm.addIntentFilterForActivity(main, launcher);
		IntentFilter share = new IntentFilter(Intent.ACTION_SEND, "text/plain");
		// Implicit intents only resolve to filters carrying CATEGORY_DEFAULT, so without it the
		// share filter would never match.
		share.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(main, share);
	}

	@Test
	public void run() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// Boolean.getBoolean gives false when the property is absent, so by default every intent
		// is recorded.
		shadowOf(act.getApplication()).checkActivities(Boolean.getBoolean("checkActivities"));
		// An absent property splits to a single empty string, skipped below, as are empty entries
		// such as "a,,b".
		for (String packageName : System.getProperty("installed", "").split(",")) {
			if (!packageName.isEmpty()) {
				install(act, packageName);
			}
		}
		String name = System.getProperty("method", "");
		String args = System.getProperty("args");
		// The -1 limit keeps trailing empty fields, so "42|" gives two arguments with the last
		// empty; an absent args property gives none, but "-Dargs=" gives one empty argument.
		String[] given = args == null ? new String[0] : args.split("\\|", -1);
		Method method = null;
		for (Method m : AppLaunch.class.getMethods()) {
			// The count adds one for the leading Activity; overloads with equal counts resolve to
			// whichever getMethods lists last, an order Java leaves unspecified.
			if (m.getName().equals(name) && m.getParameterCount() == given.length + 1) {
				method = m;
			}
		}
		assertNotNull("AppLaunch has no method " + name + " taking " + given.length + " arguments", method);
		List<Object> values = new ArrayList<>();
		values.add(act);
		for (int i = 0; i < given.length; i++) {
			// Only int parameters are parsed, so a non-numeric value there throws
			// NumberFormatException; all others are passed as strings.
			values.add(method.getParameterTypes()[i + 1] == int.class ? (Object) Integer.parseInt(given[i]) : given[i]);
		}
		Object result = method.invoke(null, values.toArray());
		if (method.getReturnType() != void.class) {
			System.out.println("returned: " + result);
		}
		// Drains the whole queue, so every intent started during the call is printed in order.
		for (Intent started; (started = shadowOf(act).getNextStartedActivity()) != null;) {
			System.out.println("started: " + started.toUri(0));
			Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
			if (inner != null) {
				System.out.println("  chooser over: " + inner.toUri(0));
			}
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("Unity: " + item.msg);
		}
	}
}
