/*
 * Draws an outline line from the focused player cell, or from the camera position when none has
 * focus, toward a target taken from AppController.getRouting().getTargetPosition(). In compact
 * layout, when no session is active, it also draws a quarter-size copy of the overlay texture just
 * above the pointer. setMousePosition refreshes that target only while a renderer exists and
 * records the raw coordinates. draw then reads the target each frame. The overlay is visible from
 * construction, and the line color changes for cells whose radius exceeds 200.
 */
package app.chat;

import app.cell.Cell;
import app.cell.PlayerShip;
import app.cell.WorldRenderer;
import app.core.AppController;
import app.locale.TextureAsset;
import app.ui.Button;
import com.badlogic.gdx.Gdx;
import n1.b_2;
import n1.j_2;
import o1.Batch;
import p1.ShapeRenderer;

public final class EggHuntOverlay extends v1.j_2 {
    private j_2 screenInfo;
    private int mouseX;
    private int mouseY;
    /**
     * Line end point. It is replaced by the routing target in setMousePosition, not taken from the
     * x/y arguments.
     */
    private r1.j_2 eggPos = new r1.j_2();
    /**
     * Sized 256x256. draw uses a quarter of that, 64x64, for the pointer texture.
     */
    private Button eggOverlay = new Button(TextureAsset.EGGHUNT_OVERLAY.getTexture());

    public EggHuntOverlay() {
        this.eggOverlay.setSize(256f, 256f);
        this.addActor(this.eggOverlay);
        this.setVisible(true);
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
        // Places the overlay 10 units up, with alignment value 4.
        this.eggOverlay.setPosition(viewport.j / 2f, 10, 4);
        super.P0();
    }

    public void setMousePosition(int x, int y) {
        WorldRenderer renderer = AppController.getVpn().getRenderer();
        if (renderer != null) {
            this.eggPos = AppController.getRouting().getTargetPosition();
        }
        this.mouseX = x;
        this.mouseY = y;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Cell cell = PlayerShip.getFocus();
        r1.j_2 players;
        float radius;
        float score;
        if (cell != null) {
            players = cell.getPosition();
            radius = cell.getRadius();
            // Score grows with area. Radius 250 gives 625.
            score = radius * radius / 100f;
        } else {
            players = new r1.j_2(
                    AppController.getVideoInfo().getWorldCamera().position.e,
                    AppController.getVideoInfo().getWorldCamera().position.f
            );
            radius = 0f;
            score = 0f;
        }
        ShapeRenderer shapeRenderer = AppController.getVideoInfo().getShapeRenderer();
        if (!shapeRenderer.isDrawing()) {
            // The batch is ended before the shape renderer starts in Line mode.
            batch.end();
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        } else if (shapeRenderer.getCurrentType() != ShapeRenderer.ShapeType.Line) {
            shapeRenderer.end();
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        }

        if (batch.isDrawing()) {
            batch.end();
        }
        shapeRenderer.setColor(b_2.F);
        // A score above 400 means a radius above 200, which switches the line to the second color.
        if (score > 400f) {
            shapeRenderer.setColor(b_2.t);
        }

        // Unit vector from the player toward the target. The line runs from 10 units past the cell
        // edge to the target itself.
        r1.j_2 delta = players.copy().sub(this.eggPos).normalize().scale(-1f);
        r1.j_2 p1 = players.copy().add(delta.copy().scale(radius + 10f));
        float dist = players.copy().distance(this.eggPos);
        r1.j_2 p2 = players.copy().add(delta.copy().scale(dist));
        shapeRenderer.line(p1, p2);

        shapeRenderer.end();
        batch.begin();

        batch.setColor(b_2.e);
        float width = AppController.getRouting().getTargetPosition().e;
        // Pointer position as a fraction of the window. Gdx.input.getY counts from the top.
        float x = ((float) Gdx.input.getX() / Gdx.graphics.getWidth());
        float y = ((float) Gdx.input.getY() / Gdx.graphics.getHeight());
        j_2 viewport = this.getScreenInfo();
        float h = viewport.j;
        float wTotal = viewport.k;
        // Truncates to whole percent before scaling. A fraction of 0.537 becomes 53, so xLoc is
        // 0.53 of viewport.j.
        float xLoc = h * (int) (x * 100f) / 100f;
        float yLoc = wTotal * (int) (y * 100f) / 100f;

        // Centers the 64-wide texture on xLoc by subtracting width/8 (32), and flips y against
        // viewport.k with a further 38 drop.
        if (AppController.getSettings().isCompactLayout() && !AppController.getVpn().getSession().isActive()) {
            batch.draw(
                    TextureAsset.EGGHUNT_OVERLAY.getTexture(),
                    xLoc - this.eggOverlay.getWidth() / 8f,
                    viewport.k - yLoc - 38,
                    this.eggOverlay.getWidth() / 4f,
                    this.eggOverlay.getHeight() / 4f
            );
        }
    }

    /** Aims the overlay at a screen position. */
    public void showAt(int x, int y) {
        // Refreshes the target from routing; the coordinates are only recorded.
        setMousePosition(x, y);
    }
}
