/*
 * Stand-in for the game server, which is not rebuilt here: an HTTP server on 127.0.0.1 that
 * records each request it gets, as "path body", and answers OK.
 */
package sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {

	public static final List<String> requests = new CopyOnWriteArrayList<String>();

	private static HttpServer server;

	/**
	 * Starts it on the given port, once per process.
	 */
	public static synchronized void start(int port) throws IOException {
		if (server != null) return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				requests.add(exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
				byte[] ok = "OK".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, ok.length);
				exchange.getResponseBody().write(ok);
				exchange.close();
			}
		});
		server.start();
	}
}
