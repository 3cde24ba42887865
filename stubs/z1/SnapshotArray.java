// Stand-in for libGDX's SnapshotArray (com.badlogic.gdx.utils.SnapshotArray): an Array that can be iterated from a snapshot while it changes.
package z1;

public class SnapshotArray<T> extends c_2<T> {
	private T[] snapshot;
	private int snapshots;

	public SnapshotArray() {
		super();
	}

	public SnapshotArray(boolean ordered, int capacity, Class<?> type) {
		super(ordered, capacity, type);
	}

	/** Copies the items if a snapshot of them is being iterated. */
	@Override
	protected void beforeModify() {
		if (snapshot != null && snapshot == e)
			e = java.util.Arrays.copyOf(e, e.length);
	}

	/** Returns the items as they are now; they do not change until {@link #z()}, whatever is done to this array. */
	public T[] y() {
		snapshot = e;
		snapshots++;
		return e;
	}

	public void z() {
		snapshots = Math.max(0, snapshots - 1);
		if (snapshots == 0)
			snapshot = null;
	}

	public T[] begin() {
		return y();
	}

	public void end() {
		z();
	}
}
