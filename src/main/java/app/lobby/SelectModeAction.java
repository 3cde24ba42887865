package app.lobby;

import app.game.GameMode;

import app.core.ThreadUtil;

/**
 * Mode-row click handler that hands the work to ActivateModeAction through ThreadUtil.runInThread,
 * passing itself so the worker can read the mode.
 */
class SelectModeAction implements Runnable {
    final ButtonRefresher refresher;
    final GameMode mode;

    SelectModeAction(ButtonRefresher refresher, GameMode mode) {
        this.refresher = refresher;
        this.mode = mode;
    }

    @Override
    public void run() {
        ThreadUtil.runInThread(new ActivateModeAction(this));
    }
}
