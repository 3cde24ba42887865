/*
 * Builds and lays out a daily bonus dialog whose content depends on an integer mode. Mode 0 offers
 * the first three entries of the profile's bonus list as cards with take and info buttons, mode 1
 * shows a single donate-refresh item, and mode 2 shows the card of the bonus whose bid equals
 * bonusId. Q0 builds the children for the current mode, and click handlers change the mode with
 * setMode and then call Q0 again: a take moves 0 to 1, and a reroll moves 2 to 0. The j override
 * recomputes sizes and placements from the current orientation.
 */
package app.menu;

import java.util.Objects;

import app.core.AppController;
import app.core.PushPrompt;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.model.BonusData;
import app.ui.BonusCardActor;
import app.ui.Button;
import app.ui.ItemActor;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import w1.n0_2;

public final class DailyBonusDialog extends v1.j_2 {

    /**
     * Read once at construction; Q0 and j take every placement from its fields.
     */
    protected final n1.j_2 viewport = AppController.getVideoInfo().getVirtualSize();
    protected Button glowImage;
    protected Button window1;
    protected Button window2;
    protected Button window3;
    protected Button closeButton;
    protected TextLabel bonusTitle;

    /**
     * Compared with each bonus's getBid() in mode 2 to pick the card to show.
     */
    private int bonusId;
    /**
     * Selects the Q0 branch (0, 1 or 2); any other value builds only the shared windows, glow and
     * close button.
     */
    private int mode;
    /**
     * Starts at 260, Q0 sets 500 in mode 2, and j overwrites it on each call according to
     * orientation.
     */
    protected float windowHeight;
    private float windowWidth;
    /**
     * Q0 stores 18 here, the constructors store 20 after Q0 returns, and j uses the current value
     * for the shade offsets.
     */
    private float buttonPadding;
    /**
     * Set true only by the int constructor; it picks the mode 2 title text.
     */
    private boolean alreadyClaimed;

    private BonusCardActor bonusCard1;
    private BonusCardActor bonusCard2;
    private BonusCardActor bonusCard3;
    private BonusCardActor congratsCard;

    private ItemActor donateRefresh;

    private StyledLabel getButton1;
    private StyledLabel getButton2;
    private StyledLabel getButton3;
    private StyledLabel rerollButton;

    private Button buttonShade1;
    private Button buttonShade2;
    private Button buttonShade3;

    private Button signIcon1;
    private Button signIcon2;
    private Button signIcon3;

    private n0_2 slideAction1;
    private n0_2 slideAction2;
    private n0_2 slideAction3;

    private n0_2 altSlideAction1;
    private n0_2 altSlideAction2;
    private n0_2 altSlideAction3;

    public DailyBonusDialog() {
        // Must be set before Q0, which uses windowHeight to place window1 (viewport.a.f plus 130
        // for 260) and window2.
        windowHeight = 260;

        // mode and bonusId are taken from settings before Q0 because Q0 branches on mode and mode
        // 2 looks up bonusId.
        setMode(AppController.getSettings().s());
        bonusId = AppController.getSettings().r();

        Q0();
        // Assigned after Q0, so this value reaches only later Q0 calls from click handlers; j
        // overwrites it according to orientation.
        windowWidth = 900;

        if (AppController.getVideoInfo().isPortrait()) {
            windowWidth = 608;
        }
        buttonPadding = 20;
        alreadyClaimed = false;
    }

    @Override
    public void Q0() {
        // Fields filled by an earlier pass keep their objects unless this pass reassigns them,
        // which matters to j's null checks: after mode 0 switches to 1, bonusCard1 is still
        // non-null.
        super.Q0();

        o();
        C0(viewport.j, viewport.k);

        // Each shade is 18 larger than its button on both numbers and is placed 9 lower on both,
        // so it frames the button evenly.
        float padding = 18;
        buttonPadding = padding;

        glowImage = new Button(TextureAsset.GLOW.getTexture(), -100, -100);
        glowImage.C0(viewport.j + 200, viewport.k + 200);
        glowImage.p0(n1.b_2.i);
        // The x is viewport.a.e minus half of the texture's b() plus 300; the y adds half of
        // windowHeight, for example 130 at 260. j later recomputes both without the 300.
        window1 = new Button(TextureAsset.WINDOW1_BLANC.getTexture(), viewport.a.e - TextureAsset.WINDOW1_BLANC.getTexture().b() / 2 + 300, viewport.a.f + (windowHeight / 2));

        // window2 sits windowHeight below window1.P(); j repeats this rule with the current
        // height.
        window2 = new Button(TextureAsset.WINDOW2.getTexture(), viewport.a.e - TextureAsset.WINDOW2.getTexture().b() / 2 + 300, window1.P() - windowHeight);
        window2.r0(windowHeight);
        window3 = new Button(TextureAsset.WINDOW3.getTexture(), 300, -TextureAsset.WINDOW3.getTexture().a());

        // Uses the same widths that j applies on every call: 900 in landscape and 608 in portrait.
        if (AppController.getVideoInfo().isLandscape()) {
            window1.H0(900);
            window2.H0(900);
            window3.H0(900);
        } else {
            window1.H0(608);
            window2.H0(608);
            window3.H0(608);
        }

        S0(glowImage);

        S0(window1);

        S0(window2);

        window2.S0(window3);

        // Tapping the glow runs the same two calls as the close button; only the mode 2 close
        // label also calls PushPrompt.
        glowImage.m(new y1.d_2() {
            @Override
            public void l(v1.k_2 event, float x, float y) {
                DailyBonusDialog.this.G0(false);
                AppController.getSettings().V7(true);
            }
        });

        // window1 calls event.n() in both i and l, window2 returns true from i and calls n() only
        // in l, and window3 has an empty l.
        window1.m(new y1.d_2() {
            @Override
            public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                event.n();
                return true;
            }

            @Override
            public void l(v1.k_2 event, float x, float y) {
                event.n();
            }
        });


        window2.m(new y1.d_2() {
            @Override
            public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void l(v1.k_2 event, float x, float y) {
                event.n();
            }
        });

        window3.m(new y1.d_2() {
            @Override
            public void l(v1.k_2 event, float x, float y) {

            }
        });

        closeButton = new Button(TextureAsset.CLOSE_RED.getTexture());
        closeButton.C0(42, 42);
        S0(closeButton);

        // This first placement is replaced in j by an offset of 45 from window1's edges.
        closeButton.y0(windowWidth, windowHeight);
        closeButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                G0(false);
                AppController.getSettings().V7(true);
            }
        });

        // Mode 0: choose one of three offered bonuses
        if (mode == 0) {
            bonusTitle = new TextLabel(LocalizedText.DAILY_BONUS_SELECT.localizedText(), FontStyle.MENU_BIG, 60, n1.b_2.E);
            window2.S0(bonusTitle);
            bonusTitle.H0(windowWidth);
            bonusTitle.setAlign(1);
            bonusTitle.y0(20, 260);
            // Captured as final so the click handlers and action runnables read this list object
            // when they run, not when they are built.
            final z1.c_2<BonusData> bonuses = AppController.getProfile().getBonuses();

            // With null or fewer than three bonuses, only the error label is added and Q0 returns,
            // leaving bonusCard1 unassigned by this pass.
            if (bonuses == null || bonuses.f < 3) {
                TextLabel finalError;
                finalError = new TextLabel("Error loading bonuses", FontStyle.MENU_BIG, 60, n1.b_2.F);
                window2.S0(finalError);
                finalError.H0(windowWidth);
                finalError.setAlign(8);
                finalError.y0(130, 60);
                return;
            }
            // Only indices 0 to 2 are used; any further bonuses are ignored.
            bonusCard1 = new BonusCardActor(bonuses.get(0));
            bonusCard2 = new BonusCardActor(bonuses.get(1));
            bonusCard3 = new BonusCardActor(bonuses.get(2));

            window2.S0(bonusCard1);
            window2.S0(bonusCard2);
            window2.S0(bonusCard3);
            bonusCard1.Q0();
            bonusCard2.Q0();
            bonusCard3.Q0();

            bonusCard1.C0(230, 310);
            bonusCard2.C0(230, 310);
            bonusCard3.C0(230, 310);

            // The x values 62, 337 and 612 step by 275, which is the cards' first C0 number 230
            // plus a 45 gap.
            bonusCard1.y0(62, 500);
            bonusCard2.y0(337, 500);
            bonusCard3.y0(612, 500);

            // In portrait the third card gets I0(200), matching the 200 that its alternate action
            // and j use.
            if (AppController.getVideoInfo().isPortrait()) {
                bonusCard1.K0(1000);
                bonusCard2.K0(1000);
                bonusCard3.K0(1000);
                bonusCard3.I0(200);
            }

            slideAction1 = new n0_2();
            slideAction2 = new n0_2();
            slideAction3 = new n0_2();

            slideAction1.m(62, -50);
            slideAction2.m(337, -50);
            slideAction3.m(612, -50);
            slideAction1.j(0.6f);
            slideAction2.j(0.6f);
            slideAction3.j(0.6f);

            slideAction1.k(r1.d_2.j);
            slideAction2.k(r1.d_2.j);
            slideAction3.k(r1.d_2.j);

            altSlideAction1 = new n0_2();
            altSlideAction2 = new n0_2();
            altSlideAction3 = new n0_2();

            altSlideAction1.m(62, 300);
            altSlideAction2.m(337, 300);
            altSlideAction3.m(200, -45);
            altSlideAction1.j(0.6f);
            altSlideAction2.j(0.6f);
            altSlideAction3.j(0.6f);

            altSlideAction1.k(r1.d_2.j);
            altSlideAction2.k(r1.d_2.j);
            altSlideAction3.k(r1.d_2.j);

            getButton1 = new StyledLabel(LocalizedText.DAILY_BONUS_GET_THIS.localizedText(), FontStyle.MENU, 26, n1.b_2.e, TextureAsset.DARK_GREEN_BUTTON.getTexture());
            buttonShade1 = new Button(TextureAsset.WHITE_BUTTON.getTexture());

            getButton2 = new StyledLabel(LocalizedText.DAILY_BONUS_GET_THIS.localizedText(), FontStyle.MENU, 26, n1.b_2.e, TextureAsset.DARK_GREEN_BUTTON.getTexture());
            buttonShade2 = new Button(TextureAsset.WHITE_BUTTON.getTexture());

            getButton3 = new StyledLabel(LocalizedText.DAILY_BONUS_GET_THIS.localizedText(), FontStyle.MENU, 26, n1.b_2.e, TextureAsset.DARK_GREEN_BUTTON.getTexture());
            buttonShade3 = new Button(TextureAsset.WHITE_BUTTON.getTexture());

            getButton1.C0(160, 60);
            buttonShade1.C0(160 + padding, 60 + padding);

            getButton2.C0(160, 60);
            buttonShade2.C0(160 + padding, 60 + padding);

            getButton3.C0(160, 60);
            buttonShade3.C0(160 + padding, 60 + padding);


            // 97, 372 and 647 are the card x values plus 35, which is half of 230 minus 160, so
            // each button is centred under its card.
            getButton1.y0(97, -78);
            // 97 minus 9 gives 88 and -78 minus 9 gives -87, the 9 coming from padding / 2.
            buttonShade1.y0(97 - padding / 2, -78 - padding / 2);

            getButton2.y0(372, -78);
            buttonShade2.y0(372 - padding / 2, -78 - padding / 2);

            getButton3.y0(647, -78);
            buttonShade3.y0(647 - padding / 2, -78 - padding / 2);


            if (AppController.getVideoInfo().isPortrait()) {

                // The portrait third button at x 235 is the third card's 200 plus the same 35.
                getButton1.y0(97, 272);
                buttonShade1.y0(97 - padding / 2, 272 - padding / 2);

                getButton2.y0(372, 272);
                buttonShade2.y0(372 - padding / 2, 272 - padding / 2);

                getButton3.y0(235, -58);
                buttonShade3.y0(235 - padding / 2, -58 - padding / 2);

            }



            // Sends the bid with the donate id and password through I2, then switches to mode 1
            // and rebuilds. The guard compares f with the index when clicked, so a shorter list at
            // that moment skips I2 but still changes mode.
            getButton1.setOnClick(new Runnable() {
                @Override
                public void run() {

                    if (bonuses.f > 0) {
                        app.core.AppController.getProfile().I2(AppController.getSettings().getDonateId(), AppController.getSettings().getPassword(), bonuses.get(0).getBid());
                    }

                    setMode(1);
                    Q0();
                }
            });

            getButton2.setOnClick(new Runnable() {
                @Override
                public void run() {

                    if (bonuses.f > 1) {
                        app.core.AppController.getProfile().I2(AppController.getSettings().getDonateId(), AppController.getSettings().getPassword(), bonuses.get(1).getBid());
                    }

                    setMode(1);
                    Q0();

                }
            });

            getButton3.setOnClick(new Runnable() {
                @Override
                public void run() {

                    if (bonuses.f > 2) {
                        app.core.AppController.getProfile().I2(AppController.getSettings().getDonateId(), AppController.getSettings().getPassword(), bonuses.get(2).getBid());
                    }

                    setMode(1);
                    Q0();

                }
            });

            // The buttons and shades start with G0(false) and are passed G0(true) only by the
            // runnable that follows each card's action.
            getButton1.G0(false);
            buttonShade1.G0(false);
            getButton2.G0(false);
            buttonShade2.G0(false);
            getButton3.G0(false);
            buttonShade3.G0(false);

            // Each shade is added before its button, so in window2's order the button comes after
            // its shade.
            window2.S0(buttonShade1);
            window2.S0(getButton1);
            window2.S0(buttonShade2);
            window2.S0(getButton2);
            window2.S0(buttonShade3);
            window2.S0(getButton3);

            // The info icons only open showAlertSimple2 with the bonus description; they leave
            // mode unchanged.
            signIcon1 = new Button(TextureAsset.SIGN_BLUE.getTexture());
            signIcon2 = new Button(TextureAsset.SIGN_BLUE.getTexture());
            signIcon3 = new Button(TextureAsset.SIGN_BLUE.getTexture());

            signIcon1.C0(40, 40);
            signIcon2.C0(40, 40);
            signIcon3.C0(40, 40);

            // The landscape x values 261, 536 and 811 step by 275, like the cards.
            signIcon1.y0(261, 233);
            signIcon2.y0(536, 233);
            signIcon3.y0(811, 233);


            if (AppController.getVideoInfo().isPortrait()) {
                signIcon1.y0(261, 583);
                signIcon2.y0(536, 583);
                signIcon3.y0(399, 238);

            }

            signIcon1.G0(false);
            signIcon2.G0(false);
            signIcon3.G0(false);
            window2.S0(signIcon1);
            window2.S0(signIcon2);
            window2.S0(signIcon3);

            signIcon1.setOnClick(new Runnable() {
                @Override
                public void run() {
                    app.core.AppController.getDialogs().showAlertSimple2(bonuses.get(0).getDescription());
                }
            });

            signIcon2.setOnClick(new Runnable() {
                @Override
                public void run() {
                    app.core.AppController.getDialogs().showAlertSimple2(bonuses.get(1).getDescription());
                }
            });

            signIcon3.setOnClick(new Runnable() {
                @Override
                public void run() {
                    app.core.AppController.getDialogs().showAlertSimple2(bonuses.get(2).getDescription());
                }
            });

            // Orientation is checked once here, so rotating later does not swap the chosen
            // actions.
            n0_2 f1 = slideAction1, f2 = slideAction2, f3 = slideAction3;
            if (AppController.getVideoInfo().isPortrait()) {
                f1 = altSlideAction1;
                f2 = altSlideAction2;
                f3 = altSlideAction3;
            }

            // After each card slides in, reveal its buttons ("adv" bonuses get no take button)
            bonusCard1.k(app.action.Actions.o(f1, app.action.Actions.n(new Runnable() {
                @Override
                public void run() {
                    // Objects.equals treats a null type as not "adv", so such a bonus still gets
                    // its take button.
                    if (!Objects.equals(bonuses.get(0).getType(), "adv")) {
                        getButton1.G0(true);
                        buttonShade1.G0(true);
                    }
                    signIcon1.G0(true);
                }
            })));

            bonusCard2.k(app.action.Actions.o(f2, app.action.Actions.n(new Runnable() {
                @Override
                public void run() {
                    if (!Objects.equals(bonuses.get(1).getType(), "adv")) {
                        getButton2.G0(true);
                        buttonShade2.G0(true);
                    }
                    signIcon2.G0(true);
                }
            })));

            bonusCard3.k(app.action.Actions.o(f3, app.action.Actions.n(new Runnable() {
                @Override
                public void run() {
                    if (!Objects.equals(bonuses.get(2).getType(), "adv")) {
                        getButton3.G0(true);
                        buttonShade3.G0(true);
                    }
                    signIcon3.G0(true);
                }
            })));
        }

        if (mode == 1) {
            // Mode 1 builds only this item; no title or card is created in this pass.
            donateRefresh = new ItemActor(TextureAsset.DONATE_REFRESH.getTexture(), -250);
            // The y is half of windowHeight minus half of the item's A(), for example 130 minus
            // that half at height 260; j recomputes it with the current height.
            donateRefresh.y0(window2.M() / 2 - donateRefresh.M() / 2, windowHeight / 2 - donateRefresh.A() / 2);
            window2.S0(donateRefresh);
        }

        // Mode 2: show the bonus that was received
        if (mode == 2) {
            // The 500 set here survives j only in portrait; in landscape j sets 260 in every mode.
            windowHeight = 500;

            bonusTitle = new TextLabel(LocalizedText.DAILY_BONUS_CONGRATS.localizedText(), FontStyle.MENU_BIG, 38, n1.b_2.E);

            if (alreadyClaimed) {
                bonusTitle.setText(LocalizedText.DAILY_BONUS_CONGRATS_ALREADY.localizedText());
            }
            window2.S0(bonusTitle);
            bonusTitle.H0(900);
            bonusTitle.setAlign(1);
            bonusTitle.y0(20, 270);
            final StyledLabel closeLabel = new StyledLabel(LocalizedText.DAILY_BONUS_CLOSE.localizedText(), FontStyle.MENU, 26, n1.b_2.e, TextureAsset.DARK_GREEN_BUTTON.getTexture());
            closeLabel.C0(260, 60);
            closeLabel.y0(320, -50);
            closeLabel.setOnClick(new Runnable() {
                @Override
                public void run() {
                    G0(false);
                    AppController.getSettings().V7(true);
                    PushPrompt.maybePromptPush();
                }
            });
            // closeLabel starts with G0(false) and is not added here; only the normal-type
            // action's runnable adds it, so a "1_roll" bonus never gets it.
            closeLabel.G0(false);

            // Each bonus whose bid matches builds its own label and card, so with duplicate bids
            // congratsCard ends as the last match. With no match, no card is built and
            // congratsCard keeps any earlier value.
            for (final BonusData bonus : app.core.AppController.getProfile().getBonuses()) {

                if (bonus.getBid() == bonusId) {
                    final TextLabel bonusText = new TextLabel(bonus.getTitle(), FontStyle.MENU, 35, n1.b_2.h);
                    bonusText.H0(400);
                    if (AppController.getVideoInfo().isPortrait()) {

                        bonusText.H0(260);
                    }
                    bonusText.y0(320, 50);
                    bonusText.G0(false);
                    window2.S0(bonusText);

                    congratsCard = new BonusCardActor(bonus);
                    window2.S0(congratsCard);
                    congratsCard.Q0();
                    congratsCard.C0(230, 285);
                    congratsCard.y0(337, 550);

                    if (AppController.getVideoInfo().isPortrait()) {
                        congratsCard.y0(199, 550);

                    }

                    // altSlideIn is used only for a "1_roll" bonus in portrait; other types use
                    // slideIn and then slideLeft in either orientation.
                    n0_2 slideIn = new n0_2();
                    slideIn.m(337, -50);
                    slideIn.j(0.2f);

                    slideIn.k(r1.d_2.j);

                    n0_2 altSlideIn = new n0_2();
                    altSlideIn.m(199, -50);
                    altSlideIn.j(0.2f);

                    altSlideIn.k(r1.d_2.j);

                    n0_2 slideLeft = new n0_2();
                    slideLeft.m(62, -50);
                    slideLeft.j(0.2f);

                    slideLeft.k(r1.d_2.j);

                    if (Objects.equals(bonus.getType(), "1_roll")) {
                        // j compares congratsCard.B() with this same "1_roll" string to decide
                        // whether to re-place the card.
                        congratsCard.s0("1_roll");
                        if (AppController.getVideoInfo().isPortrait()) {

                            congratsCard.k(altSlideIn);
                        } else {
                            congratsCard.k(slideIn);
                        }
                    } else {
                        congratsCard.s0("normal");
                        // The sequence runs slideIn, then slideLeft, and only then adds closeLabel
                        // and reveals closeLabel and bonusText.
                        congratsCard.k(app.action.Actions.p(slideIn
                                , slideLeft, app.action.Actions.n(new Runnable() {
                                    @Override
                                    public void run() {
                                        window2.S0(closeLabel);
                                        closeLabel.G0(true);
                                        bonusText.G0(true);
                                    }
                                })));


                    }

                    // The reroll calls trimBonuses, returns to mode 0 and rebuilds, so the new
                    // offer takes the first three entries of the trimmed list.
                    if (Objects.equals(bonus.getType(), "1_roll")) {
                        rerollButton = new StyledLabel(LocalizedText.DAILY_BONUS_REROLL.localizedText(), FontStyle.MENU, 26, n1.b_2.e, TextureAsset.DARK_GREEN_BUTTON.getTexture());
                        rerollButton.C0(160, 60);
                        rerollButton.y0(372, -68);
                        if (AppController.getVideoInfo().isPortrait()) {
                            rerollButton.I0(234);

                        }

                        window2.S0(rerollButton);

                        rerollButton.setOnClick(new Runnable() {
                            @Override
                            public void run() {
                                AppController.getProfile().trimBonuses();
                                setMode(0);
                                Q0();
                            }
                        });
                    }
                }

            }
        }
    }

    @Override
    public void j(float delta) {
        super.j(delta);

        // Portrait gives 608 by 700, or 608 by 500 in mode 2; landscape gives 900 by 260 in every
        // mode.
        if (AppController.getVideoInfo().isPortrait()) {
            window1.H0(608);
            window2.H0(608);
            window3.H0(608);
            windowHeight = 700;
            windowWidth = 608;

            if (mode == 2) {
                windowHeight = 500;
            }

        } else {
            windowHeight = 260;
            window1.H0(900);
            window2.H0(900);
            window3.H0(900);
            windowWidth = 900;
        }

        if (glowImage != null) {

            // The glow is given -100, -100 and the viewport numbers plus 200 on each call.
            glowImage.y0(-100, -100);
            glowImage.C0(viewport.j + 200, viewport.k + 200);

        }

        if (window1 != null) {
            // Unlike Q0, the x here has no +300 added: it is viewport.a.e minus half of
            // window1.M().
            window1.y0(viewport.a.e - window1.M() / 2, viewport.a.f + (windowHeight / 2));

            closeButton.y0(window1.N() + window1.M() - 45,
                    window1.P() + window1.A() - 45);
        }

        if (window2 != null) {

            window2.r0(windowHeight);
            // Follows the current height, for example 700 below window1.P() in portrait.
            window2.y0(viewport.a.e - window2.M() / 2, window1.P() - windowHeight);
            // The guard checks only bonusCard1, yet it is safe to touch every card, button, shade
            // and icon because mode 0 assigns all of them after the count check with no return in
            // between.
            if (bonusCard1 != null && !bonusCard1.R()) {

                if (AppController.getVideoInfo().isPortrait()) {


                    bonusCard1.y0(62, 300);
                    bonusCard2.y0(337, 300);
                    bonusCard3.y0(200, -45);
                    signIcon1.y0(261, 583);
                    signIcon2.y0(536, 583);
                    signIcon3.y0(399, 238);
                    getButton1.y0(97, 272);
                    // buttonPadding is 20 after construction, giving an offset of 10; after a
                    // later Q0 call it is 18, giving 9.
                    buttonShade1.y0(97 - buttonPadding / 2, 272 - buttonPadding / 2);

                    getButton2.y0(372, 272);
                    buttonShade2.y0(372 - buttonPadding / 2, 272 - buttonPadding / 2);

                    getButton3.y0(235, -68);
                    buttonShade3.y0(235 - buttonPadding / 2, -68 - buttonPadding / 2);
                } else {


                    bonusCard1.y0(62, -50);
                    bonusCard2.y0(337, -50);
                    bonusCard3.y0(612, -50);

                    signIcon1.y0(261, 233);
                    signIcon2.y0(536, 233);
                    signIcon3.y0(811, 233);

                    getButton1.y0(97, -78);
                    buttonShade1.y0(97 - buttonPadding / 2, -78 - buttonPadding / 2);

                    getButton2.y0(372, -78);
                    buttonShade2.y0(372 - buttonPadding / 2, -78 - buttonPadding / 2);

                    getButton3.y0(647, -78);
                    buttonShade3.y0(647 - buttonPadding / 2, -78 - buttonPadding / 2);
                }
            }

            // Only a "1_roll" card is re-placed here; a normal card is left to its action
            // sequence.
            if (congratsCard != null && !congratsCard.R()) {
                if (AppController.getVideoInfo().isPortrait()) {

                    if (Objects.equals(congratsCard.B(), "1_roll")) {
                        congratsCard.y0(199, -50);
                    }
                } else {

                    if (Objects.equals(congratsCard.B(), "1_roll")) {

                        congratsCard.y0(337, -50);
                    }
                }
            }


            if (rerollButton != null) {
                rerollButton.y0(372, -68);
                if (AppController.getVideoInfo().isPortrait()) {
                    rerollButton.I0(234);

                }
            }

            if (donateRefresh != null) {
                // Keeps the item centred as windowHeight changes with orientation.
                donateRefresh.y0(window2.M() / 2 - donateRefresh.M() / 2, windowHeight / 2 - donateRefresh.A() / 2);
            }
        }


        if (window3 != null) {
            // The x here is 0, whereas Q0 used 300.
            window3.y0(0, -TextureAsset.WINDOW3.getTexture().a());
        }

        // The width is windowWidth minus 50, so 850 or 558. In portrait the title gets
        // K0(windowHeight - 80), which is 620, or 420 in mode 2.
        if (bonusTitle != null && bonusTitle.getText() != null && bonusTitle.getText() != "") {
            bonusTitle.H0(windowWidth - 50);
            bonusTitle.y0(20, windowHeight);
            if (AppController.getVideoInfo().isPortrait()) {

                bonusTitle.K0(windowHeight - 80);
            }
        }
    }

    /**
     * Writes the field and forwards the same value to settings through U4.
     */
    public void setBonusId(int newBonusId) {
        this.bonusId = newBonusId;
        app.core.AppController.getSettings().U4(bonusId);
    }

    /**
     * Only the field drives Q0, so a caller must also call Q0 or refresh to rebuild; the value is
     * forwarded to settings through V4.
     */
    public void setMode(int mode) {
        this.mode = mode;
        app.core.AppController.getSettings().V4(mode);
    }

    public void setShown(boolean shown) {
        G0(shown);
    }

    // the bonus the server granted (its card shows in mode 2), under the names UserAccount calls
    public void selectCard(int bonusId) {
        setBonusId(bonusId);
    }

    /**
     * Changes the mode without rebuilding; refresh below runs Q0.
     */
    public void setState(int mode) {
        setMode(mode);
    }

    public void refresh() {
        Q0();
    }

    /**
     * Sets mode 2 and alreadyClaimed before Q0, so the first build shows the congrats view with
     * the already-claimed title for the given bid.
     */
    public DailyBonusDialog(int bonusId) {

        setMode(2);
        windowHeight = 260;
        this.bonusId = bonusId;
        alreadyClaimed = true;


        Q0();
        windowWidth = 900;

        if (AppController.getVideoInfo().isPortrait()) {
            windowWidth = 608;
        }
        buttonPadding = 20;
    }


}
