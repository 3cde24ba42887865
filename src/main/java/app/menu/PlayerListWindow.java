/*
 * Builds an admin player list window from a JSON snapshot of players, with kill, kick, ban and
 * bomb buttons on each row and a second list of eighteen localized reasons. Q0 creates every
 * widget once, then buildPlayerList fills the rows, filtered by two settings checkboxes that
 * rebuild from the same stored JSON. Kill and bomb ask for confirmation and then send a chat
 * command straight away. Kick and ban instead store the target id, name and action in fields and
 * switch the header to a reason prompt; the reason buttons read those fields, confirm, send the
 * command and clear them. The window position is saved while dragging and restored on build.
 */
package app.menu;

import app.core.AppController;
import app.core.ThreadUtil;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.login.GamePacketHandler;
import app.ui.Button;
import app.ui.CheckBox;
import app.ui.StyledLabel;
import h1.Gdx;
import n1.b_2;
import v1.f_2;
import v1.j_2;
import v1.k_2;
import x1.ScrollPane;
import x1.Skin;
import x1.o_2;
import y1.d_2;
import y1.DragListener;
import z1.z_2;
import z1.a0_2;

import java.util.Objects;

public final class PlayerListWindow extends j_2{

	protected StyledLabel header;
	protected Button listPanel;
	protected Button optionsPanel;
	protected Button glowImage;
	protected ScrollPane playerScroll;
	protected ScrollPane reasonScroll;
	protected o_2 playerList;
	protected o_2 reasonList;
	/**
	 * Virtual screen size, read once in the constructor and used for placement in Q0.
	 */
	protected final n1.j_2 screen;
	/**
	 * Only buildPlayerList reads this, and nothing in this class updates it, so checkbox rebuilds
	 * reuse the snapshot passed in.
	 */
	protected String playerListJson;
	protected String playerName;
	protected boolean pending;
	/**
	 * Compared with each entry's pid to mark the user's own row and to swap in self-targeted
	 * confirmation texts.
	 */
	protected String ownId;
	/**
	 * targetName, targetId and pendingAction carry a kick or ban choice from a player row to the
	 * reason list; all three are null while no choice is open.
	 */
	protected String targetName;
	protected String targetId;
	protected String pendingAction;


	/**
	 * Fields read by buildPlayerList must be assigned before Q0 runs, because Q0 builds the list
	 * immediately.
	 */
	public PlayerListWindow(String playerListJson, String playerName, String ownId){
		super();
		screen = AppController.getVideoInfo().getVirtualSize();
		this.playerListJson = playerListJson;
		this.playerName = playerName;
		pending = false;
		this.ownId = ownId;
		targetName = null;
		targetId = null;
		pendingAction = null;
		Q0();
	}

	private void setPendingAction(String val){
		pendingAction = val;
	}

	private void setTargetName(String val){
		targetName = val;
	}

	private void setTargetId(String val){
		targetId = val;
	}

	/**
	 * Adds one row per reason key, BAN_REASON_1 through BAN_REASON_18; the 1-based loop index is
	 * also the number sent with the command.
	 */
	private void buildBanReasonButtons() {
		for(int reasonIndex = 1; reasonIndex <= 18; ++reasonIndex) {
			String reason = LocalizedText.valueOf("BAN_REASON_" + String.valueOf(reasonIndex)).localizedText();
			StyledLabel button = new StyledLabel(reason, FontStyle.GAME, 18.0F, b_2.i, TextureAsset.DONATE_EMPTY_BG_BUTTON.getTexture());
			button.H0(554.0F);
			button.setUnderlined(false);
			button.r0(22.0F);
			reasonList.s1(button).n(5.0F).l(10.0F).m(10.0F);
			reasonList.R1();
			// Copy of the loop counter so the anonymous listener can capture it, since the counter
			// itself changes on each pass.
			final int reasonIndex2 = reasonIndex;
			button.m(new d_2() {
				public void b(k_2 event, float x, float y, int pointer, f_2 fromActor) {
					button.setTexture(TextureAsset.DONATE_EMPTY_BG_BLUE_BUTTON.getTexture());
				}

				public void c(k_2 event, float x, float y, int pointer, f_2 fromActor) {
					button.setTexture(TextureAsset.DONATE_EMPTY_BG_BUTTON.getTexture());
				}

				// Click handler: reads the stored action and target, so it depends on a kick or
				// ban button having filled them first.
				public void l(k_2 event, float x, float y) {
					String action = LocalizedText.ADMINKA_ACTION.localizedText();
					// Anything other than "kick", including null, gets the ban wording.
					String actionTitle = Objects.equals(getPendingAction(), "kick") ? action + LocalizedText.ADMINKA_KICK.localizedText() : action + LocalizedText.ADMINKA_BAN.localizedText();
					actionTitle = actionTitle + "\n";
					String playerString = actionTitle + LocalizedText.ADMINKA_PLAYER.localizedText() + getTargetId();
					playerString = playerString + "\n";
					String nameString = playerString + LocalizedText.ADMINKA_NAME.localizedText() + getTargetName();
					nameString = nameString + "\n";
					String finalText = nameString + LocalizedText.ADMINKA_REASON + reason.toLowerCase();
					// Targeting ownId discards the detailed text for a self warning: BAN_SELF only
					// when the action is "ban", otherwise KICK_SELF.
					if (Objects.equals(getTargetId(), ownId)) {
						finalText = LocalizedText.KICK_SELF.localizedText();
						if (Objects.equals(getPendingAction(), "ban")) {
							finalText = LocalizedText.BAN_SELF.localizedText();
						}
					}

					AppController.getDialogs().showChoice(LocalizedText.ADMINKA_CONFIRM.localizedText(), finalText, LocalizedText.ADMINKA_YES.localizedText(), LocalizedText.ADMINKA_NO.localizedText(), new Runnable() {
						public void run() {
							// Example: action "ban", target "42" and reason 3 send "/ban 42 3 :"
							// followed by the lowercased language name.
							GamePacketHandler.sendChatText("/" + getPendingAction() + " " + getTargetId() + " " + reasonIndex2 + " :" + AppController.getSettings().getLanguage().toString().toLowerCase());
							AppController.getDialogs().closeChoice();
							// Returns to the player list and clears the pending choice; the
							// decline and dismiss handlers below repeat these same steps, so no
							// stale target survives any outcome.
							reasonScroll.G0(false);
							playerScroll.G0(true);
							header.setText(LocalizedText.ADMINKA_TITLE.localizedText());
							setTargetId((String)null);
							setTargetName((String)null);
							setPendingAction((String)null);
							AppController.getDialogs().e0().n0(playerScroll);
							// After one second, makes the same call as the refresh button.
							ThreadUtil.runDelayedInThread(1000L, new Runnable() {
								public void run() {
									GamePacketHandler.sendCommand37();
								}
							});
						}
					}, new Runnable() {
						public void run() {
							AppController.getDialogs().closeChoice();
							reasonScroll.G0(false);
							playerScroll.G0(true);
							header.setText(LocalizedText.ADMINKA_TITLE.localizedText());
							setTargetId((String)null);
							setTargetName((String)null);
							setPendingAction((String)null);
							AppController.getDialogs().e0().n0(playerScroll);
						}
					}, new Runnable() {
						public void run() {
							AppController.getDialogs().closeChoice();
							reasonScroll.G0(false);
							playerScroll.G0(true);
							header.setText(LocalizedText.ADMINKA_TITLE.localizedText());
							setTargetId((String)null);
							setTargetName((String)null);
							setPendingAction((String)null);
							AppController.getDialogs().e0().n0(playerScroll);
						}
					});
				}
			});
		}

	}

	private String getPendingAction(){
		return pendingAction;
	}
	private String getTargetName(){
		return targetName;
	}
	private String getTargetId(){
		return targetId;
	}

	private void buildPlayerList() {
		this.playerList.T1();
		this.playerList.K1();
		this.playerList.o();
		// The stored JSON is parsed again on every call.
		a0_2 jo = (new z_2()).o(this.playerListJson);

		// Indices run downward to 0, so rows appear in reverse of the entry order.
		for(int index = jo.o - 1; index >= 0; --index) {
			a0_2 player = jo.m(index);
			final String name = player.w("name");

			String justname = "";
			// justname is optional; a failed read leaves it empty, and it later falls back to
			// name.
			try{
				justname = player.w("justname");
			}catch(Exception exc){}

			final String playerId = player.w("pid");
			// The results of the level and auth reads are discarded.
			player.w("level");
			String donateId = player.w("donateID");
			String cells = player.w("cells");
			player.w("auth");
			String pvp = player.w("pvp");
			// spectatedPlayer defaults to an empty string when absent, which can never match the
			// bot pattern's "-1".
			String spectatedPlayer = player.x("spectatedPlayer", "");

			String extraInfo = "";
			// extraInfo is optional in the same way; an empty value fails the bot test below.
			try{
				extraInfo = player.w("extraInfo");
			}catch(Exception exc){}

			// an entry without cells is a spectator
			boolean isSpectator = Objects.equals(cells, "0");
			// Spectators pass only when the spectators setting is on, and other entries only when
			// the players setting is on; with both off the list stays empty.
			if ((AppController.getSettings().isAdminkaPanelShowPlayers() || isSpectator) && (AppController.getSettings().isAdminkaPanelShowSpectators() || !isSpectator)) {
				String ipt = "";
				try{
					ipt = player.w("ipt");
				}catch(Exception exc){}

				// A row counts as a bot only when all five fields match exactly; a missing ipt or
				// extraInfo stays empty and fails the test.
				boolean isBot = Objects.equals(ipt, "*") && Objects.equals(donateId, "0") && Objects.equals(pvp, "0") && Objects.equals(spectatedPlayer, "-1") && Objects.equals(extraInfo, "B/-1+");

				if (Objects.equals(justname, "")) {
					justname = name;
				}

				final String label;
				if (!isBot) {
					label = justname + " (" + donateId + ")";
				} else {
					label = justname + " (" + LocalizedText.ADMINKA_BOT.localizedText() + ")";
				}

				o1.p_2 bg = TextureAsset.DONATE_EMPTY_BG_BUTTON.getTexture();
				// The stripe follows the JSON index, not the shown row position, so filtering can
				// leave neighbouring rows with the same background.
				if (index % 2 == 0) {
					bg = TextureAsset.DONATE_EMPTY_BG_BLUE_BUTTON.getTexture();
				}

				b_2 color = b_2.m;
				if (Objects.equals(cells, "0")) {
					color = b_2.g;
				}

				final boolean own;
				// The own-row color is assigned last, so it takes precedence over the spectator
				// color.
				if (Objects.equals(playerId, this.ownId)) {
					color = b_2.B;
					own = true;
				} else {
					own = false;
				}

				final StyledLabel idLabel = new StyledLabel(playerId, FontStyle.GAME, 18.0F, color, bg);
				idLabel.H0(80.0F);
				idLabel.r0(50.0F);
				idLabel.setAlign(1);
				idLabel.setUnderlined(false);
				final StyledLabel nameLabel = new StyledLabel(label, FontStyle.GAME, 18.0F, color, bg);
				nameLabel.r0(50.0F);
				nameLabel.H0(200.0F);
				nameLabel.setAlign(8);
				nameLabel.setUnderlined(false);
				// Final copy of justname for the listeners, taken after the fallback to name.
				final String nameFinal = justname;

				nameLabel.m(new d_2() {
					public void l(k_2 event, float x, float y) {
						// Asks before copying; confirming passes "Player ID #<id>, name: <label>"
						// to Gdx.app.v().a, while the other two outcomes only close the dialog.
						AppController.getDialogs().showChoice(LocalizedText.COPY_TO_CLIPBOARD.localizedText(), "Player ID #" + playerId + ", name: " + label, LocalizedText.YES.localizedText(), LocalizedText.CANCEL.localizedText(), new Runnable() {
							public void run() {
								Gdx.app.v().a("Player ID #" + playerId + ", name: " + label);
								AppController.getDialogs().closeChoice();
							}
						}, new Runnable() {
							public void run() {
								AppController.getDialogs().closeChoice();
							}
						}, new Runnable() {
							public void run() {
								AppController.getDialogs().closeChoice();
							}
						});
					}

					// One pointer callback prefixes "> " to the label and the other restores it.
					public void b(k_2 event, float x, float y, int pointer, f_2 fromActor) {
						nameLabel.setText("> " + label);
					}

					public void c(k_2 event, float x, float y, int pointer, f_2 fromActor) {
						nameLabel.setText(label);
					}
				});
				StyledLabel buttonsLabel = new StyledLabel("", FontStyle.GAME, 2.0F, b_2.i, bg);
				buttonsLabel.H0(350.0F);
				buttonsLabel.r0(50.0F);
				final StyledLabel killButton = new StyledLabel("Kill", FontStyle.MENU, 16.0F, b_2.e, TextureAsset.RED_BUTTON.getTexture());
				final StyledLabel kickButton = new StyledLabel("Kick", FontStyle.MENU, 16.0F, b_2.e, TextureAsset.RED_BUTTON.getTexture());
				final StyledLabel banButton = new StyledLabel("Ban", FontStyle.MENU, 16.0F, b_2.e, TextureAsset.RED_BUTTON.getTexture());
				final StyledLabel bombButton = new StyledLabel("Bomb", FontStyle.MENU, 16.0F, b_2.e, TextureAsset.RED_BUTTON.getTexture());
				killButton.C0(50.0F, 40.0F);
				kickButton.C0(50.0F, 40.0F);
				banButton.C0(50.0F, 40.0F);
				bombButton.C0(50.0F, 40.0F);
				kickButton.I0(55.0F);
				banButton.I0(110.0F);
				bombButton.I0(165.0F);
				killButton.K0(5.0F);
				kickButton.K0(5.0F);
				banButton.K0(5.0F);
				bombButton.K0(5.0F);
				final Button settingsIcon = new Button(TextureAsset.SETTINGS.getTexture());
				settingsIcon.r0(30.0F);
				settingsIcon.H0(30.0F);
				settingsIcon.I0(30.0F);
				settingsIcon.K0(10.0F);
				killButton.setOnClick(new Runnable() {
					public void run() {
						String confirmText;
						// For the own row the confirmation shows only the KILL_SELF text; both
						// branches send the same "/kill <id> :<language>" command, without a
						// reason number.
						if (own) {
							confirmText = LocalizedText.KILL_SELF.localizedText();
							AppController.getDialogs().showChoice(LocalizedText.ADMINKA_CONFIRM.localizedText(), confirmText, LocalizedText.ADMINKA_YES.localizedText(), LocalizedText.ADMINKA_NO.localizedText(), new Runnable() {
								public void run() {
									GamePacketHandler.sendChatText("/kill " + playerId + " :" + AppController.getSettings().getLanguage().toString().toLowerCase());
									AppController.getDialogs().closeChoice();
								}
							}, new Runnable() {
								public void run() {
									AppController.getDialogs().closeChoice();
								}
							}, new Runnable() {
								public void run() {
									AppController.getDialogs().closeChoice();
								}
							});
						} else {
							String action = LocalizedText.ADMINKA_ACTION.localizedText() + LocalizedText.ADMINKA_KILL.localizedText();
							action = action + "\n";
							String playerString = action + LocalizedText.ADMINKA_PLAYER.localizedText() + playerId;
							playerString = playerString + "\n";
							String nameString = playerString + LocalizedText.ADMINKA_NAME.localizedText() + nameFinal;
							AppController.getDialogs().showChoice(LocalizedText.ADMINKA_CONFIRM.localizedText(), nameString, LocalizedText.ADMINKA_YES.localizedText(), LocalizedText.ADMINKA_NO.localizedText(), new Runnable() {
								public void run() {
									GamePacketHandler.sendChatText("/kill " + playerId + " :" + AppController.getSettings().getLanguage().toString().toLowerCase());
									AppController.getDialogs().closeChoice();
								}
							}, new Runnable() {
								public void run() {
									AppController.getDialogs().closeChoice();
								}
							}, new Runnable() {
								public void run() {
									AppController.getDialogs().closeChoice();
								}
							});
						}

					}
				});
				bombButton.setOnClick(new Runnable() {
					public void run() {
						// Mirrors the kill flow, using EXPLODE_SELF and "/explode".
						if (own) {
							AppController.getDialogs().showChoice(LocalizedText.ADMINKA_CONFIRM.localizedText(), LocalizedText.EXPLODE_SELF.localizedText(), LocalizedText.ADMINKA_YES.localizedText(), LocalizedText.ADMINKA_NO.localizedText(), new Runnable() {
								public void run() {
									GamePacketHandler.sendChatText("/explode " + playerId + " :" + AppController.getSettings().getLanguage().toString().toLowerCase());
									AppController.getDialogs().closeChoice();
								}
							}, new Runnable() {
								public void run() {
									AppController.getDialogs().closeChoice();
								}
							}, new Runnable() {
								public void run() {
									AppController.getDialogs().closeChoice();
								}
							});
						} else {
							String action = LocalizedText.ADMINKA_ACTION.localizedText() + LocalizedText.ADMINKA_EXPLODE.localizedText();
							action = action + "\n";
							String playerString = action + LocalizedText.ADMINKA_PLAYER.localizedText() + playerId;
							playerString = playerString + "\n";
							String nameString = playerString + LocalizedText.ADMINKA_NAME.localizedText() + nameFinal;
							AppController.getDialogs().showChoice(LocalizedText.ADMINKA_CONFIRM.localizedText(), nameString, LocalizedText.ADMINKA_YES.localizedText(), LocalizedText.ADMINKA_NO.localizedText(), new Runnable() {
								public void run() {
									GamePacketHandler.sendChatText("/explode " + playerId + " :" + AppController.getSettings().getLanguage().toString().toLowerCase());
									AppController.getDialogs().closeChoice();
								}
							}, new Runnable() {
								public void run() {
									AppController.getDialogs().closeChoice();
								}
							}, new Runnable() {
								public void run() {
									AppController.getDialogs().closeChoice();
								}
							});
						}

					}
				});
				// Kick and ban send nothing here; they only record the target and action and show
				// the reason prompt, leaving the command to the reason buttons.
				kickButton.setOnClick(new Runnable() {
					public void run() {
						header.setText(LocalizedText.ADMINKA_CHOOSE_KICK_REASON.localizedText());
						playerScroll.G0(false);
						reasonScroll.G0(true);
						setTargetName(nameFinal);
						setTargetId(playerId);
						setPendingAction("kick");
					}
				});
				banButton.setOnClick(new Runnable() {
					public void run() {
						header.setText(LocalizedText.ADMINKA_CHOOSE_BAN_REASON.localizedText());
						playerScroll.G0(false);
						reasonScroll.G0(true);
						setTargetName(nameFinal);
						setTargetId(playerId);
						setPendingAction("ban");
					}
				});
				buttonsLabel.S0(killButton);
				buttonsLabel.S0(kickButton);
				buttonsLabel.S0(banButton);
				buttonsLabel.S0(bombButton);
				playerList.s1(idLabel).u(80.0F);
				playerList.s1(nameLabel).u(271.0F);
				playerList.s1(buttonsLabel).u(225.0F);
				// Bot rows get G0(false) on kill, kick and ban, while the bomb button is left as
				// built.
				if (isBot) {
					killButton.G0(false);
					kickButton.G0(false);
					banButton.G0(false);
				}

				playerList.R1();
			}
		}

	}

	@Override
	public void Q0() {
		// Builds all widgets in order: playerList must exist before buildPlayerList, and both
		// scroll panes before any listener can run.
		super.Q0();
		o();
		header = new StyledLabel(
			LocalizedText.ADMINKA_TITLE.localizedText(),
			FontStyle.MENU, 40.0F, b_2.e,
			TextureAsset.WINDOW1.getTexture(),
			screen.a.e - TextureAsset.WINDOW1.getTexture().b() / 2,
			230.0F + screen.a.f);

		listPanel = new Button(TextureAsset.WINDOW2.getTexture(), screen.a.e - TextureAsset.WINDOW2.getTexture().b() / 2, this.header.P() - 460.0F);
		listPanel.r0(460.0F);
		this.header.m(new DragListener() {
			private float startX;
			private float startY;

			// Drag callback: passes the offset from the press point to b0 and saves N() and P() as
			// aim X and Y, which the end of Q0 reads back to restore the position on the next
			// build.
			public void m(k_2 event, float x, float y, int pointer) {
				b0(x - startX, y - startY);
				AppController.getSettings().setAimX(N());
				AppController.getSettings().setAimY(P());
			}

			// Press callback: records the press point that later drag offsets are measured from.
			public void n(k_2 event, float x, float y, int pointer) {
				startX = x;
				startY = y;
			}
		});
		final Button refreshButton = new Button(TextureAsset.DONATE_REFRESH.getTexture());
		refreshButton.C0(32.0F, 32.0F);
		refreshButton.y0(this.header.N() + this.header.M() - 60.0F, this.header.P() + 15.0F);
		// Refresh only sends the request; nothing in this class replaces playerListJson with a
		// reply.
		refreshButton.setOnClick(new Runnable() {
			public void run() {
				GamePacketHandler.sendCommand37();
			}
		});
		// The options panel is placed below its parent by its own height: if a() returned 140, h
		// would be 100 and the panel would sit at y = -100 with r0(100).
		float h = TextureAsset.WINDOW4.getTexture().a() / 1.4F;
		optionsPanel = new Button(TextureAsset.WINDOW4.getTexture(), 0.0F, -h);
		optionsPanel.r0(h);
		// The glow extends 10000 beyond the virtual size on every side, and clicking it calls
		// closeProgress.
		glowImage = new Button(TextureAsset.GLOW.getTexture(), -10000.0F, -10000.0F);
		glowImage.C0(screen.j + 20000.0F, screen.k + 20000.0F);
		glowImage.p0(b_2.i);
		reasonList = new o_2();
		reasonList.T1();
		reasonList.K1();
		reasonList.o();
		// Reason rows are built once, before the player list, and are never rebuilt.
		buildBanReasonButtons();
		playerList = new o_2();
		buildPlayerList();

		Skin skin = new Skin();
		skin.e("vScrollKnob", TextureAsset.KNOB.getTexture());

		// A single style with the knob drawable is shared by both scroll panes.
		ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
		style.f = skin.h("vScrollKnob");
		playerScroll = new ScrollPane(playerList, style);
		playerScroll.n0(listPanel.N() + 16.0F, listPanel.P() - 0.0F, TextureAsset.WINDOW2.getTexture().b() - 30, 460.0F);
		playerScroll.M1(false);
		playerScroll.T1(true, false);
		AppController.getDialogs().e0().n0(playerScroll);
		reasonScroll = new ScrollPane(reasonList, style);
		// Same bounds as playerScroll, so the two panes occupy one area and are switched with G0.
		reasonScroll.n0(listPanel.N() + 16.0F, listPanel.P() - 0.0F, TextureAsset.WINDOW2.getTexture().b() - 30, 460.0F);
		reasonScroll.M1(false);
		reasonScroll.T1(true, false);
		final b_2 accent = Palette.GREEN_MID;
		CheckBox watchingCheckBox = new CheckBox(
			LocalizedText.VIEW_PLAYERS.localizedText(),
			FontStyle.MENU, 20.0F, accent,
			TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(),
			30.0F, 17.0F, 2.0F);
		watchingCheckBox.setCheckedProvider(new CheckBox.CheckedProvider() {
			public boolean isChecked() {
				return AppController.getSettings().isAdminkaPanelShowPlayers();
			}
		});
		watchingCheckBox.setOnClick(new Runnable() {
			public void run() {
				// Each checkbox flips its setting and rebuilds from the stored JSON; the checked
				// state is read from settings through the provider, not kept in the box.
				AppController.getSettings().setAdminkaPanelShowPlayers(!AppController.getSettings().isAdminkaPanelShowPlayers());
				buildPlayerList();
			}
		});
		CheckBox spectatingCheckBox = new CheckBox(
			LocalizedText.VIEW_SPECTATORS.localizedText(),
			FontStyle.MENU, 20.0F, accent,
			TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(),
			watchingCheckBox.N() + watchingCheckBox.M() + 20.0F, 17.0F, 2.0F);
		spectatingCheckBox.setCheckedProvider(new CheckBox.CheckedProvider() {
			public boolean isChecked() {
				return AppController.getSettings().isAdminkaPanelShowSpectators();
			}
		});
		spectatingCheckBox.setOnClick(new Runnable() {
			public void run() {
				AppController.getSettings().setAdminkaPanelShowSpectators(!AppController.getSettings().isAdminkaPanelShowSpectators());
				buildPlayerList();
			}
		});
		optionsPanel.S0(watchingCheckBox);
		optionsPanel.S0(spectatingCheckBox);
		S0(glowImage);
		S0(header);
		S0(refreshButton);
		S0(listPanel);
		listPanel.S0(optionsPanel);
		S0(playerScroll);
		S0(reasonScroll);
		// Starts with the reason pane off; kick and ban switch it on.
		reasonScroll.G0(false);
		glowImage.m(new d_2() {
			public void l(k_2 event, float x, float y) {
				AppController.getDialogs().closeProgress();
			}
		});
		header.m(new d_2() {
			public void b(k_2 event, float x, float y, int pointer, f_2 fromActor) {
				Gdx.graphics.k(n1.e_2.Hand);
			}

			public void l(k_2 event, float x, float y) {
			}

			public void c(k_2 event, float x, float y, int pointer, f_2 fromActor) {
				Gdx.graphics.k(n1.e_2.Arrow);
			}
		});
		listPanel.m(new d_2() {
			public void l(k_2 event, float x, float y) {
			}
		});
		optionsPanel.m(new d_2() {
			public void l(k_2 event, float x, float y) {
			}
		});
		// Restores the position saved by the header drag.
		I0(AppController.getSettings().getAimX());
		K0(AppController.getSettings().getAimY());
	}
}
