package app.menu;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.ui.CheckBox;

/**
 * The replay recording switch shown by the replay settings (ReplaySettingsMenu and the
 * Replays category of SettingsScreen): one check box bound to the recording setting.
 */
public final class RecordToggle {

    private final CheckBox toggle;

    /**
     * @param onChange run after each change, so that the owner can refresh its view
     * @param disabled whether the switch is shown but cannot be changed
     */
    public RecordToggle(final Runnable onChange, boolean disabled) {
        toggle = new CheckBox(LocalizedText.ACT_RECORD_REPLAY.localizedText(), FontStyle.MENU, 38.0F, Palette.GREEN_MID,
                TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        toggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isReplayEnabled();
            }
        });
        toggle.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setReplayRecording(!AppController.getSettings().isReplayEnabled());
                if (onChange != null) {
                    onChange.run();
                }
            }
        });
        toggle.setDisabled(disabled);
    }

    /** The actor to place in the owner's table. */
    public v1.f_2 getView() {
        return toggle;
    }

    /** The owner closes: the switch leaves its table. */
    public void onClose() {
        toggle.remove();
    }
}
