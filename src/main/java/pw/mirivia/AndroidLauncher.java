package pw.mirivia;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.core.AppController;
import app.levels.LevelsConfig;
import app.platform.GameBridge;

import i1.AndroidApplication;

/**
 * The Android start: runs the game as an Android application and hands the bridge what it asks of the activity.
 */
public class AndroidLauncher extends AndroidApplication {

    /** GameBridge starts the image picker under this request code */
    static final int PICK_IMAGE = 11;
    /** and asks the storage permission under this one */
    static final int READ_IMAGES_PERMISSION = 12;

    private GameBridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bridge = new GameBridge(this);
        AppController.getInstance().attachSession(bridge, new LevelsConfig("google"));
        takeIntent(getIntent());
        initialize(AppController.getInstance());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        takeIntent(intent);
    }

    /** an image shared into the app, or the link the social login returns by */
    private void takeIntent(Intent intent) {
        if (intent == null) return;
        if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.getType() != null && intent.getType().startsWith("image/")) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
            byte[] data = uri != null ? readAll(uri) : null;
            if (data != null) {
                bridge.setSharedImageData(data);
                bridge.setSharedImagePath(uri.toString());
            }
        } else if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            bridge.setPendingUri(intent.getData().toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) return;
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        deliverImage(uri != null ? readAll(uri) : null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != READ_IMAGES_PERMISSION) return;
        if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
            // allowed: now the picker opens
            bridge.getKeyStore();
        } else {
            deliverImage(null);
        }
    }

    /** the store waits for the selection to be locked, then reads its bytes (null: nothing picked) */
    private void deliverImage(byte[] data) {
        bridge.getImageSelection().setKey(data);
        bridge.getImageSelection().setReady(true);
    }

    private byte[] readAll(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException | SecurityException e) {
            h1.h_2.a.f("AndroidLauncher", "failed to read " + uri, e);
            return null;
        }
    }
}
