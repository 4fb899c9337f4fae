/*
 * Stand-in for the phone: it starts the shop server's stand-in on 127.0.0.1, points the app's
 * server setting (esteller77.server) at it, and opens the launcher activity of the manifest under
 * Robolectric. Each screen is printed; commands are read from standard input, one a line:
 *   tap TEXT          taps the button or list row that shows TEXT
 *   type HINT TEXT    types TEXT into the field whose hint is HINT
 *   up | back         the action bar's up button | the back key
 *   quit
 */
package stubs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as a phone driven by text. The launcher activity is built first,
 * and each command from standard input acts on the activity at the top of a stack of controllers.
 * After each command, settle() runs the main looper, pushes any newly started activity, pops
 * finished ones and prints the top screen. Unlike a real device, the main looper runs only when
 * settle() idles it. It does this ten times per command, 100 ms of virtual time each, with a real
 * 100 ms sleep before each so that background HTTP replies can arrive.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private int toasts;

	public static void main(String[] args) throws Exception {
		ShopServer shop = new ShopServer(new File("stubs"), 0);
		System.setProperty("esteller77.server", shop.url());
		System.out.println("Shop server at " + shop.url());
		for (Failure failure : JUnitCore.runClasses(Device.class).getFailures()) {
			System.out.println(failure.getTrace());
		}
		shop.stop();
		System.exit(0);
	}

	@Test
	public void run() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		open(launch);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while (!stack.isEmpty() && (line = in.readLine()) != null && !line.trim().equals("quit")) {
			System.out.println("> " + line);
			String[] words = line.trim().split(" ", 3);
			Activity activity = stack.peek().get();
			if (words[0].equals("tap") && words.length > 1) {
				View view = find(activity.getWindow().getDecorView(), line.trim().substring(4), false);
				if (view == null) {
					System.out.println("nothing shows that");
				} else if (view.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) view.getParent();
					int position = list.getPositionForView(view);
					list.performItemClick(view, position, list.getItemIdAtPosition(position));
				} else {
					view.performClick();
				}
			} else if (words[0].equals("type") && words.length > 2) {
				View field = find(activity.getWindow().getDecorView(), words[1], true);
				if (field == null) {
					System.out.println("no such field");
				} else {
					((EditText) field).setText(words[2]);
				}
			} else if (words[0].equals("up")) {
				shadowOf(activity).clickMenuItem(android.R.id.home);
			} else if (words[0].equals("back")) {
				activity.onBackPressed();
			} else {
				System.out.println("commands: tap TEXT | type HINT TEXT | up | back | quit");
			}
			settle();
		}
	}

	/** Lets the app's background requests answer, follows started and finished activities. */
	private void settle() throws Exception {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null) {
			stack.peek().pause().stop();
			open(next);
			return;
		}
		if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
			stack.pop().pause().stop().destroy();
			if (!stack.isEmpty()) {
				stack.peek().restart().resume();
			}
			settle();
			return;
		}
		show();
	}

	private void open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		stack.push(Robolectric.buildActivity(type, intent).setup());
		settle();
	}

	private void show() {
		Activity activity = stack.peek().get();
		System.out.println("== " + activity.getTitle() + " ==");
		print(activity.findViewById(android.R.id.content), "");
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof EditText) {
			System.out.println(indent + "[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String text = ((TextView) view).getText().toString();
			System.out.println(indent + (view instanceof Button ? "[" + text + "]" : text));
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			System.out.println(indent + "(image)");
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), view instanceof AdapterView ? indent + "  " : indent);
			}
		}
	}

	/** The visible view showing text (or, for a field, hint) equal to TEXT, or its list row. */
	private static View find(View view, String text, boolean field) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && (view instanceof EditText) == field) {
			CharSequence shown = field ? ((TextView) view).getHint() : ((TextView) view).getText();
			if (shown != null && shown.toString().equals(text)) {
				return view;
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text, field);
				if (found != null) {
					return view instanceof AdapterView && !found.isClickable() ? group.getChildAt(i) : found;
				}
			}
		}
		return null;
	}
}
