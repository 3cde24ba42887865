// Stand-in for libGDX's Input (com.badlogic.gdx.Input) with its nested Keys, Buttons, TextInputListener and OnscreenKeyboardType.
package com.badlogic.gdx;

import h1.n_2;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

/** Pointer and keyboard state as the backend's events left it, and the input processor that receives the events. */
public class Input {
    private n_2 processor;
    private int x, y, deltaX, deltaY;
    private boolean touched, justTouched;
    private final Set<Integer> pressedKeys = new HashSet<>();
    private final Set<Integer> pressedButtons = new HashSet<>();
    private final Set<Integer> caughtKeys = new HashSet<>();
    private boolean onscreenKeyboardVisible;
    private TextInputListener pendingTextInput;

    // ---- queries ----
    public int getX() { return x; }

    public int getY() { return y; }

    public int r() { return getX(); }

    public int u() { return getY(); }

    public int i() { return deltaX; }

    public int n() { return deltaY; }

    public boolean m() { return touched; }

    /** true in the frame in which the pointer went down */
    public boolean q() { return justTouched; }

    public boolean a(int button) { return pressedButtons.contains(button); }

    public boolean isKeyPressed(int key) { return pressedKeys.contains(key); }

    public boolean c(int key) { return isKeyPressed(key); }

    // ---- setters ----
    public void l(int key, boolean caught) {
        if (caught) caughtKeys.add(key);
        else caughtKeys.remove(key);
    }

    public void j(n_2 processor) { this.processor = processor; }

    /** setOnscreenKeyboardVisible(visible), under the project's name */
    public void setFullscreen(boolean visible) { onscreenKeyboardVisible = visible; }

    /** setOnscreenKeyboardVisible(visible, type), under the project's name */
    public void applyConfig(boolean visible, OnscreenKeyboardType type) { onscreenKeyboardVisible = visible; }

    /** asks the user for a line of text: the backend answers it with the next typed text, or cancels it with ESCAPE */
    public void getTextInput(TextInputListener listener, String title, String text, String hint) {
        pendingTextInput = listener;
        System.out.println("[Input] text input requested: " + title + (text == null || text.isEmpty() ? "" : " [" + text + "]"));
    }

    /** the text input request waiting for an answer, taken away */
    public TextInputListener takeTextInput() {
        TextInputListener l = pendingTextInput;
        pendingTextInput = null;
        return l;
    }

    // ---- event entry for the backend: keeps the state and hands the event to the processor ----
    public void frameStart() { justTouched = false; }

    public void touchDown(int sx, int sy, int pointer, int button) {
        deltaX = 0;
        deltaY = 0;
        x = sx;
        y = sy;
        touched = true;
        justTouched = true;
        pressedButtons.add(button);
        if (processor != null) processor.e(sx, sy, pointer, button);
    }

    public void touchUp(int sx, int sy, int pointer, int button) {
        move(sx, sy);
        touched = false;
        pressedButtons.remove(button);
        if (processor != null) processor.touchUp(sx, sy, pointer, button);
    }

    public void touchDragged(int sx, int sy, int pointer) {
        move(sx, sy);
        if (processor != null) processor.touchDragged(sx, sy, pointer);
    }

    public void mouseMoved(int sx, int sy) {
        move(sx, sy);
        if (processor != null) processor.mouseMoved(sx, sy);
    }

    public void scrolled(float amountX, float amountY) {
        if (processor != null) processor.p(amountX, amountY);
    }

    public void keyDown(int key) {
        pressedKeys.add(key);
        if (processor != null) processor.u(key);
    }

    public void keyUp(int key) {
        pressedKeys.remove(key);
        if (processor != null) processor.t(key);
    }

    public void keyTyped(char c) {
        if (processor != null) processor.keyTyped(c);
    }

    private void move(int sx, int sy) {
        deltaX = sx - x;
        deltaY = sy - y;
        x = sx;
        y = sy;
    }

    /** answer of a text input request */
    public interface TextInputListener {
        void input(String text);

        void canceled();
    }

    public enum OnscreenKeyboardType {
        Default, NumberPad, PhonePad, Email, Password, URI
    }

    public static final class Buttons {
        public static final int LEFT = 0, RIGHT = 1, MIDDLE = 2, BACK = 3, FORWARD = 4;
    }

    /** key codes (the Android key codes, as libGDX uses them) */
    public static final class Keys {
        public static final int ANY_KEY = -1, UNKNOWN = 0, HOME = 3, BACK = 4, NUM_0 = 7, NUM_1 = 8, NUM_2 = 9, NUM_3 = 10,
                NUM_4 = 11, NUM_5 = 12, NUM_6 = 13, NUM_7 = 14, NUM_8 = 15, NUM_9 = 16, STAR = 17, POUND = 18, UP = 19,
                DOWN = 20, LEFT = 21, RIGHT = 22, CENTER = 23, A = 29, B = 30, C = 31, D = 32, E = 33, F = 34, G = 35,
                H = 36, I = 37, J = 38, K = 39, L = 40, M = 41, N = 42, O = 43, P = 44, Q = 45, R = 46, S = 47, T = 48,
                U = 49, V = 50, W = 51, X = 52, Y = 53, Z = 54, COMMA = 55, PERIOD = 56, ALT_LEFT = 57, ALT_RIGHT = 58,
                SHIFT_LEFT = 59, SHIFT_RIGHT = 60, TAB = 61, SPACE = 62, ENTER = 66, DEL = 67, BACKSPACE = 67, GRAVE = 68,
                MINUS = 69, EQUALS = 70, LEFT_BRACKET = 71, RIGHT_BRACKET = 72, BACKSLASH = 73, SEMICOLON = 74,
                APOSTROPHE = 75, SLASH = 76, AT = 77, PLUS = 81, MENU = 82, PAGE_UP = 92, PAGE_DOWN = 93, ESCAPE = 111,
                FORWARD_DEL = 112, CONTROL_LEFT = 129, CONTROL_RIGHT = 130, END = 123, INSERT = 124, NUMPAD_0 = 144,
                NUMPAD_1 = 145, NUMPAD_2 = 146, NUMPAD_3 = 147, NUMPAD_4 = 148, NUMPAD_5 = 149, NUMPAD_6 = 150,
                NUMPAD_7 = 151, NUMPAD_8 = 152, NUMPAD_9 = 153, NUMPAD_ENTER = 160, F1 = 131, F2 = 132, F3 = 133, F4 = 134,
                F5 = 135, F6 = 136, F7 = 137, F8 = 138, F9 = 139, F10 = 140, F11 = 141, F12 = 142;

        /** the code of a key name such as ENTER, W or F9; -1 when there is none */
        public static int valueOf(String name) {
            try {
                Field f = Keys.class.getField(name.trim().toUpperCase());
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) return f.getInt(null);
            } catch (ReflectiveOperationException e) {
                // not a key name
            }
            return -1;
        }
    }
}
