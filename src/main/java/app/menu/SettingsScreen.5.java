package app.menu;

import app.chat.ChatPanel;
import app.cell.WorldRenderer;
import app.core.AppController;
import app.core.Settings;
import app.lobby.GameScreen;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.login.GamePacketHandler;
import app.ui.Button;
import app.ui.CheckBox;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import client.input.KeyboardLayout;
import n1.Color;
import v1.Group;
import v1.InputEvent;
import x1.Cell;
import x1.ScrollPane;
import x1.Skin;
import x1.Table;
import y1.ClickListener;
import y1.DragListener;
import z1.Array;

public final class SettingsScreen extends Group {
    private CheckBox soundCheckBox;
    private CheckBox vibrationCheckBox;
    private CheckBox highlightCheckBox;
    private CheckBox fontCheckBox;
    private CheckBox shadowCheckBox;
    private TextLabel languageCodeLabel;
    private CheckBox gridCheckBox;
    private CheckBox keyRepeatCheckBox;
    protected StyledLabel titleLabel;
    private CheckBox mapCheckBox;
    private CheckBox languageCheckBox;
    private CheckBox hudCheckBox;
    protected StyledLabel backButton;
    private CheckBox cameraCheckBox;
    private CheckBox glowCheckBox;
    private CheckBox windowModeCheckBox;
    private CheckBox lightCheckBox;
    private CheckBox qualityCheckBox;
    private CheckBox reverbCheckBox;
    private CheckBox zoomCheckBox;
    private CheckBox[] speedLevelCheckBoxes;
    private CheckBox scrollCheckBox;
    protected StyledLabel headerLabel;
    private CheckBox[] presetCheckBoxes;
    private CheckBox trailCheckBox;
    protected Button bottomPanel;
    private CheckBox secondSoundCheckBox;
    private CheckBox subtitlesCheckBox;
    private CheckBox textSizeCheckBox;
    protected Button leftPanel;
    private CheckBox vsyncCheckBox;
    private CheckBox noteCheckBox;
    protected Button backdrop;
    private CheckBox autoLanguageCheckBox;
    private CheckBox keyboardLayoutCheckBox;
    private CheckBox edgeScrollCheckBox;
    private LoadingSpinner spinner;
    private CheckBox autoRefreshCheckBox;
    private x1.m_2 widget;
    protected ScrollPane openDropdown;
    private CheckBox smoothingCheckBox;
    private float layoutOffset;
    private Button keyboardButton;
    protected Table anchor;
    private CheckBox zoomLockCheckBox;
    private Button languageButton;
    private CheckBox groupCheckBox;
    private CheckBox crosshairCheckBox;
    private CheckBox fogCheckBox;
    private Button themeButton;
    private boolean zoomLocked;
    private CheckBox rotationCheckBox;
    private CheckBox statusBarCheckBox;
    private Button fontButton;
    private MenuSection activeOverlay;
    private CheckBox renderCheckBox;
    private CheckBox debugModeCheckBox;
    private CheckBox minimapCheckBox;
    private Button presetButton;
    private boolean closeRequested;
    private CheckBox numbersCheckBox;
    private CheckBox animationCheckBox;
    private Button firstColorSwatch;
    private CheckBox particlesCheckBox;
    private CheckBox shadowQualityCheckBox;
    private Button thirdColorSwatch;
    private CheckBox bloomCheckBox;
    private Button fourthColorSwatch;
    private CheckBox outlineCheckBox;
    private Button speedButton;
    private CheckBox snapCheckBox;
    private CheckBox audioCheckBox;
    private CheckBox blurCheckBox;
    private CheckBox filterCheckBox;
    private Button resetButton;
    private CheckBox transparencyCheckBox;
    private Button infoButton;
    private CheckBox hintsCheckBox;
    private Button fontColorSwatch;
    private TextLabel themeNameLabel;
    private Button textColorSwatch;
    private TextLabel fontNameLabel;
    private Button secondColorSwatch;
    private Button accentColorSwatch;
    private Button hudColorSwatch;
    private Button shadowColorSwatch;
    private Button backgroundColorSwatch;
    private TextLabel speedLevelLabel;
    private CheckBox versionLabelCheckBox;
    private Button borderColorSwatch;
    private TextLabel presetLabel;
    private Button secondaryColorSwatch;
    private TextLabel infoLabel;
    private CheckBox recordingCheckBox;
    private CheckBox worldViewCheckBox;
    private CheckBox headphonesCheckBox;
    private CheckBox restartCheckBox;
    private CheckBox highContrastCheckBox;
    private CheckBox speedometerCheckBox;
    private CheckBox skyCheckBox;
    protected final n1.j_2 viewport = AppController.getVideoInfo().getCamera();
    private float pendingZoom = -1.0f;
    private final Array menuButtons = new Array();
    private boolean advancedEnabled = AppController.getSettings().isAdvancedEnabled();

    private void buildMenuButtons() {
        this.menuButtons.clear();
        for (final MenuSection section : MenuSection.values()) {
            if (section.isAvailable()) {
                StyledLabel title = new StyledLabel(section.getTitle(), FontStyle.MENU, 34.0f, Color.e, TextureAsset.LONG_GREEN_BUTTON.getTexture(), 0.0f, 0.0f);
                title.C0(525.0f, 78.0f);
                title.setOnClick(new Runnable() {
                    @Override
                    public void run() {
                        SettingsScreen.this.setTab(section);
                    }
                });
                title.S0(createSliderRow(section.getIcon().getTexture()));
                this.menuButtons.b(title);
            }
        }
    }

    private void refreshMenuItems() {
        this.anchor.o();
        if (this.advancedEnabled) {
            for (final MenuSection section : MenuSection.values()) {
                if (section.isAvailable()) {
                    int before = this.anchor.F1().f;
                    layoutTab(section);
                    // Separate consecutive sections with extra top padding
                    if (before > 0 && this.anchor.F1().f > before) {
                        ((Cell) this.anchor.F1().get(before)).n(30.0f);
                    }
                }
            }
            equalizeRowWidths();
            return;
        }
        MenuSection active = this.activeOverlay;
        if (active == null) {
            layoutRows();
            return;
        }
        layoutTab(active);
        equalizeRowWidths();
    }

    protected void toggleSoundSetting() {
        AppController.getSettings().setSoundEnabled(!AppController.getSettings().isSoundEnabled());
        bindSettingsValues();
    }

    protected void toggleVibrationSetting() {
        AppController.getSettings().setVibrationEnabled(!AppController.getSettings().isVibrationEnabled());
        bindSettingsValues();
    }

    protected void setSpeedLevel(int value) {
        AppController.getSettings().setSpeedLevel(value);
        bindSettingsValues();
    }

    protected void pickFirstColor() {
        if (this.firstColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, Color color) {
                AppController.getSettings().setFirstColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    protected void pickSecondColor() {
        if (this.secondColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, Color color) {
                AppController.getSettings().setSecondColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    protected void toggleHighlight() {
        AppController.getSettings().setHighlightEnabled(!AppController.getSettings().isHighlightEnabled());
        if (AppController.getSettings().isHighlightEnabled() && AppController.getSettings().isGridEnabled()) {
            AppController.getSettings().setGridEnabled(false);
        }
        bindSettingsValues();
    }

    protected void toggleFontSetting() {
        AppController.getSettings().setFontEnabled(!AppController.getSettings().isFontEnabled());
        bindSettingsValues();
    }

    protected void toggleShadowSetting() {
        AppController.getSettings().setShadowEnabled(!AppController.getSettings().isShadowEnabled());
        bindSettingsValues();
    }

    protected void toggleGridSetting() {
        AppController.getSettings().setGridEnabled(!AppController.getSettings().isGridEnabled());
        if (AppController.getSettings().isHighlightEnabled() && AppController.getSettings().isGridEnabled()) {
            AppController.getSettings().setHighlightEnabled(false);
        }
        bindSettingsValues();
    }

    protected void pickThirdColor() {
        if (this.thirdColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, Color color) {
                AppController.getSettings().setThirdColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    protected void toggleKeyRepeat() {
        AppController.getSettings().setKeyRepeatEnabled(!AppController.getSettings().isKeyRepeatEnabled());
        bindSettingsValues();
    }

    protected void toggleMapSetting() {
        AppController.getSettings().setMapEnabled(!AppController.getSettings().isMapEnabled());
        bindSettingsValues();
    }

    protected void toggleLanguage() {
        AppController.getSettings().setLanguageEnabled(!AppController.getSettings().isLanguageEnabled());
        bindSettingsValues();
    }

    protected void toggleHudSetting() {
        AppController.getSettings().setHudEnabled(!AppController.getSettings().isHudEnabled());
        bindSettingsValues();
    }

    protected void toggleCameraSetting() {
        AppController.getSettings().setCameraEnabled(!AppController.getSettings().isCameraEnabled());
        bindSettingsValues();
    }

    protected void pickFourthColor() {
        if (this.fourthColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, Color color) {
                AppController.getSettings().setFourthColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    protected void toggleGlow() {
        AppController.getSettings().setGlowEnabled(!AppController.getSettings().isGlowEnabled());
        bindSettingsValues();
    }

    protected void toggleWindowMode() {
        AppController.getSettings().setWindowModeEnabled(!AppController.getSettings().isWindowModeEnabled());
        bindSettingsValues();
    }

    protected void toggleLightSetting() {
        AppController.getSettings().setLightEnabled(!AppController.getSettings().isLightEnabled());
        bindSettingsValues();
    }

    protected void toggleQuality() {
        AppController.getSettings().setQualityEnabled(!AppController.getSettings().isQualityEnabled());
        GameScreen gameScreen = AppController.getVpn().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().refreshHud();
        }
        bindSettingsValues();
    }

    protected void toggleReverb() {
        AppController.getSettings().setReverbEnabled(!AppController.getSettings().isReverbEnabled());
        bindSettingsValues();
    }

    protected void toggleZoom() {
        AppController.getSettings().setZoomEnabled(!AppController.getSettings().isZoomEnabled());
        bindSettingsValues();
    }

    protected void toggleScroll() {
        AppController.getSettings().setScrollEnabled(!AppController.getSettings().isScrollEnabled());
        bindSettingsValues();
    }

    protected void toggleTrail() {
        AppController.getSettings().setTrailEnabled(!AppController.getSettings().isTrailEnabled());
        bindSettingsValues();
    }

    protected void toggleSoundTwo() {
        AppController.getSettings().setSecondSoundEnabled(!AppController.getSettings().isSecondSoundEnabled());
        bindSettingsValues();
    }

    protected void toggleSubtitles() {
        AppController.getSettings().setSubtitlesEnabled(!AppController.getSettings().isSubtitlesEnabled());
        GameScreen gameScreen = AppController.getVpn().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().refreshHud();
        }
        bindSettingsValues();
    }

    protected void setTooltipVisible(boolean visible) {
        AppController.getSettings().setTooltipVisible(visible);
        bindSettingsValues();
    }

    protected void toggleTextSize() {
        AppController.getSettings().setLargeTextEnabled(!AppController.getSettings().isLargeTextEnabled());
        bindSettingsValues();
    }

    protected void toggleVsync() {
        AppController.getSettings().setVsyncEnabled(!AppController.getSettings().isVsyncEnabled());
        bindSettingsValues();
    }

    protected void toggleNote() {
        AppController.getSettings().setNoteEnabled(!AppController.getSettings().isNoteEnabled());
        bindSettingsValues();
    }

    protected void toggleAutoLanguage() {
        AppController.getSettings().setAutoLanguageEnabled(!AppController.getSettings().isAutoLanguageEnabled());
        if (!AppController.getSettings().isAutoLanguageEnabled()) {
            AppController.getSettings().setTranslateEnabled(false);
        }
        bindSettingsValues();
    }

    protected void toggleKeyboardLayout() {
        boolean useAzerty = !AppController.getSettings().isAzertyLayout();
        AppController.getSettings().setAzertyLayout(useAzerty);
        AppController.getSettings().getKeyboard().setLayout(useAzerty ? KeyboardLayout.Layout.AZERTY : KeyboardLayout.Layout.QWERTY);
        AppController.getSettings().applyKeyboardLayout();
        bindSettingsValues();
    }

    protected void applyInputSettings(boolean mouseForward, boolean fixMouse) {
        AppController.getSettings().setFixMouse(fixMouse);
        AppController.getSettings().setMouseForward(mouseForward);
        bindSettingsValues();
    }

    protected void toggleEdgeScroll() {
        AppController.getSettings().setEdgeScrollEnabled(!AppController.getSettings().isEdgeScrollEnabled());
        bindSettingsValues();
    }

    protected void pickFontColor() {
        if (this.fontColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, Color color) {
                AppController.getSettings().setFontColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    protected void applyVolumeSettings(boolean competitive) {
        AppController.getSettings().setCompetitive(competitive);
        AppController.getSettings().setPrimaryVolume(0.0f);
        AppController.getSettings().setSecondaryVolume(0.0f);
        bindSettingsValues();
        GameScreen gameScreen = AppController.getVpn().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().resetOffsets();
        }
    }

    protected void toggleAutoRefresh() {
        AppController.getSettings().setAutoRefreshEnabled(!AppController.getSettings().isAutoRefreshEnabled());
        bindSettingsValues();
        GameScreen gameScreen = AppController.getVpn().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().updateAutoRefresh();
        }
    }

    protected void toggleSmoothing() {
        AppController.getSettings().setSmoothingEnabled(!AppController.getSettings().isSmoothingEnabled());
        bindSettingsValues();
    }

    protected void toggleZoomLock() {
        AppController.getSettings().setZoomLockEnabled(!AppController.getSettings().isZoomLockEnabled());
        bindSettingsValues();
    }

    protected void pickHudColor() {
        if (this.hudColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, Color color) {
                AppController.getSettings().setHudColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    protected void toggleGroup() {
        AppController.getSettings().setGroupEnabled(!AppController.getSettings().isGroupEnabled());
        bindSettingsValues();
    }

    protected void pickBorderColor() {
        if (this.borderColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, Color color) {
                AppController.getSettings().setBorderColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    protected void toggleCrosshair() {
        AppController.getSettings().setCrosshairEnabled(!AppController.getSettings().isCrosshairEnabled());
        bindSettingsValues();
    }

    protected void pickShadowColor() {
        if (this.shadowColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, Color color) {
                AppController.getSettings().setShadowColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    protected void toggleFog() {
        AppController.getSettings().setFogEnabled(!AppController.getSettings().isFogEnabled());
        bindSettingsValues();
    }

    protected void toggleRotation() {
        AppController.getSettings().setRotationEnabled(!AppController.getSettings().isRotationEnabled());
        bindSettingsValues();
    }

    protected void toggleStatusBar() {
        AppController.getSettings().setStatusBarEnabled(!AppController.getSettings().isStatusBarEnabled());
        bindSettingsValues();
    }

    protected void applyRenderSettings() {
        AppController.getSettings().setRenderEnabled(!AppController.getSettings().isRenderEnabled());
        AppController.getVpn().getDisplay().setWindowSize(h1.h_2.b.c(), h1.h_2.b.a());
        AppController.getDialogs().refreshWindow();
        Q0();
    }

    @Override
    public void Q0() {
        ScrollPane scrollPane = this.openDropdown;
        if (scrollPane != null && this.pendingZoom < 0.0f && !this.closeRequested) {
            this.pendingZoom = scrollPane.D1();
        }
        if (this.closeRequested) {
            this.pendingZoom = -1.0f;
            this.zoomLocked = false;
            this.closeRequested = false;
        }
        super.Q0();
        o();
        this.titleLabel = new StyledLabel(LocalizedText.SETTINGS.localizedText(), FontStyle.MENU, 40.0f, Color.e, TextureAsset.WINDOW1.getTexture(), this.viewport.a.e - (TextureAsset.WINDOW1.getTexture().b() / 2), this.viewport.k - TextureAsset.WINDOW1.getTexture().a() - 20.0f);
        this.leftPanel = new Button(TextureAsset.WINDOW3.getTexture(), this.viewport.a.e - (TextureAsset.WINDOW3.getTexture().b() / 2), 20.0f);
        this.bottomPanel = new Button(TextureAsset.WINDOW2.getTexture(), this.viewport.a.e - (TextureAsset.WINDOW2.getTexture().b() / 2), this.leftPanel.Q(2));
        this.bottomPanel.r0(this.titleLabel.P() - this.bottomPanel.P());
        this.backdrop = new Button(TextureAsset.GLOW.getTexture(), -5000.0f, -5000.0f);
        this.backdrop.C0(this.viewport.j + 10000.0f, this.viewport.k + 10000.0f);
        this.backdrop.p0(Color.i);
        S0(this.backdrop);
        S0(this.titleLabel);
        S0(this.bottomPanel);
        S0(this.leftPanel);
        float spinnerSize = 36.0f;
        this.spinner = new LoadingSpinner((this.titleLabel.N() + this.titleLabel.M()) - 16.0f - 14.0f - spinnerSize, this.titleLabel.P() + 1.0f + 12.0f, spinnerSize);
        this.spinner.setOnClick(new Runnable() {
            @Override
            public void run() {
                SettingsScreen.this.advancedEnabled = !SettingsScreen.this.advancedEnabled;
                AppController.getSettings().setAdvancedEnabled(SettingsScreen.this.advancedEnabled);
                SettingsScreen.this.setTab(null);
            }
        });
        S0(this.spinner);
        this.backdrop.m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                SettingsScreen.this.closeScreen();
            }
        });
        this.titleLabel.m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
            }
        });
        this.titleLabel.m(new DragListener() {
            private float startX;
            private float startY;

            @Override
            public void m(InputEvent event, float x, float y, int pointer) {
                SettingsScreen.this.b0(x - this.startX, y - this.startY);
            }

            @Override
            public void n(InputEvent event, float x, float y, int pointer) {
                this.startX = x;
                this.startY = y;
            }
        });
        this.bottomPanel.m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
            }
        });
        this.leftPanel.m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
            }
        });

        this.anchor = new Table();
        this.anchor.T1();
        this.anchor.K1();

        buildSettingsMenu();
        bindSettingsValues();
        refreshMenuItems();

        Skin skin = new Skin();
        skin.e("vScrollKnob", TextureAsset.KNOB.getTexture());
        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        style.f = skin.h("vScrollKnob");
        this.openDropdown = new ScrollPane(this.anchor, style);

        this.openDropdown.n0(this.viewport.a.e - 260.0f, 160.0f, 549.0f, this.viewport.k - 251.0f);
        this.openDropdown.M1(false);
        this.openDropdown.T1(true, false);

        this.openDropdown.L1(true);
        S0(this.openDropdown);
        S0(this.backButton);

        if (J() != null) {
            J().n0(this.openDropdown);
        }
    }

    protected void pickBackgroundColor() {
        if (this.backgroundColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, Color color) {
                AppController.getSettings().setBackgroundColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    protected void applyDisplayOptions(boolean showPrimary, boolean showSplit, boolean showAll, boolean showExtra) {
        AppController.getSettings().setShowPrimary(showPrimary);
        AppController.getSettings().setShowSplit(showSplit);
        AppController.getSettings().setShowAll(showAll);
        AppController.getSettings().setShowExtra(showExtra);
        GameScreen gameScreen = AppController.getVpn().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().refreshHud();
        }
        bindSettingsValues();
    }

    protected void toggleDebugMode() {
        AppController.getSettings().setDebugMode(!AppController.getSettings().isDebugMode());
        AppController.getSkinManager().reloadSkins();
        bindSettingsValues();
    }

    protected void toggleMinimap() {
        AppController.getSettings().setMinimapEnabled(!AppController.getSettings().isMinimapEnabled());
        bindSettingsValues();
    }

    protected void toggleNumbers() {
        AppController.getSettings().setNumbersEnabled(!AppController.getSettings().isNumbersEnabled());
        bindSettingsValues();
    }

    protected void toggleAnimation() {
        AppController.getSettings().setAnimationEnabled(!AppController.getSettings().isAnimationEnabled());
        bindSettingsValues();
    }

    protected void toggleParticles() {
        AppController.getSettings().setParticlesEnabled(!AppController.getSettings().isParticlesEnabled());
        bindSettingsValues();
    }

    protected void toggleShadowQuality() {
        AppController.getSettings().setShadowQualityEnabled(!AppController.getSettings().isShadowQualityEnabled());
        bindSettingsValues();
    }

    protected void toggleBloom() {
        AppController.getSettings().setBloomEnabled(!AppController.getSettings().isBloomEnabled());
        bindSettingsValues();
    }

    protected void pickAccentColor() {
        if (this.accentColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, Color color) {
                AppController.getSettings().setAccentColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    public boolean closeOverlay() {
        if (this.activeOverlay == null) {
            return false;
        }
        setTab(null);
        return true;
    }

    protected void toggleOutline() {
        AppController.getSettings().setOutlineEnabled(!AppController.getSettings().isOutlineEnabled());
        bindSettingsValues();
    }

    protected void pickTextColor() {
        if (this.textColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, Color color) {
                AppController.getSettings().setTextColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    protected void toggleSnap() {
        AppController.getSettings().setSnapEnabled(!AppController.getSettings().isSnapEnabled());
        bindSettingsValues();
    }

    protected void toggleAudio() {
        AppController.getSettings().setAudioEnabled(!AppController.getSettings().isAudioEnabled());
        AppController.getVideoInfo().refresh();
        bindSettingsValues();
    }

    protected void toggleBlur() {
        AppController.getSettings().setBlurEnabled(!AppController.getSettings().isBlurEnabled());
        bindSettingsValues();
    }

    protected void toggleFilter() {
        AppController.getSettings().setFilterEnabled(!AppController.getSettings().isFilterEnabled());
        bindSettingsValues();
    }

    protected void pickSecondaryColor() {
        if (this.secondaryColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, Color color) {
                AppController.getSettings().setSecondaryColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    protected void toggleTransparency() {
        AppController.getSettings().setTransparencyEnabled(!AppController.getSettings().isTransparencyEnabled());
        bindSettingsValues();
    }

    protected void toggleHints() {
        AppController.getSettings().setHintsEnabled(!AppController.getSettings().isHintsEnabled());
        bindSettingsValues();
    }

    protected void toggleVersionLabel() {
        AppController.getSettings().setVersionLabelEnabled(!AppController.getSettings().isVersionLabelEnabled());
        bindSettingsValues();
        applyDisplayMode("wfs");
    }

    protected void applyPreset(Settings.TextureCaching preset) {
        AppController.getSettings().setTextureCaching(preset);
        bindSettingsValues();
    }

    protected void setLanguageCode(String languageCode) {
        AppController.getSettings().setLanguageCode(languageCode);
        bindSettingsValues();
    }

    protected void toggleRecording() {
        AppController.getSettings().setRecordingEnabled(!AppController.getSettings().isRecordingEnabled());
        bindSettingsValues();
    }

    protected void toggleWorldView() {
        AppController.getSettings().setWorldViewEnabled(!AppController.getSettings().isWorldViewEnabled());
        GameScreen gameScreen = AppController.getVpn().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().refreshHud();
            if (gameScreen.getHud().getPanel() != null) {
                gameScreen.getHud().getPanel().refreshPanel();
            }
        }
        bindSettingsValues();
    }

    protected void setThemeName(String themeName) {
        AppController.getSettings().setThemeName(themeName);
        bindSettingsValues();
    }

    protected void setFontName(String fontName) {
        AppController.getSettings().setFontName(fontName);
        GameScreen gameScreen = AppController.getVpn().getGameScreen();
        if (gameScreen != null && gameScreen.getHud() != null && gameScreen.getHud().getPanel() != null) {
            gameScreen.getHud().getPanel().applyFont();
        }
        bindSettingsValues();
    }

    protected void toggleHeadphones() {
        boolean previous = AppController.getSettings().isHeadphonesEnabled();
        boolean value = !previous;
        AppController.getSettings().setHeadphonesEnabled(value);
        GamePacketHandler.sendCommand40(value);
        if (previous) {
            WorldRenderer renderer = AppController.getVpn().getWorldRenderer();
            if (renderer != null) {
                renderer.resetCells();
            }
        }
        bindSettingsValues();
    }

    protected void toggleRestart() {
        boolean restart = AppController.getSettings().isRestartEnabled();
        AppController.getSettings().setRestartEnabled(!restart);
        if (restart) {
            ChatPanel.clearHistory();
        }
        bindSettingsValues();
    }

    protected void toggleHighContrast() {
        AppController.getSettings().setHighContrastEnabled(!AppController.getSettings().isHighContrastEnabled());
        bindSettingsValues();
    }

    protected void toggleSpeedometer() {
        AppController.getSettings().setSpeedometerEnabled(!AppController.getSettings().isSpeedometerEnabled());
        GameScreen gameScreen = AppController.getVpn().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().refreshHud();
        }
        bindSettingsValues();
    }

    protected void toggleSky() {
        AppController.getSettings().setSkyEnabled(!AppController.getSettings().isSkyEnabled());
        GameScreen gameScreen = AppController.getVpn().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().refreshHud();
        }
        bindSettingsValues();
    }

    protected void toggleBorder() {
        AppController.getSettings().setBorderEnabled(!AppController.getSettings().isBorderEnabled());
        bindSettingsValues();
    }
}
