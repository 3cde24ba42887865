/*
 * Keeps the client-side state of one circle in the game world and turns it into per-frame
 * animation and drawing. The circle is a player cell, food, a virus, ejected mass, or a HERO or
 * BRAIN cell. Outside code feeds in targets through moveTo, setTargetRadius, setTargetScale, eatBy
 * and the setters. tick, also reached through update, eases radius, scale and position toward
 * those targets, advances spins, wobble and colour cycles, and ends eaten or faded cells through
 * notifyRemoved. draw reads what tick left behind, picks skin textures, overlays and colours from
 * settings, game mode and account lookups, and switches between the batch and shapeRenderer layer
 * by layer. Name-derived data is cached by refreshNameFlags and recomputed when the name or the
 * account manager's skin version changes.
 */
package app.cell;

import app.arabic.ArabicTextUtils;
import app.core.AppController;
import app.core.VirtualClock;
import app.game.GameMode2.GameMode;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.lobby.GameScreen;
import app.model.AnimatedGift;
import app.model.ClanInfo;
import app.model.Skin;
import app.skin.SkinService;

import h1.h_2;

import java.util.Date;
import java.util.Objects;

import o1.p_2;

import p1.ShapeRenderer;

import r1.j_2;

public class Cell {
    /**
     * Tints for the glow on player cells whose skinIndex is above 9: A is applied first for every
     * such index, B to F replace it for indexes 10 to 14, and 15 uses plain white, so 16 and up
     * keep A.
     */
    public static final n1.b_2 SKIN_TINT_A = new n1.b_2(3342591);
    public static final n1.b_2 SKIN_TINT_B = new n1.b_2(1431655935);
    public static final n1.b_2 SKIN_TINT_C = new n1.b_2(869020671);
    public static final n1.b_2 SKIN_TINT_D = new n1.b_2(6750207);
    public static final n1.b_2 SKIN_TINT_E = new n1.b_2(-872349697);
    public static final n1.b_2 SKIN_TINT_F = new n1.b_2(-3407617);
    /**
     * When set, draw adds a line circle 10 units outside the current radius in n1.b_2.F.
     */
    private boolean outlined;
    private boolean glowing;
    /**
     * Radius the cell eases toward, while radius holds what is shown. getMassValue squares this
     * one, so it reports the mass the cell is heading for rather than the mass on screen.
     */
    private transient float targetRadius;
    private transient float targetScale;
    /**
     * Time value handed to the animated skin's frame lookup in draw. tick fills it from the
     * level's getScaleFor, or with dt when no level is loaded.
     */
    private transient float lerpPhase;
    /**
     * Wall-clock millis written only by markSpawnTime; 0 until that is called.
     */
    private transient long spawnTime;
    /**
     * Millis at which eatBy ran. getEatTime reports it only while beingEaten, and moveTo sets it
     * back to 0.
     */
    private transient long blobStartTime;
    /**
     * Point where food and ejected mass are drawn. For food it is position plus the wobble offset;
     * in every other case tick copies position into it.
     */
    private transient float renderX;
    private transient float renderY;
    /**
     * Angle in radians of the food's circular wobble. It rises or falls by wobblePhaseSpeed per
     * second, depending on clockwise.
     */
    private transient float wobblePhase;
    private n1.b_2 color;
    private CellType cellType;
    private String name;
    private boolean hidden;
    private boolean visible;
    private boolean flashing;
    private int teamId;
    /**
     * True from eatBy until updateScale finishes or moveTo, setX or setY clears it. While true,
     * setTargetScale ignores targets of 0 or less and draw skips all name and mass text.
     */
    private transient boolean beingEaten;
    private int flagId;
    /**
     * True after setTargetScale received 0 or less. It freezes label updates in tick, and the next
     * moveTo snaps scale back to 1.
     */
    private transient boolean dying;
    /**
     * Eat-animation progress in radians, from 0 up to just past π; set back to 0 when the
     * animation completes.
     */
    private transient float blobPhase;
    private int ownerId;
    /**
     * Fading skin chosen during draw. draw clears it before choosing, so it only holds a value set
     * in the same call and drawSkinned reads that.
     */
    private SkinService.FadingSkin skin;
    /**
     * Name seen by the last refreshNameFlags. Together with cachedGeneration it decides whether
     * lowerName, cleanName and the two name flags are still current.
     */
    private transient String lastLookupName;
    /**
     * VirtualClock time at which a large Supernova virus was first drawn with an unchanged mass; 0
     * means no stall is being timed.
     */
    private transient long stallStart;
    private transient boolean nameFlagged;
    private transient boolean nameProtected;
    /**
     * Starts at -1 so the first refreshNameFlags call computes the name data. refresh sets it back
     * to -1 to force the next lookup.
     */
    private transient int cachedGeneration = -1;
    /**
     * Both start empty and stay empty until the first lookup. cleanName is the name passed through
     * ArabicTextUtils.reorderArabic, and it is the text draw shows.
     */
    private transient String lowerName = "";
    private transient String cleanName = "";
    private final int cellId;
    private j_2 position;
    /**
     * Points at the cell itself until eatBy stores the eater. updateScale then moves this cell
     * toward that eater's position.
     */
    private transient Cell blob;
    /**
     * Skin.PENDING while the account manager has not loaded skins, which makes tick retry the
     * lookup every frame. Skin.NONE when the name is empty or has no match.
     */
    private transient Skin skinInfo;
    private transient ClanInfo clanInfo;
    /**
     * In TEAMBASEDEFEND, teamBase swaps the team badge for the base variant.
     */
    private boolean teamBase;
    /**
     * Team 1 or 2 selects the TEAMBASEDEFEND badge textures in draw; other values leave the badge
     * unset.
     */
    private int teamIndex;
    /**
     * Values 2 and 3 give player cells the corona mask; values above 9 give them a tinted glow.
     */
    private int skinIndex;
    /**
     * Set by the constructor for large viruses and by draw for the fidget spinner name in
     * SNAKEHERO. After the constructor's initial false, nothing in this class clears it again.
     */
    public boolean hideCircle;
    /**
     * Set when draw first gives an EGGHUNT virus its overlay, and not cleared here afterwards.
     * While set, the plain circle and the border are skipped and the skin is drawn small and
     * off-centre.
     */
    public boolean eggOverlay;
    private boolean mine;
    /**
     * Counts ticks and wraps from 100,000,000 back to 1. tick takes it modulo frameDivisor, so
     * some animation runs only on every Nth frame.
     */
    private int frameCounter;
    /**
     * Seconds since the last moveTo. moveTo reads it to decide about velocity, and tick only
     * extrapolates while it lies between 1/30 s and 1 s.
     */
    private float lerpT;
    /**
     * Mass seen at the previous draw of a large Supernova virus; -1 until the first such draw.
     */
    public int lastVirusStep;
    public int lastStep;
    /**
     * 0 is ordinary food; 1 to 4 select pill textures in draw, and 4 is the coin pill.
     */
    private int pillType;
    /**
     * Last point recorded by the Supernova food movement check. It is only updated when both
     * coordinates differ from it.
     */
    public double prevX;
    public double prevY;
    public boolean moving;
    /**
     * Fade value for the Supernova food glow. It jumps to 1 when movement stops and loses 0.05 per
     * tick down to 0.
     */
    public double spinSpeedDouble;
    /**
     * Shared by two colour effects on different scales. The protected-name blend stores values
     * from 0 to 1. The flagged-name cycle stores values from 1 to 255, and draw divides those by
     * 255.
     */
    private float colorR;
    private float colorG;
    private float colorB;
    /**
     * Current step, 1 to 8, of the flagged-name colour cycle in tick.
     */
    private int colorPhase;
    /**
     * Radius shown now. It starts at half the given radius when the spawn animation setting is on,
     * and tick eases it toward targetRadius.
     */
    private float radius;
    /**
     * Target radius the virus bump check last reacted to. A different target on a virus of mass
     * 101 to 189 starts a bump.
     */
    private float lastVirusRadius;
    /**
     * Blend factor for radius easing, from 0 to 1. tick adds 3 per second; setTargetRadius halves
     * or resets it when the target changes.
     */
    private transient float radiusLerp;
    /**
     * Mass text drawn on viruses and under player names. tick refreshes it when radius changes,
     * except while the cell is being eaten or dying, so it keeps the mass from when removal began.
     */
    private transient String label;
    private int skinId;
    /**
     * Fade factor from 0 to 1, passed as the last colour component of nearly everything draw
     * emits. isAlive means scale above 0, and updateBlob removes the cell once it is 0 or less.
     */
    private float scale;
    /**
     * Latest point given by moveTo, possibly advanced by extrapolation in tick; position is
     * blended toward it each tick.
     */
    private transient j_2 drawPosition;
    /**
     * Computed in moveTo from the jump between closely spaced updates. tick adds it to
     * drawPosition only while custom smoothing is off.
     */
    private final j_2 velocity;
    /**
     * Rotation in degrees passed to the skin draw. tick converts it to radians and back when
     * steering rotating skins toward their direction of travel.
     */
    private float angle;
    private transient float wobblePhaseSpeed;
    private transient float wobbleRadius;
    private transient float wobbleSpeed;
    /**
     * For food, picks the wobble direction and whether wiggleFactor is subtracted from or added to
     * spinAcc.
     */
    private transient boolean clockwise;
    /**
     * Sign of the spin for food, ejected mass and viruses; viruses in both Supernova modes always
     * get true.
     */
    private transient boolean spinDirection;
    /**
     * Accumulated spin in degrees. It is the rotation for food and pill textures, and for viruses
     * without a rotating skin it is copied into angle.
     */
    private transient float spinAcc;
    private transient float wiggleFactor;
    private transient float wiggleRange;
    private transient float wiggleRate;
    /**
     * Countdown for a virus bump: 15 at the start, minus 0.25 per tick. Its remaining value is
     * also the spin added that tick.
     */
    private transient float bubbleTimer;
    public boolean bumping;
    /**
     * Creation time, reset by resetSpawnDate. getAgeMillis and isExpired measure from it.
     */
    private transient Date spawnDate;

    /**
     * Delegates with hidden false and arriving true, so the new cell is registered with the world
     * renderer when one exists.
     */
    public Cell(int cellId, float x, float y, boolean visible, float radius, n1.b_2 color, CellType cellType, String name) {
        this(cellId, x, y, visible, radius, color, cellType, name, false);
    }

    /**
     * Delegates with arriving true.
     */
    public Cell(int cellId, float x, float y, boolean visible, float radius, n1.b_2 color, CellType cellType, String name,
                boolean hidden) {
        this(cellId, x, y, visible, radius, color, cellType, name, hidden, true);
    }

    /**
     * The setters run first and reject a null name, color or cellType with
     * IllegalArgumentException. setName already performs the skin lookup through the account
     * manager, so AppController must be ready before any cell is built. The name cache then feeds
     * isNameProtected below.
     */
    public Cell(int cellId, float x, float y, boolean visible, float radius, n1.b_2 color, CellType cellType, String name,
                boolean hidden, boolean arriving) {
        this.cellId = cellId;
        this.position = new j_2(x, y);
        this.blob = this;
        this.skinInfo = Skin.NONE;
        this.clanInfo = ClanInfo.NONE;
        setName(name);
        setColor(color);
        setHidden(hidden);
        setVisible(visible);
        setCellType(cellType);
        this.teamBase = false;
        this.teamIndex = 0;
        this.skinIndex = 0;
        this.hideCircle = false;
        this.eggOverlay = false;
        this.mine = false;
        this.frameCounter = 0;
        this.lerpT = 0.0f;
        this.lastVirusStep = -1;
        this.lastStep = -1;
        this.pillType = 0;
        this.prevX = x;
        this.prevY = y;
        this.moving = false;
        this.spinSpeedDouble = 0.0d;
        this.colorR = 0.0f;
        this.colorG = 0.0f;
        this.colorB = 0.0f;
        // A protected name seeds the blend colour from the base colour, so the first frame matches
        // it before tick starts moving it.
        if (isNameProtected()) {
            this.colorR = color.a;
            this.colorG = color.b;
            this.colorB = color.c;
        }
        this.colorPhase = 1;
        // With the spawn animation on, the cell starts at half size and grows in tick: radius 60
        // starts at 30 and eases to 60.
        if (!AppController.getSettings().isSpawnAnimationEnabled()) {
            this.radius = radius;
        } else {
            this.radius = 0.5f * radius;
        }
        // Matching the first target means a freshly built virus is not treated as bumped on its
        // first tick.
        this.lastVirusRadius = radius;
        setTargetRadius(radius);
        // setTargetRadius above halved radiusLerp from its initial 0, so this explicit 0.8 is the
        // value the first ticks actually use.
        this.radiusLerp = 0.8f;
        // The label is filled from the starting radius, so with the spawn animation it first shows
        // a quarter of the final mass: radius 60 starting at 30 gives 9 instead of 36 before
        // r1.e_2.a.
        this.label = String.valueOf(getMass());
        // Viruses of mass 200 or more outside SELFFEED get a fixed skin id and lose their plain
        // circle.
        if (cellType == CellType.VIRUS && getMass() >= 200
                && AppController.getPidManager().getGameInfo().getMode() != GameMode.SELFFEED) {
            this.skinId = 282566;
            this.hideCircle = true;
        }
        setTargetScale(1.0f);
        this.scale = 1.0f;
        this.drawPosition = new j_2(x, y);
        this.velocity = new j_2(0.0f, 0.0f);
        // Only food and ejected mass receive per-cell wobble and spin parameters from r1.e_2.
        // Viruses set their own values below, and other types keep the field defaults.
        if (cellType == CellType.FOOD || cellType == CellType.EJECTED_MASS) {
            this.angle = r1.e_2.m(360);
            // The value from r1.e_2.l is scaled by π/16 into radians per second: 8 would give π/2,
            // about 1.57, and 13 about 2.55.
            this.wobblePhaseSpeed = r1.e_2.l(8.0f, 13.0f) * 3.1415927f / 16.0f;
            this.wobbleRadius = r1.e_2.l(10.0f, 20.0f);
            this.wobbleSpeed = r1.e_2.l(15.0f, 40.0f);
            this.clockwise = r1.e_2.o();
            this.spinDirection = r1.e_2.o();
            this.spinAcc = r1.e_2.l(1.0f, 200.0f);
            this.wiggleFactor = 0.1f;
            this.wiggleRange = r1.e_2.l(400.0f, 700.0f);
            this.wiggleRate = r1.e_2.l(0.01f, 0.03f);
        }
        // Viruses start without spin and with a full bubbleTimer, so the first bump begins from
        // 15.
        if (cellType == CellType.VIRUS) {
            this.spinDirection = r1.e_2.o();
            this.spinAcc = 0.0f;
            this.wiggleFactor = 1.0f;
            this.bubbleTimer = 15.0f;
            this.bumping = false;
            if (AppController.getPidManager().getGameInfo().getMode() == GameMode.SUPERNOVA
                    || AppController.getPidManager().getGameInfo().getMode() == GameMode.SUPERNOVA_SOLO) {
                this.spinDirection = true;
            }
        }
        // The age used by isExpired and getAgeMillis starts here.
        this.spawnDate = new Date();
        this.drawPosition = new j_2(x, y);
        WorldRenderer worldRenderer = AppController.getRoot().getWorldRenderer();
        // A cell built with arriving false is not added to the world renderer here.
        if (worldRenderer != null && arriving) {
            worldRenderer.addCell(this);
        }
    }

    /**
     * Returns a colour that replaces the cell colour on the circle and tints the skin, or null for
     * none. For viruses it needs the virus mass colour setting, and masses of 200 or more get
     * null. Masses 100, 114–126, 138–149 and 163–199 give n1.b_2.t; every other mass gives
     * n1.b_2.F. For example, 120 gives t and 130 gives F. Player cells are compared against
     * PlayerShip.getPeakHits(), halved when split colouring is on, and a peak of 0 or less gives
     * null.
     */
    private n1.b_2 computeOverlayColor() {
        if (this.cellType == CellType.VIRUS) {
            if (!AppController.getSettings().isVirusMassColorEnabled()) {
                return null;
            }
            int mass = getMass();
            if (mass > 199) {
                return null;
            }
            if (mass != 100 && (mass <= 113 || mass > 126) && (mass <= 137 || mass > 149) && mass <= 162) {
                return n1.b_2.F;
            }
            return n1.b_2.t;
        }
        if (this.cellType == CellType.PLAYER && !isInert() && AppController.getSettings().isPlayerSizeColorEnabled()) {
            float peak = PlayerShip.getPeakHits();
            if (peak <= 0.0f) {
                return null;
            }
            if (AppController.getSettings().isSplitSizeColorEnabled()) {
                peak /= 2.0f;
            }
            float mass = getMass();
            // With a peak of 1000: above 2500 gives F, 1251–2500 gives B, below 400 gives t, 400
            // to 799 gives w, and 800 to 1250 gives y. scaled is 1.25 × mass, so the last two
            // tests mean mass below 0.4 and 0.8 of the peak.
            float thresh = peak * 1.25f;
            if (mass > thresh * 2.0f) {
                return n1.b_2.F;
            }
            if (mass > thresh) {
                return n1.b_2.B;
            }
            float scaled = mass * 1.25f;
            if (2.0f * scaled < peak) {
                return n1.b_2.t;
            }
            if (scaled < peak) {
                return n1.b_2.w;
            }
            return n1.b_2.y;
        }
        return null;
    }

    /**
     * Reads the cached flag after refreshNameFlags has brought the cache up to date.
     */
    private boolean isNameProtected() {
        refreshNameFlags();
        return this.nameProtected;
    }

    /**
     * True when this pill should not be drawn at all, in which case draw returns at once, name
     * text included. Type 4 follows the coin-pill setting, any other positive type follows the
     * pills setting, and 0 or negative is never hidden.
     */
    private boolean isPillOverlay() {
        if (this.pillType <= 0) {
            return false;
        }
        if (this.pillType == 4) {
            return AppController.getSettings().isCoinPillHidden();
        }
        return AppController.getSettings().isPillsHidden();
    }

    /**
     * Reads the cached flag after refreshNameFlags has brought the cache up to date.
     */
    private boolean isNameFlagged() {
        refreshNameFlags();
        return this.nameFlagged;
    }

    /**
     * Vertical offset of a text line from the cell centre: 46% of the first value plus 36% of the
     * font size. 100 and 40 give 46 + 14.4 = 60.4.
     */
    private static float mixRadius(float lineOffsetPx, float fontSize) {
        return lineOffsetPx * 0.46f + fontSize * 0.36f;
    }

    /**
     * Recomputes the lower-case name, the reordered display name and the flagged and protected
     * flags only when the name or the skin version differs from the last call. The reference test
     * catches both-null and the same String before equals is tried. draw can assign name directly
     * without setName, and this comparison is what notices such a change.
     */
    private void refreshNameFlags() {
        String current = this.name;
        int generation = AppController.getAccountManager().getSkinVersion();
        if (generation == this.cachedGeneration && (current == this.lastLookupName || (current != null && current.equals(this.lastLookupName)))) {
            return;
        }
        // A null name maps to empty strings here, while isFlagged and isProtected still receive it
        // as is.
        this.lowerName = current == null ? "" : current.toLowerCase();
        this.cleanName = current != null ? ArabicTextUtils.reorderArabic(current) : "";
        this.nameFlagged = AppController.getAccountManager().isFlagged(current);
        this.nameProtected = AppController.getAccountManager().isProtected(current);
        this.lastLookupName = current;
        this.cachedGeneration = generation;
    }

    /**
     * Runs at the end of every tick. Once scale has reached 0 or less, the cell asks the world
     * renderer to drop it.
     */
    private void updateBlob(float dt) {
        if (this.scale <= 0.0f) {
            notifyRemoved();
        }
    }

    /**
     * Maps the name to a Skin: PENDING while skins are not loaded yet, which tick keeps retrying;
     * NONE for an empty or unknown name; otherwise what findSkin returns. name must be non-null
     * here, which setName ensures before calling.
     */
    private void refreshOverlayType() {
        if (!AppController.getAccountManager().isSkinsLoaded()) {
            this.skinInfo = Skin.PENDING;
            return;
        }
        if (this.name.length() == 0) {
            this.skinInfo = Skin.NONE;
            return;
        }
        Skin found = AppController.getAccountManager().findSkin(this.name);
        if (found != null) {
            this.skinInfo = found;
            return;
        }
        this.skinInfo = Skin.NONE;
    }

    /**
     * Eat animation, called from tick only on frames where frameSlot is 0. Each call adds 25 × dt
     * to blobPhase and moves the cell by (1 − cos phase) / 2 of the remaining gap to the eater, so
     * the first steps are small; phase π/2 covers half the gap. At dt 1/60 the phase passes π on
     * the eighth call (8 × 0.417 ≈ 3.33).
     */
    private void updateScale(float dt) {
        if (!this.beingEaten) {
            return;
        }
        float phase = this.blobPhase + dt * 25.0f;
        this.blobPhase = phase;
        // Past π the cell takes the eater's position object itself, so the two cells then share
        // one object, and the cell leaves the renderer.
        if (phase > 3.141592653589793d) {
            this.blobPhase = 0.0f;
            this.position = this.blob.position;
            notifyRemoved();
            return;
        }
        j_2 vec2 = this.position;
        // Both axes use the same phase: the x line reads the local copy and the y line reads the
        // field, and the two hold the same value here.
        vec2.e = (float) (((double) vec2.e) + (((1.0d - Math.cos(phase)) / 2.0d) * ((double) (this.blob.position.e - this.position.e))));
        this.position.f = (float) (((double) this.position.f) + (((1.0d - Math.cos(this.blobPhase)) / 2.0d) * ((double) (this.blob.position.f - this.position.f))));
    }

    /**
     * Per-second rate for blending position toward drawPosition: 10 by default, or smoothing
     * percent × 10 / 100 with custom smoothing, so 50% gives 5. tick multiplies it by dt and caps
     * the product at 1.
     */
    private static float getDecayRate() {
        if (!AppController.getSettings().isCustomSmoothingEnabled()) {
            return 10.0f;
        }
        return AppController.getSettings().getSmoothingPercent() * 10.0f / 100.0f;
    }

    /**
     * Draws one line of text above (direction 1) or below (-1) the centre, inside a text circle of
     * radius lineOffsetPx. The line's offset depends on its own font size through mixRadius, and
     * the size that fits depends on the offset, so two rounds of fitFontSize let the two settle.
     * The text is then drawn at that size and offset in n1.b_2.z.
     */
    private void drawNameText(String view, float fontSize, float baseOffset, float lineOffsetPx, int direction) {
        float s = fontSize;
        for (int i = 0; i < 2; i++) {
            s = fitFontSize(view, fontSize, mixRadius(baseOffset, s), lineOffsetPx);
        }
        FontStyle.BLOB.drawColoredAligned(view, s, n1.b_2.z, getX(),
                getY() + (direction * mixRadius(baseOffset, s)), 1);
    }

    /**
     * Without a fading skin this is a single batch.f call with base. With one, the fading texture
     * is passed first. Then batch.G gets the components saved from batch.J() with the last one
     * multiplied by fs.fadeProgress(), base is passed, and the saved components are restored so
     * later calls keep their tint.
     */
    private void drawSkinned(o1.Batch batch, p_2 base, float x, float y, float originX, float originY, float width, float height, float rotation) {
        SkinService.FadingSkin fs = this.skin;
        if (fs == null) {
            batch.f(base, x, y, originX, originY, width, height, 1.0f, 1.0f, rotation);
            return;
        }
        n1.b_2 c = batch.J();
        float r = c.a;
        float g = c.b;
        float b = c.c;
        float a = c.d;
        batch.f(fs.texture, x, y, originX, originY, width, height, 1.0f, 1.0f, rotation);
        batch.G(r, g, b, fs.fadeProgress() * a);
        batch.f(base, x, y, originX, originY, width, height, 1.0f, 1.0f, rotation);
        batch.G(r, g, b, a);
    }

    /**
     * Returns the largest font size, up to the starting size, at which the text passes
     * fitsInCircle. Width per unit of font size is measured once, so width is treated as
     * proportional to size. A starting size that fits is returned unchanged. Otherwise 12 halvings
     * between 0 and that size narrow the answer to within 1/4096 of it, returning the last size
     * known to fit, or 0 if none did.
     */
    private static float fitFontSize(CharSequence view, float emptySize, float halfWidth, float halfHeight) {
        float baseWidth = FontStyle.BLOB.measureWidth(view, emptySize) / emptySize;
        if (fitsInCircle(baseWidth, emptySize, halfWidth, halfHeight)) {
            return emptySize;
        }
        float lo = 0.0f;
        for (int i = 0; i < 12; i++) {
            float mid = (lo + emptySize) / 2.0f;
            if (fitsInCircle(baseWidth, mid, halfWidth, halfHeight)) {
                lo = mid;
            } else {
                emptySize = mid;
            }
        }
        return lo;
    }

    /**
     * Treats the text as a band whose far edge sits at |halfWidth| + 0.36 × fontSize from the
     * centre of a circle of radius halfHeight. It checks that half the text width fits inside the
     * chord at that distance, and an edge at or past the radius never fits. Example: halfHeight
     * 100, halfWidth 0 and fontSize 50 put the edge at 18, allowing half-widths up to √(10000 −
     * 324) ≈ 98.4, so baseWidth 3 (half-width 75) fits.
     */
    private static boolean fitsInCircle(float baseWidth, float fontSize, float halfWidth, float halfHeight) {
        float extent = Math.abs(halfWidth) + 0.36f * fontSize;
        if (extent >= halfHeight) {
            return false;
        }
        return (baseWidth * fontSize) / 2.0f <= ((float) Math.sqrt((double) ((halfHeight * halfHeight) - (extent * extent))));
    }

    /**
     * Returns the reordered name after refreshing the cache; this is the text draw shows.
     */
    private String getDisplayName() {
        refreshNameFlags();
        return this.cleanName;
    }

    /**
     * Returns the lower-case name after refreshing the cache; draw compares it with fixed names.
     */
    private String getLowerName() {
        refreshNameFlags();
        return this.lowerName;
    }

    /**
     * Caps a blend factor at 1, so a long frame cannot overshoot: rate 10 × dt 0.2 = 2 becomes 1.
     * Values below 1, negatives included, pass unchanged.
     */
    private static float teamEdgeT(float value) {
        if (value > 1.0f) {
            return 1.0f;
        }
        return value;
    }

    /**
     * Mass for the radius shown now: r² / 100 is handed to r1.e_2.a, so radius 100 gives 100 and
     * radius 150 gives 225 before that call.
     */
    public int getMass() {
        float r = this.radius;
        return r1.e_2.a(r * r / 100.0f);
    }

    public j_2 getDrawPosition() {
        return this.drawPosition;
    }

    public int getOwnerId() {
        return this.ownerId;
    }

    public int getSkinId() {
        return this.skinId;
    }

    public Skin getOverlayType() {
        return this.skinInfo;
    }

    public int getFlagId() {
        return this.flagId;
    }

    /**
     * Returns null in this class; getTargetPosition passes the result straight on.
     */
    public j_2 getBlobOwner() {
        return null;
    }

    public int getTeamIndex() {
        return this.teamIndex;
    }

    public float getScale() {
        return this.scale;
    }

    public long getSpawnTime() {
        return this.spawnTime;
    }

    public float getX() {
        return this.position.e;
    }

    public float getY() {
        return this.position.f;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isGlowing() {
        return this.glowing;
    }

    public boolean isMine() {
        return this.mine;
    }

    /**
     * Returns false in this class. Sticker and skin lookups, the player size colours, the inert
     * glow, isOwn, hasTargetLine and followsPointer all depend on it.
     */
    public boolean isInert() {
        return false;
    }

    public boolean isBeingEaten() {
        return this.beingEaten;
    }

    public boolean isTeamBase() {
        return this.teamBase;
    }

    /**
     * Alive means scale above 0; a fully faded cell reports false even before the renderer drops
     * it.
     */
    public boolean isAlive() {
        return this.scale > 0.0f;
    }

    public void resetSpawnDate() {
        this.spawnDate = new Date();
    }

    /**
     * Applies a new target point. It also marks the cell current again (updateTime set, removed
     * cleared), ends any eat animation, and restores full scale if the cell was dying. Velocity is
     * recomputed only when updates arrive within 1/30 s of each other. After a gap over 0.5 s,
     * velocity.t() is called instead. Between those two limits velocity keeps its old value.
     */
    public void moveTo(float x, float y) {
        this.updateTime = System.currentTimeMillis();
        this.removed = false;
        this.blobStartTime = 0L;
        float sinceMove = this.lerpT;
        // lerpT holds seconds since the previous moveTo. Two updates 20 ms apart (0.02 ≤ 0.0333)
        // use the jump from drawPosition to the new point, passed through r and o(25).
        if (sinceMove <= 0.033333335f) {
            this.velocity.r(x - this.drawPosition.e, y - this.drawPosition.f).o(25.0f);
        } else if (sinceMove > 0.5f) {
            this.velocity.t();
        }
        // drawPosition takes the new point at once; position only follows it gradually in tick.
        this.drawPosition.r(x, y);
        this.lerpT = 0.0f;
        this.beingEaten = false;
        // A dying cell that is moved again is revived: targetScale and scale both go back to 1.
        if (this.dying) {
            setTargetScale(1.0f);
            this.scale = 1.0f;
        }
    }

    /**
     * Per-frame update. It runs in this order: skin retry, frame counter, name colour effects,
     * rotation, position extrapolation and blending, virus spin, radius and scale easing, food
     * motion, and last the eat and removal checks. Those last checks may call notifyRemoved after
     * the rest of the frame's state is updated.
     */
    public void tick(float dt) {
        if (this.skinInfo == Skin.PENDING) {
            refreshOverlayType();
        }
        // Wrapping keeps the counter positive and restarts it at 1.
        if (++this.frameCounter > 100000000) {
            this.frameCounter = 1;
        }
        // A result of 0 is replaced by 1, so the divisions below never divide by zero.
        int frameRate = h_2.a.j().l();
        if (frameRate == 0) {
            frameRate = 1;
        }
        // The cycle step shrinks as frameRate grows, so a full cycle takes about the same wall
        // time. At 60 the step is 5 per tick, and climbing from 1 to 255 takes about 51 ticks.
        float colorStep = 300.0f / frameRate;
        // Each channel moves from its base value c at progress 0 to 1 − c at progress 1, and
        // passes 0.5 at progress 0.5. Base 0.2 at progress 0.25 gives 0.2 + 0.6 × 0.25 = 0.35.
        // Without a loaded level, progress is 0.5, so every channel sits at 0.5.
        if (isNameProtected()) {
            GameScreen screen = AppController.getRoot().getGameScreen();
            float progress;
            if (screen != null && screen.getLevel() != null) {
                progress = screen.getLevel().getProgress();
            } else {
                progress = 0.5f;
            }
            n1.b_2 baseColor = this.color;
            float r = baseColor.a;
            float g = baseColor.b;
            float b = baseColor.c;
            this.colorR = r + (1.0f - r - r) * progress;
            this.colorG = g + (1.0f - g - g) * progress;
            this.colorB = b + progress * (1.0f - b - b);
        }
        // Flagged names walk through eight steps, each raising or lowering one channel by
        // colorStep until it reaches 255 or 1, then moving on. Step 8 returns to step 1, so the
        // cycle loops without end. Channels start at 0 unless the name is also protected.
        if (isNameFlagged()) {
            switch (this.colorPhase) {
                case 1:
                    this.colorR += colorStep;
                    if (this.colorR > 255.0f) {
                        this.colorR = 255.0f;
                        this.colorPhase = 2;
                    }
                    break;
                case 2:
                    this.colorG += colorStep;
                    if (this.colorG > 255.0f) {
                        this.colorG = 255.0f;
                        this.colorPhase = 3;
                    }
                    break;
                case 3:
                    this.colorR -= colorStep;
                    if (this.colorR < 1.0f) {
                        this.colorR = 1.0f;
                        this.colorPhase = 4;
                    }
                    break;
                case 4:
                    this.colorB += colorStep;
                    if (this.colorB > 255.0f) {
                        this.colorB = 255.0f;
                        this.colorPhase = 5;
                    }
                    break;
                case 5:
                    this.colorG -= colorStep;
                    if (this.colorG < 1.0f) {
                        this.colorG = 1.0f;
                        this.colorPhase = 6;
                    }
                    break;
                case 6:
                    this.colorR += colorStep;
                    if (this.colorR > 255.0f) {
                        this.colorR = 255.0f;
                        this.colorPhase = 7;
                    }
                    break;
                case 7:
                    this.colorB -= colorStep;
                    if (this.colorB < 1.0f) {
                        this.colorB = 1.0f;
                        this.colorPhase = 8;
                    }
                    break;
                case 8:
                    this.colorR -= colorStep;
                    if (this.colorR < 1.0f) {
                        this.colorR = 1.0f;
                        this.colorPhase = 1;
                    }
                    break;
                default:
                    break;
            }
        }
        // frameRate up to 110 gives 2, 111–170 gives 3, 171–230 gives 4, 231–290 gives 5, 291–350
        // gives 6, and above 350 gives 7. At 144 the eat animation and food wiggle therefore run
        // on every third tick.
        int frameDivisor = frameRate <= 350 ? frameRate <= 290 ? frameRate <= 230 ? frameRate <= 170 ? frameRate > 110 ? 3 : 2 : 4 : 5 : 6 : 7;
        int frameSlot = this.frameCounter % frameDivisor;
        // In skin preview mode only own cells with preview rotation enabled turn toward their
        // motion. Otherwise any rotating skin does, unless skin rotation is disabled.
        boolean skinRotates = !AppController.getSettings().isSkinRotationDisabled() && this.skinInfo.isRotating();
        if (AppController.getSettings().isSkinPreviewEnabled()
                ? AppController.getSettings().isPreviewRotationEnabled() && this.mine : skinRotates) {
            new j_2(this.drawPosition.e, 19000.0f - this.drawPosition.f);
            j_2 direction = this.position.e().u(this.drawPosition);
            float targetAngle = new j_2(-1.0f, 0.0f).c(direction);
            float currentAngle = (float) Math.toRadians(this.angle);
            this.angle = currentAngle;
            double delta;
            // Picks the shorter way round. Current 350° (6.109 rad) and target 10° (0.175 rad)
            // reach the last branch and give delta ≈ 0.349 rad (+20°) instead of −340°.
            if (targetAngle - currentAngle > 3.141592653589793d) {
                delta = targetAngle - (currentAngle + 6.283185307179586d);
            } else if (!(currentAngle - targetAngle > 3.141592653589793d)) {
                delta = targetAngle - currentAngle;
            } else {
                delta = targetAngle + 6.283185307179586d - currentAngle;
            }
            // turn a tenth of the way toward the movement direction
            this.angle = (float) ((currentAngle + (float) (delta * 0.1d + 6.283185307179586d)) % 6.283185307179586d);
            // Adding 2π before the modulo keeps the result between 0 and 2π; in the example above
            // the angle becomes about 6.144 rad, which is 352°, before conversion back to degrees.
            this.angle = (float) Math.toDegrees((double) this.angle);
        } else {
            // Cells without rotation are reset to 0 every tick, except viruses, which take the
            // spin accumulated in spinAcc.
            this.angle = 0.0f;
            if (this.cellType == CellType.VIRUS) {
                this.angle = this.spinAcc;
            }
        }
        // Extrapolation only with default smoothing: between 1/30 s and 1 s after the last update,
        // drawPosition keeps advancing by velocity × 30 × dt.
        if (!AppController.getSettings().isCustomSmoothingEnabled()) {
            float sinceMove = this.lerpT;
            if (sinceMove > 0.033333335f && sinceMove < 1.0f) {
                float step = 30.0f * dt;
                this.drawPosition.a(this.velocity.e * step, this.velocity.f * step);
            }
        }
        this.lerpT += dt;
        // Supernova food counts as moving only when both coordinates changed by more than 1 since
        // the recorded point. When it stops, spinSpeedDouble jumps to 1 and loses 0.05 on each
        // still tick, reaching 0 in about 20 ticks. draw uses that value to fade the glow.
        if ((AppController.getPidManager().getGameInfo().getMode() == GameMode.SUPERNOVA
                || AppController.getPidManager().getGameInfo().getMode() == GameMode.SUPERNOVA_SOLO)
                && getCellType() == CellType.FOOD) {
            double currentX = (double) this.position.e;
            double currentY = (double) this.position.f;
            if (currentX == this.prevX || currentY == this.prevY) {
                if (this.moving) {
                    this.spinSpeedDouble = 1.0d;
                }
                this.moving = false;
                if (this.spinSpeedDouble > 0.0d) {
                    this.spinSpeedDouble -= 0.05d;
                }
                if (this.spinSpeedDouble < 0.0d) {
                    this.spinSpeedDouble = 0.0d;
                }
            } else {
                if (Math.abs(currentX - this.prevX) > 1.0d && Math.abs(currentY - this.prevY) > 1.0d) {
                    this.moving = true;
                } else {
                    if (this.moving) {
                        this.spinSpeedDouble = 1.0d;
                    }
                    this.moving = false;
                }
                this.prevY = currentY;
                this.prevX = currentX;
            }
        }
        // position.n receives drawPosition and the factor getDecayRate() × dt capped at 1. At the
        // default rate and dt 1/60 the factor is about 0.167, and it reaches 1 once dt is 0.1 s.
        this.position.n(this.drawPosition, teamEdgeT(getDecayRate() * dt));
        // Animated skins take their frame time from the level's getScaleFor, so all cells with the
        // same animation speed stay in step.
        if (this.skinInfo.isAnimated() && AppController.getSettings().isAnimatedSkinsEnabled()) {
            GameScreen screen = AppController.getRoot().getGameScreen();
            this.lerpPhase = screen != null && screen.getLevel() != null
                    ? screen.getLevel().getScaleFor(this.skinInfo.getAnimationSpeed()) : dt;
        }
        // Skipped entirely in EGGHUNT and SPACEINVADERS or when virus spin is off; spinAcc then
        // keeps its last value.
        if (AppController.getSettings().isVirusSpinEnabled()
                && AppController.getPidManager().getGameInfo().getMode() != GameMode.EGGHUNT
                && AppController.getPidManager().getGameInfo().getMode() != GameMode.SPACEINVADERS) {
            if (this.cellType == CellType.VIRUS) {
                // A virus of mass 101–189 whose target radius differs from the last one seen
                // starts a bump: +15° at once, then the decaying push below.
                if (getMass() > 100 && getMass() < 190) {
                    float target = this.targetRadius;
                    if (target != this.lastVirusRadius) {
                        this.bumping = true;
                        this.bubbleTimer = 15.0f;
                        this.spinAcc += 15.0f;
                        this.lastVirusRadius = target;
                    }
                }
                // Viruses of mass 191 up to 5654, or up to 999998 in the Supernova modes, spin a
                // steady 0.1° per tick, wrapped into 0–360.
                int spinLimit = AppController.getPidManager().getGameInfo().getMode() != GameMode.SUPERNOVA
                        && AppController.getPidManager().getGameInfo().getMode() != GameMode.SUPERNOVA_SOLO ? 5655 : 999999;
                if (getMass() > 190 && getMass() < spinLimit) {
                    if (this.spinDirection) {
                        this.spinAcc += 0.1f;
                    } else {
                        this.spinAcc -= 0.1f;
                    }
                    if (this.spinAcc > 360.0f) {
                        this.spinAcc -= 360.0f;
                    }
                    if (this.spinAcc < 0.0f) {
                        this.spinAcc = 360.0f - Math.abs(this.spinAcc);
                    }
                }
            }
            // While bumping, bubbleTimer drops by 0.25 per tick and its remaining value is added
            // to spinAcc. A bump therefore adds 14.75 + 14.5 + … + 0 = 442.5° over 60 ticks, after
            // which the timer resets to 15. This block covers masses up to 198, wider than the
            // 101–189 range that starts a bump.
            if (this.cellType == CellType.VIRUS && getMass() > 100 && getMass() < 199) {
                if (this.bumping) {
                    this.bubbleTimer -= 0.25f;
                    if (this.spinDirection) {
                        this.spinAcc += this.bubbleTimer;
                    } else {
                        this.spinAcc -= this.bubbleTimer;
                    }
                    if (this.spinAcc > 360.0f) {
                        this.spinAcc -= 360.0f;
                    }
                    if (this.spinAcc < 0.0f) {
                        this.spinAcc = 360.0f - Math.abs(this.spinAcc);
                    }
                }
                if (this.bubbleTimer <= 0.0f) {
                    this.bumping = false;
                    this.bubbleTimer = 15.0f;
                }
            }
        }
        // radiusLerp rises by 3 per second up to 1 and is passed with radius and targetRadius to
        // r1.d_2.y.b. The label is rewritten only when radius actually changed.
        if (this.radius != this.targetRadius) {
            this.radiusLerp = Math.min(this.radiusLerp + (3.0f * dt), 1.0f);
            float nextRadius = r1.d_2.y.b(this.radius, this.targetRadius, this.radiusLerp);
            // A gap under 0.01 snaps radius to the target, so the easing stops instead of creeping
            // forever.
            if (Math.abs(Math.abs(this.radius) - Math.abs(this.targetRadius)) < 0.01f) {
                nextRadius = this.targetRadius;
                this.radius = nextRadius;
            }
            if (this.radius != nextRadius) {
                this.radius = nextRadius;
                // Frozen while being eaten or dying, so the shrinking cell keeps showing its last
                // real mass.
                if (!this.beingEaten && !this.dying) {
                    this.label = String.valueOf(getMass());
                }
            }
        }
        // Factor 20 × dt capped at 1, about 0.33 at dt 1/60. Within 0.01 it snaps to the target,
        // so a fade to 0 ends at exactly 0 and updateBlob can remove the cell.
        if (this.scale != this.targetScale) {
            this.scale = r1.d_2.a.b(this.scale, this.targetScale, teamEdgeT(20.0f * dt));
            if (Math.abs(Math.abs(this.scale) - Math.abs(this.targetScale)) < 0.01f) {
                this.scale = this.targetScale;
            }
        }
        // With food animation off, renderX and renderY simply copy position for every type.
        if (AppController.getSettings().isFoodAnimationEnabled()) {
            if (this.cellType == CellType.FOOD) {
                // Applies only to plain food (pill type 0) and only when frameSlot is 0. Inside
                // ±wiggleRange, wiggleFactor falls by wiggleRate; outside it, it rises by the same
                // amount. spinAcc then moves by wiggleFactor in the direction set by clockwise.
                if (AppController.getSettings().isFoodWiggleEnabled() && getPillType() == 0 && frameSlot == 0) {
                    float wiggleStep = this.spinAcc > this.wiggleRange ? -this.wiggleRate : this.spinAcc < (-this.wiggleRange) ? -this.wiggleRate : this.wiggleRate;
                    this.wiggleFactor -= wiggleStep;
                    if (this.clockwise) {
                        this.spinAcc -= this.wiggleFactor;
                    } else {
                        this.spinAcc += this.wiggleFactor;
                    }
                }
                if (this.clockwise) {
                    this.wobblePhase += this.wobblePhaseSpeed * dt;
                } else {
                    this.wobblePhase -= this.wobblePhaseSpeed * dt;
                }
                if (this.spinDirection) {
                    this.angle += this.wobbleSpeed * dt;
                } else {
                    this.angle -= this.wobbleSpeed * dt;
                }
                // The food is drawn on a circle of wobbleRadius around its real position: radius
                // 15 at phase 0 draws it 15 units to the right.
                this.renderX = (float) (((double) this.position.e) + (((double) this.wobbleRadius) * Math.cos((double) this.wobblePhase)));
                this.renderY = (float) (((double) this.position.f) + (((double) this.wobbleRadius) * Math.sin((double) this.wobblePhase)));
            } else if (this.cellType == CellType.EJECTED_MASS) {
                // Ejected mass spins faster the farther it travelled since the last tick. The
                // added spin is wobbleSpeed × dt × twice the distance from the previous render
                // point, and then the render point catches up with position.
                if (this.renderX != this.position.e || this.renderY != this.position.f) {
                    float speed = (float) Math.sqrt((double) (((this.renderX - this.position.e) * (this.renderX - this.position.e))
                            + ((this.renderY - this.position.f) * (this.renderY - this.position.f)))) * 2.0f;
                    if (this.spinDirection) {
                        this.angle += this.wobbleSpeed * dt * speed;
                    } else {
                        this.angle -= this.wobbleSpeed * dt * speed;
                    }
                }
                this.renderX = this.position.e;
                this.renderY = this.position.f;
            }
        } else {
            this.renderX = this.position.e;
            this.renderY = this.position.f;
        }
        // The eat animation advances only on frames where frameSlot is 0, so its wall time depends
        // on frameDivisor.
        if (frameSlot == 0) {
            updateScale(dt);
        }
        updateBlob(dt);
    }

    /**
     * Asks the world renderer, when one exists, to drop this cell. It has no guard of its own, so
     * each caller's condition decides how often it runs.
     */
    protected void notifyRemoved() {
        WorldRenderer worldRenderer = AppController.getRoot().getWorldRenderer();
        if (worldRenderer != null) {
            worldRenderer.removeCell(this);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * True once more than 3000 ms have passed since spawnDate, or since the last resetSpawnDate.
     * In that case the check itself also takes the cell out of the renderer.
     */
    public boolean isExpired() {
        if (new Date().getTime() - this.spawnDate.getTime() > 3000L) {
            notifyRemoved();
            return true;
        }
        return false;
    }

    /**
     * Rejects null with IllegalArgumentException; draw and tick compare cellType with == and would
     * otherwise see no type.
     */
    public void setCellType(CellType cellType) {
        if (cellType == null) {
            throw new IllegalArgumentException("CellType is null");
        }
        this.cellType = cellType;
    }

    /**
     * Uses Object identity, so two Cell objects with the same id are not equal, although they
     * share a hashCode.
     */
    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }

    /**
     * Starts the eat animation toward eater. A second call while already being eaten is ignored,
     * and a null eater throws NullPointerException. The target radius drops to 0, so the cell also
     * shrinks while updateScale pulls it over.
     */
    public void eatBy(Cell eater) {
        if (this.beingEaten) {
            return;
        }
        if (eater == null) {
            throw new NullPointerException("Blob is null");
        }
        this.blob = eater;
        this.beingEaten = true;
        this.blobStartTime = System.currentTimeMillis();
        setTargetRadius(0.0f);
    }

    /**
     * Rejects null with IllegalArgumentException; the object is kept, and draw later writes its
     * fourth component.
     */
    public void setColor(n1.b_2 color) {
        if (color == null) {
            throw new IllegalArgumentException("Color is null");
        }
        this.color = color;
    }

    /**
     * Draws the cell for one frame with batch and the video info's shapeRenderer. Before each
     * layer it checks batch.l() or shapeRenderer.l(), and when the check fails it ends the other
     * one and begins its own with glEnable(3042). The call may return with either one begun. Food
     * and ejected mass take an early path; other types draw the circle, outline, glows, skin and
     * overlays or border, texts, and a one-frame flash.
     */
    public void draw(o1.Batch batch) {
        ShapeRenderer shapeRenderer = AppController.getVideoInfo().getShapeRenderer();
        // The fourth component of this.color is overwritten with scale on every draw, on the same
        // object that setColor stored.
        this.color.d = this.scale;
        // Hidden pills skip every layer, including text.
        if (isPillOverlay()) {
            return;
        }
        // Food and ejected mass colours come from the custom settings when enabled, otherwise from
        // the cell's own colour.
        if (this.cellType == CellType.FOOD || this.cellType == CellType.EJECTED_MASS) {
            n1.b_2 color;
            if (this.cellType == CellType.FOOD && AppController.getSettings().isCustomFoodColorEnabled()) {
                color = AppController.getSettings().getFoodColor();
            } else if (this.cellType == CellType.EJECTED_MASS && AppController.getSettings().isCustomEjectedColorEnabled()) {
                color = AppController.getSettings().getEjectedColor();
            } else {
                color = getColor();
            }
            // Simple food draws plain food as a filled circle at the render point and pills as
            // textures, then returns.
            if (AppController.getSettings().isSimpleFoodEnabled()) {
                if (getPillType() == 0) {
                    if (!shapeRenderer.l()) {
                        batch.end();
                        shapeRenderer.g(ShapeRenderer.ShapeType.Filled);
                        h_2.g.glEnable(3042);
                    }
                    // Two glow passes for Supernova food that is moving or still fading. The first
                    // has radius 12r − 5 × spinSpeedDouble at alpha 0.2. The second has radius 3r,
                    // at alpha spinSpeedDouble, or 0.94 when that is 0 or above 0.94. r 10 and
                    // spin 0.5 give radii 117.5 and 30 and alpha 0.5.
                    if (AppController.getSettings().isNovaEffectsEnabled()
                            && (AppController.getPidManager().getGameInfo().getMode() == GameMode.SUPERNOVA
                            || AppController.getPidManager().getGameInfo().getMode() == GameMode.SUPERNOVA_SOLO)
                            && (this.moving || this.spinSpeedDouble > 0.0d)) {
                        batch.F();
                        float glowRadius = (getRadius() * 12.0f) - (((float) this.spinSpeedDouble) * 5.0f);
                        batch.G(color.a, color.b, color.c, 0.2f);
                        TextureAsset glowAsset = TextureAsset.GLOW_SKIN2;
                        p_2 texture = glowAsset.getTexture();
                        float x = this.renderX - glowRadius;
                        float y = this.renderY - glowRadius;
                        float size = glowRadius * 2.0f;
                        batch.f(texture, x, y, glowRadius, glowRadius, size, size, 1.0f, 1.0f, this.spinAcc);
                        float glowRadius2 = getRadius() * 3.0f;
                        double fade = this.spinSpeedDouble;
                        float sourceAlpha = fade != 0.0d && !(fade > 0.9399999976158142d) ? (float) fade : 0.94f;
                        batch.G(color.a, color.b, color.c, sourceAlpha);
                        p_2 texture2 = glowAsset.getTexture();
                        float x2 = this.renderX - glowRadius2;
                        float y2 = this.renderY - glowRadius2;
                        float size2 = glowRadius2 * 2.0f;
                        batch.f(texture2, x2, y2, glowRadius2, glowRadius2, size2, size2, 1.0f, 1.0f, this.spinAcc);
                        batch.end();
                    }
                    // Scale is passed as the circle's last colour component, so food fades with
                    // the cell.
                    shapeRenderer.G(color.a, color.b, color.c, this.scale);
                    shapeRenderer.o(this.renderX, this.renderY, getRadius());
                }
                // Pills use the star texture unless type 1–4 picks another, with candy variants
                // for 1–3 when candy pills are enabled, and type 4 also calls batch.A(n1.b_2.e).
                // The texture is passed 5r wide, starting r left of and r below the render point,
                // and rotated by spinAcc.
                if (getPillType() > 0) {
                    if (!batch.l()) {
                        shapeRenderer.end();
                        batch.F();
                        h_2.g.glEnable(3042);
                    }
                    batch.G(color.a, color.b, color.c, this.scale);
                    p_2 pillTexture = TextureAsset.STAR.getTexture();
                    if (getPillType() == 4) {
                        batch.A(n1.b_2.e);
                        pillTexture = TextureAsset.PILL_COIN.getTexture();
                    }
                    if (getPillType() == 3) {
                        pillTexture = TextureAsset.PILL3.getTexture();
                        if (AppController.getSettings().isCandyPillsEnabled()) {
                            pillTexture = TextureAsset.KONFETA3.getTexture();
                        }
                    }
                    if (getPillType() == 2) {
                        pillTexture = TextureAsset.PILL2.getTexture();
                        if (AppController.getSettings().isCandyPillsEnabled()) {
                            pillTexture = TextureAsset.KONFETA2.getTexture();
                        }
                    }
                    if (getPillType() == 1) {
                        pillTexture = TextureAsset.PILL1.getTexture();
                        if (AppController.getSettings().isCandyPillsEnabled()) {
                            pillTexture = TextureAsset.KONFETA1.getTexture();
                        }
                    }
                    float startX = this.renderX - getRadius();
                    float startY = this.renderY - getRadius();
                    float pillScale = 5;
                    batch.f(pillTexture, startX, startY, getRadius(), getRadius(), getRadius() * pillScale, pillScale * getRadius(), 1.0f, 1.0f, this.spinAcc);
                }
                return;
            }
            // Without simple food, all food and ejected mass are drawn as textures: the star at 2r
            // across, or a pill at 5r. Here any positive pill type starts from TextureAsset.PILL
            // before types 1–4 override it.
            if (!batch.l()) {
                shapeRenderer.end();
                batch.F();
                h_2.g.glEnable(3042);
            }
            batch.G(color.a, color.b, color.c, this.scale);
            // Same two glow passes as in the simple path, with the same radii and alpha rule.
            if (AppController.getSettings().isNovaEffectsEnabled()
                    && (AppController.getPidManager().getGameInfo().getMode() == GameMode.SUPERNOVA
                    || AppController.getPidManager().getGameInfo().getMode() == GameMode.SUPERNOVA_SOLO)
                    && (this.moving || this.spinSpeedDouble > 0.0d)) {
                float glowRadius3 = (getRadius() * 12.0f) - (((float) this.spinSpeedDouble) * 5.0f);
                batch.G(color.a, color.b, color.c, 0.2f);
                TextureAsset textureAsset = TextureAsset.GLOW_SKIN2;
                p_2 texture3 = textureAsset.getTexture();
                float x3 = this.renderX - glowRadius3;
                float y3 = this.renderY - glowRadius3;
                float size3 = glowRadius3 * 2.0f;
                batch.f(texture3, x3, y3, glowRadius3, glowRadius3, size3, size3, 1.0f, 1.0f, this.spinAcc);
                float glowRadius4 = getRadius() * 3.0f;
                double fade = this.spinSpeedDouble;
                float sourceAlpha2 = fade != 0.0d && !(fade > 0.9399999976158142d) ? (float) fade : 0.94f;
                batch.G(color.a, color.b, color.c, sourceAlpha2);
                p_2 texture4 = textureAsset.getTexture();
                float x4 = this.renderX - glowRadius4;
                float y4 = this.renderY - glowRadius4;
                float size4 = glowRadius4 * 2.0f;
                batch.f(texture4, x4, y4, glowRadius4, glowRadius4, size4, size4, 1.0f, 1.0f, this.spinAcc);
            }
            // Restores the full-scale colour after the glow passes changed it.
            batch.G(color.a, color.b, color.c, this.scale);
            p_2 pillTexture2 = TextureAsset.STAR.getTexture();
            float pillScale2 = 2.0f;
            if (getPillType() > 0) {
                pillTexture2 = TextureAsset.PILL.getTexture();
                if (getPillType() == 4) {
                    batch.A(n1.b_2.e);
                    pillTexture2 = TextureAsset.PILL_COIN.getTexture();
                }
                if (getPillType() == 3) {
                    pillTexture2 = TextureAsset.PILL3.getTexture();
                    if (AppController.getSettings().isCandyPillsEnabled()) {
                        pillTexture2 = TextureAsset.KONFETA3.getTexture();
                    }
                }
                if (getPillType() == 2) {
                    pillTexture2 = TextureAsset.PILL2.getTexture();
                    if (AppController.getSettings().isCandyPillsEnabled()) {
                        pillTexture2 = TextureAsset.KONFETA2.getTexture();
                    }
                }
                if (getPillType() == 1) {
                    pillTexture2 = TextureAsset.PILL1.getTexture();
                    if (AppController.getSettings().isCandyPillsEnabled()) {
                        pillTexture2 = TextureAsset.KONFETA1.getTexture();
                    }
                }
                pillScale2 = 5.0f;
            }
            batch.f(pillTexture2, this.renderX - getRadius(), this.renderY - getRadius(), getRadius(), getRadius(), getRadius() * pillScale2, getRadius() * pillScale2, 1.0f, 1.0f, this.spinAcc);
            return;
        }
        // The skins-disabled setting affects only player cells; viruses and other types still get
        // their skins.
        boolean skinsDisabled = AppController.getSettings().isSkinsDisabled() && this.cellType == CellType.PLAYER;
        n1.b_2 overlayColor = computeOverlayColor();
        this.skin = null;
        p_2 base;
        // A non-zero flagId yields a sticker, which takes priority over every skin lookup below.
        if (this.flagId != 0) {
            base = AppController.getSkinManager().getSticker(this.flagId, isInert());
        } else {
            base = null;
        }
        // Own cells in skin preview mode take the preview animation, whose frame time is
        // VirtualClock wrapped at one hour in seconds. Without an animation they take the test
        // skin, whose id is parsed with Integer.parseInt from settings. The name is also replaced
        // with the preview name directly, without setName.
        if (AppController.getSettings().isSkinPreviewEnabled() && this.mine) {
            AnimatedGift previewAnimation = AppController.getSettings().getPreviewAnimation();
            if (previewAnimation != null) {
                o1.Animation giftAnim = AppController.getSkinManager().getGiftAnimation(previewAnimation);
                if (giftAnim != null) {
                    base = (p_2) giftAnim.d(VirtualClock.now() % 3600000L / 1000.0f, true);
                }
            } else {
                base = AppController.getSkinManager().getTestSkin(Integer.parseInt(AppController.getSettings().getPreviewSkinId()));
            }
            this.name = AppController.getSettings().getPreviewName();
        }
        // Skin lookup only when nothing was found yet, skins are not disabled for this cell, and
        // the mode is not ZOMBIE.
        if (base == null && !skinsDisabled && AppController.getPidManager().getGameInfo().getMode() != GameMode.ZOMBIE) {
            if (this.skinInfo.isAnimated() && AppController.getSettings().isAnimatedSkinsEnabled()) {
                o1.Animation animation = AppController.getSkinManager().getAnimation(this.skinInfo.getAnimationId(), this.skinInfo.getRevision());
                if (animation != null) {
                    base = (p_2) animation.d(this.lerpPhase, true);
                }
            }
            // Multi-skins pick one frame of an animation rather than playing it.
            if (this.skinInfo.isMultiSkin()) {
                o1.Animation multiSkinAnim = AppController.getSkinManager().getMultiSkin(this.skinInfo.getMultiSkinId(), this.skinInfo.getRevision());
                if (multiSkinAnim != null) {
                    // The frame count comes from a() / b() rounded. The default index is the last
                    // frame that both the skin's frame count and the animation allow, never below
                    // 0.
                    int frames = Math.round(multiSkinAnim.a() / multiSkinAnim.b());
                    int index = Math.max(0, Math.min(this.skinInfo.getFrameCount(), frames) - 1);
                    // Mass-based frames split maxMass evenly: 5 frames over 22500 give 4500 per
                    // frame, so mass 10000 gives ceil(2.22) − 1 = 2. A frame past the default
                    // index, or mass above maxMass, keeps the default, and mass 0 gives −1,
                    // clamped to 0. The NEWYEARSPECIAL value overrides even the game info's max
                    // mass.
                    if (AppController.getSettings().isMassMultiSkinEnabled()) {
                        int mass = Math.round(getRadius() * getRadius() / 100.0f);
                        double maxMass;
                        if (AppController.getPidManager().getGameInfo().getMode() == GameMode.MEGASPLIT) {
                            maxMass = 32500.0d;
                        } else {
                            maxMass = 22500.0d;
                        }
                        if (AppController.getPidManager().getGameInfo().getMaxMass() > 0) {
                            maxMass = AppController.getPidManager().getGameInfo().getMaxMass();
                        }
                        if (AppController.getPidManager().getGameInfo().getMode() == GameMode.NEWYEARSPECIAL) {
                            maxMass = 300000.0d;
                        }
                        double massPerFrame = Math.floor(maxMass / this.skinInfo.getFrameCount());
                        double massValue = mass;
                        int frame = ((int) Math.ceil(massValue / massPerFrame)) - 1;
                        if (!(massValue > maxMass) && frame <= index) {
                            index = frame;
                        }
                        if (index < 0) {
                            index = 0;
                        }
                    }
                    base = (p_2) multiSkinAnim.d(index, true);
                }
            } else if (this.skinId > 0 && !this.skinInfo.isMultiSkin() && !this.skinInfo.isAnimated()) {
                // Plain skins need a positive skinId. A known Skin goes through getSkinFor and may
                // add a fading skin; Skin.NONE falls back to the raw skinId.
                if (this.skinInfo != Skin.NONE) {
                    base = AppController.getSkinManager().getSkinFor(this.skinInfo, isInert());
                    if (base != null) {
                        this.skin = AppController.getSkinManager().getFadingSkin(this.skinInfo.getFadingSkinId());
                    }
                } else {
                    base = AppController.getSkinManager().getSkin(this.skinId, isInert());
                }
            }
        }
        p_2 eggHuntOverlay;
        // EGGHUNT viruses with a positive skinId, except one excluded id, get the egg overlay, and
        // eggOverlay stays set from then on.
        if (AppController.getPidManager().getGameInfo().getMode() == GameMode.EGGHUNT && this.cellType == CellType.VIRUS
                && this.skinId > 0 && this.skinId != 63895) {
            eggHuntOverlay = TextureAsset.EGGHUNT_OVERLAY.getTexture();
            this.eggOverlay = true;
        } else {
            eggHuntOverlay = null;
        }
        p_2 crown;
        // Outside TEAMBASEDEFEND, player cells with skinIndex 2 or 3 get the corona mask.
        if (AppController.getPidManager().getGameInfo().getMode() != GameMode.TEAMBASEDEFEND && this.cellType == CellType.PLAYER
                && (getSkinIndex() == 2 || getSkinIndex() == 3)) {
            crown = TextureAsset.CORONA_MASK.getTexture();
        } else {
            crown = null;
        }
        // Team 1 and 2 badges, with the base variants when teamBase is set and Russian variants
        // when the language is RU; other team indexes get no badge. With team skins enabled, the
        // badge becomes the skin when nothing else was found.
        if (AppController.getPidManager().getGameInfo().getMode() == GameMode.TEAMBASEDEFEND && this.cellType == CellType.PLAYER) {
            if (getTeamIndex() == 1) {
                crown = TextureAsset.TBD_TEAM1_EN.getTexture();
                if (isTeamBase()) {
                    crown = TextureAsset.TBD_BASE1_EN.getTexture();
                }
            }
            if (getTeamIndex() == 2) {
                crown = TextureAsset.TBD_TEAM2_EN.getTexture();
                if (isTeamBase()) {
                    crown = TextureAsset.TBD_BASE2_EN.getTexture();
                }
            }
            if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
                if (getTeamIndex() == 1) {
                    crown = TextureAsset.TBD_TEAM1_RU.getTexture();
                    if (isTeamBase()) {
                        crown = TextureAsset.TBD_BASE1_RU.getTexture();
                    }
                }
                if (getTeamIndex() == 2) {
                    crown = TextureAsset.TBD_TEAM2_RU.getTexture();
                    if (isTeamBase()) {
                        crown = TextureAsset.TBD_BASE2_RU.getTexture();
                    }
                }
            }
            if (base == null && AppController.getPidManager().isTeamSkinsEnabled()) {
                base = crown;
            }
        }
        // In SNAKEHERO this exact lower-case name hides the circle for the rest of the cell's
        // life, since hideCircle is not cleared afterwards.
        if (Objects.equals(getLowerName(), "fidget spinner") && AppController.getPidManager().getGameInfo().getMode() == GameMode.SNAKEHERO) {
            this.hideCircle = true;
        }
        // Later checks win. Egg overlay, hideCircle and the skin and clan flags can hide the
        // circle. TEAM mode, a missing skin, the always-draw setting and own preview cells bring
        // it back. For own cells, the preview hide setting has the last word.
        boolean shouldRenderCircle = !this.eggOverlay;
        if (this.hideCircle) {
            shouldRenderCircle = false;
        }
        if (this.skinInfo.hidesCircle()) {
            shouldRenderCircle = false;
        }
        if (this.clanInfo.hidesCircle()) {
            shouldRenderCircle = false;
        }
        if (AppController.getPidManager().getGameInfo().getMode() == GameMode.TEAM) {
            shouldRenderCircle = true;
        }
        if (base == null) {
            shouldRenderCircle = true;
        }
        if (AppController.getSettings().isCircleAlwaysDrawn()) {
            shouldRenderCircle = true;
        }
        if (AppController.getSettings().isSkinPreviewEnabled()) {
            if (this.mine) {
                shouldRenderCircle = true;
            }
            if (this.mine && AppController.getSettings().isPreviewCircleHidden()) {
                shouldRenderCircle = false;
            }
        }
        // The black hole replaces both the circle and the skin with BlackHoleBackground.render. It
        // needs a found skin, a virus with that skin id, a Supernova mode, nova effects and a
        // ready background.
        boolean blackHole = base != null && this.cellType == CellType.VIRUS && this.skinId == 1926
                && (AppController.getPidManager().getGameInfo().getMode() == GameMode.SUPERNOVA
                || AppController.getPidManager().getGameInfo().getMode() == GameMode.SUPERNOVA_SOLO)
                && AppController.getSettings().isNovaEffectsEnabled() && BlackHoleBackground.isReady();
        // The renderer is also restarted when it is already running with a shape type other than
        // Filled.
        if (!blackHole && shouldRenderCircle) {
            if (!shapeRenderer.l()) {
                batch.end();
                shapeRenderer.g(ShapeRenderer.ShapeType.Filled);
                h_2.g.glEnable(3042);
            } else if (shapeRenderer.q() != ShapeRenderer.ShapeType.Filled) {
                shapeRenderer.end();
                shapeRenderer.g(ShapeRenderer.ShapeType.Filled);
                h_2.g.glEnable(3042);
            }
            n1.b_2 cellColor;
            if (this.cellType == CellType.VIRUS && AppController.getSettings().isCustomVirusColorEnabled()) {
                cellColor = AppController.getSettings().getVirusColor();
            } else {
                cellColor = getColor();
            }
            shapeRenderer.G(cellColor.a, cellColor.b, cellColor.c, this.scale);
            // Colour overrides apply in order and the last one wins. First comes the base or
            // custom virus colour. For players, the inverted protected blend or the inverted
            // flagged cycle (scaled down from 0–255) follows. The overlay colour comes last.
            if (this.cellType == CellType.PLAYER) {
                if (isNameProtected()) {
                    shapeRenderer.G(1.0f - this.colorR, 1.0f - this.colorG, 1.0f - this.colorB, this.scale);
                }
                if (isNameFlagged()) {
                    shapeRenderer.G(1.0f - (this.colorR / 255.0f), 1.0f - (this.colorG / 255.0f), 1.0f - (this.colorB / 255.0f), this.scale);
                }
            }
            if (overlayColor != null) {
                shapeRenderer.G(overlayColor.a, overlayColor.b, overlayColor.c, this.scale);
            }
            // Later adjustments win: an animated skin's r − 4 beats a thick border's r − 8, and an
            // own preview animation gives 0.97r − 2. For r 100 these are 92, 96 and 95.
            float cellSize = getRadius();
            if (getOverlayType().hasThickBorder()) {
                cellSize = getRadius() - 8.0f;
            }
            if (getOverlayType().isAnimated()) {
                cellSize = getRadius() - 4.0f;
            }
            if (this.mine && AppController.getSettings().isSkinPreviewEnabled() && AppController.getSettings().getPreviewAnimation() != null) {
                cellSize = (getRadius() * 0.97f) - 2.0f;
            }
            shapeRenderer.o(getX(), getY(), cellSize);
        }
        // The outline needs the Line shape type, so the renderer is switched if it runs Filled.
        if (this.outlined) {
            if (!shapeRenderer.l()) {
                batch.end();
                shapeRenderer.g(ShapeRenderer.ShapeType.Line);
                h_2.g.glEnable(3042);
            } else if (shapeRenderer.q() != ShapeRenderer.ShapeType.Line) {
                shapeRenderer.end();
                shapeRenderer.g(ShapeRenderer.ShapeType.Line);
                h_2.g.glEnable(3042);
            }
            shapeRenderer.A(n1.b_2.F);
            shapeRenderer.o(getX(), getY(), getRadius() + 10.0f);
        }
        // Inert cells marked glowing get a glow texture in their own colour; isInert is false in
        // this class.
        if (this.glowing && isInert()) {
            if (!batch.l()) {
                shapeRenderer.end();
                batch.F();
                h_2.g.glEnable(3042);
            }
            batch.G(getColor().a, getColor().b, getColor().c, this.scale);
            // The glow extends 9.2% past the radius: r 100 gives a 218.4-wide area centred on the
            // cell.
            float glowRadius5 = this.radius * 0.092f;
            p_2 texture5 = TextureAsset.GLOW_SKIN.getTexture();
            float x5 = getX() - this.radius - glowRadius5;
            float y5 = getY() - this.radius - glowRadius5;
            float drawWidth = (this.radius + glowRadius5) * 2.0f;
            float drawHeight = (glowRadius5 + this.radius) * 2.0f;
            batch.f(texture5, x5, y5, this.radius, this.radius, drawWidth, drawHeight, 1.0f, 1.0f, 0.0f);
        }
        // Player cells with skinIndex above 9 get a tinted glow when cell effects are on, unless
        // they already glow.
        if (AppController.getSettings().isCellEffectsEnabled() && !this.glowing && this.cellType == CellType.PLAYER && getSkinIndex() > 9) {
            if (!batch.l()) {
                shapeRenderer.end();
                batch.F();
                h_2.g.glEnable(3042);
            }
            batch.G(SKIN_TINT_A.a, SKIN_TINT_A.b, SKIN_TINT_A.c, this.scale);
            if (getSkinIndex() == 10) {
                batch.G(SKIN_TINT_B.a, SKIN_TINT_B.b, SKIN_TINT_B.c, this.scale);
            }
            if (getSkinIndex() == 11) {
                batch.G(SKIN_TINT_C.a, SKIN_TINT_C.b, SKIN_TINT_C.c, this.scale);
            }
            if (getSkinIndex() == 12) {
                batch.G(SKIN_TINT_D.a, SKIN_TINT_D.b, SKIN_TINT_D.c, this.scale);
            }
            if (getSkinIndex() == 13) {
                batch.G(SKIN_TINT_E.a, SKIN_TINT_E.b, SKIN_TINT_E.c, this.scale);
            }
            if (getSkinIndex() == 14) {
                batch.G(SKIN_TINT_F.a, SKIN_TINT_F.b, SKIN_TINT_F.c, this.scale);
            }
            if (getSkinIndex() == 15) {
                batch.G(1.0f, 1.0f, 1.0f, this.scale);
            }
            float glowRadius6 = this.radius * 0.092f;
            p_2 texture6 = TextureAsset.GLOW_SKIN.getTexture();
            float x6 = getX() - this.radius - glowRadius6;
            float y6 = getY() - this.radius - glowRadius6;
            float drawWidth2 = (this.radius + glowRadius6) * 2.0f;
            float drawHeight2 = (glowRadius6 + this.radius) * 2.0f;
            batch.f(texture6, x6, y6, this.radius, this.radius, drawWidth2, drawHeight2, 1.0f, 1.0f, 0.0f);
        }
        // The skin is tinted by the overlay colour when there is one, otherwise drawn in white,
        // with scale as the last component.
        if (base != null) {
            if (!batch.l()) {
                shapeRenderer.end();
                batch.F();
                h_2.g.glEnable(3042);
            }
            if (overlayColor != null) {
                batch.G(overlayColor.a, overlayColor.b, overlayColor.c, this.scale);
            } else {
                batch.G(1.0f, 1.0f, 1.0f, this.scale);
            }
            // In TEAM mode the skin is inset on each side by the camera's o value plus r / 20. r
            // 100 and o 1 start it at x − 94 with width 188, still centred on the cell.
            if (AppController.getPidManager().getGameInfo().getMode() == GameMode.TEAM) {
                float zoom = AppController.getVideoInfo().getWorldCamera().o;
                float startX2 = getX() - this.radius + zoom + (this.radius / 20.0f);
                float startY2 = getY() - this.radius + zoom + (this.radius / 20.0f);
                float diameterX2 = this.radius - zoom - (this.radius / 20.0f);
                float diameterY2 = this.radius - zoom - (this.radius / 20.0f);
                float twoZoom = zoom * 2.0f;
                drawSkinned(batch, base, startX2, startY2, diameterX2, diameterY2, this.radius * 2.0f - twoZoom - (this.radius / 10.0f),
                        2.0f * this.radius - twoZoom - (this.radius / 10.0f), this.angle);
            } else {
                if (!this.eggOverlay) {
                    // For players the skin turns the opposite way: every branch works out to
                    // −rotation modulo 360. For example, 30 gives −30, and 300 gives 720 − 300 =
                    // 420, which is 60. A rotation of 0 or less is left as is.
                    float correctedAngle = this.angle;
                    if (this.cellType.equals(CellType.PLAYER)) {
                        float rotation = this.angle;
                        if (rotation > 0.0f) {
                            if (rotation < 180.0f) {
                                if (rotation < 90.0f) {
                                    correctedAngle -= rotation * 2.0f;
                                }
                                if (rotation >= 90.0f) {
                                    correctedAngle = rotation - (360.0f - ((180.0f - rotation) * 2.0f));
                                }
                            }
                            if (rotation >= 180.0f) {
                                if (rotation < 270.0f) {
                                    correctedAngle = rotation - (360.0f - ((180.0f - rotation) * 2.0f));
                                }
                                if (rotation >= 270.0f) {
                                    correctedAngle = rotation + ((360.0f - rotation) * 2.0f);
                                }
                            }
                        }
                    }
                    if (blackHole) {
                        BlackHoleBackground.render(batch, getX(), getY(), this.radius, this.scale);
                    } else {
                        drawSkinned(batch, base, getX() - this.radius, getY() - this.radius, this.radius, this.radius,
                                this.radius * 2.0f, this.radius * 2.0f, correctedAngle);
                    }
                    // Timing starts when a Supernova virus above mass 210 is drawn with the same
                    // mass as last time. After 2500 ms, a last world packet older than 1000 ms
                    // means the stream itself paused, so the stall is only logged. Otherwise the
                    // level gets reportStall and the cell is removed. Either way the timer is
                    // cleared.
                    if ((AppController.getPidManager().getGameInfo().getMode() == GameMode.SUPERNOVA
                            || AppController.getPidManager().getGameInfo().getMode() == GameMode.SUPERNOVA_SOLO)
                            && getMass() > 210 && getCellType() == CellType.VIRUS) {
                        if (this.lastVirusStep == getMass()) {
                            if (this.stallStart == 0L) {
                                this.stallStart = VirtualClock.now();
                            }
                        } else {
                            this.lastVirusStep = getMass();
                            this.stallStart = 0L;
                        }
                        // a nova whose mass stopped changing is dropped unless the whole stream stalled
                        if (this.stallStart != 0L && VirtualClock.now() - this.stallStart > 2500L) {
                            GameScreen game = AppController.getRoot().getGameScreen();
                            if (game != null) {
                                long sinceWorldPacket = VirtualClock.now() - AppController.getPidManager().getLastWorldPacketTime();
                                if (sinceWorldPacket > 1000L) {
                                    h_2.a.e("NovaStall", "world stream stalled " + sinceWorldPacket + "ms, nova flat "
                                            + (VirtualClock.now() - this.stallStart) + "ms");
                                } else {
                                    game.getLevel().reportStall(this);
                                    notifyRemoved();
                                }
                                this.stallStart = 0L;
                            }
                        }
                    }
                }
                // The egg skin is drawn at 0.675r across, with its corner at x − 0.34r and y +
                // 0.21r; the y offset subtracts r × −0.21.
                if (this.eggOverlay) {
                    float eggX = (float) (getX() - this.radius * 0.34d);
                    float eggY = getY();
                    float r = this.radius;
                    batch.f(base, eggX, eggY - (float) (r * -0.21d), r, r, (float) (r * 0.675d), (float) (r * 0.675d),
                            1.0f, 1.0f, this.angle);
                }
                // With team skins enabled, the team badge is also drawn on top of the skin in
                // TEAMBASEDEFEND.
                if (AppController.getPidManager().getGameInfo().getMode() == GameMode.TEAMBASEDEFEND
                        && AppController.getPidManager().isTeamSkinsEnabled() && this.cellType == CellType.PLAYER && crown != null) {
                    batch.f(crown, getX() - this.radius, getY() - this.radius, this.radius, this.radius, this.radius * 2.0f, this.radius * 2.0f, 1.0f, 1.0f, this.angle);
                }
                if (AppController.getSettings().isCellEffectsEnabled()
                        && AppController.getPidManager().getGameInfo().getMode() != GameMode.TEAMBASEDEFEND
                        && this.cellType == CellType.PLAYER && (getSkinIndex() == 2 || getSkinIndex() == 3) && crown != null) {
                    batch.f(crown, getX() - this.radius, getY() - this.radius, this.radius, this.radius, this.radius * 2.0f, this.radius * 2.0f, 1.0f, 1.0f, this.angle);
                }
                if (AppController.getPidManager().getGameInfo().getMode() == GameMode.EGGHUNT && this.eggOverlay) {
                    batch.f(eggHuntOverlay, getX() - this.radius, getY() - this.radius, this.radius, this.radius, this.radius * 2.0f, this.radius * 2.0f, 1.0f, 1.0f, this.angle);
                }
                // This border path always ends the batch and begins a Line shape without checking
                // which one is active first.
                if (!this.eggOverlay && (AppController.getSettings().isCellBorderEnabled() || AppController.getSettings().isCustomBorderEnabled())) {
                    n1.b_2 borderColor;
                    if (AppController.getSettings().isCustomBorderEnabled()) {
                        borderColor = AppController.getSettings().getBorderColor();
                    } else {
                        borderColor = getColor();
                    }
                    batch.end();
                    shapeRenderer.g(ShapeRenderer.ShapeType.Line);
                    h_2.g.glEnable(3042);
                    shapeRenderer.G(borderColor.a, borderColor.b, borderColor.c, this.scale);
                    shapeRenderer.o(getX(), getY(), getRadius());
                }
            }
        } else if (AppController.getSettings().isCustomBorderEnabled()) {
            // Without any skin, a custom border colour is set, and the circle is drawn unless
            // skinInfo.hidesBorder() is true.
            n1.b_2 borderColor2 = AppController.getSettings().getBorderColor();
            if (!shapeRenderer.l()) {
                batch.end();
                shapeRenderer.g(ShapeRenderer.ShapeType.Line);
                h_2.g.glEnable(3042);
            } else if (shapeRenderer.q() != ShapeRenderer.ShapeType.Line) {
                shapeRenderer.end();
                shapeRenderer.g(ShapeRenderer.ShapeType.Line);
                h_2.g.glEnable(3042);
            }
            shapeRenderer.G(borderColor2.a, borderColor2.b, borderColor2.c, this.scale);
            if (!this.skinInfo.hidesBorder()) {
                shapeRenderer.o(getX(), getY(), getRadius());
            }
        }
        // No text while being eaten. Only player, virus, hero and brain cells get text, and only
        // when radius divided by the camera's o exceeds the minimum text size setting.
        if (!this.beingEaten) {
            if ((this.cellType == CellType.PLAYER || this.cellType == CellType.VIRUS || this.cellType == CellType.HERO || this.cellType == CellType.BRAIN)
                    && this.radius / AppController.getVideoInfo().getWorldCamera().o > AppController.getSettings().getMinTextSize()) {
                if (!batch.l()) {
                    shapeRenderer.end();
                    batch.F();
                    h_2.g.glEnable(3042);
                }
                float nameVertical = this.radius;
                // At least 0.2r, or 25 × r1.e_2.j(r / 50 + 1) when that is larger, then × 1.2; for
                // r 100 the first term is 20 before scaling.
                float fontSize = Math.max(nameVertical * 0.2f, r1.e_2.j(nameVertical / 50.0f + 1.0f) * 25.0f) * 1.2f;
                FontStyle font = FontStyle.BLOB;
                font.setTint(1.0f, 1.0f, 1.0f, this.scale);
                if (this.cellType == CellType.VIRUS) {
                    // The virus label is 1.4 × fontSize scaled by the virus text percent, so 100
                    // keeps it. For the black hole it is fitted into a text circle of half the
                    // radius.
                    float maxWidth = 1.4f * fontSize * (AppController.getSettings().getVirusTextScale() / 100.0f);
                    float fs = this.radius * 0.5f;
                    float labelSize = blackHole ? fitFontSize(this.label, maxWidth, 0.0f, fs) : maxWidth;
                    if ((AppController.getPidManager().getGameInfo().getMode() == GameMode.SUPERNOVA
                            || AppController.getPidManager().getGameInfo().getMode() == GameMode.SUPERNOVA_SOLO)
                            && this.skinId == 1926) {
                        // Expects status text shaped like "Level 3/10 : 5:00". The part after " :
                        // ", up to its first ':', is the jackpot figure ("5"). The second word
                        // before " : ", split on '/', gives current and max ("3" and "10"). That
                        // yields "Level: 3/10" and "Jackpot: 5M exp", while equal values such as
                        // 10/10 give "Final level 10!".
                        String info = AppController.getPidManager().getGameInfo().getStatusText();
                        if (info.length() > 5 && info.contains(":")) {
                            String[] words = info.split(" : ");
                            if (words.length > 1) {
                                String kills = words[1].split(":")[0];
                                String[] levelText = words[0].split(" ")[1].replace("Level: ", "").split("/");
                                String current = levelText[0];
                                String max = levelText[1];
                                String levelText2 = "Level: " + current + "/" + max;
                                String levelLine = current.equals(max) ? "Final level " + max + "!" : levelText2;
                                String killText = "Jackpot: " + kills + "M exp";
                                float levelFont = fontSize * 0.55f;
                                // Inside the black hole the level line is fitted above the centre
                                // and the jackpot line below it, at 0.6 of its size; otherwise
                                // both sit at 19.5% of the radius from the centre.
                                if (blackHole) {
                                    drawNameText(levelLine, levelFont, labelSize, fs, 1);
                                    drawNameText(killText, levelFont * 0.6f, labelSize, fs, -1);
                                } else {
                                    n1.b_2 textColor = n1.b_2.z;
                                    font.drawColoredAligned(levelLine, levelFont, textColor, getX(), getY() + this.radius * 19.5f / 100.0f, 1);
                                    font.drawColoredAligned(killText, levelFont * 0.6f, textColor, getX(), getY() - this.radius * 19.5f / 100.0f, 1);
                                }
                            }
                        }
                    }
                    // The mass label is left out for a nameless 708-radius cell in BLACKHOLE, in
                    // both EATFORSPEED modes, and for nameless cells over radius 158 in
                    // SPACEINVADERS.
                    if ((this.radius != 708.0f || this.name.length() != 0 || AppController.getPidManager().getGameInfo().getMode() != GameMode.BLACKHOLE)
                            && AppController.getPidManager().getGameInfo().getMode() != GameMode.EATFORSPEED_ARCADE
                            && AppController.getPidManager().getGameInfo().getMode() != GameMode.EATFORSPEED_RACE
                            && (!(this.radius > 158.0f) || this.name.length() != 0 || AppController.getPidManager().getGameInfo().getMode() != GameMode.SPACEINVADERS)) {
                        n1.b_2 labelColor = AppController.getSettings().isCustomVirusTextColorEnabled()
                                ? AppController.getSettings().getVirusTextColor() : n1.b_2.e;
                        font.drawColoredAligned(this.label, labelSize, labelColor, getX(), getY(), 1);
                    }
                } else if (this.cellType == CellType.HERO) {
                    font.draw("HERO", fontSize, getX(), getY(), 1);
                } else if (this.cellType == CellType.BRAIN) {
                    font.draw("BRAIN", fontSize, getX(), getY(), 1);
                } else {
                    // Names appear when skin names are shown, the skin does not hide names, or
                    // preview is on. Within that, the overrides below run in order and the last
                    // applying one wins, so the names-hidden setting beats all others.
                    if (AppController.getSettings().isSkinNamesShown() || !this.skinInfo.hidesName() || AppController.getSettings().isSkinPreviewEnabled()) {
                        boolean showNick;
                        if (this.mine) {
                            showNick = !AppController.getSettings().isOwnNameHidden();
                            if (!this.skinInfo.hidesName()) {
                                showNick = true;
                            }
                        } else {
                            showNick = true;
                        }
                        if (AppController.getPidManager().getGameInfo().getMode() == GameMode.SNAKEHERO && !isVisible()) {
                            showNick = false;
                        }
                        if (AppController.getSettings().isSkinPreviewEnabled()) {
                            showNick = !AppController.getSettings().isPreviewNameHidden() || !this.mine;
                        }
                        if (AppController.getSettings().isNamesHidden()) {
                            showNick = false;
                        }
                        n1.b_2 nickColor = n1.b_2.e;
                        // Flagged names use the cycle colour divided by 255 once any channel is
                        // non-zero. Protected names use the 0–1 blend directly and win over
                        // flagged ones, and a custom name colour wins over both.
                        if (isNameFlagged() && (this.colorR != 0.0f || this.colorG != 0.0f || this.colorB != 0.0f)) {
                            nickColor = new n1.b_2(this.colorR / 255.0f, this.colorG / 255.0f, this.colorB / 255.0f, 1.0f);
                        }
                        if (isNameProtected()) {
                            nickColor = new n1.b_2(this.colorR, this.colorG, this.colorB, 1.0f);
                        }
                        if (AppController.getSettings().isCustomNameColorEnabled()) {
                            nickColor = AppController.getSettings().getNameColor();
                        }
                        if (AppController.getSettings().isSkinPreviewEnabled() && this.mine) {
                            this.name = AppController.getSettings().getPreviewName();
                        }
                        if (showNick) {
                            font.drawColoredAligned(getDisplayName(), fontSize, nickColor, getX(), getY(), 1);
                        }
                    }
                    // A "$btc" name shows a cached price at 53.5% of the radius above the centre,
                    // at 0.3 × fontSize below mass 150 and 0.5 × fontSize otherwise. Above mass
                    // 1500 the text is prefixed with the localized price label.
                    if (getLowerName().equals("$btc")) {
                        String cachePrice = AppController.getPidManager().getCachedValue("$btc");
                        if (cachePrice != null && !cachePrice.equals("null")) {
                            String cachePrice2 = "$" + cachePrice;
                            float priceSize = getMass() < 150 ? 0.3f * fontSize : fontSize * 0.5f;
                            font.drawColoredAligned(getMass() > 1500 ? LocalizedText.PRICE.localizedText() + ": $" + cachePrice : cachePrice2,
                                    priceSize, n1.b_2.z, getX(), getY() + this.radius * 53.5f / 100.0f, 1);
                        }
                    }
                    // The mass label sits half a radius below the centre at 0.8 × fontSize. It is
                    // hidden for invisible SNAKEHERO cells and, when requested, for own preview
                    // cells.
                    n1.b_2 massColor = AppController.getSettings().isCustomMassColorEnabled()
                            ? AppController.getSettings().getMassColor() : n1.b_2.e;
                    boolean showMass = true;
                    if (AppController.getPidManager().getGameInfo().getMode() == GameMode.SNAKEHERO && !isVisible()) {
                        showMass = false;
                    }
                    if (this.mine && AppController.getSettings().isSkinPreviewEnabled() && AppController.getSettings().isPreviewMassHidden()) {
                        showMass = false;
                    }
                    if (showMass) {
                        font.drawColoredAligned(this.label, fontSize * 0.8f, massColor, getX(), getY() - this.radius * 50.0f / 100.0f, 1);
                    }
                }
            }
        }
        // A one-shot flash: the flag is cleared as soon as it is drawn, so each setFlashing(true)
        // gives one frame of a half-transparent F-coloured disc.
        if (this.flashing) {
            this.flashing = false;
            if (!shapeRenderer.l()) {
                batch.end();
                shapeRenderer.g(ShapeRenderer.ShapeType.Filled);
                h_2.g.glEnable(3042);
            } else if (shapeRenderer.q() != ShapeRenderer.ShapeType.Filled) {
                shapeRenderer.end();
                shapeRenderer.g(ShapeRenderer.ShapeType.Filled);
                h_2.g.glEnable(3042);
            }
            n1.b_2 flashColor = n1.b_2.F;
            shapeRenderer.G(flashColor.a, flashColor.b, flashColor.c, 0.5f);
            shapeRenderer.o(getX(), getY(), getRadius());
        }
    }

    public void setGlowing(boolean glowing) {
        this.glowing = glowing;
    }

    public void setFlashing(boolean flashing) {
        this.flashing = flashing;
    }

    /**
     * 31 + cellId, so hashing depends only on the id.
     */
    @Override
    public int hashCode() {
        return 31 + this.cellId;
    }

    public void setOutlined(boolean value) {
        this.outlined = value;
    }

    public void setSkinIndex(int skinIndex) {
        this.skinIndex = skinIndex;
    }

    /**
     * Rejects null with IllegalArgumentException. An unchanged name keeps the current skin lookup;
     * any other name redoes refreshOverlayType at once. The name flags are refreshed later, on
     * their next use.
     */
    public void setName(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Name is null");
        }
        if (this.name != null && this.name.equals(name)) {
            return;
        }
        this.name = name;
        refreshOverlayType();
    }

    /**
     * Mass at the target radius rather than the animated one: target 200 gives 400 before
     * r1.e_2.a, even while the shown radius is still growing.
     */
    public int getMassValue() {
        float target = this.targetRadius;
        return r1.e_2.a(target * target / 100.0f);
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public CellType getCellType() {
        return this.cellType;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public n1.b_2 getColor() {
        return this.color;
    }

    public void setPillType(int type) {
        this.pillType = type;
    }

    public j_2 getPosition() {
        return this.position.e();
    }

    /**
     * Ignores an unchanged target. A new target while radiusLerp is below 1 halves it, so 0.6
     * becomes 0.3; once it has reached 1, it restarts from 0.
     */
    public void setTargetRadius(float radius) {
        if (this.targetRadius == radius) {
            return;
        }
        this.targetRadius = radius;
        float progress = this.radiusLerp;
        if (progress < 1.0f) {
            this.radiusLerp = progress / 2.0f;
            return;
        }
        this.radiusLerp = 0.0f;
    }

    public int getId() {
        return this.cellId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public Cell getBlob() {
        return this.blob;
    }

    /**
     * Only reacts to a different id. It resets angle so a new skin starts unrotated, and for
     * players reloads clanInfo, falling back to ClanInfo.NONE when the account manager has none.
     * Other cell types keep their clanInfo.
     */
    public void setSkinId(int value) {
        if (value != this.skinId) {
            this.skinId = value;
            this.angle = 0.0f;
            if (this.cellType == CellType.PLAYER) {
                ClanInfo info = AppController.getAccountManager().getClanInfo(this.skinId);
                if (info != null) {
                    this.clanInfo = info;
                    return;
                }
                this.clanInfo = ClanInfo.NONE;
            }
        }
    }

    public int getSkinIndex() {
        return this.skinIndex;
    }

    public void setFlagId(int value) {
        this.flagId = value;
    }

    /**
     * Milliseconds since spawnDate, measured with a fresh Date on each call.
     */
    public long getAgeMillis() {
        return new Date().getTime() - this.spawnDate.getTime();
    }

    public void setTeamBase(boolean value) {
        this.teamBase = value;
    }

    public String getName() {
        return this.name;
    }

    public void setTeamIndex(int value) {
        this.teamIndex = value;
    }

    @Override
    public String toString() {
        return this.name + " [id=" + this.cellId + ", x=" + this.position.e + ", y=" + this.position.f + ", radius=" + this.radius
                + ", color=" + this.color.toString() + ", cellType=" + this.cellType + "]";
    }

    public void setHidden(boolean value) {
        this.hidden = value;
    }

    /**
     * Targets of 0 or less are ignored while being eaten, so the eat animation rather than a fade
     * finishes the cell. With the spawn animation setting on, scale eases toward the target in
     * tick; otherwise it jumps at once. Any target of 0 or less marks the cell dying.
     */
    public void setTargetScale(float scale) {
        if (this.beingEaten && scale <= 0.0f) {
            return;
        }
        if (AppController.getSettings().isSpawnAnimationEnabled()) {
            this.targetScale = scale;
        } else {
            this.targetScale = scale;
            this.scale = scale;
        }
        if (scale <= 0.0f) {
            this.dying = true;
            return;
        }
        this.dying = false;
    }

    public int getTeam() {
        return this.teamId;
    }

    /**
     * Writing a coordinate directly also cancels an eat animation; drawPosition is not changed
     * here, and tick keeps blending position toward it.
     */
    public void setX(float x) {
        this.position.e = x;
        this.beingEaten = false;
    }

    public int getPillType() {
        return this.pillType;
    }

    public void setY(float y) {
        this.position.f = y;
        this.beingEaten = false;
    }

    public float getRadius() {
        return this.radius;
    }

    /**
     * The eatBy time while being eaten; 0 otherwise, including after moveTo or setX/setY have
     * ended the animation.
     */
    public long getEatTime() {
        if (this.beingEaten) {
            return this.blobStartTime;
        }
        return 0L;
    }

    /**
     * Stamps spawnTime with the current wall clock; getSpawnTime returns it.
     */
    public void markSpawnTime() {
        this.spawnTime = System.currentTimeMillis();
    }

    // ## members the renderer, the packet handler and the name tags call under their own names ##
    private transient long updateTime = System.currentTimeMillis();
    /**
     * Set by markRemoved and cleared by moveTo; shouldDraw returns its negation.
     */
    private transient boolean removed;
    /**
     * Kept apart from skinId: setAssignedSkin does not touch the skin lookup or clanInfo.
     */
    private int assignedSkin;

    public int getCellId() {
        return getId();
    }

    public CellType getType() {
        return getCellType();
    }

    public void setSkinNumber(int value) {
        setSkinId(value);
    }

    /** the skin number the server gave the player (compared when a new one arrives) */
    public int getAssignedSkin() {
        return this.assignedSkin;
    }

    public void setAssignedSkin(int value) {
        this.assignedSkin = value;
    }

    /** the team (battle royale / team modes) */
    public void setRank(int team) {
        setTeamIndex(team);
    }

    public int getTeamId() {
        return getTeamIndex();
    }

    /**
     * Returns teamId through getTeam, whereas getTeamId returns teamIndex; the two fields are set
     * separately.
     */
    public int getPlayerId() {
        return getTeam();
    }

    /**
     * Same as isInert, so false in this class.
     */
    public boolean isOwn() {
        return isInert();
    }

    public void setSubtype(int pillType) {
        setPillType(pillType);
    }

    public int getPillTypeValue() {
        return getPillType();
    }

    public void setEatenBy(Cell eater) {
        eatBy(eater);
    }

    public long getEatenTime() {
        return getEatTime();
    }

    public long getAge() {
        return getAgeMillis();
    }

    public int getScore() {
        return getMass();
    }

    public int getTargetMass() {
        return getMassValue();
    }

    /** being eaten or shrinking away */
    public boolean isRemoving() {
        return this.beingEaten || this.dying;
    }

    /**
     * Same as tick.
     */
    public void update(float dt) {
        tick(dt);
    }

    /** the last time the server moved the cell, or the time it was removed */
    public long getUpdateTime() {
        return this.updateTime;
    }

    /**
     * Marks the cell removed and stamps updateTime, so getUpdateTime then tells when it was
     * removed; the next moveTo clears the mark.
     */
    public void markRemoved() {
        this.removed = true;
        this.updateTime = System.currentTimeMillis();
    }

    public boolean isRemoved() {
        return this.removed;
    }

    public boolean shouldDraw() {
        return !this.removed;
    }

    /** re-reads the skin and name look-ups (the "remove dead cells" key and the periodic refresh) */
    public void refresh() {
        refreshOverlayType();
        // Resetting the generation forces the next name-based getter to redo the flag and
        // display-name lookups, even when neither the name nor the skin version changed.
        this.cachedGeneration = -1;
    }

    /** own cells draw a line to where they go */
    public boolean hasTargetLine() {
        return isInert();
    }

    /**
     * Requires isInert, so false in this class whatever the pointer state.
     */
    public boolean followsPointer() {
        return isInert() && AppController.getRouting().isPointerActive();
    }

    public r1.j_2 getTargetPosition() {
        return getBlobOwner();
    }

    /**
     * Cell kinds that decide which branches of tick and draw apply.
     */
    public enum CellType {
        PLAYER,
        FOOD,
        VIRUS,
        EJECTED_MASS,
        HERO,
        BRAIN;

        /**
         * Maps the type byte: 0 is player, 1 and 11–14 are food, 2 is virus, 3 is ejected mass,
         * −126 is hero and −125 is brain. Any other value throws IllegalArgumentException naming
         * the number.
         */
        public static CellType fromByte(byte type) {
            if (type == -126) {
                return HERO;
            }
            if (type == -125) {
                return BRAIN;
            }
            if (type == 0) {
                return PLAYER;
            }
            if (type == 1) {
                return FOOD;
            }
            if (type == 2) {
                return VIRUS;
            }
            if (type == 3) {
                return EJECTED_MASS;
            }
            switch (type) {
                case 11:
                case 12:
                case 13:
                case 14:
                    return FOOD;
                default:
                    throw new IllegalArgumentException("Illegal CellType number: " + ((int) type));
            }
        }
    }
}
