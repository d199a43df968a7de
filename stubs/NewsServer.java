// Stand-in for the news server that NewsFetchThread asks (http://news-server.example/news), which
// can't be had here. Run: java stubs/NewsServer.java NEWS_FILE [ADDRESS]
// It listens on ADDRESS (default 127.0.0.2, where stubs/hosts maps the news host) port 80, this
// machine only, and answers GET /news with the first line of NEWS_FILE, read at each request, in
// the format "ES;id;type;message;app name;package;version code".
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class NewsServer {
	public static void main(final String[] args) throws Exception {
		final Path newsFile = Path.of(args[0]);
		final String address = args.length > 1 ? args[1] : "127.0.0.2";
		final HttpServer server = HttpServer.create(new InetSocketAddress(address, 80), 0);
		server.createContext("/news", exchange -> {
			final String line = Files.readAllLines(newsFile, StandardCharsets.UTF_8).get(0);
			final byte[] body = (line + "\n").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("news server on " + address + ":80");
	}
}
