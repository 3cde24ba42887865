/*
 * Decodes binary messages from the game server and encodes the client's commands, all through
 * static methods that share one protocol version and the app controller's singletons. handleBytes,
 * reached through processBytes, skips an optional 5-byte header, reads a one-byte opcode and hands
 * the rest of the buffer to one handler. That handler reads its fields in the exact order the
 * server writes them and updates the world renderer, the pid tables, the HUD, the settings or the
 * session. The protocolVersion field decides which fields the world-update handlers expect, so it
 * must be set before such updates arrive. The send methods build a byte array that starts with an
 * opcode, with multi-byte fields little-endian, and pass it to the pid manager's sendBytes.
 */
package app.login;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.cell.Cell;
import app.cell.PlayerShip;
import app.cell.WorldRenderer;
import app.chat.GameHud;
import app.core.AppController;
import app.core.BuildHasher;
import app.core.Platform;
import app.core.StringCodec;
import app.core.ThreadUtil;
import app.core.VideoLayout;
import app.game.GameMode2;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.lobby.GameScreen;
import app.model.ClanInfo;
import app.model.Skin;
import h1.h_2;
import n1.b_2;
import r1.k_2;
import replay.ReplayManager;
import replay.ReplayManager2;
import replay.ReplayReceiver;
import replay.SessionList;
import z1.a0_2;
import z1.c_2;
import z1.y_2;
import z1.z_2;

/**
 * Reads the server's messages and writes the client's commands for the game connection.
 */
public abstract class GamePacketHandler {
	/**
	 * Starts at 9, below the "greater than 10" test that the cell handlers for opcodes 8, 11, 12,
	 * 13, 14 and 16 apply, so those updates are ignored until opcode 98 or a setter supplies a
	 * real value. Thresholds used below: 12-14 send a one-byte identifier and 15 and up an int; 14
	 * and up add a skin int; 16 and up use int coordinates in opcode 16; 17 and up add a kind
	 * byte; 17 alone sends a short eat count; 19 and up add a byte before names; 28 and up allow
	 * command 40.
	 */
	private static byte protocolVersion = 9;
	/**
	 * Last position passed to sendMousePosition, kept as the unrounded floats; a call with the
	 * same x and y sends nothing. Because the field is public, any outside write changes what
	 * counts as unchanged.
	 */
	public static float viewX = 0;
	public static float viewY = 0;
	/**
	 * Tracks whether replay protocol errors have already been logged, so we don't flood the log every message.
	 */
	private static boolean hasLoggedReplayError = false;

	/**
	 * Reusable thread-local StringBuilder for {@link #readString(ByteBuffer)}.
	 */
	private static final ThreadLocal stringBuilderCache = new ThreadLocal() {
		@Override
		protected StringBuilder initialValue() {
			// Each thread gets its own builder, starting with room for 64 chars, so readString
			// never shares one between threads; the builder keeps whatever capacity it grows to
			// after setLength(0).
			return new StringBuilder(64);
		}
	};

	/**
	 * Takes exactly the next 16 bytes as the challenge; if fewer remain, the message is ignored
	 * and nothing is read. The bytes are copied into their own array, so the task does not read
	 * the buffer after this method returns, and signing is handed to ThreadUtil.runInThread
	 * instead of running inline.
	 */
	private static void handleAuthChallenge(ByteBuffer buffer) {
		if (buffer.remaining() < 16) {
			return;
		}

		final byte[] challenge = new byte[16];
		buffer.get(challenge);

		ThreadUtil.runInThread(new Runnable() {
			@Override
			public void run() {
				byte[] response = BuildHasher.signHmac(challenge);
				// A null signature sends nothing, and sendAuthResponse also drops any response
				// that is not 32 bytes long.
				if (response != null) {
					GamePacketHandler.sendAuthResponse(response);
				}
			}
		});
	}

	/**
	 * Builds the text from the global-ban prefix plus ". " and, for reasons 1 to 19, the matching
	 * localized reason; any other reason byte leaves only the prefix and the separator.
	 */
	private static void handleGlobalBan(ByteBuffer buffer) {
		byte reason = buffer.get();
		String message = LocalizedText.YOU_HAVE_BEEN_BANNED_GLOBAL.localizedText() + ". ";
		if (reason == 1) {
			message = message + LocalizedText.BAN_REASON_1.localizedText();
		} else if (reason == 2) {
			message = message + LocalizedText.BAN_REASON_2.localizedText();
		} else if (reason == 3) {
			message = message + LocalizedText.BAN_REASON_3.localizedText();
		} else if (reason == 4) {
			message = message + LocalizedText.BAN_REASON_4.localizedText();
		} else if (reason == 5) {
			message = message + LocalizedText.BAN_REASON_5.localizedText();
		} else if (reason == 6) {
			message = message + LocalizedText.BAN_REASON_6.localizedText();
		} else if (reason == 7) {
			message = message + LocalizedText.BAN_REASON_7.localizedText();
		} else if (reason == 8) {
			message = message + LocalizedText.BAN_REASON_8.localizedText();
		} else if (reason == 9) {
			message = message + LocalizedText.BAN_REASON_9.localizedText();
		} else if (reason == 10) {
			message = message + LocalizedText.BAN_REASON_10.localizedText();
		} else if (reason == 11) {
			message = message + LocalizedText.BAN_REASON_11.localizedText();
		} else if (reason == 12) {
			message = message + LocalizedText.BAN_REASON_12.localizedText();
		} else if (reason == 13) {
			message = message + LocalizedText.BAN_REASON_13.localizedText();
		} else if (reason == 14) {
			message = message + LocalizedText.BAN_REASON_14.localizedText();
		} else if (reason == 15) {
			message = message + LocalizedText.BAN_REASON_15.localizedText();
		} else if (reason == 16) {
			message = message + LocalizedText.BAN_REASON_16.localizedText();
		} else if (reason == 17) {
			message = message + LocalizedText.BAN_REASON_17.localizedText();
		} else if (reason == 18) {
			message = message + LocalizedText.BAN_REASON_18.localizedText();
		} else if (reason == 19) {
			message = message + LocalizedText.BAN_REASON_19.localizedText();
		}

		// Without a game screen the reason is read but nothing is shown. banMode is set on the
		// dialogs before the exit call, and -1 is always passed as the time.
		GameScreen gameState = AppController.getVpn().getGameScreen();
		if (gameState != null) {
			AppController.getDialogs().banMode = true;
			gameState.exitGameWithTime(message, (short) -1);
		}
	}

	/**
	 * Reads 11-byte records (id int, kind byte, x and y unsigned shorts, size byte, palette index
	 * byte) until a zero id. It needs a protocol above 10 and a live world; otherwise only
	 * beginUpdate runs. Names are always set to empty, and no cell is removed or shrunk here.
	 */
	private static void handleSimpleCellUpdate(ByteBuffer buffer) {
		AppController.getPidManager().beginUpdate();
		// Ids already handled in this message are skipped, so a duplicate record is still read,
		// which keeps later fields aligned, but it is not applied.
		List knownCellIds = new ArrayList();
		if (protocolVersion > 10) {
			WorldRenderer camera = AppController.getVpn().getWorld();
			if (camera != null) {
				while (buffer.hasRemaining()) {
					int cellId = buffer.getInt();
					// A zero id ends the message. If the buffer runs out first, getInt throws, and
					// handleBytes catches it after the earlier records were applied.
					if (cellId == 0) {
						return;
					}
					byte cellKind = buffer.get();
					short rawX = buffer.getShort();
					short rawY = buffer.getShort();
					float cellX = rawX & 0xffff;
					// Flips y: the sum of the world bounds' b() and e() minus the unsigned raw y.
					// With a sum of 14142, a raw y of 100 lands at 14042.
					float cellY = camera.getWorldBounds().b() + camera.getWorldBounds().e() - (rawY & 0xffff);
					float cellSize = buffer.get();
					// The palette index is masked to 0-255 before lookup, and the three returned
					// channels are packed by toColor.
					int[] rgb = Palette.getColor(buffer.get() & 0xff);
					b_2 cellColor = toColor(rgb[0], rgb[1], rgb[2]);
					if (knownCellIds.indexOf(cellId) == -1) {
						knownCellIds.add(cellId);
						Cell item = camera.findCell(cellId, Cell.CellType.fromByte(cellKind));
						// The new Cell is not stored or added to the world by this method, unlike
						// createOrUpdateCell, which calls addCell.
						if (item == null) {
							new Cell(cellId, cellX, cellY, false, cellSize, cellColor, Cell.CellType.fromByte(cellKind), "");
							continue;
						}
						item.moveTo(cellX, cellY);
						item.setTargetRadius(cellSize);
						item.setCellType(Cell.CellType.fromByte(cellKind));
						item.setName("");
					}
				}
			}
		}
	}

	/**
	 * Reads only the pid names, spawn colors and palettes out of a world packet of the given protocol.
	 */
	public static void readPidChanges(ByteBuffer buffer, int protocol) {
		// Walks the layout that handleExtendedWorldUpdate reads but jumps over cell data: the
		// leading byte, 8-byte eat pairs, 11-byte food records and, for each virus, 10 bytes plus
		// 4 from protocol 14 plus 4 more, then its name. At protocol 14 each virus jump is 18
		// bytes before its string. The pid name, skin and colour tables are applied, and pid 0 and
		// empty names are skipped as elsewhere.
		if (protocol > 10 && AppController.getPidManager() != null) {
			try {
				buffer.get();
				// Protocol 17 sends the eat count as a short and every other protocol sends an
				// int, matching the branch in the live handlers.
				int eatCount = protocol == 17 ? (int) buffer.getShort() : buffer.getInt();
				buffer.position(buffer.position() + eatCount * 8);
				int foodCount = buffer.getInt();
				buffer.position(buffer.position() + foodCount * 11);
				int virusCount = buffer.getInt();
				for (int i = 0; i < virusCount; i++) {
					buffer.position(buffer.position() + 10 + (protocol >= 14 ? 4 : 0) + 4);
					readString(buffer);
				}
				int nameCount = buffer.getShort() & 0xffff;
				for (int i = 0; i < nameCount; i++) {
					int pid = buffer.getShort() & 0xffff;
					String name = readString(buffer);
					if (pid > 0 && name.length() > 0) {
						AppController.getPidManager().putName(pid, name);
					}
				}
				int skinCount = buffer.getShort() & 0xffff;
				for (int i = 0; i < skinCount; i++) {
					int pid = buffer.getShort() & 0xffff;
					int skinId = buffer.getInt();
					if (pid > 0) {
						AppController.getPidManager().putSkin(pid, skinId);
					}
				}
				int colorCount = buffer.getShort() & 0xffff;
				for (int i = 0; i < colorCount; i++) {
					int pid = buffer.getShort() & 0xffff;
					int colorId = buffer.get() & 0xff;
					if (pid > 0) {
						AppController.getPidManager().putColour(pid, colorId);
					}
				}
			} catch (RuntimeException e) {
				// Any RuntimeException, such as underflow or a jump past the limit, is swallowed
				// here. Only the first one is passed to h_2.a.f; the flag is then set, so later
				// failures in this method skip that call.
				if (!hasLoggedReplayError) {
					hasLoggedReplayError = true;
					h_2.a.f("Replay", "could not read pid changes from a muted world packet, protocol " + protocol, e);
				}
			}
		}
	}

	/**
	 * A world is found before anything is read, so with no world the four doubles are left unread.
	 * During unpaused playback the box goes to setPlaybackViewBox with false as the last argument.
	 * Paused or live, it goes to setViewBox. If playback has no playback world, the live world is
	 * used but still receives setPlaybackViewBox.
	 */
	private static void handleViewBox(ByteBuffer buffer) {
		boolean playback = ReplayManager.isPlaying() && !ReplayManager.isPaused();
		WorldRenderer replayCamera = playback ? ReplayManager.getPlaybackWorld() : null;
		WorldRenderer camera = replayCamera == null ? AppController.getVpn().getWorld() : replayCamera;
		if (camera == null) return;

		double minX, minY, maxX, maxY;
		minX = buffer.getDouble();
		minY = buffer.getDouble();
		maxX = buffer.getDouble();
		maxY = buffer.getDouble();

		if (playback) {
			camera.setPlaybackViewBox((float) minX, (float) minY, (float) maxX, (float) maxY, false);
			return;
		}
		camera.setViewBox((float) minX, (float) minY, (float) maxX, (float) maxY);
	}

	/**
	 * Reads pairs of an unsigned-short pid and a zero-terminated name until the buffer is empty. A
	 * pid of 0 or an empty name is read but not stored.
	 */
	private static void changeNames(ByteBuffer buffer) {
		while (buffer.hasRemaining()) {
			int pid = buffer.getShort() & 0xffff;
			String name = readString(buffer);
			if (pid > 0 && name.length() > 0) {
				AppController.getPidManager().putName(pid, name);
			}
		}
	}

	/**
	 * Gates sendCommand40, which sends nothing below 28.
	 */
	public static boolean isProtocolAtLeast28() {
		return protocolVersion >= 28;
	}

	/**
	 * The ban-time short is optional: a message with only the reason byte throws underflow on
	 * getShort, which is caught, so the time stays 0. A positive time exits through
	 * exitGameWithTime; zero or a negative value uses exitGame(message, true). The global ban, by
	 * contrast, always passes -1.
	 */
	private static void handleLocalBan(ByteBuffer buffer) {
		byte reason = buffer.get();
		short banTime = 0;
		try {
			banTime = buffer.getShort();
		} catch (BufferUnderflowException e) {
		}

		String message = LocalizedText.YOU_HAVE_BEEN_BANNED_LOCAL.localizedText() + ". ";
		if (reason == 1) {
			message = message + LocalizedText.BAN_REASON_1.localizedText();
		} else if (reason == 2) {
			message = message + LocalizedText.BAN_REASON_2.localizedText();
		} else if (reason == 3) {
			message = message + LocalizedText.BAN_REASON_3.localizedText();
		} else if (reason == 4) {
			message = message + LocalizedText.BAN_REASON_4.localizedText();
		} else if (reason == 5) {
			message = message + LocalizedText.BAN_REASON_5.localizedText();
		} else if (reason == 6) {
			message = message + LocalizedText.BAN_REASON_6.localizedText();
		} else if (reason == 7) {
			message = message + LocalizedText.BAN_REASON_7.localizedText();
		} else if (reason == 8) {
			message = message + LocalizedText.BAN_REASON_8.localizedText();
		} else if (reason == 9) {
			message = message + LocalizedText.BAN_REASON_9.localizedText();
		} else if (reason == 10) {
			message = message + LocalizedText.BAN_REASON_10.localizedText();
		} else if (reason == 11) {
			message = message + LocalizedText.BAN_REASON_11.localizedText();
		} else if (reason == 12) {
			message = message + LocalizedText.BAN_REASON_12.localizedText();
		} else if (reason == 13) {
			message = message + LocalizedText.BAN_REASON_13.localizedText();
		} else if (reason == 14) {
			message = message + LocalizedText.BAN_REASON_14.localizedText();
		} else if (reason == 15) {
			message = message + LocalizedText.BAN_REASON_15.localizedText();
		} else if (reason == 16) {
			message = message + LocalizedText.BAN_REASON_16.localizedText();
		} else if (reason == 17) {
			message = message + LocalizedText.BAN_REASON_17.localizedText();
		} else if (reason == 18) {
			message = message + LocalizedText.BAN_REASON_18.localizedText();
		} else if (reason == 19) {
			message = message + LocalizedText.BAN_REASON_19.localizedText();
		}

		GameScreen gameState = AppController.getVpn().getGameScreen();
		if (gameState != null) {
			AppController.getDialogs().banMode = true;
			if (banTime > 0) {
				gameState.exitGameWithTime(message, banTime);
			} else {
				gameState.exitGame(message, true);
			}
		}
	}

	/**
	 * Applies one update in three parts: eat pairs, then cell records until a zero id, then a list
	 * of ids to shrink. Coordinates are unsigned shorts and colour is a palette index. Names come
	 * from the pid table, and teamId and ReplayManager.updateTick are set for each cell;
	 * handleWorldUpdate16 does neither.
	 */
	private static void handleCellUpdate12(ByteBuffer buffer) {
		AppController.getPidManager().beginUpdate();
		List knownCellIds = new ArrayList();

		if (protocolVersion > 10) {
			WorldRenderer camera = AppController.getVpn().getWorld();
			if (camera != null) {
				// Eat-pair count: protocol 17 reads a short, and any other version above 10 reads
				// an int. Protocol 18 takes the first branch and protocol 12 the last.
				int cellCount = protocolVersion >= 18 ? buffer.getInt() : 0;
				if (protocolVersion == 17) {
					cellCount = buffer.getShort();
				}
				if (protocolVersion < 17) {
					cellCount = buffer.getInt();
				}

				for (int i = 0; i < cellCount; ++i) {
					// Each pair is eater id then eaten id, and pairs naming an unknown cell are
					// skipped. If the eaten cell is inert and follow mode is 1, the player's
					// target moves to the eater.
					Cell destination = camera.getCell(buffer.getInt());
					Cell target = camera.getCell(buffer.getInt());
					if (destination != null && target != null) {
						target.setEatenBy(destination);
						if (target.isInert() && PlayerShip.getFollowMode() == 1) {
							PlayerShip.setTarget(destination);
						}
					}
				}

				while (true) {
					int cellId = buffer.getInt();
					// The zero id ends the records. The ids that follow are shrunk to target scale
					// 0 and are not removed from the world here.
					if (cellId == 0) {
						int removeCount = buffer.getInt();
						for (int i = 0; i < removeCount; i++) {
							Cell removed = camera.getCell(buffer.getInt());
							if (removed != null) {
								removed.setTargetScale(0.0F);
							}
						}
						return;
					}
					// Before protocol 17 there is no kind byte, so every cell takes fromByte(0).
					byte cellKind = protocolVersion >= 17 ? buffer.get() : (byte) 0;

					short rawX = buffer.getShort();
					short rawY = buffer.getShort();
					float cellX = rawX & 0xffff;
					// the server's y axis points the other way than the world's
					float cellY = camera.getWorldBounds().b() + camera.getWorldBounds().e() - (rawY & 0xffff);

					// An unsigned short, so 0-65535. It is passed as the radius to the
					// constructors and to setTargetRadius.
					float typeHint = buffer.getShort() & 0xffff;
					// Protocols 12-14 send a signed byte, 15 and up send an int, and 11 sends
					// nothing, giving 0. The value goes to setSkinId.
					int identifier = protocolVersion >= 12 && protocolVersion < 15 ? (int) buffer.get()
							: protocolVersion >= 15 ? buffer.getInt() : 0;
					int spawnFlag;
					// From protocol 14 an int follows. A non-zero value chooses the skin loaded
					// for new cells and the virus skin number; zero selects the default skins
					// below.
					if (protocolVersion >= 14) {
						spawnFlag = buffer.getInt();
					} else {
						spawnFlag = 0;
					}
					int[] rgb = Palette.getColor(buffer.get() & 0xff);
					b_2 cellColor = toColor(rgb[0], rgb[1], rgb[2]);
					// Flag bits: 1 goes to setMine, 16 to setVisible, and 2, 4 and 8 announce 4, 8
					// and 16 extra bytes that are skipped. Bit 32 makes a new cell a PlayerShip
					// and sets hidden; bits 64 and 128 depend on the mode. For example, 0x31 gives
					// mine, visible and empowered with no extra bytes.
					byte flags = buffer.get();
					boolean stunnedFlag = (flags & 1) != 0;
					boolean glowFlag = (flags & 16) != 0;

					// The skips must happen before the pid short is read, or every later field in
					// the message would be misaligned.
					if ((flags & 2) != 0) buffer.position(buffer.position() + 4);
					if ((flags & 4) != 0) buffer.position(buffer.position() + 8);
					if ((flags & 8) != 0) buffer.position(buffer.position() + 16);

					boolean empowered = (flags & 32) != 0;
					// Bit 64 sets glowing only in DUAL and DUAL_ARENA. In TEAMBASEDEFEND it picks
					// rank 1 when set and 2 when clear; other modes use rank 0. Bit 128 means
					// flashing in BATTLEROYALE and team base in TEAMBASEDEFEND.
					boolean splitEnabled = (AppController.getPidManager().getSession().getMode() == GameMode2.GameMode.DUAL
							|| AppController.getPidManager().getSession().getMode() == GameMode2.GameMode.DUAL_ARENA)
							&& (flags & 64) != 0;
					boolean firstTeam = AppController.getPidManager().getSession().getMode() == GameMode2.GameMode.BATTLEROYALE && (flags & 128) != 0;
					boolean battleRoyaleFlag = AppController.getPidManager().getSession().getMode() == GameMode2.GameMode.TEAMBASEDEFEND && (flags & 128) != 0;
					int battleRoyaleTeam = 0;
					if (AppController.getPidManager().getSession().getMode() == GameMode2.GameMode.TEAMBASEDEFEND) {
						if ((flags & 64) != 0) {
							battleRoyaleTeam = 1;
						} else {
							battleRoyaleTeam = 2;
						}
					}

					// Owning pid. At 0 the name table is not consulted, and the packet's own name
					// is kept.
					int sourcePlayerId = (buffer.getShort() & 0xffff);
					byte replayFlags = 0;
					// Protocol 19 and up add a byte, stored later through setSkinIndex.
					if (protocolVersion >= 19) {
						replayFlags = buffer.get();
					}
					String replayName = readString(buffer);

					// Any name except a single space is replaced by the pid table's name, so the
					// packet's own text is kept only for pid 0 or the exact string " ".
					if (!replayName.equals(" ") && sourcePlayerId > 0) {
						replayName = AppController.getPidManager().getName(sourcePlayerId);
					}

					// The per-message duplicate check works as in handleSimpleCellUpdate: a
					// repeated id is read but not applied.
					if (knownCellIds.indexOf(cellId) == -1) {
						knownCellIds.add(cellId);
						Cell existingCell = camera.findCell(cellId, Cell.CellType.fromByte(cellKind));
						// A new cell is a PlayerShip when empowered and otherwise a plain Cell of
						// the sent kind. Skin loading then tries premium, then custom, then, with
						// a non-zero spawnFlag, loading by number. A player whose name matches an
						// account skin gets assignSkin; every other cell gets loadSkin.
						if (existingCell == null) {
							replayName.equals("");

							if (empowered) {
								existingCell = new PlayerShip(cellId, cellX, cellY, glowFlag, typeHint, cellColor, replayName);
							} else {
								existingCell = new Cell(cellId, cellX, cellY, glowFlag, typeHint, cellColor, Cell.CellType.fromByte(cellKind), replayName);
							}

							if (existingCell.getOverlayType().isPremium()) {
								AppController.getSkinManager().loadPremiumSkin(existingCell.getOverlayType().getCategory(), existingCell.getOverlayType().getName());
							} else if (existingCell.getOverlayType().isCustom()) {
								AppController.getSkinManager().loadCustomSkin(existingCell.getOverlayType().getCategory(), existingCell.getOverlayType().getName());
							} else {
								if (spawnFlag > 0) {
									if (existingCell.getCellType() == Cell.CellType.PLAYER) {
										Skin loadedSkin = AppController.getAccountManager().findSkin(replayName);
										if (loadedSkin != null) {
											AppController.getSkinManager().assignSkin(loadedSkin, spawnFlag, empowered, false);
										} else {
											AppController.getSkinManager().loadSkin(spawnFlag, empowered);
										}
									} else {
										AppController.getSkinManager().loadSkin(spawnFlag, empowered);
									}
								}
							}
							// For a new player cell whose name matches an account skin, an
							// empowered cell records that skin's id as the own skin when none is
							// set yet, and every match marks the skin used.
							if (existingCell.getCellType() == Cell.CellType.PLAYER) {
								Skin loadedSkin = AppController.getAccountManager().findSkin(replayName);
								if (loadedSkin != null) {
									if (empowered && PlayerShip.getOwnSkinId() == 0) {
										PlayerShip.setOwnSkinId(loadedSkin.getId());
									}
									AppController.getSkinManager().markSkinUsed(loadedSkin.getId(), empowered);
								}
							}
						} else {
							// An existing cell is moved and resized and takes the sent kind. An
							// empty name falls back to the pid table when a pid is present.
							existingCell.moveTo(cellX, cellY);
							existingCell.setTargetRadius(typeHint);
							existingCell.setCellType(Cell.CellType.fromByte(cellKind));
							existingCell.setName(replayName.equals("") && sourcePlayerId > 0 ? AppController.getPidManager().getName(sourcePlayerId) : replayName);
							existingCell.setVisible(glowFlag);
						}

						// These setters run for new and existing cells alike, so every record
						// restates all of the cell's flags.
						existingCell.setGlowing(splitEnabled);
						existingCell.setMine(stunnedFlag);
						existingCell.setVisible(glowFlag);
						existingCell.setFlashing(firstTeam);
						existingCell.setSkinId(identifier);
						existingCell.setTeamBase(battleRoyaleFlag);
						existingCell.setRank(battleRoyaleTeam);
						existingCell.setHidden(empowered);
						existingCell.setTeamId(sourcePlayerId);
						if (empowered) {
							ReplayManager.updateTick(sourcePlayerId);
						}
						existingCell.setSkinIndex(replayFlags);

						// Players and viruses have their spawn date reset on every record.
						if (existingCell.getCellType() == Cell.CellType.PLAYER || existingCell.getCellType() == Cell.CellType.VIRUS) {
							existingCell.resetSpawnDate();
						}

						// Uses the same virus rules as applyVirusState: the SPACEINVADERS case
						// comes first, then spawnFlag 0 chooses the default skins by mass (or only
						// the special colour in ONESHOT), and otherwise spawnFlag becomes the skin
						// with the sent colour.
						if (existingCell.getCellType() == Cell.CellType.VIRUS) {
							if (existingCell.getRadius() > 158.0F && existingCell.getName().length() == 0 && AppController.getPidManager().getSession().getMode() == GameMode2.GameMode.SPACEINVADERS) {
								existingCell.setSkinNumber(24927);
							} else {
								if (spawnFlag == 0) {
									if (AppController.getPidManager().getSession().getMode() != GameMode2.GameMode.ONESHOT) {
										existingCell.setSkinNumber(existingCell.getMass() >= 200 ? 282566 : 63895);
										existingCell.setColor(VideoLayout.paletteAccent);
									} else {
										existingCell.setColor(VideoLayout.paletteSpecial);
									}
								} else {
									existingCell.setSkinNumber(spawnFlag);
									existingCell.setColor(cellColor);
								}
							}
						} else {
							// An inert cell within 5 minutes (300000 ms) of the recorded death
							// time takes the number of an owned skin with the same name. Then, if
							// its lowercased name starts with a clan tag, it takes that clan's
							// skin, overriding the first match. Past 5 minutes the death time is
							// cleared to 0. The trailing else belongs to the outer test, so any
							// other cell takes spawnFlag as its skin.
							if (existingCell.isInert() && AppController.getProfile().getDeathTime() > 0L) {
								if (System.currentTimeMillis() - AppController.getProfile().getDeathTime() < 5 * 60 * 1000) {
									for (int i2 = 0; i2 < AppController.getProfile().getOwnedSkins().f; ++i2) {
										Skin skin = (Skin) AppController.getProfile().getOwnedSkins().get(i2);
										if (skin.getName().equals(existingCell.getName())) {
											existingCell.setSkinNumber(skin.getNumber());
											break;
										}
									}
									for (int c = 0; c < AppController.getProfile().getClans().f; ++c) {
										ClanInfo clanInfo = (ClanInfo) AppController.getProfile().getClans().get(c);

										if (existingCell.getName().toLowerCase().startsWith(clanInfo.getTag())) {
											existingCell.setSkinNumber(clanInfo.getSkinNumber());
											break;
										}
									}
								} else {
									AppController.getProfile().setDeathTime(0L);
								}
							}
							else existingCell.setSkinNumber(spawnFlag); // we have 5 minute after death
							// The colour is set after the skin for every non-virus cell.
							existingCell.setColor(cellColor);
						}
					}
				}
			}
		}
	}

	public static boolean isProtocolAtLeast29() {
		return protocolVersion >= 29;
	}

	/**
	 * Two bytes: opcode 79 and enable cast to a byte, so only its low 8 bits are sent; 256 sends
	 * 0.
	 */
	public static void sendCommand79(int enable) {
		ByteBuffer buf = ByteBuffer.allocate(2);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 79);
		buf.put((byte) enable);
		AppController.getPidManager().sendBytes(buf.array());
	}

	/**
	 * Reads 6-byte records of a pid short and a skin int until the buffer is empty, ignoring pid
	 * 0. If the length is not a multiple of 6, the last read throws and handleBytes catches it,
	 * after the earlier records were stored.
	 */
	private static void handlePidSkins(ByteBuffer msg) {
		while (msg.hasRemaining()) {
			int pid = (msg.getShort() & 0xffff);
			int scores = msg.getInt();
			if (pid > 0) AppController.getPidManager().putSkin(pid, scores);
		}
	}

	/**
	 * Two bytes: 0xfd, which is -3 as a signed byte, then 22.
	 */
	public static void sendSpectateCommand() {
		ByteBuffer buf = ByteBuffer.allocate(2);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 0xfd);
		buf.put((byte) 22);
		AppController.getPidManager().sendBytes(buf.array());
	}

	private static void handleTooManyConnections(ByteBuffer buffer) {
		GameScreen gameScreen = AppController.getVpn().getGameScreen();
		if (gameScreen != null) {
			gameScreen.exitGame(LocalizedText.TOO_MANY_CONNECTIONS.localizedText(), true);
		}
	}

	/**
	 * Fixed 55-byte layout: size double, score double, a skipped short, pid short, gold double, a
	 * skipped byte, a skipped double, the percent byte, two skipped doubles and a final skipped
	 * byte. The HUD is checked first, so without one nothing is read.
	 */
	private static void handleStatsUpdate(ByteBuffer buffer) {
		GameHud gui = AppController.getVpn().getGameHud();
		if (gui == null) return;

		double size = buffer.getDouble();
		double score = buffer.getDouble();
		buffer.getShort();
		short pid = buffer.getShort();
		double gold = buffer.getDouble();
		buffer.get();
		buffer.getDouble();
		byte coloR = buffer.get();
		buffer.getDouble();
		buffer.getDouble();
		buffer.get();
		// Clamps the percent byte: 101-127 become 100, -1 becomes 0, and other negative values
		// pass through unchanged.
		if (coloR > 100) coloR = 100;
		else if (coloR == -1) coloR = 0;

		gui.getPrimaryStats().setPid(String.valueOf(pid));
		// Progress shows 0 whenever size is exactly 0. Score is narrowed to int, and size and gold
		// to long, which drops fractions: 12.9 becomes 12.
		gui.getPrimaryStats().setProgress(size != 0 ? coloR : 0, (int) score);
		gui.setPid(pid);
		gui.setSize((long) size);
		gui.setGold((long) gold);
	}

	public static void sendRespawnCmd() {
		byte[] buf = new byte[]{(byte) 27};
		AppController.getPidManager().sendBytes(buf);
	}

	/**
	 * Same 55-byte layout and clamping as handleStatsUpdate, written to the secondary stats and
	 * the secondary setters.
	 */
	private static void handleStatsUpdateAlt(ByteBuffer buffer) {
		GameHud gui = AppController.getVpn().getGameHud();
		if (gui == null) return;

		double size = buffer.getDouble();
		double score = buffer.getDouble();
		buffer.getShort();
		short pid = buffer.getShort();
		double gold = buffer.getDouble();
		buffer.get();
		buffer.getDouble();
		byte coloR = buffer.get();
		buffer.getDouble();
		buffer.getDouble();
		buffer.get();
		if (coloR > 100) coloR = 100;
		else if (coloR == -1) coloR = 0;

		gui.getSecondaryStats().setPid(String.valueOf(pid));
		gui.getSecondaryStats().setProgress(size != 0 ? coloR : 0, (int) score);
		gui.setSecondaryPid(pid);
		gui.setSecondarySize((long) size);
		gui.setSecondaryGold((long) gold);
	}

	public static void sendPause() {
		byte[] buf = new byte[]{(byte) 28};
		AppController.getPidManager().sendBytes(buf);
	}

	/**
	 * Swaps the byte order of a 32-bit value.
	 */
	private static int reverseBytes(int n) {
		// Example: 0x11223344 becomes 0x44332211. The last term shifts first and masks afterwards
		// because >> copies the sign bit, and the mask keeps only the moved top byte.
		return (n & 0xff) << 24 | (n & 0xff00) << 8 | (n & 0xff0000) >> 8 | (n >> 24) & 0xff;
	}

	public static void sendDualSwitch() {
		byte[] buf = new byte[]{29};
		AppController.getPidManager().sendBytes(buf);
	}

	/**
	 * Sized as opcode 0x4e, an id int and two bytes per char with no terminator: "Bob" gives 5 + 6
	 * = 11 bytes.
	 */
	public static void sendNameWithId(final int id, final String name) {
		ByteBuffer buf = ByteBuffer.allocate(5 + 2 * name.length());
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 0x4e);
		buf.putInt(id);
		writeString(buf, name);
		AppController.getPidManager().sendBytes(buf.array());
	}

	/** The account id as the settings keep it (digits); a non-numeric id is sent as 0. */
	public static void sendNameWithId(final String id, final String name) {
		// " 42 " sends 42, while null, "abc" or a number beyond int range all send 0.
		int numericId = 0;
		try {
			numericId = id == null ? 0 : Integer.parseInt(id.trim());
		} catch (NumberFormatException e) {
			numericId = 0;
		}
		sendNameWithId(numericId, name);
	}

	private static void ignorePacket96(ByteBuffer buffer) {
	}

	private static void ignorePacket32(ByteBuffer buffer) {
	}

	/**
	 * Opcodes 95 and 101 both call resetConnection and nothing else; the payload is not read.
	 */
	private static void handlePacket95(ByteBuffer buffer) {
		AppController.getPidManager().resetConnection();
	}

	/**
	 * 21 bytes: opcode 16, x and y rounded up and sent as doubles, then an int 0. The duplicate
	 * check compares unrounded floats, so 10.2 followed by 10.7 sends 11 twice.
	 */
	public static void sendMousePosition(float x, float y) {
		if (x == viewX && viewY == y) return;
		viewX = x;
		viewY = y;
		ByteBuffer buf = ByteBuffer.allocate(21);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 16);
		buf.putDouble(Math.ceil(x));
		buf.putDouble(Math.ceil(y));
		buf.putInt(0);
		AppController.getPidManager().sendBytes(buf.array());
	}

	private static void handlePacket101(ByteBuffer buffer) {
		AppController.getPidManager().resetConnection();
	}

	/**
	 * Splits a decimal int into a major part (the millions) and six single digits: 27103050 gives
	 * 27, 1, 0, 3, 0, 5, 0. Only major 27 is shown; sendClientVersion builds the same number from
	 * the parts.
	 */
	private static void handleVersion(ByteBuffer buffer) {
		int version = buffer.getInt();
		int major = version / 1000000;
		int digit1 = version / 100000 % 10;
		int digit2 = version / 10000 % 10;
		int digit3 = version / 1000 % 10;
		int digit4 = version / 100 % 10;
		int digit5 = version / 10 % 10;
		int digit6 = version % 10;
		if (major == 27) {
			AppController.getDialogs().showVersion(major, digit1, digit2, digit3, digit4, digit5, digit6);
		}
	}

	/**
	 * The byte chooses an action: 1 enables and 2 disables rewards, 3-8 set chat intensity to 8 -
	 * n (3 gives 5, and 8 gives 0), and 9 turns on reward claiming when the setting allows. Other
	 * values do nothing, and the reward and chat steps are skipped without a HUD.
	 */
	private static void toggleSpectator(ByteBuffer buffer) {
		byte n = buffer.get();
		GameHud gui = AppController.getVpn().getGameHud();
		int intensity = 0;
		boolean l = n == 1;

		if ((n == 1 || n == 2) && gui != null) {
			gui.setRewardsEnabled(l);
			gui.refreshRewards();
		}

		if (n >= 3 && n <= 8) {
			int i2 = 8 - n;
			if (n != 8) intensity = i2;

			if (gui != null) {
				gui.getChat().setIntensity(intensity);
				gui.refreshChat();
			}
		}

		if (n == 9 && AppController.getSettings().isRewardClaimEnabled()) {
			AppController.getVpn().getGameScreen().getWorld().setClaimRewards(true);
		}
	}

	/**
	 * The single string goes to z_2's o, and each element, cast to a0_2, is passed to putUserValue
	 * with its i field and k() result. Names are refreshed once, after the whole list is stored.
	 */
	private static void playerList(ByteBuffer buffer) {
		String players = readString(buffer);
		Iterator iterator = new z_2().o(players).iterator();
		while (iterator.hasNext()) {
			a0_2 object = (a0_2) iterator.next();
			AppController.getPidManager().putUserValue(object.i, object.k());
		}
		AppController.getPidManager().refreshNames();
	}

	private static void ignorePacket100(ByteBuffer buffer) {
	}

	/**
	 * Reads 9-byte pixel records from the rest of the message, ignoring a remainder shorter than
	 * 9: 20 bytes give 2 pixels and leave 2 bytes. The batch flag is on only while the loop runs,
	 * and only when at least one pixel is present.
	 */
	private static void cellUpdate(ByteBuffer buffer) {
		// every pixel takes 9 bytes: x, y and a palette index
		int whatthefuck = buffer.remaining() / 9;
		if (whatthefuck > 0) {
			AppController.getSettings().setBatchUpdating(true);
			for (int i = 0; i < whatthefuck; i++) {
				int x = buffer.getInt();
				int y = buffer.getInt();
				int colorrr = (buffer.get() & 0xff);
				int[] rgb = Palette.getColor(colorrr);
				int rgbinteger = packColor(rgb[0], rgb[1], rgb[2]);
				AppController.getVpn().getWorld().paintPixel(x, y, rgbinteger, colorrr);
			}
			AppController.getSettings().setBatchUpdating(false);
		}
	}

	/**
	 * Uses the same 1-19 reason table as the bans under the kicked prefix, sets banMode, and exits
	 * with exitGame(message, true).
	 */
	private static void handleKicked(ByteBuffer buffer) {
		byte reason = buffer.get();

		String message = LocalizedText.YOU_HAVE_BEEN_KICKED.localizedText() + ". ";

		if (reason == 1) {
			message = message + LocalizedText.BAN_REASON_1.localizedText();
		} else if (reason == 2) {
			message = message + LocalizedText.BAN_REASON_2.localizedText();
		} else if (reason == 3) {
			message = message + LocalizedText.BAN_REASON_3.localizedText();
		} else if (reason == 4) {
			message = message + LocalizedText.BAN_REASON_4.localizedText();
		} else if (reason == 5) {
			message = message + LocalizedText.BAN_REASON_5.localizedText();
		} else if (reason == 6) {
			message = message + LocalizedText.BAN_REASON_6.localizedText();
		} else if (reason == 7) {
			message = message + LocalizedText.BAN_REASON_7.localizedText();
		} else if (reason == 8) {
			message = message + LocalizedText.BAN_REASON_8.localizedText();
		} else if (reason == 9) {
			message = message + LocalizedText.BAN_REASON_9.localizedText();
		} else if (reason == 10) {
			message = message + LocalizedText.BAN_REASON_10.localizedText();
		} else if (reason == 11) {
			message = message + LocalizedText.BAN_REASON_11.localizedText();
		} else if (reason == 12) {
			message = message + LocalizedText.BAN_REASON_12.localizedText();
		} else if (reason == 13) {
			message = message + LocalizedText.BAN_REASON_13.localizedText();
		} else if (reason == 14) {
			message = message + LocalizedText.BAN_REASON_14.localizedText();
		} else if (reason == 15) {
			message = message + LocalizedText.BAN_REASON_15.localizedText();
		} else if (reason == 16) {
			message = message + LocalizedText.BAN_REASON_16.localizedText();
		} else if (reason == 17) {
			message = message + LocalizedText.BAN_REASON_17.localizedText();
		} else if (reason == 18) {
			message = message + LocalizedText.BAN_REASON_18.localizedText();
		} else if (reason == 19) {
			message = message + LocalizedText.BAN_REASON_19.localizedText();
		}

		GameScreen gameState = AppController.getVpn().getGameScreen();
		if (gameState != null) {
			AppController.getDialogs().banMode = true;
			gameState.exitGame(message, true);
		}
	}

	/**
	 * Only a reply carrying the current ping id counts. The round trip is the current time minus
	 * the stored send time, so sent at 1000 and received at 1085 gives 85 ms. Replies to older
	 * pings are read and dropped.
	 */
	private static void handlePingResponse(ByteBuffer buffer) {
		if (buffer.getInt() == AppController.getPidManager().getPingId()) {
			long ping = System.currentTimeMillis() - AppController.getPidManager().getPingSentTime();
			AppController.getPidManager().setPing((int) ping);
		}
	}

	/**
	 * Opcodes 78, 108, 109, 110, 112 and 113 each only switch on a settings flag; none of them
	 * reads its payload.
	 */
	private static void handleEnableFeature108(ByteBuffer buffer) {
		AppController.getSettings().setFeature108Enabled(true);
	}

	/**
	 * Coordinates arrive as doubles and are truncated toward zero by the cast: 12.9 gives 12 and
	 * -0.5 gives 0. The batch flag wraps this single paint.
	 */
	private static void handlePixel(ByteBuffer buffer) {
		AppController.getSettings().setBatchUpdating(true);
		int x = (int) buffer.getDouble();
		int y = (int) buffer.getDouble();
		int colorIndex = buffer.get() & 0xff;
		int[] rgb = Palette.getColor(colorIndex);
		int rgbinteger = packColor(rgb[0], rgb[1], rgb[2]);
		AppController.getVpn().getWorld().paintPixel(x, y, rgbinteger, colorIndex);
		AppController.getSettings().setBatchUpdating(false);
	}

	private static void handleTooManyNicks(ByteBuffer buffer) {
		GameScreen gameState = AppController.getVpn().getGameScreen();
		if (gameState != null) gameState.exitGame(LocalizedText.TOO_MANY_NICKS.localizedText(), true);
	}

	/**
	 * Six ints in order: the first three go to setMinimapStart and the last three to
	 * setMinimapEnd, as the local names stand.
	 */
	private static void handleMinimapData(ByteBuffer buffer) {
		int x = buffer.getInt();
		int teamBaseX = buffer.getInt();
		int yStart = buffer.getInt();
		int teamBaseY = buffer.getInt();
		int yEnd = buffer.getInt();
		int dataType = buffer.getInt();
		AppController.getSettings().setMinimapStart(x, teamBaseX, yStart);
		AppController.getSettings().setMinimapEnd(teamBaseY, yEnd, dataType);
	}

	private static void handleEnableFeature109(ByteBuffer buffer) {
		AppController.getSettings().setFeature109Enabled(true);
	}

	/**
	 * Writes two bytes per char in the buffer's current order with no terminator. Callers size
	 * their buffers at two bytes per char to match, and a separator such as ":::::" counts as 10
	 * bytes.
	 */
	static void writeString(ByteBuffer buffer, String message) {
		char[] cnv = new char[message.length()];
		message.getChars(0, cnv.length, cnv, 0);
		for (char c : cnv) {
			buffer.putChar(c);
		}
	}

	/**
	 * Opcode 77 followed by the name's chars, so "Bob" gives 7 bytes.
	 */
	public static void sendNickname(String nickname) {
		ByteBuffer buf = ByteBuffer.allocate(nickname.length() * 2 + 1);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 77);
		writeString(buf, nickname);
		AppController.getPidManager().sendBytes(buf.array());
	}

	private static void handleServerValue(ByteBuffer buffer) {
		int value = buffer.getInt();
		AppController.getPidManager().getServerState().setValue(value);
	}

	/**
	 * Level 0 hides the admin panel when one exists and leaves the session's level unchanged.
	 * Levels 1 and 2 are stored on the session, and any other value is ignored. The h_2.a.d calls
	 * receive a fixed tag and text for each level.
	 */
	private static void handlePermissionLevel(ByteBuffer buffer) {
		byte level = buffer.get();
		if (level == 0) {
			h_2.a.d("setPermissionLevel", "You're user");
			if (AppController.getVpn().getGameHud() != null && AppController.getVpn().getGameHud().getAdminPanel() != null) {
				AppController.getVpn().getGameHud().getAdminPanel().setVisible(false);
			}
		} else if (level == 1) {
			h_2.a.d("setPermissionLevel", "You're admin / full moder");
			AppController.getPidManager().getSession().setPermissionLevel(1);
		} else if (level == 2) {
			h_2.a.d("setPermissionLevel", "You're local admin");
			AppController.getPidManager().getSession().setPermissionLevel(2);
		}
	}

	/**
	 * Single-byte commands such as this one carry only an opcode, so byte order does not matter
	 * for them.
	 */
	public static void sendCameraLock() {
		byte[] buf = new byte[]{18};
		AppController.getPidManager().sendBytes(buf);
	}

	/**
	 * Nine bytes are required. Each field after them is read only while bytes remain, defaulting
	 * to 0, or to 1.0 for the final double scale. The values go, in read order, to a new GameMode2
	 * that replaces the session the cell handlers consult for mode checks.
	 */
	private static void handleSession(ByteBuffer buffer) {
		byte b0 = buffer.get();
		byte b1 = buffer.get();
		byte b2 = buffer.get();
		byte b3 = buffer.get();
		byte b4 = buffer.get();
		byte b5 = buffer.get();
		byte b6 = buffer.get();
		byte b7 = buffer.get();
		byte b8 = buffer.get();
		// the later fields are optional and default when the server leaves them out
		byte b9 = buffer.hasRemaining() ? buffer.get() : (byte) 0;
		byte b10 = buffer.hasRemaining() ? buffer.get() : (byte) 0;
		byte b11 = buffer.hasRemaining() ? buffer.get() : (byte) 0;
		int i0 = buffer.hasRemaining() ? buffer.getInt() : 0;
		byte b12 = buffer.hasRemaining() ? buffer.get() : (byte) 0;
		byte b13 = buffer.hasRemaining() ? buffer.get() : (byte) 0;
		int i1 = buffer.hasRemaining() ? buffer.getInt() : 0;
		int i2 = buffer.hasRemaining() ? buffer.getInt() : 0;
		float scale;
		if (buffer.hasRemaining()) {
			scale = (float) buffer.getDouble();
		} else {
			scale = 1.0F;
		}
		GameMode2 session = new GameMode2(b0, b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, i0, b12, b13, i1, i2, scale);
		AppController.getPidManager().setSession(session);
	}

	public static void sendCameraRelease() {
		byte[] buf = new byte[]{19};
		AppController.getPidManager().sendBytes(buf);
	}

	/**
	 * Sets the shared version outright, with no range check; updateProtocolVersion does exactly
	 * the same.
	 */
	public static void setProtocolVersion(byte byt) {
		protocolVersion = byt;
	}

	/**
	 * Returns false when the buffer is empty. Otherwise only bit 0 of the next byte counts, so 3
	 * is true and 2 is false.
	 */
	private static boolean readBoolean(ByteBuffer buffer) {
		return buffer.hasRemaining() && ((buffer.get() & 1) != 0);
	}

	/**
	 * The version is stored first so that the sendCommand40 call below passes its protocol-28 gate
	 * with the new value. A version above 29 is passed to h_2.a.e only while a game screen exists,
	 * but it is still kept and used.
	 */
	private static void handleProtocolVersion(ByteBuffer buffer) {
		protocolVersion = buffer.get();
		GameScreen gameState = AppController.getVpn().getGameScreen();
		if (protocolVersion > 29 && gameState != null) {
			h_2.a.e(LocalizedText.UNSUPPORTED_SERVER_PROTOCOL.localizedText(), protocolVersion + " (" + 29 + ")");
		}
		if (AppController.getSettings().isTabActive()) {
			sendCommand40(true);
		}
	}

	public static void sendSplitAll() {
		byte[] buf = new byte[]{22};
		AppController.getPidManager().sendBytes(buf);
	}

	public static void updateProtocolVersion(byte byt) {
		protocolVersion = byt;
	}

	/**
	 * An empty payload or pid 0 does nothing.
	 */
	private static void handlePidRemoved(ByteBuffer buffer) {
		if (buffer.hasRemaining()) {
			int pid = buffer.getShort() & 0xffff;
			if (pid > 0) {
				AppController.getPidManager().removePid(pid);
			}
		}
	}

	/**
	 * Unlike the other exit messages, this one passes false to exitGame.
	 */
	private static void handleNoMoreSlots(ByteBuffer buffer) {
		GameScreen gameState = AppController.getVpn().getGameScreen();
		if (gameState != null) gameState.exitGame(LocalizedText.NO_MORE_SLOTS.localizedText(), false);
	}

	/**
	 * After 200 ms through ThreadUtil.runDelayedInThread, sends spawn-ready (opcode 2) and then
	 * the nickname from settings; the payload is not read.
	 */
	private static void reset(ByteBuffer buffer) {
		ThreadUtil.runDelayedInThread(200L, new Runnable() {
			@Override
			public void run() {
				GamePacketHandler.sendSpawnReady();
				GamePacketHandler.sendNickname(AppController.getSettings().getNickname());
			}
		});
	}

	/**
	 * Five bytes: opcode -8 (0xf8) and the page as an int.
	 */
	public static void sendCommandMinus8(int page) {
		ByteBuffer buf = ByteBuffer.allocate(5);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) -8);
		buf.putInt(page);
		AppController.getPidManager().sendBytes(buf.array());
	}

	/**
	 * Answers opcode 97 with the spawn request built from settings, then the nickname, in that
	 * order.
	 */
	private static void spawnCommand(ByteBuffer buffer) {
		sendSpawn(AppController.getSettings().getPlayerName(), AppController.getSettings().getClanName(),
				AppController.getSettings().getSelectedSkin().getName());
		GamePacketHandler.sendNickname(AppController.getSettings().getNickname());
	}

	private static void handleEnableFeature110(ByteBuffer buffer) {
		AppController.getSettings().setFeature110Enabled(true);
	}

	/**
	 * Opcode -2 (0xfe) plus an int parsed from one of two StringCodec.decode constants, chosen by
	 * useAlternateVersion. If the decoded text is not a valid int, Integer.parseInt throws
	 * NumberFormatException and nothing is sent.
	 */
	public static void sendVersionHandshake() {
		ByteBuffer buf = ByteBuffer.allocate(5);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) -2);
		if (AppController.getSettings().useAlternateVersion()) {
			buf.putInt(Integer.parseInt(StringCodec.decode("-3k9=8wsa")));
		} else {
			buf.putInt(Integer.parseInt(StringCodec.decode("-3k9=9wsa")));
		}
		AppController.getPidManager().sendBytes(buf.array());
	}

	/**
	 * Zoom is the first double divided by 60, plus 1, then truncated: 120 gives 3. Centre x and
	 * map radius are optional and read only while bytes remain; centre y and zoom are stored after
	 * them.
	 */
	private static void handleMapSettings(ByteBuffer buffer) {
		double newSquareSize = buffer.getDouble();
		double newCenterY = buffer.getDouble();
		double zoom = newSquareSize / 60.0 + 1.0;

		if (buffer.hasRemaining()) {
			double newCenterX = buffer.getDouble();
			AppController.getPidManager().getSession().setCenterX((int) newCenterX);
		}
		if (buffer.hasRemaining()) {
			double mapRadius = buffer.getDouble();
			AppController.getPidManager().getSession().setMapRadius((int) mapRadius);
		}

		AppController.getPidManager().getSession().setCenterY((int) newCenterY);
		AppController.getPidManager().getSession().setZoom((int) zoom);
		// the last two values are read at fixed offsets
		if (buffer.capacity() > 69) {
			// Absolute reads neither depend on nor move the position, so these values come from
			// buffer index 70 and index 74, header bytes included.
			int controlGroup = buffer.getInt(70);
			AppController.getPidManager().getSession().setControlGroup(controlGroup);
		}
		if (buffer.capacity() > 74) {
			double desiredZoom = buffer.getDouble(74);
			AppController.getPidManager().getSession().setDesiredZoom((int) desiredZoom);
		}
	}

	/**
	 * Flag 0x02 carries a sender id and 0x04 a sender and a receiver; otherwise 0x08 means 16
	 * bytes to skip. Ids not present are -1. Ids are byte-swapped after reading, so they arrive in
	 * the opposite order to the buffer's.
	 */
	private static void handleChatMessage(ByteBuffer buffer) {
		GameHud gui = AppController.getVpn().getGameHud();
		if (gui == null) return;
		byte flags = buffer.get();
		int receiver, sender;

		if ((flags & 0x02) != 0) {
			sender = reverseBytes(buffer.getInt());
			receiver = -1;
		} else if ((flags & 0x04) != 0) {
			sender = reverseBytes(buffer.getInt());
			receiver = reverseBytes(buffer.getInt());
		} else {
			if ((flags & 0x08) != 0) {
				buffer.position(buffer.position() + 16);
			}
			sender = -1;
			receiver = -1;
		}

		b_2 color = readColor(buffer);

		final String name = readString(buffer);
		final String message = readString(buffer);

		// the name is sent as "(pid)name"
		final int div = name.indexOf(')', 1);
		// For "(12)Bob" the ")" is at index 3, giving pid 12 and name "Bob". A name with no ")"
		// after its first char makes substring throw; handleBytes catches it, and the chat line is
		// dropped.
		final int pid = Integer.parseInt(name.substring(1, div));
		String ign = name.substring(div + 1);
		gui.getChat().addMessage(pid, ign, message, color, new Date(), sender, receiver);
	}

	/**
	 * Opcode -1 (0xff) plus an int parsed from a decoded constant chosen by useAlternateVersion,
	 * as in sendVersionHandshake.
	 */
	public static void sendProtocolProbe() {
		ByteBuffer buf = ByteBuffer.allocate(5);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) -1);
		if (AppController.getSettings().useAlternateVersion()) {
			buf.putInt(Integer.parseInt(StringCodec.decode("@>_<@<5<@<?_?>")));
		} else {
			buf.putInt(Integer.parseInt(StringCodec.decode("@>_<@<5<@<@_@>")));
		}
		AppController.getPidManager().sendBytes(buf.array());
	}

	private static void handleEnableFeature78(ByteBuffer buffer) {
		AppController.getVpn().getGameScreen();
		AppController.getSettings().setFeature78Enabled(true);
	}

	/**
	 * Fields in order: receiver and sender ints, a byte, an int, three colour bytes, an int, two
	 * big-endian unsigned shorts, four bytes of which the second and fourth are kept, four strings
	 * and an optional boolean. The ints are byte-swapped. The order is set to big-endian only for
	 * the shorts and then to little-endian, whatever it was before.
	 */
	private static void handleChatBroadcast(ByteBuffer buffer) {
		GameHud gui = AppController.getVpn().getGameHud();
		if (gui == null) return;

		int receiver = reverseBytes(buffer.getInt());
		int sender = reverseBytes(buffer.getInt());

		int gi2 = (buffer.get() & 0xff);
		int x2 = reverseBytes(buffer.getInt());

		b_2 col = readColor(buffer);

		int x4 = reverseBytes(buffer.getInt());
		buffer.order(ByteOrder.BIG_ENDIAN);
		int x = (buffer.getShort() & 0xffff);
		int y = (buffer.getShort() & 0xffff);

		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.get();
		int x3 = (buffer.get() & 0xff);
		buffer.get();
		int y3 = (buffer.get() & 0xff);

		final String name = readString(buffer);
		final String message = readString(buffer);
		final String uid = readString(buffer);
		final String igName = readString(buffer);
		// readBoolean returns false when the message ends here.
		final boolean r = readBoolean(buffer);

		gui.getChat().addClanMessage(receiver, sender, name, message, uid, igName, x4, x2, gi2, col, new Date(), x, y, y3, x3, r);
	}

	public static void sendStickerMenu() {
		byte[] buf = new byte[]{(byte) 13};
		AppController.getPidManager().sendBytes(buf);
	}

	/**
	 * The int is read even without a HUD, and it is printed to standard output on every message.
	 */
	private static void dqtimer(ByteBuffer buffer) {
		int num = buffer.getInt();
		GameHud gui = AppController.getVpn().getGameHud();
		if (gui != null) gui.setTimer(num);
		System.out.println("dqtimer = " + num);
	}

	/**
	 * After the receiver id and the server name, a count byte (0-255) gives username and uid
	 * pairs. The loop stops once one byte or fewer remain, so a count of 3 with data for 2 leaves
	 * the third slots null and passes 2. Nothing is set when no pair was read.
	 */
	private static void handleChatRecipients(ByteBuffer buffer) {
		GameHud gui = AppController.getVpn().getGameHud();
		if (gui == null) return;

		int receiver = reverseBytes(buffer.getInt());
		String serverName = readString(buffer);

		// A message that ends after the server name is ignored.
		if (buffer.remaining() < 1) return;
		int u = buffer.get() & 0xff;
		String[] usernames = new String[u];
		String[] senderUids = new String[u];
		int usersProcessed = 0;
		for (int i = 0; i < u && buffer.remaining() > 1; i++, usersProcessed++) {
			usernames[i] = readString(buffer);
			senderUids[i] = readString(buffer);
		}

		if (usersProcessed > 0) {
			gui.getChat().setRecipients(receiver, serverName, usernames, senderUids, usersProcessed);
		}
	}

	public static void sendRecenter() {
		byte[] b = new byte[]{(byte) 12};
		AppController.getPidManager().sendBytes(b);
	}

	private static void handleServerReboot(ByteBuffer buffer) {
		GameScreen gameplayScreen = AppController.getVpn().getGameScreen();
		if (gameplayScreen != null) {
			gameplayScreen.getNotifications().showRebootNotice();
		}
	}

	/**
	 * Skips a byte and an int, then reads the colour, the "(pid)name" string, the message and the
	 * uid. The name is split as in handleChatMessage and fails the same way when it has no ")".
	 */
	private static void handleSystemChatMessage(ByteBuffer buffer) {
		GameHud gui = AppController.getVpn().getGameHud();
		if (gui == null) return;
		buffer.get();
		buffer.getInt();

		b_2 color = readColor(buffer);

		final String name = readString(buffer);
		final String message = readString(buffer);
		final String uid = readString(buffer);

		final int div = name.indexOf(')', 1);
		final int pid = Integer.parseInt(name.substring(1, div));
		String ign = name.substring(div + 1);

		gui.getChat().addSystemMessage(pid, ign, uid, message, color, new Date());
	}

	/**
	 * Nine bytes: opcode 14, then the float widened to a double.
	 */
	public static void sendAimAngle(float amount) {
		ByteBuffer buf = ByteBuffer.allocate(9);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 14);
		buf.putDouble(amount);
		AppController.getPidManager().sendBytes(buf.array());
	}

	public static void sendCommand1() {
		byte[] buf = new byte[]{1};
		AppController.getPidManager().sendBytes(buf);
	}

	/**
	 * Same layout as handleChatBroadcast, with one more string, the message text, between the uid
	 * and igName.
	 */
	private static void handlePrivateChatMessage(ByteBuffer buffer) {
		GameHud gui = AppController.getVpn().getGameHud();
		if (gui == null) return;

		int receiver = reverseBytes(buffer.getInt());
		int sender = reverseBytes(buffer.getInt());
		int gi2 = (buffer.get() & 0xff);
		int x2 = reverseBytes(buffer.getInt());

		b_2 col = readColor(buffer);

		int x4 = reverseBytes(buffer.getInt());
		buffer.order(ByteOrder.BIG_ENDIAN);
		int x = (buffer.getShort() & 0xffff);
		int y = (buffer.getShort() & 0xffff);

		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.get();
		int x3 = (buffer.get() & 0xff);
		buffer.get();
		int y3 = (buffer.get() & 0xff);

		final String name = readString(buffer);
		final String message = readString(buffer);
		final String uid = readString(buffer);
		String text = readString(buffer);
		final String igName = readString(buffer);
		final boolean r = readBoolean(buffer);
		// strip the "!pm <recipient> " prefix
		if (text.toLowerCase().startsWith("!pm ") && text.split(" ").length > 2) {
			// "!pm bob hi there" becomes "hi there". The prefix test ignores case, and "!pm bob"
			// alone has only two words, so it is kept as it is.
			text = text.substring(text.indexOf(" ", text.indexOf(" ") + 1) + 1);
		}
		gui.getChat().addPrivateMessage(receiver, sender, name, message, text, igName, x4, x2, gi2, col, new Date(), x, y, y3, x3, uid, r);
	}

	/**
	 * sendChat and sendChatMessage both pass the text to sendChatText unchanged.
	 */
	public static void sendChat(String message) {
		sendChatText(message);
	}

	public static void sendChatMessage(String message) {
		sendChatText(message);
	}

	/**
	 * Opcode 0x63 (99, the same number handleBytes routes to handleChatMessage), a byte 1, then
	 * two bytes per char: "hi" gives 6 bytes.
	 */
	public static void sendChatText(String message) {
		ByteBuffer buf = ByteBuffer.allocate(2 + 2 * message.length());
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 0x63);
		buf.put((byte) 1);
		writeString(buf, message);
		AppController.getPidManager().sendBytes(buf.array());
	}

	public static void sendSplit() {
		byte[] buf = new byte[]{17};
		AppController.getPidManager().sendBytes(buf);
	}

	/**
	 * Nothing is read without a HUD. The string goes to y_2's b with HashMap.class, and "users",
	 * "config" and "you" are read from the result. String.valueOf turns a missing key into the
	 * text "null".
	 */
	private static void jsonData(ByteBuffer buffer) {
		if (AppController.getVpn().getGameHud() == null) return;
		String json = readString(buffer);
		HashMap map = (HashMap) new y_2().b(HashMap.class, json);
		String playersCount = String.valueOf(map.get("users"));
		String rewardMultipliers = String.valueOf(map.get("config"));
		String modeName = "";
		try {
			modeName = String.valueOf(map.get("you"));
		} catch (Exception e) {
		}

		AppController.getDialogs().showServerInfo(playersCount, rewardMultipliers, modeName);
	}

	/**
	 * Six bytes: opcode 38, the type as a byte, and the value as an int.
	 */
	public static void sendMessageAction(int type, int value) {
		ByteBuffer buf = ByteBuffer.allocate(6);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 38);
		buf.put((byte) type);
		buf.putInt(value);
		AppController.getPidManager().sendBytes(buf.array());
	}

	public static void sendSpectateCmd() {
		byte[] buf = new byte[]{25};
		AppController.getPidManager().sendBytes(buf);
	}

	/**
	 * Same virus skin rules as the inline code in the cell handlers, used by
	 * handleFullWorldUpdate. The SPACEINVADERS case wins first; then virusKind 0 gives the default
	 * skins, or only the special colour in ONESHOT; otherwise virusKind becomes the skin with the
	 * sent colour. Example: mass 250 outside ONESHOT with kind 0 gives 282566.
	 */
	private static void applyVirusState(Cell item, int virusKind, b_2 color) {
		GameMode2.GameMode mode = AppController.getPidManager().getSession().getMode();
		if (item.getRadius() > 158.0F && item.getName().length() == 0 && mode == GameMode2.GameMode.SPACEINVADERS) {
			item.setSkinNumber(24927);// UFO in space invaders
			return;
		}
		if (virusKind == 0) {
			if (mode == GameMode2.GameMode.ONESHOT) {
				item.setColor(VideoLayout.paletteSpecial);
				return;
			}
			item.setSkinNumber(item.getMass() >= 200 ? 282566 : 63895);
			item.setColor(VideoLayout.paletteAccent);
			return;
		}
		item.setSkinNumber(virusKind);
		item.setColor(color);
	}

	/**
	 * Sends nothing below protocol 28; otherwise opcode 0x28 (40) followed by 1 or 0.
	 */
	public static void sendCommand40(boolean tabActive) {
		if (!GamePacketHandler.isProtocolAtLeast28()) return;
		ByteBuffer buf = ByteBuffer.allocate(2);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 0x28);
		buf.put((byte) (tabActive ? 1 : 0));
		AppController.getPidManager().sendBytes(buf.array());
	}

	/** After a settings reset the server is told the default: invisible nicks hidden (as SettingsScreen.toggleInvisibleNicks does). */
	public static void notifySettingsReset(boolean showInvisibleNicks) {
		sendCommand40(showInvisibleNicks);
	}

	public static void sendMergeCmd() {
		byte[] buf = new byte[]{23};
		AppController.getPidManager().sendBytes(buf);
	}

	public static void sendCommand37() {
		byte[] buf = new byte[]{37};
		AppController.getPidManager().sendBytes(buf);
	}

	/**
	 * The value is cast to one byte, so only its low 8 bits are sent.
	 */
	public static void sendCommand70(int value) {
		ByteBuffer buf = ByteBuffer.allocate(2);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 70);
		buf.put((byte) value);
		AppController.getPidManager().sendBytes(buf.array());
	}

	public static void sendZoomFit() {
		byte[] buf = new byte[]{30};
		AppController.getPidManager().sendBytes(buf);
	}

	/**
	 * Reads the mode byte and an int in big-endian order, then byte-swaps the int, which amounts
	 * to a little-endian read. The order is then set to little-endian. Modes 1 and 3 select a
	 * chat, 2 scrolls one, and others are ignored.
	 */
	private static void handleChatIds(ByteBuffer buffer) {
		GameHud gui = AppController.getVpn().getGameHud();
		if (gui == null) return;

		buffer.order(ByteOrder.BIG_ENDIAN);

		byte mode = buffer.get();
		int id = reverseBytes(buffer.getInt());

		buffer.order(ByteOrder.LITTLE_ENDIAN);
		if (mode == 1 || mode == 3) {
			gui.getChat().selectChat(id, mode);
		}
		if (mode == 2) {
			gui.getChat().scrollChat(id, mode);
		}
	}

	public static void sendCommand44Mode8() {
		ByteBuffer buf = ByteBuffer.allocate(2);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 44);
		buf.put((byte) 8);
		AppController.getPidManager().sendBytes(buf.array());
	}

	public static void sendFreeze() {
		byte[] buf = new byte[]{24};
		AppController.getPidManager().sendBytes(buf);
	}

	/**
	 * Empties the world and clears the player's target; the payload is not read.
	 */
	private static void handleClearCells(ByteBuffer buffer) {
		WorldRenderer camera = AppController.getVpn().getWorld();
		if (camera == null) return;
		camera.clear();
		PlayerShip.setTarget(null);
	}

	/**
	 * Nineteen bytes: opcode 0x14 (20), x and y rounded down and sent as doubles, the key byte,
	 * and a constant 1. This method rounds down, whereas sendMousePosition rounds up.
	 */
	public static void sendMoveTarget(float x, float y, int key) {
		ByteBuffer buf = ByteBuffer.allocate(19);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 0x14);
		buf.putDouble(Math.floor(x));
		buf.putDouble(Math.floor(y));
		buf.put((byte) key);
		buf.put((byte) 1);
		AppController.getPidManager().sendBytes(buf.array());
	}

	public static void sendEjectCmd() {
		byte[] buf = new byte[]{26};
		AppController.getPidManager().sendBytes(buf);
	}

	/**
	 * Five bytes: opcode 115 and the type as an int.
	 */
	public static void sendCommand115(int type) {
		ByteBuffer buf = ByteBuffer.allocate(5);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 115);
		buf.putInt(type);
		AppController.getPidManager().sendBytes(buf.array());
	}

	/**
	 * A dead or spectating player reports the view position, anyone else their own centre. y is
	 * flipped against the world bounds sum just as incoming y is, so with a sum of 14142 and a raw
	 * 42 it sends 14100. The text goes out as ordinary chat, then input is hidden; nothing happens
	 * without a game screen.
	 */
	public static void sendCoordinates() {
		GameScreen gameState = AppController.getVpn().getGameScreen();
		if (gameState != null) {
			float boxY = gameState.getWorld().getWorldBounds().b() + gameState.getWorld().getWorldBounds().e();
			float x;
			float y;
			if (PlayerShip.isDead() || gameState.isSpectating()) {
				k_2 currentCoordinates = AppController.getOnlineCount().getView().position;
				x = (int) currentCoordinates.e;
				y = (int) (boxY - currentCoordinates.f);
			} else {
				x = (int) PlayerShip.getCenter().e;
				y = (int) (boxY - PlayerShip.getCenter().f);
			}

			String message = "**coords:" + (int) x + "," + (int) y + LocalizedText.CHAT_END.localizedText();
			sendChatText(message);

			AppController.getRouting().hideInput();
		}
	}

	/**
	 * One byte, opcode 2; sendRespawnDelay uses the same opcode with a 4-byte delay. The spawning
	 * flag and the HUD's spawn-pressed state are cleared after sending.
	 */
	public static void sendSpawnReady() {
		byte[] buf = new byte[]{2};
		AppController.getPidManager().sendBytes(buf);
		AppController.getSettings().setSpawning(false);
		GameHud gameHUD = AppController.getVpn().getGameHud();
		if (gameHUD != null) {
			gameHUD.setSpawnPressed(false);
		}
	}

	/**
	 * Does nothing unless the pid is above 0. Premium and custom overlays load their own skin and
	 * return. Otherwise the pid's skin number is used when above 0: loadSkin when no account skin
	 * matches the name, and updateCellSkin when one does.
	 */
	private static void updateCellOwner(Cell cell, int pid, String name) {
		if (pid > 0) {
			if (cell.getOverlayType().isPremium()) {
				AppController.getSkinManager().loadPremiumSkin(cell.getOverlayType().getCategory(), cell.getOverlayType().getName());
				return;
			}
			if (cell.getOverlayType().isCustom()) {
				AppController.getSkinManager().loadCustomSkin(cell.getOverlayType().getCategory(), cell.getOverlayType().getName());
				return;
			}
			int skin = AppController.getPidManager().getSkin(pid);
			if (skin > 0) {
				if (AppController.getAccountManager().findSkin(name) == null) {
					AppController.getSkinManager().loadSkin(skin, false);
					return;
				}
				updateCellSkin(cell, skin, false);
			}
		}
	}

	/**
	 * "!team" is joined to the message with no space, CHAT_END is appended, and input is hidden
	 * after sending.
	 */
	public static void sendTeamChat(String message) {
		sendChatText("!team" + message + LocalizedText.CHAT_END.localizedText());

		AppController.getRouting().hideInput();
	}

	/**
	 * An empty name becomes a platform default. The size is 21 bytes (opcode 1 plus two five-colon
	 * separators of 10 each) plus two per char, so "Bob" alone gives 27. A null or empty clan or
	 * skin writes nothing between the separators.
	 */
	public static void sendSpawn(String name, String clanName, String skin) {
		if (name.length() == 0) {
			if (Platform.isAndroid()) {
				name = "Android Player";
			} else {
				name = "Player";
			}
		}

		int sz = 21 + name.length() * 2;
		if (clanName != null && clanName.length() != 0) {
			sz += clanName.length() * 2;
		}
		if (skin != null && skin.length() != 0) {
			sz += skin.length() * 2;
		}
		ByteBuffer buf = ByteBuffer.allocate(sz);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 0);

		writeString(buf, name);
		writeString(buf, ":::::");
		if (clanName != null && clanName.length() != 0) {
			writeString(buf, clanName);
		}
		writeString(buf, ":::::");
		if (skin != null && skin.length() != 0) {
			writeString(buf, skin);
		}

		AppController.getPidManager().sendBytes(buf.array());

		// The spawning flag and the HUD's spawn button are reset right after sending. The
		// challenge marker goes out only in game, when a challenge exists and its marker is not
		// yet marked as sent.
		AppController.getSettings().setSpawning(false);

		GameHud gameplayGui = AppController.getVpn().getGameHud();
		if (gameplayGui != null) gameplayGui.setSpawnPressed(false);

		if (AppController.getVpn().isInGame() && AppController.getSettings().hasChallenge() && !AppController.getSettings().isChallengeMarkerSent()) {
			sendChallengeMarker();
		}
	}

	private static void ignorePacket21(ByteBuffer buffer) {
	}

	/**
	 * Five bytes: opcode -9 (0xf7) and the pid as an int.
	 */
	public static void sendCommandMinus9(int pid) {
		ByteBuffer buf = ByteBuffer.allocate(5);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) -9);
		buf.putInt(pid);
		AppController.getPidManager().sendBytes(buf.array());
	}

	/**
	 * Resets the HUD timer before setting it to the received int; without a HUD the int is still
	 * consumed.
	 */
	private static void handleScore(ByteBuffer buffer) {
		int score = buffer.getInt();
		GameHud gui = AppController.getVpn().getGameHud();
		if (gui != null) {
			gui.resetTimer();
			gui.setTimer(score);
		}
	}

	public static void sendReleaseVirus() {
		byte[] buf = new byte[]{15};
		AppController.getPidManager().sendBytes(buf);
	}

	/**
	 * Clamps to 0-255 before the byte cast: 300 sends 255, -4 sends 0, and 200 goes out as the
	 * byte 0xc8.
	 */
	public static void sendCommand42(int tag) {
		ByteBuffer buf = ByteBuffer.allocate(2);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 42);
		buf.put((byte) Math.max(0, Math.min(255, tag)));
		AppController.getPidManager().sendBytes(buf.array());
	}

	/**
	 * The int is read before the HUD check, so it is consumed even when there is no HUD.
	 */
	private static void handleSetGeneralValue(ByteBuffer buffer) {
		int intimacy = buffer.getInt();
		GameHud gui = AppController.getVpn().getGameHud();
		if (gui == null) return;
		gui.setGeneralValue(intimacy);
	}

	public static void sendEject() {
		byte[] buf = new byte[]{21};
		AppController.getPidManager().sendBytes(buf);
	}

	/**
	 * Thirty-seven bytes: opcode 0xf2 (-14, the same number handleBytes routes to
	 * handleAuthChallenge), the constant int 51070, then the 32 response bytes. A null response or
	 * any other length sends nothing.
	 */
	private static void sendAuthResponse(byte[] response) {
		if (response == null || response.length != 32) return;

		ByteBuffer buf = ByteBuffer.allocate(37);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 0xf2);
		buf.putInt(51070);
		buf.put(response);// 32 bytes response
		AppController.getPidManager().sendBytes(buf.array());
	}

	/**
	 * Reads one string and passes it to loadChatColors. A true result goes to h_2.a.d and a false
	 * one to h_2.a.e.
	 */
	private static void handleChatColors(ByteBuffer buffer) {
		String response = readString(buffer);
		if (AppController.getAccountManager().loadChatColors(response)) {
			h_2.a.d("In-game update", "Chat colored nicks and icons");
			return;
		}
		h_2.a.e("In-game update", "chat colors payload was not understood, keeping the old one");
	}

	public static void sendAlternateZoomFit() {
		byte[] buf = new byte[]{31};
		AppController.getPidManager().sendBytes(buf);
	}

	/**
	 * A zero first value gives 10 bytes (0x2c, 1, then the second long). Otherwise it gives 18
	 * bytes (0x2c, 6, the first long, the second long).
	 */
	public static void sendCommand44Pair(long lowTopScore, long higherLowScore) {
		ByteBuffer buf = ByteBuffer.allocate(lowTopScore == 0 ? 10 : 18);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 0x2c);
		if (lowTopScore == 0) buf.put((byte) 1);
		else {
			buf.put((byte) 6);
			buf.putLong(lowTopScore);
		}
		buf.putLong(higherLowScore);
		AppController.getPidManager().sendBytes(buf.array());
	}

	/**
	 * Clears the board and both team flags, then reads a count of entries, each a position int and
	 * a string. In TEAMBASEDEFEND, names containing the team header or the game-over text show
	 * team info, "Choose your team!" enables choosing, and refreshTeams runs for each entry.
	 */
	private static void handleLeaderboard(ByteBuffer buffer) {
		GameHud gui = AppController.getVpn().getGameHud();
		if (gui == null) return;

		gui.getLeaderboard().clear();
		int size = buffer.getInt();

		LobbyConnection ls = AppController.getPidManager();
		ls.setTeamInfoVisible(false);
		AppController.getPidManager().setChooseTeam(false);

		for (int i = 0; i < size; i++) {
			int pos = buffer.getInt();
			String name = readString(buffer);

			if (AppController.getPidManager().getSession().getMode() == GameMode2.GameMode.TEAMBASEDEFEND) {
				if (name.indexOf("*** Team 1 ***") > -1) {
					AppController.getPidManager().setTeamInfoVisible(true);
				}
				if (name.indexOf("Game over!") > -1) {
					AppController.getPidManager().setTeamInfoVisible(true);
				}

				if (name.indexOf("Choose your team!") > -1) {
					AppController.getPidManager().setChooseTeam(true);
				}
				gui.refreshTeams();
			}

			// entries may be "name:::score:::?:::color" or "name:::score:::?:::color:::extra"
			if (name.indexOf(":::") > -1) {
				// Split entries are placed at the loop index, not the position int.
				// "Bob:::120:::x:::7" gives name "Bob", score 120, extra -1 and colour "7", and a
				// fifth part becomes the extra. The third part is not used, other part counts add
				// nothing, and a non-numeric score throws to handleBytes.
				String[] parts = name.split(":::");
				if (parts.length == 4) {
					String entryName = parts[0];
					String score = parts[1];
					String color = parts[3];

					gui.getLeaderboard().addEntry(i, entryName);
					gui.getLeaderboard().setScore(i, Integer.valueOf(score));
					gui.getLeaderboard().setExtra(i, -1);
					gui.getLeaderboard().setColor(i, color);
				}
				if (parts.length == 5) {
					String entryName = parts[0];
					String score = parts[1];
					String tertiaryObjective = parts[4];
					String color = parts[3];

					gui.getLeaderboard().addEntry(i, entryName);
					gui.getLeaderboard().setScore(i, Integer.valueOf(score));
					gui.getLeaderboard().setExtra(i, Integer.valueOf(tertiaryObjective));
					gui.getLeaderboard().setColor(i, color);
				}
			} else {
				// Entries without ":::" are placed at the sent position.
				gui.getLeaderboard().addEntry(pos, name);
			}
		}

		// An optional second block of records updates scores, colours and extras by index over the
		// entries above.
		if (buffer.remaining() >= 4) {
			int size2 = buffer.getInt();

			if (size2 > 0) {
				final int remaining = buffer.remaining();
				int b = 1;

				// the record size tells the layout: 7 bytes without, 9 bytes with the extra short
				if (remaining / size2 == 9) b = 2;
				// Example: 63 bytes for 9 records gives 7, so the short layout; 81 bytes gives 9,
				// so the long one. Any other ratio keeps layout 1.
				if (remaining / size2 == 7) b = 1;

				if (b == 1) {
					for (int i = 0; i < size2; i++) {
						short size02 = buffer.getShort();
						buffer.get();
						int score = buffer.getInt();
						// The short goes to setScore, and the int, as text, to setColor.
						gui.getLeaderboard().setScore(i, size02);
						gui.getLeaderboard().setColor(i, String.valueOf(score));
					}
				}
				if (b == 2) {
					for (int i = 0; i < size2; i++) {
						short size02 = buffer.getShort();
						buffer.get();
						int score = buffer.getInt();
						short otherPoss = buffer.getShort();
						gui.getLeaderboard().setScore(i, size02);
						gui.getLeaderboard().setColor(i, String.valueOf(score));
						gui.getLeaderboard().setExtra(i, otherPoss);
					}
				}
			}
		}
	}

	/**
	 * Reads two-byte chars in the buffer's order until a zero char, which is consumed, or until
	 * fewer than two bytes remain. A missing terminator therefore ends the string at the end of
	 * the message, and an odd last byte is left unread. A new String is returned, so the shared
	 * builder can be cleared on the next call.
	 */
	static String readString(ByteBuffer buffer) {
		StringBuilder sb = (StringBuilder) stringBuilderCache.get();
		sb.setLength(0);//reuse buffer
		char c;
		while (buffer.remaining() > 1 && (c = buffer.getChar()) != 0) {// read until the end of string
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Zero sends 2 bytes (0x2c, 2); any other value sends 10 bytes (0x2c, 7, the value as a long).
	 */
	public static void sendCommand44Long(long value) {
		ByteBuffer buf = ByteBuffer.allocate(value == 0 ? 2 : 10);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 0x2c);
		if (value == 0) buf.put((byte) 2);
		else {
			buf.put((byte) 7);
			buf.putLong(value);
		}
		AppController.getPidManager().sendBytes(buf.array());
	}

	/**
	 * Type 3 carries three floats shown as whole percentages, so 0.456 shows 45%. All three are
	 * added at index 0, and any other type leaves the board empty.
	 */
	private static void handleColorLeaderboard(ByteBuffer buffer) {
		GameHud gui = AppController.getVpn().getGameHud();
		if (gui == null) return;

		gui.getLeaderboard().clear();
		int type = buffer.getInt();

		if (type == 3) {
			float red = buffer.getFloat(), green = buffer.getFloat(), blue = buffer.getFloat();

			gui.getLeaderboard().addEntry(0, LocalizedText.RED.localizedText() + ": " + ((int) (100 * red)) + "%");
			gui.getLeaderboard().addEntry(0, LocalizedText.GREEN.localizedText() + ": " + ((int) (100 * green)) + "%");
			gui.getLeaderboard().addEntry(0, LocalizedText.BLUE.localizedText() + ": " + ((int) (100 * blue)) + "%");
		}
	}

	/**
	 * Always stores the new number. Assigning is then considered only for player cells with a
	 * positive number whose overlay skin is neither NONE nor EMPTY and is numbered differently.
	 * changed means an earlier positive number differs: 0 to 5 assigns with changed false, 5 to 7
	 * assigns with changed true, and 7 to 7 assigns only when needsReload says so.
	 */
	private static void updateCellSkin(Cell cell, int skinNumber, boolean own) {
		int previous = cell.getAssignedSkin();
		cell.setAssignedSkin(skinNumber);
		if (skinNumber > 0 && cell.getCellType() == Cell.CellType.PLAYER) {
			Skin skin = cell.getOverlayType();
			if (skin != Skin.NONE && skin != Skin.EMPTY && skin.getNumber() != skinNumber) {
				boolean changed;
				if (previous > 0 && previous != skinNumber) {
					changed = true;
				} else {
					changed = false;
				}
				if (previous == 0 || changed || AppController.getSkinManager().needsReload(skin, skinNumber)) {
					AppController.getSkinManager().assignSkin(skin, skinNumber, own, changed);
				}
			}
		}
	}

	/**
	 * Mode 0 of opcode 44; sendCommand44Mode5 falls back to it for pid 0.
	 */
	public static void sendCommand44Reset() {
		ByteBuffer buf = ByteBuffer.allocate(2);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 44);
		buf.put((byte) 0);
		AppController.getPidManager().sendBytes(buf.array());
	}

	/**
	 * The end ticks and the header are optional, defaulting to 0 and "". When checkPlaybackChunk
	 * returns true, the session's replay header is left untouched.
	 */
	private static void handleReplayInfo(ByteBuffer buffer) {
		int startTimeTicks = buffer.getInt();
		int endTimeTicks;
		String header;
		if (buffer.hasRemaining()) {
			endTimeTicks = buffer.getInt();
			header = readString(buffer);
		} else {
			endTimeTicks = 0;
			header = "";
		}

		if (ReplayManager.checkPlaybackChunk(startTimeTicks, endTimeTicks, header)) return;

		AppController.getPidManager().getSession().setReplayHeader(startTimeTicks, endTimeTicks, header);
	}

	/**
	 * Packs three bytes as RGBA with alpha 0xff, the same packing as packColor: the bytes 255,
	 * 128, 0 give 0xff8000ff.
	 */
	static b_2 readColor(ByteBuffer buffer) {
		int r = buffer.get() & 0xff;
		int g = buffer.get() & 0xff;
		int b = buffer.get() & 0xff;
		return new b_2((r << 24) | (g << 16) | (b << 8) | 0xff);
	}

	/**
	 * Ten bytes: 0x2c, 5, and the pid as a long.
	 */
	public static void sendCommand44Mode5(long specPid) {
		if (specPid == 0) {
			sendCommand44Reset();
			return;
		}
		ByteBuffer buf = ByteBuffer.allocate(10);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 0x2c);
		buf.put((byte) 5);
		buf.putLong(specPid);
		AppController.getPidManager().sendBytes(buf.array());
	}

	/**
	 * Looks for an own cell first and updates it, leaving its colour and mine flag alone. A cell
	 * that is not own but is already known through getCell makes this return null, so the caller
	 * skips it. Otherwise obtainCell's cell is reset with every given field, or a new Cell is
	 * built, and either one is added to the world. Every returned cell gets markSpawnTime.
	 */
	private static Cell createOrUpdateCell(WorldRenderer camera, int id, float x, float y, float size, b_2 color, Cell.CellType type, String name, boolean mine, boolean visible) {
		Cell item = camera.getOwnCell(id);
		if (item == null) {
			if (camera.getCell(id) != null) {
				return null;
			}
			item = camera.obtainCell(id);
			if (item == null) {
				item = new Cell(id, x, y, visible, size, color, type, name, mine, false);
			} else {
				item.moveTo(x, y);
				item.setTargetRadius(size);
				item.setCellType(type);
				item.setName(name);
				item.setColor(color);
				item.setMine(mine);
				item.setVisible(visible);
			}
			camera.addCell(item);
		} else {
			item.moveTo(x, y);
			item.setTargetRadius(size);
			item.setCellType(type);
			item.setName(name);
			item.setVisible(visible);
		}

		item.markSpawnTime();
		return item;
	}

	/**
	 * Passes packColor's packed value to the b_2 constructor.
	 */
	public static b_2 toColor(int r, int g, int b) {
		return new b_2(packColor(r, g, b));
	}

	public static void sendCommand44Mode3() {
		ByteBuffer buf = ByteBuffer.allocate(2);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 0x2c);
		buf.put((byte) 3);
		AppController.getPidManager().sendBytes(buf.array());
	}

	private static void ignorePacket17(ByteBuffer buffer) {
	}

	/**
	 * Packs the channels as RGBA with full alpha.
	 */
	public static int packColor(int red, int green, int blue) {
		// Each channel is masked to 8 bits first, so 300 counts as 44, and (255, 0, 300) gives
		// 0xff002cff.
		return (red & 0xff) << 24 | (green & 0xff) << 16 | (blue & 0xff) << 8 | 0xff;
	}

	/**
	 * Opcode -7 (0xf9), then the low byte of the value.
	 */
	public static void sendCommandMinus7(int byt) {
		ByteBuffer buf = ByteBuffer.allocate(2);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) -7);
		buf.put((byte) byt);
		AppController.getPidManager().sendBytes(buf.array());
	}

	/**
	 * Reads an unsigned-short count of the virus ids the server still lists. Every virus in
	 * getCells whose id is not in that list is looked up again through getCell and shrunk to
	 * target scale 0. Nothing is removed here.
	 */
	private static void handleVirusList(ByteBuffer buffer) {
		List knownCellIds = new ArrayList();

		if (protocolVersion > 10) {
			WorldRenderer camera = AppController.getVpn().getWorld();
			if (camera != null) {
				int cellCount = buffer.getShort() & 0xffff;
				for (int i = 0; i < cellCount; ++i) {
					knownCellIds.add(buffer.getInt());
				}
				// viruses the server no longer lists shrink away
				c_2 list = camera.getCells();
				for (int i = 0; i < list.f; i++) {
					Cell cell = (Cell) list.get(i);
					if (cell != null && cell.getCellType() == Cell.CellType.VIRUS && knownCellIds.indexOf(cell.getCellId()) == -1
							&& camera.getCell(cell.getCellId()) != null) {
						camera.getCell(cell.getCellId()).setTargetScale(0.0F);
					}
				}
			}
		}
	}

	/**
	 * A byte, a double and a short go to setOverlay in the order byte, short, then the double
	 * narrowed to float.
	 */
	private static void overlayUpdate(ByteBuffer buffer) {
		byte spectatorModeId2 = buffer.get();
		double squareSize2 = buffer.getDouble();
		short zoomIntensive = buffer.getShort();
		AppController.getPidManager().getSession().setOverlay(spectatorModeId2, zoomIntensive, (float) squareSize2);
	}

	/**
	 * Five bytes: opcode -10 (0xf6) and the int 1.
	 */
	public static void sendChallengeMarker() {
		ByteBuffer buf = ByteBuffer.allocate(5);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) -10);
		buf.putInt(1);
		AppController.getPidManager().sendBytes(buf.array());
		h_2.a.d("Challenge", "We have sent the challenge marker");
	}

	/**
	 * Same three-part structure as handleCellUpdate12, with these differences. Coordinates are
	 * signed shorts up to protocol 15 and ints after. Colour is three raw bytes. Bit 2 carries a
	 * sticker int. The packet's name is kept as sent, and teamId and updateTick are not set.
	 */
	private static void handleWorldUpdate16(ByteBuffer buffer) {
		AppController.getPidManager().beginUpdate();
		List knownCellIds = new ArrayList();

		if (protocolVersion > 10) {
			WorldRenderer camera = AppController.getVpn().getWorld();
			if (camera != null) {
				int cellCount = protocolVersion >= 18 ? buffer.getInt() : 0;
				if (protocolVersion == 17) {
					cellCount = buffer.getShort();
				}
				if (protocolVersion < 17) {
					cellCount = buffer.getInt();
				}

				for (int i = 0; i < cellCount; ++i) {
					Cell destination = camera.getCell(buffer.getInt());
					Cell target = camera.getCell(buffer.getInt());
					if (destination != null && target != null) {
						target.setEatenBy(destination);
						if (target.isInert() && PlayerShip.getFollowMode() == 1) {
							PlayerShip.setTarget(destination);
						}
					}
				}

				while (true) {
					int cellId = buffer.getInt();
					if (cellId == 0) {
						int removeCount = buffer.getInt();
						for (int i = 0; i < removeCount; i++) {
							Cell removed = camera.getCell(buffer.getInt());
							if (removed != null) {
								removed.setTargetScale(0.0F);
							}
						}
						return;
					}
					byte cellKind = protocolVersion >= 17 ? buffer.get() : (byte) 0;

					float cellX;
					int rawY;
					// Up to protocol 15, x and y are signed shorts (-32768 to 32767); from 16 they
					// are ints.
					if (protocolVersion <= 15) {
						cellX = buffer.getShort();
						rawY = buffer.getShort();
					} else {
						cellX = buffer.getInt();
						rawY = buffer.getInt();
					}
					float cellY = camera.getWorldBounds().b() + camera.getWorldBounds().e() - (float) rawY;

					float typeHint = buffer.getShort() & 0xffff;
					int identifier = protocolVersion >= 12 && protocolVersion < 15 ? (int) buffer.get()
							: protocolVersion >= 15 ? buffer.getInt() : 0;
					int spawnFlag = protocolVersion >= 14 ? buffer.getInt() : 0;
					b_2 cellColor = readColor(buffer);
					byte flags = buffer.get();
					boolean stunnedFlag = (flags & 1) != 0;
					boolean glowFlag = (flags & 16) != 0;

					int sticker = (flags & 2) != 0 ? buffer.getInt() : 0; // the sticker the player shows on its cells
					if ((flags & 4) != 0) buffer.position(buffer.position() + 8);
					if ((flags & 8) != 0) buffer.position(buffer.position() + 16);

					boolean empowered = (flags & 32) != 0;
					boolean splitEnabled = (AppController.getPidManager().getSession().getMode() == GameMode2.GameMode.DUAL
							|| AppController.getPidManager().getSession().getMode() == GameMode2.GameMode.DUAL_ARENA)
							&& (flags & 64) != 0;
					boolean firstTeam = AppController.getPidManager().getSession().getMode() == GameMode2.GameMode.BATTLEROYALE && (flags & 128) != 0;
					boolean battleRoyaleFlag = AppController.getPidManager().getSession().getMode() == GameMode2.GameMode.TEAMBASEDEFEND && (flags & 128) != 0;
					int battleRoyaleTeam = AppController.getPidManager().getSession().getMode() == GameMode2.GameMode.TEAMBASEDEFEND
							? (flags & 64) != 0 ? 1 : 2 : 0;

					// Protocol 19 and up add a byte for setSkinIndex, and the name follows right
					// after it.
					byte replayFlags = protocolVersion >= 19 ? buffer.get() : (byte) 0;
					String replayName = readString(buffer);

					if (knownCellIds.indexOf(cellId) == -1) {
						knownCellIds.add(cellId);
						Cell cell = camera.findCell(cellId, Cell.CellType.fromByte(cellKind));
						if (cell == null) {
							if (empowered) {
								cell = new PlayerShip(cellId, cellX, cellY, glowFlag, typeHint, cellColor, replayName);
							} else {
								cell = new Cell(cellId, cellX, cellY, glowFlag, typeHint, cellColor, Cell.CellType.fromByte(cellKind), replayName);
							}

							if (cell.getOverlayType().isPremium()) {
								AppController.getSkinManager().loadPremiumSkin(cell.getOverlayType().getCategory(), cell.getOverlayType().getName());
							} else if (cell.getOverlayType().isCustom()) {
								AppController.getSkinManager().loadCustomSkin(cell.getOverlayType().getCategory(), cell.getOverlayType().getName());
							} else {
								if (spawnFlag > 0) {
									if (cell.getCellType() == Cell.CellType.PLAYER) {
										Skin loadedSkin = AppController.getAccountManager().findSkin(replayName);
										if (loadedSkin != null) {
											AppController.getSkinManager().assignSkin(loadedSkin, spawnFlag, empowered, false);
										} else {
											AppController.getSkinManager().loadSkin(spawnFlag, empowered);
										}
									} else {
										AppController.getSkinManager().loadSkin(spawnFlag, empowered);
									}
								}
							}
							if (cell.getCellType() == Cell.CellType.PLAYER) {
								Skin loadedSkin = AppController.getAccountManager().findSkin(replayName);
								if (loadedSkin != null) {
									if (empowered && PlayerShip.getOwnSkinId() == 0) {
										PlayerShip.setOwnSkinId(loadedSkin.getId());
									}
									AppController.getSkinManager().markSkinUsed(loadedSkin.getId(), empowered);
								}
							}
						} else {
							cell.moveTo(cellX, cellY);
							cell.setTargetRadius(typeHint);
							cell.setCellType(Cell.CellType.fromByte(cellKind));
							// An existing cell takes the name exactly as sent, which may be empty.
							cell.setName(replayName);
							cell.setVisible(glowFlag);
						}

						cell.setGlowing(splitEnabled);
						cell.setMine(stunnedFlag);
						cell.setVisible(glowFlag);
						cell.setFlashing(firstTeam);
						cell.setSkinId(identifier);
						cell.setTeamBase(battleRoyaleFlag);
						cell.setRank(battleRoyaleTeam);
						cell.setHidden(empowered);
						cell.setSkinIndex(replayFlags);
						cell.setFlagId(sticker);

						if (cell.getCellType() == Cell.CellType.PLAYER || cell.getCellType() == Cell.CellType.VIRUS) {
							cell.resetSpawnDate();
						}

						if (cell.getCellType() == Cell.CellType.VIRUS) {
							if (cell.getRadius() > 158.0F && cell.getName().length() == 0 && AppController.getPidManager().getSession().getMode() == GameMode2.GameMode.SPACEINVADERS) {
								cell.setSkinNumber(24927);
							} else {
								if (spawnFlag == 0) {
									if (AppController.getPidManager().getSession().getMode() != GameMode2.GameMode.ONESHOT) {
										cell.setSkinNumber(cell.getMass() >= 200 ? 282566 : 63895);
										cell.setColor(VideoLayout.paletteAccent);
									} else {
										cell.setColor(VideoLayout.paletteSpecial);
									}
								} else {
									cell.setSkinNumber(spawnFlag);
									cell.setColor(cellColor);
								}
							}
						} else {
							if (cell.isInert() && AppController.getProfile().getDeathTime() > 0L) {
								if (System.currentTimeMillis() - AppController.getProfile().getDeathTime() < 5 * 60 * 1000) {
									for (int i2 = 0; i2 < AppController.getProfile().getOwnedSkins().f; ++i2) {
										Skin skin = (Skin) AppController.getProfile().getOwnedSkins().get(i2);
										if (skin.getName().equals(cell.getName())) {
											cell.setSkinNumber(skin.getNumber());
											break;
										}
									}
									for (int c = 0; c < AppController.getProfile().getClans().f; ++c) {
										ClanInfo clanInfo = (ClanInfo) AppController.getProfile().getClans().get(c);

										if (cell.getName().toLowerCase().startsWith(clanInfo.getTag())) {
											cell.setSkinNumber(clanInfo.getSkinNumber());
											break;
										}
									}
								} else {
									AppController.getProfile().setDeathTime(0L);
								}
							}
							else cell.setSkinNumber(spawnFlag); // we have 5 minute after death
							cell.setColor(cellColor);
						}
					}
				}
			}
		}
	}

	public static byte getProtocolVersion() {
		return protocolVersion;
	}

	/**
	 * Rebuilds the number that handleVersion splits: 27, 1, 0, 3, 0, 5, 0 gives 27103050. A part
	 * above 9 carries into the next place, so each part after the major one must be a single
	 * digit. Opcode -110 matches the one handleBytes routes to handleVersion.
	 */
	public static void sendClientVersion(int major, int digit1, int digit2, int digit3, int digit4, int digit5, int digit6) {
		ByteBuffer buf = ByteBuffer.allocate(5);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) -110);
		buf.putInt(digit6 + digit5 * 10 + digit4 * 100 + digit3 * 1000 + digit2 * 10000 + digit1 * 100000 + major * 1000000);
		AppController.getPidManager().sendBytes(buf.array());
	}

	/**
	 * Reads 3-byte records of a pid short and a palette-index byte until the buffer is empty,
	 * ignoring pid 0.
	 */
	private static void remUnknown(ByteBuffer buffer) {
		while (buffer.hasRemaining()) {
			int pid = buffer.getShort() & 0xffff;
			int recentError = buffer.get() & 0xff;

			if (pid > 0) {
				AppController.getPidManager().putColour(pid, recentError);
			}
		}
	}

	/**
	 * An empty buffer does nothing. Any exception from a handler is caught and passed to h_2.a.f,
	 * so a malformed message stops partway and keeps every change made before the failure. Opcodes
	 * without a branch are ignored.
	 */
	static void handleBytes(ByteBuffer buffer) {
		boolean bytesOnServer = buffer.hasRemaining();
		try {
			if (bytesOnServer) {
				// messages starting with 240 carry a 5 byte header
				if ((buffer.array()[0] & 0xff) == 240) {
					// The test reads index 0 of the backing array, not the current position, and
					// the 5-byte skip starts from the current position; the opcode follows those
					// bytes.
					buffer.position(buffer.position() + 5);
				}
				// Opcodes are signed bytes: -105 is 0x97, -14 is 0xf2 and -56 is 0xc8.
				byte serverMessageByte = buffer.get();
				if (serverMessageByte == -105) {
					handleSetGeneralValue(buffer);
				} else if (serverMessageByte == -104) {
					// Challenge completion passes the settings' challenge id (as text) and data to
					// completeChallenge and then clears the monitor; the payload is not read.
					AppController.getProfile().completeChallenge(Integer.valueOf(AppController.getSettings().getChallengeId()).toString(), AppController.getSettings().getChallengeData());
					AppController.getSettings().clearChallengeMonitor();
					h_2.a.d("Challenge", "Current challenge has been completed");
					h_2.a.d("Challenge", "We have requested new challenge info");
				} else if (serverMessageByte == -79) {
					dqtimer(buffer);
				} else if (serverMessageByte == -78) {
					handleScore(buffer);
				} else if (serverMessageByte == 16) {
					handleWorldUpdate16(buffer);
				} else if (serverMessageByte == 17) {
					ignorePacket17(buffer);
				} else if (serverMessageByte == 20) {
					handleClearCells(buffer);
				} else if (serverMessageByte == 21) {
					ignorePacket21(buffer);
				} else if (serverMessageByte == 49) {
					handleLeaderboard(buffer);
				} else if (serverMessageByte == 50) {
					handleColorLeaderboard(buffer);
				} else if (serverMessageByte == -126) {
					handleServerValue(buffer);
				} else if (serverMessageByte == -110) {
					handleVersion(buffer);
				} else if (serverMessageByte == -96) {
					handleChatColors(buffer);
				} else if (serverMessageByte == -85) {
					overlayUpdate(buffer);
				} else if (serverMessageByte == -76) {
					playerList(buffer);
				} else if (serverMessageByte == -51) {
					handlePrivateChatMessage(buffer);
				} else if (serverMessageByte == -14) {
					handleAuthChallenge(buffer);
				} else if (serverMessageByte == 32) {
					ignorePacket32(buffer);
				} else if (serverMessageByte == 35) {
					toggleSpectator(buffer);
				} else if (serverMessageByte == 41) {
					handleFullWorldUpdate(buffer);
				} else if (serverMessageByte == 43) {
					ReplayReceiver.onHeader(buffer);
				} else if (serverMessageByte == 64) {
					handleViewBox(buffer);
				} else if (serverMessageByte == 78) {
					handleEnableFeature78(buffer);
				} else if (serverMessageByte == 88) {
					handleKicked(buffer);
				} else if (serverMessageByte == 89) {
					handleLocalBan(buffer);
				} else if (serverMessageByte == 90) {
					handleMapSettings(buffer);
				} else if (serverMessageByte == 91) {
					handleGlobalBan(buffer);
				} else if (serverMessageByte == 92) {
					handleTooManyConnections(buffer);
				} else if (serverMessageByte == 93) {
					handleNoMoreSlots(buffer);
				} else if (serverMessageByte == 94) {
					handleTooManyNicks(buffer);
				} else if (serverMessageByte == 95) {
					handlePacket95(buffer);
				} else if (serverMessageByte == 96) {
					ignorePacket96(buffer);
				} else if (serverMessageByte == 97) {
					spawnCommand(buffer);
				} else if (serverMessageByte == 98) {
					handleProtocolVersion(buffer);
				} else if (serverMessageByte == 99) {
					handleChatMessage(buffer);
				} else if (serverMessageByte == 100) {
					ignorePacket100(buffer);
				} else if (serverMessageByte == 101) {
					handlePacket101(buffer);
				} else if (serverMessageByte == 102) {
					reset(buffer);
				} else if (serverMessageByte == 103) {
					handlePermissionLevel(buffer);
				} else if (serverMessageByte == 104) {
					handleReplayInfo(buffer);
				} else if (serverMessageByte == 105) {
					handleSystemChatMessage(buffer);
				} else if (serverMessageByte == 106) {
					h_2.a.d("Server msg", "Server initiated scheduled reboot");
					handleServerReboot(buffer);
				} else if (serverMessageByte == 108) {
					handleEnableFeature108(buffer);
				} else if (serverMessageByte == 109) {
					handleEnableFeature109(buffer);
				} else if (serverMessageByte == 110) {
					handleEnableFeature110(buffer);
				} else if (serverMessageByte == 112) {
					handleEnableFeature112(buffer);
				} else if (serverMessageByte == 113) {
					handleEnableFeature113(buffer);
				} else if (serverMessageByte == 115) {
					handlePingResponse(buffer);
				} else if (serverMessageByte == 120) {
					handlePixel(buffer);
				} else if (serverMessageByte == 121) {
					cellUpdate(buffer);
				} else if (serverMessageByte == 122) {
					handleStatsUpdate(buffer);
				} else if (serverMessageByte == 123) {
					handleStatsUpdateAlt(buffer);
				} else if (serverMessageByte == -57) {
					handleChatBroadcast(buffer);
				} else if (serverMessageByte == -56) {
					handleSession(buffer);
				} else if (serverMessageByte == -55) {
					handleChatRecipients(buffer);
				} else if (serverMessageByte == 6) {
					remUnknown(buffer);
				} else if (serverMessageByte == 7) {
					handlePidSkins(buffer);
				} else if (serverMessageByte == 8) {
					// Opcodes 8 and 11 both go to handleExtendedWorldUpdate, with only the boolean
					// argument differing.
					handleExtendedWorldUpdate(buffer, false);
				} else if (serverMessageByte == 9) {
					handlePidRemoved(buffer);
				} else if (serverMessageByte == 10) {
					changeNames(buffer);
				} else if (serverMessageByte == 11) {
					handleExtendedWorldUpdate(buffer, true);
				} else if (serverMessageByte == 12) {
					handleCellUpdate12(buffer);
				} else if (serverMessageByte == 13) {
					handleSimpleCellUpdate(buffer);
				} else if (serverMessageByte == 14) {
					handleVirusList(buffer);
				} else if (serverMessageByte == 37) {
					jsonData(buffer);
				} else if (serverMessageByte == 38) {
					handleChatIds(buffer);
				} else if (serverMessageByte == 39) {
					handleMinimapData(buffer);
				} else if (serverMessageByte == 45) {
					SessionList.onPacket(buffer);
				} else if (serverMessageByte == 46) {
					ReplayReceiver.onChunk(buffer);
				} else if (serverMessageByte == 47) {
					ReplayManager2.onSessionData(buffer);
				}
			}
		} catch (Exception e1) {
			h_2.a.f("Packages", "handleBytes", e1);
		}
	}

	private static void handleEnableFeature112(ByteBuffer buffer) {
		AppController.getSettings().setFeature112Enabled(true);
	}

	/**
	 * A live opcode 11 world update that arrives during playback, read with the given protocol version.
	 */
	public static void handleWorldUpdate(ByteBuffer buffer, byte protocol) {
		// Swaps in the given version for the length of the call and restores the saved one in
		// finally, so a throw still leaves the shared value as it was. The first byte is skipped
		// before the extended handler starts reading.
		byte saved = protocolVersion;
		protocolVersion = protocol;
		try {
			buffer.get();
			handleExtendedWorldUpdate(buffer, true);
		} finally {
			protocolVersion = saved;
		}
	}

	/**
	 * Respawns after the given delay in seconds (op 2 with the delay).
	 */
	public static void sendRespawnDelay(int delay) {
		// Five bytes: opcode 2 and the delay as an int, whereas sendSpawnReady sends opcode 2
		// alone.
		ByteBuffer buf = ByteBuffer.allocate(5);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) 2);
		buf.putInt(delay);
		AppController.getPidManager().sendBytes(buf.array());
	}

	/**
	 * Reads, in fixed order: eat pairs, food records, virus records, the pid name, skin, colour
	 * and cell-size tables, then player records up to a zero id, then a removal list. The tables
	 * are stored before the player records so those records can look up skin, colour and name by
	 * pid within the same message. A player's colour comes only from the pid colour table, never
	 * from the record.
	 */
	private static void handleExtendedWorldUpdate(ByteBuffer buffer, boolean isExtended) {
		AppController.getPidManager().beginUpdate();
		List knownCellIds = new ArrayList();

		if (protocolVersion > 10) {
			WorldRenderer camera = AppController.getVpn().getWorld();
			if (camera != null) {
				// Holds the fourth pid table's values for this message only; the player records
				// pass them to setSkinId.
				Map pidCellsSize = new HashMap();
				int cellCount = protocolVersion >= 18 ? buffer.getInt() : 0;
				if (protocolVersion == 17) {
					cellCount = buffer.getShort();
				}
				if (protocolVersion < 17) {
					cellCount = buffer.getInt();
				}

				for (int i = 0; i < cellCount; ++i) {
					Cell destination = camera.getCell(buffer.getInt());
					Cell target = camera.getCell(buffer.getInt());
					if (destination != null && target != null) {
						target.setEatenBy(destination);
						if (target.isInert() && PlayerShip.getFollowMode() == 1) {
							PlayerShip.setTarget(destination);
						}
					}
				}

				// Food records use 11 bytes each: id int, kind byte, unsigned x and y shorts, size
				// byte masked to 0-255, and palette index byte.
				int foodCount = buffer.getInt();
				if (foodCount > 0) {
					for (int i = 0; i < foodCount; i++) {
						int cellId = buffer.getInt();
						byte cellKind = buffer.get();
						short rawX = buffer.getShort();
						short rawY = buffer.getShort();
						float cellX = rawX & 0xffff;
						float cellY = camera.getWorldBounds().b() + camera.getWorldBounds().e() - (rawY & 0xffff);
						float cellSize = buffer.get() & 0xff;
						int[] rgb = Palette.getColor(buffer.get() & 0xff);
						b_2 cellColor = toColor(rgb[0], rgb[1], rgb[2]);
						if (knownCellIds.indexOf(cellId) == -1) {
							knownCellIds.add(cellId);
							Cell item = camera.findCell(cellId, Cell.CellType.fromByte(cellKind));
							if (item == null) {
								Cell created = new Cell(cellId, cellX, cellY, false, cellSize, cellColor, Cell.CellType.fromByte(cellKind), "");
								// A kind above 10 sets a subtype of kind - 10 on a new cell, so
								// kind 13 gives subtype 3, while the cell type still comes from
								// fromByte(13).
								if (cellKind > 10) {
									created.setSubtype(cellKind - 10);
								}
							} else {
								item.moveTo(cellX, cellY);
								item.setTargetRadius(cellSize);
								item.setCellType(Cell.CellType.fromByte(cellKind));
								item.setName("");
							}
						}
					}
				}

				// Virus records: id, unsigned x, y and size shorts, a skin int from protocol 14, a
				// palette index, a property byte (1 is mine, 16 is visible), a pid short and a
				// name. New viruses are built as VIRUS and existing ones are forced to VIRUS.
				// Rank, team base, flashing, glowing, hidden, skin id and skin index are reset to
				// defaults.
				int virusCount = buffer.getInt();
				if (virusCount > 0) {
					for (int i = 0; i < virusCount; i++) {
						int cellId = buffer.getInt();
						short rawX = buffer.getShort();
						short rawY = buffer.getShort();
						float cellX = rawX & 0xffff;
						float cellY = camera.getWorldBounds().b() + camera.getWorldBounds().e() - (rawY & 0xffff);
						float cellSize = buffer.getShort() & 0xffff;
						int virusSkin;
						if (protocolVersion >= 14) {
							virusSkin = buffer.getInt();
						} else {
							virusSkin = 0;
						}
						int[] rgb = Palette.getColor(buffer.get() & 0xff);
						b_2 cellColor = toColor(rgb[0], rgb[1], rgb[2]);
						byte cellProperties = buffer.get();
						boolean isMine = (cellProperties & 1) != 0;
						boolean glow;
						if ((cellProperties & 16) != 0) {
							glow = true;
						} else {
							glow = false;
						}
						int pid = buffer.getShort() & 0xffff;
						String name = readString(buffer);
						if (knownCellIds.indexOf(cellId) == -1) {
							knownCellIds.add(cellId);
							Cell.CellType virusType = Cell.CellType.VIRUS;
							Cell item = camera.findCell(cellId, virusType);
							if (item == null) {
								item = new Cell(cellId, cellX, cellY, glow, cellSize, cellColor, virusType, name);
								if (item.getOverlayType().isPremium()) {
									AppController.getSkinManager().loadPremiumSkin(item.getOverlayType().getCategory(), item.getOverlayType().getName());
								} else if (item.getOverlayType().isCustom()) {
									AppController.getSkinManager().loadCustomSkin(item.getOverlayType().getCategory(), item.getOverlayType().getName());
								} else if (virusSkin > 0) {
									if (item.getCellType() == Cell.CellType.PLAYER) {
										Skin loadedSkin = AppController.getAccountManager().findSkin(name);
										if (loadedSkin != null) {
											AppController.getSkinManager().assignSkin(loadedSkin, virusSkin, false, false);
										} else {
											AppController.getSkinManager().loadSkin(virusSkin, false);
										}
									} else {
										AppController.getSkinManager().loadSkin(virusSkin, false);
									}
								}
								if (item.getCellType() == Cell.CellType.PLAYER) {
									Skin loadedSkin = AppController.getAccountManager().findSkin(name);
									if (loadedSkin != null) {
										AppController.getSkinManager().markSkinUsed(loadedSkin.getId(), false);
									}
								}
							} else {
								item.moveTo(cellX, cellY);
								item.setTargetRadius(cellSize);
								item.setCellType(virusType);
								item.setName(name);
								item.setVisible(glow);
							}
							item.setGlowing(false);
							item.setMine(isMine);
							item.setVisible(glow);
							item.setFlashing(false);
							item.setSkinId(0);
							item.resetSpawnDate();
							item.setTeamBase(false);
							item.setRank(0);
							item.setHidden(false);
							item.setTeamId(pid);
							item.setSkinIndex(0);
							if (item.getCellType() == virusType) {
								if (item.getRadius() > 158.0F && item.getName().length() == 0
										&& AppController.getPidManager().getSession().getMode() == GameMode2.GameMode.SPACEINVADERS) {
									item.setSkinNumber(24927);
								} else if (virusSkin == 0) {
									if (AppController.getPidManager().getSession().getMode() != GameMode2.GameMode.ONESHOT) {
										item.setSkinNumber(item.getMass() >= 200 ? 282566 : 63895);
										item.setColor(VideoLayout.paletteAccent);
									} else {
										item.setColor(VideoLayout.paletteSpecial);
									}
								} else {
									item.setSkinNumber(virusSkin);
									item.setColor(cellColor);
								}
							} else {
								// An inert cell with a death time set and a positive assigned skin
								// that differs from the new one has its death time cleared, so the
								// saved-skin lookup below is skipped.
								if (item.isInert() && AppController.getProfile().getDeathTime() > 0L && item.getAssignedSkin() > 0
										&& virusSkin != item.getAssignedSkin()) {
									AppController.getProfile().setDeathTime(0L);
								}
								if (item.isInert() && AppController.getProfile().getDeathTime() > 0L) {
									if (System.currentTimeMillis() - AppController.getProfile().getDeathTime() < 5 * 60 * 1000) {
										for (int i2 = 0; i2 < AppController.getProfile().getOwnedSkins().f; ++i2) {
											Skin skin = (Skin) AppController.getProfile().getOwnedSkins().get(i2);
											if (skin.getName().equals(item.getName())) {
												item.setSkinNumber(skin.getNumber());
												break;
											}
										}
										for (int c = 0; c < AppController.getProfile().getClans().f; ++c) {
											ClanInfo clanInfo = (ClanInfo) AppController.getProfile().getClans().get(c);
											if (item.getName().toLowerCase().startsWith(clanInfo.getTag())) {
												item.setSkinNumber(clanInfo.getSkinNumber());
												break;
											}
										}
									} else {
										AppController.getProfile().setDeathTime(0L);
									}
								} else {
									item.setSkinNumber(virusSkin);
								}
								updateCellSkin(item, virusSkin, false);
								item.setColor(cellColor);
							}
						}
					}
				}

				// Pid tables follow, each counted by an unsigned short: names (pid 0 and empty
				// names skipped), skin ints, and palette indices.
				int pidNameCount = (buffer.getShort() & 0xffff);
				if (pidNameCount > 0) {
					for (int i = 0; i < pidNameCount; ++i) {
						int pid = (buffer.getShort() & 0xffff);
						String name = readString(buffer);
						if (pid > 0 && name.length() > 0) {
							AppController.getPidManager().putName(pid, name);
						}
					}
				}

				int pidSkinCount = (buffer.getShort() & 0xffff);
				if (pidSkinCount > 0) {
					for (int i = 0; i < pidSkinCount; ++i) {
						int pid = (buffer.getShort() & 0xffff);
						int colorId = buffer.getInt();
						if (pid > 0) {
							AppController.getPidManager().putSkin(pid, colorId);
						}
					}
				}

				int pidColorCount = (buffer.getShort() & 0xffff);
				if (pidColorCount > 0) {
					for (int i = 0; i < pidColorCount; ++i) {
						int pid = (buffer.getShort() & 0xffff);
						int colorId = (buffer.get() & 0xff);
						if (pid > 0) {
							AppController.getPidManager().putColour(pid, colorId);
						}
					}
				}

				// The cell-size table goes only into the local map, skipping pid 0.
				int pidCellsCount = (buffer.getShort() & 0xffff);
				if (pidCellsCount > 0) {
					for (int i = 0; i < pidCellsCount; ++i) {
						int pid = (buffer.getShort() & 0xffff);
						int pidCellsTotalSize = buffer.getInt();
						if (pid > 0) {
							pidCellsSize.put(pid, pidCellsTotalSize);
						}
					}
				}

				while (true) {
					int cellId = buffer.getInt();
					// Ids in the removal list are shrunk and also taken out of the world here,
					// whereas the other incremental handlers only shrink them.
					if (cellId == 0) {
						int removeCount = buffer.getInt();
						for (int i = 0; i < removeCount; i++) {
							Cell item = camera.getCell(buffer.getInt());
							if (item != null) {
								item.setTargetScale(0.0F);
								camera.removeCell(item);
							}
						}
						return;
					}

					// Player records carry no colour or skin of their own: they hold unsigned x, y
					// and size shorts and a property byte, with bits 2, 4 and 8 announcing 4, 8
					// and 16 bytes to skip.
					short rawX = buffer.getShort();
					short rawY = buffer.getShort();
					float cellX = rawX & 0xffff;
					float cellY = camera.getWorldBounds().b() + camera.getWorldBounds().e() - (rawY & 0xffff);
					float cellSize = buffer.getShort() & 0xffff;

					byte cellProperties = buffer.get();
					boolean isStunned = (cellProperties & 1) != 0;
					boolean hasGlow = (cellProperties & 16) != 0;

					if ((cellProperties & 2) != 0) buffer.position(buffer.position() + 4);
					if ((cellProperties & 4) != 0) buffer.position(buffer.position() + 8);
					if ((cellProperties & 8) != 0) buffer.position(buffer.position() + 16);

					boolean isPlayerSplitPart = (cellProperties & 32) != 0;

					boolean isGlow;
					if (AppController.getPidManager().getSession().getMode() != GameMode2.GameMode.DUAL && AppController.getPidManager().getSession().getMode() != GameMode2.GameMode.DUAL_ARENA) {
						isGlow = false;
					} else {
						isGlow = (cellProperties & 64) != 0;
					}
					boolean isFlashing;
					if (AppController.getPidManager().getSession().getMode() == GameMode2.GameMode.BATTLEROYALE && (cellProperties & 128) != 0) {
						isFlashing = true;
					} else {
						isFlashing = false;
					}

					boolean battleRoyaleFlag;
					if (AppController.getPidManager().getSession().getMode() == GameMode2.GameMode.TEAMBASEDEFEND && (cellProperties & 128) != 0) {
						battleRoyaleFlag = true;
					} else {
						battleRoyaleFlag = false;
					}

					int battleRoyaleTeam = 0;
					if (AppController.getPidManager().getSession().getMode() == GameMode2.GameMode.TEAMBASEDEFEND) {
						if ((cellProperties & 64) != 0) {
							battleRoyaleTeam = 1;
						} else {
							battleRoyaleTeam = 2;
						}
					}

					int sourcePlayerId = (buffer.getShort() & 0xffff);
					int skinId = 0;
					int largestPlayerCellSize = 0;

					// With pid 0 the skin and the size stay 0, yet getColour is still called with
					// 0 for the colour.
					if (sourcePlayerId > 0) {
						skinId = AppController.getPidManager().getSkin(sourcePlayerId);
						if (pidCellsSize.size() > 0 && pidCellsSize.get(sourcePlayerId) != null) {
							largestPlayerCellSize = (Integer) pidCellsSize.get(sourcePlayerId);
						}
					}

					int colorId = AppController.getPidManager().getColour(sourcePlayerId);
					int[] rgb = Palette.getColor(colorId);
					b_2 cellColor = toColor(rgb[0], rgb[1], rgb[2]);

					byte teamColorId = protocolVersion >= 19 ? buffer.get() : (byte) 0;

					String replayName = readString(buffer);

					// Name replacement works as in handleCellUpdate12: only the exact text " " or
					// pid 0 keeps the packet's own name.
					if (!replayName.equals(" ") && sourcePlayerId > 0) {
						replayName = AppController.getPidManager().getName(sourcePlayerId);
					}

					if (knownCellIds.indexOf(cellId) == -1) {
						knownCellIds.add(cellId);

						// Looked up and created as PLAYER, since these records have no kind byte.
						Cell cell = camera.findCell(cellId, Cell.CellType.PLAYER);
						if (cell == null) {
							if (isPlayerSplitPart) {
								cell = new PlayerShip(cellId, cellX, cellY, hasGlow, cellSize, cellColor, replayName);
							} else {
								cell = new Cell(cellId, cellX, cellY, hasGlow, cellSize, cellColor, Cell.CellType.PLAYER, replayName);
							}

							if (cell.getOverlayType().isPremium()) {
								AppController.getSkinManager().loadPremiumSkin(cell.getOverlayType().getCategory(), cell.getOverlayType().getName());
							} else if (cell.getOverlayType().isCustom()) {
								AppController.getSkinManager().loadCustomSkin(cell.getOverlayType().getCategory(), cell.getOverlayType().getName());
							} else {
								if (skinId > 0) {
									if (cell.getCellType() == Cell.CellType.PLAYER) {
										Skin loadedSkin = AppController.getAccountManager().findSkin(replayName);
										if (loadedSkin != null) {
											AppController.getSkinManager().assignSkin(loadedSkin, skinId, isPlayerSplitPart, false);
										} else {
											AppController.getSkinManager().loadSkin(skinId, isPlayerSplitPart);
										}
									} else {
										AppController.getSkinManager().loadSkin(skinId, isPlayerSplitPart);
									}
								}
							}

							if (cell.getCellType() == Cell.CellType.PLAYER) {
								Skin loadedSkin = AppController.getAccountManager().findSkin(replayName);
								if (loadedSkin != null) {
									if (isPlayerSplitPart && PlayerShip.getOwnSkinId() == 0) {
										PlayerShip.setOwnSkinId(loadedSkin.getId());
									}
									AppController.getSkinManager().markSkinUsed(loadedSkin.getId(), isPlayerSplitPart);
								}
							}

						} else {
							cell.moveTo(cellX, cellY);
							cell.setTargetRadius(cellSize);
							cell.setCellType(Cell.CellType.PLAYER);
							cell.setName(replayName);
							cell.setVisible(hasGlow);
						}

						cell.setGlowing(isGlow);
						cell.setMine(isStunned);
						cell.setVisible(hasGlow);
						cell.setFlashing(isFlashing);
						// setSkinId receives the pid's value from the size table, or 0 when the
						// pid has no entry.
						cell.setSkinId(largestPlayerCellSize);
						cell.setTeamBase(battleRoyaleFlag);
						cell.setRank(battleRoyaleTeam);
						cell.setHidden(isPlayerSplitPart);
						cell.setTeamId(sourcePlayerId);
						if (isPlayerSplitPart) {
							ReplayManager.updateTick(sourcePlayerId);
						}
						cell.setSkinIndex(teamColorId);

						if (cell.getCellType() == Cell.CellType.PLAYER || cell.getCellType() == Cell.CellType.VIRUS) {
							cell.resetSpawnDate();
						}

						if (cell.getCellType() == Cell.CellType.VIRUS) {
							if (cell.getRadius() > 158.0F && cell.getName().length() == 0 && AppController.getPidManager().getSession().getMode() == GameMode2.GameMode.SPACEINVADERS) {
								cell.setSkinNumber(24927);
							} else {
								if (skinId == 0) {
									if (AppController.getPidManager().getSession().getMode() != GameMode2.GameMode.ONESHOT) {
										cell.setSkinNumber(cell.getMass() >= 200 ? 282566 : 63895);
										cell.setColor(VideoLayout.paletteAccent);
									} else {
										cell.setColor(VideoLayout.paletteSpecial);
									}
								} else {
									cell.setSkinNumber(skinId);
									cell.setColor(cellColor);
								}
							}
						} else {
							// Same death-time handling as the virus branch, then updateCellSkin
							// with the pid's skin, with the split-part flag passed as its third
							// argument.
							if (cell.isInert() && AppController.getProfile().getDeathTime() > 0L && cell.getAssignedSkin() > 0
									&& skinId != cell.getAssignedSkin()) {
								AppController.getProfile().setDeathTime(0L);
							}
							if (cell.isInert() && AppController.getProfile().getDeathTime() > 0L) {
								if (System.currentTimeMillis() - AppController.getProfile().getDeathTime() < 5 * 60 * 1000) {
									for (int i2 = 0; i2 < AppController.getProfile().getOwnedSkins().f; ++i2) {
										Skin skin = (Skin) AppController.getProfile().getOwnedSkins().get(i2);
										if (skin.getName().equals(cell.getName())) {
											cell.setSkinNumber(skin.getNumber());
											break;
										}
									}
									for (int c = 0; c < AppController.getProfile().getClans().f; ++c) {
										ClanInfo clanInfo = (ClanInfo) AppController.getProfile().getClans().get(c);

										if (cell.getName().toLowerCase().startsWith(clanInfo.getTag())) {
											cell.setSkinNumber(clanInfo.getSkinNumber());
											break;
										}
									}
								} else {
									AppController.getProfile().setDeathTime(0L);
								}
							}
							else cell.setSkinNumber(skinId); // we have 5 minute after death
							updateCellSkin(cell, skinId, isPlayerSplitPart);
							cell.setColor(cellColor);
						}
					}
				}
			}
		}
	}

	/**
	 * Main code detecting the type of packet and triggering the corresponding game event.
	 *
	 * @param buffer incoming message buffer.
	 */
	public static void processBytes(ByteBuffer buffer) {
		// The public entry point; it hands the buffer unchanged to handleBytes.
		handleBytes(buffer);
	}

	private static void handleEnableFeature113(ByteBuffer buffer) {
		AppController.getSettings().setFeature113Enabled(true);
	}

	/**
	 * Rebuilds the world from a full snapshot, passing every cell through createOrUpdateCell, so
	 * own cells are updated and other already-known cells are skipped. Unlike the incremental
	 * handlers it does not test for a protocol above 10, it sets the border first, and it removes
	 * listed ids outright with removeCellById.
	 */
	private static void handleFullWorldUpdate(ByteBuffer buffer) {
		WorldRenderer camera = AppController.getVpn().getWorld();
		if (camera != null) {
			float boxSizeY = camera.getWorldBounds().b() + camera.getWorldBounds().e();

			// The border's first y is mirrored against the bounds sum; the second y is stored as
			// read.
			float boxLocationX1 = (buffer.getShort() & 0xffff);
			float boxLocationY1 = boxSizeY - (buffer.getShort() & 0xffff);
			float boxLocationX2 = (buffer.getShort() & 0xffff);
			float boxLocationY2 = (buffer.getShort() & 0xffff);

			camera.setBorder(boxLocationX1, boxLocationY1, boxLocationX2, boxLocationY2);

			int u1 = buffer.getInt();
			// Skips u1 eat pairs of 8 bytes each.
			buffer.position(buffer.position() + u1 * 8);

			int cellCount = buffer.getInt();
			for (int i = 0; i < cellCount; ++i) {
				int cellId = buffer.getInt();
				byte cellKind = buffer.get();

				float cellX = buffer.getShort() & 0xffff;
				float cellY = boxSizeY - (buffer.getShort() & 0xffff);
				float cellSize = buffer.get() & 0xff;

				int[] rgb = Palette.getColor(buffer.get() & 0xff);

				Cell item = createOrUpdateCell(camera, cellId, cellX, cellY, cellSize, toColor(rgb[0], rgb[1], rgb[2]), Cell.CellType.fromByte(cellKind), "", false, false);
				if (item != null && cellKind > 10) {
					item.setSubtype(cellKind - 10);
				}
			}

			int virusCount = buffer.getInt();
			for (int i = 0; i < virusCount; ++i) {
				int cellId = buffer.getInt();

				float cellX = buffer.getShort() & 0xffff;
				float cellY = boxSizeY - (buffer.getShort() & 0xffff);
				float cellSize = buffer.getShort() & 0xffff;

				int agId = protocolVersion >= 14 ? buffer.getInt() : 0;

				int colorId = buffer.get() & 0xff;
				byte cellProperties = buffer.get();
				boolean isMine = (cellProperties & 1) != 0;
				boolean glow = (cellProperties & 16) != 0;

				// The virus record's pid short is read and discarded.
				buffer.getShort();
				String name = readString(buffer);

				int[] rgb = Palette.getColor(colorId);
				b_2 color = toColor(rgb[0], rgb[1], rgb[2]);

				Cell item = createOrUpdateCell(camera, cellId, cellX, cellY, cellSize, color, Cell.CellType.VIRUS, name, isMine, glow);
				if (item != null) {
					applyVirusState(item, agId, color);
				}
			}

			int u2 = (buffer.getShort() & 0xffff); // pid names
			for (int i = 0; i < u2; ++i) {
				int pid = (buffer.getShort() & 0xffff);
				String name = readString(buffer);
				if (pid > 0 && name.length() > 0) {
					AppController.getPidManager().putName(pid, name);
				}
			}

			int u3 = (buffer.getShort() & 0xffff); // spawn colors
			for (int i = 0; i < u3; ++i) {
				int pid = (buffer.getShort() & 0xffff);
				int colorId = buffer.getInt();
				if (pid > 0) {
					AppController.getPidManager().putSkin(pid, colorId);
				}
			}

			int u4 = (buffer.getShort() & 0xffff); // color palettes
			for (int i = 0; i < u4; ++i) {
				int pid = (buffer.getShort() & 0xffff);
				int colorId = (buffer.get() & 0xff);
				if (pid > 0) {
					AppController.getPidManager().putColour(pid, colorId);
				}
			}

			int u5 = (buffer.getShort() & 0xffff); // skipped pid values
			// Each skipped record is 6 bytes: a short and an int.
			for (int i = 0; i < u5; ++i) {
				buffer.getShort();
				buffer.getInt();
			}

			while (true) {
				int cellId = buffer.getInt();
				if (cellId == 0) {
					int removeCount = buffer.getInt();
					for (int i = 0; i < removeCount; i++) {
						camera.removeCellById(buffer.getInt());
					}
					return;
				}

				// Player records here read the size as an unsigned short and skip the flag extras
				// as in the other handlers; their colour and skin come from the pid tables filled
				// just above.
				float cellX = buffer.getShort() & 0xffff;
				float cellY = boxSizeY - (buffer.getShort() & 0xffff);
				float cellSize = buffer.getShort() & 0xffff;

				byte cellProperties = buffer.get();
				boolean isMine = (cellProperties & 1) != 0;
				boolean glow = (cellProperties & 16) != 0;

				if ((cellProperties & 2) != 0) {
					buffer.position(buffer.position() + 4);
				}
				if ((cellProperties & 4) != 0) {
					buffer.position(buffer.position() + 8);
				}
				if ((cellProperties & 8) != 0) {
					buffer.position(buffer.position() + 16);
				}

				int pid = (buffer.getShort() & 0xffff);
				// Protocol 19 and up add the byte passed to setSkinIndex.
				byte agId = protocolVersion >= 19 ? buffer.get() : (byte) 0;
				String name = readString(buffer);

				// As elsewhere, only the exact text " " or pid 0 keeps the packet's own name.
				if (!name.equals(" ") && pid > 0) {
					name = AppController.getPidManager().getName(pid);
				}

				int[] rgb = Palette.getColor(AppController.getPidManager().getColour(pid));
				b_2 color = toColor(rgb[0], rgb[1], rgb[2]);

				Cell item = createOrUpdateCell(camera, cellId, cellX, cellY, cellSize, color, Cell.CellType.PLAYER, name, isMine, glow);
				if (item != null) {
					// The skin number and colour are set after createOrUpdateCell, so an own cell,
					// whose update path skips colour, still receives them. updateCellOwner then
					// loads skins for the pid.
					item.setSkinNumber(AppController.getPidManager().getSkin(pid));
					item.setColor(color);
					item.setSkinIndex(agId); // different icons

					updateCellOwner(item, pid, name);
				}
			}
		}
	}
}
