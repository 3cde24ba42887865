/*
 * Moves a replay between a binary stream and a ReplayClip. read accepts plain or zlib-wrapped
 * input, checks a fixed magic int and a format version of 3 or 4, then reads header fields,
 * keyframes, four maps, markers, canvas bytes, an optional marker track and timed pieces in a
 * fixed order. write emits the same sequence as version 3 with no trailing name, so its output
 * reads back through read. Every count and length read is bounded before an array is allocated, so
 * corrupt input fails with an IOException instead of a huge allocation.
 */
package replay;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/**
 * Reads and writes replay files, plain or zlib-compressed.
 */
public abstract class ReplayFile {

    /**
     * Takes a replay off the disk into memory, the game keeps no file handle open.
     */
    public static ReplayClip read(File file) throws IOException {
        // The stream opened here is closed by the other overload once parsing starts.
        return read(new FileInputStream(file), file.getName());
    }

    /**
     * {@code label} names the source in error messages, because this is also reached
     * from a server transfer, where there is no file to name.
     */
    public static ReplayClip read(InputStream in, String label) throws IOException {
        BufferedInputStream raw = new BufferedInputStream(in);
        // mark and reset let the first byte be peeked and then read again as part of the stream;
        // an empty stream gives -1 and takes the plain path, where readInt then throws
        // EOFException.
        raw.mark(1);
        int first = raw.read();
        raw.reset();
        DataInputStream in2;
        // A zlib stream in its usual form begins with the byte 0x78, so that byte selects the
        // inflating path; any other first byte is read as uncompressed data.
        if (first == 0x78) {
            in2 = new DataInputStream(new BufferedInputStream(new InflaterInputStream(raw)));
        } else {
            in2 = new DataInputStream(raw);
        }
        try {
            // The same fixed magic int that write puts first; anything else means the input is not
            // in this format.
            if (in2.readInt() != 1346654800) {
                // Not one of ours.
                throw new IOException("not a replay file: " + label);
            }
            int version = in2.readInt();
            // Any other version is refused before a byte of its body is read.
            if (version != 3 && version != 4) {
                throw new IOException("replay format " + version + ", this build reads 3 and 4");
            }
            // Kept as-is in the clip and written back unchanged by write.
            int packetVersion = in2.readInt();

            byte usedBy = in2.readByte();
            long gameTime = in2.readLong();
            String customName = in2.readUTF();
            String greenName = in2.readUTF();
            String blueName = in2.readUTF();
            float centerX = in2.readFloat();
            float centerY = in2.readFloat();
            float viewScale = in2.readFloat();
            float animation = in2.readFloat();

            // Each keyframe is a length followed by that many bytes, with the length capped by
            // readPacket.
            byte[][] keyframes = new byte[readCount(in2)][];
            for (int i = 0; i < keyframes.length; i++) {
                int len2 = in2.readInt();
                keyframes[i] = readPacket(in2, len2);
            }

            java.util.Map playerNames = new java.util.HashMap<Integer, String>();
            // A repeated key in any of these maps keeps the value read last, since HashMap.put
            // overwrites.
            int nameCount = readCount(in2);
            for (int i = 0; i < nameCount; i++) {
                playerNames.put(in2.readInt(), in2.readUTF());
            }
            java.util.Map<Integer, Integer> players = new java.util.HashMap<Integer, Integer>();
            int playerCount = readCount(in2);
            for (int i = 0; i < playerCount; i++) {
                players.put(in2.readInt(), in2.readInt());
            }
            java.util.Map entityTypes = new java.util.HashMap<Integer, Integer>();
            int count = readCount(in2);
            for (int i = 0; i < count; i++) {
                entityTypes.put(in2.readInt(), in2.readInt());
            }
            java.util.Map settings = new java.util.HashMap<String, String>();
            int settingCount = readCount(in2);
            for (int i = 0; i < settingCount; i++) {
                settings.put(in2.readUTF(), in2.readUTF());
            }
            // Markers live in six parallel arrays, one entry per marker, read field by field in
            // the order write emits them.
            int[] markerTypes = new int[readCount(in2)];
            int[] markerPlayers = new int[markerTypes.length];
            int[] markerEntities = new int[markerTypes.length];
            float[] markerX = new float[markerTypes.length];
            float[] markerY = new float[markerTypes.length];
            float[] markerAngle8 = new float[markerTypes.length];
            for (int i = 0; i < markerTypes.length; i++) {
                markerTypes[i] = in2.readInt();
                markerPlayers[i] = in2.readInt();
                markerEntities[i] = in2.readInt();
                markerX[i] = in2.readFloat();
                markerY[i] = in2.readFloat();
                markerAngle8[i] = in2.readFloat();
            }
            // These two ints come from the clip's canvas width and height in write and are handed
            // to setCanvas in the same order.
            int smallest16 = in2.readInt();
            int smallest4 = in2.readInt();
            int numLen = in2.readInt();
            // The canvas is capped at 32 MiB (32 << 20 = 33,554,432 bytes); a zero length leaves
            // the canvas null, matching how write encodes a missing canvas as 0.
            if (numLen < 0 || numLen > (32 << 20)) {
                throw new IOException("replay file is corrupt: canvas length " + numLen);
            }
            byte[] lowestNGreyBytes8 = numLen > 0 ? new byte[numLen] : null;
            if (numLen > 0) {
                in2.readFully(lowestNGreyBytes8);
            }
            MarkerTrack meanYTrack = null;
            // A zero count leaves the track null, the same state that write turns into a count of
            // 0.
            int meanYTrackLength = readCount(in2);
            if (meanYTrackLength > 0) {
                meanYTrack = new MarkerTrack();
                for (int i = 0; i < meanYTrackLength; i++) {
                    meanYTrack.add(in2.readInt(), in2.readFloat(), in2.readFloat(), in2.readFloat());
                }
            }
            byte[][] pieces = new byte[readCount(in2)][];
            long[] timestamps = new long[pieces.length];
            for (int i = 0; i < pieces.length; i++) {
                // Timestamps are stored as ints relative to the first piece and widened to long
                // here; write makes the first one 0.
                timestamps[i] = in2.readInt();
                int len2 = in2.readInt();
                pieces[i] = readPacket(in2, len2);
            }
            // Version 4 adds a name after the pieces.
            String SHELF = "";
            // Only version 4 carries the name; version 3 files and a version 4 file that ends
            // right after the pieces both leave it empty.
            if (version == 4) {
                try {
                    SHELF = in2.readUTF();
                } catch (java.io.EOFException ignored) {
                    // A file that ends after the last piece simply has no name.
                }
            }

            ReplayClip clip = new ReplayClip(pieces, timestamps);
            clip.initialize();
            clip.setName(SHELF);
            clip.setUsedBy(usedBy);
            clip.setPacketVersion(packetVersion);
            clip.setGameTime(gameTime);
            clip.setNames(customName, greenName, blueName);
            clip.setView(centerX, centerY, viewScale, animation);
            clip.setKeyframes(keyframes);
            clip.setMaps(playerNames, players, entityTypes, settings);
            clip.setMarkers(markerTypes, markerPlayers, markerEntities, markerX, markerY, markerAngle8);
            clip.setCanvas(lowestNGreyBytes8, smallest16, smallest4);
            clip.setMarkerTrack(meanYTrack);
            return clip;
        } finally {
            // Closing the outermost stream also closes every stream it wraps, including the one
            // opened by read(File).
            in2.close();
        }
    }

    private static byte[] readPacket(DataInputStream in, int length) throws IOException {
        // A single packet may hold at most 1 MiB (1 << 20 = 1,048,576 bytes); a negative length
        // from corrupt data is rejected before allocation.
        if (length < 0 || length > (1 << 20)) {
            throw new IOException("replay file is corrupt: packet length " + length);
        }
        byte[] packet = new byte[length];
        in.readFully(packet);
        return packet;
    }

    // Reads a count and rejects a negative or implausibly large one.
    private static int readCount(DataInputStream in) throws IOException {
        int count = in.readInt();
        // The limit of 1,000,000 bounds every array sized from a count and every map-filling loop.
        if (count < 0 || count > 1_000_000) {
            throw new IOException("replay file is corrupt: count " + count);
        }
        return count;
    }

    /**
     * Writes a replay to a file in format version 3; the stream is opened, filled and closed.
     */
    public static void write(File file, ReplayClip clip) throws IOException {
        // write always produces uncompressed output.
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
        try {
            out.writeInt(1346654800);
            // Version 3 has no trailing name, so the clip's name is not saved by this method.
            out.writeInt(3);
            out.writeInt(clip.getPacketVersion());

            out.writeByte(clip.getUsedBy());
            out.writeLong(clip.getGameTime());
            // writeUTF throws UTFDataFormatException when a string's modified UTF-8 form exceeds
            // 65535 bytes, and NullPointerException for a null string.
            out.writeUTF(clip.getCustomName());
            out.writeUTF(clip.getGreenName());
            out.writeUTF(clip.getBlueName());
            out.writeFloat(clip.getCenterX());
            out.writeFloat(clip.getCenterY());
            out.writeFloat(clip.getViewScale());
            out.writeFloat(clip.getAnimation());
            byte[][] keyframes = clip.getKeyframes();
            out.writeInt(keyframes.length);
            for (byte[] packet : keyframes) {
                out.writeInt(packet.length);
                out.write(packet);
            }
            // Entries go out in each map's iteration order; read puts them into HashMaps, so that
            // order carries no meaning.
            writeStringMap(out, clip.getPlayerNames());
            writeIntMap(out, clip.getPlayers());
            writeIntMap(out, clip.getEntityTypes());
            // One row per key, exactly like the name maps.
            java.util.Map settings = clip.getSettings();
            out.writeInt(settings.size());
            for (java.util.Iterator it = settings.entrySet().iterator(); it.hasNext(); ) {
                java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
                out.writeUTF((String) entry.getKey());
                out.writeUTF((String) entry.getValue());
            }
            int markers = clip.getMarkerCount();
            out.writeInt(markers);
            for (int i = 0; i < markers; i++) {
                out.writeInt(clip.getMarkerType(i));
                out.writeInt(clip.getMarkerPlayer(i));
                out.writeInt(clip.getMarkerEntity(i));
                out.writeFloat(clip.getMarkerX(i));
                out.writeFloat(clip.getMarkerY(i));
                out.writeFloat(clip.getMarkerAngle(i));
            }
            byte[] lowestNGreyBytes9 = clip.getCanvas();
            out.writeInt(clip.getCanvasWidth());
            out.writeInt(clip.getCanvasHeight());
            // A null canvas is written as length 0 with no bytes, which read turns back into null.
            out.writeInt(lowestNGreyBytes9 == null ? 0 : lowestNGreyBytes9.length);
            if (lowestNGreyBytes9 != null) out.write(lowestNGreyBytes9);
            MarkerTrack meanYTrack2 = clip.getMarkerTrack();
            int meanYSamples2 = meanYTrack2 == null ? 0 : meanYTrack2.size();
            out.writeInt(meanYSamples2);
            for (int i = 0; i < meanYSamples2; i++) {
                // Each sample's time is narrowed to an int to fit the four-byte field that read
                // expects.
                out.writeInt((int)meanYTrack2.getTime(i));
                out.writeFloat(meanYTrack2.getX(i));
                out.writeFloat(meanYTrack2.getY(i));
                out.writeFloat(meanYTrack2.getZ(i));
            }
            int frames = clip.getPieceCount();

            // Timestamps are saved relative to the first piece: stamps 5000, 5033 and 5066 are
            // written as 0, 33 and 66. With no pieces t0 stays 0 and is never used.
            long t0 = frames == 0 ? 0 : clip.getTimestamp(0);

            out.writeInt(frames);
            for (int i = 0; i < frames; i++) {
                byte[] packet = clip.getPiece(i);
                out.writeInt((int)(clip.getTimestamp(i) - t0));
                out.writeInt(packet.length);
                out.write(packet);
            }
        } finally {
            // Closing flushes the buffer; bytes still held in it would otherwise never reach the
            // file.
            out.close();
        }
    }

    /**
     * Writes the count followed by key and value ints, the layout read decodes into players and
     * entityTypes.
     */
    private static void writeIntMap(DataOutputStream out, java.util.Map<Integer, Integer> map) throws IOException {
        out.writeInt(map.size());
        for (java.util.Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
            // Unboxing throws NullPointerException for a null key; only values get a default.
            out.writeInt((Integer) entry.getKey());
            // A null value is written as 0.
            out.writeInt(entry.getValue() == null ? 0 : (Integer) entry.getValue());
        }
    }

    /**
     * Same layout with a UTF string as the value, decoded by read into playerNames.
     */
    private static void writeStringMap(DataOutputStream out, java.util.Map<Integer, String> map) throws IOException {
        out.writeInt(map.size());
        for (java.util.Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
            out.writeInt((Integer) entry.getKey());
            // A null name is written as an empty string.
            out.writeUTF(entry.getValue() == null ? "" : (String) entry.getValue());
        }
    }
}
