/*
 * Settings screen that shows a single RecordToggle view inside the BaseScrollMenu list.
 */
package app.menu;

import app.locale.LocalizedText;

/**
 * Menu screen for configuring replay recording settings.
 */
public final class ReplaySettingsMenu extends BaseScrollMenu {
    /**
     * Field initializers run before the constructor body, so recordToggle already exists when
     * setupLayout calls buildContent; its callback rebuilds the list through refresh.
     */
    private final RecordToggle recordToggle = new RecordToggle(new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    }, false);

    public ReplaySettingsMenu() {
        setupLayout(LocalizedText.REPLAY_SETTINGS_TITLE.localizedText());
    }

    @Override
    public boolean f0() {
        recordToggle.onClose();
        return super.f0();
    }

    @Override
    protected void buildContent() {
        listContent.s1(recordToggle.getView()).a(8);
        listContent.R1();
    }
}
