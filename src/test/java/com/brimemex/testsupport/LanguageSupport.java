/*
 * Helpers for the Settings language block and for a sign-in that the activity starts for a result.
 * openSettings goes through the info tab, choose sets the spinner position and waits, and remove
 * deletes a language folder under the files folder. signInToDocCheck builds the DocCheckLogin
 * activity from the started intent and posts the form to the address its WebView loaded. It then
 * hands the redirect target to the WebView client and returns the activity's result to the caller.
 */
package com.brimemex.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Spinner;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.DocCheckLogin;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/** Settings' language block, a language's data taken off the device, and a browser's part in the DocCheck sign-in. */
public class LanguageSupport {

	/** The app's offer, after a change to German, to delete the previous language's data. */
	public static final String DELETE_OFFER = "M\u00f6chten Sie die Daten der vorherigen Sprache l\u00f6schen, um Speicherplatz freizugeben?";

	/** From home, opens Settings through the info tab. */
	public static void openSettings(MainActivity activity) {
		InfoSupport.tapTile(InfoSupport.openInfo(activity), Constants.VIEWID_SETTING);
	}

	/** Picks the language at this position of Settings' language list. */
	public static void choose(MainActivity activity, int position) {
		((Spinner) activity.findViewById(R.id.spinnerLanguageDropdown)).setSelection(position);
		// The change is applied through the spinner's listener, so the app gets 1500 ms of looper
		// time to react.
		AppDriver.waitFor(1500);
	}

	public static Object chosen(MainActivity activity) {
		return ((Spinner) activity.findViewById(R.id.spinnerLanguageDropdown)).getSelectedItem();
	}

	/** Deletes this language's data from the files folder, as the app's own offer does after a change. */
	public static void remove(MainActivity activity, String language) throws IOException {
		// Files.walk lists a folder before its contents, so reverse order puts every child before
		// its parent and each folder is empty when it is deleted. A missing folder makes walk
		// throw an IOException.
		try (Stream<Path> files = Files.walk(new File(activity.getFilesDir(), language).toPath())) {
			// The stream is used as an Iterable through its iterator, so Files.delete, which
			// throws IOException, can run in a plain loop.
			for (Path file : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
				Files.delete(file);
			}
		}
	}

	/** Fills in and sends the DocCheck page's form, then goes where the answer sends the browser. */
	public static void signIn(WebView page, String address, String user, String password) throws IOException {
		String answer = fetch(address, "username=" + user + "&password=" + password);
		// Keeps the text after url= up to the next double quote; the greedy leading .* picks the
		// last url= in the answer, and (?s) lets it span lines. For example, url=/callback?code=1"
		// gives /callback?code=1. An answer without url= comes back unchanged.
		String next = answer.replaceAll("(?s).*url=([^\"]+)\".*", "$1");
		// The app's client decides what that address means, as when the page navigates there.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, next);
		AppDriver.waitFor(500);
	}

	/** Runs the DocCheck sign-in that activity started, as the stand-in's accepted user, and hands back its result. */
	public static void signInToDocCheck(MainActivity activity) throws IOException {
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		Activity login = Robolectric.buildActivity(DocCheckLogin.class, started.intent).setup().get();
		WebView page = HomeSupport.find(login.getWindow().getDecorView(), WebView.class).get(0);
		// Signs in at the address the sign-in page last loaded, with the account the test server
		// accepts.
		signIn(page, shadowOf(page).getLastLoadedUrl(), "dr.weber", "doccheck2024");
		// Hands the sign-in activity's result code and intent back to the activity that started
		// it.
		shadowOf(activity).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		AppDriver.waitFor(1500);
	}

	/** What a browser gets for the address: a GET, or with form a POST of these form fields. */
	public static String fetch(String address, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		// With a form, setDoOutput makes HttpURLConnection send a POST; with null it stays a GET.
		if (form != null) {
			connection.setDoOutput(true);
			connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			// Reads the whole body as UTF-8; an error status makes getInputStream throw an
			// IOException.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
