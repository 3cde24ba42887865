package app.billing;

/** The outcome of a store purchase, polled until it is done: a token or an error. */
public final class PurchaseResult {
	private volatile boolean done;
	private volatile String error;
	private volatile String token;

	public void fail(String error) {
		this.error = error;
		this.done = true;
	}

	public boolean isDone() {
		return done;
	}

	public boolean hasError() {
		return error != null;
	}

	public String getError() {
		return error;
	}

	public String getToken() {
		return token;
	}
}
