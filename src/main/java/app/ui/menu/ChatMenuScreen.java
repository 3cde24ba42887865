/*
 * Fills the menu for one chat message with labels whose l callbacks act on the sender or on the
 * message and then call f0. buildMenuItems chooses which labels appear from the message kind, the
 * viewer's moderator level and the translation setting. Every action label shares one pattern: 300
 * wide, a p0 value of (0, 0, 0, 0.8), and b and c callbacks that switch the text colour.
 */
package app.ui.menu;

import app.chat.ChatPanel.ChatMessage;
import app.chat.GameHud;
import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.login.GamePacketHandler;
import app.ui.StyledLabel;
import h1.h_2;
import v1.f_2;
import v1.k_2;

public final class ChatMenuScreen extends AbstractMenuScreen {

    /**
     * Same reference passed to the superclass as target; every builder and callback in this class
     * reads this field.
     */
    private final ChatMessage user;

    public ChatMenuScreen(
            float x,
            float y,
            ChatMessage user
    ) {
        super(x, y, user);
        this.user = user;
        // Q0 runs only after user is assigned on the line above. buildMenuItems reads user, and
        // called any earlier it would see null and add no items.
        Q0();
    }

    /**
     * The label offers the opposite of the current view: SHOW_ORIGINAL while
     * shouldShowTranslation() is true, otherwise SHOW_TRANSLATION.
     */
    private StyledLabel createToggleOriginalButton() {
        String buttonText = user.shouldShowTranslation()
                ? LocalizedText.SHOW_ORIGINAL.localizedText()
                : LocalizedText.SHOW_TRANSLATION.localizedText();
        StyledLabel label = new StyledLabel(
                buttonText,
                FontStyle.GAME,
                24.0f,
                n1.b_2.e,
                TextureAsset.PIX.getTexture()
        );
        label.p0(new n1.b_2(0.0f, 0.0f, 0.0f, 0.8f));
        label.C0(300.0f, 50.0f);
        label.m(new y1.d_2() {
            // b sets the text colour to n1.b_2.F, and c sets it back to n1.b_2.e, the colour the
            // label was built with; the same pair repeats on every action label below.
            @Override
            public void b(k_2 ev, float x, float y, int ptr, f_2 actor) {
                label.setTextColor(n1.b_2.F);
            }

            @Override
            public void c(k_2 ev, float x, float y, int ptr, f_2 actor) {
                label.setTextColor(n1.b_2.e);
            }

            @Override
            public void l(k_2 ev, float x, float y) {
                // Flips the message state with toggleFlash and then calls f0; the label text is
                // not updated, since it was fixed when the label was built.
                user.toggleFlash();
                ChatMenuScreen.this.f0();
            }
        });
        return label;
    }

    /**
     * Builds a label that adds or removes the sender's ignore key in settings, depending on its
     * state when the menu opened.
     */
    private StyledLabel createIgnoreButton() {
        // ignoreKey and ignored are read once, when the menu is built, and captured by the
        // callback below.
        String ignoreKey = user.getIgnoreKey();
        boolean ignored = AppController.getSettings().isUserIgnored(ignoreKey);
        StyledLabel label = new StyledLabel(
                (ignored ? LocalizedText.UNIGNORE_USER : LocalizedText.IGNORE_USER).localizedText(),
                FontStyle.GAME,
                24.0f,
                n1.b_2.e,
                TextureAsset.PIX.getTexture()
        );
        label.p0(new n1.b_2(0.0f, 0.0f, 0.0f, 0.8f));
        label.C0(300.0f, 50.0f);
        label.m(new y1.d_2() {
            @Override
            public void l(k_2 ev, float x, float y) {
                // Uses the captured flag rather than a fresh lookup, so a label reading
                // UNIGNORE_USER always removes the key and one reading IGNORE_USER always adds it.
                if (ignored) {
                    AppController.getSettings().removeIgnoredUser(ignoreKey);
                } else {
                    AppController.getSettings().addIgnoredUser(ignoreKey);
                }
                // The chat is refreshed only when both the HUD and its chat exist; the setting
                // changes either way.
                GameHud hud = AppController.getVpn().getHud();
                if (hud != null && hud.getChat() != null) {
                    hud.getChat().refresh();
                }
                ChatMenuScreen.this.f0();
            }

            @Override
            public void b(k_2 ev, float x, float y, int ptr, f_2 actor) {
                label.setTextColor(n1.b_2.F);
            }

            @Override
            public void c(k_2 ev, float x, float y, int ptr, f_2 actor) {
                label.setTextColor(n1.b_2.e);
            }
        });
        return label;
    }

    private StyledLabel createNameButton() {
        user.getLevel();
        String playerName = user.getBaseName();
        // Only viewers with moderator level above 0 see the level appended, so level 42 yields the
        // base name followed by " (42)"; everyone else sees the base name alone.
        if (AppController.getPidManager().getProfile().getModeratorLevel() > 0) {
            playerName = user.getBaseName() + " (" + user.getLevel() + ")";
        }
        StyledLabel label = new StyledLabel(
                playerName,
                FontStyle.GAME,
                24.0f,
                n1.b_2.e,
                TextureAsset.PIX.getTexture()
        );
        // Unlike the action labels, this header uses (1, 0, 0, 0.8) for p0 and a height of 40, and
        // it registers no listener.
        label.p0(new n1.b_2(1.0f, 0.0f, 0.0f, 0.8f));
        label.C0(300.0f, 40.0f);
        return label;
    }

    /**
     * Builds the label that opens a private conversation with the message's sender.
     */
    private StyledLabel createPmButton() {
        StyledLabel label = new StyledLabel(
                LocalizedText.SEND_PM.localizedText(),
                FontStyle.GAME,
                24.0f,
                n1.b_2.e,
                TextureAsset.PIX.getTexture()
        );
        label.p0(new n1.b_2(0.0f, 0.0f, 0.0f, 0.8f));
        label.C0(300.0f, 50.0f);
        label.m(new y1.d_2() {

            @Override
            public void b(k_2 ev, float x, float y, int ptr, f_2 actor) {
                label.setTextColor(n1.b_2.F);
            }

            @Override
            public void c(k_2 ev, float x, float y, int ptr, f_2 actor) {
                label.setTextColor(n1.b_2.e);
            }

            @Override
            public void l(k_2 ev, float x, float y) {
                // Passes getLevel() together with getSenderName(), while the name label shows
                // getBaseName(); both values are read from the message when the callback runs.
                AppController.getRouting().openPrivateMessage(ChatMenuScreen.this.user.getLevel(), ChatMenuScreen.this.user.getSenderName());
                ChatMenuScreen.this.f0();
            }
        });
        return label;
    }

    /**
     * The remove-all, remove and restore labels share a smaller style: font size 15, height 30,
     * setAlign(16) and two trailing spaces in the text. They differ only in their text and in the
     * action code they send.
     */
    private StyledLabel createRemoveAllButton() {
        StyledLabel label = new StyledLabel(
                LocalizedText.REMOVE_MSG_ALL.localizedText() + "  " ,
                FontStyle.GAME,
                15.0f,
                n1.b_2.e,
                TextureAsset.PIX.getTexture()
        );
        label.p0(new n1.b_2(0.0f, 0.0f, 0.0f, 0.8f));
        label.C0(300.0f, 30.0f);
        label.setAlign(16);
        label.m(new y1.d_2() {

            @Override
            public void b(k_2 ev, float x, float y, int ptr, f_2 actor) {
                label.setTextColor(n1.b_2.F);
            }

            @Override
            public void c(k_2 ev, float x, float y, int ptr, f_2 actor) {
                label.setTextColor(n1.b_2.e);
            }

            @Override
            public void l(k_2 ev, float x, float y) {
                // Sends action code 2 with this message's id; remove sends 1 and restore sends 3,
                // so swapping a code changes which action goes out through GamePacketHandler.
                GamePacketHandler.sendMessageAction(
                        2,
                        ChatMenuScreen.this.user.getMessageId()
                );
                ChatMenuScreen.this.f0();
            }
        });
        return label;
    }

    private StyledLabel createRemoveButton() {
        StyledLabel label = new StyledLabel(
                LocalizedText.REMOVE_MSG.localizedText() + "  ",
                FontStyle.GAME,
                15.0f,
                n1.b_2.e,
                TextureAsset.PIX.getTexture()
        );
        label.p0(new n1.b_2(0.0f, 0.0f, 0.0f, 0.8f));
        label.C0(300.0f, 30.0f);
        label.setAlign(16);
        label.m(new y1.d_2() {
            @Override
            public void b(k_2 ev, float x, float y, int ptr, f_2 actor) {
                label.setTextColor(n1.b_2.F);
            }

            @Override
            public void c(k_2 ev, float x, float y, int ptr, f_2 actor) {
                label.setTextColor(n1.b_2.e);
            }

            @Override
            public void l(k_2 ev, float x, float y) {
                // Action code 1, with the same message id as the other two.
                GamePacketHandler.sendMessageAction(
                        1,
                        ChatMenuScreen.this.user.getMessageId()
                );
                ChatMenuScreen.this.f0();
            }
        });
        return label;
    }

    private StyledLabel createRestoreButton() {
        StyledLabel label = new StyledLabel(
                LocalizedText.RESTORE_MSG.localizedText() + "  ",
                FontStyle.GAME,
                15.0f,
                n1.b_2.e,
                TextureAsset.PIX.getTexture()
        );
        label.p0(new n1.b_2(0.0f, 0.0f, 0.0f, 0.8f));
        label.C0(300.0f, 30.0f);
        label.setAlign(16);
        label.m(new y1.d_2() {
            @Override
            public void b(k_2 ev, float x, float y, int ptr, f_2 actor) {
                label.setTextColor(n1.b_2.F);
            }

            @Override
            public void c(k_2 ev, float x, float y, int ptr, f_2 actor) {
                label.setTextColor(n1.b_2.e);
            }

            @Override
            public void l(k_2 ev, float x, float y) {
                // Action code 3; buildMenuItems adds this label only for a message that reports
                // isSelected().
                GamePacketHandler.sendMessageAction(
                        3,
                        ChatMenuScreen.this.user.getMessageId()
                );
                ChatMenuScreen.this.f0();
            }
        });
        return label;
    }

    /**
     * Builds the label that puts the sender's name into the chat input.
     */
    private StyledLabel createCallButton() {
        StyledLabel label = new StyledLabel(
                LocalizedText.CALL.localizedText(),
                FontStyle.GAME,
                24.0f,
                n1.b_2.e,
                TextureAsset.PIX.getTexture()
        );
        label.p0(new n1.b_2(0.0f, 0.0f, 0.0f, 0.8f));
        label.C0(300.0f, 50.0f);
        label.m(new y1.d_2() {
            @Override
            public void b(k_2 ev, float x, float y, int ptr, f_2 actor) {
                label.setTextColor(n1.b_2.F);
            }

            @Override
            public void c(k_2 ev, float x, float y, int ptr, f_2 actor) {
                label.setTextColor(n1.b_2.e);
            }

            @Override
            public void l(k_2 ev, float x, float y) {
                // Appends the sender name followed by a comma and a space, so sender "sam" gives
                // "sam, ".
                AppController.getRouting().appendToInput(ChatMenuScreen.this.user.getSenderName() + ", ");
                ChatMenuScreen.this.f0();
            }
        });
        return label;
    }

    /**
     * Builds the label that hands the message text, prefixed with its sender, to h_2.a.v().a.
     */
    private StyledLabel createCopyButton() {
        StyledLabel label = new StyledLabel(
                LocalizedText.COPY_TO_CLIPBOARD.localizedText(),
                FontStyle.GAME,
                24.0f,
                n1.b_2.e,
                TextureAsset.PIX.getTexture()
        );
        label.p0(new n1.b_2(0.0f, 0.0f, 0.0f, 0.8f));
        label.C0(300.0f, 50.0f);
        label.m(new y1.d_2() {
            @Override
            public void b(k_2 ev, float x, float y, int ptr, f_2 actor) {
                label.setTextColor(n1.b_2.F);
            }

            @Override
            public void c(k_2 ev, float x, float y, int ptr, f_2 actor) {
                label.setTextColor(n1.b_2.e);
            }

            @Override
            public void l(k_2 ev, float x, float y) {
                String messageText = ChatMenuScreen.this.user.getDisplayedText();
                String prefixAndSuffix = ChatMenuScreen.this.user.getSenderName() + ": ";
                // Adds the sender prefix only when it is absent. Sender "sam" with text "hi" gives
                // "sam: hi", while text already starting with "sam: " is kept as it is, so the
                // prefix never doubles.
                String final_message_text = messageText.startsWith(prefixAndSuffix)
                        ? messageText
                        : prefixAndSuffix + messageText;
                h_2.a.v().a(final_message_text);
                ChatMenuScreen.this.f0();
            }
        });
        return label;
    }

    /**
     * Builds the label that sends a PvP invite command into chat for this message's sender.
     */
    private StyledLabel createInviteButton() {
        StyledLabel label = new StyledLabel(
                LocalizedText.INVITE_TO_PVP.localizedText(),
                FontStyle.GAME,
                24.0f,
                n1.b_2.e,
                TextureAsset.PIX.getTexture()
        );
        label.p0(new n1.b_2(0.0f, 0.0f, 0.0f, 0.8f));
        label.C0(300.0f, 50.0f);
        label.m(new y1.d_2() {
            @Override
            public void b(k_2 ev, float x, float y, int ptr, f_2 actor) {
                label.setTextColor(n1.b_2.F);
            }

            @Override
            public void c(k_2 ev, float x, float y, int ptr, f_2 actor) {
                label.setTextColor(n1.b_2.e);
            }

            @Override
            public void l(k_2 ev, float x, float y) {
                // Built from getLevel() and the lower-cased PvP mode. For example, level 7 and a
                // mode whose toString() is "FAST" give "!pvp 7 :fast" followed by CHAT_END's
                // localized text.
                GamePacketHandler.sendChatMessage(
                        "!pvp "
                                + ChatMenuScreen.this.user.getLevel()
                                + " :"
                                + AppController.getSettings().getPvpMode().toString()
                                        .toLowerCase() + LocalizedText.CHAT_END.localizedText()
                );
                ChatMenuScreen.this.f0();
            }
        });
        return label;
    }

    /**
     * Adds labels in a fixed order, each followed by R1: name; then call, PM, invite and ignore
     * for non-system messages; then the translation toggle, copy and the moderator tools. For
     * example, a system message with no translation, viewed by a non-moderator, gets only name and
     * copy.
     */
    @Override
    protected void buildMenuItems() {
        ChatMessage chatUser = user;
        // With no message the layout stays empty, and Q0 still sizes the pane from it.
        if (chatUser == null) {
            return;
        }

        boolean isSystem = chatUser.isSystemMessage();
        menuLayout.s1(createNameButton());

        this.menuLayout.R1();
        if (!isSystem) {
            menuLayout.s1(createCallButton());
            this.menuLayout.R1();
            menuLayout.s1(createPmButton());
            this.menuLayout.R1();
            menuLayout.s1(createInviteButton());
            this.menuLayout.R1();
            // Ignore is skipped when isSelfNick() is true, so the other three labels in this block
            // still appear.
            if (!chatUser.isSelfNick()) {
                menuLayout.s1(createIgnoreButton());
                this.menuLayout.R1();
            }

        }
        // Needs both a translation on the message and translation enabled in settings; like name
        // and copy, it does not depend on isSystem.
        if (chatUser.hasTranslation() && AppController.getSettings().isTranslationEnabled()) {
            menuLayout.s1(createToggleOriginalButton());
            this.menuLayout.R1();
        }
        menuLayout.s1(createCopyButton());

        this.menuLayout.R1();
        // Moderator tools need a non-system message and a moderator level above 0, the same level
        // test createNameButton uses to show the level.
        if (!isSystem && AppController.getPidManager().getProfile().getModeratorLevel() > 0) {
            menuLayout.s1(createRemoveButton());
            this.menuLayout.R1();
            menuLayout.s1(createRemoveAllButton());
            this.menuLayout.R1();
            if (this.user.isSelected()) {
                menuLayout.s1(createRestoreButton());
                this.menuLayout.R1();
            }
        }
    }
}
