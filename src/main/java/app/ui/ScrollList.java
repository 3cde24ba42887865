package app.ui;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import v1.q_2;

/**
 * The PvP lobby's chat tab: a scroll panel of the lobby's chat log with a message input under it.
 * Enter sends the typed message to the lobby.
 */
public class ScrollList extends ScrollPanel {
    private static final float INPUT_HEIGHT = 40;

    private final PasswordField input;

    public ScrollList() {
        super(TextureAsset.PVP_PANEL.getTexture(), LocalizedText.CATEGORY_CHAT);
        input = new PasswordField("", FontStyle.GAME, Palette.BLUE_DARK, LocalizedText.ENTER_MESSAGE.localizedText());
        input.setOnCommit(new Runnable() {
            @Override
            public void run() {
                sendInput();
            }
        });
        S0(input);
        layout();
    }

    private void sendInput() {
        final String message = input.getText().trim();
        if (message.length() > 0 && AppController.getPidManager().getLobbyClient() != null) {
            AppController.getPidManager().getLobbyClient().sendChat(message + LocalizedText.CHAT_END.localizedText());
        }
        input.setText("");
    }

    /** Places the title, the log above the input and the input at the bottom of the panel. */
    @Override
    public void layout() {
        layoutScroll();
        scrollTable.n0(20, 30 + INPUT_HEIGHT, M() - 35, A() - 93 - 10 - INPUT_HEIGHT);
        input.n0(25, 20, M() - 50, INPUT_HEIGHT);
    }

    /** Shows the title in the current language and lays the panel out again. */
    public void refresh() {
        titleLabel.setText(theme.localizedText());
        layout();
    }

    /** Adds the text at the end of the message being typed. */
    public void appendInput(String text) {
        input.setText(input.getText() + text);
        input.setCursorPosition(input.getText().length());
        focusInput();
    }

    /** Gives the message input the keyboard focus. */
    public void focusInput() {
        final q_2 stage = J();
        if (stage != null) {
            stage.setKeyboardFocus(input);
        }
    }
}
