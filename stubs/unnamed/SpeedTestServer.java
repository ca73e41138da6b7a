package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for the app's download server (app.downloads.example), which can't be had here. It
 * serves the page /xiazai.html, whose <url> names the file /wifi_down.apk on the same host, and
 * that file (FILE_SIZE bytes, with a Content-Length) sent at about 1 MB/s, as over a real link, so
 * the speed gauge lands mid-scale; any other path is 404. The app keeps its own URL and reaches
 * this server through the proxy settings http.proxyHost=localhost and http.proxyPort=<port>, as a
 * device's proxy would.
 */
public class SpeedTestServer {

	public static final String FILE_URL = "http://app.downloads.example/wifi_down.apk";
	public static final int FILE_SIZE = 512 * 1024;
	/** The file goes out in CHUNK bytes with a pause of PAUSE_MS after each. */
	private static final int CHUNK = 8 * 1024;
	private static final long PAUSE_MS = 8;

	private final HttpServer server;
	private final ExecutorService executor;

	private SpeedTestServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "speed-test-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server on the port, 0 for any free one. */
	public static SpeedTestServer start(int port) throws IOException {
		return new SpeedTestServer(port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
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

	public static void main(String[] args) throws IOException {
		SpeedTestServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Download server on localhost:" + s.getPort()
				+ " (use -Dhttp.proxyHost=localhost -Dhttp.proxyPort=" + s.getPort() + ")");
	}
}
