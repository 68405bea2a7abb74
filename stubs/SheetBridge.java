package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the remote sheet bridge that the app reads its sheets from (not the real service).
 * It keeps each sheet as DIR/KEY.csv (first line the column names, an image column named
 * img-COLUMN) and answers GET /api/gsheet/KEY with the sheet as a JSON array of flat objects with
 * string values, read anew on every request; a key without a file gets 404. Any other GET path is
 * served as a file from DIR. The app reaches it through http.proxyHost/http.proxyPort, so requests
 * come in absolute form and only their path is read.
 *
 * Start: java stubs/SheetBridge.java PORT DIR
 */
public class SheetBridge {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("sheet bridge stand-in on 127.0.0.1:" + args[0] + ", sheets in " + args[1]);
    }

    public static HttpServer start(int port, final File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                if (path.startsWith("/api/gsheet/")) {
                    File sheet = new File(dir, path.substring("/api/gsheet/".length()) + ".csv");
                    if (path.length() > "/api/gsheet/".length() && sheet.isFile()) {
                        send(exchange, 200, "application/json; charset=utf-8", toJson(sheet).getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(exchange, 404, "text/plain", "no such sheet".getBytes(StandardCharsets.UTF_8));
                    }
                } else {
                    File file = new File(dir, path);
                    if (file.isFile()) {
                        send(exchange, 200, Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
                    } else {
                        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    }
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The CSV sheet as a JSON array: one object a row, keyed by the first line's names. */
    static String toJson(File sheet) throws IOException {
        List<List<String>> rows = parseCsv(new String(Files.readAllBytes(sheet.toPath()), StandardCharsets.UTF_8));
        StringBuilder json = new StringBuilder("[");
        for (int r = 1; r < rows.size(); r++) {
            json.append(r > 1 ? "," : "").append("{");
            for (int c = 0; c < rows.get(0).size(); c++) {
                String value = c < rows.get(r).size() ? rows.get(r).get(c) : "";
                json.append(c > 0 ? "," : "").append(quote(rows.get(0).get(c))).append(":").append(quote(value));
            }
            json.append("}");
        }
        return json.append("]").toString();
    }

    /** Comma-separated fields; a field in double quotes may hold commas, line breaks and "" for a quote. */
    static List<List<String>> parseCsv(String text) {
        List<List<String>> rows = new ArrayList<>();
        List<String> row = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (quoted) {
                if (ch == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (ch == '"') {
                    quoted = false;
                } else {
                    field.append(ch);
                }
            } else if (ch == '"') {
                quoted = true;
            } else if (ch == ',') {
                row.add(field.toString());
                field.setLength(0);
            } else if (ch == '\n') {
                row.add(field.toString());
                field.setLength(0);
                rows.add(row);
                row = new ArrayList<>();
            } else if (ch != '\r') {
                field.append(ch);
            }
        }
        if (field.length() > 0 || !row.isEmpty()) {
            row.add(field.toString());
            rows.add(row);
        }
        rows.removeIf(r -> r.size() == 1 && r.get(0).isEmpty());
        return rows;
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                out.append('\\').append(ch);
            } else if (ch < 0x20) {
                out.append(String.format("\\u%04x", (int) ch));
            } else {
                out.append(ch);
            }
        }
        return out.append('"').toString();
    }
}
