/*
 * Builds a collapsible test-settings overlay. A header toggles a panel that holds a nickname
 * field, five checkboxes bound to settings flags and a background color swatch. The panel is laid
 * out once in the constructor, in one or two columns. After that, j() does its per-frame work only
 * while VPN is enabled and a non-busy server is selected, repositions the parts against the
 * viewport, and tracks in a static flag whether the name field has focus. Name edits reach
 * settings on each keystroke and are finalized by commitName(), which runs on Enter-like keys, on
 * collapsing, or on a touch outside the panel.
 */
package app.chat;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.menu.ColorPickerMenu;
import app.ui.Button;
import app.ui.CheckBox;
import app.ui.PasswordField;
import app.ui.StyledLabel;
import app.ui.TextLabel;

public final class TestSettingsPanel extends v1.j_2 {

	/**
	 * Recomputed on every j() call and cleared by commitName(). It stays false unless the overlay
	 * is enabled and expanded and the name field is J().e0().
	 */
	private static volatile boolean inputFocused;
	private final StyledLabel header;
	private final v1.j_2 panel;
	private final PasswordField nameField;
	private final Button blob;
	private boolean expanded;

	/** True while the name field has keyboard focus and a server is selected. */
	public static boolean isEditingName() {
		return inputFocused
				&& AppController.getSettings().isVpnEnabled()
				&& AppController.getVpn().getSelectedServer() != null;
	}

	private static final n1.b_2 backgroundColor = new n1.b_2(0.06f, 0.09f, 0.14f, 0.9f);
	private static final n1.b_2 labelColor = new n1.b_2(0x9FB3C8FF);
	private static final n1.b_2 fieldColor = new n1.b_2(0x22344AFF);

	public TestSettingsPanel() {

		header = new StyledLabel(LocalizedText.TEST_SETTINGS.localizedText(),
				FontStyle.MENU, 22f, n1.b_2.e,
				TextureAsset.LIGHT_BLUE_BUTTON.getTexture());

		header.C0(270f, 46f);
		header.setUnderlined(true);
		header.m(new y1.d_2() {
			@Override
			public void l(v1.k_2 event, float x, float y) {
				setExpanded(!expanded);
			}
		});

		TextLabel nameLabel = new TextLabel(
				LocalizedText.SKIN_TEST_NAME.localizedText() + ":",
				FontStyle.MENU, 24f, labelColor);

		nameField = new PasswordField(AppController.getSettings().getNickname(),
				FontStyle.GAME, n1.b_2.e,
				LocalizedText.SKIN_TEST_NAME.localizedText());
		nameField.setTextFilter(new x1.r_2.f_2() {
			@Override
			public boolean a(x1.r_2 textField, char c) {
				// Rejects every further char once the length of l1() reaches 15.
				return textField.l1().length() < 15;
			}
		});
		/* Enter, numpad Enter, Escape and Back commit the name. */
		nameField.m(new v1.l_2() {
			@Override
			public boolean d(v1.k_2 event, int keycode) {
				if (keycode == 66 || keycode == 160
						|| keycode == 111
						|| keycode == 4) {
					commitName();
					return true;
				}
				return false;
			}
		});
		nameField.setTextFieldListener(new x1.r_2.g_2() {
			@Override
			public void a(x1.r_2 textField, char c) {
				if (c == '\n' || c == '\r') {
					commitName();
					return;
				}
				// Every char other than a newline writes the trimmed text to settings at once, so
				// the stored nickname follows the field while the user types.
				AppController.getSettings().setNickname(textField.l1().trim());
			}
		});


		// Each binding reads its flag in isSet(), and apply() writes the inverse, so a change
		// toggles the stored value. The box itself keeps no state.
		CheckBox transparency = createCheckBox(
				LocalizedText.TEST_TRANSPARENCY.localizedText(),
				new CheckBoxBinding() {
					@Override boolean isSet() {
						return AppController.getSettings().isTransparencyTest();
					}
					@Override void apply() {
						AppController.getSettings().setTransparencyTest(!isSet());
					}
				});

		CheckBox rotation = createCheckBox(
				LocalizedText.TEST_ROTATION.localizedText(),
				new CheckBoxBinding() {
					@Override boolean isSet() {
						return AppController.getSettings().isRotationTest();
					}
					@Override void apply() {
						AppController.getSettings().setRotationTest(!isSet());
					}
				});

		CheckBox invisible = createCheckBox(
				LocalizedText.INVISIBLE_NICK.localizedText(),
				new CheckBoxBinding() {
					@Override boolean isSet() {
						return AppController.getSettings().isInvisibleNick();
					}
					@Override void apply() {
						AppController.getSettings().setInvisibleNick(!isSet());
					}
				});

		CheckBox hideMass = createCheckBox(
				LocalizedText.TEST_HIDE_MASS.localizedText(),
				new CheckBoxBinding() {
					@Override boolean isSet() {
						return AppController.getSettings().isHideMass();
					}
					@Override void apply() {
						AppController.getSettings().setHideMass(!isSet());
					}
				});


		CheckBox background = createCheckBox(
				LocalizedText.TEST_BACKGROUND.localizedText(),
				new CheckBoxBinding() {
					@Override boolean isSet() {
						return AppController.getSettings().getBackground() != null;
					}
					@Override void apply() {
						// Clearing sets null. Otherwise only the picker opens, so the box reads as
						// checked only after a color is selected there.
						if(isSet()) AppController.getSettings().setBackground(null);
						else pickBackground();
					}
				});



		blob = new Button(TextureAsset.CIRCLED_BLOB.getTexture());
		blob.C0(40f, 40f);
		blob.m(new y1.d_2() {
			@Override
			public void l(v1.k_2 event, float x, float y) {
				pickBackground();
			}
		});


		boolean wide = AppController.getVideoInfo().getViewport().j>=840f;

		float panelWidth = wide ? 800f : 460f;
		int settingsRows = wide ? 3 : 5;
		// Example: wide gives an 800-wide panel with 3 rows per column and height 14+180+14+60 =
		// 268. Narrow gives a 460-wide panel with 5 rows and height 388.
		float settingsHeight = 14f + settingsRows*60f + 14f;
		/* Extra row on top for the name field. */
		float panelHeight = settingsHeight + 60f;

		panel = new v1.j_2();
		panel.C0(panelWidth, panelHeight);
		v1.f_2 bg = new x1.d_2(new com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable(
				new com.badlogic.gdx.graphics.g2d.NinePatch(TextureAsset.DONATE_MENU_BUTTON_SMALL_CORNERS.getTexture(),
						16, 16, 16, 16))
				.s(backgroundColor));
		bg.C0(panelWidth, panelHeight);
		bg.m(new y1.d_2());
		panel.S0(bg);

		float topY = panelHeight - 14f - 60f;

		nameLabel.y0(14f, topY + 30f - 2f);

		// The field starts 16 past the label's real width. Its width is capped at 330 and
		// otherwise takes what is left before the 14 right margin. The text field is inset 12 on
		// each side of its background.
		float fieldLeft = 14f + nameLabel.getRealWidth() + 16f;
		v1.f_2 fieldBg = new x1.d_2(new com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable(
				new com.badlogic.gdx.graphics.g2d.NinePatch(TextureAsset.DONATE_MENU_BUTTON_SMALL_CORNERS.getTexture(),
						16, 16, 16, 16)).s(fieldColor));

		float fieldWidth = Math.min(330f, panelWidth - 14f - fieldLeft);

		fieldBg.n0(fieldLeft, topY + 10f, fieldWidth, 40f);
		nameField.y0(fieldLeft + 12f, topY + 10f);
		nameField.C0(fieldWidth - 24f, 40f);

		panel.S0(nameLabel);
		panel.S0(fieldBg);
		panel.S0(nameField);

		CheckBox[] boxes = new CheckBox[]{transparency, rotation, invisible, hideMass, background};



		for(int i = 0; i < boxes.length; i++) {
			// The first settingsRows boxes fill the left column, and the rest start over in a
			// right column at half the panel width. Wide, with topY 194, puts boxes 0 to 2 at y
			// 134, 74 and 14 and boxes 3 and 4 at 134 and 74. Narrow stacks all five on the left.
			float x = i < settingsRows ? 14f : panelWidth/2f+10f;
			float y = topY - (i%settingsRows+1)*60f;
			boxes[i].y0(x, y+4f);
			panel.S0(boxes[i]);
		}
		// The swatch sits at the right margin on the row of boxes[4], the background checkbox, so
		// the order of the boxes array matters here.
		blob.y0(panelWidth - 14f - 40f, boxes[4].P()+6f);
		panel.S0(blob);
		panel.G0(false);

		S0(panel);
		S0(header);

	}

	private static CheckBox createCheckBox(String text, final CheckBoxBinding binding) {

		CheckBox box = new CheckBox(text, FontStyle.MENU, 26f, n1.b_2.e,
				TextureAsset.CHECK_BOX.getTexture(),
				TextureAsset.CHECK_BOX_CHECKED.getTexture(),0f,0f);

		box.setCheckedProvider(new CheckBox.CheckedProvider() {
			@Override
			public boolean isChecked() {
				// The checked state is pulled from the binding on every query, so settings changed
				// elsewhere show up without syncing the box.
				return binding.isSet();
			}
		});

		box.setOnChange(new Runnable() {
			@Override
			public void run() {
				binding.apply();
			}
		});

		return box;

	}

	/** Drops keyboard focus from the name field and stores a changed name;
	 * it is then applied to the pending skin, or else to the current account. */
	private void commitName() {
		inputFocused = false;
		if(J() != null && J().e0() == nameField) {
			J().l0(null);
		}
		String name = nameField.l1().trim();
		// Typing already updates the nickname, so equality alone would skip most commits.
		// isDirty() keeps an edited field from being dropped.
		if(name.equals(AppController.getSettings().getNickname()) && !nameField.isDirty()) return;
		AppController.getSettings().setNickname(name);
		// A pending skin takes the name first. Only when there is none is the current account
		// renamed, and never when its id is null or "0".
		if(AppController.getSettings().getPendingSkin() != null) {
			AppController.getSettings().applyPendingSkin(name);
		} else if(AppController.getSettings().getCurrentAccountId() != null
				&& !"0".equals(AppController.getSettings().getCurrentAccountId())) {
			AppController.getSettings().renameAccount(AppController.getSettings().getCurrentAccountId(), name);
		}
	}

	private void pickBackground() {
		AppController.getDialogs().show(new ColorPickerMenu.ColorSelectListener() {
			@Override
			public void select(int id, n1.b_2 color) {
				// Only the first three components of the picked color are kept, and the fourth is
				// fixed at 1.0.
				AppController.getSettings().setBackground(new n1.b_2(color.a, color.b, color.c, 1.0f));
			}
		}, true);
	}

	private void setExpanded(boolean e) {
		// Collapsing commits the field. Expanding reloads it from settings, which discards any
		// text not yet stored.
		if(!e) commitName();
		else nameField.setText(AppController.getSettings().getNickname());
		expanded = e;
		panel.G0(expanded);

		header.p0(e ? new n1.b_2(0.75f, 0.85f, 1f, 1f) : n1.b_2.e);
	}

	@Override
	public void j(float delta) {
		boolean enabled = AppController.getSettings().isVpnEnabled()
				&& AppController.getVpn().getSelectedServer() != null
				&& !AppController.getVpn().getSelectedServer().isBusy();

		// Losing VPN or the server while open collapses the panel through setExpanded(false),
		// which also commits the name.
		if(!enabled && expanded) setExpanded(false);
		inputFocused = enabled && expanded
				&& J() != null && J().e0() == nameField;

		G0(enabled);

		if(enabled) {
			super.j(delta);

			n1.j_2 vp = AppController.getVideoInfo().getViewport();
			header.z0(vp.j/2f, vp.k-12f, 2);
			panel.y0(vp.j/2f-panel.M()/2f, header.P()-8f-panel.A());

			n1.b_2 bg = AppController.getSettings().getBackground();
			// With no stored background, the swatch shows the default background color instead.
			blob.p0(bg == null ? AppController.getVideoInfo().getDefaultBackground() : bg);

			/* A touch outside the panel while the name field has focus
			 * commits the name. */
			if(J() != null && J().e0() == nameField
					&& h1.h_2.d.q()) {
				r1.j_2 stageXY = J().k0(
						new r1.j_2(h1.h_2.d.r(), h1.h_2.d.u()));
				v1.f_2 hit = J().i0(stageXY.e, stageXY.f, true);
				// A null hit also counts as outside the panel.
				if(hit == null || !panel.V(hit)) commitName();
			}
		}

	}

	private static abstract class CheckBoxBinding {
		abstract boolean isSet();
		abstract void apply();
	}

}
