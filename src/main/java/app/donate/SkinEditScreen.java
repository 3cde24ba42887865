/*
 * Builds a donate form for buying a new nick skin (skinData null) or changing an existing one,
 * with rows for nick, skin image, sticker set, password, invisible nick and rotating skin, a
 * running price and a buy button. onShow rebuilds every row from the screen's fields and is called
 * again after a photo crop or sticker pick, so choices kept in fields (nick, password, stickerSet,
 * skinTexture and the invisible and rotating checks) outlive each rebuild. Key listeners update
 * nick or password and then updatePrice; the buy button repeats those steps, validates and hands a
 * new Skin plus texture to the profile. onClose releases the chosen texture.
 */
package app.donate;

import app.account.PhotoCropScreen;
import app.core.AppController;
import app.core.ObservableValue;
import app.core.ThreadUtil;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.login.DreamManager;
import app.menu.StickerSetGrid;
import app.model.Skin;
import app.model.StickerSet;
import app.ui.Button;
import app.ui.PasswordField;
import app.ui.TextLabel;
import h1.Gdx;
import n1.b_2;
import n1.Texture;
import v1.j_2;
import v1.k_2;
import x1.r_2;
import y1.d_2;

public final class SkinEditScreen extends DonateAbstractScreen {
    /**
     * Sticker set picked in the picker during this visit; null means none picked, and the Skin
     * sent on purchase then gets sticker id -1.
     */
    private StickerSet stickerSet;
    private Button nickRow;
    private Button skinRow;
    private Button stickerRow;
    private Button passwordRow;
    private Button invisibleRow;
    private Button rotatingRow;
    private Button submitButton;
    private Button optionalRow;
    /**
     * True between the end of onShow and onClose; the DreamManager listener checks it so it never
     * re-lays out a closed screen.
     */
    private boolean initialized;
    private j_2 additionalOptionsRow;
    private PasswordField nickField;
    private PasswordField passwordField;
    private Button skinCheck;
    private Button passwordCheck;
    private Button invisibleCheck;
    private Button rotatingCheck;
    private Button coinRow;
    private TextLabel priceLabel;
    private j_2 priceGroup;
    private String nick;
    private String password;
    /**
     * Image to upload with the purchase; replaced by a cropped texture and disposed in onClose.
     */
    private Texture skinTexture;
    /**
     * Texture passed to the constructor, kept apart from skinTexture so onShow can tell whether
     * the image is still the one it was given, and for trackEvent.
     */
    private Texture originalSkinTexture;
    /**
     * When non-null, onHide returns to the parent screen instead of the donate or skins screen.
     */
    private String parentId;
    private Skin skinData;

    public SkinEditScreen(Skin existingSkin) {
        this.skinData = existingSkin;
    }

    public SkinEditScreen(Skin existingSkin, Texture loadedTexture, String parentScreenId) {
        this.skinData = existingSkin;
        this.skinTexture = loadedTexture;
        this.originalSkinTexture = loadedTexture;
        this.parentId = parentScreenId;
    }

    /**
     * Both the typed text and the stored password go through trimLowercaseKey before comparison,
     * so retyping the stored password counts as no change. password holds only a real new value,
     * or null. The check stays ticked for a skin that is already protected even when nothing new
     * is typed, so the row shows the current protection.
     */
    private void refreshPasswordState() {
        String typedPassword = trimLowercaseKey(passwordField.getText());
        String currentPassword = (skinData != null && skinData.getPassword() != null) ? trimLowercaseKey(skinData.getPassword()) : null;
        if (typedPassword.length() == 0 || typedPassword.equals(currentPassword)) {
            password = null;
        } else {
            password = typedPassword;
        }

        if (password != null) {
            passwordCheck.setChecked(true);
        } else if (skinData != null && skinData.isPasswordProtected()) {
            passwordCheck.setChecked(true);
        } else {
            passwordCheck.setChecked(false);
        }
    }

    /**
     * Each failing check overwrites errorMessage, so only the last failure in this order is shown;
     * for example a one-letter nick together with too low a balance shows NOT_ENOUGH_MONEY. The
     * price is read back from priceLabel, so updatePrice must run first, as the buy button does.
     * Integer.valueOf throws NumberFormatException if the balance or label text is not a whole
     * number.
     */
    private boolean validateInput() {
        String errorMessage = null;

        // A sticker set with a non-zero id needs a new password unless the skin is already
        // protected.
        if (stickerSet != null && stickerSet.getId() != 0) {
            if (skinData == null || !skinData.isPasswordProtected()) {
                if (password == null || password.length() <= 0) {
                    errorMessage = LocalizedText.UNABLE_TO_SET_A_STICKER_SET_FOR_SKIN_WITHOUT_PASSWORD.localizedText();
                }
            }
        }

        // Invisible nick needs an image, either stored on the skin or newly chosen.
        if (invisibleCheck.isChecked()) {
            if (skinData == null || !skinData.isSkinAvailable()) {
                if (skinTexture == null) {
                    errorMessage = LocalizedText.YOU_DONT_HAVE_A_SKIN_TO_ENABLE_INVISIBLE_NICK.localizedText();
                }
            }
        }

        if (skinData == null || skinData.getNick().length() <= 0) {
            if (nick == null) {
                errorMessage = LocalizedText.NICK_OR_SKIN_MISSED.localizedText();
            }
        }

        // A new purchase needs an image even when a nick was typed.
        if (skinData == null && skinTexture == null) {
            errorMessage = LocalizedText.NICK_OR_SKIN_MISSED.localizedText();
        }

        // Nick must be 2 to 15 characters; 15 is also the typing limit the nick field enforces.
        if (nick != null) {
            if (nick.length() < 2) {
                errorMessage = LocalizedText.TOO_SHORT_NICKNAME.localizedText();
            }
            if (nick.length() > 15) {
                errorMessage = LocalizedText.TOO_LONG_NICK.localizedText();
            }
        }

        if (password != null && password.length() > 10) {
            errorMessage = LocalizedText.TOO_LONG_PASSWORD.localizedText();
        }

        String balance = AppController.getProfile().getBalance();
        // A missing balance counts as zero, so any non-zero price fails.
        if (balance == null) {
            balance = "0";
        }
        int currentBalance = Integer.valueOf(balance);
        int price = Integer.valueOf(priceLabel.getText().toString());
        if (currentBalance < price) {
            errorMessage = LocalizedText.NOT_ENOUGH_MONEY.localizedText();
        }

        if (errorMessage == null) {
            return true;
        }

        AppController.getDialogs().showMessage(errorMessage);
        return false;
    }

    /**
     * Charges only for what changes. A new entry always pays the skin price; an existing skin pays
     * only when a new texture is chosen, the replacement price if it already has a skin, otherwise
     * the full price. A password costs the change price on a protected skin, otherwise the set
     * price. Invisible and rotating cost extra only when newly switched on. Example: a new skin
     * with a password and invisible nick costs skinPrice + passwordPrice + invisibleNickPrice.
     */
    private void updatePrice() {
        int price = 0;

        if (skinData == null) {
            price += AppController.getAssetStore().getSkinPrice();
        } else if (skinTexture != null) {
            if (skinData != null && skinData.isSkinAvailable()) {
                price += AppController.getAssetStore().getSkinReplacementPrice();
            } else {
                price += AppController.getAssetStore().getSkinPrice();
            }
        }

        if (password != null && password.length() > 0) {
            price += (skinData != null && skinData.isPasswordProtected())
                    ? AppController.getAssetStore().getPasswordChangePrice()
                    : AppController.getAssetStore().getPasswordPrice();
        }

        if (invisibleCheck.isChecked()) {
            if (skinData == null || !skinData.isInvisibleNick()) {
                price += AppController.getAssetStore().getInvisibleNickPrice();
            }
        }

        if (rotatingCheck.isChecked()) {
            if (skinData == null || !skinData.isRotatingSkin()) {
                price += AppController.getAssetStore().getRotatingSkinPrice();
            }
        }

        priceLabel.setText(String.valueOf(price));
        // Width is digit count times font scale times 1.2; "150" at scale 2 gives 3 * 2 * 1.2 =
        // 7.2.
        priceLabel.setWidth(String.valueOf(price).length() * priceLabel.getFontScale() * 1.2f);
    }

    /**
     * Clears and refills the scroll table in a fixed order, so it can run again whenever a row
     * object is replaced. The dream row is added only when createDreamButton returned one.
     */
    private void layoutRows() {
        scrollContent.clear();
        scrollContent.row().space(10.0f);
        scrollContent.add(nickRow);
        scrollContent.row().space(20.0f);
        scrollContent.add(skinRow);
        if (optionalRow != null) {
            scrollContent.row().space(20.0f);
            scrollContent.add(optionalRow);
        }
        scrollContent.row().space(40.0f);
        scrollContent.add(additionalOptionsRow).pad(25.0f);
        scrollContent.row().space(15.0f);
        scrollContent.add(stickerRow);
        scrollContent.row().space(20.0f);
        scrollContent.add(passwordRow);
        scrollContent.row().space(20.0f);
        scrollContent.add(invisibleRow);
        scrollContent.row().space(20.0f);
        scrollContent.add(rotatingRow);
        scrollContent.row().space(30.0f);
        scrollContent.add(priceGroup);
        scrollContent.row().space(30.0f);
        scrollContent.add(submitButton);
        scrollContent.row().space(20.0f);
    }

    private void syncNickFromField() {
        // The field is disabled when an existing skin is edited, so nick stays null and the stored
        // nick is used at purchase.
        if (nickField.isDisabled()) { // as SkinPurchasingScreen.readNickField (p1)
            return;
        }
        String trimmedNick = trimName(nickField.getText());
        // An empty name after trimName becomes null, which validateInput reads as no nick typed.
        nick = trimmedNick.length() <= 0 ? null : trimmedNick;
    }

    @Override
    public void onClose() {
        // The DreamManager listener is cleared and initialized reset so no callback touches the
        // screen after it closes.
        super.onClose();
        initialized = false;
        DreamManager.getInstance().setChangeListener(null);
        if (skinTexture != null) {
            // The texture data is prepared first if needed, because consumePixmap is only called
            // on prepared data; the pixmap and texture are both disposed and the field cleared.
            if (!skinTexture.getTextureData().isPrepared()) {
                skinTexture.getTextureData().prepare();
            }
            skinTexture.getTextureData().consumePixmap().dispose();
            skinTexture.dispose();
            skinTexture = null;
        }
    }

    @Override
    protected void onHide() {
        // Return target: the parent screen if there is one, the donate screen for a new purchase,
        // otherwise the skins screen with a flag that is true only when the stored uuid is empty.
        if (parentId != null) {
            AppController.getVpn().openParentScreen();
        } else if (skinData == null) {
            AppController.getVpn().openDonateScreen();
        } else {
            String currentUuid = AppController.getSettings().getUuid();
            if (currentUuid.equals("")) {
                AppController.getVpn().openSkinsScreen(true);
            } else {
                AppController.getVpn().openSkinsScreen(false);
            }
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Price changes in the asset store recompute the total shown here.
        final Runnable priceChangeListener = new Runnable() {
            @Override
            public void run() {
                Gdx.app.debug("Prices", "updated!");
                updatePrice();
            }
        };
        AppController.getAssetStore().setPriceListener(priceChangeListener);

        // Nick row
        o1.p_2 skinIconTexture = TextureAsset.DONATE_SKIN_ICON.getTexture();
        String nickLabel = LocalizedText.NICK.localizedText() + ":";
        nickRow = createSimpleButton(skinIconTexture, nickLabel, LABEL_COLOR);

        // Rebuilding the field keeps any nick typed before a rerun of onShow; an existing skin's
        // nick then replaces it.
        String existingNick;
        if (nick == null) {
            existingNick = "";
        } else {
            existingNick = nick;
        }
        nickField = new PasswordField(existingNick, FontStyle.GAME, b_2.NICK_FIELD_COLOR, LocalizedText.ENTER_NICK.localizedText());
        if (skinData != null) {
            nickField.setText(skinData.getNick());
        }
        nickField.setSize(340.0f, 25.0f);
        nickField.setPosition(200.0f, 14.0f + (nickRow.getHeight() / 2.0f), 10);
        // An existing skin's nick is locked; only new purchases can type one.
        nickField.setDisabled(skinData != null);
        nickField.setTextFilter(new r_2.f_2() {
            @Override
            public boolean acceptChar(r_2 textField, char c) {
                // Stops input at 15 characters, the same upper bound validateInput checks;
                // character code 10 (newline) is always rejected.
                if (textField.getText().length() >= 15) {
                    return false;
                }
                return ((int) c) != 10;
            }
        });
        nickField.setTextFieldListener(new r_2.g_2() {
            @Override
            public void keyTyped(r_2 textField, char c) {
                // Every key press updates nick first so updatePrice and later validation see the
                // current text.
                SkinEditScreen.this.syncNickFromField();
                SkinEditScreen.this.updatePrice();
            }
        });
        nickRow.addActor(nickField);
        nickRow.addListener(new d_2() {
            @Override
            public void clicked(k_2 inputEvent, float f, float f2) {
                SkinEditScreen.this.stage.setKeyboardFocus(SkinEditScreen.this.nickField);
            }
        });

        Button favMarker = new Button(TextureAsset.DONATE_FAVOURITE_SKIN.getTexture());
        // The off texture is set only for an existing skin that is not in favourites.
        if (skinData != null && !skinData.isInFavorites()) {
            favMarker.setOffTexture(TextureAsset.DONATE_FAVOURITE_SKIN_OFF.getTexture());
        }
        favMarker.setSize(64.0f, 64.0f);
        favMarker.setPosition(nickRow.getWidth() - 25.0f, nickRow.getHeight() / 2.0f, 16);
        favMarker.setOnClick(new Runnable() {
            @Override
            public void run() {
                // Passes the current favourite state so the profile can flip it; with no skinData
                // the state counts as false.
                boolean isInFavorites = skinData != null ? skinData.isInFavorites() : false;
                AppController.getProfile().toggleFavorite(skinData, null, isInFavorites, 1);
            }
        });
        nickRow.addActor(favMarker);
        favMarker.setName("favMarker");
        if (skinData == null) {
            favMarker.setChecked(false);
        }

        // Skin row - build the skin UI if needed
        if (skinRow == null && originalSkinTexture != null && skinTexture == originalSkinTexture) {
            o1.p_2 painted = AppController.getSkinManager().createSkinPreview(skinTexture);
            skinRow = createSimpleButton(painted, LocalizedText.SKIN_TITLE.localizedText(), LABEL_COLOR);
        }
        // An existing skin with no new texture shows its stored preview; otherwise a placeholder
        // is used only when no row was built earlier, so a row made from a cropped image survives
        // later reruns.
        if (skinTexture == null && skinData != null && skinData.isSkinAvailable()) {
            o1.p_2 avatar = AppController.getSkinManager().getSkinPreview(skinData, true);
            skinRow = createSkinButton(avatar, skinData, LocalizedText.SKIN_TITLE.localizedText(), LABEL_COLOR);
        } else if (skinRow == null) {
            o1.p_2 placeholder = TextureAsset.CIRCLED_BLOB.getTexture();
            skinRow = createSimpleButton(placeholder, LocalizedText.SKIN_TITLE.localizedText(), LABEL_COLOR);
        }

        skinCheck = new Button(TextureAsset.DONATE_CHECK.getTexture());
        skinCheck.setSize(58.0f, 50.0f);
        skinCheck.setPosition(skinRow.getWidth() - 25.0f, skinRow.getHeight() / 2.0f, 16);
        // Ticked whenever there is an image, stored or newly chosen.
        if ((skinData != null && skinData.isSkinAvailable()) || skinTexture != null) {
            skinCheck.setChecked(true);
        } else {
            skinCheck.setChecked(false);
        }
        skinRow.addActor(skinCheck);

        // Animated and multi skins only show a message on click; transparent skins get no click
        // action at all.
        if (skinData != null && skinData.isAnimatedSkin()) {
            skinRow.setOnClick(new Runnable() {
                @Override
                public void run() {
                    AppController.getDialogs().showMessage(LocalizedText.ANIMATED_SKIN_NOT_REPLACEABLE.localizedText());
                }
            });
        } else if (skinData != null && skinData.isMultiskin()) {
            skinRow.setOnClick(new Runnable() {
                @Override
                public void run() {
                    AppController.getDialogs().showMessage(LocalizedText.MULTI_SKIN_NOT_REPLACEABLE.localizedText());
                }
            });
        } else if (skinData == null || !skinData.isTransparentSkin()) {
            skinRow.setOnClick(new Runnable() {
                @Override
                public void run() {
                    // Loading is shown before the background thread starts and hidden in the value
                    // listener whether or not a texture arrived.
                    AppController.getDialogs().showLoading();
                    ThreadUtil.runInThread(new Runnable() {
                        @Override
                        public void run() {
                            final ObservableValue<Texture> pending = new ObservableValue<>();
                            pending.setListener(new Runnable() {
                                @Override
                                public void run() {
                                    // A null value means nothing was loaded, so the crop dialog is
                                    // skipped.
                                    if (pending.getValue() != null) {
                                        AppController.getDialogs().showPhotoCrop(pending.getValue(), new PhotoCropScreen.CropListener() {
                                            @Override
                                            public void onCropped(o1.p_2 croppedTexture) {
                                                try {
                                                    // The cropped region is turned into the skin
                                                    // texture, the row rebuilt from its preview and
                                                    // onShow rerun so all rows and the price pick up the
                                                    // new image.
                                                    skinTexture = AppController.getSkinManager().createSkinTexture(croppedTexture.getTexture().getTextureData().consumePixmap(), croppedTexture.getRegionX(), croppedTexture.getRegionY(), croppedTexture.getRegionWidth(), croppedTexture.getRegionHeight());
                                                    skinRow = createSimpleButton(AppController.getSkinManager().createSkinPreview(skinTexture), LocalizedText.SKIN_TITLE.localizedText(), LABEL_COLOR);
                                                    onShow();
                                                } catch (Exception e) {
                                                    Gdx.app.error("SkinPurchasingScreen", "failed to load pixmap", e);
                                                    AppController.getDialogs().showMessage(LocalizedText.FAILED_TO_LOAD_PIXMAP.localizedText());
                                                } finally {
                                                    // The crop dialog is closed in finally so it goes
                                                    // away on both success and failure.
                                                    AppController.getDialogs().closePhotoCrop();
                                                }
                                            }
                                        });
                                    }
                                    AppController.getDialogs().hideLoading();
                                }
                            });
                            loadPixmapAsync(pending);
                        }
                    });
                }
            });
        }

        additionalOptionsRow = createEmptyButton(LocalizedText.ADDITIONAL_OPTIONS.localizedText());

        // Sticker row
        if (skinData != null) {
            StickerSet persisted = AppController.getAccountManager().findStickerSet(skinData.getDefaultStickerSet());
            if (persisted != null) {
                o1.p_2 icon = persisted.loadIcon();
                stickerRow = createSubtitledButton(icon, LocalizedText.STICKER_SET_TITLE.localizedText(), persisted.getTitle(), LABEL_COLOR);
            }
        }
        if (stickerSet != null) {
            o1.p_2 icon = stickerSet.loadIcon();
            stickerRow = createSubtitledButton(icon, LocalizedText.STICKER_SET_TITLE.localizedText(), stickerSet.getTitle(), LABEL_COLOR);
        } else if (stickerRow == null) {
            o1.p_2 placeholder = TextureAsset.CIRCLED_BLOB.getTexture();
            stickerRow = createSimpleButton(placeholder, LocalizedText.STICKER_SET_TITLE.localizedText(), LABEL_COLOR);
        }
        stickerRow.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().showStickerSetPicker(new StickerSetGrid.StickerSelectListener() {
                    @Override
                    public void onStickerSelected(StickerSet selected) {
                        // The chosen set is kept in the field and onShow rerun to rebuild the row
                        // and price.
                        stickerSet = selected;
                        onShow();
                    }
                });
            }
        });

        // Password row
        passwordRow = createSimpleButton(TextureAsset.DONATE_PASSWORD_ICON.getTexture(), LocalizedText.PASSWORD.localizedText(), SUBTITLE_COLOR);

        passwordCheck = new Button(TextureAsset.DONATE_CHECK.getTexture());
        passwordCheck.setSize(58.0f, 50.0f);
        passwordCheck.setPosition(passwordRow.getWidth() - 25.0f, passwordRow.getHeight() / 2.0f, 16);

        // The hint asks for a new password when editing and for a password on a new purchase.
        passwordField = new PasswordField("", FontStyle.MENU, b_2.PASSWORD_FIELD_COLOR,
                (skinData != null ? LocalizedText.ENTER_NEW_PASSWORD : LocalizedText.ENTER_PASSWORD).localizedText(), true);
        passwordField.setSize(360.0f, 25.0f);
        passwordField.setPosition(280.0f, 14.0f + (passwordRow.getHeight() / 2.0f), 10);
        // A pending new password is shown first; a protected skin shows its stored password, which
        // refreshPasswordState then treats as unchanged, so no change price is charged for it.
        if (password != null && password.length() > 0) {
            passwordField.setText(password);
            passwordCheck.setChecked(true);
        } else if (skinData != null && skinData.isPasswordProtected()) {
            passwordField.setText(skinData.getPassword());
            passwordCheck.setChecked(true);
        } else {
            passwordCheck.setChecked(false);
        }
        passwordRow.addActor(passwordCheck);
        passwordRow.addActor(passwordField);
        passwordRow.addListener(new d_2() {
            @Override
            public void clicked(k_2 inputEvent, float f, float f2) {
                SkinEditScreen.this.stage.setKeyboardFocus(SkinEditScreen.this.passwordField);
            }
        });
        passwordField.setTextFilter(new r_2.f_2() {
            @Override
            public boolean acceptChar(r_2 textField, char c) {
                // Accepts a character only while the text has at most 10 characters; newline is
                // always rejected.
                if (textField.getText().length() > 10) {
                    return false;
                }
                return ((int) c) != 10;
            }
        });
        passwordField.setTextFieldListener(new r_2.g_2() {
            @Override
            public void keyTyped(r_2 textField, char c) {
                SkinEditScreen.this.refreshPasswordState();
                updatePrice();
            }
        });

        // Invisible row
        invisibleRow = createSimpleButton(TextureAsset.DONATE_INVISIBLE_SKIN.getTexture(), LocalizedText.INVISIBLE_NICK.localizedText(), DISABLED_COLOR);

        // The check is created once, so its state is kept across reruns of onShow.
        if (invisibleCheck == null) {
            invisibleCheck = new Button(TextureAsset.DONATE_CHECK.getTexture());
            invisibleCheck.setSize(58.0f, 50.0f);
            invisibleCheck.setPosition(invisibleRow.getWidth() - 25.0f, invisibleRow.getHeight() / 2.0f, 16);
            if (skinData != null && skinData.isInvisibleNick()) {
                invisibleCheck.setChecked(true);
            } else {
                invisibleCheck.setChecked(false);
            }
        }
        invisibleRow.addActor(invisibleCheck);
        // The toggle is attached only when the skin does not already have invisible nick, so an
        // enabled option cannot be switched off here.
        if (skinData == null || !skinData.isInvisibleNick()) {
            invisibleRow.setOnClick(new Runnable() {
                @Override
                public void run() {
                    // Invisible nick can only be toggled with a new password or an already
                    // protected skin.
                    if (password != null || (skinData != null && skinData.isPasswordProtected())) {
                        invisibleCheck.setChecked(!invisibleCheck.isChecked());
                        updatePrice();
                        return;
                    }
                    AppController.getDialogs().showMessage(LocalizedText.UNABLE_TO_SET_INVISIBLE_NICK.localizedText());
                }
            });
        }

        // Rotating row
        rotatingRow = createSimpleButton(TextureAsset.DONATE_ROTATING_SKIN.getTexture(), LocalizedText.ROTATING_SKIN.localizedText(), HIGHLIGHT_COLOR);

        // Created once like the invisible check, keeping its state across reruns.
        if (rotatingCheck == null) {
            rotatingCheck = new Button(TextureAsset.DONATE_CHECK.getTexture());
            rotatingCheck.setSize(58.0f, 50.0f);
            rotatingCheck.setPosition(rotatingRow.getWidth() - 25.0f, rotatingRow.getHeight() / 2.0f, 16);
            if (skinData != null && skinData.isRotatingSkin()) {
                rotatingCheck.setChecked(true);
            } else {
                rotatingCheck.setChecked(false);
            }
        }
        rotatingRow.addActor(rotatingCheck);
        if (skinData == null || !skinData.isRotatingSkin()) {
            rotatingRow.setOnClick(new Runnable() {
                @Override
                public void run() {
                    // Rotating skin can only be toggled when there is an image, new or stored.
                    if (skinTexture != null || (skinData != null && skinData.isSkinAvailable())) {
                        rotatingCheck.setChecked(!rotatingCheck.isChecked());
                        updatePrice();
                        return;
                    }
                    AppController.getDialogs().showMessage(LocalizedText.UNABLE_TO_SET_ROTATING_SKIN.localizedText());
                }
            });
        }

        coinRow = new Button(TextureAsset.DONATE_COIN3.getTexture());
        coinRow.setSize(74.0f, 74.0f);

        // Starts at "10" until updatePrice, called at the end of onShow, writes the real total.
        priceLabel = new TextLabel("10", FontStyle.MENU_ROUNDED, 52.0f, BUTTON_COLOR);
        priceLabel.setPosition(coinRow.getWidth() + 20.0f, coinRow.getHeight() / 2.0f, 8);

        priceGroup = new j_2();
        priceGroup.addActor(coinRow);
        priceGroup.addActor(priceLabel);
        priceGroup.setSize(coinRow.getWidth() + 20.0f + priceLabel.getRealWidth(), coinRow.getHeight());

        submitButton = createBuyButton(skinData == null, null);
        submitButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                // Syncing both fields and the price first makes validateInput read current values,
                // including the price it compares with the balance.
                syncNickFromField();
                refreshPasswordState();
                updatePrice();
                if (!validateInput()) {
                    return;
                }
                String finalPassword;
                // Password sent: the new one, else the stored one of a protected skin, else null
                // for no password.
                if (password != null && password.length() > 0) {
                    finalPassword = password;
                } else if (skinData != null && skinData.isPasswordProtected()) {
                    finalPassword = skinData.getPassword();
                } else {
                    finalPassword = null;
                }
                String finalNick;
                // The stored nick is used when editing because the nick field is disabled then.
                if (skinData != null) {
                    finalNick = skinData.getNick();
                } else {
                    finalNick = nick;
                }
                Skin newSkin = new Skin(finalNick, 0, 0, finalPassword, invisibleCheck.isChecked(), rotatingCheck.isChecked(), false,
                        stickerSet != null ? stickerSet.getId() : -1, false, false);
                trackEvent(parentId, originalSkinTexture, skinTexture, "nick", newSkin.getNick(), false);
                // The last argument marks the purchase as a change to an existing skin.
                AppController.getProfile().purchaseSkin(newSkin, skinTexture, skinData != null);
            }
        });

        // May return null, in which case layoutRows leaves the dream row out.
        optionalRow = createDreamButton(skinData);

        initialized = true;
        layoutRows();
        updatePrice();

        // For existing skins, DreamManager changes rebuild only the dream row and re-lay out the
        // table, and only while the screen is initialized.
        if (skinData != null) {
            DreamManager.getInstance().setChangeListener(new Runnable() {
                @Override
                public void run() {
                    if (initialized) {
                        optionalRow = createDreamButton(skinData);
                        layoutRows();
                    }
                }
            });
            DreamManager.getInstance().refreshIfAccountChanged();
        }
    }
}
