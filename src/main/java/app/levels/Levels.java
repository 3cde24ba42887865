package app.levels;

import app.billing.PurchaseResult;
import app.model.BalancePack;

/**
 * Stand-in for the in-app store billing (Google Play / App Store). No store is reached: every
 * purchase answers unpaid.
 */
public final class Levels {
	private final LevelsConfig config;

	public Levels(LevelsConfig config) {
		this.config = config;
	}

	/** Starts the purchase of a pack; the result is done at once. */
	public synchronized PurchaseResult purchase(BalancePack pack, String userId) {
		PurchaseResult result = new PurchaseResult();
		String store = config == null ? "store" : config.getStoreName();
		result.fail("Not paid: " + store + " billing is not available for " + pack.getProductId());
		return result;
	}

	/** Marks a verified purchase as used; no purchase is paid here, so none is left to use. */
	public synchronized void consume(BalancePack pack, String token) {
	}

	/** Releases and takes again the billing connection; none is connected here: a purchase answers unpaid either way. */
	public synchronized void suspend() {
	}

	public synchronized void restore() {
	}
}
