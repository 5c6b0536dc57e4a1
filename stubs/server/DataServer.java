// Stand-in for the app's data server: serves the data payload (a data.json file) over HTTP on this machine.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class DataServer {
	private final HttpServer server;

	/** Serves the file at /data.json on localhost; port 0 takes a free one. */
	public DataServer(final File data, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/data.json", exchange -> {
			byte[] body = Files.readAllBytes(data.toPath());
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
	}

	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/data.json";
	}

	public void stop() {
		server.stop(0);
	}
}
