/*
 * Builds a modal balance top-up window and keeps it in step with payment, platform and buff state.
 * The window has a dark backdrop that closes the panel when clicked, a title strip, a body that
 * holds buff info, and one coin grid. rebuild() picks the grid: a priced pack list from the
 * profile (one createCoinItem cell per pack), a wait label while packs load, or fixed BalancePack
 * views for Android, iOS or desktop. Two cached keys decide when to rebuild: Q0 compares
 * fullStateKey, which adds screen size, buff and price flags, and act compares stateKey, the
 * account part, every frame. act also re-centres the window each frame, because its height depends
 * on topOffset and extraHeight, and then repositions whichever grid is showing.
 */
package app.account;

import app.chat.ExternalLinks;
import app.core.AppController;
import app.core.Platform;
import app.login.UserAccount;
import app.model.BalancePack;
import app.model.Currency;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import h1.Gdx;
import n1.b_2;
import n1.j_2;
import o1.p_2;
import v1.k_2;
import y1.d_2;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import z1.c_2;

/**
 * rebuild() clears all children and recreates every actor, so the references in these fields
 * change on each rebuild. Not every view built into a field is added to the stage; the platform
 * branches in rebuild choose which ones are.
 */
public final class DonatePanel extends v1.j_2 {
    /**
     * Title strip. Its Y is the anchor that windowBody hangs down from, both in rebuild and in
     * act.
     */
    protected StyledLabel refillWindow;
    /**
     * Window body. Its height is set to topOffset + 510 + extraHeight, and its getX(1)/getY(1)
     * point is the origin for every grid position.
     */
    protected Button windowBody;
    /**
     * Child of windowBody, placed below the body's origin at a negative Y equal to its own texture
     * height.
     */
    protected Button windowFooter;
    /**
     * Backdrop tinted black and extended 100 units past each edge of the camera's j by k area. A
     * click on it removes the whole panel.
     */
    protected Button glow;

    /**
     * Buff icon. Together with the two buff labels below, it is visible only while the profile
     * buff is active.
     */
    protected Button ptsBuff;
    /**
     * Fixed-price views, rebuilt on every rebuild(). Only the desktop branch adds any of them, and
     * the iOS error branch hides them.
     */
    protected v1.j_2 balance30;
    protected v1.j_2 balance50;
    protected v1.j_2 balance100;
    protected v1.j_2 balance150;
    protected v1.j_2 balance200;
    protected v1.j_2 balance230;
    protected v1.j_2 balance300;
    protected v1.j_2 balance400;
    protected v1.j_2 balance500;
    protected v1.j_2 balance1000;
    protected v1.j_2 balance2000;
    protected TextLabel paymentBonusLabel;
    protected TextLabel timeRemainingLabel;
    /**
     * iOS store views. act rebuilds them once the first time prices become loaded and then
     * positions them every frame.
     */
    protected v1.j_2 balance50Ios;
    protected v1.j_2 balance160Ios;
    protected v1.j_2 balance500Ios;
    protected v1.j_2 balance1150Ios;
    protected v1.j_2 balance1800Ios;
    protected v1.j_2 balance3750Ios;
    /**
     * Android store views. They follow the same price-reload rule as the iOS set, but act
     * positions them only while neither the pack list nor the wait label is shown.
     */
    protected v1.j_2 balance50Google;
    protected v1.j_2 balance160Google;
    protected v1.j_2 balance500Google;
    protected v1.j_2 balance1150Google;
    protected v1.j_2 balance1800Google;
    protected v1.j_2 balance3750Google;
    /**
     * Holds arePricesLoaded as read in rebuild. act sets it to true the first time prices turn up
     * loaded, so the store views are recreated once, not every frame.
     */
    public boolean pricesUpdated;
    /**
     * Pack cells from layoutCoinItems, at most six. The field is null when no list is built, and
     * positionCoinItems treats that as nothing to place.
     */
    private v1.j_2[] coinItems;
    /**
     * Non-null only while the wait state is shown. act checks it to avoid laying out store views
     * over the label.
     */
    private TextLabel waitLabel;
    /**
     * True when the pack list for the chosen provider is ready. Both rebuild and act use it to
     * choose between the list, the wait label and the store or desktop grids.
     */
    private boolean showCoinList;
    /**
     * 70 when both providers are offered and 0 otherwise. It is added to the window height and
     * half of it is subtracted from the grid centre, so the grid sits below the provider buttons.
     */
    private float extraHeight;
    /**
     * True only when both providers are offered and the profile's provider is "pally". It selects
     * the pack list and the click action the coin cells use.
     */
    private boolean pallyPayment;
    private StyledLabel pallyButton;
    private StyledLabel xsollaButton;
    /**
     * Created only in pally mode and left null otherwise; positionPayButtons checks for that.
     */
    private TextLabel pallyFeeLabel;

    /**
     * Read once, when the panel is built. Its j and k fields size the backdrop, and position.e and
     * position.f are the centre the window is laid out around.
     */
    protected final j_2 screenBounds = AppController.getVideoInfo().getCamera();
    /**
     * Account key from buildAccountKey, refreshed on each rebuild. act rebuilds when the current
     * key differs.
     */
    private String stateKey = "";
    /**
     * Full key from buildStateKey. buildStateKey always contains "|" separators, so the first Q0
     * call can never match this initial value and always builds.
     */
    private String fullStateKey = "";
    /**
     * 80 while the buff is active and 0 otherwise, which makes room above the grid for the buff
     * row. The constructor, rebuild and every act recompute it.
     */
    private float topOffset = 0.0F;

    /**
     * refresh() routes through Q0, and the first key comparison always fails, so the first full
     * build happens here.
     */
    public DonatePanel() {
        if (AppController.getProfile().isBuffActive()) {
            this.topOffset = 80.0F;
        }
        this.refresh();
    }

    /**
     * Builds one 260x54 provider toggle: green when provider equals the profile's current
     * provider, grey otherwise. A click only stores an override on the profile. If getProvider
     * then returns the new value, buildAccountKey changes and act rebuilds on the next frame with
     * the other colours and pack list.
     */
    private StyledLabel createPayButton(String text, final String provider) {
        boolean active = provider.equals(AppController.getProfile().getProvider());
        TextureAsset bg = active ? TextureAsset.GREEN_BUTTON_COINS : TextureAsset.GREY_BUTTON;
        StyledLabel button = new StyledLabel(text, FontStyle.MENU, 22.0F, b_2.WHITE, bg.getTexture());
        button.setSize(260.0F, 54.0F);
        button.setUnderlined(true);
        button.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
                AppController.getProfile().setProviderOverride(provider);
            }
        });
        return button;
    }

    /**
     * Both providers are offered only when web payment is possible and isPalPacksBusy and
     * isPalAvailable are both true.
     */
    private static boolean isDonateActive() {
        return isDonateAvailable() && AppController.getProfile().isPalPacksBusy() && AppController.getProfile().isPalAvailable();
    }

    /**
     * && binds tighter than ||, so this reads (Android and web payment enabled) or desktop. It is
     * never true on iOS.
     */
    private static boolean isDonateAvailable() {
        return Platform.isAndroid() && AppController.getSettings().isWebPaymentEnabled() || Platform.isDesktop();
    }

    /**
     * Appends camera size, buff flag and price-loaded flag to the account key, so a resize, a buff
     * change or a price load also forces a rebuild in Q0.
     */
    private String buildStateKey() {
        return buildAccountKey() + "|" + this.screenBounds.j + "x" + this.screenBounds.k
                + "|" + AppController.getProfile().isBuffActive()
                + "|" + AppController.getSettings().arePricesLoaded();
    }

    /**
     * Must run after windowBody exists, because positionPayButtons returns early when the body is
     * null. The fee note is made only in pally mode.
     */
    private void addPayButtons() {
        this.pallyButton = this.createPayButton(LocalizedText.PAY_METHOD_PALLY.localizedText(), "pally");
        this.xsollaButton = this.createPayButton(LocalizedText.PAY_METHOD_XSOLLA.localizedText(), "xsolla");
        this.addActor(this.pallyButton);
        this.addActor(this.xsollaButton);
        if (this.pallyPayment) {
            this.pallyFeeLabel = new TextLabel(LocalizedText.PAY_PALLY_FEE.localizedText(),
                    FontStyle.MENU, 20.0F, Palette.BLUE_LIGHT, 0.0F, 0.0F);
            this.pallyFeeLabel.setAlign(1);
            this.addActor(this.pallyFeeLabel);
        }
        this.positionPayButtons();
    }

    /**
     * Builds a 160x180 clickable cell. It stacks a background, the amount text, the coin image
     * chosen by quantity, a bonus badge only when bonusPercent > 0, and the price button added
     * last so it draws on top. pallyActive is captured now, so a click uses the provider that was
     * in force when the cell was made; a provider change rebuilds the cells.
     */
    private v1.j_2 createCoinItem(final Currency currency, int bonusPercent) {
        final boolean pallyActive = this.pallyPayment;
        Button coinBg = new Button(TextureAsset.DONATE_COINS_BG2.getTexture());
        coinBg.setSize(160.0F, 180.0F);
        TextLabel amountLabel = new TextLabel(String.valueOf(currency.id) + LocalizedText.PVP_PTS2,
                FontStyle.MENU, 30.0F, b_2.GOLD, 0.0F, 0.0F);
        // Centres the text in the 160-wide cell: left edge = 80 - width / 2.
        amountLabel.setPosition(80.0F - amountLabel.getRealWidth() / 2.0F, 115.0F);
        amountLabel.setShadow(false);
        Button coinImage = new Button(this.getCoinImage(currency.id));
        coinImage.setSize(64.0F, 64.0F);
        coinImage.setPosition(50.0F, 50.0F);
        // currency.name is shown as the price and is also the text that parsePrice reads for the
        // bonus calculation.
        StyledLabel priceButton = new StyledLabel(currency.name + " " + currency.symbol(),
                FontStyle.MENU, 20.0F, b_2.WHITE, TextureAsset.GREEN_BUTTON_COINS.getTexture());
        priceButton.setSize(130.0F, 40.0F);
        priceButton.setUnderlined(true);
        priceButton.setPosition(15.0F, 10.0F);
        v1.j_2 item = new v1.j_2();
        item.addActor(coinBg);
        item.addActor(amountLabel);
        item.addActor(coinImage);
        if (bonusPercent > 0) {
            StyledLabel bonusLabel = new StyledLabel("+" + bonusPercent + "%",
                    FontStyle.MENU, 18.0F, b_2.WHITE, TextureAsset.DONATE_DISCOUNT_BG2.getTexture());
            bonusLabel.setSize(80.0F, 35.0F);
            bonusLabel.setPosition(85.0F, 140.0F);
            bonusLabel.setUnderlined(true);
            item.addActor(bonusLabel);
        }
        item.addActor(priceButton);
        item.setSize(160.0F, 180.0F);
        item.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
                // Both paths pass the pack's coin quantity (currency.id): createBill in pally
                // mode, startPaymentQty otherwise.
                if (pallyActive) {
                    AppController.getProfile().createBill(currency.id);
                } else {
                    AppController.getProfile().startPaymentQty(currency.id);
                }
            }
        });
        return item;
    }

    /**
     * Makes cells from the pally or the standard pack list. If that list is null it returns with
     * coinItems still null, and later positioning does nothing.
     */
    private void layoutCoinItems() {
        c_2<Currency> packs;
        if (this.pallyPayment) {
            packs = AppController.getProfile().getPalPacks();
        } else {
            packs = AppController.getProfile().getPacks();
        }
        if (packs == null) {
            return;
        }
        // The first pack's price per coin is the reference for the bonus of the others.
        float basePricePerUnit = 0.0F;
        if (packs.size > 0) {
            float basePrice = this.parsePrice(packs.get(0).name);
            int baseQty = packs.get(0).id;
            if (baseQty > 0 && basePrice > 0.0F) {
                basePricePerUnit = basePrice / baseQty;
            }
        }
        // positionCoinItems has only six slots, so packs after the sixth are dropped.
        int count = Math.min(packs.size, 6);
        this.coinItems = new v1.j_2[count];
        for (int i = 0; i < count; ++i) {
            Currency cur = packs.get(i);
            int bonus = 0;
            // Bonus is the percentage by which a pack's price per coin is below that of the first
            // pack, rounded and clamped at 0. Example: first pack "0.99" for 50 gives 0.0198 per
            // coin, and "4.99" for 500 gives 0.00998, so round((1 - 0.504) * 100) = 50. The first
            // pack always scores 0. A pack whose price text parses to 0 gives a per-coin price of
            // 0 and a 100% badge.
            if (basePricePerUnit > 0.0F && cur.id > 0) {
                float packPrice = this.parsePrice(cur.name);
                float packPricePerUnit = packPrice / cur.id;
                bonus = Math.round((1.0F - packPricePerUnit / basePricePerUnit) * 100.0F);
                if (bonus < 0) {
                    bonus = 0;
                }
            }
            this.coinItems[i] = this.createCoinItem(cur, bonus);
            this.addActor(this.coinItems[i]);
        }
        this.positionCoinItems();
    }

    /**
     * Centred wait label shown while packs load. act keeps it placed through positionWaitLabel.
     */
    private void showWaitState() {
        this.waitLabel = new TextLabel(LocalizedText.WAIT.localizedText(),
                FontStyle.MENU, 30.0F, Palette.BLUE_LIGHT, 0.0F, 0.0F);
        this.waitLabel.setAlign(1);
        this.addActor(this.waitLabel);
        this.positionWaitLabel();
    }

    /**
     * Picks artwork by coin quantity. Any quantity outside the listed six uses the same image as
     * 50.
     */
    private p_2 getCoinImage(int qty) {
        switch (qty) {
            case 50:
                return TextureAsset.DONATE_COINS_NEW1.getTexture();
            case 160:
                return TextureAsset.DONATE_COINS_NEW2.getTexture();
            case 500:
                return TextureAsset.DONATE_COINS_NEW3.getTexture();
            case 1150:
                return TextureAsset.DONATE_COINS_NEW4.getTexture();
            case 1800:
                return TextureAsset.DONATE_COINS_NEW5.getTexture();
            case 3750:
                return TextureAsset.DONATE_COINS_NEW7.getTexture();
            default:
                return TextureAsset.DONATE_COINS_NEW1.getTexture();
        }
    }

    /**
     * Places the two toggles 6 units either side of the body's getX(1) point and 42 below the
     * body's top, with different alignment flags. The fee note goes 32 above the body's bottom.
     */
    private void positionPayButtons() {
        if (this.pallyButton == null || this.windowBody == null) {
            return;
        }
        float centerX = this.windowBody.getX(1);
        float startY = this.windowBody.getY() + this.windowBody.getHeight() - 42.0F;
        this.pallyButton.setPosition(centerX - 6.0F, startY, 16);
        this.xsollaButton.setPosition(centerX + 6.0F, startY, 8);
        if (this.pallyFeeLabel != null) {
            this.pallyFeeLabel.setPosition(centerX, this.windowBody.getY() + 32.0F, 1);
        }
    }

    /**
     * Lays the cells out in two rows of three, 180 apart horizontally. The top row sits at centreY
     * + 110 and the bottom row at centreY - 100. Example: body centre y 300 with extraHeight 70
     * gives centreY 265, so the rows land at 375 and 165.
     */
    private void positionCoinItems() {
        if (this.coinItems == null || this.windowBody == null) {
            return;
        }
        float centerX = this.windowBody.getX(1);
        float centerY = this.windowBody.getY(1) - this.extraHeight / 2.0F;
        float colSpacing = 180.0F;
        float rowSpacing = 150.0F;
        float rowY = centerY + rowSpacing - 40.0F;
        float[][] positions = new float[][]{
                {centerX - colSpacing, rowY},
                {centerX,              rowY},
                {centerX + colSpacing, rowY},
                {centerX - colSpacing, centerY - 20.0F - 80.0F},
                {centerX,              centerY - 20.0F - 80.0F},
                {centerX + colSpacing, centerY - 20.0F - 80.0F}
        };
        // The i < 6 bound matches the six rows of the positions table.
        for (int i = 0; i < this.coinItems.length && i < 6; ++i) {
            if (this.coinItems[i] != null) {
                this.coinItems[i].setPosition(positions[i][0], positions[i][1], 1);
            }
        }
    }

    /**
     * Uses the same extraHeight shift as the coin grid, so the label sits where the grid will
     * appear.
     */
    private void positionWaitLabel() {
        if (this.waitLabel == null || this.windowBody == null) {
            return;
        }
        this.waitLabel.setPosition(this.windowBody.getX(1), this.windowBody.getY(1) - this.extraHeight / 2.0F, 1);
    }

    /**
     * Treats a comma as the decimal point ("4,99" becomes 4.99) and trims whitespace. Any failure,
     * including null or text with a currency symbol, returns 0. A 0 for the first pack leaves the
     * base at 0 and turns off every bonus.
     */
    private float parsePrice(String priceText) {
        try {
            return Float.parseFloat(priceText.replace(",", ".").trim());
        } catch (Exception e) {
            return 0.0F;
        }
    }

    private void rebuild() {
        // Drops every actor and forgets the cell and wait-label references, so the positioning
        // methods do nothing until new ones exist.
        this.clearChildren();
        this.coinItems = null;
        this.waitLabel = null;
        float extraTopHeight = 0.0F;
        this.topOffset = 0.0F;
        if (AppController.getProfile().isBuffActive()) {
            this.topOffset = 80.0F;
        }

        this.pricesUpdated = AppController.getSettings().arePricesLoaded();
        boolean donateAvailable = isDonateAvailable();
        // Starts loads: standard packs only when they are neither loaded nor failed, pal packs on
        // every rebuild. When results arrive they change buildAccountKey, and act rebuilds.
        if (donateAvailable) {
            if (!AppController.getProfile().isPacksLoaded() && !AppController.getProfile().isXsollaFailed()) {
                AppController.getProfile().fetchPacksIfNeeded();
            }
            AppController.getProfile().fetchPalPacks();
        }
        boolean donateActive = isDonateActive();
        this.extraHeight = donateActive ? 70.0F : 0.0F;
        // Cleared before the keys are taken; they are recreated only when donateActive holds.
        this.xsollaButton = null;
        this.pallyButton = null;
        this.pallyFeeLabel = null;
        // The keys are taken after the fetch calls, so they reflect any state those calls changed
        // at once; later changes trigger another rebuild.
        this.stateKey = buildAccountKey();
        this.fullStateKey = this.buildStateKey();
        // Example: buff active with both providers gives 80 + 510 + 70 = 660.
        float windowHeight = this.topOffset + 510.0F + this.extraHeight;

        // The title's Y is the camera centre y plus half the window height, and the body starts
        // windowHeight below it, so the window is vertically centred on position.f.
        this.refillWindow = new StyledLabel(LocalizedText.BALANCE_REFILL.localizedText(),
                FontStyle.MENU, 40.0F, b_2.WHITE, TextureAsset.WINDOW1.getTexture(),
                this.screenBounds.position.e - TextureAsset.WINDOW1.getTexture().getRegionWidth() / 2,
                this.screenBounds.position.f + windowHeight / 2.0F);

        this.windowBody = new Button(TextureAsset.WINDOW2.getTexture(),
                this.screenBounds.position.e - TextureAsset.WINDOW2.getTexture().getRegionWidth() / 2,
                this.refillWindow.getY() - windowHeight);
        this.windowBody.setHeight(windowHeight);

        this.windowFooter = new Button(TextureAsset.WINDOW3.getTexture(), 0.0F, -TextureAsset.WINDOW3.getTexture().getRegionHeight());

        // Starts at -100,-100 and is 200 larger than j by k, so it overlaps the camera area by 100
        // on every side.
        this.glow = new Button(TextureAsset.GLOW.getTexture(), -100.0F, -100.0F);
        this.glow.setSize(this.screenBounds.j + 200.0F, this.screenBounds.k + 200.0F);
        this.glow.setColor(b_2.BLACK);

        // Add order sets draw order: backdrop first, then title, then body.
        this.addActor(this.glow);
        this.addActor(this.refillWindow);
        this.addActor(this.windowBody);
        this.windowBody.addActor(this.windowFooter);

        // Off desktop the buff icon and labels move up 50.
        if (!Platform.isDesktop()) {
            extraTopHeight = 50.0F;
        }

        this.ptsBuff = new Button(TextureAsset.DONATE_PTS_BUFF.getTexture());
        this.windowBody.addActor(this.ptsBuff);
        // The buff row uses negative Y relative to the body, so it sits below the body's origin,
        // in the footer region.
        this.ptsBuff.setPosition(40.0F, -80.0F + extraTopHeight);
        this.ptsBuff.setSize(96.0F, 96.0F);

        this.paymentBonusLabel = new TextLabel(LocalizedText.DONATE_PAYMENT_BONUS.localizedText()
                + AppController.getProfile().getBuffPercent() + "%",
                FontStyle.MENU, 28.0F, Palette.BLUE_LIGHT);
        this.paymentBonusLabel.setPosition(145.0F, -30.0F + extraTopHeight);
        this.windowBody.addActor(this.paymentBonusLabel);

        this.timeRemainingLabel = new TextLabel(LocalizedText.DONATE_TIME_REMAINING.localizedText(),
                FontStyle.MENU, 28.0F, Palette.BLUE_LIGHT);
        this.timeRemainingLabel.setPosition(145.0F, -60.0F + extraTopHeight);
        this.windowBody.addActor(this.timeRemainingLabel);

        // All views are built on every rebuild whatever the platform; the branches below add only
        // the set for the current platform and state.
        this.balance30 = BalancePack.BALANCE_30.buildView();
        this.balance50 = BalancePack.BALANCE_50.buildView();
        this.balance100 = BalancePack.BALANCE_100.buildView();
        this.balance150 = BalancePack.BALANCE_150.buildView();
        this.balance200 = BalancePack.BALANCE_200.buildView();
        this.balance230 = BalancePack.BALANCE_230.buildView();
        this.balance300 = BalancePack.BALANCE_300.buildView();
        this.balance400 = BalancePack.BALANCE_400.buildView();
        this.balance500 = BalancePack.BALANCE_500.buildView();
        this.balance1000 = BalancePack.BALANCE_1000.buildView();
        this.balance2000 = BalancePack.BALANCE_2000.buildView();
        this.balance50Ios = BalancePack.BALANCE_50_IOS.buildView();
        this.balance160Ios = BalancePack.BALANCE_160_IOS.buildView();
        this.balance500Ios = BalancePack.BALANCE_500_IOS.buildView();
        this.balance1150Ios = BalancePack.BALANCE_1150_IOS.buildView();
        this.balance1800Ios = BalancePack.BALANCE_1800_IOS.buildView();
        this.balance3750Ios = BalancePack.BALANCE_3750_IOS.buildView();
        this.balance50Google = BalancePack.BALANCE_50_GOOGLE.buildView();
        this.balance160Google = BalancePack.BALANCE_160_GOOGLE.buildView();
        this.balance500Google = BalancePack.BALANCE_500_GOOGLE.buildView();
        this.balance1150Google = BalancePack.BALANCE_1150_GOOGLE.buildView();
        this.balance1800Google = BalancePack.BALANCE_1800_GOOGLE.buildView();
        this.balance3750Google = BalancePack.BALANCE_3750_GOOGLE.buildView();

        // Built every time but added to the stage only in the iOS master-name branch further down.
        TextLabel iosErrorLabel = new TextLabel("Sorry!\n\nError while purchasing the in-game currency!\n\nContact us at our Discord\nand we will help you!",
                FontStyle.MENU, 42.0F, Palette.RED_DARK);
        iosErrorLabel.setWidth(400.0F);
        iosErrorLabel.setAlign(1);
        iosErrorLabel.setPosition(this.windowBody.getX(8) + 310.0F,
                this.refillWindow.getY() - iosErrorLabel.getHeight() + 170.0F, 1);

        Button discordButton = new Button(TextureAsset.SOC_DISCORD.getTexture());
        discordButton.setPosition(this.windowBody.getX(8) + 260.0F, iosErrorLabel.getY() - 100.0F);
        discordButton.setSize(96.0F, 96.0F);

        // True when web payment is possible but isPalPacksBusy is false. In that case the list is
        // held back and the wait label is shown.
        boolean palLoading = donateAvailable && !AppController.getProfile().isPalPacksBusy();
        this.pallyPayment = donateActive
                && "pally".equals(AppController.getProfile().getProvider());
        // The list needs web payment, isPalPacksBusy true, and either pally mode or standard packs
        // already loaded.
        this.showCoinList = donateAvailable && !palLoading
                && (this.pallyPayment || AppController.getProfile().isPacksLoaded());

        if (donateActive) {
            this.addPayButtons();
        }

        // This chain chooses one of three: the pack list, the wait label, or the Android store
        // grid. The iOS and desktop branches below are separate checks; on iOS donateAvailable is
        // false, so only the iOS branch adds views.
        if (this.showCoinList) {
            this.layoutCoinItems();
        } else if (donateAvailable && (palLoading || !AppController.getProfile().isXsollaFailed())) {
            showWaitState();
        } else if (Platform.isAndroid()) {
            // Starting positions only; act moves these views every frame, to rows at +110 and
            // -100.
            this.balance50Google.setPosition(this.windowBody.getX(1) - 180.0F, this.windowBody.getY(1) + 170.0F, 1);
            this.balance160Google.setPosition(this.windowBody.getX(1), this.windowBody.getY(1) + 170.0F, 1);
            this.balance500Google.setPosition(this.windowBody.getX(1) + 180.0F, this.windowBody.getY(1) + 170.0F, 1);
            this.balance1150Google.setPosition(this.windowBody.getX(1) - 180.0F, this.windowBody.getY(1) - 20.0F, 1);
            this.balance1800Google.setPosition(this.windowBody.getX(1), this.windowBody.getY(1) - 20.0F, 1);
            this.balance3750Google.setPosition(this.windowBody.getX(1) + 180.0F, this.windowBody.getY(1) - 20.0F, 1);
            this.addActor(this.balance50Google);
            this.addActor(this.balance160Google);
            this.addActor(this.balance500Google);
            this.addActor(this.balance1150Google);
            this.addActor(this.balance1800Google);
            this.addActor(this.balance3750Google);
        }

        if (Platform.isIos()) {
            this.balance50Ios.setPosition(this.windowBody.getX(1) - 180.0F, this.windowBody.getY(1) + 170.0F, 1);
            this.balance160Ios.setPosition(this.windowBody.getX(1), this.windowBody.getY(1) + 170.0F, 1);
            this.balance500Ios.setPosition(this.windowBody.getX(1) + 180.0F, this.windowBody.getY(1) + 170.0F, 1);
            this.balance1150Ios.setPosition(this.windowBody.getX(1) - 180.0F, this.windowBody.getY(1) - 20.0F, 1);
            this.balance1800Ios.setPosition(this.windowBody.getX(1), this.windowBody.getY(1) - 20.0F, 1);
            this.balance3750Ios.setPosition(this.windowBody.getX(1) + 180.0F, this.windowBody.getY(1) - 20.0F, 1);
            this.addActor(this.balance50Ios);
            this.addActor(this.balance160Ios);
            this.addActor(this.balance500Ios);
            this.addActor(this.balance1150Ios);
            this.addActor(this.balance1800Ios);
            this.addActor(this.balance3750Ios);
        }

        // Desktop fallback: standard packs have failed, no list is shown, and isPalPacksBusy is
        // true. Three rows are laid out here, and act repositions them every frame.
        if (Platform.isDesktop() && AppController.getProfile().isXsollaFailed()
                && !this.showCoinList && AppController.getProfile().isPalPacksBusy()) {
            this.balance50.setPosition(this.windowBody.getX(1) - 170.0F, this.windowBody.getY(1) + 190.0F, 1);
            this.balance100.setPosition(this.windowBody.getX(1), this.windowBody.getY(1) + 190.0F, 1);
            this.balance150.setPosition(this.windowBody.getX(1) + 170.0F, this.windowBody.getY(1) + 190.0F, 1);
            this.balance200.setPosition(this.windowBody.getX(1) - 170.0F, this.windowBody.getY(1), 1);
            this.balance300.setPosition(this.windowBody.getX(1), this.windowBody.getY(1), 1);
            this.balance500.setPosition(this.windowBody.getX(1) + 170.0F, this.windowBody.getY(1), 1);
            this.balance1000.setPosition(this.windowBody.getX(1) - 85.0F, this.windowBody.getY(1) - 190.0F, 1);
            this.balance2000.setPosition(this.windowBody.getX(1) + 85.0F, this.windowBody.getY(1) - 190.0F, 1);

            this.addActor(this.balance50);
            this.addActor(this.balance100);
            this.addActor(this.balance150);
            this.addActor(this.balance200);
            this.addActor(this.balance300);
            this.addActor(this.balance500);
            this.addActor(this.balance1000);
            this.addActor(this.balance2000);
        }

        // Runs only when getMasterName equals "2". It hides the pack views, then shows the error
        // text and a button that opens the Discord link through ExternalLinks.
        if (Platform.isIos() && !AppController.getProfile().getMasterName().equals("")
                && AppController.getProfile().getMasterName().equals("2")) {
            this.balance30.setVisible(false);
            this.balance50.setVisible(false);
            this.balance100.setVisible(false);
            this.balance150.setVisible(false);
            this.balance200.setVisible(false);
            this.balance300.setVisible(false);
            this.balance500.setVisible(false);
            this.balance1000.setVisible(false);
            this.balance2000.setVisible(false);
            this.balance230.setVisible(false);
            this.balance400.setVisible(false);
            this.balance3750Ios.setVisible(false);
            this.balance1800Ios.setVisible(false);
            this.balance1150Ios.setVisible(false);
            this.balance500Ios.setVisible(false);
            this.balance160Ios.setVisible(false);
            this.balance50Ios.setVisible(false);
            this.addActor(iosErrorLabel);
            this.addActor(discordButton);
            discordButton.setOnClick(new Runnable() {
                @Override
                public void run() {
                    ExternalLinks.openDiscordHttp();
                }
            });
        }

        // Sets initial visibility of the buff widgets; act can only hide them afterwards.
        boolean buffActive = AppController.getProfile().isBuffActive();
        this.paymentBonusLabel.setVisible(buffActive);
        this.timeRemainingLabel.setVisible(buffActive);
        this.ptsBuff.setVisible(buffActive);

        // A click on the backdrop detaches the panel from its parent.
        this.glow.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
                DonatePanel.this.remove();
            }
        });

        // Empty listeners keep clicks on the window from reaching the glow behind it.
        this.refillWindow.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
            }
        });

        this.windowBody.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
            }
        });

        this.windowFooter.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
            }
        });
    }

    /**
     * Empty when web payment is unavailable. Otherwise the key joins the four profile flags and
     * the provider, for example "true/false/true/true/pally", so a change in any of them is seen
     * by act.
     */
    private static String buildAccountKey() {
        if (!isDonateAvailable()) {
            return "";
        }
        return AppController.getProfile().isPacksLoaded()
                + "/"
                + AppController.getProfile().isXsollaFailed()
                + "/"
                + AppController.getProfile().isPalPacksBusy()
                + "/"
                + AppController.getProfile().isPalAvailable()
                + "/"
                + AppController.getProfile().getProvider();
    }

    /** Builds the view again (the toFront override, Q0, holds the body). */
    public void refresh() {
        Q0();
    }

    /**
     * Calls super first, then rebuilds only when buildStateKey differs from the key stored at the
     * last rebuild.
     */
    @Override
    public void Q0() {
        super.Q0();
        // Rebuild only when the payment, screen or buff state has changed.
        String currentKey = this.buildStateKey();
        if (currentKey.equals(this.fullStateKey)) {
            return;
        }
        this.rebuild();
    }

    /**
     * Runs every frame. It re-centres the window, rebuilds when the account key changes,
     * repositions the active grid, refreshes store views after prices load, and updates the buff
     * countdown.
     */
    @Override
    public void act(float delta) {
        // Recomputing topOffset here lets the window grow or shrink in the same frame the buff
        // starts or ends. extraHeight changes only in rebuild.
        this.topOffset = 0.0F;
        if (AppController.getProfile().isBuffActive()) {
            this.topOffset = 80.0F;
        }
        // Same height formula as rebuild, so the window keeps matching a layout built earlier.
        float actWindowHeight = this.topOffset + 510.0F + this.extraHeight;
        if (this.glow != null) {
            this.glow.setPosition(-100.0F, -100.0F);
            this.glow.setSize(this.screenBounds.j + 200.0F, this.screenBounds.k + 200.0F);
        }
        if (this.refillWindow != null) {
            this.refillWindow.setPosition(this.screenBounds.position.e - TextureAsset.WINDOW1.getTexture().getRegionWidth() / 2,
                    this.screenBounds.position.f + actWindowHeight / 2.0F);
        }
        if (this.windowBody != null) {
            this.windowBody.setHeight(actWindowHeight);
            // Reads refillWindow's Y, which was just updated, so the title must be moved before
            // the body.
            this.windowBody.setPosition(this.screenBounds.position.e - TextureAsset.WINDOW2.getTexture().getRegionWidth() / 2,
                    this.refillWindow.getY() - actWindowHeight);
        }
        if (this.windowFooter != null) {
            this.windowFooter.setPosition(0.0F, -TextureAsset.WINDOW3.getTexture().getRegionHeight());
        }
        // On an account-key change it rebuilds and returns, skipping the rest of this frame
        // because every actor was just replaced.
        if (isDonateAvailable()) {
            String currentKey = buildAccountKey();
            if (!currentKey.equals(this.stateKey)) {
                this.rebuild();
                return;
            }
            this.positionPayButtons();
            if (this.showCoinList) {
                this.positionCoinItems();
            } else if (this.waitLabel != null) {
                this.positionWaitLabel();
            }
        }
        // Runs while neither the list nor the wait label is shown. Once prices are loaded, the six
        // fields are replaced a single time with views built from the new prices.
        if (Platform.isAndroid() && !this.showCoinList && this.waitLabel == null) {
            if (!this.pricesUpdated && AppController.getSettings().arePricesLoaded()) {
                Gdx.app.log("Coins", "Prices updated, redrawing coins");
                this.pricesUpdated = true;
                this.balance50Google = BalancePack.BALANCE_50_GOOGLE.buildView();
                this.balance160Google = BalancePack.BALANCE_160_GOOGLE.buildView();
                this.balance500Google = BalancePack.BALANCE_500_GOOGLE.buildView();
                this.balance1150Google = BalancePack.BALANCE_1150_GOOGLE.buildView();
                this.balance1800Google = BalancePack.BALANCE_1800_GOOGLE.buildView();
                this.balance3750Google = BalancePack.BALANCE_3750_GOOGLE.buildView();
            }

            // Rows at centre +110 and -100 with columns 180 apart, matching the coin grid but
            // without the extraHeight shift.
            this.balance50Google.setPosition(this.windowBody.getX(1) - 180.0F,
                    this.windowBody.getY(1) + 150.0F - 40.0F, 1);
            this.balance160Google.setPosition(this.windowBody.getX(1),
                    this.windowBody.getY(1) + 150.0F - 40.0F, 1);
            this.balance500Google.setPosition(this.windowBody.getX(1) + 180.0F,
                    this.windowBody.getY(1) + 150.0F - 40.0F, 1);
            this.balance1150Google.setPosition(this.windowBody.getX(1) - 180.0F,
                    this.windowBody.getY(1) - 20.0F - 80.0F, 1);
            this.balance1800Google.setPosition(this.windowBody.getX(1),
                    this.windowBody.getY(1) - 20.0F - 80.0F, 1);
            this.balance3750Google.setPosition(this.windowBody.getX(1) + 180.0F,
                    this.windowBody.getY(1) - 20.0F - 80.0F, 1);
        }

        // Has no showCoinList check; on iOS donateAvailable is false, so no list or wait label is
        // ever built there.
        if (Platform.isIos()) {
            if (!this.pricesUpdated && AppController.getSettings().arePricesLoaded()) {
                Gdx.app.log("Coins", "Prices updated, redrawing coins");
                this.pricesUpdated = true;
                this.balance50Ios = BalancePack.BALANCE_50_IOS.buildView();
                this.balance160Ios = BalancePack.BALANCE_160_IOS.buildView();
                this.balance500Ios = BalancePack.BALANCE_500_IOS.buildView();
                this.balance1150Ios = BalancePack.BALANCE_1150_IOS.buildView();
                this.balance1800Ios = BalancePack.BALANCE_1800_IOS.buildView();
                this.balance3750Ios = BalancePack.BALANCE_3750_IOS.buildView();
            }

            this.balance50Ios.setPosition(this.windowBody.getX(1) - 180.0F,
                    this.windowBody.getY(1) + 150.0F - 40.0F, 1);
            this.balance160Ios.setPosition(this.windowBody.getX(1),
                    this.windowBody.getY(1) + 150.0F - 40.0F, 1);
            this.balance500Ios.setPosition(this.windowBody.getX(1) + 180.0F,
                    this.windowBody.getY(1) + 150.0F - 40.0F, 1);
            this.balance1150Ios.setPosition(this.windowBody.getX(1) - 180.0F,
                    this.windowBody.getY(1) - 20.0F - 80.0F, 1);
            this.balance1800Ios.setPosition(this.windowBody.getX(1),
                    this.windowBody.getY(1) - 20.0F - 80.0F, 1);
            this.balance3750Ios.setPosition(this.windowBody.getX(1) + 180.0F,
                    this.windowBody.getY(1) - 20.0F - 80.0F, 1);
        }

        // Rows at centre +150, -40 and -230, all raised 40 while the buff is active; the last row
        // holds two views at ±90. Example: centre y 300 with the buff gives rows at 490, 300 and
        // 110.
        if (Platform.isDesktop() && !this.showCoinList && this.waitLabel == null) {
            float shift = 0.0F;
            if (AppController.getProfile().isBuffActive()) {
                shift = 40.0F;
            }
            this.balance50.setPosition(this.windowBody.getX(1) - 180.0F,
                    this.windowBody.getY(1) + 150.0F + shift, 1);
            this.balance100.setPosition(this.windowBody.getX(1),
                    this.windowBody.getY(1) + 150.0F + shift, 1);
            this.balance150.setPosition(this.windowBody.getX(1) + 180.0F,
                    this.windowBody.getY(1) + 150.0F + shift, 1);
            this.balance200.setPosition(this.windowBody.getX(1) - 180.0F,
                    this.windowBody.getY(1) - 40.0F + shift, 1);
            this.balance300.setPosition(this.windowBody.getX(1),
                    this.windowBody.getY(1) - 40.0F + shift, 1);
            this.balance500.setPosition(this.windowBody.getX(1) + 180.0F,
                    this.windowBody.getY(1) - 40.0F + shift, 1);
            this.balance1000.setPosition(this.windowBody.getX(1) - 90.0F,
                    this.windowBody.getY(1) - 150.0F - 80.0F + shift, 1);
            this.balance2000.setPosition(this.windowBody.getX(1) + 90.0F,
                    this.windowBody.getY(1) - 150.0F - 80.0F + shift, 1);
        }

        // The label becomes the localized prefix plus formatCountdown of the buff expire time, so
        // the countdown changes every frame.
        if (AppController.getProfile().isBuffActive()) {
            String timeStr = UserAccount.formatCountdown(
                    AppController.getProfile().getBuffExpireTime());
            if (this.timeRemainingLabel.getText() != LocalizedText.DONATE_TIME_REMAINING.localizedText() + timeStr) {
                this.timeRemainingLabel.setText(LocalizedText.DONATE_TIME_REMAINING.localizedText() + timeStr);
            }
        }

        // Hides the buff widgets once the buff ends. They are shown again only by rebuild, which
        // Q0 triggers because buildStateKey includes the buff flag.
        if (!AppController.getProfile().isBuffActive()) {
            this.paymentBonusLabel.setVisible(false);
            this.timeRemainingLabel.setVisible(false);
            this.ptsBuff.setVisible(false);
        }
    }
}
