package com.cylenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylenia.mill.core.NetworkHelper;
import com.daldetec.loan.ESB.EsbClient;
import com.daldetec.maf.common.http.HttpManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Drives the app as a person would: launches screens, follows the screens they start, prints what each shows. */
public final class Screens {
	private Screens() {
	}

	/** Starts the manifest's launcher activity. */
	public static Activity launcher() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return launch(intent);
	}

	/** Starts the screen and, as a person waits for it to settle, lets every answer it asked for come. */
	public static Activity launch(Intent intent) {
		// Robolectric's ActivityThread has no system context, which LocalActivityManager (FrameActivity's tabs) needs on SDK 35.
		ActivityThread thread = ActivityThread.currentActivityThread();
		if (ReflectionHelpers.getField(thread, "mSystemContext") == null) {
			Context base = RuntimeEnvironment.getApplication().getBaseContext();
			Object pm = base.getPackageManager();
			Object binder = ReflectionHelpers.getField(pm, "mPM");
			ReflectionHelpers.setField(pm, "mPM", Proxy.newProxyInstance(binder.getClass().getClassLoader(),
					binder.getClass().getInterfaces(), (proxy, method, args) -> method.getName().equals("getSdkSandboxPackageName")
							? "com.android.sdksandbox" : method.invoke(binder, args)));
			ReflectionHelpers.setField(thread, "mSystemContext", base);
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity a = Robolectric.buildActivity(c, intent).setup().get();
			idle(100);
			settle();
			print(a);
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the screen that {@code from} started last; fails when it started none. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no screen; it shows: " + texts(from));
		}
		return launch(intent);
	}

	/** Runs the main looper for the given time (animations, delayed posts). */
	public static void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Lets background work (Volley) answer and the main looper deliver it, until the condition holds (10 s at most). */
	public static boolean await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			ShadowLooper.idleMainLooper(Duration.ofMillis(20).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		return condition.getAsBoolean();
	}

	/** Waits until every answer the app asked for has come and been handled, as a person waits for the screen to settle. */
	public static void settle() {
		if (!await(Screens::answered)) {
			throw new AssertionError("still awaiting " + pending() + " answers");
		}
	}

	/** Every request the app's Volley queues have sent has had its answer handled. */
	public static boolean answered() {
		return pending() == 0;
	}

	/** The requests the app's Volley queues have sent and not yet answered. */
	private static int pending() {
		int n = 0;
		for (Object queue : new Object[] { ReflectionHelpers.getStaticField(NetworkHelper.class, "requestQueue"),
				queue(EsbClient.class), queue(HttpManager.class) }) {
			if (queue != null) {
				Set<?> current = ReflectionHelpers.getField(queue, "mCurrentRequests");
				synchronized (current) {
					n += current.size();
				}
			}
		}
		return n;
	}

	private static Object queue(Class<?> singleton) {
		Object instance = ReflectionHelpers.getStaticField(singleton, "instance");
		return instance == null ? null : ReflectionHelpers.getField(instance, "requestQueue");
	}

	public static void print(Activity a) {
		System.out.println("== " + a.getClass().getName() + ": " + texts(a));
	}

	/** The texts of the visible text views of the screen, in layout order. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
