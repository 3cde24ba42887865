package app.lobby;

/**
 * Same restore step for a ButtonRefresher: savedSpeed goes back to listScroll unless resetSpeed is
 * true, in which case 0 is passed. Modes-tab clicks pass true.
 */
class RestoreSpeedAfterModes implements Runnable {
    final ButtonRefresher refresher;

    RestoreSpeedAfterModes(ButtonRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        if (!refresher.resetSpeed)
            refresher.menu.listScroll.R1(GameMenuScreen.savedSpeed);
        else
            refresher.menu.listScroll.R1(0);
        refresher.menu.listScroll.Y1();
    }
}
