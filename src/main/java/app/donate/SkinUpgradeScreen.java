/*
 * Lets the user set a nick and attach a cropped HD skin image, shows the HD upgrade price and
 * submits the purchase to the profile. onShow builds every widget and ends with layoutRows and
 * refreshPrice. It is re-run after each successful crop, so nickText, skinButton and hdButton
 * carry state across rebuilds. originalHdSkin keeps the texture given to the constructor, and
 * identity comparisons with hdSkin tell whether the user has replaced it. onHide picks the next
 * screen from skinKey, skin and the saved nick, and dispose releases whatever hdSkin holds.
 */
package app.donate;

import app.account.PhotoCropScreen;
import app.core.AppController;
import app.core.ObservableValue;
import app.core.ThreadUtil;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.model.Skin;
import app.ui.Button;
import app.ui.PasswordField;
import app.ui.TextLabel;
import x1.r_2;

public final class SkinUpgradeScreen extends DonateAbstractScreen {
    private Button confirmButton;
    private Button coinIcon;
    private Button hdButton;
    private n1.Texture hdSkin;
    private Button skinCheck;
    private PasswordField nickField;
    private v1.j_2 upgradeTitle;
    private TextLabel priceLabel;
    private Button nickLabel;
    /**
     * Compared with hdSkin by identity, not equals. After a crop, hdSkin points to a new object
     * and the two differ.
     */
    private n1.Texture originalHdSkin;
    /**
     * Holds the nick typed so far, so an onShow rebuild after cropping refills the field with it.
     */
    private String nickText;
    private v1.j_2 priceRow;
    private Button skinButton;
    private Skin skin;
    /**
     * A non-null value sends onHide to the skins screen and is passed to trackEvent on purchase.
     */
    private String skinKey;

    @Override
    protected void onHide() {
        // Checked in this order: skinKey wins first, then a null skin leads to the donate screen.
        // Only then does the saved nick choose the showNickScreen argument, which is true when the
        // nick is empty.
        if (this.skinKey != null) {
            AppController.getVpn().showSkinsScreen();
        } else if (this.skin == null) {
            AppController.getVpn().showDonateScreen();
        } else if (AppController.getSettings().getSavedNick().equals("")) {
            AppController.getVpn().showNickScreen(true);
        } else {
            AppController.getVpn().showNickScreen(false);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                h1.h_2.a.d("Prices", "updated!");
                SkinUpgradeScreen.this.refreshPrice();
            }
        };
        // Each onShow replaces the asset store's price listener with one that refreshes the
        // current priceLabel.
        AppController.getAssetStore().setOnPricesUpdated(runnable);
        Button createSimpleButton = createSimpleButton(TextureAsset.DONATE_SKIN_ICON.getTexture(), LocalizedText.NICK.localizedText() + ":", BUTTON_COLOR);
        this.nickLabel = createSimpleButton;
        this.nickField = new PasswordField(this.nickText != null ? this.nickText : "", FontStyle.GAME, n1.b_2.e, LocalizedText.ENTER_NICK.localizedText());
        Skin skin = this.skin;
        if (skin != null) {
            this.nickField.H1(skin.getNick());
        }
        this.nickField.C0(340.0f, 25.0f);
        this.nickField.z0(200.0f, (this.nickLabel.A() / 2.0f) + 14.0f, 10);
        this.nickField.A1(this.skin != null);
        this.nickField.I1(new r_2.f_2() {
            @Override
            public boolean a(final r_2 field, char c) {
                // Input is refused once l1() holds 15 or more characters, and a newline is always
                // refused. For other characters nickText is updated in a posted main-thread task,
                // so the refreshPrice call below runs before that update.
                if (field.l1().length() >= 15) {
                    return false;
                }
                if (c != '\n') {
                    ThreadUtil.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            SkinUpgradeScreen.this.nickText = SkinUpgradeScreen.this.trimName(field.l1());
                        }
                    });
                    SkinUpgradeScreen.this.refreshPrice();
                    return true;
                }
                return false;
            }
        });
        this.nickLabel.S0(this.nickField);
        this.nickLabel.m(new y1.d_2() {
            @Override
            public void l(v1.k_2 inputEvent, float f, float f2) {
                SkinUpgradeScreen.this.stage.l0(SkinUpgradeScreen.this.nickField);
            }
        });
        // A skin preview is built on first show, or while hdSkin is still the constructor's
        // texture and no skinButton exists, provided the skin has one. Otherwise an existing
        // skinButton is reused, and the blob placeholder is made only when none exists. Example:
        // constructed with (skin, tex, key) where skin.hasSkin() is true, hdSkin == originalHdSkin
        // and skinButton is null, so the preview is used.
        if ((this.hdSkin == null || (this.skinButton == null && this.hdSkin == this.originalHdSkin)) && this.skin != null && this.skin.hasSkin()) {
            this.skinButton = createSimpleButton(AppController.getSkinManager().getSkinPreview(this.skin, true), LocalizedText.SKIN_TITLE.localizedText(), BUTTON_COLOR);
        } else if (this.skinButton == null) {
            this.skinButton = createSimpleButton(TextureAsset.CIRCLED_BLOB.getTexture(), LocalizedText.SKIN_TITLE.localizedText(), BUTTON_COLOR);
        }
        this.skinCheck = new Button(TextureAsset.DONATE_CHECK.getTexture());
        this.skinCheck.C0(58.0f, 50.0f);
        this.skinCheck.z0(this.skinButton.M() - 25.0f, this.skinButton.A() / 2.0f, 16);
        this.skinCheck.G0((this.skin != null && this.skin.hasSkin()) || this.hdSkin != null);
        this.skinButton.S0(this.skinCheck);
        this.upgradeTitle = createEmptyButton(LocalizedText.UPGRADE_TO_HD_TITLE.localizedText());
        // The original HD preview is built only while hdButton is null and hdSkin is still the
        // constructor's texture. After a crop the callback has already set hdButton, so neither
        // branch replaces it.
        if (this.hdButton == null && this.originalHdSkin != null && this.hdSkin == this.originalHdSkin) {
            this.hdButton = createSimpleButton(AppController.getSkinManager().getHdSkinPreview(this.hdSkin), LocalizedText.SKIN_HD_TITLE_SHORT.localizedText(), BUTTON_COLOR);
        }
        if (this.hdButton == null) {
            this.hdButton = createSimpleButton(TextureAsset.CIRCLED_BLOB.getTexture(), LocalizedText.SKIN_HD_TITLE_SHORT.localizedText(), BUTTON_COLOR);
        }
        // The click shows a loading dialog, then on a background thread attaches the listener
        // before calling loadPixmapAsync, so the listener is in place for the result. The listener
        // opens the crop dialog only for a non-null value and hides the loading dialog in either
        // case.
        this.hdButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().showLoading();
                ThreadUtil.runInThread(new Runnable() {
                    @Override
                    public void run() {
                        final ObservableValue observableValue = new ObservableValue();
                        observableValue.setListener(new Runnable() {
                            @Override
                            public void run() {
                                if (observableValue.getValue() != null) {
                                    AppController.getDialogs().showCropDialog((n1.Texture) observableValue.getValue(), new PhotoCropScreen.CropListener() {
                                        @Override
                                        public void onCropped(o1.p_2 texture) {
                                            try {
                                                // On success, hdSkin and hdButton are replaced and
                                                // onShow rebuilds the rows around them. On any
                                                // exception the error is shown and hdSkin keeps its
                                                // old value. The finally block closes the crop
                                                // dialog in both cases.
                                                SkinUpgradeScreen.this.hdSkin = AppController.getSkinManager().createHdSkin(texture.e().S().g(), texture.c(), texture.d(), texture.b(), texture.a());
                                                SkinUpgradeScreen.this.hdButton = SkinUpgradeScreen.this.createSimpleButton(AppController.getSkinManager().getHdSkinPreview(SkinUpgradeScreen.this.hdSkin), LocalizedText.SKIN_HD_TITLE_SHORT.localizedText(), BUTTON_COLOR);
                                                // rebuild the screen with the cropped HD skin
                                                SkinUpgradeScreen.this.onShow();
                                            } catch (Exception e) {
                                                h1.h_2.a.f("SkinUpgradeScreen", "failed to load pixmap", e);
                                                AppController.getDialogs().showError(LocalizedText.FAILED_TO_LOAD_PIXMAP.localizedText());
                                            } finally {
                                                AppController.getDialogs().closeCropDialog();
                                            }
                                        }
                                    });
                                }
                                AppController.getDialogs().hideLoading();
                            }
                        });
                        SkinUpgradeScreen.this.loadPixmapAsync(observableValue);
                    }
                });
            }
        });
        this.coinIcon = new Button(TextureAsset.DONATE_COIN3.getTexture());
        this.coinIcon.C0(74.0f, 74.0f);
        // "10" is only the initial text, which refreshPrice replaces at the end of onShow. The
        // priceRow width below is measured from the text present at this point.
        this.priceLabel = new TextLabel("10", FontStyle.MENU_ROUNDED, 52.0f, PRICE_COLOR);
        this.priceLabel.z0(this.coinIcon.M() + 20.0f, this.coinIcon.A() / 2.0f, 8);
        this.priceRow = new v1.j_2();
        this.priceRow.S0(this.coinIcon);
        this.priceRow.S0(this.priceLabel);
        this.priceRow.C0(this.coinIcon.M() + 20.0f + this.priceLabel.getRealWidth(), this.coinIcon.A());
        this.confirmButton = createBuyButton(this.skin == null, null);
        this.confirmButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                Skin skin2;
                if (SkinUpgradeScreen.this.canPurchase()) {
                    if (SkinUpgradeScreen.this.skin != null) {
                        // With a skin present, its nick, id and type are copied into the new Skin,
                        // and the tracked event records that same nick.
                        skin2 = new Skin(SkinUpgradeScreen.this.skin.getNick(), SkinUpgradeScreen.this.skin.getSkinId(), SkinUpgradeScreen.this.skin.getSkinType(), null, true, true, false, -1, false, false);
                        SkinUpgradeScreen.this.trackEvent(SkinUpgradeScreen.this.skinKey, SkinUpgradeScreen.this.originalHdSkin, SkinUpgradeScreen.this.hdSkin, "nick", SkinUpgradeScreen.this.skin.getNick(), true);
                    } else {
                        skin2 = new Skin(SkinUpgradeScreen.this.nickText, SkinUpgradeScreen.this.skin.getSkinId(), SkinUpgradeScreen.this.skin.getSkinType(), null, true, true, false, -1, false, false);
                        SkinUpgradeScreen.this.trackEvent(SkinUpgradeScreen.this.skinKey, SkinUpgradeScreen.this.originalHdSkin, SkinUpgradeScreen.this.hdSkin, "nick", skin2.getNick(), true);
                    }
                    AppController.getProfile().buySkinUpgrade(skin2, SkinUpgradeScreen.this.hdSkin);
                }
            }
        });
        // layoutRows needs every widget built above, and refreshPrice runs last so the label shows
        // the store price.
        layoutRows();
        refreshPrice();
    }

    /**
     * canPurchase parses priceLabel's text, so the label is also the price used for the balance
     * check.
     */
    private void refreshPrice() {
        this.priceLabel.setText(String.valueOf(AppController.getAssetStore().getHdUpgradePrice()));
    }

    /**
     * Calls o() on scrollContent first, then adds the six widgets in a fixed order, so onShow must
     * already have created all of them.
     */
    private void layoutRows() {
        this.scrollContent.o();
        this.scrollContent.R1().n(10.0f);
        this.scrollContent.s1(this.nickLabel);
        this.scrollContent.R1().n(20.0f);
        this.scrollContent.s1(this.skinButton);
        this.scrollContent.R1().n(40.0f);
        this.scrollContent.s1(this.upgradeTitle);
        this.scrollContent.R1().n(20.0f);
        this.scrollContent.s1(this.hdButton);
        this.scrollContent.R1().n(30.0f);
        this.scrollContent.s1(this.priceRow);
        this.scrollContent.R1().n(30.0f);
        this.scrollContent.s1(this.confirmButton);
        this.scrollContent.R1().n(20.0f);
    }

    public SkinUpgradeScreen(Skin skin) {
        this.skin = skin;
    }

    /**
     * The same texture goes into hdSkin and originalHdSkin so that onShow can later detect a
     * replacement by identity.
     */
    public SkinUpgradeScreen(Skin skin, n1.Texture texture, String str) {
        this.skin = skin;
        this.hdSkin = texture;
        this.originalHdSkin = texture;
        this.skinKey = str;
    }

    /**
     * Each check may overwrite the message, so only the last failing one is shown; for example, a
     * missing HD skin together with too little balance shows NOT_ENOUGH_MONEY. A null balance
     * counts as 0. Balance and label text must be decimal integers, or Integer.valueOf throws
     * NumberFormatException. Example: balance "5" against label "10" fails.
     */
    private boolean canPurchase() {
        String str = null;
        if (this.hdSkin == null) {
            str = LocalizedText.YOU_FORGOT_THE_HDSKIN_FILE.localizedText();
        }
        if (this.skin == null && this.hdSkin == null) {
            str = LocalizedText.NICK_OR_SKIN_MISSED.localizedText();
        }
        String balance = AppController.getProfile().getBalance();
        if (Integer.valueOf(balance == null ? "0" : balance).intValue() < Integer.valueOf(this.priceLabel.getText().toString()).intValue()) {
            str = LocalizedText.NOT_ENOUGH_MONEY.localizedText();
        }
        if (str != null) {
            AppController.getDialogs().showError(str);
            return false;
        }
        return true;
    }

    /**
     * hdSkin may still be the very texture passed to the constructor, so that object is released
     * here too. The field is then nulled, so a second dispose skips this block.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (this.hdSkin != null) {
            if (!this.hdSkin.S().f()) {
                this.hdSkin.S().e();
            }
            this.hdSkin.S().g().a();
            this.hdSkin.a();
            this.hdSkin = null;
        }
    }
}
