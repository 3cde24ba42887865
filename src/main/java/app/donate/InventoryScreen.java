/*
 * Builds a scrollable inventory screen that lists the profile's clans, skins and sticker sets as
 * buttons under section headers, each with small feature icons, and with upgrade or delete buttons
 * on some rows. onShow always adds a search bar first. It then either fills scrollContent with
 * every item, or in search mode hands off to refreshFiltered, which rebuilds the same sections
 * from only the items matching the stored query. The search field's listener stores the new text
 * in settings, empties scrollContent and calls refreshFiltered again, so the query kept in
 * settings is the state shared between typing and listing. The mode field, set by the String
 * constructor, picks an initial scroll position at the end of onShow.
 */
package app.donate;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.model.ClanInfo;
import app.model.Skin;
import app.model.StickerSet;
import app.ui.ActorFactory;
import app.ui.Button;
import app.ui.PasswordField;
import app.ui.PlayerAvatar;
import app.ui.TextLabel;
import n1.b_2;
import v1.f_2;
import v1.j_2;
import x1.r_2;
import z1.c_2;

public class InventoryScreen extends DonateAbstractScreen
{
    /**
     * Header of the clan section; it is replaced whenever onShow or refreshFiltered rebuilds that
     * section.
     */
    private j_2 clansHeader;
    private j_2 stickerSetsHeader;

    /**
     * Only ever holds 0, 1 or 2: 1 comes from the "skins" constructor argument, 2 from "stickers",
     * and 0 means onShow does not scroll.
     */
    private float mode = 0;


    /**
     * Adds each actor to the group in list order, with a first argument of 92 + 30 * i and a
     * second of 10; the first three get 92, 122 and 152. The order of the list alone decides which
     * slot an actor takes, and an empty list adds nothing.
     */
    private void layoutItems(j_2 group, c_2<f_2> objects) {
        for (int i = 0; i < objects.f; i++) {
            f_2 actor = objects.get(i);

            actor.y0(92 + 30 * i, 10);

            group.S0(actor);
        }
    }

    /**
     * Builds one blob-and-icon composite for each true flag, always in the order password,
     * invisible, rotating, favourite, and packs the slots with no gaps. With only invisible and
     * favourite true, invisible takes slot 92 and favourite takes slot 122.
     */
    private void addDonateIcons(j_2 group, boolean password, boolean invisible, boolean rotating, boolean favourite)
    {
        c_2<f_2> actors = new c_2<>();

        if (password) {
            j_2 g = new j_2();

            f_2 blob = new Button(TextureAsset.BLOB.getTexture());
            blob.C0(24, 24);

            f_2 icon = new Button(TextureAsset.DONATE_PASSWORD_ICON.getTexture());
            // The icon keeps the ratio of its own M() to A() while its second value is set to 20;
            // M() 60 and A() 30 give 40 and 20.
            icon.C0(icon.M() / icon.A() * 20, 20);
            // The blob is sized before its O(1) and Q(1) are read here, so the icon is placed
            // using the blob's final values.
            icon.z0(blob.O(1), blob.Q(1), 1);

            g.S0(blob);
            g.S0(icon);

            // The composite takes the blob's values, not the icon's, so every slot gets the same
            // measure whatever the icon's ratio.
            g.C0(blob.M(), blob.A());

            actors.b(g);
        }

        if (invisible) {
            j_2 g = new j_2();

            f_2 blob = new Button(TextureAsset.BLOB.getTexture());
            blob.C0(24, 24);

            f_2 icon = new Button(TextureAsset.DONATE_INVISIBLE_SKIN.getTexture());
            icon.C0(icon.M() / icon.A() * 20, 20);
            icon.z0(blob.O(1), blob.Q(1), 1);

            g.S0(blob);
            g.S0(icon);

            g.C0(blob.M(), blob.A());

            actors.b(g);
        }

        if (rotating) {
            j_2 g = new j_2();

            f_2 blob = new Button(TextureAsset.BLOB.getTexture());
            blob.C0(24, 24);

            f_2 icon = new Button(TextureAsset.DONATE_ROTATING_SKIN.getTexture());
            icon.C0(icon.M() / icon.A() * 20, 20);
            icon.z0(blob.O(1), blob.Q(1), 1);

            g.S0(blob);
            g.S0(icon);

            g.C0(blob.M(), blob.A());

            actors.b(g);
        }

        if (favourite) {
            j_2 g = new j_2();

            f_2 blob = new Button(TextureAsset.BLOB.getTexture());
            blob.C0(24, 24);

            f_2 icon = new Button(TextureAsset.DONATE_FAVOURITE_SKIN.getTexture());
            // The favourite icon alone is scaled to 25 instead of 20.
            icon.C0(icon.M() / icon.A() * 25, 25);
            icon.z0(blob.O(1), blob.Q(1), 1);

            g.S0(blob);
            g.S0(icon);

            g.C0(blob.M(), blob.A());

            actors.b(g);
        }

        // Lays out all composites in one pass, after every flag has been checked, so the indexes
        // stay contiguous.
        layoutItems(group, actors);
    }

    /**
     * Clan row: the clan skin sits at the blob's N() and P() and is built with the blob's M() and
     * A(). The prefix label comes next, then a click action that opens the clan, then the icon
     * slots.
     */
    private j_2 createClanButton(final ClanInfo clan) {
        Button group = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture());
        group.p0(LABEL_COLOR);

        f_2 blob = new Button(TextureAsset.BLOB.getTexture());
        blob.C0(74, 74);
        blob.z0(10, group.A() / 2, 8);

         final Button clanIcon = new Button(clan.getSkin());
        clanIcon.C0(blob.M(), blob.A());
        clanIcon.y0(blob.N(), blob.P());

        // A reload action is set only for clans that have a skin. It calls getSkin() again, so a
        // texture that becomes ready later replaces the one taken at construction.
        if (clan.hasSkin()) {
            clanIcon.setReloadAction(new Runnable() {
                @Override
                public void run() {
                    clanIcon.setTexture(clan.getSkin()); //hack!
                }
            });
        }


        TextLabel clanName = new TextLabel(clan.getClanPrefix(), FontStyle.GAME, 32, b_2.e, true);
        clanName.y0(95, group.A() / 2 + 25);

        group.S0(clanIcon);
        group.S0(clanName);

        group.setClickAction(new Runnable() {
            @Override
            public void run() {
                AppController.getVpn().showClan(clan);
            }
        });

        // Clans fill only the password and favourite slots; their flagged state is shown with the
        // favourite icon.
        addDonateIcons(group, clan.hasPassword(), false, false, clan.isFlagged());

        return group;
    }

    /**
     * Skin row: the background, blob, avatar, nick and feature icons depend on the skin's flags.
     * The click action and the password, invisible, rotating and favourite slots are added last.
     */
    private j_2 createSkinButton(final Skin skin) {
        Button group = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture());
        // Square skins switch to the square background before any position is computed from
        // group.A().
        if (skin.isSquareSkin())
            group.setTexture(TextureAsset.DONATE_MENU_SQ_BUTTON.getTexture());
        group.p0(LABEL_COLOR);

        f_2 upbutton = new Button(TextureAsset.DONATE_UPGRAFE_TO_HD_ICON.getTexture());
        upbutton.C0(74, 74);
        upbutton.z0(group.M() - 100,group.A() / 2, 8);


        f_2 blob = new Button(TextureAsset.BLOB.getTexture());
        blob.C0(74, 74);
        blob.z0(10, group.A() / 2, 8);

        f_2 skinhd = new Button(TextureAsset.DONATE_HD_SKIN.getTexture());
        skinhd.C0(32, 32);
        skinhd.z0(10, group.A() / 2, 8);

        f_2 skingif = new Button(TextureAsset.DONATE_GIF_SKIN.getTexture());
        skingif.C0(32, 32);
        skingif.z0(10, group.A() / 2, 8);

        f_2 skinms = new Button(TextureAsset.DONATE_MS_SKIN.getTexture());
        skinms.C0(32, 32);
        skinms.z0(10, group.A() / 2, 8);

        f_2 playerAvatar = new PlayerAvatar(74, 74, skin);
        playerAvatar.y0(blob.N(), blob.P());

        TextLabel skinNick = new TextLabel(skin.getNick(), FontStyle.GAME, 32, b_2.e, true);
        skinNick.y0(95, group.A() / 2 + 25);

        // All three feature icons start at the same x: the nick's N() plus its real width plus 10.
        skinhd.y0(skinNick.N() + skinNick.getRealWidth() + 10, group.A() / 2 +4);
        skingif.y0(skinNick.N() + skinNick.getRealWidth() + 10, group.A() / 2 +4);
        skinms.y0(skinNick.N() + skinNick.getRealWidth() + 10, group.A() / 2 +4);

        // For HD skins the multiskin icon moves to +40 so that it comes after the HD icon at +10.
        if (skin.isHdSkin())
            skinms.y0(skinNick.N() + skinNick.getRealWidth() + 40, group.A() / 2 +4);

        // The blob backs non-square, non-transparent skins. Square skins get it only while the
        // skin is not available, and transparent skins never get it.
        if (!skin.isTransparentSkin()) {

            if(!skin.isSquareSkin())
                group.S0(blob);

            if (skin.isSquareSkin() && !skin.isSkinAvailable()){
                group.S0(blob);
            }
        }
        group.S0(playerAvatar);
        group.S0(skinNick);

        if (skin.isHdSkin())
        {
            group.S0(skinhd);
        }
        if (skin.isAnimatedSkin())
        {
            group.S0(skingif);
        }
        if (skin.isMultiskin())
        {
            group.S0(skinms);
        }
        // the badge goes after the feature icons that are shown
        f_2 newBadge = ActorFactory.createNewsBadge(skin, 32);
        // The badge goes 30 further right for each feature icon shown. An HD multiskin gives size
        // 2, so the badge sits at the nick end plus 10 + 60 = 70.
        if(newBadge != null){
            int size = 0;
            size = (skin.isHdSkin() ? 1 : 0) + (skin.isAnimatedSkin() ? 1 : 0) + (skin.isMultiskin()? 1 : 0);
            newBadge.y0(skinNick.N() + skinNick.getRealWidth() + 10+size*30, group.A() / 2 + 4);
            group.S0(newBadge);
        }

        // HD skins open through showHdSkin and all others through showSkin; the choice is made
        // when the button is clicked.
        group.setClickAction(new Runnable() {
            @Override
            public void run() {
                if (skin.isHdSkin())
                    AppController.getVpn().showHdSkin(skin);
                else
                    AppController.getVpn().showSkin(skin);
            }
        });

        addDonateIcons(group, skin.isPasswordProtected(), skin.isInvisibleNick(), skin.isRotatingSkin(), skin.isInFavorites());

        return group;
    }

    /**
     * Sticker set row: icon over a blob, a title chosen by language and cut to length, a click
     * action that opens the set, and small avatars of the skins that use this set as their
     * default.
     */
    private j_2 createStickerSetButton(final StickerSet stickerSet) {
        Button group = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture());
        group.p0(LABEL_COLOR);

        f_2 blob = new Button(TextureAsset.BLOB.getTexture());
        blob.C0(74, 74);
        blob.z0(10, group.A() / 2, 8);

        final Button stickerSetIcon = new Button(stickerSet.loadIcon());
        stickerSetIcon.C0(blob.M(), blob.A());
        stickerSetIcon.y0(blob.N(), blob.P());

            // Unlike the clan row, the reload action is always set, and it loads the icon again
            // each time it runs.
            stickerSetIcon.setReloadAction(new Runnable() {
                @Override
                public void run() {
                    stickerSetIcon.setTexture(stickerSet.loadIcon()); //hack!
                }
            });

        // A title "A / B" splits into ["A", "B"]. Other languages show "B" and Russian shows "A".
        // A title without the separator gives a single part, the whole title, so both languages
        // show it unchanged.
        String parts[] = stickerSet.getTitle().split(" / ");
        CharSequence title = stickerSet.getTitle();
        if (parts.length > 1) {
            if (parts[1] != null) {
                title = parts[1];
            }
        } else {
            System.out.println("stickerSet.getTitle() = " + stickerSet.getTitle());
        }

        if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
            title = parts[0];
        }

        // Titles longer than 24 become their first 21 characters plus "...", so a 30-character
        // title is shown as 24 characters.
        if (title.length() > 24){
            title = title.subSequence(0, 21) + "...";
        }

        TextLabel stickerSetName = new TextLabel(title, FontStyle.GAME, 32, b_2.e);
        stickerSetName.y0(95, group.A() / 2 + 16);
        stickerSetName.setEllipsis(true);
        stickerSetName.H0(445);

        group.S0(blob);
        group.S0(stickerSetIcon);
        group.S0(stickerSetName);

        group.setClickAction(new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().showStickerSet(stickerSet);
            }
        });

        // Marks the skins whose default sticker set equals this set's id with a small image
        // composite. These use the same slots as the feature icons through layoutItems, in the
        // order of the profile's skin list.
        c_2<Skin> skins = AppController.getProfile().getSkins();

        // Without a skin list the row gets no marks.
        if(skins != null){
            c_2<f_2> actors = new c_2<>();

            for (Skin skin : skins)
            {
                if (skin.getDefaultStickerSet() == stickerSet.getId()){
                    j_2 g = new j_2();

                    f_2 blob1 = new Button(TextureAsset.BLOB.getTexture());
                    blob1.C0(24, 24);

                    f_2 icon = new Button(skin.loadSkinImage());
                    icon.C0(blob1.M(), blob1.A());
                    icon.z0(blob1.O(1), blob1.Q(1), 1);

                    g.S0(blob1);
                    g.S0(icon);

                    g.C0(blob1.M(), blob1.A());

                    actors.b(g);
                }
            }

            layoutItems(group, actors);
        }

        return group;
    }

    private PasswordField searchField;
    private j_2 skinsHeader;
    /**
     * True only when the boolean constructor got false; onShow then goes straight to
     * refreshFiltered with the query already stored.
     */
    private boolean searchMode = false;

    /**
     * Passing true clears the stored query and leaves searchMode false. Passing false keeps the
     * stored query and sets searchMode.
     */
    public InventoryScreen(boolean search) {
        if(search){
            AppController.getSettings().setSearchQuery("");
        } else {
            searchMode = true;
        }
    }

    /**
     * Case-insensitive filter over the three lists, reading the query from settings. Each section
     * first counts its matches to build a header such as "(3)", then adds the matching buttons.
     * This method never empties scrollContent, so callers must do that first.
     */
    private void refreshFiltered(){

        String filter = AppController.getSettings().getSearchQuery().toLowerCase();

        int hits = 0;

        c_2<ClanInfo> clans = AppController.getProfile().getClans();

        if (clans != null && clans.f > 0) {

            int matchCount = 0;
            for (int i = 0; i < clans.f; i++) {
                if(clans.get(i).getClanPrefix().toLowerCase().contains(filter)){
                    matchCount++;
                    hits++;
                }
            }

            // The header appears only when something matches; with an empty filter every item
            // matches, so the count equals the list size.
            if (matchCount > 0){
                clansHeader = createEmptyButton(LocalizedText.YOUR_CLANS.localizedText() + " (" + matchCount +")");
                scrollContent.R1().n(20);
                scrollContent.s1(clansHeader).t(25);
                scrollContent.R1().n(10);
            }

            for (int i = 0; i < clans.f; i++) {
                if (filter.equals("") || clans.get(i).getClanPrefix().toLowerCase().contains(filter)) {
                    j_2 clanButton = createClanButton(clans.get(i));
                    scrollContent.s1(clanButton);

                    scrollContent.R1().n(20);
                }
            }
        }

        c_2<Skin> skins = AppController.getProfile().getSkins();

        if (skins != null && skins.f > 0) {

            int matchCount = 0;
            for (int i = 0; i < skins.f; i++) {
                if(skins.get(i).getNick().toLowerCase().contains(filter)){
                    matchCount++;
                    hits++;
                }
            }

            if (matchCount > 0){
                skinsHeader = createEmptyButton(LocalizedText.YOUR_SKINS.localizedText()+ " (" + matchCount +")");
                scrollContent.R1().n(30);
                scrollContent.s1(skinsHeader).t(25);
                scrollContent.R1().n(10);
            }

            for (int i = 0; i < skins.f; i++) {
                if (filter.equals("") || skins.get(i).getNick().toLowerCase().contains(filter)) {
                    f_2 skinButton = createSkinButton(skins.get(i));

                    Button upbutton1 = new Button(TextureAsset.DONATE_UPGRAFE_TO_HD_ICON.getTexture());
                    upbutton1.C0(74, 74);
                    upbutton1.z0(skinButton.M() - 100, skinButton.A() / 2, 8);

                    // The loop index is not final, so the skin is copied into a final local for
                    // the click Runnable to capture.
                    final Skin skinFinal = skins.get(i);

                    scrollContent.s1(skinButton);

                    // Only available skins that are not yet HD get the upgrade button, placed with
                    // l(-95) right after their row.
                    if (!skins.get(i).isHdSkin() && skins.get(i).isSkinAvailable()) {
                        scrollContent.s1(upbutton1).l(-95);
                        upbutton1.setClickAction(new Runnable() {
                            @Override
                            public void run() {
                                AppController.getVpn().showHdUpgrade(skinFinal);
                            }
                        });
                    }

                    scrollContent.R1().n(20);
                }
            }
        }

        c_2<StickerSet> stickerSets = AppController.getProfile().getStickerSets();

        if (stickerSets != null && stickerSets.f > 0) {

            int matchCount = 0;
            for (int i = 0; i < stickerSets.f; i++) {
                if(stickerSets.get(i).getTitle().toLowerCase().contains(filter)){
                    matchCount++;
                    hits++;
                }
            }

            if (matchCount > 0){
                stickerSetsHeader = createEmptyButton(LocalizedText.YOUR_STICKER_SETS.localizedText()+ " (" + matchCount +")");
                scrollContent.R1().n(30);
                scrollContent.s1(stickerSetsHeader);
                scrollContent.R1().n(10);
            }

            for (int i = 0; i < stickerSets.f; i++) {
                // Matching uses the full "A / B" title, not the half that is shown, so a query can
                // match either language's part.
                if (stickerSets.get(i).getTitle().toLowerCase().contains(filter)) {
                    j_2 stickerSetButton = createStickerSetButton(stickerSets.get(i));
                    scrollContent.s1(stickerSetButton);

                    scrollContent.R1().n(20);
                }
            }
        }

        // hits adds up matches across all three sections; when it is zero a single NO_MATCHES
        // label replaces the lists.
        if(hits == 0){
            TextLabel noText = new TextLabel(LocalizedText.NO_MATCHES.localizedText(), FontStyle.MENU, 24, b_2.e);

            scrollContent.s1(noText).a(8);
            scrollContent.R1();
        }
    }

    private void createSearchBar(){
        int gdx = AppController.getVideoInfo().isTallScreen() ? 180:80;


        final f_2 line = new Button(TextureAsset.LINE.getTexture(),
            this.viewport.j / 2 - 110, this.viewport.k - gdx);

        line.H0(350);

        // The bar's parts go on the stage rather than into scrollContent, so they stay out of the
        // content the listener rebuilds.
        stage.O(line);
        // The field starts with the stored query, so a search-mode screen shows the text it was
        // filtered with.
        searchField = new PasswordField(AppController.getSettings().getSearchQuery(), FontStyle.GAME, Palette.BLUE_DARK, "serc");
        searchField.C0(300, 45);
        stage.O(searchField);
        searchField.y0(line.N() + 25, line.P() + 0);

        TextLabel searchFieldLabel = new TextLabel(LocalizedText.SEARCH_TITLE.localizedText(), FontStyle.MENU, 36, LABEL_COLOR);
        searchFieldLabel.z0(line.N() - searchFieldLabel.getRealWidth() - 10, line.P() + 20, 16);
        stage.O(searchFieldLabel);

        // the query is limited to 15 characters
        searchField.I1(new r_2.f_2() {
            @Override
            public boolean a(r_2 textField, char c) {
                return textField.l1().length() < 15;
            }
        });

        searchField.J1(new r_2.g_2() {
            @Override
            public void a(r_2 textField, char c)
            {
                // The query must be stored before refreshFiltered runs, because refreshFiltered
                // reads it from settings. scrollContent is emptied first so that rows are not
                // added twice.
                AppController.getSettings().setSearchQuery(textField.l1());
                scrollContent.o();

                refreshFiltered();
            }
        });


    }

    /**
     * Tall screens shrink scrollPane by 195. In search mode the early return skips the unfiltered
     * lists, the sticker-set delete buttons and the mode scroll.
     */
    @Override
    public void onShow() {
        super.onShow();
        if(AppController.getVideoInfo().isTallScreen()) {
            scrollPane.n0(0, 0, this.viewport.j, this.viewport.k-195);
        }

        createSearchBar();
        if(searchMode){
            refreshFiltered();
            return;
        }

        c_2<ClanInfo> clans = AppController.getProfile().getClans();

        if (clans != null && clans.f > 0) {
            // Headers on the unfiltered path carry no count.
            clansHeader = createEmptyButton(LocalizedText.YOUR_CLANS.localizedText());

            scrollContent.R1().n(20);
            scrollContent.s1(clansHeader).t(25);
            scrollContent.R1().n(10);
            for (int i = 0; i < clans.f; i++) {
                j_2 clanButton = createClanButton(clans.get(i));
                scrollContent.s1(clanButton);

                scrollContent.R1().n(20);
            }
        }

        c_2<Skin> skins = AppController.getProfile().getSkins();

        if (skins != null && skins.f > 0) {
            skinsHeader = createEmptyButton(LocalizedText.YOUR_SKINS.localizedText());

            scrollContent.R1().n(30);
            scrollContent.s1(skinsHeader).t(25);
            scrollContent.R1().n(10);
            for (int i = 0; i < skins.f; i++) {

                f_2 skinButton = createSkinButton(skins.get(i));
                Button upbutton = new Button(TextureAsset.DONATE_UPGRAFE_TO_HD_ICON.getTexture());
                upbutton.C0(74, 74);
                upbutton.z0(skinButton.M() - 100, skinButton.A() / 2, 8);
                final Skin skin = skins.get(i);

                scrollContent.s1(skinButton);

                if (!skins.get(i).isHdSkin() && skins.get(i).isSkinAvailable()) {
                    scrollContent.s1(upbutton).l(-95);
                    upbutton.setClickAction(new Runnable() {
                        @Override
                        public void run() {
                            AppController.getVpn().showHdUpgrade(skin);
                        }
                    });
                }

                scrollContent.R1().n(20);
            }
        }

        // Final because each delete button's nested callbacks capture items from it.
        final c_2<StickerSet> stickerSets = AppController.getProfile().getStickerSets();

        if (stickerSets != null && stickerSets.f > 0) {
            stickerSetsHeader = createEmptyButton(LocalizedText.YOUR_STICKER_SETS.localizedText());

            scrollContent.R1().n(30);
            scrollContent.s1(stickerSetsHeader);
            scrollContent.R1().n(10);
            for (int i = 0; i < stickerSets.f; i++) {
                final StickerSet stickerSet = stickerSets.get(i);

                f_2 stickerSetButton = createStickerSetButton(stickerSets.get(i));
                scrollContent.s1(stickerSetButton);

                // A delete button follows each sticker set row, placed with l(-95) like the skin
                // upgrade button.
                Button upbutton = new Button(TextureAsset.DONATE_DELETE_BUTTON.getTexture());
                upbutton.C0(64, 64);
                upbutton.z0(stickerSetButton.M() - 90, stickerSetButton.A() / 2, 8);

                scrollContent.s1(upbutton).l(-95);
                upbutton.setClickAction(new Runnable() {
                    @Override
                    public void run() {
                        // Both branches close the confirm dialog first. Premium profiles then
                        // delete the set; others get the ONLY_FOR_PREMIUMS message instead.
                        Runnable yesCallback = new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Premium status is checked when the user confirms, not when the
                                // button is built.
                                if (AppController.getProfile().isPremium())
                                {
                                    AppController.getDialogs().closeDialog();
                                    AppController.getProfile().deleteStickerSet(stickerSet);
                                }
                                else
                                {
                                    AppController.getDialogs().closeDialog();
                                    AppController.getDialogs().showMessage(LocalizedText.ONLY_FOR_PREMIUMS.localizedText());
                                }

                            }
                        };
                        Runnable noCallback = new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                AppController.getDialogs().closeDialog();
                            }
                        };

                        // noCallback is passed for both of the last two callback parameters.
                        AppController.getDialogs().showConfirm(
                            LocalizedText.STICKER_SET_DELETE.localizedText(), LocalizedText.STICKER_SET_DELETE_DESC.localizedText(),
                            LocalizedText.YES.localizedText(), LocalizedText.NO.localizedText(), yesCallback, noCallback, noCallback);
                    }
                });

                scrollContent.R1().n(20);
            }
        }

        // scroll to the skins
        if (mode == 1) {

            // The offset is 110 per skin plus 110 per sticker set, minus 400. Three skins and two
            // sets give 550 - 400 = 150; with both lists empty it is -400.
            float posY = 0;
            if (skins != null) if (skins.f > 0) posY += skins.f * 110;
            if (stickerSets != null) if (stickerSets.f > 0) posY += stickerSets.f * 110;
            posY = posY - 400;

            scrollPane.G1(0, posY, 100, 100);
        }
        // scroll to the sticker sets
        if (mode == 2) {

            // This uses only the sticker sets: four sets give 440 - 400 = 40.
            float posY = 0;
            if (stickerSets != null) if (stickerSets.f > 0) posY += stickerSets.f * 110;
            posY = posY - 400;

            scrollPane.G1(0, posY, 100, 100);
        }
    }
    /**
     * "skins" sets mode 1, "stickers" mode 2, and any other string leaves 0. searchMode stays
     * false and the stored query is left as it was; a null argument throws from equals.
     */
    public InventoryScreen(String str) {
        if (str.equals("skins")) {
            mode = 1;
        }
        if (str.equals("stickers")) {
            mode = 2;
        }
    }
}
