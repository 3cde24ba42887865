/*
 * Builds a login screen with donate ID and password fields, an enter button, a sign-up button, a
 * saved-accounts toggle and a row of social provider buttons. A second set of components serves a
 * social login that is in progress. setSocialMode passes its flag to the social-mode components
 * and its negation to the form components. On each call, j polls SocialLoginManager.isInProgress
 * and the profile's isLoggingIn, and acts only when a value differs from the one stored in
 * socialMode or refreshVisible. The constructor posts Q0 to ThreadUtil.runOnMain. setCredentials,
 * fillCredentials and openChat all write into the two fields.
 */
package app.account;

import app.core.AppController;
import app.core.ThreadUtil;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.login.SocialLoginManager;
import app.ui.Button;
import app.ui.ItemActor;
import app.ui.PasswordField;
import app.ui.StyledLabel;
import app.ui.TextLabel;

public final class LoginScreen extends v1.j_2 {

    protected final n1.j_2 viewport = AppController.getVideoInfo().getVirtualSize();

    // Components
    protected StyledLabel titleBox;
    protected Button window2Panel;
    protected Button window3Panel;
    protected Button glow;
    protected Button donateIdLine;
    protected Button passwordLine;
    protected Button passwordEyeToggle;
    protected Button dropdownToggle;
    protected TextLabel donateIdLabel;
    protected TextLabel passwordLabel;
    protected PasswordField donateIdField;
    protected PasswordField passwordField;
    protected ItemActor refreshButtonSmall;
    protected ItemActor refreshButtonLarge;
    /**
     * Holds the last isLoggingIn value that was applied. It starts false to match the small
     * refresh indicator, which Q0 sets up with false.
     */
    private boolean refreshVisible = false;

    // Buttons and social login components
    protected StyledLabel enterButton;
    protected StyledLabel signUpButton;
    protected StyledLabel cancelButton;
    protected TextLabel orLoginViaSocialLabel;
    protected TextLabel completeLoginLabel;
    protected TextLabel signInViaLabel;
    protected TextLabel orLabel;
    protected Button socialVkIcon;
    protected Button[] socialButtons;
    /**
     * Holds the last mode passed to setSocialMode. j compares against it so that the switch runs
     * only when isInProgress changes.
     */
    private boolean socialMode = false;

    /**
     * None of the components used here is null-checked, so this must run only after Q0 has
     * assigned all of them, including every entry of socialButtons.
     */
    private void setSocialMode(final boolean enabled) {
        this.socialMode = enabled;
        if (enabled) {
            // The provider icon is replaced only when the mode is turned on. Turning it off keeps
            // the last provider's image.
            this.socialVkIcon.setImage(socialIcon(SocialLoginManager.getInstance().getProvider()));
        }

        // Social-mode specific components — visible only when social login is in progress
        signInViaLabel.G0(enabled);
        socialVkIcon.G0(enabled);
        refreshButtonLarge.G0(enabled);
        completeLoginLabel.G0(enabled);
        cancelButton.G0(enabled);

        // Login form components — hidden when social login is in progress
        donateIdLabel.G0(!enabled);
        donateIdLine.G0(!enabled);
        donateIdField.G0(!enabled);
        passwordLabel.G0(!enabled);
        passwordLine.G0(!enabled);
        passwordField.G0(!enabled);
        passwordEyeToggle.G0(!enabled);
        dropdownToggle.G0(!enabled);
        enterButton.G0(!enabled);
        signUpButton.G0(!enabled);
        orLoginViaSocialLabel.G0(!enabled);
        orLabel.G0(!enabled);

        // Social provider buttons
        for (final Button b : socialButtons) {
            b.G0(!enabled);
        }
    }

    /**
     * Any provider string not listed here falls back to SOC_VK, and so does null, because the
     * literal-first equals simply returns false. Example: "mailru" gives SOC_ML, and "vk" or "xyz"
     * give SOC_VK.
     */
    private o1.p_2 socialIcon(final String provider) {
        if ("ok".equals(provider)) return TextureAsset.SOC_OK.getTexture();
        if ("fb".equals(provider)) return TextureAsset.SOC_FB.getTexture();
        if ("mailru".equals(provider)) return TextureAsset.SOC_ML.getTexture();
        if ("twitter".equals(provider)) return TextureAsset.SOC_TW.getTexture();
        return TextureAsset.SOC_VK.getTexture();
    }

    @Override
    public void Q0() {
        // An early return here skips super.Q0 and leaves every component null, which is why j and
        // setCredentials check for null. setLoginScreenOpen is also not called in that case.
        if (AppController.getDialogs().isBlocked()) return;
        super.Q0();
        o();

        titleBox = new StyledLabel(
                LocalizedText.MASTER_LOGIN.localizedText(), FontStyle.MENU, 40, n1.b_2.e,
                TextureAsset.WINDOW1.getTexture(),
                this.viewport.a.e - TextureAsset.WINDOW1.getTexture().b() / 2,
                this.viewport.a.f + 270.0F);

        window2Panel = new Button(TextureAsset.WINDOW2.getTexture(), 0.0F, -540.0F);
        window2Panel.r0(540.0F);
        window3Panel = new Button(TextureAsset.WINDOW3.getTexture(), 0.0F, -TextureAsset.WINDOW3.getTexture().a());
        glow = new Button(TextureAsset.GLOW.getTexture(), -100.0f, -100.0f);
        glow.C0(((n1.j_2) viewport).j + 200.0f, ((n1.j_2) viewport).k + 200.0f);
        glow.p0(n1.b_2.i);
        S0(glow);
        S0(titleBox);
        titleBox.S0(window2Panel);
        window2Panel.S0(window3Panel);

        final float fieldWidth = 300.0f;
        final FontStyle fieldFont = FontStyle.MENU;
        final float labelSize = 28.0f;
        final n1.b_2 labelColor = Palette.GREEN_MID;

        // Both labels start at half of window2Panel.M() minus fieldWidth. Example: if M() is 800,
        // labelX is 400 - 300 = 100.
        final float labelX = window2Panel.M() / 2.0f - fieldWidth;
        donateIdLabel = new TextLabel(LocalizedText.DONATE_ID.localizedText() + ":", fieldFont, labelSize, labelColor, labelX, window2Panel.A() - 60.0f, true);
        donateIdLabel.setAlign(20);
        donateIdLabel.H0(fieldWidth);

        passwordLabel = new TextLabel(LocalizedText.MASTER_PASSWORD.localizedText() + ":", fieldFont, labelSize, labelColor, labelX, window2Panel.A() - 120.0f, true);
        passwordLabel.setAlign(20);
        passwordLabel.H0(fieldWidth);

        // Input lines placed to the right of each label
        donateIdLine = new Button(TextureAsset.LINE.getTexture(),
                donateIdLabel.O(16) + 30.0f,
                donateIdLabel.P() - 12.0f);
        donateIdLine.H0(200.0f);
        passwordLine = new Button(TextureAsset.LINE.getTexture(),
                passwordLabel.O(16) + 30.0f,
                passwordLabel.P() - 12.0f);
        passwordLine.H0(200.0f);

        // Text input fields — fixed size, centered on line
        final float fieldW = 210.0f;
        final float fieldH = 45.0f;

        final n1.b_2 fieldTextColor = Palette.BLUE_DARK;

        // Donate ID field — max 10 chars
        donateIdField = new PasswordField(
                AppController.getSettings().getSavedDonateId(),
                fieldFont, fieldTextColor,
                LocalizedText.DONATE_ID.localizedText());
        donateIdField.C0(fieldW, fieldH);
        donateIdField.z0(donateIdLine.O(1), donateIdLine.P(), 4);
        donateIdField.y1(1); // center text
        // The filter accepts a character only while the current text is shorter than 10. At 9
        // characters one more is accepted, and at 10 the next is refused. Digits are not enforced
        // here; the enter button checks for them.
        donateIdField.I1(new x1.r_2.f_2() {
            @Override
            public boolean a(x1.r_2 textField, char c) {
                return textField.l1().length() < 10;
            }
        });

        // Password field
        passwordField = new PasswordField(
                AppController.getSettings().getSavedPassword(),
                fieldFont, fieldTextColor,
                LocalizedText.MASTER_PASSWORD.localizedText(), true);
        passwordField.C0(fieldW, fieldH);
        passwordField.z0(passwordLine.O(1), passwordLine.P(), 4);
        passwordField.y1(1); // center text

        // Eye toggle button at end of password line
        passwordEyeToggle = new Button(TextureAsset.SIGN_BLUE_EYE.getTexture());
        passwordEyeToggle.z0(passwordLine.O(16) + 10.0f, passwordLine.P() + 10.0f, 12);
        passwordEyeToggle.C0(30.0f, 30.0f);
        // After E1 flips the field's q1 flag, q1 is read back, so the tint follows the new value:
        // n1.b_2.e when it is true and GREEN_DARK when it is false.
        passwordEyeToggle.setOnClick(new Runnable() {
            public void run() {
                passwordField.E1(!passwordField.q1());
                if (passwordField.q1()) {
                    passwordEyeToggle.p0(n1.b_2.e);
                } else {
                    passwordEyeToggle.p0(Palette.GREEN_DARK);
                }
            }
        });

        // Dropdown toggle button at end of donate ID line
        dropdownToggle = new Button(TextureAsset.DROPDOWN.getTexture());
        dropdownToggle.z0(donateIdLine.O(16) + 10.0f, donateIdLine.P() + 10.0f, 12);
        dropdownToggle.C0(30.0f, 30.0f);
        dropdownToggle.setOnClick(new Runnable() {
            public void run() {
                // This toggle is attached to the panel only when saved accounts exist, although
                // setSocialMode still passes a value to it in every case.
                AppController.getDialogs().showSavedAccounts();
            }
        });

        // Enter button — light blue background with larger text
        final float enterFontSize = 60.0f;
        enterButton = new StyledLabel(LocalizedText.ENTER.localizedText(), fieldFont, enterFontSize, n1.b_2.e, TextureAsset.LIGHT_BLUE_BUTTON.getTexture(), window2Panel.M() / 2.0f - TextureAsset.LIGHT_BLUE_BUTTON.getTexture().b() / 2, 270.0f);

        // Refresh indicator — centered over the enter button
        final float btnSize = 55.0f;
        refreshButtonSmall = new ItemActor(TextureAsset.DONATE_REFRESH.getTexture(), -320.0f);
        refreshButtonSmall.C0(btnSize, btnSize);
        // The indicator is centred on the enter button by adding half of the texture's b() and a()
        // and subtracting half of btnSize. Example: with b() = 300, x is N() + 150 - 27.5.
        refreshButtonSmall.y0(
                enterButton.N()
                        + TextureAsset.LIGHT_BLUE_BUTTON.getTexture().b() / 2
                        - btnSize / 2,
                enterButton.P() + TextureAsset.LIGHT_BLUE_BUTTON.getTexture().a() / 2
                        - btnSize / 2);
        // It starts out false, and refreshVisible is set to match, so the first change of
        // isLoggingIn in j is detected.
        refreshButtonSmall.G0(false);
        refreshVisible = false;

        // ── Social login section ──
        orLoginViaSocialLabel = new TextLabel(LocalizedText.OR_LOGIN_VIA_SOCIAL.localizedText(),
                fieldFont, 26.0f, Palette.GREEN_MID, 0.0f, 225.0f, true);
        orLoginViaSocialLabel.setAlign(1);
        orLoginViaSocialLabel.H0(window2Panel.M());

        orLabel = new TextLabel(LocalizedText.OR.localizedText(),
                fieldFont, 26.0f, Palette.GREEN_MID, 0.0f, 95.0f, true);
        orLabel.setAlign(1);
        orLabel.H0(window2Panel.M());

        // Social buttons row: vk, ok, fb, mailru, twitter
        final String[] providers = {"vk", "ok", "fb", "mailru", "twitter"};
        // These arrays are parallel and indexed by the same i, so a provider and its texture must
        // be added at the same position.
        final TextureAsset[] socTextures = {
            TextureAsset.SOC_VK, TextureAsset.SOC_OK,
            TextureAsset.SOC_FB, TextureAsset.SOC_ML, TextureAsset.SOC_TW
        };
        final float btnW = 56.0f, btnH = 56.0f, spacing = 14.0f;
        // With five buttons, totalW is 56 * 5 + 14 * 4 = 336. startX is then M() / 2 - 168, and
        // button i sits at startX + 70 * i, which centres the row.
        final float totalW = btnW * providers.length + spacing * (providers.length - 1);
        final float startX = window2Panel.M() / 2.0f - totalW / 2.0f;
        socialButtons = new Button[providers.length];
        for (int i = 0; i < providers.length; i++) {
            // The key is copied into a final local on each pass, so every button's click starts
            // the login for its own provider.
            final String key = providers[i];
            final Button socialBtn = new Button(socTextures[i].getTexture());
            socialBtn.C0(btnW, btnH);
            socialBtn.y0(startX + i * (btnW + spacing), 140.0f);
            socialBtn.setOnClick(new Runnable() {
                @Override
                public void run() {
                    SocialLoginManager.getInstance().startLogin(key);
                }
            });
            socialButtons[i] = socialBtn;
        }

        // Sign Up button
        signUpButton = new StyledLabel(LocalizedText.SIGN_UP.localizedText(), FontStyle.MENU, 44, n1.b_2.e, TextureAsset.RED_BUTTON.getTexture(), window2Panel.M() / 2.0F - 160.0f, -45.0f);
        signUpButton.C0(320.0f, 82.0f);

        // ── Social login mode components ──
        signInViaLabel = new TextLabel(LocalizedText.SIGN_IN_VIA.localizedText(),
                FontStyle.MENU, 28.0f, Palette.GREEN_MID, 0.0f, 455.0f, true);
        signInViaLabel.setAlign(1);
        signInViaLabel.H0(window2Panel.M());

        socialVkIcon = new Button(TextureAsset.SOC_VK.getTexture());
        socialVkIcon.C0(64.0f, 64.0f);
        socialVkIcon.y0(window2Panel.M() / 2.0f - 32.0f, 365.0f);

        refreshButtonLarge = new ItemActor(TextureAsset.DONATE_REFRESH.getTexture(), -320.0f);
        refreshButtonLarge.C0(70.0f, 70.0f);
        refreshButtonLarge.y0(window2Panel.M() / 2.0f - 35.0f, 255.0f);

        completeLoginLabel = new TextLabel(LocalizedText.COMPLETE_LOGIN_IN_BROWSER.localizedText(),
                FontStyle.MENU, 26.0f, Palette.GREEN_MID, 0.0f, 185.0f, true);
        completeLoginLabel.setAlign(1);
        completeLoginLabel.H0(window2Panel.M());

        cancelButton = new StyledLabel(LocalizedText.CANCEL.localizedText(), FontStyle.MENU, 40, n1.b_2.e,
                TextureAsset.RED_BUTTON.getTexture(), window2Panel.M() / 2.0f - 130.0f, 40.0f);
        cancelButton.C0(260.0f, 72.0f);
        cancelButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                SocialLoginManager.getInstance().cancel();
            }
        });

        window2Panel.S0(donateIdLabel);
        window2Panel.S0(donateIdLine);
        window2Panel.S0(donateIdField);
        window2Panel.S0(passwordLabel);
        window2Panel.S0(passwordLine);
        window2Panel.S0(passwordField);
        window2Panel.S0(passwordEyeToggle);
        if (!AppController.getSettings().getSavedAccounts().isEmpty()) {
            window2Panel.S0(dropdownToggle);
        }
        window2Panel.S0(enterButton);
        window2Panel.S0(refreshButtonSmall);
        window2Panel.S0(orLoginViaSocialLabel);
        window2Panel.S0(orLabel);
        window2Panel.S0(signInViaLabel);
        window2Panel.S0(socialVkIcon);
        window2Panel.S0(completeLoginLabel);
        window2Panel.S0(refreshButtonLarge);
        for (final Button b : socialButtons) {
            window2Panel.S0(b);
        }
        // Every component and all of socialButtons exist by this point, which setSocialMode below
        // relies on.
        window2Panel.S0(cancelButton);

        // Set initial visibility based on current mode
        setSocialMode(SocialLoginManager.getInstance().isInProgress());

        // The sign-up button is attached only when the profile does not disable sign-up. It still
        // takes part in setSocialMode either way.
        if (!AppController.getProfile().isSignUpDisabled()) {
            window2Panel.S0(signUpButton);
        }

        donateIdLine.setOnClick(new Runnable() {
            public void run() {
            }
        });
        passwordLine.setOnClick(new Runnable() {
            public void run() {
            }
        });

        enterButton.setOnClick(new Runnable() {
            public void run() {
                // The trimmed donate ID is written back into the field before any check, while the
                // password is not trimmed. The checks run in this order: empty ID, empty password,
                // non-digit ID, then login. Example: " 1234 " becomes "1234" and passes, while "12
                // 34" fails the digit check. useAlternateLogin decides between loginAlternate and
                // login.
                donateIdField.H1(donateIdField.l1().trim());
                if (donateIdField.l1().toString().length() == 0) {
                    AppController.getDialogs().showMessage(LocalizedText.ENTER_DONATE_ID.localizedText());
                } else if (passwordField.l1().toString().length() == 0) {
                    AppController.getDialogs().showMessage(LocalizedText.ENTER_PASSWORD.localizedText());
                } else if (!donateIdField.l1().toString().matches("[0-9]+")) {
                    AppController.getDialogs().showMessage(LocalizedText.DONATE_ID_CAN_CONTAIN_ONLY_NUMBERS.localizedText());
                } else if (AppController.getSettings().useAlternateLogin()) {
                    AppController.getProfile().loginAlternate(donateIdField.l1(), passwordField.l1(), false);
                } else {
                    AppController.getProfile().login(donateIdField.l1(), passwordField.l1(), false);
                }
            }
        });

        signUpButton.setOnClick(new Runnable() {
            public void run() {
                // Both callbacks close the dialog first. Only the confirm callback then opens
                // sign-up.
                AppController.getDialogs().showConfirm(
                        LocalizedText.WARNING.localizedText(),
                        LocalizedText.MOBILE_ACCOUNT_WARNING.localizedText(),
                        LocalizedText.SIGN_UP.localizedText(),
                        LocalizedText.CANCEL.localizedText(),
                        new Runnable() {
                            public void run() {
                                AppController.getDialogs().closeDialog();
                                AppController.getDialogs().openSignUp();
                            }
                        },
                        new Runnable() {
                            public void run() {
                                AppController.getDialogs().closeDialog();
                            }
                        }, null);
            }
        });

        // The glow's click calls f0. The listeners on the title box and the panels have empty
        // bodies.
        glow.m(new y1.d_2() {
            public void l(final v1.k_2 event, final float x, final float y) {
                LoginScreen.this.f0();
            }
        });
        titleBox.m(new y1.d_2() {
            public void l(final v1.k_2 event, final float x, final float y) {
            }
        });
        window2Panel.m(new y1.d_2() {
            public void l(final v1.k_2 event, final float x, final float y) {
            }
        });
        window3Panel.m(new y1.d_2() {
            public void l(final v1.k_2 event, final float x, final float y) {
            }
        });

        // The screen is marked open only after a full build. The blocked-dialog return above never
        // reaches this line.
        AppController.getDialogs().setLoginScreenOpen(true);
    }


    /**
     * The fields may still be null if Q0 has not run yet or returned early, so each one is checked
     * through a local copy. A null argument is written as an empty string.
     */
    public void setCredentials(final String donateId, final String password) {
        final PasswordField d = this.donateIdField;
        if (d != null) {
            d.H1((donateId == null) ? "" : donateId);
        }
        final PasswordField p = this.passwordField;
        if (p != null) {
            p.H1((password == null) ? "" : password);
        }
    }

    /** Fills the fields with a saved account (the saved-accounts list calls it so). */
    public void fillCredentials(final String donateId, final String password) {
        setCredentials(donateId, password);
    }

    /**
     * Like fillCredentials, this only forwards to setCredentials.
     */
    public void openChat(final String donateId, final String password) {
        setCredentials(donateId, password);
    }

    @Override
    public void j(float delta) {
        super.j(delta);
        if (glow != null) {
            glow.y0(-100.0f, -100.0f);
            glow.C0(((n1.j_2) viewport).j + 200.0f, ((n1.j_2) viewport).k + 200.0f);
        }
        if (titleBox != null) {
            // The 270 offset matches the one Q0 uses, so the two must be changed together.
            titleBox.y0(this.viewport.a.e - TextureAsset.WINDOW1.getTexture().b() / 2, 270.0F + this.viewport.a.f);
        }
        if (window2Panel != null) {
            window2Panel.y0(0.0F, -540.0F);
        }
        if (window3Panel != null) {
            window3Panel.y0(0.0F, -TextureAsset.WINDOW3.getTexture().a());
        }
        // While the profile is logging in, the small indicator gets true and the enter button's
        // text is cleared. When logging in ends, the indicator gets false and the ENTER text is
        // restored. Nothing is changed unless the value differs from refreshVisible.
        if (refreshButtonSmall != null && enterButton != null && AppController.getProfile() != null) {
            boolean nowVisible = AppController.getProfile().isLoggingIn();
            if (nowVisible != refreshVisible) {
                refreshVisible = nowVisible;
                refreshButtonSmall.G0(nowVisible);
                enterButton.setText(nowVisible ? "" : LocalizedText.ENTER.localizedText());
            }
        }

        // Poll social login mode
        if (orLoginViaSocialLabel != null && socialButtons != null) {
            final boolean nowSocial = SocialLoginManager.getInstance().isInProgress();
            if (nowSocial != socialMode) {
                setSocialMode(nowSocial);
            }
        }
    }

    /**
     * Building is posted to ThreadUtil.runOnMain, so callers should expect the component fields to
     * be null until that task runs.
     */
    public LoginScreen() {
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                LoginScreen.this.Q0();
            }
        });
    }
}
