/*
 * Builds a searchable pick list of names and skins from the player's profile and saved settings,
 * in three sections that populateList fills in a fixed order: favourites, then clans and owned
 * skins, then locally saved skins. Each section adds a header row, then one row for each entry
 * whose name matches the current search text, then a placeholder row when nothing was added.
 * Tapping any entry row writes its nickname and skin code into the settings and calls f0, which
 * runs the optional onDone callback before the inherited f0. It then sends a spawn packet when the
 * VPN reports a connection. The per-frame j method positions the widgets from camera values and
 * rebuilds the list once if account data becomes ready after construction.
 */
package app.menu;

import app.cell.PlayerShip;
import app.core.AppController;
import app.core.Platform;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.login.GamePacketHandler;
import app.model.ClanInfo;
import app.model.Skin;
import app.ui.ActorFactory;
import app.ui.Button;
import app.ui.PlayerAvatar;
import app.ui.StyledLabel;
import java.util.Map;

/**
 * searchList, scrollPane, titleLabel and the other widgets used here are not declared in this
 * class; this class only adds rows to them and places them.
 */
public final class SocialMenu extends SearchListScreen {
    /**
     * Optional callback run by f0 before the inherited f0. Null means nothing extra runs. Every
     * row tap reaches it through SocialMenu.this.f0().
     */
    private Runnable onDone;
    /**
     * Records whether account data was ready when the list was built. j checks it on every frame,
     * so the rebuild after late readiness happens only once.
     */
    private boolean dataLoaded;

    /**
     * This form always shows the search field. Its readiness check has the same result as the
     * one-line assignment in the other constructor.
     */
    public SocialMenu() {
        super(LocalizedText.CHOOSE_NAME, true);
        dataLoaded = false;
        if (AppController.getAccountManager().isReady()) {
            dataLoaded = true;
        }
    }

    /** The name list, with or without its search field. */
    public SocialMenu(boolean showSearch) {
        super(LocalizedText.CHOOSE_NAME, showSearch);
        // If the account manager is not ready yet, dataLoaded stays false and j repopulates the
        // list once it becomes ready.
        dataLoaded = AppController.getAccountManager().isReady();
    }

    /**
     * Lists favourite clans, then favourite skins, each filtered by the search text. One counter
     * covers both, so the NO_FAVS row appears only when neither list added a row. The skin loop
     * and the placeholder sit inside the clan null check, and the placeholder also needs a
     * non-null skin list, so a null clan list leaves only the header.
     */
    private void addFavourites() {
        StyledLabel header = new StyledLabel(
                LocalizedText.FAVOURITES.getText(),
                FontStyle.GAME,
                40.0F,
                n1.b_2.e,
                TextureAsset.SPINNER2.getTexture(),
                camera.a.e - TextureAsset.SPINNER1.getTexture().b() / 2,
                0.0F
        );
        header.setSelectable(false);
        header.p0(n1.b_2.e);
        header.setTextColor(n1.b_2.e);
        Button donateSkin = new Button(TextureAsset.DONATE_FAVOURITE_SKIN.getTexture());
        donateSkin.C0(48.0F, 48.0F);
        donateSkin.I0(100.0F);
        donateSkin.K0(15.0F);
        Button menuButton = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture());
        menuButton.p0(Palette.BLUE_LIGHT);
        menuButton.I0(32.0F);
        menuButton.K0(10.0F);
        menuButton.r0(60.0F);
        header.S0(donateSkin);
        header.S0(menuButton);
        donateSkin.Q0();
        searchList.s1(header);
        searchList.R1();
        // getClans may return null. The section then keeps only the header added above.
        z1.c_2 clanInfos = AppController.getProfile().getClans();
        if (clanInfos != null) {
            int count = 0;
            java.util.Iterator iter = clanInfos.iterator();
            while (iter.hasNext()) {
                ClanInfo clan = (ClanInfo) iter.next();
                if (clan.isFavourite()) {
                    // Empty search text admits every favourite. Otherwise the match is a
                    // case-insensitive substring test: for example, search text "Cat" admits a
                    // clan named "Wildcat" because "wildcat" contains "cat".
                    if (!AppController.getSettings().getSearchText().equals("") && !clan.getName().toLowerCase().contains(AppController.getSettings().getSearchText().toLowerCase())) continue;
                    StyledLabel clanRow = new StyledLabel(
                            clan.getName() + " (clan)",
                            FontStyle.GAME,
                            40.0F,
                            Palette.GREEN_MID,
                            TextureAsset.SPINNER2.getTexture(),
                            camera.a.e - TextureAsset.SPINNER1.getTexture().b() / 2.0F,
                            0.0F
                    );
                    clanRow.setSelectable(false);
                    // findSkin may return null when no skin matches the clan name. The blob then
                    // keeps the clan's own texture.
                    Skin skin = AppController.getAccountManager().findSkin(clan.getName());
                    o1.p_2 texture = clan.getTexture();
                    if (skin != null) {
                        // The skin's texture is used only when the skin is loaded or cached.
                        // Otherwise the clan texture stands in, so a skin that is neither does not
                        // supply the image.
                        texture = !skin.isLoaded() && !skin.isCached() ? clan.getTexture() : skin.getTexture();
                    }
                    Button blob = new Button(TextureAsset.BLOB.getTexture());
                    blob.C0(76.0F, 76.0F);
                    blob.setImage(texture);
                    // Repeats the same choice each time the refresh action runs, so a skin that
                    // becomes loaded or cached after the row was built replaces the clan texture
                    // at that point.
                    blob.setRefreshAction(new Runnable() {
                        @Override
                        public void run() {
                            o1.p_2 texture = clan.getTexture();
                            if (skin != null) {
                                if (!skin.isLoaded() && !skin.isCached()) {
                                    texture = clan.getTexture();
                                } else {
                                    texture = skin.getTexture();
                                }
                            }
                            blob.setImage(texture);
                        }
                    });
                    blob.I0(40.0F);
                    clanRow.S0(blob);
                    searchList.s1(clanRow);
                    searchList.R1();
                    // Incremented only for rows that passed the search filter, and shared with the
                    // favourite skin loop below.
                    count++;
                    // Settings are written first because PlayerShip.setNickname and sendSpawn both
                    // read the values back from the settings, not from the clan.
                    clanRow.m(new y1.d_2() {
                        @Override
                        public void l(v1.k_2 event, float x, float y) {
                            AppController.getSettings().setNickname(clan.getName() + "name");
                            AppController.getSettings().setSkinCode(clan.getSkinCode());
                            clearSearch();
                            PlayerShip.setNickname(AppController.getSettings().getNickname());
                            // Goes through this class's f0, so onDone runs before the inherited
                            // f0.
                            SocialMenu.this.f0();
                            AppController.getDialogs().refreshMenu();
                            // The spawn packet is sent only while the VPN reports a connection;
                            // otherwise the choice is kept in the settings only.
                            if (AppController.getVpn().isConnected()) {
                                GamePacketHandler.sendSpawn(AppController.getSettings().getNickname(), AppController.getSettings().getSkinCode(), AppController.getSettings().getSpawnOption().getCode());
                            }
                        }
                    });
                }
            }
            // Reached only when the clan list is non-null, so favourite skins are listed only
            // alongside a clan list.
            z1.c_2 skins = AppController.getProfile().getSkins();
            if (skins != null) {
                iter = skins.iterator();
                while (iter.hasNext()) {
                    Skin skin = (Skin) iter.next();
                    if (skin.isFavourite()) {
                        if (!AppController.getSettings().getSearchText().equals("") && !skin.getName().toLowerCase().contains(AppController.getSettings().getSearchText().toLowerCase())) continue;
                        StyledLabel skinRow = new StyledLabel(
                                skin.getName(),
                                FontStyle.GAME,
                                40.0F,
                                Palette.GREEN_MID,
                                TextureAsset.SPINNER2.getTexture(),
                                camera.a.e - TextureAsset.SPINNER1.getTexture().b() / 2,
                                0.0F
                        );
                        skinRow.setSelectable(false);
                        // s is looked up by name and may be null. The avatar below is built from
                        // s, not from the profile skin.
                        Skin s = AppController.getAccountManager().findSkin(skin.getName());
                        o1.p_2 texture = skin.getTexture();
                        if (s != null) {
                            if (!s.isLoaded() && !s.isCached()) {
                                texture = skin.getTexture();
                            } else {
                                texture = s.getTexture();
                            }
                        }
                        PlayerAvatar avatar = new PlayerAvatar(76.0F, 76.0F, s);
                        avatar.C0(76.0F, 76.0F);
                        avatar.I0(40.0F);
                        skinRow.S0(avatar);
                        // The ad badge is keyed by the profile skin object, unlike the saved-skin
                        // rows, which look one up by name.
                        ActorFactory.addAdBadge(skinRow, skin, 30.0F, skinRow.M() - 50.0F);
                        searchList.s1(skinRow);
                        searchList.R1();
                        count++;
                        skinRow.m(new y1.d_2() {
                            @Override
                            public void l(v1.k_2 event, float x, float y) {
                                AppController.getSettings().setNickname(skin.getName());
                                AppController.getSettings().setSkinCode(skin.getSkinCode());
                                clearSearch();
                                PlayerShip.setNickname(AppController.getSettings().getNickname());
                                SocialMenu.this.f0();
                                AppController.getDialogs().refreshMenu();
                                if (AppController.getVpn().isConnected()) {
                                    GamePacketHandler.sendSpawn(AppController.getSettings().getNickname(), AppController.getSettings().getSkinCode(), AppController.getSettings().getSpawnOption().getCode());
                                }
                            }
                        });
                    }
                }
                // Sits inside the skin null check, so a null skin list gives no placeholder even
                // when no clan matched.
                if (count == 0) {
                    StyledLabel empty = new StyledLabel(
                            LocalizedText.NO_FAVS.getText(),
                            FontStyle.GAME,
                            30.0F,
                            Palette.GREEN_MID,
                            TextureAsset.SPINNER2.getTexture(),
                            camera.a.e - TextureAsset.SPINNER1.getTexture().b() / 2,
                            0.0F
                    );
                    empty.setSelectable(false);
                    searchList.s1(empty);
                    searchList.R1();
                }
            }
        }
    }

    /**
     * Unlike addFavourites, lists every clan and every owned skin that passes the search filter,
     * with a separate counter and placeholder for each part. The skins header and skin rows are
     * nested in the clan null check, so a null clan list leaves only the clans header.
     */
    private void addClans() {
        StyledLabel header = new StyledLabel(
                LocalizedText.YOUR_CLANS.getText(),
                FontStyle.GAME,
                40.0F,
                n1.b_2.e,
                TextureAsset.SPINNER2.getTexture(),
                camera.a.e - TextureAsset.SPINNER1.getTexture().b() / 2,
                0.0F
        );
        header.setSelectable(false);
        header.p0(n1.b_2.e);
        Button clansIcon = new Button(TextureAsset.DONATE_CLANS_ICON.getTexture());
        clansIcon.C0(48.0F, 48.0F);
        clansIcon.I0(100.0F);
        clansIcon.K0(15.0F);
        Button menuButton = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture());
        menuButton.p0(Palette.BLUE_LIGHT);
        menuButton.I0(32.0F);
        menuButton.K0(10.0F);
        menuButton.r0(60.0F);
        header.S0(clansIcon);
        header.S0(menuButton);
        clansIcon.Q0();
        searchList.s1(header);
        searchList.R1();
        z1.c_2 clanInfos = AppController.getProfile().getClans();
        if (clanInfos != null) {
            int count = 0;
            java.util.Iterator iter = clanInfos.iterator();
            while (iter.hasNext()) {
                ClanInfo clan = (ClanInfo) iter.next();
                // Inverted form of the filter used elsewhere: a row is built when the search text
                // is empty or the lowercased name contains the lowercased search text.
                if (AppController.getSettings().getSearchText().equals("") || clan.getName().toLowerCase().contains(AppController.getSettings().getSearchText().toLowerCase())) {
                    StyledLabel clanRow = new StyledLabel(
                            clan.getName() + " (clan)",
                            FontStyle.GAME,
                            40.0F,
                            Palette.GREEN_MID,
                            TextureAsset.SPINNER2.getTexture(),
                            camera.a.e - TextureAsset.SPINNER1.getTexture().b() / 2,
                            0.0F
                    );
                    clanRow.setSelectable(false);
                    Skin skin = AppController.getAccountManager().findSkin(clan.getName());
                    o1.p_2 texture = clan.getTexture();
                    if (skin != null) {
                        texture = !skin.isLoaded() && !skin.isCached() ? clan.getTexture() : skin.getTexture();
                    }
                    Button blob = new Button(TextureAsset.BLOB.getTexture());
                    blob.C0(76.0F, 76.0F);
                    blob.setImage(texture);
                    blob.setRefreshAction(new Runnable() {
                        @Override
                        public void run() {
                            o1.p_2 texture = clan.getTexture();
                            if (skin != null) {
                                if (!skin.isLoaded() && !skin.isCached()) {
                                    texture = clan.getTexture();
                                } else {
                                    texture = skin.getTexture();
                                }
                            }
                            blob.setImage(texture);
                        }
                    });
                    blob.I0(40.0F);
                    clanRow.S0(blob);
                    searchList.s1(clanRow);
                    searchList.R1();
                    // Counts clans only; owned skins use skinCount below.
                    count++;
                    clanRow.m(new y1.d_2() {
                        @Override
                        public void l(v1.k_2 event, float x, float y) {
                            AppController.getSettings().setNickname(clan.getName() + "name");
                            AppController.getSettings().setSkinCode(clan.getSkinCode());
                            clearSearch();
                            PlayerShip.setNickname(AppController.getSettings().getNickname());
                            SocialMenu.this.f0();
                            AppController.getDialogs().refreshMenu();
                            if (AppController.getVpn().isConnected()) {
                                GamePacketHandler.sendSpawn(AppController.getSettings().getNickname(), AppController.getSettings().getSkinCode(), AppController.getSettings().getSpawnOption().getCode());
                            }
                        }
                    });
                }
            }
            // NO_CLANS appears when the clan list is empty or the search filtered out every clan.
            if (count == 0) {
                StyledLabel empty = new StyledLabel(
                        LocalizedText.NO_CLANS.getText(),
                        FontStyle.GAME,
                        30.0F,
                        Palette.GREEN_MID,
                        TextureAsset.SPINNER2.getTexture(),
                        camera.a.e - TextureAsset.SPINNER1.getTexture().b() / 2,
                        0.0F
                );
                empty.setSelectable(false);
                searchList.s1(empty);
                searchList.R1();
            }
            // The skins header is added even when no clan row was built.
            StyledLabel skinHeader = new StyledLabel(
                    LocalizedText.YOUR_SKINS.getText(),
                    FontStyle.GAME,
                    40.0F,
                    n1.b_2.e,
                    TextureAsset.SPINNER2.getTexture(),
                    camera.a.e - TextureAsset.SPINNER1.getTexture().b() / 2,
                    0.0F
            );
            skinHeader.setSelectable(false);
            skinHeader.p0(n1.b_2.e);
            Button skinsIcon = new Button(TextureAsset.DONATE_SKINS_ICON.getTexture());
            skinsIcon.C0(48.0F, 48.0F);
            skinsIcon.I0(100.0F);
            skinsIcon.K0(15.0F);
            Button skinsMenuButton = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture());
            skinsMenuButton.p0(Palette.BLUE_LIGHT);
            skinsMenuButton.I0(32.0F);
            skinsMenuButton.K0(10.0F);
            skinsMenuButton.r0(60.0F);
            skinHeader.S0(skinsIcon);
            skinHeader.S0(skinsMenuButton);
            skinsIcon.Q0();
            searchList.s1(skinHeader);
            searchList.R1();
            z1.c_2 skins = AppController.getProfile().getSkins();
            if (skins != null) {
                iter = skins.iterator();
                // A separate counter, so an empty skins part gets its own NO_SKINS row however
                // many clans matched.
                int skinCount = 0;
                while (iter.hasNext()) {
                    Skin skin = (Skin) iter.next();
                    if (!AppController.getSettings().getSearchText().equals("") && !skin.getName().toLowerCase().contains(AppController.getSettings().getSearchText().toLowerCase())) continue;
                    StyledLabel skinRow = new StyledLabel(
                            skin.getName(),
                            FontStyle.GAME,
                            40.0F,
                            Palette.GREEN_MID,
                            TextureAsset.SPINNER2.getTexture(),
                            camera.a.e - TextureAsset.SPINNER1.getTexture().b() / 2,
                            0.0F
                    );
                    skinRow.setSelectable(false);
                    // No texture choice is made here. The avatar receives the lookup result as is,
                    // which may be null.
                    Skin s = AppController.getAccountManager().findSkin(skin.getName());
                    PlayerAvatar avatar = new PlayerAvatar(76.0F, 76.0F, s);
                    avatar.C0(76.0F, 76.0F);
                    avatar.I0(40.0F);
                    skinRow.S0(avatar);
                    ActorFactory.addAdBadge(skinRow, skin, 30.0F, skinRow.M() - 50.0F);
                    searchList.s1(skinRow);
                    searchList.R1();
                    skinCount++;
                    // Same order as the other handlers: settings first, then the search is
                    // cleared, the ship name is set, f0 runs with onDone, the menu refreshes, and
                    // a spawn packet goes out only while connected.
                    skinRow.m(new y1.d_2() {
                        @Override
                        public void l(v1.k_2 event, float x, float y) {
                            AppController.getSettings().setNickname(skin.getName());
                            AppController.getSettings().setSkinCode(skin.getSkinCode());
                            clearSearch();
                            PlayerShip.setNickname(AppController.getSettings().getNickname());
                            SocialMenu.this.f0();
                            AppController.getDialogs().refreshMenu();
                            if (AppController.getVpn().isConnected()) {
                                GamePacketHandler.sendSpawn(AppController.getSettings().getNickname(), AppController.getSettings().getSkinCode(), AppController.getSettings().getSpawnOption().getCode());
                            }
                        }
                    });
                }
                if (skinCount == 0) {
                    StyledLabel empty = new StyledLabel(
                            LocalizedText.NO_SKINS.getText(),
                            FontStyle.GAME,
                            30.0F,
                            Palette.GREEN_MID,
                            TextureAsset.SPINNER2.getTexture(),
                            camera.a.e - TextureAsset.SPINNER1.getTexture().b() / 2,
                            0.0F
                    );
                    empty.setSelectable(false);
                    searchList.s1(empty);
                    searchList.R1();
                }
            }
        }
    }

    /**
     * Lists the name-to-skin-code pairs saved in settings, skipping names already shown by the
     * earlier sections and those that fail the search filter. Each row gets a delete button that
     * removes its pair from the saved settings. The placeholder depends only on the map being
     * empty, not on how many rows survive filtering.
     */
    private void addLocalSkins() {
        StyledLabel header = new StyledLabel(
                LocalizedText.LOCAL_SKINS.getText(),
                FontStyle.GAME,
                40.0F,
                n1.b_2.e,
                TextureAsset.SPINNER2.getTexture(),
                camera.a.e - TextureAsset.SPINNER1.getTexture().b() / 2,
                0.0F
        );
        header.setSelectable(false);
        header.p0(n1.b_2.e);
        Button donateSaved = new Button(TextureAsset.DONATE_SAVED_ICON.getTexture());
        donateSaved.C0(48.0F, 48.0F);
        donateSaved.I0(50.0F);
        donateSaved.K0(15.0F);
        Button menuButton = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture());
        menuButton.p0(Palette.BLUE_LIGHT);
        menuButton.I0(32.0F);
        menuButton.K0(10.0F);
        menuButton.r0(60.0F);
        header.S0(donateSaved);
        header.S0(menuButton);
        donateSaved.Q0();
        searchList.s1(header);
        searchList.R1();
        // Keys are treated as names and values as skin codes, as the click handler below reads
        // them.
        Map map = AppController.getSettings().getSavedSkins();
        // A non-empty map whose names are all duplicates or filtered out adds no rows and no
        // placeholder.
        if (map.size() == 0) {
            StyledLabel empty = new StyledLabel(
                    LocalizedText.NO_SAVED.getText(),
                    FontStyle.GAME,
                    30.0F,
                    Palette.GREEN_MID,
                    TextureAsset.SPINNER2.getTexture(),
                    camera.a.e - TextureAsset.SPINNER1.getTexture().b() / 2,
                    0.0F
            );
            empty.setSelectable(false);
            searchList.s1(empty);
            searchList.R1();
        } else {
            java.util.Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                java.util.Map.Entry entry = (java.util.Map.Entry) iter.next();
                // names already listed above are not shown again
                boolean skip = false;
                // The scan sees only cells already in searchList, so it relies on populateList
                // calling this method after addFavourites and addClans. It checks every cell, not
                // just entry rows, and stops at the first match.
                java.util.Iterator exIter = searchList.F1().iterator();
                while (exIter.hasNext()) {
                    if (((x1.Cell) exIter.next()).f().B().equals(entry.getKey())) {
                        skip = true;
                        break;
                    }
                }
                if (!skip) {
                    // The filter is applied only after the duplicate scan. For example, with
                    // search text "ab", a saved name "Abby" passes and "Bob" is skipped.
                    if (!AppController.getSettings().getSearchText().equals("")) {
                        if (!((String) entry.getKey()).toLowerCase().contains(AppController.getSettings().getSearchText().toLowerCase())) continue;
                    }
                    final StyledLabel row = new StyledLabel(
                            (CharSequence) entry.getKey(),
                            FontStyle.GAME,
                            40.0F,
                            Palette.GREEN_MID,
                            TextureAsset.SPINNER2.getTexture(),
                            camera.a.e - TextureAsset.SPINNER1.getTexture().b() / 2,
                            0.0F
                    );
                    row.setSelectable(false);
                    // Lookup by the saved name; a null result is passed to the avatar as is.
                    Skin skin = AppController.getAccountManager().findSkin((String) entry.getKey());
                    PlayerAvatar avatar = new PlayerAvatar(76.0F, 76.0F, skin);
                    avatar.C0(76.0F, 76.0F);
                    avatar.I0(40.0F);
                    row.S0(avatar);
                    searchList.s1(row);
                    searchList.R1();
                    row.m(new y1.d_2() {
                        @Override
                        public void l(v1.k_2 event, float x, float y) {
                            AppController.getSettings().setNickname((String) entry.getKey());
                            // Unlike the profile rows, the skin code comes from the saved map
                            // value, not from a Skin object.
                            AppController.getSettings().setSkinCode((String) entry.getValue());
                            clearSearch();
                            PlayerShip.setNickname(AppController.getSettings().getNickname());
                            SocialMenu.this.f0();
                            AppController.getDialogs().refreshMenu();
                            if (AppController.getVpn().isConnected()) {
                                GamePacketHandler.sendSpawn(AppController.getSettings().getNickname(), AppController.getSettings().getSkinCode(), AppController.getSettings().getSpawnOption().getCode());
                            }
                        }
                    });
                    Button delete = new Button(TextureAsset.DELETE.getTexture());
                    // Derived from the b() values of the two textures less 50. For example, 600
                    // and 64 give 600 - 64 - 50 = 486.
                    delete.I0(
                        TextureAsset.SPINNER2.getTexture().b()
                                - TextureAsset.DELETE.getTexture().b()
                                - 50
                    );
                    // Half the difference of the a() values of the two textures. For example, 100
                    // and 64 give 18.
                    delete.K0(
                            (
                                    TextureAsset.SPINNER2.getTexture().a()
                                    - TextureAsset.DELETE.getTexture().a()
                            ) / 2
                    );
                    row.S0(delete);
                    // The badge is found by the saved name through findAd and is offset from the
                    // delete button's N() less 10. The delete button must therefore be placed
                    // before this call.
                    ActorFactory.addAdBadge(row, ActorFactory.findAd(
                            (String) entry.getKey()
                    ), 30.0F, delete.N() - 10.0F);
                    delete.m(new y1.d_2() {
                        @Override
                        public void l(v1.k_2 event, float x, float y) {
                            // The pair is removed from the saved settings first, so a later
                            // repopulation does not list it again. Then the row's f0 and relayout
                            // run.
                            AppController.getSettings().removeSavedSkin((String) entry.getKey());
                            row.f0();
                            relayout();
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs the onDone callback, if one is set, before the inherited f0 and returns that result
     * unchanged. Every row tap reaches this through SocialMenu.this.f0().
     */
    @Override
    public boolean f0() {
        if (onDone != null) {
            onDone.run();
        }
        return super.f0();
    }

    /**
     * The inherited j runs first, then the late-data rebuild, then every widget is placed from
     * camera values. Because this repeats on each call, positions follow any change in the camera.
     */
    @Override
    public void j(float delta) {
        super.j(delta);
        // dataLoaded is set before populating, so later frames skip this block even after a
        // rebuild.
        if (!dataLoaded && AppController.getAccountManager().isReady()) {
            dataLoaded = true;
            // Called before populateList, and the three sections then add their rows in call
            // order.
            searchList.o();
            populateList();
        }
        glow.y0(-100.0F, -100.0F);
        glow.C0(camera.j + 200.0F, camera.k + 200.0F);
        titleLabel.y0(camera.a.e
                - TextureAsset.SPINNER1.getTexture().b() / 2,
            camera.k
                - TextureAsset.SPINNER1.getTexture().a()
                - 20.0F
        );
        scrollPane.n0(
            camera.a.e
                - TextureAsset.SPINNER2.getTexture().b() / 2,
            titleLabel.P() - searchList.b(),
            TextureAsset.SPINNER2.getTexture().b(),
            searchList.b()
        );
        // Capped at camera.k minus 195. For example, camera.k 800 and searchList.b() 700 give
        // min(700, 605) = 605.
        scrollPane.r0(Math.min(
            searchList.b(),
            camera.k - 195.0F
        ));
        // Worked example: titleLabel.P() 700, searchList.b() 300 and camera.k 800 give 700 -
        // min(360, 665) + 1 = 341.
        scrollPane.K0(
                titleLabel.P()
                -
                Math.min(
                        searchList.b() + 60.0F,
                        camera.k - 135.0F
                )
                + 1.0F
        );
        // Placed from scrollPane.P(), so it must follow the scrollPane updates above.
        bottomSpinner.y0(
            camera.a.e
                - TextureAsset.SPINNER3.getTexture().b() / 2,
            scrollPane.P()
                - TextureAsset.SPINNER3.getTexture().a()
                + 1.0F
        );
        // topSpinner and decorLine are placed from the title label, then searchField and
        // searchIcon from decorLine, so these lines must keep this order.
        topSpinner.y0(titleLabel.N(), titleLabel.P() - 60.0F);
        decorLine.y0(titleLabel.N() + 140.0F, titleLabel.P() - 40.0F);
        searchField.y0(decorLine.N() + 25.0F, decorLine.P() + 0.0F);
        searchIcon.y0(decorLine.N() - 45.0F, decorLine.P() + 0.0F);
        // Only on desktop is the scroll pane passed to the dialog stage's n0, and that call
        // repeats on every frame.
        if (Platform.isDesktop()) {
            AppController.getDialogs().getStage().n0(scrollPane);
        }
    }

    /**
     * Order matters. Rows appear in call order, and addLocalSkins skips names against rows the
     * first two methods already added.
     */
    @Override
    protected void populateList() {
        addFavourites();
        addClans();
        addLocalSkins();
    }

    /**
     * Replaces any earlier callback; passing null means f0 runs no callback.
     */
    public void setOnDone(Runnable onDone) {
        this.onDone = onDone;
    }
}
