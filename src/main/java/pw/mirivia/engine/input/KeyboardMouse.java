/*
 * Translates libGDX keyboard, mouse and touch events into game commands for the input manager,
 * chat, console, camera and display settings. Touch and mouse positions are stored per pointer in
 * a fixed pool of TouchAction slots. Each slot converts screen coordinates to world coordinates
 * with the shared orthographic camera and is handed to the input manager as a movement target; in
 * spectator mode a tap also picks a blob to follow. Key presses take one of three routes: menu
 * keys when not playing, chat editing while the inline chat is open, and gameplay hotkeys
 * otherwise. keyTyped builds chatInput and mirrors it to the HUD, and free-camera mode replaces
 * targeting with panning the camera by dragging pointer 0.
 */
package pw.mirivia.engine.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

import core.App;
import core.Platform;

import java.util.Date;
import java.util.Objects;

import locale.Texts;

import net.Client;

import pw.mirivia.game.Blob;
import pw.mirivia.game.BlobFocus;
import pw.mirivia.game.Level;
import pw.mirivia.ui.hud.Hud;

import screens.GameScreen;

import server.ServerInfo;

final class KeyboardMouse implements InputProcessor {
	/**
	 * Size of the TouchAction pool; the touch handlers index actions by pointer only after
	 * checking the pointer is below this bound (or is pointer 0 in free-camera mode).
	 */
	private static final int MAX_ACTIONS = 15;

	/**
	 * Captured once at construction; every screen-to-world conversion and all free-camera panning
	 * read and write this one instance.
	 */
	private final OrthographicCamera camera = App.getDisplay().getCamera();
	private boolean isDoingPinch = false;
	private boolean chatOpened;
	private boolean pause;
	/**
	 * isDragging is true from a pointer-0 touchDown in free-camera mode until touchUp; dragged
	 * turns true once the pointer moves more than 1 pixel on an axis, which lets touchUp tell a
	 * pan from a tap.
	 */
	private boolean isDragging = false;
	private boolean dragged = false;
	/**
	 * Pan anchors, re-based after every drag step so each touchDragged applies only the movement
	 * since the previous event.
	 */
	private final Vector2 initialTouch = new Vector2();
	private final Vector2 initialCameraPos = new Vector2();

	/**
	 * Inline chat text being typed; keyTyped stops appending once it reaches 184 minus the chat
	 * suffix length.
	 */
	private final StringBuilder chatInput;
	/**
	 * One preallocated slot per pointer index, reused for every touch so no allocation happens per
	 * event.
	 */
	private final TouchAction[] actions;
	/**
	 * Slot currently steering movement outside spectator mode; refreshMoveAction re-derives the
	 * target from it, and removeAction and stop clear it.
	 */
	private TouchAction moveAction;
	/**
	 * Private-message recipient; setChatOpened(boolean) sets pmId to -1 and pmName to null, which
	 * means public chat.
	 */
	private String pmName;
	private int pmId;

	public KeyboardMouse() {
		actions = new TouchAction[MAX_ACTIONS];
		for (int i = 0; i < MAX_ACTIONS; i++) {
			actions[i] = new TouchAction();
		}
		chatInput = new StringBuilder();
	}

	/**
	 * Ends a pointer's movement and resets its slot to NONE at screen position 0,0.
	 */
	private void removeAction(int pointer, float x, float y) {
		final TouchAction action = actions[pointer];
		// The target comes from the slot's stored world position, where the pointer was last seen,
		// not from the x and y arguments.
		App.getInputManager().setTarget(action.getWorldPos().x, action.getWorldPos().y);
		GameScreen level = App.getScreens().getGameScreen();
		if (level != null && level.isSpectating()) {
			App.getInputManager().setMoving(false);
		} else {
			// Outside spectating, the stop-on-release setting chooses between stopMoving and only
			// clearing the moving flag.
			if (App.getSettings().isStopOnRelease()) {
				App.getInputManager().stopMoving();
			} else {
				App.getInputManager().setMoving(false);
			}
		}
		moveAction = null;
		action.setScreenPos(0, 0);
		action.setState(ActionState.NONE);
	}

	/**
	 * Records the pointer in its slot, marks it MOVE and sets moving plus a target. Returns false
	 * only when the slot is null; every handled or ignored case returns true.
	 */
	private boolean setAction(final int index, float x, float y) {
		GameScreen level = App.getScreens().getGameScreen();
		if (level != null && level.isSpectating()) {
			// Only pointer 0 steers the spectator view; other pointers are accepted and ignored.
			if (index > 0) return true;

			TouchAction action = actions[index];
			if (action == null) return false;

			action.setScreenPos(x, y);
			action.setState(ActionState.MOVE);

			App.getInputManager().setMoving(true);
			// update the followed blob
			final GameScreen lock = App.getScreens().getGameScreen();
			// lock is the same object as level, so the blob lookup and focus change are serialized
			// with any other code synchronizing on the game screen.
			synchronized (lock) {
				if (action.getWorldPos() != null) {
					if (level.getLevel() != null) {
						Blob target = level.getLevel().getBlobByPos(action.getWorldPos().x, action.getWorldPos().y); // get blob directly
						// Free camera forces the raw-point branch, so clicks never attach focus to
						// a blob.
						if (App.getSettings().isFreeCamera()) {
							target = null;
						}
						
						if (target != null) {
							if (App.getServers().getCurrent().getGameMode() == ServerInfo.GameMode.SUPERNOVA) {
								// In SUPERNOVA mode a virus cell with skin 1926 is never focused;
								// focus is cleared, the point itself becomes the target, and the
								// early return skips the rest of the branch.
								if (target.getCellType() == Blob.CellType.VIRUS && target.getSkin() == 1926) {
									BlobFocus.set(null);
									App.getInputManager().setTarget(action.getWorldPos().x, action.getWorldPos().y);
									return true;
								}
							}
							
							// A focused blob is targeted at its own position rather than at the
							// tap point.
							BlobFocus.set(target);
							App.getInputManager().setTarget(target.getX(), target.getY());
						} else {
							BlobFocus.set(null);
							App.getInputManager().setTarget(action.getWorldPos().x, action.getWorldPos().y);
						}
					} else {
						Gdx.app.e("SetAction", "getLevel() was null, report this to SYSOP please");
					}
				}
			}
		} else {
			final TouchAction action = actions[index];
			if (action == null) return false;

			action.setScreenPos(x, y);
			action.setState(ActionState.MOVE);

			App.getInputManager().setMoving(true);
			App.getInputManager().setTarget(action.getWorldPos().x, action.getWorldPos().y);
			// Kept so refreshMoveAction can recompute the target when the camera moves under a
			// stationary pointer.
			moveAction = action;
		}
		
		return true;
	}

	public StringBuilder getChatInput() {
		return chatInput;
	}

	public int getPmId() {
		return pmId;
	}

	public String getPmName() {
		return pmName;
	}

	public boolean isChatOpened() {
		return chatOpened;
	}

	public boolean isDoingPinch() {
		return isDoingPinch;
	}

	@Override
	public boolean keyDown(final int keycode) {
		final GameScreen level = App.getScreens().getGameScreen();
		if (!App.getScreens().isPlaying()) {
			switch (keycode) {
			case Keys.ENTER:
				// If the test on ALT_LEFT or ALT_RIGHT holds, fullscreen and its on-start setting
				// are flipped together and the display mode is reapplied; the early return keeps
				// the switch-on code from running right after switching off.
				if (Gdx.input.a(Keys.ALT_LEFT) || Gdx.input.a(Keys.ALT_RIGHT)) {
					if (App.getSettings().isFullscreen()) {
						App.getSettings().setFullscreen(false);
						App.getSettings().setFullscreenOnStart(false);
						App.getDisplay().applyDisplayMode();
						return false;
					}
					
					App.getSettings().setFullscreen(true);
					App.getSettings().setFullscreenOnStart(true);
					App.getDisplay().applyDisplayMode();
				} else if (App.getScreens().isPlaying() && !App.getSettings().isChatDisabled()) {
					setChatOpened(true);
				}
				return false;

			case Keys.GRAVE:
				if (App.getConsole().isOpen()) App.getConsole().close();
				else if (App.getScreens().getScreen() != App.getScreens().getLoadingScreen())
					App.getConsole().open();
				return true;
			
			case Keys.F3:
				App.getUi().showInfo("Info test");
				return false;

			case Keys.BACK:
			case Keys.ESCAPE:
				// Escape first closes an open console; only otherwise is it forwarded to onBack.
				if (App.getConsole().isOpen()) {
					App.getConsole().close();
					return true;
				}
				
				App.getInputManager().onBack();
				return false;
				
			default:
				return false;
			}
		}
		
		// While chat is open every key is consumed, the default case included, so gameplay hotkeys
		// never fire while typing.
		if (chatOpened && level != null) {
			switch (keycode) {
			case Keys.BACK:
			case Keys.MENU:
			case Keys.ESCAPE:
				setChatOpened(false);
				return true;
				
			case Keys.ENTER:
			case Keys.NUMPAD_ENTER:
				String msg = chatInput.toString().trim();
				// The cap leaves room for the suffix: with a 4-character suffix the text is cut to
				// 180 characters and the sent message totals at most 184.
				if (msg.length() > 184 - Texts.CHAT_END.get().length()) msg = msg.substring(0, 184 - Texts.CHAT_END.get().length());
				if (msg.length() != 0) {
					msg += Texts.CHAT_END.get();
					
					// Private messages travel through the same chat call as a "!pm <id> <text>"
					// command.
					if (pmName != null) {
						Client.sendChat("!pm " + pmId + " " + msg);
					} else {
						Client.sendChat(msg);
					}
				}
				// The chat closes whether or not anything was sent; in inline mode closing also
				// clears chatInput.
				setChatOpened(false);
				return true;
				
			case Keys.V:
				// Pasted text has newlines and tabs stripped before appending; reopening the chat
				// with the current recipient pushes the new text to the HUD. Any exception appends
				// a fixed marker instead.
				if (Gdx.input.a(Keys.CONTROL_LEFT) || Gdx.input.a(Keys.CONTROL_RIGHT)) {
					try {
						chatInput.append(Gdx.app.u().b().replaceAll("\n", "").replaceAll("\t", ""));
						
						if (pmId > -1) {
							setChatOpened(true, pmId, pmName);
						} else {
							setChatOpened(true);
						}
					} catch (final Exception e) {
						Gdx.app.e("Paste error", "Can paste only plain-text! (" + e.toString() + ")");
						chatInput.append("*** error ***");
						
						if (pmId > -1) {
							setChatOpened(true, pmId, pmName);
						} else {
							setChatOpened(true);
						}
					}
				}
				return true;

			case Keys.F1:
				if (Gdx.input.a(Keys.CONTROL_LEFT) || Gdx.input.a(Keys.CONTROL_RIGHT)) {
					setChatOpened(false);
					final Hud hud = App.getScreens().getHud();
					if (hud != null) {
						// Adds a fixed message with id 7777 directly to the local HUD chat;
						// nothing is sent to the server.
						hud.getChat().addMessage(7777,
								"\u2022\u0124\u1eaf\u0163\u023f\u1eed\u00f1\u00e9 \u1e3e\u012f\u1d84\u1eed\u2022",
								"\u0421\u044a\u0435\u0448\u044c \u0435\u0449\u0451 \u044d\u0442\u0438\u0445 \u043c\u044f\u0433\u043a\u0438\u0445 \u0444\u0440\u0430\u043d\u0446\u0443\u0437\u0441\u043a\u0438\u0445 \u0431\u0443\u043b\u043e\u043a, \u0434\u0430 \u0432\u044b\u043f\u0435\u0439 \u0447\u0430\u044e \u2655\u0160\u20ad\u012c\u0141\u013b\u2122\u2655 \u20ac\u20b4\u20b5\u20b8\u20b9\u20ba\u20bb\u20bc\u20bd\u0141\u2655  ~!@#$%^&*'\"()[]{};:\\|/<>,.\u00a9\u00ae\u2020\u2021 :en",
								o1.b_2.B, new Date(), 39, 41);
					}
				}
				return true;

			case Keys.F2:
				if (Gdx.input.a(Keys.CONTROL_LEFT) || Gdx.input.a(Keys.CONTROL_RIGHT)) {
					setChatOpened(false);
					final Hud hud = App.getScreens().getHud();
					if (hud != null) {
						// Same as above with a fixed coordinates message from id 0.
						hud.getChat().addMessage(0, "sysop", "**coords:5000,5000 :en", o1.b_2.F, new Date(), 350, 111);
					}
				}
				return true;
				
			default:
				return true;
			}
		}

		// Keys handled during play even when no game screen exists.
		switch (keycode) {
			case Keys.ENTER:
				if (Gdx.input.a(Keys.ALT_LEFT) || Gdx.input.a(Keys.ALT_RIGHT)) {
					if (App.getSettings().isFullscreen()) {
						App.getSettings().setFullscreen(false);
						App.getSettings().setFullscreenOnStart(false);
						App.getDisplay().applyDisplayMode();
						break;
					}
					
					App.getSettings().setFullscreen(true);
					App.getSettings().setFullscreenOnStart(true);
					App.getDisplay().applyDisplayMode();
				} else if (App.getScreens().isPlaying() && !App.getSettings().isChatDisabled()) {
					setChatOpened(true);
				}
				break;

			case Keys.GRAVE:
				if (App.getConsole().isOpen()) {
					App.getConsole().close();
				} else {
					App.getConsole().open();
				}
				return true;

			case Keys.NUMPAD_ENTER:
				if (App.getScreens().isPlaying() && !App.getSettings().isChatDisabled()) {
					setChatOpened(true);
				}
				break;

			case Keys.BACK:
			case Keys.ESCAPE:
				if (App.getConsole().isOpen()) {
					App.getConsole().close();
					return true;
				} else if (App.getScreens().isPlaying() && !App.getScreens().getGameScreen().isSpectating() && App.getUi().menuEnabled) {
					if (App.getUi().dialogShown) {
						App.getUi().closeDialog();
					} else {
						App.getScreens().setMenuOpened(true);
						App.getInputManager().onBack();
					}
					return true;
				} else if (App.getUi().getDialog() != null) {
					App.getUi().closeDialog();
				}
			
				App.getInputManager().onBack();
				break;

			default:
				break;
		}

		// Game hotkeys need a game screen; without one the key is still consumed.
		if (level == null) {
			return true;
		}

		switch (keycode) {
			case Keys.A:
				// Swapped controls exchange the roles of A and Q and of W and Z; keyUp applies the
				// same swap when ending special actions or ejecting.
				if (App.getSettings().isSwappedControls()) {
					App.getInputManager().beginSpecialAction();
				} else {
					App.getInputManager().triggerSecondaryAction();
				}
				break;

			case Keys.PLUS:
				level.changeZoom(-0.1f); // zoom out
				break;

			case Keys.V:
				// VIRUSWARSFFA uses the ability on press, while EGGHUNT uses it on release in
				// keyUp.
				if (App.getServers().getCurrent().getGameMode() == ServerInfo.GameMode.VIRUSWARSFFA) {
					App.getInputManager().useModeAbility();
				}
				break;

			case Keys.W:
				if (App.getSettings().isSwappedControls()) {
					App.getInputManager().ejectAlternate();
				} else if (!App.getSettings().isContinuousEject()) {
					App.getInputManager().eject();
				} else {
					App.getInputManager().startEjecting();
				}
				break;

			case Keys.Y:
				level.getStage().switchCoordinateRay();
				break;

			case Keys.Z:
				if (App.getSettings().isSwappedControls()) {
					if (!App.getSettings().isContinuousEject()) {
						App.getInputManager().eject();
					} else {
						App.getInputManager().startEjecting();
					}
				} else {
					App.getInputManager().ejectAlternate();
				}
				break;

			case Keys.TAB: // dual
				if (App.getServers().getCurrent().getGameMode() == ServerInfo.GameMode.DUAL
						|| App.getServers().getCurrent().getGameMode() == ServerInfo.GameMode.DUAL_ARENA) {
					App.getInputManager().switchDualControl();
				}
				break;

			case Keys.SPACE:
				if (App.getServers().getCurrent().getGameMode() == ServerInfo.GameMode.SNAKEHERO) {
					App.getInputManager().startSnakeBoost();
				} else {
					App.getInputManager().split();
				}
				break;

			case Keys.MINUS:
				level.changeZoom(0.1f); // zoom in
				break;

			case Keys.EQUALS:
			case Keys.STAR:
				// Resets zoom to 1 whatever the PLUS, MINUS or scroll steps were.
				level.setZoom(1f);
				break;

			// The digit row and the numpad both send hotkeys 0 to 9; keyUp may send 0 on release.
			case Keys.NUM_0:
				Client.sendHotkey(0);
				break;

			case Keys.NUM_1:
				Client.sendHotkey(1);
				break;

			case Keys.NUM_2:
				Client.sendHotkey(2);
				break;

			case Keys.NUM_3:
				Client.sendHotkey(3);
				break;

			case Keys.NUM_4:
				Client.sendHotkey(4);
				break;

			case Keys.NUM_5:
				Client.sendHotkey(5);
				break;

			case Keys.NUM_6:
				Client.sendHotkey(6);
				break;

			case Keys.NUM_7:
				Client.sendHotkey(7);
				break;

			case Keys.NUM_8:
				Client.sendHotkey(8);
				break;

			case Keys.NUM_9:
				Client.sendHotkey(9);
				break;

			case Keys.C:
				Client.sendSpecial();
				break;

			case Keys.D:
				App.getInputManager().onHotkeyD();
				break;

			case Keys.E:
				App.getInputManager().onHotkeyE();
				break;

			case Keys.F: // pause
				if (App.getScreens().isPlaying()) {
					if (pause) {
						unpause();
					} else {
						pause();
					}
				}
				break;

			case Keys.G:
				App.getInputManager().onHotkeyG();
				break;

			case Keys.Q:
				if (App.getSettings().isSwappedControls()) {
					App.getInputManager().triggerSecondaryAction();
				} else if (App.getServers().getCurrent().getVariant() == 0) {
					App.getInputManager().beginSpecialAction();
				} else {
					App.getInputManager().triggerAlternateAction();
				}
				break;

			case Keys.R: // sync dead cells
				level.getLevel().removeDeadCells();
				break;

			case Keys.S:
				App.getInputManager().onHotkeyS();
				break;

			case Keys.NUMPAD_0:
				Client.sendHotkey(0);
				break;

			case Keys.NUMPAD_1:
				Client.sendHotkey(1);
				break;

			case Keys.NUMPAD_2:
				Client.sendHotkey(2);
				break;

			case Keys.NUMPAD_3:
				Client.sendHotkey(3);
				break;

			case Keys.NUMPAD_4:
				Client.sendHotkey(4);
				break;

			case Keys.NUMPAD_5:
				Client.sendHotkey(5);
				break;

			case Keys.NUMPAD_6:
				Client.sendHotkey(6);
				break;

			case Keys.NUMPAD_7:
				Client.sendHotkey(7);
				break;

			case Keys.NUMPAD_8:
				Client.sendHotkey(8);
				break;

			case Keys.NUMPAD_9:
				Client.sendHotkey(9);
				break;

			default:
				break;
		}
		
		return true;
	}

	@Override
	public boolean keyTyped(final char character) {
		if (!App.getScreens().isPlaying()) {
			return false;
		}
		
		if (chatOpened) {
			if (character == '\b') { // backspace
				if (chatInput.length() > 0) {
					if (Gdx.input.a(Keys.CONTROL_LEFT) || Gdx.input.a(Keys.CONTROL_RIGHT)) {
						int i = chatInput.lastIndexOf(" ");
						while (i > 0 && chatInput.charAt(i - 1) == ' ') {
							i--;
						}
						
						if (i >= 0) {
							chatInput.setLength(i);
						} else {
							chatInput.setLength(0);
						}
					} else {
						chatInput.setLength(chatInput.length() - 1);
					}
				}
			} else {
				// =========== FILTER CODE POINTS ===========
				final int type = Character.getType(character);
				// Accepts letters, digits, space characters and the punctuation and symbol
				// categories; control, format and other characters are dropped.
				if (Character.isLetterOrDigit(character) || Character.isSpaceChar(character) ||
					type == Character.CONNECTOR_PUNCTUATION || type == Character.DASH_PUNCTUATION ||
					type == Character.END_PUNCTUATION || type == Character.FINAL_QUOTE_PUNCTUATION ||
					type == Character.INITIAL_QUOTE_PUNCTUATION || type == Character.OTHER_PUNCTUATION ||
					type == Character.START_PUNCTUATION || type == Character.CURRENCY_SYMBOL ||
					type == Character.MATH_SYMBOL || type == Character.OTHER_SYMBOL ||
					type == Character.MODIFIER_SYMBOL) {
					
					if (chatInput.length() < 184 - Texts.CHAT_END.get().length()) {
						final Hud hud = App.getScreens().getHud(); // HUD may not exist yet
						
						// take over text already typed in the HUD chat, unless a pm is being written
						if (hud != null && pmId == -1 && pmName == null) {
							// HUD chat text is taken over only on the first character, so it is
							// merged once per message.
							if (chatInput.length() == 0) {
								if (!Objects.equals(hud.getChat().getInptText(), "")) {
									chatInput.append(hud.getChat().getInptText());
								}
							}
						}
						chatInput.append(character);
					}
				}
			}

			// transfer edited chat to hud
			final Hud hud = App.getScreens().getHud();
			// The HUD is refreshed after every keystroke, rejected characters included.
			if (hud != null) hud.getChat().setInputText(chatInput.toString(), pmName);
			return true;
		}
		
		return false;
	}

	@Override
	public boolean keyUp(final int keycode) {
		switch (keycode) {
			case Keys.A:
				if (App.getSettings().isSwappedControls()) {
					App.getInputManager().endSpecialAction();
				}
				break;
				
			case Keys.Q:
				if (!App.getSettings().isSwappedControls()) {
					App.getInputManager().endSpecialAction();
				}
				break;

			case Keys.Z:
				if (App.getSettings().isSwappedControls() && App.getSettings().isContinuousEject()) {
					App.getInputManager().stopEjecting();
				}
				break;
				
			case Keys.SPACE:
				if (App.getServers().getCurrent().getGameMode() == ServerInfo.GameMode.SNAKEHERO) {
					App.getInputManager().stopSnakeBoost();
				}
				break;
				
			case Keys.V:
				// EGGHUNT ability fires on release, but not while typing in chat.
				if (App.getServers().getCurrent().getGameMode() == ServerInfo.GameMode.EGGHUNT && !chatOpened) {
					App.getInputManager().useModeAbility();
				}
				break;
				
			case Keys.W:
				if (!App.getSettings().isSwappedControls() && App.getSettings().isContinuousEject()) {
					App.getInputManager().stopEjecting();
				}
				break;
				
			case Keys.NUM_1:
			case Keys.NUM_2:
			case Keys.NUM_3:
			case Keys.NUM_4:
			case Keys.NUM_5:
			case Keys.NUM_6:
			case Keys.NUM_7:
			case Keys.NUM_8:
			case Keys.NUM_9:
			case Keys.NUMPAD_1:
			case Keys.NUMPAD_2:
			case Keys.NUMPAD_3:
			case Keys.NUMPAD_4:
			case Keys.NUMPAD_5:
			case Keys.NUMPAD_6:
			case Keys.NUMPAD_7:
			case Keys.NUMPAD_8:
			case Keys.NUMPAD_9:
				// When hotkeys are not latched, releasing any of 1 to 9 sends hotkey 0, so those
				// keys act only while held.
				if (!App.getSettings().isHotkeyLatched()) Client.sendHotkey(0);
				break;
			// No special actions
			default:
				break;
		}
		
		return true;
	}

	@Override
	public boolean mouseMoved(final int screenX, final int screenY) {
		final float coordinateX =
				(screenX / App.getDisplay().getScaleX()) * camera.zoom +
						(camera.position.x - camera.viewportWidth * camera.zoom / 2);
		// Screen Y grows downward while world Y grows upward, hence the subtraction from the
		// visible height.
		final float coordinateY =
				camera.viewportHeight * camera.zoom - (screenY / App.getDisplay().getScaleY()) * camera.zoom +
						(camera.position.y - camera.viewportHeight * camera.zoom / 2);
		
		final Level level = App.getScreens().getLevel();
		
		// closestX holds the snapped Y and closestY the snapped X, so the setPixelHoverCoords call
		// receives x first and y second.
		float closestX = (float)Math.floor(coordinateY);
		float tmp = closestX - closestX % 10;
		if (closestX < 0) tmp -= 10;
		
		closestX = tmp;
		
		float closestY =(float) Math.floor(coordinateX);
		tmp = closestY - closestY % 10;
		if (closestY < 0) tmp -= 10;
		
		closestY = tmp;
		
		// set pixel hover coords for our local level (if there's any)
		if (level != null) {
			level.setPixelHoverCoords(closestY, closestX);
		}

		// Marks the input as MOUSE, which touchDown and touchUp use to choose click behaviour,
		// then handles the move as a drag of pointer 0.
		App.getInputManager().setInputType(InputManager.InputType.MOUSE);
		// Just treat it as a drag
		return touchDragged(screenX, screenY, 0);
	}

	/**
	 * Releases pointer 0's action, aiming at its last world position, and pauses the stage; while
	 * paused the touch handlers pin the target to the camera centre.
	 */
	public void pause() {
		pause = true;
		if (camera != null) removeAction(0, camera.position.x, camera.position.y);
		final GameScreen level = App.getScreens().getGameScreen();
		if (level != null && level.getStage() != null) {
			level.getStage().pause();
		}
	}

	/**
	 * Re-converts the stored screen position with the current camera; called when the camera has
	 * moved but the pointer has not.
	 */
	void refreshMoveAction() {
		if (moveAction == null || camera == null) {
			return;
		}
		
		moveAction.updateWorldPos();
		App.getInputManager().setTarget(moveAction.getWorldPos().x, moveAction.getWorldPos().y);
	}

	@Override
	public boolean scrolled(final float amountX, final float amountY) {
		if (!App.getScreens().isPlaying()) {
			return false;
		}
		
		final GameScreen level = App.getScreens().getGameScreen();

        // Changes zoom by 0.1 per scroll distance
		if (level != null) level.changeZoom(0.1f * amountY);
		return true;
	}

	public void setChatOpened(final boolean open) {
		setChatOpened(open, -1, null);
	}

	public void setDoingPinch(boolean isDoingPinch) {
		this.isDoingPinch = isDoingPinch;
	}

	/**
	 * Only detaches moveAction so refreshMoveAction stops updating the target; the moving flag is
	 * left as it is.
	 */
	public void stop() {
		moveAction = null;
	}

	@Override
	public boolean touchCancelled(final int screenX, final int screenY, final int pointer, final int button) {
		// A cancelled touch is handled exactly like a release.
		return touchUp(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
		if (!App.getScreens().isPlaying() || pointer >= MAX_ACTIONS) {
			return false;
		}

		if (button == Buttons.LEFT) App.getUi().onScreenTouched();

		final GameScreen level = App.getScreens().getGameScreen();

		if (level != null) level.getStage().setScrollFocus(null);

		if (pause) {
			if (camera != null) App.getInputManager().setTarget(camera.position.x, camera.position.y);
			return false;
		}
		
		// turn the position into viewport units
		final float coordinateX = screenX / App.getDisplay().getScaleX();
		// Viewport units with Y flipped to grow upward; the lower-screen check compares against
		// 300 of these units.
		final float coordinateY = camera.viewportHeight - screenY / App.getDisplay().getScaleY();

		// In free-camera mode pointer 0 begins a pan unless dragging is locked, a second pointer
		// cancels the pan, and no movement target is set.
		if (App.getSettings().isFreeCamera()) {
			if (!App.getInputManager().isDragLocked()) {
				if (pointer == 0) {
					// Start of a potential drag
					isDragging = true;
					initialTouch.set(screenX, screenY);
					initialCameraPos.set(camera.position.x, camera.position.y);
					return false;
				} else if (pointer > 0) {
					// We have a second pointer, so this is not a pan anymore. Maybe it's a pinch
					isDragging = false;
				}
			}
			return false;
		}

		// Spectators select by left click, joystick mode places the on-screen stick, and
		// touch-move mode steers with the touched point.
		if (level != null && level.isSpectating()) {
			if (button == Buttons.LEFT) {
				setAction(pointer, screenX, screenY);
			}
		} else if (App.getSettings().isJoystick()) {
			// joystick on
			if (level != null) level.getStage().setJoystick(coordinateX, coordinateY);
		} else if (App.getSettings().isTouchMove()) {
			setAction(pointer, screenX, screenY);
		}
		
		// On desktop with mouse input, when both mouse controls and joystick are on, left or back
		// boosts in SNAKEHERO or ejects, and right or forward splits.
		if (!Platform.isMobile()) {
			App.getInputManager().getInputType();
			if (App.getInputManager().getInputType() == InputManager.InputType.MOUSE) {
				if (App.getSettings().isMouseControls() && App.getSettings().isJoystick()) {
					if (button == Buttons.LEFT || button == Buttons.BACK) {
						// Hero or classic?
						if (App.getServers().getCurrent().getGameMode() == ServerInfo.GameMode.SNAKEHERO) {
							App.getInputManager().startSnakeBoost();
						} else {
							App.getInputManager().eject();
						}
					} else if(button == Buttons.RIGHT || button == Buttons.FORWARD) {
						App.getInputManager().split();
					}
				}
			}
		}
		// Without joystick, left or back boosts in SNAKEHERO or ejects when click-to-eject is on,
		// right or forward splits when enabled, and middle resets zoom. Non-mouse input instead
		// reports touches in the lower band.
		if (App.getInputManager().getInputType() == InputManager.InputType.MOUSE) {
			if (!App.getSettings().isJoystick()) {
				if (button == Buttons.LEFT || button == Buttons.BACK) {
					if (App.getServers().getCurrent().getGameMode() == ServerInfo.GameMode.SNAKEHERO) {
						App.getInputManager().startSnakeBoost();
					} else if(App.getSettings().isClickToEject()){
						if (!App.getSettings().isContinuousEject()) {
							App.getInputManager().eject();
						} else {
							App.getInputManager().startEjecting();
						}
					}
				} else if (button == Buttons.RIGHT || button == Buttons.FORWARD) {
					if(App.getSettings().isRightClickSplit()) {
						App.getInputManager().split();
					}
				} else if (button == Buttons.MIDDLE && level != null) {
					level.setZoom(1);
				}
			}
		} else {
			if (coordinateY < 300) App.getInputManager().onLowerScreenTouched();
		}
		
		return false;
	}
	
	@Override
	public boolean touchDragged(final int screenX, final int screenY, final int pointer) {
		if (App.getSettings().isFreeCamera()) {
			if (!(pointer == 0 && isDragging) || App.getInputManager().isDragLocked()) { return false; }
	
			// The delta is the previous touch minus the current one, and the camera moves by delta
			// times camera.zoom / 1.25; at zoom 1 a 10-pixel drag moves it 8 world units. Y is
			// subtracted because screen Y points down.
			float dragX = initialTouch.x - screenX;
			float dragY = initialTouch.y - screenY;

			if (Math.abs(dragX) > 1 || Math.abs(dragY) > 1) {
				dragged = true;
			}

			// These reduce to the current screenX and screenY, which become the next anchor.
			float finalTouchX = initialTouch.x - dragX;
			float finalTouchY = initialTouch.y - dragY;

			float zoom = 1.25f / camera.zoom;

			float finalCameraPositionX = initialCameraPos.x + (dragX / zoom);
			float finalCameraPositionY = initialCameraPos.y - (dragY / zoom);

			// Clamp to the world border
			final Level level = App.getScreens().getLevel();

			if (level != null) {
				// Keeps the camera within 1000 units outside the border on each side: an x of
				// -1500 gives max(0, -500) = 0, minus 1000, so -1000.
				finalCameraPositionX = Math.min(Math.max(0, finalCameraPositionX + 1000) - 1000, level.getWorldBorder().getMaxX() + 1000);
				finalCameraPositionY = Math.min(Math.max(0, finalCameraPositionY + 1000) - 1000, level.getWorldBorder().getMaxY() + 1000);
			}

			camera.position.x = finalCameraPositionX;
			camera.position.y = finalCameraPositionY;
			initialTouch.x = finalTouchX;
			initialTouch.y = finalTouchY;
			initialCameraPos.x = finalCameraPositionX;
			initialCameraPos.y = finalCameraPositionY;

			return true;
		} else {
			// Outside free camera, the pointer is passed to the input manager and drags steer
			// movement only when not spectating; spectators change focus only on touchDown.
			if (!App.getScreens().isPlaying() || pointer >= MAX_ACTIONS) return false;

			if (pause) {
				if (camera != null) App.getInputManager().setTarget(camera.position.x, camera.position.y);
				return false;
			}
			
			App.getInputManager().updatePointer(screenX, screenY, Gdx.graphics.c(), Gdx.graphics.a());
			final GameScreen level = App.getScreens().getGameScreen();

			if (App.getSettings().isTouchMove() || App.getSettings().isMouseControls()) {
				// dragging and setting moving cursor
				if (level != null && !level.isSpectating()) {
					setAction(pointer, screenX, screenY);
				}

			}
			if (level != null && level.isSpectating() && App.getSettings().isFreeCamera()) {
				return true;
			}

			return false;
		}
	}

	@Override
	public boolean touchUp(final int screenX, final int screenY, final int pointer, final int button) {
		if (App.getSettings().isFreeCamera()) {
			if(!(pointer == 0 && isDragging)) { return false; }

			if (dragged) {
				isDragging = false;
				dragged = false;
				App.getInputManager().setFreeCameraTarget(camera.position.x, camera.position.y);
			} else {
				setAction(pointer, screenX, screenY);
				isDragging = false;
			}

			return true;
		}

		if (!App.getScreens().isPlaying() || pointer >= MAX_ACTIONS) return false;

		if (pause) {
			if (camera != null) App.getInputManager().setTarget(camera.position.x, camera.position.y);
			return false;
		}

		// Non-mouse touch-move with stop-on-release ends that pointer's movement when it lifts.
		if (App.getSettings().isTouchMove() && App.getSettings().isStopOnRelease()
				&& App.getInputManager().getInputType() != InputManager.InputType.MOUSE) {
			removeAction(pointer, screenX, screenY);
		}

		// eject
		if (App.getInputManager().getInputType() == InputManager.InputType.MOUSE && !App.getSettings().isJoystick()
				&& (button == Buttons.LEFT || button == Buttons.BACK)) {
			if (App.getServers().getCurrent().getGameMode() == ServerInfo.GameMode.SNAKEHERO) {
				App.getInputManager().stopSnakeBoost();
			} else if(App.getSettings().isClickToEject() && App.getSettings().isContinuousEject()) {
				App.getInputManager().stopEjecting();
			}			
		}
		return false;
	}

	public void unpause() {
		pause = false;
		final GameScreen level = App.getScreens().getGameScreen();
		if (level != null) level.getStage().unpause();
	}

	/**
	 * Clears only the flag and leaves the stage paused, unlike unpause.
	 */
	public void unpauseShort() {
		pause = false;
	}

	/**
	 * Needs both a game screen and a HUD; without either it returns before changing any state.
	 * Opening records the recipient; in inline mode chatInput is synced to the HUD on open, and on
	 * close it is cleared.
	 */
	public void setChatOpened(final boolean open, final int pmId, final String pmName) {
		final GameScreen level = App.getScreens().getGameScreen();
		
		if (level == null) return;
		
		final Hud hud = App.getScreens().getHud();
		
		if (hud == null) return;
		
		hud.enteringMessageInChat = open;
		
		if (!App.getSettings().isChatOverlay()) {
			level.isSpectating();
		}
		
		if (open) {
			this.pmName = pmName;
			this.pmId = pmId;
			if (hud.getChat() != null) {
				// Tells the chat widget how long the recipient name is, 0 for public chat.
				hud.getChat().setPmNameLength(pmName != null? pmName.length() : 0);
			}
		}
	
		if (App.getSettings().isInlineChat()) {
			chatOpened = open;
			if (!Platform.usesSimpleKeyboard()) {
				// A URI keyboard is used unless the platform has only the simple show/hide
				// keyboard.
				Platform.setKeyboardVisible(open, Input.OnscreenKeyboardType.URI);
			} else {
				Platform.setKeyboardShown(open);
			}
			
			// transfer edited chat to hud
			final Hud hud1 = App.getScreens().getHud();
			if (hud1 != null) {
				if (open && App.getScreens().isPlaying()) {
					hud1.getChat().setInputText(chatInput.toString(), pmName);
				} else {
					hud1.getChat().removeInputText();
					chatInput.setLength(0);
				}
			}
		} 

		else if (open) {
			// Dialog mode: the reply is trimmed and capped at 199 minus the suffix length, so it
			// totals at most 199 with the suffix. pmName and pmId here are this call's parameters,
			// not the fields.
			final Input.TextInputListener listener = new Input.TextInputListener() {
				@Override
				public void input(final String text) {
					String msg = text.trim();
					
					if (msg.length() > 200 - Texts.CHAT_END.get().length() - 1) {
						msg = msg.substring(0, 200 - Texts.CHAT_END.get().length() - 1);
					}
					
					if (msg.length() > 0) {
						if (pmName != null) {
							Client.sendChat("!pm " + pmId + " " + msg + Texts.CHAT_END.get());
						} else {
							Client.sendChat(msg + Texts.CHAT_END.get());
						}
					}
				}
				
				@Override
				public void canceled() {
				}
			};
			// The dialog's text and hint start empty; cancelling sends nothing.
			Gdx.input.getTextInput(listener, Texts.ENTER_MESSAGE.get(), "", "");
		}
	}

	/**
	 * Slot state: setAction sets MOVE and removeAction resets to NONE.
	 */
	enum ActionState {
		NONE,
		MOVE,
		SPLIT,
	}

	/**
	 * Non-static so the conversions can use the outer camera; the world position changes only
	 * through setScreenPos or updateWorldPos, so it goes stale when the camera moves.
	 */
	class TouchAction {
		private ActionState state;
		private final Vector2 screenPos = new Vector2();
		private final Vector2 worldPos = new Vector2();

		public TouchAction() {
			setState(ActionState.NONE);
		}

		/**
		 * Pixels divided by the display scale give viewport units, times zoom gives world offset
		 * from the view's left edge. Example: scale 1, zoom 2, viewport width 800, camera x 1000,
		 * screen x 100 gives 200 + (1000 - 800) = 400.
		 */
		private float convertX(final float x) {
			return (x / App.getDisplay().getScaleX()) * camera.zoom +
					(camera.position.x - camera.viewportWidth * camera.zoom / 2);
		}

		/**
		 * Flipped like X is not: with scale 1, zoom 1, viewport height 600 and camera y 300,
		 * screen y 0 maps to 600, the top edge.
		 */
		private float convertY(final float y) {
			return camera.viewportHeight * camera.zoom - (y / App.getDisplay().getScaleY()) * camera.zoom +
					(camera.position.y - camera.viewportHeight * camera.zoom / 2);
		}

		/**
		 * Returns the slot's own vector, not a copy, so callers see later updates.
		 */
		public Vector2 getWorldPos() {
			return worldPos;
		}

		public void updateWorldPos() {
			worldPos.set(convertX(screenPos.x), convertY(screenPos.y));
		}

		public void setScreenPos(final float x, final float y) {
			screenPos.set(x, y);
			updateWorldPos();
		}

		public void setState(final ActionState state) {
			if (state == null) {
				throw new NullPointerException("state is null");
			}

			this.state = state;
		}
	}
}
