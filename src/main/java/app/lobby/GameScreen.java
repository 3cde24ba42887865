/*
 * Runs the in-game screen. Each render frame sets the window title, polls input and the
 * connection, updates the world and HUD, and picks a camera target and scale for live play,
 * spectating, death or replay. It then draws the world and the HUD. show() connects to the room
 * unless a session is still live or this is a replay, and registers the HUD as an input handler;
 * dispose() and the exit methods disconnect and route to a lobby. The zoom field is multiplied
 * into the camera scale by adjustZoom, while saveCamera/restoreCamera and setFreeCam keep
 * snapshots so the free camera can be left again.
 */
package app.lobby;

import app.cell.Cell;
import app.cell.PlayerShip;
import app.cell.WorldRenderer;
import app.chat.GameHud;
import app.core.AppController;
import app.core.Platform;
import app.core.ThreadUtil;
import app.core.VirtualClock;
import app.game.GameMode2.GameMode;
import app.game.GameServer;
import app.locale.LocalizedText;
import client.input.GameInput.InputSource;
import replay.ReplayExporter;
import replay.ReplayManager;

public final class GameScreen extends BaseScreen {
  /**
   * Margin in world units that moveCameraTo lets the camera go past each world edge in open-world
   * modes; in other modes the margin is zero.
   */
  private static final short EDGE_SCROLL_LIMIT = 1000;
  
  /**
   * Shared world camera taken from the video info in the constructor and never reassigned, though
   * render still checks it for null.
   */
  private final n1.j_2 camera;
  /**
   * Player-controlled zoom factor. adjustZoom multiplies it with the size-based target to get the
   * camera scale; its range depends on which setter last ran: updateZoom, setZoom or
   * restoreCamera.
   */
  private float zoom;
  private float savedZoom;

  private float savedCamScale;
  private float savedCamX;
  private float savedCamY;
  /**
   * Camera scale per unit of zoom, captured by setFreeCam when the free camera starts. During a
   * replay, render multiplies it by zoom to get the free-camera target, clamped to 1..120.
   */
  private float baseZoom = 18f;
  /**
   * Set by requestReload. It makes the next show() reconnect even if a session is still live, and
   * show() clears it there.
   */
  private boolean needsReload;
  private boolean spectator;

  private boolean freeCam;
  private WorldRenderer level;

  private GameHud hud;
  private GameServer room;
  /**
   * VirtualClock time of the last show() or quick respawn; render treats the 2000 ms after it as
   * the spawn phase.
   */
  private long spawnTime;

  /**
   * Makes sure the death-screen thread is started only once per death; render clears it once the
   * player has cells again.
   */
  private boolean delayStarted;
  /**
   * True while savedZoom and the saved camera values hold a snapshot that restoreCamera has not
   * used yet.
   */
  private boolean cameraSaved;
  private final boolean replay;

  public GameScreen(GameServer room, boolean spectator) {
    this(room, spectator, false);
  }

  /**
   * Upper zoom bound outside replay and free camera: 20 when routing allows far zoom, otherwise
   * 1.5.
   */
  private float maxZoom() {
    return AppController.getRouting().allowsFarZoom() ? 20f : 1.5f;
  }

  /**
   * Pans the free camera from input while h1.h_2.d.a(0) holds. The step is divided by the video
   * scale and multiplied by the camera scale, so the pan rate follows the current camera scale.
   */
  private void applyTilt() {
    if (!h1.h_2.d.a(0))
      return;
    float sens = camera.o / AppController.getVideoInfo().getScale();
    camera.a.a(-h1.h_2.d.i() * sens, h1.h_2.d.n() * sens, 0.0F);
  }

  private boolean isZoomFree() {
    return replay || freeCam || ReplayManager.isReplayActive();
  }

  /**
   * Adds dt to zoom and clamps it. In open-world modes the lower bound drops from 0.2 to 0.2*0.03
   * = 0.006, and steps taken while below 0.2 shrink to a tenth, so dt 0.5 at zoom 0.1 adds only
   * 0.05. The upper bound is 8 when the zoom is free, otherwise maxZoom().
   */
  public void updateZoom(float dt) {
    float scale = 1f;
    if (AppController.getPidManager().getCurrentMode().isOpenWorld()) {
      if (zoom < 0.2f) dt *= 0.1f;
      scale = 0.03f;
    }
    zoom += dt;
    float max = isZoomFree() ? 8f : maxZoom();
    if (zoom < 0.2f * scale) zoom = 0.2f * scale;
    else if (zoom > max) zoom = max;
  }
  
  /**
   * Snapshots zoom, camera scale and position only once. Later calls do nothing until
   * restoreCamera uses the snapshot, so the first snapshot survives repeated saves.
   */
  public void saveCamera() {
    if (cameraSaved)
      return;
    savedZoom = zoom;
    savedCamScale = camera.o;
    final r1.k_2 p = camera.a;
    savedCamX = p.e;
    savedCamY = p.f;
    cameraSaved = true;
  }
  
  /**
   * Always leaves the free camera and restores the snapshot if one exists. Zoom is then capped at
   * 1.5, so a free-camera zoom of up to 8 does not carry over into normal play.
   */
  public void restoreCamera() {
    freeCam = false;
    if (cameraSaved) {
      zoom = savedZoom;
      camera.o = savedCamScale;
      camera.a.k(savedCamX, savedCamY, 0.0F);
      camera.c();
      cameraSaved = false;
    }
    if (zoom > 1.5f) zoom = 1.5f;
  }
  
  /**
   * Disconnects; PVP rooms go straight back to the PVP lobby. Other rooms queue a SendChat chain
   * on the main thread, which shows message as a toast for duration and then opens the lobby of
   * the captured room.
   */
  public void exitWithToast(final CharSequence message, final short duration) {
    final GameServer server = room;
    AppController.getPidManager().disconnect();
    if (room.getMode().getName().equals("PVP")) {
      AppController.getVpn().returnToPvpLobby();
      return;
    }
    ThreadUtil.runOnMain(new SendChat(this, message, duration, server));
  }
  
  /**
   * Disconnects; PVP rooms go straight back to the PVP lobby. Otherwise, on the main thread, an
   * eject shows the menu and, on a later main-thread pass, the message with a callback that opens
   * the captured room's lobby.
   */
  public void exitGame(final CharSequence message, final boolean isEject) {
    final GameServer server = room;
    AppController.getPidManager().disconnect();
    if (room.getMode().getName().equals("PVP")) {
      AppController.getVpn().returnToPvpLobby();
      return;
    }
    ThreadUtil.runOnMain(new Runnable() {
      @Override
      public void run() {
        if (isEject) {
          AppController.getDialogs().showMenu(isEject);
          ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
              AppController.getDialogs().showMessageThen(message, new Runnable() {
                @Override
                public void run() {
                  AppController.getVpn().openLobby(server);
                }
              });
            }
          });
        } else {
          // With none of the six return settings on, the message is shown alone and no lobby is
          // opened.
          if (!AppController.getSettings().isAutoReturnEnabled() && !AppController.getSettings().isReturnToLobbyEnabled()
              && !AppController.getSettings().isReturnAfterKickEnabled()
              && !AppController.getSettings().isReturnAfterErrorEnabled()
              && !AppController.getSettings().isQuickReturnEnabled() && !AppController.getSettings()
              .isReturnPromptEnabled())
            AppController.getDialogs().showMessage(message);
          // Each return setting that is enabled, from here down, adds its own message dialog whose
          // callback opens the room's lobby.
          if (AppController.getSettings().isAutoReturnEnabled())
            AppController.getDialogs().showMessageThen(message, new Runnable() {
              @Override
              public void run() {
                AppController.getVpn().openLobby(server);
              }
            });
          if (AppController.getSettings().isReturnToLobbyEnabled())
            AppController.getDialogs().showMessageThen(message, new Runnable() {
              @Override
              public void run() {
                AppController.getVpn().openLobby(server);
              }
            });
          if (AppController.getSettings().isReturnAfterKickEnabled())
            AppController.getDialogs().showMessageThen(message, new Runnable() {
              @Override
              public void run() {
                AppController.getVpn().openLobby(server);
              }
            });
          if (AppController.getSettings().isReturnAfterErrorEnabled())
            AppController.getDialogs().showMessageThen(message, new Runnable() {
              @Override
              public void run() {
                AppController.getVpn().openLobby(server);
              }
            });
          if (AppController.getSettings().isQuickReturnEnabled())
            AppController.getDialogs().showMessageThen(message, new Runnable() {
              @Override
              public void run() {
                AppController.getVpn().openLobby(server);
              }
            });
          if (AppController.getSettings().isReturnPromptEnabled())
            AppController.getDialogs().showMessageThen(message, new Runnable() {
              @Override
              public void run() {
                AppController.getVpn().openLobby(server);
              }
            });
        }
      }
    });
  }

  public float getZoom() {
    return zoom;
  }
  
  public GameServer getRoom() {
    return room;
  }
  
  public GameHud getHud() {
    return hud;
  }
  
  public WorldRenderer getLevel() {
    return level;
  }
  
  public boolean isFreeCam() {
    return freeCam;
  }
  
  public boolean isReplay() {
    return replay;
  }
  
  public boolean isSpectator() {
    return spectator;
  }

  // the same members under the names other classes call them by

  public boolean isSpectating() {
    return isSpectator();
  }

  /** Whether the player has cells in the world (the title says "Live" then, else "Dead"). */
  public boolean isPlayerAlive() {
    return PlayerShip.getSampleCount() > 0;
  }

  public WorldRenderer getWorld() {
    return getLevel();
  }

  /** The world camera's zoom. */
  public float getCameraScale() {
    return camera.o;
  }

  public void setCameraScale(float scale) {
    camera.o = scale;
  }

  public void exitGameWithTime(final CharSequence message, final short duration) {
    exitWithToast(message, duration);
  }

  /** The game session: the connection to the server this screen plays on. */
  public app.login.LobbyConnection getSession() {
    return AppController.getPidManager();
  }

  /** The server (room) whose info texts the HUD shows. */
  public GameServer getStats() {
    return room;
  }

  /** The display the game is drawn on (background colour, sizes). */
  public app.core.VideoLayout getEnvironment() {
    return AppController.getVideoInfo();
  }

  /** The HUD shows the screen's notices (e.g. the reboot countdown). */
  public GameHud getNotifications() {
    return hud;
  }

  public boolean hasOpenOverlay() {
    return AppController.getDialogs().isDialogShown();
  }

  public void closeOverlay() {
    AppController.getDialogs().handleBack();
  }

  /** Whether this screen is the current state of the screen machine. */
  public boolean isActive() {
    return AppController.getVpn().getCurrentScreen() == this;
  }

  /** Following a chosen player in a replay leaves the free camera (false), so the camera follows it. */
  public void setAutoFollow(boolean free) {
    setFreeCam(free);
  }

  public void relayout() {
    hud.relayout();
  }

  /**
   * Replay screens stop playback and free the HUD and any level, leaving the connection alone.
   * Live screens stop a running replay, clear the presence room, free the HUD and disconnect, but
   * do not dispose the level.
   */
  @Override
  public void dispose() {
    if (replay) {
      ReplayManager.stopPlayback();
      hud.dispose();
      if (level != null)
        level.dispose();
      super.dispose();
      return;
    }
    if (ReplayManager.isReplayActive())
      ReplayManager.stopPlayback();
    AppController.getPidManager().getPresence().setRoom("None");
    hud.dispose();
    AppController.getPidManager().disconnect();
    super.dispose();
  }
  
  @Override
  public void hide() {
    super.hide();
    hud.relayout();
  }

  /**
   * Clamps the target to the world bounds widened by edge on each side; max(0, x+edge)-edge is
   * max(-edge, x), so x = -1500 in open world becomes -1000. The camera then moves min(1,
   * delta*30) of the way there, which is half the gap per frame at delta 0.0167.
   */
  public void moveCameraTo(float x, float y, float delta) {
    float edge = AppController.getPidManager().getCurrentMode().isOpenWorld() ? EDGE_SCROLL_LIMIT : 0;
    x = Math.min(Math.max(0.0f, x + edge) - edge, level.getWorldBounds().getWidth() + edge);
    y = Math.min(Math.max(0.0f, y + edge) - edge, level.getWorldBounds().getHeight() + edge);
    camera.a.f(new r1.k_2(x, y, 0.0f), Math.min(1.0f, delta * 30f));
  }
  
  /**
   * Clamps targetZoom to 1..max (120 when the zoom is free, 20 otherwise) and shrinks it by 0.76
   * in wide view. It then blends the camera scale toward currentZoom*targetZoom at rate min(1,
   * delta*8): scale 2, target 3, zoom 1 and delta 0.0625 give rate 0.5 and a new scale of 2.5.
   */
  public void adjustZoom(float targetZoom, float currentZoom, float delta) {
    float max = isZoomFree() ? 120f : 20f;
    targetZoom = targetZoom < 1.0f ? 1.0f : targetZoom > max ? max : targetZoom;
    if (AppController.getSettings().isWideView())
      targetZoom *= 0.76f;
    float rate = Math.min(1f, delta * 8f);
    camera.o = camera.o * (1f - rate) + currentZoom * targetZoom * rate;
  }

  /**
   * In a replay, back only closes the replay. On non-desktop platforms with mouse input and mouse
   * mode on, back leaves mouse mode. Otherwise it opens the menu and sets backRequested on the
   * dialogs.
   */
  @Override
  public void handleBack() {
    if (replay) {
      AppController.getVpn().closeReplay();
      return;
    }
    if (!Platform.isDesktop() && AppController.getRouting().getInputSource() == InputSource.MOUSE
        && AppController.getSettings().isMouseModeEnabled())
      AppController.getRouting().exitMouseMode();
    else {
      AppController.getDialogs().showMenu(false);
      AppController.getDialogs().backRequested = true;
    }
  }

  public void requestReload() {
    needsReload = true;
  }

  /**
   * Jumps at once, clamped to the exact world bounds with no open-world margin, unlike
   * moveCameraTo.
   */
  public void setCameraPosition(float x, float y) {
    x = Math.min(Math.max(0.0f, x), level.getWorldBounds().getWidth());
    y = Math.min(Math.max(0.0f, y), level.getWorldBounds().getHeight());
    camera.a.k(x, y, 0.0f);
  }

  /**
   * Clamps to 0.2..1.5, a narrower range than updateZoom allows.
   */
  public void setZoom(final float zoom) {
    this.zoom = zoom;
    if (zoom < 0.2f) {
      this.zoom = 0.2f;
      return;
    }
    if (zoom > 1.5f) {
      this.zoom = 1.5f;
      return;
    }
  }

  /**
   * On entering the free camera, baseZoom becomes camera scale / zoom, so render's baseZoom*zoom
   * target starts at the current scale: scale 6 at zoom 1.5 gives 4. A zoom of 0 keeps the scale
   * as it is. Leaving the free camera caps zoom at 1.5.
   */
  public void setFreeCam(boolean enabled) {
    if (!enabled && freeCam && zoom > 1.5f)
      zoom = 1.5f;
    if (enabled && !freeCam)
      baseZoom = zoom == 0f ? camera.o : camera.o / zoom;
    freeCam = enabled;
  }

  public void setLevel(WorldRenderer level) {
    this.level = level;
  }

  /**
   * Relays out the HUD only when the value actually changes.
   */
  public void setSpectator(boolean spectator) {
    if (this.spectator != spectator) {
      this.spectator = spectator;
      hud.relayout();
    }
  }

  /**
   * Unregisters the HUD handler that show() added.
   */
  @Override
  public void release() {
    AppController.getRouting().removeHandler(hud);
    super.release();
  }

  @Override
  public void render(float delta) {
    // The title shows replay (with the playback label when it is non-empty), spectator, live or
    // dead by player cell count, or the bare name when disconnected.
    if (replay || ReplayManager.isReplayActive()) {
      String replayInfo = ReplayManager.getPlaybackLabel();
      AppController.getVideoInfo().setTitle("MiriVia - Replay" + (replayInfo.length() == 0 ? "" : " @ " + replayInfo));
    } else if (AppController.getPidManager().isConnected()) {
      if (isSpectator())
        AppController.getVideoInfo().setTitle("MiriVia - Spectator @ " + room.getStats());
      else if (PlayerShip.getSampleCount() > 0)
        AppController.getVideoInfo().setTitle("MiriVia - Live @ " + room.getStats());
      else
        AppController.getVideoInfo().setTitle("MiriVia - Dead @ " + room.getStats());
    } else
      AppController.getVideoInfo().setTitle("MiriVia");
    // Input routing is not updated while replay playback runs; only replay screens skip polling
    // the connection.
    if (!ReplayManager.isReplayActive())
      AppController.getRouting().update();
    if (!replay)
      AppController.getPidManager().poll();
    // An open dialog takes a back press first; handleBack runs only when no dialog was dismissed.
    if (AppController.getRouting().isBackPressed()) {
      AppController.getRouting().clearBackPressed();
      if (!AppController.getDialogs().dismissDialog())
        handleBack();
    }
    // If any part is missing, the frame is logged and skipped entirely, including drawing.
    if (level == null) {
      h1.h_2.a.e("Level is missing", "@ gs render");
      return;
    }
    if (hud == null) {
      h1.h_2.a.e("HUD is missing", "@ gs render");
      return;
    }
    if (camera == null) {
      h1.h_2.a.e("Camera is missing", "@ gs render");
      return;
    }
    level.update(delta);
    hud.update(delta);
    app.core.EmojiSupport.flushUpdates(); // the chat's, the picker's and the name tags' animated emoji
    // A live, non-spectating session whose player is centered with no samples counts as dead.
    // Arena and fatboy modes hand this to handleArenaDeath on every such frame.
    if (AppController.getVpn().isActive() && (!spectator) && PlayerShip.isCentered() && PlayerShip.hasNoSamples()
        && !ReplayManager.isReplayActive() && !replay)
      if (AppController.getPidManager().getCurrentMode().getType() == GameMode.ARENA
          || AppController.getPidManager().getCurrentMode().getType() == GameMode.FATBOY)
        AppController.getPidManager().handleArenaDeath();
      else {
        // A death within 2000 ms of spawning counts as a failed spawn: respawn, reset the round
        // and restart the spawn timer.
        if (VirtualClock.now() - spawnTime < 2000) {
          AppController.getPidManager().respawn();
          PlayerShip.resetRound();
          spawnTime = VirtualClock.now();
        } else {
          // A later death starts one background thread after 500 ms. It polls once a second until
          // the chat has no pending message, then shows the death screen on the main thread, but
          // only if the player is still dead and not spectating.
          if (!delayStarted) {
            // Waits until the chat has no pending message before showing the death screen.
            ThreadUtil.runDelayedInThread(500, new Runnable() {
              @Override
              public void run() {
                while (hud.getChat().getPendingMessage() != null)
                  try {
                    Thread.sleep(1000);
                  } catch (InterruptedException e) {
                  }
                ThreadUtil.runOnMain(new Runnable() {
                  @Override
                  public void run() {
                    if (PlayerShip.hasNoSamples() && !isSpectator()) {
                      AppController.getDialogs().showDeathScreen();
                      ThreadUtil.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                          AppController.getDialogs().setInteractive(false);
                        }
                      });
                      final boolean ej = AppController.getDialogs().backRequested;
                      // In PVP rooms, the return to the PVP lobby follows 2000 ms later.
                      if (room.getMode().getName().equals("PVP"))
                        ThreadUtil.runDelayedInThread(2000, new Runnable() {
                          @Override
                          public void run() {
                            AppController.getVpn().returnToPvpLobby();
                          }
                        });
                    }
                  }
                });
              }
            });
          }
          delayStarted = true;
        }
      }
    // During replay playback, except while exporting, delta is raised to at least the smaller of
    // h1.h_2.b.p() and 0.05.
    if (ReplayManager.isReplayActive() && !ReplayExporter.isRecording())
      delta = Math.max(delta, Math.min(h1.h_2.b.p(), 0.05f));
    // Free camera in a replay: tilt pans the view, and the scale eases toward baseZoom*zoom,
    // clamped to 1..120, at rate min(1, delta*8).
    if ((replay || ReplayManager.isReplayActive()) && freeCam) {
      applyTilt();
      float targetZoom = Math.max(1.0f, Math.min(baseZoom * zoom, 120.0f));
      camera.o = camera.o + (targetZoom - camera.o) * Math.min(1.0f, delta * 8.0f);
    } else if (PlayerShip.getSampleCount() <= 0 || ReplayManager.isReplayActive()) {
      Cell target = PlayerShip.getTarget();
      float foodZoom = 9.0f;
      if (target != null && !ReplayManager.hasPlayableClip()
          && (!ReplayManager.isReplayActive() || PlayerShip.getSampleCount() <= 0)) {
        // Replaces the target with its getBlob() result before its position and radius are read.
        PlayerShip.setTarget(PlayerShip.getTarget().getBlob());
        // Zoom grows with the radius: radius 1000 gives 6.8. Above 7 only a fifth of the excess
        // counts, so radius 2000 gives 11.8 and then 7.96.
        float newZoom = PlayerShip.getTarget().getRadius() * 0.005f + 1.8f;
        if (newZoom > 7.0f)
          newZoom = (newZoom - 7.0f) * 0.2f + 7.0f;
        // Spectators use a fixed zoom instead: 18 in most modes, 16 in arena and fatboy, and the
        // default 9 in the two eat-for-speed modes. Input focus follows the target.
        if (spectator) {
          if (AppController.getPidManager().getCurrentMode().getType() != GameMode.EATFORSPEED_ARCADE
              && AppController.getPidManager().getCurrentMode().getType() != GameMode.EATFORSPEED_RACE) {
            if (AppController.getPidManager().getCurrentMode().getType() != GameMode.ARENA
                && AppController.getPidManager().getCurrentMode().getType() != GameMode.FATBOY)
              foodZoom = 18.0f;
            else
              foodZoom = 16.0f;
          }
          AppController.getRouting().setFocus(PlayerShip.getTarget().getX(), PlayerShip.getTarget().getY());
          newZoom = foodZoom;
        }
        adjustZoom(newZoom, zoom, delta);
        // Follows at delta/4.2, more slowly than the camera follows a live player.
        moveCameraTo(PlayerShip.getTarget().getX(), PlayerShip.getTarget().getY(), delta / 4.2f);
      } else if (spectator || ReplayManager.isReplayActive()) {
        boolean moved = false;
        // Replay camera sources in order: playback levels (x, y, size), then the player's own
        // cells, then speed samples, then the world's largest cell. Only the last case falls
        // through to the fixed spectator zoom below.
        if (ReplayManager.isReplayActive()) {
          float[] ts = ReplayManager.getSpeedSamples();
          float[] loc = ReplayManager.getPlaybackLevels();
          if (loc != null) {
            moveCameraTo(loc[0], loc[1], delta);
            float newZoom = loc[2] * 0.005f + 1.8f;
            adjustZoom(newZoom > 7.0f ? (newZoom - 7.0f) * 0.2f + 7.0f : newZoom, zoom, delta);
            moved = true;
          } else if (PlayerShip.getSampleCount() > 0) {
            moveCameraTo((PlayerShip.getCenter()).e, (PlayerShip.getCenter()).f, delta);
            float newZoom = PlayerShip.getTotalAngle() * 0.005f + 1.8f;
            adjustZoom(newZoom > 7.0f ? (newZoom - 7.0f) * 0.2f + 7.0f : newZoom, zoom, delta);
            moved = true;
          } else if (ts != null) {
            moveCameraTo(ts[0], ts[1], delta / 5.2f);
            adjustZoom(ts[2], zoom, delta);
            moved = true;
          } else {
            final Cell zfocus = level.getLargestCell();
            if (zfocus != null)
              moveCameraTo(zfocus.getX(), zfocus.getY(), delta / 5.2f);
          }
        } else if (!AppController.getSettings().isSpectatorCameraLocked())
          moveCameraTo((AppController.getRouting().getSpectatorPosition()).e,
              (AppController.getRouting().getSpectatorPosition()).f, delta / 5.2f);
        AppController.getPidManager().getCurrentMode().getType();
        GameMode defaultMode = GameMode.FFA;
        if (AppController.getPidManager().getCurrentMode().getType() != GameMode.EATFORSPEED_ARCADE
            && AppController.getPidManager().getCurrentMode().getType() != GameMode.EATFORSPEED_RACE) {
          if (AppController.getPidManager().getCurrentMode().getType() != GameMode.ARENA
              && AppController.getPidManager().getCurrentMode().getType() != GameMode.FATBOY)
            foodZoom = 18.0f;
          else
            foodZoom = 16.0f;
        }
        // The fixed zoom applies only when no replay source set a zoom.
        if (!moved)
          adjustZoom(foodZoom, zoom, delta);
      }
    } else {
      // Alive: re-arms the death-screen guard. Outside replays it also leaves spectator mode and
      // clears death clips.
      delayStarted = false;
      if (!ReplayManager.isReplayActive()) {
        setSpectator(false);
        ReplayManager.clearDeathClips();
      }
      if (VirtualClock.now() - spawnTime < 2000) {
        // During the spawn phase, k = (2500 - elapsed)/500 falls from 5 to 1, so the camera starts
        // at a fifth of normal speed; at 1000 ms, k is 3. Snakehero follows the focus position;
        // other modes follow the centre.
        float k = (2500f - (VirtualClock.now() - spawnTime)) / 500f;
        if (AppController.getPidManager().getCurrentMode().getType() == GameMode.SNAKEHERO)
          moveCameraTo((PlayerShip.getFocusPosition()).e, (PlayerShip.getFocusPosition()).f, delta / k);
        else
          moveCameraTo((PlayerShip.getCenter()).e, (PlayerShip.getCenter()).f, delta / k);
      } else if (AppController.getPidManager().getCurrentMode().getType() == GameMode.SNAKEHERO)
        moveCameraTo((PlayerShip.getFocusPosition()).e, (PlayerShip.getFocusPosition()).f, delta);
      else
        moveCameraTo((PlayerShip.getCenter()).e, (PlayerShip.getCenter()).f, delta);
      // Zoom is 1.8 plus 0.005 per unit of total angle; snakehero instead scales its last angle.
      // The same softening applies above 7.
      float newZoom = PlayerShip.getTotalAngle() * 0.005f + 1.8f;
      if (AppController.getPidManager().getCurrentMode().getType() == GameMode.SNAKEHERO)
        newZoom = 1.1f * (PlayerShip.getLastAngle() * 0.0148f + 1.0264f);
      if (newZoom > 7.0f)
        newZoom = (newZoom - 7.0f) * 0.2f + 7.0f;
      // Mode offsets: the eat-for-speed modes multiply by 2.6, space invaders and new year add 3,
      // and self-feed and supernova add 2.
      if (AppController.getPidManager().getCurrentMode().getType() == GameMode.EATFORSPEED_ARCADE
          || AppController.getPidManager().getCurrentMode().getType() == GameMode.EATFORSPEED_RACE) {
        float SLOWDOWN = 2.6f;
        adjustZoom(newZoom * SLOWDOWN, zoom, delta);
      } else if (AppController.getPidManager().getCurrentMode().getType() == GameMode.SPACEINVADERS)
        adjustZoom(newZoom + 3.0f, zoom, delta);
      else if (AppController.getPidManager().getCurrentMode().getType() == GameMode.SELFFEED)
        adjustZoom(newZoom + 2.0f, zoom, delta);
      else if (AppController.getPidManager().getCurrentMode().getType() == GameMode.SUPERNOVA)
        adjustZoom(newZoom + 2.0f, zoom, delta);
      else if (AppController.getPidManager().getCurrentMode().getType() == GameMode.NEWYEARSPECIAL)
        adjustZoom(newZoom + 3.0f, zoom, delta);
      else
        adjustZoom(newZoom, zoom, delta);
    }
    // Runs after every position and scale change and before the batch takes the camera's matrix.
    camera.c();
    final o1.Batch batch = AppController.getVideoInfo().getBatch();
    h1.h_2.g.glEnable(3042);
    
    h1.h_2.g.glBlendFunc(770, 771);
    // The clear colour is set only when a custom background is enabled; otherwise whatever clear
    // colour is already set is used.
    if (AppController.getSettings().isCustomBackground()) {
      final n1.b_2 color = AppController.getVideoInfo().getBackgroundColor();
      h1.h_2.g.glClearColor(color.a, color.b, color.c, color.d);
    }
    h1.h_2.g.glClear(16384);
    batch.A(n1.b_2.e);
    batch.K(camera.f);
    level.render();
    hud.render(batch);
    h1.h_2.g.glDisable(3042);
  }

  @Override
  public void resize(int width, int height) {
    // After the base resize, the HUD and the dialogs both relay out to the new size.
    super.resize(width, height);
    hud.relayout();
    AppController.getDialogs().onResize();
  }

  @Override
  public void show() {
    // Every show resets the spawn time, the bot flag and the HUD. Replay screens create a level if
    // none exists, with the camera at the origin and scale 1.5, and never connect.
    spawnTime = VirtualClock.now();
    PlayerShip.setBot(false);
    hud.reset();
    if (replay) {
      if (level == null) {
        level = new WorldRenderer();
        if (camera != null) {
          camera.a.k(0.0F, 0.0F, 0.0F);
          camera.o = 1.5F;
        }
      }
      
      AppController.getRouting().addHandler(hud);
      hud.getLeaderboard().refresh();
      hud.onShow();
      PlayerShip.setTarget(null);
      return;
    }
    // Coming back to a session that is still connected (spectating or with cells) and not flagged
    // for reload only re-registers the HUD, without reconnecting.
    if ((spectator || PlayerShip.getSampleCount() != 0) && AppController.getPidManager().isConnected()
        && !needsReload) {
      AppController.getRouting().addHandler(hud);
      hud.getLeaderboard().refresh();
      hud.onShow();
      PlayerShip.setTarget(null);
      return;
    }
    // Otherwise a fresh round starts: reset, clear the reload flag, create a level if missing,
    // then connect.
    PlayerShip.resetRound();
    needsReload = false;
    if (level == null) {
      level = new WorldRenderer();
      if (camera != null) {
        camera.a.k(0.0F, 0.0F, 0.0F);
        camera.o = 1.5F;
      }
    }
    try {
      // After a successful connect, the presence room is set (a fixed name for PVP, the room id
      // otherwise), and the leaderboard and chat are cleared.
      if (AppController.getPidManager().connect(room.getEndpoint(), spectator, room)) {
        if (room.getMode().getName().equals("PVP"))
          AppController.getPidManager().getPresence().setRoom("pvparena3");
        else
          AppController.getPidManager().getPresence().setRoom(room.getId());
        hud.getLeaderboard().clearEntries();
        hud.getChat().clearMessages();
      }
    } catch (final Exception e) {
      h1.h_2.a.f("GameScreen", "show", e);
      AppController.getVpn().openLobby(room);
      String msg = LocalizedText.CONNECTION_ERROR.getText();
      if (e.getMessage() != null && e.getMessage().length() > 0)
        msg += ": " + e.getMessage();
      AppController.getDialogs().showMessage(msg);
    }
    AppController.getRouting().addHandler(hud);
    hud.getLeaderboard().refresh();
    hud.onShow();
    PlayerShip.setTarget(null);
  }

  /**
   * Starts at zoom 1, or 1.5 on non-desktop platforms with a zoomed-out start. The new HUD is
   * registered later by show().
   */
  public GameScreen(GameServer room, boolean spectator, boolean replay) {
    camera = AppController.getVideoInfo().getWorldCamera();
    this.room = room;
    this.spectator = spectator;
    this.replay = replay;
    zoom = 1.0f;
    if (!Platform.isDesktop() && AppController.getSettings().isZoomedOutStart())
      zoom = 1.5f;
    hud = new GameHud();
  }
}
