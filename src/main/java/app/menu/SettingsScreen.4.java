package app.menu;

import java.util.Objects;
import app.chat.ExternalLinks;
import app.core.AppController;
import app.core.Platform;
import app.core.Settings;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.CheckBox;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class SettingsScreen extends Group {
    private static final String[] languageCodes = {"en", "fr", "ru", "nl", "zh", "ar", "es", "it", "de", "pt", "pl", "tr"};
    private static final String[] languageNames = {"English", "Français", "Русский", "Nederlandse", "Chinese", "Arabic", "Spanish", "Italiano", "Deutsch", "Portugues", "Polski", "Turkish"};
    private static final float UI_SCALE = Platform.isDesktop() ? 0.75F : 0.9F;
    private TextLabel graphicsDetailsLabel;
    private CheckBox showPlayerEntersToggle;
    private CheckBox saveChatHistoryToggle;
    private CheckBox button1Option;
    private TextLabel nicknamesSettingsLabel;
    private CheckBox chatBubblesToggle;
    private CheckBox preciseAimToggle;
    private CheckBox button2Option;
    private TextLabel advancedHintLabel;
    private CheckBox monochromeEmojisToggle;
    private CheckBox highlightCellsToggle;
    private CheckBox button3Option;
    private TextLabel advancedViewLabel;
    private CheckBox showEnglishMessagesToggle;
    private CheckBox highlightHalfMassToggle;
    private CheckBox button4Option;
    protected StyledLabel backButton;
    private TextLabel advancedChatLabel;
    private CheckBox showFrenchMessagesToggle;
    private CheckBox interactiveVirusesToggle;
    private CheckBox button5Option;
    protected StyledLabel clearCacheButton;
    private TextLabel chatHistoryLimitLabel;
    private CheckBox showRussianMessagesToggle;
    private CheckBox fastInterpolationToggle;
    private CheckBox button6Option;
    protected StyledLabel dataRemovalButton;
    private TextLabel virusMassFontScaleLabel;
    private CheckBox showDutchMessagesToggle;
    private CheckBox cursorWindowToggle;
    private CheckBox button7Option;
    protected StyledLabel keybindButton;
    private TextLabel advancedControlLabel;
    private CheckBox showChineseMessagesToggle;
    private CheckBox[] chatHistoryLimitOptions;
    private CheckBox button8Option;
    protected StyledLabel keybindProButton;
    private TextLabel interpolationLevelLabel;
    private CheckBox showArabicMessagesToggle;
    private CheckBox[] virusMassFontScaleOptions;
    private CheckBox button9Option;
    protected StyledLabel advancedResetButton;
    private TextLabel advancedWarningLabel;
    private CheckBox cachePlayersOption;
    private CheckBox[] interpolationLevelOptions;
    private CheckBox button10Option;
    protected Button windowImage;
    private CheckBox joystickSmallestOption;
    private CheckBox cacheAllOption;
    private CheckBox fullscreenToggle;
    private CheckBox button11Option;
    protected Button anchor;
    private CheckBox joystickSmallerOption;
    private CheckBox showBlobBordersToggle;
    private CheckBox windowedModeToggle;
    private CheckBox button12Option;
    protected Button titleImage;
    private CheckBox joystickStandardOption;
    private CheckBox stickersPermanentToggle;
    private CheckBox windowedFullscreenToggle;
    private CheckBox button13Option;
    private CheckBox joystickBiggerOption;
    private CheckBox downloadSkinsToggle;
    private Slider previewActor;
    private Button button1ColorPicker;
    protected x1.j_2 openDropdown;
    private CheckBox joystickBiggestOption;
    private CheckBox downloadStickersToggle;
    private float sliderMinX;
    private Button button2ColorPicker;
    protected x1.o_2 innerPane;
    private CheckBox invisibleButtonsToggle;
    private CheckBox pushNotificationsToggle;
    private float savedSliderHeight;
    private Button button3ColorPicker;
    private CheckBox hideStatsToggle;
    private CheckBox disableGridToggle;
    private CheckBox proxyAutoSwitchToggle;
    private Button button4ColorPicker;
    private CheckBox rudeness40Option;
    private CheckBox stopOnReleaseToggle;
    private CheckBox altPortOption;
    private Button button5ColorPicker;
    private SettingsPreset activeOverlay;
    private CheckBox rudeness50Option;
    private CheckBox nightModeToggle;
    private CheckBox splitByMouseToggle;
    private Button button6ColorPicker;
    private boolean closeRequested;
    private CheckBox rudeness60Option;
    private CheckBox smallInterfaceToggle;
    private CheckBox feedByMouseToggle;
    private Button button7ColorPicker;
    private CheckBox rudeness70Option;
    private CheckBox roundFoodToggle;
    private CheckBox levelsClickableToggle;
    private Button button8ColorPicker;
    private CheckBox rudeness80Option;
    private CheckBox foodAnimationToggle;
    private CheckBox coordinateGridToggle;
    private Button button9ColorPicker;
    private CheckBox hideSkinToggle;
    private CheckBox foodRotationToggle;
    private CheckBox crosshairSquareOption;
    private Button button10ColorPicker;
    private Group rudenessLevelGroup;
    private CheckBox androidMouseToggle;
    private CheckBox bombRotationToggle;
    private CheckBox crosshairCircleOption;
    private Button button11ColorPicker;
    private Group chatHistoryLimitGroup;
    private CheckBox touchMovementToggle;
    private CheckBox smoothBlobsDisappearanceToggle;
    private CheckBox crosshairCrossOption;
    private Button button12ColorPicker;
    private Group virusMassFontScaleGroup;
    private CheckBox joystickToggle;
    private CheckBox twoFingersZoomToggle;
    private CheckBox crosshairNormalSizeOption;
    private Button button13ColorPicker;
    private Group interpolationLevelGroup;
    private CheckBox gamepadToggle;
    private CheckBox showInvisibleNicksToggle;
    private CheckBox crosshairLargeSizeOption;
    private Button backgroundColorPicker;
    private TextLabel languageLabel;
    private CheckBox fixedJoystickToggle;
    private CheckBox showAnimatedSkinsToggle;
    private CheckBox proxyAutoToggle;
    private Button foodColorPicker;
    private TextLabel controlTypeLabel;
    private CheckBox fastInputToggle;
    private CheckBox showMultiSkinsToggle;
    private CheckBox doNotProxyOption;
    private Button gradientCenterColorPicker;
    private TextLabel chatInputTypeLabel;
    private CheckBox fastOverlayInputToggle;
    private CheckBox disableRotatingSkinsToggle;

    private void buildSettingsMenu() {
        this.extraFeaturesLabel = new TextLabel(LocalizedText.EXTRA_FEATURES.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.extraFeaturesLabel.e1(false);
        this.extraFeaturesLabel.H0(TextureAsset.WINDOW1.getTexture().b());

        // основные настройки
        this.superSkipToggle = new CheckBox(LocalizedText.SHOW_RATING_GLOW.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.superSkipToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isRatingGlowShown();
            }
        });
        this.superSkipToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                SettingsScreen.this.toggleRatingGlow();
            }
        });
        this.showPillToggle = new CheckBox(LocalizedText.SHOW_PIXEL_BATTLE.localizedText(), FontStyle.MENU, 38.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.showPillToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isPixelBattleShown();
            }
        });
        this.showPillToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                togglePixelBattle();
            }
        });

        this.pixelBattleToggle = new CheckBox(LocalizedText.IGNORE_PVP_INVITES.localizedText(), FontStyle.MENU, 38.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        pixelBattleToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isPvpInvitesIgnored();
            }
        });
        pixelBattleToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                togglePvpInvites();
            }
        });
        this.hideStatsToggle = new CheckBox(LocalizedText.HIDE_ME_IN_PVP_LOBBY.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        if (!AppController.getProfile().isPremium()) {
            this.hideStatsToggle.setTextColor(Palette.GREEN_LIGHT);
        }
        this.hideStatsToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isHiddenInPvpLobby() && AppController.getProfile().isPremium();
            }
        });
        this.hideStatsToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                if (!AppController.getProfile().isLoggedIn()) {
                    AppController.getRouting().showMessage(LocalizedText.ONLY_FOR_PREMIUMS.localizedText());
                } else {
                    if (AppController.getProfile().isPremium()) {
                        toggleHideInPvpLobby();
                    } else {
                        AppController.getRouting().showMessage(LocalizedText.ONLY_FOR_PREMIUMS.localizedText());
                    }
                }
            }
        });
        this.pushNotificationsToggle = new CheckBox(LocalizedText.PUSH_NOTIFICATIONS.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.pushNotificationsToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getAccount().areNotificationsEnabled();
            }
        });
        this.pushNotificationsToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                if (AppController.getAccount().areNotificationsEnabled()) {
                    AppController.getAccount().disableNotifications();
                } else {
                    AppController.getAccount().enableNotifications();
                }
            }
        });
        this.hideSkinToggle = new CheckBox(LocalizedText.HIDE_LEVELS.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        if (!AppController.getProfile().isPremium()) {
            this.hideSkinToggle.setTextColor(Palette.GREEN_LIGHT);
        }
        this.hideSkinToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areLevelsHidden() && AppController.getProfile().isPremium();
            }
        });
        this.hideSkinToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                if (!AppController.getProfile().isLoggedIn()) {
                    AppController.getRouting().showMessage(LocalizedText.ONLY_FOR_PREMIUMS.localizedText());
                } else {
                    if (AppController.getProfile().isPremium()) {
                        toggleHideLevels();
                    } else {
                        AppController.getRouting().showMessage(LocalizedText.ONLY_FOR_PREMIUMS.localizedText());
                    }
                }
            }
        });
        this.fastLoginToggle = new CheckBox(LocalizedText.FAST_LOGIN.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.fastLoginToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isFastLogin();
            }
        });
        this.fastLoginToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleFastLogin();
            }
        });
        this.viewOfflineServersToggle = new CheckBox(LocalizedText.VIEW_OFFLINE_SERVERS.localizedText(), FontStyle.MENU, 35.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.viewOfflineServersToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areOfflineServersShown();
            }
        });
        this.viewOfflineServersToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleOfflineServers();
            }
        });

        this.proxyAutoSwitchToggle = new CheckBox(LocalizedText.PROXY_AUTO_SWITCH.localizedText(), FontStyle.MENU, 35.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F) {
            @Override
            public void j(float delta) {
                super.j(delta);
                // the switch is shown checked only while the proxy mode is not "auto"
                boolean isAutoProxy = "auto".equals(AppController.getSettings().getProxyMode());
                if (X() == isAutoProxy) {
                    G0(!isAutoProxy);
                }
            }
        };
        this.proxyAutoSwitchToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isProxyAutoSwitch();
            }
        });
        this.proxyAutoSwitchToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleProxyAutoSwitch();
            }
        });

        this.altPortOption = new CheckBox(LocalizedText.ALT_PORT.localizedText(), FontStyle.MENU, 35.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.altPortOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isAltPort();
            }
        });
        this.altPortOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleAltPort();
            }
        });

        this.proxySettingsLabel = new TextLabel(LocalizedText.PROXY_SETTINGS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.proxySettingsLabel.e1(false);
        this.proxySettingsLabel.H0(TextureAsset.WINDOW1.getTexture().b());

        // Proxy selection buttons (radio buttons)
        this.proxyAutoToggle = new CheckBox(LocalizedText.PROXY_AUTO.localizedText(), FontStyle.MENU, 32.0F, Palette.GREEN_MID, 
            TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.proxyAutoToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return Objects.equals(AppController.getSettings().getProxyMode(), "auto");
            }
        });
        this.proxyAutoToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setProxyMode("auto");
            }
        });

        this.doNotProxyOption = new CheckBox(LocalizedText.DO_NOT_PROXY.localizedText(), FontStyle.MENU, 32.0F, Palette.GREEN_MID, 
            TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.doNotProxyOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return Objects.equals(AppController.getSettings().getProxyMode(), "off");
            }
        });

        this.doNotProxyOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setProxyMode("off");
            }
        });

        this.proxyCfOption = new CheckBox(LocalizedText.PROXY_CF.localizedText(), FontStyle.MENU, 32.0F, Palette.GREEN_MID, 
            TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.proxyCfOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return Objects.equals(AppController.getSettings().getProxyMode(), "cf");
            }
        });
        this.proxyCfOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setProxyMode("cf");
            }
        });

        this.proxyRusOption = new CheckBox(LocalizedText.PROXY_RUS.localizedText(), FontStyle.MENU, 32.0F, Palette.GREEN_MID, 
            TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.proxyRusOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return Objects.equals(AppController.getSettings().getProxyMode(), "rus");
            }
        });
        this.proxyRusOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setProxyMode("rus");
            }
        });

        this.proxyDirect2Option = new CheckBox(LocalizedText.PROXY_DIRECT2.localizedText(), FontStyle.MENU, 32.0F, Palette.GREEN_MID, 
            TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.proxyDirect2Option.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return Objects.equals(AppController.getSettings().getProxyMode(), "direct2");
            }
        });
        this.proxyDirect2Option.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setProxyMode("direct2");
            }
        });

        this.proxyGeOption = new CheckBox(LocalizedText.PROXY_GE.localizedText(), FontStyle.MENU, 32.0F, Palette.GREEN_MID, 
            TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.proxyGeOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return Objects.equals(AppController.getSettings().getProxyMode(), "ge");
            }
        });
        this.proxyGeOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setProxyMode("ge");
            }
        });

        this.proxyFrankOption = new CheckBox(LocalizedText.PROXY_FRANK.localizedText(), FontStyle.MENU, 32.0F, Palette.GREEN_MID, 
            TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.proxyFrankOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return Objects.equals(AppController.getSettings().getProxyMode(), "frank");
            }
        });
        this.proxyFrankOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setProxyMode("frank");
            }
        });

        this.proxyFinOption = new CheckBox(LocalizedText.PROXY_FIN.localizedText(), FontStyle.MENU, 32.0F, Palette.GREEN_MID, 
            TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.proxyFinOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return Objects.equals(AppController.getSettings().getProxyMode(), "finland");
            }
        });
        this.proxyFinOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setProxyMode("finland");
            }
        });

        this.proxyFraOption = new CheckBox(LocalizedText.PROXY_FRA.localizedText(), FontStyle.MENU, 32.0F, Palette.GREEN_MID, 
            TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.proxyFraOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return Objects.equals(AppController.getSettings().getProxyMode(), "france");
            }
        });
        this.proxyFraOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setProxyMode("france");
            }
        });

        // язык настройки
        this.languageLabel = new TextLabel(LocalizedText.LANGUAGE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.languageLabel.e1(false);
        this.languageLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.englishOption = new CheckBox(LocalizedText.Language.EN.displayName(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.englishOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getLanguage() == LocalizedText.Language.EN;
            }
        });
        this.englishOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                selectEnglish();
            }
        });
        this.frenchOption = new CheckBox(LocalizedText.Language.FR.displayName(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.frenchOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getLanguage() == LocalizedText.Language.FR;
            }
        });
        this.frenchOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                selectFrench();
            }
        });
        this.russianOption = new CheckBox(LocalizedText.Language.RU.displayName(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.russianOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getLanguage() == LocalizedText.Language.RU;
            }
        });
        this.russianOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                selectRussian();
            }
        });
        this.dutchOption = new CheckBox(LocalizedText.Language.NL.displayName(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.dutchOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getLanguage() == LocalizedText.Language.NL;
            }
        });
        this.dutchOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                selectDutch();
            }
        });
        this.chineseOption = new CheckBox(LocalizedText.Language.CN.displayName(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.chineseOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getLanguage() == LocalizedText.Language.CN;
            }
        });
        this.chineseOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                selectChinese();
            }
        });
        this.arabicOption = new CheckBox(LocalizedText.Language.AR.displayName(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.arabicOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getLanguage() == LocalizedText.Language.AR;
            }
        });
        this.arabicOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                selectArabic();
            }
        });

        // настройки мыши
        this.mouseSettingsLabel = new TextLabel(LocalizedText.MOUSE_SETTINGS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.mouseSettingsLabel.e1(false);
        this.mouseSettingsLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.splitByMouseToggle = new CheckBox(LocalizedText.SPLIT_BY_MOUSE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.splitByMouseToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isSplitByMouse();
            }
        });
        this.splitByMouseToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleSplitByMouse();
            }
        });
        this.feedByMouseToggle = new CheckBox(LocalizedText.FEED_BY_MOUSE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.feedByMouseToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isFeedByMouse();
            }
        });
        this.feedByMouseToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleFeedByMouse();
            }
        });
        this.coordinateGridToggle = new CheckBox(LocalizedText.COORDINATE_GRID.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.coordinateGridToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isCoordinateGridShown();
            }
        });
        this.coordinateGridToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleCoordinateGrid();
            }
        });
        this.levelsClickableToggle = new CheckBox(LocalizedText.LEVELS_CLICKABLE.localizedText(), FontStyle.MENU, 20.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.levelsClickableToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areLevelsClickable();
            }
        });
        this.levelsClickableToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleLevelsClickable();
            }
        });
        this.controlTypeLabel = new TextLabel(LocalizedText.CONTROL_TYPE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.controlTypeLabel.e1(false);
        this.controlTypeLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.invisibleButtonsToggle = new CheckBox(LocalizedText.INVISIBLE_BUTTONS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.invisibleButtonsToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areButtonsInvisible();
            }
        });
        this.invisibleButtonsToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleInvisibleButtons();
            }
        });
        this.androidMouseToggle = new CheckBox(LocalizedText.ANDROID_MOUSE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.androidMouseToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isAndroidMouse();
            }
        });
        this.androidMouseToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setControlType(false, false,false, true);
            }
        });
        this.touchMovementToggle = new CheckBox(LocalizedText.TOUCH_MOVEMENT.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.touchMovementToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isTouchMovement();
            }
        });
        this.touchMovementToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setControlType(false, true,false, false);
            }
        });
        this.joystickToggle = new CheckBox(LocalizedText.JOYSTICK.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.joystickToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isJoystick();
            }
        });
        this.joystickToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setControlType(true, false,false, false);
            }
        });
        this.gamepadToggle = new CheckBox(LocalizedText.GAMEPAD.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.gamepadToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isGamepad();
            }
        });
        this.gamepadToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setControlType(false, false,true, false);
            }
        });
        this.fixedJoystickToggle = new CheckBox(LocalizedText.FIXED_JOYSTICK.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.fixedJoystickToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isJoystickFixed();
            }
        });
        this.fixedJoystickToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleFixedJoystick();
            }
        });

        this.chatInputTypeLabel = new TextLabel(LocalizedText.CHAT_INPUT_TYPE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.chatInputTypeLabel.e1(false);
        this.chatInputTypeLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.fastInputToggle = new CheckBox(LocalizedText.FAST_INPUT.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.fastInputToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isFastInput() && !AppController.getSettings().isFastOverlayInput();
            }
        });
        this.fastInputToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setChatInputType(true, false);
            }
        });
        this.fastOverlayInputToggle = new CheckBox(LocalizedText.FAST_OVERLAY_INPUT.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.fastOverlayInputToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isFastOverlayInput();
            }
        });
        this.fastOverlayInputToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setChatInputType(true, true);
            }
        });
        this.oldInputToggle = new CheckBox(LocalizedText.OLD_INPUT.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.oldInputToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return !AppController.getSettings().isFastInput();
            }
        });
        this.oldInputToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setChatInputType(false, false);
            }
        });

        this.wButtonPositionLabel = new TextLabel(LocalizedText.W_BUTTON_POS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.wButtonPositionLabel.e1(false);
        this.wButtonPositionLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.wButtonLeftOption = new CheckBox(LocalizedText.LEFT.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.wButtonLeftOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isWButtonLeft();
            }
        });
        this.wButtonLeftOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleWButtonLeft();
            }
        });
        this.wButtonRightOption = new CheckBox(LocalizedText.RIGHT.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.wButtonRightOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isWButtonRight();
            }
        });
        this.wButtonRightOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleWButtonRight();
            }
        });
        this.splitButtonPositionLabel = new TextLabel(LocalizedText.SPILT_BUTTON_POS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.splitButtonPositionLabel.e1(false);
        this.splitButtonPositionLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.splitButtonLeftOption = new CheckBox(LocalizedText.LEFT.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.splitButtonLeftOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isSplitButtonLeft();
            }
        });
        this.splitButtonLeftOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleSplitButtonLeft();
            }
        });
        this.splitButtonRightOption = new CheckBox(LocalizedText.RIGHT.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.splitButtonRightOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isSplitButtonRight();
            }
        });
        this.splitButtonRightOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleSplitButtonRight();
            }
        });
        this.infoLineLabel = new TextLabel(LocalizedText.INFO_LINE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.infoLineLabel.e1(false);
        this.infoLineLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.infoLineTopOption = new CheckBox(LocalizedText.TOP.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.infoLineTopOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return !AppController.getSettings().isInfoLineBottom();
            }
        });
        this.infoLineTopOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setInfoLineBottom(false);
            }
        });
        this.infoLineBottomOption = new CheckBox(LocalizedText.BOTTOM.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.infoLineBottomOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isInfoLineBottom();
            }
        });
        this.infoLineBottomOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setInfoLineBottom(true);
            }
        });
        this.skinCachingLabel = new TextLabel(LocalizedText.SKIN_CACHING.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.skinCachingLabel.e1(false);
        this.skinCachingLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.connectionSettingsLabel = new TextLabel(LocalizedText.CONNECTION_SETTINGS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.connectionSettingsLabel.e1(false);
        this.connectionSettingsLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.rudenessLevelLabel = new TextLabel(LocalizedText.RUDENESS_LEVEL.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.rudenessLevelLabel.e1(false);
        this.rudenessLevelLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.rudenessLevelGroup = new Group();
        this.rudeness40Option = new CheckBox(-15, "40%", FontStyle.MENU, 25.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.rudeness40Option.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getRudenessLevel() == 40;
            }
        });
        this.rudeness40Option.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setRudenessLevel(40);
            }
        });
        this.rudeness50Option = new CheckBox(-15, "50%", FontStyle.MENU, 25.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 110.0F, 0.0F);
        this.rudeness50Option.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getRudenessLevel() == 50;
            }
        });
        this.rudeness50Option.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setRudenessLevel(50);
            }
        });
        this.rudeness60Option = new CheckBox(-15, "60%", FontStyle.MENU, 25.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 220.0F, 0.0F);
        this.rudeness60Option.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getRudenessLevel() == 60;
            }
        });
        this.rudeness60Option.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setRudenessLevel(60);
            }
        });
        this.rudeness70Option = new CheckBox(-15, "70%", FontStyle.MENU, 25.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 330.0F, 0.0F);
        this.rudeness70Option.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getRudenessLevel() == 70;
            }
        });
        this.rudeness70Option.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setRudenessLevel(70);
            }
        });
        this.rudeness80Option = new CheckBox(-15, "80%", FontStyle.MENU, 25.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 440.0F, 0.0F);
        this.rudeness80Option.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getRudenessLevel() == 80;
            }
        });
        this.rudeness80Option.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setRudenessLevel(80);
            }
        });
        this.rudenessLevelGroup.S0(this.rudeness40Option);
        this.rudenessLevelGroup.S0(this.rudeness50Option);
        this.rudenessLevelGroup.S0(this.rudeness60Option);
        this.rudenessLevelGroup.S0(this.rudeness70Option);
        this.rudenessLevelGroup.S0(this.rudeness80Option);
        this.rudenessLevelGroup.r0(50.0F);
        this.accountSettingsLabel = new TextLabel(LocalizedText.ACCOUNT_SETTINGS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.accountSettingsLabel.e1(false);
        this.accountSettingsLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.windowModeLabel = new TextLabel(LocalizedText.WINDOW_MODE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.windowModeLabel.e1(false);
        this.windowModeLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.chatLocationLabel = new TextLabel(LocalizedText.CHAT_LOCATION.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.chatLocationLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.chatTopOption = new CheckBox(LocalizedText.TOP.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.chatTopOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return !AppController.getSettings().isChatAtBottom();
            }
        });
        this.chatTopOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setChatAtBottom(false);
            }
        });
        this.chatBottomOption = new CheckBox(LocalizedText.BOTTOM.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.chatBottomOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isChatAtBottom();
            }
        });
        this.chatBottomOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setChatAtBottom(true);
            }
        });
        this.chatSettingsLabel = new TextLabel(LocalizedText.CHAT_SETTINGS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.chatSettingsLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        // чат настройки
        this.disableChatToggle = new CheckBox(LocalizedText.DISABLE_CHAT.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.disableChatToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isChatDisabled();
            }
        });
        this.disableChatToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleChatDisabled();
            }
        });
        this.censorChatToggle = new CheckBox(LocalizedText.CENSOR_CHAT.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.censorChatToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isChatCensored();
            }
        });
        this.censorChatToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleChatCensor();
            }
        });
        this.hideRudeMessagesToggle = new CheckBox(LocalizedText.HIDE_RUDE_MESSAGES.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.hideRudeMessagesToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areRudeMessagesHidden();
            }
        });
        this.hideRudeMessagesToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleHideRudeMessages();
            }
        });
        this.translateChatToggle = new CheckBox(LocalizedText.TRANSLATE_CHAT.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.translateChatToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isChatTranslated();
            }
        });
        this.translateChatToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleChatTranslation();
            }
        });
        this.translationLanguageLabel = new TextLabel(LocalizedText.TRANSLATION_LANGUAGE.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.translationLanguageLabel.e1(false);
        this.translationLanguageLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.translationLanguageOptions = new z1.c_2();

        for (int t = 0; t < languageCodes.length; t++) {
            String code = languageCodes[t];
            CheckBox langItem = new CheckBox(languageNames[t], FontStyle.MENU, 32.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
            langItem.setCheckedProvider(new CheckBox.CheckedProvider() {
                @Override
                public boolean isChecked() {
                    return code.equals(AppController.getSettings().getTranslationLanguage());
                }
            });
            langItem.setOnClick(new java.lang.Runnable() {
                @Override
                public void run() {
                    setTranslationLanguage(code);
                }
            });
            this.translationLanguageOptions.b(langItem);
        }

        this.interactiveChatToggle = new CheckBox(LocalizedText.INTERACTIVE_CHAT.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.interactiveChatToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isChatInteractive();
            }
        });
        this.interactiveChatToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                if (SettingsScreen.this.interactiveChatToggle.isLocked()) {
                    return;
                }
                toggleInteractiveChat();
            }
        });
        this.showPlayerEntersToggle = new CheckBox(LocalizedText.SHOW_PLAYER_ENTERS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.showPlayerEntersToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().arePlayerEntersShown();
            }
        });
        this.showPlayerEntersToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                if (SettingsScreen.this.showPlayerEntersToggle.isLocked()) {
                    return;
                }
                togglePlayerEnters();
            }
        });
        this.chatBubblesToggle = new CheckBox(LocalizedText.CHAT_BUBBLES.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.chatBubblesToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areChatBubblesShown();
            }
        });
        this.chatBubblesToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                if (SettingsScreen.this.chatBubblesToggle.isLocked()) {
                    return;
                }
                AppController.getSettings().setChatBubblesShown(!AppController.getSettings().areChatBubblesShown());
                refreshBubbles();
            }
        });
        this.monochromeEmojisToggle = new CheckBox(LocalizedText.MONOCHROME_EMOJIS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.monochromeEmojisToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areEmojisMonochrome();
            }
        });
        this.monochromeEmojisToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setEmojisMonochrome(!AppController.getSettings().areEmojisMonochrome());
            }
        });
        this.showEnglishMessagesToggle = new CheckBox(LocalizedText.SHOW_ENGLISH_MESSAGES.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.showEnglishMessagesToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areEnglishMessagesShown();
            }
        });
        this.showEnglishMessagesToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                if (SettingsScreen.this.showEnglishMessagesToggle.isLocked()) {
                    return;
                }
                toggleEnglishMessages();
            }
        });
        this.showFrenchMessagesToggle = new CheckBox(LocalizedText.SHOW_FRENCH_MESSAGES.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.showFrenchMessagesToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areFrenchMessagesShown();
            }
        });
        this.showFrenchMessagesToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                if (SettingsScreen.this.showFrenchMessagesToggle.isLocked()) {
                    return;
                }
                toggleFrenchMessages();
            }
        });
        this.showRussianMessagesToggle = new CheckBox(LocalizedText.SHOW_RUSSIAN_MESSAGES.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.showRussianMessagesToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areRussianMessagesShown();
            }
        });
        this.showRussianMessagesToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                if (SettingsScreen.this.showRussianMessagesToggle.isLocked()) {
                    return;
                }
                toggleRussianMessages();
            }
        });
        this.showDutchMessagesToggle = new CheckBox(LocalizedText.SHOW_DUTCH_MESSAGES.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.showDutchMessagesToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areDutchMessagesShown();
            }
        });
        this.showDutchMessagesToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                if (SettingsScreen.this.showDutchMessagesToggle.isLocked()) {
                    return;
                }
                toggleDutchMessages();
            }
        });
        this.showChineseMessagesToggle = new CheckBox(LocalizedText.SHOW_CHINESE_MESSAGES.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.showChineseMessagesToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areChineseMessagesShown();
            }
        });
        this.showChineseMessagesToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                if (SettingsScreen.this.showChineseMessagesToggle.isLocked()) {
                    return;
                }
                toggleChineseMessages();
            }
        });
        this.showArabicMessagesToggle = new CheckBox(LocalizedText.SHOW_ARABIC_MESSAGES.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.showArabicMessagesToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areArabicMessagesShown();
            }
        });
        this.showArabicMessagesToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                if (SettingsScreen.this.showArabicMessagesToggle.isLocked()) {
                    return;
                }
                toggleArabicMessages();
            }
        });
        this.backgroundTypeLabel = new TextLabel(LocalizedText.BACKGROUND_TYPE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.backgroundTypeLabel.e1(false);
        this.backgroundTypeLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.graphicsDetailsLabel = new TextLabel(LocalizedText.GRAPHICS_DETAILS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.graphicsDetailsLabel.e1(false);
        this.graphicsDetailsLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.nicknamesSettingsLabel = new TextLabel(LocalizedText.NICKNAMES_SETTINGS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.nicknamesSettingsLabel.e1(false);
        this.nicknamesSettingsLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.solidBackgroundOption = new CheckBox(LocalizedText.SOLID_BACKGROUND.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.solidBackgroundOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return !AppController.getSettings().isGradientBackground();
            }
        });
        this.solidBackgroundOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setGradientBackground(false);
            }
        });

        this.gradientBackgroundOption = new CheckBox(LocalizedText.BOTTOM.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.gradientBackgroundOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isGradientBackground();
            }
        });
        this.gradientBackgroundOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setGradientBackground(true);
            }
        });
        this.premiumSettingsLabel = new TextLabel(LocalizedText.PREMIUM_SETTING_TITLE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.premiumSettingsLabel.e1(false);
        this.premiumSettingsLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        if (!AppController.getProfile().isPremium()) {
            this.premiumSettingsLabel.d1(Palette.GREEN_LIGHT);
        }
        this.joystickSizeLabel = new TextLabel(LocalizedText.JOYSTICK_SIZE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.joystickSizeLabel.e1(false);
        this.joystickSizeLabel.H0(TextureAsset.WINDOW1.getTexture().b());

        this.joystickSmallestOption = new CheckBox(LocalizedText.JOYSTICK_SIZE_SMALLEST.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.joystickSmallestOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getJoystickSize() == 100;
            }
        });
        this.joystickSmallestOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setJoystickSize(100);
            }
        });
        this.joystickSmallerOption = new CheckBox(LocalizedText.JOYSTICK_SIZE_SMALLER.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.joystickSmallerOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getJoystickSize() == 150;
            }
        });
        this.joystickSmallerOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setJoystickSize(150);
            }
        });
        this.joystickStandardOption = new CheckBox(LocalizedText.JOYSTICK_SIZE_STANDARD.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.joystickStandardOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getJoystickSize() == 200;
            }
        });
        this.joystickStandardOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setJoystickSize(200);
            }
        });
        this.joystickBiggerOption = new CheckBox(LocalizedText.JOYSTICK_SIZE_BIGGER.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.joystickBiggerOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getJoystickSize() == 250;
            }
        });
        this.joystickBiggerOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setJoystickSize(250);
            }
        });
        this.joystickBiggestOption = new CheckBox(LocalizedText.JOYSTICK_SIZE_BIGGEST.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.joystickBiggestOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getJoystickSize() == 300;
            }
        });
        this.joystickBiggestOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setJoystickSize(300);
            }
        });

        this.crosshairSettingsLabel = new TextLabel(LocalizedText.CROSSHAIR_SETTINGS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.crosshairSettingsLabel.e1(false);
        this.crosshairSettingsLabel.H0(TextureAsset.WINDOW1.getTexture().b());

        this.crosshairSquareOption = new CheckBox(LocalizedText.CHTYPE_1.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.crosshairSquareOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getCrosshairType().equals("square");
            }
        });
        this.crosshairSquareOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setCrosshairType("square");
            }
        });
        this.crosshairCircleOption = new CheckBox(LocalizedText.CHTYPE_2.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.crosshairCircleOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getCrosshairType().equals("circle");
            }
        });
        this.crosshairCircleOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setCrosshairType("circle");
            }
        });
        this.crosshairCrossOption = new CheckBox(LocalizedText.CHTYPE_3.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.crosshairCrossOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getCrosshairType().equals("cross");
            }
        });
        this.crosshairCrossOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setCrosshairType("cross");
            }
        });
        this.crosshairNormalSizeOption = new CheckBox(LocalizedText.CHSIZE_1.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.crosshairNormalSizeOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getCrosshairSize().equals("normal");
            }
        });
        this.crosshairNormalSizeOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setCrosshairSize("normal");
            }
        });
        this.crosshairLargeSizeOption = new CheckBox(LocalizedText.CHSIZE_2.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.crosshairLargeSizeOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getCrosshairSize().equals("large");
            }
        });
        this.crosshairLargeSizeOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setCrosshairSize("large");
            }
        });
        this.buttonColorsLabel = new TextLabel(LocalizedText.CUSTOM_COLORS_FOR_BUTTONS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.buttonColorsLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.customColorsLabel = new TextLabel(LocalizedText.CUSTOM_COLORS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.customColorsLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.forStreamersLabel = new TextLabel(LocalizedText.FOR_STREAMERS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.forStreamersLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.customBackgroundToggle = new CheckBox(LocalizedText.CUSTOM_BACKGROUND.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.customBackgroundToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isCustomBackground();
            }
        });
        this.customBackgroundToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleCustomBackground();
            }
        });
        if (AppController.getSettings().isGradientBackground()) {
            this.customBackgroundToggle.setLabelText(LocalizedText.GRADIENT_EDGE.localizedText());
        }
        this.gradientCenterToggle = new CheckBox(LocalizedText.GRADIENT_CENTER.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.gradientCenterToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isGradientCenter();
            }
        });
        this.gradientCenterToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleGradientCenter();
            }
        });
        this.customFoodToggle = new CheckBox(LocalizedText.CUSTOM_FOOD.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.customFoodToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isCustomFood();
            }
        });
        this.customFoodToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleCustomFood();
            }
        });
        this.customWToggle = new CheckBox(LocalizedText.CUSTOM_W.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.customWToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isCustomW();
            }
        });
        this.customWToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleCustomW();
            }
        });
        this.customBombsToggle = new CheckBox(LocalizedText.CUSTOM_BOMBS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.customBombsToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areCustomBombs();
            }
        });
        this.customBombsToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleCustomBombs();
            }
        });
        this.customGridToggle = new CheckBox(LocalizedText.CUSTOM_GRID.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.customGridToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isCustomGrid();
            }
        });
        this.customGridToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleCustomGrid();
            }
        });
        this.customCoordinateGridToggle = new CheckBox(LocalizedText.COORDINATE_GRID.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.customCoordinateGridToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isCustomCoordinateGrid();
            }
        });
        this.customCoordinateGridToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleCustomCoordinateGrid();
            }
        });
        this.customBlobBorderToggle = new CheckBox(LocalizedText.CUSTOM_BLOB_BORDER.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.customBlobBorderToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isCustomBlobBorder();
            }
        });
        this.customBlobBorderToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleCustomBlobBorder();
            }
        });
        this.dualSelectedColorToggle = new CheckBox(LocalizedText.DUAL_SELECTED_CUSTOM_COLOR.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.dualSelectedColorToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isDualSelectedColor();
            }
        });
        this.dualSelectedColorToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleDualSelectedColor();
            }
        });
        this.dualTeamColorToggle = new CheckBox(LocalizedText.DUAL_TEAM_CUSTOM_COLOR.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.dualTeamColorToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isDualTeamColor();
            }
        });
        this.dualTeamColorToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleDualTeamColor();
            }
        });
        this.luchColorToggle = new CheckBox(LocalizedText.LUCH_CUSTOM_COLOR.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.luchColorToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isLuchColor();
            }
        });
        this.luchColorToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleLuchColor();
            }
        });
        this.bubblesColorToggle = new CheckBox(LocalizedText.BUBBLES_CUSTOM_COLOR.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.bubblesColorToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isBubblesColorEnabled();
            }
        });
        this.bubblesColorToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setBubblesColorEnabled(!AppController.getSettings().isBubblesColorEnabled());
                refreshBubbles();
            }
        });
        this.ballsNameColorToggle = new CheckBox(LocalizedText.CUSTOM_BALLS_NAME_FONT_COLOR.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.ballsNameColorToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isBallsNameColor();
            }
        });
        this.ballsNameColorToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleBallsNameColor();
            }
        });
        this.ballsMassColorToggle = new CheckBox(LocalizedText.CUSTOM_BALLS_MASS_FONT_COLOR.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.ballsMassColorToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isBallsMassColor();
            }
        });
        this.ballsMassColorToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleBallsMassColor();
            }
        });
        this.wMassColorToggle = new CheckBox(LocalizedText.CUSTOM_W_MASS_FONT_COLOR.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.wMassColorToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isWMassColor();
            }
        });
        this.wMassColorToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleWMassColor();
            }
        });
        this.crosshairColorToggle = new CheckBox(LocalizedText.CH_CUSTOM_COLOR.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.crosshairColorToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isCrosshairColor();
            }
        });
        this.crosshairColorToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleCrosshairColor();
            }
        });
        this.button1Option = new CheckBox(LocalizedText.BUTTON1.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.button1Option.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isButton1Color();
            }
        });
        this.button1Option.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleButton1Color();
            }
        });
        this.button2Option = new CheckBox(LocalizedText.BUTTON2.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.button2Option.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isButton2Color();
            }
        });
        this.button2Option.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleButton2Color();
            }
        });
        this.button3Option = new CheckBox(LocalizedText.BUTTON3.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.button3Option.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isButton3Color();
            }
        });
        this.button3Option.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleButton3Color();
            }
        });
        this.button4Option = new CheckBox(LocalizedText.BUTTON4.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.button4Option.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isButton4Color();
            }
        });
        this.button4Option.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleButton4Color();
            }
        });
        this.button5Option = new CheckBox(LocalizedText.BUTTON5.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.button5Option.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isButton5Color();
            }
        });
        this.button5Option.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleButton5Color();
            }
        });
        this.button6Option = new CheckBox(LocalizedText.BUTTON6.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.button6Option.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isButton6Color();
            }
        });
        this.button6Option.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleButton6Color();
            }
        });
        this.button7Option = new CheckBox(LocalizedText.BUTTON7.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.button7Option.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isButton7Color();
            }
        });
        this.button7Option.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleButton7Color();
            }
        });
        this.button8Option = new CheckBox(LocalizedText.BUTTON8.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.button8Option.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isButton8Color();
            }
        });
        this.button8Option.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleButton8Color();
            }
        });
        this.button9Option = new CheckBox(LocalizedText.BUTTON9.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.button9Option.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isButton9Color();
            }
        });
        this.button9Option.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleButton9Color();
            }
        });
        this.button10Option = new CheckBox(LocalizedText.BUTTON10.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.button10Option.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isButton10Color();
            }
        });
        this.button10Option.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleButton10Color();
            }
        });
        this.button11Option = new CheckBox(LocalizedText.BUTTON11.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.button11Option.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isButton11Color();
            }
        });
        this.button11Option.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleButton11Color();
            }
        });
        this.button12Option = new CheckBox(LocalizedText.BUTTON12.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.button12Option.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isButton12Color();
            }
        });
        this.button12Option.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleButton12Color();
            }
        });
        this.button13Option = new CheckBox(LocalizedText.BUTTON13.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.button13Option.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isButton13Color();
            }
        });
        this.button13Option.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleButton13Color();
            }
        });

        // color picker buttons, one per color option, placed near the right edge of the window
        float pickerX = windowImage.M() - 125.0F;
        this.backgroundColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.backgroundColorPicker.C0(48.0F, 48.0F);
        this.backgroundColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickBackgroundColor();
            }
        });
        this.gradientCenterColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.gradientCenterColorPicker.C0(48.0F, 48.0F);
        this.gradientCenterColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickGradientCenterColor();
            }
        });
        this.foodColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.foodColorPicker.C0(48.0F, 48.0F);
        this.foodColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickFoodColor();
            }
        });
        this.wColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.wColorPicker.C0(48.0F, 48.0F);
        this.wColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickWColor();
            }
        });
        this.bombsColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.bombsColorPicker.C0(48.0F, 48.0F);
        this.bombsColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickBombsColor();
            }
        });
        this.gridColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.gridColorPicker.C0(48.0F, 48.0F);
        this.gridColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickGridColor();
            }
        });
        this.coordinateGridColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.coordinateGridColorPicker.C0(48.0F, 48.0F);
        this.coordinateGridColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickCoordinateGridColor();
            }
        });
        this.blobBorderColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.blobBorderColorPicker.C0(48.0F, 48.0F);
        this.blobBorderColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickBlobBorderColor();
            }
        });
        this.dualSelectedColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.dualSelectedColorPicker.C0(48.0F, 48.0F);
        this.dualSelectedColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickDualSelectedColor();
            }
        });
        this.dualTeamColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.dualTeamColorPicker.C0(48.0F, 48.0F);
        this.dualTeamColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickDualTeamColor();
            }
        });
        this.luchColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.luchColorPicker.C0(48.0F, 48.0F);
        this.luchColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickLuchColor();
            }
        });
        this.bubblesColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.bubblesColorPicker.C0(48.0F, 48.0F);
        this.bubblesColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!SettingsScreen.this.bubblesColorPicker.isLocked()) AppController.getRouting().openColorPicker(new ColorPickerMenu.ColorSelectListener() {
                    @Override
                    public void select(final int button, final Color color) {
                        AppController.getSettings().setBubblesColor(color);
                        refreshBubbles();
                    }
                }, true);
            }
        });
        this.ballsNameColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.ballsNameColorPicker.C0(48.0F, 48.0F);
        this.ballsNameColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickBallsNameColor();
            }
        });
        this.ballsMassColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.ballsMassColorPicker.C0(48.0F, 48.0F);
        this.ballsMassColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickBallsMassColor();
            }
        });
        this.wMassColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.wMassColorPicker.C0(48.0F, 48.0F);
        this.wMassColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickWMassColor();
            }
        });
        this.crosshairColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.crosshairColorPicker.C0(48.0F, 48.0F);
        this.crosshairColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickCrosshairColor();
            }
        });
        this.button1ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button1ColorPicker.C0(48.0F, 48.0F);
        this.button1ColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickButton1Color();
            }
        });
        this.button2ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button2ColorPicker.C0(48.0F, 48.0F);
        this.button2ColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickButton2Color();
            }
        });
        this.button3ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button3ColorPicker.C0(48.0F, 48.0F);
        this.button3ColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickButton3Color();
            }
        });
        this.button4ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button4ColorPicker.C0(48.0F, 48.0F);
        this.button4ColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickButton4Color();
            }
        });
        this.button5ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button5ColorPicker.C0(48.0F, 48.0F);
        this.button5ColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickButton5Color();
            }
        });
        this.button6ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button6ColorPicker.C0(48.0F, 48.0F);
        this.button6ColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickButton6Color();
            }
        });
        this.button7ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button7ColorPicker.C0(48.0F, 48.0F);
        this.button7ColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickButton7Color();
            }
        });
        this.button8ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button8ColorPicker.C0(48.0F, 48.0F);
        this.button8ColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickButton8Color();
            }
        });
        this.button9ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button9ColorPicker.C0(48.0F, 48.0F);
        this.button9ColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickButton9Color();
            }
        });
        this.button10ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button10ColorPicker.C0(48.0F, 48.0F);
        this.button10ColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickButton10Color();
            }
        });
        this.button11ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button11ColorPicker.C0(48.0F, 48.0F);
        this.button11ColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickButton11Color();
            }
        });
        this.button12ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button12ColorPicker.C0(48.0F, 48.0F);
        this.button12ColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickButton12Color();
            }
        });
        this.button13ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button13ColorPicker.C0(48.0F, 48.0F);
        this.button13ColorPicker.m(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickButton13Color();
            }
        });
        this.noCacheOption = new CheckBox(LocalizedText.NOT_CACHE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.noCacheOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getSkinCaching() == Settings.TextureCaching.NOT_CACHE;
            }
        });
        this.noCacheOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setSkinCaching(Settings.TextureCaching.NOT_CACHE);
            }
        });
        this.cachePlayersOption = new CheckBox(LocalizedText.CACHE_PAYER.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.cachePlayersOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getSkinCaching() == Settings.TextureCaching.PLAYERS_ONLY;
            }
        });
        this.cachePlayersOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setSkinCaching(Settings.TextureCaching.PLAYERS_ONLY);
            }
        });
        this.cacheAllOption = new CheckBox(LocalizedText.CACHE_ALL.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.cacheAllOption.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getSkinCaching() == Settings.TextureCaching.ALL;
            }
        });
        this.cacheAllOption.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setSkinCaching(Settings.TextureCaching.ALL);
            }
        });
        this.clearCacheButton = new StyledLabel(LocalizedText.CLEAR_CACHE.localizedText(), FontStyle.MENU, 40.0F, Color.e, TextureAsset.BLUE_BUTTON.getTexture(), camera.a.e, camera.a.f - 5.0F);
        this.clearCacheButton.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                if (!SettingsScreen.this.clearCacheButton.isLocked()) {
                    AppController.getSkinManager().clearMemoryCache();
                    AppController.getSkinManager().clearDiskCache();
                    SettingsScreen.this.clearCacheButton.setLocked(true);
                }
            }
        });
        this.showBlobBordersToggle = new CheckBox(LocalizedText.SHOW_BLOB_BORDERS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.showBlobBordersToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areBlobBordersShown();
            }
        });
        this.showBlobBordersToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleBlobBorders();
            }
        });
        this.stickersPermanentToggle = new CheckBox(LocalizedText.STICKERS_PERMANENT.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.stickersPermanentToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areStickersPermanent();
            }
        });
        this.stickersPermanentToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleStickersPermanent();
            }
        });
        this.dataRemovalButton = new StyledLabel(LocalizedText.DATA_REMOVAL_BUTTON.localizedText(), FontStyle.MENU, 20.0F, Color.e, TextureAsset.RED_BUTTON.getTexture(), camera.a.e, camera.a.f - 5.0F);
        this.dataRemovalButton.C0(300.0F, 60.0F);
        this.dataRemovalButton.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                ExternalLinks.openDeleteLink();
            }
        });
        this.downloadSkinsToggle = new CheckBox(LocalizedText.DOWNLOAD_SKINS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.downloadSkinsToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isSkinDownload();
            }
        });
        this.downloadSkinsToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleSkinDownload();
            }
        });
        this.downloadStickersToggle = new CheckBox(LocalizedText.DOWNLOAD_STICKERS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.downloadStickersToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isStickerDownload();
            }
        });
        this.downloadStickersToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleStickerDownload();
            }
        });
        this.disableGridToggle = new CheckBox(LocalizedText.DISABLE_GRID.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.disableGridToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isGridDisabled();
            }
        });
        this.disableGridToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleGrid();
            }
        });
        this.stopOnReleaseToggle = new CheckBox(LocalizedText.STOP_ON_RELEASE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.stopOnReleaseToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isStopOnRelease();
            }
        });
        this.stopOnReleaseToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleStopOnRelease();
            }
        });
        this.nightModeToggle = new CheckBox(LocalizedText.NIGHT_MODE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.nightModeToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isNightMode();
            }
        });
        this.nightModeToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleNightMode();
            }
        });
        this.smallInterfaceToggle = new CheckBox(LocalizedText.SMALL_INTERFACE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.smallInterfaceToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isSmallInterface();
            }
        });
        this.smallInterfaceToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleSmallInterface();
            }
        });
        this.roundFoodToggle = new CheckBox(LocalizedText.ROUND_FOOD.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.roundFoodToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isFoodRound();
            }
        });
        this.roundFoodToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleRoundFood();
            }
        });
        this.foodAnimationToggle = new CheckBox(LocalizedText.FOOD_ANIMATION.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.foodAnimationToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isFoodAnimated();
            }
        });
        this.foodAnimationToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleFoodAnimation();
            }
        });
        this.foodRotationToggle = new CheckBox(LocalizedText.FOOD_ROTATION.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.foodRotationToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isFoodRotating();
            }
        });
        this.foodRotationToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleFoodRotation();
            }
        });
        this.bombRotationToggle = new CheckBox(LocalizedText.BOMB_ROTATION.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.bombRotationToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areBombsRotating();
            }
        });
        this.bombRotationToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleBombRotation();
            }
        });
        this.smoothBlobsDisappearanceToggle = new CheckBox(LocalizedText.SMOOTH_BLOBS_DISAPPEARANCE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.smoothBlobsDisappearanceToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isSmoothBlobsDisappearance();
            }
        });
        this.smoothBlobsDisappearanceToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleSmoothBlobsDisappearance();
            }
        });
        this.twoFingersZoomToggle = new CheckBox(LocalizedText.TWO_FINGERS_ZOOM.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.twoFingersZoomToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isTwoFingersZoom();
            }
        });
        this.twoFingersZoomToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleTwoFingersZoom();
            }
        });
        this.showInvisibleNicksToggle = new CheckBox(LocalizedText.SHOW_INVISIBLE_NICKS.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.showInvisibleNicksToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areInvisibleNicksShown();
            }
        });
        this.showInvisibleNicksToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleInvisibleNicks();
            }
        });
        this.dontShowMineToggle = new CheckBox(LocalizedText.DONT_SHOW_MINE.localizedText(), FontStyle.MENU, 26.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.dontShowMineToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isOwnNickHidden();
            }
        });
        this.dontShowMineToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleDontShowMine();
            }
        });
        this.fixArabicNicksToggle = new CheckBox(LocalizedText.FIX_ARABIC_NICKS.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.fixArabicNicksToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isArabicNicksFix();
            }
        });
        this.fixArabicNicksToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleArabicNicksFix();
            }
        });
        this.showAnimatedSkinsToggle = new CheckBox(LocalizedText.SHOW_ANIMATED_SKINS.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.showAnimatedSkinsToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areAnimatedSkinsShown();
            }
        });
        this.showAnimatedSkinsToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleAnimatedSkins();
            }
        });

        this.showMultiSkinsToggle = new CheckBox(LocalizedText.SHOW_MULTI_SKINS.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.showMultiSkinsToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areMultiSkinsShown();
            }
        });
        this.showMultiSkinsToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleMultiSkins();
            }
        });
        this.disableRotatingSkinsToggle = new CheckBox(LocalizedText.DISABLE_ROTATING_SKINS.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.disableRotatingSkinsToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areRotatingSkinsDisabled();
            }
        });
        this.disableRotatingSkinsToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleRotatingSkins();
            }
        });
        this.disableTransparentSkinsToggle = new CheckBox(LocalizedText.DISABLE_TRANSPARENT_SKINS.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.disableTransparentSkinsToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areTransparentSkinsDisabled();
            }
        });
        this.disableTransparentSkinsToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleTransparentSkins();
            }
        });
        this.plusOneFixToggle = new CheckBox(LocalizedText.PLUS_ONE_FIX.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.plusOneFixToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isPlusOneFix();
            }
        });
        this.plusOneFixToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                togglePlusOneFix();
            }
        });
        this.verticalSyncToggle = new CheckBox(LocalizedText.VERTICAL_SYNC.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.verticalSyncToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isVerticalSync();
            }
        });
        this.verticalSyncToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleVerticalSync();
            }
        });
        this.msaaToggle = new CheckBox(LocalizedText.MSAA.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.msaaToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isMsaa();
            }
        });
        this.msaaToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleMsaa();
            }
        });
        this.mipmapFilterToggle = new CheckBox(LocalizedText.MIPMAP_FILTER.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.mipmapFilterToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isMipmapFilter();
            }
        });
        this.mipmapFilterToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleMipmapFilter();
            }
        });
        this.supernovaEffectsToggle = new CheckBox(LocalizedText.SUPERNOVA_EFFECTS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.supernovaEffectsToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areSupernovaEffects();
            }
        });
        this.supernovaEffectsToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleSupernovaEffects();
            }
        });

        this.azertyFixToggle = new CheckBox(LocalizedText.AZERTY_FIX.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.azertyFixToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isAzertyFix();
            }
        });
        this.azertyFixToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleAzertyFix();
            }
        });
        this.keybindButton = new StyledLabel(LocalizedText.KEYBIND_BUTTON.localizedText(), FontStyle.MENU, 30.0F, Color.e, TextureAsset.BLUE_BUTTON.getTexture(), camera.a.e, camera.a.f - 5.0F);
        this.keybindButton.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                AppController.getRouting().openKeybindMenu();
            }
        });
        this.autoW2ndModeToggle = new CheckBox(LocalizedText.AUTO_W_2ND_MODE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.autoW2ndModeToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isAutoW2ndMode();
            }
        });
        this.autoW2ndModeToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleAutoW2ndMode();
            }
        });
        this.autoWToggle = new CheckBox(LocalizedText.AUTO_W.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.autoWToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isAutoW();
            }
        });
        this.autoWToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleAutoW();
            }
        });
        this.windowedModeToggle = new CheckBox(LocalizedText.WiNDOWED_MODE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.windowedModeToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return !AppController.getSettings().isFullscreen() && !AppController.getSettings().isBorderless();
            }
        });
        this.windowedModeToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setWindowMode("w");
            }
        });

        this.windowedFullscreenToggle = new CheckBox(LocalizedText.WINDOWED_FULLSCREEN.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.windowedFullscreenToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isFullscreen() && AppController.getSettings().isBorderless();
            }
        });
        this.windowedFullscreenToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setWindowMode("wfs");
            }
        });
        if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
            this.windowedFullscreenToggle.setFontSize(30.0F);
        }

        this.fullscreenToggle = new CheckBox(LocalizedText.FULLSCREEN.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        this.fullscreenToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isFullscreen();
            }
        });
        this.fullscreenToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                setWindowMode("fs");
            }
        });
        this.descriptionLabel = new TextLabel(formatUiScale(AppController.getSettings().getUiScale()), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.descriptionLabel.e1(false);
        this.descriptionLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        Slider.SliderStyle labelStyle = new Slider.SliderStyle();
        y1.b_2 drawable = new y1.m_2(TextureAsset.BAR.getTexture());
        drawable.h(16.0F);
        y1.b_2 drawable1 = new y1.m_2(TextureAsset.RADIO_BUTTON_CHECKED.getTexture());
        drawable1.g(46.0F);
        drawable1.h(46.0F);
        labelStyle.a = drawable;
        labelStyle.c = drawable1;
        this.previewActor = new Slider(UI_SCALE, 3.0F, 0.05F, false, labelStyle);
        this.previewActor.h1(AppController.getSettings().getUiScale());
        this.previewActor.m(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                SettingsScreen.this.descriptionLabel.c1(formatUiScale(SettingsScreen.this.previewActor.c1()));
            }
        });
        this.previewActor.l(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (SettingsScreen.this.openDropdown != null) {
                    SettingsScreen.this.openDropdown.N1(false);
                }
                onSliderPressed();
                SettingsScreen.this.setSliderDragging(true);
                event.n();
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                SettingsScreen.this.setSliderDragging(true);
                event.n();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                SettingsScreen.this.setSliderDragging(false);
                if (SettingsScreen.this.openDropdown != null) {
                    SettingsScreen.this.openDropdown.N1(true);
                    if (SettingsScreen.this.openDropdown.J() != null) {
                        SettingsScreen.this.openDropdown.J().n0(SettingsScreen.this.openDropdown);
                    }
                }
                event.n();
            }
        });
        this.advancedHintLabel = new TextLabel(LocalizedText.ADVANCED_HINT.localizedText(), FontStyle.MENU, 26.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.advancedHintLabel.e1(false);
        this.advancedHintLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.advancedWarningLabel = new TextLabel(LocalizedText.ADVANCED_WARNING.localizedText(), FontStyle.MENU, 26.0F, Palette.RED_DARK, 0.0F, 0.0F);
        this.advancedWarningLabel.e1(false);
        this.advancedWarningLabel.H0(535.0F);
        this.advancedViewLabel = new TextLabel(LocalizedText.ADVANCED_VIEW.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.advancedViewLabel.e1(false);
        this.advancedViewLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.advancedChatLabel = new TextLabel(LocalizedText.ADVANCED_CHAT.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.advancedChatLabel.e1(false);
        this.advancedChatLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.hideCoinsToggle = new CheckBox(LocalizedText.HIDE_COINS.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.hideCoinsToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areCoinsHidden();
            }
        });
        this.hideCoinsToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleHideCoins();
            }
        });
        this.hidePillsToggle = new CheckBox(LocalizedText.HIDE_PILLS.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.hidePillsToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().arePillsHidden();
            }
        });
        this.hidePillsToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleHidePills();
            }
        });
        this.hideAllNicknamesToggle = new CheckBox(LocalizedText.HIDE_ALL_NICKNAMES.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.hideAllNicknamesToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areAllNicknamesHidden();
            }
        });
        this.hideAllNicknamesToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleHideAllNicknames();
            }
        });
        this.disableSkinsToggle = new CheckBox(LocalizedText.DISABLE_SKINS.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.disableSkinsToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areSkinsDisabled();
            }
        });
        this.disableSkinsToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleDisableSkins();
            }
        });
        this.virusMassFontScaleLabel = new TextLabel(LocalizedText.VIRUS_MASS_FONT_SCALE.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.virusMassFontScaleLabel.e1(false);
        this.virusMassFontScaleLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.virusMassFontScaleGroup = new Group();
        this.virusMassFontScaleOptions = new CheckBox[Settings.VIRUS_FONT_SCALES.length];
        for (int i = 0; i < Settings.VIRUS_FONT_SCALES.length; ++i) {
            final int level = Settings.VIRUS_FONT_SCALES[i];
            CheckBox radioButton = new CheckBox(-15, level + "%", FontStyle.MENU, 25.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), i * 110, 0.0F);
            radioButton.setCheckedProvider(new CheckBox.CheckedProvider() {
                @Override
                public boolean isChecked() {
                    return AppController.getSettings().getVirusMassFontScale() == level;
                }
            });
            radioButton.setOnClick(new java.lang.Runnable() {
                @Override
                public void run() {
                    setVirusMassFontScale(level);
                }
            });
            this.virusMassFontScaleOptions[i] = radioButton;
            this.virusMassFontScaleGroup.S0(radioButton);
        }
        this.virusMassFontScaleGroup.r0(50.0F);
        this.saveChatHistoryToggle = new CheckBox(LocalizedText.SAVE_CHAT_HISTORY.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.saveChatHistoryToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isChatHistorySaved();
            }
        });
        this.saveChatHistoryToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleSaveChatHistory();
            }
        });
        this.chatHistoryLimitLabel = new TextLabel(LocalizedText.CHAT_HISTORY_LIMIT.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.chatHistoryLimitLabel.e1(false);
        this.chatHistoryLimitLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.chatHistoryLimitGroup = new Group();
        this.chatHistoryLimitOptions = new CheckBox[Settings.CHAT_HISTORY_LIMITS.length];
        for (int i = 0; i < Settings.CHAT_HISTORY_LIMITS.length; ++i) {
            final int level = Settings.CHAT_HISTORY_LIMITS[i];
            CheckBox radioButton = new CheckBox(-15, "" + level, FontStyle.MENU, 25.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), i * 110, 0.0F);
            radioButton.setCheckedProvider(new CheckBox.CheckedProvider() {
                @Override
                public boolean isChecked() {
                    return AppController.getSettings().getChatHistoryLimit() == level;
                }
            });
            radioButton.setOnClick(new java.lang.Runnable() {
                @Override
                public void run() {
                    setChatHistoryLimit(level);
                }
            });
            this.chatHistoryLimitOptions[i] = radioButton;
            this.chatHistoryLimitGroup.S0(radioButton);
        }
        this.chatHistoryLimitGroup.r0(50.0F);
        this.preciseAimToggle = new CheckBox(LocalizedText.PRECISE_AIM.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.preciseAimToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isPreciseAim();
            }
        });
        this.preciseAimToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                togglePreciseAim();
            }
        });
        this.advancedControlLabel = new TextLabel(LocalizedText.ADVANCED_CONTROL.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.advancedControlLabel.e1(false);
        this.advancedControlLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.highlightCellsToggle = new CheckBox(LocalizedText.HIGHLIGHT_CELLS.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.highlightCellsToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areCellsHighlighted();
            }
        });
        this.highlightCellsToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleHighlightCells();
            }
        });
        this.highlightHalfMassToggle = new CheckBox(LocalizedText.HIGHLIGHT_HALF_MASS.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.highlightHalfMassToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isHalfMassHighlighted();
            }
        });
        this.highlightHalfMassToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleHighlightHalfMass();
            }
        });
        this.interactiveVirusesToggle = new CheckBox(LocalizedText.INTERACTIVE_VIRUSES.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.interactiveVirusesToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().areVirusesInteractive();
            }
        });
        this.cursorWindowToggle = new CheckBox(LocalizedText.CURSOR_WINDOW.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.cursorWindowToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isCursorWindow();
            }
        });
        this.cursorWindowToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleCursorWindow();
            }
        });
        this.interactiveVirusesToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleInteractiveViruses();
            }
        });
        this.fastInterpolationToggle = new CheckBox(LocalizedText.FAST_INTERPOLATION.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        this.fastInterpolationToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isFastInterpolation();
            }
        });
        this.fastInterpolationToggle.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                toggleFastInterpolation();
            }
        });
        this.interpolationLevelLabel = new TextLabel(LocalizedText.INTERPOLATION_LEVEL.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.interpolationLevelLabel.e1(false);
        this.interpolationLevelLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.interpolationLevelGroup = new Group();
        this.interpolationLevelOptions = new CheckBox[Settings.INTERPOLATION_LEVELS.length];
        for (int i = 0; i < Settings.INTERPOLATION_LEVELS.length; ++i) {
            final int level = Settings.INTERPOLATION_LEVELS[i];
            // levels are stored in hundredths and shown as a multiplier with one decimal, e.g. 150 -> "x1.5"
            String levelText = "x" + (level / 100 + (level % 100 == 0 ? "" : "." + (level % 100) / 10));
            CheckBox radioButton = new CheckBox(-15, levelText, FontStyle.MENU, 25.0F, Palette.GREEN_MID, TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), i * 110, 0.0F);
            radioButton.setCheckedProvider(new CheckBox.CheckedProvider() {
                @Override
                public boolean isChecked() {
                    return AppController.getSettings().getInterpolationLevel() == level;
                }
            });
            radioButton.setOnClick(new java.lang.Runnable() {
                @Override
                public void run() {
                    setInterpolationLevel(level);
                }
            });
            this.interpolationLevelOptions[i] = radioButton;
            this.interpolationLevelGroup.S0(radioButton);
        }
        this.interpolationLevelGroup.r0(50.0F);

        this.keybindProButton = new StyledLabel(LocalizedText.KEYBIND_PRO_BUTTON.localizedText(), FontStyle.MENU, 30.0F, Color.e, TextureAsset.BLUE_BUTTON.getTexture(), camera.a.e, camera.a.f - 5.0F);
        this.keybindProButton.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                AppController.getRouting().openAdvancedKeybindMenu(true);
            }
        });
        this.advancedResetButton = new StyledLabel(LocalizedText.ADVANCED_RESET.localizedText(), FontStyle.MENU, 30.0F, Color.e, TextureAsset.BLUE_BUTTON.getTexture(), camera.a.e, camera.a.f - 5.0F);
        this.advancedResetButton.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                resetAdvancedSettings();
            }
        });
        this.backButton = new StyledLabel(LocalizedText.BACK.localizedText(), FontStyle.MENU, 60.0F, Color.e, TextureAsset.AVERAGE_BLUE_BUTTON.getTexture(), camera.a.e - TextureAsset.AVERAGE_BLUE_BUTTON.getTexture().b() / 2, this.anchor.P() + 30.0F);
        this.backButton.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                if (SettingsScreen.this.activeOverlay != null) {
                    setActiveOverlay(null);
                } else {
                    close();
                }
            }
        });
        updateLayout();
    }
}
