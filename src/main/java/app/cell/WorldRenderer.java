/*
 * Keeps the client's cells and draws the world each frame: background, grids, pixel canvas, centre
 * emblem, cells, target lines and cursor. Cells live in two parallel sets. The snapshot arrays
 * foodCells, ejectedCells and blobCells are filled by addCell and emptied by removeCell(Cell). The
 * c_2 lists foodList, ejectedList and blobList, indexed by cellMap, are filled by storeCell and
 * pruned by cleanupCells using cell age and cullBounds. removeCell(int) parks a cell in
 * removedCells for 700 ms so takeRecentCell can still return it. update(delta) advances cells and
 * timers before render() draws them, and pixel packets from other threads wait in inputQueue until
 * render applies them.
 */
package app.cell;

import app.chat.GameHud;
import app.chat.NameTags;
import app.core.AppController;
import app.core.Platform;
import app.core.ThemeColors;
import app.core.VirtualClock;
import app.game.GameMode2;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.lobby.GameScreen;
import app.login.GamePacketHandler;
import app.model.AnimatedGift;
import app.model.Skin;
import client.input.GameInput;
import h1.Gdx;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import n1.b_2;
import n1.j_2;
import n1.Pixmap;
import n1.Texture;
import o1.Animation;
import o1.Batch;
import o1.p_2;
import p1.ShapeRenderer;
import r1.e_2;
import r1.Rectangle;
import r1.k_2;
import replay.ReplayManager;
import z1.c_2;
import z1.IntArray;
import z1.IntMap;
import z1.SnapshotArray;

public final class WorldRenderer {

	/**
	 * Frame time for an animated centre skin; render sets it from totalTime, and it stays frozen
	 * while skin animation is turned off.
	 */
	private transient float animTime;

	/**
	 * Sum of every delta passed to update; getTimeScale divides it by a frame duration.
	 */
	private transient float elapsedTime;

	private float totalTime;

	/**
	 * Counts render calls; because of the post-increment test against 40, emoji textures are
	 * rebound once every 42 calls.
	 */
	private int tickCounter;

	/**
	 * One pixel covers 10 world units and pixel 0 sits at world −1000 (see applyPacket); allocated
	 * once at 4096×4096 by initFramebuffer and released by dispose.
	 */
	private Pixmap framebuffer;

	/**
	 * Texture built from framebuffer on first render; re-uploaded when dirty, at most once every
	 * 50 ms.
	 */
	private Texture frameTexture;

	/**
	 * Set whenever framebuffer pixels change; render clears it after re-uploading frameTexture.
	 */
	private boolean dirty;

	/**
	 * currentTimeMillis of the last upload; it limits uploads to one per 50 ms.
	 */
	private long lastFlush;

	/**
	 * Sum of deltas since player cells were last refreshed; reset only when a refresh happens, so
	 * after a gap in world packets the next fresh packet triggers one at once.
	 */
	private float frameTimer;

	/**
	 * Set by markForceUpdate; the next update refreshes every cell in all three snapshot arrays,
	 * then clears it.
	 */
	private boolean forceUpdate;

	/**
	 * Counts the entries in inputQueue, kept separately so queuePacket can apply its 100000 cap
	 * without calling size() on the queue.
	 */
	private final AtomicInteger pendingCount = new AtomicInteger();

	private final j_2 camera = AppController.getVideoInfo().getWorldCamera();

	private final Batch batch = AppController.getVideoInfo().getBatch();

	private final ShapeRenderer shapes = AppController.getVideoInfo().getShapeRenderer();

	/**
	 * The drawn food cells, added by addCell and taken out by removeCell(Cell); readers pair y()
	 * with z() around each pass.
	 */
	private final SnapshotArray foodCells = new SnapshotArray(false, 4096, Cell.class);

	private final SnapshotArray ejectedCells = new SnapshotArray(false, 256, Cell.class);

	/**
	 * All drawn cells that are neither food nor ejected mass; sorted for drawing, and scanned for
	 * team scores, centroids and hit tests.
	 */
	private final SnapshotArray blobCells = new SnapshotArray(true, 4096, Cell.class);

	/**
	 * Food half of the storeCell set; cleanupCells and removeCell(int) take cells out through
	 * recycleCell.
	 */
	private final c_2 foodList = new c_2(false, 1024, Cell.class);

	private final c_2 ejectedList = new c_2(false, 128, Cell.class);

	private final c_2 blobList = new c_2(true, 1024, Cell.class);

	/**
	 * id to cell for storeCell; its monitor also guards the three c_2 lists, removedCells,
	 * cullBounds and lastUpdateTime.
	 */
	private final IntMap cellMap = new IntMap(1024);

	/**
	 * Cells removed by id, kept with their last update time; entries older than 700 ms are
	 * discarded by cleanupCells or by a lookup.
	 */
	private final IntMap removedCells = new IntMap(256);

	/**
	 * View rectangle from setViewRect (origin plus size); isOffscreen tests against it, and
	 * resetCells zeroes it.
	 */
	private final Rectangle cullBounds = new Rectangle();

	/**
	 * Zero means no stored cell or view since the last reset; cleanupCells and recycleIfOffscreen
	 * do nothing while it is zero.
	 */
	private long lastUpdateTime = 0L;

	private HashMap cellsById = new HashMap(512);

	/**
	 * Holds minX, minY, maxX, maxY in e, f, g, h as passed to resizeWorld, so render takes g − e
	 * as the width and (g + e) / 2 as the centre.
	 */
	private final Rectangle worldBounds = new Rectangle();

	/**
	 * Grows by delta only while flashing; render plays blinkAnim at flashTime / 0.5 and resets it
	 * to 0 when the animation ends.
	 */
	private float flashTime = 0F;

	private boolean flashing = false;

	/**
	 * Advanced by 3 per second of delta in update and wrapped back to 1 beyond 1e7 so the float
	 * keeps its precision; pulse() maps it to 0..1.
	 */
	private float pulsePhase = 0F;

	/**
	 * Line segments as {x1, y1, x2, y2} built by buildGrid for round maps; drawGridOverlay draws
	 * them only when gridReady is set.
	 */
	private c_2 gridLines = new c_2();

	private boolean gridReady = false;

	/**
	 * −1 in targetX means there is no hover pixel, and render skips the hover marker.
	 */
	private float targetX = -1F;

	private float targetY = -1F;

	/**
	 * Pixel packets as Bounds whose width holds the colour and height the tool; drained in render
	 * on the drawing thread.
	 */
	private ConcurrentLinkedQueue inputQueue = new ConcurrentLinkedQueue();

	private float getTargetX() {
		return targetX;
	}

	private float getTargetY() {
		return targetY;
	}

	/**
	 * Built in the constructor: 32 frames at 0.1 s each, 3.2 s per loop, used for the world-wide
	 * flash.
	 */
	private Animation blinkAnim;

	/**
	 * Cuts the supernova explosion texture into 512×512 regions and puts the first four rows of
	 * eight into blinkAnim, row by row, so frames run [0][0]..[0][7] and then [1][0] onward.
	 */
	public WorldRenderer(){
		Texture explosion = TextureAsset.SUPERNOVA_EXPLODE.getTexture().e();
		if (!explosion.S().f()) {
			explosion.S().e();
		}

		p_2[][] frames = p_2.n(explosion, 512, 512);
		c_2 frameList = new c_2();
		frameList.b(frames[0][0]);
		frameList.b(frames[0][1]);
		frameList.b(frames[0][2]);
		frameList.b(frames[0][3]);
		frameList.b(frames[0][4]);
		frameList.b(frames[0][5]);
		frameList.b(frames[0][6]);
		frameList.b(frames[0][7]);
		frameList.b(frames[1][0]);
		frameList.b(frames[1][1]);
		frameList.b(frames[1][2]);
		frameList.b(frames[1][3]);
		frameList.b(frames[1][4]);
		frameList.b(frames[1][5]);
		frameList.b(frames[1][6]);
		frameList.b(frames[1][7]);
		frameList.b(frames[2][0]);
		frameList.b(frames[2][1]);
		frameList.b(frames[2][2]);
		frameList.b(frames[2][3]);
		frameList.b(frames[2][4]);
		frameList.b(frames[2][5]);
		frameList.b(frames[2][6]);
		frameList.b(frames[2][7]);
		frameList.b(frames[3][0]);
		frameList.b(frames[3][1]);
		frameList.b(frames[3][2]);
		frameList.b(frames[3][3]);
		frameList.b(frames[3][4]);
		frameList.b(frames[3][5]);
		frameList.b(frames[3][6]);
		frameList.b(frames[3][7]);
		// LOOP mode keeps d() returning frames past 3.2 s; render ends the flash by itself once
		// g() reports the run finished.
		blinkAnim = new Animation(0.1F, frameList, Animation.PlayMode.LOOP);
	}


	/**
	 * Orders by radius, smallest first, so in drawVisibleCells larger cells are drawn after
	 * smaller ones; nulls sort before any cell.
	 */
	private static final Comparator sizeAscending;


	/**
	 * Orders by cell id, highest first; used in SNAKEHERO mode in place of sizeAscending. Nulls
	 * also sort first.
	 */
	private static final Comparator idDescending = new Comparator(){

		public int compareIds(Cell first, Cell second) {
			if (first != null && second != null) {
				if (first.getCellId() > second.getCellId()) {
					return -1;

				} else if (first.getCellId() < second.getCellId()) {
					return 1;

				} else {
					return 0;
				}
			}

			if (first == null && second != null) {
				return -1;
			}

			if (first != null && second == null) {
				return 1;
			}

			return 0;
		}

		public int compare(Object first, Object second) {
			return this.compareIds((Cell) first, (Cell) second);
		}
	};

	static {
		sizeAscending = new Comparator() {

			public int compareSize(Cell first, Cell second) {
				if (first != null && second != null) {
					if (first.getRadius() < second.getRadius()) {
						return -1;

					} else if (first.getRadius() > second.getRadius()) {
						return 1;

					} else {
						return 0;
					}
				}

				if (first == null && second != null) {
					return -1;
				}

				if (first != null && second == null) {
					return 1;
				}

				return 0;
			}

			public int compare(Object first, Object second) {
				return this.compareSize((Cell) first, (Cell) second);
			}
		};

	}

	// grid lines around a round map, from its edge up to 1000 units beyond it
	private void buildGrid(int width, int height) {
		// Half the width serves as the inner radius and centre x, and height only sets centre y.
		// Vertical chords are laid every 10 units across the outer circle; where a chord crosses
		// the inner circle it splits into a top and a bottom piece. Example with width 2000: inner
		// radius 1000, outer radius 2000. At x = 1000 (dx 0) there are pieces from centreY − 2000
		// to −1000 and from +1000 to +2000. At x = 2500 (dx 1500) the chord misses the inner
		// circle and spans ±√1.75e6 ≈ ±1323.
		this.gridLines = new c_2();
		float centerX = width / 2F;
		float centerY = height / 2F;
		float outerRadius = centerX + 1000F;
		float innerSq = centerX * centerX;
		float outerSq = outerRadius * outerRadius;

		for(float x = centerX - outerRadius; x <= centerX + outerRadius; x += 10F) {
			float dx = x - centerX;
			float dxSq = dx * dx;
			if (!(dxSq > outerSq)) {
				float outerHalf = (float) Math.sqrt((double) (outerSq - dxSq));
				float bottom = centerY + outerHalf;
				float top = centerY - outerHalf;
				if (dxSq > innerSq) {
					this.gridLines.b(new float[]{x, top, x, bottom});
				} else {
					float innerHalf = (float) Math.sqrt((double) (innerSq - dxSq));
					this.gridLines.b(new float[]{x, top, x, centerY - innerHalf});
					this.gridLines.b(new float[]{x, centerY + innerHalf, x, bottom});
				}
			}
		}

		// Same clipping for horizontal lines, with dy in place of dx.
		for(float y = centerY - outerRadius; y <= centerY + outerRadius; y += 10F) {
			float dy = y - centerY;
			float dySq = dy * dy;
			if (!(dySq > outerSq)) {
				float outerHalf = (float) Math.sqrt((double) (outerSq - dySq));
				float left = centerX - outerHalf;
				float right = centerX + outerHalf;
				if (dySq > innerSq) {
					this.gridLines.b(new float[]{left, y, right, y});
				} else {
					float innerHalf = (float) Math.sqrt((double) (innerSq - dySq));
					this.gridLines.b(new float[]{left, y, centerX - innerHalf, y});
					this.gridLines.b(new float[]{centerX + innerHalf, y, right, y});
				}
			}
		}

		// Set only after both passes finish, so drawGridOverlay never draws a half-built list.
		this.gridReady = true;
	}

	/**
	 * The margin is the radius plus 32, tested on each axis. Example with cullBounds spanning x
	 * 0..1000 and a radius of 50 (margin 82): x = 1081 gives 999, not past 1000, so the cell is on
	 * screen; x = 1083 gives 1001, so it is off screen.
	 */
	private boolean isOffscreen(Cell cell) {
		float margin = cell.getRadius() + 32F;
		r1.j_2 position = cell.getDrawPosition();
		float x = position.e;
		float left = this.cullBounds.e;
		if (!(x + margin < left) && !(x - margin > left + this.cullBounds.g)) {
			float y = position.f;
			float top = this.cullBounds.f;
			if (!(y + margin < top) && !(y - margin > top + this.cullBounds.h)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Draws 50-unit grid lines over the camera's visible area: camera.a is the centre, j and k the
	 * view spans, and o scales them. Lines start from the snapped left and top edges and stop at
	 * the right and bottom edges.
	 */
	public static void drawGrid(j_2 camera) {
		if (camera == null) {
			Gdx.a.e("Camera is missing", "@ make lines");
		} else {
			ShapeRenderer shapeRenderer = AppController.getVideoInfo().getShapeRenderer();
			k_2 position = camera.a;
			float cameraX = position.e;
			float halfWidth = camera.j / 2F;
			float zoom = camera.o;
			float top = position.f - camera.k / 2F * zoom;
			float startX = e_2.p(cameraX - halfWidth * zoom);

			// snap to the next multiple of 50
			for(float candidate = startX; candidate < startX + 50F; ++candidate) {
				if (candidate % 50F == 0F) {
					startX = candidate;
					break;
				}
			}

			b_2 gridColor = AppController.getVideoInfo().getGridColor();
			// The alpha drops as camera.o grows, by at most 0.9; for example o = 6 subtracts 0.5
			// from the grid colour's alpha.
			float fade = Math.min(camera.o / 12F, 0.9F);
			shapeRenderer.G(gridColor.a, gridColor.b, gridColor.c, gridColor.d - fade);

			for(float x = startX; x < camera.a.e + camera.j / 2F * camera.o; x += 50F) {
				shapeRenderer.t(x, top, x, top + camera.k * camera.o);
			}

			float left = camera.a.e - camera.j / 2F * camera.o;
			float y = e_2.p(top);

			for(float candidate = y; candidate < y + 50F; ++candidate) {
				if (candidate % 50F == 0F) {
					y = candidate;
					break;
				}
			}

			while(y < camera.a.f + camera.k / 2F * camera.o) {
				shapeRenderer.t(left, y, left + camera.j * camera.o, y);
				y += 50F;
			}

		}
	}

	/**
	 * Runs only when the world exists, camera.o is at most 1.1, the pixel grid setting is on and
	 * the server has a pixel canvas. It ends the batch and the shape renderer where l() reports
	 * them, so the line pass runs alone, and calls batch.F() again at the end.
	 */
	private void drawGridOverlay() {
		WorldRenderer world;
		float width;
		float height;
		float position;
		float right;
		float bottom;
		if ((world = AppController.getVpn().getWorld()) != null && this.camera.o <= 1.1F && AppController.getSettings().isPixelGridEnabled() && AppController.getPidManager().getServerInfo().hasPixelCanvas()) {
			if (this.batch.l()) {
				this.batch.end();
			}

			if (this.shapes.l()) {
				this.shapes.end();
			}

			this.shapes.g(ShapeRenderer.ShapeType.Line);
			width = world.getWorldBounds().c();
			height = world.getWorldBounds().b();
			this.shapes.G(0.3F, 0.3F, 0.3F, 0.3F);
			// Border shape 0 covers the 1000-unit margin of a square map. The first four loops
			// draw full-length lines through the left, right, top and bottom bands. The last two
			// add short stubs along the map's edges, so no line crosses the map itself.
			if (AppController.getPidManager().getServerInfo().getBorderShape() == 0) {
				// lines in the 1000-unit margin around a square map
				for(position = -1000F; position <= 0F; position += 10F) {
					this.shapes.t(position, 1000F + height, position, -1000F);
				}

				position = width;
				right = width + 1000F;

				while(position <= right) {
					this.shapes.t(position, height + 1000F, position, -1000F);
					position += 10F;
				}

				for(position = -1000F; position <= 0F; position += 10F) {
					this.shapes.t(-1000F, position, right, position);
				}

				position = height;
				bottom = height + 1000F;

				while(position <= bottom) {
					this.shapes.t(-1000F, position, right, position);
					position += 10F;
				}

				for(position = 0F; position <= width; position += 10F) {
					this.shapes.t(position, height, position, bottom);
					this.shapes.t(position, 0F, position, -1000F);
				}

				for(position = 0F; position <= height; position += 10F) {
					this.shapes.t(0F, position, -1000F, position);
					this.shapes.t(width, position, right, position);
				}
			} else if (this.gridReady) {
				Iterator lines = this.gridLines.iterator();

				while(lines.hasNext()) {
					float[] line = (float[])lines.next();
					this.shapes.t(line[0], line[1], line[2], line[3]);
				}
			}

			this.shapes.end();
			this.batch.F();
		}

	}

	/**
	 * Draws a marker at the pointer's world position, scaled by camera.o so it keeps the same size
	 * on screen. render calls it only when the cursor is set to always show or the input comes
	 * from a gamepad.
	 */
	private void drawCursor(j_2 camera) {
		if (camera == null) {
			Gdx.a.e("Camera is missing", "@ make target");
		} else {
			if (AppController.getRouting().isCursorActive() && PlayerShip.getSampleCount() != 0) {
				if (this.batch.l()) {
					this.batch.end();
				}

				if (this.shapes.l()) {
					this.shapes.end();
				}

				if (AppController.getSettings().isDarkTheme()) {
					this.shapes.A(b_2.e);
				} else {
					this.shapes.A(Palette.GREEN_MID);
				}

				GameHud hud = AppController.getVpn().getHud();
				boolean speedPressed = false;
				if (hud != null && hud.speedButtonPressed) {
					speedPressed = true;
				}

				int sizeFactor = 1;
				GameMode2.GameMode mode = AppController.getPidManager().getServerInfo().getGameMode();
				// In EGGHUNT mode this branch is taken only while the hud's speed button is
				// pressed; it draws the 128×128 egg overlay with the batch instead of a shape.
				if (mode == GameMode2.GameMode.EGGHUNT && (AppController.getPidManager().getServerInfo().getGameMode() != GameMode2.GameMode.EGGHUNT || speedPressed)) {
					this.shapes.end();
					this.batch.F();
					this.batch.A(b_2.e);
					if (!AppController.getSettings().isEggOverlayHidden()) {
						this.batch.C(TextureAsset.EGGHUNT_OVERLAY.getTexture(), AppController.getRouting().getPointerWorld().e - camera.o * 4.0F, AppController.getRouting().getPointerWorld().f - camera.o * 4.0F - 48.0F, 128.0F, 128.0F);
					}
				} else {
					// "large" doubles every size below. Example with o = 2: the circle radius is
					// 16, or 32 when large.
					if (AppController.getSettings().getCursorSize().equals("large")) {
						sizeFactor = 2;
					}

					if (AppController.getSettings().isCustomCursorColor()) {
						this.shapes.A(AppController.getSettings().getCursorColor());
					}

					this.shapes.g(ShapeRenderer.ShapeType.Filled);
					if (AppController.getSettings().getCursorShape().equals("circle")) {
						this.shapes.o(AppController.getRouting().getPointerWorld().e, AppController.getRouting().getPointerWorld().f, camera.o * 8.0F * (float)sizeFactor);
					}

					if (AppController.getSettings().getCursorShape().equals("square")) {
						// The square starts half its side, 4·o·factor, left of and below the
						// pointer, so it is centred on it.
						this.shapes.L(AppController.getRouting().getPointerWorld().e - camera.o * 4.0F * (float)sizeFactor, AppController.getRouting().getPointerWorld().f - camera.o * 4.0F * (float)sizeFactor, camera.o * 8.0F * (float)sizeFactor, camera.o * 8.0F * (float)sizeFactor);
					}

					if (AppController.getSettings().getCursorShape().equals("cross")) {
						this.shapes.O(AppController.getRouting().getPointerWorld().e - camera.o * 6.0F * (float)sizeFactor, AppController.getRouting().getPointerWorld().f, camera.o * 6.0F * (float)sizeFactor + AppController.getRouting().getPointerWorld().e, AppController.getRouting().getPointerWorld().f, camera.o * 3.0F * (float)sizeFactor);
						this.shapes.O(AppController.getRouting().getPointerWorld().e, AppController.getRouting().getPointerWorld().f - camera.o * 6.0F * (float)sizeFactor, AppController.getRouting().getPointerWorld().e, AppController.getRouting().getPointerWorld().f + camera.o * 6.0F * (float)sizeFactor, camera.o * 3.0F * (float)sizeFactor);
					}

					// Reset to b_2.e so the custom cursor colour does not carry into later shape
					// drawing.
					if (AppController.getSettings().isCustomCursorColor()) {
						this.shapes.A(b_2.e);
					}
				}

			}
		}
	}

	/**
	 * Runs only when the server's target line mode is non-zero. Own cells (followsPointer) get a
	 * line towards the pointer in ownColor, and other cells towards getTargetPosition in
	 * otherColor; both colours can be replaced in settings.
	 */
	private void drawTargetLines() {
		if (AppController.getPidManager().getServerInfo().getTargetLineMode() != 0) {
			if (this.batch.l()) {
				this.batch.end();
			}

			if (this.shapes.l()) {
				this.shapes.end();
			}

			this.shapes.g(ShapeRenderer.ShapeType.Line);
			b_2 ownColor = b_2.F;
			b_2 otherColor = b_2.m;
			if (AppController.getSettings().isCustomOwnLineColor()) {
				ownColor = AppController.getSettings().getOwnLineColor();
			}

			if (AppController.getSettings().isCustomOtherLineColor()) {
				otherColor = AppController.getSettings().getOtherLineColor();
			}

			Cell[] cells = (Cell[])this.blobCells.y();
			int count = this.blobCells.f;

			for(int i = 0; i < count; ++i) {
				try {
					Cell cell = cells[i];
					if (cell != null && cell.hasTargetLine()) {
						r1.j_2 target;
						if (cell.followsPointer()) {
							this.shapes.A(ownColor);
							target = AppController.getRouting().getPointerWorld();
						} else {
							this.shapes.A(otherColor);
							target = cell.getTargetPosition();
						}

						if (target != null) {
							// The line starts radius + 10 out from the centre along the direction
							// and ends at the full distance to the target. Example: radius 40 and
							// a target 300 away give a segment from 50 to 300 units out.
							r1.j_2 direction = cell.getPosition().u(target).p().q(-1F);
							r1.j_2 start = cell.getPosition().b(direction.e().q(cell.getRadius() + 10F));
							float distance = cell.getPosition().i(target);
							r1.j_2 end = cell.getPosition().b(direction.e().q(distance));
							this.shapes.y(start, end);
						}
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					Gdx.a.e("Null pointer", "@ makeTargetLine: " + e.getMessage());
				}
			}

			this.blobCells.z();
			this.shapes.end();
			this.batch.F();
		}
	}


	/**
	 * Maps world coordinates to framebuffer pixels with 1000 added and division by 10; integer
	 * division drops the rest. Example: x = −1000 gives pixel 0, x = 25 gives 1025 / 10 = 102.
	 */
	private void applyPacket(int x, int y, int color, int tool) {
		int pixelX = (x + 1000) / 10;
		int pixelY = (y + 1000) / 10;
		// tool 200 is the eraser
		if (tool == 200) {
			// Blending None makes the value 0 replace the pixel instead of blending over it;
			// SourceOver is restored so later colours blend again.
			this.framebuffer.S(Pixmap.Blending.None);
			this.framebuffer.T(0);
			this.framebuffer.g(pixelX, pixelY);
			this.framebuffer.S(Pixmap.Blending.SourceOver);
		} else {
			this.framebuffer.T(color);
			this.framebuffer.g(pixelX, pixelY);
		}

	}

	/**
	 * Does nothing before the first storeCell or setViewRect. After more than 10 s without either,
	 * every stored cell is dropped through resetCells.
	 */
	private void cleanupCells() {
		if (this.lastUpdateTime != 0L) {
			long now = System.currentTimeMillis();
			if (now - this.lastUpdateTime > 10000L) {
				this.resetCells();
			} else {
				synchronized(this.cellMap) {
					IntMap.Entries entries = this.cellMap.c();

					while(entries.hasNext()) {
						// Null entries are removed from the map without touching any list.
						Cell cell = (Cell)((IntMap.Entry)entries.next()).b;
						if (cell == null) {
							entries.remove();
							continue;
						}

						long age = now - cell.getUpdateTime();
						// A cell goes once it is older than 400 ms and off screen, or older than
						// 5000 ms anywhere. Example: a cell last updated 450 ms ago outside
						// cullBounds is recycled; at 300 ms it stays.
						boolean offscreen = age > 400L && this.isOffscreen(cell);
						boolean expired = false;
						if (age > 5000L) {
							expired = true;
						}

						if (offscreen || expired) {
							this.recycleCell(cell);
							entries.remove();
						}
					}

					IntMap.Entries removed = this.removedCells.c();

					while(removed.hasNext()) {
						Object value = ((IntMap.Entry)removed.next()).b;
						// Parked cells stay while updated within 700 ms; null or older entries are
						// dropped.
						if (value != null && now - ((Cell)value).getUpdateTime() <= 700L) {
							continue;
						}

						removed.remove();
					}
				}
			}
		}
	}

	/**
	 * Hands the cell to p(cell, true) on the list matching its type, the same list storeCell put
	 * it in. Every type other than FOOD and EJECTED_MASS goes to blobList.
	 */
	private void recycleCell(Cell cell) {
		if (cell.getType() == Cell.CellType.FOOD) {
			this.foodList.p(cell, true);
		} else if (cell.getType() == Cell.CellType.EJECTED_MASS) {
			this.ejectedList.p(cell, true);
		} else {
			this.blobList.p(cell, true);
		}

	}

	/**
	 * Cleanup runs first, so cells it just dropped are not updated; the lists are then updated
	 * under the cellMap lock in food, ejected, blob order.
	 */
	private void updateCells(float delta) {
		this.cleanupCells();
		synchronized(this.cellMap) {
			this.updateList(this.foodList, delta);
			this.updateList(this.ejectedList, delta);
			this.updateList(this.blobList, delta);
		}
	}

	/**
	 * Reads list.f as the bound on every step and skips null slots.
	 */
	private void updateList(c_2 list, float delta) {
		for(int i = 0; i < list.f; ++i) {
			Cell cell = (Cell)list.get(i);
			if (cell != null) {
				cell.update(delta);
			}
		}

	}

	private void restoreCell(Cell cell) {
		synchronized(this.cellMap) {
			Cell previous;
			if ((previous = (Cell)this.cellMap.remove(cell.getCellId())) != null) {
				this.recycleCell(previous);
			} else {
				previous = this.takeRecentlyRemoved(cell.getCellId());
			}

			if (previous != null) {
				cell.setX(previous.getX());
				cell.setY(previous.getY());
			}
		}
	}

	/**
	 * Adds one entry labelled "bigvirus" for each VIRUS in blobCells whose score is above 210.
	 */
	private void appendVirusDebug(StringBuilder builder, Cell stuck) {
		for(int i = 0; i < this.blobCells.f; ++i) {
			try {
				Cell cell;
				if ((cell = (Cell)this.blobCells.get(i)) != null && cell.getType() == Cell.CellType.VIRUS && cell.getScore() > 210) {
					appendCellDebug(builder, stuck, "bigvirus", i, cell);
				}
			} catch (IndexOutOfBoundsException e) {
				// the list changed while reading it; skip this index
			}
		}

	}

	/**
	 * Takes the entry out whatever its age, so a second call for the same id returns null. The
	 * cell is returned only if it was updated within 700 ms; one removed 800 ms ago is discarded.
	 */
	private Cell takeRecentlyRemoved(int id) {
		Cell cell;
		return (cell = (Cell)this.removedCells.remove(id)) != null && System.currentTimeMillis() - cell.getUpdateTime() <= 700L ? cell : null;
	}

	/**
	 * The " <-stuck" mark compares object identity, so another cell with the same id is listed
	 * without it.
	 */
	private static void appendCellDebug(StringBuilder builder, Cell stuck, String label, int index, Cell cell) {
		builder.append(" | ").append(label).append('[').append(index).append(']').append(" id=").append(cell.getCellId()).append(" type=").append(cell.getType()).append(" score=").append(cell.getScore()).append(" target=").append(cell.getTargetMass()).append(" age=").append(cell.getAge()).append("ms").append(" vis=").append(cell.isVisible()).append(" removing=").append(cell.isRemoving()).append(cell == stuck ? " <-stuck" : "");
	}

	/**
	 * Lists every entry in the array whose id equals the stuck cell's; two entries show a
	 * duplicate, and " label: none" shows the id is absent.
	 */
	private static void appendMatchingCells(StringBuilder builder, Cell stuck, String label, SnapshotArray list) {
		int matches = 0;

		for(int i = 0; i < list.f; ++i) {
			Cell cell;
			try {
				cell = (Cell)list.get(i);
			} catch (IndexOutOfBoundsException e) {
				continue;
			}

			if (cell != null && cell.getCellId() == stuck.getCellId()) {
				++matches;
				appendCellDebug(builder, stuck, label, i, cell);
			}
		}

		if (matches == 0) {
			builder.append(" | ").append(label).append(": none");
		}

	}

	/**
	 * Reads the count before y() and draws that many from the array y() returned, then calls z().
	 * Sorting is optional; an NPE while sorting is logged and the cells are drawn in their current
	 * order.
	 */
	private void drawCells(SnapshotArray list, boolean sort) {
		if (this.camera == null) {
			Gdx.a.e("Camera is missing", "@ clip and draw");
		} else {
			int count = list.f;
			Cell[] cells = (Cell[])list.y();

			if (sort) {
				try {
					if (AppController.getPidManager().getServerInfo().getGameMode() == GameMode2.GameMode.SNAKEHERO) {
						list.sort(idDescending);
					} else {
						list.sort(sizeAscending);
					}
				} catch (NullPointerException e) {
					Gdx.a.e("Null pointer", "@ clip and draw: " + e.getMessage());
				}
			}

			this.drawVisibleCells(cells, count);
			list.z();
		}
	}

	/**
	 * The same as drawCells for the storeCell lists, but under the cellMap lock, drawing the
	 * backing array list.e up to list.f.
	 */
	private void drawCellList(c_2 list, boolean sort) {
		if (this.camera == null) {
			Gdx.a.e("Camera is missing", "@ clip and draw");
		} else {
			synchronized(this.cellMap) {
				if (sort) {
					try {
						if (AppController.getPidManager().getServerInfo().getGameMode() == GameMode2.GameMode.SNAKEHERO) {
							list.sort(idDescending);
						} else {
							list.sort(sizeAscending);
						}
					} catch (NullPointerException e) {
						Gdx.a.e("Null pointer", "@ clip and draw: " + e.getMessage());
					}
				}

				this.drawVisibleCells((Cell[])list.e, list.f);
			}
		}
	}

	/**
	 * The pixmap is created only on the first call; every call, including each resize, fills it
	 * with the all-zero colour through G and t().
	 */
	private void initFramebuffer(int width, int height) {
		if (this.framebuffer == null) this.framebuffer = new Pixmap(4096, 4096, Pixmap.Format.RGBA8888);
		this.framebuffer.G(0F, 0F, 0F, 0F);
		this.framebuffer.t();
	}

	/**
	 * Draws a cell when its box (centre ± radius) overlaps the camera rectangle (centre ± span / 2
	 * · o) and shouldDraw agrees. Example: camera x 0, j 1920, o 2 gives −1920..1920; a cell at x
	 * 1950 with radius 40 reaches 1910 and is drawn.
	 */
	private void drawVisibleCells(Cell[] cells, int count) {
		for(int i = 0; i < count; ++i) {
			try {
				Cell cell;
				if ((cell = cells[i]) != null && cell.shouldDraw() && cell.getX() + cell.getRadius() >= this.camera.a.e - this.camera.j / 2F * this.camera.o && cell.getX() - cell.getRadius() <= this.camera.a.e + this.camera.j / 2F * this.camera.o && cell.getY() + cell.getRadius() >= this.camera.a.f - this.camera.k / 2F * this.camera.o && cell.getY() - cell.getRadius() <= this.camera.a.f + this.camera.k / 2F * this.camera.o) {
					cell.draw(this.batch);
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				Gdx.a.e("Null pointer 2", "@ clip and draw: " + e.getMessage());
			}
		}

	}

	/**
	 * Linear scan that returns the first match; a bad index is logged and the scan goes on.
	 */
	private Cell findCellInList(SnapshotArray list, int id) {
		for(int i = 0; i < list.f; ++i) {
			try {
				Cell cell;
				if ((cell = (Cell)list.get(i)) != null && cell.getCellId() == id) {
					return cell;
				}
			} catch (IndexOutOfBoundsException e) {
				Gdx.a.e("Bad index", "@ 11");
			}
		}

		return null;
	}

	public SnapshotArray getBlobCells() {
		return this.blobCells;
	}

	public SnapshotArray getEjectedCells() {
		return this.ejectedCells;
	}

	public SnapshotArray getFoodCells() {
		return this.foodCells;
	}

	public Pixmap getFramebuffer() {
		return this.framebuffer;
	}

	/**
	 * Maps the sine of pulsePhase from −1..1 to 0..1; a phase of 0 gives 0.5.
	 */
	public float pulse() {
		return (float)(Math.sin((double)this.pulsePhase) + 1.0D) / 2F;
	}

	public Cell getCell(int id) {
		synchronized(this.cellMap) {
			Cell cell = (Cell)this.cellMap.get(id);
			// The map hit wins; on a miss the three snapshot arrays are scanned while the cellMap
			// lock is still held.
			return cell != null ? cell : this.findCell(id); // the live cells stand in the lists, not in the map
		}
	}

	public Rectangle getWorldBounds() {
		return this.worldBounds;
	}

	/**
	 * Acts only if the id is in cellMap: the cell is taken out of its list, marked removed and
	 * parked in removedCells so takeRecentCell can return it for 700 ms. A repeated call for the
	 * same id does nothing.
	 */
	public void removeCell(int id) {
		synchronized(this.cellMap) {
			Cell cell;
			if ((cell = (Cell)this.cellMap.remove(id)) != null) {
				this.recycleCell(cell);
				cell.markRemoved();
				this.removedCells.h(id, cell);
			}

		}
	}

	/**
	 * Builds one log line: the cell's state, ms since the last world packet, the server's novaHud
	 * value, every entry with the same id in each snapshot array, and the big viruses.
	 */
	public void logStuckCell(Cell cell) {
		StringBuilder builder;
		(builder = new StringBuilder()).append("stuck id=").append(cell.getCellId()).append(" score=").append(cell.getScore()).append(" target=").append(cell.getTargetMass()).append(" age=").append(cell.getAge()).append("ms").append(" vis=").append(cell.isVisible()).append(" removing=").append(cell.isRemoving()).append(" | lastWorldPacket=").append(VirtualClock.now() - AppController.getPidManager().getLastWorldPacketTime()).append("ms ago").append(" novaHud=").append(AppController.getPidManager().getServerInfo().getNovaHud());
		appendMatchingCells(builder, cell, "blobs", this.blobCells);
		appendMatchingCells(builder, cell, "food", this.foodCells);
		appendMatchingCells(builder, cell, "ejected", this.ejectedCells);
		this.appendVirusDebug(builder, cell);
		Gdx.a.e("NovaStuck", builder.toString());
	}

	/**
	 * Needs a non-null cell, a non-zero lastUpdateTime and no target line. Only a cell still
	 * inside cullBounds is marked removed and parked in removedCells; its lists and cellMap are
	 * left alone.
	 */
	public void recycleIfOffscreen(Cell cell) {
		if (cell != null && this.lastUpdateTime != 0L) {
			if (!cell.hasTargetLine()) {
				synchronized(this.cellMap) {
					if (!this.isOffscreen(cell)) {
						cell.markRemoved();
						this.removedCells.h(cell.getCellId(), cell);
					}

				}
			}
		}
	}

	/**
	 * Sums radii per team id above 0 over blob cells that are not removing and not viruses, then
	 * insertion-sorts the team ids by sum, highest first. Example: team 1 with radii 30 and 50
	 * (80) and team 2 with 100 give [2, 1]. Ties keep the order of the map's keys.
	 */
	public IntArray getTeamScores() {
		IntMap scores = new IntMap();
		Cell[] cells = (Cell[])this.blobCells.y();

		try {
			for(int i = 0; i < this.blobCells.f; ++i) {
				Cell cell;
				if ((cell = cells[i]) != null && !cell.isRemoving() && cell.getTeamId() > 0 && cell.getType() != Cell.CellType.VIRUS) {
					Float score = (Float)scores.get(cell.getTeamId());
					if (score == null) {
						score = 0.0F;
					}

					scores.h(cell.getTeamId(), score + cell.getRadius());
				}
			}
		} finally {
			this.blobCells.z();
		}

		// The team ids come from e().d() on the score map; each sum is read back from scores while
		// sorting.
		IntArray teams = scores.e().d();

		// insertion sort, highest score first
		for(int i = 1; i < teams.b; ++i) {
			int team = teams.e(i);
			float score = (Float)scores.get(team);
			int j = i - 1;

			while(j >= 0 && (Float)scores.get(teams.e(j)) < score) {
				teams.l(j + 1, teams.e(j));
				--j;
			}

			teams.l(j + 1, team);
		}

		return teams;
	}

	/**
	 * Locks this, then the cell, then the array, and hands the cell to p(cell, true) on the array
	 * for its type. addCell takes only the array lock.
	 */
	public synchronized void removeCell(Cell cell) {
		if (cell != null) {
			if (cell.getType() == Cell.CellType.FOOD) {
				synchronized(cell) {
					synchronized(this.foodCells) {
						if (this.foodCells != null) {
							this.foodCells.p(cell, true);
						}
					}
				}
			} else if (cell.getType() == Cell.CellType.EJECTED_MASS) {
				synchronized(cell) {
					synchronized(this.ejectedCells) {
						if (this.ejectedCells != null) {
							this.ejectedCells.p(cell, true);
						}
					}
				}
			} else {
				synchronized(cell) {
					synchronized(this.blobCells) {
						if (this.blobCells != null) {
							this.blobCells.p(cell, true);
						}
					}
				}
			}
		}

	}

	/**
	 * The refresh happens in the next update, not here.
	 */
	public void markForceUpdate() {
		this.forceUpdate = true;
	}

	/**
	 * Copies the pixmap in at x, y with blending None, so its pixels, transparent ones included,
	 * replace what is there. Sets dirty so render uploads the change.
	 */
	public void drawFramebuffer(Pixmap pixmap, int x, int y) {
		if (this.framebuffer != null && pixmap != null) {
			this.framebuffer.S(Pixmap.Blending.None);
			this.framebuffer.o(pixmap, x, y);
			this.framebuffer.S(Pixmap.Blending.SourceOver);
			this.dirty = true;
		}

	}

	public void setFlashing(boolean flashing) {
		this.flashing = flashing;
	}

	/** the server's signal 9 plays the world-wide flash */
	public void setClaimRewards(boolean flashing) {
		setFlashing(flashing);
	}

	/**
	 * Steps per frame: food and ejected cells update, and refresh only when forced. Blob cells
	 * update between PlayerShip.resetCenters and updateCenters, and player cells also refresh when
	 * a refresh falls due. forceUpdate is cleared after all three loops so each sees it. Then the
	 * storeCell lists update and the bot ticks.
	 */
	public void update(float delta) {
		if ((this.pulsePhase += delta * 3F) > 1.0E7F) {
			this.pulsePhase = 1F;
		}

		this.elapsedTime += delta;
		SnapshotArray list = this.foodCells;
		int count = this.foodCells.f;
		Cell[] cells = (Cell[])list.y();

		for(int i = 0; i < count; ++i) {
			try {
				Cell cell;
				if ((cell = cells[i]) != null) {
					cell.update(delta);
					if (this.forceUpdate) {
						cell.refresh();
					}
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				Gdx.a.e("Wrong array index", "@ level food");
			}
		}

		this.foodCells.z();

		list = this.ejectedCells;
		count = this.ejectedCells.f;
		cells = (Cell[])list.y();

		for(int i = 0; i < count; ++i) {
			try {
				Cell cell;
				if ((cell = cells[i]) != null) {
					cell.update(delta);
					if (this.forceUpdate) {
						cell.refresh();
					}
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				Gdx.a.e("Wrong array index", "@ level w");
			}
		}

		this.ejectedCells.z();

		// A refresh is due when more than 1 s has built up and a world packet arrived under 100 ms
		// ago. Example: at 1.02 s with the last packet 40 ms old it fires and the timer restarts;
		// with a 300 ms old packet the timer keeps growing.
		boolean refreshPlayers = (this.frameTimer += delta) > 1.0F && VirtualClock.now() - AppController.getPidManager().getLastWorldPacketTime() < 100L;
		if (refreshPlayers) {
			this.frameTimer = 0F;
		}

		this.totalTime += delta;
		if (this.flashing) {
			this.flashTime += delta;
		}

		PlayerShip.resetCenters();
		list = this.blobCells;
		count = this.blobCells.f;
		cells = (Cell[])list.y();

		for(int i = 0; i < count; ++i) {
			try {
				Cell cell;
				if ((cell = cells[i]) != null) {
					cell.update(delta);
					if (!this.forceUpdate) {
						if (!refreshPlayers || cell.getType() != Cell.CellType.PLAYER) {
							continue;
						}
					}

					cell.refresh();
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				Gdx.a.e("Wrong array index", "@ level blobs");
			}
		}

		this.blobCells.z();

		this.forceUpdate = false;
		this.updateCells(delta);
		if (PlayerShip.hasBot()) {
			PlayerShip.tickBot(delta);
		}

		PlayerShip.updateCenters();
	}

	public void setTarget(float x, float y) {
		this.targetX = x;
		this.targetY = y;
	}

	/**
	 * Stores the view as origin plus size and marks the stored set as live. Example: centre (500,
	 * 300) with halves (400, 200) gives x 100, y 100, w 800, h 400.
	 */
	public void setViewRect(float centerX, float centerY, float halfWidth, float halfHeight) {
		synchronized(this.cellMap) {
			this.cullBounds.f(centerX - halfWidth, centerY - halfHeight, halfWidth * 2.0F, halfHeight * 2.0F);
			this.lastUpdateTime = System.currentTimeMillis();
		}
	}

	/**
	 * Recenters the camera only outside the replay thread.
	 */
	public void resize(float minX, float minY, float maxX, float maxY) {
		this.resizeWorld(minX, minY, maxX, maxY, !ReplayManager.isReplayThread());
	}

	/**
	 * A side counts as changed only when both the old and the new value are non-zero and they
	 * differ. With a pixel canvas the framebuffer is cleared and the round grid rebuilt from maxX
	 * and maxY. Without recenter the camera stays where it is.
	 */
	public void resizeWorld(float minX, float minY, float maxX, float maxY, boolean recenter) {
		// a zero on either side counts as unchanged
		boolean changed = false;
		if (this.worldBounds.e != 0F && minX != 0F) {
			if (this.worldBounds.e != minX) {
				changed = true;
			}
		}

		if (this.worldBounds.f != 0F && minY != 0F) {
			if (this.worldBounds.f != minY) {
				changed = true;
			}
		}

		if (this.worldBounds.g != 0F && maxX != 0F) {
			if (this.worldBounds.g != maxX) {
				changed = true;
			}
		}

		if (this.worldBounds.h != 0F && maxY != 0F) {
			if (this.worldBounds.h != maxY) {
				changed = true;
			}
		}

		// Logs old and new sizes as width × height, for example "14142x14142 -> 20000x20000".
		if (changed && !ReplayManager.isReplayThread()) {
			Gdx.a.d("Level", "the server resized the map: " + Math.round(this.worldBounds.g - this.worldBounds.e) + "x" + Math.round(this.worldBounds.h - this.worldBounds.f) + " -> " + Math.round(maxX - minX) + "x" + Math.round(maxY - minY));
		}

		this.worldBounds.f(minX, minY, maxX, maxY);
		if (AppController.getPidManager().getServerInfo().hasPixelCanvas()) {
			int width = (int)maxX;
			int height = (int)maxY;
			this.initFramebuffer(width, height);
			this.buildGrid(width, height);
		}

		GameScreen screen;
		if ((screen = AppController.getVpn().getGameScreen()) != null && recenter) {
			// A player who is neither centred nor spectating is moved to the world centre, (g + e)
			// / 2 and (h + f) / 2; bounds 0..14142 give 7071.
			if (!PlayerShip.isCentered() && !screen.isSpectating()) {
				screen.setCameraPosition((this.worldBounds.g + this.worldBounds.e) / 2F, (this.worldBounds.h + this.worldBounds.f) / 2F);
			}

			// Spectators are recentered, pointer routing included, only when the bounds did not
			// change.
			if (screen.isSpectating() && !changed) {
				screen.setCameraPosition((this.worldBounds.g + this.worldBounds.e) / 2F, (this.worldBounds.h + this.worldBounds.f) / 2F);
				AppController.getRouting().centerOn((this.worldBounds.g + this.worldBounds.e) / 2F, (this.worldBounds.h + this.worldBounds.f) / 2F);
			}

		}
	}

	/**
	 * On the replay thread with a framebuffer present the pixel is applied at once. Otherwise it
	 * waits in the queue for render. Once the counter passes 100000, one head entry is polled for
	 * each new one, so the oldest packets are dropped first.
	 */
	public void queuePacket(int x, int y, int color, int tool) {
		if (this.framebuffer != null && ReplayManager.isReplayThread()) {
			this.applyPacket(x, y, color, tool);
			this.dirty = true;
		} else {
			this.inputQueue.add(new Bounds(x, y, color, tool));
			int pending = this.pendingCount.incrementAndGet();
			if (pending > 100000 && this.inputQueue.poll() != null) {
				this.pendingCount.decrementAndGet();
			}

		}
	}

	/**
	 * Files the cell in the list for its type and maps its id, replacing any entry under that id
	 * in the map. Refreshing lastUpdateTime keeps cleanupCells from resetting everything.
	 */
	public void storeCell(Cell cell) {
		if (cell != null) {
			synchronized(this.cellMap) {
				if (cell.getType() == Cell.CellType.FOOD) {
					this.foodList.b(cell);
				} else if (cell.getType() == Cell.CellType.EJECTED_MASS) {
					this.ejectedList.b(cell);
				} else {
					this.blobList.b(cell);
				}

				this.cellMap.h(cell.getCellId(), cell);
				this.lastUpdateTime = System.currentTimeMillis();
			}
		}
	}

	public Cell takeRecentCell(int id) {
		synchronized(this.cellMap) {
			return this.takeRecentlyRemoved(id);
		}
	}

	/**
	 * Appends counts in the form "c12 f300 e4 w50 px0": blob, food and ejected arrays, cellMap.e
	 * and pending pixel packets.
	 */
	public void appendStats(StringBuilder builder) {
		builder.append('c').append(this.blobCells.f).append(" f").append(this.foodCells.f).append(" e").append(this.ejectedCells.f).append(" w").append(this.cellMap.e).append(" px").append(this.pendingCount.get());
	}

	/**
	 * Each snapshot array is cleared under its own lock before the storeCell set is reset.
	 */
	public void clearCells() {
		synchronized(this.foodCells) {
			this.foodCells.clear();
		}

		synchronized(this.ejectedCells) {
			this.ejectedCells.clear();
		}

		synchronized(this.blobCells) {
			this.blobCells.clear();
		}

		this.resetCells();
	}

	/**
	 * Zeroing lastUpdateTime turns off cleanupCells and recycleIfOffscreen until the next
	 * storeCell or setViewRect.
	 */
	public void resetCells() {
		synchronized(this.cellMap) {
			this.foodList.clear();
			this.ejectedList.clear();
			this.blobList.clear();
			this.cellMap.clear();
			this.removedCells.clear();
			this.cullBounds.f(0F, 0F, 0F, 0F);
			this.lastUpdateTime = 0L;
		}
	}

	/**
	 * Returns null unless a blob id appears more than once or a cell eaten over 1 s ago is still
	 * present. An id counts once, at its second sighting; its radius is added there, and later
	 * copies append "/radius". The length check runs before each append, so details can pass 120
	 * characters. Example: three copies of id 17 with radii 52, 50 and 48 give "[17 r=50/48]".
	 */
	public String getDebugString() {
		IntMap occurrences = new IntMap(1024);
		int duplicates = 0;
		int eatenCount = 0;
		long oldestEaten = 0L;
		long now = System.currentTimeMillis();
		StringBuilder details = new StringBuilder();
		Cell[] cells = (Cell[])this.blobCells.y();

		try {
			for(int i = 0; i < this.blobCells.f; ++i) {
				Cell cell;
				if ((cell = cells[i]) != null) {
					Integer seen = (Integer)occurrences.get(cell.getCellId());
					if (seen == null) {
						seen = 0;
					}

					seen = seen + 1;
					occurrences.h(cell.getCellId(), seen);
					if (seen == 2) {
						++duplicates;
						if (details.length() < 120) {
							details.append(details.length() == 0 ? "" : ", ").append(cell.getCellId()).append(" r=").append(Math.round(cell.getRadius()));
						}
					} else if (seen > 2 && details.length() < 120) {
						details.append('/').append(Math.round(cell.getRadius()));
					}

					long eatenTime;
					if ((eatenTime = cell.getEatenTime()) > 0L) {
						long sinceEaten = now - eatenTime;
						if (sinceEaten > 1000L) {
							++eatenCount;
							oldestEaten = Math.max(oldestEaten, sinceEaten);
						}
					}
				}
			}
		} finally {
			this.blobCells.z();
		}

		return duplicates == 0 && eatenCount == 0 ? null : "cells " + this.blobCells.f + ", duplicated ids " + duplicates + (details.length() > 0 ? " [" + details + "]" : "") + ", eaten but still here " + eatenCount + (oldestEaten > 0L ? " (oldest " + oldestEaten / 1000F + " s)" : "");
	}

	/**
	 * Releases the texture and pixmap through a() and nulls them; render then creates no new
	 * texture until a resize allocates a framebuffer again. Queue and counter are reset together.
	 */
	public void dispose() {
		this.clearCells();
		if (this.frameTexture != null) {
			this.frameTexture.a();
			this.frameTexture = null;
		}

		if (this.framebuffer != null) {
			this.framebuffer.a();
			this.framebuffer = null;
		}

		if (this.inputQueue != null) {
			this.inputQueue.clear();
			this.pendingCount.set(0);
		}

	}

	/**
	 * Draw order: line grid and round border in shapes; then in the batch the background, grid
	 * texture, pixel canvas, hover pixel, flash, race bands and centre emblem. Food and ejected
	 * cells come next, then the pixel overlay, target lines, sorted blob cells, name tags and
	 * cursor. Later layers cover earlier ones.
	 */
	public void render() {
		GameScreen screen;
		if ((screen = AppController.getVpn().getGameScreen()) != null) {
			if (this.tickCounter++ > 40) {
				FontStyle.BLOB.bindEmojiTextures();
				this.tickCounter = 0;
			}

			// The shape renderer is reopened in Line mode when q() reports any other mode.
			if (!this.shapes.l()) {
				this.shapes.g(ShapeRenderer.ShapeType.Line);
			} else if (this.shapes.l() && this.shapes.q() != ShapeRenderer.ShapeType.Line) {
				this.shapes.end();
				this.shapes.g(ShapeRenderer.ShapeType.Line);
			}

			if (this.camera != null) {
				this.shapes.K(this.camera.f);
			}

			if (!AppController.getSettings().isGridHidden()) {
				drawGrid(this.camera);
			}

			// Border shape 1 draws a circle at the world centre with radius half the width.
			if (AppController.getPidManager().getServerInfo().getBorderShape() == 1) {
				if (AppController.getSettings().isDarkTheme()) {
					this.shapes.A(ThemeColors.BORDER_DARK);
				} else {
					this.shapes.A(ThemeColors.BORDER_LIGHT);
				}

				this.shapes.o((this.worldBounds.g + this.worldBounds.e) / 2F, (this.worldBounds.h + this.worldBounds.f) / 2F, (this.worldBounds.g - this.worldBounds.e) / 2F);
			}

			this.shapes.end();
			this.batch.F();
			p_2 centerRegion = AppController.getSkinManager().getSkinRegion(AppController.getPidManager().getServerInfo().getCenterSkinId(), false);
			Skin centerSkin;
			if (AppController.getPidManager().getServerInfo().getCenterName() != null && (centerSkin = AppController.getAccountManager().findSkin(AppController.getPidManager().getServerInfo().getCenterName())) != null && centerSkin.isAnimated()) {
				if (AppController.getSettings().isSkinAnimationEnabled()) {
					// Example: frame duration 10 gives a divisor of 1, so animTime equals
					// totalTime in seconds.
					this.animTime = this.totalTime / (centerSkin.getFrameDuration() * 0.1F);
				}

				Animation skinAnimation;
				if ((skinAnimation = AppController.getSkinManager().getSkinAnimation(centerSkin.getSkinName(), centerSkin.getFrameCount())) != null) {
					centerRegion = (p_2)skinAnimation.d(this.animTime, true);
				}
			}

			int logoId = AppController.getPidManager().getServerInfo().getLogoId();
			p_2 logo = null;
			if (logoId != 0) {
				logo = AppController.getSkinManager().getLogoRegion(logoId);
			}

			p_2 raceStart = TextureAsset.RACE_START.getTexture();
			p_2 raceFinish = TextureAsset.RACE_FINISH.getTexture();
			p_2 gradient = TextureAsset.SERVER_GRADIENT_BG.getTexture();
			p_2 grid = TextureAsset.SERVER_GRID_SQUARE.getTexture();
			// Later checks win: a map taller than wide (h > g) gets the sky texture and a wider
			// one the tunnel texture. The square or round texture remains only when maxX equals
			// maxY.
			if (AppController.getPidManager().getServerInfo().getBorderShape() == 1) {
				grid = TextureAsset.SERVER_GRID_ROUND.getTexture();
			}

			if (this.worldBounds.h > this.worldBounds.g) {
				grid = TextureAsset.SERVER_GRID_SKY.getTexture();
			}

			if (this.worldBounds.h < this.worldBounds.g) {
				grid = TextureAsset.SERVER_GRID_TUNNEL.getTexture();
			}

			boolean showGrid = true;
			if (screen.getSession().getServer().getGameType().equals("EATFORSPEED")) {
				showGrid = false;
			}

			if (screen.getSession().getServer().getGameType().equals("BATTLEROYALE")) {
				showGrid = true;
			}

			if (screen.getSession().getServer().getGameType().equals("SPACE")) {
				showGrid = false;
			}

			b_2 tint;
			if (AppController.getSettings().isBackgroundEnabled()) {
				tint = new b_2(321406975);
				if (AppController.getSettings().isCustomBackgroundColor()) {
					tint = AppController.getSettings().getBackgroundColor();
				}

				// The gradient is stretched over the world bounds at full alpha, tinted by the
				// default or custom colour.
				this.batch.G(tint.a, tint.b, tint.c, 1.0F);
				this.batch.C(gradient, this.worldBounds.e, this.worldBounds.f, (this.worldBounds.g - this.worldBounds.e) / 1.0F, (this.worldBounds.h - this.worldBounds.f) / 1.0F);
			}

			// The grid texture is skipped in EATFORSPEED and SPACE; a custom colour raises its
			// alpha from 0.05 to 0.25.
			if (showGrid && AppController.getSettings().isGridTextureEnabled()) {
				tint = new b_2(1.0F, 1.0F, 1.0F, 0.05F);
				if (AppController.getSettings().isCustomGridColor()) {
					tint = AppController.getSettings().getGridColor();
					this.batch.G(tint.a, tint.b, tint.c, 0.25F);
				} else {
					this.batch.G(tint.a, tint.b, tint.c, 0.05F);
				}

				this.batch.C(grid, this.worldBounds.e, this.worldBounds.f, (this.worldBounds.g - this.worldBounds.e) / 1.0F, (this.worldBounds.h - this.worldBounds.f) / 1.0F);
			}

			Bounds update;
			// The queue is drained only while the canvas exists and drawing is not paused;
			// otherwise packets pile up until queuePacket's cap.
			if (AppController.getPidManager().getServerInfo().hasPixelCanvas() && !AppController.getSettings().isPixelDrawingPaused() && this.framebuffer != null && !this.inputQueue.isEmpty()) {
				while((update = (Bounds)this.inputQueue.poll()) != null) {
					this.pendingCount.decrementAndGet();
					this.applyPacket(update.x, update.y, update.width, update.height);
				}

				this.dirty = true;
			}

			if (AppController.getSettings().isPixelCanvasVisible() && AppController.getPidManager().getServerInfo().hasPixelCanvas()) {
				long now = System.currentTimeMillis();
				// The batch is flushed before the upload, and re-uploads are spaced at least 50 ms
				// apart.
				if (this.dirty && this.frameTexture != null && now - this.lastFlush >= 50L) {
					this.batch.flush();
					this.frameTexture.P(this.framebuffer, 0, 0);
					this.frameTexture.n();
					// 3553 = GL_TEXTURE_2D
					Gdx.g.v(3553);
					this.dirty = false;
					this.lastFlush = now;
				}

				if (this.frameTexture == null && this.framebuffer != null) {
					this.frameTexture = new Texture(this.framebuffer, true);
					this.frameTexture.p(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.MipMapNearestNearest);
				}

				if (this.frameTexture != null) {
					this.batch.A(b_2.e);
					// The texture's left edge sits at minX − 1000, matching pixel 0 in
					// applyPacket. Example: if b() gives 10000, offsetY is 40960 − 10000 − 1000 =
					// 29960.
					float offsetY = 40960.0F - this.worldBounds.b() - 1000.0F;
					this.batch.z(this.frameTexture, this.worldBounds.e - 1000.0F, this.worldBounds.f - offsetY, this.framebuffer.N() * 10, this.framebuffer.N() * 10);
				}

				// During the pixel cooldown the hover marker shows the cross texture; after it,
				// the normal texture plus a 0.3-alpha highlight. Colour 200, the eraser, adds its
				// own icon.
				if (AppController.getSettings().isPixelGridEnabled() && this.targetX != -1F) {
					int pixelColor = AppController.getSettings().getPixelColor();
					int[] rgb = Palette.getColor(pixelColor);
					b_2 hoverColor = GamePacketHandler.toColor(rgb[0], rgb[1], rgb[2]);
					this.batch.A(hoverColor);
					p_2 hover = TextureAsset.HOVER_PIXEL.getTexture();
					long clock = VirtualClock.now();
					if (clock - AppController.getRouting().getLastPixelTime() < AppController.getPidManager().getServerInfo().getPixelCooldown()) {
						hover = TextureAsset.HOVER_PIXEL_CROSS.getTexture();
					}

					this.batch.C(hover, this.getTargetX(), this.getTargetY(), 10.0F, 10.0F);
					if (clock - AppController.getRouting().getLastPixelTime() >= AppController.getPidManager().getServerInfo().getPixelCooldown()) {
						this.batch.A(new b_2(1.0F, 1.0F, 1.0F, 0.3F));
						this.batch.C(TextureAsset.HOVER_PIXEL_OVER.getTexture(), this.getTargetX(), this.getTargetY(), 10.0F, 10.0F);
					}

					if (pixelColor == 200) {
						this.batch.A(b_2.e);
						this.batch.C(TextureAsset.HOVER_PIXEL_ERASER.getTexture(), this.getTargetX() + 3.0F, this.getTargetY() + 4.0F, 15.0F, 15.0F);
					}
				}
			}

			this.batch.A(b_2.e);
			if (this.flashing) {
				// Dividing by 0.5 plays the animation at double speed: 3.2 s of frames take 1.6 s.
				// Once g() reports the run finished, flashing stops and flashTime returns to 0.
				float flashProgress = this.flashTime / 0.5F;
				p_2 flashFrame = (p_2)this.blinkAnim.d(flashProgress, false);
				this.batch.C(flashFrame, 0F, 0F, this.worldBounds.g, this.worldBounds.h);
				if (this.blinkAnim.g(flashProgress)) {
					this.flashing = false;
					this.flashTime = 0F;
				}
			}

			if (screen.getSession().getServer().getGameType().equals("EATFORSPEED")) {
				// The start band sits at x −300 and the finish band at maxX + minX, both as tall
				// as maxY + minY.
				this.batch.C(raceStart, -300F, 0F, raceStart.b(), this.worldBounds.h + this.worldBounds.f);
				this.batch.C(raceFinish, this.worldBounds.g + this.worldBounds.e, 0F, raceFinish.b(), this.worldBounds.h + this.worldBounds.f);
			}

			p_2 frame;
			if (centerRegion != null) {
				// The frame texture depends on the theme and on the language, with RU and every
				// other language given separate textures.
				frame = AppController.getSettings().isDarkTheme() ? (AppController.getSettings().getLanguage() == LocalizedText.Language.FR ? TextureAsset.TOP_FRAME_BLACK1_EN.getTexture() : (AppController.getSettings().getLanguage() == LocalizedText.Language.RU ? TextureAsset.TOP_FRAME_BLACK1_RU.getTexture() : (AppController.getSettings().getLanguage() == LocalizedText.Language.NL ? TextureAsset.TOP_FRAME_BLACK1_EN.getTexture() : TextureAsset.TOP_FRAME_BLACK1_EN.getTexture()))) : (AppController.getSettings().getLanguage() == LocalizedText.Language.FR ? TextureAsset.TOP_FRAME_WHITE1_EN.getTexture() : (AppController.getSettings().getLanguage() == LocalizedText.Language.RU ? TextureAsset.TOP_FRAME_WHITE1_RU.getTexture() : (AppController.getSettings().getLanguage() == LocalizedText.Language.NL ? TextureAsset.TOP_FRAME_WHITE1_EN.getTexture() : TextureAsset.TOP_FRAME_WHITE1_EN.getTexture())));
				p_2 center = centerRegion;
				float scale = 1.0F;
				// Scale divides the region size so sizes come out close: 1024 / 2 = 512, 256 / 0.5
				// = 512, 200 / 0.4 = 500; 175.7143 is then added to width and height.
				if (centerRegion.b() == 1024 && centerRegion.a() == 1024) {
					scale = 2.0F;
				}

				if (centerRegion.b() == 256 && centerRegion.a() == 256) {
					scale = 0.5F;
				}

				if (centerRegion.b() == 200 && centerRegion.a() == 200) {
					scale = 0.4F;
				}

				if (AppController.getSettings().isCenterGiftEnabled()) {
					AnimatedGift gift = AppController.getSettings().getCenterGift();
					if (gift != null) {
						Animation giftAnimation = AppController.getSkinManager().getGiftAnimation(gift);
						if (giftAnimation != null) {
							// The gift animation runs on the clock modulo one hour, in seconds, so
							// it loops independently of delta. A missing gift falls back to the
							// server's centre region.
							center = (p_2)giftAnimation.d(VirtualClock.now() % 3600000L / 1000.0F, true);
						} else {
							center = null;
						}
					} else {
						center = AppController.getSkinManager().getGiftRegion(Integer.parseInt(AppController.getSettings().getCenterGiftId()));
					}

					if (center == null) {
						center = centerRegion;
					}
				}

				if (this.shapes.l()) {
					this.shapes.end();
				}

				if (!this.batch.l()) {
					this.batch.F();
				}

				// With no logo id the skin, frame, name and score are drawn; a name of null or
				// empty hides both texts.
				if (logoId == 0) {
					this.batch.C(center, (this.worldBounds.g + this.worldBounds.e) / 2F - (float)(center.b() / 2) / scale - 82F, (this.worldBounds.h + this.worldBounds.f) / 2F - (float)(center.a() / 2) / scale - 82F, (float)center.b() / scale + 175.7143F, (float)center.a() / scale + 175.7143F);
					this.batch.C(frame, (this.worldBounds.g + this.worldBounds.e) / 2F - 379F - 123F + 5F, (this.worldBounds.h + this.worldBounds.f) / 2F - 379F - 123F - 10F, 1004F, 1004F);
					int centerScore = AppController.getPidManager().getServerInfo().getCenterScore();
					String centerName = AppController.getPidManager().getServerInfo().getCenterName();
					if (centerName != null && centerName.length() > 0) {
						FontStyle.GAME.draw(centerName, 65F, b_2.e, (this.worldBounds.g + this.worldBounds.e) / 2F, (this.worldBounds.h + this.worldBounds.f) / 2F - 379F - 123F + 145F, 1);
						FontStyle.GAME.draw(String.valueOf(centerScore), 40F, b_2.e, (this.worldBounds.g + this.worldBounds.e) / 2F, (this.worldBounds.h + this.worldBounds.f) / 2F - 379F - 123F + 75F, 1);
					}
				}

				// The logo is drawn centred on the world, at its size times the server's logo
				// scale.
				if (logoId > 0 && logo != null) {
					float centerX = (this.worldBounds.g + this.worldBounds.e) / 2F;
					float centerY = (this.worldBounds.h + this.worldBounds.f) / 2F;
					float logoWidth = (float)logo.b() * AppController.getPidManager().getServerInfo().getLogoScale();
					float logoHeight = (float)logo.a() * AppController.getPidManager().getServerInfo().getLogoScale();
					this.batch.C(logo, centerX - logoWidth / 2F, centerY - logoHeight / 2F, logoWidth, logoHeight);
				}
			} else if (screen.getSession().getServer().getGameType().equals("SPACE")) {
				this.batch.I(TextureAsset.SPACE_INVADERS_SERVER_LOGO.getTexture(), (this.worldBounds.g + this.worldBounds.e) / 2F - (float)(TextureAsset.SPACE_INVADERS_SERVER_LOGO.getTexture().b() / 2), (this.worldBounds.h + this.worldBounds.f) / 2F - (float)(TextureAsset.SPACE_INVADERS_SERVER_LOGO.getTexture().a() / 2));
			} else if (screen.getSession().getServer().getGameType().equals("CLANHOUSE")) {
				if (logoId > 0 && logo != null) {
					float centerX = (this.worldBounds.g + this.worldBounds.e) / 2F;
					float centerY = (this.worldBounds.h + this.worldBounds.f) / 2F;
					float logoWidth = (float)logo.b() * AppController.getPidManager().getServerInfo().getLogoScale();
					float logoHeight = (float)logo.a() * AppController.getPidManager().getServerInfo().getLogoScale();
					this.batch.C(logo, centerX - logoWidth / 2F, centerY - logoHeight / 2F, logoWidth, logoHeight);
				}
			} else if (Platform.isDesktop()) {
				this.batch.I(TextureAsset.SERVER_LOGO.getTexture(), (this.worldBounds.g + this.worldBounds.e) / 2F - (float)(TextureAsset.SERVER_LOGO.getTexture().b() / 2), (this.worldBounds.h + this.worldBounds.f) / 2F - (float)(TextureAsset.SERVER_LOGO.getTexture().a() / 2));
			} else {
				this.batch.I(TextureAsset.SERVER_LOGO_ANDROID.getTexture(), (this.worldBounds.g + this.worldBounds.e) / 2F - (float)(TextureAsset.SERVER_LOGO_ANDROID.getTexture().b() / 2), (this.worldBounds.h + this.worldBounds.f) / 2F - (float)(TextureAsset.SERVER_LOGO_ANDROID.getTexture().a() / 2));
			}

			// Food and ejected cells are drawn unsorted; only the blob collections are sorted, by
			// id in SNAKEHERO and by size otherwise.
			this.drawCells(this.foodCells, false);
			this.drawCells(this.ejectedCells, false);
			this.drawCellList(this.foodList, false);
			this.drawCellList(this.ejectedList, false);
			this.drawGridOverlay();
			this.drawTargetLines();
			this.drawCellList(this.blobList, true);
			this.drawCells(this.blobCells, true);
			NameTags.render(this.batch, this.shapes, this.blobCells, this.camera);
			if (AppController.getSettings().isCursorAlwaysShown() || AppController.getRouting().getInputSource() == GameInput.InputSource.GAMEPAD) {
				this.drawCursor(this.camera);
			}

			if (this.shapes.l()) {
				this.shapes.end();
			}

		}
	}
	/**
	 * Writes the mean x and y of the team's non-removing, non-virus blob cells and their summed
	 * radius into result, which needs at least three slots. Example: cells at (0, 0) radius 10 and
	 * (100, 50) radius 30 give 50, 25, 40. With no match it returns false and leaves result
	 * untouched.
	 */
	public boolean getTeamCentroid(int teamId, float[] result) {
		Cell[] cells = (Cell[])this.blobCells.y();
		float sumX = 0.0F;
		float sumY = 0.0F;
		float totalRadius = 0.0F;
		int count = 0;

		try {
			for(int i = 0; i < this.blobCells.f; ++i) {
				Cell cell;
				if ((cell = cells[i]) != null && !cell.isRemoving() && cell.getTeamId() == teamId && cell.getType() != Cell.CellType.VIRUS) {
					sumX += cell.getX();
					sumY += cell.getY();
					totalRadius += cell.getRadius();
					++count;
				}
			}
		} finally {
			this.blobCells.z();
		}

		if (count == 0) {
			return false;
		} else {
			result[0] = sumX / (float)count;
			result[1] = sumY / (float)count;
			result[2] = totalRadius;
			return true;
		}
	}

	/**
	 * Example: 5 s elapsed with frame duration 10 gives 5 / 1 = 5.
	 */
	public float getTimeScale(int frameDuration) {
		return this.elapsedTime / ((float)frameDuration * 0.1F);
	}

	/**
	 * Ignores removing cells and viruses; on equal radii the earlier index stays.
	 */
	public Cell getLargestCell() {
		Cell[] cells = (Cell[])this.blobCells.y();
		Cell largest = null;

		try {
			for(int i = 0; i < this.blobCells.f; ++i) {
				Cell cell;
				if ((cell = cells[i]) != null && !cell.isRemoving() && cell.getType() != Cell.CellType.VIRUS && (largest == null || cell.getRadius() > largest.getRadius())) {
					largest = cell;
				}
			}
		} finally {
			this.blobCells.z();
		}

		return largest;
	}

	public Cell findCell(int id) {
		return this.findCellOfType(id, null);
	}

	/**
	 * With no type the arrays are searched blob, food, ejected and the first hit returned. A type
	 * selects one array, and types other than FOOD and EJECTED_MASS map to blobCells, as addCell
	 * files them.
	 */
	public Cell findCellOfType(int id, Cell.CellType type) {
		if (type == null) {
			Cell cell;
			if ((cell = this.findCellInList(this.blobCells, id)) != null) {
				return cell;
			}

			if ((cell = this.findCellInList(this.foodCells, id)) != null) {
				return cell;
			}

			if ((cell = this.findCellInList(this.ejectedCells, id)) != null) {
				return cell;
			}
		} else {
			switch(type) {
			case FOOD:
				return this.findCellInList(this.foodCells, id);
			case EJECTED_MASS:
				return this.findCellInList(this.ejectedCells, id);
			default:
				return this.findCellInList(this.blobCells, id);
			}
		}

		return null;
	}

	/**
	 * Scans from the last index down, so cells drawn later are found first. A cell matches when
	 * both |dx| and |dy| are below its radius.
	 */
	public synchronized Cell cellAt(float x, float y) {
		for(int i = this.blobCells.f - 1; i >= 0; --i) {
			Cell cell;
			if ((cell = (Cell)this.blobCells.get(i)) != null && !(Math.pow((double)(cell.getX() - x), 2.0D) >= Math.pow((double)cell.getRadius(), 2.0D)) && !(Math.pow((double)(cell.getY() - y), 2.0D) >= Math.pow((double)cell.getRadius(), 2.0D))) {
				return cell;
			}
		}

		return null;
	}

	// ## members the packet handler, the input, the chat and the cells call under their own names ##

	/** the world rectangle (y is flipped against it) */
	public Rectangle getViewport() {
		// Returns the same Rectangle as getWorldBounds and getBounds, not a copy.
		return this.worldBounds;
	}

	public Rectangle getBounds() {
		return this.worldBounds;
	}

	/** a cell the server sent joins the drawn lists */
	public void addCell(Cell cell) {
		// Takes only the lock of the target array, the same one clearCells and removeCell(Cell)
		// take.
		if (cell != null) {
			if (cell.getType() == Cell.CellType.FOOD) {
				synchronized(this.foodCells) {
					this.foodCells.b(cell);
				}
			} else if (cell.getType() == Cell.CellType.EJECTED_MASS) {
				synchronized(this.ejectedCells) {
					this.ejectedCells.b(cell);
				}
			} else {
				synchronized(this.blobCells) {
					this.blobCells.b(cell);
				}
			}
		}
	}

	public Cell findCell(int id, Cell.CellType type) {
		return this.findCellOfType(id, type);
	}

	public Cell getOwnCell(int id) {
		return this.findCell(id);
	}

	/** a cell removed less than 700 ms ago, taken back */
	public Cell obtainCell(int id) {
		return this.takeRecentCell(id);
	}

	/**
	 * First the map entry is dropped, its list entry taken out and the cell parked; then any copy
	 * still in a snapshot array is removed.
	 */
	public void removeCellById(int id) {
		this.removeCell(id);
		Cell cell = this.findCell(id);
		if (cell != null) {
			this.removeCell(cell);
		}
	}

	public c_2 getCells() {
		return this.blobCells;
	}

	public void clear() {
		this.clearCells();
	}

	public void paintPixel(int x, int y, int color, int tool) {
		this.queuePacket(x, y, color, tool);
	}

	/**
	 * Goes through resize, so the camera is recentered only outside the replay thread.
	 */
	public void setBorder(float minX, float minY, float maxX, float maxY) {
		this.resize(minX, minY, maxX, maxY);
	}

	public void setViewBox(float minX, float minY, float maxX, float maxY) {
		this.resize(minX, minY, maxX, maxY);
	}

	/**
	 * Unlike setViewBox, the caller decides whether the camera is recentered.
	 */
	public void setPlaybackViewBox(float minX, float minY, float maxX, float maxY, boolean recenter) {
		this.resizeWorld(minX, minY, maxX, maxY, recenter);
	}

	/** 0..1, the colour cycle of protected names */
	public float getProgress() {
		return this.pulse();
	}

	public float getScaleFor(int frameDuration) {
		return this.getTimeScale(frameDuration);
	}

	public void reportStall(Cell cell) {
		this.logStuckCell(cell);
	}

	/** the own cells' total mass */
	public static float getMass() {
		return PlayerShip.getTotalSpeed();
	}

	/** the largest total mass of the own cells in this life */
	public static float getMaxMass() {
		return PlayerShip.getPeakSpeed();
	}

	/** the mass a cell can reach in this game mode: the server's limit, else the mode's default */
	public static int getMassLimit() {
		GameMode2 info = AppController.getPidManager().getGameInfo();
		// NEWYEARSPECIAL returns 300000 even when the server sends a limit. Otherwise a positive
		// server value wins; with none, MEGASPLIT gives 32500 and every other mode 22500.
		if (info.getMode() == GameMode2.GameMode.NEWYEARSPECIAL) {
			return 300000;
		}
		if (info.getMaxMass() > 0) {
			return info.getMaxMass();
		}
		return info.getMode() == GameMode2.GameMode.MEGASPLIT ? 32500 : 22500;
	}

	/** whether the player's skin brings a sticker set */
	public static boolean hasStickers() {
		return PlayerShip.isClanMember();
	}

	/** whether the bot plays for the player */
	public static boolean isPulse() {
		return PlayerShip.hasBot();
	}

	/** the ids of the players that have cells in the world, each once */
	public IntArray getPlayerIds() {
		// Only PLAYER cells with a player id above 0 count. The set keeps the first sighting, so
		// ids come out in array order without repeats, for example [7, 3] for cells with ids 7, 3,
		// 7.
		IntArray ids = new IntArray();
		java.util.HashSet<Integer> seen = new java.util.HashSet<Integer>();
		Cell[] cells = (Cell[])this.blobCells.y();
		int count = this.blobCells.f;
		for (int i = 0; i < count; ++i) {
			Cell cell = cells[i];
			if (cell != null && cell.getType() == Cell.CellType.PLAYER && cell.getPlayerId() > 0 && seen.add(cell.getPlayerId())) {
				ids.a(cell.getPlayerId());
			}
		}
		this.blobCells.z();
		return ids;
	}
}
