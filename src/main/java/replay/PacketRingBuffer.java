/*
 * Keeps the newest packets in a fixed byte array used as a circular buffer, with parallel slot
 * arrays holding each packet's offset, length and arrival time, and evicts packets by age and for
 * space. add also keeps running totals, per-type counters keyed by the first byte, and per-second
 * peak rates, none of which clear resets. snapshot copies the packets that are young enough out
 * into a ReplayClip. The instance lock guards all state except maxAge, which is volatile so
 * setMaxAge needs no lock.
 */
package replay;

final class PacketRingBuffer
{

    private final byte[] data;

    private final int[] offsets;

    private final int[] lengths;

    private final long[] times;

    private volatile long maxAge;

    private int readPos;

    private int writePos;

    private int count;

    private int bytesHeld;

    private long totalPackets;

    private long totalBytes;

    private final long[] bytesByType = new long[256];

    private final long[] countByType = new long[256];

    private long windowStart;

    private long windowBytes;

    private long windowPackets;

    private long peakBytes;

    private long peakPackets;

    PacketRingBuffer(int byteCapacity, int slotCount, long maxAgeMs)
    {
        data = new byte[byteCapacity];
        offsets = new int[slotCount];
        lengths = new int[slotCount];
        times = new long[slotCount];
        maxAge = maxAgeMs;
    }

    /**
     * Drops the slot at readPos; the caller must make sure count is above 0.
     */
    private void evictOldest()
    {
        bytesHeld -= lengths[readPos];
        readPos = (readPos + 1) % offsets.length;
        count--;
    }

    synchronized void add(byte[] pkt, int off, int len, long now)
    {

        // Empty packets and packets larger than the whole byte array are ignored and not counted.
        if (len <= 0 || len > data.length)
        {
            return;
        }

        int t = pkt[off] & 0xFF;
        totalPackets++;
        totalBytes += len;
        bytesByType[t] += len;
        countByType[t]++;
        // A windowStart of 0 means no window has begun yet. A window's totals are compared with
        // the peaks only when a packet arrives 1000 ms or more after the window started, so the
        // current window is not yet in the peaks.
        if (windowStart == 0)
        {
            windowStart = now;
        }
        else if (now - windowStart >= 1000)
        {
            if (windowBytes > peakBytes)
            {
                peakBytes = windowBytes;
            }
            if (windowPackets > peakPackets)
            {
                peakPackets = windowPackets;
            }
            windowStart = now;
            windowBytes = 0;
            windowPackets = 0;
        }
        windowBytes += len;
        windowPackets++;

        evictOld(now);
        // Frees the oldest packets until len fits in the free space and a slot is free; since len
        // is at most the capacity, emptying the buffer always makes room.
        while (count > 0 && (data.length - bytesHeld < len || count == offsets.length))
        {
            evictOldest();
        }

        // Copies in at most two pieces across the wrap; e.g. capacity 100, writePos 90 and len 25
        // copy 10 bytes to 90..99 and 15 bytes to 0..14, which leaves writePos at 15.
        int first = Math.min(len, data.length - writePos);
        System.arraycopy(pkt, off, data, writePos, first);
        if (len > first)
        {
            System.arraycopy(pkt, off + first, data, 0, len - first);
        }
        // The new slot follows the last live one; e.g. readPos 3, count 5 and 8 slots give slot 0.
        int slot = (readPos + count) % offsets.length;
        offsets[slot] = writePos;
        lengths[slot] = len;
        times[slot] = now;
        writePos = (writePos + len) % data.length;
        bytesHeld += len;
        count++;
    }

    synchronized void clear()
    {
        readPos = 0;
        count = 0;
        bytesHeld = 0;
        writePos = 0;
    }

    synchronized void evictOld(long now)
    {
        long limit = maxAge;
        while (count > 0 && now - times[readPos] > limit)
        {
            evictOldest();
        }
    }

    int getCapacity()
    {
        return data.length;
    }

    synchronized long[] getBytesByType()
    {
        return bytesByType.clone();
    }

    synchronized long getAge(long now)
    {
        return count == 0 ? 0 : now - times[readPos];
    }

    synchronized int getCount()
    {
        return count;
    }

    synchronized long[] getCountByType()
    {
        return countByType.clone();
    }

    synchronized long getPeakBytes()
    {
        return peakBytes;
    }

    synchronized long getPeakPackets()
    {
        return peakPackets;
    }

    synchronized long getTotalBytes()
    {
        return totalBytes;
    }

    synchronized long getTotalPackets()
    {
        return totalPackets;
    }

    synchronized int getBytesHeld()
    {
        return bytesHeld;
    }

    long getMaxAge()
    {
        return maxAge;
    }

    void setMaxAge(long ms)
    {
        this.maxAge = ms;
    }

    synchronized ReplayClip snapshot(long maxAgeMs, long now)
    {
        if (count == 0)
        {
            return null;
        }

        // Skips only from the oldest end, stopping at the first packet within maxAgeMs.
        int skip = 0;
        while (skip < count && now - times[(readPos + skip) % offsets.length] > maxAgeMs)
        {
            skip++;
        }
        int n = count - skip;
        if (n <= 0)
        {
            return null;
        }
        byte[][] pkts = new byte[n][];
        long[] pktTimes = new long[n];
        for (int i = 0; i < n; i++)
        {
            int src = (readPos + skip + i) % offsets.length;
            int len = lengths[src];
            byte[] buf = new byte[len];
            // A packet that wrapped past the end of data is put back together from its two pieces.
            int first = Math.min(len, data.length - offsets[src]);
            System.arraycopy(data, offsets[src], buf, 0, first);
            if (len > first)
            {
                System.arraycopy(data, 0, buf, first, len - first);
            }
            pkts[i] = buf;
            pktTimes[i] = times[src];
        }
        return new ReplayClip(pkts, pktTimes);
    }
}
