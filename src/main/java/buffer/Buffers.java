package buffer;

import java.nio.ByteBuffer;

public abstract class Buffers {


    /**
     * Returns an empty buffer (zero capacity).
     */
    public static ByteBuffer emptyBuffer() {
        // Each call allocates a fresh zero-capacity heap buffer, so no instance is shared.
        return ByteBuffer.allocate(0);
    }

}
