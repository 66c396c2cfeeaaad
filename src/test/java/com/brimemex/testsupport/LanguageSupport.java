package com.brimemex.testsupport;

import android.widget.Spinner;

import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/** Settings' language block, a language package put on the device, and a browser's part in a web sign-in. */
public class LanguageSupport {

	/** From home, opens Settings through the info tab. */
	public static void openSettings(MainActivity activity) {
		InfoSupport.tapTile(InfoSupport.openInfo(activity), 10);
	}

	/** Picks the language at this position of Settings' language list. */
	public static void choose(MainActivity activity, int position) {
		((Spinner) activity.findViewById(R.id.spinnerLanguageDropdown)).setSelection(position);
		AppDriver.waitFor(1500);
	}

	public static Object chosen(MainActivity activity) {
		return ((Spinner) activity.findViewById(R.id.spinnerLanguageDropdown)).getSelectedItem();
	}

	/** Puts the stub server's package of this language into the files folder, as an earlier download did. */
	public static void install(MainActivity activity, String language) throws IOException {
		Path from = new File(stubserver.StubServer.DATA, "www/apps-data/language/" + language + "/" + language).toPath();
		Path to = new File(activity.getFilesDir(), language).toPath();
		try (Stream<Path> files = Files.walk(from, FileVisitOption.FOLLOW_LINKS)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				if (Files.isRegularFile(file)) {
					Files.createDirectories(to.resolve(from.relativize(file).toString()).getParent());
					Files.copy(file, to.resolve(from.relativize(file).toString()));
				}
			}
		}
	}

	/** What a browser gets for the address: a GET, or with form a POST of these form fields. */
	public static String fetch(String address, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		if (form != null) {
			connection.setDoOutput(true);
			connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
