package app.connect;

/** A ping matrix read back from {@link PingCache}, with the time it was measured. */
public final class PingResult {
    public final PingMatrix matrix;
    /** When the matrix was saved (System.currentTimeMillis()). */
    private final long savedAt;

    PingResult(PingMatrix matrix, long savedAt) {
        this.matrix = matrix;
        this.savedAt = savedAt;
    }

    /** Milliseconds since the matrix was measured. */
    public long getAge() {
        return System.currentTimeMillis() - savedAt;
    }
}
