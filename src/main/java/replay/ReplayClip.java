package replay;

import java.util.HashMap;
import java.util.Map;

import app.cell.Cell;
import app.cell.WorldRenderer;
import n1.Pixmap;

/**
 * One replay in memory: the timed game packets and what playback needs
 * around them (header packets, protocol, world bounds, pid tables, seed
 * cells, canvas, camera track). Built from the ring or a recording, read
 * from and written to files by {@link ReplayFile}.
 *
 * <p>The decompiled callers reach several fields under more than one name;
 * those names share one field here.
 */
public final class ReplayClip {

    private final byte[][] packets;
    private final long[] times;

    /** Header packets played before the first timed packet (map, server params, world border). */
    private byte[][] initPackets = new byte[0][];
    private byte protocol;
    private int build;
    private long createdAt;
    private long startTime = Long.MIN_VALUE;
    /** Header byte of the file. */
    private byte flags;
    /** Name stored by the server (format 4); a clip that has one is signed. */
    private String name = "";
    private ReplayServerInfo serverInfo = new ReplayServerInfo("", "", "");

    /** World bounds: min x, min y, max x, max y. */
    private final float[] view = new float[4];
    private float cameraX, cameraY, cameraZ;

    private Map<Integer, String> names = new HashMap<Integer, String>();
    private Map<Integer, Integer> skins = new HashMap<Integer, Integer>();
    private Map<Integer, Integer> colours = new HashMap<Integer, Integer>();
    private Map<String, String> liveSkins = new HashMap<String, String>();

    private int[] seedIds = new int[0];
    private int[] seedTypes = new int[0];
    private int[] seedColors = new int[0];
    private float[] seedX = new float[0];
    private float[] seedY = new float[0];
    private float[] seedRadii = new float[0];
    private int seededCount;

    private int[] markerTypes = new int[0];
    private int[] markerPlayers = new int[0];
    private int[] markerEntities = new int[0];
    private float[] markerX = new float[0];
    private float[] markerY = new float[0];
    private float[] markerAngle = new float[0];
    private MarkerTrack markerTrack;

    /** PNG of the canvas pixels and where they go. */
    private byte[] canvas;
    private int canvasX, canvasY;

    /** Camera track position of the last {@link #sample(float)}. */
    private int sampleIndex;

    public ReplayClip(byte[][] packets, long[] times) {
        this.packets = packets;
        this.times = times;
    }

    /** Sets the header to its empty state. */
    void initialize() {
        initPackets = new byte[0][];
        names = new HashMap<Integer, String>();
        skins = new HashMap<Integer, Integer>();
        colours = new HashMap<Integer, Integer>();
        liveSkins = new HashMap<String, String>();
        markerTrack = null;
        canvas = null;
        reset();
    }

    // -- timed packets ---------------------------------------------------------

    public int getPacketCount() {
        return packets.length;
    }

    int packetCount() {
        return getPacketCount();
    }

    int getPieceCount() {
        return getPacketCount();
    }

    byte[] getPacket(int i) {
        return packets[i];
    }

    byte[] packetData(int i) {
        return getPacket(i);
    }

    byte[] getPiece(int i) {
        return getPacket(i);
    }

    long getTime(int i) {
        return times[i];
    }

    long packetTime(int i) {
        return getTime(i);
    }

    long getTimestamp(int i) {
        return getTime(i);
    }

    /** Milliseconds from the first to the last packet. */
    public long getDuration() {
        return times.length < 2 ? 0L : times[times.length - 1] - times[0];
    }

    long duration() {
        return getDuration();
    }

    /** Bytes of packet data, header included. */
    long getByteSize() {
        long n = 0;
        for (int i = 0; i < packets.length; i++) n += packets[i].length;
        for (int i = 0; i < initPackets.length; i++) n += initPackets[i].length;
        return n;
    }

    long byteSize() {
        return getByteSize();
    }

    /** When the clip starts: as set, else the time of its first packet. */
    long getStartTime() {
        if (startTime != Long.MIN_VALUE) return startTime;
        return times.length == 0 ? 0L : times[0];
    }

    void setStartTime(long time) {
        startTime = time;
    }

    // -- header -------------------------------------------------------------------

    byte[][] getInitPackets() {
        return initPackets;
    }

    byte[][] packets() {
        return getInitPackets();
    }

    byte[][] getKeyframes() {
        return getInitPackets();
    }

    void setWorldPackets(byte[][] init) {
        initPackets = init == null ? new byte[0][] : init;
    }

    void setPackets(byte[][] init) {
        setWorldPackets(init);
    }

    void setKeyframes(byte[][] init) {
        setWorldPackets(init);
    }

    boolean hasHeader() {
        return protocol != 0;
    }

    byte getProtocol() {
        return protocol;
    }

    void setProtocol(byte version) {
        protocol = version;
    }

    void setProtocolVersion(byte version) {
        setProtocol(version);
    }

    int getPacketVersion() {
        return protocol;
    }

    void setPacketVersion(int version) {
        setProtocol((byte) version);
    }

    int getBuild() {
        return build;
    }

    void setBuild(int build) {
        this.build = build;
    }

    long getCreatedAt() {
        return createdAt;
    }

    void setCreatedAt(long time) {
        createdAt = time;
    }

    long getGameTime() {
        return getCreatedAt();
    }

    void setGameTime(long time) {
        setCreatedAt(time);
    }

    String getRecordedOn() {
        return new java.util.Date(createdAt).toString();
    }

    byte getFlags() {
        return flags;
    }

    void setFlags(byte flags) {
        this.flags = flags;
    }

    byte getUsedBy() {
        return getFlags();
    }

    void setUsedBy(byte flags) {
        setFlags(flags);
    }

    void setName(String name) {
        this.name = name == null ? "" : name;
    }

    void setTag(String tag) {
        setName(tag);
    }

    /** A clip the server named is one it signed. */
    public boolean isSigned() {
        return name.length() > 0;
    }

    // -- server, player and mode --------------------------------------------------

    ReplayServerInfo getServerInfo() {
        return serverInfo;
    }

    void setServerInfo(ReplayServerInfo info) {
        serverInfo = info == null ? new ReplayServerInfo("", "", "") : info;
    }

    void setPlayerInfo(String serverName, String playerName, String modeName) {
        serverInfo = new ReplayServerInfo(serverName, playerName, modeName);
    }

    void setNames(String serverName, String playerName, String modeName) {
        setPlayerInfo(serverName, playerName, modeName);
    }

    public String getServerName() {
        return serverInfo.serverName;
    }

    String getCustomName() {
        return getServerName();
    }

    /** The player's name; the replay's game server is named after it. */
    public String getServerAddress() {
        return serverInfo.playerName;
    }

    String getGreenName() {
        return getServerAddress();
    }

    public String getTitle() {
        return getServerAddress();
    }

    public String getModeName() {
        return serverInfo.modeName;
    }

    String getBlueName() {
        return getModeName();
    }

    /** Where the clip was recorded, for the window title. */
    String describe() {
        return getServerName().length() > 0 ? getServerName() : getServerAddress();
    }

    // -- world bounds and camera ---------------------------------------------------

    void setWorldBounds(float minX, float minY, float maxX, float maxY) {
        view[0] = minX;
        view[1] = minY;
        view[2] = maxX;
        view[3] = maxY;
    }

    void setView(float minX, float minY, float maxX, float maxY) {
        setWorldBounds(minX, minY, maxX, maxY);
    }

    void setViewBounds(float x, float y, float z, float scale) {
        setWorldBounds(x, y, scale, z);
    }

    float getMinX() {
        return view[0];
    }

    float getMinY() {
        return view[1];
    }

    float getMaxX() {
        return view[2];
    }

    float getMaxY() {
        return view[3];
    }

    float getCenterX() {
        return getMinX();
    }

    float getCenterY() {
        return getMinY();
    }

    float getViewScale() {
        return getMaxX();
    }

    float getAnimation() {
        return getMaxY();
    }

    float getViewX() {
        return getMinX();
    }

    float getViewY() {
        return getMinY();
    }

    float getViewZ() {
        return getMaxY();
    }

    void setCamera(float x, float y, float z) {
        cameraX = x;
        cameraY = y;
        cameraZ = z;
    }

    float getCameraX() {
        return cameraX;
    }

    float getCameraY() {
        return cameraY;
    }

    float getCameraZ() {
        return cameraZ;
    }

    // -- pid tables -----------------------------------------------------------------

    /** Names, skins and colours by pid, and skin names by user id. */
    void setNameMaps(Map names, Map skins, Map colours, Map liveSkins) {
        this.names = names == null ? new HashMap<Integer, String>() : names;
        this.skins = skins == null ? new HashMap<Integer, Integer>() : skins;
        this.colours = colours == null ? new HashMap<Integer, Integer>() : colours;
        this.liveSkins = liveSkins == null ? new HashMap<String, String>() : liveSkins;
    }

    void setMaps(Map names, Map skins, Map colours, Map liveSkins) {
        setNameMaps(names, skins, colours, liveSkins);
    }

    void setEntityMaps(Map names, Map skins, Map colours, Map liveSkins) {
        setNameMaps(names, skins, colours, liveSkins);
    }

    Map<Integer, String> getNames() {
        return names;
    }

    Map<Integer, Integer> getSkins() {
        return skins;
    }

    Map<Integer, Integer> getColours() {
        return colours;
    }

    Map<String, String> getLiveSkins() {
        return liveSkins;
    }

    Map<Integer, String> getPlayerNames() {
        return getNames();
    }

    Map<Integer, Integer> getPlayers() {
        return getSkins();
    }

    Map<Integer, Integer> getEntityTypes() {
        return getColours();
    }

    Map<String, String> getSettings() {
        return getLiveSkins();
    }

    // -- seed cells -----------------------------------------------------------------

    /**
     * Food and ejected cells present when the clip starts. Types: 1 food,
     * 3 ejected mass, 10 + n food with pill type n; colours as packed ABGR.
     */
    void setSeed(int[] ids, int[] types, int[] colors, float[] xs, float[] ys, float[] radii) {
        seedIds = ids;
        seedTypes = types;
        seedColors = colors;
        seedX = xs;
        seedY = ys;
        seedRadii = radii;
    }

    void setTables(int[] ids, int[] types, int[] colors, float[] xs, float[] ys, float[] radii) {
        setSeed(ids, types, colors, xs, ys, radii);
    }

    void setEntityArrays(int[] ids, int[] types, int[] colors, float[] xs, float[] ys, float[] radii) {
        setSeed(ids, types, colors, xs, ys, radii);
    }

    int getSeedCount() {
        return seedIds.length;
    }

    /** Cells the last {@link #seed(WorldRenderer)} put in the world. */
    int getSeededCount() {
        return seededCount;
    }

    /** Puts the canvas pixels and the seed cells into the world. */
    void seed(WorldRenderer world) {
        if (canvas != null && canvas.length > 0) {
            try {
                Pixmap pixels = new Pixmap(canvas, 0, canvas.length);
                world.drawFramebuffer(pixels, canvasX, canvasY);
                pixels.dispose();
            } catch (RuntimeException e) {
                h1.h_2.a.f("Replay", "cannot draw the canvas of the clip", e);
            }
        }
        int n = 0;
        for (int i = 0; i < seedIds.length; i++) {
            int bits = seedColors[i];
            n1.b_2 color = new n1.b_2((bits & 0xFF) / 255f, ((bits >>> 8) & 0xFF) / 255f,
                    ((bits >>> 16) & 0xFF) / 255f, ((bits >>> 24) & 0xFF) / 255f);
            int type = seedTypes[i];
            Cell cell = new Cell(seedIds[i], seedX[i], seedY[i], true, seedRadii[i], color,
                    type == 3 ? Cell.CellType.EJECTED_MASS : Cell.CellType.FOOD, "");
            if (type > 10) cell.setPillType(type - 10);
            world.storeCell(cell);
            n++;
        }
        seededCount = n;
    }

    // -- markers and camera track ----------------------------------------------------

    void setMarkers(int[] types, int[] players, int[] entities, float[] xs, float[] ys, float[] angles) {
        markerTypes = types;
        markerPlayers = players;
        markerEntities = entities;
        markerX = xs;
        markerY = ys;
        markerAngle = angles;
    }

    int getMarkerCount() {
        return markerTypes.length;
    }

    int getMarkerType(int i) {
        return markerTypes[i];
    }

    int getMarkerPlayer(int i) {
        return markerPlayers[i];
    }

    int getMarkerEntity(int i) {
        return markerEntities[i];
    }

    float getMarkerX(int i) {
        return markerX[i];
    }

    float getMarkerY(int i) {
        return markerY[i];
    }

    float getMarkerAngle(int i) {
        return markerAngle[i];
    }

    /** The camera track, times relative to the start of the clip. */
    void setMarkerTrack(MarkerTrack track) {
        markerTrack = track;
        sampleIndex = 0;
    }

    void setMarkers(MarkerTrack track) {
        setMarkerTrack(track);
    }

    MarkerTrack getMarkerTrack() {
        return markerTrack;
    }

    /** Starts sampling the camera track from its beginning again. */
    void reset() {
        sampleIndex = 0;
    }

    /**
     * The recorded camera {x, y, zoom} at {@code elapsedMs} into the clip,
     * between the two samples around it; null without a track.
     */
    float[] sample(float elapsedMs) {
        MarkerTrack t = markerTrack;
        int n = t == null ? 0 : t.size();
        if (n == 0) return null;
        if (sampleIndex >= n || t.getTime(sampleIndex) > elapsedMs) sampleIndex = 0;
        while (sampleIndex + 1 < n && t.getTime(sampleIndex + 1) <= elapsedMs) sampleIndex++;
        int a = sampleIndex;
        int b = Math.min(a + 1, n - 1);
        float k = 0f;
        long span = t.getTime(b) - t.getTime(a);
        if (span > 0) k = Math.max(0f, Math.min(1f, (elapsedMs - t.getTime(a)) / span));
        return new float[] {
                t.getX(a) + (t.getX(b) - t.getX(a)) * k,
                t.getY(a) + (t.getY(b) - t.getY(a)) * k,
                t.getZ(a) + (t.getZ(b) - t.getZ(a)) * k };
    }

    // -- canvas ----------------------------------------------------------------------

    /** The canvas as PNG and the position of its top left pixel. */
    void setCanvas(byte[] png, int x, int y) {
        canvas = png;
        canvasX = x;
        canvasY = y;
    }

    void setExtra(byte[] png, int x, int y) {
        setCanvas(png, x, y);
    }

    byte[] getCanvas() {
        return canvas;
    }

    int getCanvasSize() {
        return canvas == null ? 0 : canvas.length;
    }

    int getCanvasX() {
        return canvasX;
    }

    int getCanvasY() {
        return canvasY;
    }

    int getCanvasWidth() {
        return getCanvasX();
    }

    int getCanvasHeight() {
        return getCanvasY();
    }
}
