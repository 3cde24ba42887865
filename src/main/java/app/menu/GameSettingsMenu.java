/*
 * Builds a timed vote window in which the player picks game settings and then sends them. The
 * constructor stores seven setting values and a 21-unit countdown, then calls layout(). layout()
 * clears the group, builds the heading, the panels and a table, and fills the table with one row
 * per setting through the build…Row methods. Each row's buttons write a 1-based option index into
 * a shared field and recolor so the clicked button is green and the others blue. Those fields are
 * read back when the send button fires or the rows are rebuilt, and act() counts the timer down,
 * relabels the send button and closes the menu when time runs out.
 */
package app.menu;

import app.core.AppController;
import n1.b_2;
import n1.j_2;
import y1.d_2;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.login.GamePacketHandler;
import v1.f_2;
import v1.k_2;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import x1.o_2;

public final class GameSettingsMenu extends v1.j_2 {

    protected Button optionsPanel;
    protected Button bottomPanel;
    protected Button glow;
    protected StyledLabel heading;
    protected StyledLabel sendButton;
    /**
     * Rows are added to this through addItem; layout() creates it before any row builder runs, so
     * the builders depend on that order.
     */
    protected o_2 table;
    /**
     * Captured once when the menu is built; the glow size and the heading and panel placement come
     * from its j, k and origin.e/origin.f values.
     */
    protected final j_2 skin = AppController.getVideoInfo().getScreenSize();
    /**
     * No row edits this value; it is handed unchanged to the send call.
     */
    protected int players;
    /**
     * The six fields from here to physics hold the chosen option per setting as a 1-based index: 1
     * to 3 for map size, duration and cell size, and 1 to 2 for game mode, viruses and physics.
     * Each row's switch reads them to preselect a button, and its click handlers overwrite them.
     */
    protected int mapSize;
    protected int gameMode;
    protected int viruses;
    protected int duration;
    protected int cellMaxSize;
    protected int physics;
    /**
     * Countdown in the same units as the delta passed to act(); it drives the send button label
     * and the automatic close.
     */
    private float timeLeft;

    public GameSettingsMenu(int players, int mapSize, int gameMode, int viruses,
            int duration, int cellMaxSize, int physics) {
        this.players = players;
        this.mapSize = mapSize;
        this.gameMode = gameMode;
        this.viruses = viruses;
        this.duration = duration;
        this.cellMaxSize = cellMaxSize;
        this.physics = physics;
        // Starting at 21 gives twenty numbered labels, from 20 down to 1, before the last unit
        // shows the too-late text.
        timeLeft = 21f;
        // Called last so every row's switch sees the stored values; it also creates sendButton,
        // which act() dereferences.
        layout();
    }

    /** Starts the layout over: no children, the size of the screen. */
    private void initBackground() {
        clearChildren();
        setSize(skin.j, skin.k);
    }

    /** Closes the vote menu through the dialog manager, which forgets it. */
    private void closeMenu() {
        AppController.getDialogs().closeSplash();
    }

    /**
     * Adds the cell-size row: a label and three adjacent buttons that set cellMaxSize to 1, 2 or
     * 3. It reads optionsPanel and table, so it only works after layout() has created them.
     */
    private void buildCellSizeRow() {
        final f_2 parameter = new TextLabel(LocalizedText.CELL_MAX_SIZE.localizedText(),
                FontStyle.MENU, 20, Palette.GREEN_MID);
        parameter.setPosition(30, 0, 8);

        final StyledLabel first = new StyledLabel(LocalizedText.SMALLER.localizedText(),
                FontStyle.MENU, 20, b_2.WHITE, TextureAsset.BLUE_BUTTON.getTexture());
        first.setSize(130, 50);
        // For panel width W the three anchors are W-290, W-160 and W-30. They are 130 apart, which
        // equals the button width, so with one shared alignment the buttons sit edge to edge.
        first.setPosition(optionsPanel.getWidth() - 290, 0, 16);

        final StyledLabel second = new StyledLabel(LocalizedText.STANDARD.localizedText(),
                FontStyle.MENU, 20, b_2.WHITE, TextureAsset.BLUE_BUTTON.getTexture());
        second.setSize(130, 50);
        second.setPosition(optionsPanel.getWidth() - 160, 0, 16);

        final StyledLabel third = new StyledLabel(LocalizedText.BIGGER.localizedText(),
                FontStyle.MENU, 20, b_2.WHITE, TextureAsset.BLUE_BUTTON.getTexture());
        third.setSize(130, 50);
        third.setPosition(optionsPanel.getWidth() - 30, 0, 16);

        // Each handler paints its own button green and the others blue before storing the value,
        // so only the last clicked option stays highlighted.
        first.setOnClick(new Runnable() {

            @Override
            public void run() {
                //first on active
                first.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                second.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                third.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                cellMaxSize = 1;
            }

        });

        second.setOnClick(new Runnable() {

            @Override
            public void run() {
                first.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                //second on active
                second.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                third.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                cellMaxSize = 2;
            }

        });

        third.setOnClick(new Runnable() {

            @Override
            public void run() {
                first.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                second.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                //thirt on active
                third.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                cellMaxSize = 3;
            }

        });

        //Check selected of default mode
        switch (cellMaxSize) {
            // Preselects the button matching the current value; a value outside 1 to 3 matches no
            // case and leaves all three with their blue texture.
            case 1:
                first.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                break;
            case 2:
                second.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                break;
            case 3:
                third.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                break;
        }

        // The row is its own group, as wide as the options panel and 50 tall; the label and
        // buttons are positioned inside it.
        v1.j_2 item = new v1.j_2();
        item.setSize(optionsPanel.getWidth(), 50);
        item.addActor(parameter);
        item.addActor(first);
        item.addActor(second);
        item.addActor(third);
        // The row goes into the table with align(8) and 10 units of top padding.
        table.addItem(item).align(8).padTop(10);
        table.invalidate();
    }

    /**
     * Same layout and handler scheme as the cell-size row, writing 1, 2 or 3 into duration.
     */
    private void buildDurationRow() {
        final f_2 parameter = new TextLabel(LocalizedText.DURATION.localizedText(),
                FontStyle.MENU, 20, Palette.GREEN_MID);
        parameter.setPosition(30, 0, 8);

        final StyledLabel first = new StyledLabel(LocalizedText.QUICK.localizedText(),
                FontStyle.MENU, 20, b_2.WHITE, TextureAsset.BLUE_BUTTON.getTexture());
        first.setSize(130, 50);
        first.setPosition(optionsPanel.getWidth() - 290, 0, 16);

        final StyledLabel second = new StyledLabel(LocalizedText.MEDIUM.localizedText(),
                FontStyle.MENU, 20, b_2.WHITE, TextureAsset.BLUE_BUTTON.getTexture());
        second.setSize(130, 50);
        second.setPosition(optionsPanel.getWidth() - 160, 0, 16);

        final StyledLabel third = new StyledLabel(
                LocalizedText.LONG.localizedText(), FontStyle.MENU, 20, b_2.WHITE,
                TextureAsset.BLUE_BUTTON.getTexture());
        third.setSize(130, 50);
        third.setPosition(optionsPanel.getWidth() - 30, 0, 16);

        first.setOnClick(new Runnable() {

            @Override
            public void run() {
                //first on active
                first.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                second.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                third.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                duration = 1;
            }

        });

        second.setOnClick(new Runnable() {

            @Override
            public void run() {
                first.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                //second on active
                second.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                third.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                duration = 2;
            }

        });

        third.setOnClick(new Runnable() {

            @Override
            public void run() {
                first.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                second.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                //thirt on active
                third.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                duration = 3;
            }

        });

        //Check selected of default mode
        switch (duration) {
            case 1:
                first.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                break;
            case 2:
                second.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                break;
            case 3:
                third.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                break;
        }

        v1.j_2 item = new v1.j_2();
        item.setSize(optionsPanel.getWidth(), 50);
        item.addActor(parameter);
        item.addActor(first);
        item.addActor(second);
        item.addActor(third);
        table.addItem(item).align(8).padTop(10);
        table.invalidate();
    }

    /**
     * Two-button version of the same scheme, writing 1 or 2 into physics, with wider 165-unit
     * buttons.
     */
    private void buildPhysicsRow() {
        final f_2 parameter = new TextLabel(LocalizedText.GAME_PHYSICS.localizedText(), FontStyle.MENU, 20, Palette.GREEN_MID);
        parameter.setPosition(30, 0, 8);
        final StyledLabel first = new StyledLabel(LocalizedText.CLASSIC_PETRI.localizedText(), FontStyle.MENU, 20, b_2.WHITE, TextureAsset.BLUE_BUTTON.getTexture());
        first.setSize(165, 50);
        // For width W the anchors are W-330+70 = W-260 and W-165+70 = W-95. They are 165 apart,
        // matching the button width, so the two buttons abut.
        first.setPosition(optionsPanel.getWidth() - first.getWidth() * 2 + 70, 0, 16);
        final StyledLabel second = new StyledLabel(LocalizedText.AGARIO_LIKE.localizedText(), FontStyle.MENU, 20, b_2.WHITE, TextureAsset.BLUE_BUTTON.getTexture());
        second.setSize(165, 50);
        second.setPosition(optionsPanel.getWidth() - second.getWidth() + 70, 0, 16);
        //create actions
        first.setOnClick(new Runnable() {

            @Override
            public void run() {
                //first on active
                first.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                second.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                physics = 1;
            }

        });

        second.setOnClick(new Runnable() {

            @Override
            public void run() {
                first.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                //second on active
                second.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                physics = 2;
            }

        });

        //Check selected of default mode
        switch (physics) {
            // With only two cases, any physics value other than 1 or 2 leaves both buttons blue.
            case 1:
                first.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                break;
            case 2:
                second.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                break;
        }

        v1.j_2 item = new v1.j_2();
        item.setSize(optionsPanel.getWidth(), 50);
        item.addActor(parameter);
        item.addActor(first);
        item.addActor(second);
        table.addItem(item).align(8).padTop(10);
        table.invalidate();
    }

    /**
     * Three-button row for mapSize (1, 2 or 3), laid out like the cell-size row; layout() builds
     * it first.
     */
    private void buildMapSizeRow() {
        final f_2 parameter = new TextLabel(LocalizedText.MAP_SIZE.localizedText(),
                FontStyle.MENU, 20, Palette.GREEN_MID);
        parameter.setPosition(30, 0, 8);

        final StyledLabel first = new StyledLabel(LocalizedText.SMALL.localizedText(),
                FontStyle.MENU, 20, b_2.WHITE, TextureAsset.BLUE_BUTTON.getTexture());
        first.setSize(130, 50);
        first.setPosition(optionsPanel.getWidth() - 290, 0, 16);

        final StyledLabel second = new StyledLabel(LocalizedText.MEDIUM.localizedText(),
                FontStyle.MENU, 20, b_2.WHITE, TextureAsset.BLUE_BUTTON.getTexture());
        second.setSize(130, 50);
        second.setPosition(optionsPanel.getWidth() - 160, 0, 16);

        final StyledLabel third = new StyledLabel(
                LocalizedText.LARGE.localizedText(), FontStyle.MENU, 20, b_2.WHITE,
                TextureAsset.BLUE_BUTTON.getTexture());
        third.setSize(130, 50);
        third.setPosition(optionsPanel.getWidth() - 30, 0, 16);

        first.setOnClick(new Runnable() {

            @Override
            public void run() {
                //first on active
                first.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                second.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                third.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                mapSize = 1;
            }

        });

        second.setOnClick(new Runnable() {

            @Override
            public void run() {
                first.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                //second on active
                second.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                third.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                mapSize = 2;
            }

        });

        third.setOnClick(new Runnable() {

            @Override
            public void run() {
                first.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                second.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                //thirt on active
                third.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                mapSize = 3;
            }

        });

        //Check selected of default mode
        switch (mapSize) {
            case 1:
                first.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                break;
            case 2:
                second.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                break;
            case 3:
                third.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                break;
        }

        v1.j_2 item = new v1.j_2();
        item.setSize(optionsPanel.getWidth(), 50);
        item.addActor(parameter);
        item.addActor(first);
        item.addActor(second);
        item.addActor(third);
        // Unlike the other rows, this one gets no top padding, since it is the first row in the
        // table.
        table.addItem(item).align(8);
        table.invalidate();
    }

    /**
     * Two-button row for gameMode, 1 or 2. Its captions are fixed strings rather than
     * LocalizedText entries, so they read the same in every language.
     */
    private void buildModeRow() {
        final f_2 parameter = new TextLabel(LocalizedText.MODE.localizedText(),
                FontStyle.MENU, 20, Palette.GREEN_MID);
        parameter.setPosition(30, 0, 8);

        final StyledLabel first = new StyledLabel("FFA", FontStyle.MENU, 20, b_2.WHITE, TextureAsset.BLUE_BUTTON.getTexture());
        first.setSize(160, 50);
        // For width W the anchors are W-320+60 = W-260 and W-160+60 = W-100. They are 160 apart,
        // so the 160-wide buttons touch.
        first.setPosition(optionsPanel.getWidth() - first.getWidth() * 2 + 60, 0,
                16);

        final StyledLabel second = new StyledLabel("MegaSplit", FontStyle.MENU, 20,
                b_2.WHITE, TextureAsset.BLUE_BUTTON.getTexture());
        second.setSize(160, 50);
        second.setPosition(optionsPanel.getWidth() - second.getWidth() + 60, 0,
                16);

        first.setOnClick(new Runnable() {

            @Override
            public void run() {
                //first on active
                first.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                second.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                //FFA
                gameMode = 1;
            }

        });

        second.setOnClick(new Runnable() {

            @Override
            public void run() {
                first.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                //second on active
                second.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                //MEGASPLIT
                gameMode = 2;
            }

        });

        //Check selected of default mode
        switch (gameMode) {
            case 1:
                first.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                break;
            case 2:
                second.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                break;

        }

        v1.j_2 item = new v1.j_2();
        item.setSize(optionsPanel.getWidth(), 50);
        item.addActor(parameter);
        item.addActor(first);
        item.addActor(second);
        table.addItem(item).align(8).padTop(10);
        table.invalidate();
    }

    /**
     * Creates the send button and wires it to send every setting and close the menu. act()
     * rewrites its text on each call, so the caption set here only shows until the first act().
     */
    private void buildSendButton() {

        sendButton = new StyledLabel(LocalizedText.SEND_MY_CHOISE.localizedText(),
                FontStyle.MENU, 34, b_2.WHITE, TextureAsset.YELLOW_BUTTON.getTexture());

        // x is half the panel width with alignment 1 at y 0, which centers the button horizontally
        // on the panel.
        sendButton.setPosition(optionsPanel.getWidth() / 2, 0, 1);

        sendButton.setOnClick(new Runnable() {

            @Override
            public void run() {
                // Sends the current field values, so a row that was never clicked contributes the
                // value given to the constructor; players always passes through unchanged.
                GamePacketHandler.sendClientVersion(players, mapSize, gameMode, viruses, duration, cellMaxSize, physics);

                closeMenu();
            }

        });
        // Added directly to optionsPanel, so it is not one of the table's rows.
        optionsPanel.addActor(sendButton);
    }

    /**
     * Two-button row for viruses, 1 or 2, using the same 160-unit geometry as the mode row.
     */
    private void buildVirusRow() {
        final f_2 parameter = new TextLabel(LocalizedText.VIRUSES.localizedText(),
                FontStyle.MENU, 20, Palette.GREEN_MID);
        parameter.setPosition(30, 0, 8);
        //Explose virus
        final StyledLabel first = new StyledLabel(LocalizedText.EXPLODE.localizedText(), FontStyle.MENU, 20, b_2.WHITE, TextureAsset.BLUE_BUTTON.getTexture());
        first.setSize(160, 50);
        first.setPosition(optionsPanel.getWidth() - first.getWidth() * 2 + 60, 0, 16);
        //push virus
        final StyledLabel second = new StyledLabel(LocalizedText.PUSH.localizedText(), FontStyle.MENU, 20, b_2.WHITE, TextureAsset.BLUE_BUTTON.getTexture());
        second.setSize(160, 50);
        second.setPosition(optionsPanel.getWidth() - second.getWidth() + 60, 0, 16);
        //create actions
        first.setOnClick(new Runnable() {

            @Override
            public void run() {
                //first on active
                first.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                second.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                viruses = 1;
            }

        });

        second.setOnClick(new Runnable() {

            @Override
            public void run() {
                first.setBackground(TextureAsset.BLUE_BUTTON.getTexture());
                //second on active
                second.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                viruses = 2;
            }

        });

        //Check selected of default mode
        switch (viruses) {
            case 1:
                first.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                break;
            case 2:
                second.setBackground(TextureAsset.GREEN_BUTTON.getTexture());
                break;
        }

        v1.j_2 item = new v1.j_2();
        item.setSize(optionsPanel.getWidth(), 50);
        item.addActor(parameter);
        item.addActor(first);
        item.addActor(second);
        table.addItem(item).align(8).padTop(10);
        table.invalidate();
    }

    /**
     * Rebuilds the whole menu from scratch: it clears children, recreates every actor and row, and
     * reapplies the current field values as preselections, so choices survive a relayout. Order
     * matters, because optionsPanel and table must exist before the row builders read the panel
     * width and add into the table.
     */
    @Override
    public void layout() {
        super.layout();
        initBackground();
        //Heading
        heading = new StyledLabel(LocalizedText.WINNTER_VOTE_MENU.localizedText(),
                FontStyle.MENU, 40, b_2.WHITE,
                TextureAsset.WINDOW1.getTexture(), skin.origin.e
                - TextureAsset.WINDOW1.getTexture().getWidth() / 2, 230 + skin.origin.f);

        // Centered horizontally like the heading and placed at heading.getY()-460 with height 460,
        // so the panel spans the 460 units directly below the heading's y.
        optionsPanel = new Button(TextureAsset.WINDOW2.getTexture(), skin.origin.e
                - TextureAsset.WINDOW2.getTexture().getWidth() / 2, heading.getY() - 460);
        optionsPanel.setHeight(460);
        // Its y is minus its own texture height, so inside optionsPanel it extends from that
        // negative value up to 0.
        bottomPanel = new Button(TextureAsset.WINDOW3.getTexture(), 0,
                0 - TextureAsset.WINDOW3.getTexture().getHeight());
        // Placed at -100,-100 and sized skin.j+200 by skin.k+200, so it overhangs the skin.j by
        // skin.k area by 100 on every side; it is tinted with b_2.DARK.
        glow = new Button(TextureAsset.GLOW.getTexture(), -100, -100);
        glow.setSize(skin.j + 200, skin.k + 200);
        glow.setColor(b_2.DARK);
        // The table takes the options panel's full size; it and the bottom panel are added to
        // optionsPanel, not to the menu itself.
        table = new o_2();
        table.setup();
        table.refresh();
        table.setSize(optionsPanel.getWidth(), optionsPanel.getHeight());
        addActor(glow);
        addActor(heading);
        addActor(optionsPanel);
        optionsPanel.addActor(bottomPanel);
        optionsPanel.addActor(table);
        // Rows are added to the table in this call order, and each builder reads optionsPanel's
        // width to place its buttons.
        buildMapSizeRow();
        buildModeRow();
        buildDurationRow();
        buildVirusRow();
        buildCellSizeRow();
        buildPhysicsRow();
        buildSendButton();
        // These four listeners have empty clicked bodies, so a click on the glow, heading or
        // either panel runs no code here.
        glow.addListener(new d_2() {

            @Override
            public void clicked(k_2 event, float x, float y) {
            }

        });
        heading.addListener(new d_2() {

            @Override
            public void clicked(k_2 event, float x, float y) {
            }

        });
        optionsPanel.addListener(new d_2() {

            @Override
            public void clicked(k_2 event, float x, float y) {
            }

        });
        bottomPanel.addListener(new d_2() {

            @Override
            public void clicked(k_2 event, float x, float y) {
            }

        });

    }

    /**
     * Counts the timer down by delta on each call and picks the send button's text from what
     * remains.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        timeLeft -= delta;
        // Example from 21: after 0.3 the value is 20.7 and the label reads the localized text plus
        // (20); at 1.4 it shows (1); from 1 down to just above 0 it shows the too-late text.
        if (timeLeft > 1) {
            sendButton.setText(LocalizedText.SEND_MY_CHOISE.localizedText() + " ("
                    + (int) timeLeft + ")");
        } else if (timeLeft > 0) {
            sendButton.setText(LocalizedText.TOO_LATE.localizedText());
        } else {
            // Once the countdown reaches zero or below, the menu closes without sending anything.
            closeMenu();
        }
    }
}
