package app.menu;

import app.core.AppController;
import app.chat.GameHud;
import app.chat.LeaderboardPanel.EntryRow;
import app.chat.LeaderboardPanel.ParsedEntry;
import app.chat.LeaderboardPanel.PendingRecord;
import o1.Batch;
import n1.b_2;
import n1.j_2;
import y1.d_2;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import v1.k_2;
import v1.l_2;
import v1.f_2;
import app.arabic.ArabicTextUtils;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import app.cell.Cell;
import x1.o_2;
import x1.ScrollPane;
import x1.Skin;
import java.util.List;

public final class LeaderboardPanel extends v1.j_2 {

    private final j_2 viewport = AppController.getVideoInfo().getScreenSize();

    private final float scale;
    private final float listWidth;
    private final float rowHeight;
    private final float rowGap;
    private final float panelWidth;

    private Button glow;
    private Button board;
    private TextLabel titleLabel;
    private TextLabel subtitleLabel;
    private o_2 listContent;
    private ScrollPane scrollPane;
    private Button closeButton;

    private int lastTurnId = -1;

    public LeaderboardPanel() {
        float sideInset = 10 + 10;
        float available = viewport.j - sideInset - 30;
        scale = Math.min(2.0F, Math.max(1.0F, available * 2.0F / 620));
        listWidth = Math.min(310 * scale, available);
        rowHeight = 14 * scale;
        rowGap = 3 * scale;
        panelWidth = listWidth + 30;

        glow = new Button(TextureAsset.GLOW.getTexture(), -5000, -5000);
        glow.setSize(viewport.j + 10000, viewport.k + 10000);
        glow.setColor(b_2.GLOW);
        glow.addListener(new d_2() {
            @Override
            public void clicked(final k_2 event, final float x, final float y) {
                LeaderboardPanel.this.remove();
            }
        });
        addActor(glow);

        board = new Button(TextureAsset.LEADERBOARD.getTexture(), 0, 0);
        board.addListener(new d_2() {
            @Override
            public void clicked(final k_2 event, final float x, final float y) {
            }
        });
        addActor(board);

        // Swallow all input that reaches the panel
        addListener(new l_2() {
            @Override
            public boolean scrolled(final k_2 ev, final float x, final float y, final float amountX, final float amountY) {
                return true;
            }

            @Override
            public void touchUp(final k_2 ev, final float x, final float y, final int pointer, final int button) {
                ev.cancel();
            }

            @Override
            public void touchDragged(final k_2 ev, final float x, final float y, final int pointer) {
                ev.cancel();
            }

            @Override
            public boolean touchDown(final k_2 ev, final float x, final float y, final int pointer, final int button) {
                return true;
            }
        });

        titleLabel = new TextLabel(
                LocalizedText.SN_TOP_TITLE.localizedText(),
                FontStyle.GAME,
                15 * scale,
                b_2.WHITE,
                0, 0);
        titleLabel.setShadow(true);
        addActor(titleLabel);

        subtitleLabel = new TextLabel("", FontStyle.GAME, 10 * scale, b_2.GRAY, 0, 0);
        addActor(subtitleLabel);

        listContent = new o_2();
        listContent.init();
        listContent.layout();

        Skin skin = new Skin();
        skin.addTexture("vScrollKnob", TextureAsset.KNOB.getTexture());

        ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
        scrollStyle.f = skin.getDrawable("vScrollKnob");
        scrollPane = new ScrollPane(listContent, scrollStyle);
        scrollPane.setSmoothScroll(false);
        scrollPane.setScrollDisabled(true, false);
        addActor(scrollPane);

        closeButton = new Button(TextureAsset.CLOSE_RED.getTexture(), 0, 0);
        closeButton.setSize(36, 36);
        closeButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                remove();
            }
        });
        addActor(closeButton);

        layoutEntries();
    }

    private void layoutEntries() {
        final GameHud gameHud = AppController.getVpn().getGameHud();
        if (gameHud == null) {
            return;
        }

        final int myPid = AppController.getPidManager().getProfile().getId();
        final List<PendingRecord> timeline = gameHud.getLeaderboard().getPendingRecords();
        listContent.clear();

        int rowIndex = 0;
        for (final PendingRecord rec : timeline) {
            final float totalPadding = rowGap;
            final RankRow row = new RankRow(rec, rec.level == myPid, rowIndex % 2 == 1, scale, totalPadding);
            final x1.Cell cell = listContent.add(row);
            cell.setSize(listWidth, rowHeight).pad(totalPadding);
            listContent.row();
            listContent.invalidate();
            rowIndex++;
        }

        final EntryRow first = gameHud.getLeaderboard().getFirstEntry();
        subtitleLabel.setText(first != null ? first.getName().trim() : "");

        float headerHeight = 44 * scale;
        float footerHeight = 11 * scale;
        float contentRows = Math.max(timeline.size(), 1);
        float contentHeight = contentRows * (rowHeight + rowGap);
        float listH = Math.min(contentHeight, viewport.k - 120 - headerHeight - footerHeight);
        float panelHeight = headerHeight + listH + footerHeight;

        float panelX = viewport.a.e - panelWidth / 2;
        float panelY = (viewport.k - panelHeight) / 2;
        board.setBounds(panelX, panelY, panelWidth, panelHeight);

        titleLabel.setWidth(panelWidth - 100);
        titleLabel.setPosition(12 * scale + panelX, panelY + panelHeight - 23 * scale);
        subtitleLabel.setWidth(panelWidth - 24 * scale);
        subtitleLabel.setPosition(12 * scale + panelX, panelY + panelHeight - 39 * scale);

        scrollPane.setBounds(15 + panelX, panelY + footerHeight, listWidth, listH);
        closeButton.setPosition(panelX + panelWidth - 34, panelY + panelHeight - 34);
    }

    @Override
    public void act(final float delta) {
        final GameHud gameHud = AppController.getVpn().getGameHud();
        if (gameHud == null) {
            remove();
            return;
        }

        int turnIndex = gameHud.getLeaderboard().getRevision();
        if (turnIndex != lastTurnId) {
            lastTurnId = turnIndex;
            final float savedY = scrollPane.getScrollY();
            layoutEntries();
            scrollPane.updateScroll();
            scrollPane.setScrollY(savedY);
        }

        super.act(delta);
    }

    public ScrollPane getScrollPane() {
        return scrollPane;
    }

    private static final class RankRow extends f_2 {

        private final boolean isMine;
        private final boolean striped;

        private final float scale;
        private final float gap;
        private final StyledLabel view;
        private final ParsedEntry entry;
        private final String nameText;

        private final String scoreText;

        private final String bonusText;

        private final String statA;

        private final String statB;

        RankRow(final PendingRecord record,
                final boolean isMine,
                final boolean striped,
                final float scale,
                final float gap) {
            this.isMine = isMine;
            this.striped = striped;
            this.scale = scale;
            this.gap = gap;

            view = app.chat.LeaderboardPanel.createDefaultRankBadge(record.index, scale);
            entry = app.chat.LeaderboardPanel.parseEntry(record.text);
            nameText = ArabicTextUtils.reorderArabic(entry.displayName);

            if (entry.hasRank) {
                scoreText = entry.percent + "%";
                bonusText = entry.tag != null ? entry.tag + "s" : null;
                statA = app.chat.LeaderboardPanel.formatCount(entry.scoreText);
                statB = app.chat.LeaderboardPanel.formatCount(entry.maxText);
            } else {
                scoreText = null;
                bonusText = null;
                statA = null;
                statB = null;
            }
        }

        @Override
        public void draw(final Batch batch, final float alpha) { // draw row background + content
            if (striped) {
                batch.setColor(1, 1, 1, 0.12F);
                batch.draw(TextureAsset.PIX.getTexture(),
                        getX(),
                        getY() - gap / 2,
                        getWidth(),
                        getHeight() + gap);
                batch.setColor(b_2.WHITE);
            }

            final ParsedEntry safe = entry;
            app.chat.LeaderboardPanel.drawRow(batch,
                    alpha,
                    view,
                    nameText,
                    isMine,
                    safe.hasRank ? safe.rawName : null,
                    safe.rankUp,
                    scoreText,
                    bonusText,
                    safe.rankNumber,
                    safe.rankNumberExtra,
                    statA,
                    statB,
                    getX(),
                    getY(),
                    getWidth(),
                    getHeight(),
                    scale,
                    false,
                    true);
        }
    }
}
