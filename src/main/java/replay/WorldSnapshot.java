package replay;

/**
 * Food and ejected cells of the live world at one moment, kept so a clip
 * that starts in the middle of a round can be seeded with them.
 */
final class WorldSnapshot {
    final long time;
    final int[] ids;
    final int[] types;
    final int[] colors;
    final float[] xs;
    final float[] ys;
    final float[] radii;

    WorldSnapshot(long time, int[] ids, int[] types, int[] colors, float[] xs, float[] ys, float[] radii) {
        this.time = time;
        this.ids = ids;
        this.types = types;
        this.colors = colors;
        this.xs = xs;
        this.ys = ys;
        this.radii = radii;
    }

    int count() {
        return ids.length;
    }
}
