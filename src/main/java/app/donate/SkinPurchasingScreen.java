/*
 * Builds the screen for buying a new skin or changing an existing one. The screen offers a nick, a
 * skin image, a sticker set, a password, an invisible nick and a rotating skin, and shows a
 * running price. onShow rebuilds every row from the fields nick, password, stickerSet and
 * purchasedSkin, and it runs again after a crop or a sticker choice so the rows show the new
 * state. The nick and password text listeners feed readNickField and updatePasswordState, then
 * updatePrice. The save button runs the same steps, then validateInput, and on success passes a
 * new Skin to the profile's buySkin. A null skinData means a fresh purchase; dispose clears the
 * dream listener and releases purchasedSkin.
 */
package app.donate;

import app.ui.Button;
import app.ui.PasswordField;
import app.ui.TextLabel;

import app.menu.StickerSetGrid;

import h1.h_2;

import n1.b_2;
import n1.Texture;

import o1.p_2;

import app.model.Skin;
import app.model.StickerSet;

import app.core.AppController;
import app.core.ObservableValue;
import app.core.ThreadUtil;

import app.login.DreamManager;

import v1.j_2;
import v1.k_2;

import x1.r_2;

import y1.d_2;

import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;

import app.account.PhotoCropScreen;

public final class SkinPurchasingScreen extends DonateAbstractScreen {
	
	/**
	 * originalSkin is the texture given to the three-argument constructor. purchasedSkin is the
	 * texture to be bought: either that same texture or one the user cropped. dispose releases
	 * only purchasedSkin.
	 */
	private Texture originalSkin, purchasedSkin;
	private Skin skinData;
	/**
	 * When set, onHide returns to the purchases list instead of the shop or skins list.
	 */
	private String purchaseId;

	/**
	 * True from the end of onShow until dispose; the dream listener checks it before rebuilding
	 * rows.
	 */
	private boolean screenActive;
	
	private j_2 optionsHeader;
	private Button nickLabel, skinHdLabel, stickerSetLabel, passwordLabel, invisibleNickLabel, rotatingSkinLabel, extraOption;	
	private PasswordField nickField, passwordField;
	private Button hdCheck, passwordCheck, invisibleCheck, rotatingCheck;
	private Button coinButton;
	private TextLabel priceLabel;
	private j_2 priceGroup;
	private Button saveButton;

	/**
	 * Null means nothing new was entered. password is also null when it matches the skin's stored
	 * password, so an unchanged password is neither charged nor sent.
	 */
	private String nick, password;
	/**
	 * Set by the sticker picker; null when no set was chosen this session.
	 */
	private StickerSet stickerSet;

	/**
	 * Without a texture, only a new purchase (null skin) is charged the HD skin price.
	 */
	public SkinPurchasingScreen(Skin skin) {
		this.skinData = skin;

	}
	/**
	 * Both texture fields end up holding the passed texture, because the second assignment reads
	 * the field just set. onShow relies on purchasedSkin == originalSkin to show it as the HD row
	 * icon.
	 */
	public SkinPurchasingScreen(Skin skin, Texture purchasedSkin, String id) {
		this.skinData = skin;
		this.originalSkin = purchasedSkin;
		this.purchasedSkin = originalSkin;
		this.purchaseId = id;
	}
	private void updatePasswordState() {
		String newPassword = trimLowercaseKey(passwordField.l1());
		String savedPassword = skinData != null && skinData.getPassword() != null ? trimLowercaseKey(skinData.getPassword()) : null;
		// Both sides pass through the same trimLowercaseKey, so a retyped stored password counts
		// as unchanged. Example: stored "abc" and typed "abc" give null, and no password price is
		// added.
		password = (newPassword.length() == 0 || newPassword.equals(savedPassword)) ? null : newPassword;
		// The check gets true when a new password is pending or the skin already has one.
		if (password != null)
			passwordCheck.G0(true);
		else if (skinData != null && skinData.hasPassword())
			passwordCheck.G0(true);
		else
			passwordCheck.G0(false);
	}

	/**
	 * All checks run in order and only the last failing message is kept, so a later failure such
	 * as not enough money hides earlier ones. On any failure the message is shown and false is
	 * returned.
	 */
	private boolean validateInput() {
		String dialogText = null;
		// A sticker set with a non-zero id needs a password, either stored on the skin or newly
		// entered.
		if (stickerSet != null && stickerSet.getId() != 0 && (skinData == null || !skinData.hasPassword()))
			if (password == null || password.length() <= 0)
				dialogText = LocalizedText.UNABLE_TO_SET_A_STICKER_SET_FOR_SKIN_WITHOUT_PASSWORD.localizedText();

		// Invisible nick needs an image: an existing HD skin or a newly purchased texture.
		if (invisibleCheck.X()) {
			if (skinData == null || !skinData.hasHdSkin()) {
				if (purchasedSkin == null)
					dialogText = LocalizedText.YOU_DONT_HAVE_A_SKIN_TO_ENABLE_INVISIBLE_NICK.localizedText();
			}
		}
		
		// A new purchase, or a skin whose stored nick is empty, must have a typed nick.
		if (skinData == null || skinData.getNick().length() <= 0)
			if (nick == null)
				dialogText = LocalizedText.NICK_OR_SKIN_MISSED.localizedText();
		
		if (skinData == null)
			if (purchasedSkin == null)
				dialogText = LocalizedText.NICK_OR_SKIN_MISSED.localizedText();

		// The allowed nick length is 2 to 15; the field's input filter also stops at 15
		// characters.
		if (nick != null) {
			if (nick.length() < 2)
				dialogText = LocalizedText.TOO_SHORT_NICKNAME.localizedText();
			if (nick.length() > 15)
				dialogText = LocalizedText.TOO_LONG_NICK.localizedText();
		}
		
		// The password filter only refuses input once the text is over 10 characters, so an 11th
		// character can be typed, and this check is what rejects it.
		if (password != null && password.length() > 10)
			dialogText = LocalizedText.TOO_LONG_PASSWORD.localizedText();

		String s = AppController.getProfile().getCoins();
		// Missing coins count as "0". The price is read back from priceLabel, so updatePrice must
		// run before this check; the save handler makes sure of that.
		if (Integer.valueOf(s == null ? "0" : s) < Integer.valueOf(priceLabel.getText().toString()))
			dialogText = LocalizedText.NOT_ENOUGH_MONEY.localizedText();

		if (dialogText == null)
			return true;

		AppController.getDialogs().showMessage(dialogText);
		return false;
	}

	// Sums the prices of the new skin and of every option not yet owned
	private void updatePrice() {
		// A new purchase always pays the HD skin price. An existing skin pays only when a new
		// texture was picked: the change price if it already had HD, the full price if not.
		// Example: an HD skin with a new texture, a first password and invisible nick on costs HD
		// change + password + invisible nick.
		int finalPrice = 0;
		if (skinData == null) {
			finalPrice = AppController.getAssetStore().getHdSkinPrice();
		} else if (purchasedSkin != null) {
			if (skinData != null && skinData.hasHdSkin())
				finalPrice = AppController.getAssetStore().getHdSkinChangePrice();
			else
				finalPrice = AppController.getAssetStore().getHdSkinPrice();
		}
		if (password != null && password.length() > 0) {
			if (skinData != null && skinData.hasPassword())
				finalPrice += AppController.getAssetStore().getPasswordChangePrice();
			else
				finalPrice += AppController.getAssetStore().getPasswordPrice();
		}
		// An option the skin already owns adds nothing, even while its check is on.
		if (invisibleCheck.X()) {
			if (skinData == null || !skinData.isInvisibleNick())
				finalPrice += AppController.getAssetStore().getInvisibleNickPrice();
		}
		if (rotatingCheck.X()) {
			if (skinData == null || !skinData.isRotating())
				finalPrice += AppController.getAssetStore().getRotatingSkinPrice();
		}
		priceLabel.setText(String.valueOf(finalPrice));
		// The value passed to H0 is the number of digits × font scale × 1.2; "150" at scale 1
		// gives 3.6.
		priceLabel.H0(String.valueOf(finalPrice).length() * priceLabel.getFontScale() * 1.2f);
	}

	/**
	 * Clears scrollContent and re-adds the rows in a fixed order with fixed gaps. The extra option
	 * row appears only when createDreamButton returned a button. It is called from onShow and from
	 * the dream listener.
	 */
	private void layoutRows() {
		scrollContent.o();
		scrollContent.R1().n(10);
		scrollContent.s1(nickLabel);
		scrollContent.R1().n(20);
		scrollContent.s1(skinHdLabel);
		if (extraOption != null) {
			scrollContent.R1().n(20);
			scrollContent.s1(extraOption);
		}

		scrollContent.R1().n(40);
		scrollContent.s1(optionsHeader).t(25);

		scrollContent.R1().n(15);
		scrollContent.s1(stickerSetLabel);
		scrollContent.R1().n(20);
		scrollContent.s1(passwordLabel);
		scrollContent.R1().n(20);
		scrollContent.s1(invisibleNickLabel);

		scrollContent.R1().n(20);
		scrollContent.s1(rotatingSkinLabel);

		scrollContent.R1().n(30);
		scrollContent.s1(priceGroup);
		scrollContent.R1().n(30);
		scrollContent.s1(saveButton);
		scrollContent.R1().n(20);
	}

	private void readNickField() {
		// When nickField.p1() is true the earlier nick value is kept unchanged.
		if (nickField.p1())
			return;
		nick = trimName(nickField.l1());
		// An empty nick after trimName becomes null, so validateInput treats it as missing.
		if (nick.length() <= 0)
			nick = null;
	}

	@Override
	public void dispose() {
		super.dispose();
		// Cleared before the listener is removed, so a dream callback still in flight does
		// nothing.
		screenActive = false;
		DreamManager.getInstance().setListener(null);
		if (purchasedSkin != null) {
			// purchasedSkin is released and set to null so a second dispose skips this block.
			if (!purchasedSkin.S().f())
				purchasedSkin.S().e();
			purchasedSkin.S().g().a();
			purchasedSkin.a();
			purchasedSkin = null;
		}
	}
	@Override
	protected void onHide() {
		// Returns to purchases when opened for a purchase id, to the shop for a new skin, and
		// otherwise to the skin list. The list gets true only when the stored account id is the
		// empty string.
		if (purchaseId != null)
			AppController.getVpn().showPurchases();
		else {
			if (skinData == null)
				AppController.getVpn().showShop();
			else {
				if (AppController.getSettings().getAccountId().equals(""))
					AppController.getVpn().showSkins(true);
				else
					AppController.getVpn().showSkins(false);
			}
		}
	}
	@Override
	public void onShow() {
		// Each call rebuilds all widgets and registers a new price listener, so repeated calls
		// after a crop or sticker choice replace the previous rows.
		super.onShow();

		Runnable priceListener = new Runnable() {
			@Override
			public void run() {
				h_2.a.d("Prices", "updated!");
				updatePrice();
			}
		};
		AppController.getAssetStore().setPricesListener(priceListener);
		
		nickLabel = createSimpleButton(TextureAsset.DONATE_SKIN_ICON.region(), LocalizedText.NICK.localizedText() + ":", LABEL_COLOR);
		nickField = new PasswordField(nick == null ? "" : nick, FontStyle.GAME, b_2.e, LocalizedText.ENTER_NICK.localizedText());
		if (skinData != null)
			nickField.H1(skinData.getNick());
		nickField.C0(340, 25);
		nickField.z0(200, 14 + nickLabel.A() / 2, 10);
		// For an existing skin, the stored nick is passed to H1 and true to A1.
		nickField.A1(skinData != null ? true : false);
		nickField.I1(new r_2.f_2() {
			@Override
			public boolean a(r_2 textField, char c) {
				// Refuses any character once the text is 15 long, and always refuses a newline.
				if (textField.l1().length() >= 15)
					return false;
				return c != '\n';
			}
		});
		nickField.J1(new r_2.g_2() {
			@Override
			public void a(r_2 textField, char c) {
				// Every keystroke re-reads the nick and reprices.
				readNickField();
				updatePrice();
			}
		});
		nickLabel.S0(nickField);
		nickLabel.m(new d_2() {
			@Override
			public void l(k_2 e, float x, float y) {
				stage.l0(nickField);
			}
		});
		Button favoriteButton = new Button(TextureAsset.DONATE_FAVOURITE_SKIN.region());
		if (skinData != null && !skinData.isFavourite())
			favoriteButton.setRegion(TextureAsset.DONATE_FAVOURITE_SKIN_OFF.region());
		favoriteButton.C0(64, 64);
		favoriteButton.z0(nickLabel.M() - 25, nickLabel.A() / 2, 16);
		favoriteButton.setOnClick(new Runnable() {
			@Override
			public void run() {
				boolean favorite;
				if (skinData != null)
					favorite = skinData.isFavourite();
				else
					favorite = false;
				// Passes the skin's current favourite state, or false when there is no skin yet.
				AppController.getProfile().toggleFavourite(skinData, null, favorite, 2);
			} 
		});
		nickLabel.S0(favoriteButton);
		favoriteButton.s0("favMarker");

		if (skinData == null)
			favoriteButton.G0(false);

		// The HD row icon is chosen in this order. A texture given to the constructor shows on the
		// first build. An existing HD skin without a new texture shows its preview. Otherwise a
		// placeholder blob is used, unless a label set after a crop already exists.
		if (skinHdLabel == null && originalSkin != null && purchasedSkin == originalSkin)
			skinHdLabel = createSimpleButton(AppController.getSkinManager().regionOf(purchasedSkin), LocalizedText.SKIN_HD_TITLE_SHORT.localizedText(), LABEL_COLOR);
		if (purchasedSkin == null && skinData != null && skinData.hasHdSkin())
			skinHdLabel = createCharacterButton(AppController.getSkinManager().getSkinPreview(skinData, true), skinData, LocalizedText.SKIN_HD_TITLE_SHORT.localizedText(), LABEL_COLOR);
		else if (skinHdLabel == null)
			skinHdLabel = createSimpleButton(TextureAsset.CIRCLED_BLOB.region(), LocalizedText.SKIN_HD_TITLE_SHORT.localizedText(), LABEL_COLOR);

		hdCheck = new Button(TextureAsset.DONATE_CHECK.region());
		hdCheck.C0(58, 50);
		hdCheck.z0(skinHdLabel.M() - 25, skinHdLabel.A() / 2, 16);
		// True when the skin already has HD or a new texture is pending.
		if (skinData != null && skinData.hasHdSkin() || purchasedSkin != null)
			hdCheck.G0(true);
		else
			hdCheck.G0(false);
		skinHdLabel.S0(hdCheck);
		// Animated and multi skins only show a message, and a fixed skin gets no click handler.
		// Other skins open an image picker.
		if (skinData != null && skinData.isAnimated()) {
			skinHdLabel.setOnClick(new Runnable() {
				@Override
				public void run() {
					AppController.getDialogs().showMessage(LocalizedText.ANIMATED_SKIN_NOT_REPLACEABLE.localizedText());
				}
			});
		} else if (skinData != null && skinData.isMultiSkin()) {
			skinHdLabel.setOnClick(new Runnable() {
				@Override
				public void run() {
					AppController.getDialogs().showMessage(LocalizedText.MULTI_SKIN_NOT_REPLACEABLE.localizedText());
				}
			});
		} else if (skinData == null || !skinData.isSkinFixed()) {
			skinHdLabel.setOnClick(new Runnable() {
				@Override
				public void run() {
					AppController.getDialogs().showProgress();
					ThreadUtil.post(new Runnable() {
						@Override
						public void run() {
							// The listener runs once loading ends; with a null value it only hides
							// the progress dialog.
							final ObservableValue pending = new ObservableValue();
							pending.setListener(new Runnable() {
								@Override
								public void run() {
									if (pending.getValue() != null) {
										AppController.getDialogs().showCropDialog((Texture) pending.getValue(), new PhotoCropScreen.CropListener() {
											@Override
											public void onCropped(p_2 region) {
												try {
													// The cropped region becomes the new purchasedSkin,
													// and the label is replaced before onShow. That way
													// the rebuild keeps the new icon and updatePrice
													// adds the skin cost. The finally block closes the
													// crop dialog even when loading fails.
													purchasedSkin = AppController.getSkinManager().createSkinTexture(region.e().S().g(), region.c(), region.d(), region.b(), region.a());
													skinHdLabel = createSimpleButton(AppController.getSkinManager().regionOf(purchasedSkin), LocalizedText.SKIN_HD_TITLE_SHORT.localizedText(), LABEL_COLOR);
													onShow();
												} catch (Exception e) {
													h_2.a.f("SkinPurchasingScreen", "failed to load pixmap", e);
													AppController.getDialogs().showMessage(LocalizedText.FAILED_TO_LOAD_PIXMAP.localizedText());
												} finally {
													AppController.getDialogs().closeCropDialog();
												}
											}
										});
									}
									AppController.getDialogs().hideProgress();
								}
							});
							loadPixmapAsync(pending);
						}
					});
				}
			});
		}

		optionsHeader = createEmptyButton(LocalizedText.ADDITIONAL_OPTIONS.localizedText());

		// A set chosen in the picker overrides the skin's current set. With neither, a placeholder
		// row is used.
		if (skinData != null) {
			StickerSet currentSet = AppController.getAccountManager().findStickerSet(skinData.getStickerSetId());
			if (currentSet != null)
				stickerSetLabel = createSubtitledButton(currentSet.getIcon(), LocalizedText.STICKER_SET_TITLE.localizedText(), currentSet.getName(), LABEL_COLOR);
		}
		if (stickerSet != null)
			stickerSetLabel = createSubtitledButton(stickerSet.getIcon(), LocalizedText.STICKER_SET_TITLE.localizedText(), stickerSet.getName(), LABEL_COLOR);
		else if (stickerSetLabel == null)
			stickerSetLabel = createSimpleButton(TextureAsset.CIRCLED_BLOB.region(), LocalizedText.STICKER_SET_TITLE.localizedText(), LABEL_COLOR);
		stickerSetLabel.setOnClick( new Runnable() {
			@Override
			public void run() {
				AppController.getDialogs().showStickerSetPicker(new StickerSetGrid.StickerSelectListener() {
					@Override
					public void onStickerSelected(StickerSet s) {
						// Stores the choice and rebuilds so the row shows the set's icon and name.
						stickerSet = s;
						onShow();
					}
				});
			}
		});

		passwordLabel = createSimpleButton(TextureAsset.DONATE_PASSWORD_ICON.region(), LocalizedText.PASSWORD.localizedText(), SUBTITLE_COLOR);
		passwordCheck = new Button(TextureAsset.DONATE_CHECK.region());
		passwordCheck.C0(58, 50);
		passwordCheck.z0(passwordLabel.M() - 25, passwordLabel.A() / 2, 16);
		passwordField = new PasswordField("", FontStyle.MENU, b_2.f, (skinData != null ? LocalizedText.ENTER_NEW_PASSWORD : LocalizedText.ENTER_PASSWORD).localizedText(), true);
		passwordField.C0(360, 25);
		passwordField.z0(280, 14 + passwordLabel.A() / 2, 10);
		// Prefills a pending new password first, otherwise the stored one.
		if (password != null && password.length() > 0) {
			passwordField.H1(password);
			passwordCheck.G0(true);
		} else if (skinData != null && skinData.hasPassword()) {
			passwordField.H1(skinData.getPassword());
			passwordCheck.G0(true);
		} else
			passwordCheck.G0(false);
		passwordLabel.S0(passwordCheck);
		passwordLabel.S0(passwordField);
		passwordLabel.m(new d_2() {
			@Override
			public void l(k_2 e, float x, float y) {
				stage.l0(passwordField);
			}
		});
		passwordField.I1(new r_2.f_2() {
			@Override
			public boolean a(r_2 textField, char c) {
				if (textField.l1().length() > 10)
					return false;
				return c != '\n';
			}
		});
		passwordField.J1(new r_2.g_2() {
			@Override
			public void a(r_2 textField, char c) {
				// Every keystroke recomputes the pending password and reprices.
				updatePasswordState();
				updatePrice();
			}
		});

		invisibleNickLabel = createSimpleButton(TextureAsset.DONATE_INVISIBLE_SKIN.region(), LocalizedText.INVISIBLE_NICK.localizedText(), DISABLED_COLOR);
		// Created only once, so a toggled state survives later onShow rebuilds.
		if (invisibleCheck == null) {
			invisibleCheck = new Button(TextureAsset.DONATE_CHECK.region());
			invisibleCheck.C0(58, 50);
			invisibleCheck.z0(invisibleNickLabel.M() - 25, invisibleNickLabel.A() / 2, 16);
			if (skinData != null && skinData.isInvisibleNick())
				invisibleCheck.G0(true);
			else
				invisibleCheck.G0(false);
		}
		invisibleNickLabel.S0(invisibleCheck);
		// Gets a click handler only when the skin lacks invisible nick. Toggling needs a new or
		// stored password.
		if (skinData == null || !skinData.isInvisibleNick()) {
			invisibleNickLabel.setOnClick(new Runnable() {
				@Override
				public void run() {
					if (password != null || (skinData != null && skinData.hasPassword())) {
						invisibleCheck.G0(!invisibleCheck.X());
						updatePrice();
					} else {
						AppController.getDialogs().showMessage(LocalizedText.UNABLE_TO_SET_INVISIBLE_NICK.localizedText());
					}
				}
			});
		}

		rotatingSkinLabel = createSimpleButton(TextureAsset.DONATE_ROTATING_SKIN.region(), LocalizedText.ROTATING_SKIN.localizedText(), HIGHLIGHT_COLOR);
		// Kept across rebuilds like invisibleCheck.
		if (rotatingCheck == null) {
			rotatingCheck = new Button(TextureAsset.DONATE_CHECK.region());
			rotatingCheck.C0(58, 50);
			rotatingCheck.z0(rotatingSkinLabel.M() - 25, rotatingSkinLabel.A() / 2, 16);

			if (skinData != null && skinData.isRotating())
				rotatingCheck.G0(true);
			else
				rotatingCheck.G0(false);
		}
		rotatingSkinLabel.S0(rotatingCheck);
		if (skinData == null || !skinData.isRotating()) {
			rotatingSkinLabel.setOnClick(new Runnable() {
				@Override
				public void run() {
					// Toggling needs an image: a new texture or an existing HD skin.
					if (purchasedSkin != null || (skinData != null && skinData.hasHdSkin())) {
						rotatingCheck.G0(!rotatingCheck.X());
						updatePrice();
					} else {
						AppController.getDialogs().showMessage(LocalizedText.UNABLE_TO_SET_ROTATING_SKIN.localizedText());
					}
				}
			});
		}

		coinButton = new Button(TextureAsset.DONATE_COIN3.region());
		coinButton.C0(74, 74);
		// The "10" placeholder is replaced by updatePrice at the end of onShow.
		priceLabel = new TextLabel("10", FontStyle.MENU_ROUNDED, 52, BUTTON_COLOR);
		priceLabel.z0(20 + coinButton.M(), coinButton.A() / 2, 8);
		priceGroup = new j_2();
		priceGroup.S0(coinButton);
		priceGroup.S0(priceLabel);
		// The group width is computed from the placeholder text, before updatePrice sets the real
		// price.
		priceGroup.C0(20 + coinButton.M() + priceLabel.getRealWidth(), coinButton.A());

		saveButton = createBuyButton(skinData == null, null);
		saveButton.setOnClick(new Runnable() {
			@Override
			public void run() {
				// Fields are re-read and repriced before validating, so the price checked against
				// coins matches what is bought.
				readNickField();
				updatePasswordState();
				updatePrice();
				if (validateInput()) {
					// A newly entered password wins over the one already stored on the skin
					String finalPassword = null;
					if (password != null && password.length() > 0)
						finalPassword = password;
					else if (skinData != null && skinData.hasPassword())
						finalPassword = skinData.getPassword();
					// The nick comes from the existing skin or the typed nick. The sticker set id
					// is -1 when none was chosen.
					Skin finalSkin = new Skin(skinData != null ? skinData.getNick() : nick, 0, 0, finalPassword, invisibleCheck.X(), rotatingCheck.X(), false, stickerSet != null ? stickerSet.getId() : -1, true, false);
					trackEvent(purchaseId, originalSkin, purchasedSkin, "nick", finalSkin.getNick(), true);
					// The last argument tells buySkin whether an existing skin is being changed.
					AppController.getProfile().buySkin(finalSkin, purchasedSkin, skinData != null);
				}
			}
		});

		extraOption = createDreamButton(skinData);

		// Set before the dream listener is registered, so its first callback can rebuild rows.
		screenActive = true;
		layoutRows();
		updatePrice();
		if (skinData != null) {
			// Rebuilds the extra option row while this screen is still shown
			DreamManager.getInstance().setListener(new Runnable() {
				@Override
				public void run() {
					if (screenActive) {
						extraOption = createDreamButton(skinData);
						layoutRows();
					}
				}
			});
			// The listener is registered before this refresh runs.
			DreamManager.getInstance().refreshIfAccountChanged();
		}
	}
	
}
