// Stand-in for the tutorials server that DBAction asks (the real one can't be had here): serves
// stubs/server/tutorials.json at http://localhost:8089/tutorials.json, the address that the string
// resource tutorials_url names. Run it with: java stubs/server/TutorialsServer.java [port]
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class TutorialsServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path file = Paths.get(System.getProperty("tutorials.file", "stubs/server/tutorials.json"));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/tutorials.json", exchange -> {
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("tutorials server on http://localhost:" + port + "/tutorials.json");
    }
}
