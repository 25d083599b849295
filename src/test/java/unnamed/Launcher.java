/*
 * Test harness that runs GameActivity under Robolectric with a bitmap surface and Robolectric's
 * controlled clock. start clears the game's static singletons, builds the activity and reports the
 * surface as created. Every input helper then dispatches an event and waits one frame step.
 * waitFor is the only way time moves: each 40 ms step advances the clock, waits for the game loop
 * to post a frame and drains the main looper. The run test reads a command script and calls these
 * helpers line by line, and other tests such as CoinShopTest call the same methods directly.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.valritia.tool.KxyActivity;

import hll.valritia.game.tafang.GameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The device's part, with Robolectric as the host: starts GameActivity, gives its surface a
 * bitmap, lets time pass in frame steps, delivers touches and keys, and saves the surface as PNG
 * screenshots. Run with a script: mvn -q test -Dtest=Launcher -Dscript=FILE (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	/** The surface: a Canvas on an 854x480 bitmap; each posted frame is counted. */
	public static class Screen extends ShadowSurfaceView.FakeSurfaceHolder {
		/**
		 * Every Canvas handed out draws into this one bitmap, which screenshot copies.
		 */
		final Bitmap bitmap = Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888);
		/**
		 * Count of posted frames, guarded by this object's monitor; waitFor waits on it.
		 */
		int frames;

		@Override
		public Canvas lockCanvas() {
			// A new Canvas on each lock, so transforms never carry over between frames while
			// pixels do.
			return new Canvas(bitmap);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			frames++;
			// Wakes waitFor as soon as a frame is posted.
			notifyAll();
		}
	}

	/** Registered in robolectric.properties: every SurfaceView gets a Screen. */
	@Implements(SurfaceView.class)
	public static class ScreenSurfaceView extends ShadowSurfaceView {
		/**
		 * One Screen per shadowed SurfaceView; start casts the holder back to Screen.
		 */
		final Screen screen = new Screen();

		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return screen;
		}
	}

	/**
	 * Milliseconds per frame step.
	 */
	static final int FRAME = 40;

	ActivityController<GameActivity> controller;
	GameActivity activity;
	Scene scene;
	Screen screen;
	/**
	 * Screenshot folder, taken from the shots system property, with target/screens as the default.
	 */
	File shots = new File(System.getProperty("shots", "target/screens"));

	/**
	 * Starts the program as a new process would: without the shared instances of an earlier start
	 * in this JVM. Then starts the activity and reports its surface as created.
	 */
	public Launcher start() {
		try {
			for (Class<?> c : new Class<?>[] { LoadingScene.class, LevelResultScene.class, GameData.class, LevelScene.class,
					LevelPlayScene.class, MenuScene.class, ScreenInfo.class, SpinScene.class, TutorialScene.class }) {
				// A class without an instance field throws here, and the error is rethrown as an
				// AssertionError.
				Field instance = c.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// Every media source reports a 60000 ms length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// As on a device, a player called in the wrong state goes into its error state.
		System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		// The game's Scene is the first child of the content view.
		scene = (Scene) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		screen = (Screen) scene.getHolder();
		// The game's own surface callbacks are called directly, with the surface's full size.
		for (SurfaceHolder.Callback callback : screen.getCallbacks()) {
			callback.surfaceCreated(screen);
			callback.surfaceChanged(screen, PixelFormat.RGBA_8888, 854, 480);
		}
		return this;
	}

	/** Ends this start as the device would (pause, stop, destroy). */
	public void stop() {
		controller.pause().stop().destroy();
		// Runs whatever the teardown posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Ends this start and starts the program anew. */
	public void restart() {
		stop();
		start();
	}

	/** Lets ms of time pass, one frame of the game's own loop per step. */
	public void waitFor(int ms) {
		// Steps in whole frames, rounding up: ms 100 runs three steps, or 120 ms of clock, and ms
		// 0 runs none.
		for (int t = 0; t < ms; t += FRAME) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(FRAME));
			synchronized (screen) {
				int target = screen.frames + 1;
				// Waits at most 150 ms of real time for one new frame, so a stalled game loop
				// cannot hang the script.
				long end = System.nanoTime() + 150_000_000L;
				while (screen.frames < target && System.nanoTime() < end) {
					try {
						// wait releases the monitor, so unlockCanvasAndPost can count the frame
						// and notify.
						screen.wait(100);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and the pointer is a single touch at (x, y).
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		// Each event is followed by one frame step before the next event is sent.
		waitFor(FRAME);
	}

	public void tap(float x, float y) {
		// A tap is a one-frame hold: down, 40 ms, up, with each event followed by a frame.
		hold(x, y, FRAME);
	}

	public void hold(float x, float y, int ms) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		waitFor(ms);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Presses at (x1, y1), waits ms, moves to (x2, y2) in frame steps, releases there. */
	public void drag(float x1, float y1, float x2, float y2, int ms) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		waitFor(ms);
		// Ten evenly spaced moves, one frame apart; from (0, 0) to (100, 50), the first goes to
		// (10, 5) and the last to the end point.
		for (int i = 1; i <= 10; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void key(int code) {
		// The key is pressed and released with no frame between them.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		waitFor(FRAME);
	}

	/** The layer the game shows now. */
	public BaseScene layer() {
		return scene.layer;
	}

	public void screenshot(String name) throws Exception {
		shots.mkdirs();
		Bitmap copy;
		synchronized (screen) {
			// Copied while holding the Screen's monitor, the one unlockCanvasAndPost holds while
			// it counts a frame.
			copy = screen.bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) { // an Android dialog's window, drawn over the surface
			View view = dialog.getWindow().getDecorView();
			Canvas canvas = new Canvas(copy);
			// The dialog's decor view is not part of the surface bitmap, so it is drawn centred on
			// the copy.
			canvas.translate((copy.getWidth() - view.getWidth()) / 2f, (copy.getHeight() - view.getHeight()) / 2f);
			view.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(new File(shots, name + ".png"))) {
			copy.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot " + new File(shots, name + ".png"));
	}

	/** The user's part in an Android dialog: picks item n, or presses button -1 (yes) / -2 (no). */
	public void dialog(String what, int n) {
		// Acts on the latest dialog, which must be an AlertDialog.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("dialog " + shadowOf(dialog).getTitle() + ": " + what + " " + n);
		if (what.equals("item"))
			shadowOf(dialog).clickOnItem(n);
		else if (what.equals("cancel"))
			dialog.cancel();
		else
			dialog.getButton(n).performClick();
		waitFor(FRAME);
	}

	public void network(boolean on) {
		ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
		// Reports a Wi-Fi network, connected or disconnected, as the active network.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				on ? android.net.NetworkInfo.DetailedState.CONNECTED : android.net.NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, on ? android.net.NetworkInfo.State.CONNECTED
						: android.net.NetworkInfo.State.DISCONNECTED));
	}

	/**
	 * Script lines: wait MS | tap X Y | hold X Y MS | drag X1 Y1 X2 Y2 [MS] | key CODE (a number or
	 * a KeyEvent name less KEYCODE_) | shot NAME | dialog item N | dialog button -1/-2 |
	 * dialog cancel | toast | network on/off | coins N | pause | resume | restart. # starts a comment.
	 */
	@Test
	public void run() throws Exception {
		start();
		// The script's path comes from the script system property.
		for (String line : Files.readAllLines(new File(System.getProperty("script")).toPath())) {
			// Everything from # onward is dropped; a blank or comment-only line splits to one
			// empty word and is skipped.
			String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
			switch (w[0]) {
			case "wait": waitFor(Integer.parseInt(w[1])); break;
			case "tap": tap(f(w[1]), f(w[2])); break;
			case "hold": hold(f(w[1]), f(w[2]), Integer.parseInt(w[3])); break;
			case "drag": drag(f(w[1]), f(w[2]), f(w[3]), f(w[4]), w.length > 5 ? Integer.parseInt(w[5]) : 0); break;
			// A word of digits only is taken as a key code; any other word is looked up as a
			// KEYCODE_ name.
			case "key": key(w[1].matches("\\d+") ? Integer.parseInt(w[1]) : KeyEvent.keyCodeFromString("KEYCODE_" + w[1])); break;
			case "shot": screenshot(w[1]); break;
			case "dialog": dialog(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0); break;
			case "toast": System.out.println("toast " + ShadowToast.getTextOfLatestToast()); break;
			case "network": network(w[1].equals("on")); break;
			// Sets the coin balance that KxyActivity.adConnect reports, parsed as a float.
			case "coins": KxyActivity.adConnect.setAmount(f(w[1])); break;
			case "pause": controller.pause(); waitFor(FRAME); break;
			case "resume": controller.resume(); waitFor(FRAME); break;
			case "restart": restart(); break;
			case "": break;
			// An unknown command stops the script and reports the offending line.
			default: throw new IllegalArgumentException("script: " + line);
			}
			// Echoes each line with the class of the layer now shown, or - when there is none.
			System.out.println("> " + line + "   [" + (layer() == null ? "-" : layer().getClass().getSimpleName()) + "]");
		}
		// Reports at the end whether the game finished its activity or killed its process.
		System.out.println("activity finishing: " + activity.isFinishing() + ", process killed: "
				+ org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
		stop();
	}

	static float f(String s) {
		return Float.parseFloat(s);
	}
}
