/*
 * Builds a window that announces the daily quest: a titled frame, three icons, three rank labels
 * and a button that switches the connection to the daily-quest server. The constructor calls Q0
 * once, and Q0 creates every widget. The footer, the icons and layoutTable are passed to
 * mainWindow.S0, while the glow, the title and mainWindow go to this object's S0. Both the glow's
 * handler and the failed server lookup end by asking AppController's dialogs to hide this dialog.
 */
package app.menu;

import app.core.AppController;
import app.game.GameServer;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;

public final class DailyQuestAvailableDialog extends v1.j_2
{
    protected StyledLabel titleBox;
    protected Button mainWindow;

    protected Button footerWindow;

    protected Button glowWindow;

    protected x1.o_2 layoutTable;

    protected TextLabel rank1Label;
    protected TextLabel rank2Label;
    protected TextLabel rank3Label;
    protected TextLabel hint1Label;
    protected TextLabel hint2Label;

    protected Button top1Icon;
    protected Button top10Icon;
    protected Button expIcon;

    protected StyledLabel goToButton;

    protected final n1.j_2 viewport = AppController.getVideoInfo().getCamera();

    protected int spacingX = this.spacingX, spacingY = this.spacingY;

    protected int marginX = this.marginX, marginY = this.marginY;

    protected int padX = this.padX, padY = this.padY;

    protected int bottomOffset = this.bottomOffset;

    private float animSpeed = 21;

    public DailyQuestAvailableDialog()
    {
        super();

        Q0();
    }

    @Override
    public void Q0()
    {
        super.Q0();

        o();

        String windowTitle1 = LocalizedText.DQ_AVAIL.localizedText();
        // The x is viewport.a.e minus half of WINDOW1's b(). mainWindow uses the same formula with
        // WINDOW2, so each window is offset from one reference point by half of its own texture's
        // b().
        titleBox      = new StyledLabel(windowTitle1, FontStyle.MENU, 40, n1.b_2.e, TextureAsset.WINDOW1.getTexture(), this.viewport.a.e - TextureAsset.WINDOW1.getTexture().b() /2,  this.viewport.a.f + 205);
        // It sits 410 below titleBox.P(), the same 410 passed to r0 on the next line.
        // DailyQuestScreen uses 460 for both, and LevelInfoDialog uses 120.
        mainWindow    = new Button(TextureAsset.WINDOW2.getTexture(), this.viewport.a.e - TextureAsset.WINDOW2.getTexture().b() /2, titleBox   .P() - 410);
        mainWindow.r0(410);
        footerWindow  = new Button(TextureAsset.WINDOW3.getTexture(), 0, -TextureAsset.WINDOW3.getTexture().a());
        // The 200 added to the viewport's j and k on the next line is twice this 100 offset.
        glowWindow    = new Button(TextureAsset.GLOW.getTexture(),   -100,     -100);
        glowWindow.C0(this.viewport.j + 200, this.viewport.k + 200);
        glowWindow.p0(n1.b_2.i);

        top1Icon   = new Button(TextureAsset.DQ_TOP1.getTexture(),  0, 0);
        top10Icon = new Button(TextureAsset.DQ_TOP10.getTexture(), 0, 0);
        expIcon    = new Button(TextureAsset.DQ_EXP.getTexture(),    0, 0);
        top1Icon.C0(180,180);
        top10Icon.C0(180,180);
        expIcon.C0(180,180);
        // The icon x values step by 190, which is the 180 given to C0 plus 10: 23, then
        // 23+190=213, then 213+190=403. All three icons share mainWindow.A() - 187 as y.
        top1Icon.y0(23, mainWindow.A() - 187);
        top10Icon.y0(213, mainWindow.A() - 187);
        expIcon.y0(403, mainWindow.A() - 187);

        FontStyle font1 = FontStyle.GAME;
        // The u flag on GAME's font is set only while the two starred rank labels are built, and
        // it is cleared before rank3Label. The flag is left false when this method returns.
        font1.getFont().q().u = true;
        // One red star on this label and two on rank2Label pair them with the one-star and
        // two-star prefixes that begin hint1Label and hint2Label.
        this.rank1Label = new TextLabel(LocalizedText.DQ_1.localizedText() + "[RED] *", font1, 20, n1.b_2.i);
        this.rank1Label.setWrap(false);
        this.rank1Label.setAlign(1);
        this.rank1Label.H0(170);
        this.rank2Label = new TextLabel(LocalizedText.DQ_2.localizedText() + "[RED] **", font1, 20, n1.b_2.i);
        this.rank2Label.setWrap(false);
        this.rank2Label.setAlign(1);
        this.rank2Label.H0(170);
        font1.getFont().q().u = false;
        this.rank3Label = new TextLabel(LocalizedText.DQ_3.localizedText(), font1, 20, n1.b_2.i);
        this.rank3Label.setWrap(false);
        this.rank3Label.setAlign(1);
        this.rank3Label.H0(170);

        this.hint1Label = new TextLabel("[RED]* [BLACK]" + LocalizedText.DQ_HINT1.localizedText(), font1, 18, n1.b_2.i);
        this.hint1Label.setAlign(8);
        this.hint1Label.I0(23);
        this.hint1Label.H0(this.mainWindow.M() - 50);
        this.hint2Label = new TextLabel("[RED]** [BLACK]" + LocalizedText.DQ_HINT2.localizedText(), font1, 18, n1.b_2.i);
        this.hint2Label.setAlign(8);
        this.hint2Label.I0(23);
        this.hint2Label.H0(this.mainWindow.M() - 50);

        goToButton = new StyledLabel(LocalizedText.DQ_GOTODQ.localizedText(), FontStyle.MENU, 40, n1.b_2.e, TextureAsset.DARK_GREEN_BUTTON.getTexture());
        goToButton.setOnClick(new Runnable() {@Override public void run() {

            // The lookup uses the daily-quest server id held by the data store. This lookup and
            // the two branches below are all that the click runnable does.
            GameServer server = AppController.getDataStore().findServer(AppController.getDataStore().getDailyQuestServerId());

            if (server != null)
            {
                // Settings change in this order before the connect call: the old selection is
                // cleared, auto-connect is turned off, and the found server is selected with its
                // own stored config. Only then is the VPN asked to connect to that server.
                AppController.getSettings().resetServerSelection();
                AppController.getSettings().setAutoConnect(false);
                AppController.getSettings().selectServer(server.getId(), AppController.getSettings().getServerConfig(server.getId()));
                AppController.getVpn().connect(server);
            }
            else
            {
                // When the id matches no server, the runnable handed to showMessage hides this
                // dialog and then shows the main menu.
                AppController.getDialogs().showMessage("Error reading the serverslist!", new Runnable() {
                    @Override
                    public void run() {
                        AppController.getDialogs().hideDailyQuestAvailableDialog();
                        AppController.getDialogs().showMainMenu();
                    }
                });
            }

        }});

        layoutTable = new x1.o_2();

        layoutTable           .T1();
        layoutTable.K1();
        // The table takes mainWindow.M() unchanged and mainWindow.A() minus 210. Each rank label
        // is placed with a(2), and after the next R1() call the go-to button follows.
        layoutTable           .C0(this.mainWindow.M(), this.mainWindow.A() - 210);
        layoutTable           .R1().g(135);

        layoutTable           .O1(23);
        layoutTable           .s1(rank1Label)                               .m(33).a(2);
        layoutTable           .s1(rank2Label)                               .m(23) .a(2);
        layoutTable           .s1(rank3Label)                                     .a(2);
        layoutTable.R1().c(3).n(15);

        layoutTable           .s1(goToButton);

        this.S0(this.glowWindow);
        this.S0(this.titleBox);
        this.S0(this.mainWindow);

        this.mainWindow.S0(this.footerWindow);
        this.mainWindow.S0(this.top1Icon);
        this.mainWindow.S0(this.top10Icon);
        this.mainWindow.S0(this.expIcon);
        this.mainWindow.S0(this.layoutTable);

        // The table is moved to 0,0 and its Q0 is run only after it has been filled and passed to
        // mainWindow.S0.
        this.layoutTable.y0(0, 0);
        this.layoutTable.Q0();

        // Only the glow's handler acts. The handlers given to titleBox, mainWindow and
        // footerWindow have empty l bodies.
        this.glowWindow.m(new y1.d_2()
        {
            @Override
            public void l(v1.k_2 event, float x, float y)
            {
                AppController.getDialogs().hideDailyQuestAvailableDialog();
            }
        });

        this.titleBox.m(new y1.d_2()
        {
            @Override
            public void l(v1.k_2 event, float x, float y)
            {
            }
        });

        this.mainWindow.m(new y1.d_2()
        {
            @Override
            public void l(v1.k_2 event, float x, float y)
            {
            }
        });

        this.footerWindow.m(new y1.d_2()
        {
            @Override
            public void l(v1.k_2 event, float x, float y)
            {
            }
        });
    }

}
