package app.menu;

import app.core.AppController;
import app.core.Platform;
import app.lobby.MainMenuScreen;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.CheckBox;
import app.ui.StyledLabel;
import app.ui.TextLabel;

public final class SettingsScreen extends v1.j_2 {
   private static final float UI_SCALE = Platform.isDesktop() ? 0.75F : 0.9F;
   private static final String[] languageCodes = new String[]{"en", "fr", "ru", "nl", "zh", "ar", "es", "it", "de", "pt", "pl", "tr"};
   private static final String[] languageNames = new String[]{"English", "Fran\u00e7ais", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439", "Nederlandse", "Chinese", "Arabic", "Spanish", "Italiano", "Deutsch", "Portugues", "Polski", "Turkish"};
   protected final n1.j_2 viewport = AppController.getVideoInfo().getCamera();
   private float pendingZoom = -1.0F;
   private boolean restoreScroll;
   protected Button backdrop;
   protected x1.o_2 anchor;
   protected StyledLabel titleLabel;
   protected x1.j_2 openDropdown;
   protected Button leftPanel;
   protected Button bottomPanel;
   private x1.m_2 previewActor;
   private LoadingSpinner spinner;
   protected StyledLabel dataRemovalButton;
   protected StyledLabel backButton;
   private TextLabel bannerLabel;
   private z1.c_2 itemList;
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
   private CheckBox showPlayerEntersToggle;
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
   private CheckBox button12Option;
   private CheckBox optionToggleForty;
   private CheckBox optionToggleFortyOne;
   private CheckBox optionToggleFortyTwo;
   private Button alphaPanel;
   private boolean advancedEnabled = AppController.getSettings().isAdvancedEnabled();
   private TextLabel advancedHintLabel;
   private final DeferredRunner deferredRunner = new DeferredRunner(new Runnable() {
      @Override
      public void run() {
         SettingsScreen.this.rebuild();
      }
   }, true);

   protected void toggleFeatureA() {
      AppController.getSettings().setFeatureA(!AppController.getSettings().isFeatureA());
      this.bindSettingsValues();
   }

   protected void toggleFeatureB() {
      AppController.getSettings().setFeatureB(!AppController.getSettings().isFeatureB());
      this.bindSettingsValues();
   }

   protected void toggleFeatureC() {
      AppController.getSettings().setFeatureC(!AppController.getSettings().isFeatureC());
      this.bindSettingsValues();
   }

   protected void toggleFeatureD() {
      AppController.getSettings().setFeatureD(!AppController.getSettings().isFeatureD());
      this.bindSettingsValues();
   }

   // The primary and secondary modes exclude each other.
   protected void togglePrimaryMode() {
      AppController.getSettings().setPrimaryMode(!AppController.getSettings().isPrimaryMode());
      AppController.getSettings().setSecondaryMode(false);
      this.bindSettingsValues();
   }

   protected void toggleFeatureE() {
      AppController.getSettings().setFeatureE(!AppController.getSettings().isFeatureE());
      this.bindSettingsValues();
   }

   protected void toggleFeatureF() {
      AppController.getSettings().setFeatureF(!AppController.getSettings().isFeatureF());
      this.bindSettingsValues();
   }

   protected void toggleSecondaryMode() {
      AppController.getSettings().setSecondaryMode(!AppController.getSettings().isSecondaryMode());
      AppController.getSettings().setPrimaryMode(false);
      this.bindSettingsValues();
   }

   protected void toggleFeatureG() {
      AppController.getSettings().setFeatureG(!AppController.getSettings().isFeatureG());
      this.bindSettingsValues();
   }

   protected void toggleFeatureH() {
      AppController.getSettings().setFeatureH(!AppController.getSettings().isFeatureH());
      this.bindSettingsValues();
   }

   protected void toggleFeatureI() {
      AppController.getSettings().setFeatureI(!AppController.getSettings().isFeatureI());
      this.bindSettingsValues();
   }

   protected void toggleFeatureJ() {
      AppController.getSettings().setFeatureJ(!AppController.getSettings().isFeatureJ());
      this.bindSettingsValues();
   }

   protected void toggleFeatureK() {
      AppController.getSettings().setFeatureK(!AppController.getSettings().isFeatureK());
      this.bindSettingsValues();
   }

   protected void toggleFeatureL() {
      AppController.getSettings().setFeatureL(!AppController.getSettings().isFeatureL());
      this.bindSettingsValues();
   }

   protected void toggleFeatureM() {
      AppController.getSettings().setFeatureM(!AppController.getSettings().isFeatureM());
      this.bindSettingsValues();
   }

   protected void toggleFeatureN() {
      AppController.getSettings().setFeatureN(!AppController.getSettings().isFeatureN());
      this.bindSettingsValues();
   }

   protected void toggleFeatureO() {
      AppController.getSettings().setFeatureO(!AppController.getSettings().isFeatureO());
      this.bindSettingsValues();
   }

   protected void toggleFeatureP() {
      AppController.getSettings().setFeatureP(!AppController.getSettings().isFeatureP());
      this.bindSettingsValues();
   }

   protected void toggleFeatureQ() {
      AppController.getSettings().setFeatureQ(!AppController.getSettings().isFeatureQ());
      this.bindSettingsValues();
   }

   protected void toggleFeatureR() {
      AppController.getSettings().setFeatureR(!AppController.getSettings().isFeatureR());
      this.bindSettingsValues();
   }

   protected void toggleFeatureS() {
      AppController.getSettings().setFeatureS(!AppController.getSettings().isFeatureS());
      this.bindSettingsValues();
   }

   protected void toggleFeatureT() {
      AppController.getSettings().setFeatureT(!AppController.getSettings().isFeatureT());
      this.bindSettingsValues();
   }

   protected void toggleFeatureU() {
      AppController.getSettings().setFeatureU(!AppController.getSettings().isFeatureU());
      this.bindSettingsValues();
   }

   protected void toggleFeatureV() {
      AppController.getSettings().setFeatureV(!AppController.getSettings().isFeatureV());
      this.bindSettingsValues();
   }

   protected void toggleFeatureW() {
      AppController.getSettings().setFeatureW(!AppController.getSettings().isFeatureW());
      this.bindSettingsValues();
   }

   protected void toggleFeatureX() {
      AppController.getSettings().setFeatureX(!AppController.getSettings().isFeatureX());
      this.bindSettingsValues();
   }

   protected void toggleFeatureY() {
      AppController.getSettings().setFeatureY(!AppController.getSettings().isFeatureY());
      this.bindSettingsValues();
   }

   protected void toggleFeatureZ() {
      AppController.getSettings().setFeatureZ(!AppController.getSettings().isFeatureZ());
      this.bindSettingsValues();
   }

   protected void toggleFeatureAA() {
      AppController.getSettings().setFeatureAA(!AppController.getSettings().isFeatureAA());
      this.bindSettingsValues();
   }

   protected void toggleFeatureAB() {
      AppController.getSettings().setFeatureAB(!AppController.getSettings().isFeatureAB());
      this.bindSettingsValues();
   }

   protected void toggleFeatureAC() {
      AppController.getSettings().setFeatureAC(!AppController.getSettings().isFeatureAC());
      this.bindSettingsValues();
   }

   protected void toggleFeatureAD() {
      AppController.getSettings().setFeatureAD(!AppController.getSettings().isFeatureAD());
      this.bindSettingsValues();
   }

   protected void toggleFeatureAE() {
      AppController.getSettings().setFeatureAE(!AppController.getSettings().isFeatureAE());
      this.bindSettingsValues();
      if (!AppController.getVpn().isEmpty() && AppController.getVpn().top() instanceof MainMenuScreen) {
         AppController.getVpn().top().show();
      }

   }

   protected void toggleFeatureAF() {
      AppController.getSettings().setFeatureAF(!AppController.getSettings().isFeatureAF());
      this.bindSettingsValues();
   }

   protected void toggleFeatureAG() {
      AppController.getSettings().setFeatureAG(!AppController.getSettings().isFeatureAG());
      if (AppController.getSettings().isFeatureAG() && AppController.getSettings().isFeatureAH()) {
         AppController.getSettings().setFeatureAH(false);
      }

      this.bindSettingsValues();
   }

   protected void toggleFeatureAH() {
      AppController.getSettings().setFeatureAH(!AppController.getSettings().isFeatureAH());
      if (AppController.getSettings().isFeatureAG() && AppController.getSettings().isFeatureAH()) {
         AppController.getSettings().setFeatureAG(false);
      }

      this.bindSettingsValues();
   }

   protected void toggleFeatureAI() {
      AppController.getSettings().setFeatureAI(!AppController.getSettings().isFeatureAI());
      this.bindSettingsValues();
   }

   protected void toggleFeatureAJ() {
      AppController.getSettings().setFeatureAJ(!AppController.getSettings().isFeatureAJ());
      this.bindSettingsValues();
   }

   protected void applyZoomLevel(float zoom) {
      // Remember the scroll position so the next layout pass can restore it.
      x1.j_2 panel = this.openDropdown;
      if (panel != null) {
         this.pendingZoom = panel.D1();
         this.restoreScroll = true;
      }

      AppController.getSettings().setZoomLevel(zoom);
      AppController.getInstance().e(h1.h_2.b.c(), h1.h_2.b.a());
      AppController.getDialogs().refresh();
      this.descriptionLabel.setText(this.scaleLabel(zoom));
   }

   protected void setScaleLevel(int level) {
      AppController.getSettings().setScaleLevel(level);
      this.bindSettingsValues();
   }

   protected void setEffectLevel(int level) {
      AppController.getSettings().setEffectLevel(level);
      this.bindSettingsValues();
   }

   protected void setChannelLevel(int level) {
      AppController.getSettings().setChannelLevel(level);
      this.bindSettingsValues();
   }

   protected void setMasterLevel(int level) {
      AppController.getSettings().setMasterLevel(level);
      this.bindSettingsValues();
   }

   protected void pickBindingOne() {
      if (!this.bindingPickerOne.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setBindingOne(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickBindingTwo() {
      if (!this.bindingPickerTwo.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setBindingTwo(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickBindingThree() {
      if (!this.bindingPickerThree.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setBindingThree(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickBindingFour() {
      if (!this.bindingPickerFour.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setBindingFour(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickBindingFive() {
      if (!this.bindingPickerFive.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setBindingFive(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickBindingSix() {
      if (!this.bindingPickerSix.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setBindingSix(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickBindingSeven() {
      if (!this.bindingPickerSeven.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setBindingSeven(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickBindingEight() {
      if (!this.bindingPickerEight.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setBindingEight(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickBindingNine() {
      if (!this.bindingPickerNine.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setBindingNine(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickBindingTen() {
      if (!this.bindingPickerTen.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setBindingTen(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickBindingEleven() {
      if (!this.bindingPickerEleven.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setBindingEleven(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickBindingTwelve() {
      if (!this.bindingPickerTwelve.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setBindingTwelve(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickBindingThirteen() {
      if (!this.bindingPickerThirteen.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setBindingThirteen(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickBindingFourteen() {
      if (!this.bindingPickerFourteen.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setBindingFourteen(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickBindingFifteen() {
      if (!this.bindingPickerFifteen.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setBindingFifteen(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void pickBindingSixteen() {
      if (!this.bindingPickerSixteen.isOpen()) {
         AppController.getDialogs().showColorPicker(new ColorPickerMenu.ColorSelectListener() {
            @Override
            public void select(int index, n1.b_2 color) {
               AppController.getSettings().setBindingSixteen(color);
               SettingsScreen.this.bindSettingsValues();
            }
         }, true);
      }
   }

   protected void applyDisplayMode(String mode) {
      if (mode.equals("w")) {
         AppController.getSettings().setFullscreen(false);
         AppController.getSettings().setBorderless(false);
         AppController.getVideoInfo().applyWindowMode();
      }

      if (mode.equals("wfs")) {
         AppController.getSettings().setFullscreen(true);
         AppController.getSettings().setBorderless(true);
         AppController.getVideoInfo().applyWindowMode();
      }

      if (mode.equals("fs")) {
         AppController.getSettings().setBorderless(false);
         AppController.getSettings().setFullscreen(true);
         AppController.getVideoInfo().applyFullscreenMode();
      }

      this.bindSettingsValues();
   }

   protected void resetWindowLayout() {
      AppController.getProfile().resetWindowLayout();
      this.bindSettingsValues();
   }

   protected void resetControls() {
      AppController.getProfile().resetControls();
      this.bindSettingsValues();
   }

   protected void setMuted(boolean muted) {
      AppController.getSettings().setMuted(muted);
      this.bindSettingsValues();
   }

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

   public x1.j_2 getPanel() {
      return this.openDropdown;
   }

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

   @Override
   public void j(float delta) {
      super.j(delta);
      this.backdrop.y0(-5000.0F, -5000.0F);
      this.backdrop.C0(this.viewport.j + 10000.0F, this.viewport.k + 10000.0F);
      this.titleLabel.y0(this.viewport.a.e - TextureAsset.WINDOW1.getTexture().b() / 2, this.viewport.k - TextureAsset.WINDOW1.getTexture().a() - 20.0F);
      this.bottomPanel.y0(this.viewport.a.e - TextureAsset.WINDOW3.getTexture().b() / 2, 20.0F);
      this.leftPanel.y0(this.viewport.a.e - TextureAsset.WINDOW2.getTexture().b() / 2, this.bottomPanel.Q(2));
      this.leftPanel.r0(this.titleLabel.P() - this.leftPanel.P());
      this.bindSettingsValues();
      this.openDropdown.n0(this.viewport.a.e - 260.0F, 160.0F, 549.0F, this.viewport.k - 251.0F);
      if (this.pendingZoom >= 0.0F) {
         this.openDropdown.validate();
         if (this.restoreScroll && this.previewActor != null) {
            r1.j_2 pos = this.previewActor.Y(this.anchor, new r1.j_2(0.0F, 0.0F));
            this.openDropdown.H1(pos.e, pos.f, this.previewActor.M(), this.previewActor.A(), false, true);
         } else {
            this.openDropdown.R1(this.pendingZoom);
         }

         this.openDropdown.Y1();
         this.pendingZoom = -1.0F;
         this.restoreScroll = false;
      }

      this.backButton.y0(this.viewport.a.e - TextureAsset.AVERAGE_BLUE_BUTTON.getTexture().b() / 2, this.bottomPanel.P() + 30.0F);
   }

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

      public boolean isAvailable() {
         return this != REPLAYS || Platform.isDesktop();
      }

      private MenuSection(LocalizedText titleKey, TextureAsset iconId) {
         this.titleKey = titleKey;
         this.iconId = iconId;
      }
   }

   private final class LoadingSpinner extends Button {
      private LoadingSpinner(float x, float y, float size) {
         super(null, x, y);
         this.C0(size, size);
      }

      private void drawBarGrid(o1.b_2 batch) {
         float gap = this.M() / 8.0F;
         float cell = (this.M() - gap) / 2.0F;

         for(int i = 0; i < 4; ++i) {
            batch.C(TextureAsset.WHITE_PIXEL.getTexture(), this.N() + (float)(i % 2) * (cell + gap), this.P() + (float)(i / 2) * (cell + gap), cell, cell);
         }

      }

      private void drawBarRow(o1.b_2 batch) {
         float barHeight = Math.max(2.0F, this.A() / 11.0F);
         float spacing = (this.A() - barHeight * 4.0F) / 3.0F;

         for(int i = 0; i < 4; ++i) {
            batch.C(TextureAsset.WHITE_PIXEL.getTexture(), this.N(), this.P() + (float)i * (barHeight + spacing), this.M(), barHeight);
         }

      }

      @Override
      public void t(o1.b_2 batch, float parentAlpha) {
         batch.G(1.0F, 1.0F, 1.0F, (!this.hovered && !this.pressed ? 0.75F : 1.0F) * parentAlpha);
         if (SettingsScreen.this.advancedEnabled) {
            this.drawBarGrid(batch);
         } else {
            this.drawBarRow(batch);
         }

         batch.A(n1.b_2.e);
      }
   }
}
