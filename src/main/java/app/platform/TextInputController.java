/*
 * Collects soft-keyboard text through a hidden EditText and reports it to an
 * AuthSession.AuthListener. showKeyboard creates the view on first use, installs the listener,
 * sets a length limit and the starting text, and opens the keyboard. hideKeyboard drops the
 * listener and hands focus back to the view obtained from activity.j(). Each of hideKeyboard,
 * deleteLastCharacter, appendText, showKeyboard and setKeyboardVisible posts its work to the
 * activity's UI thread, and all except showKeyboard return early until showKeyboard has made the
 * controller active. Text changes, submits and back-key dismissals reach the listener through
 * h1.h_2.a.u, each carrying a snapshot of the listener and of the text.
 */
package app.platform;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.AuthSession;

import i1.u_2;

import pw.mirivia.AndroidLauncher;

/**
 * manages an invisible EditText that collects soft keyboard input
 */

final class TextInputController {

    private final AndroidLauncher activity;

    /**
     * Created by the first showKeyboard and kept afterwards; before that it is null, which each
     * UI-thread method checks.
     */
    private EditText input;
    /**
     * Set by showKeyboard and cleared by hideKeyboard; readers copy it into a local first, so a
     * queued Runnable keeps the listener seen at that moment.
     */
    private volatile AuthSession.AuthListener listener;
    /**
     * True from showKeyboard until hideKeyboard; while false, text changes, dismissals and edit
     * calls are ignored.
     */
    private boolean active;
    /**
     * Raised only around the programmatic setText in showKeyboard, so replacing the text is not
     * reported to the listener as typing.
     */
    private boolean updatingText;

    TextInputController(AndroidLauncher activity) {
        this.activity = activity;
    }

    private void createEditText() {
        input = new EditText(activity) {
            @Override
            public boolean onKeyPreIme(int keyCode, KeyEvent event) {
                // A back-key release tells the listener of the dismissal but leaves active and the
                // listener in place; the event still goes to super, so nothing is consumed here.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    notifyDismissed();
                }
                return super.onKeyPreIme(keyCode, event);
            }
        };

        input.setSingleLine();
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        // Send action on the keyboard, with no extract or fullscreen editor, so the hidden field
        // never appears in a full-screen edit box.
        input.setImeOptions(EditorInfo.IME_ACTION_SEND | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        // Fully transparent and GONE until showKeyboard makes it VISIBLE; it needs focus, not
        // visibility.
        input.setAlpha(0f);
        input.setVisibility(View.GONE);

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips the echo from showKeyboard's own setText and any change made while
                // inactive.
                if (updatingText || !active) return;
                var currentListener = listener;
                if (currentListener != null) {
                    // Copied to a String now, because the Editable keeps changing after this
                    // callback returns.
                    var text = s.toString();
                    h1.h_2.a.u(new Runnable() {
                        @Override
                        public void run() {
                            currentListener.onTextChanged(text);
                        }
                    });
                }
            }
        });

        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent event) {
                // A hardware or IME Enter counts only on ACTION_DOWN, so one press submits once
                // instead of on both down and up.
                boolean enterPressed = event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;

                if (action == EditorInfo.IME_ACTION_SEND
                        || action == EditorInfo.IME_ACTION_DONE
                        || enterPressed) {
                    var currentListener = listener;
                    if (currentListener != null) {
                        var text = textView.getText().toString();
                        h1.h_2.a.u(new Runnable() {
                            @Override
                            public void run() {
                                currentListener.onSubmit(text);
                            }
                        });
                    }
                    // True consumes the send, done or Enter action; any other action returns false
                    // and keeps its default handling.
                    return true;
                }
                return false;
            }
        });

        // A 1×1 view at the top left, added on top of the activity's existing content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1, 1, Gravity.TOP | Gravity.LEFT);
        activity.addContentView(input, params);
    }

    private void notifyDismissed() {
        var currentListener = listener;
        // Needs both a listener and an active controller, so after hideKeyboard a back press
        // reports nothing.
        if (currentListener != null && active) {
            h1.h_2.a.u(new Runnable() {
                @Override
                public void run() {
                    currentListener.onDismiss();
                }
            });
        }
    }

    void hideKeyboard() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Already hidden or never shown: there is nothing to undo.
                if (!active || input == null) return;
                // State is cleared before the view work, so text callbacks fired from here on are
                // dropped.
                active = false;
                listener = null;

                var imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                input.clearFocus();
                input.setVisibility(View.GONE);

                // Focus goes back to the view from ((u_2) activity.j()).C(), made focusable in
                // touch mode so requestFocus can take effect.
                var gdxView = ((u_2) activity.j()).C();
                gdxView.setFocusable(true);
                gdxView.setFocusableInTouchMode(true);
                gdxView.requestFocus();
            }
        });
    }

    void deleteLastCharacter() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!active || input == null || input.getText().length() == 0) return;
                var text = input.getText();
                int end = text.length();
                // Code points keep surrogate pairs whole: for "a😀" the emoji counts as 2 chars, so
                // start = end − 2 and only the emoji is removed.
                int codePoint = Character.codePointBefore(text, end);
                int start = end - Character.charCount(codePoint);
                // a trailing variation selector is removed together with the character before it
                int finalStart = codePoint >= 0xFE00 && codePoint <= 0xFE0F && start > 0
                        ? start - Character.charCount(Character.codePointBefore(text, start))
                        : start;
                // Deleting through the Editable fires afterTextChanged, so the listener receives
                // the shortened text.
                text.delete(finalStart, end);
            }
        });
    }

    void appendText(String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!active || input == null) return;
                // The LengthFilter also applies to appends: with limit 5, "abcd" plus "xyz" keeps
                // only "x" and gives "abcdx".
                input.append(text);
                // Moves the cursor to the end so the next append or delete works at the tail.
                input.setSelection(input.getText().length());
            }
        });
    }

    void showKeyboard(String value, int limit, AuthSession.AuthListener newListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (input == null) createEditText();
                var wasActive = active;
                // The listener is replaced before the text is set; updatingText keeps the new
                // listener from seeing that setText.
                listener = newListener;
                active = true;
                // Set before setText, so the initial value is cut too: limit 3 with value "abcdef"
                // leaves "abc".
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});

                var text = value != null ? value : "";
                // Text is replaced only on the first show or when it differs, so calling again
                // with the same text while active keeps the cursor and composing state.
                boolean changed = !wasActive || !input.getText().toString().equals(text);

                if (changed) {
                    updatingText = true;
                    input.setText(text);
                    input.setSelection(input.getText().length());
                    updatingText = false;
                }
                input.setVisibility(View.VISIBLE);
                input.requestFocus();
                var imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // restartInput runs only after a replacement, so the keyboard drops its state for
                // the old text.
                if (changed) imm.restartInput(input);
                imm.showSoftInput(input, 0);
            }
        });
    }

    void setKeyboardVisible(boolean visible) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!active || input == null) return;
                var imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // True refocuses the field, restarts input and shows the keyboard; false only
                // hides the keyboard, keeping the text, listener and active flag.
                if (visible) {
                    input.requestFocus();
                    imm.restartInput(input);
                    imm.showSoftInput(input, 0);
                } else {
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                }
            }
        });
    }
}
