package l5;

import app.cell.Cell;
import app.cell.PlayerShip;
import app.cell.WorldRenderer;
import app.core.AppController;
import z1.SnapshotArray;

/**
 * Plays for the player: every tenth of a second it steers the own cells towards food and smaller cells
 * and away from bigger cells and, when the own cells are big enough to be split by them, from viruses.
 */
public final class BotController {
	private static final float THINK_INTERVAL = 0.1F;
	private static final float DANGER_RANGE = 4.0F;

	private final WorldRenderer world;
	private float sinceThink = THINK_INTERVAL;

	public BotController(WorldRenderer world) {
		this.world = world;
	}

	public void update(float delta) {
		sinceThink += delta;
		if (sinceThink < THINK_INTERVAL) {
			return;
		}
		sinceThink = 0.0F;

		SnapshotArray blobs = world.getBlobCells();
		Cell[] cells = (Cell[]) blobs.y();
		int count = blobs.f;
		float centerX = 0.0F, centerY = 0.0F, biggest = 0.0F;
		int own = 0;
		for (int i = 0; i < count; ++i) {
			Cell cell = cells[i];
			if (cell instanceof PlayerShip && !cell.isRemoving()) {
				centerX += cell.getX();
				centerY += cell.getY();
				biggest = Math.max(biggest, cell.getRadius());
				++own;
			}
		}
		if (own == 0) {
			blobs.z();
			return;
		}
		centerX /= own;
		centerY /= own;

		float dirX = 0.0F, dirY = 0.0F;
		for (int i = 0; i < count; ++i) {
			Cell cell = cells[i];
			if (cell == null || cell instanceof PlayerShip || cell.isRemoving()) {
				continue;
			}
			float radius = cell.getRadius();
			if (cell.getType() == Cell.CellType.VIRUS) {
				if (biggest > radius * 1.15F) {
					float[] away = pull(centerX, centerY, cell, -1.5F, biggest + radius * DANGER_RANGE);
					dirX += away[0];
					dirY += away[1];
				}
			} else if (radius > biggest * 1.1F) {
				float[] away = pull(centerX, centerY, cell, -3.0F, radius * DANGER_RANGE);
				dirX += away[0];
				dirY += away[1];
			} else if (radius * 1.1F < biggest) {
				float[] toward = pull(centerX, centerY, cell, 2.0F, Float.MAX_VALUE);
				dirX += toward[0];
				dirY += toward[1];
			}
		}
		blobs.z();

		SnapshotArray food = world.getFoodCells();
		Cell[] pellets = (Cell[]) food.y();
		int foodCount = food.f;
		for (int i = 0; i < foodCount; ++i) {
			if (pellets[i] != null) {
				float[] toward = pull(centerX, centerY, pellets[i], 1.0F, Float.MAX_VALUE);
				dirX += toward[0];
				dirY += toward[1];
			}
		}
		food.z();

		float length = (float) Math.sqrt(dirX * dirX + dirY * dirY);
		if (length == 0.0F) {
			return;
		}
		float reach = biggest + 300.0F;
		AppController.getRouting().setMouseTarget(centerX + dirX / length * reach, centerY + dirY / length * reach);
	}

	/** A push of the given weight from the own center towards the cell (away for a negative weight), weaker with distance; none beyond range. */
	private static float[] pull(float fromX, float fromY, Cell cell, float weight, float range) {
		float dx = cell.getX() - fromX;
		float dy = cell.getY() - fromY;
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		if (distance < 1.0F || distance > range) {
			return new float[] {0.0F, 0.0F};
		}
		float strength = weight / (distance * distance);
		return new float[] {dx * strength, dy * strength};
	}
}
