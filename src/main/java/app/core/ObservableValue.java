/*
 * Holds a value and a label, and runs the one listener, if one is set, after either of them
 * changes.
 */
package app.core;

public final class ObservableValue<T> {

	private volatile boolean ready;
	private volatile String label;
	private T value;
	private Runnable listener;

	public String getLabel() {
		return this.label;
	}

	public T getValue() {
		return this.value;
	}

	public boolean isReady() {
		return this.ready;
	}

	public boolean hasValue() {
		return this.value != null;
	}

	public void setLabel(String label) {
		this.label = label;
		// ready becomes true only in setLabel. setValue never changes it, so isReady reflects the
		// label alone, and hasValue reflects the value.
		this.ready = true;
		if (this.listener != null) {
			this.listener.run();
		}
	}

	public void setListener(Runnable listener) {
		this.listener = listener;
	}

	public void setValue(T value) {
		this.value = value;
		if (this.listener != null) {
			this.listener.run();
		}
	}

	/** The value has arrived (TopDonatorsScreen reads it at once). */
	public boolean isLoaded() {
		return hasValue();
	}
}
