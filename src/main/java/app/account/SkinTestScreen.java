/*
 * Shows a modal window where the player names a custom skin, previews it and then tests, buys,
 * deletes or stores it. Q0 rebuilds all of its actors from three fields: skinIndex, defaultName
 * and skin. With an AnimatedGift, only the test button is added and saving renames the skin. With
 * a skin index, the buy and delete buttons are also added, and saving adds the skin under that
 * index. The constructor hands onShow to ThreadUtil.runOnMain, and act pins the backdrop and
 * panels to fixed offsets every frame.
 */
package app.account;

import app.core.AppController;
import app.core.ThreadUtil;
import app.game.GameMode;
import app.game.GameServer;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.model.AnimatedGift;
import app.ui.Button;
import app.ui.IconFactory;
import app.ui.PasswordField;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import n1.b_2;
import n1.j_2;
import v1.f_2;
import v1.k_2;
import x1.r_2;
import y1.d_2;
import z1.c_2;

/**
 * Screen-level group holding the full-screen backdrop and the stacked title, content and footer
 * panels.
 */
public final class SkinTestScreen extends v1.j_2 {

    protected StyledLabel titleButton;
    protected Button contentWindow;
    protected Button footerWindow;
    protected Button glow;
    /**
     * Read once when the screen is created; both Q0 and act place the panels from its fields.
     */
    protected final j_2 viewport = AppController.getVideoInfo().getScreenSize();
    /**
     * Passed to Integer.parseInt for the preview texture and for a purchase, so those paths need a
     * numeric string. The AnimatedGift constructor fixes it at "0".
     */
    private String skinIndex;
    protected PasswordField nameInput;
    protected TextLabel nameLabel;
    protected Button separatorLine;
    protected StyledLabel testButton;    protected StyledLabel buyButton;    protected StyledLabel deleteButton;
    private String defaultName;
    /**
     * Non-null switches the screen to rename mode: only the test button is shown, and the preview
     * comes from IconFactory instead of the skin manager.
     */
    private AnimatedGift skin;
    
    /**
     * Hands onShow to runOnMain before assigning skinIndex and defaultName, both of which Q0 reads
     * while building the view.
     */
    public SkinTestScreen(String index, String name) {
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                onShow();
            }
        });
        skinIndex = index;
        defaultName = name;
    }

    /**
     * Reuses the index constructor with index "0" and the stored player name as the default text,
     * then sets skin, which Q0 also reads.
     */
    public SkinTestScreen(AnimatedGift skin) {
        this("0", AppController.getSettings().getPlayerName());
        this.skin=skin;
    }

    /** Closes this window. */
    public boolean goBack() {
        return remove();
    }

    /** Builds the view again (the toFront override, Q0, holds the body). */
    public void onShow() {
        Q0();
    }

    /**
     * Rebuilds the whole view. It creates the panels, name row and preview, adds the buttons for
     * the current mode, then attaches every listener to the new actors.
     */
    @Override
    public void Q0() {
        super.Q0();
        // Runs before every actor below is added again, so each call to onShow starts the group
        // from this point.
        clearChildren();

        // The x value subtracts half the WINDOW1 width so that the panel's midpoint falls on
        // viewport.a.e. The y value sits 220 above viewport.a.f, and act reapplies the same
        // position.
        titleButton =
                new StyledLabel(
                        LocalizedText.SKIN_TEST_TITLE.localizedText(),
                        FontStyle.MENU,
                        40,
                        b_2.WHITE,
                        TextureAsset.WINDOW1.getTexture(),
                        viewport.a.e -
                                TextureAsset.WINDOW1.getTexture().width() / 2,
                                220 +
                                viewport.a.f
                );

        // Child of the title panel, placed at y -440 with height 440, so it hangs directly below
        // the title panel's origin.
        contentWindow = new Button(TextureAsset.WINDOW2.getTexture(), 0, -440);
        contentWindow.setHeight(440);

        // Offset by its own texture height, so it sits directly below the content window it is
        // added to.
        footerWindow = new Button(TextureAsset.WINDOW3.getTexture(), 0, - TextureAsset.WINDOW3.getTexture().height());

        // Starts 100 units before the origin on both axes and is 200 larger than viewport.j and
        // viewport.k. It stays fully transparent, serving only as a tap target around the window.
        glow = new Button(TextureAsset.GLOW.getTexture(), -100, -100);
        glow.setSize(viewport.j + 200, viewport.k + 200);
        glow.setColor(b_2.TRANSPARENT);

        addActor(glow);
        addActor(titleButton);
        titleButton.addActor(contentWindow);
        contentWindow.addActor(footerWindow);



       // The x computed here is replaced by setX(-265) below; the y keeps the label 40 below the
       // content window's height.
       nameLabel = new TextLabel(
                LocalizedText.SKIN_TEST_NAME.localizedText() + ":",
                FontStyle.MENU,
                32,
                Palette.GREEN_MID,
                contentWindow.getWidth()/2 - 50,
        contentWindow.getHeight()  - 40
        );
        nameLabel.setAlign(20);
        nameLabel.setWidth(500);
        nameLabel.setX(-265);

        // Placed 30 past the x returned by nameLabel.getCharX(16) and 12 below the label. The name
        // field then takes its text position from this line.
        separatorLine = new Button(
                TextureAsset.LINE.getTexture(),
                nameLabel.getCharX(16) + 30,
                nameLabel.getY() - 12
        );
        separatorLine.setWidth(280);

        // A non-empty stored name replaces the localized placeholder as the field's initial text.
        String defaultText = LocalizedText.SKIN_TEST_NAME_DUMMY.localizedText();
        if (!defaultName.equals("")) defaultText = defaultName;
        nameInput = new PasswordField(defaultText, FontStyle.MENU, Palette.BLUE_DARK,
                LocalizedText.SKIN_TEST_NAME.localizedText());
        nameInput.setSize(310,45);
        nameInput.setTextPosition(separatorLine.getCharX(1), separatorLine.getY(), 4);
        nameInput.setAlignment(1);
        // Decides each typed character from the text length before it. At 14 characters one more
        // is accepted; at 15 every further character is refused.
        nameInput.setTextFilter(new r_2.f_2() {
            @Override
            public boolean accept(r_2 textField, char c) {
                return textField.getText().length() < 15;
            }
        });


        // The x and y given here are overwritten in the layout block below.
        testButton = new StyledLabel(
                LocalizedText.SKIN_TEST_GOTEST.localizedText(),
                FontStyle.MENU,
                30,
                b_2.WHITE,
                TextureAsset.LIGHT_BLUE_BUTTON.getTexture(),
        contentWindow.getWidth()/2 - (TextureAsset.LIGHT_BLUE_BUTTON.getTexture().width()/2), 60
        );

        deleteButton = new StyledLabel(
                LocalizedText.SKIN_TEST_DELETE.localizedText(),
                FontStyle.MENU,
                30,
                b_2.WHITE,
                TextureAsset.RED_BUTTON.getTexture(),
        contentWindow.getWidth()/2 - (TextureAsset.LIGHT_BLUE_BUTTON.getTexture().width()/2), 60
        );

        buyButton = new StyledLabel(
                LocalizedText.SKIN_TEST_BUY.localizedText(),
                FontStyle.MENU,
                30,
                b_2.WHITE,
                TextureAsset.DARK_GREEN_BUTTON.getTexture()
        );

        // Size 350x70 matches the preview's width; its position is reset under the preview further
        // down.
        buyButton.setSize(350,70);
        buyButton.setPosition(0,0);
        buyButton.setAlign(1);


        // With an AnimatedGift the button gets no texture and shows a 350x350 sprite instead.
        // Otherwise its texture is the skin manager's entry at the parsed index.
        Button bgSkin = new Button(
                skin!=null?null:AppController.getSkinManager().getSkin(Integer.parseInt(skinIndex))
        );
        if (skin!=null) {
            f_2 skinSprite= IconFactory.createSprite(skin, true);
            skinSprite.setSize(350,350);
            bgSkin.addActor(skinSprite);
        }

        bgSkin.setSize(350,350);
        // The preview spans width/2 - 170 to width/2 + 180 at y 20. Delete then sits at x +30 and
        // test at x +420, both at y 0, and buy sits at y -70.
        bgSkin.setPosition(contentWindow.getWidth()/2 - 170,20);
        testButton.setSize(160,60);
        testButton.setY(bgSkin.getY() - 20);
        testButton.setX(contentWindow.getX() + 420);
        buyButton.setPosition(bgSkin.getX(), bgSkin.getY() - 90);
        deleteButton.setSize( 160,60);
        deleteButton.setY(bgSkin.getY() - 20);
        deleteButton.setX(contentWindow.getX() + 30);
        contentWindow.addActor(bgSkin);

        contentWindow.addActor(nameLabel);
        contentWindow.addActor(separatorLine);
        contentWindow.addActor(nameInput);
        contentWindow.addActor(testButton);
        // Rename mode enlarges the test button to 240x66 and centres it at y 20 - 85 = -65, where
        // buy would otherwise sit. Buy and delete are added only in index mode.
        if (skin!=null) {
            testButton.setSize( 240,66);

            testButton.setPosition(contentWindow.getWidth()/2 - (testButton.getWidth()/2), bgSkin.getY() - 85);
        }
        else  {
            contentWindow.addActor(buyButton);
            contentWindow.addActor(deleteButton);
        }


        buyButton.addListener(new d_2(){

            @Override
            public void touchDown(k_2 event, float x, float y, int pointer, f_2 actor) {
                super.touchDown(event, x, y, pointer, actor);
                // Tints the button while pressed by multiplying the first three channels of
                // getColor() by PURPLE_DARK's channels and keeping the fourth.
                buyButton.setColor(getColor().a*Palette.PURPLE_DARK.a, getColor().b*Palette.PURPLE_DARK.b, getColor().c*Palette.PURPLE_DARK.c, getColor().d);

            }
            @Override
            public void touchUp(k_2 event, float x, float y, int pointer, f_2 actor) {
                super.touchDown(event, x, y, pointer, actor);
                // Release sets the button back to plain white, undoing the press tint.
                buyButton.setColor(b_2.WHITE);
            }
            @Override
            public void clicked(k_2 event, float x, float y) {
     // A logged-in player's purchase sends the trimmed name, the indexed skin's texture, the skin
     // itself and the index string. Otherwise the login, shop and profile dialogs are opened in
     // that order.
     if (AppController.getProfile().isLoggedIn()
     ) {
         AppController.getVpn().saveSkin(nameInput.getText().trim(),
                 AppController.getSkinManager().getSkin(Integer.parseInt(skinIndex)).getTexture(),
                 AppController.getSkinManager().getSkin(Integer.parseInt(skinIndex)), skinIndex);
     }
     else{
         AppController.getDialogs().showLogin();
         AppController.getDialogs().showShop();
         AppController.getDialogs().showProfile();
     }

            }
        });
        // Gives the line an action that does nothing.
        separatorLine.setAction(new Runnable() {
            @Override
            public void run() {
            }
        });

        deleteButton.addListener(new d_2(){
            @Override
            public void touchDown(k_2 event, float x, float y, int pointer, f_2 actor) {
                super.touchDown(event, x, y, pointer, actor);
                deleteButton.setColor(getColor().a*Palette.PURPLE_DARK.a, getColor().b*Palette.PURPLE_DARK.b, getColor().c*Palette.PURPLE_DARK.c, getColor().d);

            }
            @Override
            public void touchUp(k_2 event, float x, float y, int pointer, f_2 actor) {
                super.touchDown(event, x, y, pointer, actor);
                deleteButton.setColor(b_2.WHITE);
            }

            @Override
            public void clicked(k_2 event, float x, float y) {
                // Opens a confirmation with three callbacks in this order: confirm, cancel and a
                // third. Only the first changes anything.
                AppController.getDialogs().showConfirm(
                        LocalizedText.SKIN_TEST_DELETE_WINDOW_TITLE.localizedText(),
                        LocalizedText.SKIN_TEST_DELETE_CONF.localizedText(),
                        LocalizedText.SKIN_TEST_DELETE.localizedText(),
                        LocalizedText.CANCEL.localizedText(),
                        new Runnable() {
                            @Override
                            public void run() {
                                // Removes the skin by index, refreshes the skin list and closes
                                // this window, after dismissing the dialog.
                                AppController.getDialogs().dismiss();
                                AppController.getSettings().deleteSkin(skinIndex);
                                AppController.getVpn().refreshSkins();
                                goBack();
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                AppController.getDialogs().dismiss();
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                AppController.getDialogs().dismiss();
                            }
                        }
                );
            }
        });

        testButton.addListener(new d_2(){

            @Override
            public void touchDown(k_2 event, float x, float y, int pointer, f_2 actor) {
                super.touchDown(event, x, y, pointer, actor);
                testButton.setColor(getColor().a*Palette.PURPLE_DARK.a, getColor().b*Palette.PURPLE_DARK.b, getColor().c*Palette.PURPLE_DARK.c, getColor().d);

            }
            @Override
            public void touchUp(k_2 event, float x, float y, int pointer, f_2 actor) {
                super.touchDown(event, x, y, pointer, actor);
                testButton.setColor(b_2.WHITE);
            }

            @Override
            public void clicked(k_2 event, float x, float y) {
                // Rename mode renames the skin; index mode adds it under skinIndex. In both cases
                // the trimmed text of the name field is used.
                if (skin!=null) {
                    AppController.getSettings().renameSkin(nameInput.getText().trim());
                }
                   else
                    AppController.getSettings().addSkin(skinIndex, nameInput.getText().trim());
                    // Runs after either branch, not only in the else, and passes skin, which is
                    // null in index mode.
                    AppController.getSettings().setPreviewSkin(skin);

                // When the test server is not listed, build one on the first clan house mode
                GameServer testServer =  AppController.getDataStore().findServer("clanhouseskintest");
                // Builds a test server only when the data store has none with this id.
                if (testServer==null){
                    // The text before the colon becomes the host and the text after it is parsed
                    // as the port.
                    String testServerAddr = "testhost.example:8080".split(":")[0];
                    int    testServerPort = Integer.valueOf("testhost.example:8080".split(":")[1]);
                    c_2<GameMode> modes = AppController.getDataStore().getServers();
                    // Scans the server list for the first mode whose key is "CLANHOUSE"; break
                    // keeps that first match.
                    for (int i = 0; i < modes.size; i++) {
                        GameMode gm = modes.get(i);
                        if (gm.getModeKey().equals("CLANHOUSE")) {
                            testServer =
                                    new GameServer("clanhouseskintest", testServerAddr, testServerPort ,
                                            "Skin Test Server ClanHouse: Food3 - 0/100 players",
                                            "3", "10K",0, 100, "Europe",
                                            "Server for testing your local skin before buying them at the game app",
                                            "clanhouseskintest", "clanhouseskintest", "" , "Skin Test Server",
                                            gm, "on", "", "", 0, "", 0);
                            break;
                        }
                    }
                }
                // Settings are saved before test mode, the test skin and the server password are
                // set, and then the connection starts.
                AppController.getSettings().save();
                AppController.getSettings().setTestMode(true);
               
                AppController.getSettings().setTestSkin(nameInput.getText().trim(), skinIndex);
                AppController.getSettings().setServerPassword(testServer.getId(), "SERVER_PASSWORD");
                // Connects to the listed server or to the one just built, passing false as the
                // second argument.
                AppController.getVpn().connect(testServer, false);

            }
        });


        // Tapping the backdrop stores the typed name, by renaming or by adding and refreshing the
        // list, then closes the window.
        glow.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
                if (skin!=null) {
                    AppController.getSettings().renameSkin(nameInput.getText().trim());
                    goBack();
                }
                else {
                    AppController.getSettings().addSkin(skinIndex, nameInput.getText().trim());
                    AppController.getVpn().refreshSkins();
                    goBack();
                }
            }
        });
        // These three listeners have empty click handlers, so taps on the panels run no action.
        titleButton.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
            }
        });
        contentWindow.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
            }
        });
        footerWindow.addListener(new d_2() {
            @Override public void clicked(k_2 event, float x, float y) {
            }
        });
    }

    /**
     * Every frame it puts the backdrop, title panel, content window and footer back at the offsets
     * Q0 used, recomputed from the viewport's current fields.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (glow!=null){
            glow.setPosition(-100, -100);
            glow.setSize(viewport.j + 200, viewport.k + 200);
        }
        if (titleButton!=null){
            titleButton.setPosition(viewport.a.e -
                            TextureAsset.WINDOW1.getTexture().width() / 2,
                    viewport.a.f + 220);
        }
        if (contentWindow!=null) {
            contentWindow.setPosition(0,-440);
        }
        if (footerWindow!=null) {
            footerWindow.setPosition(0,-TextureAsset.WINDOW3.getTexture().height());
        }
    }

}
