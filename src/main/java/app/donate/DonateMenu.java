/*
 * Builds and runs the donate menu screen: onShow creates every button, label, icon and the
 * DonatePanel, wires their click handlers, hands the header actors to Stage2 and the menu rows to
 * layoutButtons. After that, each act call matches the sale badge, the panel and the logout button
 * to the current sale and login state, then recolours the two status icons from settings. The
 * fields are shared by onShow, act, refreshIcons and the logout callback, so onShow must run
 * before act. Most click handlers start a ThreadUtil.runInThread task that either opens a page
 * through AppController.getVpn() or shows the login-required dialog.
 */
package app.donate;

import static app.locale.LocalizedText.*;
import static app.locale.TextureAsset.*;

import app.core.AppController;
import app.core.ThreadUtil;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.menu.DonatePanel;
import app.ui.Button;
import app.ui.SpinningIcon;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import n1.b_2;
import v1.j_2;
import v1.Touchable;

/**
 * Donate screen whose actors are all created in onShow, not in a constructor, so every field below
 * is null until onShow has run.
 */
public final class DonateMenu extends DonateAbstractScreen {

    /**
     * Created in onShow with G0(false); act flips it with G0(true/false) as the profile logs in or
     * out.
     */
    private DonatePanel panel;

    /**
     * Each button is built by createSubtitledButton in onShow, with an icon, a title, a
     * description and LABEL_COLOR, and gets its click handler there.
     */
    private Button accountButton, pricesButton, clanButton, stickersButton, transferPetricksButton, transferSkinButton,
            skinButton, skinHdButton, aiSkinsButton;

    private Button balanceLogButton;

    private Button achievementsButton;

    private Button logoutButton;

    /**
     * Built by createEmptyButton from the ADDITION text and placed as its own row between
     * achievements and AI skins.
     */
    private j_2 additionLabel;

    /**
     * The two icons are recoloured by refreshIcons; countLabel shows the stored account number as
     * its text.
     */
    private StyledLabel statusIconOne, statusIconTwo, countLabel;

    /**
     * Set up in onShow with H0(130), no wrap and an ellipsis, so text longer than that is cut
     * rather than wrapped.
     */
    private TextLabel hintLabel;

    /**
     * Shares the prices row in layoutButtons; act passes the sale state to its G0 on every call.
     */
    private Button saleBadge;

    /**
     * Rebuilds the menu from scratch: Layout.reset clears earlier rows, then the order of the
     * row/add calls sets the top-to-bottom order. It reads the button fields, so onShow calls it
     * only after all of them exist.
     */
    private void layoutButtons() {
        Layout.reset();
        
        // The first four rows use pad 40; rows from the AI skins button down use 15 or 20.
        Layout.row().pad(40);
        Layout.add(accountButton);

        Layout.row().pad(40);
        Layout.add(pricesButton);
        // No row() call comes before this add, so the badge goes in the prices row; setX(-1048)
        // and pad(-40) move it away from its default slot there.
        Layout.add(saleBadge).setX(-1048).pad(-40);
        
        Layout.row().pad(40);
        Layout.add(balanceLogButton);

        Layout.row().pad(40);
        Layout.add(achievementsButton);

        Layout.row().pad(40);
        // The label row is given width 25 instead of the width its text would give it.
        Layout.add(additionLabel).setWidth(25);

        Layout.row().pad(15);
        Layout.add(aiSkinsButton);

        Layout.row().pad(20);
        Layout.add(skinButton);

        Layout.row().pad(20);
        Layout.add(skinHdButton);

        Layout.row().pad(20);
        Layout.add(clanButton);

        Layout.row().pad(20);
        Layout.add(stickersButton);

        // A final padded row with nothing added after the stickers button.
        Layout.row().pad(20);
    }

    @Override
    protected void onHide() {
        // Each time the screen is hidden, getVpn() is told, so it can react to the donate menu
        // closing.
        AppController.getVpn().onDonateMenuHidden();
    }

    /**
     * Runs only when an account number is stored, and parses it with Integer.parseInt on every
     * call, so a non-numeric value throws NumberFormatException. Status 0, 1, 2 and -1 each map to
     * one colour; any other value leaves the icon's colour unchanged. For example, getFirstStatus
     * returning 1 gives NAVY.
     */
    public void refreshIcons() {
        if (AppController.getSettings().getAccountNumber().length() != 0) {
            // Each icon is checked on its own X() result, so one can be recoloured while the other
            // is left as it is.
            if(statusIconOne.X()){
                int statusInt = AppController.getSettings().getFirstStatus(Integer.parseInt(AppController.getSettings().getAccountNumber()));
                if(statusInt == 0)
                    statusIconOne.setColor(Palette.PURPLE_MID);
                if(statusInt == 1)
                    statusIconOne.setColor(Palette.NAVY);
                if(statusInt == 2)
                    statusIconOne.setColor(Palette.INDIGO);
                if(statusInt == -1)
                    statusIconOne.setColor(b_2.A);
            }
            if(statusIconTwo.X()){
                // The second status comes from the same parsed account number, but through
                // getSecondStatus and a separate set of colours.
                int statusInt = AppController.getSettings().getSecondStatus(Integer.parseInt(AppController.getSettings().getAccountNumber()));
                if(statusInt == 0)
                    statusIconTwo.setColor(Palette.CYAN);
                if(statusInt == 1)
                    statusIconTwo.setColor(Palette.MAGENTA);
                if(statusInt == 2)
                    statusIconTwo.setColor(Palette.ORANGE_DARK);
                if(statusInt == -1) {
                    // Unlike the first icon, which reuses the shared b_2.A, this branch builds a
                    // new b_2 from the literal on every call that reaches it.
                    b_2 color = new b_2(0x008800ff);
                    statusIconTwo.setColor(color);
                }
            }
        }
    }

    @Override
    public void act(float delta){
        // Called on every act, so the badge follows isSaleActive without any separate event.
        if(AppController.getAssetStore().isSaleActive()){
            saleBadge.G0(true);
        }
        else{
            saleBadge.G0(false);
        }
        // Shows the panel the first time act sees a logged-in profile while the panel's X() is
        // false, hides the logout button and refreshes the balance without the true flag.
        if (!panel.X() && AppController.getProfile().isLoggedIn()) {
            panel.G0(true);
            panel.Q0();
            logoutButton.G0(false);
            refreshBalance(false);
        }
        // Reverse case: after a logout the panel is hidden and the logout button comes back. The
        // logout callback does not touch the panel itself; it relies on this block.
        if (panel.X() && !AppController.getProfile().isLoggedIn()) {
            panel.G0(false);
            logoutButton.G0(true);
            logoutButton.Q0();
        }
        // Status icons are recoloured after the login sync and before super.act, once per act
        // call.
        refreshIcons();
        super.act(delta);
    }

    @Override
    public void onShow() {
        // The base screen's onShow runs first, before any of this screen's actors are created.
        super.onShow();

        // The logout button's position is the anchor for the count label, hint label and status
        // icons; y is Display.k less the KEY_OFF texture's a() and a further 33.
        float buttonX = Dimens.O(16) + 25;
        float buttonY = Display.k - TextureAsset.KEY_OFF.get().a() - 33;

        logoutButton = new Button(TextureAsset.KEY_OFF.get(), buttonX, buttonY);
        logoutButton.C0(74, 57);

        statusIconOne = new StyledLabel("", FontStyle.MENU, 14, b_2.e, TextureAsset.CIRCLED_BLOB.get());
        statusIconOne.C0(24, 24);
        // The icons sit at offsets 20 and 44 from logoutButton.N(); the gap of 24 matches the 24
        // passed to each C0.
        statusIconOne.z0(logoutButton.N()+20, logoutButton.Q(1) - 44, 16);
        statusIconOne.setColor(b_2.y);
        statusIconOne.setUnderlined(false);
        statusIconOne.G0(false);

        statusIconTwo = new StyledLabel("", FontStyle.MENU, 14, b_2.e, TextureAsset.CIRCLED_BLOB.get());
        statusIconTwo.C0(24, 24);
        statusIconTwo.z0(logoutButton.N()+44, logoutButton.Q(1) - 44, 16);
        statusIconTwo.setColor(b_2.y);
        statusIconTwo.setUnderlined(false);
        statusIconTwo.G0(false);

        saleBadge = new Button(TextureAsset.SALE.get());
        saleBadge.C0(64, 64);


        // The position given to the constructor is overwritten at once by y0, which needs
        // statusIconTwo already placed: it uses that icon's N() plus M() plus 5.
        countLabel = new StyledLabel("", FontStyle.MENU, 20, Palette.GREEN_MID, null,
                logoutButton.N() + 45, logoutButton.P() - 14);
        countLabel.y0(statusIconTwo.N()+statusIconTwo.M()+5, logoutButton.P()-9);
        countLabel.G0(false);
        countLabel.setUnderlined(false);
        countLabel.setAlign(8);
        // With a custom colour in settings, the label text uses b_2.e instead of GREEN_MID; the
        // hint label below follows the same rule.
        if(AppController.getSettings().hasCustomColor()){
            countLabel.setTextColor(b_2.e);
        }
        // Set once from settings when the screen is shown; it is an empty string when no account
        // number is stored.
        countLabel.setText(AppController.getSettings().getAccountNumber());

        hintLabel = new TextLabel("", FontStyle.MENU, 12, Palette.GREEN_MID);
        hintLabel.z0(logoutButton.O(1), logoutButton.P() - 36, 1);
        hintLabel.G0(false);
        hintLabel.setWrap(false);
        hintLabel.H0(130);
        hintLabel.setEllipsis(true);
        hintLabel.setAlign(1);
        if(AppController.getSettings().hasCustomColor()) {
            hintLabel.setTextColor(b_2.e);
        }

        accountButton = createSubtitledButton(DONATE_USER_ICON.get(),
                USER_ACCOUNT_TITLE.get(), USRE_ACCOUNT_DESCRIPTION.get(), DonateAbstractScreen.LABEL_COLOR);
        // The second argument reads isLoggingIn once, when onShow runs, not at click time. The
        // handler itself runs on a thread from runInThread.
        accountButton.setPendingOnClick(new Runnable() {
            @Override
            public void run() {
                ThreadUtil.runInThread(new Runnable() {

                    @Override
                    public void run() {
                        // The empty while body keeps rechecking isLoggingIn until it turns false,
                        // so a login that is still running ends before isLoggedIn decides between
                        // openAccount and the login-required dialog. This happens on the
                        // runInThread thread.
                        while (AppController.getProfile().isLoggingIn()){} if (AppController.getProfile().isLoggedIn())
                            AppController.getVpn().openAccount(true); else {
                            // Each login-required path calls showLoginRequired, then show, then
                            // refresh, in that order.
                            AppController.getDialogs().showLoginRequired();

                            AppController.getDialogs().show();
                            AppController.getDialogs().refresh();

                        }
                    }
                });
            }
        }, AppController.getProfile().isLoggingIn());

        achievementsButton = createSubtitledButton(DONATE_ACHIEVMENTS_ICON.get(),
                LocalizedText.YOUR_ACHIEVEMENTS.get(), YOUR_ACHIEVEMENTS_DESC.get(), DonateAbstractScreen.LABEL_COLOR);
        // A plain setOnClick with no wait loop: if a login is still running, isLoggedIn is read at
        // once and may still be false.
        achievementsButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                ThreadUtil.runInThread(new Runnable() {

                    @Override
                    public void run() {
                        if (AppController.getProfile().isLoggedIn()) {
                            AppController.getVpn().openAchievements();
                        } else {
                            AppController.getDialogs().showLoginRequired();

                            AppController.getDialogs().show();
                            AppController.getDialogs().refresh();
                        }
                    }
                });
            }
        });

        balanceLogButton = createSubtitledButton(DONATE_BALANCE_LOG_ICON.get(),
                BALANCE_LOG_TITLE.get(), BALANCE_LOG_DESC.get(), DonateAbstractScreen.LABEL_COLOR);
        balanceLogButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                ThreadUtil.runInThread(new Runnable() {

                    @Override
                    public void run() {
                        if (AppController.getProfile().isLoggedIn()) {
                            AppController.getVpn().openBalanceLog(true);
                        } else {
                            AppController.getDialogs().showLoginRequired();

                            AppController.getDialogs().show();
                            AppController.getDialogs().refresh();
                        }
                    }
                });
            }
        });

        pricesButton = createSubtitledButton(DONATE_TRANSFER_PETRICKS_ICON.get(),
                LocalizedText.PRICES_TITLE.get(), PRICES_DESC.get(), DonateAbstractScreen.LABEL_COLOR);
        // Prices open with no login check at all.
        pricesButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                ThreadUtil.runInThread(new Runnable() {

                    @Override
                    public void run() {
                        AppController.getVpn().openPrices();
                    }
                });
            }
        });

        skinButton = createSubtitledButton(DONATE_SKIN_ICON.get(),
                SKIN_TITLE.get(), SKIN_DESCRIPTION.get(), DonateAbstractScreen.LABEL_COLOR);
        // Skins, HD skins, AI skins, clan and stickers all use the same pattern as the account
        // button: a pending click, a wait for login, then either open the page or show the
        // login-required dialog.
        skinButton.setPendingOnClick(new Runnable() {
            @Override
            public void run() {
                ThreadUtil.runInThread(new Runnable() {

                    @Override
                    public void run() {
                        while (AppController.getProfile().isLoggingIn()){} if (AppController.getProfile().isLoggedIn())
                            AppController.getVpn().openSkinShop(); else {
                            AppController.getDialogs().showLoginRequired();

                            AppController.getDialogs().show();
                            AppController.getDialogs().refresh();

                        }
                    }
                });
            }
        }, AppController.getProfile().isLoggingIn());


        skinHdButton = createSubtitledButton(DONATE_SKIN_HD_ICON.get(),
                SKIN_HD_TITLE.get(), SKIN_HD_DESCRIPTION.get(), DonateAbstractScreen.LABEL_COLOR);
        skinHdButton.setPendingOnClick(new Runnable() {
            @Override
            public void run() {
                ThreadUtil.runInThread(new Runnable() {

                    @Override
                    public void run() {
                        while (AppController.getProfile().isLoggingIn()){} if (AppController.getProfile().isLoggedIn())
                            AppController.getVpn().openSkinHdShop(); else {
                            AppController.getDialogs().showLoginRequired();

                            AppController.getDialogs().show();
                            AppController.getDialogs().refresh();

                        }
                    }
                });
            }
        }, AppController.getProfile().isLoggingIn());

        aiSkinsButton = createSubtitledButton(DONATE_AI_SKINS_ICON.get(),
                AI_TITLE.get(), AI_MENU_DESC.get(), DonateAbstractScreen.LABEL_COLOR);
        aiSkinsButton.setPendingOnClick(new Runnable() {
            @Override
            public void run() {
                ThreadUtil.runInThread(new Runnable() {

                    @Override
                    public void run() {
                        while (AppController.getProfile().isLoggingIn()){} if (AppController.getProfile().isLoggedIn())
                            AppController.getVpn().openAiSkins(); else {
                            AppController.getDialogs().showLoginRequired();

                            AppController.getDialogs().show();
                            AppController.getDialogs().refresh();

                        }
                    }
                });
            }
        }, AppController.getProfile().isLoggingIn());

        // A SpinningIcon built with 90.0F, placed from aiSkinsButton's M() and A() and attached to
        // that button through S0.
        SpinningIcon icon = new SpinningIcon(DONATE_NEW_STAR.get(), 90.0F);
        icon.C0(64, 64);
        icon.y0(aiSkinsButton.M()-50, aiSkinsButton.A()-34);
        aiSkinsButton.S0(icon);

        Button text = new Button(DONATE_NEW_TEXT.get());
        text.C0(64, 64);
        // The text actor takes the icon's N() and P() and shares its 64 by 64 C0, so both sit on
        // the same spot.
        text.y0(icon.N(), icon.P());
        // With Touchable.disabled the overlaid text gets no touch events of its own.
        text.setTouchable(Touchable.disabled);
        aiSkinsButton.S0(text);

        additionLabel = createEmptyButton(ADDITION.get());

        clanButton = createSubtitledButton(DONATE_CLAN_ICON.get(),
                CLAN_TITLE.get(), CLAN_DESCRIPTION.get(), DonateAbstractScreen.LABEL_COLOR);
        clanButton.setPendingOnClick(new Runnable() {
            @Override
            public void run() {
                ThreadUtil.runInThread(new Runnable() {

                    @Override
                    public void run() {
                        while (AppController.getProfile().isLoggingIn()){} if (AppController.getProfile().isLoggedIn())
                            AppController.getVpn().openClan(); else {
                            AppController.getDialogs().showLoginRequired();

                            AppController.getDialogs().show();
                            AppController.getDialogs().refresh();

                        }
                    }
                });
            }
        }, AppController.getProfile().isLoggingIn());

        stickersButton = createSubtitledButton(DONATE_STICKER_SHOP_ICON.get(),
                STICKERS_SHOP.get(), STICKERS_SHOP_DESCRIPTION.get(), DonateAbstractScreen.LABEL_COLOR);
        stickersButton.setPendingOnClick(new Runnable() {
            @Override
            public void run() {
                ThreadUtil.runInThread(new Runnable() {

                    @Override
                    public void run() {
                        while (AppController.getProfile().isLoggingIn()){} if (AppController.getProfile().isLoggedIn())
                            AppController.getVpn().openStickerShop(); else {
                            AppController.getDialogs().showLoginRequired();

                            AppController.getDialogs().show();
                            AppController.getDialogs().refresh();

                        }
                    }
                });
            }
        }, AppController.getProfile().isLoggingIn());

        transferPetricksButton = createSubtitledButton(DONATE_TRANSFER_PETRICKS_ICON.get(),
                TRANSFER_PETRICKS_TITLE.get(), TRANSFER_PETRICKS_DESCRIPTION.get(), DonateAbstractScreen.LABEL_COLOR);
        // Both transfer handlers call getVpn() directly, without runInThread.
        transferPetricksButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getVpn().openTransferPetricks();
            }
        });

        transferSkinButton = createSubtitledButton(DONATE_TRANSFER_SKIN_ICON.get(),
                TRANSFER_SKIN_TITLE.get(), TRANSFER_SKIN_DESCRIPTION.get(), DonateAbstractScreen.LABEL_COLOR);
        transferSkinButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getVpn().openTransferSkin();
            }
        });

        logoutButton.setOnClick(new Runnable() {

            @Override
            public void run() {
                ThreadUtil.runInThread(new Runnable() {

                @Override
                public void run() {
                // Same wait for login as the account button, then either a confirm dialog or the
                // login-required dialog.
                while (AppController.getProfile().isLoggingIn()){} if (AppController.getProfile().isLoggedIn()) {
                    // Arguments are the LOG_OUT title, null, the YES and CANCEL labels, then three
                    // callbacks. Only the first one logs out; the other two only hide the dialog.
                    AppController.getDialogs().showConfirm(LocalizedText.LOG_OUT.get(), null, LocalizedText.YES.get(), CANCEL.get(), new Runnable() {
                        @Override
                        public void run() {
                            // Logs out and hides the dialog first, then resets the header: KEY_OFF
                            // image, G0(false) on both labels and both icons, and a balance
                            // refresh.
                            AppController.getProfile().logOut();
                            AppController.getDialogs().hide();

                            logoutButton.setImage(TextureAsset.KEY_OFF.get());
                            countLabel.G0(false);
                            hintLabel.G0(false);
                            statusIconOne.G0(false);
                            statusIconTwo.G0(false);

                            refreshBalance(false);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            AppController.getDialogs().hide();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            AppController.getDialogs().hide();
                        }
                    }
                    );

                    // show and refresh come after showConfirm, the same order the login-required
                    // branches use.
                    AppController.getDialogs().show();
                    AppController.getDialogs().refresh();
                } else
                {
                    AppController.getDialogs().showLoginRequired();

                    AppController.getDialogs().show();
                    AppController.getDialogs().refresh();

                }
                }
                });
            }
        });

        panel = new DonatePanel();
        // Placed at x 90, with y as Display.k less the panel's own A() and 5; it is created with
        // G0(false) until act sees a login.
        panel.y0(90, Display.k - panel.A() - 5);
        panel.H0(300);
        panel.G0(false);
        panel.Q0();

        // Header actors go straight onto Stage2; the menu buttons and sale badge are placed
        // through Layout instead.
        Stage2.O(logoutButton);
        Stage2.O(countLabel);
        Stage2.O(hintLabel);
        Stage2.O(statusIconOne);
        Stage2.O(statusIconTwo);
        Stage2.O(panel);

        // Must come after every button above is built, because layoutButtons reads those fields.
        layoutButtons();

        // Q0 is called on Root2 only after layoutButtons has added all rows.
        Root2.Q0();

    }

}
