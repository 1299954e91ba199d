package coverssite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the covers web site that the url_cover_page string names (the real site is not
 * known): it serves, on this machine, the covers that a folder holds. For /<paper>/<yyyyMMdd> it
 * answers the file <yyyyMMdd>.html of the folder as it stands, or else, when the folder holds an
 * image <yyyyMMdd>.<ext>, a page whose "cover" element holds that image; any other day is 404.
 * /img/<name> serves the folder's file of that name.
 */
public final class CoversSite {

    /** The port that the app's strings point at. */
    public static final int PORT = 18089;

    public static HttpServer start(final File folder) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", exchange -> {
            try {
                answer(folder, exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void answer(File folder, HttpExchange exchange) throws IOException {
        final String[] path = exchange.getRequestURI().getPath().split("/");
        if (path.length != 3) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else if (path[1].equals("img")) {
            final File image = new File(folder, path[2]);
            if (image.isFile()) send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
            else send(exchange, 404, "text/plain", new byte[0]);
        } else {
            final String day = path[2];
            final File page = new File(folder, day + ".html");
            final File[] images = folder.listFiles((dir, name) -> name.startsWith(day + ".") && !name.endsWith(".html"));
            if (page.isFile()) {
                send(exchange, 200, "text/html", Files.readAllBytes(page.toPath()));
            } else if (images != null && images.length > 0) {
                final String src = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/img/" + images[0].getName();
                final String html = "<html><body><h1>" + day + "</h1><div class=\"cover\"><img src=\"" + src
                        + "\"></div></body></html>";
                send(exchange, 200, "text/html", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
