/*
 * Base for menus built around one chat message. Q0 makes a new layout, has the subclass fill it
 * through buildMenuItems, wraps it in a scroll pane and clamps the coordinates passed to y0
 * against the screen size read once at construction. The constructor does not call Q0, so a
 * subclass can set its own fields before building.
 */
package app.ui.menu;

import app.chat.ChatPanel.ChatMessage;
import app.core.AppController;
import v1.j_2;
import x1.o_2;

public abstract class AbstractMenuScreen extends j_2 {

    protected ChatMessage target;
    protected x1.ScrollPane chatPanel;
    protected final n1.j_2 screenSize;
    protected o_2 menuLayout;

    public AbstractMenuScreen(
            float x,
            float y,
            ChatMessage target
    ) {
        this.screenSize = AppController.getVideoInfo().getVirtualSize();
        this.target = target;
        y0(x, y);
    }

    private void clampToScreen(
            float panelWidth,
            float panelHeight
    ) {
        n1.j_2 sz = this.screenSize;
        float screenWidth = sz.j;
        float screenHeight = sz.k;
        // Keeps each coordinate between 0 and screen size minus panel size. For example, width
        // 800, panel 300 and N() 650 give min(650, 500) = 500, and a panel wider than the screen
        // gives 0.
        float x = Math.max(0, Math.min(N(), screenWidth - panelWidth));
        float y = Math.max(0, Math.min(P(), screenHeight - panelHeight));
        y0(x, y);
    }

    @Override
    public void Q0() {
        super.Q0();
        o();
        this.menuLayout = new o_2();
        this.menuLayout.T1();
        this.menuLayout.K1();
        buildMenuItems();
        float menuWidth = 300f;
        // buildMenuItems has already run, so c() is read after the items are added. Height is
        // capped at screen height minus 40, so 600 against a 480 screen gives 440.
        float panelHeight = Math.min(this.menuLayout.c(), this.screenSize.k - 40f);
        this.chatPanel = new x1.ScrollPane(this.menuLayout);
        this.chatPanel.C0(menuWidth, panelHeight);
        this.chatPanel.T1(true, false);
        S0(this.chatPanel);
        clampToScreen(menuWidth, panelHeight);
    }

    @Override
    public boolean f0() {
        boolean removed = super.f0();
        // The input handler is reset only while the overlay is hidden, after super.f0(), whose
        // result is returned unchanged.
        if (!AppController.getVpn().isOverlayVisible()) {
            AppController.getVpn().getInputHandler().reset();
        }
        return removed;
    }

    protected abstract void buildMenuItems();
}
