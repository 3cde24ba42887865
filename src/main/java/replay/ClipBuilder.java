/*
 * Collects timed packets from a fixed start time together with optional canvas bytes, six seed
 * tables, a protocol byte and a view rectangle, and build assembles them into a ReplayClip. Only
 * add and build are synchronized; the setters write plain fields that build reads later.
 */
package replay;

import z1.c_2;

final class ClipBuilder
{

    private final long startTime;

    private byte[] extraData;

    private int extraOffset;

    private int extraLength;

    /**
     * add feeds packets and times together, so index i in one pairs with index i in the other when
     * build reads them.
     */
    private final c_2 packets = new c_2(4096);

    private final c_2 times = new c_2(4096);

    private int[] layerA;

    private int[] layerB;

    private int[] layerC;

    private float[] scaleA;

    private float[] scaleB;

    private float[] scaleC;

    private byte protocol;

    private float viewX;

    private float viewY;

    private float viewZ;

    private float viewW;

    private int extraCount;

    ClipBuilder(long startTime)
    {
        this.startTime = startTime;
    }

    /**
     * The packet is stored before the limits are checked; e.g. startTime 1000 and time 301000 give
     * 300000 ms, which is not below 300000, so the result is false.
     */
    synchronized boolean add(byte[] pkt, long time)
    {
        packets.b(pkt);
        times.b(time);
        extraCount += pkt.length;
        // Capture stops at 64 MiB of packet data or 300 s after the start
        return extraCount < 67108864 &&
                time - startTime < 300000L;
    }

    long getElapsed(long time)
    {
        return time - startTime;
    }

    long getStartTime()
    {
        return startTime;
    }

    void setCanvas(byte[] payload, int off, int len)
    {
        extraData = payload;
        extraOffset = off;
        extraLength = len;
    }

    void setSeed(int[] slot, int[] nick, int[] skin, float[] zoom,
                   float[] centerX, float[] centerY)
    {
        layerA = slot;
        layerB = nick;
        layerC = skin;
        scaleA = zoom;
        scaleB = centerX;
        scaleC = centerY;
    }

    void setProtocolVersion(byte version)
    {
        protocol = version;
    }

    void setWorldBounds(float vpX, float vpY, float vpW, float vpH)
    {
        viewX = vpX;
        viewY = vpY;
        viewZ = vpW;
        viewW = vpH;
    }

    synchronized ReplayClip build()
    {
        int n = packets.f;
        // With nothing added there is no clip, and the caller gets null.
        if (n == 0)
        {
            return null;
        }
        byte[][] pkts = new byte[n][];
        long[] pktTimes = new long[n];
        for (int i = 0; i < packets.f; i++)
        {
            pkts[i] = (byte[]) packets.get(i);
            pktTimes[i] = (Long) times.get(i);
        }
        ReplayClip clip = new ReplayClip(pkts, pktTimes);
        clip.setProtocol(protocol);
        clip.setView(viewX, viewY, viewZ, viewW);
        // The tables are passed on only when setSeed gave a non-null first array; the other five
        // go through as they are.
        if (layerA != null)
        {
            clip.setTables(layerA, layerB, layerC, scaleA, scaleB, scaleC);
        }
        if (extraData != null)
        {
            clip.setExtra(extraData, extraOffset, extraLength);
        }
        return clip;
    }
}
