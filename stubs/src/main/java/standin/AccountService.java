// Stand-in for the account service that turns a player's name into a UUID (an outside web
// service): answers on loopback HTTP from a file of "name uuid" lines.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class AccountService {
    public static final String PATH = "/users/profiles/minecraft/";

    private final HttpServer server;
    private final Map<String, JsonObject> accounts = new HashMap<>();

    public AccountService(int port, Path names) throws IOException {
        for (String line : Files.readAllLines(names)) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 2) {
                JsonObject account = new JsonObject();
                account.addProperty("id", parts[1].replace("-", ""));
                account.addProperty("name", parts[0]);
                accounts.put(parts[0].toLowerCase(), account);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::answer);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AccountService service = new AccountService(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Account service on http://localhost:" + service.getPort() + PATH);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** A known name gets {"id":..., "name":...} with the UUID's dashes left out; an unknown one no body. */
    private void answer(HttpExchange exchange) throws IOException {
        JsonObject account = accounts.get(exchange.getRequestURI().getPath().substring(PATH.length()).toLowerCase());
        if (account == null) {
            exchange.sendResponseHeaders(204, -1);
        } else {
            byte[] body = account.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
