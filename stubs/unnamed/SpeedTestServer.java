package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Replacement for the app's download server (app.downloads.example), which can't be had here. It
 * serves the page /xiazai.html, whose <url> names the file /wifi_down.apk on the same host, and
 * that file (FILE_SIZE bytes, with a Content-Length) sent at about 1 MB/s, as over a real link, so
 * the speed gauge lands mid-scale; any other path is 404. Both go over HTTPS with a certificate for
 * app.downloads.example that keytool makes at start; a client trusts it through getSslContext, as a
 * device would trust the server's authority. The app keeps its own URL and reaches this server
 * through the proxy settings https.proxyHost=localhost and https.proxyPort=<port>, as a device's
 * proxy would: the port takes the proxy's CONNECT and tunnels it to the HTTPS server.
 */
public class SpeedTestServer {

	public static final String FILE_URL = "https://app.downloads.example/wifi_down.apk";
	public static final int FILE_SIZE = 512 * 1024;
	/** The file goes out in CHUNK bytes with a pause of PAUSE_MS after each. */
	private static final int CHUNK = 8 * 1024;
	private static final long PAUSE_MS = 8;

	private static SSLContext sslContext;
	private static File store;

	private final HttpsServer server;
	private final ServerSocket proxy;
	private final ExecutorService executor;

	private SpeedTestServer(int port) throws Exception {
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(getSslContext()));
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "speed-test-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
		proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		executor.execute(this::acceptTunnels);
	}

	/** Starts the server on the port, 0 for any free one. */
	public static SpeedTestServer start(int port) throws Exception {
		return new SpeedTestServer(port);
	}

	/** The server's key and certificate, made once by keytool; it also trusts that certificate. */
	public static synchronized SSLContext getSslContext() throws Exception {
		if (sslContext == null) {
			char[] pass = "changeit".toCharArray();
			store = new File(Files.createTempDirectory("speed-test-server").toFile(), "server.p12");
			store.deleteOnExit();
			int rc = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-keystore", store.getPath(), "-storepass", "changeit", "-alias", "server", "-keyalg", "EC",
					"-dname", "CN=app.downloads.example", "-ext", "SAN=dns:app.downloads.example", "-validity", "2")
					.inheritIO().start().waitFor();
			if (rc != 0) {
				throw new IOException("keytool exited with " + rc);
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, pass);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, pass);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keys);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			sslContext = context;
		}
		return sslContext;
	}

	public int getPort() {
		return proxy.getLocalPort();
	}

	public void stop() {
		try {
			proxy.close();
		} catch (IOException e) {
			// already closed
		}
		server.stop(0);
		executor.shutdownNow();
	}

	private void acceptTunnels() {
		while (!proxy.isClosed()) {
			try {
				Socket client = proxy.accept();
				executor.execute(() -> tunnel(client));
			} catch (IOException e) {
				// stop() closed the socket
			}
		}
	}

	/** Answers the proxy's CONNECT, whatever host it names, and pipes the bytes to the HTTPS server. */
	private void tunnel(Socket client) {
		try (client; Socket upstream = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
			InputStream in = client.getInputStream();
			String end = "\r\n\r\n";
			for (int matched = 0, b; matched < end.length() && (b = in.read()) != -1; ) {
				matched = b == end.charAt(matched) ? matched + 1 : (b == '\r' ? 1 : 0);
			}
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			executor.execute(() -> {
				try {
					upstream.getInputStream().transferTo(client.getOutputStream());
					client.shutdownOutput();
				} catch (IOException e) {
					// one side closed
				}
			});
			in.transferTo(upstream.getOutputStream());
		} catch (IOException e) {
			// one side closed
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if ("/xiazai.html".equals(path)) {
			byte[] page = ("<html><body><url>" + FILE_URL + "</url></body></html>").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, page.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(page);
			}
		} else if ("/wifi_down.apk".equals(path)) {
			byte[] chunk = new byte[CHUNK];
			exchange.sendResponseHeaders(200, FILE_SIZE);
			try (OutputStream out = exchange.getResponseBody()) {
				for (int sent = 0; sent < FILE_SIZE; sent += CHUNK) {
					out.write(chunk, 0, Math.min(CHUNK, FILE_SIZE - sent));
					out.flush();
					Thread.sleep(PAUSE_MS);
				}
			} catch (InterruptedException e) {
				// stop() interrupts the pause; the unfinished body is dropped with the connection.
			}
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		}
	}

	public static void main(String[] args) throws Exception {
		SpeedTestServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Download server on localhost:" + s.getPort()
				+ " (use -Dhttps.proxyHost=localhost -Dhttps.proxyPort=" + s.getPort()
				+ " -Djavax.net.ssl.trustStore=" + store + " -Djavax.net.ssl.trustStorePassword=changeit)");
	}
}
