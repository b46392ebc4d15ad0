/*
 * Lets the app's https requests reach a local stub server inside the test JVM. start copies the
 * sample pictures into a new folder under target and launches the server on a free port. It then
 * installs a URL handler that reads the current port from a system property on every connection,
 * so redirectTo and unreachable can move all later requests. waitFor polls a condition while
 * running the main looper, so results posted from network threads get delivered.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The host's part for tests and the start: runs stubs/server on a fresh copy of its sample pictures
 * and opens every https://<host>.example/<path> that the app asks for as
 * http://127.0.0.1:<port>/<path>. The port lives in a system property, because the URL handler
 * factory can be set only once per JVM while Robolectric may load this class more than once.
 */
public final class StubHost {
    /**
     * A system property is used because it is JVM-wide and outlives a reloaded copy of this class.
     */
    private static final String PORT = "stubhost.port";
    private static StubServer server;
    /**
     * The folder is public so tests can look at what the server stored, such as uploads under
     * .uploads.
     */
    public static File folder;

    private StubHost() {}

    /** Starts the server (once per class loader) and points the .example hosts at it. */
    public static synchronized StubServer start() throws IOException {
        if (server == null) {
            // Working on a copy leaves the sample pictures themselves untouched by uploads and
            // deletes.
            folder = Files.createTempDirectory(new File("target").toPath().toAbsolutePath(), "gallery").toFile();
            File[] sample = new File("stubs/server/sample").listFiles();
            for (File f : sample) {
                Files.copy(f.toPath(), new File(folder, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // Port 0 lets the system pick a free port, and the chosen one is read back through
            // port().
            server = StubServer.start(folder, 0);
        }
        // Redirecting on every call points requests back at the live server, even after an earlier
        // test made the hosts unreachable.
        redirectTo(server.port());
        return server;
    }

    /** Points the .example hosts at a port; a closed one makes every request fail. */
    public static synchronized void redirectTo(int port) {
        if (System.getProperty(PORT) == null) {
            // Returning null for protocols other than https keeps the default handlers, so the
            // http URL opened below does not loop back into this handler.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!url.getHost().endsWith(".example")) throw new IOException("no network: " + url);
                    // getFile keeps the query string, and an empty path becomes "/".
                    String path = url.getFile().isEmpty() ? "/" : url.getFile();
                    // The port is read anew on every connection, so a later redirectTo takes
                    // effect without installing the factory again.
                    return new URL("http", "127.0.0.1", Integer.getInteger(PORT), path).openConnection();
                }
            });
        }
        System.setProperty(PORT, String.valueOf(port));
    }

    /** Points the .example hosts at a closed port, so every request fails. */
    public static void unreachable() throws IOException {
        // try-with-resources closes the socket, so nothing listens on the port it reserved and
        // connections there fail.
        try (ServerSocket s = new ServerSocket(0)) {
            redirectTo(s.getLocalPort());
        }
    }

    /** Runs the main looper until the condition holds, while the network threads work. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // The condition is checked at least once before each 20 ms pause, and never if millis is
        // zero or negative.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Callbacks that background threads post to the main looper only run when the test
            // idles it.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait and counts as a failure.
                return false;
            }
        }
        return false;
    }
}
