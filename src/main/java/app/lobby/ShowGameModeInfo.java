package app.lobby;

import app.core.AppController;
import app.locale.LocalizedText;

/**
 * Badge handler for a favourites row, using the type that PopulateGameListTask chose. The
 * daily-quest star (2) takes precedence over the rating badge there, and a single type value means
 * at most one dialog opens.
 */
class ShowGameModeInfo implements Runnable {
    final PopulateGameListTask task;
    final int buttonType;

    ShowGameModeInfo(PopulateGameListTask task, int buttonType) {
        this.task = task;
        this.buttonType = buttonType;
    }

    // 1: battle rating icon, 2: daily quest star
    @Override
    public void run() {
        if (buttonType == 1)
            AppController.getDialogs().showMessage(LocalizedText.DESCRIPTION.localizedText(), LocalizedText.BR_DESC.localizedText(), LocalizedText.OK.localizedText());
        // Any value other than 1 or 2 opens nothing.
        if (buttonType == 2)
            AppController.getDialogs().showDailyQuestInfo();
    }
}
