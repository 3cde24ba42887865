/*
 * Builds and runs a settings window: Q0 creates the widgets through buildSettingsMenu, gives them
 * per-category second names in shareWidgets, fills captions and dependent states in
 * bindSettingsValues, then lays out rows through refreshMenuItems. The rows are the category
 * buttons, one MenuSection, or every section when advanced mode is on. Each checkbox's
 * CheckedProvider reads a value from AppController.getSettings(), and its click handler calls a
 * toggle or set method that writes that value and ends with bindSettingsValues. setTab rebuilds
 * everything when a category opens or advanced mode flips. The per-frame j repositions the window,
 * rebinds, and restores a scroll value saved before a rebuild.
 */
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
import app.locale.Palette;
import app.locale.TextureAsset;
import v1.j_2;
import v1.f_2;
import x1.m_2;
import x1.o_2;
import z1.c_2;
import java.util.Objects;
import app.chat.ExternalLinks;
import app.core.Settings;
import app.locale.FontStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import app.lobby.GameScreen;
import client.input.KeyBindings;
import app.lobby.MainMenuScreen;

/**
 * Many fields below are only ever assigned in shareWidgets, as second names for widgets that
 * buildSettingsMenu creates. An alias and its source are one object, so changing the state of
 * either changes both, and every alias must be reassigned on each rebuild because
 * buildSettingsMenu makes new widgets each time.
 */
public final class SettingsScreen extends v1.j_2 {
    private static final String[] LANGUAGE_CODES = {"en", "fr", "ru", "nl", "zh", "ar", "es", "it", "de", "pt", "pl", "tr"};
    private static final String[] LANGUAGE_NAMES = {"English", "Fran\u00e7ais", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439",
            "Nederlandse", "Chinese", "Arabic", "Spanish", "Italiano", "Deutsch", "Portugues", "Polski", "Turkish"};
    /**
     * Lowest value of the interface-scale slider and the floor that setSliderDragging snaps to:
     * 0.75 on desktop and 0.9 on every other platform. At that floor scaleLabel prints 75% or 90%.
     */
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
    /**
     * Small corner control drawn by LoadingSpinner. Clicking it flips advancedEnabled, stores the
     * new value in settings and rebuilds through setTab(null).
     */
    private LoadingSpinner spinner;
    private CheckBox optionToggle24;
    private CheckBox optionToggle25;
    /**
     * Set in shareWidgets to previewActor, so onSliderPressed and setSliderDragging act on the
     * same slider that the INTERFACE section places under the scale caption.
     */
    private x1.m_2 scaleSlider;
    private Button iconButton1;
    /**
     * Scroll container that Q0 creates around anchor on every rebuild. Its D1 value is saved into
     * pendingZoom before a rebuild and handed back on the next frame in j. getPanel and
     * getScrollPane return whichever pane is current.
     */
    protected x1.ScrollPane openDropdown;
    private CheckBox optionToggle26;
    private CheckBox optionToggle27;
    /**
     * Left end of the slider, captured on touchDown by onSliderPressed and used by
     * setSliderDragging as the zero point of the pointer ratio.
     */
    private float sliderMinX;
    private Button iconButton2;
    /**
     * Content table inside openDropdown, replaced on every Q0 before buildSettingsMenu runs.
     * shareWidgets also stores it as contentTable, so the layout methods that write to anchor and
     * the ones that write to contentTable all fill this one table.
     */
    protected x1.o_2 anchor;
    private CheckBox optionToggle28;
    private CheckBox pushNotificationsToggle;
    /**
     * Despite its name, this holds the horizontal span of the slider: the right end minus
     * sliderMinX. It stays zero until a press has been measured, and setSliderDragging then falls
     * back to the slider's own value instead of dividing by it.
     */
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
    /**
     * Open category, or null for the top level. With null and advanced mode off, refreshMenuItems
     * shows the category buttons. The back button, handleBack and the title caption in
     * bindSettingsValues all branch on whether this is null.
     */
    private MenuSection activeOverlay;
    private CheckBox optionToggle34;
    private CheckBox optionToggle35;
    private CheckBox optionToggle36;
    private Button iconButton6;
    /**
     * Set by setTab right before Q0, so that rebuild discards any saved scroll value instead of
     * carrying one category's position into another. Q0 resets it to false after reading it, so
     * later rebuilds keep their scroll again.
     */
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
    /**
     * Group fields such as this one are filled only by shareWidgets. controlsGroup is the rudeness
     * group, sizeGroup is the chat history limit group, joystickGroup is the virus mass font scale
     * group and advancedDisplayGroup is the interpolation level group.
     */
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
    /**
     * Alias of translationLanguageOptions. layoutControlsTab iterates it and places one radio per
     * translation language, in the order of languageCodes.
     */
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
    /**
     * Camera captured when the screen is created. Its a.e, a.f, j and k values feed the
     * coordinates given to the title, panels, backdrop, buttons and scroll pane, both in Q0 and on
     * every frame in j, so the window follows viewport changes.
     */
    protected final n1.j_2 viewport = AppController.getVideoInfo().getCamera();
    /**
     * Saved scroll value waiting to be restored; any negative value means nothing is pending. Q0,
     * applyScale and applyZoomLevel fill it, and j consumes it on the next frame and sets it back
     * to -1.
     */
    private float pendingZoom = -1.0F;
    /**
     * Category buttons, one per available MenuSection in enum order. updateLayout refills it,
     * layoutRows places its entries, and bindSettingsValues relabels them by walking MenuSection
     * in that same order.
     */
    private final z1.c_2 menuButtons = new z1.c_2();
    /**
     * Read from settings when the screen is constructed. When true, refreshMenuItems lays out
     * every available section in one scrolling list instead of the category buttons, and
     * layoutFooterLabels leaves out a toggle that the INTERFACE section already places. The
     * spinner click flips it and stores it.
     */
    private boolean advancedEnabled = AppController.getSettings().isAdvancedEnabled();
    /**
     * Holds a Runnable that calls Q0 on this screen; f0 disposes it when the screen closes.
     */
    private final DeferredTask deferredRunner = new DeferredTask(new Runnable() {
        @Override
        public void run() {
            SettingsScreen.this.Q0();
        }
    }, true);

    /**
     * Builds the window at once. Field initializers have already run by then, so Q0 can rely on
     * viewport, menuButtons and advancedEnabled being set and on pendingZoom starting at -1.
     */
    public SettingsScreen() {
        Q0();
    }

    /**
     * Measures the slider when a press begins. Local points at x=0 and x=M() are passed through a0
     * and then through the dialog stage's j, and the e components of those same objects are read
     * afterwards as sliderMinX and as the span stored in savedSliderHeight. setSliderDragging
     * divides the pointer offset by that span.
     */
    private void onSliderPressed() {
        r1.j_2 minCorner = scaleSlider.a0(new r1.j_2(0.0F, 0.0F));
        r1.j_2 maxCorner = scaleSlider.a0(new r1.j_2(scaleSlider.M(), 0.0F));
        AppController.getDialogs().getStage().j(minCorner);
        AppController.getDialogs().getStage().j(maxCorner);
        sliderMinX = minCorner.e;
        savedSliderHeight = maxCorner.e - sliderMinX;
    }

    /**
     * Builds the icon placed inside a category button: a Button with the section's texture, given
     * 80 by 80 through C0 and v1.Touchable.disabled, so clicks are left to the category button
     * that holds it. Its first coordinate depends on whether the interface language is Arabic; the
     * language is read when the icon is built.
     */
    private v1.f_2 createSliderRow(o1.p_2 texture) {
        v1.f_2 row = new Button(texture);
        row.C0(80.0F, 80.0F);
        row.E0(v1.Touchable.disabled);
        row.y0(AppController.getSettings().getLanguage() == LocalizedText.Language.AR ? 449.67297F : -5.582864F, -1.8125F);
        return row;
    }

    private void setSliderDragging(boolean animate) {
        // The new scale comes from one of two sources: the pointer position when a press has been
        // measured, otherwise the slider's own c1() value.
        float scale;
        if (savedSliderHeight != 0.0F) {
            // Map the pointer position along the slider to a scale snapped to steps of 0.05
            float ratio = r1.e_2.b((h1.h_2.d.r() - sliderMinX) / savedSliderHeight, 0.0F, 1.0F);
            // Floor UI_SCALE and ceiling 3.0 are the same bounds passed to the slider's
            // constructor in buildSettingsMenu, so a value computed here lies in the slider's own
            // range.
            float minScale = UI_SCALE;
            // Example on desktop, floor 0.75: ratio 0.5 gives 0.5*2.25+0.75 = 1.875; divided by
            // 0.05 that is 37.5, rounded 38, times 0.05 gives 1.9. On mobile, floor 0.9, the same
            // ratio gives 1.95, which already lies on a step.
            scale = r1.e_2.b(Math.round((ratio * (3.0F - minScale) + minScale) / 0.05F) * 0.05F, minScale, 3.0F);
        } else {
            // savedSliderHeight stays zero until onSliderPressed has run, so this fallback also
            // keeps the division above from running with a zero span.
            scale = scaleSlider.c1();
        }
        // scaleSlider.h1 receives the snapped value before either apply path runs.
        scaleSlider.h1(scale);
        // touchDown and touchDragged pass true and go through applyScale, which resizes the video
        // info and relays out the running screens. touchUp passes false and goes through
        // applyZoomLevel, which calls AppController.getInstance().e and refreshes the dialogs.
        if (animate) {
            applyScale(scale);
            return;
        }
        applyZoomLevel(scale);
    }

    /**
     * Builds the caption under the slider: the localized label, a colon and the value as a whole
     * percent. For 1.25, Math.round(125.0) gives 125 and the text ends in ": 125%"; for 0.9 it
     * ends in ": 90%".
     */
    private String scaleLabel(float value) {
        return LocalizedText.INTERFACE_SCALE.localizedText() + ": " + Math.round(value * 100.0F) + "%";
    }

    /**
     * Applies a scale while the slider is being dragged. The scroll value is saved with
     * restoreScroll set, so on the next frame j scrolls to the slider itself instead of restoring
     * a raw offset. Then the setting is stored, the video info is resized, the game HUD or the top
     * screen is relaid out, and the slider caption is rewritten.
     */
    private void applyScale(float value) {
        x1.ScrollPane pane = this.openDropdown;
        if (pane != null) {
            this.pendingZoom = pane.D1();
            this.restoreScroll = true;
        }
        AppController.getSettings().setInterfaceScale(value);
        AppController.getVideoInfo().resize(h1.h_2.b.c(), h1.h_2.b.a());
        // With no screen returned by getScreen, nothing outside this window is relaid out. In game
        // only the HUD refreshes, and only when getHud returns one; otherwise the top screen's
        // relayout runs.
        if (AppController.getVpn().getScreen() != null) {
            if (AppController.getVpn().isInGame()) {
                GameHud hud = AppController.getVpn().getHud();
                if (hud != null) {
                    hud.refreshLayout();
                }
            } else {
                AppController.getVpn().getScreen().relayout();
            }
        }
        scaleValueLabel.setText(this.scaleLabel(value));
    }

    /**
     * Asks for confirmation before resetting. The confirm action closes the dialog and then runs
     * resetGame. The same closeDialog Runnable is passed for both remaining actions, so either of
     * them only closes the dialog.
     */
    private void resetAdvancedSettings() {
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

        // In keyboard mode the confirmation uses ADVANCED_RESET_CONFIRM_KEYS instead of
        // ADVANCED_RESET_CONFIRM; layoutAdvancedTab likewise adds keybindProButton only in that
        // mode.
        String message = AppController.getSettings().isKeyboardMode()
                ? LocalizedText.ADVANCED_RESET_CONFIRM_KEYS.localizedText()
                : LocalizedText.ADVANCED_RESET_CONFIRM.localizedText();
        AppController.getDialogs().showConfirmDialog(LocalizedText.ADVANCED_RESET.localizedText(), message, LocalizedText.YES.localizedText(), LocalizedText.NO.localizedText(), confirmReset, closeDialog, closeDialog);
    }

    /**
     * Single entry point for changing what the window shows. It stores the section (null for the
     * top level), marks closeRequested so Q0 drops the saved scroll value, then rebuilds every
     * widget and the layout. Callers are the category buttons, the back button, handleBack and the
     * spinner.
     */
    private void setTab(MenuSection section) {
        this.activeOverlay = section;
        this.closeRequested = true;
        this.Q0();
    }

    /**
     * Layout for MenuSection.ACCOUNT, ordinal 1 in layoutTab. Through the aliases in shareWidgets,
     * generalHeaderLabel is premiumSettingsLabel, generalOptionToggle is hideStatsToggle and
     * hideLevelsToggle is hideSkinToggle, so the two premium-only toggles come first, under the
     * premium header.
     */
    private void layoutGeneralTab() {
        this.anchor.s1(this.generalHeaderLabel).a(8).n(10.0F);
        this.anchor.R1();
        this.anchor.s1(this.generalOptionToggle).a(8);
        this.anchor.R1();
        this.anchor.s1(this.hideLevelsToggle).a(8);
        this.anchor.R1();
        // Push notifications are offered on Android and iOS only. That toggle reads and writes the
        // account object, not settings.
        if (Platform.isAndroid() || Platform.isIos()) {
            this.anchor.s1(this.pushNotificationsToggle).a(8).n(30.0F);
            this.anchor.R1();
        }
        // On iOS an account header and the data removal button follow. iosHeaderLabel is
        // accountSettingsLabel, and the button's click calls ExternalLinks.openDeleteLink.
        if (Platform.isIos()) {
            this.anchor.s1(this.iosHeaderLabel).a(8).n(30.0F);
            this.anchor.R1();
            this.anchor.s1(this.dataRemovalButton).a(8).l(105.0F).n(15.0F).k(20.0F);
            this.anchor.R1();
        }
    }

    /**
     * Layout for MenuSection.ADVANCED, ordinal 9. Several rows appear under alias names:
     * advancedDisplayLabel and advancedDisplayGroup are the interpolation level caption and
     * radios; viewOptionToggle1 to 4 are hide coins, hide pills, hide all nicknames and disable
     * skins; joystickLabel and joystickGroup are the virus mass font scale; sizeLabel and
     * sizeGroup are the chat history limit.
     */
    private void layoutAdvancedTab() {
        this.anchor.s1(this.advancedHintLabel).a(8).n(10.0F);
        this.anchor.R1();
        // The 535 here is the same number as MIN_ROW_WIDTH and as the H0 argument given to
        // advancedWarningLabel in buildSettingsMenu. They are separate literals, so a change to
        // one is not picked up by the others.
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
        // advancedDisplayGroup holds one radio per entry of Settings.INTERPOLATION_LEVELS, created
        // in buildSettingsMenu.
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
        // The four view options in a row come from shareWidgets aliases; their toggle methods each
        // flip one flag and rebind.
        this.anchor.s1(this.viewOptionToggle1).a(8);
        this.anchor.R1();
        this.anchor.s1(this.viewOptionToggle2).a(8);
        this.anchor.R1();
        this.anchor.s1(this.viewOptionToggle3).a(8);
        this.anchor.R1();
        this.anchor.s1(this.viewOptionToggle4).a(8);
        this.anchor.R1();
        // joystickLabel and joystickGroup carry the virus mass font scale caption and radios.
        this.anchor.s1(this.joystickLabel).a(8).n(15.0F);
        this.anchor.R1();
        this.anchor.s1(this.joystickGroup).a(8).n(5.0F);
        this.anchor.R1();
        this.anchor.s1(this.advancedChatLabel).a(8).n(30.0F);
        this.anchor.R1();
        this.anchor.s1(this.saveChatHistoryToggle).a(8);
        this.anchor.R1();
        // sizeLabel and sizeGroup carry the chat history limit caption and radios; their values
        // come from Settings.CHAT_HISTORY_LIMITS.
        this.anchor.s1(this.sizeLabel).a(8).n(15.0F);
        this.anchor.R1();
        this.anchor.s1(this.sizeGroup).a(8).n(5.0F);
        this.anchor.R1();
        // keybindProButton is placed only in keyboard mode; its click opens the advanced keybind
        // menu.
        if (AppController.getSettings().isKeyboardMode()) {
            this.anchor.s1(this.keybindProButton).a(8).n(30.0F).k(5.0F);
            this.anchor.R1();
        }

        // The reset button is placed last. Its click goes through resetAdvancedSettings, which
        // asks for confirmation before anything is reset.
        this.anchor.s1(this.advancedResetButton).a(8).n(30.0F).k(5.0F);
        this.anchor.R1();
    }

    /**
     * Dispatches by ordinal, so the case numbers follow the declaration order of MenuSection: 0
     * LANGUAGE, 1 ACCOUNT, 2 CONTROL, 3 INTERFACE, 4 GRAPHICS, 5 COLORS, 6 CHAT, 7 NETWORK, 8
     * REPLAYS, 9 ADVANCED. Reordering or inserting enum constants changes which layout method each
     * section gets; an ordinal past 9 lays out nothing.
     */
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
        // Read before resetToDefaults, so the history decision uses the chat setting the user had,
        // not the default value.
        final boolean chatEnabled = AppController.getSettings().isChatEnabled();
        AppController.getSettings().resetToDefaults();
        // After the reset, packet handling is told through notifySettingsReset(false), and the
        // world renderer's cells are reset when a renderer exists.
        GamePacketHandler.notifySettingsReset(false);
        WorldRenderer renderer = AppController.getVpn().getWorldRenderer();
        if (renderer != null) {
            renderer.resetCells();
        }
        if (chatEnabled) {
            ChatPanel.clearHistory();
        }

        // Rebinding refreshes captions, colors and enabled states from the new defaults; the
        // checkboxes' providers read the same defaults.
        bindSettingsValues();
    }

    /**
     * Top-level layout when no category is open and advanced mode is off. Each category button
     * from menuButtons becomes one row, using the same 525 and 78 that updateLayout passes to the
     * button's C0. refreshMenuItems does not run equalizeRowWidths after this list.
     */
    private void layoutRows() {
        Iterator iterator = this.menuButtons.iterator();
        while (iterator.hasNext()) {
            StyledLabel row = (StyledLabel) iterator.next();
            this.anchor.s1(row).a(8).q(525.0F, 78.0F).n(12.0F).l(10.0F);
            this.anchor.R1();
        }
    }

    /**
     * Layout for MenuSection.CHAT, ordinal 6. The first block depends on keyboard mode. Without it
     * the chat input type radios appear, with touchInputToggle being oldInputToggle. With it the
     * chat location radios appear: keyboardInputLabel is chatLocationLabel, keyboardInputToggle is
     * chatTopOption and keyboardOverlayToggle is chatBottomOption. The two checks are
     * complementary, so one block appears on a given call.
     */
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
        // controlsGroupLabel and controlsGroup are the rudeness caption and its five radios.
        // bindSettingsValues disables those radios and lightens the caption whenever the hide rude
        // messages toggle, secondChatToggle here, is unchecked.
        this.anchor.s1(this.controlsGroupLabel).a(8).n(15.0F);
        this.anchor.R1();
        this.anchor.s1(this.controlsGroup).a(8).n(15.0F);
        this.anchor.R1();
        // extraChatToggle is translateChatToggle and itemListLabel is translationLanguageLabel, so
        // the translation switch is followed by the caption of its language list.
        this.anchor.s1(this.extraChatToggle).a(8).n(25.0F);
        this.anchor.R1();
        this.anchor.s1(this.itemListLabel).a(8).n(10.0F);
        this.anchor.R1();

        // One row per translation language built in the loop over languageCodes in
        // buildSettingsMenu, so this list has as many rows as that array has entries.
        Iterator iterator = this.itemList.iterator();
        while (iterator.hasNext()) {
            CheckBox row = (CheckBox) iterator.next();
            this.anchor.s1(row).a(8);
            this.anchor.R1();
        }

        // chatMessagesToggle is interactiveChatToggle. It and the rows after it, except monochrome
        // emojis, are disabled by bindSettingsValues while chat is disabled.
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


    // The pieces name some widgets differently from buildSettingsMenu(); they share the one widget.
    private void shareWidgets() {
        // Every alias here must be assigned before bindSettingsValues and refreshMenuItems run. Q0
        // ensures this by calling buildSettingsMenu, then this method, then those two. The
        // assignments copy references, so an alias and its source are the same widget.
        this.generalHeaderLabel = this.premiumSettingsLabel;
        this.generalOptionToggle = this.hideStatsToggle;
        this.hideLevelsToggle = this.hideSkinToggle;
        this.iosHeaderLabel = this.accountSettingsLabel;
        this.advancedDisplayLabel = this.interpolationLevelLabel;
        this.advancedDisplayGroup = this.interpolationLevelGroup;
        this.joystickLabel = this.virusMassFontScaleLabel;
        this.joystickGroup = this.virusMassFontScaleGroup;
        this.sizeLabel = this.chatHistoryLimitLabel;
        this.sizeGroup = this.chatHistoryLimitGroup;
        this.controlsGroupLabel = this.rudenessLevelLabel;
        this.controlsGroup = this.rudenessLevelGroup;
        this.touchInputToggle = this.oldInputToggle;
        this.viewOptionToggle1 = this.hideCoinsToggle;
        this.viewOptionToggle2 = this.hidePillsToggle;
        this.viewOptionToggle3 = this.hideAllNicknamesToggle;
        this.viewOptionToggle4 = this.disableSkinsToggle;
        this.itemListLabel = this.translationLanguageLabel;
        this.itemList = this.translationLanguageOptions;
        this.extraChatToggle = this.translateChatToggle;
        // The slider and its caption get second names here: scaleSlider and previewActor are one
        // slider, and scaleValueLabel and descriptionLabel are one label.
        this.scaleSlider = this.previewActor;
        this.scaleValueLabel = this.descriptionLabel;
        // headerButton is the window title created in Q0, which bindSettingsValues relabels with
        // the open section's title.
        this.headerButton = this.titleLabel;
        // These three arrays are the radio arrays filled in buildSettingsMenu; the aliases carry
        // the same array objects, not copies.
        this.toggleSet1 = this.chatHistoryLimitOptions;
        this.toggleSet2 = this.virusMassFontScaleOptions;
        this.toggleSet3 = this.interpolationLevelOptions;
        // Several rows below give one widget a second field name. For example,
        // hideInPvpLobbyToggle and generalOptionToggle both point to hideStatsToggle, and
        // ratingGlowToggle and footerOption9 both point to superSkipToggle.
        this.altPortToggle = this.altPortOption;
        this.crosshairType1Option = this.crosshairSquareOption;
        this.crosshairType2Option = this.crosshairCircleOption;
        this.crosshairType3Option = this.crosshairCrossOption;
        this.crosshairSize1Option = this.crosshairNormalSizeOption;
        this.crosshairSize2Option = this.crosshairLargeSizeOption;
        this.fastInputOption = this.fastInputToggle;
        this.fastOverlayInputOption = this.fastOverlayInputToggle;
        this.hideInPvpLobbyToggle = this.hideStatsToggle;
        this.noProxyOption = this.doNotProxyOption;
        this.oldInputOption = this.oldInputToggle;
        this.proxyAutoOption = this.proxyAutoToggle;
        this.ratingGlowToggle = this.superSkipToggle;
        this.rudenessLevel1Option = this.rudeness40Option;
        this.rudenessLevel2Option = this.rudeness50Option;
        this.rudenessLevel3Option = this.rudeness60Option;
        this.rudenessLevel4Option = this.rudeness70Option;
        this.rudenessLevel5Option = this.rudeness80Option;
        // From this line on, layout methods that write to contentTable write into anchor. Until
        // then contentTable refers to the previous build's table, or is null on the first build,
        // which is why refreshMenuItems runs after this method.
        this.contentTable = this.anchor;
        // The LANGUAGE section's rows: infoHeader is languageLabel, and infoOption1 to 6 are the
        // English, French, Russian, Dutch, Chinese and Arabic radios.
        this.infoHeader = this.languageLabel;
        this.infoOption1 = this.englishOption;
        this.infoOption2 = this.frenchOption;
        this.infoOption3 = this.russianOption;
        this.infoOption4 = this.dutchOption;
        this.infoOption5 = this.chineseOption;
        this.infoOption6 = this.arabicOption;
        // The swatch aliases are what the pick methods test with isDisabled. firstColorSwatch
        // gates pickFoodColor, secondColorSwatch gates pickGradientCenterColor, and so on down the
        // list. bindSettingsValues disables each of these pickers while its custom color toggle is
        // unchecked.
        this.firstColorSwatch = this.foodColorPicker;
        this.secondColorSwatch = this.gradientCenterColorPicker;
        this.thirdColorSwatch = this.wColorPicker;
        this.fourthColorSwatch = this.bombsColorPicker;
        this.fontColorSwatch = this.gridColorPicker;
        this.hudColorSwatch = this.coordinateGridColorPicker;
        this.borderColorSwatch = this.blobBorderColorPicker;
        this.shadowColorSwatch = this.dualSelectedColorPicker;
        this.backgroundColorSwatch = this.backgroundColorPicker;
        this.accentColorSwatch = this.dualTeamColorPicker;
        this.textColorSwatch = this.luchColorPicker;
        this.secondaryColorSwatch = this.crosshairColorPicker;
        // The binding picker aliases are the thirteen button color pickers plus the balls name,
        // balls mass and W mass pickers. pickButton1Color to pickButton13Color,
        // pickBallsNameColor, pickBallsMassColor and pickWMassColor test these with isOpen before
        // opening the color dialog.
        this.bindingPickerOne = this.button1ColorPicker;
        this.bindingPickerTwo = this.button2ColorPicker;
        this.bindingPickerThree = this.button3ColorPicker;
        this.bindingPickerFour = this.button4ColorPicker;
        this.bindingPickerFive = this.button5ColorPicker;
        this.bindingPickerSix = this.button6ColorPicker;
        this.bindingPickerSeven = this.button7ColorPicker;
        this.bindingPickerEight = this.button8ColorPicker;
        this.bindingPickerNine = this.button9ColorPicker;
        this.bindingPickerTen = this.button10ColorPicker;
        this.bindingPickerEleven = this.button11ColorPicker;
        this.bindingPickerTwelve = this.button12ColorPicker;
        this.bindingPickerThirteen = this.button13ColorPicker;
        this.bindingPickerFourteen = this.ballsNameColorPicker;
        this.bindingPickerFifteen = this.ballsMassColorPicker;
        this.bindingPickerSixteen = this.wMassColorPicker;
        // the Control, Interface, Graphics, Colors and Chat categories lay out these widgets under the names of their layout
        this.controlHeader1 = this.controlTypeLabel;
        // controlOption1 to 6 are the Android mouse, touch movement and joystick radios followed
        // by the fixed joystick, stop on release and two fingers zoom toggles. layoutControlGroups
        // lists them under the control type caption when Settings.isAndroid is false.
        this.controlOption1 = this.androidMouseToggle;
        this.controlOption2 = this.touchMovementToggle;
        this.controlOption3 = this.joystickToggle;
        this.controlOption4 = this.fixedJoystickToggle;
        this.controlOption5 = this.stopOnReleaseToggle;
        this.controlOption6 = this.twoFingersZoomToggle;
        this.controlHeader2 = this.joystickSizeLabel;
        this.controlOption7 = this.joystickSmallestOption;
        this.controlOption8 = this.joystickSmallerOption;
        this.controlOption9 = this.joystickStandardOption;
        this.controlOption10 = this.joystickBiggerOption;
        this.controlOption11 = this.joystickBiggestOption;
        this.controlHeader3 = this.wButtonPositionLabel;
        this.controlOption12 = this.wButtonLeftOption;
        this.controlOption13 = this.wButtonRightOption;
        this.controlOption14 = this.autoWToggle;
        this.controlOption15 = this.autoW2ndModeToggle;
        this.controlHeader4 = this.splitButtonPositionLabel;
        this.controlOption16 = this.splitButtonLeftOption;
        this.controlOption17 = this.splitButtonRightOption;
        this.controlOption18 = this.gamepadToggle;
        this.controlOption19 = this.azertyFixToggle;
        // controlButton is keybindButton, placed only when Settings.isAndroid returns true; its
        // click opens the keybind menu.
        this.controlButton = this.keybindButton;
        this.controlHeader5 = this.mouseSettingsLabel;
        this.controlOption20 = this.levelsClickableToggle;
        this.controlHeader6 = this.crosshairSettingsLabel;
        this.controlOption21 = this.crosshairSquareOption;
        this.controlOption22 = this.crosshairCircleOption;
        this.controlOption23 = this.crosshairCrossOption;
        this.controlOption24 = this.crosshairNormalSizeOption;
        this.controlOption25 = this.crosshairLargeSizeOption;
        this.controlOption26 = this.crosshairColorToggle;
        this.controlLabel = this.crosshairColorPicker;
        // footerHeader1 is descriptionLabel, the scale caption, so the INTERFACE section opens
        // with the current percentage above the slider.
        this.footerHeader1 = this.descriptionLabel;
        this.footerOption1 = this.nightModeToggle;
        this.footerOption2 = this.smallInterfaceToggle;
        this.footerHeader2 = this.infoLineLabel;
        this.footerOption3 = this.infoLineTopOption;
        this.footerOption4 = this.infoLineBottomOption;
        this.footerHeader3 = this.forStreamersLabel;
        this.footerOption5 = this.invisibleButtonsToggle;
        this.footerHeader4 = this.nicknamesSettingsLabel;
        this.footerOption6 = this.showInvisibleNicksToggle;
        this.footerOption7 = this.dontShowMineToggle;
        this.footerOption8 = this.fixArabicNicksToggle;
        this.footerHeader5 = this.extraFeaturesLabel;
        // Going by their captions and providers, footerOption9, footerOption10 and footerOption11
        // carry the rating glow, pixel battle and ignore PvP invites settings.
        this.footerOption9 = this.superSkipToggle;
        this.footerOption10 = this.showPillToggle;
        this.footerOption11 = this.pixelBattleToggle;
        // option1 to option27 are the GRAPHICS rows in layout order. option25 to 27 are the three
        // window mode radios, and option27 is fullscreenToggle, whose checked state
        // layoutOptionButtons also sets directly.
        this.option1 = this.solidBackgroundOption;
        this.option2 = this.gradientBackgroundOption;
        this.option3 = this.coordinateGridToggle;
        this.option4 = this.showBlobBordersToggle;
        this.option5 = this.stickersPermanentToggle;
        this.option6 = this.downloadSkinsToggle;
        this.option7 = this.downloadStickersToggle;
        this.option8 = this.disableGridToggle;
        this.option9 = this.roundFoodToggle;
        this.option10 = this.foodAnimationToggle;
        this.option11 = this.foodRotationToggle;
        this.option12 = this.bombRotationToggle;
        this.option13 = this.smoothBlobsDisappearanceToggle;
        this.option14 = this.showAnimatedSkinsToggle;
        this.option15 = this.showMultiSkinsToggle;
        this.option16 = this.disableRotatingSkinsToggle;
        this.option17 = this.disableTransparentSkinsToggle;
        this.option18 = this.supernovaEffectsToggle;
        this.option19 = this.noCacheOption;
        this.option20 = this.cachePlayersOption;
        this.option21 = this.cacheAllOption;
        this.option22 = this.verticalSyncToggle;
        this.option23 = this.msaaToggle;
        this.option24 = this.mipmapFilterToggle;
        this.option25 = this.windowedModeToggle;
        this.option26 = this.windowedFullscreenToggle;
        this.option27 = this.fullscreenToggle;
        this.optionHeader1 = this.backgroundTypeLabel;
        this.optionHeader2 = this.graphicsDetailsLabel;
        this.optionHeader3 = this.skinCachingLabel;
        this.optionHeader4 = this.windowModeLabel;
        // optionButton is clearCacheButton, placed after the skin caching radios.
        this.optionButton = this.clearCacheButton;
        // Each rowToggle and rowLabel pair is a custom color toggle and its picker. layoutRowPairs
        // groups each pair into one row, and bindSettingsValues enables the picker only while its
        // toggle is checked.
        this.rowToggle1 = this.customBackgroundToggle;
        this.rowLabel1 = this.backgroundColorPicker;
        this.rowToggle2 = this.customFoodToggle;
        this.rowLabel2 = this.foodColorPicker;
        this.rowToggle3 = this.gradientCenterToggle;
        this.rowLabel3 = this.gradientCenterColorPicker;
        this.rowToggle4 = this.customWToggle;
        this.rowLabel4 = this.wColorPicker;
        this.rowToggle5 = this.customBombsToggle;
        this.rowLabel5 = this.bombsColorPicker;
        this.rowToggle6 = this.customGridToggle;
        this.rowLabel6 = this.gridColorPicker;
        this.rowToggle7 = this.customCoordinateGridToggle;
        this.rowLabel7 = this.coordinateGridColorPicker;
        this.rowToggle8 = this.customBlobBorderToggle;
        this.rowLabel8 = this.blobBorderColorPicker;
        this.rowToggle9 = this.dualSelectedColorToggle;
        this.rowLabel9 = this.dualSelectedColorPicker;
        this.rowToggle10 = this.dualTeamColorToggle;
        this.rowLabel10 = this.dualTeamColorPicker;
        this.rowToggle11 = this.luchColorToggle;
        this.rowLabel11 = this.luchColorPicker;
        this.rowToggle12 = this.bubblesColorToggle;
        this.rowLabel12 = this.bubblesColorPicker;
        this.rowToggle13 = this.ballsNameColorToggle;
        this.rowLabel13 = this.ballsNameColorPicker;
        this.rowToggle14 = this.ballsMassColorToggle;
        this.rowLabel14 = this.ballsMassColorPicker;
        this.rowToggle15 = this.wMassColorToggle;
        this.rowLabel15 = this.wMassColorPicker;
        this.rowsHeader = this.customColorsLabel;
        this.extraRowsHeader = this.buttonColorsLabel;
        // The extraRowToggle and extraRowLabel pairs are the thirteen button color toggles and
        // pickers, grouped the same way for the second COLORS block.
        this.extraRowToggle1 = this.button1Option;
        this.extraRowLabel1 = this.button1ColorPicker;
        this.extraRowToggle2 = this.button2Option;
        this.extraRowLabel2 = this.button2ColorPicker;
        this.extraRowToggle3 = this.button3Option;
        this.extraRowLabel3 = this.button3ColorPicker;
        this.extraRowToggle4 = this.button4Option;
        this.extraRowLabel4 = this.button4ColorPicker;
        this.extraRowToggle5 = this.button5Option;
        this.extraRowLabel5 = this.button5ColorPicker;
        this.extraRowToggle6 = this.button6Option;
        this.extraRowLabel6 = this.button6ColorPicker;
        this.extraRowToggle7 = this.button7Option;
        this.extraRowLabel7 = this.button7ColorPicker;
        this.extraRowToggle8 = this.button8Option;
        this.extraRowLabel8 = this.button8ColorPicker;
        this.extraRowToggle9 = this.button9Option;
        this.extraRowLabel9 = this.button9ColorPicker;
        this.extraRowToggle10 = this.button10Option;
        this.extraRowLabel10 = this.button10ColorPicker;
        this.extraRowToggle11 = this.button11Option;
        this.extraRowLabel11 = this.button11ColorPicker;
        this.extraRowToggle12 = this.button12Option;
        this.extraRowLabel12 = this.button12ColorPicker;
        this.extraRowToggle13 = this.button13Option;
        this.extraRowLabel13 = this.button13ColorPicker;
        // These are the chat location radios for keyboard mode and the chat switches used by
        // layoutControlsTab: firstChatToggle disables chat, secondChatToggle hides rude messages
        // and chatMessagesToggle makes chat interactive.
        this.keyboardInputLabel = this.chatLocationLabel;
        this.keyboardInputToggle = this.chatTopOption;
        this.keyboardOverlayToggle = this.chatBottomOption;
        this.firstChatToggle = this.disableChatToggle;
        this.secondChatToggle = this.hideRudeMessagesToggle;
        this.chatMessagesToggle = this.interactiveChatToggle;
        // the Replays category shows the replay recording switch
        this.bannerPanel = new RecordToggle(new Runnable() {
            @Override
            public void run() {
                SettingsScreen.this.bindSettingsValues();
            }
        }, false);
    }

    // The chat bubble options only change this screen's state.
    private void refreshBubbles() {
        // Callers are the chat bubbles toggle, the bubbles color toggle and the bubbles color
        // picker's select callback.
        bindSettingsValues();
    }
    // ---- members of SettingsScreen.2.java ----
    private CheckBox hideInPvpLobbyToggle;
    private CheckBox rudenessLevel1Option;
    private CheckBox altPortToggle;
    private CheckBox rudenessLevel2Option;
    private CheckBox rudenessLevel3Option;
    private CheckBox rudenessLevel4Option;
    private CheckBox rudenessLevel5Option;
    private CheckBox crosshairType1Option;
    private CheckBox crosshairType2Option;
    private CheckBox crosshairType3Option;
    private CheckBox crosshairSize1Option;
    private CheckBox crosshairSize2Option;
    private CheckBox proxyAutoOption;
    private CheckBox fastInputOption;
    private CheckBox noProxyOption;
    private CheckBox fastOverlayInputOption;
    private CheckBox proxyCfOption;
    private Button wColorPicker;
    private TextLabel wButtonPositionLabel;
    private CheckBox oldInputOption;
    private CheckBox disableTransparentSkinsToggle;
    private CheckBox proxyRusOption;
    private Button bombsColorPicker;
    private TextLabel splitButtonPositionLabel;
    private CheckBox wButtonLeftOption;
    private CheckBox msaaToggle;
    private CheckBox proxyDirect2Option;
    private Button gridColorPicker;
    private TextLabel infoLineLabel;
    private CheckBox wButtonRightOption;
    private CheckBox verticalSyncToggle;
    private CheckBox proxyGeOption;
    private Button coordinateGridColorPicker;
    private TextLabel backgroundTypeLabel;
    private CheckBox splitButtonLeftOption;
    private CheckBox mipmapFilterToggle;
    private CheckBox proxyFrankOption;
    private Button blobBorderColorPicker;
    private TextLabel skinCachingLabel;
    private CheckBox splitButtonRightOption;
    private CheckBox ratingGlowToggle;
    private CheckBox proxyFinOption;
    private Button dualSelectedColorPicker;
    private CheckBox infoLineTopOption;

    // Refreshes the localized captions of all settings widgets and the states that depend on other options.
    private void bindSettingsValues() {
        // The title shows the generic settings caption at the top level and the section's
        // localized title inside a category. Because j calls this method every frame, the title
        // follows a language change without a rebuild.
        headerButton.setCaption(activeOverlay == null ? LocalizedText.SETTINGS.localizedText() : activeOverlay.getTitle());
        // overlayIndex counts only available sections, the same filter updateLayout used to fill
        // menuButtons, so each button gets its own section's title. The bound on menuButtons.f
        // stops the loop if the list is shorter.
        int overlayIndex = 0;
        for (MenuSection preset : MenuSection.values()) {
            if (preset.isAvailable() && overlayIndex < menuButtons.f) {
                ((Button) menuButtons.get(overlayIndex)).setCaption(preset.getTitle());
                overlayIndex++;
            }
        }
        // Captions are rewritten from LocalizedText on every call, so a language change shows on
        // the next frame without rebuilding the widgets.
        graphicsDetailsLabel.setText(LocalizedText.GRAPHICS_DETAILS.localizedText());
        nicknamesSettingsLabel.setText(LocalizedText.NICKNAMES_SETTINGS.localizedText());
        proxySettingsLabel.setText(LocalizedText.PROXY_SETTINGS.localizedText());
        proxyAutoOption.setCaption(LocalizedText.PROXY_AUTO.localizedText());
        noProxyOption.setCaption(LocalizedText.DO_NOT_PROXY.localizedText());
        proxyCfOption.setCaption(LocalizedText.PROXY_CF.localizedText());
        proxyRusOption.setCaption(LocalizedText.PROXY_RUS.localizedText());
        proxyDirect2Option.setCaption(LocalizedText.PROXY_DIRECT2.localizedText());
        proxyGeOption.setCaption(LocalizedText.PROXY_GE.localizedText());
        proxyFrankOption.setCaption(LocalizedText.PROXY_FRANK.localizedText());
        proxyFinOption.setCaption(LocalizedText.PROXY_FIN.localizedText());
        proxyFraOption.setCaption(LocalizedText.PROXY_FRA.localizedText());
        windowModeLabel.setText(LocalizedText.WINDOW_MODE.localizedText());
        // descriptionLabel is the caption under the slider; it is rewritten on every call from the
        // stored scale.
        descriptionLabel.setText(scaleLabel(AppController.getSettings().getScale()));
        accountSettingsLabel.setText(LocalizedText.ACCOUNT_SETTINGS.localizedText());
        dataRemovalButton.setCaption(LocalizedText.DATA_REMOVAL_BUTTON.localizedText());
        extraFeaturesLabel.setText(LocalizedText.EXTRA_FEATURES.localizedText());
        ratingGlowToggle.setCaption(LocalizedText.SHOW_RATING_GLOW.localizedText());
        showPillToggle.setCaption(LocalizedText.SHOW_PIXEL_BATTLE.localizedText());
        pixelBattleToggle.setCaption(LocalizedText.IGNORE_PVP_INVITES.localizedText());
        premiumSettingsLabel.setText(LocalizedText.PREMIUM_SETTING_TITLE.localizedText());
        premiumSettingsLabel.setColor(Palette.GREEN_MID);
        hideInPvpLobbyToggle.setCaption(LocalizedText.HIDE_ME_IN_PVP_LOBBY.localizedText());
        hideInPvpLobbyToggle.setCaptionColor(Palette.GREEN_MID);
        pushNotificationsToggle.setCaption(LocalizedText.PUSH_NOTIFICATIONS.localizedText());
        hideLevelsToggle.setCaption(LocalizedText.HIDE_LEVELS.localizedText());
        hideLevelsToggle.setCaptionColor(Palette.GREEN_MID);
        // Non-premium profiles see the premium caption and both premium toggles in the lighter
        // green. Their click handlers answer with the ONLY_FOR_PREMIUMS message instead of
        // toggling.
        if (!AppController.getProfile().isPremium()) {
            hideInPvpLobbyToggle.setCaptionColor(Palette.GREEN_LIGHT);
            hideLevelsToggle.setCaptionColor(Palette.GREEN_LIGHT);
            premiumSettingsLabel.setColor(Palette.GREEN_LIGHT);
        }
        fastLoginToggle.setCaption(LocalizedText.FAST_LOGIN.localizedText());
        viewOfflineServersToggle.setCaption(LocalizedText.VIEW_OFFLINE_SERVERS.localizedText());
        proxyAutoSwitchToggle.setCaption(LocalizedText.PROXY_AUTO_SWITCH.localizedText());
        altPortToggle.setCaption(LocalizedText.ALT_PORT.localizedText());
        mouseSettingsLabel.setText(LocalizedText.MOUSE_SETTINGS.localizedText());
        splitByMouseToggle.setCaption(LocalizedText.SPLIT_BY_MOUSE.localizedText());
        feedByMouseToggle.setCaption(LocalizedText.FEED_BY_MOUSE.localizedText());
        levelsClickableToggle.setCaption(LocalizedText.LEVELS_CLICKABLE.localizedText());
        coordinateGridToggle.setCaption(LocalizedText.COORDINATE_GRID.localizedText());
        languageLabel.setText(LocalizedText.LANGUAGE.localizedText());
        wButtonLeftOption.setCaption(LocalizedText.LEFT.localizedText());
        wButtonRightOption.setCaption(LocalizedText.RIGHT.localizedText());
        wButtonPositionLabel.setText(LocalizedText.W_BUTTON_POS.localizedText());
        splitButtonLeftOption.setCaption(LocalizedText.LEFT.localizedText());
        splitButtonRightOption.setCaption(LocalizedText.RIGHT.localizedText());
        splitButtonPositionLabel.setText(LocalizedText.SPILT_BUTTON_POS.localizedText());
        infoLineTopOption.setCaption(LocalizedText.TOP.localizedText());
        infoLineBottomOption.setCaption(LocalizedText.BOTTOM.localizedText());
        infoLineLabel.setText(LocalizedText.INFO_LINE.localizedText());
        backgroundTypeLabel.setText(LocalizedText.BACKGROUND_TYPE.localizedText());
        solidBackgroundOption.setCaption(LocalizedText.SOLID_BACKGROUND.localizedText());
        gradientBackgroundOption.setCaption(LocalizedText.GRADIENT_BACKGROUND.localizedText());
        chatLocationLabel.setText(LocalizedText.CHAT_LOCATION.localizedText());
        chatBottomOption.setCaption(LocalizedText.BOTTOM.localizedText());
        chatTopOption.setCaption(LocalizedText.TOP.localizedText());
        joystickSizeLabel.setText(LocalizedText.JOYSTICK_SIZE.localizedText());
        joystickBiggestOption.setCaption(LocalizedText.JOYSTICK_SIZE_BIGGEST.localizedText());
        joystickBiggerOption.setCaption(LocalizedText.JOYSTICK_SIZE_BIGGER.localizedText());
        joystickStandardOption.setCaption(LocalizedText.JOYSTICK_SIZE_STANDARD.localizedText());
        joystickSmallerOption.setCaption(LocalizedText.JOYSTICK_SIZE_SMALLER.localizedText());
        joystickSmallestOption.setCaption(LocalizedText.JOYSTICK_SIZE_SMALLEST.localizedText());
        crosshairSettingsLabel.setText(LocalizedText.CROSSHAIR_SETTINGS.localizedText());
        crosshairType1Option.setCaption(LocalizedText.CHTYPE_1.localizedText());
        crosshairType2Option.setCaption(LocalizedText.CHTYPE_2.localizedText());
        crosshairType3Option.setCaption(LocalizedText.CHTYPE_3.localizedText());
        crosshairSize1Option.setCaption(LocalizedText.CHSIZE_1.localizedText());
        crosshairSize2Option.setCaption(LocalizedText.CHSIZE_2.localizedText());
        joystickToggle.setCaption(LocalizedText.JOYSTICK.localizedText());
        touchMovementToggle.setCaption(LocalizedText.TOUCH_MOVEMENT.localizedText());
        androidMouseToggle.setCaption(LocalizedText.ANDROID_MOUSE.localizedText());
        invisibleButtonsToggle.setCaption(LocalizedText.INVISIBLE_BUTTONS.localizedText());
        controlTypeLabel.setText(LocalizedText.CONTROL_TYPE.localizedText());
        fixedJoystickToggle.setCaption(LocalizedText.FIXED_JOYSTICK.localizedText());
        gamepadToggle.setCaption(LocalizedText.GAMEPAD.localizedText());
        fastInputOption.setCaption(LocalizedText.FAST_INPUT.localizedText());
        oldInputOption.setCaption(LocalizedText.OLD_INPUT.localizedText());
        fastOverlayInputOption.setCaption(LocalizedText.FAST_OVERLAY_INPUT.localizedText());
        chatInputTypeLabel.setText(LocalizedText.CHAT_INPUT_TYPE.localizedText());
        noCacheOption.setCaption(LocalizedText.NOT_CACHE.localizedText());
        cachePlayersOption.setCaption(LocalizedText.CACHE_PAYER.localizedText());
        cacheAllOption.setCaption(LocalizedText.CACHE_ALL.localizedText());
        clearCacheButton.setCaption(LocalizedText.CLEAR_CACHE.localizedText());
        skinCachingLabel.setText(LocalizedText.SKIN_CACHING.localizedText());
        chatSettingsLabel.setText(LocalizedText.CHAT_SETTINGS.localizedText());
        disableChatToggle.setCaption(LocalizedText.DISABLE_CHAT.localizedText());
        censorChatToggle.setCaption(LocalizedText.CENSOR_CHAT.localizedText());
        hideRudeMessagesToggle.setCaption(LocalizedText.HIDE_RUDE_MESSAGES.localizedText());
        translateChatToggle.setCaption(LocalizedText.TRANSLATE_CHAT.localizedText());
        translationLanguageLabel.setText(LocalizedText.TRANSLATION_LANGUAGE.localizedText());
        interactiveChatToggle.setCaption(LocalizedText.INTERACTIVE_CHAT.localizedText());
        // Each chat row from here is disabled while chat is disabled. Because this runs every
        // frame, the rows are enabled again on the first frame after chat is turned back on.
        interactiveChatToggle.setDisabled(AppController.getSettings().isChatDisabled());
        showPlayerEntersToggle.setCaption(LocalizedText.SHOW_PLAYER_ENTERS.localizedText());
        showPlayerEntersToggle.setDisabled(AppController.getSettings().isChatDisabled());
        chatBubblesToggle.setCaption(LocalizedText.CHAT_BUBBLES.localizedText());
        monochromeEmojisToggle.setCaption(LocalizedText.MONOCHROME_EMOJIS.localizedText());
        chatBubblesToggle.setDisabled(AppController.getSettings().isChatDisabled());
        showEnglishMessagesToggle.setCaption(LocalizedText.SHOW_ENGLISH_MESSAGES.localizedText());
        showEnglishMessagesToggle.setDisabled(AppController.getSettings().isChatDisabled());
        showFrenchMessagesToggle.setCaption(LocalizedText.SHOW_FRENCH_MESSAGES.localizedText());
        showFrenchMessagesToggle.setDisabled(AppController.getSettings().isChatDisabled());
        showRussianMessagesToggle.setCaption(LocalizedText.SHOW_RUSSIAN_MESSAGES.localizedText());
        showRussianMessagesToggle.setDisabled(AppController.getSettings().isChatDisabled());
        showDutchMessagesToggle.setCaption(LocalizedText.SHOW_DUTCH_MESSAGES.localizedText());
        showDutchMessagesToggle.setDisabled(AppController.getSettings().isChatDisabled());
        showChineseMessagesToggle.setCaption(LocalizedText.SHOW_CHINESE_MESSAGES.localizedText());
        showChineseMessagesToggle.setDisabled(AppController.getSettings().isChatDisabled());
        showArabicMessagesToggle.setCaption(LocalizedText.SHOW_ARABIC_MESSAGES.localizedText());
        showArabicMessagesToggle.setDisabled(AppController.getSettings().isChatDisabled());

        customColorsLabel.setText(LocalizedText.CUSTOM_COLORS.localizedText());
        customBackgroundToggle.setCaption(LocalizedText.CUSTOM_BACKGROUND.localizedText());
        // With a gradient background the first custom color toggle is relabelled as the gradient
        // edge color. buildSettingsMenu does the same at creation through setLabelText.
        if(AppController.getSettings().isGradientBackground()) {
            customBackgroundToggle.setCaption(LocalizedText.GRADIENT_EDGE.localizedText());
        }
        customFoodToggle.setCaption(LocalizedText.CUSTOM_FOOD.localizedText());
        gradientCenterToggle.setCaption(LocalizedText.GRADIENT_CENTER.localizedText());
        customWToggle.setCaption(LocalizedText.CUSTOM_W.localizedText());
        customBombsToggle.setCaption(LocalizedText.CUSTOM_BOMBS.localizedText());
        customGridToggle.setCaption(LocalizedText.CUSTOM_GRID.localizedText());
        customCoordinateGridToggle.setCaption(LocalizedText.COORDINATE_GRID.localizedText());
        customBlobBorderToggle.setCaption(LocalizedText.CUSTOM_BLOB_BORDER.localizedText());
        dualSelectedColorToggle.setCaption(LocalizedText.DUAL_SELECTED_CUSTOM_COLOR.localizedText());
        dualTeamColorToggle.setCaption(LocalizedText.DUAL_TEAM_CUSTOM_COLOR.localizedText());
        luchColorToggle.setCaption(LocalizedText.LUCH_CUSTOM_COLOR.localizedText());
        bubblesColorToggle.setCaption(LocalizedText.BUBBLES_CUSTOM_COLOR.localizedText());
        ballsNameColorToggle.setCaption(LocalizedText.CUSTOM_BALLS_NAME_FONT_COLOR.localizedText());
        ballsMassColorToggle.setCaption(LocalizedText.CUSTOM_BALLS_MASS_FONT_COLOR.localizedText());
        wMassColorToggle.setCaption(LocalizedText.CUSTOM_W_MASS_FONT_COLOR.localizedText());
        crosshairColorToggle.setCaption(LocalizedText.CH_CUSTOM_COLOR.localizedText());

        buttonColorsLabel.setText(LocalizedText.CUSTOM_COLORS_FOR_BUTTONS.localizedText());
        button1Option.setCaption(LocalizedText.BUTTON1.localizedText());
        button2Option.setCaption(LocalizedText.BUTTON2.localizedText());
        button3Option.setCaption(LocalizedText.BUTTON3.localizedText());
        button4Option.setCaption(LocalizedText.BUTTON4.localizedText());
        button5Option.setCaption(LocalizedText.BUTTON5.localizedText());
        button6Option.setCaption(LocalizedText.BUTTON6.localizedText());
        button7Option.setCaption(LocalizedText.BUTTON7.localizedText());
        button8Option.setCaption(LocalizedText.BUTTON8.localizedText());
        button9Option.setCaption(LocalizedText.BUTTON9.localizedText());
        button10Option.setCaption(LocalizedText.BUTTON10.localizedText());
        button11Option.setCaption(LocalizedText.BUTTON11.localizedText());
        button12Option.setCaption(LocalizedText.BUTTON12.localizedText());
        button13Option.setCaption(LocalizedText.BUTTON13.localizedText());
        // The rudeness controls only matter while rude messages are hidden. When the toggle is
        // unchecked, the caption turns light green and all five level radios are disabled.
        if(hideRudeMessagesToggle.isChecked()) {
            rudenessLevelLabel.setColor(Palette.GREEN_MID);
        } else {
            rudenessLevelLabel.setColor(Palette.GREEN_LIGHT);
        }
        rudenessLevel1Option.setDisabled(!(hideRudeMessagesToggle.isChecked()));
        rudenessLevel2Option.setDisabled(!(hideRudeMessagesToggle.isChecked()));
        rudenessLevel3Option.setDisabled(!(hideRudeMessagesToggle.isChecked()));
        rudenessLevel4Option.setDisabled(!(hideRudeMessagesToggle.isChecked()));
        rudenessLevel5Option.setDisabled(!(hideRudeMessagesToggle.isChecked()));
        rudenessLevelLabel.setText(LocalizedText.RUDENESS_LEVEL.localizedText());
        // Each of these pickers is enabled exactly when its custom color toggle is checked. The
        // pick methods for the background, food, gradient center, W, bombs, grid, coordinate grid,
        // blob border, dual, luch and crosshair pickers test isDisabled on their aliases and
        // return without opening a dialog.
        backgroundColorPicker.setDisabled(!(customBackgroundToggle.isChecked()));
        foodColorPicker.setDisabled(!(customFoodToggle.isChecked()));
        gradientCenterColorPicker.setDisabled(!(gradientCenterToggle.isChecked()));
        wColorPicker.setDisabled(!(customWToggle.isChecked()));
        bombsColorPicker.setDisabled(!(customBombsToggle.isChecked()));
        gridColorPicker.setDisabled(!(customGridToggle.isChecked()));
        coordinateGridColorPicker.setDisabled(!(customCoordinateGridToggle.isChecked()));
        blobBorderColorPicker.setDisabled(!(customBlobBorderToggle.isChecked()));
        dualSelectedColorPicker.setDisabled(!(dualSelectedColorToggle.isChecked()));
        dualTeamColorPicker.setDisabled(!(dualTeamColorToggle.isChecked()));
        luchColorPicker.setDisabled(!(luchColorToggle.isChecked()));
        bubblesColorPicker.setDisabled(!(bubblesColorToggle.isChecked()));
        ballsNameColorPicker.setDisabled(!(ballsNameColorToggle.isChecked()));
        ballsMassColorPicker.setDisabled(!(ballsMassColorToggle.isChecked()));
        wMassColorPicker.setDisabled(!(wMassColorToggle.isChecked()));
        crosshairColorPicker.setDisabled(!(crosshairColorToggle.isChecked()));
        // Every picker, including the thirteen button pickers, receives the stored color and the
        // CIRCLED_BLOB texture on each call. Since j calls this every frame, the pickers keep
        // following the stored colors.
        backgroundColorPicker.setSelectedColor(AppController.getSettings().getBackgroundColor());
        backgroundColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        foodColorPicker.setSelectedColor(AppController.getSettings().getFoodColor());
        foodColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        gradientCenterColorPicker.setSelectedColor(AppController.getSettings().getGradientCenterColor());
        gradientCenterColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        wColorPicker.setSelectedColor(AppController.getSettings().getWColor());
        wColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        bombsColorPicker.setSelectedColor(AppController.getSettings().getBombsColor());
        bombsColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        gridColorPicker.setSelectedColor(AppController.getSettings().getGridColor());
        gridColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        coordinateGridColorPicker.setSelectedColor(AppController.getSettings().getCoordinateGridColor());
        coordinateGridColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        blobBorderColorPicker.setSelectedColor(AppController.getSettings().getBlobBorderColor());
        blobBorderColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        dualSelectedColorPicker.setSelectedColor(AppController.getSettings().getDualSelectedColor());
        dualSelectedColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        dualTeamColorPicker.setSelectedColor(AppController.getSettings().getDualTeamColor());
        dualTeamColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        luchColorPicker.setSelectedColor(AppController.getSettings().getLuchColor());
        luchColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        bubblesColorPicker.setSelectedColor(AppController.getSettings().getBubblesColor());
        bubblesColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        ballsNameColorPicker.setSelectedColor(AppController.getSettings().getBallsNameFontColor());
        ballsNameColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        ballsMassColorPicker.setSelectedColor(AppController.getSettings().getBallsMassFontColor());
        ballsMassColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        wMassColorPicker.setSelectedColor(AppController.getSettings().getWMassFontColor());
        wMassColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        crosshairColorPicker.setSelectedColor(AppController.getSettings().getCrosshairColor());
        crosshairColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        button1ColorPicker.setSelectedColor(AppController.getSettings().getButton1Color());
        button1ColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        button2ColorPicker.setSelectedColor(AppController.getSettings().getButton2Color());
        button2ColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        button3ColorPicker.setSelectedColor(AppController.getSettings().getButton3Color());
        button3ColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        button4ColorPicker.setSelectedColor(AppController.getSettings().getButton4Color());
        button4ColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        button5ColorPicker.setSelectedColor(AppController.getSettings().getButton5Color());
        button5ColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        button6ColorPicker.setSelectedColor(AppController.getSettings().getButton6Color());
        button6ColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        button7ColorPicker.setSelectedColor(AppController.getSettings().getButton7Color());
        button7ColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        button8ColorPicker.setSelectedColor(AppController.getSettings().getButton8Color());
        button8ColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        button9ColorPicker.setSelectedColor(AppController.getSettings().getButton9Color());
        button9ColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        button10ColorPicker.setSelectedColor(AppController.getSettings().getButton10Color());
        button10ColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        button11ColorPicker.setSelectedColor(AppController.getSettings().getButton11Color());
        button11ColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        button12ColorPicker.setSelectedColor(AppController.getSettings().getButton12Color());
        button12ColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        button13ColorPicker.setSelectedColor(AppController.getSettings().getButton13Color());
        button13ColorPicker.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        showBlobBordersToggle.setCaption(LocalizedText.SHOW_BLOB_BORDERS.localizedText());
        stickersPermanentToggle.setCaption(LocalizedText.STICKERS_PERMANENT.localizedText());
        downloadSkinsToggle.setCaption(LocalizedText.DOWNLOAD_SKINS.localizedText());
        downloadStickersToggle.setCaption(LocalizedText.DOWNLOAD_STICKERS.localizedText());
        disableGridToggle.setCaption(LocalizedText.DISABLE_GRID.localizedText());
        disableChatToggle.setCaption(LocalizedText.DISABLE_CHAT.localizedText());
        censorChatToggle.setCaption(LocalizedText.CENSOR_CHAT.localizedText());
        stopOnReleaseToggle.setCaption(LocalizedText.STOP_ON_RELEASE.localizedText());
        smallInterfaceToggle.setCaption(LocalizedText.SMALL_INTERFACE.localizedText());
        roundFoodToggle.setCaption(LocalizedText.ROUND_FOOD.localizedText());
        foodAnimationToggle.setCaption(LocalizedText.FOOD_ANIMATION.localizedText());
        foodRotationToggle.setCaption(LocalizedText.FOOD_ROTATION.localizedText());
        bombRotationToggle.setCaption(LocalizedText.BOMB_ROTATION.localizedText());
        smoothBlobsDisappearanceToggle.setCaption(LocalizedText.SMOOTH_BLOBS_DISAPPEARANCE.localizedText());
        twoFingersZoomToggle.setCaption(LocalizedText.TWO_FINGERS_ZOOM.localizedText());
        showInvisibleNicksToggle.setCaption(LocalizedText.SHOW_INVISIBLE_NICKS.localizedText());
        dontShowMineToggle.setCaption(LocalizedText.DONT_SHOW_MINE.localizedText());
        fixArabicNicksToggle.setCaption(LocalizedText.FIX_ARABIC_NICKS.localizedText());
        showAnimatedSkinsToggle.setCaption(LocalizedText.SHOW_ANIMATED_SKINS.localizedText());
        showMultiSkinsToggle.setCaption(LocalizedText.SHOW_MULTI_SKINS.localizedText());
        disableRotatingSkinsToggle.setCaption(LocalizedText.DISABLE_ROTATING_SKINS.localizedText());
        disableTransparentSkinsToggle.setCaption(LocalizedText.DISABLE_TRANSPARENT_SKINS.localizedText());
        msaaToggle.setCaption(LocalizedText.MSAA.localizedText());
        verticalSyncToggle.setCaption(LocalizedText.VERTICAL_SYNC.localizedText());
        plusOneFixToggle.setCaption(LocalizedText.PLUS_ONE_FIX.localizedText());
        mipmapFilterToggle.setCaption(LocalizedText.MIPMAP_FILTER.localizedText());
        supernovaEffectsToggle.setCaption(LocalizedText.SUPERNOVA_EFFECTS.localizedText());
        azertyFixToggle.setCaption(LocalizedText.AZERTY_FIX.localizedText());

        // Button captions for the keybind, advanced and back buttons are refreshed the same way as
        // the rest.
        keybindButton.setCaption(LocalizedText.KEYBIND_BUTTON.localizedText());
        keybindProButton.setCaption(LocalizedText.KEYBIND_PRO_BUTTON.localizedText());
        advancedHintLabel.setText(LocalizedText.ADVANCED_HINT.localizedText());
        advancedWarningLabel.setText(LocalizedText.ADVANCED_WARNING.localizedText());
        advancedWarningLabel.updateLayout();
        advancedResetButton.setCaption(LocalizedText.ADVANCED_RESET.localizedText());
        advancedViewLabel.setText(LocalizedText.ADVANCED_VIEW.localizedText());
        advancedChatLabel.setText(LocalizedText.ADVANCED_CHAT.localizedText());
        hideCoinsToggle.setCaption(LocalizedText.HIDE_COINS.localizedText());
        advancedControlLabel.setText(LocalizedText.ADVANCED_CONTROL.localizedText());
        preciseAimToggle.setCaption(LocalizedText.PRECISE_AIM.localizedText());
        highlightCellsToggle.setCaption(LocalizedText.HIGHLIGHT_CELLS.localizedText());
        fastInterpolationToggle.setCaption(LocalizedText.FAST_INTERPOLATION.localizedText());
        interpolationLevelLabel.setText(LocalizedText.INTERPOLATION_LEVEL.localizedText());
        highlightHalfMassToggle.setCaption(LocalizedText.HIGHLIGHT_HALF_MASS.localizedText());
        interactiveVirusesToggle.setCaption(LocalizedText.INTERACTIVE_VIRUSES.localizedText());
        cursorWindowToggle.setCaption(LocalizedText.CURSOR_WINDOW.localizedText());
        hidePillsToggle.setCaption(LocalizedText.HIDE_PILLS.localizedText());
        hideAllNicknamesToggle.setCaption(LocalizedText.HIDE_ALL_NICKNAMES.localizedText());
        disableSkinsToggle.setCaption(LocalizedText.DISABLE_SKINS.localizedText());
        virusMassFontScaleLabel.setText(LocalizedText.VIRUS_MASS_FONT_SCALE.localizedText());
        saveChatHistoryToggle.setCaption(LocalizedText.SAVE_CHAT_HISTORY.localizedText());
        chatHistoryLimitLabel.setText(LocalizedText.CHAT_HISTORY_LIMIT.localizedText());
        autoWToggle.setCaption(LocalizedText.AUTO_W.localizedText());
        autoW2ndModeToggle.setCaption(LocalizedText.AUTO_W_2ND_MODE.localizedText());

        fullscreenToggle.setCaption(LocalizedText.FULLSCREEN.localizedText());
        windowedModeToggle.setCaption(LocalizedText.WiNDOWED_MODE.localizedText());
        windowedFullscreenToggle.setCaption(LocalizedText.WINDOWED_FULLSCREEN.localizedText());
        nightModeToggle.setCaption(LocalizedText.NIGHT_MODE.localizedText());

        backButton.setCaption(LocalizedText.BACK.localizedText());

        // These two toggles also have their checked state set directly from the settings on every
        // call, in addition to their providers.
        if (AppController.getSettings().isPlusOneFixEnabled()) {
            plusOneFixToggle.setChecked(true);
        } else {
            plusOneFixToggle.setChecked(false);
        }

        if (AppController.getSettings().isDontShowMineEnabled()) {
            dontShowMineToggle.setChecked(true);
        } else {
            dontShowMineToggle.setChecked(false);
        }
    }

    // ---- members of SettingsScreen.3.java ----

    private static final float MIN_ROW_WIDTH = 535.0F;
    private static final float SECTION_IMAGE_WIDTH = 525.0F;
    private static final float SECTION_IMAGE_HEIGHT = 50.0F;
    private static final float SPACE_XS = 5.0F;
    private static final float SPACE_SM = 10.0F;
    private static final float SPACE_BLOCK = 30.0F;
    private static final float SPACE_CAPTURE = 45.0F;
    private TextLabel optionHeader2;
    private CheckBox extraRowToggle1;
    private TextLabel footerHeader4;
    private CheckBox extraRowToggle2;
    private CheckBox extraRowToggle3;
    private CheckBox extraRowToggle4;
    private CheckBox extraRowToggle5;
    protected Button optionButton;
    private CheckBox extraRowToggle6;
    private CheckBox extraRowToggle7;
    protected Button controlButton;
    private CheckBox extraRowToggle8;
    private CheckBox extraRowToggle9;
    private CheckBox option20;
    private CheckBox extraRowToggle10;
    private CheckBox controlOption7;
    private CheckBox option21;
    private CheckBox extraRowToggle11;
    private CheckBox controlOption8;
    private CheckBox option4;
    private CheckBox option25;
    private CheckBox extraRowToggle12;
    private CheckBox controlOption9;
    private CheckBox option5;
    private CheckBox option26;
    private CheckBox extraRowToggle13;
    private CheckBox controlOption10;
    private CheckBox option6;
    private Button extraRowLabel1;
    private CheckBox controlOption11;
    private CheckBox option7;
    private Button extraRowLabel2;
    protected o_2 contentTable;
    private CheckBox footerOption5;
    private Button extraRowLabel3;
    private CheckBox option8;
    private CheckBox sideOption12;
    private Button extraRowLabel4;
    private CheckBox controlOption5;
    private Button extraRowLabel5;
    private CheckBox footerOption1;
    private Button extraRowLabel6;
    private CheckBox footerOption2;
    private Button extraRowLabel7;
    private CheckBox option9;
    private CheckBox controlOption20;
    private Button extraRowLabel8;
    private CheckBox option10;
    private CheckBox option3;
    private Button extraRowLabel9;
    private CheckBox option11;
    private CheckBox controlOption21;
    private Button extraRowLabel10;
    private CheckBox controlOption1;
    private CheckBox option12;
    private CheckBox controlOption22;
    private Button extraRowLabel11;
    private CheckBox controlOption2;
    private CheckBox option13;
    private CheckBox controlOption23;
    private Button extraRowLabel12;
    private CheckBox controlOption3;
    private CheckBox controlOption6;
    private CheckBox controlOption24;
    private Button extraRowLabel13;
    private CheckBox controlOption18;
    private CheckBox footerOption6;
    private CheckBox controlOption25;
    private Button rowLabel1;
    private TextLabel infoHeader;
    private CheckBox controlOption4;
    private CheckBox option14;
    private Button rowLabel2;
    private TextLabel controlHeader1;
    private CheckBox option15;
    private Button rowLabel3;
    private CheckBox option16;
    private Button rowLabel4;
    private TextLabel controlHeader3;
    private CheckBox option17;
    private Button rowLabel5;
    private TextLabel controlHeader4;
    private CheckBox controlOption12;
    private CheckBox option23;
    private Button rowLabel6;
    private TextLabel footerHeader2;
    private CheckBox controlOption13;
    private CheckBox option22;
    private Button rowLabel7;
    private TextLabel optionHeader1;
    private CheckBox controlOption16;
    private CheckBox option24;
    private Button rowLabel8;
    private TextLabel optionHeader3;
    private CheckBox controlOption17;
    private CheckBox footerOption9;
    private Button rowLabel9;
    private CheckBox footerOption3;
    private CheckBox footerOption10;
    private Button rowLabel10;
    private TextLabel footerHeader3;
    private CheckBox footerOption4;
    private CheckBox rowToggle1;
    private Button rowLabel11;
    private TextLabel rowsHeader;
    private CheckBox option1;
    private CheckBox rowToggle2;
    private Button rowLabel12;
    private TextLabel extraRowsHeader;
    private CheckBox option2;
    private CheckBox controlOption19;
    private CheckBox rowToggle3;
    private Button rowLabel13;
    private CheckBox infoOption1;
    private CheckBox controlOption14;
    private CheckBox rowToggle4;
    private Button rowLabel14;
    private TextLabel controlHeader5;
    private CheckBox infoOption2;
    private CheckBox controlOption15;
    private CheckBox rowToggle5;
    private Button rowLabel15;
    private TextLabel footerHeader5;
    private CheckBox infoOption3;
    private CheckBox option27;
    private CheckBox rowToggle6;
    private Button controlLabel;
    private CheckBox infoOption4;
    private CheckBox footerOption7;
    private CheckBox rowToggle7;
    private TextLabel controlHeader6;
    private CheckBox infoOption5;
    private CheckBox footerOption8;
    private CheckBox rowToggle8;
    private CheckBox infoOption6;
    private CheckBox option18;
    private CheckBox rowToggle9;
    private TextLabel optionHeader4;
    private CheckBox option19;
    private CheckBox footerOption11;
    private CheckBox rowToggle10;
    private TextLabel footerHeader1;
    private CheckBox rowToggle11;
    private TextLabel controlHeader2;
    private CheckBox rowToggle12;
    private CheckBox rowToggle13;
    private CheckBox rowToggle14;
    private CheckBox rowToggle15;
    private CheckBox controlOption26;
    private RecordToggle bannerPanel;

    /**
     * Layout for MenuSection.COLORS, ordinal 5. Each toggle and its picker go into a fresh j_2
     * whose r0 receives the toggle's A() value. The groups are placed in an order that differs
     * from construction: background, gradient center, coordinate grid, grid, food, W, bombs,
     * border, dual selected, dual team, luch, balls name, balls mass, W mass, bubbles.
     */
    private void layoutRowPairs() {
        final j_2 rowPair1 = new j_2();
        rowPair1.S0(this.rowToggle1);
        rowPair1.S0(this.rowLabel1);
        rowPair1.r0(this.rowToggle1.A());
        final j_2 rowPair6 = new j_2();
        rowPair6.S0(this.rowToggle6);
        rowPair6.S0(this.rowLabel6);
        rowPair6.r0(this.rowToggle6.A());
        final j_2 rowPair7 = new j_2();
        rowPair7.S0(this.rowToggle7);
        rowPair7.S0(this.rowLabel7);
        rowPair7.r0(this.rowToggle7.A());
        final j_2 rowPair3 = new j_2();
        rowPair3.S0(this.rowToggle3);
        rowPair3.S0(this.rowLabel3);
        rowPair3.r0(this.rowToggle3.A());
        final j_2 rowPair2 = new j_2();
        rowPair2.S0(this.rowToggle2);
        rowPair2.S0(this.rowLabel2);
        rowPair2.r0(this.rowToggle2.A());
        final j_2 rowPair4 = new j_2();
        rowPair4.S0(this.rowToggle4);
        rowPair4.S0(this.rowLabel4);
        rowPair4.r0(this.rowToggle4.A());
        final j_2 rowPair5 = new j_2();
        rowPair5.S0(this.rowToggle5);
        rowPair5.S0(this.rowLabel5);
        rowPair5.r0(this.rowToggle5.A());
        final j_2 rowPair8 = new j_2();
        rowPair8.S0(this.rowToggle8);
        rowPair8.S0(this.rowLabel8);
        rowPair8.r0(this.rowToggle8.A());
        final j_2 rowPair9 = new j_2();
        rowPair9.S0(this.rowToggle9);
        rowPair9.S0(this.rowLabel9);
        rowPair9.r0(this.rowToggle9.A());
        final j_2 rowPair10 = new j_2();
        rowPair10.S0(this.rowToggle10);
        rowPair10.S0(this.rowLabel10);
        rowPair10.r0(this.rowToggle10.A());
        final j_2 rowPair11 = new j_2();
        rowPair11.S0(this.rowToggle11);
        rowPair11.S0(this.rowLabel11);
        rowPair11.r0(this.rowToggle11.A());
        final j_2 rowPair13 = new j_2();
        rowPair13.S0(this.rowToggle13);
        rowPair13.S0(this.rowLabel13);
        rowPair13.r0(this.rowToggle13.A());
        final j_2 rowPair14 = new j_2();
        rowPair14.S0(this.rowToggle14);
        rowPair14.S0(this.rowLabel14);
        rowPair14.r0(this.rowToggle14.A());
        final j_2 rowPair12 = new j_2();
        rowPair12.S0(this.rowToggle12);
        rowPair12.S0(this.rowLabel12);
        rowPair12.r0(this.rowToggle12.A());
        final j_2 rowPair15 = new j_2();
        rowPair15.S0(this.rowToggle15);
        rowPair15.S0(this.rowLabel15);
        rowPair15.r0(this.rowToggle15.A());
        // The thirteen button color pairs are built the same way whether or not they end up
        // placed.
        final j_2 extraRowPair1 = new j_2();
        extraRowPair1.S0(this.extraRowToggle1);
        extraRowPair1.S0(this.extraRowLabel1);
        extraRowPair1.r0(this.extraRowToggle1.A());
        final j_2 extraRowPair2 = new j_2();
        extraRowPair2.S0(this.extraRowToggle2);
        extraRowPair2.S0(this.extraRowLabel2);
        extraRowPair2.r0(this.extraRowToggle2.A());
        final j_2 extraRowPair3 = new j_2();
        extraRowPair3.S0(this.extraRowToggle3);
        extraRowPair3.S0(this.extraRowLabel3);
        extraRowPair3.r0(this.extraRowToggle3.A());
        final j_2 extraRowPair4 = new j_2();
        extraRowPair4.S0(this.extraRowToggle4);
        extraRowPair4.S0(this.extraRowLabel4);
        extraRowPair4.r0(this.extraRowToggle4.A());
        final j_2 extraRowPair5 = new j_2();
        extraRowPair5.S0(this.extraRowToggle5);
        extraRowPair5.S0(this.extraRowLabel5);
        extraRowPair5.r0(this.extraRowToggle5.A());
        final j_2 extraRowPair6 = new j_2();
        extraRowPair6.S0(this.extraRowToggle6);
        extraRowPair6.S0(this.extraRowLabel6);
        extraRowPair6.r0(this.extraRowToggle6.A());
        final j_2 extraRowPair7 = new j_2();
        extraRowPair7.S0(this.extraRowToggle7);
        extraRowPair7.S0(this.extraRowLabel7);
        extraRowPair7.r0(this.extraRowToggle7.A());
        final j_2 extraRowPair8 = new j_2();
        extraRowPair8.S0(this.extraRowToggle8);
        extraRowPair8.S0(this.extraRowLabel8);
        extraRowPair8.r0(this.extraRowToggle8.A());
        final j_2 extraRowPair9 = new j_2();
        extraRowPair9.S0(this.extraRowToggle9);
        extraRowPair9.S0(this.extraRowLabel9);
        extraRowPair9.r0(this.extraRowToggle9.A());
        final j_2 extraRowPair10 = new j_2();
        extraRowPair10.S0(this.extraRowToggle10);
        extraRowPair10.S0(this.extraRowLabel10);
        extraRowPair10.r0(this.extraRowToggle10.A());
        final j_2 extraRowPair11 = new j_2();
        extraRowPair11.S0(this.extraRowToggle11);
        extraRowPair11.S0(this.extraRowLabel11);
        extraRowPair11.r0(this.extraRowToggle11.A());
        final j_2 extraRowPair12 = new j_2();
        extraRowPair12.S0(this.extraRowToggle12);
        extraRowPair12.S0(this.extraRowLabel12);
        extraRowPair12.r0(this.extraRowToggle12.A());
        final j_2 extraRowPair13 = new j_2();
        extraRowPair13.S0(this.extraRowToggle13);
        extraRowPair13.S0(this.extraRowLabel13);
        extraRowPair13.r0(this.extraRowToggle13.A());

        // The custom colors caption comes first with SPACE_SM; the second caption uses SPACE_BLOCK
        // to open its block.
        contentTable.s1(this.rowsHeader).a(8).n(SPACE_SM);
        contentTable.R1();

        contentTable.s1(rowPair1).a(8);
        contentTable.R1();
        contentTable.s1(rowPair3).a(8);
        contentTable.R1();
        contentTable.s1(rowPair7).a(8);
        contentTable.R1();
        contentTable.s1(rowPair6).a(8);
        contentTable.R1();
        contentTable.s1(rowPair2).a(8);
        contentTable.R1();
        contentTable.s1(rowPair4).a(8);
        contentTable.R1();
        contentTable.s1(rowPair5).a(8);
        contentTable.R1();
        contentTable.s1(rowPair8).a(8);
        contentTable.R1();
        contentTable.s1(rowPair9).a(8);
        contentTable.R1();
        contentTable.s1(rowPair10).a(8);
        contentTable.R1();
        contentTable.s1(rowPair11).a(8);
        contentTable.R1();
        contentTable.s1(rowPair13).a(8);
        contentTable.R1();
        contentTable.s1(rowPair14).a(8);
        contentTable.R1();
        contentTable.s1(rowPair15).a(8);
        contentTable.R1();
        contentTable.s1(rowPair12).a(8);
        contentTable.R1();

        contentTable.s1(this.extraRowsHeader).a(8).n(SPACE_BLOCK);
        contentTable.R1();
        // When Settings.isAndroid is false the button pairs appear in the order 1, 2, 13, 12, then
        // 3 to 10. Pair 11 is placed after this block in both modes, so it is the only button
        // color shown when isAndroid is true.
        if (!AppController.getSettings().isAndroid()) {
            contentTable.s1(extraRowPair1).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair2).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair13).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair12).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair3).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair4).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair5).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair6).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair7).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair8).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair9).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair10).a(8);
            contentTable.R1();
        }
        contentTable.s1(extraRowPair11).a(8);
        contentTable.R1();
    }

    /**
     * Layout for MenuSection.CONTROL, ordinal 2. The two isAndroid checks are complementary, so
     * one of the first two blocks appears. One has the control type radios, joystick toggles,
     * joystick size radios, W button position with both auto W toggles, and split button position.
     * The other has touch movement, gamepad, AZERTY fix, both auto W toggles and the keybind
     * button.
     */
    private void layoutControlGroups() {
        if (!AppController.getSettings().isAndroid()) {
            contentTable.s1(this.controlHeader1).a(8).n(SPACE_SM);
            contentTable.R1();
            contentTable.s1(this.controlOption1).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption2).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption3).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption4).a(8).n(SPACE_XS);
            contentTable.R1();
            contentTable.s1(this.controlOption5).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption6).a(8);
            contentTable.R1();
            contentTable.s1(this.controlHeader2).a(8).n(SPACE_BLOCK);
            contentTable.R1();
            contentTable.s1(this.controlOption7).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption8).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption9).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption10).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption11).a(8);
            contentTable.R1();
            contentTable.s1(this.controlHeader3).a(8).n(SPACE_BLOCK);
            contentTable.R1();
            contentTable.s1(this.controlOption12).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption13).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption14).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption15).a(8);
            contentTable.R1();
            contentTable.s1(this.controlHeader4).a(8).n(SPACE_BLOCK);
            contentTable.R1();
            contentTable.s1(this.controlOption16).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption17).a(8);
            contentTable.R1();
        }

        if (AppController.getSettings().isAndroid()) {
            contentTable.s1(this.controlHeader1).a(8).n(SPACE_SM);
            contentTable.R1();
            contentTable.s1(this.controlOption2).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption18).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption19).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption14).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption15).a(8);
            contentTable.R1();
            contentTable.s1(this.controlButton).a(8).n(SPACE_SM).k(5.0F);
            contentTable.R1();
        }

        // The mouse caption and the levels clickable toggle follow in both modes.
        contentTable.s1(this.controlHeader5).a(8).n(SPACE_BLOCK);
        contentTable.R1();
        contentTable.s1(this.controlOption20).a(8);
        contentTable.R1();

        AppController.getSettings().isAndroid();
        if (!AppController.getSettings().isAndroid()) {
            // The crosshair color toggle and its picker are grouped into one j_2 here. Unlike the
            // COLORS pairs, r0 receives the picker's A() rather than the toggle's.
            final j_2 controlRowPair = new j_2();
            controlRowPair.S0(this.controlOption26);
            controlRowPair.S0(this.controlLabel);
            controlRowPair.r0(this.controlLabel.A());
            contentTable.s1(this.controlHeader6).a(8).n(SPACE_BLOCK);
            contentTable.R1();
            contentTable.s1(this.controlOption21).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption22).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption23).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption24).a(8).n(SPACE_SM);
            contentTable.R1();
            contentTable.s1(this.controlOption25).a(8);
            contentTable.R1();
            contentTable.s1(controlRowPair).a(8).n(SPACE_SM);
            contentTable.R1();
        }
    }

    /**
     * Layout for MenuSection.GRAPHICS, ordinal 4: background type radios with the coordinate grid
     * toggle, the graphics detail toggles, the skin caching radios and the clear cache button.
     * When Settings.isAndroid is true, the vertical sync, MSAA and mipmap toggles and the window
     * mode radios follow.
     */
    private void layoutOptionButtons() {
        contentTable.s1(this.optionHeader1).a(8).n(SPACE_SM);
        contentTable.R1();
        contentTable.s1(this.option1).a(8);
        contentTable.R1();
        contentTable.s1(this.option2).a(8);
        contentTable.R1();
        contentTable.s1(this.option3).a(8);
        contentTable.R1();

        contentTable.s1(this.optionHeader2).a(8).n(SPACE_BLOCK);
        contentTable.R1();
        contentTable.s1(this.option4).a(8);
        contentTable.R1();
        // The permanent stickers toggle is listed only on desktop. toggleStickerDownload also
        // clears that setting whenever sticker download is switched off.
        if (Platform.isDesktop()) {
            contentTable.s1(this.option5).a(8);
            contentTable.R1();
        }
        contentTable.s1(this.option6).a(8);
        contentTable.R1();
        contentTable.s1(this.option7).a(8);
        contentTable.R1();
        contentTable.s1(this.option8).a(8);
        contentTable.R1();
        contentTable.s1(this.option9).a(8);
        contentTable.R1();
        contentTable.s1(this.option10).a(8);
        contentTable.R1();
        contentTable.s1(this.option11).a(8);
        contentTable.R1();
        contentTable.s1(this.option12).a(8);
        contentTable.R1();
        contentTable.s1(this.option13).a(8);
        contentTable.R1();
        contentTable.s1(this.option14).a(8);
        contentTable.R1();
        contentTable.s1(this.option15).a(8);
        contentTable.R1();
        contentTable.s1(this.option16).a(8);
        contentTable.R1();
        contentTable.s1(this.option17).a(8);
        contentTable.R1();
        contentTable.s1(this.option18).a(8);
        contentTable.R1();

        // The three skin caching radios compare the stored Settings.TextureCaching constant, so at
        // most one shows checked.
        contentTable.s1(this.optionHeader3).a(8).n(SPACE_BLOCK);
        contentTable.R1();
        contentTable.s1(this.option19).a(8);
        contentTable.R1();
        contentTable.s1(this.option20).a(8);
        contentTable.R1();
        contentTable.s1(this.option21).a(8);
        contentTable.R1();

        // clearCacheButton clears the skin memory and disk caches on its first click and then
        // locks itself until the next rebuild creates a new button.
        contentTable.s1(this.optionButton).a(8).l(SPACE_CAPTURE);
        contentTable.R1();

        // option22 to option24 are the vertical sync, MSAA and mipmap toggles; optionHeader4 is
        // the window mode caption.
        if (AppController.getSettings().isAndroid()) {
            contentTable.s1(this.option22).a(8).n(SPACE_BLOCK);
            contentTable.R1();
            contentTable.s1(this.option23).a(8);
            contentTable.R1();
            contentTable.s1(this.option24).a(8);
            contentTable.R1();

            contentTable.s1(this.optionHeader4).a(8).n(SPACE_BLOCK);
            contentTable.R1();
            contentTable.s1(this.option25).a(8);
            contentTable.R1();
            contentTable.s1(this.option26).a(8);
            contentTable.R1();
            contentTable.s1(this.option27).a(8).k(SPACE_SM);
            contentTable.R1();
            // fullscreenToggle's checked state is also set here from getMobileOptionState each
            // time this layout runs.
            this.option27.setChecked(AppController.getSettings().getMobileOptionState());
        }
    }

    /**
     * Layout for MenuSection.INTERFACE, ordinal 3. It opens with the scale caption and the slider,
     * then night mode, the info line radios, the streamer and nickname options and the extra
     * features toggles. Small interface and the streamer block are skipped when Settings.isAndroid
     * is true.
     */
    private void layoutFooterButtons() {
        contentTable.s1(this.footerHeader1).a(8).n(SPACE_SM);
        contentTable.R1();
        // previewActor is the slider that setSliderDragging moves; its row is given
        // SECTION_IMAGE_WIDTH and SECTION_IMAGE_HEIGHT.
        contentTable.s1(this.previewActor).a(8).u(SECTION_IMAGE_WIDTH).g(SECTION_IMAGE_HEIGHT).k(SPACE_SM);
        contentTable.R1();
        contentTable.s1(this.footerOption1).a(8);
        contentTable.R1();
        if (!AppController.getSettings().isAndroid()) {
            contentTable.s1(this.footerOption2).a(8);
            contentTable.R1();
        }

        contentTable.s1(this.footerHeader2).a(8).n(SPACE_BLOCK);
        contentTable.R1();
        contentTable.s1(this.footerOption3).a(8);
        contentTable.R1();
        contentTable.s1(this.footerOption4).a(8);
        contentTable.R1();

        if (!AppController.getSettings().isAndroid()) {
            contentTable.s1(this.footerHeader3).a(8).n(SPACE_BLOCK);
            contentTable.R1();
            contentTable.s1(this.footerOption5).a(8);
            contentTable.R1();
        }

        // footerHeader4 is the nicknames caption; footerOption6 to 8 are show invisible nicks,
        // don't show mine and fix Arabic nicks.
        contentTable.s1(this.footerHeader4).a(8).n(SPACE_BLOCK);
        contentTable.R1();
        contentTable.s1(this.footerOption6).a(8);
        contentTable.R1();
        contentTable.s1(this.footerOption7).a(8);
        contentTable.R1();
        contentTable.s1(this.footerOption8).a(8);
        contentTable.R1();
        // footerOption7 is dontShowMineToggle. Its checked state is set here from
        // getFooterOptionState, and bindSettingsValues sets it again from isDontShowMineEnabled on
        // every call.
        this.footerOption7.setChecked(AppController.getSettings().getFooterOptionState());

        contentTable.s1(this.footerHeader5).a(8).n(SPACE_BLOCK);
        contentTable.R1();
        contentTable.s1(this.footerOption9).a(8);
        contentTable.R1();
        contentTable.s1(this.footerOption10).a(8);
        contentTable.R1();
        contentTable.s1(this.footerOption11).a(8);
        contentTable.R1();
    }

    /**
     * Layout for MenuSection.LANGUAGE, ordinal 0: the six interface language radios. Each radio's
     * click stores the language, switches the font, saves the data store and re-shows the main
     * menu if it is on top.
     */
    private void layoutFooterLabels() {
        contentTable.s1(this.infoHeader).a(8).n(SPACE_SM);
        contentTable.R1();
        contentTable.s1(this.infoOption1).a(8);
        contentTable.R1();
        contentTable.s1(this.infoOption2).a(8);
        contentTable.R1();
        contentTable.s1(this.infoOption3).a(8);
        contentTable.R1();
        contentTable.s1(this.infoOption4).a(8);
        contentTable.R1();
        contentTable.s1(this.infoOption5).a(8);
        contentTable.R1();
        contentTable.s1(this.infoOption6).a(8);
        contentTable.R1();
        // footerOption8 is fixArabicNicksToggle, which the INTERFACE section also places. In
        // advanced mode both sections are laid out into the same table, so this adds it only when
        // advanced mode is off, keeping the widget from being placed twice.
        if (!this.advancedEnabled) {
            contentTable.s1(this.footerOption8).a(8).n(SPACE_BLOCK);
            contentTable.R1();
        }
    }

    /**
     * Layout for MenuSection.NETWORK, ordinal 7: fast login and offline servers under the
     * connection caption, then nine proxy radios and the auto switch and alternative port toggles
     * under the proxy caption.
     */
    private void layoutSideButtons() {
        contentTable.s1(this.connectionSettingsLabel).a(8).n(SPACE_SM);
        contentTable.R1();
        contentTable.s1(this.fastLoginToggle).a(8);
        contentTable.R1();
        contentTable.s1(this.viewOfflineServersToggle).a(8);
        contentTable.R1();

        contentTable.s1(this.proxySettingsLabel).a(8).n(SPACE_BLOCK);
        contentTable.R1();
        // Each proxy radio is checked when getProxyMode equals its own string, so exactly one
        // shows checked while the mode is one of the nine strings, and none otherwise.
        contentTable.s1(this.proxyAutoToggle).a(8).n(SPACE_XS);
        contentTable.R1();
        contentTable.s1(this.doNotProxyOption).a(8);
        contentTable.R1();
        contentTable.s1(this.proxyCfOption).a(8);
        contentTable.R1();
        contentTable.s1(this.proxyRusOption).a(8);
        contentTable.R1();
        contentTable.s1(this.proxyDirect2Option).a(8);
        contentTable.R1();
        contentTable.s1(this.proxyGeOption).a(8);
        contentTable.R1();
        contentTable.s1(this.proxyFrankOption).a(8);
        contentTable.R1();
        contentTable.s1(this.proxyFinOption).a(8);
        contentTable.R1();
        contentTable.s1(this.proxyFraOption).a(8);
        contentTable.R1();
        // The auto switch's per-frame override in buildSettingsMenu ties its displayed state to
        // whether the proxy mode is "auto".
        contentTable.s1(this.proxyAutoSwitchToggle).a(8);
        contentTable.R1();
        contentTable.s1(this.altPortOption).a(8);
        contentTable.R1();
    }

    /**
     * Layout for MenuSection.REPLAYS, ordinal 8, which isAvailable offers only on desktop: a
     * single row holding the view of the RecordToggle made in shareWidgets.
     */
    private void layoutBanner() {
        contentTable.s1(this.bannerPanel.getView()).a(8).n(SPACE_SM);
        contentTable.R1();
    }

    // Only settings toggles and section headers can be resized to a width.
    private void applyWidth(final f_2 actor, final float width) {
        // Any other actor, including Buttons and j_2 groups, is left unchanged, so within a row
        // pair only the toggle is resized.
        if (actor instanceof CheckBox) {
            ((CheckBox) actor).fitToWidth(width);
        } else if (actor instanceof TextLabel) {
            ((TextLabel) actor).fitToWidth(width);
        }
    }

    // Gives every row the same width; inside a row pair, the toggle takes the space left beside the other widgets.
    private void equalizeRowWidths() {
        // Root children come from contentTable.e1(). Each one is first fitted to MIN_ROW_WIDTH if
        // it is a checkbox or a label.
        final Iterator rootIterator = this.contentTable.e1().iterator();
        while (rootIterator.hasNext()) {
            final f_2 rootChild = (f_2) rootIterator.next();
            // rowWidth starts at 535 and can only shrink, so a toggle inside a row pair never gets
            // wider than a standalone row.
            float rowWidth = MIN_ROW_WIDTH;
            this.applyWidth(rootChild, MIN_ROW_WIDTH);
            if (rootChild instanceof j_2) {
                final c_2 rowChildren = ((j_2) rootChild).e1();
                final Iterator stage1 = rowChildren.iterator();

                while (stage1.hasNext()) {
                    final f_2 rowChild = (f_2) stage1.next();
                    // Only non-checkbox children with a positive N() limit the width, to 10 less
                    // than their N(). Children at 0, such as the toggle itself, do not count.
                    // Example: a picker whose N() is 420 gives min(535, 410) = 410.
                    if (!(rowChild instanceof CheckBox) && rowChild.N() > 0.0F)
                        rowWidth = Math.min(rowWidth, rowChild.N() - 10.0F);
                }

                final Iterator stage2 = rowChildren.iterator();
                while (stage2.hasNext()) {
                    final f_2 rowChild = (f_2) stage2.next();
                    // Each child then gets rowWidth minus its own N(). In the example the toggle
                    // at 0 is fitted to 410, and the picker's call is ignored by applyWidth
                    // because it is a Button.
                    this.applyWidth(rowChild, rowWidth - rowChild.N());
                }
            }
        }
    }


    // ---- members of SettingsScreen.4.java ----
    private static final String[] languageCodes = {"en", "fr", "ru", "nl", "zh", "ar", "es", "it", "de", "pt", "pl", "tr"};
    /**
     * Paired by index with languageCodes. The translation loop takes the name and the code from
     * the same index, so both arrays must keep the same length and order.
     */
    private static final String[] languageNames = {"English", "Français", "Русский", "Nederlandse", "Chinese", "Arabic", "Spanish", "Italiano", "Deutsch", "Portugues", "Polski", "Turkish"};
    private TextLabel graphicsDetailsLabel;
    private CheckBox button1Option;
    private TextLabel nicknamesSettingsLabel;
    private CheckBox button2Option;
    private CheckBox button3Option;
    private CheckBox button4Option;
    private CheckBox button5Option;
    private TextLabel chatHistoryLimitLabel;
    private CheckBox button6Option;
    private TextLabel virusMassFontScaleLabel;
    private CheckBox button7Option;
    private CheckBox[] chatHistoryLimitOptions;
    private CheckBox button8Option;
    private TextLabel interpolationLevelLabel;
    private CheckBox[] virusMassFontScaleOptions;
    private CheckBox button9Option;
    private CheckBox cachePlayersOption;
    private CheckBox[] interpolationLevelOptions;
    private CheckBox button10Option;
    protected Button windowImage;
    private CheckBox joystickSmallestOption;
    private CheckBox cacheAllOption;
    private CheckBox fullscreenToggle;
    private CheckBox button11Option;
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
    private Button button1ColorPicker;
    private CheckBox joystickBiggestOption;
    private CheckBox downloadStickersToggle;
    private Button button2ColorPicker;
    protected x1.o_2 innerPane;
    private CheckBox invisibleButtonsToggle;
    private Button button3ColorPicker;
    private CheckBox hideStatsToggle;
    private CheckBox disableGridToggle;
    private CheckBox proxyAutoSwitchToggle;
    private Button button4ColorPicker;
    private CheckBox rudeness40Option;
    private CheckBox stopOnReleaseToggle;
    private CheckBox altPortOption;
    private Button button5ColorPicker;
    private CheckBox rudeness50Option;
    private CheckBox nightModeToggle;
    private CheckBox splitByMouseToggle;
    private Button button6ColorPicker;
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
    private j_2 rudenessLevelGroup;
    private CheckBox androidMouseToggle;
    private CheckBox bombRotationToggle;
    private CheckBox crosshairCircleOption;
    private Button button11ColorPicker;
    private j_2 chatHistoryLimitGroup;
    private CheckBox touchMovementToggle;
    private CheckBox smoothBlobsDisappearanceToggle;
    private CheckBox crosshairCrossOption;
    private Button button12ColorPicker;
    private j_2 virusMassFontScaleGroup;
    private CheckBox joystickToggle;
    private CheckBox twoFingersZoomToggle;
    private CheckBox crosshairNormalSizeOption;
    private Button button13ColorPicker;
    private j_2 interpolationLevelGroup;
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
    private CheckBox showMultiSkinsToggle;
    private CheckBox doNotProxyOption;
    private Button gradientCenterColorPicker;
    private CheckBox disableRotatingSkinsToggle;
    // Widgets that buildSettingsMenu() creates and no piece declared.
    private TextLabel extraFeaturesLabel;
    private CheckBox superSkipToggle;
    private CheckBox showPillToggle;
    private CheckBox pixelBattleToggle;
    private CheckBox fastLoginToggle;
    private CheckBox viewOfflineServersToggle;
    private TextLabel proxySettingsLabel;
    private CheckBox proxyFraOption;
    private CheckBox englishOption;
    private CheckBox frenchOption;
    private CheckBox russianOption;
    private CheckBox dutchOption;
    private CheckBox chineseOption;
    private CheckBox arabicOption;
    private TextLabel mouseSettingsLabel;
    private CheckBox oldInputToggle;
    private CheckBox infoLineBottomOption;
    private TextLabel connectionSettingsLabel;
    private TextLabel rudenessLevelLabel;
    private TextLabel accountSettingsLabel;
    private TextLabel windowModeLabel;
    private TextLabel chatLocationLabel;
    private CheckBox chatTopOption;
    private CheckBox chatBottomOption;
    private CheckBox disableChatToggle;
    private CheckBox censorChatToggle;
    private CheckBox hideRudeMessagesToggle;
    private CheckBox translateChatToggle;
    private TextLabel translationLanguageLabel;
    private z1.c_2 translationLanguageOptions;
    private CheckBox interactiveChatToggle;
    private CheckBox solidBackgroundOption;
    private CheckBox gradientBackgroundOption;
    private TextLabel premiumSettingsLabel;
    private TextLabel joystickSizeLabel;
    private TextLabel crosshairSettingsLabel;
    private TextLabel buttonColorsLabel;
    private TextLabel customColorsLabel;
    private TextLabel forStreamersLabel;
    private CheckBox customBackgroundToggle;
    private CheckBox gradientCenterToggle;
    private CheckBox customFoodToggle;
    private CheckBox customWToggle;
    private CheckBox customBombsToggle;
    private CheckBox customGridToggle;
    private CheckBox customCoordinateGridToggle;
    private CheckBox customBlobBorderToggle;
    private CheckBox dualSelectedColorToggle;
    private CheckBox dualTeamColorToggle;
    private CheckBox luchColorToggle;
    private CheckBox bubblesColorToggle;
    private CheckBox ballsNameColorToggle;
    private CheckBox ballsMassColorToggle;
    private CheckBox wMassColorToggle;
    private CheckBox crosshairColorToggle;
    private Button dualTeamColorPicker;
    private Button luchColorPicker;
    private Button bubblesColorPicker;
    private Button ballsNameColorPicker;
    private Button ballsMassColorPicker;
    private Button wMassColorPicker;
    private Button crosshairColorPicker;
    private CheckBox noCacheOption;
    private CheckBox dontShowMineToggle;
    private CheckBox fixArabicNicksToggle;
    private CheckBox plusOneFixToggle;
    private CheckBox supernovaEffectsToggle;
    private CheckBox azertyFixToggle;
    private CheckBox autoW2ndModeToggle;
    private CheckBox autoWToggle;
    private CheckBox hideCoinsToggle;
    private CheckBox hidePillsToggle;
    private CheckBox hideAllNicknamesToggle;
    private CheckBox disableSkinsToggle;

    /**
     * Creates the settings widgets with their captions, checked-state providers and click
     * handlers, then calls updateLayout to rebuild the category buttons. It runs on every Q0, so
     * widgets and handlers are new objects after each rebuild. It reads windowImage for the picker
     * position and bottomPanel and viewport for button positions, which Q0 sets before calling it.
     */
    private void buildSettingsMenu() {
        // Section captions are built the same way throughout: wrapping turned off with
        // setWrap(false) and H0 receiving the WINDOW1 texture's b() value.
        this.extraFeaturesLabel = new TextLabel(LocalizedText.EXTRA_FEATURES.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.extraFeaturesLabel.setWrap(false);
        this.extraFeaturesLabel.H0(TextureAsset.WINDOW1.getTexture().b());

        // основные настройки
        this.superSkipToggle = new CheckBox(LocalizedText.SHOW_RATING_GLOW.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F);
        // Checkboxes follow one pattern: the CheckedProvider reads a setting, and the click
        // handler calls a method that flips that same setting and rebinds. superSkipToggle carries
        // the rating glow setting.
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
        // showPillToggle carries the pixel battle setting; togglePixelBattle also re-shows the
        // main menu if it is on top.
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

        // pixelBattleToggle carries the ignore PvP invites setting, flipped through
        // togglePvpInvites.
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
        // hideStatsToggle is the hide-me-in-PvP-lobby option, a premium feature. It has lighter
        // text for non-premium profiles, is checked only when both the setting and premium status
        // hold, and its click checks login and premium before toggling.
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
                // A profile that is not logged in and one logged in without premium get the same
                // message. Only a premium profile reaches toggleHideInPvpLobby, which toggles
                // through the profile instead of settings.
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
        // Push notifications are stored on the account object. The click checks the current state
        // and calls the enable or disable method accordingly.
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
        // hideSkinToggle is the hide levels option and follows the same premium rules as
        // hideStatsToggle.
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
        // fastLoginToggle is stored through setLoginMethod in toggleFastLogin.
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

        // This checkbox subclasses CheckBox inline to add per-frame work; its provider and click
        // handler are set afterwards like the others.
        this.proxyAutoSwitchToggle = new CheckBox(LocalizedText.PROXY_AUTO_SWITCH.localizedText(), FontStyle.MENU, 35.0F, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), 0.0F, 0.0F) {
            @Override
            public void j(float delta) {
                super.j(delta);
                // the switch is shown checked only while the proxy mode is not "auto"
                boolean isAutoProxy = "auto".equals(AppController.getSettings().getProxyMode());
                // Each frame, after super.j, X() is compared with whether the mode is "auto", and
                // G0 receives the opposite of that flag only when the two are equal. With mode
                // "auto" the call passes false; with any other mode it passes true.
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

        // altPortOption is the name layoutSideButtons places; shareWidgets also assigns it to
        // altPortToggle, which bindSettingsValues relabels.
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
        this.proxySettingsLabel.setWrap(false);
        this.proxySettingsLabel.H0(TextureAsset.WINDOW1.getTexture().b());

        // Proxy selection buttons (radio buttons)
        this.proxyAutoToggle = new CheckBox(LocalizedText.PROXY_AUTO.localizedText(), FontStyle.MENU, 32.0F, Palette.GREEN_MID, 
            TextureAsset.RADIO_BUTTON.getTexture(), TextureAsset.RADIO_BUTTON_CHECKED.getTexture(), 0.0F, 0.0F);
        // The proxy radios store a mode string. Objects.equals tolerates a null mode, in which
        // case none of these radios shows checked.
        this.proxyAutoToggle.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return Objects.equals(AppController.getSettings().getProxyMode(), "auto");
            }
        });
        // Choosing a proxy only stores the mode, with no rebind in the handler; the radios'
        // providers read the new mode.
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
        this.languageLabel.setWrap(false);
        this.languageLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        // Interface language radios: each is checked when the stored language equals its enum
        // value, and its click calls the matching select method.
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
        this.mouseSettingsLabel.setWrap(false);
        this.mouseSettingsLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        // Mouse toggles. The coordinate grid toggle created in this block is the one GRAPHICS
        // lists under background type; the coordinate grid color toggle in COLORS is a separate
        // widget.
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
        // levelsClickableToggle uses a size of 20, smaller than the other toggles here;
        // toggleLevelsClickable also relays out the game HUD.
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
        this.controlTypeLabel.setWrap(false);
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
        // The four control type radios all call setControlType, which sets all four flags at once,
        // so choosing one clears the others. The argument order is joystick, touch control,
        // controller, Android mouse; this radio passes only the fourth as true.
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
        // fixedJoystickToggle is an ordinary checkbox, independent of the control type radios.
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

        // chatInputTypeLabel is shown only in CHAT layouts without keyboard mode.
        this.chatInputTypeLabel = new TextLabel(LocalizedText.CHAT_INPUT_TYPE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.chatInputTypeLabel.setWrap(false);
        this.chatInputTypeLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        // The chat input radios are derived from two flags. Fast input is checked when fast is on
        // and overlay is off, the overlay radio when overlay is on, and the old input radio when
        // fast is off. setChatInputType(true,false), (true,true) and (false,false) produce those
        // three states.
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
        this.wButtonPositionLabel.setWrap(false);
        this.wButtonPositionLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        // W button position uses checkboxes, not radios. toggleWButtonLeft and toggleWButtonRight
        // keep the two from being on together but allow both to be off.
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
        this.splitButtonPositionLabel.setWrap(false);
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
        this.infoLineLabel.setWrap(false);
        this.infoLineLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        // The info line radios are two views of one boolean: top is checked when isInfoLineBottom
        // is false.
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
        this.skinCachingLabel.setWrap(false);
        this.skinCachingLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        // connectionSettingsLabel opens the NETWORK section; it is not renamed in shareWidgets.
        this.connectionSettingsLabel = new TextLabel(LocalizedText.CONNECTION_SETTINGS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.connectionSettingsLabel.setWrap(false);
        this.connectionSettingsLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        // The rudeness caption uses a size of 30; bindSettingsValues recolors it from the hide
        // rude messages toggle.
        this.rudenessLevelLabel = new TextLabel(LocalizedText.RUDENESS_LEVEL.localizedText(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.rudenessLevelLabel.setWrap(false);
        this.rudenessLevelLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.rudenessLevelGroup = new j_2();
        // Five rudeness radios for 40 to 80 percent, each checked when getRudenessLevel equals its
        // number. The next-to-last constructor argument grows by 110 per radio, the same step the
        // generated radio loops below use through i * 110.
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
        // All five radios go into rudenessLevelGroup, which shareWidgets exposes as controlsGroup
        // for the CHAT layout; r0 then receives 50.
        this.rudenessLevelGroup.S0(this.rudeness40Option);
        this.rudenessLevelGroup.S0(this.rudeness50Option);
        this.rudenessLevelGroup.S0(this.rudeness60Option);
        this.rudenessLevelGroup.S0(this.rudeness70Option);
        this.rudenessLevelGroup.S0(this.rudeness80Option);
        this.rudenessLevelGroup.r0(50.0F);
        this.accountSettingsLabel = new TextLabel(LocalizedText.ACCOUNT_SETTINGS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.accountSettingsLabel.setWrap(false);
        this.accountSettingsLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.windowModeLabel = new TextLabel(LocalizedText.WINDOW_MODE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.windowModeLabel.setWrap(false);
        this.windowModeLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        // Unlike most captions, chatLocationLabel and chatSettingsLabel are not given
        // setWrap(false).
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
        // hideRudeMessagesToggle decides, through bindSettingsValues, whether the rudeness caption
        // and radios are enabled.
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
        // translateChatToggle appears in CHAT as extraChatToggle, just above the translation
        // language list.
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
        this.translationLanguageLabel.setWrap(false);
        this.translationLanguageLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.translationLanguageOptions = new z1.c_2();

        // One radio per translation language. code is a new local on each iteration, so every
        // provider and handler captures its own language code. The provider calls equals on code,
        // so a null stored language leaves every radio unchecked.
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
            // translationLanguageOptions.b receives each radio in order, which is the order
            // layoutControlsTab places them.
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
                // These chat handlers return early when their own checkbox reports isLocked, so a
                // locked row ignores clicks.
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
                // Chat bubbles flip the setting inline and then rebind through refreshBubbles.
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
                // Monochrome emojis flip the setting inline, with no rebind and no lock check,
                // unlike the chat rows around it.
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
        // Captions for background type, graphics details and nicknames, built like the other
        // section captions.
        this.backgroundTypeLabel = new TextLabel(LocalizedText.BACKGROUND_TYPE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.backgroundTypeLabel.setWrap(false);
        this.backgroundTypeLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.graphicsDetailsLabel = new TextLabel(LocalizedText.GRAPHICS_DETAILS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.graphicsDetailsLabel.setWrap(false);
        this.graphicsDetailsLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.nicknamesSettingsLabel = new TextLabel(LocalizedText.NICKNAMES_SETTINGS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.nicknamesSettingsLabel.setWrap(false);
        this.nicknamesSettingsLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        // The two background type radios share one boolean, isGradientBackground.
        // setGradientBackground's rebind also relabels the first custom color toggle.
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
        this.premiumSettingsLabel.setWrap(false);
        this.premiumSettingsLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        if (!AppController.getProfile().isPremium()) {
            this.premiumSettingsLabel.setTextColor(Palette.GREEN_LIGHT);
        }
        this.joystickSizeLabel = new TextLabel(LocalizedText.JOYSTICK_SIZE.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.joystickSizeLabel.setWrap(false);
        this.joystickSizeLabel.H0(TextureAsset.WINDOW1.getTexture().b());

        // Joystick size radios map to sizes 100, 150, 200, 250 and 300. A stored size outside
        // these five leaves none of them checked.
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

        // crosshairSettingsLabel and the crosshair radios are placed in CONTROL only when
        // Settings.isAndroid is false.
        this.crosshairSettingsLabel = new TextLabel(LocalizedText.CROSSHAIR_SETTINGS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.crosshairSettingsLabel.setWrap(false);
        this.crosshairSettingsLabel.H0(TextureAsset.WINDOW1.getTexture().b());

        // The crosshair type and size radios call equals on the stored value, so they rely on
        // getCrosshairType and getCrosshairSize returning non-null strings.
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
        // Captions for both color blocks and the streamer block; these three keep wrapping as set
        // by default.
        this.buttonColorsLabel = new TextLabel(LocalizedText.CUSTOM_COLORS_FOR_BUTTONS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.buttonColorsLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.customColorsLabel = new TextLabel(LocalizedText.CUSTOM_COLORS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.customColorsLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.forStreamersLabel = new TextLabel(LocalizedText.FOR_STREAMERS.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.forStreamersLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        // Custom color toggles; each pairs with a picker built below and enables it through
        // bindSettingsValues.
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
        // The caption is chosen once here at creation; bindSettingsValues keeps it in step
        // afterwards.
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
                // The bubbles color toggle flips the setting inline and then calls refreshBubbles.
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
        // Button color toggles 1 to 13 share one pattern; their pickers are not disabled by
        // bindSettingsValues and are guarded by isOpen instead.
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
        // The button 12 and 13 toggles use a size of 30; the other button toggles use 40.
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
        // pickerX is read once from windowImage, which Q0 points at leftPanel before calling this
        // method. Every picker gets the same value and a 48 by 48 C0, and equalizeRowWidths later
        // uses the picker's N() to narrow its toggle.
        this.backgroundColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.backgroundColorPicker.C0(48.0F, 48.0F);
        // Picker clicks go through the matching pick method, which returns early while the picker
        // is disabled.
        this.backgroundColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickBackgroundColor();
            }
        });
        this.gradientCenterColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.gradientCenterColorPicker.C0(48.0F, 48.0F);
        this.gradientCenterColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickGradientCenterColor();
            }
        });
        this.foodColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.foodColorPicker.C0(48.0F, 48.0F);
        this.foodColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickFoodColor();
            }
        });
        this.wColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.wColorPicker.C0(48.0F, 48.0F);
        this.wColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickWColor();
            }
        });
        this.bombsColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.bombsColorPicker.C0(48.0F, 48.0F);
        this.bombsColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickBombsColor();
            }
        });
        this.gridColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.gridColorPicker.C0(48.0F, 48.0F);
        this.gridColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickGridColor();
            }
        });
        this.coordinateGridColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.coordinateGridColorPicker.C0(48.0F, 48.0F);
        this.coordinateGridColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickCoordinateGridColor();
            }
        });
        this.blobBorderColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.blobBorderColorPicker.C0(48.0F, 48.0F);
        this.blobBorderColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickBlobBorderColor();
            }
        });
        this.dualSelectedColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.dualSelectedColorPicker.C0(48.0F, 48.0F);
        this.dualSelectedColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickDualSelectedColor();
            }
        });
        this.dualTeamColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.dualTeamColorPicker.C0(48.0F, 48.0F);
        this.dualTeamColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickDualTeamColor();
            }
        });
        this.luchColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.luchColorPicker.C0(48.0F, 48.0F);
        this.luchColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickLuchColor();
            }
        });
        this.bubblesColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.bubblesColorPicker.C0(48.0F, 48.0F);
        this.bubblesColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                // The bubbles picker is handled inline: it tests isLocked on itself, then opens
                // the color picker through getRouting instead of getDialogs, stores the chosen
                // color and rebinds through refreshBubbles.
                if (!SettingsScreen.this.bubblesColorPicker.isLocked()) AppController.getRouting().openColorPicker(new ColorPickerMenu.ColorSelectListener() {
                    @Override
                    public void select(final int button, final n1.b_2 color) {
                        AppController.getSettings().setBubblesColor(color);
                        refreshBubbles();
                    }
                }, true);
            }
        });
        this.ballsNameColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.ballsNameColorPicker.C0(48.0F, 48.0F);
        this.ballsNameColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickBallsNameColor();
            }
        });
        this.ballsMassColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.ballsMassColorPicker.C0(48.0F, 48.0F);
        this.ballsMassColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickBallsMassColor();
            }
        });
        this.wMassColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.wMassColorPicker.C0(48.0F, 48.0F);
        this.wMassColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickWMassColor();
            }
        });
        this.crosshairColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.crosshairColorPicker.C0(48.0F, 48.0F);
        this.crosshairColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickCrosshairColor();
            }
        });
        this.button1ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button1ColorPicker.C0(48.0F, 48.0F);
        this.button1ColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickButton1Color();
            }
        });
        this.button2ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button2ColorPicker.C0(48.0F, 48.0F);
        this.button2ColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickButton2Color();
            }
        });
        this.button3ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button3ColorPicker.C0(48.0F, 48.0F);
        this.button3ColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickButton3Color();
            }
        });
        this.button4ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button4ColorPicker.C0(48.0F, 48.0F);
        this.button4ColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickButton4Color();
            }
        });
        this.button5ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button5ColorPicker.C0(48.0F, 48.0F);
        this.button5ColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickButton5Color();
            }
        });
        this.button6ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button6ColorPicker.C0(48.0F, 48.0F);
        this.button6ColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickButton6Color();
            }
        });
        this.button7ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button7ColorPicker.C0(48.0F, 48.0F);
        this.button7ColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickButton7Color();
            }
        });
        this.button8ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button8ColorPicker.C0(48.0F, 48.0F);
        this.button8ColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickButton8Color();
            }
        });
        this.button9ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button9ColorPicker.C0(48.0F, 48.0F);
        this.button9ColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickButton9Color();
            }
        });
        this.button10ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button10ColorPicker.C0(48.0F, 48.0F);
        this.button10ColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickButton10Color();
            }
        });
        this.button11ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button11ColorPicker.C0(48.0F, 48.0F);
        this.button11ColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickButton11Color();
            }
        });
        this.button12ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button12ColorPicker.C0(48.0F, 48.0F);
        this.button12ColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickButton12Color();
            }
        });
        this.button13ColorPicker = new Button(TextureAsset.CIRCLED_BLOB.getTexture(), pickerX, 0.0F);
        this.button13ColorPicker.C0(48.0F, 48.0F);
        this.button13ColorPicker.m(new y1.d_2() {
            @Override
            public void clicked(v1.k_2 event, float x, float y) {
                pickButton13Color();
            }
        });
        // The skin caching radios compare the stored Settings.TextureCaching value with ==, which
        // is how enum constants compare.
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
        // Action buttons such as this one are StyledLabels built from the viewport's a.e and a.f
        // values.
        this.clearCacheButton = new StyledLabel(LocalizedText.CLEAR_CACHE.localizedText(), FontStyle.MENU, 40.0F, n1.b_2.e, TextureAsset.BLUE_BUTTON.getTexture(), this.viewport.a.e, this.viewport.a.f - 5.0F);
        this.clearCacheButton.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                if (!SettingsScreen.this.clearCacheButton.isLocked()) {
                    AppController.getSkinManager().clearMemoryCache();
                    AppController.getSkinManager().clearDiskCache();
                    // Locking after clearing makes repeated clicks do nothing for the life of this
                    // button; a rebuild creates a new, unlocked one.
                    SettingsScreen.this.clearCacheButton.setLocked(true);
                }
            }
        });
        // Graphics detail toggles from here on each flip one setting and rebind.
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
        // Red button given 300 by 60 through C0; only the iOS branch of layoutGeneralTab places
        // it.
        this.dataRemovalButton = new StyledLabel(LocalizedText.DATA_REMOVAL_BUTTON.localizedText(), FontStyle.MENU, 20.0F, n1.b_2.e, TextureAsset.RED_BUTTON.getTexture(), this.viewport.a.e, this.viewport.a.f - 5.0F);
        this.dataRemovalButton.C0(300.0F, 60.0F);
        this.dataRemovalButton.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                ExternalLinks.openDeleteLink();
            }
        });
        // downloadSkinsToggle's method also reloads skins; downloadStickersToggle's method can
        // clear permanent stickers.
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
        // nightModeToggle is footerOption1, the first row after the slider in INTERFACE.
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
        // twoFingersZoomToggle is controlOption6 in the CONTROL layout for Settings.isAndroid
        // false.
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
        // The nickname toggles use sizes of 30 and 26; toggleInvisibleNicks also sends a command
        // and may reset the world cells.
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
        // plusOneFixToggle is given a caption in bindSettingsValues and has its checked state
        // forced there on every call.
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
        // vertical sync, MSAA and mipmap are GRAPHICS rows only when Settings.isAndroid is true.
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

        // azertyFixToggle's method also applies a key binding preset and saves the bindings.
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
        // keybindButton opens the keybind menu; CONTROL places it only when Settings.isAndroid is
        // true.
        this.keybindButton = new StyledLabel(LocalizedText.KEYBIND_BUTTON.localizedText(), FontStyle.MENU, 30.0F, n1.b_2.e, TextureAsset.BLUE_BUTTON.getTexture(), this.viewport.a.e, this.viewport.a.f - 5.0F);
        this.keybindButton.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                AppController.getRouting().openKeybindMenu();
            }
        });
        // The two auto W toggles call methods that switch the other mode off, so at most one of
        // them is on after either click.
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
        // The window mode radios derive from two flags: windowed means neither fullscreen nor
        // borderless, and windowed fullscreen means both. setWindowMode writes both flags for each
        // choice.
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
        // For Russian the windowed fullscreen caption gets a font size of 30 instead of 40.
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
        // descriptionLabel starts from getUiScale through scaleLabel, and bindSettingsValues
        // rewrites it on every call.
        this.descriptionLabel = new TextLabel(scaleLabel(AppController.getSettings().getUiScale()), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.descriptionLabel.setWrap(false);
        this.descriptionLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        // The slider style uses the BAR texture with h(16) and the checked radio texture with
        // g(46) and h(46), stored in the style's a and c fields.
        x1.m_2.SliderStyle labelStyle = new x1.m_2.SliderStyle();
        y1.b_2 drawable = new y1.m_2(TextureAsset.BAR.getTexture());
        drawable.h(16.0F);
        y1.b_2 drawable1 = new y1.m_2(TextureAsset.RADIO_BUTTON_CHECKED.getTexture());
        drawable1.g(46.0F);
        drawable1.h(46.0F);
        labelStyle.a = drawable;
        labelStyle.c = drawable1;
        // The constructor values UI_SCALE, 3.0 and 0.05 are the same floor, ceiling and step that
        // setSliderDragging snaps to, so a pointer-driven value fits the slider's own range and
        // steps.
        this.previewActor = new x1.m_2(UI_SCALE, 3.0F, 0.05F, false, labelStyle);
        this.previewActor.h1(AppController.getSettings().getUiScale());
        // Any change rewrites the caption from c1(), so the percentage follows the slider even
        // between writes to settings.
        this.previewActor.m(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, f_2 actor) {
                SettingsScreen.this.descriptionLabel.setText(scaleLabel(SettingsScreen.this.previewActor.c1()));
            }
        });
        this.previewActor.l(new v1.l_2() {
            @Override
            public boolean touchDown(v1.k_2 event, float x, float y, int pointer, int button) {
                // Press: openDropdown.N1(false) runs, the slider is measured, a first value is
                // applied through applyScale, and the event's n() is called. The release handler
                // calls N1(true), so the two calls bracket the drag.
                if (SettingsScreen.this.openDropdown != null) {
                    SettingsScreen.this.openDropdown.N1(false);
                }
                onSliderPressed();
                SettingsScreen.this.setSliderDragging(true);
                event.n();
                return true;
            }

            @Override
            public void touchDragged(v1.k_2 event, float x, float y, int pointer) {
                // Each drag event reapplies through applyScale, so the HUD and screens are relaid
                // out again on every drag event.
                SettingsScreen.this.setSliderDragging(true);
                event.n();
            }

            @Override
            public void touchUp(v1.k_2 event, float x, float y, int pointer, int button) {
                // Release applies through applyZoomLevel instead, then calls n0 on the scroll
                // pane's J() with the pane when J() is not null, as Q0 does after a rebuild.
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
        // Captions and toggles for the ADVANCED section start here.
        this.advancedHintLabel = new TextLabel(LocalizedText.ADVANCED_HINT.localizedText(), FontStyle.MENU, 26.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.advancedHintLabel.setWrap(false);
        this.advancedHintLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        // The warning uses the dark red color and an H0 of 535 instead of the texture width.
        this.advancedWarningLabel = new TextLabel(LocalizedText.ADVANCED_WARNING.localizedText(), FontStyle.MENU, 26.0F, Palette.RED_DARK, 0.0F, 0.0F);
        this.advancedWarningLabel.setWrap(false);
        this.advancedWarningLabel.H0(535.0F);
        this.advancedViewLabel = new TextLabel(LocalizedText.ADVANCED_VIEW.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.advancedViewLabel.setWrap(false);
        this.advancedViewLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.advancedChatLabel = new TextLabel(LocalizedText.ADVANCED_CHAT.localizedText(), FontStyle.MENU, 40.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        this.advancedChatLabel.setWrap(false);
        this.advancedChatLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        // The hide coins, hide pills, hide all nicknames and disable skins toggles become
        // viewOptionToggle1 to 4 in shareWidgets.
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
        this.virusMassFontScaleLabel.setWrap(false);
        this.virusMassFontScaleLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.virusMassFontScaleGroup = new j_2();
        // Virus mass font scale radios generated from Settings.VIRUS_FONT_SCALES: one per entry,
        // labelled with the value and a percent sign, offset by i * 110, and stored both in the
        // array and in the group.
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
        // saveChatHistoryToggle's method clears the stored history when saving is switched off.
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
        this.chatHistoryLimitLabel.setWrap(false);
        this.chatHistoryLimitLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.chatHistoryLimitGroup = new j_2();
        // Chat history limit radios follow the same pattern from Settings.CHAT_HISTORY_LIMITS,
        // labelled with the bare number.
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
        // preciseAimToggle is the only row under the advanced control caption.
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
        this.advancedControlLabel.setWrap(false);
        this.advancedControlLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        // The highlight, interactive viruses and cursor window toggles follow the interpolation
        // group in ADVANCED.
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
        // The interactive viruses click handler is attached after cursorWindowToggle is built;
        // both handlers refer to this screen's methods, so the order does not change behaviour.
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
        this.interpolationLevelLabel.setWrap(false);
        this.interpolationLevelLabel.H0(TextureAsset.WINDOW1.getTexture().b());
        this.interpolationLevelGroup = new j_2();
        // Interpolation radios follow the same pattern from Settings.INTERPOLATION_LEVELS.
        this.interpolationLevelOptions = new CheckBox[Settings.INTERPOLATION_LEVELS.length];
        for (int i = 0; i < Settings.INTERPOLATION_LEVELS.length; ++i) {
            final int level = Settings.INTERPOLATION_LEVELS[i];
            // levels are stored in hundredths and shown as a multiplier with one decimal, e.g. 150 -> "x1.5"
            String levelText = "x" + (level / 100 + (level % 100 == 0 ? "" : "." + (level % 100) / 10));
            // More examples of the label rule: 200 gives "x2" because the remainder is 0, and 125
            // gives "x1.2" because (125 % 100) / 10 is integer division, 25 / 10 = 2, which drops
            // the hundredths.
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

        // Opens the advanced keybind menu, passing true.
        this.keybindProButton = new StyledLabel(LocalizedText.KEYBIND_PRO_BUTTON.localizedText(), FontStyle.MENU, 30.0F, n1.b_2.e, TextureAsset.BLUE_BUTTON.getTexture(), this.viewport.a.e, this.viewport.a.f - 5.0F);
        this.keybindProButton.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                AppController.getRouting().openAdvancedKeybindMenu(true);
            }
        });
        // The reset button's handler calls resetAdvancedSettings, which asks for confirmation
        // before resetting.
        this.advancedResetButton = new StyledLabel(LocalizedText.ADVANCED_RESET.localizedText(), FontStyle.MENU, 30.0F, n1.b_2.e, TextureAsset.BLUE_BUTTON.getTexture(), this.viewport.a.e, this.viewport.a.f - 5.0F);
        this.advancedResetButton.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                resetAdvancedSettings();
            }
        });
        // backButton is centered on the AVERAGE_BLUE_BUTTON width and placed from bottomPanel.P(),
        // which is why Q0 must create bottomPanel before this method runs; j reapplies the same
        // formula every frame.
        this.backButton = new StyledLabel(LocalizedText.BACK.localizedText(), FontStyle.MENU, 60.0F, n1.b_2.e, TextureAsset.AVERAGE_BLUE_BUTTON.getTexture(), this.viewport.a.e - TextureAsset.AVERAGE_BLUE_BUTTON.getTexture().b() / 2, this.bottomPanel.P() + 30.0F);
        this.backButton.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                // Inside a category the button returns to the top level; at the top level it
                // closes the screen through f0.
                if (SettingsScreen.this.activeOverlay != null) {
                    setTab(null);
                } else {
                    f0();
                }
            }
        });
        // updateLayout rebuilds the category buttons here, so menuButtons is ready before
        // bindSettingsValues and refreshMenuItems run in Q0.
        updateLayout();
    }

    // ---- members of SettingsScreen.5.java ----
    private CheckBox soundCheckBox;
    private CheckBox vibrationCheckBox;
    private CheckBox highlightCheckBox;
    private CheckBox fontCheckBox;
    private CheckBox shadowCheckBox;
    private TextLabel languageCodeLabel;
    private CheckBox gridCheckBox;
    private CheckBox keyRepeatCheckBox;
    private CheckBox mapCheckBox;
    private CheckBox languageCheckBox;
    private CheckBox hudCheckBox;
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
    private CheckBox secondSoundCheckBox;
    private CheckBox subtitlesCheckBox;
    private CheckBox textSizeCheckBox;
    private CheckBox vsyncCheckBox;
    private CheckBox noteCheckBox;
    private CheckBox autoLanguageCheckBox;
    private CheckBox keyboardLayoutCheckBox;
    private CheckBox edgeScrollCheckBox;
    private CheckBox autoRefreshCheckBox;
    private x1.m_2 widget;
    private CheckBox smoothingCheckBox;
    private float layoutOffset;
    private Button keyboardButton;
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
    private CheckBox renderCheckBox;
    private CheckBox debugModeCheckBox;
    private CheckBox minimapCheckBox;
    private Button presetButton;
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

    /**
     * Refills menuButtons with one green button per available MenuSection, in enum order. Each
     * button's click opens its section through setTab, and each carries the section's icon from
     * createSliderRow.
     */
    private void updateLayout() {
        // Clearing first matters because Q0 calls this on every rebuild; without it, buttons from
        // earlier builds would stay in the list ahead of the new ones.
        this.menuButtons.clear();
        for (final MenuSection section : MenuSection.values()) {
            if (section.isAvailable()) {
                StyledLabel title = new StyledLabel(section.getTitle(), FontStyle.MENU, 34.0f, n1.b_2.e, TextureAsset.LONG_GREEN_BUTTON.getTexture(), 0.0f, 0.0f);
                title.C0(525.0f, 78.0f);
                title.setOnClick(new Runnable() {
                    @Override
                    public void run() {
                        // section is the loop variable of the enhanced for and effectively final,
                        // so each button's handler opens its own section.
                        SettingsScreen.this.setTab(section);
                    }
                });
                // The icon is attached with S0; because createSliderRow reads the language when
                // called, an Arabic switch moves icons only after the next rebuild.
                title.S0(createSliderRow(section.getIcon().getTexture()));
                this.menuButtons.b(title);
            }
        }
    }

    /**
     * Fills anchor for the current mode. Advanced mode lays out every available section in enum
     * order and pads between them. Otherwise the top level shows the category buttons, and an open
     * category shows only its own section. Row widths are equalized for section content but not
     * for the category buttons.
     */
    private void refreshMenuItems() {
        this.anchor.o();
        if (this.advancedEnabled) {
            for (final MenuSection section : MenuSection.values()) {
                if (section.isAvailable()) {
                    // before is anchor.F1().f read ahead of each section. Padding applies only
                    // when earlier rows exist and this section added at least one, so the first
                    // section gets none and an empty section adds nothing. Example: if F1().f
                    // grows from 7 to 10, get(7) receives n(30).
                    int before = this.anchor.F1().f;
                    layoutTab(section);
                    // Separate consecutive sections with extra top padding
                    if (before > 0 && this.anchor.F1().f > before) {
                        ((x1.Cell) this.anchor.F1().get(before)).n(30.0f);
                    }
                }
            }
            // The early return keeps the single-section path below from running in advanced mode.
            equalizeRowWidths();
            return;
        }
        MenuSection active = this.activeOverlay;
        if (active == null) {
            // The category list returns before equalizeRowWidths, so the buttons keep the size
            // given in updateLayout.
            layoutRows();
            return;
        }
        layoutTab(active);
        equalizeRowWidths();
    }

    /**
     * Flips the alternative port flag read by altPortOption's provider, then rebinds.
     */
    protected void toggleAltPort() {
        AppController.getSettings().setAltPort(!AppController.getSettings().isAltPort());
        bindSettingsValues();
    }

    /**
     * Animated skins only change the setting; unlike toggleSkinDownload, the skin manager is not
     * asked to reload.
     */
    protected void toggleAnimatedSkins() {
        AppController.getSettings().setShowAnimatedSkins(!AppController.getSettings().areAnimatedSkinsShown());
        bindSettingsValues();
    }

    /**
     * Stores one of 40, 50, 60, 70 or 80 from the rudeness radios.
     */
    protected void setRudenessLevel(int value) {
        AppController.getSettings().setRudenessLevel(value);
        bindSettingsValues();
    }

    /**
     * Guarded by firstColorSwatch, which is foodColorPicker. While the custom food toggle is off,
     * bindSettingsValues disables that picker, so this returns without opening the dialog. The
     * select callback ignores the slot argument, stores the color and rebinds so the swatch shows
     * it.
     */
    protected void pickFoodColor() {
        if (this.firstColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, n1.b_2 color) {
                AppController.getSettings().setFoodCustomColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    /**
     * Same pattern with secondColorSwatch, the gradient center picker, which is disabled while the
     * gradient center toggle is off.
     */
    protected void pickGradientCenterColor() {
        if (this.secondColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, n1.b_2 color) {
                AppController.getSettings().setGradientCenterCustomColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    /**
     * Switching left on while right is on turns right off. Switching left off leaves right
     * unchanged, so both may end up off. Example: starting from left off and right on, one click
     * leaves left on and right off.
     */
    protected void toggleWButtonLeft() {
        AppController.getSettings().setWButtonLeft(!AppController.getSettings().isWButtonLeft());
        if (AppController.getSettings().isWButtonLeft() && AppController.getSettings().isWButtonRight()) {
            AppController.getSettings().setWButtonRight(false);
        }
        bindSettingsValues();
    }

    protected void toggleArabicMessages() {
        AppController.getSettings().setShowArabicMessages(!AppController.getSettings().areArabicMessagesShown());
        bindSettingsValues();
    }

    protected void toggleArabicNicksFix() {
        AppController.getSettings().setFixArabicNicks(!AppController.getSettings().isArabicNicksFix());
        bindSettingsValues();
    }

    /**
     * Mirror of toggleWButtonLeft: the side just switched on wins, and the other side is cleared.
     */
    protected void toggleWButtonRight() {
        AppController.getSettings().setWButtonRight(!AppController.getSettings().isWButtonRight());
        if (AppController.getSettings().isWButtonLeft() && AppController.getSettings().isWButtonRight()) {
            AppController.getSettings().setWButtonLeft(false);
        }
        bindSettingsValues();
    }

    /**
     * thirdColorSwatch is wColorPicker, disabled while the custom W toggle is off.
     */
    protected void pickWColor() {
        if (this.thirdColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, n1.b_2 color) {
                AppController.getSettings().setWCustomColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    /**
     * The balls mass and balls name font color toggles only store their flags; their pickers are
     * guarded by isOpen on bindingPickerFifteen and bindingPickerFourteen, and bindSettingsValues
     * disables them while the toggles are off.
     */
    protected void toggleBallsMassColor() {
        AppController.getSettings().setBallsMassFontCustomColorEnabled(!AppController.getSettings().isBallsMassColor());
        bindSettingsValues();
    }

    protected void toggleBallsNameColor() {
        AppController.getSettings().setBallsNamesFontCustomColorEnabled(!AppController.getSettings().isBallsNameColor());
        bindSettingsValues();
    }

    protected void toggleBlobBorders() {
        AppController.getSettings().setShowBlobBorders(!AppController.getSettings().areBlobBordersShown());
        bindSettingsValues();
    }

    protected void toggleBombRotation() {
        AppController.getSettings().setBombRotation(!AppController.getSettings().areBombsRotating());
        bindSettingsValues();
    }

    /**
     * Button color toggles 3 to 13 only store the flag and rebind; only the toggles for buttons 1
     * and 2 also relay out the game HUD.
     */
    protected void toggleButton10Color() {
        AppController.getSettings().setButton10CustomColorEnabled(!AppController.getSettings().isButton10Color());
        bindSettingsValues();
    }

    /**
     * fourthColorSwatch is bombsColorPicker, disabled while the custom bombs toggle is off.
     */
    protected void pickBombsColor() {
        if (this.fourthColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, n1.b_2 color) {
                AppController.getSettings().setBombsCustomColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    protected void toggleButton11Color() {
        AppController.getSettings().setButton11CustomColorEnabled(!AppController.getSettings().isButton11Color());
        bindSettingsValues();
    }

    protected void toggleButton12Color() {
        AppController.getSettings().setButton12CustomColorEnabled(!AppController.getSettings().isButton12Color());
        bindSettingsValues();
    }

    protected void toggleButton13Color() {
        AppController.getSettings().setButton13CustomColorEnabled(!AppController.getSettings().isButton13Color());
        bindSettingsValues();
    }

    /**
     * Invisible buttons affect the in-game HUD, so the HUD is relaid out when a game screen
     * exists, before the rebind.
     */
    protected void toggleInvisibleButtons() {
        AppController.getSettings().setInvisibleButtons(!AppController.getSettings().areButtonsInvisible());
        GameScreen gameScreen = AppController.getVpn().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().refreshLayout();
        }
        bindSettingsValues();
    }

    protected void toggleButton3Color() {
        AppController.getSettings().setButton3CustomColorEnabled(!AppController.getSettings().isButton3Color());
        bindSettingsValues();
    }

    protected void toggleButton4Color() {
        AppController.getSettings().setButton4CustomColorEnabled(!AppController.getSettings().isButton4Color());
        bindSettingsValues();
    }

    protected void toggleButton5Color() {
        AppController.getSettings().setButton5CustomColorEnabled(!AppController.getSettings().isButton5Color());
        bindSettingsValues();
    }

    protected void toggleButton6Color() {
        AppController.getSettings().setButton6CustomColorEnabled(!AppController.getSettings().isButton6Color());
        bindSettingsValues();
    }

    protected void toggleButton7Color() {
        AppController.getSettings().setButton7CustomColorEnabled(!AppController.getSettings().isButton7Color());
        bindSettingsValues();
    }

    /**
     * Same HUD refresh as toggleInvisibleButtons, because clickable levels change the HUD.
     */
    protected void toggleLevelsClickable() {
        AppController.getSettings().setLevelsClickable(!AppController.getSettings().areLevelsClickable());
        GameScreen gameScreen = AppController.getVpn().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().refreshLayout();
        }
        bindSettingsValues();
    }

    /**
     * The parameter named visible is the gradient flag: true from the gradient radio, false from
     * the solid one.
     */
    protected void setGradientBackground(boolean visible) {
        AppController.getSettings().setGradientBackground(visible);
        bindSettingsValues();
    }

    protected void toggleButton8Color() {
        AppController.getSettings().setButton8CustomColorEnabled(!AppController.getSettings().isButton8Color());
        bindSettingsValues();
    }

    protected void toggleButton9Color() {
        AppController.getSettings().setButton9CustomColorEnabled(!AppController.getSettings().isButton9Color());
        bindSettingsValues();
    }

    protected void toggleChatCensor() {
        AppController.getSettings().setCensorChat(!AppController.getSettings().isChatCensored());
        bindSettingsValues();
    }

    /**
     * Turning sticker download off also clears permanent stickers, so the permanent toggle cannot
     * stay checked without downloads; turning downloads on leaves permanent as it was.
     */
    protected void toggleStickerDownload() {
        AppController.getSettings().setStickers(!AppController.getSettings().isStickerDownload());
        if (!AppController.getSettings().isStickerDownload()) {
            AppController.getSettings().setStickersPermanent(false);
        }
        bindSettingsValues();
    }

    /**
     * Computes the new value first, stores it, then applies the AZERTY or QWERTY preset to match
     * and saves the bindings, so the layout and the flag change together.
     */
    protected void toggleAzertyFix() {
        boolean useAzerty = !AppController.getSettings().isAzertyFix();
        AppController.getSettings().setAzertyFix(useAzerty);
        AppController.getSettings().getKeyBindings().applyPreset(useAzerty ? KeyBindings.Layout.AZERTY : KeyBindings.Layout.QWERTY);
        AppController.getSettings().saveKeyBindings();
        bindSettingsValues();
    }

    /**
     * Writes the overlay flag from fixMouse and the fast flag from mouseForward. The three chat
     * input radios pass (true,false), (true,true) and (false,false), so choosing old input also
     * clears the overlay flag.
     */
    protected void setChatInputType(boolean mouseForward, boolean fixMouse) {
        AppController.getSettings().setChatOverlay(fixMouse);
        AppController.getSettings().setFastChatInput(mouseForward);
        bindSettingsValues();
    }

    protected void toggleChatTranslation() {
        AppController.getSettings().setChatTranslation(!AppController.getSettings().isChatTranslated());
        bindSettingsValues();
    }

    /**
     * fontColorSwatch is gridColorPicker, disabled while the custom grid toggle is off.
     */
    protected void pickGridColor() {
        if (this.fontColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, n1.b_2 color) {
                AppController.getSettings().setGridCustomColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    /**
     * Besides the top or bottom choice, the stored chat Y and height are set to 0, and the HUD is
     * relaid out when a game screen exists. Here the rebind runs before the HUD refresh.
     */
    protected void setChatAtBottom(boolean competitive) {
        AppController.getSettings().setChatAtBottom(competitive);
        AppController.getSettings().setChatY(0.0f);
        AppController.getSettings().setChatHeight(0.0f);
        bindSettingsValues();
        GameScreen gameScreen = AppController.getVpn().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().refreshLayout();
        }
    }

    /**
     * The button 1 and 2 color toggles also refresh the game HUD; the other button toggles only
     * rebind.
     */
    protected void toggleButton2Color() {
        AppController.getSettings().setButton2CustomColorEnabled(!AppController.getSettings().isButton2Color());
        bindSettingsValues();
        GameScreen gameScreen = AppController.getVpn().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().refreshLayout();
        }
    }

    protected void toggleChineseMessages() {
        AppController.getSettings().setShowChineseMessages(!AppController.getSettings().areChineseMessagesShown());
        bindSettingsValues();
    }

    /**
     * Coordinate grid visibility; its color is a separate toggle in COLORS.
     */
    protected void toggleCoordinateGrid() {
        AppController.getSettings().setCoordinateGrid(!AppController.getSettings().isCoordinateGridShown());
        bindSettingsValues();
    }

    /**
     * hudColorSwatch is coordinateGridColorPicker.
     */
    protected void pickCoordinateGridColor() {
        if (this.hudColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, n1.b_2 color) {
                AppController.getSettings().setCoordinateGridCustomColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    protected void toggleCrosshairColor() {
        AppController.getSettings().setCrosshairCustomColorEnabled(!AppController.getSettings().isCrosshairColor());
        bindSettingsValues();
    }

    /**
     * borderColorSwatch is blobBorderColorPicker; the chosen color is stored through
     * setCircleBorderCustomColor.
     */
    protected void pickBlobBorderColor() {
        if (this.borderColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, n1.b_2 color) {
                AppController.getSettings().setCircleBorderCustomColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    /**
     * The blob border toggle stores through setCircleBorderCustomColorEnabled.
     */
    protected void toggleCustomBlobBorder() {
        AppController.getSettings().setCircleBorderCustomColorEnabled(!AppController.getSettings().isCustomBlobBorder());
        bindSettingsValues();
    }

    /**
     * shadowColorSwatch is dualSelectedColorPicker.
     */
    protected void pickDualSelectedColor() {
        if (this.shadowColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, n1.b_2 color) {
                AppController.getSettings().setDualSelectedCustomColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    protected void toggleCustomBombs() {
        AppController.getSettings().setBombsCustomColorEnabled(!AppController.getSettings().areCustomBombs());
        bindSettingsValues();
    }

    protected void toggleCustomCoordinateGrid() {
        AppController.getSettings().setCoordinateGridCustomColorEnabled(!AppController.getSettings().isCustomCoordinateGrid());
        bindSettingsValues();
    }

    /**
     * Enables foodColorPicker through the rebind, which pickFoodColor checks before opening the
     * dialog.
     */
    protected void toggleCustomFood() {
        AppController.getSettings().setFoodCustomColorEnabled(!AppController.getSettings().isCustomFood());
        bindSettingsValues();
    }

    /**
     * Small interface changes sizing, so after storing it the video info is resized, dialogs are
     * relaid out and the whole window is rebuilt through Q0. closeRequested is not set, so Q0
     * keeps the current scroll value for j to restore.
     */
    protected void toggleSmallInterface() {
        AppController.getSettings().setSmallInterface(!AppController.getSettings().isSmallInterface());
        AppController.getVideoInfo().resize(h1.h_2.b.c(), h1.h_2.b.a());
        AppController.getDialogs().refreshLayout();
        Q0();
    }

    /**
     * Rebuilds the entire window. Before anything is recreated, the current scroll value is saved
     * unless one is already pending or setTab asked for a fresh start. Then super.Q0 and o() run,
     * and every actor below is a new object, so references kept from a previous build point at old
     * widgets.
     */
    @Override
    public void Q0() {
        x1.ScrollPane scrollPane = this.openDropdown;
        // The pendingZoom < 0 test keeps a value saved by applyScale or applyZoomLevel from being
        // overwritten by this read.
        if (scrollPane != null && this.pendingZoom < 0.0f && !this.closeRequested) {
            this.pendingZoom = scrollPane.D1();
        }
        // After setTab the saved value and restoreScroll are dropped, so a new category does not
        // open at the old one's offset; clearing the flag lets later rebuilds keep their scroll
        // again.
        if (this.closeRequested) {
            this.pendingZoom = -1.0f;
            this.restoreScroll = false;
            this.closeRequested = false;
        }
        super.Q0();
        o();
        // titleLabel is placed from the WINDOW1 texture: half its b() left of the viewport's a.e,
        // and its a() plus 20 below the viewport's k. j applies the same formula every frame.
        this.titleLabel = new StyledLabel(LocalizedText.SETTINGS.localizedText(), FontStyle.MENU, 40.0f, n1.b_2.e, TextureAsset.WINDOW1.getTexture(), this.viewport.a.e - (TextureAsset.WINDOW1.getTexture().b() / 2), this.viewport.k - TextureAsset.WINDOW1.getTexture().a() - 20.0f);
        this.bottomPanel = new Button(TextureAsset.WINDOW3.getTexture(), this.viewport.a.e - (TextureAsset.WINDOW3.getTexture().b() / 2), 20.0f);
        // leftPanel is placed from bottomPanel.Q(2), so bottomPanel must exist first; r0 then
        // receives the difference between the title's and the panel's P() values.
        this.leftPanel = new Button(TextureAsset.WINDOW2.getTexture(), this.viewport.a.e - (TextureAsset.WINDOW2.getTexture().b() / 2), this.bottomPanel.Q(2));
        this.leftPanel.r0(this.titleLabel.P() - this.leftPanel.P());
        // windowImage must be set before buildSettingsMenu, which reads its M() to place every
        // color picker.
        this.windowImage = this.leftPanel;
        // Backdrop with the GLOW texture, given -5000 and the viewport size plus 10000 and tinted
        // with n1.b_2.i. Its click handler below closes the screen, and j reapplies these numbers
        // every frame.
        this.backdrop = new Button(TextureAsset.GLOW.getTexture(), -5000.0f, -5000.0f);
        this.backdrop.C0(this.viewport.j + 10000.0f, this.viewport.k + 10000.0f);
        this.backdrop.p0(n1.b_2.i);
        // Order of the S0 calls: backdrop, title, bottom panel, left panel, spinner, then scroll
        // pane and back button at the end.
        S0(this.backdrop);
        S0(this.titleLabel);
        S0(this.bottomPanel);
        S0(this.leftPanel);
        float spinnerSize = 36.0f;
        // Spinner size is 36. Its first coordinate is the title's N() plus M() minus 16, 14 and
        // the size; its second is the title's P() plus 13.
        this.spinner = new LoadingSpinner((this.titleLabel.N() + this.titleLabel.M()) - 16.0f - 14.0f - spinnerSize, this.titleLabel.P() + 1.0f + 12.0f, spinnerSize);
        this.spinner.setOnClick(new Runnable() {
            @Override
            public void run() {
                // Flipping advanced mode stores it and rebuilds through setTab(null), so the
                // window returns to the top level of the new mode.
                SettingsScreen.this.advancedEnabled = !SettingsScreen.this.advancedEnabled;
                AppController.getSettings().setAdvancedEnabled(SettingsScreen.this.advancedEnabled);
                SettingsScreen.this.setTab(null);
            }
        });
        S0(this.spinner);
        // A click on the backdrop closes the whole screen through f0.
        this.backdrop.m(new y1.d_2() {
            @Override
            public void l(v1.k_2 event, float x, float y) {
                SettingsScreen.this.f0();
            }
        });
        this.titleLabel.m(new y1.d_2() {
            @Override
            public void l(v1.k_2 event, float x, float y) {
            }
        });
        // Dragging the title: n stores the pointer's start, and each m passes the offset from that
        // start to b0.
        this.titleLabel.m(new y1.DragListener() {
            private float startX;
            private float startY;

            @Override
            public void m(v1.k_2 event, float x, float y, int pointer) {
                SettingsScreen.this.b0(x - this.startX, y - this.startY);
            }

            @Override
            public void n(v1.k_2 event, float x, float y, int pointer) {
                this.startX = x;
                this.startY = y;
            }
        });
        this.bottomPanel.m(new y1.d_2() {
            @Override
            public void l(v1.k_2 event, float x, float y) {
            }
        });
        this.leftPanel.m(new y1.d_2() {
            @Override
            public void l(v1.k_2 event, float x, float y) {
            }
        });

        // A fresh anchor is created and configured with T1 and K1 before buildSettingsMenu;
        // shareWidgets then aliases it as contentTable.
        this.anchor = new x1.o_2();
        this.anchor.T1();
        this.anchor.K1();

        // The order is required: buildSettingsMenu creates the widgets and calls updateLayout,
        // shareWidgets aliases them, bindSettingsValues uses aliases such as headerButton, and
        // refreshMenuItems lays out rows through both anchor and contentTable.
        buildSettingsMenu();
        shareWidgets();
        bindSettingsValues();
        refreshMenuItems();

        // The scroll pane's style gets, in its f field, the KNOB texture registered in a new Skin
        // as vScrollKnob.
        x1.Skin skin = new x1.Skin();
        skin.e("vScrollKnob", TextureAsset.KNOB.getTexture());
        x1.ScrollPane.ScrollPaneStyle style = new x1.ScrollPane.ScrollPaneStyle();
        style.f = skin.h("vScrollKnob");
        // openDropdown is replaced here; j and the slider handlers use whichever pane is current.
        this.openDropdown = new x1.ScrollPane(this.anchor, style);

        // Scroll pane bounds: the viewport's a.e minus 260, 160, a width of 549 and the viewport's
        // k minus 251. j applies the same values every frame.
        this.openDropdown.n0(this.viewport.a.e - 260.0f, 160.0f, 549.0f, this.viewport.k - 251.0f);
        this.openDropdown.M1(false);
        this.openDropdown.T1(true, false);

        this.openDropdown.L1(true);
        S0(this.openDropdown);
        S0(this.backButton);

        // When J() is not null its n0 receives the new scroll pane, as in the slider's touchUp
        // handler.
        if (J() != null) {
            J().n0(this.openDropdown);
        }
    }

    /**
     * backgroundColorSwatch is backgroundColorPicker, disabled while the custom background toggle
     * is off.
     */
    protected void pickBackgroundColor() {
        if (this.backgroundColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, n1.b_2 color) {
                AppController.getSettings().setBackgroundCustomColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    /**
     * Writes all four control flags in one call, so choosing one control type clears the rest. The
     * arguments go, in order, to setJoystick, setTouchControl, setUseController and
     * setAndroidMouse. The in-game HUD is relaid out when a game screen exists.
     */
    protected void setControlType(boolean showPrimary, boolean showSplit, boolean showAll, boolean showExtra) {
        AppController.getSettings().setJoystick(showPrimary);
        AppController.getSettings().setTouchControl(showSplit);
        AppController.getSettings().setUseController(showAll);
        AppController.getSettings().setAndroidMouse(showExtra);
        GameScreen gameScreen = AppController.getVpn().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().refreshLayout();
        }
        bindSettingsValues();
    }

    /**
     * Changing skin download makes the skin manager reload skins right after the flag is stored.
     */
    protected void toggleSkinDownload() {
        AppController.getSettings().setSkins(!AppController.getSettings().isSkinDownload());
        AppController.getSkinManager().reloadSkins();
        bindSettingsValues();
    }

    protected void toggleCustomGrid() {
        AppController.getSettings().setGridCustomColorEnabled(!AppController.getSettings().isCustomGrid());
        bindSettingsValues();
    }

    protected void toggleCustomW() {
        AppController.getSettings().setWCustomColorEnabled(!AppController.getSettings().isCustomW());
        bindSettingsValues();
    }

    /**
     * toggleDisableSkins backs viewOptionToggle4 in the ADVANCED section.
     */
    protected void toggleDisableSkins() {
        AppController.getSettings().setDisableSkins(!AppController.getSettings().areSkinsDisabled());
        bindSettingsValues();
    }

    /**
     * Stores the inverted isOwnNickHidden value through setDontShowMyInvisibleNick.
     */
    protected void toggleDontShowMine() {
        AppController.getSettings().setDontShowMyInvisibleNick(!AppController.getSettings().isOwnNickHidden());
        bindSettingsValues();
    }

    protected void toggleDualSelectedColor() {
        AppController.getSettings().setDualSelectedCustomColorEnabled(!AppController.getSettings().isDualSelectedColor());
        bindSettingsValues();
    }

    protected void toggleDualTeamColor() {
        AppController.getSettings().setDualTeamCustomColorEnabled(!AppController.getSettings().isDualTeamColor());
        bindSettingsValues();
    }

    /**
     * accentColorSwatch is dualTeamColorPicker.
     */
    protected void pickDualTeamColor() {
        if (this.accentColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, n1.b_2 color) {
                AppController.getSettings().setDualTeamCustomColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    /**
     * Lets a caller route a back action. Inside a category it returns to the top level and reports
     * true; at the top level it reports false and leaves closing to the caller.
     */
    public boolean handleBack() {
        if (this.activeOverlay == null) {
            return false;
        }
        setTab(null);
        return true;
    }

    protected void toggleDutchMessages() {
        AppController.getSettings().setShowDutchMessages(!AppController.getSettings().areDutchMessagesShown());
        bindSettingsValues();
    }

    /**
     * textColorSwatch is luchColorPicker.
     */
    protected void pickLuchColor() {
        if (this.textColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, n1.b_2 color) {
                AppController.getSettings().setLuchCustomColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    protected void toggleEnglishMessages() {
        AppController.getSettings().setShowEnglishMessages(!AppController.getSettings().areEnglishMessagesShown());
        bindSettingsValues();
    }

    /**
     * After the flag changes, the video info reapplies its clear color through applyClearColor
     * before the rebind.
     */
    protected void toggleCustomBackground() {
        AppController.getSettings().setBackgroundCustomColorEnabled(!AppController.getSettings().isCustomBackground());
        AppController.getVideoInfo().applyClearColor();
        bindSettingsValues();
    }

    protected void toggleFastInterpolation() {
        AppController.getSettings().setFastInterpolation(!AppController.getSettings().isFastInterpolation());
        bindSettingsValues();
    }

    /**
     * Fast login is stored through setLoginMethod with the inverted isFastLogin value.
     */
    protected void toggleFastLogin() {
        AppController.getSettings().setLoginMethod(!AppController.getSettings().isFastLogin());
        bindSettingsValues();
    }

    /**
     * secondaryColorSwatch is crosshairColorPicker, disabled while the crosshair color toggle is
     * off.
     */
    protected void pickCrosshairColor() {
        if (this.secondaryColorSwatch.isDisabled()) {
            return;
        }
        AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int slot, n1.b_2 color) {
                AppController.getSettings().setCrosshairCustomColor(color);
                SettingsScreen.this.bindSettingsValues();
            }
        }, true);
    }

    protected void toggleFeedByMouse() {
        AppController.getSettings().setFeedByMouse(!AppController.getSettings().isFeedByMouse());
        bindSettingsValues();
    }

    protected void toggleFoodAnimation() {
        AppController.getSettings().setFoodAnimation(!AppController.getSettings().isFoodAnimated());
        bindSettingsValues();
    }

    /**
     * After flipping the cursor window flag and rebinding, this calls setWindowMode("wfs") in both
     * directions, so toggling it also switches the window to windowed fullscreen.
     */
    protected void toggleCursorWindow() {
        AppController.getSettings().setCursorWindow(!AppController.getSettings().isCursorWindow());
        bindSettingsValues();
        setWindowMode("wfs");
    }

    /**
     * preset is one of the three Settings.TextureCaching constants passed by the caching radios.
     */
    protected void setSkinCaching(Settings.TextureCaching preset) {
        AppController.getSettings().setTextureCaching(preset);
        bindSettingsValues();
    }

    /**
     * The parameter named languageCode carries the crosshair type string: "square", "circle" or
     * "cross".
     */
    protected void setCrosshairType(String languageCode) {
        AppController.getSettings().setCrosshairType(languageCode);
        bindSettingsValues();
    }

    protected void toggleFoodRotation() {
        AppController.getSettings().setFoodRotation(!AppController.getSettings().isFoodRotating());
        bindSettingsValues();
    }

    /**
     * Disabling chat relays out the HUD and, when a chat panel exists, its messages; the rebind
     * afterwards disables the chat rows that depend on chat being on.
     */
    protected void toggleChatDisabled() {
        AppController.getSettings().setDisableChat(!AppController.getSettings().isChatDisabled());
        GameScreen gameScreen = AppController.getVpn().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().refreshLayout();
            if (gameScreen.getHud().getChat() != null) {
                gameScreen.getHud().getChat().relayoutMessages();
            }
        }
        bindSettingsValues();
    }

    /**
     * The parameter named themeName carries the crosshair size string: "normal" or "large".
     */
    protected void setCrosshairSize(String themeName) {
        AppController.getSettings().setCrosshairSize(themeName);
        bindSettingsValues();
    }

    /**
     * The parameter named fontName carries a translation language code from languageCodes. The
     * chat refreshes its translations only when a game screen, its HUD and its chat all exist.
     */
    protected void setTranslationLanguage(String fontName) {
        AppController.getSettings().setChatTranslationLanguage(fontName);
        GameScreen gameScreen = AppController.getVpn().getGameScreen();
        if (gameScreen != null && gameScreen.getHud() != null && gameScreen.getHud().getChat() != null) {
            gameScreen.getHud().getChat().refreshTranslations();
        }
        bindSettingsValues();
    }

    /**
     * Reads the old value first. The command goes out with the new value, and the world renderer's
     * cells are reset only when invisible nicks were shown before, that is, when they are being
     * hidden.
     */
    protected void toggleInvisibleNicks() {
        boolean previous = AppController.getSettings().areInvisibleNicksShown();
        boolean value = !previous;
        AppController.getSettings().setShowInvisibleNicks(value);
        GamePacketHandler.sendCommand40(value);
        if (previous) {
            WorldRenderer renderer = AppController.getVpn().getWorldRenderer();
            if (renderer != null) {
                renderer.resetCells();
            }
        }
        bindSettingsValues();
    }

    /**
     * restart holds the old value: switching saving off clears the stored chat history, while
     * switching it on clears nothing.
     */
    protected void toggleSaveChatHistory() {
        boolean restart = AppController.getSettings().isChatHistorySaved();
        AppController.getSettings().setSaveChatHistory(!restart);
        if (restart) {
            ChatPanel.clearHistory();
        }
        bindSettingsValues();
    }

    protected void toggleFrenchMessages() {
        AppController.getSettings().setShowFrenchMessages(!AppController.getSettings().areFrenchMessagesShown());
        bindSettingsValues();
    }

    /**
     * Fixed joystick affects on-screen controls, so the HUD is relaid out when a game screen
     * exists.
     */
    protected void toggleFixedJoystick() {
        AppController.getSettings().setFixedJoystick(!AppController.getSettings().isJoystickFixed());
        GameScreen gameScreen = AppController.getVpn().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().refreshLayout();
        }
        bindSettingsValues();
    }

    /**
     * Button 1's color toggle refreshes the game HUD before rebinding; toggleButton2Color does it
     * after.
     */
    protected void toggleButton1Color() {
        AppController.getSettings().setButton1CustomColorEnabled(!AppController.getSettings().isButton1Color());
        GameScreen gameScreen = AppController.getVpn().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().refreshLayout();
        }
        bindSettingsValues();
    }

    protected void toggleGradientCenter() {
        AppController.getSettings().setGradientCenterCustomColorEnabled(!AppController.getSettings().isGradientCenter());
        bindSettingsValues();
    }

    // ---- members of SettingsScreen.6.java ----
   private boolean restoreScroll;
   /**
    * Window title created in Q0; shareWidgets aliases it as headerButton, and the language select
    * methods set its text directly.
    */
   protected StyledLabel titleLabel;
   /**
    * The interface scale slider built in buildSettingsMenu; j passes its position in anchor to the
    * scroll pane after a scale change.
    */
   private x1.m_2 previewActor;
   private TextLabel bannerLabel;
   private Button applyButton;
   private TextLabel descriptionLabel;
   private CheckBox optionToggleOne;
   private CheckBox optionToggleTwo;
   private CheckBox optionToggleThree;
   private Button bindingPickerOne;
   private Button bindingPickerTwo;
   private Button bindingPickerThree;
   private Button bindingPickerFour;
   private Button bindingPickerFive;
   private Button bindingPickerSix;
   private Button bindingPickerSeven;
   private Button bindingPickerEight;
   private Button bindingPickerNine;
   private Button bindingPickerTen;
   private Button bindingPickerEleven;
   private Button bindingPickerTwelve;
   private Button bindingPickerThirteen;
   private Button bindingPickerFourteen;
   private Button bindingPickerFifteen;
   private Button bindingPickerSixteen;
   private Button cardFrameOne;
   private Button cardFrameTwo;
   private Button cardFrameThree;
   private Button cardFrameFour;
   private Button cardFrameFive;
   private Button cardFrameSix;
   private Button cardFrameSeven;
   private Button cardFrameEight;
   private CheckBox optionToggleFour;
   private CheckBox optionToggleFive;
   private CheckBox optionToggleSix;
   private CheckBox optionToggleSeven;
   private CheckBox optionToggleEight;
   private CheckBox optionToggleNine;
   private CheckBox optionToggleTen;
   private CheckBox optionToggleEleven;
   private CheckBox optionToggleTwelve;
   private CheckBox optionToggleThirteen;
   private CheckBox optionToggleFourteen;
   private CheckBox optionToggleFifteen;
   private CheckBox optionToggleSixteen;
   private CheckBox optionToggleSeventeen;
   private CheckBox optionToggleEighteen;
   private CheckBox optionToggleNineteen;
   private CheckBox optionToggleTwenty;
   private CheckBox optionToggleTwentyOne;
   private CheckBox optionToggleTwentyTwo;
   private CheckBox optionToggleTwentyThree;
   private CheckBox optionToggleTwentyFour;
   private CheckBox optionToggleTwentyFive;
   private CheckBox optionToggleTwentySix;
   private CheckBox optionToggleTwentySeven;
   private CheckBox optionToggleTwentyEight;
   private CheckBox optionToggleTwentyNine;
   private CheckBox optionToggleThirty;
   private CheckBox optionToggleThirtyOne;
   private CheckBox optionToggleThirtyTwo;
   private CheckBox optionToggleThirtyThree;
   private CheckBox optionToggleThirtyFour;
   private CheckBox optionToggleThirtyFive;
   private CheckBox optionToggleThirtySix;
   private CheckBox optionToggleThirtySeven;
   private CheckBox optionToggleThirtyEight;
   private CheckBox optionToggleThirtyNine;
   private CheckBox optionToggleForty;
   private CheckBox optionToggleFortyOne;
   private CheckBox optionToggleFortyTwo;
   private Button alphaPanel;

   /**
    * Flips the disable grid flag; the coordinate grid has its own toggle.
    */
   protected void toggleGrid() {
      AppController.getSettings().setDisableGrid(!AppController.getSettings().isGridDisabled());
      this.bindSettingsValues();
   }

   /**
    * toggleHideAllNicknames backs viewOptionToggle3 in ADVANCED.
    */
   protected void toggleHideAllNicknames() {
      AppController.getSettings().setHideAllNicknames(!AppController.getSettings().areAllNicknamesHidden());
      this.bindSettingsValues();
   }

   /**
    * toggleHideCoins backs viewOptionToggle1, and toggleHidePills below backs viewOptionToggle2.
    */
   protected void toggleHideCoins() {
      AppController.getSettings().setHideCoins(!AppController.getSettings().areCoinsHidden());
      this.bindSettingsValues();
   }

   protected void toggleHidePills() {
      AppController.getSettings().setHidePills(!AppController.getSettings().arePillsHidden());
      this.bindSettingsValues();
   }

   // The primary and secondary modes exclude each other.
   protected void toggleAutoW() {
      AppController.getSettings().setAutoFeedW(!AppController.getSettings().isAutoW());
      AppController.getSettings().setAutoFeedWsecondMode(false);
      this.bindSettingsValues();
   }

   /**
    * Hiding rude messages enables the rudeness radios through the rebind that follows.
    */
   protected void toggleHideRudeMessages() {
      AppController.getSettings().setHideRudeMessages(!AppController.getSettings().areRudeMessagesHidden());
      this.bindSettingsValues();
   }

   protected void toggleHighlightCells() {
      AppController.getSettings().setHighlightCells(!AppController.getSettings().areCellsHighlighted());
      this.bindSettingsValues();
   }

   /**
    * Mirror of toggleAutoW: the secondary mode flips and the primary is switched off in both
    * directions, so after either click at most one of the two is on.
    */
   protected void toggleAutoW2ndMode() {
      AppController.getSettings().setAutoFeedWsecondMode(!AppController.getSettings().isAutoW2ndMode());
      AppController.getSettings().setAutoFeedW(false);
      this.bindSettingsValues();
   }

   protected void toggleHighlightHalfMass() {
      AppController.getSettings().setHighlightHalfMass(!AppController.getSettings().isHalfMassHighlighted());
      this.bindSettingsValues();
   }

   /**
    * Reached only while interactiveChatToggle is not locked; bindSettingsValues disables that
    * toggle while chat is disabled.
    */
   protected void toggleInteractiveChat() {
      AppController.getSettings().setInteractiveChat(!AppController.getSettings().isChatInteractive());
      this.bindSettingsValues();
   }

   protected void toggleInteractiveViruses() {
      AppController.getSettings().setInteractiveViruses(!AppController.getSettings().areVirusesInteractive());
      this.bindSettingsValues();
   }

   protected void toggleLuchColor() {
      AppController.getSettings().setLuchCustomColorEnabled(!AppController.getSettings().isLuchColor());
      this.bindSettingsValues();
   }

   /**
    * The mipmap filter toggle stores through setFontMipmapsEnabled.
    */
   protected void toggleMipmapFilter() {
      AppController.getSettings().setFontMipmapsEnabled(!AppController.getSettings().isMipmapFilter());
      this.bindSettingsValues();
   }

   /**
    * MSAA is option23 in the Android-mode GRAPHICS rows.
    */
   protected void toggleMsaa() {
      AppController.getSettings().setMsaa(!AppController.getSettings().isMsaa());
      this.bindSettingsValues();
   }

   protected void toggleMultiSkins() {
      AppController.getSettings().setShowMultiSkins(!AppController.getSettings().areMultiSkinsShown());
      this.bindSettingsValues();
   }

   protected void toggleNightMode() {
      AppController.getSettings().setNightMode(!AppController.getSettings().isNightMode());
      this.bindSettingsValues();
   }

   protected void toggleOfflineServers() {
      AppController.getSettings().setViewOfflineServers(!AppController.getSettings().areOfflineServersShown());
      this.bindSettingsValues();
   }

   protected void togglePlayerEnters() {
      AppController.getSettings().setShowPlayerEnters(!AppController.getSettings().arePlayerEntersShown());
      this.bindSettingsValues();
   }

   /**
    * plusOneFixToggle's checked state is also forced from settings by bindSettingsValues on every
    * call.
    */
   protected void togglePlusOneFix() {
      AppController.getSettings().setPlusOneFix(!AppController.getSettings().isPlusOneFix());
      this.bindSettingsValues();
   }

   protected void togglePreciseAim() {
      AppController.getSettings().setPreciseAim(!AppController.getSettings().isPreciseAim());
      this.bindSettingsValues();
   }

   /**
    * Flips the auto switch flag; the checkbox's own per-frame override also reacts to whether the
    * proxy mode is "auto".
    */
   protected void toggleProxyAutoSwitch() {
      AppController.getSettings().setProxyAutoSwitch(!AppController.getSettings().isProxyAutoSwitch());
      this.bindSettingsValues();
   }

   /**
    * Carried by pixelBattleToggle in the INTERFACE extra features.
    */
   protected void togglePvpInvites() {
      AppController.getSettings().setIgnorePvpInvites(!AppController.getSettings().isPvpInvitesIgnored());
      this.bindSettingsValues();
   }

   /**
    * Carried by superSkipToggle, which shareWidgets also names footerOption9 and ratingGlowToggle.
    */
   protected void toggleRatingGlow() {
      AppController.getSettings().setRatingGlowShown(!AppController.getSettings().isRatingGlowShown());
      this.bindSettingsValues();
   }

   protected void toggleRotatingSkins() {
      AppController.getSettings().setDisableRotatingSkins(!AppController.getSettings().areRotatingSkinsDisabled());
      this.bindSettingsValues();
   }

   /**
    * Round food stores through setDrawCircles.
    */
   protected void toggleRoundFood() {
      AppController.getSettings().setDrawCircles(!AppController.getSettings().isFoodRound());
      this.bindSettingsValues();
   }

   protected void toggleRussianMessages() {
      AppController.getSettings().setShowRussianMessages(!AppController.getSettings().areRussianMessagesShown());
      this.bindSettingsValues();
   }

   protected void toggleSmoothBlobsDisappearance() {
      AppController.getSettings().setSmoothBlobsDisappearance(!AppController.getSettings().isSmoothBlobsDisappearance());
      this.bindSettingsValues();
   }

   protected void toggleSplitByMouse() {
      AppController.getSettings().setSplitByMouse(!AppController.getSettings().isSplitByMouse());
      this.bindSettingsValues();
   }

   protected void toggleStickersPermanent() {
      AppController.getSettings().setStickersPermanent(!AppController.getSettings().areStickersPermanent());
      this.bindSettingsValues();
   }

   protected void toggleStopOnRelease() {
      AppController.getSettings().setStopOnRelease(!AppController.getSettings().isStopOnRelease());
      this.bindSettingsValues();
   }

   protected void toggleSupernovaEffects() {
      AppController.getSettings().setSupernovaEffects(!AppController.getSettings().areSupernovaEffects());
      this.bindSettingsValues();
   }

   protected void toggleTransparentSkins() {
      AppController.getSettings().setDisableTransparentSkins(!AppController.getSettings().areTransparentSkinsDisabled());
      this.bindSettingsValues();
   }

   /**
    * Pixel battle visibility affects the main menu, so when the top screen is a MainMenuScreen it
    * is shown again after the rebind.
    */
   protected void togglePixelBattle() {
      AppController.getSettings().setShowPixelBattle(!AppController.getSettings().isPixelBattleShown());
      this.bindSettingsValues();
      if (!AppController.getVpn().isEmpty() && AppController.getVpn().top() instanceof MainMenuScreen) {
         AppController.getVpn().top().show();
      }

   }

   protected void toggleTwoFingersZoom() {
      AppController.getSettings().setTwoFingersZoom(!AppController.getSettings().isTwoFingersZoom());
      this.bindSettingsValues();
   }

   /**
    * Split button sides follow the same rule as the W button: the side just switched on clears the
    * other, and switching one off leaves the other alone.
    */
   protected void toggleSplitButtonLeft() {
      AppController.getSettings().setSplitButtonLeft(!AppController.getSettings().isSplitButtonLeft());
      if (AppController.getSettings().isSplitButtonLeft() && AppController.getSettings().isSplitButtonRight()) {
         AppController.getSettings().setSplitButtonRight(false);
      }

      this.bindSettingsValues();
   }

   protected void toggleSplitButtonRight() {
      AppController.getSettings().setSplitButtonRight(!AppController.getSettings().isSplitButtonRight());
      if (AppController.getSettings().isSplitButtonLeft() && AppController.getSettings().isSplitButtonRight()) {
         AppController.getSettings().setSplitButtonLeft(false);
      }

      this.bindSettingsValues();
   }

   /**
    * Vertical sync is option22 in the Android-mode GRAPHICS rows.
    */
   protected void toggleVerticalSync() {
      AppController.getSettings().setVsync(!AppController.getSettings().isVerticalSync());
      this.bindSettingsValues();
   }

   protected void toggleWMassColor() {
      AppController.getSettings().setWMassFontCustomColorEnabled(!AppController.getSettings().isWMassColor());
      this.bindSettingsValues();
   }

   /**
    * Applies a scale when the slider is released.
    */
   protected void applyZoomLevel(float zoom) {
      // Remember the scroll position so the next layout pass can restore it.
      x1.ScrollPane panel = this.openDropdown;
      if (panel != null) {
         this.pendingZoom = panel.D1();
         this.restoreScroll = true;
      }

      // Stores the scale and then calls AppController.getInstance().e with h1.h_2.b's c() and a()
      // values, where applyScale instead resizes the video info and relays out screens. Dialogs
      // are relaid out and the caption is rewritten.
      AppController.getSettings().setInterfaceScale(zoom);
      AppController.getInstance().e(h1.h_2.b.c(), h1.h_2.b.a());
      AppController.getDialogs().refreshLayout();
      this.descriptionLabel.setText(this.scaleLabel(zoom));
   }

   /**
    * level is one of 100, 150, 200, 250 or 300 from the joystick size radios.
    */
   protected void setJoystickSize(int level) {
      AppController.getSettings().setJoystickSize(level);
      this.bindSettingsValues();
   }

   /**
    * level comes from Settings.CHAT_HISTORY_LIMITS through the generated radios.
    */
   protected void setChatHistoryLimit(int level) {
      AppController.getSettings().setChatHistoryLimit(level);
      this.bindSettingsValues();
   }

   /**
    * level comes from Settings.VIRUS_FONT_SCALES.
    */
   protected void setVirusMassFontScale(int level) {
      AppController.getSettings().setVirusMassFontScale(level);
      this.bindSettingsValues();
   }

   /**
    * level comes from Settings.INTERPOLATION_LEVELS and is stored in the hundredths the radio
    * labels are derived from.
    */
   protected void setInterpolationLevel(int level) {
      AppController.getSettings().setInterpolationLevel(level);
      this.bindSettingsValues();
   }

   /**
    * Unlike the pickers guarded by isDisabled, the button color pickers test isOpen on their
    * bindingPicker alias (bindingPickerOne is button1ColorPicker) before opening the dialog; the
    * select callback stores the button 1 color and rebinds.
    */
   protected void pickButton1Color() {
      if (!this.bindingPickerOne.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setButton1CustomColor(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickButton2Color() {
      if (!this.bindingPickerTwo.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setButton2CustomColor(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickButton3Color() {
      if (!this.bindingPickerThree.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setButton3CustomColor(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickButton4Color() {
      if (!this.bindingPickerFour.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setButton4CustomColor(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickButton5Color() {
      if (!this.bindingPickerFive.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setButton5CustomColor(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickButton6Color() {
      if (!this.bindingPickerSix.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setButton6CustomColor(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickButton7Color() {
      if (!this.bindingPickerSeven.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setButton7CustomColor(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickButton8Color() {
      if (!this.bindingPickerEight.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setButton8CustomColor(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickButton9Color() {
      if (!this.bindingPickerNine.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setButton9CustomColor(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickButton10Color() {
      if (!this.bindingPickerTen.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setButton10CustomColor(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickButton11Color() {
      if (!this.bindingPickerEleven.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setButton11CustomColor(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickButton12Color() {
      if (!this.bindingPickerTwelve.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setButton12CustomColor(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickButton13Color() {
      if (!this.bindingPickerThirteen.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setButton13CustomColor(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   /**
    * bindingPickerFourteen is ballsNameColorPicker; pickBallsMassColor and pickWMassColor use
    * Fifteen and Sixteen the same way.
    */
   protected void pickBallsNameColor() {
      if (!this.bindingPickerFourteen.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setBallsNamesFontCustomColor(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickBallsMassColor() {
      if (!this.bindingPickerFifteen.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setBallsMassFontCustomColor(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickWMassColor() {
      if (!this.bindingPickerSixteen.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setWMassFontCustomColor(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   /**
    * Accepts "w", "wfs" and "fs"; any other string changes no flag and only rebinds.
    */
   protected void setWindowMode(String mode) {
      if (mode.equals("w")) {
         AppController.getSettings().setFullscreen(false);
         AppController.getSettings().setBorderless(false);
         AppController.getVideoInfo().updateWindow();
      }

      if (mode.equals("wfs")) {
         AppController.getSettings().setFullscreen(true);
         AppController.getSettings().setBorderless(true);
         AppController.getVideoInfo().updateWindow();
      }

      // Example: "fs" stores borderless false, then fullscreen true, and calls refreshWindow,
      // while "w" and "wfs" call updateWindow.
      if (mode.equals("fs")) {
         AppController.getSettings().setBorderless(false);
         AppController.getSettings().setFullscreen(true);
         AppController.getVideoInfo().refreshWindow();
      }

      this.bindSettingsValues();
   }

   /**
    * Delegates to the profile's toggle; only the hideStatsToggle handler calls it, after the
    * premium check.
    */
   protected void toggleHideInPvpLobby() {
      AppController.getProfile().toggleLobbyInvisible();
      this.bindSettingsValues();
   }

   /**
    * Profile-level toggle behind the same premium gate as toggleHideInPvpLobby.
    */
   protected void toggleHideLevels() {
      AppController.getProfile().toggleHideLevels();
      this.bindSettingsValues();
   }

   /**
    * The parameter named muted is the info line position: true from the bottom radio, false from
    * the top one.
    */
   protected void setInfoLineBottom(boolean muted) {
      AppController.getSettings().setInfoAtBottom(muted);
      this.bindSettingsValues();
   }

   /**
    * Language change sequence: store the language, call the font setter for it, retitle the
    * window, save and reload the data store, rebind captions, and re-show the main menu if it is
    * on top so its texts change too.
    */
   protected void selectEnglish() {
      AppController.getSettings().setLanguage(LocalizedText.Language.EN);
      FontStyle.setMovaviFont();
      this.titleLabel.setText(LocalizedText.SETTINGS.localizedText());
      AppController.getDataStore().save();
      AppController.getDataStore().reload();
      this.bindSettingsValues();
      if (!AppController.getVpn().isEmpty() && AppController.getVpn().top() instanceof MainMenuScreen) {
         AppController.getVpn().top().show();
      }

   }

   protected void selectDutch() {
      AppController.getSettings().setLanguage(LocalizedText.Language.NL);
      FontStyle.setMovaviFont();
      this.titleLabel.setText(LocalizedText.SETTINGS.localizedText());
      AppController.getDataStore().save();
      AppController.getDataStore().reload();
      this.bindSettingsValues();
      if (!AppController.getVpn().isEmpty() && AppController.getVpn().top() instanceof MainMenuScreen) {
         AppController.getVpn().top().show();
      }

   }

   protected void selectRussian() {
      AppController.getSettings().setLanguage(LocalizedText.Language.RU);
      FontStyle.setMovaviFont();
      this.titleLabel.setText(LocalizedText.SETTINGS.localizedText());
      AppController.getDataStore().save();
      AppController.getDataStore().reload();
      this.bindSettingsValues();
      if (!AppController.getVpn().isEmpty() && AppController.getVpn().top() instanceof MainMenuScreen) {
         AppController.getVpn().top().show();
      }

   }

   /**
    * Chinese and Arabic use setArialFont; English, French, Russian and Dutch use the other font
    * setter.
    */
   protected void selectChinese() {
      AppController.getSettings().setLanguage(LocalizedText.Language.CN);
      FontStyle.setArialFont();
      this.titleLabel.setText(LocalizedText.SETTINGS.localizedText());
      AppController.getDataStore().save();
      AppController.getDataStore().reload();
      this.bindSettingsValues();
      if (!AppController.getVpn().isEmpty() && AppController.getVpn().top() instanceof MainMenuScreen) {
         AppController.getVpn().top().show();
      }

   }

   /**
    * Switching to Arabic also changes createSliderRow's icon position, which applies to category
    * icons only after the next rebuild, because icons are built in updateLayout.
    */
   protected void selectArabic() {
      AppController.getSettings().setLanguage(LocalizedText.Language.AR);
      FontStyle.setArialFont();
      this.titleLabel.setText(LocalizedText.SETTINGS.localizedText());
      AppController.getDataStore().save();
      AppController.getDataStore().reload();
      this.bindSettingsValues();
      if (!AppController.getVpn().isEmpty() && AppController.getVpn().top() instanceof MainMenuScreen) {
         AppController.getVpn().top().show();
      }

   }

   protected void selectFrench() {
      AppController.getSettings().setLanguage(LocalizedText.Language.FR);
      FontStyle.setMovaviFont();
      this.titleLabel.setText(LocalizedText.SETTINGS.localizedText());
      AppController.getDataStore().save();
      AppController.getDataStore().reload();
      this.bindSettingsValues();
      if (!AppController.getVpn().isEmpty() && AppController.getVpn().top() instanceof MainMenuScreen) {
         AppController.getVpn().top().show();
      }

   }

   /**
    * Both accessors return the current scroll pane, which is replaced on every Q0, so a reference
    * kept across a rebuild points at the old pane.
    */
   public x1.ScrollPane getPanel() {
      return this.openDropdown;
   }

   public x1.ScrollPane getScrollPane() {
      return this.getPanel();
   }

   /**
    * Closing: the deferred task is disposed, the top screen is shown again if there is one, the
    * scroll pane's own f0 runs, the dialog root's current entry is cleared, and super.f0's result
    * is returned. The backdrop click and the top-level back button both end here.
    */
   @Override
   public boolean f0() {
      this.deferredRunner.dispose();
      if (!AppController.getVpn().isEmpty()) {
         AppController.getVpn().top().show();
      }

      this.openDropdown.f0();
      AppController.getDialogs().getRoot().setCurrent(null);
      return super.f0();
   }

   /**
    * Runs every frame. The backdrop, title, panels and back button are repositioned from the
    * current viewport, captions and enabled states are rebound, and the scroll pane gets the same
    * bounds as in Q0. When a scroll value is pending, the pane is validated and then either
    * scrolled to the slider or given the saved value.
    */
   @Override
   public void j(float delta) {
      super.j(delta);
      this.backdrop.y0(-5000.0F, -5000.0F);
      this.backdrop.C0(this.viewport.j + 10000.0F, this.viewport.k + 10000.0F);
      this.titleLabel.y0(this.viewport.a.e - TextureAsset.WINDOW1.getTexture().b() / 2, this.viewport.k - TextureAsset.WINDOW1.getTexture().a() - 20.0F);
      this.bottomPanel.y0(this.viewport.a.e - TextureAsset.WINDOW3.getTexture().b() / 2, 20.0F);
      this.leftPanel.y0(this.viewport.a.e - TextureAsset.WINDOW2.getTexture().b() / 2, this.bottomPanel.Q(2));
      this.leftPanel.r0(this.titleLabel.P() - this.leftPanel.P());
      // Rebinding every frame keeps captions, colors and enabled states in step with settings
      // changed anywhere, including outside this window.
      this.bindSettingsValues();
      this.openDropdown.n0(this.viewport.a.e - 260.0F, 160.0F, 549.0F, this.viewport.k - 251.0F);
      if (this.pendingZoom >= 0.0F) {
         this.openDropdown.validate();
         // After a scale change, the slider's position inside anchor is computed with Y and passed
         // to H1 together with its M() and A(), so the pane scrolls to the slider rather than to
         // the raw saved value.
         if (this.restoreScroll && this.previewActor != null) {
            r1.j_2 pos = this.previewActor.Y(this.anchor, new r1.j_2(0.0F, 0.0F));
            this.openDropdown.H1(pos.e, pos.f, this.previewActor.M(), this.previewActor.A(), false, true);
         } else {
            // Otherwise the value saved in Q0 is handed to R1, for example after
            // toggleSmallInterface rebuilt the window.
            this.openDropdown.R1(this.pendingZoom);
         }

         this.openDropdown.Y1();
         // Resetting to -1 makes this branch run once per saved value.
         this.pendingZoom = -1.0F;
         this.restoreScroll = false;
      }

      this.backButton.y0(this.viewport.a.e - TextureAsset.AVERAGE_BLUE_BUTTON.getTexture().b() / 2, this.bottomPanel.P() + 30.0F);
   }

   /**
    * Categories in display order. The order matters: layoutTab dispatches on ordinal, updateLayout
    * and bindSettingsValues walk values() in this order, and advanced mode stacks the sections in
    * this order.
    */
   public static enum MenuSection {
      LANGUAGE(LocalizedText.LANGUAGE, TextureAsset.CATEGORY_LANGUAGE),
      ACCOUNT(LocalizedText.CATEGORY_ACCOUNT, TextureAsset.ENTERBONUS_PREM_ICON),
      CONTROL(LocalizedText.CATEGORY_CONTROL, TextureAsset.CATEGORY_CONTROL),
      INTERFACE(LocalizedText.CATEGORY_INTERFACE, TextureAsset.CATEGORY_INTERFACE),
      GRAPHICS(LocalizedText.CATEGORY_GRAPHICS, TextureAsset.CATEGORY_GRAPHICS),
      COLORS(LocalizedText.CATEGORY_COLORS, TextureAsset.CATEGORY_COLORS),
      CHAT(LocalizedText.CATEGORY_CHAT, TextureAsset.CATEGORY_CHAT),
      NETWORK(LocalizedText.CATEGORY_NETWORK, TextureAsset.CATEGORY_NETWORK),
      REPLAYS(LocalizedText.REPLAYS_TITLE, TextureAsset.CATEGORY_REPLAYS),
      ADVANCED(LocalizedText.CATEGORY_ADVANCED, TextureAsset.CATEGORY_ADVANCED);

      private final LocalizedText titleKey;
      private final TextureAsset iconId;

      public TextureAsset getIcon() {
         return this.iconId;
      }

      public String getTitle() {
         return this.titleKey.localizedText();
      }

      /**
       * REPLAYS is the only section that can be unavailable, and only off desktop. An unavailable
       * section gets no category button and is skipped in advanced mode.
       */
      public boolean isAvailable() {
         return this != REPLAYS || Platform.isDesktop();
      }

      private MenuSection(LocalizedText titleKey, TextureAsset iconId) {
         this.titleKey = titleKey;
         this.iconId = iconId;
      }
   }

   /**
    * Square toggle icon drawn from WHITE_PIXEL rectangles. It has no texture of its own, since
    * null is passed, and reads advancedEnabled to choose its drawing.
    */
   private final class LoadingSpinner extends Button {
      private LoadingSpinner(float x, float y, float size) {
         super(null, x, y);
         this.C0(size, size);
      }

      /**
       * Draws four squares in a 2x2 grid. With M() at 36, gap is 36/8 = 4.5 and cell is (36 -
       * 4.5)/2 = 15.75, so the squares start at offsets 0 and 20.25 along each axis from N() and
       * P().
       */
      private void drawBarGrid(o1.Batch batch) {
         float gap = this.M() / 8.0F;
         float cell = (this.M() - gap) / 2.0F;

         for(int i = 0; i < 4; ++i) {
            batch.C(TextureAsset.WHITE_PIXEL.getTexture(), this.N() + (float)(i % 2) * (cell + gap), this.P() + (float)(i / 2) * (cell + gap), cell, cell);
         }

      }

      /**
       * Draws four full-width bars. With A() at 36, bar height is max(2, 36/11) ≈ 3.27 and spacing
       * (36 - 13.09)/3 ≈ 7.64, so the bars start at 0, 10.91, 21.82 and 32.73 above P(). The max
       * keeps bars at least 2 tall for small values of A().
       */
      private void drawBarRow(o1.Batch batch) {
         float barHeight = Math.max(2.0F, this.A() / 11.0F);
         float spacing = (this.A() - barHeight * 4.0F) / 3.0F;

         for(int i = 0; i < 4; ++i) {
            batch.C(TextureAsset.WHITE_PIXEL.getTexture(), this.N(), this.P() + (float)i * (barHeight + spacing), this.M(), barHeight);
         }

      }

      /**
       * G receives white (1,1,1) with an alpha of 0.75 times parentAlpha, or the full parentAlpha
       * while hovered or pressed.
       */
      @Override
      public void t(o1.Batch batch, float parentAlpha) {
         batch.G(1.0F, 1.0F, 1.0F, (!this.hovered && !this.pressed ? 0.75F : 1.0F) * parentAlpha);
         // Advanced mode shows the 2x2 grid and normal mode the four bars; the spinner's click
         // flips between them.
         if (SettingsScreen.this.advancedEnabled) {
            this.drawBarGrid(batch);
         } else {
            this.drawBarRow(batch);
         }

         batch.A(n1.b_2.e);
      }
   }
}
