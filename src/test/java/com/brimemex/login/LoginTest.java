/*
 * Tests the member login in two forms: the LoginManager activity that MainActivity starts for a
 * result when the behaviour file turns login on, and the LoginFragment loaded from home as
 * VIEWID_LOGIN. Both are filled through the same field ids. The stub server records every request,
 * so tests mark the request count before acting and inspect only later requests, decoding the
 * Base64 XML carried in xmlDocStringIn. Success is read from the result code, the finishing state,
 * LoginInfoManager and the demo login log calls. The sign-in runs over a real connection, so
 * waitUntil polls instead of idling once.
 */
package com.brimemex.login;

import static com.brimemex.testsupport.ServerToolsSupport.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.LoginInfoManager;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.ServerToolsSupport;

import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The association login: at start (LoginManager, with loginView.isLogin on) and as view 4. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Toast text shown when the server rejects the membership number or password.
	 */
	private static final String FAILED = "Login failed. Please check your membership number and password.";

	@Before
	public void server() throws Exception {
		StubServer.start();
	}

	/** Creates MainActivity behind the licence check with the login switched on, then starts. */
	private static MainActivity startWithLogin() throws Exception {
		// setup shows the licence dialog, which is dismissed before login is switched on in the
		// in-memory behaviour object. triggerAppStart then runs the start sequence, which either
		// asks for login or, when a login is remembered, does not.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppDriver.idle();
		ShadowDialog.getLatestDialog().dismiss();
		Constants.BehavioralFileObject.getJSONObject("LoginViewController").getJSONObject("loginView").put("isLogin", true);
		activity.triggerAppStart();
		return activity;
	}

	/**
	 * Sets user, password and the remember box, then clicks login; both the activity and the
	 * fragment layout use these ids.
	 */
	private static void logIn(View screen, String user, String password, boolean remember) {
		((EditText) screen.findViewById(R.id.edittextUsernameSettings)).setText(user);
		((EditText) screen.findViewById(R.id.edittextPasswordSettings)).setText(password);
		((CheckBox) screen.findViewById(R.id.chkboxRememberLoginSettings)).setChecked(remember);
		AppDriver.click(screen.findViewById(R.id.btnLoginSettings));
	}

	/** Waits (bounded) for the sign-in call, which runs on a real connection. */
	private static void waitUntil(BooleanSupplier done) {
		// Polls at most 60 times at 500 ms, about 30 seconds, and then returns even if not done,
		// so the assertion that follows reports the failure.
		for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
			AppDriver.waitFor(500);
		}
	}

	/**
	 * Counts requests recorded from index since onward whose path is a demo login log page
	 * numbered 1 to 10; the alternative ([1-9]|10) admits exactly those numbers.
	 */
	private static int demoLoginLogs(int since) {
		int n = 0;
		for (StubServer.Request r : StubServer.requests().subList(since, StubServer.requests().size())) {
			n += r.path.matches("/statistics/demo_login_log_([1-9]|10)\\.php") ? 1 : 0;
		}
		return n;
	}

	/**
	 * Checks that the started intent names LoginManager, then builds that activity from the intent
	 * as the system would.
	 */
	private static LoginManager loginScreen(MainActivity activity, Intent asked) {
		assertEquals(LoginManager.class.getName(), asked.getComponent().getClassName());
		return Robolectric.buildActivity(LoginManager.class, asked).setup().get();
	}

	@Test
	public void loginAtStartThenRememberedNextTime() throws Exception {
		MainActivity activity = startWithLogin();
		// The intent MainActivity started for the login result is kept so the result can be
		// delivered back to it later.
		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		LoginManager login = loginScreen(activity, asked);
		View screen = login.getWindow().getDecorView();
		assertTrue(AppDriver.texts(screen).startsWith("Member login\n"));

		// Marks where this test's requests begin in the server log.
		int since = StubServer.requests().size();
		logIn(screen, "10001", "wrong", true);
		// A rejected login shows FAILED as a toast and leaves the screen open.
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// The regex drops everything up to the opening xmlDocStringIn tag and from the closing tag
		// on, leaving only the Base64 payload.
		String sent = requests(since, "/service/MemberService.asmx").get(0).body
				.replaceAll("(?s).*<xmlDocStringIn>|</xmlDocStringIn>.*", "");
		assertTrue(new String(Base64.getDecoder().decode(sent)).contains("<MemberNo>10001</MemberNo><Password>wrong</Password>"));

		// Correct credentials finish the screen with LOGIN_SUCCESS and send exactly one demo login
		// log request since the mark, because the failed try sent none. The member number is
		// stored as user id and the returned e-mail as user name.
		logIn(screen, "10001", "surgery2024", true);
		waitUntil(login::isFinishing);
		assertEquals(Constants.LOGIN_SUCCESS, shadowOf(login).getResultCode());
		assertEquals(1, demoLoginLogs(since));
		LoginInfoManager stored = new LoginInfoManager(activity);
		assertEquals("10001", stored.getUserID());
		assertEquals("anna.berger@association.example", stored.getUserName());

		// the app goes on: splash, disclaimer, language question, home
		shadowOf(activity).receiveResult(asked, Constants.LOGIN_SUCCESS, null);
		AppDriver.waitFor(3000);
		ServerToolsSupport.answerStartDialogs();
		assertNotNull(AppDriver.findText(activity.findViewById(R.id.frameTopContainer), "General Surgery"));

		// remembered: the next start does not ask
		activity = startWithLogin();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void loginView() throws Exception {
		MainActivity activity = ServerToolsSupport.home();
		// Here the login screen is a fragment in the top container, reached from a home that is
		// already showing.
		activity.onLoadFragment(Constants.VIEWID_LOGIN);
		AppDriver.waitFor(500);
		assertTrue(ServerToolsSupport.topFragment(activity) instanceof LoginFragment);
		View screen = activity.findViewById(R.id.frameTopContainer);

		logIn(screen, "10001", "surgery2024", false);
		// The fragment does not finish, so success is awaited through the stored login state.
		waitUntil(() -> new LoginInfoManager(activity).isLoggedIn());
		assertEquals("10001", new LoginInfoManager(activity).getUserID());
		// After a successful login the password field is emptied.
		assertEquals("", ((EditText) screen.findViewById(R.id.edittextPasswordSettings)).getText().toString());
	}

	@Test
	public void aPasswordWithAmpersandOrLessThanIsSentAsReadableXml() throws Exception {
		MainActivity activity = ServerToolsSupport.home();
		activity.onLoadFragment(Constants.VIEWID_LOGIN);
		AppDriver.waitFor(500);
		int since = StubServer.requests().size();
		// The password contains & and <, which must be escaped so the decoded XML document stays
		// well formed.
		logIn(activity.findViewById(R.id.frameTopContainer), "10001", "fish&chips<3", false);
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		String sent = requests(since, "/service/MemberService.asmx").get(0).body
				.replaceAll("(?s).*<xmlDocStringIn>|</xmlDocStringIn>.*", "");
		assertTrue(new String(Base64.getDecoder().decode(sent)).contains("<Password>fish&amp;chips&lt;3</Password>"));
	}

	@Test
	public void notRememberedAsksAgainAndOfflineNothingIsSent() throws Exception {
		// Logging in without remember still succeeds and finishes the screen.
		MainActivity activity = startWithLogin();
		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		LoginManager login = loginScreen(activity, asked);
		logIn(login.getWindow().getDecorView(), "10001", "surgery2024", false);
		waitUntil(login::isFinishing);
		assertTrue(login.isFinishing());

		// Nothing was remembered, so the next start asks again. Offline, the click sends no
		// request at all and the screen stays open.
		activity = startWithLogin();
		asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		login = loginScreen(activity, asked);
		ServerToolsSupport.offline(login);
		int since = StubServer.requests().size();
		logIn(login.getWindow().getDecorView(), "10001", "surgery2024", true);
		assertEquals(0, StubServer.requests().size() - since);
		assertFalse(login.isFinishing());
	}
}
