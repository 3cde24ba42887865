package replay;

/**
 * Camera samples over time: position (x, y) and zoom (z), in time order.
 */
final class MarkerTrack {
    private long[] times = new long[64];
    private float[] xs = new float[64];
    private float[] ys = new float[64];
    private float[] zs = new float[64];
    private int size;

    /** Appends a sample; samples come in time order. */
    synchronized void add(long time, float x, float y, float z) {
        if (size == times.length) {
            int n = size * 2;
            times = java.util.Arrays.copyOf(times, n);
            xs = java.util.Arrays.copyOf(xs, n);
            ys = java.util.Arrays.copyOf(ys, n);
            zs = java.util.Arrays.copyOf(zs, n);
        }
        times[size] = time;
        xs[size] = x;
        ys[size] = y;
        zs[size] = z;
        size++;
    }

    /** Records the camera at {@code time}. */
    void record(long time, float x, float y, float z) {
        add(time, x, y, z);
    }

    /** Drops the samples older than {@code time}. */
    synchronized void trimBefore(long time) {
        int drop = 0;
        while (drop < size && times[drop] < time) drop++;
        if (drop == 0) return;
        size -= drop;
        System.arraycopy(times, drop, times, 0, size);
        System.arraycopy(xs, drop, xs, 0, size);
        System.arraycopy(ys, drop, ys, 0, size);
        System.arraycopy(zs, drop, zs, 0, size);
    }

    /** The samples from {@code time} on, with their times made relative to it. */
    synchronized MarkerTrack exportFrom(long time) {
        MarkerTrack out = new MarkerTrack();
        for (int i = 0; i < size; i++) {
            if (times[i] >= time) out.add(times[i] - time, xs[i], ys[i], zs[i]);
        }
        return out;
    }

    synchronized int size() {
        return size;
    }

    synchronized long getTime(int i) {
        return times[i];
    }

    synchronized float getX(int i) {
        return xs[i];
    }

    synchronized float getY(int i) {
        return ys[i];
    }

    synchronized float getZ(int i) {
        return zs[i];
    }
}
