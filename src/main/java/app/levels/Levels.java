package app.levels;

import java.util.HashSet;
import java.util.Set;

import app.billing.PurchaseResult;
import app.model.BalancePack;

/**
 * Stand-in for the in-app store billing (Google Play / App Store). No store is reached: every
 * purchase answers unpaid. Only a test's own call to {@link #approveNextPurchase(String)} lets the
 * next purchase return a token.
 */
public final class Levels {
	private final LevelsConfig config;
	private boolean suspended;
	private String approvedToken;
	/** Packs bought and not consumed yet: the store refuses to sell them again. */
	private final Set<String> owned = new HashSet<String>();

	public Levels(LevelsConfig config) {
		this.config = config;
	}

	/** Starts the purchase of a pack; the result is done at once. */
	public synchronized PurchaseResult purchase(BalancePack pack, String userId) {
		PurchaseResult result = new PurchaseResult();
		if (suspended) {
			result.fail("Store is suspended");
		} else if (owned.contains(pack.getProductId())) {
			result.fail("Item already owned: " + pack.getProductId());
		} else if (approvedToken != null) {
			owned.add(pack.getProductId());
			result.succeed(approvedToken);
			approvedToken = null;
		} else {
			String store = config == null ? "store" : config.getStoreName();
			result.fail("Not paid: " + store + " billing is not available for " + pack.getProductId());
		}
		return result;
	}

	/** Marks a verified purchase as used, so that the pack can be bought again. */
	public synchronized void consume(BalancePack pack, String token) {
		owned.remove(pack.getProductId());
	}

	/** The billing connection is released while the store screens are closed. */
	public synchronized void suspend() {
		suspended = true;
	}

	public synchronized void restore() {
		suspended = false;
	}

	/** For tests only: the next purchase is paid and answers this token. */
	public synchronized void approveNextPurchase(String token) {
		approvedToken = token;
	}
}
