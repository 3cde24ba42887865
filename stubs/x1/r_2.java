// Stand-in for libGDX's TextField (com.badlogic.gdx.scenes.scene2d.ui.TextField), under its obfuscated name x1.r_2
// (filter r_2.f_2, listener r_2.g_2, style r_2.TextFieldStyle). A touch gives it the keyboard focus; typed
// characters pass the filter and the maximum length and are inserted at the cursor; backspace/delete erase;
// left/right/home/end move the cursor; the listener hears every typed character. Password mode shows the
// password character instead of the text.
package x1;

import v1.k_2;

public class r_2 extends v1.f_2 {

	/** Stand-in for TextField.TextFieldFilter; a (the engine's call) -> acceptChar -> accept, so either may be overridden. */
	public interface f_2 {
		/** acceptChar */
		default boolean a(r_2 textField, char c) {
			return acceptChar(textField, c);
		}

		default boolean acceptChar(r_2 textField, char c) {
			return accept(textField, c);
		}

		/** acceptChar */
		default boolean accept(r_2 textField, char c) {
			return true;
		}
	}

	/** Stand-in for TextField.TextFieldListener; a (the engine's call) -> keyTyped. */
	public interface g_2 {
		/** keyTyped */
		default void a(r_2 textField, char c) {
			keyTyped(textField, c);
		}

		default void keyTyped(r_2 textField, char c) {
		}
	}

	/** Stand-in for TextField.TextFieldStyle. */
	public static class TextFieldStyle {
		public o1.BitmapFont font;
		public n1.b_2 fontColor, focusedFontColor, disabledFontColor;
		public y1.Drawable background, focusedBackground, disabledBackground, cursor, selection;
		public o1.BitmapFont messageFont;
		public n1.b_2 messageFontColor;

		public TextFieldStyle() {
		}

		public TextFieldStyle(o1.BitmapFont font, n1.b_2 fontColor, y1.Drawable cursor, y1.Drawable selection, y1.Drawable background) {
			this.font = font;
			this.fontColor = fontColor;
			this.cursor = cursor;
			this.selection = selection;
			this.background = background;
		}
	}

	private static final int LEFT = 21, RIGHT = 22, HOME = 3, END = 123, FORWARD_DEL = 112;

	protected String text = "";
	protected int cursor;
	protected float textOffset;
	protected int visibleTextStart, visibleTextEnd;
	private TextFieldStyle style;
	private String messageText;
	private f_2 filter;
	private g_2 listener;
	private boolean disabled, passwordMode;
	private char passwordCharacter = '\u2022';
	private int maxLength;
	private int textHAlign = 8;
	private int selectionStart = -1;

	public r_2(String text, TextFieldStyle style) {
		this.style = style;
		setText(text);
		setSize(150, 40);
		addListener(new v1.l_2() {
			@Override
			public boolean touchDown(k_2 event, float x, float y, int pointer, int button) {
				if (disabled) {
					return true;
				}
				if (getStage() != null) {
					getStage().setKeyboardFocus(r_2.this);
				}
				setCursorPosition(letterUnderCursor(x));
				selectionStart = -1;
				return true;
			}

			@Override
			public boolean keyDown(k_2 event, int keycode) {
				if (disabled || !hasKeyboardFocus()) {
					return false;
				}
				switch (keycode) {
				case LEFT:
					setCursorPosition(cursor - 1);
					return true;
				case RIGHT:
					setCursorPosition(cursor + 1);
					return true;
				case HOME:
					setCursorPosition(0);
					return true;
				case END:
					setCursorPosition(r_2.this.text.length());
					return true;
				case FORWARD_DEL:
					type((char) 127);
					return true;
				default:
					return false;
				}
			}

			@Override
			public boolean keyTyped(k_2 event, char c) {
				if (disabled || !hasKeyboardFocus()) {
					return false;
				}
				type(c);
				return true;
			}
		});
	}

	/** Applies one typed character, as the keyboard would. */
	void type(char c) {
		String before = text;
		if (c == '\b') {
			if (hasSelection()) {
				deleteSelection();
			} else if (cursor > 0) {
				text = text.substring(0, cursor - 1) + text.substring(cursor);
				cursor--;
			}
		} else if (c == 127) {
			if (hasSelection()) {
				deleteSelection();
			} else if (cursor < text.length()) {
				text = text.substring(0, cursor) + text.substring(cursor + 1);
			}
		} else if (c >= ' ' && (filter == null || filter.a(this, c))) {
			if (hasSelection()) {
				deleteSelection();
			}
			if (maxLength <= 0 || text.length() < maxLength) {
				text = text.substring(0, cursor) + c + text.substring(cursor);
				cursor++;
			}
		}
		if (listener != null) {
			listener.a(this, c);
		}
		if (!before.equals(text)) {
			fire(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent());
		}
	}

	private boolean hasSelection() {
		return selectionStart >= 0 && selectionStart != cursor;
	}

	private void deleteSelection() {
		int from = Math.min(selectionStart, cursor), to = Math.max(selectionStart, cursor);
		text = text.substring(0, from) + text.substring(to);
		cursor = from;
		selectionStart = -1;
	}

	/** Selects the whole text. */
	public void selectAll() {
		selectionStart = 0;
		cursor = text.length();
	}

	/** selectAll */
	public void x1() {
		selectAll();
	}

	// ---- text ----

	public String getText() {
		return text;
	}

	/** getText */
	public String l1() {
		return getText();
	}

	public void setText(String str) {
		if (str == null) {
			str = "";
		}
		text = str;
		cursor = Math.min(cursor, text.length());
		selectionStart = -1;
	}

	/** setText */
	public void H1(String str) {
		setText(str);
	}

	public void appendText(String str) {
		setText(text + (str == null ? "" : str));
	}

	public String getMessageText() {
		return messageText;
	}

	/** Text shown while the field is empty. */
	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	/** setMessageText */
	public void C1(String messageText) {
		setMessageText(messageText);
	}

	public int getCursorPosition() {
		return cursor;
	}

	/** getCursorPosition */
	public int j1() {
		return getCursorPosition();
	}

	public void setCursorPosition(int position) {
		cursor = Math.max(0, Math.min(position, text.length()));
	}

	/** setCursorPosition */
	public void z1(int position) {
		setCursorPosition(position);
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setTextFieldFilter(f_2 filter) {
		this.filter = filter;
	}

	/** setTextFieldFilter */
	public void I1(f_2 filter) {
		setTextFieldFilter(filter);
	}

	public void setTextFieldListener(g_2 listener) {
		this.listener = listener;
	}

	/** setTextFieldListener */
	public void J1(g_2 listener) {
		setTextFieldListener(listener);
	}

	public boolean isDisabled() {
		return disabled;
	}

	/** isDisabled */
	public boolean p1() {
		return isDisabled();
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/** setDisabled */
	public void A1(boolean disabled) {
		setDisabled(disabled);
	}

	public boolean isPasswordMode() {
		return passwordMode;
	}

	/** isPasswordMode */
	public boolean q1() {
		return isPasswordMode();
	}

	public void setPasswordMode(boolean passwordMode) {
		this.passwordMode = passwordMode;
	}

	/** setPasswordMode */
	public void E1(boolean passwordMode) {
		setPasswordMode(passwordMode);
	}

	public void setPasswordCharacter(char passwordCharacter) {
		this.passwordCharacter = passwordCharacter;
	}

	/** Text alignment (Align bits) when the text is narrower than the field. */
	public void setAlignment(int alignment) {
		textHAlign = alignment;
	}

	/** setAlignment */
	public void y1(int alignment) {
		setAlignment(alignment);
	}

	public TextFieldStyle getStyle() {
		return style;
	}

	/** getStyle */
	public TextFieldStyle k1() {
		return getStyle();
	}

	public void setStyle(TextFieldStyle style) {
		this.style = style;
	}

	/** Gives the keyboard focus to the next (or, with up, the previous) text field of the stage, or drops it; returns the new one. */
	public r_2 next(boolean up) {
		v1.q_2 stage = getStage();
		if (stage == null) {
			return null;
		}
		java.util.ArrayList<r_2> fields = new java.util.ArrayList<>();
		collectFields(stage.getRoot(), fields);
		int i = fields.indexOf(this);
		r_2 next = null;
		if (i != -1 && fields.size() > 1) {
			next = fields.get((i + (up ? fields.size() - 1 : 1)) % fields.size());
		}
		stage.setKeyboardFocus(next);
		if (next != null) {
			next.selectAll();
		}
		return next;
	}

	/** next */
	public r_2 u1(boolean up) {
		return next(up);
	}

	private static void collectFields(v1.f_2 actor, java.util.List<r_2> out) {
		if (!actor.isVisible()) {
			return;
		}
		if (actor instanceof r_2 && !((r_2) actor).disabled) {
			out.add((r_2) actor);
		}
		if (actor instanceof v1.j_2) {
			for (v1.f_2 child : ((v1.j_2) actor).getChildren()) {
				collectFields(child, out);
			}
		}
	}

	// ---- drawing ----

	/** The text as shown: the password characters in password mode. */
	protected String shownText() {
		if (passwordMode) {
			StringBuilder b = new StringBuilder(text.length());
			for (int i = 0; i < text.length(); i++) {
				b.append(passwordCharacter);
			}
			return b.toString();
		}
		return text;
	}

	private float measure(o1.BitmapFont font, String s) {
		if (font == null || s.isEmpty()) {
			return 0;
		}
		o1.GlyphLayout layout = new o1.GlyphLayout();
		layout.setText(font, s);
		return layout.width;
	}

	private float padLeft() {
		y1.Drawable bg = style == null ? null : style.background;
		return bg == null ? 0 : Math.min(bg.getMinWidth() / 2, 8);
	}

	/** Works out which part of the text fits and where it starts, keeping the cursor visible. */
	private void calculateOffsets() {
		o1.BitmapFont font = style == null ? null : style.font;
		String shown = shownText();
		float available = getWidth() - 2 * padLeft();
		visibleTextStart = Math.min(visibleTextStart, cursor);
		while (visibleTextStart < cursor && measure(font, shown.substring(visibleTextStart, cursor)) > available) {
			visibleTextStart++;
		}
		visibleTextEnd = visibleTextStart;
		while (visibleTextEnd < shown.length() && measure(font, shown.substring(visibleTextStart, visibleTextEnd + 1)) <= available) {
			visibleTextEnd++;
		}
		float visibleWidth = measure(font, shown.substring(visibleTextStart, visibleTextEnd));
		textOffset = 0;
		if (visibleTextStart == 0 && visibleTextEnd == shown.length() && visibleWidth < available) {
			if ((textHAlign & 16) != 0) {
				textOffset = available - visibleWidth;
			} else if ((textHAlign & 8) == 0) {
				textOffset = (available - visibleWidth) / 2;
			}
		}
	}

	private int letterUnderCursor(float x) {
		calculateOffsets();
		o1.BitmapFont font = style == null ? null : style.font;
		String shown = shownText();
		float local = x - padLeft() - textOffset;
		for (int i = visibleTextStart; i < visibleTextEnd; i++) {
			float w = measure(font, shown.substring(visibleTextStart, i + 1));
			if (w > local) {
				float prev = measure(font, shown.substring(visibleTextStart, i));
				return local - prev < w - local ? i : i + 1;
			}
		}
		return visibleTextEnd;
	}

	@Override
	public void t(o1.Batch batch, float parentAlpha) {
		if (style == null) {
			return;
		}
		boolean focused = hasKeyboardFocus();
		y1.Drawable bg = disabled && style.disabledBackground != null ? style.disabledBackground
				: focused && style.focusedBackground != null ? style.focusedBackground : style.background;
		n1.b_2 tint = getColor();
		n1.b_2 c = batch.J();
		float r = c.a, g = c.b, b = c.c, a = c.d;
		batch.G(tint.a, tint.b, tint.c, tint.d * parentAlpha);
		if (bg != null) {
			bg.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		calculateOffsets();
		o1.BitmapFont font = style.font;
		float textY = getY() + getHeight() / 2 + (font == null ? 0 : font.getData().capHeight / 2);
		float textX = getX() + padLeft();
		if (text.isEmpty()) {
			if (!focused && messageText != null && font != null) {
				o1.BitmapFont mf = style.messageFont != null ? style.messageFont : font;
				n1.b_2 mc = style.messageFontColor != null ? style.messageFontColor : style.fontColor;
				if (mc != null) {
					mf.setColor(mc);
				}
				mf.draw(batch, messageText, textX, textY, getWidth() - 2 * padLeft(), textHAlign, false);
			}
		} else if (font != null) {
			n1.b_2 fc = disabled && style.disabledFontColor != null ? style.disabledFontColor
					: focused && style.focusedFontColor != null ? style.focusedFontColor : style.fontColor;
			if (fc != null) {
				font.setColor(fc);
			}
			drawText(batch, font, textX, textY);
		}
		if (focused && !disabled && style.cursor != null) {
			float cx = textX + textOffset + measure(font, shownText().substring(visibleTextStart, Math.max(visibleTextStart, cursor)));
			float lineH = font == null ? getHeight() / 2 : Math.max(font.getData().capHeight * 1.5f, 1);
			style.cursor.draw(batch, cx, getY() + (getHeight() - lineH) / 2, Math.max(style.cursor.getMinWidth(), 2), lineH);
		}
		batch.G(r, g, b, a);
	}

	/** Draws the visible part of the text at x + textOffset, y (y is the top of the line). */
	protected void drawText(o1.Batch batch, o1.BitmapFont font, float x, float y) {
		font.draw(batch, shownText().substring(visibleTextStart, visibleTextEnd), x + textOffset, y);
	}
}
