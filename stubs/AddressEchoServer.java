// Stand-in for the address-echo servers that the dashboard asks for the public address
// (ip4.telize.com and ip6.telize.com), which can't be had here; stubs/hosts maps them to 127.0.0.1
// and ::1. Run: java stubs/AddressEchoServer.java
// It listens on port 80 of both loopback addresses and answers GET / with the caller's own
// address as text.
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AddressEchoServer {
	public static void main(final String[] args) throws Exception {
		final HttpHandler echo = exchange -> {
			// Shortens the IPv6 form, e.g. 0:0:0:0:0:0:0:1 to ::1.
			final String caller = exchange.getRemoteAddress().getAddress().getHostAddress()
					.replaceFirst("%.*$", "").replaceFirst("(^|:)(0(:|$)){2,}", "::");
			final byte[] body = (caller + "\n").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		};
		for (String address : new String[] {"127.0.0.1", "::1"}) {
			final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(address), 80), 0);
			server.createContext("/", echo);
			server.start();
		}
		System.out.println("address echo server on 127.0.0.1:80 and [::1]:80");
	}
}
