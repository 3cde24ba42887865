/*
 * Each own ship is a Cell whose tick adds its position, radius and target mass into static sums
 * shared by all ships. The class is therefore also a per-frame aggregate of the player's ships.
 * The sums make sense only in the order resetCenters, tick on every ship, then updateCenters,
 * which divides the sums into averages in place; without resetCenters, new positions land on top
 * of old averages. resetRound clears per-round flags, and notifyRemoved starts a respawn wait when
 * the focused ship goes. snapshot and restore copy the whole static state out and back.
 */
package app.cell;

import app.chat.GameHud;
import app.core.AppController;
import app.core.VirtualClock;
import app.lobby.GameScreen;
import app.model.Skin;

import h1.Gdx;

import l5.BotController;

import n1.b_2;

import r1.j_2;

public class PlayerShip extends Cell {
	private static j_2 center = new j_2();
	private static j_2 focusPosition = new j_2();
	private static j_2 teamCenter = new j_2();
	private static j_2 enemyCenter = new j_2();
	private static float totalAngle;
	private static float totalSpeed;
	private static float peakSpeed;
	private static float lastAngle;
	private static int sampleCount;
	private static int teamSampleCount;
	private static int enemySampleCount;
	private static int rank;
	private static int level;
	private static int peakHits;
	private static boolean centered;
	private static boolean centersUpdated;
	private static boolean chatSent;
	private static boolean clanMember;
	private static Cell target;
	/**
	 * The last visible ship ticked this frame that was not being eaten. It is cleared when that
	 * ship is removed or a round resets.
	 */
	private static Cell focus;
	private static boolean respawnPending;
	private static long respawnTime;
	private static BotController bot;
	private static String nickname = "";
	private long spawnTime = VirtualClock.now();
	/**
	 * Returned by getBlobOwner. In team mode, tick moves it to the pointer or to the ship's own
	 * position.
	 */
	private j_2 trailPosition;

	public PlayerShip(int id, float x, float y, boolean glowing, float size, b_2 color, String name) {
		super(id, x, y, glowing, size, color, Cell.CellType.PLAYER, name);
		this.trailPosition = new j_2(x, y);
	}

	public static void tickBot(float delta) {
		// Requires hasBot(); with bot null this call throws NullPointerException.
		bot.update(delta);
	}

	public static j_2 getCenter() {
		return center;
	}

	public static j_2 getTeamCenter() {
		return teamCenter;
	}

	public static j_2 getEnemyCenter() {
		return enemyCenter;
	}

	public static int getSampleCount() {
		return sampleCount;
	}

	public static Cell getFocus() {
		return focus;
	}

	public static j_2 getFocusPosition() {
		return focusPosition;
	}

	public static float getLastAngle() {
		return lastAngle;
	}

	public static float getPeakSpeed() {
		return peakSpeed;
	}

	public static Cell getTarget() {
		return target;
	}

	public static int getPeakHits() {
		return peakHits;
	}

	public static String getNickname() {
		return nickname;
	}

	public static int getLevel() {
		return level;
	}

	public static float getTotalAngle() {
		return totalAngle;
	}

	public static float getTotalSpeed() {
		return totalSpeed;
	}

	public static int getRank() {
		return rank;
	}

	public static boolean hasBot() {
		return bot != null;
	}

	public static boolean hasNoSamples() {
		return getSampleCount() == 0;
	}

	public static boolean isCentered() {
		return centered;
	}

	public static boolean isClanMember() {
		return clanMember;
	}

	// Turns the accumulated sums into averages and centers the camera once.
	public static void updateCenters() {
		// In team mode the team average comes first and takes the one-time camera centering, so
		// the overall center below then only gets its average. Example: glowing ships at (100, 0)
		// and (300, 0) give teamCenter (200, 0).
		if(AppController.getPidManager().getMatchOptions().getTeamCount() > 0) {
			if(teamSampleCount > 0) {
				teamCenter.e /= (float)teamSampleCount;
				teamCenter.f /= (float)teamSampleCount;
				if(!centered) {
					centered = true;
					AppController.getRouting().setCameraTarget(teamCenter.e, teamCenter.f);
					AppController.getRouting().setMouseTarget(teamCenter.e, teamCenter.f);
				}
			}

			if(enemySampleCount > 0) {
				enemyCenter.e /= (float)enemySampleCount;
				enemyCenter.f /= (float)enemySampleCount;
			}
		}

		if(sampleCount > 0) {
			center.e /= (float)sampleCount;
			center.f /= (float)sampleCount;
			if(!centered) {
				centered = true;
				AppController.getRouting().setCameraTarget(center.e, center.f);
				AppController.getRouting().setMouseTarget(center.e, center.f);
			}
		}

		// peakSpeed keeps the largest totalSpeed seen while centersUpdated is false. Only
		// resetRound or restore lower it.
		if(!centersUpdated && totalSpeed > peakSpeed) {
			peakSpeed = totalSpeed;
		}

		if(focus != null && AppController.getPidManager().getMatchOptions().isHighlightEnabled()) {
			focus.setOutlined(true);
		}
	}

	/**
	 * Zeroes only the per-frame sums. The round flags, focus and peakSpeed stay until resetRound.
	 */
	public static void resetCenters() {
		center.r(0.0F, 0.0F);
		teamCenter.r(0.0F, 0.0F);
		enemyCenter.r(0.0F, 0.0F);
		totalAngle = 0.0F;
		totalSpeed = 0.0F;
		sampleCount = 0;
		teamSampleCount = 0;
		enemySampleCount = 0;
		peakHits = 0;
	}

	public static void resetRound() {
		peakSpeed = 0.0F;
		centered = false;
		centersUpdated = false;
		respawnPending = true;
		respawnTime = Long.MAX_VALUE;
		focus = null;
		bot = null;
		GameHud chatHud = AppController.getVpn().getGameHud();
		if(chatHud != null) {
			chatHud.resetMatchTime();
		}
	}

	/**
	 * A null snapshot changes nothing. The vectors go through s() into the existing static
	 * instances, while Cell references, bot and nickname are shared with the snapshot, not copied.
	 */
	public static void restore(Snapshot snapshot) {
		if(snapshot != null) {
			center.s(snapshot.center);
			focusPosition.s(snapshot.focusPosition);
			teamCenter.s(snapshot.teamCenter);
			enemyCenter.s(snapshot.enemyCenter);
			totalAngle = snapshot.totalAngle;
			totalSpeed = snapshot.totalSpeed;
			peakSpeed = snapshot.peakSpeed;
			lastAngle = snapshot.lastAngle;
			sampleCount = snapshot.sampleCount;
			teamSampleCount = snapshot.teamSampleCount;
			enemySampleCount = snapshot.enemySampleCount;
			rank = snapshot.rank;
			level = snapshot.level;
			centered = snapshot.centered;
			centersUpdated = snapshot.centersUpdated;
			chatSent = snapshot.chatSent;
			clanMember = snapshot.clanMember;
			target = snapshot.target;
			focus = snapshot.focus;
			respawnPending = snapshot.respawnPending;
			respawnTime = snapshot.respawnTime;
			bot = snapshot.bot;
			nickname = snapshot.nickname;
		}
	}

	public static Snapshot snapshot() {
		Snapshot snapshot = new Snapshot();
		snapshot.center.s(center);
		snapshot.focusPosition.s(focusPosition);
		snapshot.teamCenter.s(teamCenter);
		snapshot.enemyCenter.s(enemyCenter);
		snapshot.totalAngle = totalAngle;
		snapshot.totalSpeed = totalSpeed;
		snapshot.peakSpeed = peakSpeed;
		snapshot.lastAngle = lastAngle;
		snapshot.sampleCount = sampleCount;
		snapshot.teamSampleCount = teamSampleCount;
		snapshot.enemySampleCount = enemySampleCount;
		snapshot.rank = rank;
		snapshot.level = level;
		snapshot.centered = centered;
		snapshot.centersUpdated = centersUpdated;
		snapshot.chatSent = chatSent;
		snapshot.clanMember = clanMember;
		snapshot.target = target;
		snapshot.focus = focus;
		snapshot.respawnPending = respawnPending;
		snapshot.respawnTime = respawnTime;
		snapshot.bot = bot;
		snapshot.nickname = nickname;
		return snapshot;
	}

	/**
	 * Enabling needs a world renderer; without one the call reports through Gdx.a.e and returns,
	 * leaving any earlier bot in place. Each successful enable replaces the bot with a new
	 * BotController.
	 */
	public static void setBot(boolean enabled) {
		if(enabled) {
			WorldRenderer level = AppController.getVpn().getWorldRenderer();
			if(level == null) {
				Gdx.a.e("Cannot create bot", "level is null");
				return;
			}

			bot = new BotController(level);
			Gdx.a.d("Bot", "enabled");
		} else {
			if(bot != null) {
				Gdx.a.d("Bot", "disabled");
			}

			bot = null;
		}

	}

	public static void setTarget(Cell newTarget) {
		target = newTarget;
	}

	public static void resetChat() {
		chatSent = false;
	}

	/**
	 * The name is stored before the account check, so it is kept even without an account manager.
	 * A matching skin's default sticker set decides clan membership (non-zero) and becomes the
	 * level. With no match, clanMember turns false but level keeps its old value.
	 */
	public static void setNickname(String name) {
		nickname = name;
		if(AppController.getAccountManager() == null) {
			return;
		}

		Skin clan = AppController.getAccountManager().findSkin(name);
		if(clan != null) {
			clanMember = clan.getDefaultStickerSet() != 0;
			if(clanMember) {
				setLevel(clan.getDefaultStickerSet());
			} else {
				setLevel(0);
			}

		} else {
			clanMember = false;
		}
	}

	public static void setLevel(int nextLevel) {
		level = nextLevel;
	}
	@Override
	public j_2 getBlobOwner() {
		return trailPosition;
	}

	@Override
	public boolean isInert() {
		return true;
	}

	@Override
	public void tick(float delta) {
		super.tick(delta);
		// A ship being eaten adds nothing to any sum or to focus. Every other ship overwrites
		// rank, so after a frame rank holds the skin id of the last ship ticked.
		if(!isBeingEaten()) {
			if(isVisible()) {
				focus = this;
				focusPosition.e = this.getX();
				focusPosition.f = this.getY();
				lastAngle = this.getRadius();
			}

			rank = this.getSkinId();
			center.e += this.getX();
			center.f += this.getY();
			totalAngle += this.getRadius();
			totalSpeed += (float)this.getTargetMass();
			++sampleCount;
			// peakHits is the largest single target mass, while totalSpeed is their sum: masses 10
			// and 30 give peakHits 30 and totalSpeed 40.
			if(this.getTargetMass() > peakHits) {
				peakHits = this.getTargetMass();
			}

			if(AppController.getPidManager().getMatchOptions().getTeamCount() > 0) {
				if(this.isGlowing()) {
					teamCenter.e += this.getX();
					teamCenter.f += this.getY();
					++teamSampleCount;
					if(AppController.getRouting().isPointerActive()) {
						trailPosition.s(AppController.getRouting().getPointerPosition());
					} else {
						trailPosition.s(this.getPosition());
					}
				} else {
					enemyCenter.e += this.getX();
					enemyCenter.f += this.getY();
					++enemySampleCount;
					if(!AppController.getRouting().isPointerActive()) {
						trailPosition.s(this.getPosition());
					}
				}
			}

			// Runs once until resetChat. Names equal to the two error strings skip onNameAccepted,
			// but every name still reaches setNickname and the HUD layout refresh.
			if(!chatSent) {
				if(!this.getName().equals("Wrong password") && !this.getName().equals("Bad clan pass")) {
					AppController.getSettings().onNameAccepted();
				}

				chatSent = true;
				setNickname(this.getName());
				GameScreen chatHud = AppController.getVpn().getGameScreen();
				if(chatHud != null) {
					chatHud.getHud().refreshLayout();
				}
			}
		}

	}

	@Override
	public void notifyRemoved() {
		super.notifyRemoved();
		// Only removing the focused ship starts a respawn wait; removing any other own ship
		// changes nothing here.
		if(focus == this) {
			respawnPending = true;
			respawnTime = Long.MAX_VALUE;
			focus = null;
		}
	}

	/**
	 * Copy target for snapshot and restore. The vector fields are final and filled through s();
	 * every other field is filled by assignment.
	 */
	public static final class Snapshot {
		private final j_2 center = new j_2();
		private final j_2 focusPosition = new j_2();
		private final j_2 teamCenter = new j_2();
		private final j_2 enemyCenter = new j_2();
		private float totalAngle;
		private float totalSpeed;
		private float peakSpeed;
		private float lastAngle;
		private int sampleCount;
		private int teamSampleCount;
		private int enemySampleCount;
		private int rank;
		private int level;
		private boolean centered;
		private boolean centersUpdated;
		private boolean chatSent;
		private boolean clanMember;
		private Cell target;
		private Cell focus;
		private boolean respawnPending;
		private long respawnTime;
		private BotController bot;
		private String nickname;
	}

	// the same members under the names other classes call them by

	/** whether the player has no cells */
	public static boolean isDead() {
		return hasNoSamples();
	}

	/** the skin of the own cells */
	public static int getOwnSkinId() {
		return rank;
	}

	public static void setOwnSkinId(int skinId) {
		rank = skinId;
	}

	/** 1 while the camera-following setting is on: the camera then goes on with the cell that ate the own cell */
	public static int getFollowMode() {
		return AppController.getSettings().isCameraFollowing() ? 1 : 0;
	}

	/** the bounds of the world the cell plays in */
	public r1.Rectangle getMapBounds() {
		WorldRenderer world = AppController.getVpn().getWorldRenderer();
		// Returns an empty Rectangle rather than null when no world renderer exists.
		return world != null ? world.getWorldBounds() : new r1.Rectangle();
	}
}
