/*
 * Renders one BonusData as a card, choosing its background from the bonus color and type, then
 * drawing the name, an icon picked by type and the reward texts. For "chat_" types it looks the
 * skin up by title and shows its static image or the current animation frame, timed by the delta
 * that act() accumulates. All positions are offsets from N(), M(), P() and A(), so the layout
 * follows whatever those return.
 */
package app.ui;

import n1.b_2;
import o1.Animation;
import o1.Batch;
import o1.p_2;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.TextureAsset;
import app.model.BonusData;
import app.model.Skin;

import com.badlogic.gdx.utils.Align;
import java.util.Objects;
import v1.j_2;

// Draws a bonus card: a background by color, an icon by type and its texts
public class BonusCardActor extends j_2 {
    /**
     * May be null; draw then skips all card content and only calls super.draw.
     */
    private BonusData bonus;
    /**
     * Reassigned on every draw, so its constructor value only matters before the first draw.
     */
    private p_2 currentIcon;
    /**
     * Running total of act() deltas, used as the time for skin animation frames.
     */
    private transient float elapsed;

    public BonusCardActor(BonusData bonus) {
        this.bonus = bonus;
        currentIcon = TextureAsset.BLOB.getRegion();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsed += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The color checks run in sequence and each match overwrites cardBg, so an unknown or null
        // color keeps the gold default.
        if (bonus != null) {
            p_2 cardBg = TextureAsset.ENTERBONUS_GOLD_BG.getRegion();
            batch.A(b_2.WHITE);

            if (Objects.equals(bonus.getColor(),
                    "blue")) cardBg = TextureAsset.ENTERBONUS_BLUE_BG.getRegion();

            if (Objects.equals(bonus.getColor(),
                    "purple")) cardBg = TextureAsset.ENTERBONUS_VIOLET_BG.getRegion();

            if (Objects.equals(bonus.getColor(),
                    "green")) cardBg = TextureAsset.ENTERBONUS_GREEN_BG.getRegion();

            if (Objects.equals(bonus.getColor(),
                    "shine")) cardBg = TextureAsset.ENTERBONUS_GOLD_BG.getRegion();

            if (Objects.equals(bonus.getColor(),
                    "gold")) cardBg = TextureAsset.ENTERBONUS_GOLD_BG.getRegion();

            if (Objects.equals(bonus.getColor(),
                    "gray")) cardBg = TextureAsset.ENTERBONUS_GOLD_BG.getRegion();

            // The type check runs last, so "adv" always gets the gray background: color "blue"
            // with type "adv" ends gray.
            if (Objects.equals(bonus.getType(),
                    "adv")) cardBg = TextureAsset.ENTERBONUS_GRAY_BG.getRegion();

            batch.A(b_2.WHITE);
            batch.C(cardBg, N(), P(), M(), A());


            FontStyle.MENU.setColor(b_2.WHITE);
            FontStyle.MENU.draw(bonus.getName(),
                    26, N() + M() / 2,
                    P() + A() - 35, Align.center);


            p_2 icon = TextureAsset.CIRCLED_BLOB.getRegion();

            int baseIconWidth = 30;
            int baseIconHeight = 30;

            // Every type icon shares one box sized from CIRCLED_BLOB's b() and a() plus 30, not
            // from its own region.
            float tWidth = icon.b() + baseIconWidth;
            float tHeight = icon.a() + baseIconHeight;

            float baseIconY = 160;

            // The stars are drawn 15 beyond the icon box on each side: tWidth + 30 wide, starting
            // 15 further left and 15 lower.
            batch.C(TextureAsset.ENTERBONUS_BG_STARS.getRegion(),
                    N() + M() / 2 - tWidth / 2 - 15,
                    P() + A() - baseIconY - 15,
                    tWidth + 30,
                    tHeight + 30);

            // Reset on each draw so that a type matching none of the checks below draws no icon
            // and leaves DONATE_VIP here.
            currentIcon = TextureAsset.DONATE_VIP.getRegion();


            if (Objects.equals(bonus.getType(),
                    "pvp_pts"))
                batch.C(currentIcon = TextureAsset.ENTERBONUS_EB9.getRegion(),
                        N() + M() / 2 - tWidth / 2,
                        P() + A() - baseIconY,
                        tWidth, tHeight);

            if (Objects.equals(bonus.getType(),
                    "pts_x_old"))
                batch.C(currentIcon = TextureAsset.ENTERBONUS_EB1.getRegion(),
                        N() + M() / 2 - tWidth / 2,
                        P() + A() - baseIconY,
                        tWidth, tHeight);

            if (Objects.equals(bonus.getType(),
                    "pts_x"))
                batch.C(currentIcon = TextureAsset.ENTERBONUS_EB3.getRegion(),
                        N() + M() / 2 - tWidth / 2,
                        P() + A() - baseIconY,
                        tWidth, tHeight);

            if (Objects.equals(bonus.getType(),
                    "exp_x"))
                batch.C(currentIcon = TextureAsset.ENTERBONUS_EB2.getRegion(),
                        N() + M() / 2 - tWidth / 2,
                        P() + A() - baseIconY,
                        tWidth, tHeight);

            if (Objects.equals(bonus.getType(),
                    "exp_x_old"))
                batch.C(currentIcon = TextureAsset.ENTERBONUS_EB4.getRegion(),
                        N() + M() / 2 - tWidth / 2,
                        P() + A() - baseIconY,
                        tWidth, tHeight);

            if (Objects.equals(bonus.getType(),
                    "pts"))
                batch.C(currentIcon = TextureAsset.ENTERBONUS_EB10.getRegion(),
                        N() + M() / 2 - tWidth / 2,
                        P() + A() - baseIconY,
                        tWidth, tHeight);

            // Refresh bonus icon
            if (Objects.equals(bonus.getType(),
                    "1_roll"))
                batch.C(currentIcon = TextureAsset.DONATE_REFRESH.getRegion(),
                        N() + M() / 2 - tWidth / 2,
                        P() + A() - baseIconY,
                        tWidth, tHeight);

            // Premium level bonus icon
            if (Objects.equals(bonus.getType(),
                    "prem"))
                batch.C(currentIcon = TextureAsset.ENTERBONUS_EB8.getRegion(),
                        N() + M() / 2 - tWidth / 2 + 10 - 8,
                        P() + A() - 148 - 10,
                        tWidth * 0.7f + 25, tHeight * 0.7f + 25);

            if (Objects.equals(bonus.getType(),
                    "adv"))
                batch.C(currentIcon = TextureAsset.ENTERBONUS_PREM_ICON.getRegion(),
                        N() + M() / 2 - tWidth / 2 + 10 - 8,
                        P() + A() - 148 - 10,
                        tWidth * 0.7f + 25, tHeight * 0.7f + 25);

            // Simple exp
            // blue
            if (Objects.equals(bonus.getType(),
                    "exp"))
                batch.C(currentIcon = TextureAsset.ENTERBONUS_EB6.getRegion(),
                        N() + M() / 2 - tWidth / 2,
                        P() + A() - baseIconY,
                        tWidth, tHeight);

            // green
            if (Objects.equals(bonus.getType(),
                    "exp_green"))
                batch.C(currentIcon = TextureAsset.ENTERBONUS_EB7.getRegion(),
                        N() + M() / 2 - tWidth / 2,
                        P() + A() - baseIconY,
                        tWidth, tHeight);

            // gold
            if (Objects.equals(bonus.getType(),
                    "exp_gold"))
                batch.C(currentIcon = TextureAsset.ENTERBONUS_EB5.getRegion(),
                        N() + M() / 2 - tWidth / 2,
                        P() + A() - baseIconY,
                        tWidth, tHeight);

            // getType() must be non-null here, since startsWith is called on it directly rather
            // than through Objects.equals.
            if (bonus.getType().startsWith("chat_")) {
                // The BLOB region is drawn first as a base; after that, DONATE_NO_SKIN becomes the
                // fallback if no skin image replaces it.
                if (currentIcon != TextureAsset.DONATE_NO_SKIN.getRegion())
                    currentIcon = TextureAsset.BLOB.getRegion();


                batch.C(currentIcon,
                        N() + M() / 2 - tWidth / 2,
                        P() + A() - baseIconY,
                        tWidth, tHeight);

                // Render skin texture in the middle
                if (currentIcon == TextureAsset.BLOB.getRegion())
                    currentIcon = TextureAsset.DONATE_NO_SKIN.getRegion();

                // Check now if we need to update texture to requested skin
                final Skin skinNews = AppController.getAccountManager().findSkin(bonus.getSkinTitle());
                // A static image is used only for skins that are neither multi-skin nor animated.
                // The animated and multi-skin checks come after it and overwrite currentIcon, and
                // multi-skin is checked last, so it wins when both flags are set.
                if (skinNews != null) {
                    if ((!skinNews.isMultiskin() && !skinNews.isAnimatedSkin())
                            && skinNews.loadSkinImage() != null)
                        if (currentIcon != skinNews.loadSkinImage()) {
                            currentIcon = skinNews.loadSkinImage();
                        }


                    // Animated skin?
                    if (skinNews.isAnimatedSkin()) {
                        // Load animation and tick it
                        final Animation anim = AppController.getSkinManager().getAnimation(skinNews.getAnimationFileName(), skinNews.getNick());
                        if (anim != null) {
                            // The frame is taken at elapsed, with the second argument true, so the
                            // frame keeps changing across draws.
                            currentIcon = (p_2) anim.d(elapsed, true);
                        }
                    }

                    // Is multi skin?
                    if (skinNews.isMultiskin()) {
                        // Load multi animation
                        // and decide frame
                        final Animation anim = AppController.getSkinManager().getMultiSkinAnimation(skinNews.getMultiSkinFileName(), skinNews.getNick());
                        if (anim != null) {
                            currentIcon = (p_2) anim.d(elapsed, true);
                        }
                    }
                }

                // The second draw goes over the BLOB base and is skipped when currentIcon is null.
                if (currentIcon != null)
                    batch.C(currentIcon,
                            N() + M() / 2 - tWidth / 2, P() + A() - baseIconY, tWidth, tHeight);

            }
            String.valueOf(bonus.getValue());
            // Non-chat cards show getExtra(). Chat cards replace it with the skin title, which
            // therefore must be non-null for those types.
            String bonusDesc = bonus.getExtra();

            // Reward description
            FontStyle.MENU.setColor(b_2.WHITE);

            float fontSize;

            // "adv" uses 36 and every other type 44. Chat titles then step the size down by
            // length.
            if (Objects.equals(bonus.getType(),
                    "adv")) {
                fontSize = 36;
            } else {
                fontSize = 44;
            }

            if (bonus.getType().startsWith("chat_")) {
                bonusDesc = bonus.getSkinTitle();
                // too long?
                if (bonusDesc.length() > 2) {
                    fontSize = 42;
                }
                if (bonusDesc.length() > 4) {
                    fontSize = 38;
                }
                if (bonusDesc.length() > 6) {
                    fontSize = 34;
                }
                if (bonusDesc.length() > 8) {
                    fontSize = 30;
                }
                if (bonusDesc.length() > 10) {
                    fontSize = 26;
                }
                if (bonusDesc.length() > 12) {
                    fontSize = 22;
                }
            }

            // The description sits 200 below the top and the extra title 250 below, both centered
            // on N() + M() / 2.
            FontStyle.MENU_ROUNDED_BORDER.draw(bonusDesc,
                    fontSize,
                    N() + M() / 2,
                    P() + A() - 200, Align.center);

            FontStyle.MENU.draw(bonus.getExtraTitle(),
                    34, N() + M() / 2,
                    P() + A() - 250, Align.center);
        }
        // Runs even when bonus is null.
        super.draw(batch, parentAlpha);
    }
}
