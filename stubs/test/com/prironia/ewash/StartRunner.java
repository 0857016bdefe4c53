package com.prironia.ewash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ewash.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android would, on the JVM under Robolectric: the launcher activity, its timer
 * and location, then the activity that its HOME intent resolves to. Writes a screenshot and the
 * visible texts of each screen to the folder named by -Dewash.out (default target/start).
 * Run it with: mvn -q -B test-compile exec:exec (see README, "Start").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner {

	private final File out = new File(System.getProperty("ewash.out", "target/start"));
	private StubServer backend;

	@Test
	public void start() throws Exception {
		out.mkdirs();
		startBackend();
		Context app = RuntimeEnvironment.getApplication();

		// 1. The launcher activity, found as Android finds it.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
		launch.setClassName(app, launcher.activityInfo.name);
		System.out.println("Launching " + launcher.activityInfo.name);
		Activity loading = Robolectric.buildActivity(activityClass(launcher.activityInfo.name), launch)
				.setup().get();
		idle();

		// 2. Its timer (a real thread) and the location request run on the main looper.
		long end = System.currentTimeMillis() + 2000;
		while (System.currentTimeMillis() < end && !loading.isFinishing()) {
			Thread.sleep(50);
			idle();
		}
		if (!loading.isFinishing()) {
			// Past the location timeout, in case no fix came.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
		System.out.println("Located city (prironia_cacheCity): "
				+ EWashApplication.application.cache.getAsString("prironia_cacheCity"));

		// 3. First run: the advert pages; a person pages to the last one and taps it.
		ViewPager pager = find(loading.getWindow().getDecorView(), ViewPager.class);
		if (!loading.isFinishing() && pager != null && pager.getAdapter() != null) {
			int pages = pager.getAdapter().getCount();
			System.out.println("First run: " + pages + " advert pages");
			screen(loading, "adverts");
			pager.setCurrentItem(pages - 1, false);
			idle();
			for (int i = 0; i < pager.getChildCount(); i++) {
				View page = pager.getChildAt(i);
				if (page.hasOnClickListeners()) {
					System.out.println("Tapping advert page " + pages);
					page.performClick();
					break;
				}
			}
			idle();
		}

		// 4. The intent it fired, and the activity that handles it.
		Intent next = shadowOf(loading).getNextStartedActivity();
		if (next == null) {
			System.out.println(loading.getClass().getSimpleName() + " started nothing");
			screen(loading, "start");
			return;
		}
		System.out.println(loading.getClass().getSimpleName() + " fired " + next
				+ (loading.isFinishing() ? " and finished" : ""));
		ResolveInfo home = app.getPackageManager().resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY);
		Class<? extends Activity> homeClass = home == null ? null : activityClass(home.activityInfo.name);
		if (homeClass == null) {
			System.out.println("No activity in the build handles it yet"
					+ (home == null ? "" : " (" + home.activityInfo.name + " is declared but not built)")
					+ "; stopping at " + loading.getClass().getSimpleName());
			screen(loading, "start");
			return;
		}
		next.setClassName(app, homeClass.getName());
		System.out.println("Starting " + homeClass.getName());
		Activity homeActivity = Robolectric.buildActivity(homeClass, next).setup().get();
		idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		screen(homeActivity, "start");
	}

	/** The backend replacement, started before the app and stopped after it. */
	private void startBackend() throws Exception {
		backend = new StubServer();
		backend.start();
	}

	@After
	public void stopBackend() {
		if (backend != null) {
			backend.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(String name) {
		try {
			return (Class<? extends Activity>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes NAME.png (the window drawn into a bitmap) and NAME.txt (its visible texts). */
	private void screen(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File(out, name + ".png");
		FileOutputStream stream = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();

		List<String> texts = new ArrayList<String>();
		collectTexts(decor, texts);
		File txt = new File(out, name + ".txt");
		PrintWriter writer = new PrintWriter(txt, "UTF-8");
		for (String text : texts) {
			writer.println(text);
		}
		writer.close();
		System.out.println("Screen of " + activity.getClass().getSimpleName() + ": " + png.getPath()
				+ " (" + decor.getWidth() + "x" + decor.getHeight() + "), texts in " + txt.getPath());
		System.out.println(texts.isEmpty() ? "  (no text on screen)" : "  texts: " + texts);
	}

	private static void collectTexts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
