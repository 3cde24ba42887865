// Stand-in for libGDX's Android backend (com.badlogic.gdx.backends.android.AndroidApplication): the Activity that runs an ApplicationListener. No GL: a plain View.
package i1;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.Input;
import desktop.FrameLog;
import gdx.ApplicationListener;
import h1.Application;
import h1.Files;
import h1.GL20;
import h1.h_2;
import h1.p_2;
import java.io.File;

/**
 * An Activity that runs an ApplicationListener on the main thread: create() and resize() in initialize(), then the
 * posted runnables and render() about 60 times a second, each render() in a new frame record (FrameLog); pause(),
 * resume() and dispose() follow the Activity.
 * The view's touches and keys go to the input processor the program set.
 */
public class AndroidApplication extends Activity {
    private ApplicationListener listener;
    private Application app;
    private u_2 graphics;
    private Input input;
    private Handler handler;
    private boolean running;

    private final Runnable frame = new Runnable() {
        public void run() {
            if (!running) return;
            graphics.frameStart(System.nanoTime());
            input.frameStart();
            app.runPosted();
            FrameLog.beginFrame(graphics.getWidth(), graphics.getHeight());
            listener.render();
            if (app.isExitRequested()) {
                finish();
                return;
            }
            handler.postDelayed(this, 16);
        }
    };

    public void initialize(ApplicationListener listener) {
        this.listener = listener;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        View view = new View(this);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        graphics = new u_2(view, dm.widthPixels, dm.heightPixels, dm.density);
        input = new Input();
        File external = getExternalFilesDir(null);
        Files files = new Files(getFilesDir(), getFilesDir(), external);
        app = new Application(Application.ApplicationType.Android, graphics, files, new File(getFilesDir(), "prefs"));
        h_2.set(app, graphics, input, files, new p_2(), new GL20());
        view.setOnTouchListener(this::onTouch);
        view.setOnKeyListener(this::onKey);
        setContentView(view);
        handler = new Handler(Looper.getMainLooper());
        listener.create();
        listener.resize(graphics.getWidth(), graphics.getHeight());
        running = true;
        handler.post(frame);
    }

    /** getGraphics */
    public u_2 j() { return graphics; }

    private boolean onTouch(View v, MotionEvent e) {
        int i = e.getActionIndex(), pointer = e.getPointerId(i);
        int x = (int) e.getX(i), y = (int) e.getY(i);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                input.touchDown(x, y, pointer, Input.Buttons.LEFT);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                input.touchUp(x, y, pointer, Input.Buttons.LEFT);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int p = 0; p < e.getPointerCount(); p++) input.touchDragged((int) e.getX(p), (int) e.getY(p), e.getPointerId(p));
                break;
            default:
                return false;
        }
        return true;
    }

    private boolean onKey(View v, int keyCode, KeyEvent e) {
        // libGDX key codes are the Android key codes
        if (e.getAction() == KeyEvent.ACTION_DOWN) {
            input.keyDown(keyCode);
            int c = keyCode == KeyEvent.KEYCODE_DEL ? '\b' : e.getUnicodeChar();
            if (c != 0) input.keyTyped((char) c);
        } else if (e.getAction() == KeyEvent.ACTION_UP) {
            input.keyUp(keyCode);
        }
        return true;
    }

    @Override
    protected void onPause() {
        if (running) {
            running = false;
            handler.removeCallbacks(frame);
            listener.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listener != null && !running) {
            running = true;
            listener.resume();
            handler.post(frame);
        }
    }

    @Override
    protected void onDestroy() {
        if (listener != null) {
            running = false;
            handler.removeCallbacks(frame);
            listener.dispose();
            listener = null;
        }
        super.onDestroy();
    }
}
