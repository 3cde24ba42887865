/*
 * Holds the level's blobs in three collections (food, ejected mass and all other cells) and drives
 * them through a per-frame update and draw cycle. addBlob sorts each new blob into a collection by
 * its cell type. act advances every blob, runs dead-cell checks and brackets the PlayerControl
 * update. draw paints the grid, border, backgrounds, pixel canvas, explosion and logos, then the
 * culled blobs, target lines and cursor target. Pixel edits can be queued from any thread through
 * addPixel and are applied to the canvas inside draw. setWorldBorder stores the map bounds,
 * rebuilds the pixel canvas and round grid, and may recentre the room.
 */
package pw.mirivia.game;

import com.badlogic.gdx.math.Vector2;

import i1.h_2;

import mode.GameMode;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import anim.AnimInfo;

import assets.Fonts;
import assets.Language;
import assets.PixelPalette;
import assets.Sprites;

import core.Engine;
import core.Palette;
import core.Platform;

import o1.k_2;
import o1.m_2;

import p1.n_2;

import pw.mirivia.engine.input.InputHandler;

import q1.o_2;

import room.Room;

import s1.e_2;
import s1.j_2;

import util.ColorUtil;

import z1.n0_2;

public final class Level {
    /**
     * Spacing in world units between the background lines that makeLines draws, and the value
     * their start positions are snapped to.
     */
    private static final float SQUARES_SIZE = 50f;
    /**
     * Default draw order for the blobs collection: ascending radius, so smaller cells come earlier
     * in the sorted order. A null entry sorts before any blob, and two nulls compare equal.
     */
    private static final Comparator<Blob> blobsComperator = new Comparator<>() {
        // сравнение блобов по радиусу, null считается меньше
        int compareByRadius(Blob blob1, Blob blob2) {
            if (blob1 == null || blob2 == null) {
                if (blob1 == null && blob2 != null) {
                    return -1;
                } else {
                    if (blob1 != null && blob2 == null) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }
            if (blob1.getRadius() < blob2.getRadius()) {
                return -1;
            } else {
                if (blob1.getRadius() > blob2.getRadius()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }

        @Override
        public int compare(Blob blob1, Blob blob2) {
            return compareByRadius(blob1, blob2);
        }
    };
    /**
     * Draw order used in SNAKEHERO mode: descending id, with nulls sorted first as in the radius
     * comparator.
     */
    private static final Comparator<Blob> blobsComperatorForSnakeHero = new Comparator<>() {
        // сравнение блобов по убыванию идентификатора, null считается меньше
        int compareById(Blob blob1, Blob blob2) {
            if (blob1 == null || blob2 == null) {
                if (blob1 == null && blob2 != null) {
                    return -1;
                } else {
                    if (blob1 != null && blob2 == null) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }
            // A higher id returns -1 and so comes first; for ids 7 and 3 the result is 7, 3.
            if (blob1.getId() > blob2.getId()) {
                return -1;
            } else {
                if (blob1.getId() < blob2.getId()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }

        @Override
        public int compare(Blob blob1, Blob blob2) {
            return compareById(blob1, blob2);
        }
    };
    /**
     * Time passed to the background animation. draw recomputes it only while animation is enabled,
     * so when animation is off the last frame stays in place.
     */
    private transient float animStateTime;
    /**
     * Counts draw calls so that the blob font cache is cleared periodically.
     */
    private int ctx;
    private transient float generalAnimTimer;
    /**
     * Seconds since the last periodic dead-player check in act. It keeps growing until a check
     * actually runs.
     */
    private float lastDeadBlobsCheckTime;
    /**
     * Request flag set by removeDeadCells(). The next act pass checks every food, ejected-mass and
     * other blob, then clears the flag.
     */
    private boolean removeDeadCells;
    /**
     * Total of all act deltas. draw divides it by the frame count to time the animated background.
     */
    private float totalDelta;
    private k_2 virtualPixmap;
    private m_2 virtualTexture;
    private final o1.j_2 camera = Engine.getRenderer().getCamera();
    private final p1.b_2 batch = Engine.getRenderer().getBatch();
    private final o_2 shape = Engine.getRenderer().getShapeRenderer();
    /**
     * The three collections that addBlob fills by cell type. act and clipAndDraw walk each one
     * using its f count.
     */
    private final n0_2 food = new n0_2(false, 4096, Blob.class);
    private final n0_2 ejectedMass = new n0_2(false, 256, Blob.class);
    private final n0_2 blobs = new n0_2(true, 4096, Blob.class);
    /**
     * Leaderboard colours keyed by lower-cased nick, so lookups ignore case.
     */
    private HashMap<String, o1.b_2> customColorsForLeaderboard = new HashMap<>(512);
    private final j_2 worldBorder = new j_2();
    /**
     * Seconds accumulated while makeExplosion is set. draw divides this by 0.5 to get the
     * explosion time and resets it when the animation ends.
     */
    private float explosionDelta = 0f;
    private boolean makeExplosion = false;
    /**
     * Phase for rainbow nicks. It grows by 3 per second and is read through
     * getRainbowNicksTimeShift.
     */
    private float rainbowNicksTimeFactor = 0f;
    /**
     * Precomputed line segments for the round pixel grid, each stored as {x1, y1, x2, y2}. They
     * are built by initializeGrid and drawn only once circleGridReady is true.
     */
    private z1.c_2 gridSegments = new z1.c_2();
    private boolean circleGridReady = false;
    /**
     * A value of -1 means no hovered pixel, and draw skips the hover icon in that case.
     * setPixelHoverCoords replaces both coordinates.
     */
    private float pixelHoverX = -1;
    private float pixelHoverY = -1;
    /**
     * Pixel edits from addPixel wait here until draw drains them onto the canvas. The queue is a
     * ConcurrentLinkedQueue, so producers and the drawing thread do not need a shared lock.
     */
    private ConcurrentLinkedQueue<PixelEdit> incomingPixels = new ConcurrentLinkedQueue<>();
    private p1.a_2 explosion;

    // конструктор
    public Level() {
        // Builds the 32-frame supernova explosion from one sheet. When texture.N().f() is false,
        // e() is called on it before the sheet is split.
        m_2 texture = Sprites.SUPERNOVA_EXPLODE.get().e();
        if (!texture.N().f()) {
            texture.N().e();
        }

        // разбиения изображения на части
        n_2[][] spriteregions = n_2.m(texture, 512, 512);
        // n_2.m splits the sheet into 512×512 regions. Columns 0–7 of rows 0–3 are added row by
        // row, so frame k comes from row k/8, column k%8, for k = 0 to 31.
        z1.c_2 explosionspriteframes = new z1.c_2();
        explosionspriteframes.b(spriteregions[0][0]);
        explosionspriteframes.b(spriteregions[0][1]);
        explosionspriteframes.b(spriteregions[0][2]);
        explosionspriteframes.b(spriteregions[0][3]);
        explosionspriteframes.b(spriteregions[0][4]);
        explosionspriteframes.b(spriteregions[0][5]);
        explosionspriteframes.b(spriteregions[0][6]);
        explosionspriteframes.b(spriteregions[0][7]);
        explosionspriteframes.b(spriteregions[1][0]);
        explosionspriteframes.b(spriteregions[1][1]);
        explosionspriteframes.b(spriteregions[1][2]);
        explosionspriteframes.b(spriteregions[1][3]);
        explosionspriteframes.b(spriteregions[1][4]);
        explosionspriteframes.b(spriteregions[1][5]);
        explosionspriteframes.b(spriteregions[1][6]);
        explosionspriteframes.b(spriteregions[1][7]);
        explosionspriteframes.b(spriteregions[2][0]);
        explosionspriteframes.b(spriteregions[2][1]);
        explosionspriteframes.b(spriteregions[2][2]);
        explosionspriteframes.b(spriteregions[2][3]);
        explosionspriteframes.b(spriteregions[2][4]);
        explosionspriteframes.b(spriteregions[2][5]);
        explosionspriteframes.b(spriteregions[2][6]);
        explosionspriteframes.b(spriteregions[2][7]);
        explosionspriteframes.b(spriteregions[3][0]);
        explosionspriteframes.b(spriteregions[3][1]);
        explosionspriteframes.b(spriteregions[3][2]);
        explosionspriteframes.b(spriteregions[3][3]);
        explosionspriteframes.b(spriteregions[3][4]);
        explosionspriteframes.b(spriteregions[3][5]);
        explosionspriteframes.b(spriteregions[3][6]);
        explosionspriteframes.b(spriteregions[3][7]);
        // анимирование взрыва
        this.explosion = new p1.a_2(0.1F, explosionspriteframes, p1.a_2.b_2.LOOP);
    }

    /**
     * Draws the visible blobs of one collection with batch, optionally sorting them first. Without
     * a camera it logs and draws nothing. The size and array are read before the loop, and
     * blobs.x() at the end mirrors the w() call used to read them, as in act.
     */
    private void clipAndDraw(n0_2 blobs, boolean sort) {
        if (camera == null) {
            h_2.a.e("Camera is missing", "@ clip and draw");
            return;
        }

        int size = blobs.f;
        Blob[] values = (Blob[]) blobs.w();

        // SNAKEHERO mode uses descending id order and every other mode uses ascending radius. A
        // NullPointerException from the lookup chain or the sort is logged, and the blobs are then
        // drawn unsorted.
        if (sort) {
            try {
                // сортировка перед отрисовкой
                if (Engine.getGameSession().getMatchInfo().getMode() == GameMode.Kind.SNAKEHERO) {
                    blobs.sort(blobsComperatorForSnakeHero);
                } else {
                    blobs.sort(blobsComperator);
                }
            } catch (NullPointerException e) {
                h_2.a.e("Null pointer", "@ clip and draw: " + e.getMessage());
            }
        }

        // Skips null or invisible blobs. It also culls any blob whose x±radius or y±radius span
        // lies wholly outside camera.a.e ± camera.j/2·camera.o horizontally or camera.a.f ±
        // camera.k/2·camera.o vertically.
        for (int i = 0; i < size; i++) {
            try {
                Blob blob = values[i];
                if (blob != null && blob.isVisible()) {
                    // Example: camera.a.e = 500, camera.j = 800 and camera.o = 1 give a visible x
                    // range of 100 to 900. A blob at x = 50 with radius 40 reaches only 90, so it
                    // is skipped.
                    if (blob.getX() + blob.getRadius() < camera.a.e - (camera.j / 2 * camera.o)
                            || blob.getX() - blob.getRadius() > camera.a.e + (camera.j / 2 * camera.o)
                            || blob.getY() + blob.getRadius() < camera.a.f - (camera.k / 2 * camera.o)
                            || blob.getY() - blob.getRadius() > camera.a.f + (camera.k / 2 * camera.o)) {
                        continue;
                    }
                    blob.draw(batch);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                h_2.a.e("Null pointer 2", "@ clip and draw: " + e.getMessage());
            }
        }
        blobs.x();
    }

    // прозрачный холст для пикселей
    private void createPixelPixmap(int width, int height) {
        // The pixel canvas is fixed at 4096×4096 RGBA8888. It is allocated on the first call only
        // and reused after that, with u(0,0,0,0) and D() applied to it on every call.
        int virtualSize = 4096;
        if (this.virtualPixmap == null) {
            this.virtualPixmap = new k_2(virtualSize, virtualSize, k_2.c_2.RGBA8888);
        }
        this.virtualPixmap.u(0.0F, 0.0F, 0.0F, 0.0F);
        this.virtualPixmap.D();
    }

    /**
     * Linear scan over the first f entries that returns the first blob with the given id, or null
     * when none matches. An IndexOutOfBoundsException at one index is logged and the scan moves
     * on.
     */
    private Blob findBlob(n0_2 blobs, int blobId) {
        Blob found = null;
        for (int i = 0; i < blobs.f; i++) {
            try {
                Blob blob = (Blob) blobs.get(i);
                if (blob != null && blob.getId() == blobId) {
                    return blob;
                }
            } catch (IndexOutOfBoundsException e) {
                h_2.a.e("Bad index", "@ 11");
            }
        }
        return found;
    }

    private float getPixelHoverX() {
        return pixelHoverX;
    }

    private float getPixelHoverY() {
        return pixelHoverY;
    }

    /**
     * Builds the round-map pixel grid as vertical and horizontal lines every 10 units inside an
     * outer circle whose radius is width/2 + 1000. Parts that fall inside the inner circle of
     * radius width/2 are left out, so only a 1000-unit ring is drawn.
     */
    private void initializeGrid(int width, int height) {
        this.gridSegments = new z1.c_2();
        float centerX = width / 2f;
        float centerY = height / 2f;
        // Example: width 2000 gives centerX 1000, outer radius 2000 (squared 4,000,000) and inner
        // radius squared 1,000,000.
        float radius = width / 2f + 1000f;
        float innerRadiusSq = centerX * centerX;
        float outerRadiusSq = radius * radius;
        // With width 2000, x runs from -1000 to 3000. At x = 1000, dx is 0, so the ring gives two
        // segments: from centerY-2000 to centerY-1000 and from centerY+1000 to centerY+2000.
        for (float x = centerX - radius; x <= centerX + radius; x += 10f) {
            float dx = x - centerX;
            float dxSq = dx * dx;
            if (dxSq > outerRadiusSq) continue;
            float outerDy = (float) Math.sqrt(outerRadiusSq - dxSq);
            float topY = centerY + outerDy;
            float bottomY = centerY - outerDy;
            // Once the line's offset from the centre reaches the inner radius, it misses the inner
            // circle entirely and is stored as one chord. At exactly the inner radius, innerDy is
            // 0, so the two halves meet at centerY.
            if (dxSq > innerRadiusSq) {
                // за пределами внутреннего радиуса - один сплошной сегмент
                this.gridSegments.b(new float[]{x, bottomY, x, topY});
            } else {
                // внутри внутреннего радиуса - две отдельные линии
                float innerDy = (float) Math.sqrt(innerRadiusSq - dxSq);
                this.gridSegments.b(new float[]{x, bottomY, x, centerY - innerDy});
                this.gridSegments.b(new float[]{x, centerY + innerDy, x, topY});
            }
        }
        // Mirrors the vertical pass along y. Both passes use centerX for the inner radius and
        // width for the outer radius, so the ring is sized by width alone.
        for (float y = centerY - radius; y <= centerY + radius; y += 10f) {
            float dy = y - centerY;
            float dySq = dy * dy;
            if (dySq > outerRadiusSq) continue;
            float outerDx = (float) Math.sqrt(outerRadiusSq - dySq);
            float leftX = centerX - outerDx;
            float rightX = centerX + outerDx;
            if (dySq > innerRadiusSq) {
                this.gridSegments.b(new float[]{leftX, y, rightX, y});
            } else {
                float innerDx = (float) Math.sqrt(innerRadiusSq - dySq);
                this.gridSegments.b(new float[]{leftX, y, centerX - innerDx, y});
                this.gridSegments.b(new float[]{centerX + innerDx, y, rightX, y});
            }
        }
        // Enables the round-grid branch in makePixelGrid. Before this flag is set, nothing is
        // drawn there.
        this.circleGridReady = true;
    }

    // рисование лайнов
    public static void makeLines(o1.j_2 camera) {
        // Draws background lines every SQUARES_SIZE units across the camera span with the shared
        // shape renderer. It is static and takes the camera as an argument. It relies on shape
        // having been set up by the caller, which draw does before it calls this.
        if (camera == null) {
            h_2.a.e("Camera is missing", "@ make lines");
            return;
        }
        o_2 shape = Engine.getRenderer().getShapeRenderer();
        float cameraX = camera.a.e - (camera.j / 2 * camera.o);
        float cameraY = camera.a.f - (camera.k / 2 * camera.o);
        float startX = e_2.q(cameraX);
        // Scans up to 50 whole steps from startX to find the first multiple of 50. For example,
        // 123 snaps to 150. If no value in the scan divides evenly, which happens when startX is
        // not whole, startX keeps its value.
        for (float i = startX; i < startX + Level.SQUARES_SIZE; i++) {
            if (i % Level.SQUARES_SIZE == 0) {
                startX = i;
                break;
            }
        }
        o1.b_2 clearColor = Engine.getRenderer().getClearColor();
        // Line alpha is the clear colour's d minus min(camera.o/12, 0.9). For example, camera.o =
        // 6 subtracts 0.5, and any camera.o of 10.8 or more subtracts the 0.9 cap.
        float alpha = Math.min(camera.o / 12f, 0.9f);
        shape.u(clearColor.a, clearColor.b, clearColor.c, clearColor.d - alpha);
        // вертикальные линии
        for (float i = startX; i < camera.a.e + (camera.j / 2 * camera.o); i += Level.SQUARES_SIZE) {
            shape.D(i, cameraY, i, cameraY + (camera.k * camera.o));
        }
        float startY = e_2.q(cameraY);
        for (float i = startY; i < startY + Level.SQUARES_SIZE; i++) {
            if (i % Level.SQUARES_SIZE == 0) {
                startY = i;
                break;
            }
        }
        // горизонтальные линии
        for (float i = startY; i < camera.a.f + (camera.k / 2 * camera.o); i += Level.SQUARES_SIZE) {
            shape.D(cameraX, i, cameraX + (camera.j * camera.o), i);
        }
    }

    /**
     * Draws the 10-unit pixel grid outside the map, using shape, and returns with shape ended and
     * batch.t() called. A rectangular map (type 0) gets a computed grid, and any other type uses
     * the precomputed round segments.
     */
    private void makePixelGrid() {
        Level level = Engine.getWorld().getLevel();
        if (level == null) return;

        // скрытие сетки
        if (camera.o > 1.1F || !Engine.getSettings().isPixelMode() || !Engine.getGameSession().getMatchInfo().isPixelEnabled()) {
            // Nothing is drawn when there is no level, when camera.o is above 1.1, when pixel mode
            // is off in settings, or when the match has pixels disabled.
            return;
        }
        // batch and shape are ended before shape is reopened in Line mode, so neither is left open
        // while the other draws.
        if (this.batch.d()) {
            this.batch.end();
        }
        if (this.shape.d()) {
            this.shape.end();
        }
        this.shape.y(o_2.a_2.Line);
        float width = level.getWorldBorder().c();
        float height = level.getWorldBorder().b();
        shape.u(0.3F, 0.3F, 0.3F, 0.3F);
        // прямоугольная карта
        if (Engine.getGameSession().getMatchInfo().getType() == 0) {
            // слева от карты
            for (float x = -1000; x <= 0; x += 10) {
                // For a rectangular map, full-length lines cover the 1000-unit margins to the
                // left, right, below and above the map. Short segments then extend the map's own
                // 10-unit columns and rows into the margins, so the area from 0 to width and 0 to
                // height stays empty.
                this.shape.D(x, height + 1000, x, -1000);
            }
            // справа от карты
            for (float x = width; x <= width + 1000; x += 10) {
                this.shape.D(x, height + 1000, x, -1000);
            }
            // ниже нуля по y
            for (float y = -1000; y <= 0; y += 10) {
                this.shape.D(-1000, y, width + 1000, y);
            }
            // выше высоты карты
            for (float y = height; y <= height + 1000; y += 10) {
                this.shape.D(-1000, y, width + 1000, y);
            }
            // вертикальные отрезки над и под картой
            for (float x = 0; x <= width; x += 10) {
                this.shape.D(x, height, x, height + 1000);
                this.shape.D(x, 0, x, -1000);
            }
            // горизонтальные отрезки слева и справа от карты
            for (float y = 0; y <= height; y += 10) {
                this.shape.D(0, y, -1000, y);
                this.shape.D(width, y, width + 1000, y);
            }
        } else {
            // круглая карта
            if (this.circleGridReady) {
                // The iterator is raw, so each element is cast back to the four-float segment that
                // initializeGrid stored.
                Iterator iterator = this.gridSegments.iterator();
                while (iterator.hasNext()) {
                    float[] segment = (float[]) iterator.next();
                    this.shape.D(segment[0], segment[1], segment[2], segment[3]);
                }
            }
        }
        this.shape.end();
        this.batch.t();
    }

    /**
     * Draws the cursor target at the input position when the input reports it visible and
     * PlayerControl.getCellCount() is not zero. The non-egghunt branch leaves shape open, and draw
     * closes it at the end of the frame.
     */
    private void makeTarget(o1.j_2 camera) {
        if (camera == null) {
            h_2.a.e("Camera is missing", "@ make target");
            return;
        }
        // batch and shape are both ended first. The default colour is o1.b_2.e in the dark theme
        // and PixelPalette.DARK otherwise.
        if (Engine.getInput().isTargetVisible() && PlayerControl.getCellCount() != 0) {
            if (this.batch.d()) {
                this.batch.end();
            }
            if (this.shape.d()) {
                this.shape.end();
            }

            if (Engine.getSettings().isDarkTheme()) {
                this.shape.n(o1.b_2.e);
            } else {
                this.shape.n(PixelPalette.DARK);
            }

            boolean showNormalTarget = Engine.getGameSession().getMatchInfo().getMode() == GameMode.Kind.EGGHUNT
                    && (Engine.getGameSession().getMatchInfo().getMode() != GameMode.Kind.EGGHUNT
                    || Engine.getWorld().getHud().virusButtonPressed);
            // The condition reduces to EGGHUNT mode with the HUD's virusButtonPressed set. In that
            // case the egghunt overlay is drawn with batch, 128×128, offset by -4·camera.o on both
            // axes and a further -48 on y, unless egghunt is hidden in settings.
            if (showNormalTarget) {
                this.shape.end();
                this.batch.t();
                this.batch.n(o1.b_2.e);
                if (!Engine.getSettings().isEggHuntHidden()) {
                    this.batch.g(Sprites.EGGHUNT_OVERLAY.get(), Engine.getInput().getPosition().x - camera.o * 4F, Engine.getInput().getPosition().y - camera.o * 4F - 48f, 128f, 128f);
                }
            } else {
                // The target shape's size scales with camera.o and is doubled for the "large" size
                // setting. A shape name other than circle, square or cross draws nothing.
                int multiplier = Engine.getSettings().getTargetSize().equals("large") ? 2 : 1;
                if (Engine.getSettings().hasTargetColor()) {
                    this.shape.n(Engine.getSettings().getTargetColor());
                }
                this.shape.y(o_2.a_2.Filled);
                if (Engine.getSettings().getTargetShape().equals("circle")) {
                    // Example: camera.o = 2 at "large" gives a circle radius of 32. The square is
                    // 32 units wide, centred on the cursor by the 4·o·multiplier offset. The cross
                    // arms reach 24 units each way and are 12 units thick.
                    this.shape.A(Engine.getInput().getPosition().x, Engine.getInput().getPosition().y, camera.o * 8F * multiplier);
                }
                if (Engine.getSettings().getTargetShape().equals("square")) {
                    this.shape.G(Engine.getInput().getPosition().x - camera.o * 4F * multiplier, Engine.getInput().getPosition().y - camera.o * 4F * multiplier, camera.o * 8F * multiplier, camera.o * 8F * multiplier);
                }

                if (Engine.getSettings().getTargetShape().equals("cross")) {
                    this.shape.J(Engine.getInput().getPosition().x - camera.o * 6F * multiplier, Engine.getInput().getPosition().y, Engine.getInput().getPosition().x + camera.o * 6F * multiplier, Engine.getInput().getPosition().y, camera.o * 3F * multiplier);
                    this.shape.J(Engine.getInput().getPosition().x, Engine.getInput().getPosition().y - camera.o * 6F * multiplier, Engine.getInput().getPosition().x, Engine.getInput().getPosition().y + camera.o * 6F * multiplier, camera.o * 3F * multiplier);
                }
                // A custom target colour is reset to o1.b_2.e afterwards, so later shape drawing
                // does not inherit it.
                if (Engine.getSettings().hasTargetColor()) {
                    this.shape.n(o1.b_2.e);
                }
            }
        }
    }

    /**
     * Draws a line from each player-class blob toward its target. A match target-line mode of 0
     * turns the lines off. Glowed blobs use playerColor and aim at the input position, and other
     * blobs use otherColor and their own getTarget().
     */
    private void makeTargetLine() {
        if (Engine.getGameSession().getMatchInfo().getTargetLineMode() == 0) {
            return;
        }
        if (this.batch.d()) {
            this.batch.end();
        }
        if (this.shape.d()) {
            this.shape.end();
        }
        this.shape.y(o_2.a_2.Line);
        o1.b_2 playerColor = o1.b_2.F;
        o1.b_2 otherColor = o1.b_2.m;
        if (Engine.getSettings().hasPlayerColor()) {
            playerColor = Engine.getSettings().getPlayerColor();
        }
        if (Engine.getSettings().hasOtherColor()) {
            otherColor = Engine.getSettings().getOtherColor();
        }
        Blob[] values = (Blob[]) this.blobs.w();
        int size = this.blobs.f;
        for (int i = 0; i < size; i++) {
            try {
                Blob blob = values[i];
                if (blob != null && blob.isPlayerClass()) {
                    Vector2 target;
                    if (blob.isGlowed()) {
                        this.shape.n(playerColor);
                        target = Engine.getInput().getPosition();
                    } else {
                        this.shape.n(otherColor);
                        target = blob.getTarget();
                    }
                    // dir is the unit vector from the blob to its target. The line starts radius +
                    // 10 units out and ends on the target. Example: a blob at (0,0) with radius 40
                    // and target (100,0) gives a line from (50,0) to (100,0). When the target is
                    // within radius + 10, the start lies past the end. When the target equals the
                    // position, libGDX nor() leaves a zero vector and both ends sit on the blob.
                    Vector2 dir = blob.getCpyPos().sub(target).nor().scl(-1.0F);
                    Vector2 start = blob.getCpyPos().add(dir.cpy().scl(blob.getRadius() + 10F));
                    float distanceToTarget = blob.getCpyPos().dst(target);
                    Vector2 end = blob.getCpyPos().add(dir.cpy().scl(distanceToTarget));
                    this.shape.F(start, end);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                h_2.a.e("Null pointer", "@ makeTargetLine: " + e.getMessage());
            }
        }
        this.blobs.x();
        this.shape.end();
        this.batch.t();
    }

    // обновление уровня
    public void act(float delta) {
        // обновление анимации времени
        if ((rainbowNicksTimeFactor += 3F * delta) > 10000000.0F) {
            // The phase wraps back to 1 once it passes 10,000,000, which keeps the float from
            // growing without bound.
            rainbowNicksTimeFactor = 1.0F;
        }
        generalAnimTimer += delta;
        // обновление еды
        int size = this.food.f;
        // Food and ejected mass are only updated here, and they are checked for death only while
        // removeDeadCells is set. An ArrayIndexOutOfBoundsException at one index is logged and the
        // loop continues.
        Blob[] values = (Blob[]) this.food.w();
        for (int i = 0; i < size; i++) {
            try {
                Blob blob = values[i];
                if (blob != null) {
                    // обновление каждой еды
                    blob.act(delta);
                    if (removeDeadCells) {
                        // удаление
                        blob.checkDeadBlob();
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                h_2.a.e("Wrong array index", "@ level food");
            }
        }
        this.food.x();
        // обновление ejectedMass
        size = this.ejectedMass.f;
        values = (Blob[]) this.ejectedMass.w();
        for (int i = 0; i < size; i++) {
            try {
                Blob blob = values[i];
                if (blob != null) {
                    blob.act(delta);
                    if (removeDeadCells) {
                        blob.checkDeadBlob();
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                h_2.a.e("Wrong array index", "@ level w");
            }
        }
        this.ejectedMass.x();
        // actualizing logic blobs
        boolean checkDeadCells = (lastDeadBlobsCheckTime += delta) > 1F && System.currentTimeMillis() - Engine.getGameSession().getLastActionTime() < 100L;
        // The periodic check fires when more than 1 second has passed since the last one and the
        // session's last action was under 100 ms ago. The timer resets only when the check fires,
        // so a quiet second simply delays it until the next recent action.
        if (checkDeadCells) {
            lastDeadBlobsCheckTime = 0F;
        }
        totalDelta += delta;
        if (makeExplosion) {
            explosionDelta += delta;
        }
        // PlayerControl.beginUpdate runs before the blob loop and endUpdate runs after the
        // optional update, so the blob act calls happen inside that bracket.
        PlayerControl.beginUpdate();
        size = this.blobs.f;
        values = (Blob[]) this.blobs.w();
        for (int i = 0; i < size; i++) {
            try {
                Blob blob = values[i];
                if (blob != null) {
                    blob.act(delta);
                    // && binds tighter than ||, so every blob is checked on a forced removal, but
                    // only PLAYER cells are checked on the periodic pass.
                    if (removeDeadCells || checkDeadCells && blob.getCellType() == Blob.CellType.PLAYER) {
                        blob.checkDeadBlob();
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                h_2.a.e("Wrong array index", "@ level blobs");
            }
        }
        this.blobs.x();
        // The forced-removal flag is cleared only here, after all three collections have been
        // processed in this call.
        removeDeadCells = false;
        if (PlayerControl.isActive()) {
            PlayerControl.update(delta);
        }
        PlayerControl.endUpdate();
    }

    // добавление мяча
    boolean addBlob(Blob blob) {
        // Routes FOOD and EJECTED_MASS blobs to their own collections and every other cell type to
        // blobs. It returns true in every case.
        if (blob.getCellType() == Blob.CellType.FOOD) {
            this.food.b(blob);
        } else if (blob.getCellType() == Blob.CellType.EJECTED_MASS) {
            this.ejectedMass.b(blob);
        } else {
            this.blobs.b(blob);
        }
        return true;
    }

    public void addPixel(int x, int y, o1.b_2 color, int colorCode) {
        // Queues an edit for the next draw that can apply it. The edit is used only when pixels
        // are visible, not paused, and both canvas objects exist; until then it stays in the
        // queue.
        this.incomingPixels.add(new PixelEdit(x, y, color, colorCode));
    }

    // очистка всех списков
    public void clear() {
        // Each collection is cleared under its own monitor, the same ones removeBlob locks. The
        // three clears are not atomic as a group.
        synchronized (this.food) {
            this.food.clear();
        }
        synchronized (this.ejectedMass) {
            this.ejectedMass.clear();
        }
        synchronized (this.blobs) {
            this.blobs.clear();
        }
    }

    /**
     * Runs only while a room exists. Layers are drawn in order: shape pass with lines and round
     * border, background sprites, pixel canvas and hover, explosion, race flags, centre logo or
     * frame, then food, ejected mass, pixel grid, target lines, sorted blobs and the cursor
     * target.
     */
    public void draw() {
        Room room = Engine.getWorld().getRoom();
        if (room != null) {
            // The post-increment compares the old value, so the blob font cache is cleared on the
            // 42nd call and then every 42 calls after that.
            if (this.ctx++ > 40) {
                Fonts.BLOB.clearCache();
                ctx = 0;
            }

            // рисование круга
            if (!this.shape.d()) {
                // Makes sure shape is running in Line mode. If it is already open in another mode,
                // it is ended and restarted.
                this.shape.y(o_2.a_2.Line);
            } else if (this.shape.d() && this.shape.C() != o_2.a_2.Line) {
                this.shape.end();
                this.shape.y(o_2.a_2.Line);
            }

            if (this.camera != null) {
                this.shape.x(this.camera.f);
            }
            // нарисовать линии
            if (!Engine.getSettings().isGridHidden()) {
                makeLines(this.camera);
            }

            // граница круглой карты
            if (Engine.getGameSession().getMatchInfo().getType() == 1) {
                if (Engine.getSettings().isDarkTheme()) {
                    this.shape.n(Palette.LIGHT_BORDER);
                } else {
                    this.shape.n(Palette.DARK_BORDER);
                }
                // The round border circle is centred on the midpoints of worldBorder e–g and f–h,
                // with radius (g−e)/2.
                this.shape.A((this.worldBorder.g + this.worldBorder.e) / 2, (this.worldBorder.h + this.worldBorder.f) / 2, (this.worldBorder.g - this.worldBorder.e) / 2);
            }
            // Closes the shape pass and switches to batch for the sprite layers that follow.
            this.shape.end();
            this.batch.t();

            // Falls back to the skin background. When the nick maps to animated AnimInfo, it is
            // replaced by the current animation frame.
            n_2 backgroundRegion = Engine.getResources().getBackground(Engine.getGameSession().getMatchInfo().getSkinId(), false);
            // анимированный фон
            if (Engine.getGameSession().getMatchInfo().getNick() != null) {
                AnimInfo animInfo = Engine.getAssets().getAnimInfo(Engine.getGameSession().getMatchInfo().getNick());
                if (animInfo != null && animInfo.isAnimated()) {
                    if (Engine.getSettings().isAnimationEnabled()) {
                        // Example: a totalDelta of 6 seconds and 20 frames give a state time of
                        // 6/(20·0.1) = 3.0.
                        animStateTime = totalDelta / (animInfo.getFrameCount() * 0.1F);
                    }
                    p1.a_2 animation = Engine.getResources().getAnimation(animInfo.getSpriteId(), animInfo.getSpriteVariant());
                    if (animation != null) {
                        backgroundRegion = (n_2) animation.b(animStateTime, true);
                    }
                }
            }

            n_2 background = backgroundRegion;
            n_2 raceStart = Sprites.RACE_START.get();
            n_2 raceFinish = Sprites.RACE_FINISH.get();
            n_2 serverGradientBg = Sprites.SERVER_GRADIENT_BG.get();
            n_2 serverGrid = Sprites.SERVER_GRID_SQUARE.get();
            boolean autoGrid = true;

            // Type 1 selects the round grid sprite. The two comparisons below override it whenever
            // worldBorder.h differs from g, so the round sprite stays only when they are equal.
            if (Engine.getGameSession().getMatchInfo().getType() == 1) {
                serverGrid = Sprites.SERVER_GRID_ROUND.get();
            }

            if (this.worldBorder.h > this.worldBorder.g) {
                serverGrid = Sprites.SERVER_GRID_SKY.get();
            }
            if (this.worldBorder.h < this.worldBorder.g) {
                serverGrid = Sprites.SERVER_GRID_TUNNEL.get();
            }

            // EATFORSPEED and SPACE modes suppress the auto grid sprite even when the grid is
            // enabled in settings.
            if (room.getConfig().getMode().getName().equals("EATFORSPEED")) {
                autoGrid = false;
            }

            if (room.getConfig().getMode().getName().equals("BATTLEROYALE")) {
            }

            if (room.getConfig().getMode().getName().equals("SPACE")) {
                autoGrid = false;
            }

            // изображение сервера
            if (Engine.getSettings().isBackgroundColorEnabled()) {
                // The built-in canvas colour is used unless a custom one is set. Only its a, b and
                // c components are passed, and the last argument is fixed at 1.0.
                o1.b_2 canvasColor = new o1.b_2(0x132847ff);
                if (Engine.getSettings().isBackgroundColorCustom()) {
                    canvasColor = Engine.getSettings().getBackgroundColor();
                }
                this.batch.u(canvasColor.a, canvasColor.b, canvasColor.c, 1.0F);
                this.batch.g(serverGradientBg, this.worldBorder.e, this.worldBorder.f, (this.worldBorder.g - this.worldBorder.e) / 1.0F, (this.worldBorder.h - this.worldBorder.f) / 1.0F);
            }
            if (autoGrid && Engine.getSettings().isGridEnabled()) {
                o1.b_2 gridColor = new o1.b_2(1.0F, 1.0F, 1.0F, 0.05F);
                if (Engine.getSettings().isGridColorCustom()) {
                    gridColor = Engine.getSettings().getGridColor();
                    // A custom grid colour is drawn at 0.25 alpha, and the built-in white one at
                    // 0.05.
                    this.batch.u(gridColor.a, gridColor.b, gridColor.c, 0.25F);
                } else {
                    this.batch.u(gridColor.a, gridColor.b, gridColor.c, 0.05F);
                }
                this.batch.g(serverGrid, this.worldBorder.e, this.worldBorder.f, (this.worldBorder.g - this.worldBorder.e) / 1.0F, (this.worldBorder.h - this.worldBorder.f) / 1.0F);
            }
            // пиксельный холст
            if (Engine.getSettings().isPixelsVisible() && Engine.getGameSession().getMatchInfo().isPixelEnabled()) {
                // The queue is drained only while painting is not paused and both the pixmap and
                // the texture exist. Otherwise edits wait, and the pixmap is then uploaded to the
                // texture once per batch of edits.
                if (!Engine.getSettings().isPixelsPaused() && incomingPixels.size() > 0 && virtualPixmap != null && virtualTexture != null) {
                    PixelEdit pixel;
                    while ((pixel = incomingPixels.poll()) != null) {
                        // World coordinates map to canvas cells of 10 units, offset by 1000 so
                        // that the margin starts at cell 0. Example: x = 2345 gives (3345)/10 =
                        // 334 by integer division, and x = -1000 gives 0.
                        int drawX = (pixel.x + 1000) / 10;
                        int drawY = (pixel.y + 1000) / 10;
                        // стирание пикселя
                        if (pixel.code == 200) {
                            // Code 200 erases a cell: blending is set to k_2.a_2.None, a fully
                            // zero colour is written, and SourceOver is restored for the following
                            // edits.
                            virtualPixmap.M(k_2.a_2.None);
                            virtualPixmap.n(new o1.b_2(0.0F, 0.0F, 0.0F, 0.0F));
                            virtualPixmap.y(drawX, drawY);
                            virtualPixmap.M(k_2.a_2.SourceOver);
                        } else {
                            // закраска пикселя
                            virtualPixmap.n(pixel.color);
                            virtualPixmap.y(drawX, drawY);
                        }
                    }
                    // K copies the whole pixmap to the texture after the queue is empty, and the
                    // texture and h_2.g calls follow once per drained batch.
                    virtualTexture.K(virtualPixmap, 0, 0);
                    virtualTexture.f();
                    h_2.g.v(3553);
                }

                // The texture is created lazily from the pixmap. On the frame it is created, the
                // drain above has already been skipped, so queued edits are applied on the next
                // frame.
                if (virtualTexture == null && virtualPixmap != null) {
                    virtualTexture = new m_2(virtualPixmap, true);
                    virtualTexture.C(m_2.a_2.MipMapLinearLinear, m_2.a_2.MipMapNearestNearest);
                }

                if (virtualTexture != null) {
                    this.batch.n(o1.b_2.e);
                    // The canvas is drawn 1000 units left of worldBorder.e and shifted down by
                    // 40960 − worldBorder.b() − 1000. For example, b() = 10000 puts its origin at
                    // worldBorder.f − 29960.
                    float textureHeight = 40960 - worldBorder.b();
                    float borderHeight = 1000;
                    float totalHeight = textureHeight - borderHeight;

                    // рисование пиксельного фона
                    this.batch.p(virtualTexture, this.worldBorder.e - 1000, this.worldBorder.f - totalHeight, virtualPixmap.I() * 10, virtualPixmap.I() * 10);
                }

                // рисуем иконку наведения на пиксель
                if (Engine.getSettings().isPixelMode() && pixelHoverX != -1) {
                    int colorParam = Engine.getSettings().getPixelCode();
                    // поиск цвета
                    int[] rgb = PixelPalette.rgbOf(colorParam);
                    o1.b_2 color = ColorUtil.fromRgb(rgb[0], rgb[1], rgb[2]);
                    // иконка в выбранном цвете
                    this.batch.n(color);

                    n_2 hoverRegion = Sprites.HOVER_PIXEL.get();
                    long lastTouchTime = System.currentTimeMillis() - Engine.getInput().getLastTouchTime();
                    long hoverDelayMs = Engine.getGameSession().getMatchInfo().getHoverDelay();

                    // lastTouchTime is the elapsed milliseconds since the last touch. While that
                    // is under the match's hover delay, the cross icon is shown; after it, the
                    // normal icon gets a white overlay at 0.3 alpha.
                    if (lastTouchTime < hoverDelayMs) {
                        hoverRegion = Sprites.HOVER_PIXEL_CROSS.get();
                    }

                    this.batch.g(hoverRegion, getPixelHoverX(), getPixelHoverY(), 10.0F, 10.0F);
                    if (lastTouchTime >= hoverDelayMs) {
                        this.batch.n(new o1.b_2(1.0F, 1.0F, 1.0F, 0.3F));
                        this.batch.g(Sprites.HOVER_PIXEL_OVER.get(), getPixelHoverX(), getPixelHoverY(), 10.0F, 10.0F);
                    }
                    // курсор рисует ластик
                    if (colorParam == 200) {
                        // The eraser code 200 adds a 15×15 eraser icon, offset by (3, 4) from the
                        // hovered cell.
                        this.batch.n(o1.b_2.e);
                        this.batch.g(Sprites.HOVER_PIXEL_ERASER.get(), getPixelHoverX() + 3F, getPixelHoverY() + 4F, 15.0F, 15.0F);
                    }
                }
            }
            // анимация взрыва
            this.batch.n(o1.b_2.e);
            if (this.makeExplosion) {
                // Example: 1.0 second of explosionDelta gives a time of 2.0. The sprite covers 0
                // to worldBorder.g by 0 to worldBorder.h. When explosion.d(frame) reports true,
                // both the flag and the delta are reset.
                float frame = explosionDelta / 0.5F;
                n_2 explode = (n_2) explosion.b(frame, false);
                this.batch.g(explode, 0, 0, this.worldBorder.g, this.worldBorder.h);
                if (explosion.d(frame)) {
                    this.makeExplosion = false;
                    explosionDelta = 0f;
                }
            }
            // гонка на время
            if (room.getConfig().getMode().getName().equals("EATFORSPEED")) {
                // EATFORSPEED places the start flag at x = -300 and the finish flag at g + e, each
                // as tall as h + f.
                this.batch.g(raceStart, -300, 0, raceStart.b(), this.worldBorder.h + this.worldBorder.f);
                this.batch.g(raceFinish, this.worldBorder.g + this.worldBorder.e, 0, raceFinish.b(), this.worldBorder.h + this.worldBorder.f);
            }
            // With a background region, the user or skin background, a themed frame, the nick and
            // the score are drawn at the map midpoint. Without one, a mode-dependent logo is drawn
            // instead.
            if (background != null) {
                n_2 foreground;
                if (Engine.getSettings().isDarkTheme()) {
                    if (Engine.getSettings().getLanguage() == Language.Code.FR) {
                        foreground = Sprites.TOP_FRAME_BLACK1_EN.get();
                    } else if (Engine.getSettings().getLanguage() == Language.Code.RU) {
                        foreground = Sprites.TOP_FRAME_BLACK1_RU.get();
                    } else if (Engine.getSettings().getLanguage() == Language.Code.NL) {
                        foreground = Sprites.TOP_FRAME_BLACK1_EN.get();
                    } else {
                        foreground = Sprites.TOP_FRAME_BLACK1_EN.get();
                    }
                } else {
                    if (Engine.getSettings().getLanguage() == Language.Code.FR) {
                        foreground = Sprites.TOP_FRAME_WHITE1_EN.get();
                    } else if (Engine.getSettings().getLanguage() == Language.Code.RU) {
                        foreground = Sprites.TOP_FRAME_WHITE1_RU.get();
                    } else if (Engine.getSettings().getLanguage() == Language.Code.NL) {
                        foreground = Sprites.TOP_FRAME_WHITE1_EN.get();
                    } else {
                        foreground = Sprites.TOP_FRAME_WHITE1_EN.get();
                    }
                }
                float bgScale = 1F;
                // Known square sizes get a fixed scale: 1024 → 2, 256 → 0.5, 200 → 0.4, and every
                // other size → 1.
                if (background.b() == 1024 && background.a() == 1024) bgScale = 2.0F;
                if (background.b() == 256 && background.a() == 256) bgScale = 0.5F;
                if (background.b() == 200 && background.a() == 200) bgScale = 0.4F;
                n_2 userBgRegion = background;
                if (Engine.getSettings().isCustomBackground()) {
                    // The custom background id is parsed with Integer.parseInt, so a non-numeric
                    // id throws NumberFormatException here.
                    userBgRegion = Engine.getResources().getCustomBackground(Integer.parseInt(Engine.getSettings().getCustomBackgroundId()));
                }
                if (this.shape.d()) {
                    this.shape.end();
                }
                if (!this.batch.d()) {
                    this.batch.t();
                }
                // The background is centred by subtracting half of each scaled dimension from the
                // midpoint, then shifted by -82 and enlarged by 175.7143. Example: a 1024 region
                // at scale 2 is drawn 687.7143 units wide.
                this.batch.g(userBgRegion, ((this.worldBorder.g + this.worldBorder.e) / 2 - userBgRegion.b() / 2 / bgScale) - 82.0F, ((this.worldBorder.h + this.worldBorder.f) / 2 - userBgRegion.a() / 2 / bgScale) - 82.0F, userBgRegion.b() / bgScale + 175.7143F, userBgRegion.a() / bgScale + 175.7143F);
                // The 1004×1004 frame sits 502 units (379 + 123) left of and below the midpoint,
                // nudged 5 units right and 10 units down.
                this.batch.g(foreground, (5.0F + ((this.worldBorder.g + this.worldBorder.e) / 2 - 379 - 123)), ((this.worldBorder.h + this.worldBorder.f) / 2 - 379 - 123) - 10, 1004, 1004);

                int maxScore = Engine.getGameSession().getMatchInfo().getScore();
                String playerName = Engine.getGameSession().getMatchInfo().getNick();
                // The nick (size 65) and score (size 40) are drawn centred at 357 and 427 units
                // below the midpoint, and only when the nick is non-empty.
                if (playerName != null && playerName.length() > 0) {
                    Fonts.GAME.draw(playerName, 65.0F, o1.b_2.e, (this.worldBorder.g + this.worldBorder.e) / 2, (this.worldBorder.h + this.worldBorder.f) / 2 - 379 - 123 + 145.0F, 1);
                    Fonts.GAME.draw(String.valueOf(maxScore), 40.0F, o1.b_2.e, (this.worldBorder.g + this.worldBorder.e) / 2, (this.worldBorder.h + this.worldBorder.f) / 2 - 379 - 123 + 75.0F, 1);
                }
            } else {
                if (room.getConfig().getMode().getName().equals("SPACE")) {
                    this.batch.v(Sprites.SPACE_INVADERS_SERVER_LOGO.get(), (this.worldBorder.g + this.worldBorder.e) / 2F - Sprites.SPACE_INVADERS_SERVER_LOGO.get().b() / 2, (this.worldBorder.h + this.worldBorder.f) / 2F - Sprites.SPACE_INVADERS_SERVER_LOGO.get().a() / 2);
                } else {
                    if (room.getConfig().getMode().getName().equals("CLANHOUSE")) {
                        // нет логотипа
                    } else {
                        if (Platform.isAndroid()) {
                            this.batch.v(Sprites.SERVER_LOGO.get(), (this.worldBorder.g + this.worldBorder.e) / 2F - Sprites.SERVER_LOGO.get().b() / 2, (this.worldBorder.h + this.worldBorder.f) / 2F - Sprites.SERVER_LOGO.get().a() / 2);
                        } else {
                            this.batch.v(Sprites.SERVER_LOGO_ANDROID.get(), (this.worldBorder.g + this.worldBorder.e) / 2F - Sprites.SERVER_LOGO_ANDROID.get().b() / 2, (this.worldBorder.h + this.worldBorder.f) / 2F - Sprites.SERVER_LOGO_ANDROID.get().a() / 2);
                        }
                    }
                }
            }
            // Food and ejected mass are drawn unsorted and under the pixel grid and target lines.
            // The other blobs are sorted and drawn on top of them.
            clipAndDraw(this.food, false);
            clipAndDraw(this.ejectedMass, false);
            makePixelGrid();
            makeTargetLine();
            clipAndDraw(this.blobs, true);
            // The cursor target is drawn when enabled in settings or whenever the input device is
            // a gamepad.
            if (Engine.getSettings().isTargetShown() || Engine.getInput().getDevice() == InputHandler.Device.GAMEPAD) {
                makeTarget(this.camera);
            }
            // Ends any shape pass left open, such as the one makeTarget leaves for the non-egghunt
            // shapes.
            if (this.shape.d()) {
                this.shape.end();
            }
        }
    }

    // получить анимацию прошедшего времени
    public float getAnimationUnitedTime(int frameCount) {
        // Same timing formula as the background, using generalAnimTimer. Example: 4 seconds with
        // 10 frames gives 4.0.
        return this.generalAnimTimer / (frameCount * 0.1F);
    }

    public Blob getBlob(int id) {
        return getBlob(id, null);
    }

    // поиск мяча в позиции
    public synchronized Blob getBlobByPos(float x, float y) {
        // Scans from the last entry to the first, so later entries win. A blob matches when both
        // |x − bx| and |y − by| are below its radius.
        for (int i = this.blobs.f - 1; i >= 0; i--) {
            Blob blob = (Blob) this.blobs.get(i);
            if (blob != null && Math.pow(blob.getX() - x, 2.0D) < Math.pow(blob.getRadius(), 2.0D) && Math.pow(blob.getY() - y, 2.0D) < Math.pow(blob.getRadius(), 2.0D)) {
                return blob;
            }
        }
        return null;
    }

    public n0_2 getBlobs() {
        return this.blobs;
    }

    /**
     * Null or empty nicks return null. Other nicks are looked up lower-cased.
     */
    public o1.b_2 getCustomColorForLeaderboard(String nick) {
        if (nick == null) return null;
        if (nick.length() == 0) return null;
        // ищем ник в заданном списке
        if (this.customColorsForLeaderboard.get(nick.toLowerCase()) != null) {
            return this.customColorsForLeaderboard.get(nick.toLowerCase());
        }
        return null;
    }

    public n0_2 getEjectedMass() {
        return this.ejectedMass;
    }

    public float getExplosionDelta() {
        return this.explosionDelta;
    }

    public n0_2 getFood() {
        return this.food;
    }

    public float getGeneralAnimTimer() {
        return this.generalAnimTimer;
    }

    public boolean getMakeExplosion() {
        return this.makeExplosion;
    }

    public float getRainbowNicksTimeShift() {
        // Maps the phase onto 0..1 through (sin + 1)/2. A phase of 0 gives 0.5 and a phase of π/2
        // gives 1.
        return (float) (Math.sin(this.rainbowNicksTimeFactor) + 1D) / 2F;
    }

    public float getTotalDelta() {
        return this.totalDelta;
    }

    public j_2 getWorldBorder() {
        return this.worldBorder;
    }

    /**
     * Locks the level, then the blob, then the matching collection, and removes the blob from the
     * collection for its cell type. A null blob is ignored.
     */
    synchronized void removeBlob(Blob blob) {
        if (blob != null) {
            if (blob.getCellType() == Blob.CellType.FOOD) {
                synchronized (blob) {
                    synchronized (this.food) {
                        if (this.food != null) {
                            this.food.o(blob, true);
                        }
                    }
                }
            } else if (blob.getCellType() == Blob.CellType.EJECTED_MASS) {
                synchronized (blob) {
                    synchronized (this.ejectedMass) {
                        if (this.ejectedMass != null) {
                            this.ejectedMass.o(blob, true);
                        }
                    }
                }
            } else {
                synchronized (blob) {
                    synchronized (this.blobs) {
                        if (this.blobs != null) {
                            this.blobs.o(blob, true);
                        }
                    }
                }
            }
        }
    }

    public void removeDeadCells() {
        // The removal happens on the next act call and not here.
        this.removeDeadCells = true;
    }

    public void setCustomColorsForLeaderboard(String nick, o1.b_2 color) {
        if (nick == null) return;
        // Nicks are stored lower-cased to match the lookup. A null nick and an empty nick are both
        // ignored.
        if (nick.length() > 0) {
            this.customColorsForLeaderboard.put(nick.toLowerCase(), color);
        }
    }

    public void setExplosionDelta(float explosionDelta) {
        this.explosionDelta = explosionDelta;
    }

    public void setMakeExplosion(boolean makeExplosion) {
        this.makeExplosion = makeExplosion;
    }

    public void setPixelHoverCoords(float pixelHoverX, float pixelHoverY) {
        this.pixelHoverX = pixelHoverX;
        this.pixelHoverY = pixelHoverY;
    }

    /**
     * Stores the new bounds and, when the match has pixels, rebuilds the pixel canvas and round
     * grid from right and top. It then recentres the room depending on lock state, centring, and
     * whether an edge really changed.
     */
    public void setWorldBorder(float left, float bottom, float right, float top) {
        boolean centerUpdate = false;
        // centerUpdate becomes true only when an edge moves from a non-zero value to a different
        // non-zero value. Example: left changing from 0 to 500 does not count, but 100 to 200
        // does.
        if (this.worldBorder.e == 0 || left == 0 || this.worldBorder.e == left) {
            if (this.worldBorder.f == 0 || bottom == 0 || this.worldBorder.f == bottom) {
                if (this.worldBorder.g == 0 || right == 0 || this.worldBorder.g == right) {
                    if (this.worldBorder.h == 0 || top == 0 || this.worldBorder.h == top) {
                        ;
                    } else {
                        centerUpdate = true;
                    }
                } else {
                    centerUpdate = true;
                }
            } else {
                centerUpdate = true;
            }
        } else {
            centerUpdate = true;
        }

        this.worldBorder.f(left, bottom, right, top);
        // пиксельный холст и круглая сетка
        if (Engine.getGameSession().getMatchInfo().isPixelEnabled()) {
            createPixelPixmap((int) right, (int) top);
            initializeGrid((int) right, (int) top);
        }

        Room room = Engine.getWorld().getRoom();
        if (room != null) {
            // An unlocked, uncentred room is centred on the new midpoint.
            if (!PlayerControl.isLocked() && !room.isCentered()) {
                room.centerOn((this.worldBorder.g + this.worldBorder.e) / 2, (this.worldBorder.h + this.worldBorder.f) / 2);
            }

            // A centred room is re-centred, and the input position moved to the midpoint, only
            // when no edge changed between non-zero values.
            if (room.isCentered() && !centerUpdate) {
                room.centerOn((this.worldBorder.g + this.worldBorder.e) / 2, (this.worldBorder.h + this.worldBorder.f) / 2);
                Engine.getInput().setPosition((this.worldBorder.g + this.worldBorder.e) / 2, (this.worldBorder.h + this.worldBorder.f) / 2);
            }
        }
    }

    // получение мяча по его идентификатору
    public Blob getBlob(int blobId, Blob.CellType cellType) {
        // A null cellType searches blobs, then food, then ejected mass, and returns the first
        // match or null.
        Blob result = null;
        if (cellType == null) {
            result = findBlob(blobs, blobId);
            if (result != null) {
                return result;
            }

            result = findBlob(food, blobId);
            if (result != null) {
                return result;
            }

            result = findBlob(ejectedMass, blobId);
            return result;
        }

        // EJECTED_MASS and FOOD search their own collection. Every other type searches blobs only.
        switch (cellType) {
            case EJECTED_MASS -> {
                result = findBlob(ejectedMass, blobId);
            }
            case FOOD -> {
                result = findBlob(food, blobId);
            }
            default -> {
                result = findBlob(blobs, blobId);
            }
        }

        return result;
    }
}
