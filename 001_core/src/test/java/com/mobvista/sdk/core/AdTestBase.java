/*
 * Gives each Robolectric test a fresh AdServer on its own port, an initialized SDKControl and a
 * started Activity, and releases both afterwards. The shared listener only counts answers, so load
 * records the count, asks for the ad and polls until one more success or failure arrives. await
 * drives the main looper between polls, which is where posted callbacks run, and the view helpers
 * then search whatever the SDK put on screen.
 */
package com.mobvista.sdk.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.AdServer;

/**
 * an app's activity calling SDKControl, with the ad server's stand-in serving
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
	protected AdServer server;
	protected Activity activity;
	/**
	 * Totals over the whole test that are never reset, so tests assert running sums.
	 */
	protected int loaded;
	protected int failed;
	protected final IAdListener listener = new IAdListener() {
		@Override
		public void onAdLoaded() {
			loaded++;
		}

		@Override
		public void onAdFailToLoad() {
			failed++;
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new AdServer();
		Const.AD_SERVER = server.getUrl();
		SDKControl.init(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// After release getInstance throws, so the next setUp must call init again.
		SDKControl.getInstance().release();
		server.stop();
	}

	protected void load(String scenario) {
		// Any answer counts, success or failure, and one delivered before await starts already
		// satisfies it.
		int answers = loaded + failed;
		SDKControl.getInstance().loadAd(activity, scenario, listener);
		await(() -> loaded + failed > answers);
	}

	/**
	 * runs the main looper until the condition holds
	 */
	protected static void await(BooleanSupplier condition) {
		// Gives up after 1000 rounds of idling and a 10 ms sleep, roughly ten seconds.
		for(int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue("timed out", i < 1000);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch(InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected Intent nextStartedActivity() {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent from Robolectric's queue, so the one found is
		// kept in the array instead of being read again.
		await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static <T extends View> List<T> views(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if(type.isInstance(view)) {
			found.add(type.cast(view));
		}
		for(int i = 0; view instanceof ViewGroup && i < ((ViewGroup)view).getChildCount(); i++) {
			found.addAll(views(((ViewGroup)view).getChildAt(i), type));
		}
		return found;
	}

	protected static View withText(View root, String text) {
		for(TextView view : views(root, TextView.class)) {
			if(text.contentEquals(view.getText())) {
				return view;
			}
		}
		throw new AssertionError("no view reads " + text);
	}
}
