/*
 * Builds the test-skin screen of the donate section. It has a tab bar that switches between saved
 * test pictures and animated test gifts, plus an account strip made of a key icon, an ID label, a
 * status label and two stat badges. onShow creates the widgets and calls rebuildList, which fills
 * scrollContent for the selected tab; while the gift tab is shown, a GiftTestManager listener
 * re-runs buildGifList after each manager update, and dispose removes that listener. A picked
 * photo, or one passed to the constructor, goes through the crop screen and is saved as a
 * downscaled skin under an id equal to the current epoch second; onShow is then called again so
 * the new entry is listed.
 */
package app.donate;

import app.account.PhotoCropScreen;
import app.core.AppController;
import app.core.ObservableValue;
import app.core.Platform;
import app.core.ThreadUtil;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.login.GiftTestManager;
import app.model.AnimatedGift;
import app.ui.Button;
import app.ui.IconFactory;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import m1.a_2;
import v1.f_2;
import v1.j_2;
import v1.Touchable;
import x1.o_2;

import java.util.Calendar;
import java.util.Map;
import java.util.Objects;

/**
 * Most screen state lives in instance fields that onShow rebuilds; only the tab flag and the
 * message colour are static and shared by every instance.
 */
public final class TestSkinScreen extends DonateAbstractScreen {

    /**
     * Shared colour for the gift-tab title and for the status rows built by createMessage.
     */
    private final static n1.b_2 messageColor = new n1.b_2(0x9FB3C8FF);

    /**
     * Heading above the first saved picture; onShow creates it with G0(false), and rebuildList
     * passes true only when at least one saved skin file is found.
     */
    private j_2 recentTestsTitle;
    private a_2 skinAssets;
    private Button skinButton;
    private StyledLabel idLabel;
    private StyledLabel firstStatLabel;
    private StyledLabel secondStatLabel;
    private TextLabel premiumLabel;
    private Button keyIcon;
    /**
     * Last texture returned by the skin manager's crop step; each successful crop replaces it.
     */
    private n1.Texture purchasedSkin;
    /**
     * Texture handed to the one-argument constructor; onShow crops and saves it once, then sets
     * this field to null.
     */
    private n1.Texture pendingSkin;

    /**
     * Static, so the chosen tab carries over to later instances of this screen for the life of the
     * process; false means the pictures tab.
     */
    private static boolean gifTabSelected;
    /**
     * Non-null only while the gift tab is shown; buildGifList returns at once when it is null, so
     * a manager callback after a tab switch adds nothing.
     */
    private o_2 gifList;

    /**
     * The skin is not processed here; onShow opens the crop screen for it after the rest of the
     * screen is built.
     */
    public TestSkinScreen(n1.Texture skin) {
        pendingSkin = skin;
    }

    public TestSkinScreen() {
    }

    /**
     * Rebuilds the gift list from the manager's current slots and request state; rebuildList calls
     * it directly, and the manager listener calls it again after each update.
     */
    private void buildGifList() {
        if (gifList == null) {
            return;
        }
        gifList.o();
        // Message rows get the menu button width minus 60, the value passed to createMessage
        // below.
        float w = TextureAsset.DONATE_MENU_BUTTON.getTexture().b() - 60;
        GiftTestManager manager = GiftTestManager.getInstance();
        boolean loggedIn = AppController.getProfile().isLoggedIn();

        j_2 header = new j_2();
        float headerWidth = TextureAsset.DONATE_MENU_BUTTON.getTexture().b();
        header.C0(headerWidth, 50);

        TextLabel title = new TextLabel(LocalizedText.TEST_GIFS_FROM_SITE.localizedText(), FontStyle.MENU, 22, messageColor);
        title.setKerning(false);
        title.setSingleLine(true);
        // The title width leaves room on the right for the info and refresh buttons, each 50 wide:
        // with a header width of 600 the title gets 470, the refresh button receives 488 and the
        // info button 550.
        title.setWidth(headerWidth - 100 - 30);
        title.y0(12, 35);
        header.S0(title);

        Button infoButton = new Button(TextureAsset.BLOB.getTexture());
        infoButton.p0(LABEL_COLOR);
        infoButton.C0(50, 50);
        infoButton.y0(headerWidth - 50, 0);
        TextLabel infoLabel = new TextLabel("?", FontStyle.MENU, 32, n1.b_2.e);
        infoLabel.setSingleLine(true);
        infoLabel.setWidth(50);
        infoLabel.setAlign(1);
        infoLabel.y0(0, 29);
        infoButton.S0(infoLabel);
        infoButton.setClickAction(new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().showInfo(LocalizedText.TEST_GIFS_HOWTO.localizedText());
            }
        });
        header.S0(infoButton);

        // The refresh button is offered only to logged-in users, matching the early return below,
        // which lists no gifts for guests.
        if (loggedIn) {
            Button refreshButton = new Button(TextureAsset.DONATE_REFRESH.getTexture());
            refreshButton.C0(50, 50);
            refreshButton.y0(headerWidth - 100 - 12, 0);
            refreshButton.setClickAction(new Runnable() {
                @Override
                public void run() {
                    GiftTestManager.getInstance().refresh();
                }
            });
            header.S0(refreshButton);
        }
        gifList.s1(header).q(headerWidth, 50);

        // Guests see only the header and a login prompt; slots are never listed and no status row
        // follows.
        if (!loggedIn) {
            gifList.R1().n(14);
            gifList.s1(createMessage(LocalizedText.TEST_GIFS_LOGIN.localizedText(), w)).u(w);
            return;
        }

        // getSlots is cast to Iterable<AnimatedGift> so the for-each loop can type each slot;
        // every slot becomes its own clickable row.
        for (AnimatedGift gift : (Iterable<AnimatedGift>) manager.getSlots()) {
            gifList.R1().n(20);
            gifList.s1(createGifEntry(gift));
        }

        // At most one status row follows the gift rows: the updating notice while a request runs,
        // otherwise the empty notice only when the manager is ready and getSlots().f is 0; when
        // neither holds, nothing is added.
        if (manager.isRequesting()) {
            gifList.R1().n(14);
            gifList.s1(createMessage(LocalizedText.TEST_GIFS_UPDATING.localizedText(), w)).u(w);
        } else if (manager.isReady() && manager.getSlots().f == 0) {
            gifList.R1().n(14);
            gifList.s1(createMessage(LocalizedText.TEST_GIFS_NONE.localizedText(), w)).u(w);
        }
    }

    /**
     * Refills scrollContent for the selected tab; it is called from onShow and from a tab click
     * that changes the mode.
     */
    private void rebuildList() {
        scrollContent.o();
        // The old list and listener are dropped first, so buildGifList, if a pending update calls
        // it, returns without touching the detached list.
        gifList = null;
        GiftTestManager.getInstance().setListener(null);
        scrollContent.R1().n(30);
        scrollContent.s1(createTabBar());
        if (!gifTabSelected) {
            scrollContent.R1().n(30);
            scrollContent.s1(skinButton);
            // Keys of this map go to createPictureEntry as skin ids and values as nicknames; a key
            // is listed only if the check on engine/testskins/<id>.png under the data dir passes.
            Map<String, String> nicknames = AppController.getSettings().getTestSkinNames();
            boolean firstFound = false;
            for (String skin : nicknames.keySet()) {
                if (AppController.getSettings().getDataDir().a("engine/testskins/" + skin + ".png").j()) {
                    // firstFound adds the recent-tests heading once, just before the first listed
                    // picture, and leaves it hidden when no file is found.
                    if (!firstFound) {
                        recentTestsTitle.G0(true);
                        scrollContent.R1().n(40);
                        scrollContent.s1(recentTestsTitle);
                        firstFound = true;
                    }
                    j_2 entry = createPictureEntry(skin, nicknames.get(skin));
                    if (entry != null) {
                        scrollContent.R1().n(20);
                        scrollContent.s1(entry);
                    }
                }
            }
            scrollContent.R1().n(20);
        } else {
            // A fresh list is added and filled from whatever slots the manager already holds, so
            // those show before the refresh completes; the listener then keeps the list current.
            gifList = new o_2();
            scrollContent.R1().n(24);
            scrollContent.s1(gifList);
            buildGifList();
            GiftTestManager.getInstance().setListener(new Runnable() {
                @Override
                public void run() {
                    buildGifList();
                }
            });
            GiftTestManager.getInstance().refresh();
            scrollContent.R1().n(20);
        }
    }

    /**
     * Builds one saved-picture row. The id must parse as an int because it is the epoch second at
     * save time, which formatTimeAgo turns into an age label; a non-numeric id makes
     * Integer.parseInt throw.
     */
    private j_2 createPictureEntry(final String id, final String name) {
        final Button button = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture());
        button.p0(LABEL_COLOR);

        final f_2 blob = new Button(TextureAsset.BLOB.getTexture());
        blob.C0(74, 74);
        blob.z0(10, button.A() / 2, 8);

        final String previewText = formatTimeAgo(Integer.parseInt(id));
        // Only an exactly empty nickname falls back to the age text; any other nickname is shown
        // with U+200B, a zero-width space, in front, so it looks unchanged.
        final String modifiedName = !Objects.equals(name, "") ? "\u200B" + name : previewText;

        // The preview comes from the skin manager for this id, and the refresh action fetches it
        // again and sets it as the button's image.
        final Button entry = new Button(AppController.getSkinManager().getTestSkin(Integer.parseInt(id)));
        entry.C0(blob.M(), blob.A());
        entry.y0(blob.N(), blob.P());
        entry.setRefreshAction(new Runnable() {
            @Override
            public void run() {
                AppController.getSkinManager().getTestSkin(Integer.parseInt(id));
                entry.setImage(AppController.getSkinManager().getTestSkin(Integer.parseInt(id)));
            }
        });

        final f_2 label = new TextLabel(modifiedName, FontStyle.GAME, 32, n1.b_2.e);
        label.y0(95, button.A() / 2 - 10);

        button.S0(entry);
        button.S0(label);

        // The click passes the raw id and nickname, so an empty nickname reaches openSkinTest
        // unchanged.
        button.setClickAction(new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().openSkinTest(id, name);
            }
        });
        return button;
    }

    /**
     * Builds one gift row from a sprite, a title with the gift id, and the frame count; the sprite
     * gets Touchable.disabled so it takes no touches itself, and the row button's click opens the
     * gift test.
     */
    private j_2 createGifEntry(final AnimatedGift gift) {
        final Button button = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture());
        button.p0(LABEL_COLOR);

        final f_2 blob = new Button(TextureAsset.BLOB.getTexture());
        blob.C0(74, 74);
        blob.z0(10, button.A() / 2, 8);

        final f_2 entry = IconFactory.createSprite(gift, false);
        entry.C0(74, 74);
        entry.y0(blob.N(), blob.P());
        entry.E0(Touchable.disabled);

        final f_2 label = new TextLabel(LocalizedText.TEST_GIF.localizedText() + " #" + gift.id, FontStyle.MENU, 32, n1.b_2.e);
        label.y0(98, button.A() / 2 + 6);

        final f_2 framesLabel = new TextLabel(gift.frameCount + " " + LocalizedText.TEST_GIF_FRAMES.localizedText(), FontStyle.MENU, 21,
                Palette.GREEN_DARK);
        framesLabel.y0(98, button.A() / 2 - 22);

        button.S0(blob);
        button.S0(entry);
        button.S0(label);
        button.S0(framesLabel);

        button.setClickAction(new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().openGifTest(gift);
            }
        });
        return button;
    }

    /**
     * Status rows for the gift tab share the message colour and use the width passed in, which is
     * the list width w in every call here.
     */
    private TextLabel createMessage(String text, float width) {
        TextLabel label = new TextLabel(text, FontStyle.MENU, 20, messageColor);
        label.setKerning(false);
        label.setWidth(width);
        label.setAlign(1);
        return label;
    }

    /**
     * active only picks the green or grey texture; the click sets the static flag and rebuilds
     * only when gifMode differs, so pressing the current tab does nothing.
     */
    private StyledLabel createTabButton(String text, boolean active, final boolean gifMode) {
        float t = TextureAsset.DONATE_MENU_BUTTON.getTexture().b();
        StyledLabel button = new StyledLabel(text, FontStyle.MENU, 26, n1.b_2.e,
                (active ? TextureAsset.GREEN_BUTTON_COINS : TextureAsset.GREY_BUTTON).getTexture());
        button.C0(t / 2 - 6, 60);
        button.setPressable(true);
        button.setClickAction(new Runnable() {
            @Override
            public void run() {
                if (gifTabSelected != gifMode) {
                    gifTabSelected = gifMode;
                    rebuildList();
                }
            }
        });
        return button;
    }

    /**
     * Both tabs are recreated on every rebuild, which is how the green texture follows the
     * selection.
     */
    private j_2 createTabBar() {
        float t = TextureAsset.DONATE_MENU_BUTTON.getTexture().b();
        j_2 bar = new j_2();
        bar.C0(t, 60);
        StyledLabel picturesTab = createTabButton(LocalizedText.TEST_TAB_PICTURES.localizedText(), !gifTabSelected, false);
        StyledLabel gifsTab = createTabButton(LocalizedText.TEST_GIFS.localizedText(), gifTabSelected, true);
        picturesTab.y0(0, 0);
        gifsTab.y0(t / 2 + 6, 0);
        bar.S0(picturesTab);
        bar.S0(gifsTab);
        return bar;
    }

    /**
     * passedSeconds is an epoch second, as saved ids are. The first unit whose count fits is used,
     * and a count of 1 picks a singular text while larger counts are followed by a plural text.
     * For 5399 seconds, minutes is 89, which is too many, and hours is 1, giving TIME_AGO_4; for
     * 7200 seconds, hours is 2, giving "2" plus TIME_AGO_5.
     */
    private String formatTimeAgo(long passedSeconds) {
        long now = Calendar.getInstance().getTimeInMillis();
        long elapsedSeconds = now / 1000 - passedSeconds;
        // whole units elapsed; the long division truncates before rounding
        int minutes = Math.round(elapsedSeconds / 60L);
        int hours = Math.round(elapsedSeconds / 3600L);
        int days = Math.round(elapsedSeconds / 86400L);
        int weeks = Math.round(elapsedSeconds / 604800L);
        int months = Math.round(elapsedSeconds / 2600640L);
        int years = Math.round(elapsedSeconds / 31207680L);
        // Anything up to 60 seconds uses the first text, including a time in the future, which
        // gives a negative count.
        if (elapsedSeconds <= 60) {
            return LocalizedText.TIME_AGO_1.localizedText();
        } else if (minutes <= 60) {
            if (minutes == 1) {
                return LocalizedText.TIME_AGO_2.localizedText();
            } else {
                return minutes + LocalizedText.TIME_AGO_3.localizedText();
            }
        } else if (hours <= 24) {
            if (hours == 1) {
                return LocalizedText.TIME_AGO_4.localizedText();
            } else {
                return hours + LocalizedText.TIME_AGO_5.localizedText();
            }
        } else if (days <= 7) {
            if (days == 1) {
                return LocalizedText.TIME_AGO_6.localizedText();
            } else {
                return days + LocalizedText.TIME_AGO_7.localizedText();
            }
        } else if (weeks <= 4.3) {
            if (weeks == 1) {
                return LocalizedText.TIME_AGO_8.localizedText();
            } else {
                return weeks + LocalizedText.TIME_AGO_9.localizedText();
            }
        } else if (months <= 12) {
            if (months == 1) {
                return LocalizedText.TIME_AGO_10.localizedText();
            } else {
                return months + LocalizedText.TIME_AGO_11.localizedText();
            }
        } else {
            if (years == 1) {
                return LocalizedText.TIME_AGO_12.localizedText();
            } else {
                return years + LocalizedText.TIME_AGO_13.localizedText();
            }
        }
    }

    /**
     * The listener is removed before the base dispose, so later manager updates no longer call
     * buildGifList on this screen.
     */
    @Override
    public void dispose() {
        GiftTestManager.getInstance().setListener(null);
        super.dispose();
    }

    /**
     * No other cleanup happens on hide; the gift listener stays until dispose or the next rebuild.
     */
    @Override
    protected void onHide() {
        AppController.getVpn().resume();
    }

    /**
     * Account details are filled in on any call where idLabel.X() is false and the profile is
     * logged in, so after a login they appear without reopening the screen. The ID and stat labels
     * get G0(true) only when the dialog stage's b0().f equals 1.
     */
    @Override
    public void act(float delta) {
        if (!idLabel.X() && AppController.getProfile().isLoggedIn()) {
            if (AppController.getDialogs().getStage().b0().f == 1) {
                idLabel.G0(true);
                firstStatLabel.G0(true);
                secondStatLabel.G0(true);
            }
            // The key shows KEY_ON while logged in; confirming logout puts KEY_OFF back.
            keyIcon.setImage(TextureAsset.KEY_ON.getTexture());
            // Status text is shown only when it is non-empty, and premiumLabel then gets the same
            // keyIcon-based values as in onShow.
            if (AppController.getProfile().getStatusText() != null && AppController.getProfile().getStatusText().length() > 0) {
                premiumLabel.setText(AppController.getProfile().getStatusText());
                premiumLabel.G0(true);
                premiumLabel.z0(keyIcon.O(1), keyIcon.P() - 36, 1);
            }
            // The plain ID text is set first and replaced with the Premium suffix when the profile
            // is premium.
            idLabel.setText("ID #" + AppController.getSettings().getUserId());
            if (AppController.getProfile().isPremium()) {
                idLabel.setText("ID #" + AppController.getSettings().getUserId() + " (Premium)");
            }
            firstStatLabel.setText(String.valueOf(AppController.getProfile().getStats().getFirst()));
            secondStatLabel.setText(String.valueOf(AppController.getProfile().getStats().getSecond()));
            refreshBalance(false);
        }
        // Stat colours are reapplied on every call, outside the login check.
        updateStatColors();
        super.act(delta);
    }

    /**
     * Colours each stat badge by the level stored for the current user: levels 0, 1, 2 and -1 each
     * pick a colour, and any other value leaves the current colour. An empty user id skips
     * everything, because Integer.parseInt would throw on it; a non-numeric id still throws.
     */
    public void updateStatColors() {
        if (AppController.getSettings().getUserId().length() != 0) {
            if (firstStatLabel.X()) {
                final int first = AppController.getSettings().getFirstStatLevel(Integer.parseInt(AppController.getSettings().getUserId()));
                if (first == 0) {
                    firstStatLabel.p0(Palette.PURPLE_MID);
                }
                if (first == 1) {
                    firstStatLabel.p0(Palette.NAVY);
                }
                if (first == 2) {
                    firstStatLabel.p0(Palette.INDIGO);
                }
                if (first == -1) {
                    firstStatLabel.p0(n1.b_2.A);
                }
            }

            if (secondStatLabel.X()) {
                final int second = AppController.getSettings().getSecondStatLevel(Integer.parseInt(AppController.getSettings().getUserId()));
                if (second == 0) {
                    secondStatLabel.p0(Palette.CYAN);
                }
                if (second == 1) {
                    secondStatLabel.p0(Palette.MAGENTA);
                }
                if (second == 2) {
                    secondStatLabel.p0(Palette.ORANGE_DARK);
                }
                if (second == -1) {
                    n1.b_2 premiumColor = new n1.b_2(0x008800FF);
                    secondStatLabel.p0(premiumColor);
                }
            }
        }
    }

    /**
     * Creates the account widgets from values based on the back button and keyIcon, so keyIcon
     * must exist before the badges and the ID and status labels. It then builds the skin picker,
     * hands the widgets to the stage and rebuilds the list. The crop callbacks call onShow again
     * after saving, which recreates these widgets and lists the new skin.
     */
    @Override
    public void onShow() {
        super.onShow();

        // keyIcon starts with KEY_OFF; act swaps in KEY_ON once the profile is logged in.
        keyIcon = new Button(TextureAsset.KEY_OFF.getTexture(), backButton.O(16) + 25, display.k - TextureAsset.KEY_OFF.getTexture().a() - 33);
        keyIcon.C0(74, 57);

        firstStatLabel = new StyledLabel("", FontStyle.MENU, 14, n1.b_2.e, TextureAsset.CIRCLED_BLOB.getTexture());
        firstStatLabel.C0(24, 24);
        // The two badges differ only in their offset from keyIcon.N(): 20 for the first and 44 for
        // the second.
        firstStatLabel.z0(keyIcon.N() + 20, keyIcon.Q(1) - 44, 16);
        firstStatLabel.p0(n1.b_2.y);
        firstStatLabel.setPressable(false);
        firstStatLabel.G0(false);

        secondStatLabel = new StyledLabel("", FontStyle.MENU, 14, n1.b_2.e, TextureAsset.CIRCLED_BLOB.getTexture());
        secondStatLabel.C0(24, 24);
        secondStatLabel.z0(keyIcon.N() + 44, keyIcon.Q(1) - 44, 16);
        secondStatLabel.p0(n1.b_2.y);
        secondStatLabel.setPressable(false);
        secondStatLabel.G0(false);

        idLabel = new StyledLabel("", FontStyle.MENU, 20, Palette.GREEN_MID, null, keyIcon.N() + 45, keyIcon.P() - 14);
        // idLabel's first value is 5 past the second badge, taken as its N() plus M().
        idLabel.y0(secondStatLabel.N() + secondStatLabel.M() + 5, keyIcon.P() - 9);
        idLabel.G0(false);
        idLabel.setPressable(false);
        idLabel.setTextAlign(8);
        if (AppController.getSettings().isDarkTheme()) {
            idLabel.setTextColor(n1.b_2.e);
        }
        // Until act runs for a logged-in profile, the ID label holds the raw user id and has
        // G0(false).
        idLabel.setText(AppController.getSettings().getUserId());

        premiumLabel = new TextLabel("", FontStyle.MENU, 12, Palette.GREEN_MID);
        premiumLabel.z0(keyIcon.O(1), keyIcon.P() - 36, 1);
        premiumLabel.G0(false);
        premiumLabel.setShadowEnabled(false);
        premiumLabel.setWidth(130);
        premiumLabel.setSingleLine(true);
        premiumLabel.setAlign(1);
        if (AppController.getSettings().isDarkTheme()) {
            premiumLabel.setTextColor(n1.b_2.e);
        }

        String mobileDesc = LocalizedText.TEST_SKIN_CHOOSE_DESC_MOBILE.localizedText();
        // Desktop and mobile get different description text under the same button.
        String description = Platform.isDesktop() ? LocalizedText.TEST_SKIN_CHOOSE_DESC_PC.localizedText() : mobileDesc;
        skinButton = createSubtitledButton(TextureAsset.DONATE_SKIN_ICON.getTexture(), LocalizedText.TEST_SKIN_CHOOSE.localizedText(),
                description, LABEL_COLOR);
        skinButton.setClickAction(new Runnable() {
            @Override
            public void run() {
                // The loading dialog is shown first, then the work moves to another thread.
                // loadPixmapAsync fills the ObservableValue, whose listener opens the crop screen
                // only for a non-null value and requests a render either way.
                AppController.getDialogs().showLoading();
                ThreadUtil.runInThread(new Runnable() {
                    @Override
                    public void run() {
                        final ObservableValue value = new ObservableValue();
                        value.setListener(new Runnable() {
                            @Override
                            public void run() {
                                if (value.getValue() != null) {
                                    AppController.getDialogs().openCropScreen((n1.Texture) value.getValue(), new PhotoCropScreen.CropListener() {
                                        @Override
                                        public void onCropped(o1.p_2 pixmap) {
                                            try {
                                                purchasedSkin = AppController.getSkinManager().crop(pixmap.e().S().g(), pixmap.c(),
                                                        pixmap.d(), pixmap.b(), pixmap.a());
                                                // The new id is the current epoch second, the value
                                                // formatTimeAgo later reads back; the downscaled
                                                // crop is saved under it, and the id is recorded in
                                                // settings so rebuildList can find it.
                                                final int id = (int) (System.currentTimeMillis() / 1000);
                                                o1.p_2 downscaled = AppController.getSkinManager().downscale(purchasedSkin);
                                                AppController.getSkinManager().saveTestSkin(id, downscaled);
                                                AppController.getSettings().addTestSkin(String.valueOf(id));
                                                onShow();
                                            } catch (Exception e) {
                                                h1.Gdx.a.f("SkinPurchasingScreen", "failed to load pixmap", e);
                                                AppController.getDialogs().showError(LocalizedText.FAILED_TO_LOAD_PIXMAP.localizedText());
                                            } finally {
                                                AppController.getDialogs().closeCropScreen();
                                                AppController.getDialogs().requestRender();
                                            }
                                        }
                                    });
                                }
                                AppController.getDialogs().requestRender();
                            }
                        });
                        loadPixmapAsync(value);
                    }
                });
            }
        });

        a_2 defaultAssets = AppController.getSettings().getDataDir();
        // skinAssets is set only when the data dir exists; otherwise it keeps its earlier value.
        if (defaultAssets != null) {
            skinAssets = defaultAssets.a("engine/testskins/");
        }

        recentTestsTitle = createEmptyButton(LocalizedText.RECENT_TESTS.localizedText());
        recentTestsTitle.G0(false);

        // On another thread, the click waits for the profile, then offers logout when logged in or
        // the login dialog otherwise; both paths bring the dialogs to the front and request a
        // render.
        keyIcon.setClickAction(new Runnable() {
            @Override
            public void run() {
                ThreadUtil.runInThread(new Runnable() {

                @Override
                public void run() {
                // wait until the profile is no longer busy
                while (AppController.getProfile().isBusy()) {
                }
                if (AppController.getProfile().isLoggedIn()) {
                    AppController.getDialogs().showConfirm(LocalizedText.LOG_OUT.localizedText(), null, LocalizedText.YES.localizedText(),
                            LocalizedText.CANCEL.localizedText(), new Runnable() {
                                // Confirming logout undoes what act set: the key returns to
                                // KEY_OFF, the four labels get G0(false), and
                                // refreshBalance(false) runs; the other two callbacks only close
                                // the dialog.
                                public void run() {
                                    AppController.getProfile().logOut();
                                    AppController.getDialogs().closeDialog();
                                    keyIcon.setImage(TextureAsset.KEY_OFF.getTexture());
                                    idLabel.G0(false);
                                    premiumLabel.G0(false);
                                    firstStatLabel.G0(false);
                                    secondStatLabel.G0(false);
                                    refreshBalance(false);
                                }
                            }, new Runnable() {
                                public void run() {
                                    AppController.getDialogs().closeDialog();
                                }
                            }, new Runnable() {
                                public void run() {
                                    AppController.getDialogs().closeDialog();
                                }
                            });
                    AppController.getDialogs().bringToFront();
                    AppController.getDialogs().requestRender();
                } else {
                    AppController.getDialogs().showLogin();
                    AppController.getDialogs().bringToFront();
                    AppController.getDialogs().requestRender();
                }
                }
                });
            }
        });

        // Account widgets are passed to stage.O rather than placed in scrollContent, so
        // rebuildList does not touch them.
        stage.O(keyIcon);
        stage.O(idLabel);
        stage.O(premiumLabel);
        stage.O(firstStatLabel);
        stage.O(secondStatLabel);
        rebuildList();
        // a skin passed to the constructor is cropped and saved once, then its test is opened
        if (pendingSkin != null) {
            // The id is taken when the crop screen opens, not when cropping finishes, so the
            // delayed openSkinTest below uses the same value that was saved.
            final int id = (int) (System.currentTimeMillis() / 1000);
            AppController.getDialogs().openCropScreen(pendingSkin, new PhotoCropScreen.CropListener() {
                @Override
                public void onCropped(o1.p_2 pixmap) {
                    try {
                        purchasedSkin = AppController.getSkinManager().crop(pixmap.e().S().g(), pixmap.c(), pixmap.d(),
                                pixmap.b(), pixmap.a());
                        o1.p_2 downscaled = AppController.getSkinManager().downscale(purchasedSkin);
                        AppController.getSkinManager().saveTestSkin(id, downscaled);
                        AppController.getSettings().addTestSkin(String.valueOf(id));
                        onShow();
                    } catch (Exception e) {
                        h1.Gdx.a.f("SkinPurchasingScreen", "failed to load pixmap", e);
                        AppController.getDialogs().showError(LocalizedText.FAILED_TO_LOAD_PIXMAP.localizedText());
                    } finally {
                        AppController.getDialogs().closeCropScreen();
                        AppController.getDialogs().requestRender();
                        // This runs in finally, so the skin test opens after 1000 ms even when
                        // saving failed, and it is passed an empty nickname.
                        ThreadUtil.runDelayed(1000, new Runnable() {
                            @Override
                            public void run() {
                                AppController.getDialogs().openSkinTest(String.valueOf(id), "");
                            }
                        });
                    }
                }
            });
            // Cleared right after the crop screen is opened, so later onShow calls do not crop the
            // same skin again.
            pendingSkin = null;
        }
    }
}
