/*
 * Covers the splash screen's two start-up paths. A returning user, marked by isloading in the
 * loading preferences, sees one page and goes home once a city is cached. A first-time user sees
 * three advert pages and goes on only by tapping the last one. start writes the preference before
 * the activity is built, because the page count is already fixed once setup returns. fireTimer
 * treats the EWash/update directory on external storage as proof that the half-second timer has
 * run.
 */
package com.prironia.ewash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@After
	public void clearLocationSettings() {
		// Clears the location switch that one test sets, so later tests get a location again.
		System.clearProperty("ewash.location");
	}

	private LoadingActivity start(boolean seenAdverts) {
		if (seenAdverts) {
			RuntimeEnvironment.getApplication().getSharedPreferences("loading", Context.MODE_PRIVATE)
					.edit().putString("isloading", "loading").commit();
		}
		return Robolectric.buildActivity(LoadingActivity.class).setup().get();
	}

	/** Waits for the activity's half-second timer (a real thread) and runs what it hands to the main looper. */
	private void fireTimer() throws Exception {
		final File updateDir = new File(Environment.getExternalStorageDirectory(), "EWash/update");
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return updateDir.exists();
			}
		});
	}

	private String cachedCity() {
		// Reads the application-wide cache where the activity stores the city.
		return EWashApplication.application.cache.getAsString("prironia_cacheCity");
	}

	private int pages(LoadingActivity activity) {
		return ((ViewPager) activity.findViewById(R.id.loading_viewpager)).getAdapter().getCount();
	}

	@Test
	public void returningUserGetsCityFromLocationAndGoesHome() throws Exception {
		LoadingActivity activity = start(true);
		// One page, because the adverts are already marked as seen.
		assertEquals(1, pages(activity));

		fireTimer();

		// With location on, the city is cached by the time the timer has run.
		assertEquals("北京", cachedCity());
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Home is reached by action, not by an explicit class.
		assertEquals("prironia.ewash.action.HOME", next.getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noFixWithinThreeSecondsCachesDefaultCityAndGoesHome() throws Exception {
		// Turns location off so that the three-second fallback runs.
		System.setProperty("ewash.location", "off");
		LoadingActivity activity = start(true);
		fireTimer();
		// Right after the timer, with no fix yet, nothing is cached and nothing is started.
		assertNull(cachedCity());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Moves the main looper's clock three seconds, enough for the fallback to fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		// The fallback caches the app's default city string and then goes home.
		assertEquals(activity.getString(R.string.defalut_city), cachedCity());
		assertEquals("prironia.ewash.action.HOME", shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void firstRunShowsThreeAdvertsAndOnlyTheLastTapGoesOn() throws Exception {
		LoadingActivity activity = start(false);
		assertEquals(3, pages(activity));

		// On this path too the timer caches the city, but it starts nothing and leaves the
		// activity open.
		fireTimer();
		assertEquals("北京", cachedCity());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		// The first advert has no click listener; only the last one leads on.
		assertFalse(activity.advertImages.get(0).hasOnClickListeners());

		((ViewPager) activity.findViewById(R.id.loading_viewpager)).setCurrentItem(2);
		// Clicked after paging to the last advert, as a user would.
		activity.advertImages.get(2).performClick();

		// The tap records the adverts as seen, so the next start takes the returning-user path.
		assertTrue(activity.loadingSP.contains("isloading"));
		assertEquals("prironia.ewash.action.HOME", shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}
}
