package app.lobby;

/**
 * Restore step for PopulateSimpleGameListTask: a refresh from update() or show() keeps savedSpeed,
 * while a List-tab click passes 0.
 */
class RestoreSpeedAfterSimpleList implements Runnable {
    final PopulateSimpleGameListTask task;

    RestoreSpeedAfterSimpleList(PopulateSimpleGameListTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.resetSpeed)
            task.menu.listScroll.R1(GameMenuScreen.savedSpeed);
        else
            task.menu.listScroll.R1(0);
        task.menu.listScroll.Y1();
    }
}
