/*
 * Draws an outline line from the focused player cell, or from the world camera position when no
 * cell has focus, toward the last pointer position, plus a texture over the button's bounds with
 * the pointer's x and y printed on it. setMousePosition stores the raw coordinates for the labels
 * and a y-flipped copy for the line, and draw reads both. The overlay starts hidden. A click on
 * the button hides it, and draw hides it once the pointer point comes within about 316 units of
 * the player center.
 */
package app.chat;

import app.cell.Cell;
import app.cell.PlayerShip;
import app.cell.WorldRenderer;
import app.core.AppController;
import app.locale.FontStyle;
import app.locale.TextureAsset;
import app.ui.Button;
import n1.b_2;
import n1.j_2;
import o1.Batch;
import p1.ShapeRenderer;

public final class ChatHud extends v1.j_2 {
    /**
     * Filled on the first getScreenInfo call and reused after that.
     */
    private j_2 screenInfo;
    private int mouseX;
    private int mouseY;
    /**
     * Besides being clickable, its bounds anchor the texture, icon and coordinate labels drawn in
     * draw.
     */
    private Button donateButton = new Button(TextureAsset.DONATE_MENU_ITEM.getTexture());
    /**
     * End point of the drawn line, in coordinates flipped against the renderer bounds.
     */
    private r1.j_2 mousePos;

    public ChatHud() {
        this.donateButton.setSize(250f, 30f);
        this.donateButton.setOnClick(new Runnable() {
            @Override
            public void run() {
            	ChatHud.this.setVisible(false);
            }
        });

        this.mousePos = new r1.j_2();

        this.addActor(this.donateButton);
        this.setVisible(false);
        // Runs the layout here so the button has a position before the first draw.
        this.Q0();
    }

    private j_2 getScreenInfo() {
        if (this.screenInfo == null) {
            this.screenInfo = AppController.getVideoInfo().getScreenSize();
        }
        return this.screenInfo;
    }

    @Override
    public void Q0() {
        j_2 viewport = this.getScreenInfo();
        if (AppController.getSettings().isCompactLayout()) {
            // Compact layout puts the button 10 units up, otherwise 70. The alignment value 4 is
            // passed through unchanged.
            this.donateButton.setPosition(viewport.j / 2f, 10, 4);
        } else {
            this.donateButton.setPosition(viewport.j / 2f, 70, 4);
        }
        super.P0();
    }

    public void setMousePosition(int x, int y) {
        WorldRenderer renderer = AppController.getVpn().getRenderer();
        if (renderer != null) {
            // Flips y against the renderer's top edge (bounds y plus height). With bounds y 0 and
            // height 1080, a y of 100 becomes 980. Without a renderer, mousePos keeps its old
            // value while the raw label values still update.
            this.mousePos.set(x, (renderer).getBounds().getY() + (renderer).getBounds().getHeight() - y);
        }
        this.mouseX = x;
        this.mouseY = y;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Cell cell = PlayerShip.getFocus();
        r1.j_2 players;
        float radius;
        if (cell != null) {
            players = cell.getPosition();
            radius = cell.getRadius();
        } else {
            players = new r1.j_2(
                    AppController.getVideoInfo().getWorldCamera().position.e,
                    AppController.getVideoInfo().getWorldCamera().position.f
            );
            radius = 0f;
        }
        ShapeRenderer shapeRenderer = AppController.getVideoInfo().getShapeRenderer();
        // Ends the batch before shapes begin, and restarts the shape renderer if it is in a mode
        // other than Line.
        if (!shapeRenderer.isDrawing()) {
            if (batch.isDrawing()) {
                batch.end();
            }
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        } else if (shapeRenderer.getCurrentType() != ShapeRenderer.ShapeType.Line) {
            shapeRenderer.end();
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        }

        // Covers the case where the shape renderer was already drawing, so the first branch did
        // not end the batch.
        if (batch.isDrawing()) {
            batch.end();
        }
        shapeRenderer.setColor(b_2.F);
        if (AppController.getSettings().isCustomLineColorEnabled()) {
            shapeRenderer.setColor(AppController.getSettings().getCustomLineColor());
        }

        // Negating (player minus pointer) gives a unit vector from the player toward the pointer.
        // With the player at (0,0) and the pointer at (300,400), it is (0.6,0.8).
        r1.j_2 delta = players.copy().sub(this.mousePos).normalize().scale(-1f);
        // The line starts 10 units past the cell edge. With radius 50 in the example, p1 is
        // (36,48).
        r1.j_2 p1 = players.copy().add(delta.copy().scale(radius + 10f));
        float dist = players.copy().distance(this.mousePos);
        // p2 lands on the pointer itself: distance 500 along (0.6,0.8) gives (300,400).
        r1.j_2 p2 = players.copy().add(delta.copy().scale(dist));
        shapeRenderer.line(p1, p2);

        // Shapes are ended and the batch is restarted so the texture and text drawing below can
        // use the batch, which is left drawing.
        shapeRenderer.end();
        batch.begin();

        batch.setColor(b_2.e);
        batch.draw(
                TextureAsset.CHAT.getTexture(),
                this.donateButton.getX(),
                this.donateButton.getY(),
                this.donateButton.getWidth(),
                this.donateButton.getHeight()
        );
        // A 15x15 icon placed 20 units in from the button's edge at alignment 16 and 5 units above
        // its bottom.
        batch.draw(TextureAsset.DELETE.getTexture(),
                this.donateButton.getXAligned(16) - 20f,
                this.donateButton.getY() + 5f,
                15f,
                15f
        );

        // The x label sits a quarter of the button width in from its left, and the y label a
        // quarter in from the right.
        FontStyle.GAME.drawColoredAligned("x: " + mouseX, 24, b_2.h,
                this.donateButton.getX() + this.donateButton.getWidth() / 4f + 5f,
                this.donateButton.getYAligned(1),
                1);
        FontStyle.GAME.drawColoredAligned("y: " + mouseY, 24, b_2.h,
                this.donateButton.getXAligned(16) - this.donateButton.getWidth() / 4f - 18f,
                this.donateButton.getYAligned(1),
                1);

        // Compares squared distance, so 100000 corresponds to a radius of about 316.2 units.
        if (PlayerShip.getCenter().distanceSquared(this.mousePos) < 100000f) {
            this.setVisible(false);
        }
    }

    /** Points the overlay at a map position (in the coordinates the chat shows). */
    public void showAt(int x, int y) {
        // Shares setMousePosition's y flip, so callers pass the same raw coordinates.
        setMousePosition(x, y);
    }
}
