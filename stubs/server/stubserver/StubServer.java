package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers (content storage, news, calendar, login, DocCheck sign-in, push
 * registration), which can't be had here. One small HTTP and HTTPS server on loopback (ports 80 and 443; the JVM
 * maps the servers' host names to it through stubs/hosts). It serves the files under
 * stubs/data/www by path; a request for "x.zip" where only the folder "x" exists gets that folder
 * zipped. Every request is recorded, so a test can see what the app sent. A request with
 * "Range: bytes=<from>-" (a resumed download) gets the rest of the answer (206).
 */
public class StubServer {

	/** One request as the server received it. */
	public static class Request {
		public final String method, path, query, body;
		/** The Range header ("bytes=<from>-") of a resumed download, or null. */
		public String range;

		Request(String method, String path, String query, String body) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.body = body;
		}
	}

	private static final List<Request> REQUESTS = Collections.synchronizedList(new ArrayList<Request>());
	private static HttpServer http;
	private static HttpsServer https;

	public static final File DATA = new File(System.getProperty("stub.data", "stubs/data"));

	/** Starts the server once per JVM. */
	public static synchronized void start() throws Exception {
		if (http != null) {
			return;
		}
		String address = System.getProperty("stub.address", "127.0.0.1");
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		};
		http = HttpServer.create(new InetSocketAddress(address, Integer.getInteger("stub.http.port", 80)), 0);
		http.createContext("/", handler);
		http.start();
		https = HttpsServer.create(new InetSocketAddress(address, Integer.getInteger("stub.https.port", 443)), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", handler);
		https.start();
	}

	/** The requests received so far, oldest first. */
	public static List<Request> requests() {
		synchronized (REQUESTS) {
			return new ArrayList<Request>(REQUESTS);
		}
	}

	private static SSLContext sslContext() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("JKS");
		char[] password = "changeit".toCharArray();
		try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-keystore.jks"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), body);
		request.range = exchange.getRequestHeaders().getFirst("Range");
		REQUESTS.add(request);
		File www = new File(DATA, "www");
		File file = new File(www, path);
		File folder = new File(www, path.replaceAll("\\.zip$", ""));
		File statisticsScript = LoginService.statisticsScript(www, path);
		byte[] answer;
		if (path.contains("..")) {
			answer = null;
		} else if (file.isFile()) {
			answer = Files.readAllBytes(file.toPath());
		} else if (path.endsWith(".zip") && folder.isDirectory()) {
			answer = zip(folder);
		} else if (NewsService.isStatusCall(exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("SOAPAction"))) {
			answer = NewsService.answer(DATA, body);
		} else if (CalendarService.CARETAKER.equals(path)) {
			answer = CalendarService.caretaker(DATA, exchange.getRequestURI().getRawQuery());
		} else if (LoginService.isAuthenticate(exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("SOAPAction"))) {
			answer = LoginService.authenticate(DATA, body);
		} else if (statisticsScript != null && statisticsScript.isFile()) {
			answer = Files.readAllBytes(statisticsScript.toPath());
		} else if (DocCheckService.isSignIn(path)) {
			answer = DocCheckService.answer(DATA, exchange.getRequestMethod(), body);
		} else if ("POST".equals(exchange.getRequestMethod())) {
			answer = "OK".getBytes(StandardCharsets.UTF_8);
		} else {
			answer = null;
		}
		// a resumed download ("Range: bytes=<from>-") gets the rest of the answer
		int from = request.range != null && request.range.matches("bytes=\\d+-") ? Integer.parseInt(request.range.replaceAll("\\D", "")) : 0;
		if (answer == null) {
			exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
		} else if (from >= answer.length && from > 0) {
			exchange.getResponseHeaders().set("Content-Range", "bytes */" + answer.length);
			exchange.sendResponseHeaders(416, -1);
		} else if (from > 0) {
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (answer.length - 1) + "/" + answer.length);
			exchange.sendResponseHeaders(HttpURLConnection.HTTP_PARTIAL, answer.length - from);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer, from, answer.length - from);
			}
		} else {
			exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		}
		exchange.close();
	}

	/** The folder's files zipped, with paths relative to the folder. */
	static byte[] zip(File folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			addToZip(zip, folder, "");
		}
		return bytes.toByteArray();
	}

	private static void addToZip(ZipOutputStream zip, File folder, String prefix) throws IOException {
		File[] files = folder.listFiles();
		java.util.Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				addToZip(zip, file, prefix + file.getName() + "/");
			} else {
				ZipEntry entry = new ZipEntry(prefix + file.getName());
				entry.setTime(file.lastModified()); // the same bytes on each request, so a download can resume
				zip.putNextEntry(entry);
				zip.write(Files.readAllBytes(file.toPath()));
				zip.closeEntry();
			}
		}
	}
}
