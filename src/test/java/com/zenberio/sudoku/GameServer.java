package com.zenberio.sudoku;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Answers the game server's host on 127.0.0.1 port 80 with 200, and keeps the form fields of each
 * POST, with its path under "path".
 */
class GameServer implements AutoCloseable {

    /**
     * The server's handler thread fills this queue and next drains it on the test thread.
     */
    private final BlockingQueue<Map<String, String>> posts = new LinkedBlockingQueue<>();
    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);

    GameServer() throws IOException {
        server.createContext("/", exchange -> {
            Map<String, String> fields = new HashMap<>();
            fields.put("path", exchange.getRequestURI().getPath());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : body.split("&")) {
                // Limit 2 keeps any '=' inside a value, so "a=b=c" gives key a and value "b=c"; a
                // field with no '=' maps to "".
                String[] pair = field.split("=", 2);
                fields.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
            }
            // Other methods still get 200 but are not queued.
            if (exchange.getRequestMethod().equals("POST")) {
                posts.add(fields);
            }
            // Length -1 sends the response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    /** The next POST to the path from the user, or null when none comes within the time. */
    Map<String, String> next(String path, String userUuid, long millis) throws InterruptedException {
        // Each poll waits only for the time left, so the whole call stays within millis; posts to
        // another path or user are dropped, not requeued.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Map<String, String> fields = posts.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (fields != null && fields.get("path").endsWith(path) && userUuid.equals(fields.get("user_uuid"))) {
                return fields;
            }
        }
        return null;
    }

    @Override
    public void close() {
        // A delay of 0 stops at once, without waiting for open exchanges.
        server.stop(0);
    }
}
