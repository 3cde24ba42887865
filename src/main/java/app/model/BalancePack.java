/*
 * Lists the purchasable coin packs, each tying a store product id to a coin count, with separate
 * constants for iOS and Google store ids. buildView assembles a clickable card for one pack: a
 * background, a buy label, the coin amount, an optional bonus figure with a crossed bar, an
 * optional discount badge and an icon chosen per pack. Clicking the card hands the pack to the
 * profile's purchase method. Enum constants are shared singletons, so the button text, price text,
 * bonus and discount stored on them are global state that every caller sees.
 */
package app.model;

import app.core.AppController;
import app.core.Platform;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import n1.b_2;
import o1.p_2;
import v1.f_2;
import v1.j_2;
import v1.k_2;
import y1.d_2;

public enum BalancePack {


    BALANCE_30("30balance", 30),

    BALANCE_50("50balance", 50),

    BALANCE_100("100balance", 100),

    BALANCE_150("150balance", 150),

    BALANCE_200("200balance", 200),

    BALANCE_230("230balance", 230),

    BALANCE_300("300balance", 300),

    BALANCE_400("400balance", 400),

    BALANCE_500("500balance", 500),

    BALANCE_1000("1000balance", 1000),

    BALANCE_2000("2000balance", 2000),

    BALANCE_50_IOS("50PetriBalance", 50),

    BALANCE_160_IOS("160PetriBalance", 160),

    BALANCE_500_IOS("500PetriBalance", 500),

    BALANCE_1150_IOS("1150PetriBalance", 1150),

    BALANCE_1800_IOS("1800PetriBalance", 1800),

    BALANCE_3750_IOS("3750PetriBalance", 3750),

    BALANCE_50_GOOGLE("50_petri_balance", 50),

    BALANCE_160_GOOGLE("160_petri_balance", 160),

    BALANCE_500_GOOGLE("500_petri_balance", 500),

    BALANCE_1150_GOOGLE("1150_petri_balance", 1150),

    BALANCE_1800_GOOGLE("1800_petri_balance", 1800),

    BALANCE_3750_GOOGLE("3750_petri_balance", 3750);


    /**
     * Fixed per constant. Together with priceText it makes up toString's output.
     */
    private final String productId;
    private final int coins;
    /**
     * Starts as the localized buy word but can be replaced through setButtonText. Each time
     * buildView runs, it becomes the caption of the buy label.
     */
    private String buttonText;
    private String priceText;
    /**
     * Set only inside buildView, and only for the _IOS and _GOOGLE packs. The other packs keep the
     * default 0, which hides their bonus and discount labels.
     */
    private int bonusCoins;
    private int discountPercent;

    /**
     * Runs once per constant when the enum class initializes, so the language is read at that
     * moment. A later language switch does not change buttonText unless setButtonText is called.
     */
    private BalancePack(String productId, int coins) {

        this.productId = productId;
        this.coins = coins;

        this.buttonText = "Buy";

        if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
            this.buttonText = "Купить";
        }
    }

    public j_2 buildView() {

        // Only BALANCE_1000 and BALANCE_2000 end up with bigSize false, so they get the first
        // background and color. Every other pack uses the second background and b_2.C text.
        boolean bigSize = this == BALANCE_1000 ? false : true;

        if (this == BALANCE_2000) {
            bigSize = false;
        }

        // The matching iOS and Google packs get identical bonus and discount pairs. For example,
        // 160 coins get a bonus of 149 and a 7 percent discount, and 3750 coins get 3000 and 25.
        if (this == BALANCE_50_IOS) {
            bonusCoins = 0;
            discountPercent = 0;
        }

        if (this == BALANCE_160_IOS) {
            bonusCoins = 149;
            discountPercent = 7;
        }

        if (this == BALANCE_500_IOS) {
            bonusCoins = 449;
            discountPercent = 11;
        }

        if (this == BALANCE_1150_IOS) {
            bonusCoins = 1000;
            discountPercent = 15;
        }

        if (this == BALANCE_1800_IOS) {
            bonusCoins = 1500;
            discountPercent = 20;
        }

        if (this == BALANCE_3750_IOS) {
            bonusCoins = 3000;
            discountPercent = 25;
        }

        if (this == BALANCE_50_GOOGLE) {
            bonusCoins = 0;
            discountPercent = 0;
        }

        if (this == BALANCE_160_GOOGLE) {
            bonusCoins = 149;
            discountPercent = 7;
        }

        if (this == BALANCE_500_GOOGLE) {
            bonusCoins = 449;
            discountPercent = 11;
        }

        if (this == BALANCE_1150_GOOGLE) {
            bonusCoins = 1000;
            discountPercent = 15;
        }

        if (this == BALANCE_1800_GOOGLE) {
            bonusCoins = 1500;
            discountPercent = 20;
        }

        if (this == BALANCE_3750_GOOGLE) {
            bonusCoins = 3000;
            discountPercent = 25;
        }

        p_2 coinsBg = TextureAsset.DONATE_COINS_BG1.getTexture();

        // Default text color for the amount and bonus labels; bigSize swaps it together with the
        // background.
        b_2 textColor = b_2.e;

        if (bigSize) {
            coinsBg = TextureAsset.DONATE_COINS_BG2.getTexture();
            textColor = b_2.C;
        }

        Button buyButton = new Button(coinsBg);
        buyButton.C0(160, 180);
        StyledLabel balancePackButton = new StyledLabel(buttonText.toString(), FontStyle.MENU, 20, b_2.e,
                TextureAsset.GREEN_BUTTON_COINS.getTexture());

        balancePackButton.C0(130, 40);
        balancePackButton.setUnderlined(true);

        // Hover highlighting is wired only on desktop, where the pointer enter and exit callbacks
        // toggle the buy label's highlight.
        if (Platform.isDesktop()) {

            balancePackButton.m(new d_2() {

                @Override
                public void b(k_2 event, float x, float y, int pointer, f_2 fromActor) {

                    balancePackButton.setHighlighted(true);
                }

                @Override
                public void c(k_2 event, float x, float y, int pointer, f_2 toActor) {

                    balancePackButton.setHighlighted(false);
                }
            });
        }

        TextLabel amountLabel = new TextLabel(
                String.valueOf(getCoins()) + LocalizedText.PVP_PTS2, FontStyle.MENU, 30, textColor, 0, 0);

        // Centers the amount on the 160-wide background: a label 60 wide starts at x 80 - 30 = 50.
        float amountLabelX = 80 - amountLabel.getRealWidth() / 2f;

        amountLabel.y0(amountLabelX, buyButton.A() - 65);
        amountLabel.setShadow(false);

        String bonusText = "";

        // A zero bonus leaves bonusText empty, which later hides both the bonus label and the
        // crossed bar.
        if (bonusCoins > 0) {

            bonusText = String.valueOf(bonusCoins);
        }

        TextLabel valueLabel = new TextLabel(bonusText, FontStyle.MENU, 22, textColor, 0, 0);
        valueLabel.y0(20, 150);
        valueLabel.setShadow(false);

        Button crossedButton = new Button(TextureAsset.DONATE_CROSSED.getTexture());
        crossedButton.H0(valueLabel.getRealWidth() + 20);
        crossedButton.r0(valueLabel.A() + 5);
        crossedButton.y0(10, buyButton.A() - 35);

        if (bonusText.equals("")) {

            crossedButton.G0(false);
            valueLabel.G0(false);
        }

        String discountText = "";

        if (discountPercent > 0) {

            discountText = String.valueOf(discountPercent) + "%";
        }

        // With discountPercent 7 the badge reads "+7%". With 0 it would read only "+", so the
        // check below hides it.
        StyledLabel discountLabel = new StyledLabel("+" + discountText, FontStyle.MENU, 18, b_2.e,
                TextureAsset.DONATE_DISCOUNT_BG2.getTexture());
        discountLabel.C0(80, 35);
        discountLabel.y0(85, buyButton.A() - 40);

        if (discountText.equals("")) {

            discountLabel.G0(false);
        }

        // Starts with the first coin icon. BALANCE_30, BALANCE_230 and BALANCE_400 keep it because
        // no branch below matches them. The branches pick later icon assets for larger packs, and
        // BALANCE_500 and BALANCE_1000 share one.
        Button iconButton1 = new Button(TextureAsset.DONATE_COINS_NEW1.getTexture());
        iconButton1.C0(64, 64);
        iconButton1.y0(50, 50);

        if (this == BALANCE_50) {

            iconButton1.setTexture(TextureAsset.DONATE_COINS_NEW1.getTexture());
        }

        if (this == BALANCE_100) {

            iconButton1.setTexture(TextureAsset.DONATE_COINS_NEW2.getTexture());
        }

        if (this == BALANCE_150) {

            iconButton1.setTexture(TextureAsset.DONATE_COINS_NEW3.getTexture());
        }

        if (this == BALANCE_200) {

            iconButton1.setTexture(TextureAsset.DONATE_COINS_NEW4.getTexture());
        }

        if (this == BALANCE_300) {

            iconButton1.setTexture(TextureAsset.DONATE_COINS_NEW5.getTexture());
        }

        if (this == BALANCE_500) {

            iconButton1.setTexture(TextureAsset.DONATE_COINS_NEW6.getTexture());
        }

        if (this == BALANCE_1000) {

            iconButton1.setTexture(TextureAsset.DONATE_COINS_NEW6.getTexture());
        }

        if (this == BALANCE_2000) {

            iconButton1.setTexture(TextureAsset.DONATE_COINS_NEW7.getTexture());
        }

        if (this == BALANCE_50_IOS) {

            iconButton1.setTexture(TextureAsset.DONATE_COINS_NEW1.getTexture());
        }

        if (this == BALANCE_160_IOS) {

            iconButton1.setTexture(TextureAsset.DONATE_COINS_NEW2.getTexture());
        }

        if (this == BALANCE_500_IOS) {

            iconButton1.setTexture(TextureAsset.DONATE_COINS_NEW3.getTexture());
        }

        if (this == BALANCE_1150_IOS) {

            iconButton1.setTexture(TextureAsset.DONATE_COINS_NEW4.getTexture());
        }

        if (this == BALANCE_1800_IOS) {

            iconButton1.setTexture(TextureAsset.DONATE_COINS_NEW5.getTexture());
        }

        if (this == BALANCE_3750_IOS) {

            iconButton1.setTexture(TextureAsset.DONATE_COINS_NEW7.getTexture());
        }

        if (this == BALANCE_50_GOOGLE) {

            iconButton1.setTexture(TextureAsset.DONATE_COINS_NEW1.getTexture());
        }

        if (this == BALANCE_160_GOOGLE) {

            iconButton1.setTexture(TextureAsset.DONATE_COINS_NEW2.getTexture());
        }

        if (this == BALANCE_500_GOOGLE) {

            iconButton1.setTexture(TextureAsset.DONATE_COINS_NEW3.getTexture());
        }

        if (this == BALANCE_1150_GOOGLE) {

            iconButton1.setTexture(TextureAsset.DONATE_COINS_NEW4.getTexture());
        }

        if (this == BALANCE_1800_GOOGLE) {

            iconButton1.setTexture(TextureAsset.DONATE_COINS_NEW5.getTexture());
        }

        if (this == BALANCE_3750_GOOGLE) {

            iconButton1.setTexture(TextureAsset.DONATE_COINS_NEW7.getTexture());
        }

        // Built and positioned, but never added to the group
        TextLabel bottomLabel = new TextLabel("0", FontStyle.GAME, 18, b_2.i, 0, 0);

        // Replaces the placeholder "0" with buttonText whenever that text is not null.
        if (getButtonText() != null) {

            bottomLabel.setText(buttonText);
        }

        bottomLabel.y0(buyButton.O(8) - bottomLabel.getRealWidth() / 2f,
                buyButton.P() - 75);
        bottomLabel.setAlign(1);

        j_2 group = new j_2();
        group.S0(buyButton);

        group.S0(balancePackButton);
        balancePackButton.Q0();
        balancePackButton.y0(15, 10);
        group.S0(amountLabel);
        group.S0(valueLabel);
        group.S0(crossedButton);
        group.S0(discountLabel);
        group.S0(iconButton1);

        group.C0(buyButton.M(), buyButton.A());

        getButtonText();

        group.Q0();
        // The click listener captures this constant, so each card buys the pack it was built for
        // through the profile's purchase method.
        group.m(new d_2() {

            @Override
            public void l(k_2 event, float x, float y) {

                AppController.getProfile().purchase(BalancePack.this);
            }
        });

        return group;
    }

    public String getProductId() {

        return productId;
    }

    public String getButtonText() {

        return buttonText;
    }

    public int getCoins() {

        return coins;
    }

    /** The amount the store charges, sent with the purchase check: the pack's coins. */
    public int getSum() {
        return getCoins();
    }

    public void setButtonText(String string) {

        buttonText = string;
    }

    /**
     * priceText is read only by toString, which prints the product id with it, for example
     * "50_petri_balance(null)" before any price is set.
     */
    public void setPriceText(String string) {

        priceText = string;
    }

    @Override
    public String toString() {

        return productId + "(" + priceText + ")";
    }
}
