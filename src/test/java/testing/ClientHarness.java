package testing;

import desktop.DesktopApplication;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import pw.mirivia.DesktopLauncher;

/**
 * Starts the servers' stand-in and the desktop client as the README does, in this JVM (each test class has its own
 * JVM), with a fresh preferences folder, and drives the client through the backend's typed commands.
 */
public final class ClientHarness {
    private static ClientHarness instance;

    private final PrintStream commands;
    private final StringBuffer output = new StringBuffer();

    private ClientHarness(PrintStream commands) {
        this.commands = commands;
    }

    public static synchronized ClientHarness start(String... launcherArgs) throws Exception {
        if (instance != null) return instance;
        File prefs = Files.createTempDirectory("prefs").toFile();
        System.setProperty("desktop.prefsDir", prefs.getPath());
        System.setProperty("desktop.keepAlive", "true");
        // TEST_BIND: another loopback address for the stand-in, so that test runs side by side don't collide
        String bind = System.getenv().getOrDefault("TEST_BIND", "127.0.0.1");
        System.setProperty("server.bind", bind);
        server.Main.main(new String[0]);
        Path hosts = Paths.get(System.getProperty("jdk.net.hosts.file"));
        Files.write(hosts, Files.readAllLines(hosts).stream().map(l -> l.replace("127.0.0.1 ", bind + " ")).collect(Collectors.toList()));

        PipedInputStream in = new PipedInputStream(1 << 16);
        ClientHarness h = new ClientHarness(new PrintStream(new PipedOutputStream(in), true, "UTF-8"));
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                console.write(b);
                line.write(b);
                if (b == '\n') {
                    h.output.append(new String(line.toByteArray(), StandardCharsets.UTF_8));
                    line.reset();
                }
            }
        }, true, "UTF-8"));
        System.setIn(in);
        Thread client = new Thread(() -> DesktopLauncher.main(launcherArgs), "client");
        client.setDaemon(true);
        client.start();
        instance = h;
        h.waitFrames(30);
        return h;
    }

    /**
     * starts another client in its own JVM, as the README does, on the stand-in that {@link #start} started, with its
     * own preferences and working folder: the other player of a job
     */
    public static ClientHarness startAnother() throws Exception {
        return startAnother(Files.createTempDirectory("prefs").toString());
    }

    /** starts another client as {@link #startAnother()} does, on the preferences folder given (a client's next start) */
    public static ClientHarness startAnother(String prefsDir) throws Exception {
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Ddesktop.prefsDir=" + prefsDir, "-Ddesktop.keepAlive=true",
                "-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file"),
                "-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"),
                "-Djavax.net.ssl.trustStorePassword=" + System.getProperty("javax.net.ssl.trustStorePassword"),
                "-cp", System.getProperty("java.class.path"), DesktopLauncher.class.getName())
                .directory(Files.createTempDirectory("client").toFile()).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        ClientHarness h = new ClientHarness(new PrintStream(p.getOutputStream(), true, "UTF-8"));
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) h.output.append(line).append('\n');
            } catch (IOException e) {
                // the other client ended
            }
        }, "other client");
        reader.setDaemon(true);
        reader.start();
        h.waitFrames(30);
        return h;
    }

    /** sends one typed command (tap X Y, move X Y, drag X1 Y1 X2 Y2, key NAME, type TEXT, wait N) */
    public void send(String command) {
        commands.println(command);
    }

    /** what the last frame drew, as the `screen` command prints it */
    public String screen() throws InterruptedException {
        int from = output.length();
        send("screen");
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            int start = output.indexOf("--- screen", from);
            int stop = start < 0 ? -1 : output.indexOf("--- end of screen", start);
            if (stop >= 0) return output.substring(start, stop);
            Thread.sleep(20);
        }
        throw new AssertionError("the client printed no screen");
    }

    public void waitFrames(int frames) throws InterruptedException {
        send("wait " + frames);
        screen();
    }

    /** waits until a frame draws the text; returns that screen */
    public String waitFor(String text, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        String s = screen();
        while (!s.contains(text)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no \"" + text + "\" on screen:\n" + s);
            waitFrames(10);
            s = screen();
        }
        return s;
    }

    /** where a screen drew the text or texture (the last match: the topmost) */
    public static int[] at(String screen, String item) {
        Matcher m = Pattern.compile("(?m)^(?:text \"" + Pattern.quote(item) + "\"|texture textures/" + Pattern.quote(item) + ") at (-?\\d+),(-?\\d+)").matcher(screen);
        int[] p = null;
        while (m.find()) p = new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
        if (p == null) throw new AssertionError("no " + item + " on screen:\n" + screen);
        return p;
    }

    /** waits for the item on screen and taps it */
    public void tap(String item) throws InterruptedException {
        int[] p = at(waitFor(item, 30), item);
        send("tap " + p[0] + " " + p[1]);
        waitFrames(10);
    }

    /** starts as {@link #start} does and closes the notices over the main menu with ESC */
    public static ClientHarness startAtMainMenu() throws Exception {
        ClientHarness h = start();
        h.waitFor("Replays", 60);
        h.send("key ESCAPE");
        h.send("key ESCAPE");
        h.waitFrames(10);
        return h;
    }

    /** signs up from the sign-in dialog with the master name and password it offers, through the notices, and leaves the shop */
    public void signUp() throws InterruptedException {
        signUp(null);
    }

    /** signs up as {@link #signUp()} does, with a master name of its own (another client on the stand-in needs one) */
    public void signUp(String masterName) throws InterruptedException {
        tap("Sign up");
        waitFor("Warning", 20);
        tap("Sign up");
        tap("Yes");
        waitFrames(20);
        if (screen().contains("I agree")) tap("I agree");
        String nameDialog = waitFor("Enter the master name", 20);
        if (masterName != null) {
            int[] field = at(nameDialog, "line.png");
            send("tap " + field[0] + " " + (field[1] - 16));
            send("key END");
            for (int i = 0; i < 40; i++) send("key BACKSPACE");
            send("type " + masterName);
        }
        tap("OK");
        waitFor("Create a password", 20);
        tap("OK");
        waitFor("Registration successful.", 30);
        tap("OK");
        waitFor("You got free stickers!", 20);
        tap("OK");
        waitFor("Copied to clipboard", 20);
        tap("OK");
        waitFor("Your ID, password and balance", 20);
        send("tap 5 5"); // beside the bonus cards: closes their offer
        waitFrames(10);
        tap("donate_back_button.png");
    }

    /** everything the client and the stand-in printed so far */
    public String log() {
        return output.toString();
    }
}
