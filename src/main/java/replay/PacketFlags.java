/*
 * Holds a fixed set of ids, marked once when the class loads; isFlagged looks one up by its
 * unsigned byte value.
 */
package replay;

/**
 * A 256-entry lookup table of flagged packet ids.
 */
abstract class PacketFlags {
    private static final boolean[] packetFlags = new boolean[256];

    static {
        mark(6);
        mark(7);
        mark(8);
        mark(9);
        mark(10);
        mark(11);
        mark(12);
        mark(13);
        mark(14);
        mark(16);
        mark(17);
        mark(20);
        mark(21);
        mark(49);
        mark(50);
        mark(64);
        mark(90);
        mark(99);
        mark(120);
        mark(121);
        mark(160);
        mark(180);
        mark(199);
    }

    private static void mark(int code) {
        packetFlags[code & 0xFF] = true;
    }

    static boolean isFlagged(byte minecraftId) {
        // Masking with 0xFF turns a negative byte such as -56 into index 200, so every byte maps
        // inside the 256-entry table.
        return packetFlags[minecraftId & 0xFF];
    }
}
