/*
 * Shows the dream-skin page for one skin. It has a header with the skin, a status text and a check
 * marker, then descriptive notes. Depending on DreamManager's loaded data and the skin's slot, it
 * adds a buy button, on/pause controls, a bold toggle and an editable wish with a counter and save
 * state. onShow registers an update listener and asks DreamManager for fresh data; while the
 * screen is active, each update calls refresh, which clears the scroll content and rebuilds all of
 * it through buildContent. Typed wish text survives rebuilds through pendingWish, and act re-runs
 * updateWishCounter every frame. Purchases and state changes go to DreamManager with a callback
 * that reports the result in dialogs.
 */
package app.donate;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.login.DreamManager;
import app.model.Skin;
import app.ui.Button;
import app.ui.PasswordField;
import app.ui.TextLabel;
import n1.b_2;
import o1.p_2;
import v1.f_2;
import v1.k_2;
import x1.r_2;
import y1.d_2;

public class DreamScreen extends DonateAbstractScreen
{

  /**
   * Colour of the wish input's hint text and of the character counter.
   */
  private static final b_2 focusColor = new b_2(1f, 1f, 1f, 0.72f);
  /**
   * Colour for secondary notes: the frame-price line, the wish description, the shown/spent line
   * and the wish status when it is neither unsaved nor rejected.
   */
  private static final b_2 noteColor = new b_2(0.86f, 0.9f, 0.95f, 1f);

  /**
   * Skin this screen is about; its nick selects the DreamManager slot, and it is passed to every
   * buy and state request.
   */
  private final Skin dream;
  private PasswordField wishInput;
  private TextLabel counterLabel;
  private TextLabel wishStatusLabel;
  /**
   * Wish text read from the input just before a rebuild; nothing here sets it back to null, so
   * every later rebuild uses it instead of the slot's stored wish.
   */
  private String pendingWish;
  /**
   * Slot the wish section was built from, or null when this build has no wish section;
   * updateWishCounter compares the input against its wish and state.
   */
  private DreamManager.Slot savedWish;
  /**
   * True between onShow and onHide2; the update listener ignores calls while it is false.
   */
  private boolean active;

  public DreamScreen(final Skin dream)
  {
    this.dream = dream;
  }

  private Button createIconButton(String text, String subtext, b_2 textColor, final Runnable runnable)
  {
    Button button = createSubtitledButton(TextureAsset.DONATE_DREAM_ICON.getTexture(), text, subtext, textColor);
    button.setOnClick(runnable);
    return button;
  }

  // Rebuilds the content while keeping the typed wish, focus and cursor of the wish input
  private void refresh()
  {
    final DreamManager dreams = DreamManager.getInstance();
    // The slot is looked up again on every refresh, so a new DreamManager state can select a
    // different layout.
    final DreamManager.Slot slot = dreams.findSlotByNick(dream.getNick());

    // Focus and cursor are read before the content is cleared, because the old input goes away
    // with it.
    final boolean inputFocused = wishInput != null && stage.e0() == wishInput;
    final int cursor = wishInput != null ? wishInput.j1() : 0;
    // pendingWish is only taken from an existing input; on the first refresh it stays null and the
    // slot's wish is used.
    if (wishInput != null) pendingWish = wishInput.l1();

    scrollContent.o();

    // The finally block restores focus even if buildContent throws; it only acts when the input
    // had focus and the rebuilt input's J() is non-null.
    try
    {
      buildContent(dreams, slot);
    }
    finally
    {
      if (inputFocused && wishInput != null && wishInput.J() != null)
      {
        stage.l0(wishInput);
        // The old cursor is capped at the new l1() length: cursor 12 with a 5-character l1()
        // becomes 5.
        wishInput.z1(Math.min(cursor, wishInput.l1().length()));
      }
    }
  }

  /**
   * Builds a new callback per request: a null success message shows nothing, while any failure
   * shows its reason as an error.
   */
  private static DreamManager.ActionCallback makeResultHandler()
  {
    return new DreamManager.ActionCallback()
    {
      @Override
      public void onSuccess(final String message)
      {
        if (message != null) AppController.getDialogs().showMessage(message);
      }
      @Override
      public void onFailure(final String reason)
      {
        AppController.getDialogs().showError(reason);
      }
    };
  }

  /**
   * Turns line breaks into spaces, trims, then keeps at most 300 characters; " hi\nthere " becomes
   * "hi there". Used both when saving and when checking for unsaved edits.
   */
  private static String sanitizeWish(final String text)
  {
    String out = text.replace('\n', ' ').replace('\r', ' ').trim();
    return out.length() > 300 ? out.substring(0, 300) : out;
  }

  /**
   * Passed to the confirm dialogs for both of their last two callbacks, each of which just closes
   * the dialog.
   */
  private static Runnable makeCloseAction()
  {
    return new Runnable()
    {
      @Override
      public void run()
      {
        AppController.getDialogs().closeDialog();
      }
    };
  }

  private void confirmBuy()
  {
    final DreamManager dreams = DreamManager.getInstance();
    // A non-null code from skinFor blocks the purchase and is shown through getDreamErrorText
    // instead of the confirm dialog.
    final String error = dreams.skinFor(dream);
    if (error != null)
    {
      AppController.getDialogs().showError(DreamManager.getDreamErrorText(error));
      return;
    }
    // The message lists both prices, plus a warning on a new line for a skin without a password;
    // price 500 and frame price 5 give "<price text> 500 pts. <frame text> 5 pts".
    AppController.getDialogs().showConfirmDialog(
      LocalizedText.DREAM_BUY_TITLE.localizedText(),
      LocalizedText.DREAM_PRICE.localizedText() + " " + dreams.getPrice() + " pts. " +
        LocalizedText.DREAM_FRAME_PRICE.localizedText() + " " + dreams.getPriceFrame() + " pts" +
        passwordWarning(),

      LocalizedText.BUY.localizedText(),
      LocalizedText.NO.localizedText(),
      new Runnable() {
        @Override
        public void run()
        {
          // The dialog is closed before the request is sent; makeResultHandler reports the outcome
          // later.
          AppController.getDialogs().closeDialog();
          DreamManager.getInstance().buyDream(dream, makeResultHandler());
        }
      },
      makeCloseAction(),
      makeCloseAction()
    );
  }

  /**
   * Shows only the frame price and asks for confirmation before setDreamState switches the dream
   * on.
   */
  private void confirmTurnOn()
  {
    final DreamManager dreams = DreamManager.getInstance();
    AppController.getDialogs().showConfirmDialog(
      LocalizedText.DREAM_ON_TITLE.localizedText(),
      LocalizedText.DREAM_FRAME_PRICE.localizedText() + " " + dreams.getPriceFrame() + " pts" + passwordWarning(),
      LocalizedText.YES.localizedText(),
      LocalizedText.NO.localizedText(),
      new Runnable() {
        @Override
        public void run()
        {
          AppController.getDialogs().closeDialog();
          DreamManager.getInstance().setDreamState(dream, true, makeResultHandler());
        }
      },
      makeCloseAction(),
      makeCloseAction()
    );
  }

  private void buildContent(final DreamManager dreams, final DreamManager.Slot slot)
  {
    // Clearing these first means updateWishCounter skips the status line unless this build reaches
    // the wish section.
    wishStatusLabel = null;
    savedWish = null;

    scrollContent.R1().n(10f);
    scrollContent.s1(buildHeader(slot));

    scrollContent.R1().n(20f);
    scrollContent.s1(createText(LocalizedText.DREAM_ABOUT.localizedText(), 26f, b_2.e)).u(530f);

    scrollContent.R1().n(14f);
    scrollContent.s1(createText(
      LocalizedText.DREAM_FRAME_PRICE.localizedText() + " " + dreams.getPriceFrame() + " pts. " +
      LocalizedText.DREAM_NOPTS_NOTE.localizedText(), 24f, noteColor)).u(530f);

    // Loaded data and a slot for this nick: a stopped slot only gets a notice; otherwise the
    // on/pause control, bold toggle and wish editor follow. The shown/spent line appears whenever
    // frames is above zero, stopped or not.
    if (dreams.isLoaded() && slot != null)
    {
      if (slot.isStopped())
      {
        scrollContent.R1().n(30f);
        scrollContent.s1(createText(LocalizedText.DREAM_STOPPED.localizedText(), 28f, BUTTON_COLOR)).u(530f);
      }
      else
      {
        scrollContent.R1().n(30f);
        // There are three cases. An active slot gets pause. A pause whose reason isDreamSkin
        // accepts gets a dimmed turn-on that does nothing, plus the reason text. Any other pause
        // offers turn-on behind confirmTurnOn.
        if (slot.isActive())
        {
          scrollContent.s1(createIconButton(LocalizedText.DREAM_PAUSE.localizedText(), null, SUBTITLE_COLOR, new Runnable() {
            @Override
            public void run()
            {
              DreamManager.getInstance().setDreamState(dream, false, makeResultHandler());
            }
          }));
        }
        else if (DreamManager.isDreamSkin(slot.pauseWhy))
        {
          // Shown dimmed and without action
          final f_2 button = createIconButton(LocalizedText.DREAM_TURN_ON.localizedText(), null, SUBTITLE_COLOR, new Runnable() {
            @Override
            public void run()
            {
            }
          });
          button.y().d = 0.5f;
          scrollContent.s1(button);
          scrollContent.R1().n(14f);
          scrollContent.s1(createText(DreamManager.getDreamOffText(slot.pauseWhy), 26f, BUTTON_COLOR)).u(530f);
        }
        else
        {
          scrollContent.s1(createIconButton(LocalizedText.DREAM_TURN_ON.localizedText(), null, TITLE_COLOR, new Runnable() {
            @Override
            public void run()
            {
              confirmTurnOn();
            }
          }));
        }

        scrollContent.R1().n(36f);
        scrollContent.s1(createText(LocalizedText.DREAM_BOLD_TITLE.localizedText(), 34f, LABEL_COLOR)).u(530f);

        scrollContent.R1().n(14f);
        // bold is captured when the page is built, so a click requests the opposite of that value;
        // taps before the next rebuild all send the same value.
        final boolean bold = slot.bold;
        final Button boldButton = createSubtitledButton(TextureAsset.DONATE_DREAM_ICON.getTexture(),
          (bold ? LocalizedText.DREAM_BOLD_BOLD : LocalizedText.DREAM_BOLD_SOFT).localizedText(),
          LocalizedText.DREAM_TAP_TO_CHANGE.localizedText(), LABEL_COLOR);
        boldButton.setOnClick(new Runnable() {
          @Override
          public void run()
          {
            DreamManager.getInstance().buyBoldDream(dream, !bold, makeResultHandler());
          }
        });
        scrollContent.s1(boldButton);

        scrollContent.R1().n(36f);
        scrollContent.s1(createText(LocalizedText.DREAM_WISH_TITLE.localizedText(), 34f, LABEL_COLOR)).u(530f);

        scrollContent.R1().n(10f);
        scrollContent.s1(createText(LocalizedText.DREAM_WISH_ABOUT.localizedText(), 24f, noteColor)).u(530f);

        scrollContent.R1().n(14f);
        // createWishInput calls updateWishCounter while savedWish is still null, so only the
        // counter is filled; once savedWish and the status label are set below, the next call
        // fills the status.
        scrollContent.s1(createWishInput(slot));

        savedWish = slot;
        wishStatusLabel = createText("", 24f, noteColor);
        scrollContent.R1().n(10f);
        scrollContent.s1(wishStatusLabel).u(530f);
        updateWishCounter();

        scrollContent.R1().n(20f);
        scrollContent.s1(createIconButton(LocalizedText.DREAM_WISH_SAVE.localizedText(), null, TITLE_COLOR, new Runnable() {
          @Override
          public void run()
          {
            // The text goes through sanitizeWish, the same form that updateWishCounter compares
            // against slot.wish.
            dreams.setWish(dream, sanitizeWish(wishInput.l1()), makeResultHandler());
          }
        }));
      }

      if (slot.frames > 0)
      {
        scrollContent.R1().n(30f);
        // With frames 12 and paid 60 this reads "<shown> 12 · <spent> 60 pts".
        scrollContent.s1(createText(LocalizedText.DREAM_SHOWN.localizedText() + " " + slot.frames +
          " \u00b7 " + LocalizedText.DREAM_SPENT.localizedText() + " " + slot.paid + " pts", 22f, noteColor)).u(530f);
      }
      scrollContent.R1().n(20f);
    }
    else if (dreams.isLoaded())
    {
      final String offText = dreams.skinFor(dream);
      if (dreams.isOpen() && offText != null)
      {
        scrollContent.R1().n(30f);
        scrollContent.s1(createText(DreamManager.getDreamErrorText(offText), 28f, BUTTON_COLOR)).u(530f);
      }
      else if (dreams.isOpen())
      {
        scrollContent.R1().n(30f);
        scrollContent.s1(createIconButton(LocalizedText.DREAM_BUY.localizedText(),
          LocalizedText.DREAM_PRICE.localizedText() + " " + dreams.getPrice() + " pts", BUTTON_COLOR, new Runnable() {
            @Override
            public void run()
            {
              confirmBuy();
            }
          }));
      }
    }
  }

  private Button buildHeader(final DreamManager.Slot slot)
  {
    // Falls back to CIRCLED_BLOB when the skin is not available or the manager returns no texture.
    p_2 texture = dream.isSkinAvailable() ? AppController.getSkinManager().getSkinTexture(dream, true) : null;
    if (texture == null) texture = TextureAsset.CIRCLED_BLOB.getTexture();

    final DreamManager dreams = DreamManager.getInstance();
    final String text;
    // Text priority: not loaded, then no slot (error or buy description), then active, then
    // stopped, then the pause reason; an active slot never shows the stopped text.
    if (!dreams.isLoaded()) text = LocalizedText.DREAM_SCREEN_TITLE.localizedText();
    else if (slot == null) text = dreams.skinFor(dream) != null ? LocalizedText.DREAM_STATUS_NO.localizedText() : LocalizedText.DREAM_DESC_BUY.localizedText();
    else if (slot.isActive()) text = LocalizedText.DREAM_DESC_ACTIVE.localizedText();
    else if (slot.isStopped()) text = LocalizedText.DREAM_STOPPED.localizedText();
    else text = DreamManager.getDreamStatusText(slot.pauseWhy);

    Button btn = createCharacterButton(texture, dream, dream.getNick(), text, DREAM_COLOR);
    positionBubble(btn);

    f_2 check = new Button(TextureAsset.DONATE_CHECK.getTexture());
    check.C0(58f, 50f);
    check.z0(btn.M() - 25f, btn.A() / 2f, 16);
    // The check marker gets G0(true) only for an existing, active slot.
    check.G0(slot != null && slot.isActive());
    btn.S0(check);

    return btn;
  }

  private String passwordWarning()
  {
    // Empty for password-protected skins; otherwise the warning is appended to the confirm
    // messages on its own line.
    return dream.isPasswordProtected() ? "" : "\n" + LocalizedText.DREAM_NO_PASSWORD_WARN.localizedText();
  }

  private TextLabel createText(final String textString, final float textFontSize, final b_2 textColor)
  {
    TextLabel textLabel = new TextLabel(textString, FontStyle.MENU, textFontSize, textColor);
    // Labels get the same 530 width as their scroll cells before layout is computed.
    textLabel.H0(530f);
    textLabel.updateLayout();
    return textLabel;
  }

  /**
   * Runs every frame from act and on each typed character.
   */
  private void updateWishCounter()
  {
    if (counterLabel != null && wishInput != null)
    {
      // Reads, for example, "42 / 300".
      counterLabel.setText(wishInput.l1().length() + " / 300");
    }

    if (wishStatusLabel != null && wishInput != null && savedWish != null)
    {
      // Both sides are compared in sanitized form, so trailing spaces or line breaks alone do not
      // count as unsaved; "hi " against a saved "hi" counts as saved.
      final boolean unsaved = !sanitizeWish(wishInput.l1()).equals(savedWish.wish);
      final String text = unsaved ? LocalizedText.DREAM_WISH_UNSAVED.localizedText() : wishStatusText(savedWish);
      final String value = text != null ? text : "";
      // Colour, layout and scrollContent.d() are only redone when the text changes, so the
      // per-frame call usually does no work.
      if (!value.contentEquals(wishStatusLabel.getText()))
      {
        wishStatusLabel.setText(value);
        // Note colour for a saved wish that is not rejected; BUTTON_COLOR when the wish is unsaved
        // or rejected.
        wishStatusLabel.setTextColor(!unsaved && !"rejected".equals(savedWish.wishState) ? noteColor : BUTTON_COLOR);
        wishStatusLabel.updateLayout();
        scrollContent.d();
      }
    }
  }

  private Button createWishInput(final DreamManager.Slot slot)
  {
    final Button box = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture());
    box.p0(LABEL_COLOR);

    // A wish typed before a rebuild takes precedence over the slot's stored wish.
    final String value = pendingWish != null ? pendingWish : slot.wish;
    wishInput = new PasswordField(value, FontStyle.GAME, b_2.e, LocalizedText.DREAM_WISH_HINT.localizedText());
    wishInput.C1(LocalizedText.DREAM_WISH_HINT.localizedText());
    wishInput.k1().messageFontColor = focusColor;
    // Single line, at most 300 characters
    wishInput.I1(new r_2.f_2() {
      @Override
      public boolean a(final r_2 field, final char c)
      {
        // Returns false for line breaks and for any character once l1() already holds 300,
        // matching the counter's limit.
        return c != '\n' && c != '\r' && field.l1().length() < 300;
      }
    });
    wishInput.J1(new r_2.g_2() {
      @Override
      public void a(final r_2 field, final char typed)
      {
        updateWishCounter();
      }
    });
    wishInput.C0(box.M() - 40f, 30f);
    wishInput.z0(20f, box.A() / 2f + 20f, 10);
    box.S0(wishInput);

    counterLabel = new TextLabel("", FontStyle.MENU, 20f, focusColor);
    counterLabel.setEllipsis(true);
    counterLabel.y0(box.M() - 130f, 22f);
    counterLabel.H0(110f);
    counterLabel.setAlign(16);
    box.S0(counterLabel);
    updateWishCounter();

    // Any l event on the whole box passes the input to stage.l0, the same call refresh uses to
    // restore focus.
    box.m(new d_2() {
      @Override
      public void l(final k_2 event, final float arg1, final float arg2)
      {
        stage.l0(wishInput);
      }
    });

    return box;
  }

  private static String wishStatusText(final DreamManager.Slot slot)
  {
    // An empty wish gives null, which updateWishCounter shows as blank; an unknown state also
    // gives null.
    if (slot.wish.length() == 0) return null;
    if ("check".equals(slot.wishState)) return LocalizedText.DREAM_WISH_CHECK.localizedText();
    if ("ok".equals(slot.wishState)) return LocalizedText.DREAM_WISH_OK.localizedText();
    if ("rejected".equals(slot.wishState))
      return LocalizedText.DREAM_WISH_REJECTED.localizedText() + (slot.wishWhy.length() > 0 ? " " + slot.wishWhy : "");
    return null;
  }

  @Override
  public void onHide2()
  {
    // Cleared before the base hide runs, so a late update cannot rebuild a hidden screen.
    active = false;
    DreamManager.getInstance().setUpdateListener(null);
    super.onHide2();
  }

  @Override
  protected void onHide()
  {
    // Goes back to the HD or regular skin screen for the same skin.
    if (dream.isHdSkin()) AppController.getVpn().openHdSkinScreen(dream);
    else AppController.getVpn().openSkinScreen(dream);
  }

  @Override
  public void act(final float delta)
  {
    super.act(delta);
    updateWishCounter();
  }

  @Override
  public void onShow()
  {
    super.onShow();
    // The flag and listener are set before the first refresh and before requestUpdate, so an
    // update caused by the request reaches refresh.
    active = true;
    DreamManager.getInstance().setUpdateListener(new Runnable() {
      @Override
      public void run()
      {
        if (!active) return;
        refresh();
      }
    });
    refresh();
    DreamManager.getInstance().requestUpdate();
  }

}
