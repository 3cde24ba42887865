/*
 * Builds and drives a purchase form for a nickname, an uploaded skin texture, a sticker set, a
 * password and two paid options, then submits the choice to the profile. onShow creates the rows
 * and wires their listeners. Typing or toggling calls readNick or readPassword to copy field text
 * into the nick and password fields, then updatePrice recomputes the total from the asset store
 * into priceLabel. The submit button reruns those steps, checks the result in validate against
 * limits and balance, and passes a new Skin plus the texture to saveSkin. Picking a sticker set
 * stores it and reruns onShow to rebuild the rows.
 */
package app.donate;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.menu.StickerSetGrid;
import app.model.Skin;
import app.model.StickerSet;
import app.ui.Button;
import app.ui.PasswordField;
import app.ui.TextLabel;
import h1.Gdx;
import n1.b_2;
import n1.Texture;
import o1.p_2;
import v1.j_2;
import v1.k_2;
import x1.r_2;
import y1.d_2;

public final class NickSkinDialog extends DonateAbstractScreen {
  private StickerSet stickerSet;
  private Button nickRow;
  private Button skinRow;
  private Button stickerRow;
  private Button passwordRow;
  private Button invisibleRow;
  private Button rotatingRow;
  private Button submitRow;

  private j_2 additionalTitle;

  private PasswordField nickField;
  private PasswordField passwordField;

  private Button skinCheck;
  private Button passwordCheck;
  private Button invisibleCheck;
  private Button rotatingCheck;

  private Button priceIcon;
  private TextLabel priceLabel;
  private j_2 priceRow;

  /**
   * New password to charge for, or null when the field is empty or matches the account's current
   * password; set by readPassword.
   */
  private String password;
  /**
   * Existing account the form starts from; null means a new nick is being bought, which changes
   * pricing, validation and which rows can be toggled.
   */
  private Skin account;
  private String nick;
  /**
   * Uploaded skin texture: dispose frees it and nulls it, and submit passes it to saveSkin.
   */
  private Texture skin;
  private p_2 skinIcon;
  private String source;
  /**
   * Set by onHide; once true, dispose leaves the texture alone.
   */
  private boolean disposed;

  public NickSkinDialog(String nick, Texture skin, p_2 skinIcon, String source) {
    this.nick = nick;
    this.skin = skin;
    this.skinIcon = skinIcon;
    this.source = source;
    this.disposed = false;
  }

  /**
   * Recomputes the total and writes it to priceLabel, which validate later parses as the price.
   * The base is the nick price without an account, the skin-change price when an account with a
   * skin uploads a new one, the nick price when an account without a skin uploads one, and zero
   * when an account uploads nothing. Example: nick price 50 and password-set price 20, with no
   * account and a typed password, give 70.
   */
  private void updatePrice() {
    int price;

    if (account == null) {
      price = AppController.getAssetStore().getNickPrice();
    } else if (skin != null) {
      if (account != null && account.isSkinAvailable()) {
        price = AppController.getAssetStore().getSkinChangePrice();
      } else {
        price = AppController.getAssetStore().getNickPrice();
      }
    } else {
      price = 0;
    }

    // Typing over an existing password costs the reset price; setting one for the first time costs
    // the set price.
    if (password != null && password.length() > 0) {
      if (account != null && account.isPasswordProtected()) {
        price += AppController.getAssetStore().getPasswordResetPrice();
      } else {
        price += AppController.getAssetStore().getPasswordSetPrice();
      }
    }

    // Options the account already owns add nothing, even when their box is ticked.
    if (invisibleCheck.isChecked()) {
      if (account == null || !account.isInvisibleNick()) {
        price += AppController.getAssetStore().getInvisiblePrice();
      }
    }

    if (rotatingCheck.isChecked()) {
      if (account == null || !account.isRotatingSkin()) {
        price += AppController.getAssetStore().getRotatingPrice();
      }
    }

    priceLabel.setText(String.valueOf(price));
  }

  /**
   * Clears the table and adds the rows in top-to-bottom order with their gaps, so it must run
   * after onShow has created every row.
   */
  private void layoutRows() {
    table.clear();
    table.row().padTop(10f);
    table.add(nickRow);
    table.row().padTop(20f);
    table.add(skinRow);
    table.row().padTop(40f);
    table.add(additionalTitle).width(25f);
    table.row().padTop(15f);
    table.add(stickerRow);
    table.row().padTop(20f);
    table.add(passwordRow);
    table.row().padTop(20f);
    table.add(invisibleRow);
    table.row().padTop(20f);
    table.add(rotatingRow);
    table.row().padTop(30f);
    table.add(priceRow);
    table.row().padTop(30f);
    table.add(submitRow);
    table.row().padTop(20f);
  }

  /**
   * Copies the trimmed nick field into nick, storing null for blank text; a disabled field, which
   * means an account exists, leaves nick unchanged.
   */
  private void readNick() {
    if (nickField.isDisabled()) return;
    String tempNick = TrimName(nickField.getText());
    nick = tempNick.length() <= 0 ? null : tempNick;
  }

  /**
   * Both the typed key and the account's stored one go through trimLowercaseKey, so retyping the
   * current password counts as no change and adds no charge.
   */
  private void readPassword() {
    String tempPassword = trimLowercaseKey(passwordField.getText());
    String accPassword = null;

    if (account != null && account.getPassword() != null) {
      accPassword = trimLowercaseKey(account.getPassword());
    }

    if (tempPassword.length() != 0 && !tempPassword.equals(accPassword)) {
      password = tempPassword;
    } else {
      password = null;
    }

    // The check mark shows whether the account will end up protected: a new password or an
    // existing one both tick it.
    if (password != null) {
      passwordCheck.setChecked(true);
    } else if (account != null && account.isPasswordProtected()) {
      passwordCheck.setChecked(true);
    } else {
      passwordCheck.setChecked(false);
    }
  }

  /**
   * Runs every check in order and keeps only the last failing message, so a too-short nick with
   * too little balance reports only the money error. Shows that message and returns false, or
   * returns true when all checks pass.
   */
  private boolean validate() {
    String error = null;

    // A sticker set with a nonzero id needs a password, either already on the account or newly
    // typed.
    if (stickerSet == null || stickerSet.getId() == 0) {
      // no op
    } else if (account != null && account.isPasswordProtected()) {
      // no op
    } else if (password == null || password.length() <= 0) {
      error = LocalizedText.UNABLE_TO_SET_A_STICKER_SET_FOR_SKIN_WITHOUT_PASSWORD.localizedText();
    }

    // Invisible nick needs a skin, either on the account or uploaded.
    if (invisibleCheck.isChecked()) {
      if ((account != null && account.isSkinAvailable()) || skin != null) {
        // no op
      } else {
        error = LocalizedText.YOU_DONT_HAVE_A_SKIN_TO_ENABLE_INVISIBLE_NICK.localizedText();
      }
    }

    // Either the account already has a nick or one was typed.
    if (account != null && account.getNick().length() > 0) {
      // no op
    } else if (nick != null) {
      // no op
    } else {
      error = LocalizedText.NICK_OR_SKIN_MISSED.localizedText();
    }

    // Without an account a skin must be uploaded.
    if (account != null) {
      // no op
    } else if (skin != null) {
      // no op
    } else {
      error = LocalizedText.NICK_OR_SKIN_MISSED.localizedText();
    }

    // Nick must be 2 to 15 characters; the input filter also stops typing at 15.
    if (nick != null) {
      if (nick.length() < 2) error = LocalizedText.TOO_SHORT_NICKNAME.localizedText();
      if (nick.length() > 15) error = LocalizedText.TOO_LONG_NICK.localizedText();
    }

    if (password != null && password.length() > 10) {
      error = LocalizedText.TOO_LONG_PASSWORD.localizedText();
    }

    // A null balance counts as zero; both strings must be decimal integers or Integer.valueOf
    // throws. The price comes from priceLabel, so updatePrice must already have run on the current
    // state, as submit ensures.
    String balanceText = AppController.getProfile().getBalance();
    Integer balance = Integer.valueOf(balanceText == null ? "0" : balanceText);
    Integer price = Integer.valueOf(priceLabel.getText().toString());

    if (balance < price) {
      error = LocalizedText.NOT_ENOUGH_MONEY.localizedText();
    }

    if (error == null) {
      return true;
    } else {
      AppController.getDialogs().showMessage(error);
      return false;
    }
  }

  /**
   * Prepares the texture data if needed, disposes the pixmap it hands out and then the texture,
   * and nulls skin so a second call skips it. Nothing is freed once onHide has set disposed, and
   * any exception is logged instead of thrown.
   */
  @Override
  public void dispose() {
    super.dispose();
    if (skin != null && !disposed) {
      try {
        if (!skin.getTextureData().isPrepared()) {
          skin.getTextureData().prepare();
        }
        skin.getTextureData().consumePixmap().dispose();
        skin.dispose();
        skin = null;
      } catch (Exception error) {
        Gdx.app.e("Dispose error", error.getMessage());
      }
    }
  }

  /**
   * Marks the screen hidden so a later dispose skips the texture, then calls refresh on getVpn().
   */
  @Override
  protected void onHide() {
    this.disposed = true;
    AppController.getVpn().refresh();
  }

  /**
   * Builds all rows and listeners and ends with layoutRows and updatePrice. It also runs again
   * after a sticker pick, so the choice-holding fields (nick, password, stickerSet, the invisible
   * and rotating checks) are read back instead of reset. Each call adds another price update
   * listener to the asset store.
   */
  @Override
  public void onShow() {
    super.onShow();

    Runnable onUpdate = new Runnable() {
      @Override
      public void run() {
        Gdx.app.d("Prices", "updated!");
        updatePrice();
      }
    };

    AppController.getAssetStore().addUpdateListener(onUpdate);

    final p_2 nickIcon = TextureAsset.DONATE_SKIN_ICON.getTexture();
    nickRow = createSimpleButton(nickIcon, LocalizedText.NICK.localizedText() + ":", LABEL_COLOR);
    // Starts from the last read nick so a rebuild keeps the typed text; with an account, the
    // account's nick replaces it and the field is disabled.
    nickField = new PasswordField(nick == null ? "" : nick, FontStyle.GAME, b_2.e, LocalizedText.ENTER_NICK.localizedText());

    if (account != null) {
      nickField.setText(account.getNick());
    }

    nickField.setSize(340f, 25f);
    nickField.setPosition(200f, nickRow.getHeight() / 2f + 14f, 10);
    nickField.setDisabled(account != null);
    // Blocks newlines and any character past 15, matching the upper limit in validate.
    nickField.setTextFieldFilter(new r_2.f_2() {
      @Override
      public boolean acceptChar(r_2 textField, char c) {
        if (textField.getText().length() >= 15) return false;
        return c != '\n';
      }
    });

    // Each keystroke stores the nick and reprices, so the label stays in step with the input.
    nickField.setTextFieldListener(new r_2.g_2() {
      @Override
      public void keyTyped(r_2 textField, char c) {
        readNick();
        updatePrice();
      }
    });

    nickRow.addActor(nickField);
    nickRow.addListener(new d_2() {
      @Override
      public void clicked(k_2 event, float x, float y) {
        stage.setKeyboardFocus(nickField);
      }
    });

    // An account with a skin and no upload gets its generated skin icon; otherwise a placeholder
    // is made only when no row exists yet, and an upload with an icon overrides both.
    if (skin == null && (account != null && account.isSkinAvailable())) {
      final Skin acc = account;
      skinRow = createSimpleButton(AppController.getSkinManager().createSkinIcon(acc, true),
          LocalizedText.SKIN_TITLE.localizedText(), LABEL_COLOR);
    } else if (skinRow == null) {
      final p_2 skinIcon = TextureAsset.CIRCLED_BLOB.getTexture();
      skinRow = createSimpleButton(skinIcon, LocalizedText.SKIN_TITLE.localizedText(), LABEL_COLOR);
    }

    if (skin != null && skinIcon != null) {
      skinRow = createSimpleButton(skinIcon, LocalizedText.SKIN_TITLE.localizedText(), LABEL_COLOR);
    }

    TextureAsset checkAsset = TextureAsset.DONATE_CHECK;

    skinCheck = new Button(checkAsset.getTexture());
    skinCheck.setSize(58f, 50f);
    skinCheck.setPosition(skinRow.getWidth() - 25f, skinRow.getHeight() / 2f, 16);

    // Ticked when a skin will exist after purchase, either on the account or uploaded.
    if ((account != null && account.isSkinAvailable()) || skin != null) {
      skinCheck.setChecked(true);
    } else {
      skinCheck.setChecked(false);
    }

    skinRow.addActor(skinCheck);

    additionalTitle = createEmptyButton(LocalizedText.ADDITIONAL_OPTIONS.localizedText());

    // The account's default sticker set is shown first, a picked stickerSet overrides it, and the
    // placeholder is used only when neither applies and no row exists yet.
    if (account != null) {
      final StickerSet stickerSet1 = AppController.getAccountManager()
          .getStickerSet(account.getDefaultStickerSet());
      if (stickerSet1 != null) {
        stickerRow = createSubtitledButton(stickerSet1.loadIcon(),
            LocalizedText.STICKER_SET_TITLE.localizedText(), stickerSet1.getTitle(), LABEL_COLOR);
      }
    }

    if (stickerSet != null) {
      stickerRow = createSubtitledButton(stickerSet.loadIcon(),
          LocalizedText.STICKER_SET_TITLE.localizedText(), stickerSet.getTitle(), LABEL_COLOR);
    } else if (stickerRow == null) {
      stickerRow = createSimpleButton(TextureAsset.CIRCLED_BLOB.getTexture(),
          LocalizedText.STICKER_SET_TITLE.localizedText(), LABEL_COLOR);
    }

    // Picking a set stores it and reruns onShow, which rebuilds every row with the new title and
    // icon.
    stickerRow.setClickAction(new Runnable() {
      @Override
      public void run() {
        AppController.getDialogs().pickStickerSet(new StickerSetGrid.StickerSelectListener() {
          @Override
          public void onStickerSelected(StickerSet stickerSet) {
            NickSkinDialog.this.stickerSet = stickerSet;
            NickSkinDialog.this.onShow();
          }
        });
      }
    });

    passwordRow = createSimpleButton(TextureAsset.DONATE_PASSWORD_ICON.getTexture(),
        LocalizedText.PASSWORD.localizedText(), SUBTITLE_COLOR);
    passwordCheck = new Button(checkAsset.getTexture());
    passwordCheck.setSize(58f, 50f);
    passwordCheck.setPosition(passwordRow.getWidth() - 25f, passwordRow.getHeight() / 2f, 16);

    // Recreated on each onShow; the stored password, or the account's own one, is put back and the
    // check mark follows the same rule as readPassword.
    passwordField = new PasswordField("", FontStyle.MENU, b_2.f,
        account != null ? LocalizedText.ENTER_NEW_PASSWORD.localizedText() :
            LocalizedText.ENTER_PASSWORD.localizedText(), true);
    passwordField.setSize(360, 25f);
    passwordField.setPosition(280f, passwordRow.getHeight() / 2f + 14f, 10);

    if (password != null && password.length() > 0) {
      passwordField.setText(password);
      passwordCheck.setChecked(true);
    } else if (account != null && account.isPasswordProtected()) {
      passwordField.setText(account.getPassword());
      passwordCheck.setChecked(true);
    } else {
      passwordCheck.setChecked(false);
    }

    passwordRow.addActor(passwordCheck);
    passwordRow.addActor(passwordField);
    passwordRow.addListener(new d_2() {
      @Override
      public void clicked(k_2 event, float x, float y) {
        stage.setKeyboardFocus(passwordField);
      }
    });

    // Caps typing at 10 characters, the same limit validate enforces.
    passwordField.setTextFieldFilter(new r_2.f_2() {
      @Override
      public boolean acceptChar(r_2 textField, char c) {
        if (textField.getText().length() >= 10) return false;
        return c != '\n';
      }
    });

    passwordField.setTextFieldListener(new r_2.g_2() {
      @Override
      public void keyTyped(r_2 textField, char c) {
        readPassword();
        updatePrice();
      }
    });

    invisibleRow = createSimpleButton(TextureAsset.DONATE_INVISIBLE_SKIN.getTexture(),
        LocalizedText.INVISIBLE_NICK.localizedText(), HIGHLIGHT_COLOR);

    // Created once and kept across rebuilds so a toggled state survives a sticker pick; the first
    // time, it starts from the account.
    if (invisibleCheck == null) {
      invisibleCheck = new Button(checkAsset.getTexture());
      invisibleCheck.setSize(58f, 50f);
      invisibleCheck.setPosition(invisibleRow.getWidth() - 25f, invisibleRow.getHeight() / 2f, 16);

      if (account != null && account.isInvisibleNick()) {
        invisibleCheck.setChecked(true);
      } else {
        invisibleCheck.setChecked(false);
      }
    }

    invisibleRow.addActor(invisibleCheck);

    // Options the account already owns get no click action, so they cannot be toggled off here.
    if (account == null || !account.isInvisibleNick()) {
      invisibleRow.setClickAction(new Runnable() {
        @Override
        public void run() {
          // Invisible nick can only be toggled with a password, either read from the field or
          // already on the account.
          if (password == null && (account == null || !account.isPasswordProtected())) {
            AppController.getDialogs().showMessage(LocalizedText.UNABLE_TO_SET_INVISIBLE_NICK.localizedText());
            return;
          }

          invisibleCheck.setChecked(!invisibleCheck.isChecked());
          updatePrice();
        }
      });
    }

    rotatingRow = createSimpleButton(TextureAsset.DONATE_ROTATING_SKIN.getTexture(),
        LocalizedText.ROTATING_SKIN.localizedText(), DISABLED_COLOR);

    if (rotatingCheck == null) {
      rotatingCheck = new Button(checkAsset.getTexture());
      rotatingCheck.setSize(58f, 50f);
      rotatingCheck.setPosition(rotatingRow.getWidth() - 25f, rotatingRow.getHeight() / 2f, 16);

      if (account != null && account.isRotatingSkin()) {
        rotatingCheck.setChecked(true);
      } else {
        rotatingCheck.setChecked(false);
      }
    }

    rotatingRow.addActor(rotatingCheck);

    if (account == null || !account.isRotatingSkin()) {
      rotatingRow.setClickAction(new Runnable() {
        @Override
        public void run() {
          // Rotating skin can only be toggled when a skin is uploaded or on the account.
          if (skin == null && (account == null || !account.isSkinAvailable())) {
            AppController.getDialogs().showMessage(LocalizedText.UNABLE_TO_SET_ROTATING_SKIN.localizedText());
            return;
          }

          rotatingCheck.setChecked(!rotatingCheck.isChecked());
          updatePrice();
        }
      });
    }

    final p_2 priceTexture = TextureAsset.DONATE_COIN3.getTexture();
    priceIcon = new Button(priceTexture);
    priceIcon.setSize(74f, 74f);

    // The initial text is replaced by updatePrice at the end of onShow; the row width is taken
    // from the label as it is at this point.
    priceLabel = new TextLabel("10", FontStyle.MENU_ROUNDED, 52f, BUTTON_COLOR);
    priceLabel.setPosition(20f + priceIcon.getWidth(), priceIcon.getHeight() / 2f, 8);
    priceRow = new j_2();
    priceRow.addActor(priceIcon);
    priceRow.addActor(priceLabel);
    priceRow.setSize(20f + priceIcon.getWidth() + priceLabel.getRealWidth(), priceIcon.getHeight());

    submitRow = createBuyButton(account == null, null);
    submitRow.setClickAction(new Runnable() {
      @Override
      public void run() {
        // Reads both fields and reprices before validate, so the checks and the price parsed from
        // priceLabel reflect the current input.
        readNick();
        readPassword();
        updatePrice();

        if (!validate()) return;

        // A new password wins; otherwise the account's existing password is kept, or null when
        // there is none.
        final String password1 = password != null && password.length() > 0 ? password :
            account != null && account.isPasswordProtected() ? account.getPassword() : null;

        // The account's nick takes priority over the typed one, and -1 is sent when no sticker set
        // was picked.
        final Skin skin1 = new Skin(
            account != null ? account.getNick() : nick, 0, 0,
            password1, invisibleCheck.isChecked(), rotatingCheck.isChecked(),
            false, stickerSet != null ? stickerSet.getId() : -1,
            false, false);

        // The uploaded texture goes along with the data, and the flag tells saveSkin whether an
        // account already exists.
        AppController.getProfile().saveSkin(skin1, skin, account != null, source);
      }
    });

    // Layout and the first price run last, after every row and check exists, because updatePrice
    // reads the checks and writes priceLabel.
    layoutRows();
    updatePrice();
  }
}
