package l5;

import app.cell.WorldRenderer;

/**
 * The bot that plays for the player, as PlayerShip holds it. Nothing in the client turns it on (its only call is
 * {@code PlayerShip.setBot(false)}), so it holds just what PlayerShip calls: it is made for a world and ticked.
 */
public final class BotController {
	public BotController(WorldRenderer world) {
	}

	public void update(float delta) {
	}
}
