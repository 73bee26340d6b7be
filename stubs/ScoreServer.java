/*
 * Stand-in for the game's score server, which can't be had. It keeps every recorded game posted
 * to /veltaren/save_score.php, one per line, in the given file and serves them all back, one per
 * line, from /veltaren/get_score.php. Start it with: java stubs/ScoreServer.java PORT FILE
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class ScoreServer {

	public static void main(String[] args) throws IOException {
		Path file = Paths.get(args[1]);
		if (!Files.exists(file)) {
			Files.createFile(file);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
		server.createContext("/veltaren/save_score.php", exchange -> {
			String game = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			if (!"POST".equals(exchange.getRequestMethod()) || game.isEmpty()) {
				answer(exchange, 400, "");
				return;
			}
			Files.writeString(file, game + "\n", StandardCharsets.UTF_8, StandardOpenOption.APPEND);
			answer(exchange, 200, "");
		});
		server.createContext("/veltaren/get_score.php", exchange -> {
			answer(exchange, 200, Files.readString(file, StandardCharsets.UTF_8));
		});
		server.start(); // one thread answers the requests in turn
		System.out.println("score server on port " + args[0] + ", games in " + file);
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
