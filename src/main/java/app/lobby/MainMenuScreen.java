/*
 * Builds and runs the game's main menu screen. show() creates every widget, applies pixel-mode art
 * and the layout for the current orientation, wires the click handlers, hands the widgets to
 * stage.O, and schedules delayed dialogs for updates, privacy consent and push prompts. update()
 * runs every frame: it reselects the logo, animates the daily-reward pulse and the auto-login
 * dots, and switches G0 flags between the login key and the DonatePanel when login state changes.
 * It also refreshes the news badge. The builds counter ties each delayed callback to the show()
 * call that scheduled it, because a logo click can call show() again on this same instance.
 */
package app.lobby;

import app.chat.ExternalLinks;
import app.core.AppController;
import app.core.Platform;
import app.core.PushPrompt;
import app.core.ThreadUtil;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.login.NewsManager;
import app.menu.DonatePanel;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import o1.p_2;
import gdx.Gdx;
import n1.b_2;
import n1.Pixmap;
import n1.Texture;
import v1.f_2;
import v1.k_2;
import v1.Touchable;
import y1.d_2;

/**
 * Главное меню.
 *
 * Содержит:
 * - логотип, сезонные декорации (Хэллоуин, Новый год, годовщина, март)
 * - кнопки "Играть", "Рейтинги", "Магазин", пробный скин
 * - иконки социальных сетей
 * - кнопку входа / выхода из аккаунта
 * - иконки настроек, бонуса и новостей с бейджем непрочитанных
 * - диалоги политики конфиденциальности, EULA и обновления
 */
public final class MainMenuScreen extends BaseScreen {
    /* === Кнопки меню === */
    /** VK */
    private Button          vkIcon;
    /** Wiki */
    private Button          wikiIcon;
    /** Telegram */
    private Button          telegramIcon;
    /** Instagram */
    private Button          instagramIcon;
    /** Discord */
    private Button          discordIcon;

    /** открывает настройки */
    private Button          settingsIcon;

    /** кнопка входа / выхода из аккаунта */
    private Button          keyOffIcon;

    /** панель, показываемая вместо ключа, когда пользователь вошёл */
    private DonatePanel     spinner;

    /** "Играть" */
    private StyledLabel     playButton;

    /** "Рейтинги" */
    private StyledLabel     ratingsButton;

    /** "Магазин и аккаунт" */
    private StyledLabel     shopButton;

    /** пробный скин */
    private StyledLabel     skinButton;

    /** кнопка повторов, только на десктопе */
    private StyledLabel     replaysButton;

    /** иконка новостей */
    private Button          newsIcon;
    /** бейдж с числом непрочитанных новостей */
    private StyledLabel     newsBadge;

    /**
     * Created empty in show() beside the key blobs. It gets G0(false) on creation and again on
     * logout, and takes b_2.e as its text color when useAltTextColor() is true.
     */
    private StyledLabel     statusLabel;
    /**
     * Both blobs use CIRCLED_BLOB and sit 20 and 44 units past keyOffIcon.N(). They start with
     * empty text and G0(false), and logout passes false to G0 on them again.
     */
    private StyledLabel     keyBlobLeft;
    private StyledLabel     keyBlobRight;

    /** "Auto-login" с анимированными точками во время автовхода */
    private StyledLabel     autoLoginLabel;

    /**
     * Single-line label under the key, set up with H0(130). Like the blobs, logout resets it with
     * G0(false).
     */
    private TextLabel       keyLabel;

    /** ссылка "Политика конфиденциальности" */
    private TextLabel       privacyLabel;

    /** хэллоуинская паутина */
    private  Button          halloweenWeb;


    /** угловые декорации годовщины */
    private Button          yearTr;
    /**
     * All four corner pieces are rebuilt from YEAR6 textures in every show(). Only yearBl and
     * yearBr are passed to stage.O, and only during the anniversary; those two also get the
     * greeting click handler.
     */
    private Button          yearTl;
    private Button          yearBr;
    private Button          yearBl;

    /** хэллоуинская тыква возле логотипа */
    private Button halloweenJack;

    /** мартовские декорации в нижних углах */
    private Button          martaBr;
    private Button          martaBl;

    /** звезда над кнопкой "Играть" */
    private Button  frontStar;

    /** метка "NEW" */
    private Button          modeNewIcon;

    /**
     * Shares the shop button's corner spot with modeNewIcon and starts with G0(false). update()
     * passes true once a daily reward is available, and the reward dialog's confirm passes false
     * again.
     */
    private Button dailyReward;

    /**
     * G0 follows getAssetStore().hasSale() both in show() and on every update, so a sale that
     * starts later appears without a rebuild.
     */
    private Button sale;

    /**
     * Alpha for dailyReward. It moves by 0.004 per update and pulseUp holds the direction; because
     * each check runs after the step, the value briefly reaches about 1.004 at the top and about
     * 0.696 at the bottom.
     */
    public float pulseAlpha = 0.7f;
    public boolean pulseUp = true;

    /** счётчик кадров для анимации точек */
    public int frameCount;
    /**
     * Suffix for the "Auto-login" text, chosen in update() from frameIndex as "", ".", ".." or
     * "...".
     */
    public String dots;
    /**
     * Step index 0 to 3 for the dots; update() wraps it back to 0 once it passes 3.
     */
    public int frameIndex;

    public  float           marginTop;

    /**
     * Texture picked by updateLogo(). show() seeds it before the first call, and update() picks it
     * again every frame.
     */
    private p_2 currentLogo;



    /** логотип */
    private Button logoSprite;
    /** иконка бонуса за вход, рядом с настройками */
    private Button bonusIcon;

    /**
     * Расставляет иконки социальных сетей в зависимости от ориентации.
     */
    private void layoutSocialIcons() {
        // The array order sets each icon's slot: index 0 takes the first slot and each later icon
        // sits one spacing further along the column or row.
        Button[] icons = { vkIcon, telegramIcon, wikiIcon, instagramIcon, discordIcon };

        if (AppController.getVideoInfo().isLandscape()) {
            // Вертикальный столбец слева от кнопки "Играть", вниз от её верха
            float topY = playButton.P() + playButton.A();
            float bottomY = skinButton.P() + 14f;
            float availHeight = topY - bottomY;
            float totalH = 4 * 0.78f + 1.0f; // сумма множителей
            // With ample room the size stops at 147; for example 1000 / 4.12 ≈ 243 still yields
            // 147, and the column then uses less than the available height.
            float iconSize = Math.min(147f, availHeight / totalH);
            float spacing = iconSize * 0.78f;

            float rightX = playButton.N() - 40f;
            float baseY = topY - iconSize / 2f;

            for (int i = 0; i < icons.length; i++) {
                icons[i].C0(iconSize, iconSize);
                icons[i].setPosition(rightX - iconSize / 2f, baseY - i * spacing, 1);
            }
        } else {
            // Горизонтальный ряд по центру экрана
            float minTopY = vkIcon.P() + vkIcon.A() / 2f;
            float availWidth = display.j - 40;
            float gapCount = 4;
            // Example: with display.j at 720, availWidth is 680 and 680 / 4.12 ≈ 165, capped at
            // 147. Spacing is then 114.66 and totalW is 4 × 114.66 + 147 = 605.64, so startX is
            // display.a.e - 302.82.
            float iconSize = Math.min(147f, availWidth / (gapCount * 0.78f + 1f));
            float spacing = iconSize * 0.78f;
            float totalW = spacing * gapCount + iconSize;
            float startX = display.a.e - totalW / 2f;

            for (int i = 0; i < icons.length; i++) {
                icons[i].C0(iconSize, iconSize);
                icons[i].y0(startX + i * spacing, minTopY - iconSize / 2f);
            }
        }
    }

    /**
     * Открывает ссылку для скачивания новой версии.
     */
    private static void startDownload() {
        // Both the required-update notice and the optional update confirm use this for their
        // download button.
        ExternalLinks.openDefaultLink();
    }

    /** последнее показанное число непрочитанных новостей */
    private int  lastBadgeCount=-1;

    /** номер последнего построения меню: отложенные окна показывает только оно, не заменяя открытое окно под нажатием */
    private int  builds;

    /**
     * Puts newsIcon at refIcon.N() - 80, aligned with settingsIcon.P(). It then places newsBadge
     * from newsIcon's N() + M() and P() + A(), minus the badge's own M() and A(), plus 10 on each
     * axis. It must run again whenever bonusIcon.X() flips or the badge text changes, which is why
     * update() calls it in both cases.
     */
    private void positionBadges() {
        f_2 refIcon= settingsIcon;

        // When X() on bonusIcon is true, the news icon keys off bonusIcon, so it moves along with
        // the bonus icon; otherwise it keys off settingsIcon.
        if(bonusIcon.X()) {
            refIcon= bonusIcon;
        }

        newsIcon.y0(refIcon.N() - 80f, settingsIcon.P());
        newsBadge.y0( newsIcon.N()+newsIcon.M()-newsBadge.M()+10f, newsIcon.P()+newsIcon.A()-newsBadge.A()+10f);
    }

    /**
     * Политика конфиденциальности и EULA для нового пользователя на Android.
     * При отказе показывается предупреждение.
     */
    private void showPrivacyPolicy() {
       // The body is one long string: the intro, the privacy policy text, a fixed English EULA
       // heading, then the EULA text. Accepting sets account consent, saves it, marks both the
       // policy and the EULA accepted, and hides the confirm. Declining chains into
       // showMustAcceptDialog(). The third runnable does nothing.
       AppController.getDialogs().showConfirm(LocalizedText.POLICY_AND_EULA_TITLE.localizedText(),
                LocalizedText.POLICY_AND_EULA_INTRO.localizedText() + "\n\n" +
                        LocalizedText.PRIVACY_POLICY_TEXT.localizedText() +
                        "\n\n\nEnd User License Agreement\n\n" +
                        LocalizedText.EULA.localizedText(),
                LocalizedText.ACCEPT.localizedText(),
                LocalizedText.DECLINE.localizedText(),
                new Runnable() {
                    public void run() {
                        // Принял
                        Gdx.app.d("OneSignal", "User has accepted privacy policy and EULA");
                        AppController.getAccount().setConsent(true);
                        AppController.getSettings().saveConsent();
                        AppController.getSettings().acceptPrivacyPolicy();
                        AppController.getSettings().acceptEula();
                        AppController.getDialogs().hideConfirm();
                    }
                },
                new Runnable() {
                    public void run() {
                        // Отклонил
                        showMustAcceptDialog();
                    }
                },
                new Runnable() {
                    public void run() {
                    }
                });
    }

    /**
     * Shown after the policy is declined. "Go back" hides this confirm and reopens
     * showPrivacyPolicy(), so the two dialogs alternate until the user accepts. The quit button
     * calls System.exit(0), which ends the process at once.
     */
    private void showMustAcceptDialog() {
       AppController.getDialogs().showConfirm(LocalizedText.WARNING_TITLE.localizedText(),
                LocalizedText.MUST_ACCEPT.localizedText(),
                LocalizedText.GO_BACK.localizedText(),
                LocalizedText.QUIT_THE_GAME.localizedText(),
                new Runnable() {
                    public void run() {
                        AppController.getDialogs().hideConfirm();
                        showPrivacyPolicy();
                    }
                },
                new Runnable() {
                    public void run() {
                        System.exit(0);
                    }
                },
                new Runnable() {
                    public void run() {
                    }
                });
    }

    /**
     * Текст об обновлении + "What's New", если он есть.
     */
    private static String buildUpdateMessage() {
        // Any non-desktop platform, iOS included, gets the Android description. Example: with
        // whatsNew "Bug fixes", the result is that description, a blank line, the WHATS_NEW
        // heading, a newline and "Bug fixes". A null or empty whatsNew returns the description
        // alone.
        String base;
        if (Platform.isDesktop()) {
            base = LocalizedText.NEW_VERSION_DESCRIPTION_DESKTOP.localizedText();
        } else {
            base = LocalizedText.NEW_VERSION_DESCRIPTION_ANDROID.localizedText();
        }
        String whatsNew = AppController.getDataStore().getWhatsNew();
        if (whatsNew != null && !whatsNew.isEmpty()) {
            base = base + "\n\n" + LocalizedText.WHATS_NEW.localizedText() + "\n" + whatsNew;
        }
        return base;
    }

    /** Выбирает логотип по языку, событию и пиксельному режиму. */
    private void updateLogo() {
        // Later checks overwrite earlier ones, so precedence from lowest to highest is: language
        // default, New Year, anniversary, March (Russian only), then pixel mode unless it is the
        // anniversary. Example: Russian with New Year and pixel mode gives LOGO_PIXEL_RU; adding
        // the anniversary gives YEAR10_LOGO_RU instead.
        p_2 logo1 = TextureAsset.LOGO_EN.getTexture();

        if ( AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
            logo1 = TextureAsset.LOGO_RU.getTexture();
        }

        // Новый год
        if (AppController.getSettings().isNewYear()) {
            logo1 = TextureAsset.LOGO_NY_EN.getTexture();
            if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
                logo1 = TextureAsset.LOGO_NY_RU.getTexture();
            }

        }

        // Годовщина
        if (AppController.getSettings().isAnniversary()) {
            logo1 = TextureAsset.YEAR10_LOGO_EN.getTexture();
            if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
                logo1 = TextureAsset.YEAR10_LOGO_RU.getTexture();
            }
        }

        // Мартовский логотип, только для русского языка
        if (AppController.getSettings().isMarchEvent()) {

            // In any other language the March event keeps whichever logo the earlier checks
            // picked.
            if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
                logo1 = TextureAsset.V_MARTA_LOGO_MAIN.getTexture();
            }
        }

        // Пиксельная версия логотипа, если включен пиксельный режим
        if (AppController.getSettings().isPixelMode()) {
            // в годовщину остаётся логотип годовщины
            if (!AppController.getSettings().isAnniversary()) {
                // Pixel mode overrides the New Year and March logos as well; only the anniversary
                // check above blocks it.
                logo1 = TextureAsset.LOGO_PIXEL_EN.getTexture();

                if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
                    logo1 = TextureAsset.LOGO_PIXEL_RU.getTexture();
                }

            }
        }

        // The choice only lands in currentLogo; nothing else in this method reads it.
        if (currentLogo != logo1) {
            currentLogo = logo1;
        }
    }

    @Override
    protected void onHide() {
        // Runs when the screen is hidden and tells getVpn() that the menu has been left.
        AppController.getVpn().leaveMenu();
    }

    /**
     * Обновление состояния экрана.
     *
     */
    @Override
    public void update(float delta) {
        // Called every frame, so changing language, pixel mode or an event flag in settings
        // updates currentLogo without a rebuild.
        updateLogo();

        // Позиция логотипа зависит от ориентации
        if (!AppController.getVideoInfo().isLandscape()) {
            // The two orientations differ only in the offset subtracted, 110 in portrait and 25 in
            // landscape. Both recompute from logoSprite's current M() and A(), so the logo is
            // placed again on every frame.
            logoSprite.y0(display.a.e - logoSprite.M() / 2f, display.k - logoSprite.A() - 110f);
        }

        if ( AppController.getVideoInfo().isLandscape()) {
            logoSprite.y0(display.a.e - logoSprite.M() / 2f, display.k - logoSprite.A() - 25f);

        }

        // Both March corners get G0(false) here. The event check further down passes true again,
        // so they end a frame with true only while the March event is on and the language is
        // Russian.
        martaBl.G0(false);
        martaBr.G0(false);

        sale.G0(AppController.getAssetStore().hasSale());

        // This only ever passes true. False comes from the reward dialog's confirm, so once raised
        // the icon stays until the reward is claimed.
        if (AppController.getSettings().hasDailyReward()) {
            dailyReward.G0(true);
        }

        // пульсация прозрачности иконки ежедневной награды
        if (dailyReward.X()) {

            // Example: rising from 0.7 by 0.004, alpha passes 1 after roughly 76 updates and the
            // direction flips. It then falls to about 0.696 and flips again, so one full cycle
            // takes about 150 updates. The pulse runs only while dailyReward.X() is true;
            // otherwise alpha holds its last value.
            if(pulseUp) {
                pulseAlpha += .004f;
            }
            else{
                pulseAlpha -= .004f;
            }

            if ( pulseAlpha > 1f ) {
                pulseUp = !pulseUp;
            }

            if (pulseAlpha < 0.7f) {
                pulseUp = !pulseUp;
            }

            // The alpha passed to o0 can be slightly above 1 or below 0.7 for one frame, since the
            // direction check runs after the step.
            dailyReward.o0(1f, 1f, 1f, pulseAlpha);
        }

        // The handler is assigned again on every update. The reward amount is read inside run(),
        // so the dialog uses the settings value at click time, placed between "[GREEN]+" and "[]"
        // in the text.
        dailyReward.setOnClick(new Runnable() {
            public void run() {
                AppController.getDialogs().showMessage(
                        LocalizedText.DAILY_REWARD_1.localizedText() + "\n\n[GREEN]+" +
                                 AppController.getSettings().getDailyRewardAmount() +
                        " " + LocalizedText.DAILY_REWARD_2.localizedText()+"\n\n[]"+
                        LocalizedText.DAILY_REWARD_3.localizedText(),
                        LocalizedText.THANK_YOU_SHORT.localizedText(),
                        new  Runnable() {
                            public void run() {
                                AppController.getDialogs().hideMessage();
                                // Confirming passes false to G0 on the icon and clears
                                // availability in settings. Without the second call, the next
                                // update would raise the icon again.
                                dailyReward.G0(false);
                                AppController.getSettings().setDailyRewardAvailable(false);
                            }
                        });
            }
        });

        // frameCount resets after passing 20, so each frameIndex lasts 21 updates and the
        // four-step dot cycle repeats every 84 updates. Timing counts update calls, not seconds.
        frameCount++;
        if (frameCount > 20) {
            frameIndex++;
            frameCount = 0;
        }
        if (frameIndex > 3) frameIndex = 0;

        switch (frameIndex) {
            case 0:
                 { dots = ""; break; }
            case 1:
                 { dots = "."; break; }
            case 2:
                 { dots = ".."; break; }
            case 3:
                 { dots = "..."; break; }
            // Once frameIndex is wrapped above it is always 0 to 3; the default still leaves dots
            // set to "".
            default:
                 { dots = ""; break; }
        }

        // мартовские декорации в нижних углах
        if (AppController.getSettings().isMarchEvent() && AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
            martaBl.G0(true);
            martaBr.G0(true);

            martaBl.y0(0f, 0f);
            // martaBl goes to (0, 0). martaBr goes to display.j minus the BR texture's b(), at y
            // 0.
            martaBr.y0(display.j - TextureAsset.V_MARTA_LOGO_BR.getTexture().b(), 0f);
        }

        // Тыква возле логотипа на Хэллоуин
        if (AppController.getSettings().isHalloween()) {
            // The jack's offset from logoSprite depends on language: Russian uses N() - 15 and P()
            // + 78, other languages N() + 0 and P() + 64. Outside Halloween both the jack and the
            // web get G0(false). Nothing here passes true to the web, so during Halloween it keeps
            // what show() set.
            halloweenJack.G0(true);
            halloweenJack.C0(110, 110);
            if ( AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
                halloweenJack.y0(logoSprite.N() - 15, logoSprite.P() + 78);

            }else{
                halloweenJack.y0(logoSprite.N() + 0, logoSprite.P() + 64);
            }

        } else {
            halloweenJack.G0(false);
            halloweenWeb.G0(false);
        }

        // Звезда показывается, когда задан текст события
        frontStar.G0(false);
        // The star depends only on getFrontStarEvent() being non-empty, and C0(128, 128) is
        // applied again each update while it is. length() is called directly, so that getter must
        // not return null.
        if (AppController.getDataStore().getFrontStarEvent().length()>0) {
            frontStar.G0(true);
            frontStar.Q0();
            frontStar.C0(128, 128);
        }

        // While auto-login runs, the text is rebuilt each frame from the current dots; for example
        // frameIndex 2 gives "Auto-login..".
        if ( AppController.getProfile().isAutoLoggingIn()) {
            autoLoginLabel.G0(true);


            autoLoginLabel.setText("Auto-login"+dots);
        } else {
            autoLoginLabel.G0(false);
        }

        // вошёл — панель вместо ключа
        if (!spinner.X() && AppController.getProfile().isLoggedIn()) {
            // These two checks act only when spinner.X() and isLoggedIn() disagree. The G0 swap
            // therefore fires once per login or logout, not on every frame.
            spinner.G0(true);
            spinner.Q0();

            keyOffIcon.G0(false);
        }

        // вышел — снова ключ
        if (spinner.X() && !AppController.getProfile().isLoggedIn()) {
            spinner.G0(false);
            keyOffIcon.G0(true);
            keyOffIcon.Q0();
        }

        // Иконка бонуса рядом с настройками
       if (bonusIcon.X()) {
            // Same change-only pattern for the bonus icon. positionBadges() runs only when
            // bonusIcon flips, because the news icon's reference depends on bonusIcon.X().
            if ( !AppController.getSettings().hasEnterBonus()) {
                bonusIcon.G0(false);
                positionBadges();
            }
        } else {
            if ( AppController.getSettings().hasEnterBonus()) {
                bonusIcon.G0(true);
                positionBadges();
            }
        }

        // кнопка повторов плавно следует за нижней границей
        if (replaysButton != null) {
            // replaysButton is created only on desktop. On other platforms the field is never
            // assigned, and the null check skips this block.
            float targetRecY = getCurrentBottomInset() + 6f;
            float currentRecY = replaysButton.P();
            float diff = targetRecY - currentRecY;
            if (Math.abs(diff) > 0.5f) {
                // Example: at delta 1/60, step is about 0.133, so with a 30-unit gap the value
                // passed to K0 lies about 4 units closer to targetRecY. A delta of 0.125 or more
                // caps step at 1, which covers the whole gap at once. No call is made once the gap
                // is within 0.5.
                float step = 8f * delta;
                if (step > 1f) step = 1f;
                replaysButton.K0(currentRecY + diff * step);
            }
        }

        // показывать бейдж с числом непрочитанных новостей
        int newsCount= NewsManager.getInstance().countUnseen();
        // The badge changes only when the unseen count changes. Example: 12 shows "9+" with wrap
        // width 16, and 3 shows "3" with width 20. A count of 0 sets the text "0" but passes false
        // to G0.
        if (newsCount != lastBadgeCount) {
            lastBadgeCount = newsCount;
            newsBadge.setText(newsCount > 9 ? "9+" : String.valueOf(newsCount));
            newsBadge.setWrapWidth(newsCount > 9 ? 16: 20);
            positionBadges();
            newsBadge.G0(newsCount > 0);
        }

        // The base update runs last, with the same delta, after every adjustment above.
        super.update(delta);
    }

    /**
     * Показать экран — создаёт и расставляет все элементы меню.
     *
     */
    @Override
    public void show() {
        // Everything below is created again on each call, including when the logo click calls
        // show() on this same instance.
        super.show();
        // The delayed callbacks capture this value. If show() runs again before they fire, builds
        // has moved on and they return without opening a dialog.
        final int build = ++builds;
        marginTop = 30;

        TextureAsset.LOGO.getTexture();
        if (AppController.getSettings().isNewYear()) {
           TextureAsset.LOGO_NY.getTexture();
        }


        // Декорации в углах экрана

        yearTr = new Button(TextureAsset.YEAR6_TR.getTexture(), 0, 0);
        yearTl = new Button(TextureAsset.YEAR6_TL.getTexture(), 0, 0);
        yearBl = new Button(TextureAsset.YEAR6_BL.getTexture(), 0, 0);
        yearBr = new Button(TextureAsset.YEAR6_BR.getTexture(), 0, 0);

        // The seed is YEAR6_LOGO_RU, or LOGO_PIXEL in pixel mode. updateLogo() then replaces
        // currentLogo, while logo2 keeps the seed, and its b() and a() feed the later logoSprite
        // position calls.
        p_2 logo2 = TextureAsset.YEAR6_LOGO_RU.getTexture();

        if (AppController.getSettings().isPixelMode()) {
            logo2 = TextureAsset.LOGO_PIXEL.getTexture();
        }

        currentLogo = logo2;

        updateLogo();


        yearTr.y0(
                display.j - yearTr.M() + 140,
                display.k - yearTr.A() + 60f
        );
        yearTl.y0(-40, display.k - yearTl.A() + 60f);

        yearBl.y0(-30, -100);
        yearBr.y0(display.j - yearBr.M() + 40f, -70);

        logoSprite = new Button(
                currentLogo,
                display.a.e - logo2.b()/2f,
                display.k - logo2.a() - 35
        );

        // Паутина в правом верхнем углу
        halloweenWeb  = new Button(
                TextureAsset.HALLOWEEN_WEB.getTexture(),
                display.j - TextureAsset.HALLOWEEN_WEB.getTexture().b(),
                display.k - TextureAsset.HALLOWEEN_WEB.getTexture().a()
        );

        halloweenWeb.y0(display.j - TextureAsset.HALLOWEEN_WEB.getTexture().b(), display.k - TextureAsset.HALLOWEEN_WEB.getTexture().a());

        martaBr = new Button(TextureAsset.V_MARTA_LOGO_BR.getTexture(), 300, 300);
        martaBl = new Button(TextureAsset.V_MARTA_LOGO_BL.getTexture(), 600, 300);

        halloweenJack = new Button(TextureAsset.HALLOWEEN_JACK.getTexture(), 300, 300);

        // "Играть"
        playButton = new StyledLabel(
                LocalizedText.PLAY.localizedText(), FontStyle.MENU, 60, b_2.e,
                TextureAsset.RED_BUTTON.getTexture(),
                display.a.e - (TextureAsset.RED_BUTTON.getTexture().b()/2f),
                display.a.f + 100);

        // The star starts at C0(1f, 1f). C0(128, 128) is applied after the layout below and again
        // by update() whenever a star event text exists.
        frontStar = new Button( TextureAsset.DQ_FRONT_STAR.getTexture());
        frontStar.u0(1);
        frontStar.C0(1f, 1f);

        // Метка "NEW"
        modeNewIcon = new Button( TextureAsset.MODE_NEW.getTexture());
        modeNewIcon.C0(64, 64);


        // ежедневная награда
        dailyReward = new Button( TextureAsset.DAILY_REWARD.getTexture());
        dailyReward.C0(64, 64);


        // распродажа
        sale = new Button( TextureAsset.SALE.getTexture());
        sale.C0(64, 64);

        // "Рейтинги"
        ratingsButton = new StyledLabel(
                LocalizedText.RATINGS.localizedText(), FontStyle.MENU, 60, b_2.e,
                TextureAsset.LIGHT_BLUE_BUTTON.getTexture(),
                display.a.e - (TextureAsset.LIGHT_BLUE_BUTTON.getTexture().b()/2f),
                playButton.P() - 120);

        // "Магазин и аккаунт"
        shopButton = new StyledLabel(
                LocalizedText.SHOP_AND_ACCOUNT.localizedText(), FontStyle.MENU, 32, b_2.e,
                TextureAsset.GREEN_BUTTON.getTexture(),
                display.a.e - (TextureAsset.GREEN_BUTTON.getTexture().b()/2f),
                ratingsButton.P() - 120);

        // пробный скин
        skinButton = new StyledLabel(
                LocalizedText.TEST_SKIN.localizedText(), FontStyle.MENU, 35, b_2.e,
                TextureAsset.ORANGE_BUTTON.getTexture(),
                display.a.e - (TextureAsset.ORANGE_BUTTON.getTexture().b()/2f),
                shopButton.P() - 120);

        // повторы — только на десктопе
        if (Platform.isDesktop()) {
            // The starting y is getBottomInset() + 6; update() then eases it toward
            // getCurrentBottomInset() + 6. Its handler opens the replays dialog.
            replaysButton = new StyledLabel(
                    LocalizedText.REPLAYS_TITLE.localizedText(), FontStyle.MENU, 26, b_2.e,
                    TextureAsset.BLUE_BUTTON.getTexture(),
                    display.j - 225,
                    getBottomInset() + 6
            );
            replaysButton.C0(210, 52);
            replaysButton.setOnClick(new Runnable() {
                public void run() {
                    AppController.getDialogs().showReplays();
                }
            });
        }

        // Иконки социальных сетей

        vkIcon = new Button(
                TextureAsset.VK.getTexture(),
                display.a.e - TextureAsset.VK.getTexture().b()/2f - 190,
                100);

        // Starting row offsets from display.a.e are -190 (vk), -60 (telegram), +60 (wiki), 0
        // (instagram) and +190 (discord), all at y 100. layoutSocialIcons() sets every icon again
        // at the end of show(), but its portrait branch first reads vkIcon's y from here.
        telegramIcon = new Button(
                TextureAsset.TELEGRAM.getTexture(),
                display.a.e - TextureAsset.TELEGRAM.getTexture().b()/2f -60,
                100);

        wikiIcon = new Button(
                TextureAsset.WIKI.getTexture(),
                display.a.e - TextureAsset.WIKI.getTexture().b()/2f + 60,
                100);

        instagramIcon = new Button(
                TextureAsset.INSTAGRAM.getTexture(),
                display.a.e,
                100);

        // смещение считается по ширине иконки FACEBOOK
        discordIcon = new Button(
                TextureAsset.DISCORD_MAIN.getTexture(),
                display.a.e - TextureAsset.FACEBOOK.getTexture().b()/2f + 190,
                100);


        // Pixel mode changes the region and font of the four buttons and gives each setOffsetY(7).
        // Play and shop also get pixel-specific text, while ratings and skin keep theirs. The five
        // social icons swap regions here; key, settings and news icons swap further down, after
        // they exist.
        if (AppController.getSettings().isPixelMode()) {

            playButton.setOffsetY(7);
            playButton.setRegion(TextureAsset.RED_BUTTON_PIXEL.getTexture());
            playButton.setFont(FontStyle.MENU_PIXEL);
            playButton.setText(LocalizedText.PLAY_PIXEL.localizedText());

            ratingsButton.setOffsetY(7);
            ratingsButton.setRegion(TextureAsset.LIGHT_BLUE_BUTTON_PIXEL.getTexture());
            ratingsButton.setFont(FontStyle.MENU_PIXEL);

            shopButton.setOffsetY(7);
            shopButton.setRegion(TextureAsset.GREEN_BUTTON_PIXEL.getTexture());
            shopButton.setFont(FontStyle.MENU_PIXEL);
            shopButton.setText(LocalizedText.SHOP_AND_ACCOUNT_PIXEL.localizedText());

            skinButton.setOffsetY(7);
            skinButton.setRegion(TextureAsset.ORANGE_BUTTON_PIXEL.getTexture());
            skinButton.setFont(FontStyle.MENU_PIXEL);

            vkIcon.setRegion(TextureAsset.VK_PIXEL.getTexture());
            wikiIcon.setRegion(TextureAsset.WIKI_PIXEL.getTexture());
            telegramIcon.setRegion(TextureAsset.TELEGRAM_PIXEL.getTexture());
            discordIcon.setRegion(TextureAsset.DISCORD_MAIN_PIXEL.getTexture());
            instagramIcon.setRegion(TextureAsset.INSTAGRAM_PIXEL.getTexture());

        }

        // щелчок по логотипу переключает пиксельный режим и пересоздаёт меню
        logoSprite.setOnClick(new Runnable() {
            // Flips pixel mode, then rebuilds by calling show() on the current screen. This
            // happens only when no screen switch is in progress and that screen is a
            // MainMenuScreen; otherwise only the setting changes. A rebuild increments builds,
            // which drops this build's pending delayed dialogs.
            public void run() {
                AppController.getSettings().setPixelMode(!AppController.getSettings().isPixelMode());
                if (!AppController.getVpn().isSwitching()) {
                    if (AppController.getVpn().getCurrentScreen() instanceof MainMenuScreen) {
                        AppController.getVpn().getCurrentScreen().show();
                    }
                }
            }
        });

        // Anniversary in portrait: four icons (instagram excluded) get K0(skinButton.P() - 100),
        // C0(96, 96), and I0 of their N() plus 30, 20, 10 and 0. vkIcon's resulting y is what
        // layoutSocialIcons() reads for the row.
        if (AppController.getSettings().isAnniversary() && AppController.getVideoInfo().isPortrait()) {

            wikiIcon.K0(skinButton.P() - 100f);
            telegramIcon.K0(skinButton.P() - 100f);
            vkIcon.K0(skinButton.P() - 100f);
            discordIcon.K0(skinButton.P() - 100f);

            wikiIcon.C0(96, 96);
            telegramIcon.C0(96, 96);
            vkIcon.C0(96, 96);
            discordIcon.C0(96, 96);

            vkIcon.I0(vkIcon.N() + 30);
            telegramIcon.I0(telegramIcon.N() + 20);
            wikiIcon.I0(wikiIcon.N() + 10);
            discordIcon.I0(discordIcon.N() + 0);
        }

        // настройки в правом верхнем углу

        settingsIcon = new Button(TextureAsset.SETTINGS.getTexture());
        settingsIcon.C0(65, 65);
        // Beyond the fixed margins of 10 and 20, the position also subtracts
        // Platform.getTotalScale() and Platform.getPixelScale().
        settingsIcon.y0(display.j - settingsIcon.M() - 10 - Platform.getTotalScale(), display.k - settingsIcon.A() - 20 - Platform.getPixelScale());
        settingsIcon.setOnClick(new Runnable() {
            public void run() { AppController.getDialogs().showSettings(); }
        });

        // bonusIcon takes settingsIcon.N() - 80, the same x that positionBadges() gives newsIcon
        // when bonusIcon.X() is false. It starts with G0(false), and update() flips it from
        // hasEnterBonus().
        bonusIcon = new Button(TextureAsset.ENTERBONUS_LOGO1.getTexture());
        bonusIcon.C0(65, 65);
        bonusIcon.y0(settingsIcon.N() - 80, settingsIcon.P());
        bonusIcon.G0(false);
        bonusIcon.setOnClick(new Runnable() {
            public void run() {
                // When hasSingleBonus() is true, getBonuses() must hold at least one entry,
                // because the first element's bid is read directly. Otherwise the full bonus list
                // opens.
                if (AppController.getSettings().hasSingleBonus()) {
                    int bid = AppController.getProfile().getBonuses().get(0).getBid();
                    AppController.getDialogs().showBonus(bid);
                } else {
                    AppController.getDialogs().showBonuses();
                }
            }
        });

        newsIcon = new Button(TextureAsset.NEWS.getTexture());
        newsIcon.C0(65, 65);
        newsIcon.setOnClick(new Runnable() {
            public void run() { AppController.getVpn().openNews(); }
        });
        // The badge starts with empty text and a fixed 40 × 40 C0, and its text is written only by
        // update().
        newsBadge = new StyledLabel("", FontStyle.MENU, 20, b_2.e, TextureAsset.NEWS_BADGE.getTexture());
        newsBadge.setUnderlined(false);
        newsBadge.C0(40, 40);

        // Set to -1 so the first update() after this show() sees a different count and writes the
        // badge text, wrap width and G0 flag.
        lastBadgeCount = -1;

        newsBadge.setTouchable( Touchable.disabled);
        newsBadge.G0(false);

        positionBadges();

        // refresh() runs after the badge exists; its count reaches the badge only through
        // update().
        NewsManager.getInstance().refresh();

        // ключ входа в левом верхнем углу
        keyOffIcon = new Button(TextureAsset.KEY_OFF.getTexture(), 30, display.k - TextureAsset.KEY_OFF.getTexture().a() - 33);
        // keyOffIcon starts with G0(false). The login check at the end of show() decides between
        // it and the DonatePanel.
        keyOffIcon.C0(74, 57);

        if (AppController.getSettings().isPixelMode()) {
            keyOffIcon.setRegion(TextureAsset.KEY_OFF_PIXEL.getTexture());
            settingsIcon.setRegion(TextureAsset.SETTINGS_PIXEL.getTexture());
            newsIcon.setRegion(TextureAsset.NEWS_PIXEL.getTexture());
        }

        keyOffIcon.G0(false);

        keyBlobLeft = new StyledLabel("", FontStyle.MENU, 14, b_2.e, TextureAsset.CIRCLED_BLOB.getTexture());
        keyBlobLeft.C0(24, 24);
        // Blob positions read keyOffIcon.N() and Q(1), so the key must be placed before these
        // lines.
        keyBlobLeft.setPosition(keyOffIcon.N() + 20, keyOffIcon.Q(1) - 44, 16);
        keyBlobLeft.setColor(b_2.y);
        keyBlobLeft.setUnderlined(false);
        keyBlobLeft.G0(false);

        keyBlobRight = new StyledLabel("", FontStyle.MENU, 14, b_2.e, TextureAsset.CIRCLED_BLOB.getTexture());
        keyBlobRight.C0(24, 24);
        keyBlobRight.setPosition(keyOffIcon.N() + 44, keyOffIcon.Q(1) - 44, 16);
        keyBlobRight.setColor(b_2.y);
        keyBlobRight.setUnderlined(false);
        keyBlobRight.G0(false);

        statusLabel = new StyledLabel("", FontStyle.MENU, 20, Palette.GREEN_MID, null);
        // statusLabel and autoLoginLabel both key off keyBlobRight.N() + M(): status sits 5 units
        // after it and auto-login 35 before it, both at keyOffIcon.P() - 9.
        statusLabel.y0(keyBlobRight.N() + keyBlobRight.M() + 5, keyOffIcon.P() - 9);
        statusLabel.G0(false);
        statusLabel.setUnderlined(false);
        statusLabel.setAlign(8);

        if (AppController.getSettings().useAltTextColor()) {
            statusLabel.setTextColor(b_2.e);
        }

        autoLoginLabel = new StyledLabel(
                "Auto-login",
                FontStyle.MENU,
                20,
                Palette.GREEN_MID,
                null);

        autoLoginLabel.y0(keyBlobRight.N() + keyBlobRight.M() - 35, keyOffIcon.P() - 9);
        autoLoginLabel.G0(false);
        autoLoginLabel.setUnderlined(false);
        autoLoginLabel.setAlign(8);

        keyLabel = new TextLabel("", FontStyle.MENU, 12, Palette.GREEN_MID);
        keyLabel.setPosition(keyOffIcon.O(1), keyOffIcon.P() - 36, 1);
        keyLabel.G0(false);
        keyLabel.setShadow(false);
        keyLabel.H0(130);
        keyLabel.setSingleLine(true);
        keyLabel.setAlign(1);

        if (AppController.getSettings().useAltTextColor()) {
            keyLabel.setTextColor(b_2.e);
        }

        // ссылка на политику конфиденциальности; не на десктопе — со сдвигом
        float s = 0;

        // s is 30 on every platform except desktop, and the label goes to x s + 4, y 2.
        if (!Platform.isDesktop()) {
            s = 30;
        }

        privacyLabel = new TextLabel(LocalizedText.PRIVACY_POLICY.localizedText(), FontStyle.MENU, 19, Palette.BLUE_LIGHT);

        privacyLabel.H0(privacyLabel.getRealWidth());
        privacyLabel.setPosition(s + 4, 2, 8);
        privacyLabel.m(new d_2() {
            @Override public void clicked(k_2 event, float x, float y) {
                // iOS shows PRIVACY_POLICY_TEXT_IOS; every other platform shows
                // PRIVACY_POLICY_TEXT.
                if (Platform.isIos()) {
                    AppController.getDialogs().showTextDialog(
                            LocalizedText.PRIVACY_POLICY.localizedText(),
                            LocalizedText.PRIVACY_POLICY_TEXT_IOS.localizedText(),
                            LocalizedText.OK.localizedText()
                    );
                } else {
                    AppController.getDialogs().showTextDialog(
                            LocalizedText.PRIVACY_POLICY.localizedText(),
                            LocalizedText.PRIVACY_POLICY_TEXT.localizedText(),
                            LocalizedText.OK.localizedText()
                    );
                }
            }
        });

        // картинка, которой поделились с приложением

        if (AppController.getAccount().getSharedImagePath() != null && !AppController.getAccount().getSharedImagePath().equals("")) {
            // Runs only when a non-null, non-empty shared path is set; the bytes come from
            // getSharedImageData(). On a decode failure, path and data are cleared and the error
            // dialog is queued through runOnMain. On success, the texture is opened via runOnMain
            // and path and data are cleared there, so the image is used once.
            byte[] originalPixmap = AppController.getAccount().getSharedImageData();
            Texture texture = null;
            try {
                if (originalPixmap != null) {
                    Pixmap pm2 = new Pixmap(originalPixmap, 0, originalPixmap.length);
                    texture = new Texture(pm2, false);
                }
            } catch (Exception e) {
                Gdx.app.f("MainMenuScreen", "failed to load shared image", e);
                AppController.getAccount().setSharedImagePath("");
                AppController.getAccount().setSharedImageData(null);
                ThreadUtil.runOnMain(new Runnable() { public void run() {
                    AppController.getDialogs().showError(LocalizedText.FAILED_TO_LOAD_PIXMAP.localizedText());
                }});
            }
            if(texture!=null) {
                new p_2(texture);
                // The anonymous Runnable can capture only effectively final locals, and texture is
                // assigned inside the try block, so a final copy is needed.
                final Texture tt = texture;
                ThreadUtil.runOnMain(new Runnable() {
                    public void run() {
                        AppController.getVpn().openSharedImage(tt);
                        AppController.getAccount().setSharedImagePath("");
                        AppController.getAccount().setSharedImageData(null);
                    }
                });
            }
        }

        // The panel starts with G0(false). The login check at the end of show(), and update()
        // afterwards, decide its state from isLoggedIn().
        spinner = new DonatePanel();
        spinner.y0(20, display.k - spinner.A() - 5);
        spinner.H0(300);
        spinner.G0(false);
        spinner.Q0();

        sale.G0(AppController.getAssetStore().hasSale());

        stage.O(spinner);
        stage.O(logoSprite);
        stage.O(playButton);
        stage.O(skinButton);
        stage.O(frontStar);

        stage.O(modeNewIcon);
        stage.O(dailyReward);
        stage.O(sale);

        stage.O(ratingsButton);
        stage.O(shopButton);

        stage.O(discordIcon);
        stage.O(instagramIcon);
        stage.O(wikiIcon);
        stage.O(telegramIcon);
        stage.O(vkIcon);
        stage.O(privacyLabel);

        if(null!=replaysButton) {
            stage.O(replaysButton);
        }
        stage.O(keyOffIcon);
        stage.O(statusLabel);
        stage.O(autoLoginLabel);
        stage.O(keyLabel);
        stage.O(keyBlobLeft);
        stage.O(keyBlobRight);

        stage.O(settingsIcon);
        stage.O(bonusIcon);

        stage.O(newsIcon);
        stage.O(newsBadge);

        // Only the two bottom anniversary corners are passed to stage.O; yearTl and yearTr are
        // built but never passed.
        if(AppController.getSettings().isAnniversary()) {
            stage.O(yearBl);
            stage.O(yearBr);
        }

        privacyLabel.Q0();
        root.Q0();

        // хэллоуинские декорации, по умолчанию скрыты

        stage.O(halloweenWeb);
        // The web gets P0() after stage.O. Both Halloween pieces then get G0(false) before the
        // season check below raises them again.
        halloweenWeb.P0();

        stage.O(halloweenJack);
        halloweenWeb.G0(false);
        halloweenJack.G0(false);

        stage.O(martaBr);
        stage.O(martaBl);

        martaBr.G0(false);
        martaBl.G0(false);

        // Same condition as in update() (March event and Russian), so the first frame agrees with
        // the later ones.
        if (AppController.getSettings().isMarchEvent() && AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
            martaBr.G0(true);
            martaBl.G0(true);
        }

        // During Halloween, Q0() is called again on the key-area widgets after the jack and web
        // were passed to stage.O.
        if (AppController.getSettings().isHalloween()) {
            halloweenJack.G0(true);
            halloweenWeb.G0(true);
            keyOffIcon.Q0();
            statusLabel.Q0();
            keyOffIcon.Q0();
            keyBlobLeft.Q0();
            keyBlobRight.Q0();
            autoLoginLabel.Q0();
            keyLabel.Q0();
        }

        if (!AppController.getVideoInfo().isLandscape()) {
            logoSprite.y0(display.a.e - logo2.b()/2f, display.k - logo2.a() - 100f);
        }


        // Расстановка для альбомной ориентации
        if ( AppController.getVideoInfo().isLandscape()) {

            logoSprite.y0(display.a.e - logo2.b()/2f, display.k - logo2.a() - 25f);

            // In show(), each button below playButton is first built at the previous one's P() -
            // 120. In landscape, play sits at display.a.f - 10 on tall screens and display.a.f +
            // 30 otherwise, with the others following at 120 steps. Non-tall screens then redo the
            // column: play at display.a.f - 30, r0(100) on all four, and 100 steps, so Y gives Y -
            // 100, Y - 200, Y - 300. All four take x from RED_BUTTON's b().
            playButton.y0(
                    display.a.e - TextureAsset.RED_BUTTON.getTexture().b()/2f,
                     AppController.getSettings().isTallScreen() ? display.a.f - 10 : display.a.f + 30);

            ratingsButton.y0(display.a.e - TextureAsset.RED_BUTTON.getTexture().b()/2f, playButton.P() - 120);
            shopButton.y0(display.a.e - TextureAsset.RED_BUTTON.getTexture().b()/2f, ratingsButton.P() - 120);
            skinButton.y0(display.a.e - TextureAsset.RED_BUTTON.getTexture().b()/2f, shopButton.P() - 120);

            vkIcon.setPosition(display.a.e - 500, playButton.Q(1) + 5, 8);
            telegramIcon.setPosition(display.a.e - 500, ratingsButton.Q(1) + 10, 8);
            wikiIcon.setPosition(display.a.e - 500, shopButton.Q(1) + 15, 8);
            discordIcon.setPosition(display.a.e - 500, skinButton.Q(1) + 20, 8);

            if (!AppController.getSettings().isTallScreen()) {
                float cBX = display.a.e - TextureAsset.RED_BUTTON.getTexture().b()/2;

                playButton.y0(cBX, display.a.f - 30);
                playButton.r0(100);
                ratingsButton.r0(100);
                shopButton.r0(100);
                skinButton.r0(100);

                ratingsButton.y0(cBX, playButton.P() - 100);
                shopButton.y0(cBX, ratingsButton.P() - 100);
                skinButton.y0(cBX, shopButton.P() - 100);
            }
        }

        // Must run after the buttons are placed: the landscape branch reads playButton and
        // skinButton, and the portrait branch reads vkIcon's y.
        layoutSocialIcons();

        // звезда над кнопкой "Играть"
        frontStar.C0(128, 128);
        // The star's x is playButton.F() minus half its own M(), and its y is playButton.P() + 10.
        frontStar.y0(playButton.F() - frontStar.M()/2,  playButton.P()+10);
        frontStar.setOnClick(new Runnable() {public void run() {
            AppController.getDialogs().showStarDialog();
        }});

        // modeNewIcon and dailyReward share the spot at shopButton.N() + M() - 30, P() + 68, and
        // both start with G0(false). The sale icon goes to N() - 6, P() + 58.
        modeNewIcon.y0(shopButton.N() + shopButton.M() - 30, shopButton.P() + 68);
        modeNewIcon.Q0();
        modeNewIcon.G0(false);

        dailyReward.y0(shopButton.N() + shopButton.M() - 30, shopButton.P() + 68);
        dailyReward.Q0();
        dailyReward.G0(false);

        sale.y0(shopButton.N() - 6, shopButton.P() + 58);
        sale.Q0();

        // Nothing happens unless getLatestVersion() exceeds 51070. A required update shows a
        // notice whose only action is the download. Otherwise, unless the update is postponed or
        // shouldOfferUpdate rejects currentVersion, a confirm appears after 1000 ms if this build
        // is still current. "Later" postpones, records currentVersion as skipped, and hides the
        // confirm.
        int currentVersion = AppController.getDataStore().getLatestVersion();

        if(currentVersion >  51070) {
            // обязательное обновление
            if (AppController.getDataStore().isUpdateRequired()) {
                AppController.getDialogs().showNotice(
                        LocalizedText.UPDATE_IS_REQUIRED.localizedText(),
                        buildUpdateMessage(),
                        LocalizedText.DOWNLOAD.localizedText(),
                        new Runnable() {
                            public void run() {
                                startDownload();
                            }
                        },
                        null);
            } else
                if(!AppController.getInstance().isUpdatePostponed() && AppController.getSettings().shouldOfferUpdate(currentVersion)) {
                // предложение обновиться, можно отложить
                ThreadUtil.runDelayed(1000, new Runnable() {
                    public void run() {
                        if (build != builds) return;
                        AppController.getDialogs().showConfirm(
                                LocalizedText.NEW_VERSION_IS_AVAILABLE.localizedText(),
                                buildUpdateMessage(),
                                LocalizedText.DOWNLOAD.localizedText(),
                                LocalizedText.LATER.localizedText(),
                                new Runnable() {
                                    public void run() {
                                        startDownload();
                                    }
                                }, new Runnable() {
                                    public void run() {
                                        AppController.getInstance().postponeUpdate();
                                        // currentVersion is captured by this nested anonymous
                                        // class and is never reassigned, which keeps it
                                        // effectively final as Java requires.
                                        AppController.getSettings().setSkippedVersion(currentVersion);
                                        AppController.getDialogs().hideConfirm();
                                    }
                                }, null
                        );
                    }
                });
            }
        }

        // перед игрой нужно принять EULA
        playButton.setOnClick(new Runnable() {
            public void run() {
                if (!AppController.getSettings().isEulaAccepted()) {
                    AppController.getDialogs().showConfirm(
                            "End User License Agreement",
                            LocalizedText.EULA.localizedText(),
                            "I agree",
                            "I decline",
                            new Runnable() {
                                public void run() {
                                    AppController.getSettings().acceptEula();
                                    AppController.getVpn().openPlay(true);
                                }
                            },
                            new Runnable() {
                                public void run() {
                                    AppController.getDialogs().hideConfirm();
                                }
                            }, new Runnable() {
                                public void run() {
                                }
                            }
                    );
                    return;
                }
                AppController.getVpn().openPlay(true);
            }
        });

        ratingsButton.setOnClick(new Runnable() {
            public void run() {
                AppController.getVpn().openRatings(true);
            }});

        vkIcon.setOnClick(new Runnable() {
            public void run() { ExternalLinks.openVkPage(); }
        });
        telegramIcon.setOnClick(new Runnable() {
            public void run() { ExternalLinks.openTelegramNews(); }
        });
        wikiIcon.setOnClick(new Runnable() {
            public void run() { ExternalLinks.openWiki(); }
        });
        instagramIcon.setOnClick(new Runnable() {
            public void run() { ExternalLinks.openInstagram(); }
        });
        discordIcon.setOnClick(new Runnable() {
            public void run() { ExternalLinks.openDiscordHttp(); }
        });

        shopButton.setOnClick(new Runnable() {
            public void run() {
                AppController.getVpn().openShop();
            }});

        skinButton.setOnClick(new Runnable() {
            public void run() {
                AppController.getVpn().openSkinTest();
            }});

        // ключ: выход, если вошёл, иначе вход
        keyOffIcon.setOnClickGuarded(new Runnable() {
            // setOnClickGuarded receives isLoggingIn() as read once during show(), not at click
            // time.
            public void run() {
                // ждём в фоне, пока не закончится вход
                ThreadUtil.runInThread(new Runnable() {
                    // Polls isLoggingIn() every 50 ms, so the choice between logout and login uses
                    // the settled state. An interrupt ends the thread without showing anything.
                    // The dialog work then goes through Gdx.app.postRunnable instead of running on
                    // this worker thread.
                    public void run() {
                        while (true) {
                            if (!AppController.getProfile().isLoggingIn()) break;
                            try { Thread.sleep(50); } catch (InterruptedException e) { return; }
                        }

                        Gdx.app.postRunnable(new Runnable() {
                            public void run() {
                                // Logged in: a logout confirm with a null body. YES logs out,
                                // hides the confirm, restores the key region and passes false to
                                // G0 on the status label, key label and both blobs. Cancel and the
                                // third runnable only hide the confirm. Logged out: the login
                                // dialog opens. Both paths call bringToFront() and refreshLayout()
                                // afterwards.
                                if (AppController.getProfile().isLoggedIn()) {
                                    AppController.getDialogs().showConfirm(
                                            LocalizedText.LOG_OUT.localizedText(),
                                            null,
                                            LocalizedText.YES.localizedText(), LocalizedText.CANCEL.localizedText(),
                                            new Runnable() {
                                                public void run() {
                                                    AppController.getProfile().logOut();
                                                    AppController.getDialogs().hideConfirm();
                                                    // KEY_OFF is set first and replaced by the pixel
                                                    // variant in pixel mode. The G0 swap between spinner
                                                    // and key is left to update(), which acts once
                                                    // isLoggedIn() turns false.
                                                    keyOffIcon.setRegion(TextureAsset.KEY_OFF.getTexture());
                                                    if (AppController.getSettings().isPixelMode()) {
                                                        keyOffIcon.setRegion(TextureAsset.KEY_OFF_PIXEL.getTexture());
                                                    }
                                                    statusLabel.G0(false);
                                                    keyLabel.G0(false);
                                                    keyBlobLeft.G0(false);
                                                    keyBlobRight.G0(false);
                                                }
                                            },
                                            new Runnable() {
                                                public void run() {
                                                    AppController.getDialogs().hideConfirm();
                                                }
                                            },
                                            new Runnable() { public void run() {
                                                AppController.getDialogs().hideConfirm();
                                            }}
                                    );
                                    AppController.getDialogs().bringToFront();
                                    AppController.getDialogs().refreshLayout();
                                } else {
                                    AppController.getDialogs().showLogin();
                                    AppController.getDialogs().bringToFront();
                                    AppController.getDialogs().refreshLayout();
                                }
                            }
                        });
                    }
                });
            }
        }, AppController.getProfile().isLoggingIn());

        // согласие с политикой конфиденциальности

        if (!AppController.getSettings().isPrivacyAccepted() && Platform.isAndroid()) {
            // Checked once per show(). On Android without acceptance, the policy-and-EULA dialog
            // opens after 400 ms. On other platforms without acceptance, a notice opens whose OK
            // accepts only the privacy policy. Android users who accepted earlier but have no
            // consent recorded get consent set and saved without a dialog.
            Gdx.app.d("OneSignal", "This is new user");
            ThreadUtil.runDelayed(400, new Runnable() {
                public void run() {
                    // If show() runs again within 400 ms, this call is dropped and the newer build
                    // schedules its own.
                    if (build != builds) return;
                    showPrivacyPolicy();
                }
            });
        } else if (!AppController.getSettings().isPrivacyAccepted()) {
            Gdx.app.d("OneSignal", "This is new user");
            ThreadUtil.runDelayed(400, new Runnable() {
                public void run() {
                    if (build != builds) return;
                    AppController.getDialogs().showNotice(
                            LocalizedText.PRIVACY_POLICY.localizedText(),
                            Platform.isIos()
                                ? LocalizedText.PRIVACY_POLICY_TEXT_IOS.localizedText()
                                : LocalizedText.PRIVACY_POLICY_TEXT.localizedText(),
                            LocalizedText.OK.localizedText(),
                            new Runnable() {
                                public void run() {
                                    Gdx.app.d("OneSignal", "User has accepted privacy policy");
                                    AppController.getSettings().acceptPrivacyPolicy();
                                    AppController.getDialogs().hideMessage();
                                }
                            },
                            new Runnable() {
                                public void run() {}
                            }
                    );
                }
            });
        }
        else if (!AppController.getSettings().isConsentGiven() && Platform.isAndroid()) {
            Gdx.app.d("OneSignal", "This is old android user, first time run after update");
            Gdx.app.d("OneSignal", "Consent set to yes");
            AppController.getAccount().setConsent(true);
            AppController.getSettings().saveConsent();
        }

        if (AppController.getSettings().isConsentGiven() && Platform.isAndroid()) {
            Gdx.app.d("OneSignal", "Consent status is Enabled");
        }

        // через 3 секунды, если меню всё ещё открыто, — запрос на push-уведомления
        ThreadUtil.runDelayed(3000, new Runnable() { public void run() {
            // This compares the current screen with this instance rather than using builds. A logo
            // rebuild keeps the same instance, so checks scheduled by earlier builds still pass,
            // and each show() schedules one more.
            if (AppController.getVpn().getCurrentScreen() == MainMenuScreen.this) {
                PushPrompt.maybePromptPush();
            }
        }});

        logoSprite.Q0();
        autoLoginLabel.Q0();
        // During the anniversary, setOnClick is called again on logoSprite with the greeting
        // dialog, and yearBr and yearBl get the same dialog; both greeting callbacks only hide it.
        if (AppController.getSettings().isAnniversary()) {

            logoSprite.setOnClick(new Runnable() {
                public void run() {

                    AppController.getDialogs().showGreeting(LocalizedText.YEAR8_BOX.localizedText(), "", LocalizedText.YEAR6_OKBOX.localizedText(),
                            new Runnable() { public void run() {
                                AppController.getDialogs().hideGreeting();
                            }},
                            new Runnable() { public void run() {
                                AppController.getDialogs().hideGreeting();
                            }});
                }});
            yearBr.setOnClick(new Runnable() {
                public void run() {

                    AppController.getDialogs().showGreeting(LocalizedText.YEAR8_BOX.localizedText(), "", LocalizedText.YEAR6_OKBOX.localizedText(),
                            new Runnable() { public void run() {
                                AppController.getDialogs().hideGreeting();
                            }},
                            new Runnable() { public void run() {
                                AppController.getDialogs().hideGreeting();
                            }});
                }});
            yearBl.setOnClick(new Runnable() {
                public void run() {
                    AppController.getDialogs().showGreeting(LocalizedText.YEAR8_BOX.localizedText(), "", LocalizedText.YEAR6_OKBOX.localizedText(),
                            new Runnable() { public void run() {
                                AppController.getDialogs().hideGreeting();
                            }},
                            new Runnable() { public void run() {
                                AppController.getDialogs().hideGreeting();
                            }});
                }});
        }

        // Sets the starting state: logged in gives the DonatePanel G0(true) and the key G0(false),
        // logged out the reverse. update() keeps the pair in step afterwards with the same calls.
        if (AppController.getProfile().isLoggedIn()) {
            spinner.G0(true);
            spinner.Q0();
            keyOffIcon.G0(false);
        } else {
            spinner.G0(false);
            keyOffIcon.G0(true);
            keyOffIcon.Q0();
        }
    }
}
