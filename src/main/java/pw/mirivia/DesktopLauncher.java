package pw.mirivia;

import app.core.AppController;
import app.levels.LevelsConfig;
import desktop.DesktopApplication;
import replay.ReplayManager;

/** Starts the game on the desktop; an optional argument is a replay file to open. */
public class DesktopLauncher {
    public static void main(String[] args) {
        AppController.getInstance().attachSession(new DesktopSession(), new LevelsConfig("desktop"));
        if (args.length > 0) ReplayManager.pendingReplayFile = new java.io.File(args[0]);
        new DesktopApplication(AppController.getInstance()).run();
    }
}
