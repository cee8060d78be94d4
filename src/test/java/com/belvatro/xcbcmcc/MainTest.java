/*
 * Drives the Main activity under Robolectric against the billing SDK, cocos2d-x and Flurry classes
 * under stubs, and checks what each SDK callback and mailbox code makes Main do. Each test
 * launches Main through start, which first destroys any earlier activity and sets the device's
 * reported OpenGL ES version before setup; destroy also runs after every test. Main keeps its
 * state in statics (msg, mGLView, billingView, exitView, appPtr), and BillingView keeps a static
 * answerPaid, so clearStatics resets them before each test. Codes go through Main.sendMessage into
 * the msg mailbox; delivered waits until a timer has taken the code, then idles the main looper so
 * the work it queued runs. Outcomes are read from views, dialogs, toasts and ShadowLog tags.
 */
package com.belvatro.xcbcmcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.emagsoftware.gamebilling.view.BillingView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * ConfigurationInfo.reqGlEsVersion holds the major version in the high 16 bits and the minor
	 * in the low 16, so this is 2.0 and the 0x10000 used below is 1.0.
	 */
	private static final int GLES2 = 0x20000;
	/**
	 * The activity of the running test; start replaces it and destroy ends it.
	 */
	private ActivityController<Main> controller;

	@Before
	public void clearStatics() {
		// These statics outlive any one activity, so without the reset a test would see the
		// previous test's views or a code left pending in the mailbox.
		Main.msg = 0;
		Main.mGLView = null;
		Main.billingView = null;
		Main.exitView = null;
		BillingView.answerPaid = false;
	}

	/**
	 * Starts Main as the launcher does, on a device that reports the given OpenGL ES version, after
	 * destroying the one started before.
	 */
	private Main start(int glEsVersion) {
		// Keeps one live activity at a time, so only one timer takes codes from the mailbox.
		destroy();
		controller = Robolectric.buildActivity(Main.class);
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = glEsVersion;
		// The configuration must be in place before setup, because setup runs the lifecycle in
		// which Main checks the GL version.
		shadowOf(controller.get().getSystemService(ActivityManager.class))
				.setDeviceConfigurationInfo(info);
		return controller.setup().get();
	}

	@After
	public void destroy() {
		// A test may already have destroyed the activity itself, as the session test does; a
		// second destroy is skipped.
		if (controller != null && !controller.get().isDestroyed()) {
			controller.destroy();
		}
	}

	/** Waits, bounded, until the timer has taken the code from the mailbox, then runs it. */
	private static void delivered() throws InterruptedException {
		// Polls every 10 ms for at most 200 tries, about two seconds; if the code is never taken
		// the wait simply ends and the assertions that follow fail instead.
		for (int i = 0; Main.msg != 0 && i < 200; i++) {
			Thread.sleep(10);
		}
		// Robolectric runs work queued on the main looper only when it is idled, so this runs what
		// the timer queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void send(int code) throws InterruptedException {
		Main.sendMessage(code);
		delivered();
	}

	/** The shown view of the activity's window that carries the text. */
	private static TextView find(View view, String text) {
		// Hidden branches are skipped whole, so a view set to GONE can't be found; press then
		// throws NullPointerException and fails the test.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Whole-text exact match, searched depth first; the first match in child order is
		// returned.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void press(Main main, String word) {
		// The idle runs whatever the click queued on the main thread before the caller checks.
		find(main.getWindow().getDecorView(), word).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Answers the opening animation's sound question; delivered then idles the looper so the work
	 * the answer queued has run.
	 */
	private static Main enterGame(Main main, String soundAnswer) throws InterruptedException {
		press(main, soundAnswer);
		delivered();
		return main;
	}

	private static List<String> log(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * getDeclaredField does not search superclasses, so type must be the declaring class, e.g.
	 * GLSurfaceView for mRenderer.
	 */
	private static Object field(Class<?> type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void launchMakesTheFolderAndShowsTheAnimationAndWelcome() {
		Main main = start(GLES2);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "xcbcmcc").isDirectory());
		assertNotNull(find(main.getWindow().getDecorView(), "开"));
		ShadowAlertDialog welcome = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("欢迎您", welcome.getTitle().toString());
		assertEquals("祝您游戏愉快！", welcome.getMessage().toString());
		assertFalse(main.isFinishing());

		// A device reporting 1.0 must make Main finish itself during setup and log the reason
		// under the activity tag.
		assertTrue(start(0x10000).isFinishing());
		assertTrue(log("activity").contains("don't support gles2.0"));
	}

	@Test
	public void enteringTheGameSetsTheVolumesAndWiresTheGlView() throws Exception {
		enterGame(start(GLES2), "开");
		// The volumes are statics, so the second launch's answer overwrites the first: 开 gives
		// 1.0, 关 gives 0.0, compared with zero tolerance.
		assertEquals(1.0f, Cocos2dxActivity.backgroundMusicVolume, 0);
		assertEquals(1.0f, Cocos2dxActivity.effectsVolume, 0);

		Main main = enterGame(start(GLES2), "关");
		assertEquals(0.0f, Cocos2dxActivity.backgroundMusicVolume, 0);
		assertEquals(0.0f, Cocos2dxActivity.effectsVolume, 0);
		Cocos2dxGLSurfaceView view = main.findViewById(R.id.helloworld_gl_surfaceview);
		assertSame(view, Main.mGLView);
		assertNull(find(main.getWindow().getDecorView(), "关"));
		assertSame(main, field(Cocos2dxGLSurfaceView.class, view, "activity"));
		assertSame(main.findViewById(R.id.textField),
				field(Cocos2dxGLSurfaceView.class, view, "textField"));
		// GLSurfaceView keeps what setEGLContextClientVersion was given in this private field; 2
		// means Main asked for an OpenGL ES 2.0 context.
		assertEquals(2, field(GLSurfaceView.class, view, "mEGLContextClientVersion"));
		assertTrue(field(GLSurfaceView.class, view, "mRenderer") instanceof Cocos2dxRenderer);
	}

	@Test
	public void buyingShowsOneBillingViewAndTellsNativeCodeOnlyOfNewPurchases() throws Exception {
		Main main = start(GLES2);
		// Code 105 shows the billing view for pay code 005, per the text checked next; a second
		// code, 106, while it is shown must not replace it.
		send(105);
		BillingView shown = Main.billingView;
		assertNotNull(find(shown, "计费点 005"));
		send(106);
		assertSame(shown, Main.billingView);

		// With answerPaid false the view reports error 8; Main toasts, clears billingView and
		// hides the view, and native code hears nothing.
		press(main, "支付");
		assertEquals("计费失败了", ShadowToast.getTextOfLatestToast());
		assertNull(Main.billingView);
		assertEquals(View.GONE, shown.getVisibility());
		assertFalse(log("helloworld").contains("nativeSendMessage 105"));

		// The first paid press for 105 reaches onBillingSuccess, which Main passes on as
		// nativeSendMessage 105.
		BillingView.answerPaid = true;
		send(105);
		press(main, "支付");
		assertNull(Main.billingView);
		assertTrue(log("helloworld").contains("nativeSendMessage 105"));

		// Paid codes are remembered in a static set, so buying 105 again ends in onBillingFinish;
		// Main still closes the view, but the message count stays at one.
		send(105);
		press(main, "支付");
		assertNull(Main.billingView);
		assertEquals(1, log("helloworld").stream().filter("nativeSendMessage 105"::equals).count());
	}

	@Test
	public void cancellingAsksAndOnlyRejectClosesTheBillingView() throws Exception {
		Main main = start(GLES2);
		// Code 101 opens a billing view whose 取消 asks for confirmation in an AlertDialog instead
		// of closing at once.
		send(101);
		press(main, "取消");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.gc_billing_dialog_information),
				shadowOf(dialog).getTitle().toString());
		assertEquals(main.getString(R.string.gc_billing_require),
				shadowOf(dialog).getMessage().toString());
		// The negative button keeps the view open; the positive one, pressed below, closes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(Main.billingView);

		press(main, "取消");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(Main.billingView);
	}

	@Test
	public void exitCancelHidesTheViewAndConfirmReleasesTheGame() throws Exception {
		Main main = enterGame(start(GLES2), "关");
		// Code 3 shows the exit view; 取消 hides it and clears Main.exitView, while 确定 releases the
		// GL view and sends code 1 to native code.
		send(3);
		View exit = Main.exitView;
		press(main, "取消");
		assertNull(Main.exitView);
		assertEquals(View.GONE, exit.getVisibility());

		send(3);
		press(main, "确定");
		assertNull(Main.mGLView);
		assertTrue(log("helloworld").contains("nativeSendMessage 1"));
	}

	@Test
	public void startTellsNativeCodeAndStartsTheSessionThatStopEnds() throws Exception {
		Main main = enterGame(start(GLES2), "关");
		// Entering the game records Main in appPtr, sends the environment to native code and
		// starts the Flurry session with location reporting turned off.
		assertSame(main, Main.appPtr);
		assertTrue(log("helloworld").contains("sendEnv"));
		assertTrue(log("FlurryAgent").contains("onStartSession YOUR_FLURRY_API_KEY reportLocation=false"));

		controller.pause().stop();
		assertTrue(log("FlurryAgent").contains("onEndSession"));
		controller.destroy();
		assertNull(Main.mGLView);
		// The destroyed activity's timer no longer takes codes from the mailbox.
		Main.sendMessage(3);
		// No delivered here: msg still holding 3 after ten poll periods shows that nothing took
		// it.
		Thread.sleep(100);
		assertEquals(3, Main.msg);
	}

	@Test
	public void theRendererSurfaceCreatedLogsLoadingOver() throws Exception {
		// The test calls the renderer's onSurfaceCreated itself; the renderer ignores its null
		// arguments and calls the view's activity, Main, which logs under the main tag.
		enterGame(start(GLES2), "开");
		((GLSurfaceView.Renderer) field(GLSurfaceView.class, Main.mGLView, "mRenderer"))
				.onSurfaceCreated(null, null);
		assertTrue(log("main").contains("loading over"));
	}
}
