// Stand-in for android.net.http.AndroidHttpClient (left the Android SDK in API 23, served by no
// registry): an HttpClient that hands every call on to an httpclient 4.5 DefaultHttpClient
// sending the given User-Agent, with the real class's 60 s connect and read timeouts (a test may
// shorten them with -Dandroidhttpclient.timeout=<ms>). https goes through the JVM's default TLS
// socket factory: under Robolectric, android-all's own org.apache.http.conn.ssl.SSLSocketFactory
// hides httpclient's and cannot serve as a scheme socket factory.
package android.net.http;

import android.content.Context;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public final class AndroidHttpClient implements HttpClient {

	private final DefaultHttpClient delegate = new DefaultHttpClient();

	/**
	 * Android's class turns redirect following off; this delegate keeps DefaultHttpClient's
	 * default and follows redirects.
	 */
	private AndroidHttpClient(String userAgent) {
		delegate.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
		int timeout = Integer.getInteger("androidhttpclient.timeout", 60 * 1000);
		HttpConnectionParams.setConnectionTimeout(delegate.getParams(), timeout);
		HttpConnectionParams.setSoTimeout(delegate.getParams(), timeout);
		delegate.getConnectionManager().getSchemeRegistry().register(new Scheme("https", 443, new TlsSocketFactory()));
	}

	/** TLS over a plain connected socket, the host name checked against the certificate. */
	private static final class TlsSocketFactory implements SchemeLayeredSocketFactory {

		@Override
		public Socket createSocket(HttpParams params) {
			return new Socket();
		}

		@Override
		public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local, HttpParams params)
				throws IOException {
			Socket plain = socket != null ? socket : new Socket();
			if (local != null) {
				plain.bind(local);
			}
			try {
				plain.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
			} catch (SocketTimeoutException e) {
				throw new ConnectTimeoutException("Connect to " + remote + " timed out");
			}
			plain.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
			return createLayeredSocket(plain, remote.getHostName(), remote.getPort(), params);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params) throws IOException {
			SSLSocket tls = (SSLSocket) HttpsURLConnection.getDefaultSSLSocketFactory().createSocket(socket, target, port, true);
			SSLParameters parameters = tls.getSSLParameters();
			parameters.setEndpointIdentificationAlgorithm("HTTPS");
			tls.setSSLParameters(parameters);
			tls.startHandshake();
			return tls;
		}

		@Override
		public boolean isSecure(Socket socket) {
			return true;
		}
	}

	/**
	 * The context is ignored; Android's newInstance uses it for an SSL session cache, which this
	 * stub never keeps.
	 */
	public static AndroidHttpClient newInstance(String userAgent, Context context) {
		return new AndroidHttpClient(userAgent);
	}

	public void close() {
		delegate.getConnectionManager().shutdown();
	}

	@Override
	public HttpParams getParams() {
		return delegate.getParams();
	}

	@Override
	public ClientConnectionManager getConnectionManager() {
		return delegate.getConnectionManager();
	}

	@Override
	public HttpResponse execute(HttpUriRequest request) throws IOException, ClientProtocolException {
		return delegate.execute(request);
	}

	@Override
	public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException, ClientProtocolException {
		return delegate.execute(request, context);
	}

	@Override
	public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException, ClientProtocolException {
		return delegate.execute(target, request);
	}

	@Override
	public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context)
			throws IOException, ClientProtocolException {
		return delegate.execute(target, request, context);
	}

	@Override
	public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler)
			throws IOException, ClientProtocolException {
		return delegate.execute(request, responseHandler);
	}

	@Override
	public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context)
			throws IOException, ClientProtocolException {
		return delegate.execute(request, responseHandler, context);
	}

	@Override
	public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler)
			throws IOException, ClientProtocolException {
		return delegate.execute(target, request, responseHandler);
	}

	@Override
	public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler,
			HttpContext context) throws IOException, ClientProtocolException {
		return delegate.execute(target, request, responseHandler, context);
	}
}
