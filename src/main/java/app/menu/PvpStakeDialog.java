/*
 * Builds a modal challenge panel for one lobby player, offering a plain match or a match for a
 * chosen stake. The constructor copies the player's display name and getDonId() value, stores
 * stakeText and the callbacks, then builds the view through Q0(). Q0() clears and recreates every
 * actor. Choosing the points option reveals stake buttons limited by stakeText read as a number.
 * Each challenge click sends a request through the lobby client, tells the lobby the challenge was
 * sent, and closes the dialog.
 */
package app.menu;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.login.LobbyClient;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import n1.b_2;

public class PvpStakeDialog extends v1.j_2 {
    /**
     * Screen size, read once when the dialog is constructed and used to size the overlay and
     * centre the panel.
     */
    protected final n1.j_2 stage = AppController.getVideoInfo().getScreenSize();
    protected LobbyClient.PlayerEntry entry;
    protected Button glow;
    protected Button panel;
    protected TextLabel stakeLabel;
    protected TextLabel hintLabel;
    protected StyledLabel fightButton;
    protected StyledLabel cancelButton;
    /**
     * Target id taken from the player's getDonId() and passed to both challenge calls.
     */
    protected int stakeId;
    protected CharSequence title;
    protected CharSequence hintText;
    protected CharSequence stakeText;
    protected Runnable onFight;
    protected Runnable onCancel;

    public PvpStakeDialog(LobbyClient.PlayerEntry PlayerEntry, CharSequence stakeText, Runnable onFight, Runnable onCancel) {
        this.title = PlayerEntry.getDisplayName();
        this.stakeId = PlayerEntry.getDonId();
        this.hintText = "";
        this.stakeText = stakeText;
        this.onFight = onFight;
        this.onCancel = onCancel;
        this.entry = PlayerEntry;
        // Called only after every field is set, because Q0() reads title, stakeText, stakeId and
        // entry.
        this.build();
        if (onCancel == null) {
            this.setUserObject(v1.Touchable.disabled);
        }

    }

    /** Builds the view again (the toFront override, Q0, holds the body). */
    public void build() {
        Q0();
    }

    @Override
    public void Q0() {
        super.Q0();
        // Clearing after super.Q0() lets Q0() run again without stacking a second copy of each
        // actor.
        this.clearChildren();
        // A stake text of "0" switches the prompt to the free-match question; String.valueOf turns
        // a null value into "null", so no exception is thrown here.
        if ("0".equals(String.valueOf(this.stakeText))) {
            this.hintText = LocalizedText.PVP_DO_YOU_WANT_FREE_PVP.localizedText();
        } else {
            this.hintText = LocalizedText.PVP_CHOOSE_STAKE.localizedText();
        }

        // Overlay reaching 100 units past every screen edge; clicking it runs onCancel when one
        // was given.
        this.glow = new Button(TextureAsset.GLOW.getTexture(), -100.0F, -100.0F);
        this.glow.setSize(this.stage.j + 200.0F, this.stage.k + 200.0F);
        this.glow.setColor(b_2.OVERLAY);
        // Panel centred horizontally, with its bottom 270 units below screen centre.
        this.panel = new Button(TextureAsset.PANEL.getTexture(), this.stage.center.e - (float) (TextureAsset.PANEL.getTexture().getWidth() / 2), this.stage.center.f - 270.0F);
        this.stakeLabel = new TextLabel(this.title, FontStyle.MENU, 40.0F, b_2.TEXT, (float) (TextureAsset.PANEL.getTexture().getWidth() / 2), (float) (TextureAsset.PANEL.getTexture().getHeight() - 63));
        this.stakeLabel.setAlign(1);
        this.stakeLabel.setShadow(true);
        // X is reset to 0 and width set to the whole panel so the centred title spans the panel
        // instead of starting at its midpoint.
        this.stakeLabel.setX(0.0F);
        this.stakeLabel.setWidth(this.panel.getWidth());
        this.hintLabel = new TextLabel(this.hintText, FontStyle.MENU, 32.0F, Palette.textColor, 35.0F, (float) (TextureAsset.PANEL.getTexture().getHeight() - 220));
        this.hintLabel.setWidth((float) (TextureAsset.PANEL.getTexture().getWidth() - 50));
        this.hintLabel.setAlign(1);
        this.hintLabel.setPosition(35.0F, (float) (TextureAsset.PANEL.getTexture().getHeight() - 130), 8);
        this.panel.addActor(this.hintLabel);
        StyledLabel simpleButton = new StyledLabel(LocalizedText.PVP_SIMPLE_MATCH.localizedText(), FontStyle.MENU, 24.0F, b_2.TEXT, TextureAsset.DARK_GREEN_BUTTON.getTexture(), 35.0F, 310.0F);
        simpleButton.setSize(250.0F, 60.0F);
        this.panel.addActor(simpleButton);
        StyledLabel forPtsButton = new StyledLabel(LocalizedText.PVP_FOR_PTS.localizedText(), FontStyle.MENU, 24.0F, b_2.TEXT, TextureAsset.DARK_GREEN_BUTTON.getTexture(), 300.0F, 310.0F);
        forPtsButton.setSize(250.0F, 60.0F);
        this.panel.addActor(forPtsButton);
        TextLabel stakesLabel = new TextLabel(LocalizedText.PVP_POSSIBLE_STAKES.localizedText(), FontStyle.MENU, 32.0F, Palette.textColor, 35.0F, 250.0F);
        stakesLabel.setWidth((float) (TextureAsset.PANEL.getTexture().getWidth() - 50));
        stakesLabel.setAlign(1);
        this.panel.addActor(stakesLabel);
        // Stays hidden until the points option is chosen.
        stakesLabel.setVisible(false);
        simpleButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getPidManager().getLobbyClient().challenge(stakeId, title);
                AppController.getVpn().getLobby().onChallengeSent(entry);
                AppController.getDialogs().closeDialog();
            }
        });
        forPtsButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                stakesLabel.setVisible(true);
                forPtsButton.setTexture(TextureAsset.AVERAGE_BLUE_BUTTON.getTexture());
                forPtsButton.setHeight(60.0F);
                // Seven fixed stakes placed at x = i*77+35, y 180. Example: i = 3 ("15") sits at x
                // 266.
                String[] stakes = new String[]{"1", "5", "10", "15", "25", "50", "75"};

                for (int i = 0; i < 7; i++) {
                    String stake = stakes[i];
                    StyledLabel stakeButton = new StyledLabel(stake, FontStyle.MENU, 24.0F, b_2.TEXT, TextureAsset.BACK_BUTTON.getTexture(), (float) (i * 77 + 35), 180.0F);
                    stakeButton.setSize(60.0F, 60.0F);
                    panel.addActor(stakeButton);
                    // stakeText is read as an int maximum; a non-numeric value makes
                    // Integer.parseInt throw NumberFormatException. Stakes above the maximum get
                    // the gray texture and no click handler.
                    int maxStake = Integer.parseInt(String.valueOf(stakeText));
                    if (Integer.parseInt(stake) > maxStake) {
                        stakeButton.setTexture(TextureAsset.BACK_GRAY_BUTTON.getTexture());
                    } else {
                        stakeButton.setOnClick(new Runnable() {
                            @Override
                            public void run() {
                                AppController.getPidManager().getLobbyClient().challengeForStake(Integer.parseInt(String.valueOf(stakeId)), Integer.parseInt(stake), String.valueOf(title));
                                AppController.getDialogs().closeDialog();
                                AppController.getVpn().getLobby().onChallengeSent(entry);
                            }
                        });
                    }

                    if (maxStake > 100) {
                        // Three larger stakes: 100, the midpoint of 100 and the maximum, and the
                        // maximum. ~~ leaves an int unchanged, and integer division truncates.
                        // Example: max 301 gives 100 + 201/2 = 200, so 100, 200 and 301, placed at
                        // x = j*120+135.
                        String[] largeStakes = new String[]{"100", String.valueOf(~~((maxStake - 100) / 2) + 100), String.valueOf(maxStake)};

                        for (int j = 0; j < 3; j++) {
                            String largeStake = largeStakes[j];
                            StyledLabel largeStakeButton = new StyledLabel(largeStake, FontStyle.MENU, 24.0F, b_2.TEXT, TextureAsset.BACK_BUTTON.getTexture(), (float) (j * 120 + 135), 110.0F);
                            largeStakeButton.setSize(80.0F, 60.0F);
                            largeStakeButton.setUnderlined(false);
                            panel.addActor(largeStakeButton);
                            largeStakeButton.setOnClick(new Runnable() {
                                @Override
                                public void run() {
                                    AppController.getPidManager().getLobbyClient().challengeForStake(Integer.parseInt(String.valueOf(stakeId)), Integer.parseInt(largeStake), String.valueOf(title));
                                    AppController.getDialogs().closeDialog();
                                    AppController.getVpn().getLobby().onChallengeSent(entry);
                                }
                            });
                        }
                    }
                }

            }
        });
        this.fightButton = new StyledLabel(LocalizedText.PVP_LETS_FIGHT.localizedText(), FontStyle.MENU, 60.0F, b_2.TEXT, TextureAsset.RED_BUTTON.getTexture(), (float) (TextureAsset.PANEL.getTexture().getWidth() / 2 - TextureAsset.RED_BUTTON.getTexture().getWidth() / 2), 130.0F);
        this.cancelButton = new StyledLabel(LocalizedText.PVP_CANCEL.localizedText(), FontStyle.MENU, 30.0F, b_2.TEXT, TextureAsset.RED_BUTTON.getTexture(), 150.0F, 25.0F);
        this.cancelButton.setSize(300.0F, 60.0F);
        this.panel.addActor(this.stakeLabel);
        this.panel.addActor(this.cancelButton);
        this.addActor(this.glow);
        this.addActor(this.panel);
        // Sends a plain challenge, the same as the simple-match button.
        this.fightButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getPidManager().getLobbyClient().challenge(stakeId, title);
                AppController.getVpn().getLobby().onChallengeSent(entry);
                AppController.getDialogs().closeDialog();
            }
        });
        this.cancelButton.setOnClick(this.onFight);
        this.panel.addListener(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
            }
        });
        // Tapping outside the panel, on the overlay, is the cancel gesture.
        this.glow.addListener(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                if (onCancel != null) {
                    onCancel.run();
                }

            }
        });
    }
}
