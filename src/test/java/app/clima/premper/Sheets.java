package app.clima.premper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.SheetBridge;

/** The sheet bridge's stand-in on the port the app's proxy settings name, serving a fresh folder. */
class Sheets {
    final File dir;
    final HttpServer server;

    Sheets() throws IOException {
        dir = Files.createTempDirectory("sheets").toFile();
        server = SheetBridge.start(Integer.getInteger("bridge.port"), dir);
    }

    void put(String key, String csv) throws IOException {
        Files.write(new File(dir, key + ".csv").toPath(), csv.getBytes(StandardCharsets.UTF_8));
    }

    void stop() {
        server.stop(0);
    }
}
