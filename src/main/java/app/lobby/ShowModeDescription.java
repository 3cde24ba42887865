package app.lobby;

import app.core.AppController;
import app.game.GameMode;
import app.locale.LocalizedText;

/**
 * Info handler for a mode row built by ButtonRefresher: opens a message dialog with the localized
 * DESCRIPTION title, the GameMode's own description text and a localized OK button.
 */
class ShowModeDescription implements Runnable {
    final ButtonRefresher refresher;
    final GameMode mode;

    ShowModeDescription(ButtonRefresher refresher, GameMode mode) {
        this.refresher = refresher;
        this.mode = mode;
    }

    @Override
    public void run() {
        AppController.getDialogs().showMessage(LocalizedText.DESCRIPTION.localizedText(),
                mode.getDescription(), LocalizedText.OK.localizedText());
    }
}
