package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the calendar's caretaker script: POST /calendar/caretaker?counter=N compares the
 * app's counter N with the server's (stubs/data/calendar/counter.txt) and answers
 * "flag_counter" (ISO-8859-1): flag 1 when the app has to download calendar/calendar.json (a
 * plain file under www), else 0.
 */
class CalendarService {

	static final String CARETAKER = "/calendar/caretaker";

	/** "flag_counter" for the query the app sent ("counter=N"). */
	static byte[] caretaker(File data, String query) throws IOException {
		String counter = new String(Files.readAllBytes(new File(data, "calendar/counter.txt").toPath()),
				StandardCharsets.UTF_8).trim();
		String sent = query == null ? "" : query.replaceFirst("^counter=", "");
		return ((counter.equals(sent) ? "0" : "1") + "_" + counter).getBytes(StandardCharsets.ISO_8859_1);
	}
}
