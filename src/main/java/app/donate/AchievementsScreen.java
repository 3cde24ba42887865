/*
 * Builds a scrollable achievements screen from profile data: `onShow` adds a title, a totals
 * block, one section per top-level group and its child groups, then a misc section, each
 * achievement row made by `buildAchievementRow`. Rows draw progress bars from rounded textures
 * generated pixel by pixel and cached by a string key, tinted through `getTierColor`. Building a
 * row also bumps the public counters, so `onShow` resets them first and fills the started and
 * finished labels only after every row exists. `expandedAchievements` is not reset on show, so
 * expanded rows reopen after a rebuild.
 */
package app.donate;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.model.Achievement;
import app.model.AchievementGroup;
import app.model.AchievementTier;
import app.ui.Button;
import app.ui.TextLabel;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import n1.b_2;
import n1.Pixmap;
import n1.Texture;
import o1.p_2;
import v1.j_2;
import v1.k_2;
import y1.d_2;

public class AchievementsScreen extends DonateAbstractScreen {
    /**
     * Holds the title header made in `onShow`; it is replaced on each show.
     */
    private j_2 titleGroup = null;
    /**
     * Row width in layout units (546); the bar widths below subtract fixed margins from it, e.g.
     * 546 - 31 = 515 for the main track.
     */
    private int rowWidth = 520+26;
    /**
     * Base row height (120) before extra space is added for name labels that measure taller.
     */
    private int rowHeight = 90+30;
    /**
     * The tier colors are picked by identity in `getTierColor`. In `getBarTexture`, `tier1Color`
     * is compared with `==` to choose the gradient style, so these fields must be the objects
     * `getTierColor` hands out.
     */
    public b_2 tier5Color = new b_2(886282751);
    public b_2 tier4Color = new b_2(1621490431);
    public b_2 tier3Color = new b_2(-1483998465);
    public b_2 tier2Color = new b_2(-87288321);
    public b_2 tier6Color = new b_2(-1666994177);
    public b_2 tier1Color = new b_2(-16776961);

    /**
     * Counters filled as a side effect of `buildAchievementRow` and the section loops in `onShow`;
     * they are zeroed at the start of each show.
     */
    public int publishedCount = 0;
    public int completedCount = 0;
    public int unfinishedCount = 0;
    public int startedCount = 0;
    public int notStartedCount = 0;
    /**
     * Achievements whose tier panel is open; checked with `List.contains`, so membership follows
     * the `Achievement`'s `equals`.
     */
    private List expandedAchievements = new ArrayList();
    /**
     * Maps a key string (size, radius, percent, color text) to a generated bar texture; this class
     * only adds entries, so each distinct key is rendered once and reused.
     */
    private HashMap textureCache = new HashMap();
    /**
     * Types already placed on screen this show; the misc section skips any type found here.
     */
    private List addedTypes = new ArrayList();



    /**
     * Puts a single space between duration parts, but not before the first, so the result never
     * starts with a blank.
     */
    private static void appendSeparator(StringBuilder sb) {
        if (sb.length() > 0) sb.append(" ");
    }

    /**
     * Splits seconds into days, hours, minutes and seconds by subtracting each whole unit in turn,
     * e.g. 90061 gives 1 day, 3661 left, 1 hour, 61 left, 1 minute, 1 second, so "1d 1h 1m 1s".
     * Zero parts are skipped: 3600 gives "1h". Negative input returns a localized zero-seconds
     * text without the compact suffix.
     */
    public static String formatDuration(long totalSeconds) {
        if (totalSeconds < 0) return AppController.getSettings().getLanguage() == LocalizedText.Language.RU ? "0 сек" : "0 sec";

        long days = TimeUnit.SECONDS.toDays(totalSeconds);
        totalSeconds -= TimeUnit.DAYS.toSeconds(days);

        long hours = TimeUnit.SECONDS.toHours(totalSeconds);
        totalSeconds -= TimeUnit.HOURS.toSeconds(hours);

        long minutes = TimeUnit.SECONDS.toMinutes(totalSeconds);
        totalSeconds -= TimeUnit.MINUTES.toSeconds(minutes);

        long seconds = totalSeconds;

        // Suffixes — translatable
        String dSuffix, hSuffix, mSuffix, sSuffix;
        // Unit suffixes follow the app language setting, with Russian letters for RU and English
        // letters otherwise.
        if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
            dSuffix = "д";
            hSuffix = "ч";
            mSuffix = "м";
            sSuffix = "с";
        } else {
            dSuffix = "d";
            hSuffix = "h";
            mSuffix = "m";
            sSuffix = "s";
        }

        StringBuilder sb = new StringBuilder();

        if (days > 0)    { sb.append(days).append(dSuffix); }
        if (hours > 0)   { appendSeparator(sb); sb.append(hours).append(hSuffix); }
        if (minutes > 0) { appendSeparator(sb); sb.append(minutes).append(mSuffix); }
        // Zero seconds are still printed when nothing else was, so an input of 0 yields "0s"
        // instead of an empty string.
        if (seconds > 0 || sb.length() == 0) { // zero time → show seconds at least
            appendSeparator(sb);
            sb.append(seconds).append(sSuffix);
        }

        return sb.toString();
    }

    /**
     * Returns the overlay texture for a finished bar. The texture is drawn at twice the 515-unit
     * track width (1030 pixels wide, 30 high, radius 15). Percent is raised to at least 4, so the
     * filled part is at least 41.2 pixels and wider than the 30-pixel corner diameter. The color
     * comes from the tier unless `current` is not positive.
     */
    private p_2 getBarTexture(int percent, int current, int max) {
        if(percent <= 3) percent = 4;
        int textureWidth = (rowWidth - 31)*2;
        b_2 color = tier5Color;
        if(current > 0) {
            color = getTierColor(current, max);
        }
        // The key joins width, height, radius, percent and the color's string form, so each
        // percent and color pair gets its own cached texture.
        String key = String.valueOf(textureWidth)+"-"+String.valueOf(30)+"-"+String.valueOf(15)+"-"+String.valueOf(percent)+color;
        if(textureCache.containsKey(key)) {
            return ((p_2) textureCache.get(key));
        }
        b_2 backColor = new b_2(-269488129);
        b_2 foregroundColor = color;

        // The top tier (`tier1Color`) uses its own background and end color and is redrawn below
        // as a left-to-right gradient instead of a flat fill.
        if(foregroundColor == tier1Color) {
            backColor = new b_2(-131253505);
            foregroundColor = new b_2(-1337524225);
        }

        Pixmap red = createRoundedPixmap(textureWidth, 30, 15, percent, backColor, foregroundColor);
        if(color == tier1Color) {
            red = createGradientRoundedPixmap(textureWidth, 30, 15, percent, new b_2(-269488129), backColor, foregroundColor);
        }
        Texture texture2 = new Texture(red);
        red.dispose(); // Dispose of the Pixmap after creating the Texture

        p_2 tex = new p_2(texture2);
        textureCache.put(key, tex);
        return tex;
    }

    /**
     * Builds one achievement row: a framed box with name, value, rank, a tier progress bar and
     * points, plus a hidden panel listing every tier that taps toggle. `current` is the 1-based
     * tier being worked on, set to one more than the count of tiers whose requirement the value
     * strictly exceeds. `percent` is progress toward the next requirement. Example with
     * requirements 10, 50, 100 and value 60: `current` ends at 3 and `percent` = floor(60/100*100)
     * = 60.
     */
    private j_2 buildAchievementRow(Achievement a) {
        int percent = 0;
        int current = 0;
        // Value 0, or no tiers, leaves `current` and `percent` at 0, which later selects the
        // default color and the not-started text.
        if(a.getTiers() != null && a.getTiers().size() > 0 && a.getValue() > 0) {
            current = 1;
            for(int i = 0; i < a.getTiers().size(); i++) {
                // Comparison is strict, so a value equal to a requirement does not pass that tier.
                if (a.getValue() > ((AchievementTier) a.getTiers().get(i)).getRequired()) {
                    current = i+2;
                    if(i + 1 < a.getTiers().size()) {
                        percent = (int) Math.floor((double) a.getValue() / (double) ((AchievementTier) a.getTiers().get(i + 1)).getRequired() * 100);
                    } else {
                        percent = 100;
                    }
                }
            }
            // Still 0 when no requirement was passed; progress is then measured against the first
            // tier, e.g. value 5 against requirement 10 gives 50.
            if(percent == 0) {
                percent = (int) Math.floor((double) a.getValue() / (double) ((AchievementTier) a.getTiers().get(0)).getRequired() * 100);
            }
        }
        int max = a.getMaxTier();
        // A value past every tier makes `current` one more than the tier count; it is capped at
        // the max tier so color lookups and labels stay in range.
        if(current > a.getMaxTier()) {
            current = a.getMaxTier();
        }

        j_2 row = new j_2();

        String name = a.getNameEn();
        if(AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
            name = a.getNameRu();
        }

        TextLabel desc = new TextLabel(name, FontStyle.GAME, 22, b_2.e);
        desc.setWidth(this.rowWidth - 100 - 100);
        desc.setSingleLine(true);
        float plus = 0;

        // The name is measured while in single-line mode at width 346. Each threshold adds about
        // one text line of height (25.5 per step), e.g. a measured height of 30 gives 25.5 extra,
        // so the row becomes 145.5 tall.
        if(desc.getHeight() > 16) plus = 25.5f;
        if(desc.getHeight() > 42) plus = 51;
        if(desc.getHeight() > 67) plus = 76.5f;
        if(desc.getHeight() > 92) plus = 51+51;

        row.setSize(rowWidth, this.rowHeight + plus);

        j_2 box = new j_2();
        box.setSize(rowWidth, rowHeight + plus);
        box.setPosition(0, 0);
        // The frame is three slices, each 4 wider than the box and shifted 2 left so it overhangs
        // both sides. The top is 15 tall near the top edge, the bottom 15 tall at -2, and the
        // center fills the gap from y = 13.
        Button boxTop = new Button(TextureAsset.ACH_BOX_TOP.getTexture());
        boxTop.setSize(box.getWidth()+4, 15);
        boxTop.setPosition(-2, box.getHeight()-13);

        Button boxCenter = new Button(TextureAsset.ACH_BOX_CENTER.getTexture());
        boxCenter.setSize(box.getWidth()+4, box.getHeight()-30+4);
        boxCenter.setPosition(-4/2, 13);

        Button boxBottom = new Button(TextureAsset.ACH_BOX_BOTTOM.getTexture());
        boxBottom.setSize(box.getWidth()+4, 15);
        boxBottom.setPosition(-2, -2);



        // Multi-line mode is switched on only after measuring, and the label is lowered by the
        // same extra height so wrapped lines stay inside the box.
        desc.setSingleLine(false);
        desc.setPosition(15, box.getHeight()-24-plus);

        NumberFormat format = LocalizedText.getNumberFormat();
        String value = format.format(a.getValue());
        // Values whose format is "time" are shown as a duration; all others use the locale number
        // format.
        if(Objects.equals(a.getFormat(), "time")) {
            value = formatDuration(a.getValue());
        }
        TextLabel valueLabel = new TextLabel(value, FontStyle.GAME, LocalizedText.scaleForArabic(value, 16), b_2.e);
        valueLabel.setPosition(15, desc.getY()-37);

        TextLabel rankLabel = new TextLabel("#"+a.getRank(), FontStyle.MENU_ROUNDED, 22, BUTTON_COLOR);
        // The rank is right-aligned 15 in from the box edge, and its icon is placed 37 to the left
        // of the rank text.
        rankLabel.setPosition(box.getWidth()-15-rankLabel.getTextWidth(), box.getHeight()-26);

        Button rankPic = new Button(TextureAsset.DONATE_ACHIE_RANKING.getTexture());
        rankPic.setSize(33-1, 24);
        rankPic.setPosition(rankLabel.getX()-37, rankLabel.getY());


        // The main bar is layered: a full gray track 515 wide, a 30-wide rounded cap at the left,
        // a tinted strip starting 15 in, and a second cap at the strip's end. Example: percent 60
        // gives a strip floor(485*60/100) = 291 wide and an end cap at x = 15 + 15 + 291 - 15 =
        // 306.
        p_2 rounded = getFullBarTexture();
        Button barback = new Button(rounded);
        barback.setSize(rowWidth - 31, 15);
        barback.setPosition(valueLabel.getX(), valueLabel.getY()-20);

        p_2 oval = getPartialBarTexture(current, a.getMaxTier());
        Button barstart = new Button(oval);
        barstart.setSize(30, 15);
        barstart.setPosition(valueLabel.getX(), valueLabel.getY()-20);

        p_2 pix = TextureAsset.PIX.getTexture();
        Button barback2 = new Button(pix);
        barback2.setColor(getTierColor(current, a.getMaxTier()));
        barback2.setSize((float) Math.floor((rowWidth - 61)*(percent)/100.0), 15);
        barback2.setPosition(valueLabel.getX()+15, valueLabel.getY()-20);

        Button barend = new Button(oval);
        barend.setSize(30, 15);
        barend.setPosition(barback2.getX()+barback2.getWidth()-15, valueLabel.getY()-20);

        // The top layer normally uses the EMPTY texture; at the max tier its region is swapped for
        // the generated finished-bar texture.
        Button barempty = new Button(TextureAsset.EMPTY.getTexture());
        barempty.setSize(rowWidth - 31, 15);
        barempty.setPosition(valueLabel.getX(), valueLabel.getY()-20);
        if(current == a.getMaxTier()) {
            barempty.setRegion(getBarTexture(percent, current, a.getMaxTier()));
        }
        // Shows earned points against the sum of points over all tiers, e.g. "30/60".
        String completed = String.valueOf(a.getTotalPoints())+"/"+getTotalPoints(a.getTiers());
        TextLabel tier = new TextLabel(completed, FontStyle.GAME, 16, BUTTON_COLOR);
        tier.setPosition(box.getWidth()-40-tier.getTextWidth(), barstart.getY()-30);

        Button trophy = new Button(TextureAsset.DONATE_ACHIE_TROPHY.getTexture());
        trophy.setSize(20, 18);
        trophy.setPosition(tier.getX() +tier.getTextWidth()+5, tier.getY()-3);

        TextLabel tier2 = new TextLabel(LocalizedText.ACHIEVEMENTS_CURRENT_TIER.localizedText()+": "+current+"/"+max, FontStyle.GAME, 16, b_2.e);

         tier2.setPosition(barstart.getX(), barstart.getY()-30);



        // No points earned replaces the tier text with 0 over the max, whatever `current` was.
        if(a.getTotalPoints() == 0) {
            tier2.setText(LocalizedText.ACHIEVEMENTS_CURRENT_TIER.localizedText()+": 0/"+max);
        }

        // Picks the requirement of the tier in progress (index `current` - 1, or 0 when `current`
        // is 0) to show as "/ required" beside the value. A requirement of 0 leaves the label
        // empty.
        int total = 0;
        if(current > 0) total = current-1;
        long t = 0;
        String z = "";
        if(a.getTiers().size() > 0) {
            t = ((AchievementTier)a.getTiers().get(total)).getRequired();
            z = format.format(t);
            if (Objects.equals(a.getFormat(), "time")) {
                z = formatDuration(((AchievementTier) a.getTiers().get(total)).getRequired());
            }
        }
        String n = "";
        if(t!= 0) n = "/ "+z;
        TextLabel tier3 = new TextLabel(n, FontStyle.GAME, LocalizedText.scaleForArabic(n, 16), b_2.e);
        tier3.setPosition(row.getWidth()-15-tier3.getTextWidth(), valueLabel.getY());

        // stats
        if(a.getTotalPoints() > 0) {
            startedCount ++;
            // With every tier's points earned, the tier text becomes the completed message and the
            // requirement text is cleared.
            if(a.getTotalPoints() == getTotalPoints(a.getTiers())) {
                tier2.setText(LocalizedText.ACHIEVEMENTS_TIERS_COMPLETED.localizedText());
                tier3.setText("");
                completedCount++;
            } else {
                unfinishedCount++;
            }

        } else {
            unfinishedCount++;
            notStartedCount++;
        }

        box.addActor(boxTop);
        box.addActor(boxCenter);
        box.addActor(boxBottom);
        box.addActor(desc);
        box.addActor(valueLabel);
        box.addActor(tier3);
        box.addActor(rankLabel);
        box.addActor(tier);
        box.addActor(trophy);
        box.addActor(barback);
        box.addActor(barstart);
        box.addActor(barback2);
        box.addActor(barend);
        if(current == a.getMaxTier()) {
            box.addActor(barempty);
        }
        box.addActor(tier2);


        // Points and trophy are hidden until some points are earned.
        if(a.getTotalPoints() == 0) {
            tier.setVisible(false);
            trophy.setVisible(false);
        }

        // The tier panel is 24 units per tier plus 40, e.g. 3 tiers gives 112, or 54 when the max
        // tier is 0. It starts hidden.
        j_2 progress = new j_2();
        progress.setWidth(rowWidth - 25*2);
        progress.I0(25);
        int h = (a.getMaxTier()*24)+16+24;
        progress.setHeight(a.getMaxTier() == 0 ? 54 : h);
        Button progTop = new Button(TextureAsset.TIER_CENTER.getTexture());
        progTop.setSize(progress.getWidth()+4, progress.getHeight()-15-4);
        progTop.setPosition(-4/2, 13);
        progress.addActor(progTop);
        Button progBottom = new Button(TextureAsset.TIER_BOTTOM.getTexture());
        progBottom.setSize(progress.getWidth()+4, 15);
        progBottom.setPosition(-2, -2);
        progress.addActor(progBottom);


        if(a.getTiers() != null) {
            if(a.getTiers().size() > 0) {
                // Tiers are laid out from the last down to the first, with y = height - 25 - 24*i,
                // so tier 1 sits at the top. For a height of 112, tiers 1, 2 and 3 land at 63, 39
                // and 15.
                for(int i = a.getTiers().size(); i > 0; i--) {

                    // A passed tier is drawn full and an unpassed one empty; the tier in progress
                    // shows the row's `percent` instead.
                    int q = a.getValue() > ((AchievementTier) a.getTiers().get(i-1)).getRequired()? 100 : 0;
                    if(current == i) q = percent;
                    p_2 text1 = getFullBarTexture();
                    Button barback1 = new Button(text1);
                    barback1.setSize(rowWidth - 101, 15);
                    barback1.setPosition(16, progress.getHeight()-25-24*i);
                    progress.addActor(barback1);

                    p_2 oval2 = getPartialBarTexture(i, a.getMaxTier());
                    Button barstart2 = new Button(oval2);
                    barstart2.setSize(30, 15);
                    barstart2.setPosition(16, progress.getHeight()-25-24*i);
                    progress.addActor(barstart2);

                    p_2 pix1 = TextureAsset.PIX.getTexture();
                    Button barback12 = new Button(pix1);
                    barback12.setColor(getTierColor(i, a.getMaxTier()));
                    // The strip fills floor(415 * q / 100), so a passed tier gets 415 and an empty
                    // one gets 0, leaving just the two caps.
                    barback12.setSize((float) Math.floor((rowWidth - 131)*(q)/100.0), 15);
                    barback12.setPosition(31, progress.getHeight()-25-24*i);
                    progress.addActor(barback12);

                    Button barend1 = new Button(oval2);
                    barend1.setSize(30, 15);
                    barend1.setPosition(barback12.getX()+barback12.getWidth()-15, progress.getHeight()-25-24*i);
                    progress.addActor(barend1);

                    Button barempty1 = new Button(TextureAsset.EMPTY.getTexture());
                    barempty1.setSize(rowWidth - 101, 15);
                    barempty1.setPosition(valueLabel.getX(), progress.getHeight()-25-24*i);
                    // Only the max tier gets the finished overlay, with the fill raised to at
                    // least 7 percent, i.e. at least 72.1 of the 1030 texture pixels.
                    if(i == a.getMaxTier()) {
                        if(q < 7) q = 7;
                        barempty1.setRegion(getBarTexture(q, i, a.getMaxTier()));
                    }
                    progress.addActor(barempty1);

                    // Points and requirement labels are children of the overlay, so they are
                    // positioned within it: points at the left, requirement right-aligned 5 from
                    // its right edge.
                    TextLabel pointsLabel = new TextLabel(String.valueOf(((AchievementTier)a.getTiers().get(i-1)).getPoints()), FontStyle.GAME, 13, Palette.GREEN_MID);
                    pointsLabel.setPosition(5, 3);
                    barempty1.addActor(pointsLabel);

                    Button trophy2 = new Button(TextureAsset.DONATE_ACHIE_TROPHY.getTexture());
                    trophy2.setSize(10+1, 10+1);
                    trophy2.setPosition(pointsLabel.getX() +pointsLabel.getTextWidth()+3, pointsLabel.getY()-1);
                    barempty1.addActor(trophy2);

                    String need = format.format(((AchievementTier) a.getTiers().get(i-1)).getRequired());
                    if (Objects.equals(a.getFormat(), "time")) {
                        need = formatDuration(((AchievementTier) a.getTiers().get(i-1)).getRequired());
                    }
                    TextLabel pointsLabel2 = new TextLabel("/ "+need, FontStyle.GAME, LocalizedText.scaleForArabic(need, 13), Palette.GREEN_MID);
                    pointsLabel2.setPosition(barempty1.getWidth()-pointsLabel2.getTextWidth()-5, 3);
                    barempty1.addActor(pointsLabel2);


                    // A check mark is added right of a tier's bar only when the value strictly
                    // exceeds that tier's requirement.
                    if(a.getValue() > ((AchievementTier) a.getTiers().get(i-1)).getRequired()) {
                        Button greenCheck = new Button(TextureAsset.DONATE_CHECK.getTexture());
                        greenCheck.setSize(17, 15);
                        greenCheck.setPosition(barempty1.getX()+barempty1.getWidth()+5, barempty1.getY());
                        progress.addActor(greenCheck);
                    }

                }
            } else {
                // An achievement with an empty tier list gets a message in place of bars; a null
                // tier list leaves the panel with just its frame.
                TextLabel noTiersLabel = new TextLabel(LocalizedText.ACHIEVEMENTS_NO_TIERS_HERE.localizedText(), FontStyle.GAME, 16, b_2.e);
                noTiersLabel.setPosition(16, 14);
                progress.addActor(noTiersLabel);
            }
        }

        row.addActor(box);
        row.addActor(progress);
        progress.P0();

        progress.setVisible(false);

        // Toggles the tier panel. Opening grows the row by the panel height minus 15 (the overlap)
        // and lifts the box by the same amount so the panel shows beneath it. Closing reverses
        // both steps, and the row's membership in `expandedAchievements` records the state.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(expandedAchievements.contains(a)) {
                    expandedAchievements.remove(a);
                    row.setHeight(row.getHeight() - progress.getHeight() + 15);
                    box.moveBy(0, -progress.getHeight() + 15);
                    progress.setVisible(false);
                } else {
                    expandedAchievements.add(a);
                    row.setHeight(row.getHeight() + progress.getHeight() - 15);
                    box.moveBy(0, progress.getHeight() - 15);
                    progress.setVisible(true);
                }
                table.d();
            }
        };

        // The tier text, trophy, points text and the box itself all toggle the panel, while the
        // name and rank open the achievement dialog by type.
        tier2.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
                runnable.run();
            }
        });
        trophy.setOnClick(runnable);
        tier.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
                runnable.run();
            }
        });
        box.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
                runnable.run();
            }
        });

        desc.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
                AppController.getDialogs().showAchievement(a.getType());
            }
        });
        rankLabel.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
                AppController.getDialogs().showAchievement(a.getType());
            }
        });

        // Reapplies the open layout for achievements that were expanded before this rebuild, since
        // `onShow` keeps `expandedAchievements`.
        if(expandedAchievements.contains(a)) {
            row.setHeight(row.getHeight() + progress.getHeight() - 15);
            box.moveBy(0, progress.getHeight() - 15);
            progress.setVisible(true);
        }

        return row;
    }

    /**
     * Gray full-length track shared by every bar, rendered once at 1030 by 30 pixels with radius
     * 15 and 100 percent fill, then cached.
     */
    private p_2 getFullBarTexture() {
        int textureWidth = (rowWidth - 31)*2;
        b_2 color = new b_2(-269488129);
        String key = String.valueOf(textureWidth)+"-"+String.valueOf(30)+"-"+String.valueOf(15)+"-"+String.valueOf(100)+color;

        if(textureCache.containsKey(key)) {
            return ((p_2) textureCache.get(key));
        }
        Pixmap red = createRoundedPixmap(textureWidth, 30, 15, 100, color, color);

        Texture texture2 = new Texture(red);
        red.dispose(); // Dispose of the Pixmap after creating the Texture

        p_2 texture = new p_2(texture2);
        textureCache.put(key, texture);
        return texture;
    }

    /**
     * A 60 by 30 rounded pill in the tier color, drawn at 30 by 15 as a bar's start and end caps.
     * The "start" suffix keeps its key separate from other bar textures, and a non-positive
     * `current` falls back to `tier5Color`.
     */
    private p_2 getPartialBarTexture(int current, int max) {
        b_2 color = tier5Color;
        if(current > 0) {
            color = getTierColor(current, max);
        }
        String key = String.valueOf(60)+"-"+String.valueOf(30)+"-"+String.valueOf(15)+"-"+String.valueOf(100)+color+"start";
        if(textureCache.containsKey(key)) {
            return ((p_2) textureCache.get(key));
        }
        Pixmap red = createRoundedPixmap(60, 30, 15, 100, color, color);
        Texture texture2 = new Texture(red);
        red.dispose(); // Dispose of the Pixmap after creating the Texture

        p_2 texture = new p_2(texture2);
        textureCache.put(key, texture);
        return texture;
    }

    /**
     * Like `createRoundedPixmap`, but the filled part blends from the start color to the end color
     * by x divided by the filled width. Pixels outside the rounded outline are never drawn.
     */
    public static Pixmap createGradientRoundedPixmap(int rectangleWidth,
                                                     int rectangleHeight,
                                                     int cornerRadius,
                                                     int fillPercentage,
                                                     b_2 backgroundColor,
                                                     b_2 startGradientColor,
                                                     b_2 endGradientColor) {
        // Create a new Pixmap with the specified width and height, and RGBA8888 format
        Pixmap pixmap = new Pixmap(rectangleWidth, rectangleHeight, Pixmap.Format.RGBA8888);

        // Calculate the width of the filled portion of the rectangle based on the fillPercentage
        float filledWidth = (fillPercentage / 100.0f) * rectangleWidth;

        // Loop through each pixel in the Pixmap
        for (int y = 0; y < rectangleHeight; y++) {
            // Each pixel is tested against the outer outline and then against an outline cut at
            // the filled width, so the fill keeps rounded ends too.
            for (int x = 0; x < rectangleWidth; x++) {
                // Check if the current pixel is inside the rounded rectangle boundary
                if (isInsideRoundedRect(x, y, rectangleWidth, rectangleHeight, cornerRadius)) {
                    // Check if the current pixel is within the filled area
                    if (isInsideRoundedRect(x, y, filledWidth, rectangleHeight, cornerRadius)) {
                        // The 1-pixel guard avoids dividing by a zero or tiny width; the ratio is
                        // 0 at the left and nears 1 at the fill's right end.
                        float t = filledWidth <= 1 ? 0 : (float) x / (float) filledWidth; // баланс тон от 0.0 до 1.0 (лево > право)
                        b_2 currentColor = new b_2(startGradientColor).lerp(endGradientColor, t);
                        pixmap.setColor(currentColor);
                    } else {
                        // Set the color of the current pixel to the background color, as it's outside the filled area
                        pixmap.setColor(backgroundColor);
                    }
                    // Draw a point at the current pixel with the chosen color
                    pixmap.drawPixel(x, y);
                }
            }
        }

        // Return the completed Pixmap
        return pixmap;
    }

    /**
     * Draws a rounded bar whose left `fillPercentage` of the width uses one color and the rest
     * another. For example, 60 percent of 1030 fills up to x = 618. Pixels outside the rounded
     * outline are never drawn.
     */
    public static Pixmap createRoundedPixmap(int rectangleWidth, int rectangleHeight, int cornerRadius, int fillPercentage, b_2 backgroundColor, b_2 filledPartColor) {
        // Create a new Pixmap with the specified width and height, and RGBA8888 format
        Pixmap pixmap = new Pixmap(rectangleWidth, rectangleHeight, Pixmap.Format.RGBA8888);

        // Calculate the width of the filled portion of the rectangle based on the fillPercentage
        float filledWidth = (fillPercentage / 100.0f) * rectangleWidth;

        // Loop through each pixel in the Pixmap
        for (int y = 0; y < rectangleHeight; y++) {
            for (int x = 0; x < rectangleWidth; x++) {
                // Check if the current pixel is inside the rounded rectangle boundary
                if (isInsideRoundedRect(x, y, rectangleWidth, rectangleHeight, cornerRadius)) {
                    // Check if the current pixel is within the filled area
                    if (isInsideRoundedRect(x, y, filledWidth, rectangleHeight, cornerRadius)) {
                        // Set the color of the current pixel to the filled part color
                        pixmap.setColor(filledPartColor);
                    } else {
                        // Set the color of the current pixel to the background color, as it's outside the filled area
                        pixmap.setColor(backgroundColor);
                    }
                    // Draw a point at the current pixel with the chosen color
                    pixmap.drawPixel(x, y);
                }
            }
        }

        // Return the completed Pixmap
        return pixmap;
    }

    /**
     * Inserts a color right after its last occurrence, growing runs of equal colors. An absent
     * color goes to index 1, which needs a list with at least one entry.
     */
    private void insertColorAfterLast(List<b_2> colors, b_2 newColor) {
        int lastColorIdx = colors.lastIndexOf(newColor);
        if (lastColorIdx == -1) {
            lastColorIdx = 0; // Not found: the color goes in after the first entry
        }
        int insertIndex = lastColorIdx + 1;
        colors.add(insertIndex, newColor);
    }

    /**
     * Tests a point against a rounded rectangle whose corner radius is capped by the width and
     * half the height. Example: for height 30 and radius 15, the point (0, 15) is inside (distance
     * squared 225 ≤ 225) and (0, 0) is outside (450).
     */
    private static boolean isInsideRoundedRect(int x, int y, float width, int height, int cornerRadius) {
        // Make sure cornerRadius isn't bigger than the width or half of the height
        int effectiveCornerRadius = Math.min(Math.min(cornerRadius, (int)width), height / 2);

        // Check if the radius leads to invisible corners
        if (effectiveCornerRadius <= 0) {
            // A width below 1 gives radius 0, so nothing counts as inside and an almost-empty fill
            // draws no pixels.
            return false;
        }

        // Check if the point is within the non-rounded regions
        if ((y >= effectiveCornerRadius && y < height - effectiveCornerRadius) ||
            (x >= effectiveCornerRadius && x < width - effectiveCornerRadius)) {
            // Points in the straight middle band (in x, or in y) are inside. For height 30 and
            // radius 15 the y band is empty, so only the x band and the four corner circles apply.
            return true;
        }

        // Check if the point is within the rounded corners
        return ((x - effectiveCornerRadius) * (x - effectiveCornerRadius) + (y - effectiveCornerRadius) * (y - effectiveCornerRadius) <= effectiveCornerRadius * effectiveCornerRadius) ||
            (width >= effectiveCornerRadius && (x - (int) (width - effectiveCornerRadius)) * (x - (int) (width - effectiveCornerRadius)) + (y - effectiveCornerRadius) * (y - effectiveCornerRadius) <= effectiveCornerRadius * effectiveCornerRadius) ||
            ((x - effectiveCornerRadius) * (x - effectiveCornerRadius) + (y - (height - effectiveCornerRadius)) * (y - (height - effectiveCornerRadius)) <= effectiveCornerRadius * effectiveCornerRadius) ||
            (width >= effectiveCornerRadius && (x - (int) (width - effectiveCornerRadius)) * (x - (int) (width - effectiveCornerRadius)) + (y - (height - effectiveCornerRadius)) * (y - (height - effectiveCornerRadius)) <= effectiveCornerRadius * effectiveCornerRadius);
    }

    @Override
    protected void onHide() {
        // Leaving the screen triggers a refresh through the controller's VPN object.
        AppController.getVpn().refresh();
    }

    /**
     * Maps a 1-based tier to a color list ordered from `tier5Color` toward `tier1Color`, so the
     * last tier always gets `tier1Color`. Out-of-range tiers return `tier5Color`. Example: max 5
     * and tier 2 give `tier4Color`.
     */
    public b_2 getTierColor(int current, int max) {
        b_2 color = tier5Color;
        if(current >= 1 && current <= max) {
            List<b_2> colors = new ArrayList<>();
            if(max == 1) {
                colors.add(tier1Color);
            }
            if(max == 2) {
                colors.add(tier2Color);
                colors.add(tier1Color);
            }
            if(max == 3) {
                colors.add(tier3Color);
                colors.add(tier2Color);
                colors.add(tier1Color);
            }
            if(max == 4) {
                colors.add(tier4Color);
                colors.add(tier3Color);
                colors.add(tier2Color);
                colors.add(tier1Color);
            }
            if(max == 5) {
                colors.add(tier5Color);
                colors.add(tier4Color);
                colors.add(tier3Color);
                colors.add(tier2Color);
                colors.add(tier1Color);
            }
            // Past five tiers, colors from the cycle are inserted after their last copy until
            // there are max - 1 entries, then `tier1Color` is appended. For max 7 this gives
            // tier5, tier4, tier4, tier3, tier3, tier2, tier1.
            if(max > 5) {
                colors.add(tier5Color);
                colors.add(tier4Color);
                colors.add(tier3Color);
                colors.add(tier2Color);

                b_2[] cycleColors = {tier4Color, tier3Color, tier2Color, tier5Color};
                int colorIndex = 0;
                while (colors.size() < max - 1) {
                    insertColorAfterLast(colors, cycleColors[colorIndex % 4]);
                    colorIndex++;
                }
                colors.add(tier1Color);
            }

            color = colors.get(current-1);
        }
        return color;
    }

    /**
     * Sums the points of all given tiers; an empty list gives 0.
     */
    public int getTotalPoints(List<AchievementTier> t) {
        int total = 0;
        for(int i = 0; i < t.size(); i++) {
            total += t.get(i).getPoints();
        }
        return total;
    }

    /**
     * Rebuilds the screen content. Counters and `addedTypes` are reset before any row is built,
     * because `buildAchievementRow` increments the counters. The started and finished labels are
     * created with placeholder text and completed only after every section is added.
     */
    @Override
    public void onShow() {
        super.onShow();
        publishedCount = 0;
        completedCount = 0;
        unfinishedCount = 0;
        startedCount = 0;
        notStartedCount = 0;
        addedTypes = new ArrayList();

        titleGroup = createEmptyButton(LocalizedText.YOUR_ACHIEVEMENTS.localizedText());
        table.row().n(20);
        table.add(titleGroup).t(25);
        table.row().n(10);

        j_2 stats = new j_2();
        stats.setSize(540, 35);

        TextLabel totalScore = new TextLabel(LocalizedText.ACHIEVEMENTS_TOTAL_POINTS.localizedText()+AppController.getProfile().getAchievementPoints(), FontStyle.MENU, 24, BUTTON_COLOR);
        Button trophy = new Button(TextureAsset.DONATE_ACHIE_TROPHY.getTexture());
        trophy.setSize(24, 24);
        trophy.setPosition(totalScore.getX() +totalScore.getTextWidth()+3, totalScore.getY()-4);

        TextLabel rank = new TextLabel(LocalizedText.ACHIEVEMENTS_RANK.localizedText()+AppController.getProfile().getAchievementRank()+"/"+AppController.getProfile().getRankedPlayersCount(), FontStyle.MENU, 24, BUTTON_COLOR);
        rank.setPosition(stats.getWidth()-rank.getTextWidth()-10, 0);
        TextLabel started = new TextLabel(LocalizedText.ACHIEVEMENTS_STARTED.localizedText(), FontStyle.MENU, 24, b_2.e);
        started.setPosition(0, -30);
        TextLabel completed = new TextLabel(LocalizedText.ACHIEVEMENTS_FINISHED.localizedText(), FontStyle.MENU, 24, b_2.e);
        completed.setPosition(stats.getWidth()-completed.getTextWidth()-10, -30);

        // The light theme recolors the started and finished labels.
        if(!AppController.getSettings().isDarkTheme()) {
            completed.setTextColor(Palette.BLUE_LIGHT);
            started.setTextColor(Palette.BLUE_LIGHT);
        }
        stats.addActor(totalScore);
        stats.addActor(trophy);
        stats.addActor(rank);
        stats.addActor(started);
        stats.addActor(completed);


        table.row();
        table.add(stats).t(5).s(45);

        table.row();

        table.row().t(20);



        // Tapping the totals block opens the ranking dialog.
        stats.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
                AppController.getDialogs().showAchievementRanking();
            }
        });


        List<Achievement> achievements = AppController.getProfile().getAchievements();
        List<AchievementGroup> groups = AppController.getProfile().getAchievementGroups();


        // Only groups with no parent start a section. Their achievement ids are walked from last
        // to first, and only published achievements are shown and counted.
        if(groups != null) {
            for(int i = 0; i < groups.size(); i++){
                AchievementGroup g = groups.get(i);
                //parrent
                if(g.getParentId() == null) {
                    String name = g.getNameEn();
                    if(AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
                        name = g.getNameRu();
                    }
                    j_2 rrow = createEmptyButton(name);
                    table.row().n(20);
                    table.add(rrow).t(25);
                    table.row().n(10);
                    if(g.getAchievements().size() > 0) {
                        for(int j = g.getAchievements().size(); j > 0; j--) {
                            int id = (int)g.getAchievements().get(j-1);
                            Achievement a = AppController.getProfile().getAchievement(id);
                            if(a != null && a.getStatus().equals("published")) {
                                j_2 a2 = buildAchievementRow(a);
                                table.add(a2);
                                table.row().n(30);
                                this.publishedCount++;
                                addedTypes.add(a.getType());
                            }
                        }
                    } else {
                        j_2 empty =  createSmallEmptyButton(LocalizedText.ACHIEVEMENTS_EMPTY_GROUP.localizedText());
                        table.row().n(20);
                        table.add(empty).t(10);
                        table.row().n(10);
                    }

                    //now childs:
                    for(int t = 0; t < groups.size(); t++) {
                        AchievementGroup child = groups.get(t);
                        if(child.getParentId() != null) {
                            if(child.getParentId() == g.getId()) {
                                if(child.getAchievements().size() > 0) {

                                    String name3 = g.getNameEn()+" --> "+child.getNameEn();

                                    if(AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
                                        name3 = g.getNameRu()+" --> "+child.getNameRu();
                                    }
                                    j_2 rrow2 = createEmptyButton(name3);
                                    table.row().n(20);
                                    table.add(rrow2).t(25);
                                    table.row().n(10);

                                    for(int j = child.getAchievements().size(); j > 0; j--) {
                                        int id = (int)child.getAchievements().get(j-1);
                                        Achievement a = AppController.getProfile().getAchievement(id);
                                        if(a != null && a.getStatus().equals("published")) {
                                            j_2 a3 = buildAchievementRow(a);
                                            table.add(a3);
                                            table.row().n(30);
                                            this.publishedCount++;
                                            addedTypes.add(a.getType());
                                        }
                                    }
                                }
                            }
                        }
                    }


                }
            }

        }

        j_2 mmm = createEmptyButton(LocalizedText.ACHIEVEMENTS_MISC.localizedText());
        table.row().n(20);
        table.add(mmm).t(25);
        table.row().n(10);

        // The misc section lists published achievements whose type has not appeared in any group
        // section; adding the type also stops a repeated type from showing twice here.
        if(achievements != null) {
            for(int i = 0; i < achievements.size(); i++) {
                Achievement a = achievements.get(i);
                if(a.getStatus().equals("published") && !addedTypes.contains(a.getType())) {
                    j_2 a2 = buildAchievementRow(a);
                    table.add(a2);
                    table.row().n(30);
                    addedTypes.add(a.getType());
                    this.publishedCount++;
                }
            }
        }


        // Counts are final only here, after all rows are built. The finished label is re-aligned
        // to the right because its text width changed, while the started label stays at x = 0.
        started.setText(LocalizedText.ACHIEVEMENTS_STARTED.localizedText()+this.startedCount+"/"+this.publishedCount);
        completed.setText(LocalizedText.ACHIEVEMENTS_FINISHED.localizedText()+this.completedCount+"/"+this.publishedCount);
        completed.setPosition(stats.getWidth()-completed.getTextWidth()-10, -30);

        if(!AppController.getSettings().isDarkTheme()) {
            started.setTextColor(Palette.BLUE_LIGHT);
            completed.setTextColor(Palette.BLUE_LIGHT);
        }

        // An empty 500 by 60 block and the trailing rows add space after the last section.
        j_2 boxR = new j_2();
        boxR.setSize(500, 60);

        table.row().n(30).s(55);
        table.add(boxR);

        table.row().n(30).s(55);

        table.row().n(30).s(55);
    }

}
