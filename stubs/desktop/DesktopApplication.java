// Stand-in for libGDX's desktop backend (Lwjgl3Application with its window, keyboard and mouse): no window; the user's input comes from standard input.
package desktop;

import com.badlogic.gdx.Input;
import gdx.ApplicationListener;
import gdx.Graphics;
import glutils.FrameSync;
import h1.Application;
import h1.Files;
import h1.GL20;
import h1.h_2;
import h1.p_2;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs an ApplicationListener: create(), resize(), then render() about 60 times a second on one thread, with the
 * posted runnables before each frame, and pause() and dispose() on quit. Standard input gives one command a line,
 * fed to the input processor the program set, as a window would:
 * <pre>
 * tap X Y [right]      pointer down, then up in the next frame (left button, or the right one)
 * move X Y             pointer moves, no button
 * drag X1 Y1 X2 Y2     down at X1 Y1, moves over several frames, up at X2 Y2
 * key NAME             libGDX key name (ENTER, SPACE, W, F9 ...): down (and the typed character), up next frame
 * type TEXT            types the characters; answers a pending text input request instead, if there is one
 * screen               prints what the last frame drew (texts and textures, each at its centre in screen coordinates)
 * wait N               lets N frames pass
 * quit                 ends the application
 * </pre>
 * Screen coordinates, y down. Settings (system properties): desktop.width, desktop.height (window, default 1280x720),
 * desktop.keepAlive (keep running when standard input ends), desktop.prefsDir (default ~/.prefs),
 * desktop.assetsDir (internal files; default the working directory, then the classpath).
 */
public class DesktopApplication {
    private static final int DRAG_STEPS = 8;

    private final ApplicationListener listener;
    private final Application app;
    private final Graphics graphics;
    private final Input input;
    private final LinkedBlockingQueue<String> commands = new LinkedBlockingQueue<>();
    private final Deque<Runnable> steps = new ArrayDeque<>();
    private int width, height;
    private boolean quit;

    public DesktopApplication(ApplicationListener listener) {
        this(listener, Integer.getInteger("desktop.width", 1280), Integer.getInteger("desktop.height", 720));
    }

    public DesktopApplication(ApplicationListener listener, int width, int height) {
        this.listener = listener;
        this.width = width;
        this.height = height;
        String home = System.getProperty("user.home");
        graphics = new Graphics(width, height, new Graphics.DisplayMode(Math.max(1920, width), Math.max(1080, height), 60, 32), 0.6f);
        input = new Input();
        Files files = new Files(new File(System.getProperty("desktop.assetsDir", ".")), new File("."), new File(home));
        app = new Application(Application.ApplicationType.Desktop, graphics, files,
                new File(System.getProperty("desktop.prefsDir", new File(home, ".prefs").getPath())));
        h_2.set(app, graphics, input, files, new p_2(), new GL20());
    }

    /** runs the application until quit; reads commands from standard input */
    public void run() {
        Thread reader = new Thread(this::readStandardInput, "desktop-stdin");
        reader.setDaemon(true);
        reader.start();

        listener.create();
        listener.resize(width, height);
        final long frameNanos = 1_000_000_000L / 60;
        while (true) {
            long start = System.nanoTime();
            graphics.frameStart(start);
            input.frameStart();
            if (graphics.getWidth() != width || graphics.getHeight() != height) {
                width = graphics.getWidth();
                height = graphics.getHeight();
                listener.resize(width, height);
            }
            app.runPosted();
            nextInput();
            if (quit || app.isExitRequested()) break;
            FrameLog.beginFrame(width, height);
            listener.render();
            if (app.isExitRequested()) break;
            if (FrameSync.isEnabled()) {
                long left = frameNanos - (System.nanoTime() - start);
                if (left > 0) {
                    try {
                        Thread.sleep(left / 1_000_000L, (int) (left % 1_000_000L));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }
        listener.pause();
        listener.dispose();
    }

    private void readStandardInput() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) commands.add(line);
        } catch (IOException e) {
            System.err.println("[Desktop] standard input: " + e);
        }
        if (!Boolean.getBoolean("desktop.keepAlive")) commands.add("quit");
    }

    /** one frame's worth of input: the next step of a running command, else commands until one takes a frame */
    private void nextInput() {
        while (steps.isEmpty() && !quit) {
            String line = commands.poll();
            if (line == null) return;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                parse(line);
            } catch (RuntimeException e) {
                System.out.println("[Desktop] bad command '" + line + "': " + e.getMessage());
            }
        }
        Runnable step = steps.poll();
        if (step != null) step.run();
    }

    private void parse(String line) {
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "tap": {
                int x = coord(w[1]), y = coord(w[2]);
                int button = w.length > 3 && w[3].equals("right") ? Input.Buttons.RIGHT : Input.Buttons.LEFT;
                steps.add(() -> {
                    if (x != input.getX() || y != input.getY()) input.mouseMoved(x, y);
                    input.touchDown(x, y, 0, button);
                });
                steps.add(() -> input.touchUp(x, y, 0, button));
                break;
            }
            case "move": {
                int x = coord(w[1]), y = coord(w[2]);
                steps.add(() -> input.mouseMoved(x, y));
                break;
            }
            case "drag": {
                int x1 = coord(w[1]), y1 = coord(w[2]), x2 = coord(w[3]), y2 = coord(w[4]);
                steps.add(() -> {
                    if (x1 != input.getX() || y1 != input.getY()) input.mouseMoved(x1, y1);
                    input.touchDown(x1, y1, 0, Input.Buttons.LEFT);
                });
                for (int i = 1; i <= DRAG_STEPS; i++) {
                    int x = x1 + (x2 - x1) * i / DRAG_STEPS, y = y1 + (y2 - y1) * i / DRAG_STEPS;
                    steps.add(() -> input.touchDragged(x, y, 0));
                }
                steps.add(() -> input.touchUp(x2, y2, 0, Input.Buttons.LEFT));
                break;
            }
            case "key": {
                String name = w[1];
                int code = Input.Keys.valueOf(name);
                if (code < 0) throw new IllegalArgumentException("no key named " + name);
                steps.add(() -> {
                    Input.TextInputListener pending = code == Input.Keys.ESCAPE ? input.takeTextInput() : null;
                    if (pending != null) {
                        pending.canceled();
                        return;
                    }
                    input.keyDown(code);
                    char c = typedChar(code);
                    if (c != 0) input.keyTyped(c);
                });
                steps.add(() -> {
                    if (input.isKeyPressed(code)) input.keyUp(code);
                });
                break;
            }
            case "type": {
                String text = line.substring(4).trim();
                steps.add(() -> {
                    Input.TextInputListener pending = input.takeTextInput();
                    if (pending != null) {
                        pending.input(text);
                        return;
                    }
                    for (int i = 0; i < text.length(); i++) input.keyTyped(text.charAt(i));
                });
                break;
            }
            case "screen": {
                StringBuilder sb = new StringBuilder();
                sb.append("--- screen: frame ").append(graphics.w()).append(", ").append(width).append('x').append(height).append('\n');
                for (String l : FrameLog.lines()) sb.append(l).append('\n');
                sb.append("--- end of screen");
                System.out.println(sb);
                break;
            }
            case "wait": {
                int n = Integer.parseInt(w[1]);
                for (int i = 0; i < n; i++) steps.add(() -> { });
                break;
            }
            case "quit":
                quit = true;
                break;
            default:
                throw new IllegalArgumentException("unknown command");
        }
    }

    private static int coord(String s) {
        return Math.round(Float.parseFloat(s));
    }

    /** the character a key types, as a keyboard gives it; 0 when it types none */
    private static char typedChar(int code) {
        if (code >= Input.Keys.A && code <= Input.Keys.Z) return (char) ('a' + code - Input.Keys.A);
        if (code >= Input.Keys.NUM_0 && code <= Input.Keys.NUM_9) return (char) ('0' + code - Input.Keys.NUM_0);
        if (code >= Input.Keys.NUMPAD_0 && code <= Input.Keys.NUMPAD_9) return (char) ('0' + code - Input.Keys.NUMPAD_0);
        switch (code) {
            case Input.Keys.SPACE: return ' ';
            case Input.Keys.ENTER: case Input.Keys.NUMPAD_ENTER: return '\r';
            case Input.Keys.BACKSPACE: return '\b';
            case Input.Keys.TAB: return '\t';
            case Input.Keys.FORWARD_DEL: return 127;
            default: return 0;
        }
    }
}
