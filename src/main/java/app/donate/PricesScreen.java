/*
 * Lists donation prices in titled sections: skins, HD skins, AI items and dream skins (the last
 * two only when their prices are set), then clans. createPriceRow builds each row as a menu-button
 * group holding an icon, a text label and a coin price. When the two amounts it is given differ, a
 * second price is added, drawn smaller and crossed out. The constructor registers a prices
 * listener with the asset store that calls onShow again when this screen is current, so the list
 * is rebuilt with the new values.
 */
package app.donate;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.TextLabel;
import h1.h_2;
import n1.b_2;
import o1.p_2;
import v1.f_2;
import v1.j_2;

public class PricesScreen extends DonateAbstractScreen
{

  /**
   * Title of the skin section as last built by onShow.
   */
  private j_2 skinSectionTitle;
  /**
   * Reassigned for the HD skin title and then the clan title, so after onShow it holds the clan
   * title.
   */
  private j_2 sectionTitle;

  public PricesScreen()
  {
    // Registered once per instance in the constructor; updates that arrive while another screen is
    // current are only logged.
    final Runnable onUpdate = new Runnable() {
      @Override
      public void run()
      {
        h_2.a.d("Prices", "updated!");
        if (AppController.getVpn().getCurrentScreen() == PricesScreen.this)
        {
          PricesScreen.this.onShow();
        }
      }
    };
    AppController.getAssetStore().addPricesListener(onUpdate);
  }

  /**
   * Adds nothing when basic is zero or negative. Otherwise it adds a row at basic, and a second
   * row suffixed with the premium text when premium is positive and different. Basic 100 with
   * premium 80 gives two rows; premium 100 or 0 gives one. Each row passes its price twice, so
   * nothing is crossed out.
   */
  private void addPriceRows(final String labelText, final int basic, final int premium)
  {
    if (basic <= 0) return;

    scrollContent.s1(createPriceRow(labelText, TextureAsset.DONATE_AI_SKINS_ICON.getTexture(), basic, basic));
    scrollContent.R1().n(20);

    if (premium > 0 && premium != basic)
    {
      scrollContent.s1(createPriceRow(labelText + " " + LocalizedText.PRICES_WITH_PREMIUM.localizedText(),
        TextureAsset.DONATE_AI_SKINS_ICON.getTexture(), premium, premium));
      scrollContent.R1().n(20);
    }
  }

  private j_2 createPriceRow(final String labelText, final p_2 texture, final int priceCoin, final int premiumCoin)
  {
    Button group = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture());
    group.p0(LABEL_COLOR);

    // priceCoin is the main price; premiumCoin, when different, is the one drawn crossed out.
    final boolean hasPremium = priceCoin != premiumCoin;

    // blob is not added to group; it only gives image its size and position.
    f_2 blob = new Button(TextureAsset.BLOB.getTexture());
    blob.C0(64f, 64f);
    blob.z0(20f, group.A() / 2f, 8);

    f_2 image = new Button(texture);
    image.C0(blob.M(), blob.A());
    image.y0(blob.N(), blob.P());

    TextLabel label = new TextLabel(labelText, FontStyle.GAME, 32f, b_2.e);
    label.y0(95f, group.A() / 2f);

    f_2 coin = new Button(TextureAsset.DONATE_COIN3.getTexture());
    coin.C0(40f, 40f);
    coin.y0(group.M() - 60f, 12f);

    TextLabel premiumLabel = new TextLabel(String.valueOf(premiumCoin), FontStyle.MENU_ROUNDED, 60f, BUTTON_COLOR);
    // Each price label is placed its own getRealWidth plus 10 left of coin.N(), so wider numbers
    // start further left.
    premiumLabel.y0(coin.N() - premiumLabel.getRealWidth() - 10f, 12f);
    TextLabel priceLabel = new TextLabel(String.valueOf(priceCoin), FontStyle.MENU_ROUNDED, 60f, BUTTON_COLOR);
    priceLabel.y0(coin.N() - priceLabel.getRealWidth() - 10f, 12f);

    f_2 crossedPrice = new Button(TextureAsset.DONATE_CROSSED.getTexture());
    crossedPrice.C0(premiumLabel.getRealWidth() + 20f, premiumLabel.A());
    crossedPrice.y0(premiumLabel.N() - 10f, premiumLabel.P());

    group.S0(image);
    group.S0(label);
    group.S0(coin);
    group.S0(premiumLabel);
    group.S0(priceLabel);
    group.S0(crossedPrice);

    // The crossed part is built for every row but only switched on below when the two prices
    // differ.
    crossedPrice.G0(false);
    premiumLabel.G0(false);

    // When the prices differ, the second one is shown smaller and crossed out left of the first
    if (hasPremium)
    {
      premiumLabel.setTextColor(BUTTON_BORDER_COLOR);
      crossedPrice.G0(true);
      premiumLabel.G0(true);

      // After rescaling, the premium label is placed 10 left of the main price using its new
      // width; the cross is resized to that width plus 30 and shifted 15 left so it spans the
      // number.
      premiumLabel.setFontScale(40f);
      premiumLabel.y0(priceLabel.N() - premiumLabel.getRealWidth() - 10f, priceLabel.P());

      crossedPrice.C0(premiumLabel.getRealWidth() + 30f, premiumLabel.A());
      crossedPrice.y0(premiumLabel.N() - 15f, premiumLabel.P());
    }

    // The label gets the room from label.N() up to 15 before the leftmost price element:
    // crossedPrice.N() when there is a second price, priceLabel.N() otherwise.
    label.fitText(labelText, (hasPremium ? crossedPrice.N() : priceLabel.N()) - 15f - label.N(), 32f, 22f);
    return group;
  }

  @Override
  public void onShow()
  {
    // Rows are appended after super.onShow; a prices update repeats this whole method.
    super.onShow();

    skinSectionTitle = createEmptyButton(LocalizedText.PRICES_SKIN_TITLE.localizedText());
    scrollContent.R1().n(20f);
    scrollContent.s1(skinSectionTitle).t(25f);
    scrollContent.R1().n(10);

    // Each call passes the current price first and the regular price second, so when they differ
    // the regular price is the one crossed out.
    scrollContent.s1(createPriceRow(LocalizedText.PRICES_SKIN_SKIN_NEW.localizedText(),
      TextureAsset.DONATE_SKIN_ICON.getTexture(), AppController.getAssetStore().getSkinNewPrice(), AppController.getAssetStore().getSkinNewRegularPrice()));
    scrollContent.R1().n(20);
    scrollContent.s1(createPriceRow(LocalizedText.PRICES_SKIN_SKIN_CHANGE.localizedText(),
      TextureAsset.DONATE_SKIN_ICON.getTexture(), AppController.getAssetStore().getSkinChangePrice(), AppController.getAssetStore().getSkinChangeRegularPrice()));
    scrollContent.R1().n(20);
    scrollContent.s1(createPriceRow(LocalizedText.PRICES_SKIN_SKIN_PASS_NEW.localizedText(),
      TextureAsset.DONATE_PASSWORD_ICON.getTexture(), AppController.getAssetStore().getSkinPasswordNewPrice(), AppController.getAssetStore().getSkinPasswordNewRegularPrice()));
    scrollContent.R1().n(20);
    scrollContent.s1(createPriceRow(LocalizedText.PRICES_SKIN_SKIN_PASS_CHANGE.localizedText(),
      TextureAsset.DONATE_CHANGE_PASSWORD_ICON.getTexture(), AppController.getAssetStore().getSkinPasswordChangePrice(), AppController.getAssetStore().getSkinPasswordChangeRegularPrice()));
    scrollContent.R1().n(20);
    scrollContent.s1(createPriceRow(LocalizedText.PRICES_SKIN_INVIS_NICK.localizedText(),
      TextureAsset.DONATE_INVISIBLE_SKIN.getTexture(), AppController.getAssetStore().getInvisibleNickPrice(), AppController.getAssetStore().getInvisibleNickRegularPrice()));
    scrollContent.R1().n(20);
    scrollContent.s1(createPriceRow(LocalizedText.PRICES_SKIN_ROTATION.localizedText(),
      TextureAsset.DONATE_ROTATING_SKIN.getTexture(), AppController.getAssetStore().getRotationPrice(), AppController.getAssetStore().getRotationRegularPrice()));
    scrollContent.R1().n(20);
    scrollContent.s1(createPriceRow(LocalizedText.PRICES_SKIN_UPGRADE.localizedText(),
      TextureAsset.DONATE_UPGRAFE_TO_HD_ICON.getTexture(), AppController.getAssetStore().getUpgradePrice(), AppController.getAssetStore().getUpgradeRegularPrice()));
    scrollContent.R1().n(20);

    sectionTitle = createEmptyButton(LocalizedText.PRICES_HDSKIN_TITLE.localizedText());
    scrollContent.R1().n(40f);
    scrollContent.s1(sectionTitle).t(25f);
    scrollContent.R1().n(10);

    scrollContent.s1(createPriceRow(LocalizedText.PRICES_HDSKIN_NEW.localizedText(),
      TextureAsset.DONATE_SKIN_HD_ICON.getTexture(), AppController.getAssetStore().getHdSkinNewPrice(), AppController.getAssetStore().getHdSkinNewRegularPrice()));
    scrollContent.R1().n(20);
    scrollContent.s1(createPriceRow(LocalizedText.PRICES_HDSKIN_CHANGE.localizedText(),
      TextureAsset.DONATE_SKIN_HD_ICON.getTexture(), AppController.getAssetStore().getHdSkinChangePrice(), AppController.getAssetStore().getHdSkinChangeRegularPrice()));
    scrollContent.R1().n(20);

    final int genStd = AppController.getAssetStore().getAiGeneratePrice();
    final int aniStd = AppController.getAssetStore().getAiAnimatePrice();

    // The AI section appears if either price is positive; addPriceRows still drops any row whose
    // own price is not positive.
    if (genStd > 0 || aniStd > 0)
    {
      final j_2 aiTitle = createEmptyButton(LocalizedText.PRICES_AI_TITLE.localizedText());
      scrollContent.R1().n(40f);
      scrollContent.s1(aiTitle).t(25f);
      scrollContent.R1().n(10);

      addPriceRows(LocalizedText.PRICES_AI_GENERATE.localizedText(), genStd, AppController.getAssetStore().getAiGeneratePremiumPrice());
      addPriceRows(LocalizedText.PRICES_AI_ANIMATE.localizedText(), aniStd, AppController.getAssetStore().getAiAnimatePremiumPrice());
    }

    final int dreamSkinPrice = AppController.getAssetStore().getDreamPrice();
    final int dreamFramePrice = AppController.getAssetStore().getDreamFramePrice();
    // The dream section needs both prices above zero; its rows pass each price twice, so nothing
    // is crossed out.
    if (dreamSkinPrice > 0 && dreamFramePrice > 0)
    {
      final j_2 dreamTitle = createEmptyButton(LocalizedText.PRICES_DREAM_TITLE.localizedText());
      scrollContent.R1().n(40f);
      scrollContent.s1(dreamTitle).t(25f);
      scrollContent.R1().n(10);

      scrollContent.s1(createPriceRow(LocalizedText.PRICES_DREAM_NEW.localizedText(),
        TextureAsset.DONATE_DREAM_ICON.getTexture(), dreamSkinPrice, dreamSkinPrice));
      scrollContent.R1().n(20);
      scrollContent.s1(createPriceRow(LocalizedText.PRICES_DREAM_FRAME.localizedText(),
        TextureAsset.DONATE_DREAM_ICON.getTexture(), dreamFramePrice, dreamFramePrice));
      scrollContent.R1().n(20);
    }

    // The clan section is always added, last.
    sectionTitle = createEmptyButton(LocalizedText.PRICES_CLAN_TITLE.localizedText());
    scrollContent.R1().n(40f);
    scrollContent.s1(sectionTitle).t(25f);
    scrollContent.R1().n(10);

    scrollContent.s1(createPriceRow(LocalizedText.PRICES_CLAN_NEW.localizedText(),
      TextureAsset.DONATE_CLAN_ICON.getTexture(), AppController.getAssetStore().getClanNewPrice(), AppController.getAssetStore().getClanNewRegularPrice()));
    scrollContent.R1().n(20);
    scrollContent.s1(createPriceRow(LocalizedText.PRICES_CLAN_CHANGE.localizedText(),
      TextureAsset.DONATE_CLAN_ICON.getTexture(), AppController.getAssetStore().getClanChangePrice(), AppController.getAssetStore().getClanChangeRegularPrice()));
    scrollContent.R1().n(20);
    scrollContent.s1(createPriceRow(LocalizedText.PRICES_CLAN_PASS_NEW.localizedText(),
      TextureAsset.DONATE_PASSWORD_ICON.getTexture(), AppController.getAssetStore().getClanPasswordNewPrice(), AppController.getAssetStore().getClanPasswordNewRegularPrice()));
    scrollContent.R1().n(20);
    scrollContent.s1(createPriceRow(LocalizedText.PRICES_CLAN_PASS_CHANGE.localizedText(),
      TextureAsset.DONATE_CHANGE_PASSWORD_ICON.getTexture(), AppController.getAssetStore().getClanPasswordChangePrice(), AppController.getAssetStore().getClanPasswordChangeRegularPrice()));
    scrollContent.R1().n(20);
  }

}
