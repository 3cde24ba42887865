package app.lobby;

import app.core.AppController;
import app.core.EmojiSupport;
import app.core.Platform;
import app.core.VirtualClock;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.login.NewsManager;
import app.ui.Button;
import app.ui.TextLabel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import n1.b_2;
import n1.Pixmap;
import n1.Texture;
import o1.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import o1.p_2;
import r1.e_2;
import v1.f_2;
import v1.j_2;
import x1.Cell;
import x1.ScrollPane;
import x1.o_2;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

/**
 * News feed screen.
 *
 * <p>Layout: a back button, a title, a settings button on the top right and a
 * scrollable column of news cards filling the whole screen. The feed content
 * comes from {@link NewsManager}; card images are taken from that manager's cache.</p>
 */
public final class NewsScreen extends BaseScreen {
    private static final b_2 cornerTint = new b_2(0x1D2C3DFF);
    private static final b_2 emptyTextColor = new b_2(0x9FB3C8FF);
    private static final b_2 gameTextColor = new b_2(0xD3DDE8FF);
    private static final b_2 eventColor = new b_2(0xFFAF11FF);
    private static final b_2 updateColor = new b_2(0x5CD65CFF);
    private static final b_2 infoColor = new b_2(0x3CA8E6FF);

    private final NewsManager newsModel;
    private ScrollPane scrollPane;
    private o_2 contentTable;
    private Texture cornerTexture;

    /** Rebuilds the card list from the current manager state. */
    private void populate() {
        this.contentTable.o();
        // An empty list shows LOADING until the manager reports loaded, then NEWS_EMPTY; this path
        // returns before markSeen, so nothing is marked seen.
        if (this.newsModel.getItems().f == 0) {
            LocalizedText emptyKey = this.newsModel.isLoaded() ? LocalizedText.NEWS_EMPTY : LocalizedText.LOADING;
            TextLabel empty = new TextLabel(emptyKey.localisation(), FontStyle.MENU, 26.0f, emptyTextColor);
            empty.setWidth(560.0f);
            empty.setAlign(1);
            this.contentTable.R1().n(40.0f);
            this.contentTable.s1(empty).u(560.0f);
            return;
        }
        NinePatch cardPatch = new NinePatch(TextureAsset.DONATE_MENU_BUTTON_SMALL_CORNERS.getTexture(), 16, 16, 16, 16);
        NinePatchDrawable cardStyle = new NinePatchDrawable(cardPatch).s(cornerTint);
        // The first card gets 10 units of top padding and later cards 16, giving a tighter gap
        // under the title.
        for (int index = 0; index < this.newsModel.getItems().f; index++) {
            this.contentTable.R1().n(index == 0 ? 10.0f : 16.0f);
            o_2 card = buildItem((NewsManager.NewsItem) this.newsModel.getItems().get(index), cardStyle);
            this.contentTable.s1(card).u(560.0f);
        }
        this.contentTable.R1().n(20.0f);
        // Reached only when at least one card was built, which is when items count as seen.
        this.newsModel.markSeen();
    }

    private o_2 buildItem(final NewsManager.NewsItem item, NinePatchDrawable cardStyle) {
        final o_2 cardTable = new o_2();
        cardTable.S1(cardStyle);
        cardTable.M1(12.0f, 16.0f, 16.0f, 16.0f);
        cardTable.T1().K1();

        b_2 typeColor = infoColor;
        String typeText;
        if ("event".equals(item.type)) {
            typeColor = eventColor;
            typeText = LocalizedText.NEWS_TYPE_EVENT.localisation();
        } else if ("update".equals(item.type)) {
            typeColor = updateColor;
            typeText = LocalizedText.NEWS_TYPE_UPDATE.localisation();
        } else {
            typeText = LocalizedText.NEWS_TYPE_INFO.localisation();
        }
        StringBuilder headline = new StringBuilder(typeText);
        // date is in seconds: 0 or less means none, and the value is multiplied by 1000 for Date.
        // Locale.US keeps the digits fixed whatever the device locale.
        if (item.date > 0L) {
            headline.append("  ").append('\u00B7').append("  ");
            headline.append(new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date(item.date * 1000L)));
        }
        String schedule = describeDates(item);
        // A null schedule means the item has neither starts nor ends set, so no separator is
        // added.
        if (schedule != null) {
            headline.append("  ").append('\u00B7').append("  ").append(schedule);
        }
        j_2 headlineRow = buildHeadline(headline.toString(), 20.0f, typeColor);
        cardTable.s1(headlineRow).i();

        cardTable.R1().n(4.0f);
        TextLabel title = wrapLabel(item.title, FontStyle.MENU, 30.0f, b_2.e);
        cardTable.s1(title).u(528.0f).i();

        if (item.image != null) {
            final ImageCard imageCard = new ImageCard();
            cardTable.R1();
            // Until the image loads, the cell has zero height and zero padding, so a card whose
            // image never arrives takes no extra space.
            final Cell imageCell = cardTable.s1(imageCard).q(528.0f, 0.0f).n(0.0f);
            imageCard.onLoaded = new Runnable() {
                public void run() {
                    float width = 528.0f;
                    // Called once the cache returns the texture; the cell then gets its real
                    // height and 12 units of spacing.
                    imageCell.q(width, imageCard.scaleForWidth(width)).n(12.0f);
                    cardTable.d();
                }
            };
            imageCard.imageUrl = item.image;
        }

        if (item.body.length() > 0) {
            cardTable.R1().n(10.0f);
            TextLabel body = wrapLabel(item.body, FontStyle.GAME, 23.0f, gameTextColor);
            cardTable.s1(body).u(528.0f).i();
        }

        if (item.link != null) {
            p_2 buttonTexture = TextureAsset.DONATE_MENU_BUTTON.getTexture();
            Button linkButton = new Button(buttonTexture);
            linkButton.p0(infoColor);
            linkButton.C0(528.0f, 50.0f);
            TextLabel linkLabel = new TextLabel(NewsManager.getLinkText(item), FontStyle.MENU, 24.0f, b_2.e);
            linkLabel.setKerning(false);
            linkLabel.setSingleLine(true);
            linkLabel.setWidth(528.0f);
            linkLabel.setAlign(1);
            linkLabel.y0(0.0f, 27.0f);
            linkButton.S0(linkLabel);
            linkButton.setOnClick(new Runnable() {
                public void run() {
                    h1.h_2.f.b(item.link);
                }
            });
            cardTable.R1().n(12.0f);
            cardTable.s1(linkButton).q(528.0f, 50.0f);
        }
        return cardTable;
    }

    /** 12x12 anti-aliased rounded-corner mask, built lazily. */
    private Texture getCornerTexture() {
        if (this.cornerTexture == null) {
            Pixmap pixmap = new Pixmap(12, 12, Pixmap.Format.RGBA8888);
            pixmap.S(Pixmap.Blending.None);
            for (int y = 0; y < 12; y++) {
                for (int x = 0; x < 12; x++) {
                    // Each pixel centre's distance from the point (12, 12): pixel (11, 11) lies
                    // about 0.71 away, pixel (0, 0) about 16.26.
                    float dx = (12 - x) - 0.5f;
                    float dy = (12 - y) - 0.5f;
                    float distance = (float) Math.sqrt(dx * dx + dy * dy);
                    // The alpha value is distance - 11.5: zero or below inside the radius-12 arc,
                    // 1 or above past 12.5, with one unit of ramp in between to soften the curve.
                    pixmap.h(x, y, b_2.f(1.0f, 1.0f, 1.0f, e_2.b((distance - 12.0f) + 0.5f, 0.0f, 1.0f)));
                }
            }
            this.cornerTexture = new Texture(pixmap);
            // Set after the texture is built from the pixmap, so the pixmap is released only once
            // the texture holds the data.
            this.cornerTexture.p(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            pixmap.a();
        }
        return this.cornerTexture;
    }

    /**
     * Multi-line label for feed text. When the emoji pass changes the text, the
     * result is shown as a markup label in the game font; otherwise a plain label
     * with the given style is used.
     */
    private static TextLabel wrapLabel(String text, FontStyle style, float size, b_2 color) {
        // Escape brackets so they render verbatim in the markup label.
        String escaped = text.replace("[", "[[");
        String markup = EmojiSupport.emojifyWithAnim(escaped, true, true);
        // Compared with the escaped string, not the raw text, so escaping alone does not count as
        // a change; the plain path gets the unescaped text.
        if (markup.equals(escaped)) {
            return createLabel(text, style, size, color);
        }
        TextLabel label = new TextLabel(markup, FontStyle.GAME, size, color);
        label.setKerning(true);
        label.setWidth(528.0f);
        return label;
    }

    /** Single-line headline (type, date, schedule) placed in a group of fixed height. */
    private static j_2 buildHeadline(String text, float size, b_2 color) {
        j_2 group = new j_2();
        group.C0(528.0f, size + 6.0f);
        TextLabel label = new TextLabel(text, FontStyle.MENU, size, color);
        label.setKerning(false);
        label.setSingleLine(true);
        label.setWidth(528.0f);
        label.y0(0.0f, (group.A() / 2.0f) + 2.0f);
        group.S0(label);
        return group;
    }

    private static TextLabel createLabel(String text, FontStyle style, float size, b_2 color) {
        TextLabel label = new TextLabel(text, style, size, color);
        label.setKerning(false);
        label.setWidth(528.0f);
        return label;
    }

    /** "Ended" | "In N days" | "Now" | null (no date range). */
    private static String describeDates(NewsManager.NewsItem item) {
        long nowSeconds = VirtualClock.now() / 1000L;
        // Ended is checked first, so an item past its end shows Ended even if its start is still
        // ahead.
        if (item.ends > 0L && nowSeconds > item.ends) {
            return LocalizedText.NEWS_ENDED.localisation();
        }
        if (item.starts > 0L && nowSeconds < item.starts) {
            // Rounds partial days up: 90000 seconds left gives (86399 + 90000) / 86400 = 2 days,
            // and 1 second left gives 1.
            long days = Math.max(1L, (86399L + (item.starts - nowSeconds)) / 86400L);
            return String.format(LocalizedText.NEWS_IN_DAYS.localisation(), new Object[]{days});
        }
        // starts and ends of 0 or less mean unset; with only one set and not ended or upcoming,
        // the item shows as Now.
        if (item.starts <= 0L && item.ends <= 0L) {
            return null;
        }
        return LocalizedText.NEWS_NOW.localisation();
    }

    /**
     * Card image: its height is the width scaled by the image's aspect ratio,
     * clamped between a third and the whole width; rounded corners are drawn as
     * tinted corner masks over it. Until the image has loaded the cell keeps zero
     * height, and nothing is drawn while the card is lower than 24 units.
     */
    private final class ImageCard extends f_2 {
        String imageUrl;
        Runnable onLoaded;
        private p_2 texture;

        float scaleForWidth(float width) {
            return width * e_2.b((float) this.texture.a() / this.texture.b(), 1.0f / 3.0f, 1.0f);
        }

        @Override
        public void j(float delta) {
            super.j(delta);
            // Polls the shared cache every frame until the image appears; once texture is set,
            // polling stops and onLoaded runs just once.
            if (this.texture == null && this.imageUrl != null) {
                p_2 tex = NewsScreen.this.newsModel.getCache().get(this.imageUrl);
                this.texture = tex;
                if (tex != null && this.onLoaded != null) {
                    this.onLoaded.run();
                }
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Below 24 units the top and bottom 12-unit corner masks would overlap.
            if (this.texture == null || A() < 24.0f) {
                return;
            }
            float x = N();
            float y = P();
            float width = M();
            float height = A();
            b_2 prevColor = batch.J().c();
            batch.G(1.0f, 1.0f, 1.0f, parentAlpha);
            batch.C(this.texture, x, y, width, height);
            // The masks use cornerTint, the same tint as the card frame, so the image corners
            // blend into the frame.
            batch.G(NewsScreen.cornerTint.a, NewsScreen.cornerTint.b, NewsScreen.cornerTint.c, parentAlpha);
            Texture corners = NewsScreen.this.getCornerTexture();
            // One mask for all four corners; the two boolean flags mirror it so each curve faces
            // its own corner.
            batch.w(corners, x, (y + height) - 12.0f, 12.0f, 12.0f, 0, 0, 12, 12, false, false);
            batch.w(corners, (x + width) - 12.0f, (y + height) - 12.0f, 12.0f, 12.0f, 0, 0, 12, 12, true, false);
            batch.w(corners, x, y, 12.0f, 12.0f, 0, 0, 12, 12, false, true);
            batch.w(corners, (x + width) - 12.0f, y, 12.0f, 12.0f, 0, 0, 12, 12, true, true);
            batch.A(prevColor);
        }
    }

    public NewsScreen() {
        this.newsModel = NewsManager.getInstance();
    }

    @Override
    public void dispose() {
        // Detaches the listener so the shared manager no longer rebuilds this screen's table after
        // disposal.
        this.newsModel.setListener(null);
        // The cache belongs to the shared manager, so images are fetched again the next time the
        // screen opens.
        this.newsModel.getCache().clear();
        Texture corners = this.cornerTexture;
        if (corners != null) {
            corners.a();
            // Cleared so getCornerTexture builds a fresh mask if the screen is drawn again.
            this.cornerTexture = null;
        }
        super.dispose();
    }

    @Override
    protected void onBack() {
        AppController.getVpn().showStartScreen();
    }

    @Override
    public void update(float delta) {
        EmojiSupport.flushUpdates();
        super.update(delta);
    }

    @Override
    public void show() {
        super.show();
        p_2 backTexture = TextureAsset.DONATE_BACK_BUTTON.getTexture();
        Button backButton = new Button(backTexture, 15.0f, this.viewport.k - backTexture.a() - 20.0f);
        backButton.setOnClick(new Runnable() {
            public void run() {
                NewsScreen.this.onBack();
            }
        });
        TextureAsset settingsAsset = AppController.getSettings().isPixelMode()
                ? TextureAsset.SETTINGS_PIXEL
                : TextureAsset.SETTINGS;
        Button settingsButton = new Button(settingsAsset.getTexture());
        settingsButton.C0(65.0f, 65.0f);
        settingsButton.y0(
                (this.viewport.j - settingsButton.M()) - 10.0f - Platform.getTotalScale(),
                (this.viewport.k - settingsButton.A()) - 20.0f - Platform.getPixelScale());
        settingsButton.setOnClick(new Runnable() {
            public void run() {
                AppController.getDialogs().openSettings();
            }
        });
        this.stage.O(settingsButton);
        TextLabel title = new TextLabel(LocalizedText.NEWS_TITLE.localisation(), FontStyle.MENU, 44.0f, b_2.e);
        title.setSingleLine(true);
        title.setWidth(this.viewport.j);
        title.setAlign(1);
        title.y0(0.0f, this.viewport.k - 50.0f);
        this.contentTable = new o_2();
        this.contentTable.T1();
        this.scrollPane = new ScrollPane(this.contentTable);
        this.scrollPane.n0(0.0f, 0.0f, this.viewport.j, this.viewport.k - 100.0f);
        this.scrollPane.T1(true, false);
        this.stage.O(this.scrollPane);
        this.stage.O(backButton);
        this.stage.O(title);
        this.stage.n0(this.scrollPane);
        if (this.rootActor != null) {
            this.rootActor.Q0();
        }
        // The listener is set before refreshSoon so a quick reply still reaches populate; the
        // direct call below shows the current state right away.
        this.newsModel.setListener(new Runnable() {
            public void run() {
                NewsScreen.this.populate();
            }
        });
        this.newsModel.refreshSoon();
        populate();
    }
}
