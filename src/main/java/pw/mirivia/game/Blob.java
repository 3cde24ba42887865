/*
 * Keeps one cell of the playing field on the client: its position, radius, colour, skin and
 * several mode-specific flags, all eased toward values the server sends. A new instance adds
 * itself to the current Level. moveToPosition, setRadius and setVisibility set targets, and
 * act(delta) moves the drawn values toward them each frame while running the nick colour, rotation
 * and food orbit effects. draw(batch) then renders the cell with the getShapes object and the
 * batch, chosen by cell type, room mode and settings. destroy, destroyBy, hiding at zero
 * visibility and checkDeadBlob all end in remove, which takes the cell out of the Level.
 */
package pw.mirivia.game;

import com.badlogic.gdx.math.Vector2;

import assets.Fonts;
import assets.Strings;
import assets.Textures;

import core.Services;

import data.ClanData;
import data.SkinData;

import i1.h_2;

import java.util.Date;

import o1.b_2;

import p1.n_2;

import q1.o_2;

import s1.d_2;

import screens.GameScreen;

import server.Room;

/**
 * Клетка на игровом поле: геометрия, визуальные параметры и отрисовка.
 */
public class Blob {
	/**
	 * Tints used by draw for split masks: DARKGREEN is the base tint for a mask count above 9, and
	 * GLOW1 to GLOW5 replace it for counts 10 to 14.
	 */
	public static final o1.b_2 DARKGREEN = new o1.b_2(3342591);
	public static final o1.b_2 GLOW1 = new o1.b_2(1431655935);
	public static final o1.b_2 GLOW2 = new o1.b_2(869020671);
	public static final o1.b_2 GLOW3 = new o1.b_2(6750207);
	public static final o1.b_2 GLOW4 = new o1.b_2(-872349697);
	public static final o1.b_2 GLOW5 = new o1.b_2(-3407617);

	/**
	 * Milliseconds; checkDeadBlob removes the cell once the gap since updateTime exceeds this.
	 */
	private static final int CHECK_DEAD_TIME = 3000;
	/**
	 * Gives a 1/30 s window: moveToPosition only records a movement vector when the previous
	 * update came within it, and act only extrapolates serverPos between 1/30 s and 1 s after the
	 * last update.
	 */
	private static final float PACKETS_PER_SECOND = 30;
	/**
	 * Set by the constructor from its virus argument; in SNAKEHERO rooms the name and mass are
	 * drawn only while this is true.
	 */
	private boolean agitated;
	/**
	 * Frame time for animated skins, taken from the world's shared animation clock when a world
	 * exists.
	 */
	private transient float animStateTime;
	private CellType cellType;
	private o1.b_2 color;
	/**
	 * drawX and drawY are where food and ejected mass are drawn; for food with effects on they
	 * include the orbit offset around pos.
	 */
	private transient float drawX;
	private transient float drawY;
	private boolean glowed;
	private boolean heard;
	/**
	 * True while the visibility target is at or below zero; moveToPosition restores full
	 * visibility when it is set.
	 */
	private transient boolean hiding;
	private final int id;
	/**
	 * Point the removal slide moves toward; it starts as this cell, so a plain destroy slides by
	 * zero and the cell shrinks in place.
	 */
	private transient Blob killerBlob;
	private boolean marked;
	private String name;
	private transient float radian;
	/**
	 * Phase of the removal ease, from 0 up to π, advanced in applyRemoving.
	 */
	private transient float removeDelta;
	private transient boolean removing;
	private int sticker;
	/**
	 * Radius set by setRadius; act moves radius toward it.
	 */
	private transient float targetRadius;
	private transient float targetVisibility;
	private boolean virus;
	private Vector2 pos;
	private transient SkinData skinData;
	private transient ClanData clanData;
	private boolean tbdbaza;
	private int tbdteam;
	private int maskCount;
	public boolean transp;
	public boolean egg;
	private boolean ownCell;
	/**
	 * Frame counter for act, wrapped back to 1 past 100,000,000; its remainder by the fps bucket
	 * decides which frames run food swing and removal.
	 */
	private int lastRotateTime;
	/**
	 * Seconds since the last moveToPosition, accumulated in act and reset to 0 on each update.
	 */
	private float lastUpdateTime;
	/**
	 * oldScore and sameScoreCounter track how many draws a SUPERNOVA virus keeps the same score;
	 * both start at -1.
	 */
	public int oldScore;
	public int sameScoreCounter;
	private int pillType; // 0 - none, 1-4
	/**
	 * oldDrawX and oldDrawY hold the position from the previous act, used to detect moving food in
	 * SUPERNOVA rooms and set moved and fader.
	 */
	public double oldDrawX;
	public double oldDrawY;
	public boolean moved;
	/**
	 * Set to 1 when moving SUPERNOVA food stops, then lowered by 0.05 per act call to 0, so the
	 * glow fades over 20 calls.
	 */
	public double fader;
	/**
	 * Rainbow nicks keep 0 to 1 values here, while colour-cycle nicks step the same fields within
	 * 1 to 255.
	 */
	private float colorR;
	private float colorG;
	private float colorB;
	/**
	 * Step 1 to 8 of the colour cycle; each step moves one channel until it reaches 255 or 1.
	 */
	private int colorPhase;
	private float radius;
	/**
	 * Last radius target seen by the virus spin; a target that differs from it starts a new spin.
	 */
	private float oldRadius;
	/**
	 * Interpolation factor for radius, raised toward 1 in act and cut by setRadius when a new
	 * target arrives.
	 */
	private transient float radiusDelta;
	/**
	 * Cached score text drawn on the cell, refreshed in act whenever the drawn radius changes
	 * unless the cell is removing or hiding.
	 */
	private transient String radiusString;
	private int skin;
	private float visibility;
	/**
	 * act moves pos toward this each frame and may push it forward along serverMove between
	 * updates.
	 */
	private transient Vector2 serverPos; // last obtained from the server position
	/**
	 * Offset between the last two close updates, capped by limit2(25) to a length of 5.
	 */
	private final Vector2 serverMove; // movement vector
	/**
	 * Degrees, used as the texture angle in draw.
	 */
	private float rotation;
	// EffectManager
	private transient float orbitSpeed;
	/**
	 * The orbit and swing values are set only for food and ejected mass; viruses set
	 * orbitRotationDirection, degree, degreeDelta and angle instead.
	 */
	private transient float orbitRadius;
	private transient float orbitRotationSpeed;
	private transient boolean orbitDirection;
	private transient boolean orbitRotationDirection;
	/**
	 * For food, the swing angle used when drawing; for viruses, the spin angle kept within 0 to
	 * 360 degrees.
	 */
	private transient float degree;
	private transient float degreeDelta;
	private transient float randomThreshold;
	private transient float randomDelta;
	/**
	 * Current per-frame step of a virus spin, starting at 15 and dropping by 0.25 each frame.
	 */
	private transient float angle;
	public boolean virusInRotation;
	/**
	 * Wall-clock time of the last markUpdated, read by checkDeadBlob.
	 */
	private transient Date updateTime;

	/**
	 * Builds a cell with predator false.
	 */
	public Blob(final int id, final float x, final float y,
			final boolean virus, final float radius, final b_2 color,
			final CellType cellType, final String name) {
		this(id, x, y, virus, radius, color, cellType, name, false);
	}

	/**
	 * Sets the skin and clan defaults before setName, because setName runs refreshSkinData and the
	 * color, visibility and radius fields before the Level registration at the end. The predator
	 * argument goes to setVirus and the virus argument to setAgitated.
	 */
	public Blob(final int id, final float x, final float y,
			final boolean virus, final float radius, final b_2 color,
			final CellType cellType, final String name, final boolean predator) {
		super();
		this.id = id;
		this.pos = new Vector2(x, y);
		this.killerBlob = this;
		this.skinData = SkinData.NONE;
		this.clanData = ClanData.NONE;
		this.setName(name);
		this.setColor(color);
		setVirus(predator);
		setAgitated(virus);
		this.setCellType(cellType);
		this.tbdbaza = false;
		this.tbdteam = 0;
		this.maskCount = 0;
		this.transp = false;
		this.egg = false;
		this.ownCell = false;
		this.lastRotateTime = 0;
		this.lastUpdateTime = 0;
		this.oldScore = -1;
		this.sameScoreCounter = -1;
		this.pillType = 0;
		this.oldDrawX = x;
		this.oldDrawY = y;
		this.moved = false;
		this.fader = 0;
		this.colorR = 0;
		this.colorG = 0;
		this.colorB = 0;
		// Rainbow nicks start their colour fields from the given colour's components, so act can
		// shift them from there.
		if (Services.skins().isRainbowNick(name)) {
			this.colorR = color.a;
			this.colorG = color.b;
			this.colorB = color.c;
		}
		this.colorPhase = 1;
		// With smooth animations the cell starts at half size and grows; a radius of 40 starts
		// drawn at 20 and act eases it to 40.
		if (!Services.settings().isSmoothAnimations())
			this.radius = radius;
		else
			this.radius = 0.5f * radius;
		// setRadius first stores the target; radiusDelta is then assigned after it, so the first
		// interpolation starts from 0.8 rather than the value setRadius leaves.
		this.oldRadius = radius;
		this.setRadius(radius);
		this.radiusDelta = 0.8f / 1;
		// The score comes from radius squared over 100 passed through s1.e_2.a, so a radius of 100
		// gives an input of 100.
		this.radiusString = String.valueOf(this.getScore());
		// Large viruses, with a score of 200 or more (radius near 141 and above), get a fixed skin
		// id and the transp flag that draw uses to skip the filled circle.
		if (cellType == CellType.VIRUS && this.getScore() >= 200) {
			this.skin = 282566;
			this.transp = true;
		}
		// Under smooth animations setVisibility only sets the target, so the direct assignment
		// makes the cell fully visible at once.
		this.setVisibility(1f);
		this.visibility = 1f;
		this.serverPos = new Vector2(x, y);
		this.serverMove = new Vector2(0, 0);

		// Additional Options: Effect manager
		if (cellType == CellType.FOOD || cellType == CellType.EJECTED_MASS) {
			this.rotation = s1.e_2.n(360);
			this.orbitSpeed = s1.e_2.m(8.0f, 13.0f);
			// orbitSpeed becomes radians per second, since act adds orbitSpeed times delta to
			// radian; a value of 8 gives π/2 per second.
			this.orbitSpeed = this.orbitSpeed * ((float) Math.PI) / 16f;
			this.orbitRadius = s1.e_2.m(10.0f, 20.0f);
			this.orbitRotationSpeed = s1.e_2.m(15.0f, 40.0f);
			this.orbitDirection = s1.e_2.p();
			this.orbitRotationDirection = s1.e_2.p();
			this.degree = s1.e_2.m(1.0f, 200.0f);
			this.degreeDelta = 0.1f;
			this.randomThreshold = s1.e_2.m(400.0f, 700.0f);
			this.randomDelta = s1.e_2.m(0.01f, 0.03f);
		}
		if (cellType == CellType.VIRUS) {
			this.orbitRotationDirection = s1.e_2.p();
			this.degree = 0;
			this.degreeDelta = 1;
			this.angle = 15; // Угол вращения
			this.virusInRotation = false;
			// SUPERNOVA rooms force viruses to turn with increasing degree.
			final Room.Mode gameMode = Services.server().getRoom().getMode();
			if (gameMode == Room.Mode.SUPERNOVA) {
				this.orbitRotationDirection = true;
			}
		}

		// register in the current level
		this.updateTime = new Date();
		this.serverPos = new Vector2(x, y);
		// With no current Level the cell is built but not registered.
		final Level level = Services.screens().getLevel();
		if (level != null)
			level.addBlob(this);
	}

	/**
	 * Called at the end of each act; once visibility has reached 0 the cell leaves the Level.
	 */
	private void applyHiding(final float delta) {
		if (visibility <= 0)
			remove();
	}

	/**
	 * Each call closes a share (1 − cos removeDelta) / 2 of the remaining gap to the killer, so at
	 * removeDelta π/2 half the gap closes. removeDelta grows by 25 per second of delta passed in,
	 * passing π after about 0.126 s, and then the cell snaps to the killer's position and is
	 * removed.
	 */
	private void applyRemoving(final float delta) {
		if (!removing)
			return;
		removeDelta += delta * 25;
		if (removeDelta > Math.PI) {
			removeDelta = 0;
			pos = killerBlob.pos;
			remove();
		} else {
			pos.x += (1 - Math.cos(removeDelta)) / 2 * (killerBlob.pos.x - pos.x);
			pos.y += (1 - Math.cos(removeDelta)) / 2 * (killerBlob.pos.y - pos.y);
		}
	}

	/**
	 * Sets PENDING while skins are not loaded; act calls this again each frame while PENDING, so
	 * the skin appears once loading ends. An empty name gives NONE without a lookup.
	 */
	private void refreshSkinData() {
		if (!Services.skins().isLoaded()) {
			skinData = SkinData.PENDING;
			return;
		}
		if (name.length() == 0) {
			skinData = SkinData.NONE;
			return;
		}
		final SkinData sd = Services.skins().findSkin(name);
		if (sd != null)
			skinData = sd;
		else
			skinData = SkinData.NONE;
	}

	/**
	 * Runs once per frame in this order: skin retry, nick colours, rotation, position, SUPERNOVA
	 * food movement, skin animation, virus spin, radius and visibility easing, food effects, then
	 * removal and hiding.
	 */
	public void act(final float delta) {
		// skins
		if (skinData == SkinData.PENDING)
			refreshSkinData();
		lastRotateTime++;
		if (lastRotateTime > 100000000)
			lastRotateTime = 1;
		// Расчет FPS
		int fps = h_2.a.j().h();
		if (fps == 0)
			fps = 1;
		// Colour-cycle step per frame; at 60 fps it is 5, so a channel climbs from 1 to 255 in
		// about 51 frames.
		final float step = 300f / fps;
		// Радужные ники
		if (Services.skins().isRainbowNick(name)) {
			float shift = 0.5f;
			final GameScreen world = Services.screens().getGameScreen();
			if (world != null && world.getWorld() != null)
				shift = world.getWorld().getRainbowNicksTimeShift();
			final b_2 c = this.color;
			final float oldr = c.a;
			final float oldg = c.b;
			final float oldb = c.c;
			// Apply
			colorR = (oldr) + ((1 - oldr - oldr) * shift);
			colorG = (oldg) + ((1 - oldg - oldg) * shift);
			colorB = (oldb) + ((1 - oldb - oldb) * shift);
		}
		// Цикл цветов ника
		if (Services.skins().isColorCycleNick(name))
			switch (colorPhase) {
			case 1:
				colorR += step;
				if (colorR > 255f) {
					colorR = 255f;
					colorPhase = 2;
				}
				break;
			case 2:
				colorG += step;
				if (colorG > 255f) {
					colorG = 255f;
					colorPhase = 3;
				}
				break;
			case 3:
				colorR -= step;
				if (colorR < 1f) {
					colorR = 1f;
					colorPhase = 4;
				}
				break;
			case 4:
				colorB += step;
				if (colorB > 255f) {
					colorB = 255f;
					colorPhase = 5;
				}
				break;
			case 5:
				colorG -= step;
				if (colorG < 1f) {
					colorG = 1f;
					colorPhase = 6;
				}
				break;
			case 6:
				colorR += step;
				if (colorR > 255f) {
					colorR = 255f;
					colorPhase = 7;
				}
				break;
			case 7:
				colorB -= step;
				if (colorB < 1f) {
					colorB = 1f;
					colorPhase = 8;
				}
				break;
			case 8:
				colorR -= step;
				if (colorR < 1f) {
					colorR = 1f;
					colorPhase = 1;
				}
				break;
			}
		// Шаг обновления эффектов в зависимости от FPS
		if (fps <= 350) {
			if (fps <= 290) {
				if (fps <= 230) {
					if (fps <= 170)
						if (fps > 110)
							fps = 3;
						else
							fps = 2;
					else
						fps = 4;
				} else
					fps = 5;
			} else
				fps = 6;
		} else
			fps = 7;
		// qfps is true on every fps-th frame, so at 60 fps the gated work runs every 2nd frame and
		// at 144 every 3rd.
		final boolean qfps = lastRotateTime % fps == 0 ? true : false;
		boolean disableRotate = false;
		// When disableRotate is true the rotation follows the movement direction. Custom cells
		// replace the directional-skin rule: only the own cell turns, and only with the custom
		// directional option on.
		if (!Services.settings().isDirectionalSkinsDisabled() && skinData.isDirectional())
			disableRotate = true;
		if (Services.settings().isCustomCell())
			disableRotate = Services.settings().isCustomCellDirectional() && ownCell;
		// rotate
		if (disableRotate) {
			final Vector2 middle = new Vector2(serverPos.x, 19000 - serverPos.y);
			// Angle of the vector from serverPos to pos, measured from (-1, 0).
			final Vector2 srv = pos.cpy().sub(serverPos);
			final Vector2 cur = new Vector2(-1.0f, 0.0f);
			final float nextAngle = cur.angleRad(srv);
			double diff;
			float prevAngle = (float) Math.toRadians(this.rotation);
			// The difference is wrapped by 2π so the cell turns the short way. With prev 350° and
			// next 10°, prev − next is over 180°, so diff = 10 + 360 − 350 = 20°. One tenth of it
			// is applied, giving 352°, and the added 2π with the modulo keeps the result within 0
			// to 2π.
			if ((double) (nextAngle - prevAngle) > 3.141592653589793D)
				diff = (double) nextAngle - ((double) prevAngle + 6.283185307179586D);
			else if ((double) (prevAngle - nextAngle) > 3.141592653589793D)
				diff = ((double) nextAngle + 6.283185307179586D)
						- (double) prevAngle;
			else
				diff = (double) nextAngle - (double) prevAngle;
			diff *= 0.1;
			prevAngle = prevAngle + (float) (diff
					+ 6.283185307179586D);
			prevAngle %= 6.283185307179586D;
			this.rotation = prevAngle;
			this.rotation = (float) Math.toDegrees((double) this.rotation);
		} else {
			// Without directional turning the texture stays upright, except viruses, which take
			// their spin angle.
			this.rotation = 0;
			if (this.cellType == CellType.VIRUS) {
				this.rotation = this.degree;
			}
		}
		// Вычисляем координаты
		if (lastUpdateTime > 1 / PACKETS_PER_SECOND && lastUpdateTime < 1)
			serverPos.add(serverMove.x * (PACKETS_PER_SECOND * delta),
					serverMove.y * (PACKETS_PER_SECOND * delta));
		lastUpdateTime += delta;
		// Food counts as moving only when both axes changed by more than 1 since the last call;
		// when it stops, fader is set to 1 and then decays.
		if (Services.server().getRoom().getMode() == Room.Mode.SUPERNOVA)
			if (this.getCellType() == CellType.FOOD) {
				final double posX = pos.x;
				final double posY = pos.y;
				if (posX != this.oldDrawX && posY != this.oldDrawY) {
					final double v1 = Math.abs(posX - this.oldDrawX);
					final double v2 = Math.abs(posY - this.oldDrawY);
					if (v1 > 1 && v2 > 1)
						this.moved = true;
					else {
						if (this.moved)
							this.fader = 1;
						this.moved = false;
					}
					this.oldDrawX = posX;
					this.oldDrawY = posY;
				} else {
					if (this.moved)
						this.fader = 1.0D;
					this.moved = false;
					if (this.fader > 0.0D)
						this.fader -= 0.05;
					if (this.fader < 0.0D)
						this.fader = 0.0D;
				}
			}
		// Moves a share of 10·delta of the gap each frame, about one sixth at 60 fps.
		pos.lerp(serverPos, 10f * delta);
		// Анимация скина
		if (skinData.isAnimated() && Services.settings().isAnimatedSkins()) {
			final GameScreen world = Services.screens().getGameScreen();
			if (world != null && world.getWorld() != null)
				animStateTime = world.getWorld().getAnimationUnitedTime(
						skinData.getAnimationSpeed());
			else
				animStateTime = delta;
		}
		// Вращение вируса
		if (Services.settings().isVirusRotation())
			if (Services.server().getRoom().getMode() != Room.Mode.EGGHUNT
					&& Services.server().getRoom().getMode() != Room.Mode.SPACEINVADERS) {
				if (this.cellType == CellType.VIRUS) {
					// Viruses with a score between 101 and 189 start a spin each time the radius
					// target changes, adding 15 degrees at once.
					if (this.getScore() > 100 && this.getScore() < 190) {
						if (this.targetRadius != this.oldRadius) {
							virusInRotation = true;
							angle = 15.0f;
							this.degree += angle;
							this.oldRadius = this.targetRadius;
						}
					}
					// Scores from 191 up to 5654, or up to 999998 in SUPERNOVA, turn slowly by 0.1
					// degree per frame, wrapped into 0 to 360.
					int scoreSupernova = 5655;
					if (Services.server().getRoom().getMode() == Room.Mode.SUPERNOVA)
						scoreSupernova = 999999;
					if (this.getScore() > 190 && this.getScore() < scoreSupernova) {
						if (orbitRotationDirection)
							this.degree += 0.1f;
						else
							this.degree -= 0.1f;
						if (this.degree > 360)
							this.degree -= 360;
						if (this.degree < 0)
							this.degree = 360 - Math.abs(this.degree);
					}
				}
				// An active spin adds angle, then lowers it by 0.25 each frame; from 15 it ends
				// after 60 frames, having turned about 442.5 degrees, and angle resets to 15.
				if (this.cellType == CellType.VIRUS)
					if (this.getScore() > 100) {
						if (this.getScore() < 199) {
							if (virusInRotation) {
								angle -= 0.25f;
								if (orbitRotationDirection)
									this.degree += angle;
								else
									this.degree -= angle;
								if (this.degree > 360)
									this.degree -= 360;
								if (this.degree < 0)
									this.degree = 360 - Math.abs(this.degree);
							}
							if (angle <= 0) {
								virusInRotation = false;
								angle = 15.0f;
							}
						}
					}
			}

		// radiusDelta rises by 3·delta up to 1 and is passed with both radii to d_2.y.b. Within
		// 0.01 of the target, the radius snaps to it so the loop ends.
		if (radius != targetRadius) {
			radiusDelta = Math.min(radiusDelta + 3f * delta, 1);
			float av = d_2.y.b(radius, targetRadius, radiusDelta);
			if (Math.abs(Math.abs(radius) - Math.abs(targetRadius)) < 0.01f)
				av = radius = targetRadius;
			if (radius != av) {
				radius = av;
				if (!removing && !hiding)
					radiusString = String.valueOf(this.getScore());
			}
		}
		// Visibility eases through d_2.a.b with a factor of 20·delta and snaps once within 0.01.
		if (visibility != targetVisibility) {
			visibility = d_2.a.b(visibility, targetVisibility,
					(float) (20 * delta));
			if (Math.abs(Math.abs(visibility) - Math.abs(targetVisibility)) < 0.01f)
				visibility = targetVisibility;
		}
		// effects
		if (Services.settings().isFoodEffects()) {
			// Plain food (pill type 0) swings only on qfps frames. degreeDelta shrinks by
			// randomDelta, but grows by it while degree is beyond ±randomThreshold, and degree
			// moves by degreeDelta in orbitDirection.
			if (this.cellType == CellType.FOOD) {
				if (Services.settings().isFoodSwing())
					if (this.getPillType() == 0)
						if (qfps) {
							float fix = this.randomDelta;
							if (this.degree > this.randomThreshold)
								fix = -this.randomDelta;
							else if (this.degree < -this.randomThreshold)
								fix = -this.randomDelta;
							degreeDelta -= fix;
							if (orbitDirection)
								this.degree -= this.degreeDelta;
							else
								this.degree += this.degreeDelta;
						}
				// radian
				if (orbitDirection)
					radian += orbitSpeed * delta;
				else
					radian -= orbitSpeed * delta;
				// rotation
				if (orbitRotationDirection)
					rotation += orbitRotationSpeed * delta;
				else
					rotation -= orbitRotationSpeed * delta;
				drawX = (float) (this.pos.x + orbitRadius * Math.cos(radian));
				drawY = (float) (this.pos.y + orbitRadius * Math.sin(radian));
			} else if (this.cellType == CellType.EJECTED_MASS) {
				if (this.drawX != this.pos.x || this.drawY != this.pos.y) {
					float span = (float) (Math.sqrt((drawX - pos.x)
							* (drawX - pos.x) + (drawY - pos.y) * (drawY - pos.y)));
					span = span * 2f;
					if (orbitRotationDirection)
						rotation += orbitRotationSpeed * delta * span;
					else
						rotation -= orbitRotationSpeed * delta * span;
				}
				drawX = pos.x;
				drawY = pos.y;
			}
		} else {
			drawX = pos.x;
			drawY = pos.y;
		}
		// Removal advances only on qfps frames and receives only their delta, so at higher fps
		// buckets the slide takes longer in real time.
		if (qfps)
			applyRemoving(delta);
		applyHiding(delta);
	}

	/**
	 * Compares the current time with the last markUpdated. After more than 3000 ms the cell is
	 * removed and true is returned, so callers must keep calling markUpdated for live cells.
	 */
	public boolean checkDeadBlob() {
		if ((new Date()).getTime() - updateTime.getTime() > CHECK_DEAD_TIME) {
			remove();
			return true;
		}
		return false;
	}

	/**
	 * Repeated calls while removing do nothing; the cell shrinks toward radius 0 and slides onto
	 * itself until applyRemoving removes it. moveToPosition, setX and setY clear removing.
	 */
	public void destroy() {
		if (removing)
			return;
		removing = true;
		this.setRadius(0);
	}

	/**
	 * Like destroy, but the cell slides into killerBlob. A null killer throws only when the cell
	 * is not already removing.
	 */
	public void destroyBy(final Blob killerBlob) {
		if (removing)
			return;
		if (killerBlob == null)
			throw new NullPointerException("Blob is null");
		this.killerBlob = killerBlob;
		removing = true;
		this.setRadius(0);
	}

	/**
	 * Player-like cells (player, virus, hero, brain) are drawn as a fill, outline, glow, texture,
	 * masks, text and highlight. Food and ejected mass take the last branch.
	 */
	public void draw(final p1.b_2 batch) {
		final o_2 shape = Services.graphics().getShapes();
		// Writes visibility into the cell's colour object, field d, before any drawing.
		color.d = visibility;
		if (cellType != CellType.FOOD && cellType != CellType.EJECTED_MASS) {
			n_2 texture = null;
			// A sticker takes priority; for the own custom cell the custom sticker and name
			// replace the server's.
			if (sticker != 0) {
				texture = Services.textures().getSticker(sticker, isPlayerClass());
			}
			// custom cell sticker and name
			if (Services.settings().isCustomCell())
				if (ownCell) {
					texture = Services.textures().getCustomSticker(
							Integer.parseInt(Services.settings().getCustomCellSticker()));
					this.name = Services.settings().getCustomCellName();
				}
			n_2 mask = null;
			// Skins are looked up only when no sticker texture was chosen and the room is not
			// ZOMBIE.
			if (texture == null && Services.server().getRoom().getMode() != Room.Mode.ZOMBIE) {
				// Если скин анимационный
				if (skinData.isAnimated() && Services.settings().isAnimatedSkins()) {
					final p1.a_2 skin = Services.textures().getAnimatedSkin(
							skinData.getAnimationName(), skinData.getFolder());
					if (skin != null)
						texture = (n_2) skin.b(animStateTime, true);
				}
				// Если скин динамический
				if (skinData.isDynamic()) {
					final p1.a_2 skin = Services.textures().getDynamicSkin(skinData.getDynamicName(),
							skinData.getFolder());
					if (skin != null) {
						int index = 0;
						// The frame index is ceil(score / step) − 1, with step = floor(scoreMax /
						// frameCount). With scoreMax 22500 and 10 frames, step is 2250; radius
						// 1000 gives score 10000 and frame 4. A positive room max score overrides
						// the MEGASPLIT value, NEWYEARSPECIAL overrides both, and scores above
						// scoreMax use the last frame.
						if (Services.settings().isDynamicSkinsBySize()) {
							final int score = Math.round(this.getRadius()
									* this.getRadius() / 100.0f);
							double scoreMax = 22500.0d;
							if (Services.server().getRoom().getMode() == Room.Mode.MEGASPLIT)
								scoreMax = 32500;
							if (Services.server()
									.getRoom()
									.getMaxScore() > 0)
								scoreMax = Services.server()
										.getRoom()
										.getMaxScore();
							if (Services.server().getRoom().getMode() == Room.Mode.NEWYEARSPECIAL)
								scoreMax = 300000.0d;
							final double scoreStep = Math.floor(scoreMax
									/ skinData.getFrameCount());
							index = (int) Math.ceil(score / scoreStep) - 1;
							if (score > scoreMax)
								index = skinData.getFrameCount() - 1;
							if (index < 0)
								index = 0;
						} else
							index = skinData.getFrameCount() - 1;
						texture = (n_2) skin.b(index, true);
					}
				} else if (this.skin > 0 && !skinData.isDynamic()
						&& !skinData.isAnimated()) {
					if (skinData != SkinData.NONE)
						texture = Services.textures().getSkin(skinData,
								isPlayerClass());
					else
						texture = Services.textures().getSkinById(skin,
								isPlayerClass());
				}
			}
			// EGGHUNT viruses with a skin other than the excluded id get the overlay and set egg,
			// which hides the fill and changes the texture layout below.
			if (Services.server().getRoom().getMode() == Room.Mode.EGGHUNT)
				if (this.cellType == CellType.VIRUS)
					if (this.skin > 0 && this.skin != 63895) {
						mask = Textures.EGGHUNT_OVERLAY
								.getRegion();
						egg = true;
					}
			// CELL MASK effects
			if (Services.server().getRoom().getMode() != Room.Mode.TEAMBASEDEFEND)
				if (this.cellType == CellType.PLAYER)
					if (this.getMaskCount() == 2 || this.getMaskCount() == 3)
						mask = Textures.CORONA_MASK
								.getRegion();
			// TEAM
			if (Services.server().getRoom().getMode() == Room.Mode.TEAMBASEDEFEND)
				if (this.cellType == CellType.PLAYER) {
					if (this.getTbdteam() == 1) {
						mask = Textures.TBD_TEAM1_EN
								.getRegion();
						if (this.isTbdbaza())
							mask = Textures.TBD_BASE1_EN
									.getRegion();
					}
					if (this.getTbdteam() == 2) {
						mask = Textures.TBD_TEAM2_EN
								.getRegion();
						if (this.isTbdbaza())
							mask = Textures.TBD_BASE2_EN
									.getRegion();
					}
					if (Services.settings().getLanguage() == Strings.Language.RU) {
						if (this.getTbdteam() == 1) {
							mask = Textures.TBD_TEAM1_RU
									.getRegion();
							if (this.isTbdbaza())
								mask = Textures.TBD_BASE1_RU
										.getRegion();
						}
						if (this.getTbdteam() == 2) {
							mask = Textures.TBD_TEAM2_RU
									.getRegion();
							if (this.isTbdbaza())
								mask = Textures.TBD_BASE2_RU
										.getRegion();
						}
					}
					// Если скин отсутствует, используем маску
					if (texture == null && Services.server().isMaskAsSkin()) {
						texture = mask;
						mask = texture;
					}
				}
			// Трансперент
			if (name.toLowerCase().equals("fidget spinner")) {
				if (Services.server().getRoom().getMode() == Room.Mode.SNAKEHERO)
					transp = true;
			}
			// Later rules override earlier ones: egg, transp or transparent skin or clan hide the
			// fill. TEAM rooms, a missing texture or the always-draw setting show it, and for the
			// own custom cell the custom hidden option has the last word.
			boolean drawCell = !egg;
			if (transp)
				drawCell = false;
			if (skinData.isTransparent())
				drawCell = false;
			if (clanData.isTransparent())
				drawCell = false;
			if (Services.server().getRoom().getMode() == Room.Mode.TEAM)
				drawCell = true;
			if (texture == null)
				drawCell = true;
			if (Services.settings().isAlwaysDrawCells())
				drawCell = true;
			if (Services.settings().isCustomCell()) {
				if (this.ownCell)
					drawCell = true;
				if (ownCell && Services.settings().isCustomCellHidden())
					drawCell = false;
			}
			if (drawCell) {
				// Рисуем CELL
				if (!shape.d()) {
					batch.end();
					shape.y(o_2.a_2.Filled);
					h_2.g.glEnable(3042);
				} else if (shape.C() != o_2.a_2.Filled) {
					shape.end();
					shape.y(o_2.a_2.Filled);
					h_2.g.glEnable(3042);
				}
				// The fill uses the cell colour, or the custom virus colour. Rainbow nicks use 1 −
				// channel, and colour-cycle nicks use 1 − channel/255.
				b_2 ccolor = getColor();
				// Цвет вируса
				if (cellType == CellType.VIRUS)
					if (Services.settings().isCustomVirusColor())
						ccolor = Services.settings().getVirusColor();
				shape.u(ccolor.a, ccolor.b, ccolor.c, visibility);
				if (cellType == CellType.PLAYER) {
					if (Services.skins().isRainbowNick(name))
						shape.u(1 - colorR, 1 - colorG, 1 - colorB,
								visibility);
					if (Services.skins().isColorCycleNick(name))
						shape.u(1 - (colorR / 255f), 1 - (colorG / 255f),
								1 - (colorB / 255f), visibility);
				}
				// The fill radius is 4 smaller under animated skins and 8 smaller under framed
				// ones.
				if (getSkinData().isAnimated()) {
					shape.A(this.getX(),
							this.getY(), getRadius() - 4);
				} else if (getSkinData().isFramed()) {
					shape.A(this.getX(),
							this.getY(), getRadius() - 8);
				} else
					shape.A(this.getX(),
							this.getY(), getRadius());
			}
			// Рисуем контур
			if (this.marked) {
				if (!shape.d()) {
					batch.end();
					shape.y(o_2.a_2.Line);
					h_2.g.glEnable(3042);
				} else if (shape.C() != o_2.a_2.Line) {
					shape.end();
					shape.y(o_2.a_2.Line);
					h_2.g.glEnable(3042);
				}
				// Рисуем
				shape.n(b_2.F);
				shape.A(this.getX(),
						this.getY(), getRadius() + 10);
			}
			// Свечение
			if (glowed)
				if (isPlayerClass()) {
					// glow
					if (!batch.d()) {
						shape.end();
						batch.t();
						h_2.g.glEnable(3042);
					}
					// add color
					final b_2 gc = getColor();
					batch.u(gc.a, gc.b, gc.c, visibility);
					// draw
					final float info = radius * 0.092f;
					final n_2 csk = Textures.GLOW_SKIN
							.getRegion();
					batch.r(csk, getX() - radius
							- info, getY() - radius - info, radius,
							radius, (radius + info) * 2, (radius + info) * 2, 1,
							1, 0);
				}
			// Маска сплитов
			if (!glowed && Services.settings().isSplitMasks())
				if (cellType == CellType.PLAYER)
					if (getMaskCount() > 9) {
						// glow
						if (!batch.d()) {
							shape.end();
							batch.t();
							h_2.g.glEnable(3042);
						}
						// add color
						final b_2 gc = DARKGREEN;
						batch.u(gc.a, gc.b, gc.c, visibility);
						if (getMaskCount() == 10)
							batch.u(GLOW1.a, GLOW1.b,
									GLOW1.c, visibility);
						if (getMaskCount() == 11)
							batch.u(GLOW2.a, GLOW2.b,
									GLOW2.c, visibility);
						if (getMaskCount() == 12)
							batch.u(GLOW3.a, GLOW3.b,
									GLOW3.c, visibility);
						if (getMaskCount() == 13)
							batch.u(GLOW4.a, GLOW4.b,
									GLOW4.c, visibility);
						if (getMaskCount() == 14)
							batch.u(GLOW5.a, GLOW5.b,
									GLOW5.c, visibility);
						if (getMaskCount() == 15)
							batch.u(1, 1, 1, visibility);
						// draw
						final float info = radius * 0.092f;
						final n_2 csk = Textures.GLOW_SKIN
								.getRegion();
						batch.r(csk, getX() - radius
								- info, getY() - radius - info, radius,
								radius, (radius + info) * 2, (radius + info) * 2,
								1, 1, 0);
					}

			// Рисуем текстуру
			if (texture != null) {
				if (!batch.d()) {
					shape.end();
					batch.t();
					h_2.g.glEnable(3042);
				}
				batch.u(1, 1, 1, visibility);
				// World drawing
				if (Services.server().getRoom().getMode() == Room.Mode.TEAM) {
					final float w = Services.graphics().getCamera().o;
					batch.r(texture, getX()
							- radius + w + (radius / 20), getY()
							- radius + w + (radius / 20), radius - w
							- (radius / 20), radius - w - (radius / 20),
							((radius * 2) - w - w) - (radius / 10),
							(2 * radius - w - w) - (radius / 10), 1, 1,
							rotation);
				} else {
					// Для игрока отражаем поворот
					float frot = rotation;
					if (this.cellType.equals(CellType.PLAYER)) {
						if (rotation > 0) {
							if (rotation < 180) {
								if (rotation < 90) {
									frot -= rotation * 2;
								}
								if (rotation >= 90) {
									frot = rotation - (360 - ((180 - rotation) * 2));
								}
							}
							if (rotation >= 180) {
								if (rotation < 270) {
									frot = rotation - (360 - ((180 - rotation) * 2));
								}
								if (rotation >= 270) {
									frot = rotation + ((360 - rotation) * 2);
								}
							}
						}
					}
					if (!egg) {
						batch.r(texture, getX()
								- radius, getY() - radius, radius, radius,
								radius * 2, radius * 2, 1, 1, frot);
						// SUPERNOVA: удаляем зависшие клетки
						if (Services.server().getRoom().getMode() == Room.Mode.SUPERNOVA)
							if (this.getScore() > 210)
								if (this.getCellType() == CellType.VIRUS) {
									if (this.oldScore == this.getScore())
										this.sameScoreCounter++;
									else {
										this.oldScore = this.getScore();
										this.sameScoreCounter = -1; // reset and +1
									}
									if (this.sameScoreCounter > 100) {
										final GameScreen w = Services.screens().getGameScreen();
										if (w != null) {
											w.getWorld()
													.removeDeadCells();
											this.sameScoreCounter = -1;
										}
									}
								}
					}

					// Если нам нужно рисовать текстуру яйца
					if (egg) {
						// The egg texture is 0.675 of the radius wide, shifted 0.34 radius left
						// and 0.21 radius up from the centre.
						final float f2 = (float) (getX() - radius * 0.34);
						batch.r(texture, f2, getY() - (float) (radius * -0.21),
								radius, radius, (float) (radius * 0.675),
								(float) (radius * 0.675), 1, 1, rotation);
					}
					// Рисуем маску, если она есть
					if (Services.server().getRoom().getMode() == Room.Mode.TEAMBASEDEFEND)
						if (Services.server().isMaskAsSkin())
							if (this.cellType == CellType.PLAYER)
								if (mask != null) {
									batch.r(mask, getX()
											- radius, getY() - radius, radius,
											radius, radius * 2, radius * 2, 1, 1,
											rotation);
								}
					// Рисуем corona rings
					if (Services.settings().isSplitMasks())
						if (Services.server().getRoom().getMode() != Room.Mode.TEAMBASEDEFEND)
							if (this.cellType == CellType.PLAYER)
								if (this.getMaskCount() == 2 || this.getMaskCount() == 3)
									if (mask != null) {
										batch.r(mask, getX()
												- radius, getY() - radius, radius,
												radius, radius * 2, radius * 2, 1, 1,
												rotation);
									}

					if (Services.server().getRoom().getMode() == Room.Mode.EGGHUNT)
						if (egg)
							batch.r(mask, getX()
									- radius, getY() - radius, radius, radius,
									radius * 2, radius * 2, 1, 1, rotation);
					// Рисуем контур, если это включено
					if (!egg) {
						// Draws a ring at the cell radius over the texture, in the cell colour or
						// the custom outline colour.
						if (Services.settings().isSkinOutline() || Services.settings().isCustomOutline()) {
							b_2 ringColor = getColor();
							if (Services.settings().isCustomOutline())
								ringColor = Services.settings().getOutlineColor();
							batch.end();
							shape.y(o_2.a_2.Line);
							h_2.g.glEnable(3042);
							shape.u(ringColor.a, ringColor.b,
									ringColor.c, visibility);
							shape.A(this.getX(), this.getY(),
									getRadius());
						}
					}
				}
			} else if (Services.settings().isCustomOutline()) {
				final b_2 ringColor = Services.settings().getOutlineColor();
				if (!shape.d()) {
					batch.end();
					shape.y(o_2.a_2.Line);
					h_2.g.glEnable(3042);
				} else if (shape.C() != o_2.a_2.Line) {
					shape.end();
					shape.y(o_2.a_2.Line);
					h_2.g.glEnable(3042);
				}
				shape.u(ringColor.a, ringColor.b, ringColor.c,
						visibility);
				if (!skinData.isOutlineHidden())
					shape.A(this.getX(), this.getY(), getRadius());
			}
			// Рисуем ник
			if (!removing)
				if (this.cellType == CellType.PLAYER
						|| this.cellType == CellType.VIRUS
						|| this.cellType == CellType.HERO
						|| this.cellType == CellType.BRAIN)
					if (radius / Services.graphics().getCamera().o > Services.settings().getNameSizeThreshold()) {
						if (!batch.d()) {
							shape.end();
							batch.t();
							h_2.g.glEnable(3042);
						}
						// Font scale
						final float factor = s1.e_2.k((radius / 50f) + 1f) * 25f;
						float multiplier = Math.max((radius * 0.2f),
								factor);
						multiplier = multiplier * 1.2f;
						// Draw text
						final Fonts font = Fonts.BLOB;
						font.setColor(1, 1, 1, visibility);
						if (cellType == CellType.VIRUS) {
							// Уровень и джекпот
							if (Services.server().getRoom().getMode() == Room.Mode.SUPERNOVA)
								if (skin == 1926) {
									final String ivtext = Services.server().getRoom().getInfoText();
									if (ivtext.length() > 5)
										if (ivtext.contains(":")) {
											final String[] e = ivtext.split(" : ");
											if (e.length > 1) {
												final String e0 = e[1].split(":")[0];
												final String str = e[0].split(" ")[1].replace(
														"Level: ", "");
												final String[] lvls = str.split("/");
												final String e1 = lvls[0];
												final String e2 = lvls[1];
												String levelT = "Level: " + e1 + "/" + e2;
												if (e1.equals(e2))
													levelT = "Final level " + e2 + "!";
												final String jackpotT = "Jackpot: " + e0 + "M exp";
												// draw levels
												final float multiplierT = multiplier * 0.55f;
												font.drawColored(levelT, multiplierT,
														b_2.z,
														getX(), getY() + (radius * 19.5f / 100),
														1);
												font.drawColored(jackpotT, multiplierT * 0.6f,
														b_2.z,
														getX(), getY() - (radius * 19.5f / 100),
														1);
											}
										}
								}
							// These cases draw no mass text on the virus; all other viruses show
							// radiusString in white or the custom virus mass colour.
							if (this.radius == 708 && this.name
									.length() == 0 && Services.server().getRoom().getMode() == Room.Mode.BLACKHOLE)
								;
							else if (Services.server().getRoom().getMode() == Room.Mode.EATFORSPEED_ARCADE)
								;
							else if (Services.server().getRoom().getMode() == Room.Mode.EATFORSPEED_RACE)
								;
							else if (radius > 158 && this.name
									.length() == 0 && Services.server().getRoom().getMode() == Room.Mode.SPACEINVADERS)
								;
							// Нормальный функционал
							else {
								b_2 scolor = b_2.e;
								if (Services.settings().isCustomVirusMassColor())
									scolor = Services.settings().getVirusMassColor();
								font.drawColored(radiusString, multiplier * 1.4f,
										scolor, getX(), getY(), 1);
							}
						} else if (cellType == CellType.HERO)
							font.draw("HERO", multiplier, getX(),
									getY(), 1);
						else if (cellType == CellType.BRAIN)
							font.draw("BRAIN", multiplier, getX(),
									getY(), 1);
						else {
							// Ник игрока
							if (Services.settings().isSkinNames() || !skinData.hidesName()
									|| Services.settings().isCustomCell()) {
								// The name is shown by default. The own cell can hide it, but a
								// skin that doesn't hide names forces it back. SNAKEHERO hides it
								// unless agitated, and custom cell settings decide last.
								boolean defaultDraw = true;
								if (this.ownCell)
									defaultDraw = !Services.settings().isOwnNameHidden();
								if (!skinData.hidesName())
									defaultDraw = true;
								if (Services.server().getRoom().getMode() == Room.Mode.SNAKEHERO)
									if (!this.isAgitated())
										defaultDraw = false;
								if (Services.settings().isCustomCell())
									defaultDraw = !Services.settings().isCustomCellNameHidden() || !this.ownCell;

								// Colour-cycle nicks use their channels over 255 once any channel
								// is nonzero, rainbow nicks use theirs directly, and a custom name
								// colour overrides both.
								b_2 scolor = b_2.e;
								if (Services.skins().isColorCycleNick(name))
									if (colorR != 0 || colorG != 0 || colorB != 0)
										scolor = new b_2(colorR / 255f,
												colorG / 255f, colorB / 255f, 1);
								if (Services.skins().isRainbowNick(name))
									scolor = new b_2(colorR, colorG,
											colorB, 1);
								if (Services.settings().isCustomNameColor())
									scolor = Services.settings().getNameColor();

								// Свой ник
								if (Services.settings().isCustomCell() && this.ownCell)
									this.name = Services.settings().getCustomCellName();

								if (defaultDraw)
									font.drawColored(name, multiplier, scolor,
											getX(), getY(),
											1);
							}
							// Цена биткоина над ником $btc
							if (this.name.toLowerCase().equals("$btc")) {
								final String price = Services.server().getValue("$btc");
								if (price != null)
									if (!price.equals("null")) {
										String ptext = "$" + price;
										float mult = multiplier;
										if (getScore() < 150)
											mult = mult * 0.3f;
										else
											mult = mult * 0.5f;
										if (getScore() > 1500)
											ptext = Strings.PRICE.get()
													+ ": $" + price;
										font.drawColored(ptext, mult, b_2.z,
												getX(), getY()
														+ (this.radius * 53.5f / 100),
												1);
									}
							}
							// Рисуем массу под ником
							b_2 scolor = b_2.e;
							if (Services.settings().isCustomMassColor())
								scolor = Services.settings().getMassColor();
							boolean defaultDraw = true;
							if (Services.server().getRoom()
									.getMode() == Room.Mode.SNAKEHERO)
								if (!this.isAgitated())
									defaultDraw = false;
							if (defaultDraw)
								font.drawColored(radiusString, multiplier * 0.8f,
										scolor, getX(), getY()
												- (this.radius * 50 / 100),
										1);
						}
					}
			// Подсвечиваем CELL
			if (heard) {
				// The highlight is one-shot: the flag is cleared here, so setHeard(true) shows a
				// half-transparent fill for a single draw.
				heard = false;
				if (!shape.d()) {
					batch.end();
					shape.y(o_2.a_2.Filled);
					h_2.g.glEnable(3042);
				} else if (shape.C() != o_2.a_2.Filled) {
					shape.end();
					shape.y(o_2.a_2.Filled);
					h_2.g.glEnable(3042);
				}
				shape.u(b_2.F.a, b_2.F.b,
						b_2.F.c, 0.5f);
				shape.A(this.getX(), this.getY(), getRadius());
			}
		} else {
			// Еда и выброшенная масса
			b_2 foodColor = getColor();
			if (cellType == CellType.FOOD && Services.settings().isCustomFoodColor())
				foodColor = Services.settings().getFoodColor();
			else if (cellType == CellType.EJECTED_MASS
					&& Services.settings().isCustomEjectedColor())
				foodColor = Services.settings().getEjectedColor();
			// Textured food draws a star at twice the radius or a pill at five times, then returns
			// so the plain-circle path below is skipped.
			if (!Services.settings().isSimpleFood()) {
				if (!batch.d()) {
					shape.end();
					batch.t();
					h_2.g.glEnable(3042);
				}
				// add color
				batch.u(foodColor.a, foodColor.b,
						foodColor.c, visibility);
				// add food effect
				if (Services.settings().isFoodGlow())
					if (Services.server().getRoom().getMode() == Room.Mode.SUPERNOVA)
						if (this.moved || this.fader > 0.0D) {
							// The spiral spans 12 radii minus 5·fader and the sphere 3 radii; with
							// radius 10 and fader 1 the spiral square is 230 wide. The sphere
							// alpha is 0.94, or fader while it is between 0 and 0.94.
							float inf = this.getRadius() * 12f;
							inf -= ((float) this.fader * 5f);
							// render spiral
							batch.u(foodColor.a, foodColor.b,
									foodColor.c, 0.2f);
							batch.r(Textures.GLOW_SKIN2
									.getRegion(), drawX - inf, drawY
											- inf, inf, inf, inf * 2, inf * 2, 1, 1,
									degree);
							// render sphere
							inf = this.getRadius() * 3f;
							float k = 0.94f;
							if (this.fader != 0 && this.fader <= 0.94f)
								k = (float) fader;
							batch.u(foodColor.a, foodColor.b,
									foodColor.c, k);
							batch.r(Textures.GLOW_SKIN2
									.getRegion(), drawX - inf, drawY
											- inf, inf, inf, inf * 2, inf * 2, 1, 1,
									degree);
						}
				// colorize again
				batch.u(foodColor.a, foodColor.b,
						foodColor.c, visibility);
				// texture
				n_2 onet = Textures.STAR
						.getRegion();
				float scale = 2f;
				if (getPillType() > 0) {
					onet = Textures.PILL
							.getRegion();
					scale = 5f;
					if (getPillType() == 4) {
						batch.n(b_2.e);
						onet = Textures.PILL_COIN
								.getRegion();
					}
					if (getPillType() == 3) {
						onet = Textures.PILL3
								.getRegion();
						if (Services.settings().isPumpkinPills())
							onet = Textures.PUMPKIN3
									.getRegion();
					}
					if (getPillType() == 2) {
						onet = Textures.PILL2
								.getRegion();
						if (Services.settings().isPumpkinPills())
							onet = Textures.PUMPKIN2
									.getRegion();
					}
					if (getPillType() == 1) {
						onet = Textures.PILL1
								.getRegion();
						if (Services.settings().isPumpkinPills())
							onet = Textures.PUMPKIN1
									.getRegion();
					}
				}
				// draw
				batch.r(onet, drawX - this.getRadius(), drawY
						- this.getRadius(), this.getRadius(), this.getRadius(),
						this.getRadius() * scale, this.getRadius() * scale, 1, 1,
						degree);
				return;
			}
			// Plain food without a pill is a filled circle at the drawing point; the glow inside
			// is drawn between batch.t() and batch.end() while shapes is active.
			if (getPillType() == 0) {
				if (!shape.d()) {
					batch.end();
					shape.y(o_2.a_2.Filled);
					h_2.g.glEnable(3042);
				}
				// Add food effect
				if (Services.settings().isFoodGlow())
					if (Services.server().getRoom().getMode() == Room.Mode.SUPERNOVA)
						if (this.moved || this.fader > 0.0D) {
							batch.t();
							// render spiral
							float inf = this.getRadius() * 12f;
							inf -= ((float) this.fader * 5f);
							batch.u(foodColor.a, foodColor.b,
									foodColor.c, 0.2f);
							batch.r(Textures.GLOW_SKIN2
									.getRegion(), drawX - inf, drawY
											- inf, inf, inf, inf * 2, inf * 2, 1, 1,
									degree);
							// render sphere
							inf = this.getRadius() * 3f;
							float k = 0.94f;
							if (this.fader != 0 && this.fader <= 0.94f)
								k = (float) fader;
							batch.u(foodColor.a, foodColor.b,
									foodColor.c, k);
							batch.r(Textures.GLOW_SKIN2
									.getRegion(), drawX - inf, drawY
											- inf, inf, inf, inf * 2, inf * 2, 1, 1,
									degree);
							batch.end();
						}
				// Draw figure
				shape.u(foodColor.a, foodColor.b,
						foodColor.c, visibility);
				shape.A(drawX, drawY,
						this.getRadius());
			}
			// pill
			if (getPillType() > 0) {
				if (!batch.d()) {
					shape.end();
					batch.t();
					h_2.g.glEnable(3042);
				}
				// add color
				batch.u(foodColor.a, foodColor.b,
						foodColor.c, visibility);
				// texture
				n_2 onet = Textures.STAR
						.getRegion();
				if (getPillType() == 4) {
					batch.n(b_2.e);
					onet = Textures.PILL_COIN
							.getRegion();
				}
				if (getPillType() == 3) {
					onet = Textures.PILL3
							.getRegion();
					if (Services.settings().isPumpkinPills())
						onet = Textures.PUMPKIN3
								.getRegion();
				}
				if (getPillType() == 2) {
					onet = Textures.PILL2
							.getRegion();
					if (Services.settings().isPumpkinPills())
						onet = Textures.PUMPKIN2
								.getRegion();
				}
				if (getPillType() == 1) {
					onet = Textures.PILL1
							.getRegion();
					if (Services.settings().isPumpkinPills())
						onet = Textures.PUMPKIN1
								.getRegion();
				}
				batch.r(onet, drawX - this.getRadius(), drawY
						- this.getRadius(), this.getRadius(), this.getRadius(),
						this.getRadius() * 5, this.getRadius() * 5, 1, 1, degree);
			}
		}
	}

	@Override
	public boolean equals(final Object obj) {
		return super.equals(obj);
	}

	/**
	 * Uses the radius target instead of the eased radius, so it gives the server's size before the
	 * animation ends.
	 */
	public int getAccurateScore() {
		return s1.e_2.a(
				(targetRadius * targetRadius) / 100f);
	}

	public CellType getCellType() {
		return cellType;
	}

	public ClanData getClanData() {
		return clanData;
	}

	public b_2 getColor() {
		return color;
	}

	/**
	 * Returns a copy, so callers can't move the cell through it.
	 */
	public Vector2 getCpyPos() {
		return pos.cpy();
	}

	public int getId() {
		return id;
	}

	public Blob getKillerBlob() {
		return killerBlob;
	}

	public int getMaskCount() {
		return this.maskCount;
	}

	public String getName() {
		return name;
	}

	public int getPillType() {
		return pillType;
	}

	public float getRadius() {
		return radius;
	}

	/**
	 * Follows the eased radius, so it changes while the size animates.
	 */
	public int getScore() {
		return s1.e_2.a((radius * radius) / 100f);
	}

	public int getSkin() {
		return skin;
	}

	public SkinData getSkinData() {
		return skinData;
	}

	public int getSticker() {
		return sticker;
	}

	public Vector2 getTarget() {
		return null;
	}

	public int getTbdteam() {
		return this.tbdteam;
	}

	public float getVisibility() {
		return visibility;
	}

	public float getX() {
		return pos.x;
	}

	public float getY() {
		return pos.y;
	}

	@Override
	public int hashCode() {
		// The hash depends only on id: id 7 gives 31 + 7 = 38.
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}

	public boolean isAgitated() {
		return agitated;
	}

	public boolean isGlowed() {
		return glowed;
	}

	public boolean isHeard() {
		return heard;
	}

	public boolean isMarked() {
		return marked;
	}

	/**
	 * Returns false here; draw passes it to the sticker and skin texture lookups.
	 */
	public boolean isPlayerClass() {
		return false;
	}

	public boolean isRemoving() {
		return removing;
	}

	public boolean isTbdbaza() {
		return this.tbdbaza;
	}

	public boolean isVirus() {
		return virus;
	}

	public boolean isVisible() {
		return visibility > 0;
	}

	/**
	 * Restarts the 3000 ms window checked by checkDeadBlob.
	 */
	public void markUpdated() {
		updateTime = new Date();
	}

	/**
	 * Updates within 1/30 s record the offset, capped at length 5: from (100,100), (103,104) keeps
	 * (3,4), and (110,100) gives (5,0). After more than 0.5 s the offset is zeroed, and in between
	 * it is kept. An update also cancels removal and undoes hiding.
	 */
	public void moveToPosition(final float x, final float y) {
		if (lastUpdateTime <= 1 / PACKETS_PER_SECOND) {
			serverMove.set(x - serverPos.x, y - serverPos.y).limit2(25.0f);
		} else if (lastUpdateTime > 0.5f) {
			serverMove.setZero();
		}
		serverPos.set(x, y);
		lastUpdateTime = 0;
		// Очищаем флаг удаления
		removing = false;
		// Также очищаем флаг поедания
		if (hiding) {
			setVisibility(1f);
			visibility = 1f;
		}
	}

	/**
	 * Only takes the cell out of the Level; with no Level, nothing happens.
	 */
	protected void remove() {
		final Level level = Services.screens().getLevel();
		if (level != null)
			level.removeBlob(this);
	}

	public void setAgitated(final boolean agitated) {
		this.agitated = agitated;
	}

	public void setCellType(final CellType cellType) {
		if (cellType == null)
			throw new IllegalArgumentException("CellType is null");
		this.cellType = cellType;
	}

	public void setColor(final b_2 color) {
		if (color == null)
			throw new IllegalArgumentException("Color is null");
		this.color = color;
	}

	public void setGlowed(final boolean glowed) {
		this.glowed = glowed;
	}

	public void setHeard(final boolean heard) {
		this.heard = heard;
	}

	public void setMarked(final boolean marked) {
		this.marked = marked;
	}

	public void setMaskCount(final int maskCount) {
		this.maskCount = maskCount;
	}

	/**
	 * The same name returns early and skips the skin lookup; a new name refreshes skinData.
	 */
	public void setName(final String name) {
		if (name == null)
			throw new IllegalArgumentException("Name is null");
		if (this.name != null && this.name.equals(name))
			return;
		this.name = name;
		refreshSkinData();
	}

	public void setOwnCell(final boolean ownCell) {
		this.ownCell = ownCell;
	}

	public void setPillType(final int pillType) {
		this.pillType = pillType;
	}

	/**
	 * A new target halves an unfinished radiusDelta (0.8 becomes 0.4) and resets a finished one to
	 * 0, so the next ease starts slowly.
	 */
	public void setRadius(final float radius) {
		if (this.targetRadius == radius)
			return;
		this.targetRadius = radius;

		if (radiusDelta < 1) {
			radiusDelta = radiusDelta / 2;
		} else {
			radiusDelta = 0;
		}
	}

	/**
	 * A changed skin resets rotation, and for players looks up clan data by skin id, falling back
	 * to NONE.
	 */
	public void setSkin(final int skin) {
		if (skin != this.skin) {
			this.skin = skin;
			this.rotation = 0;
			if (this.cellType == CellType.PLAYER) {
				// notify clan skin
				final ClanData skinData = Services.skins().findClan(this.skin);
				if (skinData != null)
					this.clanData = skinData;
				else
					this.clanData = ClanData.NONE;
			}
		}
	}

	public void setSticker(final int sticker) {
		this.sticker = sticker;
	}

	public void setTbdbaza(final boolean tbdbaza) {
		this.tbdbaza = tbdbaza;
	}

	public void setTbdteam(final int tbdteam) {
		this.tbdteam = tbdteam;
	}

	public void setVirus(final boolean virus) {
		this.virus = virus;
	}

	/**
	 * Hiding requests are ignored while removing, so the sliding cell stays visible. With smooth
	 * animations only the target changes and act eases toward it; otherwise visibility changes at
	 * once.
	 */
	public void setVisibility(final float visibility) {
		if (removing && visibility <= 0)
			return;
		if (Services.settings().isSmoothAnimations()) {
			targetVisibility = visibility;
		} else {
			targetVisibility = visibility;
			this.visibility = visibility;
		}
		if (visibility <= 0)
			hiding = true;
		else
			hiding = false;
	}

	/**
	 * Setting a coordinate directly also cancels a removal in progress, as setY does.
	 */
	public void setX(final float x) {
		pos.x = x;
		removing = false;
	}

	public void setY(final float y) {
		pos.y = y;
		removing = false;
	}

	@Override
	public String toString() {
		return name + " [id=" + id + ", x=" + pos.x + ", y=" + pos.y
				+ ", radius=" + radius + ", color=" + color.toString()
				+ ", cellType=" + cellType + "]";
	}

	public enum CellType {
		PLAYER, FOOD, VIRUS, EJECTED_MASS, HERO, BRAIN;

		/**
		 * Codes 11 to 14 also map to FOOD, -126 to HERO and -125 to BRAIN; any other code throws
		 * IllegalArgumentException.
		 */
		public static CellType fromCode(final byte code) {
			switch (code) {
			case -126:
				return HERO;
			case -125:
				return BRAIN;
			case 0:
				return PLAYER;
			case 1:
				return FOOD;
			case 2:
				return VIRUS;
			case 3:
				return EJECTED_MASS;
			case 11:
			case 12:
			case 13:
			case 14:
				return FOOD;
			default:
				throw new IllegalArgumentException("Illegal CellType number: "
						+ code);
			}
		}
	}
}
