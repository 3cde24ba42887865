/*
 * Screen for buying a new clan (clanInfo null) or changing an existing clan's skin and password
 * for coins. onShow builds every widget, wires the listeners and ends with layoutRows and
 * updatePrice. After a skin is cropped, onShow runs again so the whole layout is rebuilt around
 * the new preview. Typing in either field goes through readNickname or readPassword, which keep
 * normalised input in the nickname and password fields. updatePrice turns those fields, clanInfo
 * and selectedSkin into the cost in priceLabel. The buy button re-reads everything, and
 * validateInput checks lengths and compares that price with the coin balance before buyClan is
 * called.
 */
package app.donate;

import app.account.PhotoCropScreen;
import app.core.AppController;
import app.core.ObservableValue;
import app.core.ThreadUtil;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.model.ClanInfo;
import app.ui.Button;
import app.ui.PasswordField;
import app.ui.TextLabel;
import h1.h_2;
import n1.b_2;
import n1.Texture;
import o1.p_2;
import v1.j_2;
import v1.k_2;
import x1.r_2;
import y1.d_2;

public final class ClanPurchasingScreen extends DonateAbstractScreen {
	private Button titleLabel;
	private Button skinPreview;
	private PasswordField nicknameField;
	private PasswordField passwordField;
	private Button checkIcon;
	private Button passwordLabel;
	private Button passwordStatusIcon;
	private Button coinIcon2;
	private TextLabel priceLabel;
	private j_2 priceRow;
	private Button purchaseButton;
	private Button dreamLabel;
	
	/**
	 * Trimmed nickname last read from nicknameField, or null when the trimmed text is empty.
	 */
	private String nickname;
	/**
	 * Normalised new password; null when blank or equal to the clan's stored password, so no
	 * password fee is charged.
	 */
	private String password;
	
	private ClanInfo clanInfo;
	
	private Texture selectedSkin;
	/**
	 * Texture given to the constructor, compared by reference with selectedSkin to tell whether a
	 * different skin has since been cropped.
	 */
	private Texture originalSkin;
	private String clanTag;
	
	/**
	 * selectedSkin and originalSkin start as the same object, so the preview first shows the
	 * passed skin; clanTag decides where onHide goes.
	 */
	public ClanPurchasingScreen(ClanInfo clanInfo, Texture selectedSkin, String clanTag) {
		this.clanInfo = clanInfo;
		this.selectedSkin = selectedSkin;
		this.originalSkin = selectedSkin;
		this.clanTag = clanTag;
	}
	
	/**
	 * selectedSkin stays null here, so updatePrice adds no skin cost until a skin is cropped.
	 */
	public ClanPurchasingScreen(ClanInfo clanInfo) {
		this.clanInfo = clanInfo;
	}
	
	/**
	 * Example: a new clan with a typed password costs getClanPrice() + getPasswordPrice(); an
	 * existing clan that has a skin, given a cropped skin and a new password over a stored one,
	 * costs getClanChangePrice() + getPasswordChangePrice(); an existing clan with neither change
	 * costs 0.
	 */
	private void updatePrice() {
		int price = 0;
		// A new clan always pays the base clan price, even before any skin is chosen.
		if (clanInfo == null) {
			price += AppController.getAssetStore().getClanPrice();
		} else {
			if (selectedSkin != null) {
				if (clanInfo != null && clanInfo.getSkinId() > 0) {
					price += AppController.getAssetStore().getClanChangePrice();
				} else {
					price += AppController.getAssetStore().getClanPrice();
				}
			}
		}
		if (password != null && password.length() > 0) {
			if (clanInfo != null && clanInfo.getPassword().length() > 0) {
				price += AppController.getAssetStore().getPasswordChangePrice();
			} else {
				price += AppController.getAssetStore().getPasswordPrice();
			}
		}
		priceLabel.setText(String.valueOf(price));
		// Width scales with digit count: a three-digit price gets 3 × 1.2 = 3.6 times the font
		// scale.
		priceLabel.setWidth(priceLabel.getFontScale() * String.valueOf(price).length() * 1.2f);
	}
	
	/**
	 * Rebuilds contentTable in fixed order: title, skin preview, the dream row only when it
	 * exists, password, price row, buy button.
	 */
	private void layoutRows() {
		contentTable.o();
		contentTable.R1().n(10);
		contentTable.s1(titleLabel);
		contentTable.R1().n(20);
		contentTable.s1(skinPreview);
		if (dreamLabel != null) {
			contentTable.R1().n(20);
			contentTable.s1(dreamLabel);
		}
		contentTable.R1().n(20);
		contentTable.s1(passwordLabel);
		contentTable.R1().n(20);
		contentTable.R1().n(30);
		contentTable.s1(priceRow);
		contentTable.R1().n(30);
		contentTable.s1(purchaseButton);
		contentTable.R1().n(20);
	}

	@Override
	public void onShow() {
		super.onShow();

		// Lets the asset store re-run updatePrice when prices change; it is registered again on
		// each onShow call.
		Runnable l = new Runnable() {
			@Override
			public void run() {
				h_2.a.d("Prices", "updated!");
				updatePrice();
			}
		};
		
		AppController.getAssetStore().setPricesListener(l);
		
		titleLabel = createSimpleButton(TextureAsset.DONATE_CLAN_ICON.getTexture(), LocalizedText.CLAN_TITLE.localizedText() + ":", LABEL_COLOR);
		// Starts from the last read nickname so a rebuild after cropping keeps typed text; an
		// existing clan's prefix then overrides it.
		nicknameField = new PasswordField(nickname == null ? "" : nickname, FontStyle.GAME, b_2.e, LocalizedText.ENTER_CLAN_PREFIX.localizedText());
		if (clanInfo != null) {
			nicknameField.setText(clanInfo.getClanPrefix());
		}
		nicknameField.C0(340, 25);
		nicknameField.z0(220 - 20, titleLabel.A() / 2f + 14f, 10);
		nicknameField.A1(clanInfo != null);
		// Rejects characters once the text holds 15, the same upper bound validateInput applies,
		// and rejects any newline.
		nicknameField.I1(new r_2.f_2() {
			@Override
			public boolean a(r_2 textField, char c) {
				if (textField.l1().length() >= 15) {
					return false;
				}
				
				if (c == '\n') {
					return false;
				}
				
				return true;
			}
		});
		// Each accepted character re-reads the nickname and re-prices.
		nicknameField.J1(new r_2.g_2() {
			@Override
			public void a(r_2 textField, char c) {
				readNickname();
				updatePrice();
			}
		});
		titleLabel.S0(nicknameField);
		titleLabel.m(new d_2() {
			@Override
			public void l(k_2 inputEvent, float x, float y) {
				stage.l0(nicknameField);
			}
		});
		Button favMark = new Button(TextureAsset.DONATE_FAVOURITE_SKIN.getTexture());
		// The alternate image marks an existing clan that is not flagged.
		if (clanInfo != null && clanInfo.isFlagged() == false) {
			favMark.setImage(TextureAsset.DONATE_FAVOURITE_SKIN_OFF.getTexture());
		}
		favMark.C0(64, 64);
		favMark.z0(titleLabel.M() - 25.0f, titleLabel.A() / 2f, 16);
		favMark.setOnClick(new Runnable() {
			@Override
			public void run() {
				// Passes the current flag, false for a new clan, along with clanInfo to
				// toggleFavourite.
				boolean isFav = clanInfo != null ? clanInfo.isFlagged() : false;
				AppController.getProfile().toggleFavourite(null, clanInfo, isFav, 3);
			}
		});
		titleLabel.S0(favMark);
		favMark.s0("favMarker");
		if (clanInfo == null) {
			favMark.G0(false); 
		}

		/* Preview of the skin passed to the screen */
		if (skinPreview == null) {
			// skinPreview survives repeated onShow calls, so one built in onCropped is kept;
			// reference equality holds only while no new skin has been cropped.
			if (originalSkin != null && (selectedSkin == originalSkin)) {
				skinPreview = createSimpleButton(AppController.getSkinManager().getSkinRegion(selectedSkin), LocalizedText.SKIN_TITLE.localizedText(), LABEL_COLOR);
			}
		}
		// With nothing picked, an existing clan shows its stored skin by id; otherwise an unset
		// preview falls back to the blob image.
		if (selectedSkin == null && clanInfo != null && clanInfo.getSkinId() > 0) {
			/* Skin already stored for the clan */
			skinPreview = createSimpleButton(AppController.getSkinManager().getSkinRegionById(clanInfo.getSkinId(), true), LocalizedText.SKIN_TITLE.localizedText(), LABEL_COLOR);
		} else if (skinPreview == null) {
			/* Default skin */
			skinPreview = createSimpleButton(TextureAsset.CIRCLED_BLOB.getTexture(), LocalizedText.SKIN_TITLE.localizedText(), LABEL_COLOR);
		}
		checkIcon = new Button(TextureAsset.DONATE_CHECK.getTexture());
		checkIcon.C0(58, 50);
		checkIcon.z0(skinPreview.M() - 25.0f, skinPreview.A() / 2f, 16);
		// && binds tighter than ||: true when the clan already stores a skin or any skin has been
		// picked.
		if (clanInfo != null && clanInfo.getSkinId() > 0 || selectedSkin != null) {
			checkIcon.G0(true); 
		} else {
			checkIcon.G0(false); 
		}
		skinPreview.S0(checkIcon);
		skinPreview.setOnClick(new Runnable() {
			@Override
			public void run() {
				// The progress dialog is hidden in the value listener whether or not a texture
				// arrived.
				AppController.getDialogs().showProgress();
				
				ThreadUtil.runInThread(new Runnable() {
					@Override
					public void run() {
						// loadPixmapAsync reports its result through this value; a null result
						// skips the crop dialog.
						final ObservableValue value = new ObservableValue();
						value.setListener(new Runnable() {
							@Override
							public void run() {
								if (value.getValue() != null) {
									AppController.getDialogs().showCropDialog((Texture) value.getValue(), new PhotoCropScreen.CropListener() {
										@Override
										public void onCropped(p_2 region) {
											try {
												// The cropped region becomes a new skin texture and
												// preview, then onShow rebuilds every widget and the
												// layout around it.
												selectedSkin = AppController.getSkinManager().createSkinTexture(region.e().S().g(), region.c(), region.d(), region.b(), region.a());
												skinPreview = createSimpleButton(AppController.getSkinManager().getSkinRegion(selectedSkin), LocalizedText.SKIN_TITLE.localizedText(), LABEL_COLOR);
												onShow();
											} catch (Exception e) {
												/* Failed to load from pixmap */
												h_2.a.f("ClanPurchasingScreen", "failed to load pixmap", e);
												// Any failure while building the texture shows an
												// error instead; the finally block closes the crop
												// dialog on both paths.
												AppController.getDialogs().showError(LocalizedText.FAILED_TO_LOAD_PIXMAP.localizedText());
											} finally {
												AppController.getDialogs().hideCropDialog();
											}
										}
									});
								}
								AppController.getDialogs().hideProgress();
							}
						});
						loadPixmapAsync(value);
					}
				});
			}
		});

		if (clanInfo != null) {
			// Only existing clans get this row, and its click only shows the DREAM_NO_CLAN
			// message.
			dreamLabel = createSubtitledButton(TextureAsset.DONATE_DREAM_ICON.getTexture(), LocalizedText.DREAM_TITLE.localizedText(), LocalizedText.DREAM_STATUS_NO_CLAN.localizedText(), DREAM_COLOR);
			positionBubble(dreamLabel);
			dreamLabel.setOnClick(new Runnable() {
				@Override
				public void run() {
					AppController.getDialogs().showMessage(LocalizedText.DREAM_NO_CLAN.localizedText());
				}
			});
		}
		
		passwordLabel = createSimpleButton(TextureAsset.DONATE_PASSWORD_ICON.getTexture(), LocalizedText.PASSWORD.localizedText(), SUBTITLE_COLOR);
		passwordStatusIcon = new Button(TextureAsset.DONATE_CHECK.getTexture());
		passwordStatusIcon.C0(58, 50);
		passwordStatusIcon.z0(passwordLabel.M() - 25.0f, passwordLabel.A() / 2f, 16);
		// The hint is ENTER_NEW_PASSWORD for an existing clan and ENTER_PASSWORD otherwise.
		passwordField = new PasswordField("", FontStyle.MENU, b_2.f, (clanInfo != null ? LocalizedText.ENTER_NEW_PASSWORD : LocalizedText.ENTER_PASSWORD).localizedText(), true);
		passwordField.C0(360, 25);
		passwordField.z0(330 - 50, passwordLabel.A() / 2f + 14f, 10);
		// A pending new password wins over the stored one; the status icon gets false only when
		// neither exists.
		if (password != null && password.length() > 0) {
			passwordField.setText(password);
			passwordStatusIcon.G0(true);
		} else if (clanInfo != null && clanInfo.hasPassword()) {
			passwordField.setText(clanInfo.getPassword());
			passwordStatusIcon.G0(true);
		} else {
			passwordStatusIcon.G0(false);
		}
		passwordLabel.S0(passwordField);
		passwordLabel.S0(passwordStatusIcon);
		passwordLabel.m(new d_2() {
			@Override
			public void l(k_2 inputEvent, float x, float y) {
				stage.l0(passwordField);
			}
		});
		// Rejects a character when the text already has more than 10, and any newline.
		passwordField.I1(new r_2.f_2() {
			@Override
			public boolean a(r_2 textField, char c) {
				if (textField.l1().length() > 10) {
					return false;
				}
				
				if (c == '\n') {
					return false;
				}
				
				return true;
			}
		});
		passwordField.J1(new r_2.g_2() {
			@Override
			public void a(r_2 textField, char c) {
				readPassword();
				updatePrice();
			}
		});
		
		coinIcon2 = new Button(TextureAsset.DONATE_COIN3.getTexture());
		coinIcon2.C0(74, 74);
		// "500" is only the initial text; updatePrice at the end of onShow overwrites it.
		priceLabel = new TextLabel("500", FontStyle.MENU_ROUNDED, 52.0f, BUTTON_COLOR);
		priceLabel.z0(coinIcon2.M() + 20, coinIcon2.A() / 2f, 8);
		
		priceRow = new j_2();
		priceRow.S0(coinIcon2);
		priceRow.S0(priceLabel);
		// Width comes from the label at creation, before updatePrice sets the real price text.
		priceRow.C0(coinIcon2.M() + 20.0f + priceLabel.getRealWidth(), coinIcon2.A());
		
		// The first argument is true for a new clan and false when changing an existing one.
		purchaseButton = createBuyButton(clanInfo == null, null);
		purchaseButton.setOnClick(new Runnable() {
			@Override
			public void run() {
				// Fields are re-read and re-priced first, because validateInput reads the price
				// back from priceLabel.
				readNickname();
				readPassword();
				updatePrice();
				if (validateInput()) {
					// The local password and clanInfo shadow the fields, hence the
					// ClanPurchasingScreen.this prefixes.
					String password = null;
					// Sends the new password, else the stored one, else null.
					if (ClanPurchasingScreen.this.password != null && ClanPurchasingScreen.this.password.length() > 0) {
						password = ClanPurchasingScreen.this.password;
					} else if (clanInfo != null && clanInfo.getPassword().length() > 0) {
						password = clanInfo.getPassword();
					}				
					// An existing clan keeps its prefix and a new one uses the typed nickname; the
					// remaining values are zero or false.
					ClanInfo clanInfo = new ClanInfo(ClanPurchasingScreen.this.clanInfo != null ? ClanPurchasingScreen.this.clanInfo.getClanPrefix() : nickname, 0, 0, password, 0, false, false);
					trackEvent(clanTag, originalSkin, selectedSkin, "clan", clanInfo.getClanPrefix(), false);
					// The last argument tells buyClan whether an existing clan is being changed.
					AppController.getProfile().buyClan(clanInfo, selectedSkin, ClanPurchasingScreen.this.clanInfo != null);
				}
			}
		});
		
		layoutRows();
		updatePrice();
	}
	
	/**
	 * Leaves nickname unchanged when nicknameField.p1() is true.
	 */
	private void readNickname() {
		if (nicknameField.p1()) {
			return;
		}
		String text = trimName(nicknameField.l1());
		nickname = text.length() > 0 ? text : null;
	}
	
	private void readPassword() {
		String t = trimLowercaseKey(passwordField.l1());
		String originalPassword = clanInfo != null && clanInfo.getPassword() != null ? trimLowercaseKey(clanInfo.getPassword()) : null;
		// Example: typed text that normalises to the same string as the stored password yields
		// null, so updatePrice adds no password fee.
		password = (t.length() == 0 || t.equals(originalPassword)) ? null : t;
		if (password != null) {
			passwordStatusIcon.G0(true);
		} else if (clanInfo != null && clanInfo.hasPassword()) {
			passwordStatusIcon.G0(true);
		} else {
			passwordStatusIcon.G0(false);
		}
	}
	
	/**
	 * Every failed check overwrites errorMessage, so only the last is shown: a two-letter nickname
	 * with too few coins reports NOT_ENOUGH_MONEY.
	 */
	private boolean validateInput() {
		String errorMessage = null;
		// A nickname is required unless the existing clan already has a non-empty prefix.
		if ((clanInfo != null && clanInfo.getClanPrefix().length() > 0) == false && nickname == null) {
			errorMessage = LocalizedText.NICK_OR_SKIN_MISSED.localizedText();
		}
		// A new clan must also come with a skin.
		if (clanInfo == null) {
			if (selectedSkin == null) {
				errorMessage = LocalizedText.NICK_OR_SKIN_MISSED.localizedText();
			}
		}
		if (nickname != null) {
			if (nickname.length() < 3) {
				errorMessage = LocalizedText.TOO_SHORT_NICKNAME.localizedText();
			}
			if (nickname.length() > 15) {
				errorMessage = LocalizedText.TOO_LONG_NICK.localizedText();
			}
		}
		if (password != null) {
			if (password.length() > 10) {
				errorMessage = LocalizedText.TOO_LONG_PASSWORD.localizedText();
			}
		}
		// A missing coin string counts as 0; the price is parsed from priceLabel, so updatePrice
		// must have run first.
		String balanceText = AppController.getProfile().getCoins();
		if (balanceText == null) {
			balanceText = "0";
		}
		int balance = Integer.valueOf(balanceText);
		int price = Integer.valueOf(priceLabel.getText().toString());
		if (balance < price) {
			errorMessage = LocalizedText.NOT_ENOUGH_MONEY.localizedText();
		}
		if (errorMessage == null) {
			return true;
		}
		AppController.getDialogs().showError(errorMessage);
		return false;
	}
	
	/**
	 * Runs the cleanup calls on whatever selectedSkin holds, including a texture passed to the
	 * constructor, then clears the field.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if (selectedSkin != null) {
			if (!selectedSkin.S().f()) {
				selectedSkin.S().e();
			}
			selectedSkin.S().g().a();
			{
				selectedSkin.a();
			}
			selectedSkin = null;
		}
	}
	
	/**
	 * Returns to the clan tag screen if opened with a tag, to the clan list for a new clan, and
	 * otherwise to the clan screen, passing true only when the stored clan name is empty.
	 */
	@Override
	protected void onHide() {
		if (clanTag != null) {
			AppController.getVpn().showClanTagScreen();
		} else if (clanInfo == null) {
			AppController.getVpn().showClanListScreen();
		} else if (AppController.getSettings().getClanName().equals("")) {
			AppController.getVpn().showClanScreen(true);
		} else {
			AppController.getVpn().showClanScreen(false);
		}
	}
}
