/*
 * Shows the player's ball: a colored base circle, an optional glow, and a skin or clan image
 * matched to the current nickname. Clicking opens a color picker whose choice is saved to settings
 * and, if connected, sent to the server. A periodic update task searches the profile and then the
 * account manager for a matching skin or clan. act() also caches account-manager matches and
 * advances animation frames. Both paths call setRegion and share searchText.
 */
package app.ui;

import n1.b_2;
import o1.Animation;
import o1.Batch;
import o1.p_2;

import app.core.AppController;
import app.game.ColorPalette;
import app.locale.TextureAsset;
import app.login.GamePacketHandler;
import app.menu.ColorPickerMenu.ColorSelectListener;
import app.model.ClanInfo;
import app.model.Skin;

import v1.k_2;
import y1.d_2;

public final class ProgressBallActor extends Button {
    /**
     * The background circle for the player ball.
     */
    protected Button ballBase;
    /**
     * Drawn only while glowing is set.
     */
    protected Button ballGlow;
    /**
     * Set when the last search found nothing. Cleared on any match.
     */
    protected boolean bonusPending;
    protected String searchText;
    private ClanInfo matchedBonus;
    private Skin matchedNews;
    /**
     * lastQuery starts null, so the first act always runs a lookup.
     */
    private String lastQuery;
    private long lastQueryTime;
    protected boolean glowing;
    private transient float pulseTimer;

    /**
     * Constructs a new ProgressBallActor.
     * Sets up the visual hierarchy: base circle, glow effect, and the skin image itself.
     * Also initializes the click listener for opening the color picker and the skin update task.
     *
     * @param x the x-coordinate
     * @param y the y-coordinate
     */
    public ProgressBallActor(final float x, final float y) {
        super(null);
        y0(x, y);
        searchText = "";
        pulseTimer = 0;

        // Main view should be a body of a ball
        C0(60, 60);

        // The base is 14 larger than the 60 by 60 ball and offset by 7, leaving an even 7 margin
        // on each side.
        ballBase = new Button(TextureAsset.CIRCLED_BLOB.getRegion(), x - 7, y - 7);
        ballBase.C0(74, 74);

        ballGlow = new Button(TextureAsset.BLOB.getRegion(), x, y);
        ballGlow.C0(60, 60);


        // Add click listener to ball, that displays the color picker
        m(new d_2() {
            @Override
            public void clicked(final k_2 event, final float x, final float y) {
                AppController.getDialogs().showColorPicker(new ColorSelectListener() {
                    @Override
                    public void select(int index, b_2 color) {
                        // Apply option, and if online inform server about it
                        AppController.getSettings().setColorIndex(index);
                        // The color index is always saved locally; the command is sent only when
                        // the VPN reports a connection.
                        if (AppController.getVpn().isConnected()) {
                            GamePacketHandler.sendCommand79(index);
                        }
                    }
                }, false);
            }
        });

        // This task periodically checks for new skin or clan for player
        // name and applies it to this BALL
        setUpdateTask(new Runnable() {
            @Override
            public void run() {

                // Skips the search when the same name already came up empty, so a name with no
                // match is not searched again each run.
                if (AppController.getSettings().getNickname().toLowerCase().equals(searchText) && bonusPending)
                    return;

                // Nothing happens until the account manager is both loaded and ready; bonusPending
                // keeps its old value meanwhile.
                if (AppController.getAccountManager().isLoaded()
                        && AppController.getAccountManager().isReady()) {
                    searchText = AppController.getSettings().getNickname().toLowerCase();

                    if (AppController.getProfile().isLoaded()) {
                        for (int i = 0; i < AppController.getProfile().getSkins().f; i++) {
                            final Skin newsItem = AppController.getProfile().getSkins().get(i);

                            // Look for a skin whose nick matches the player name
                            if (newsItem.getNick().toLowerCase().equals(searchText) && newsItem.getNick().toString().length() > 0) {
                                final Skin liveInfo = AppController.getAccountManager().findSkin(newsItem.getNick());
                                if (liveInfo != null) {
                                    final p_2 imageSkin;
                                    // Animated and square skins take their image from the live
                                    // account entry, and all others take it from the profile
                                    // entry.
                                    if (liveInfo.isAnimatedSkin() || liveInfo.isSquareSkin()) {
                                        imageSkin = liveInfo.loadSkinImage();
                                    } else {
                                        imageSkin = newsItem.loadSkinImage();
                                    }

                                    setRegion(imageSkin);
                                }

                                // A profile match returns even when there is no live entry,
                                // setting glowing without changing the region.
                                glowing = newsItem.isTransparentSkin();
                                bonusPending = false;
                                return;
                            }
                        }

                        // Look for a clan whose prefix starts the player name
                        for (int i = 0; i < AppController.getProfile().getClans().f; i++) {
                            final ClanInfo clanItem = AppController.getProfile().getClans().get(i);

                            // Unlike skins, clans match when the name begins with the clan prefix:
                            // the name "abcplayer" matches the prefix "abc".
                            if (searchText.toLowerCase().startsWith(clanItem.getClanPrefix().toLowerCase())) {
                                setRegion(clanItem.getSkin());

                                glowing = clanItem.isTransparentSkin();
                                bonusPending = false;
                                return;
                            }
                        }

                    }

                    // Reached when the profile is not loaded or gave no match. An account-manager
                    // skin is tried before a clan.
                    final Skin liveUpload = AppController.getAccountManager().findSkin(searchText);
                    if (liveUpload != null) {
                        setRegion(liveUpload.loadSkinImage());
                        glowing = liveUpload.isTransparentSkin();
                        bonusPending = false;
                        return;
                    } else {
                        final ClanInfo clanSkin = AppController.getAccountManager().findClan(searchText);
                        if (clanSkin != null) {
                            setRegion(clanSkin.getSkin());
                            glowing = clanSkin.isTransparentSkin();
                            bonusPending = false;
                            return;
                        }
                    }
                    // Marks the name as unmatched so the next run can skip it.
                    bonusPending = true;
                }
            }
        });
    }

    @Override
    public void act(final float delta) {
        super.act(delta);
        // The base takes the palette color for the saved index on every frame, so a color picked
        // in the dialog appears on the next act.
        ballBase.p0(ColorPalette.getInstance().getColor(AppController.getSettings().getColorIndex()));

        final String query = AppController.getSettings().getNickname();
        final long now = System.currentTimeMillis();
        // Lookups rerun when the nickname changes or more than 1000 ms have passed since the last
        // one; otherwise the cached matches are reused.
        if (!query.equals(lastQuery) || now - lastQueryTime > 1000) {
            lastQuery = query;
            lastQueryTime = now;
            searchText = query.toLowerCase();
            // An empty name clears both matches instead of searching.
            if (searchText.length() > 0) {
                matchedBonus = AppController.getAccountManager().findClan(searchText);
                matchedNews = AppController.getAccountManager().findSkin(searchText);
            } else {
                matchedBonus = null;
                matchedNews = null;
            }
        }

        if (matchedBonus != null)
            setRegion(matchedBonus.getSkin());

        // The skin is applied after the clan, so when both match the skin image is the one shown.
        if (matchedNews != null) {
            setRegion(matchedNews.loadSkinImage());
            if (matchedNews.isAnimatedSkin()) {
                final Animation anim = AppController.getSkinManager().getAnimation(
                        matchedNews.getAnimationFileName(), matchedNews.getNick());

                if (anim != null) {
                    // The frame speed scales time: a frame speed of 5 divides delta by 0.5, making
                    // the timer run twice as fast.
                    pulseTimer += delta / (matchedNews.getAnimationFramespeed() * 0.1f);
                    p_2 r = (p_2) anim.d(pulseTimer, true);
                    setRegion(r);
                }
            }
            if (matchedNews.isMultiskin()) {
                final Animation anim = AppController.getSkinManager().getMultiSkinAnimation(
                        matchedNews.getMultiSkinFileName(), matchedNews.getNick());

                if (anim != null) {
                    // pulseTimer is shared by both branches, so a skin that is both animated and
                    // multi-skin advances it twice in one frame.
                    pulseTimer = (float) (pulseTimer + delta / 1.0100000150501727);
                    p_2 r = (p_2) anim.d(pulseTimer, true);
                    setRegion(r);
                }
            }
        }
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        // Drawing order puts the base first, the glow second and the ball image on top.
        ballBase.draw(batch, parentAlpha);
        if (glowing) {
            ballGlow.draw(batch, parentAlpha);
        }
        super.draw(batch, parentAlpha);
    }
}
