/*
 * Turns controller callbacks into game actions. Axis events update a stick vector, which sendAim
 * turns into a world target; button presses and releases call AppController.getRouting() actions
 * while a game is being played. Every callback first checks the gamepad setting and returns false
 * on every path. The xbox flag, set on connect, picks the axis mapping and the dead zone.
 */
package client.input;

import h1.h_2;
import l1.b_2;
import l1.d_2;
import l1.g_2;
import app.core.AppController;
import r1.j_2;

/** connects controllers, moves the aim with the stick and maps the buttons to game actions. */
final class GamepadListener implements d_2 {
    /**
     * Set from the name of the most recently connected controller; a disconnect leaves it
     * unchanged.
     */
    private boolean xbox;
    /**
     * Written per axis by c and read by sendAim, which GameInput.updateCamera also calls.
     */
    private final j_2 stick = new j_2();
    
    /** uses an already connected controller right away */
    public GamepadListener() {
        // Runs b on g_2.b().first() when g_2.b().f is above zero, so xbox is set before any axis
        // event arrives.
        if (g_2.b().f>0) {
            b(g_2.b().first());
        }
    }
    
    // zero the stick while it stays inside the dead zone
    private void clampStickDrift(float deadZone) {
        if (j_2.j(0f, 0f, stick.e, stick.f) < deadZone) {
            stick.e = 0;
            stick.f = 0;
        }
    }
    
    @Override
    public void a(b_2 controller) {
        h_2.a.d(controller.toString(),"disconnected");
    }
    
    @Override
    public void b(b_2 controller) {
        h_2.a.d(controller.toString(),"connected");
        xbox = controller.getName().toLowerCase().contains("xbox");
    }
    
    @Override
    public boolean c(b_2 controller, int axisCode, float value) {
        if(!AppController.getSettings().isGamepadEnabled()){
            return false;
        }
        // strong enough analog input switches the input source to the gamepad
        if (Math.abs(value) > 0.1f) {
            AppController.getRouting().setInputSource(GameInput.InputSource.GAMEPAD);
        }
        
        // The xbox mapping writes e from code 1 and negated f from code 0 with a 0.005 dead zone.
        // The other mapping uses codes 3 and 5 for e, codes 2 and 4 for negated f, and a 0.02 dead
        // zone.
        if (xbox) {
            switch (axisCode) {
                case 0:
                    stick.f = -value;
                    clampStickDrift(0.005f);
                    break;
                case 1:
                    stick.e = value;
                    clampStickDrift(0.005f);
                    break;
                default:
                    break;
            }
        } else {
            switch (axisCode) {
                case 4:
                    stick.f = -value;
                    clampStickDrift(0.02f);
                    break;
                case 3:
                    stick.e = value;
                    clampStickDrift(0.02f);
                    break;
                case 5:
                    stick.e = value;
                    clampStickDrift(0.02f);
                    break;
                case 2:
                    stick.f = -value;
                    clampStickDrift(0.02f);
                    break;
                default:
                    break;
            }
        }
        
        // sendAim runs after every axis event while enabled, including codes neither mapping
        // handles.
        sendAim();
        return false;
    }
    
    @Override
    public boolean d(b_2 controller, int button) {
        if(!AppController.getSettings().isGamepadEnabled()){
            return false;
        }
        // Any button press switches the source, even outside play.
        AppController.getRouting().setInputSource(GameInput.InputSource.GAMEPAD);
        
        if (AppController.getVpn().isPlaying()) {
            switch (button) {
                case 0:
                    // In hold mode, button 0 locks the camera on press and e releases it on
                    // release. Otherwise the press fits the zoom and the release does nothing.
                    if(!AppController.getSettings().isButtonHoldMode()){
                        AppController.getRouting().zoomToFit();
                    } else {
                        AppController.getRouting().lockCameraZoom();
                    }
                    break;
                case 1:
                    AppController.getRouting().doSplit();
                    break;
                case 2:
                    AppController.getRouting().doEject();
                    break;
                case 3:
                    AppController.getRouting().doStickerMenu();
                    break;
                case 4:
                    AppController.getRouting().doDualSwitch();
                    break;
                case 5:
                    AppController.getRouting().doReleaseVirus();
                    break;
                case 6:
                    AppController.getRouting().sendSpectateCmd();
                    break;
                case 7:
                    // Button 7 pairs with e: the press sends split-all and the release sends the
                    // merge command.
                    AppController.getRouting().sendSplitAll();
                    break;
                case 8:
                    AppController.getRouting().recenterCamera();
                    break;
                case 9:
                    AppController.getRouting().lockInput();
                    break;
                default:
                    break;
            }
        }
        return false;
    }
    
    @Override
    public boolean e(b_2 controller, int button) {
        if(!AppController.getSettings().isGamepadEnabled()){
            return false;
        }
        if (AppController.getVpn().isPlaying()) {
            switch (button) {
                case 0:
                    if(AppController.getSettings().isButtonHoldMode()){
                        AppController.getRouting().releaseCameraLock();
                    }
                    break;
                case 7:
                    AppController.getRouting().sendMergeCmd();
                    break;
                default:
                    break;
            }
        }
        return false;
    }
    
    public void sendAim() {
        stick.d(0f, 1f);
        
        n1.j_2 wh = AppController.getVideoInfo().getWorldCamera();
        // The target is the camera position plus the stick scaled by wh.o and half the viewport
        // size. Camera x 500, stick e 0.5, wh.o 1 and viewport size 800 give 500 + 0.5 * 1 * 400 =
        // 700.
        float x = wh.a.e + this.stick.e * wh.o * (AppController.getVideoInfo().getViewportSize() / 2f);
        float y = wh.a.f + this.stick.f * wh.o * (AppController.getVideoInfo().getViewportSize() / 2f);
        
        // setAiming(true) comes on every aim, so any stick move turns aiming on before the target
        // is set.
        AppController.getRouting().setAiming(true);
        AppController.getRouting().setMouseTarget(x, y);
    }
}
