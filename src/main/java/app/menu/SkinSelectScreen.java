package app.menu;

import app.cell.PlayerShip;
import app.core.AppController;
import n1.b_2;
import o1.p_2;
import y1.d_2;
import y1.DragListener;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.login.GamePacketHandler;
import app.model.Skin;
import app.model.StickerSet;
import v1.f_2;
import v1.k_2;
import app.ui.ActorFactory;
import app.ui.Button;
import app.ui.PlayerAvatar;
import app.ui.StyledLabel;
import z1.c_2;
import x1.Cell;
import java.util.Map;

public final class SkinSelectScreen extends SearchListScreen {

    private boolean wasDragged;

    private int entryCount;
    private int rowCount;

    public SkinSelectScreen() {
        super(AppController.getSettings().isMasterMode()
                ? LocalizedText.MASTER_PANEL
                : LocalizedText.STICKER_SETS,
                true);
    }

    // Rows for the profile's skins, favourites first
    private void addSkinRows() {
        final c_2<Skin> accountSkins = AppController.getProfile().getSkins();
        if (accountSkins == null) {
            return;
        }

        // Favourite skins
        for (final Skin skin : accountSkins) {
            if (!skin.isInFavorites()) {
                continue;
            }
            if (!AppController.getSettings().getSearchText().equals("")
                    && !skin.getNick().toLowerCase()
                    .contains(AppController.getSettings().getSearchText().toLowerCase())) {
                continue;
            }

            final StyledLabel navLabel = new StyledLabel(
                    skin.getNick(),
                    FontStyle.GAME,
                    32,
                    Palette.GREEN_MID,
                    TextureAsset.SPINNER2.getTexture(),
                    screen.a.e - TextureAsset.SPINNER1.getTexture().getWidth() / 2,
                    0);
            navLabel.setUnderlined(false);
            navLabel.setHeight(40);
            navLabel.setName(skin.getNick());

            final Skin nickSkin = AppController.getAccountManager().findSkin(skin.getNick());

            final f_2 starIcon = new Button(TextureAsset.DONATE_FAVOURITE_SKIN.getTexture());
            starIcon.setSize(30, 30);
            starIcon.setX(navLabel.getWidth() - 60);

            final f_2 avatar = new PlayerAvatar(40, 40, nickSkin);
            avatar.setSize(40, 40);
            avatar.setX(40);
            navLabel.addActor(avatar);
            ActorFactory.addNewsBadge(navLabel, skin, 22, navLabel.getWidth() - 70);

            if (skin.isInFavorites()) {
                navLabel.addActor(starIcon);
            }

            searchList.add(navLabel);
            searchList.invalidate();
            entryCount++;

            navLabel.addListener(new d_2() {
                @Override
                public void clicked(final k_2 ev, final float x, final float y) {
                    AppController.getSettings().setNick(skin.getNick());
                    AppController.getSettings().setNickPassword(skin.getPassword());
                    PlayerShip.setNickname(AppController.getSettings().getNickname());
                    SkinSelectScreen.this.remove();
                    if (AppController.getVpn().isConnected()) {
                        GamePacketHandler.sendSpawn(
                                AppController.getSettings().getNickname(),
                                AppController.getSettings().getNickPassword(),
                                AppController.getSettings().getCurrentAccount().getId());
                    }
                }
            });
        }

        // Remaining skins
        for (final Skin skin : accountSkins) {
            if (skin.isInFavorites()) {
                continue;
            }
            if (!AppController.getSettings().getSearchText().equals("")
                    && !skin.getNick().toLowerCase()
                    .contains(AppController.getSettings().getSearchText().toLowerCase())) {
                continue;
            }

            final StyledLabel navLabel = new StyledLabel(
                    skin.getNick(),
                    FontStyle.GAME,
                    32,
                    Palette.GREEN_MID,
                    TextureAsset.SPINNER2.getTexture(),
                    screen.a.e - TextureAsset.SPINNER1.getTexture().getWidth() / 2,
                    0);
            navLabel.setUnderlined(false);
            navLabel.setHeight(40);
            navLabel.setName(skin.getNick());

            final Skin nickSkin = AppController.getAccountManager().findSkin(skin.getNick());

            final f_2 starIcon = new Button(TextureAsset.DONATE_FAVOURITE_SKIN.getTexture());
            starIcon.setSize(30, 30);
            starIcon.setX(navLabel.getWidth() - 60);

            final f_2 avatar = new PlayerAvatar(40, 40, nickSkin);
            avatar.setSize(40, 40);
            avatar.setX(40);
            navLabel.addActor(avatar);
            ActorFactory.addNewsBadge(navLabel, skin, 22, navLabel.getWidth() - 70);

            if (skin.isInFavorites()) {
                navLabel.addActor(starIcon);
            }

            searchList.add(navLabel);
            searchList.invalidate();
            entryCount++;

            navLabel.addListener(new d_2() {
                @Override
                public void clicked(final k_2 ev, final float x, final float y) {
                    AppController.getSettings().setNick(skin.getNick());
                    AppController.getSettings().setNickPassword(skin.getPassword());
                    PlayerShip.setNickname(AppController.getSettings().getNickname());
                    SkinSelectScreen.this.remove();
                    if (AppController.getVpn().isConnected()) {
                        GamePacketHandler.sendSpawn(
                                AppController.getSettings().getNickname(),
                                AppController.getSettings().getNickPassword(),
                                AppController.getSettings().getCurrentAccount().getId());
                    }
                }
            });
        }
    }

    // Rows for saved nick/password pairs that are not listed yet
    private void addExtraRows() {
        for (final Map.Entry<String, String> savedEntry : AppController.getSettings().getFavorites().entrySet()) {
            boolean alreadyShown = false;
            for (final Cell row : searchList.getRows()) {
                if (row.getItem().getName().equals(savedEntry.getKey())) {
                    alreadyShown = true;
                    break;
                }
            }
            if (alreadyShown) {
                continue;
            }
            if (!AppController.getSettings().getSearchText().equals("")
                    && !savedEntry.getKey().toLowerCase()
                    .contains(AppController.getSettings().getSearchText().toLowerCase())) {
                continue;
            }

            final StyledLabel navLabel = new StyledLabel(
                    savedEntry.getKey(),
                    FontStyle.GAME,
                    32,
                    Palette.GREEN_MID,
                    TextureAsset.SPINNER2.getTexture(),
                    screen.a.e - TextureAsset.SPINNER1.getTexture().getWidth() / 2,
                    0);
            navLabel.setUnderlined(false);
            navLabel.setHeight(40);
            navLabel.setName(savedEntry.getKey());

            final Skin nickSkin = AppController.getAccountManager().findSkin(savedEntry.getKey());

            final f_2 avatar = new PlayerAvatar(40, 40, nickSkin);
            avatar.setSize(40, 40);
            avatar.setX(40);
            navLabel.addActor(avatar);

            ActorFactory.addNewsBadge(navLabel, ActorFactory.findNewsByName(savedEntry.getKey()), 22,
                    navLabel.getWidth() - 70);

            searchList.add(navLabel);
            searchList.invalidate();
            entryCount++;

            navLabel.addListener(new d_2() {
                @Override
                public void clicked(final k_2 ev, final float x, final float y) {
                    AppController.getSettings().setNick(savedEntry.getKey());
                    AppController.getSettings().setNickPassword(savedEntry.getValue());
                    PlayerShip.setNickname(AppController.getSettings().getNickname());
                    SkinSelectScreen.this.remove();
                    if (AppController.getVpn().isConnected()) {
                        GamePacketHandler.sendSpawn(
                                AppController.getSettings().getNickname(),
                                AppController.getSettings().getNickPassword(),
                                AppController.getSettings().getCurrentAccount().getId());
                    }
                }
            });
        }
    }

    @Override
    public void act(final float delta) {
        super.act(delta);

        if (AppController.getSettings().isMasterMode()) {
            float listHeight = scrollPane.getHeight();
            final float contentHeight = rowCount * 140 + entryCount * 40;
            if (contentHeight < listHeight) {
                listHeight = contentHeight;
            }
            bottomSpinner.setY(titleLabel.getY()
                    - listHeight
                    - TextureAsset.SPINNER3.getTexture().getHeight()
                    - 48);
        }
    }

    @Override
    protected void populateList() {
        rowCount = 0;
        entryCount = 0;

        if (!AppController.getSettings().isMasterMode() && PlayerShip.isClanMember()) {
            final StyledLabel moreLabel = new StyledLabel(
                    "...",
                    FontStyle.MENU,
                    40,
                    b_2.WHITE,
                    null,
                    titleLabel.getWidth() - 45,
                    38);
            titleLabel.addActor(moreLabel);
            titleLabel.addListener(new d_2() {
                @Override
                public void clicked(final k_2 ev, final float x, final float y) {
                    SkinSelectScreen.this.remove();
                    AppController.getDialogs().showMainMenu();
                }
            });
        }

        if (AppController.getSettings().isMasterMode()) {
            addSkinRows();
            addExtraRows();
        }

        c_2<StickerSet> stickerList = AppController.getProfile().getAllSkins();
        if (!AppController.getSettings().getSearchText().equals("")) {
            stickerList = AppController.getProfile().getSkinsMatching(AppController.getSettings().getSearchText());
        }

        if (stickerList == null) {
            return;
        }

        Button currentRow = null;

        for (int i = 0; i < stickerList.size; i++) {
            final StickerSet sticker = stickerList.get(i);
            final int col = i % 3;

            if (col == 0) {
                currentRow = new Button(
                        TextureAsset.SPINNER2.getTexture(),
                        screen.a.e - TextureAsset.SPINNER1.getTexture().getWidth() / 2,
                        0);
                currentRow.setHeight(140);
                searchList.add(currentRow);
                searchList.invalidate();
                rowCount++;
            }

            final p_2 stickerTex = AppController.getSkinManager().getSkinTexture(sticker.getIconId(), true);
            final Button stickerIcon = new Button(stickerTex, col * 170 + 77, 7);
            stickerIcon.setSize(128, 128);
            stickerIcon.setTextureLoader(new Runnable() {
                @Override
                public void run() {
                    stickerIcon.setTexture(
                            AppController.getSkinManager().getSkinTexture(sticker.getIconId(), true));
                }
            });

            // Highlighted if this is the currently active sticker
            if (PlayerShip.getLevel() == sticker.getId()) {
                final Button glowBg = new Button(TextureAsset.BLOB.getTexture(), col * 170 + 72, 2);
                glowBg.setSize(138, 138);
                glowBg.setColor(b_2.HIGHLIGHT);
                currentRow.addActor(glowBg);
            }

            currentRow.addActor(stickerIcon);

            stickerIcon.addListener(new d_2() {
                @Override
                public void clicked(final k_2 ev, final float x, final float y) {
                    GamePacketHandler.sendCommandMinus8(sticker.getId());
                    PlayerShip.setLevel(sticker.getId());
                    AppController.getSkinManager().setSkinActive(sticker.getId(), true);
                    SkinSelectScreen.this.remove();
                }
            });
        }
    }

    /** Puts the (scaled) master panel at the given place. */
    private void scrollTo(float x, float y) {
        setPosition(x, y);
    }

    public void translate(float x, float y) {
        moveBy(x, y);
    }

    @Override
    protected void onLayoutExtras() {
        if (!AppController.getSettings().isMasterMode()) {
            return;
        }

        scrollPane.setHeight(Math.min(searchList.getPrefHeight(), screen.k * 1.3f));

        setScale(0.46f, 0.46f);
        scrollPane.setX(screen.j - scrollPane.getWidth());
        titleLabel.setX(screen.j - titleLabel.getWidth());
        titleLabel.setY(scrollPane.getY() + scrollPane.getHeight() - 2 + 50);
        bottomSpinner.setX(screen.j - bottomSpinner.getWidth());
        topSpinner.setPosition(titleLabel.getX(), titleLabel.getY() - 50);
        decorLine.setPosition(titleLabel.getX() + 140, titleLabel.getY() - 40);
        searchIcon.setPosition(titleLabel.getX() + 160, titleLabel.getY() - 40);
        searchField.setPosition(decorLine.getX() - 50, decorLine.getY());
        glow.setPosition(-screen.j * 2, -screen.k * 2);
        glow.setSize(screen.j * 4, screen.k * 6);
        glow.setColor(b_2.PLUM);

        scrollTo(screen.j, 0);

        titleLabel.addListener(new d_2() {
            @Override
            public void clicked(final k_2 ev, final float x, final float y) {
                if (wasDragged) {
                    wasDragged = false;
                    return;
                }
                SkinSelectScreen.this.remove();
            }
        });
        titleLabel.addListener(new DragListener() {
            private float startX;
            private float startY;

            @Override
            public void pressed(final k_2 ev, final float x, final float y, final int button) {
                startX = x;
                startY = y;
                wasDragged = true;
            }

            @Override
            public void dragged(final k_2 ev, final float x, final float y, final int pointer) {
                SkinSelectScreen.this.translate((x - startX) * SkinSelectScreen.this.getScaleX(),
                        (y - startY) * SkinSelectScreen.this.getScaleY());
                AppController.getSettings().setScrollX(SkinSelectScreen.this.getX());
                AppController.getSettings().setScrollY(SkinSelectScreen.this.getY());
            }
        });

        bottomSpinner.addListener(new d_2() {
            @Override
            public void clicked(final k_2 ev, final float x, final float y) {
                SkinSelectScreen.this.remove();
            }
        });

        setPosition(AppController.getSettings().getScrollX(), AppController.getSettings().getScrollY());
    }
}
