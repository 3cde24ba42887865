package app.menu;

import app.cell.WorldRenderer;
import app.chat.ChatPanel;
import app.chat.GameHud;
import app.core.AppController;
import app.core.Platform;
import java.util.Iterator;
import app.locale.LocalizedText;
import app.login.GamePacketHandler;
import app.ui.Button;
import app.ui.CheckBox;
import app.ui.StyledLabel;
import app.ui.TextLabel;

public final class SettingsScreen extends v1.j_2 {
    private static final String[] LANGUAGE_CODES = {"en", "fr", "ru", "nl", "zh", "ar", "es", "it", "de", "pt", "pl", "tr"};
    private static final String[] LANGUAGE_NAMES = {"English", "Fran\u00e7ais", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439",
            "Nederlandse", "Chinese", "Arabic", "Spanish", "Italiano", "Deutsch", "Portugues", "Polski", "Turkish"};
    private static final float UI_SCALE = Platform.isDesktop() ? 0.75F : 0.9F;
    private TextLabel captionLabel1;
    private CheckBox showPlayerEntersToggle;
    private CheckBox saveChatHistoryToggle;
    private CheckBox optionToggle1;
    private TextLabel captionLabel2;
    private CheckBox chatBubblesToggle;
    private CheckBox preciseAimToggle;
    private CheckBox optionToggle2;
    private TextLabel advancedHintLabel;
    private CheckBox monochromeEmojisToggle;
    private CheckBox highlightCellsToggle;
    private CheckBox optionToggle3;
    protected StyledLabel headerButton;
    private TextLabel advancedViewLabel;
    private CheckBox showEnglishMessagesToggle;
    private CheckBox highlightHalfMassToggle;
    private CheckBox optionToggle4;
    protected StyledLabel backButton;
    private TextLabel advancedChatLabel;
    private CheckBox showFrenchMessagesToggle;
    private CheckBox interactiveVirusesToggle;
    private CheckBox optionToggle5;
    protected StyledLabel clearCacheButton;
    private TextLabel sizeLabel;
    private CheckBox showRussianMessagesToggle;
    private CheckBox fastInterpolationToggle;
    private CheckBox optionToggle6;
    protected StyledLabel dataRemovalButton;
    private TextLabel joystickLabel;
    private CheckBox showDutchMessagesToggle;
    private CheckBox cursorWindowToggle;
    private CheckBox optionToggle7;
    protected StyledLabel keybindButton;
    private TextLabel advancedControlLabel;
    private CheckBox showChineseMessagesToggle;
    private CheckBox[] toggleSet1;
    private CheckBox optionToggle8;
    protected StyledLabel keybindProButton;
    private TextLabel advancedDisplayLabel;
    private CheckBox showArabicMessagesToggle;
    private CheckBox[] toggleSet2;
    private CheckBox optionToggle9;
    protected StyledLabel advancedResetButton;
    private TextLabel advancedWarningLabel;
    private CheckBox optionToggle10;
    private CheckBox[] toggleSet3;
    private CheckBox optionToggle11;
    protected Button leftPanel;
    private CheckBox optionToggle12;
    private CheckBox optionToggle13;
    private CheckBox optionToggle14;
    private CheckBox optionToggle15;
    protected Button bottomPanel;
    private CheckBox optionToggle16;
    private CheckBox optionToggle17;
    private CheckBox optionToggle18;
    private CheckBox optionToggle19;
    protected Button backdrop;
    private CheckBox optionToggle20;
    private CheckBox optionToggle21;
    private CheckBox optionToggle22;
    private CheckBox optionToggle23;
    private LoadingSpinner spinner;
    private CheckBox optionToggle24;
    private CheckBox optionToggle25;
    private x1.m_2 scaleSlider;
    private Button iconButton1;
    protected x1.j_2 openDropdown;
    private CheckBox optionToggle26;
    private CheckBox optionToggle27;
    private float sliderMinX;
    private Button iconButton2;
    protected x1.o_2 anchor;
    private CheckBox optionToggle28;
    private CheckBox pushNotificationsToggle;
    private float savedSliderHeight;
    private Button iconButton3;
    private CheckBox generalOptionToggle;
    private CheckBox optionToggle29;
    private CheckBox optionToggle30;
    private Button iconButton4;
    private boolean hasSavedScroll;
    private CheckBox optionToggle31;
    private CheckBox optionToggle32;
    private CheckBox optionToggle33;
    private Button iconButton5;
    private MenuSection activeOverlay;
    private CheckBox optionToggle34;
    private CheckBox optionToggle35;
    private CheckBox optionToggle36;
    private Button iconButton6;
    private boolean closeRequested;
    private CheckBox optionToggle37;
    private CheckBox optionToggle38;
    private CheckBox optionToggle39;
    private Button iconButton7;
    private CheckBox optionToggle40;
    private CheckBox optionToggle41;
    private CheckBox optionToggle42;
    private Button iconButton8;
    private CheckBox optionToggle43;
    private CheckBox optionToggle44;
    private CheckBox optionToggle45;
    private Button iconButton9;
    private CheckBox hideLevelsToggle;
    private CheckBox optionToggle46;
    private CheckBox optionToggle47;
    private Button iconButton10;
    private v1.j_2 controlsGroup;
    private CheckBox optionToggle48;
    private CheckBox optionToggle49;
    private CheckBox optionToggle50;
    private Button iconButton11;
    private v1.j_2 sizeGroup;
    private CheckBox optionToggle51;
    private CheckBox optionToggle52;
    private CheckBox optionToggle53;
    private Button iconButton12;
    private v1.j_2 joystickGroup;
    private CheckBox optionToggle54;
    private CheckBox optionToggle55;
    private CheckBox optionToggle56;
    private Button iconButton13;
    private v1.j_2 advancedDisplayGroup;
    private CheckBox optionToggle57;
    private CheckBox optionToggle58;
    private CheckBox optionToggle59;
    private Button iconButton14;
    private TextLabel captionLabel3;
    private CheckBox optionToggle60;
    private CheckBox optionToggle61;
    private CheckBox optionToggle62;
    private Button iconButton15;
    private TextLabel captionLabel4;
    private CheckBox fastInputToggle;
    private CheckBox optionToggle63;
    private CheckBox optionToggle64;
    private Button iconButton16;
    private TextLabel chatInputTypeLabel;
    private CheckBox fastOverlayInputToggle;
    private CheckBox optionToggle65;
    private CheckBox optionToggle66;
    private Button iconButton17;
    private TextLabel captionLabel5;
    private CheckBox touchInputToggle;
    private CheckBox optionToggle67;
    private CheckBox optionToggle68;
    private Button iconButton18;
    private TextLabel captionLabel6;
    private CheckBox optionToggle69;
    private CheckBox optionToggle70;
    private CheckBox optionToggle71;
    private Button iconButton19;
    private TextLabel captionLabel7;
    private CheckBox optionToggle72;
    private CheckBox optionToggle73;
    private CheckBox optionToggle74;
    private Button iconButton20;
    private TextLabel captionLabel8;
    private CheckBox optionToggle75;
    private CheckBox optionToggle76;
    private CheckBox optionToggle77;
    private Button iconButton21;
    private TextLabel captionLabel9;
    private CheckBox optionToggle78;
    private CheckBox optionToggle79;
    private CheckBox optionToggle80;
    private Button iconButton22;
    private TextLabel chatSettingsLabel;
    private CheckBox optionToggle81;
    private CheckBox optionToggle82;
    private CheckBox optionToggle83;
    private Button iconButton23;
    private TextLabel captionLabel10;
    private CheckBox optionToggle84;
    private CheckBox optionToggle85;
    private CheckBox optionToggle86;
    private Button iconButton24;
    private TextLabel captionLabel11;
    private CheckBox optionToggle87;
    private CheckBox optionToggle88;
    private CheckBox optionToggle89;
    private Button iconButton25;
    private TextLabel captionLabel12;
    private CheckBox optionToggle90;
    private CheckBox optionToggle91;
    private CheckBox optionToggle92;
    private Button iconButton26;
    private TextLabel keyboardInputLabel;
    private CheckBox optionToggle93;
    private CheckBox optionToggle94;
    private CheckBox optionToggle95;
    private Button iconButton27;
    private TextLabel captionLabel13;
    private CheckBox optionToggle96;
    private CheckBox optionToggle97;
    private CheckBox optionToggle98;
    private Button iconButton28;
    private TextLabel captionLabel14;
    private CheckBox optionToggle99;
    private CheckBox optionToggle100;
    private CheckBox optionToggle101;
    private Button iconButton29;
    private TextLabel captionLabel15;
    private CheckBox optionToggle102;
    private CheckBox optionToggle103;
    private CheckBox optionToggle104;
    private TextLabel captionLabel16;
    private CheckBox optionToggle105;
    private CheckBox optionToggle106;
    private CheckBox optionToggle107;
    private TextLabel iosHeaderLabel;
    private CheckBox optionToggle108;
    private CheckBox optionToggle109;
    private CheckBox optionToggle110;
    private TextLabel captionLabel17;
    private CheckBox optionToggle111;
    private CheckBox optionToggle112;
    private CheckBox optionToggle113;
    private TextLabel scaleValueLabel;
    private CheckBox keyboardOverlayToggle;
    private CheckBox extraChatToggle;
    private CheckBox optionToggle114;
    private TextLabel captionLabel18;
    private CheckBox keyboardInputToggle;
    private z1.c_2 itemList;
    private CheckBox optionToggle115;
    private TextLabel generalHeaderLabel;
    private CheckBox optionToggle116;
    private CheckBox viewOptionToggle1;
    private CheckBox optionToggle117;
    private TextLabel controlsGroupLabel;
    private CheckBox firstChatToggle;
    private CheckBox viewOptionToggle2;
    private CheckBox optionToggle118;
    private TextLabel captionLabel19;
    private CheckBox secondChatToggle;
    private CheckBox viewOptionToggle3;
    private CheckBox optionToggle119;
    private TextLabel itemListLabel;
    private CheckBox chatMessagesToggle;
    private CheckBox viewOptionToggle4;
    private CheckBox optionToggle120;
    protected final n1.j_2 viewport = AppController.getVideoInfo().getViewport();
    private float pendingZoom = -1.0F;
    private final z1.c_2 menuButtons = new z1.c_2();
    private boolean advancedEnabled = AppController.getSettings().isAdvancedEnabled();
    private final DeferredTask deferredRunner = new DeferredTask(new Runnable() {
        @Override
        public void run() {
            SettingsScreen.this.rebuildLayout();
        }
    }, true);

    public SettingsScreen() {
        rebuildLayout();
    }

    private void measureSliderBounds() {
        r1.j_2 minCorner = scaleSlider.a0(new r1.j_2(0.0F, 0.0F));
        r1.j_2 maxCorner = scaleSlider.a0(new r1.j_2(scaleSlider.M(), 0.0F));
        AppController.getVideoInfo().getStage().j(minCorner);
        AppController.getVideoInfo().getStage().j(maxCorner);
        sliderMinX = minCorner.e;
        savedSliderHeight = maxCorner.e - sliderMinX;
    }

    private v1.f_2 createSliderRow(o1.p_2 texture) {
        v1.f_2 row = new Button(texture);
        row.C0(80.0F, 80.0F);
        row.E0(v1.r_2.disabled);
        row.y0(AppController.getSettings().getLanguage() == LocalizedText.Language.AR ? 449.67297F : -5.582864F, -1.8125F);
        return row;
    }

    private void applyUiScale(boolean animate) {
        float scale;
        if (savedSliderHeight != 0.0F) {
            // Map the pointer position along the slider to a scale snapped to steps of 0.05
            float ratio = r1.e_2.b((h1.h_2.d.r() - sliderMinX) / savedSliderHeight, 0.0F, 1.0F);
            float minScale = UI_SCALE;
            scale = r1.e_2.b(Math.round((ratio * (3.0F - minScale) + minScale) / 0.05F) * 0.05F, minScale, 3.0F);
        } else {
            scale = scaleSlider.c1();
        }
        scaleSlider.h1(scale);
        if (animate) {
            applyScale(scale);
            return;
        }
        applyZoomLevel(scale);
    }

    private String scaleLabel(float value) {
        return LocalizedText.INTERFACE_SCALE.localizedText() + ": " + Math.round(value * 100.0F) + "%";
    }

    private void applyScale(float value) {
        x1.j_2 pane = this.openDropdown;
        if (pane != null) {
            this.pendingZoom = pane.D1();
            this.hasSavedScroll = true;
        }
        AppController.getSettings().setInterfaceScale(value);
        AppController.getVideoInfo().resize(h1.h_2.b.c(), h1.h_2.b.a());
        if (AppController.getVpn().getScreen() != null) {
            if (AppController.getVpn().isInGame()) {
                GameHud hud = AppController.getVpn().getHud();
                if (hud != null) {
                    hud.relayout();
                }
            } else {
                AppController.getVpn().getScreen().relayout();
            }
        }
        scaleValueLabel.setText(this.scaleLabel(value));
    }

    private void confirmAdvancedReset() {
        Runnable closeDialog = new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().closeDialog();
            }
        };
        Runnable confirmReset = new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().closeDialog();
                SettingsScreen.this.resetGame();
            }
        };

        String message = AppController.getSettings().isKeyboardMode()
                ? LocalizedText.ADVANCED_RESET_CONFIRM_KEYS.localizedText()
                : LocalizedText.ADVANCED_RESET_CONFIRM.localizedText();
        AppController.getDialogs().showConfirmDialog(LocalizedText.ADVANCED_RESET.localizedText(), message, LocalizedText.YES.localizedText(), LocalizedText.NO.localizedText(), confirmReset, closeDialog, closeDialog);
    }

    private void setTab(MenuSection section) {
        this.activeOverlay = section;
        this.closeRequested = true;
        this.rebuildLayout();
    }

    private void layoutGeneralTab() {
        this.anchor.s1(this.generalHeaderLabel).a(8).n(10.0F);
        this.anchor.R1();
        this.anchor.s1(this.generalOptionToggle).a(8);
        this.anchor.R1();
        this.anchor.s1(this.hideLevelsToggle).a(8);
        this.anchor.R1();
        if (Platform.isAndroid() || Platform.isIos()) {
            this.anchor.s1(this.pushNotificationsToggle).a(8).n(30.0F);
            this.anchor.R1();
        }
        if (Platform.isIos()) {
            this.anchor.s1(this.iosHeaderLabel).a(8).n(30.0F);
            this.anchor.R1();
            this.anchor.s1(this.dataRemovalButton).a(8).l(105.0F).n(15.0F).k(20.0F);
            this.anchor.R1();
        }
    }

    private void layoutAdvancedTab() {
        this.anchor.s1(this.advancedHintLabel).a(8).n(10.0F);
        this.anchor.R1();
        this.anchor.s1(this.advancedWarningLabel).a(8).u(535.0F).n(8.0F).k(5.0F);
        this.anchor.R1();
        this.anchor.s1(this.advancedControlLabel).a(8).n(20.0F);
        this.anchor.R1();
        this.anchor.s1(this.preciseAimToggle).a(8);
        this.anchor.R1();
        this.anchor.s1(this.advancedViewLabel).a(8).n(30.0F);
        this.anchor.R1();
        this.anchor.s1(this.fastInterpolationToggle).a(8);
        this.anchor.R1();
        this.anchor.s1(this.advancedDisplayLabel).a(8).n(10.0F);
        this.anchor.R1();
        this.anchor.s1(this.advancedDisplayGroup).a(8).n(5.0F).k(10.0F);
        this.anchor.R1();
        this.anchor.s1(this.highlightCellsToggle).a(8);
        this.anchor.R1();
        this.anchor.s1(this.highlightHalfMassToggle).a(8);
        this.anchor.R1();
        this.anchor.s1(this.interactiveVirusesToggle).a(8);
        this.anchor.R1();
        this.anchor.s1(this.cursorWindowToggle).a(8);
        this.anchor.R1();
        this.anchor.s1(this.viewOptionToggle1).a(8);
        this.anchor.R1();
        this.anchor.s1(this.viewOptionToggle2).a(8);
        this.anchor.R1();
        this.anchor.s1(this.viewOptionToggle3).a(8);
        this.anchor.R1();
        this.anchor.s1(this.viewOptionToggle4).a(8);
        this.anchor.R1();
        this.anchor.s1(this.joystickLabel).a(8).n(15.0F);
        this.anchor.R1();
        this.anchor.s1(this.joystickGroup).a(8).n(5.0F);
        this.anchor.R1();
        this.anchor.s1(this.advancedChatLabel).a(8).n(30.0F);
        this.anchor.R1();
        this.anchor.s1(this.saveChatHistoryToggle).a(8);
        this.anchor.R1();
        this.anchor.s1(this.sizeLabel).a(8).n(15.0F);
        this.anchor.R1();
        this.anchor.s1(this.sizeGroup).a(8).n(5.0F);
        this.anchor.R1();
        if (AppController.getSettings().isKeyboardMode()) {
            this.anchor.s1(this.keybindProButton).a(8).n(30.0F).k(5.0F);
            this.anchor.R1();
        }

        this.anchor.s1(this.advancedResetButton).a(8).n(30.0F).k(5.0F);
        this.anchor.R1();
    }

    private void layoutTab(MenuSection section) {
        switch (section.ordinal()) {
            case 0:
                this.layoutFooterLabels();
                return;
            case 1:
                this.layoutGeneralTab();
                return;
            case 2:
                this.layoutControlGroups();
                return;
            case 3:
                this.layoutFooterButtons();
                return;
            case 4:
                this.layoutOptionButtons();
                return;
            case 5:
                this.layoutRowPairs();
                return;
            case 6:
                this.layoutControlsTab();
                return;
            case 7:
                this.layoutSideButtons();
                return;
            case 8:
                this.layoutBanner();
                return;
            case 9:
                this.layoutAdvancedTab();
                return;
            default:
                return;
        }
    }

    private void resetGame() {
        final boolean chatEnabled = AppController.getSettings().isChatEnabled();
        AppController.getSettings().resetToDefaults();
        GamePacketHandler.notifySettingsReset(false);
        WorldRenderer renderer = AppController.getVpn().getWorldRenderer();
        if (renderer != null) {
            renderer.resetCells();
        }
        if (chatEnabled) {
            ChatPanel.clearHistory();
        }

        bindSettingsValues();
    }

    private void layoutRows() {
        Iterator iterator = this.menuButtons.iterator();
        while (iterator.hasNext()) {
            StyledLabel row = (StyledLabel) iterator.next();
            this.anchor.s1(row).a(8).q(525.0F, 78.0F).n(12.0F).l(10.0F);
            this.anchor.R1();
        }
    }

    private void layoutControlsTab() {
        if (!AppController.getSettings().isKeyboardMode()) {
            this.anchor.s1(this.chatInputTypeLabel).a(8).n(10.0F);
            this.anchor.R1();
            this.anchor.s1(this.fastInputToggle).a(8);
            this.anchor.R1();
            this.anchor.s1(this.fastOverlayInputToggle).a(8);
            this.anchor.R1();
            this.anchor.s1(this.touchInputToggle).a(8);
            this.anchor.R1();
        }

        if (AppController.getSettings().isKeyboardMode()) {
            this.anchor.s1(this.keyboardInputLabel).a(8).n(10.0F);
            this.anchor.R1();
            this.anchor.s1(this.keyboardInputToggle).a(8);
            this.anchor.R1();
            this.anchor.s1(this.keyboardOverlayToggle).a(8);
            this.anchor.R1();
        }

        this.anchor.s1(this.chatSettingsLabel).a(8).n(30.0F);
        this.anchor.R1();
        this.anchor.s1(this.firstChatToggle).a(8);
        this.anchor.R1();
        this.anchor.s1(this.secondChatToggle).a(8);
        this.anchor.R1();
        this.anchor.s1(this.controlsGroupLabel).a(8).n(15.0F);
        this.anchor.R1();
        this.anchor.s1(this.controlsGroup).a(8).n(15.0F);
        this.anchor.R1();
        this.anchor.s1(this.extraChatToggle).a(8).n(25.0F);
        this.anchor.R1();
        this.anchor.s1(this.itemListLabel).a(8).n(10.0F);
        this.anchor.R1();

        Iterator iterator = this.itemList.iterator();
        while (iterator.hasNext()) {
            CheckBox row = (CheckBox) iterator.next();
            this.anchor.s1(row).a(8);
            this.anchor.R1();
        }

        this.anchor.s1(this.chatMessagesToggle).a(8).n(25.0F);
        this.anchor.R1();
        this.anchor.s1(this.showPlayerEntersToggle).a(8);
        this.anchor.R1();
        this.anchor.s1(this.chatBubblesToggle).a(8);
        this.anchor.R1();
        this.anchor.s1(this.monochromeEmojisToggle).a(8);
        this.anchor.R1();
        this.anchor.s1(this.showEnglishMessagesToggle).a(8);
        this.anchor.R1();
        this.anchor.s1(this.showFrenchMessagesToggle).a(8);
        this.anchor.R1();
        this.anchor.s1(this.showRussianMessagesToggle).a(8);
        this.anchor.R1();
        this.anchor.s1(this.showDutchMessagesToggle).a(8);
        this.anchor.R1();
        this.anchor.s1(this.showChineseMessagesToggle).a(8);
        this.anchor.R1();
        this.anchor.s1(this.showArabicMessagesToggle).a(8);
        this.anchor.R1();
    }
}
