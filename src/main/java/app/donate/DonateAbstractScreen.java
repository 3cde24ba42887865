package app.donate;

import java.util.Objects;

import app.core.AppController;
import app.core.AuthSession;
import app.core.ObservableValue;
import app.core.Platform;
import app.core.ThreadUtil;
import app.lobby.BaseScreen;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.login.DreamManager;
import app.login.NeurogenService;
import app.model.Skin;
import app.ui.Button;
import app.ui.CharacterImage;
import app.ui.TextLabel;
import h1.Gdx;
import n1.b_2;
import n1.Pixmap;
import o1.p_2;
import v1.f_2;
import v1.j_2;
import x1.o_2;
import x1.ScrollPane;

public abstract class DonateAbstractScreen extends BaseScreen {


    protected static void positionBubble(Button btn) {
        f_2 bubble = btn.e1().peek();
        if (bubble instanceof TextLabel) {
            bubble.H0(btn.M() - bubble.N() - 90);
        }
    }
    protected void trackEvent(String nick, n1.Texture icon, n1.Texture defaultIcon, String label, String orderId, boolean card) {
        if (nick == null || icon == null || icon != defaultIcon || orderId == null || orderId.length() <= 0) {
            return;
        }
        NeurogenService.getInstance().setApplied(nick, label, orderId, card);
    }

    public static final b_2 LABEL_COLOR = new b_2(1017702143);
    public static final b_2 BUTTON_COLOR = new b_2(-5303809);
    public static final b_2 BUTTON_BORDER_COLOR = new b_2(-5303860);
    public static final b_2 TITLE_COLOR = new b_2(496567295);
    public static final b_2 SUBTITLE_COLOR = new b_2(1938197247);
    public static final b_2 HIGHLIGHT_COLOR = new b_2(1554921983);
    public static final b_2 DISABLED_COLOR = new b_2(192996351);
    public static final b_2 DREAM_COLOR = new b_2(2069681919);
    // price and "purchased" tints of the shop rows (price in the button colour, purchased in the highlight colour)
    public static final b_2 PRICE_COLOR = BUTTON_COLOR;
    public static final b_2 PURCHASED_COLOR = HIGHLIGHT_COLOR;

    protected Button createSubtitledButton(p_2 icon, String title, String subtitle, b_2 bgColor) {
        return createCharacterButton(icon, null, title, subtitle, bgColor);
    }

    protected Button createSimpleButton(p_2 tex, String nick, b_2 bgColor) {
        return createSubtitledButton(tex, nick, null, bgColor);
    }

    protected Button createCharacterButton(p_2 icon, Skin cs, String title, String subtitle, b_2 bgColor) {
        Button button = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture());
        button.p0(bgColor);

        j_2 iconGroup = new j_2();
        Button iconBgBtn = new Button(TextureAsset.BLOB.getTexture());
        iconBgBtn.C0(74, 74);

        f_2 iconImgBtn;
        if (CharacterImage.isCharacterSkin(cs)) {
            iconImgBtn = new CharacterImage(icon, cs);
            iconImgBtn.C0(50, 50);
        } else {
            iconImgBtn = new Button(icon);
            float width = iconImgBtn.M() / iconImgBtn.A() * 50;
            iconImgBtn.C0(width, 50);
        }
        iconImgBtn.z0(iconBgBtn.O(1), iconBgBtn.Q(1), 1);

        iconGroup.S0(iconBgBtn);
        iconGroup.S0(iconImgBtn);
        iconGroup.C0(iconBgBtn.M(), iconBgBtn.A());
        iconGroup.z0(10, button.A() / 2f, 8);



        final TextLabel textTitle = new TextLabel(title, FontStyle.MENU, 34, b_2.e);
        if (subtitle != null) {
            textTitle.y0(95, button.A() / 2f + 16);
        } else {
            textTitle.z0(105, button.A() / 2f + 14, 1);
        }
        textTitle.setSingleLine(true);
        textTitle.H0(445);

        button.S0(iconGroup);
        button.S0(textTitle);

        if (subtitle != null) {
            TextLabel text = new TextLabel(subtitle, FontStyle.MENU, 21, Palette.SECONDARY_TEXT);
            text.y0(textTitle.N(), 22);
            text.setSingleLine(true);
            text.H0(textTitle.M());
            button.S0(text);
        }
        return button;
    }


    protected Button createBuyButton(boolean buy, String price) {
        Button buyButton = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture());
        buyButton.p0(BUTTON_COLOR);

        Button icon = new Button(TextureAsset.DONATE_BUY.getTexture());
        icon.C0(60, 60);
        icon.z0(40, buyButton.A() / 2f, 8);
        String text;
        if (buy) {
            text = LocalizedText.BUY.localizedText();
        } else {
            text = LocalizedText.APPLY.localizedText();
        }
        TextLabel textLabel = new TextLabel(text, FontStyle.MENU, 42, b_2.e);
        textLabel.z0(buyButton.M() / 2f - textLabel.getRealWidth()/2f, buyButton.A() / 2f, 1);

        buyButton.S0(icon);
        buyButton.S0(textLabel);

        if (price != null) {
            j_2 group = new j_2();

            Button coin = new Button(TextureAsset.DONATE_COIN3.getTexture());
            coin.C0(40, 40);
            TextLabel label = new TextLabel(price, FontStyle.MENU, 32, b_2.e);
            label.z0(coin.M() + 10, coin.A() / 2f, 8);

            group.S0(coin);
            group.S0(label);

            group.C0(coin.M() + label.getRealWidth(), coin.A());
            group.z0(buyButton.M() - 30, buyButton.A() / 2f, 16);

            buyButton.S0(group);
        }
        return buyButton;
    }

    protected Button createDreamButton(final Skin cs) {
        DreamManager dreamManager = DreamManager.getInstance();
        if (cs == null) {
            return null;
        }
        DreamManager.Slot slot = null;
        boolean reset = dreamManager.isLoaded();
        if (reset) {
            slot = dreamManager.findSlotByNick(cs.getNick());
        }
        if (reset && slot == null && !dreamManager.isOpen()) {
            return null;
        }
        String filename = dreamManager.skinFor(cs);
        boolean hasSkin = filename != null;
        String description;
        if (!reset) {
            if (cs.isActive()) {
                description = LocalizedText.DREAM_DESC_ACTIVE.localizedText();
            } else if (cs.isPaused()) {
                description = DreamManager.getDreamStatusText(cs.getStateDetail());
            } else if (hasSkin) {
                description = LocalizedText.DREAM_STATUS_NO.localizedText();
            } else {
                description = LocalizedText.DREAM_LOADING.localizedText();
            }
        } else if (slot == null) {
            if (hasSkin) {
                description = LocalizedText.DREAM_STATUS_NO.localizedText();
            } else {
                description = LocalizedText.DREAM_PRICE.localizedText() + " " + dreamManager.getPrice() + " pts";
            }
        } else if (slot.isActive()) {
            description = LocalizedText.DREAM_DESC_ACTIVE.localizedText();
        } else if (slot.isStopped()) {
            description = LocalizedText.DREAM_STOPPED.localizedText();
        } else {
            description = DreamManager.getDreamStatusText(slot.pauseWhy);
        }
        Button button = createSubtitledButton(TextureAsset.DONATE_DREAM_ICON.getTexture(), LocalizedText.DREAM_TITLE.localizedText(), description, DREAM_COLOR);
        positionBubble(button);
        Button checkIcon = new Button(TextureAsset.DONATE_CHECK.getTexture());
        checkIcon.C0(58, 50);
        checkIcon.z0(button.M() - 25, button.A() / 2f, 16);
        if (reset) {
            checkIcon.G0(slot != null && slot.isActive());
        } else {
            checkIcon.G0(cs.isActive());
        }
        button.S0(checkIcon);
        button.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getVpn().openDream(cs);
            }
        });
        return button;
    }


    protected j_2 createEmptyButton(String gay) {

        Button buyButton = new Button(TextureAsset.DONATE_EMPTY_BG_BUTTON.getTexture());
        buyButton.H0(TextureAsset.DONATE_MENU_BUTTON.getTexture().b());
        TextLabel label = new TextLabel(gay, FontStyle.MENU, 34, LABEL_COLOR, 0f, 0f);

        label.H0(buyButton.M());
        buyButton.r0(30);
        label.setAlign(1);
        buyButton.S0(label);
        return buyButton;
    }

    protected j_2 createSmallEmptyButton(String gay) {

        Button buyButton = new Button(TextureAsset.DONATE_EMPTY_BG_BUTTON.getTexture());
        buyButton.H0(TextureAsset.DONATE_MENU_BUTTON.getTexture().b());
        TextLabel label = new TextLabel(gay, FontStyle.MENU, 26, LABEL_COLOR, 0f, 0f);

        label.H0(buyButton.M());
        buyButton.r0(20);
        label.setAlign(1);
        buyButton.S0(label);
        return buyButton;
    }

    protected void loadPixmapAsync(final ObservableValue<n1.Texture> observable) {
        AuthSession.SecretStore key = AppController.getAccount().getKeyStore();
        if (key == null) {
            observable.setValue(null);
            return;
        }
        // wait until the store reports its data as ready
        while (!key.isReady()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignore) {
            }
        }
        final byte[] data = key.getKey();
        key.setReady(false);
        if (data == null) {
            observable.setValue(null);
            return;
        }
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                n1.Texture texture = null;
                try {
                    Pixmap pixmap = new Pixmap(data, 0, data.length);
                    texture = new n1.Texture(pixmap);
                } catch (Exception fail) {
                    Gdx.app.f("DonateAbstractScreen", "failed to load pixmap", fail);
                    AppController.getDialogs().showError(LocalizedText.FAILED_TO_LOAD_PIXMAP.localizedText());
                } finally {
                    observable.setValue(texture);
                }
            }
        });
    }



    protected Button backButton, refillIcon, coinIcon;
    protected TextLabel balanceLabel;
    protected Button refreshButton;
    protected ScrollPane scrollPane;
    protected o_2 scrollContent;
    // the same list table under the names the subclasses use (set in onShow)
    protected o_2 table, contentTable, Layout;
    // the camera, the stage, the root and the back button under the names DonateMenu's decompiled lines read them by
    protected final n1.j_2 Display = camera;
    protected final v1.q_2 Stage2 = stage;
    protected final v1.j_2 Root2 = root;
    protected Button Dimens;
    @Override
    public void updateBalance() {
        refreshBalance(false);
    }

    public void refreshBalance(boolean immediately) {
        String bonus = AppController.getProfile().getBonusText();
        String balance = AppController.getProfile().getBalanceText();

        String val = balance != null ? balance : "";
        if (bonus != null) {
            val += bonus;
        }
        if (!String.valueOf(balanceLabel.getText()).equals(val)) {
            balanceLabel.setText(val);
            if (!Objects.equals(bonus, "")) {
                balanceLabel.H0(balanceLabel.getRealWidth() + 20);
            }
        }
        balanceLabel.y0(refillIcon.N() - balanceLabel.getRealWidth() - 0, refillIcon.Q(1) - 17);
        coinIcon.y0(balanceLabel.N() - coinIcon.M() - 5, balanceLabel.P() - 4);

        AppController.getProfile().updateBalance();
        refreshButton.C0(50, 50);
        refreshButton.y0(coinIcon.N() - 55 + 0, coinIcon.P() + 0);
        if (Platform.isDesktop() || (Platform.isAndroid() && AppController.getSettings().isBalanceRefreshEnabled())) {
            refreshButton.G0(true);
        } else {
            refreshButton.G0(false);
        }
        if (AppController.getSettings().getMode() == 2) {
            refreshButton.G0(true);
        }
    }



    protected String trimName(String name) {
        name = name.trim();
        if (name.length() >= 15) {
            name = name.substring(0, 15);
        }
        return name;
    }

    protected String TrimName(String name) {
        return trimName(name);
    }

    /** A row with the skin's picture and a title, without a subtitle. */
    protected Button createSkinButton(p_2 icon, Skin cs, String title, b_2 bgColor) {
        return createCharacterButton(icon, cs, title, null, bgColor);
    }

    protected Button createCharacterButton(p_2 icon, Skin cs, String title, b_2 bgColor) {
        return createSkinButton(icon, cs, title, bgColor);
    }

    protected String trimLowercaseKey(String key) {
        key = key.trim().toLowerCase();
        if (key.length() > 10) {
            key = key.substring(0, 10);
        }
        return key;
    }

    @Override
    protected void onHide() {
        AppController.getVpn().closeDonate();
        AppController.getProfile().setBalanceListener(null);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        refreshBalance(false);
    }

    /** Leaving the screen: subclasses release their listeners under onClose or onHide2. */
    @Override
    protected void onDispose() {
        onClose();
    }

    public void onClose() {
        onHide2();
    }

    public void onHide2() {
    }

    /** A resize builds the layout again: the shop screens build it in onShow, which BaseScreen's rebuild does not run. */
    @Override
    public void rebuildLayout() {
        onShow();
    }

    @Override
    public void onShow() {
        super.onShow();

        this.backButton = new Button(TextureAsset.DONATE_BACK_BUTTON.getTexture(), 15, camera.k - TextureAsset.DONATE_BACK_BUTTON.getTexture().a() - 20);
        Dimens = backButton;
        this.refillIcon = new Button(TextureAsset.DONATE_REFILL_BALANCE_ICON.getTexture(), camera.j - TextureAsset.DONATE_REFILL_BALANCE_ICON.getTexture().b() - 20, backButton.Q(1) - TextureAsset.DONATE_REFILL_BALANCE_ICON.getTexture().a() / 2);
        refillIcon.C0(42, 42);

        this.balanceLabel = new TextLabel("", FontStyle.MENU_ROUNDED, 46, BUTTON_COLOR, 0, 0);
        this.coinIcon = new Button(TextureAsset.DONATE_COIN3.getTexture(), 0, 0);
        coinIcon.C0(40, 40);
        this.refreshButton = new Button(TextureAsset.DONATE_REFRESH.getTexture(), 0, 0);

        refreshBalance(false);

        scrollContent = new o_2();
        table = contentTable = Layout = scrollContent;
        scrollContent.T1();
        scrollContent.N1(10);

        this.scrollPane = new ScrollPane(scrollContent);
        scrollPane.n0(0, 0, camera.j, camera.k - 95);

        scrollPane.T1(true, false);
        stage.O(backButton);

        stage.O(refillIcon);
        stage.O(balanceLabel);
        stage.O(coinIcon);
        stage.O(refreshButton);
        refillIcon.Q0();

        stage.O(scrollPane);
        stage.n0(scrollPane);

        refreshButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getAccount().showStatus(LocalizedText.BALANCE_REFRESHING.localizedText());
                AppController.getProfile().requestBalance(AppController.getSettings().getLogin(), AppController.getSettings().getToken());
                refreshButton.G0(false);
            }
        });

        backButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                onHide();
            }
        });

        refreshButton.Q0();
        if (Platform.isDesktop() || (Platform.isAndroid() && AppController.getSettings().isBalanceRefreshEnabled())) {
            refreshButton.G0(true);
        } else {
            refreshButton.G0(false);
        }
        if (AppController.getSettings().getMode() == 2) {
            refreshButton.G0(true);
        }
        refillIcon.setOnClickWithLock(new Runnable() {
            @Override
            public void run() {
                ThreadUtil.runInThread(new Runnable() {
                    @Override
                    public void run() {
                        // busy-wait until the refill data has finished loading
                        while (AppController.getProfile().isRefillLoading());
                        if (AppController.getProfile().isRefillAvailable()) {
                            ThreadUtil.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    AppController.getDialogs().hideLoading();

                                    AppController.getDialogs().closeMenu();
                                    AppController.getDialogs().showRefillDialog();
                                }
                            });
                        } else {
                            AppController.getDialogs().showRefillError();
                            AppController.getDialogs().hideLoading();
                            AppController.getDialogs().closeMenu();
                        }
                    }
                });
            }
        }, AppController.getProfile().isRefillLoading());
    }

}
