// Stand-in for the SDK's report server (a game server that can't be had here): listens on
// 127.0.0.1 at the port of the config's base_url, keeps the query of each login report it gets
// and answers it with HTTP 200.
package reportserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportServer {
    public final List<String> reports = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ReportServer(String baseUrl) throws IOException {
        URI base = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        server.createContext(base.getPath() + "sdk/report/login", exchange -> {
            reports.add(exchange.getRequestURI().getRawQuery());
            byte[] body = "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
