/*
 * Collects scroll and key input through a processor chain built in the constructor. It also holds
 * the pointer position (mousePos), the camera target and the aim angle, and turns game actions
 * into GamePacketHandler calls. Many actions first call updateCameraFocus, so the server gets the
 * current pointer before the command. updateCamera runs each frame through update and throttles
 * pointer sends with lastCameraUpdate, which updateCameraFocus and recenterCamera also stamp; it
 * consumes the pendingAimReset and skipNextCameraSnap flags set by requestAimReset and
 * recenterCamera. Many public members only forward to another member under a different name, so
 * several names share one state and one packet path.
 */
package client.input;

import h1.h_2;
import h1.m_2;
import h1.n_2;
import l1.g_2;
import app.game.GameMode;
import app.core.AppController;
import app.core.Platform;
import q1.a_2;
import r1.j_2;
import app.cell.PlayerShip;
import app.cell.WorldRenderer;
import app.login.GamePacketHandler;
import v1.f_2;
import v1.q_2;
import replay.ReplayManager;
import app.locale.LocalizedText;
import app.lobby.GameScreen;

/** manages mouse and keyboard input for the game screen and translates it into server packets */
public final class GameInput {
    /**
     * Modifier flags are static and volatile, so every GameInput instance shares them.
     * setModifierKey writes them from the key callbacks of inputProcessor, and isZoomHeld and
     * isRotateHeld test each pair with a logical OR, so either key of a pair counts as held.
     */
    private static volatile boolean zoomKeyA, zoomKeyB;
    private static volatile boolean rotateKeyA, rotateKeyB;
    /** key of the message shown on free zoom changes */
    private static final Object freeZoomLock=new Object();
    
    /**
     * True while the pointer or stick steers. updateCamera sends the throttled position only while
     * it is set, and the aim-reset branch clears it after its one send.
     */
    private volatile boolean aimActive;
    private final NetUtils cameraHost=new NetUtils();
    /**
     * Added to inputProcessor in the constructor and re-added by replaceInputProcessor; many chat
     * and cell members forward to it.
     */
    private final GameInputHandler cellInput;
    private final a_2 cameraController;
    /**
     * The p override walks the array from c().y() over the first c().f entries in index order and
     * stops at the first n_2 whose p returns true. c().z() sits in the finally block, so it
     * follows every y() call, even on the early return. While a replay is active, the taker, or
     * the lack of one, goes to the ReplayDiag log.
     */
    private final m_2 inputProcessor=new m_2(){
        @Override
        public boolean p(float amountX,float amountY){
            final Object[]arr=this.c().y();
            try{
                for(int i=0,n=this.c().f;i<n;i++){
                    final n_2 ip=(n_2)arr[i];
                    if(ip.p(amountX,amountY)){
                        if(ReplayManager.isReplayActive()){
                            GameInput.logWheelTarget(ip,i);
                        }
                        return true;
                    }
                }
            }finally{
                this.c().z();
            }
            if(ReplayManager.isReplayActive()){
                h_2.a.d("ReplayDiag","wheel: no processor took it");
            }
            return false;
        }
        @Override
        public boolean t(final int keycode){
            // t clears and u sets the matching static modifier flag before the superclass call
            // runs.
            GameInput.setModifierKey(keycode,false);
            return super.t(keycode);
        }
        @Override
        public boolean u(final int keycode){
            GameInput.setModifierKey(keycode,true);
            return super.u(keycode);
        }
    };
    /**
     * mousePos keeps the unflipped Y. Every sendMousePosition call sends viewport Y plus viewport
     * height minus mousePos.f, so with viewport Y 0 and height 1080 a mousePos.f of 100 is sent as
     * 980. cameraTarget is handed out by getCameraTarget and getSpectatorPosition as this same
     * object.
     */
    private final j_2 mousePos,cameraTarget;
    /**
     * Only stored and reported through isInputLocked; lockInput, unlockInput, setInputEnabled and
     * reset write it.
     */
    private volatile boolean inputLocked;
    /** set by requestAimReset, handled on the next camera update */
    private volatile boolean pendingAimReset;
    /** set by recenterCamera so the next update keeps the camera target */
    private volatile boolean skipNextCameraSnap;
    /** only created on desktop */
    private GamepadListener gamepadListener;
    private boolean freeZoom;
    private InputSource inputSource;
    /**
     * lastCameraUpdate drives the throttle in updateCamera. lastSendTime is stamped only by
     * setMouseTarget when it sends a move target, and is read through getLastSendTime and
     * getLastPixelTime.
     */
    private long lastCameraUpdate,lastSendTime;
    /**
     * Radians from atan2 in updateAimAngle; it is sent only in the SNAKEHERO branch of
     * updateCamera.
     */
    private float aimAngle;
    /**
     * Time of the last aim-angle send. It is seeded in the constructor, so the first send waits
     * more than 30 ms after construction.
     */
    private long lastScrollTime;
    
    /** creates initial default states */
    public GameInput(){
        this.cellInput=new GameInputHandler();
        this.cameraController=new a_2(5f,0.6f,0.5f,0.5f,this.cameraHost);
        // cellInput is added before cameraController; replaceInputProcessor re-adds them in this
        // same order after a screen's processor.
        this.inputProcessor.b(this.cellInput);
        this.inputProcessor.b(this.cameraController);
        this.mousePos=new j_2(-1,-1);//init to something meaningless
        this.cameraTarget=new j_2(this.mousePos);
        // gamepadListener stays null on other platforms, which is why updateCamera checks it
        // before calling sendAim.
        if(Platform.isDesktop()){
            // gamepad support
            this.gamepadListener=new GamepadListener();
            g_2.a(this.gamepadListener);
        }
        this.aimAngle=0;
        this.lastScrollTime=System.currentTimeMillis();
        h_2.d.l(4,true);//back
        h_2.d.l(82,true);//menu
        // inputProcessor is passed to h_2.d.j only after both game processors are in it.
        h_2.d.j(this.inputProcessor);
    }
    
    /** Debug helper. Climbs the parent chain to the topmost actor below the stage root and returns its class name. */
    private static String rootClassName(f_2 a){
        // Stops at an actor whose J() is non-null and whose E() has no E() of its own, or at one
        // with no E() at all; in the latter case the actor's own class name is returned.
        while(a.E()!=null&&(a.J()==null||a.E().E()!=null)){
            a=a.E();
        }
        return a.getClass().getName();
    }
    
    /** sends the mouse position and keeps it as the camera target */
    void updateCameraFocus(){
        final WorldRenderer w=AppController.getVpn().getWorldRenderer();
        // With no world renderer it returns without moving cameraTarget or stamping
        // lastCameraUpdate, so the throttle in updateCamera is left as it was.
        if(w==null)return;
        
        this.cameraTarget.s(this.mousePos);
        GamePacketHandler.sendMousePosition(this.mousePos.e,w.getViewport().getY()+w.getViewport().getHeight()-this.mousePos.f);
        // Stamping the time here makes updateCamera wait a full camera delay before its next
        // throttled send, so an action is not followed at once by a second position packet.
        this.lastCameraUpdate=System.currentTimeMillis();
    }
    
    private static long getCameraDelay(){
        // 16 ms with fast updates, 100 ms otherwise. updateCamera sends only when strictly more
        // than this has passed, so with 100 and a last send at 1000 the next send can happen at
        // 1101.
        if(AppController.getSettings().isFastCameraUpdate()){
            return 16;
        }else{
            return 100;
        }
    }
    
    private static void setModifierKey(final int key,final boolean state){
        // Only the four listed codes change state; any other code falls to default and is ignored.
        switch(key){
            case 57:
                GameInput.zoomKeyA=state;
                break;
            case 58:
                GameInput.zoomKeyB=state;
                break;
            case 129:
                GameInput.rotateKeyA=state;
                break;
            case 130:
                GameInput.rotateKeyB=state;
                break;
            default:
                break;
        }
    }
    
    static boolean isZoomHeld(){
        return GameInput.zoomKeyA||GameInput.zoomKeyB;
    }
    
    static boolean isRotateHeld(){
        return GameInput.rotateKeyA||GameInput.rotateKeyB;
    }
    
    private static void logWheelTarget(final n_2 ip,final int index){
        // A null getVpn() or a missing game screen is logged as "-" for the scale instead of
        // failing.
        final GameScreen g=AppController.getVpn()==null?null:AppController.getVpn().getGameScreen();
        final String zoom=g==null?"-":String.valueOf(g.getCameraScale());
        // When the game's own handler took the wheel, only the camera scale after the scroll is
        // logged.
        if(ip instanceof GameInputHandler){
            h_2.a.d("ReplayDiag","wheel reached the game, camera scale now "+zoom);
            return;
        }
        // the two shared stages are logged by their role
        String name=ip.getClass().getSimpleName();
        if(AppController.getDialogs()!=null&&ip==AppController.getDialogs().getStage()){
            name="dialogs stage";
        }else if(AppController.getVpn()!=null&&ip==AppController.getVpn().getHudStage()){
            name="hud stage";
        }
        String focus="";
        // Only q_2 processors report a focus. The text marks an actor that is off stage or hidden
        // and names its top ancestor via rootClassName.
        if(ip instanceof q_2){
            final f_2 f=((q_2)ip).g0();
            focus=f==null?", no scroll focus":", scroll focus "+f.getClass().getSimpleName()+(f.J()==null?" (off stage)":"")+(f.X()?"":" (hidden)")+" in "+GameInput.rootClassName(f);
        }
        h_2.a.d("ReplayDiag","wheel eaten by #"+index+" "+name+focus+", camera scale "+zoom);
    }
    
    public void addInputProcessor(final n_2 processor){
        this.inputProcessor.d(processor);
    }
    
    public void clearCellSelection(){
        this.cellInput.submitChat();
    }
    
    public void lockInput(){
        this.inputLocked=true;
    }
    
    public void unlockInput(){
        this.inputLocked=false;
    }
    
    public void setHoldMode(final boolean open){
        this.cellInput.toggleChatUi(open);
    }
    
    public void setAltMode(final boolean enabled){
        this.cellInput.setLockCamera(enabled);
    }
    
    public void recenterCamera(){
        this.cameraTarget.s(this.mousePos);
        // Unlike updateCameraFocus, the recenter packet and the time stamp still go out when there
        // is no world renderer; only the position packet is skipped.
        final WorldRenderer w=AppController.getVpn().getWorldRenderer();
        if(w!=null){
            GamePacketHandler.sendMousePosition(this.mousePos.e,w.getViewport().getY()+w.getViewport().getHeight()-this.mousePos.f);
        }
        GamePacketHandler.sendRecenter();
        this.lastCameraUpdate=System.currentTimeMillis();
        // cameraTarget is set from the old pointer, and that pointer is sent, before mousePos
        // takes PlayerShip.getEnemyCenter(). skipNextCameraSnap then keeps the next updateCamera
        // send from moving cameraTarget to that new point.
        this.mousePos.s(PlayerShip.getEnemyCenter());
        this.skipNextCameraSnap=true;
    }
    
    public void zoomToFit(){
        this.updateCameraFocus();
        
        // The settings flag picks which of the two zoom-fit packets follows the position update.
        if(!AppController.getSettings().isAlternateZoomFit()){
            GamePacketHandler.sendZoomFit();
        }else{
            GamePacketHandler.sendAlternateZoomFit();
        }
    }
    
    public void freezeCamera(){
        this.updateCameraFocus();
        GamePacketHandler.sendFreeze();
    }
    
    public void lockCameraZoom(){
        this.updateCameraFocus();
        GamePacketHandler.sendCameraLock();
    }
    
    public void releaseCameraLock(){
        GamePacketHandler.sendCameraRelease();
    }
    
    public void setInputSource(final InputSource mouse){
        this.inputSource=mouse;
        // Any source other than MOUSE, including null, makes cellInput refresh its aim.
        if(this.inputSource!=InputSource.MOUSE){
            this.cellInput.refreshAim();
        }
    }
    
    public void handleEnterKey(){
        // ignore when we are not playing
        if(!AppController.getVpn().isPlaying()){
            return;
        }
        
        // With a dead player and the menu open, Enter submits active text input or else closes the
        // chat. In any other case it closes overlays and resets the cell target. Both cases then
        // refresh the pid manager.
        if(!AppController.getVpn().getGameScreen().isPlayerAlive()&&AppController.getDialogs().menuOpen){
            if(AppController.getDialogs().textInputActive){
                AppController.getDialogs().submitInput();
            }else{
                AppController.getVpn().setChatOpen(false);
            }
        }else{
            AppController.getDialogs().closeOverlays();
            this.resetCellTarget();
        }
        AppController.getPidManager().refresh();
    }
    
    public void sendKillAll(){
        // No packet is sent with an empty selection; unlike killSelectedCell, the command carries
        // no name.
        if(AppController.getPidManager().getGameMode().getSelectionCount()==0){
            return;
        }
        
        GamePacketHandler.sendChat("/killall"+LocalizedText.CHAT_END.localizedText());
    }
    
    public void setCameraTarget(final float x,final float y){
        this.cameraTarget.r(x,y);
    }
    
    /** turns the pointer position relative to the screen center into the aim angle */
    public void updateAimAngle(final float posX,final float posY,final float scrWidth,final float scrHeight){
        // A NaN coordinate leaves the previous angle in place instead of overwriting it.
        if(Float.isNaN(posX)||Float.isNaN(posY)){
            return;
        }
        
        // atan2 gets the X offset first and the Y offset second, so the angle is measured from the
        // Y axis. On a 1920 by 1080 screen, a pointer at (960, 640) gives atan2(0, 100) = 0, and
        // one at (1060, 540) gives atan2(100, 0) = pi/2.
        final float newAimAngle=(float)Math.atan2(posX-scrWidth/2,posY-scrHeight/2);
        
        // ignore the angle if its NaN
        if(Float.isNaN(newAimAngle)){
            return;
        }
        
        this.aimAngle=newAimAngle;
    }
    
    public void setAiming(final boolean t){
        this.aimActive=t;
    }
    
    public void sendSplitAll(){
        GamePacketHandler.sendSplitAll();
    }
    
    public void sendMergeCmd(){
        GamePacketHandler.sendMergeCmd();
    }
    
    public void killSelectedCell(){
        final app.game.GameMode2 m=AppController.getPidManager().getGameMode();
        // With a selection, the kill command names it and the pid manager refreshes. With none,
        // the menu is closed instead and nothing is sent.
        if(m.getSelectionCount()!=0){
            GamePacketHandler.sendChat("/kill "+m.getSelectionName()+LocalizedText.CHAT_END.localizedText());
            AppController.getPidManager().refresh();
        }else{
            AppController.getVpn().setMenuOpen(false);
        }
    }
    
    public void sendSpectateCmd(){
        GamePacketHandler.sendSpectateCmd();
    }
    
    public void sendEjectCmd(){
        GamePacketHandler.sendEjectCmd();
    }
    
    public void sendRespawnCmd(){
        GamePacketHandler.sendRespawnCmd();
    }
    
    public void showHud(){
        AppController.getVpn().setMenuOpen(true);
    }
    
    /** called when the user send the command to split their cell */
    public void doSplit(){
        // updateCamera runs first, so a pending aim reset rewrites mousePos before
        // updateCameraFocus sends it. updateCamera may itself send a throttled position just
        // before.
        this.updateCamera();
        this.updateCameraFocus();
        GamePacketHandler.sendSplit();
    }
    
    /** called when the user send the command to eject mass  */
    public void doEject(){
        this.updateCameraFocus();
        GamePacketHandler.sendEject();
    }
    
    public void insertInputProcessorFirst(final n_2 front){
        // addHandler calls this twice, first for the handler and then for the dialogs root, so the
        // root's call always comes last.
        this.inputProcessor.d(front);
        this.inputProcessor.a(0,front);
    }
    
    public void doDualSwitch(){
        this.updateCameraFocus();
        GamePacketHandler.sendDualSwitch();
    }
    
    public void replaceInputProcessor(final n_2 processor){
        // All three are passed to d before any b call. b then receives the screen's processor,
        // cellInput and cameraController in that order, the latter two in the constructor's order.
        this.inputProcessor.d(this.cellInput);
        this.inputProcessor.d(this.cameraController);
        this.inputProcessor.d(processor);
        this.inputProcessor.b(processor);
        this.inputProcessor.b(this.cellInput);
        this.inputProcessor.b(this.cameraController);
    }
    
    /** takes input for a screen's stage (ahead of the game input) */
    public void show(final n_2 screenInput){
        this.replaceInputProcessor(screenInput);
    }
    
    /** stops input for a screen's stage */
    public void hide(final n_2 screenInput){
        // Only the screen's processor is passed to d; the game processors are left as they are.
        this.inputProcessor.d(screenInput);
    }
    
    public void doPause(){
        this.updateCameraFocus();
        GamePacketHandler.sendPause();
    }
    
    public void doStickerMenu(){
        this.updateCameraFocus();
        GamePacketHandler.sendStickerMenu();
    }
    
    public void updateCamera(){
        // only alter the camera if no bot is active
        if(!PlayerShip.hasBot()){
            // In SNAKEHERO the aim angle goes out on any frame more than 30 ms after the last one,
            // independent of aimActive and of the position throttle.
            if(AppController.getPidManager().getGameMode().getKind()==app.game.GameMode2.GameMode.SNAKEHERO){
                if((System.currentTimeMillis()-this.lastScrollTime)>30){
                    GamePacketHandler.sendAimAngle(this.aimAngle);
                    this.lastScrollTime=System.currentTimeMillis();
                }
            }
            // A pending reset is always cleared here. It does work only while aimActive is set,
            // sends at most one position, and leaves lastCameraUpdate unstamped.
            if(this.pendingAimReset){
                if(this.aimActive){
                    // in team mode use the team center
                    j_2 center=PlayerShip.getCenter();
                    // A positive team count switches the reference point to the team center.
                    if(AppController.getPidManager().getGameMode().getTeamCount()>0){
                        center=PlayerShip.getTeamCenter();
                    }
                    // keep the direction from the center and place the point 100 units out
                    this.mousePos.e-=center.e;
                    this.mousePos.f-=center.f;
                    this.mousePos.p();
                    this.mousePos.e=center.e+this.mousePos.e*100;
                    this.mousePos.f=center.f+this.mousePos.f*100;
                    // skipNextCameraSnap, set by recenterCamera, is consumed by whichever send
                    // runs first, this one or the throttled one below. That send leaves
                    // cameraTarget on the recentered point.
                    if(this.skipNextCameraSnap){
                        this.skipNextCameraSnap=false;
                    }else{
                        this.cameraTarget.s(this.mousePos);
                    }
                    final WorldRenderer w=AppController.getVpn().getWorldRenderer();
                    if(w!=null){
                        GamePacketHandler.sendMousePosition(this.mousePos.e,w.getViewport().getY()+w.getViewport().getHeight()-this.mousePos.f);
                    }
                    this.aimActive=false;
                }
                this.pendingAimReset=false;
                return;// when resetting aim, skip the timer check for next move
            }
            
            // do not send mouse position if the time delay has not elapsed yet
            if(this.aimActive&&(System.currentTimeMillis()-this.lastCameraUpdate)>GameInput.getCameraDelay()){
                this.cellInput.updatePointer();
                
                // The gamepad aim runs before cameraTarget and the packet are set; its
                // setMouseTarget call goes through AppController.getRouting().
                if(this.gamepadListener!=null&&AppController.getSettings().isGamepadEnabled()){
                    this.gamepadListener.sendAim();
                }
                
                if(this.skipNextCameraSnap){
                    this.skipNextCameraSnap=false;
                }else{
                    this.cameraTarget.s(this.mousePos);
                }
                final WorldRenderer w=AppController.getVpn().getWorldRenderer();
                if(w!=null){
                    GamePacketHandler.sendMousePosition(this.mousePos.e,w.getViewport().getY()+w.getViewport().getHeight()-this.mousePos.f);
                }
                this.lastCameraUpdate=System.currentTimeMillis();
            }
        }
    }
    
    public void doReleaseVirus(){
        this.updateCameraFocus();
        GamePacketHandler.sendReleaseVirus();
    }
    
    public void closeChat(){
        this.cellInput.openChat(false);
    }
    
    public void handleAutoRespawn(){
        // Returns while any popup or dialog is shown, which is the same test isMenuOpen makes.
        if(AppController.getDialogs().isPopupShown()||AppController.getDialogs().isDialogShown()){
            return;
        }
        
        final GameScreen g=AppController.getVpn().getGameScreen();
        
        // Only a game screen with a dead player goes on.
        if(g==null||g.isPlayerAlive()){
            return;
        }
        
        // The condition reduces to: auto-respawn enabled in the profile, or quick respawn off with
        // respawn-on-death on and clan membership. With quick respawn on and auto-respawn off, it
        // returns even for a clan member.
        if(!((!AppController.getSettings().isQuickRespawn()&&(AppController.getSettings().isRespawnOnDeath()&&PlayerShip.isClanMember()
                ||AppController.getProfile().isAutoRespawnEnabled())
                ||AppController.getSettings().isQuickRespawn()&&AppController.getProfile().isAutoRespawnEnabled()))){
            return;
        }
        
        // Quick respawn opens the spawn menu. Otherwise a nonzero rank sends a respawn delay of 0.
        // At rank 0, a non-clan player at level 0 gets the spawn menu and everyone else gets the
        // spawn options.
        if(AppController.getSettings().isQuickRespawn()){
            AppController.getDialogs().openSpawnMenu();
        }else if(PlayerShip.getRank()!=0){
            GamePacketHandler.sendRespawnDelay(0);
        }else{
            if(!PlayerShip.isClanMember()&&PlayerShip.getLevel()==0){
                AppController.getDialogs().openSpawnMenu();
            }else{
                AppController.getDialogs().openSpawnOptions();
            }
        }
    }
    
    public void resetCellTarget(){
        this.cellInput.clearPause();
    }
    
    public void setMouseTarget(final float x,final float y){
        // With move targets off, only mousePos is updated and no packet is sent.
        if(AppController.getSettings().isMoveTargetEnabled()){
            final WorldRenderer w=AppController.getVpn().getWorldRenderer();
            if(w!=null){
                final float camY=w.getViewport().getY()+w.getViewport().getHeight()-y;
                // throttle move commands by the game mode's delay
                if((System.currentTimeMillis()-AppController.getRouting().getLastSendTime())>=AppController.getPidManager().getGameMode().getMoveDelay()){
                    GamePacketHandler.sendMoveTarget(x,camY,AppController.getSettings().getMoveTargetMode());
                    this.lastSendTime=System.currentTimeMillis();
                }
                // mousePos keeps the unflipped y. It is updated even when the throttle held the
                // packet back, but not when there is no world renderer.
                this.mousePos.r(x,y);
            }
        }else{
            this.mousePos.r(x,y);
        }
    }
    
    /** when stop hotkey is used */
    public void stopMoving(){
        this.cellInput.stopMoving();
    }
    
    public void setPointerPos(final float screenX,final float screenY){
        this.mousePos.r(screenX,screenY);
    }
    
    public InputSource getSource(){
        return this.inputSource;
    }
    
    public void refreshAimSource(){
        this.cellInput.refreshAim();
    }
    
    public long getLastSendTime(){
        return this.lastSendTime;
    }
    
    public void requestAimReset(){
        this.pendingAimReset=true;
    }
    
    public j_2 getCameraTarget(){
        return this.cameraTarget;
    }
    
    public void toggleFreeZoom(){
        this.freeZoom=!this.freeZoom;
        
        final GameScreen g=AppController.getVpn().getGameScreen();
        final LocalizedText t=this.freeZoom?LocalizedText.FREE_ZOOM_ON:LocalizedText.FREE_ZOOM_OFF;
        // freeZoomLock is the same key for both the on and the off message.
        AppController.getDialogs().showMessage(t.localizedText(),GameInput.freeZoomLock,2f);
        
        // reset zoom if free zoom is turned off
        if(!this.freeZoom&&g!=null){
            // Feeding the current scale back through setCameraScale is how the zoom is reset when
            // free zoom ends. With no game screen, only the message appears.
            g.setCameraScale(g.getCameraScale());
        }
    }
    
    public j_2 getMousePos(){
        return this.mousePos;
    }
    
    public void setKeyPressed(final int keyCode,final boolean down){
        this.cellInput.setKeyPressed(keyCode,down);
    }
    
    public boolean isInputLocked(){
        return this.inputLocked;
    }
    
    public boolean isSplitEnabled(){
        return this.cellInput.isSplitEnabled();
    }
    
    public boolean isEjectEnabled(){
        return this.cellInput.isEjectEnabled();
    }
    
    public boolean isFreeZoom(){
        return this.freeZoom;
    }
    
    public boolean isAiming(){
        return this.aimActive;
    }
    
    public void openChat(){
        this.cellInput.openChat(true);
    }
    
    public void submitChat(){
        // A whisper id above 1 with a non-empty target reopens the chat aimed at that target. An
        // id of 0 or 1, or an empty target, opens ordinary chat.
        if(this.cellInput.getWhisperId()>1&&this.cellInput.getWhisperTarget().length()>0){
            this.cellInput.openChatTo(true,this.cellInput.getWhisperId(),
                    this.cellInput.getWhisperTarget());
        }else{
            this.cellInput.openChat(true);
        }
    }
    
    public void setChatText(final String readOnlyText){
        this.cellInput.setPrefix(readOnlyText);
    }
    
    public void sendChatMessage(final int target,final String text){
        this.cellInput.openChatTo(true,target,text);
    }
    
    // ## members the HUD, the screens and the renderer call under their own names ##
    private volatile boolean backPressed;
    
    /** the world point the own cells move to */
    public j_2 getPointerWorld(){
        // This getter and the two below return the mousePos object itself, so a caller that
        // changes its fields changes the pointer used by the next send.
        return this.mousePos;
    }
    
    public j_2 getPointerPosition(){
        return this.mousePos;
    }
    
    public j_2 getTargetPosition(){
        return this.mousePos;
    }
    
    /** where the spectator camera goes */
    public j_2 getSpectatorPosition(){
        return this.cameraTarget;
    }
    
    public void setFocus(final float x,final float y){
        this.setCameraTarget(x,y);
    }
    
    public void centerOn(final float x,final float y){
        this.setCameraTarget(x,y);
        this.mousePos.r(x,y);
    }
    
    public boolean isPointerActive(){
        return this.aimActive;
    }
    
    /** the cursor is drawn for mouse and gamepad, not for touch */
    public boolean isCursorActive(){
        // True for MOUSE and GAMEPAD, and also before any source is set, since a null source is
        // not TOUCHSCREEN.
        return this.inputSource!=InputSource.TOUCHSCREEN;
    }
    
    public InputSource getInputSource(){
        return this.getSource();
    }
    
    public void updatePointerSource(final InputSource source){
        this.setInputSource(source);
    }
    
    public void markTouchInput(){
        this.setInputSource(InputSource.TOUCHSCREEN);
    }
    
    public void exitMouseMode(){
        // Aiming is cleared before the source change, and the TOUCHSCREEN source makes
        // setInputSource refresh cellInput's aim.
        this.setAiming(false);
        this.setInputSource(InputSource.TOUCHSCREEN);
    }
    
    public void updatePointer(final float x,final float y,final int width,final int height){
        this.updateAimAngle(x,y,width,height);
    }
    
    /** when the last pixel was painted (setMouseTarget in drawing mode) */
    public long getLastPixelTime(){
        return this.lastSendTime;
    }
    
    /** a menu or dialog is over the game (the same test as handleAutoRespawn's) */
    public boolean isMenuOpen(){
        return AppController.getDialogs().isPopupShown()||AppController.getDialogs().isDialogShown();
    }
    
    public boolean isZoomShown(){
        return this.isFreeZoom();
    }
    
    public boolean allowsFarZoom(){
        return this.isFreeZoom();
    }
    
    // joystick: its world target, its direction as the aim angle
    public void setTarget(final float x,final float y){
        this.setMouseTarget(x,y);
    }
    
    public void setJoystickActive(final boolean active){
        this.setAiming(active);
    }
    
    public void setJoystickVector(final float x,final float y,final float originX,final float originY){
        // Doubling the origin makes updateAimAngle subtract the origin itself, so the angle is
        // taken around the stick's origin: origin (100, 100) and point (100, 150) give atan2(0,
        // 50) = 0.
        this.updateAimAngle(x,y,originX*2,originY*2);
    }
    
    public void stopJoystick(){
        this.setAiming(false);
    }
    
    public void resetMovement(){
        this.requestAimReset();
    }
    
    public void setInputEnabled(final boolean enabled){
        this.inputLocked=!enabled;
    }
    
    /** the frame's input update */
    public void update(){
        this.updateCamera();
    }
    
    /** the game reconnected: the input starts over */
    public void reset(){
        // reset leaves freeZoom, inputSource, mousePos, cameraTarget, aimAngle and the static
        // modifier flags as they were.
        this.aimActive=false;
        this.pendingAimReset=false;
        this.inputLocked=false;
        this.backPressed=false;
        this.cellInput.clearDragTarget();
    }
    
    public void clear(){
        this.reset();
    }
    
    // the back key, polled by the game screen
    public void back(){
        // backPressed stays set until clearBackPressed or reset runs; isBackPressed does not clear
        // it.
        this.backPressed=true;
    }
    
    public boolean isBackPressed(){
        return this.backPressed;
    }
    
    public void clearBackPressed(){
        this.backPressed=false;
    }
    
    // input processors that take input ahead of the game
    public void addHandler(final n_2 handler){
        // When getDialogs() is null, only the handler goes through insertInputProcessorFirst.
        this.insertInputProcessorFirst(handler);
        // the dialogs (menus over the HUD, the chat's message menu) stay ahead of it
        if(AppController.getDialogs()!=null){
            this.insertInputProcessorFirst(AppController.getDialogs().getSceneRoot());
        }
    }
    
    public void removeHandler(final n_2 handler){
        // Removal passes only the handler to d; the dialogs root inserted by addHandler is not
        // touched.
        this.inputProcessor.d(handler);
    }
    
    public void attachHud(final n_2 hud){
        this.addHandler(hud);
    }
    
    public void detachHud(final n_2 hud){
        this.removeHandler(hud);
    }
    
    public void add(final n_2 processor){
        this.addHandler(processor);
    }
    
    public void remove(final n_2 processor){
        this.removeHandler(processor);
    }
    
    public void addListener(final n_2 listener){
        this.addHandler(listener);
    }
    
    public void removeListener(final n_2 listener){
        this.removeHandler(listener);
    }
    
    // chat
    public void hideInput(){
        this.closeChat();
    }
    
    public void openChatInput(){
        this.openChat();
    }
    
    public void sendChatInput(){
        this.cellInput.submitChat();
    }
    
    public void send(){
        this.sendChatInput();
    }
    
    public void deleteBackward(){
        this.cellInput.backspace();
    }
    
    public void insertEmoji(final int codePoint,final boolean animated){
        this.cellInput.onKeyChar(codePoint,animated);
    }
    
    public void openPrivateMessage(final int id,final String name){
        this.sendChatMessage(id,name);
    }
    
    public void appendToInput(final String text){
        this.cellInput.appendInput(text);
    }
    
    // game commands (GamePacketHandler's single-byte commands)
    public void split(){
        this.doSplit();
    }
    
    private void splitTimes(final int times){
        this.updateCameraFocus();
        // updateCameraFocus runs once and then sendSplit repeats, so doSplitZ sends one position
        // followed by 6 split packets. A count of 0 or less sends only the position.
        for(int i=0;i<times;i++){
            GamePacketHandler.sendSplit();
        }
    }
    
    /** the A/S/D/Z split keys: 2, 3, 4 and 6 splits in a row */
    public void doSplitA(){
        this.splitTimes(2);
    }
    
    public void doSplitS(){
        this.splitTimes(3);
    }
    
    public void doSplitD(){
        this.splitTimes(4);
    }
    
    public void doSplitZ(){
        this.splitTimes(6);
    }
    
    public void splitA(){
        this.doSplitA();
    }
    
    public void splitS(){
        this.doSplitS();
    }
    
    public void splitD(){
        this.doSplitD();
    }
    
    public void splitZ(){
        this.doSplitZ();
    }
    
    public void splitMinion(){
        this.sendSplitAll();
    }
    
    public void feed(){
        this.doEject();
    }
    
    /** the other eject byte (26) */
    public void ejectMassMinion(){
        // Sends the position first and then the eject command; feed and doEject send a different
        // eject packet after the same position update.
        this.updateCameraFocus();
        this.sendEjectCmd();
    }
    
    public void feedMinion(){
        this.ejectMassMinion();
    }
    
    /** held eject, as the keys do it: 23 on press, 26 on release */
    public void startAutoFeed(){
        // startAutoFeed, startSpeed and startSplitAlt all end in sendMergeCmd. The three pairs
        // differ only in their stop call: sendEjectCmd, sendRespawnCmd and sendSplitAll.
        this.sendCommand23Chat();
    }
    
    public void stopAutoFeed(){
        this.sendEjectCmd();
    }
    
    public void sendCommand23Chat(){
        GamePacketHandler.sendMergeCmd();
    }
    
    /** SnakeHero speed, as the split key does it: 23 on press, 27 on release */
    public void startSpeed(){
        this.sendCommandSnake();
    }
    
    public void stopSpeed(){
        this.sendRespawnCmd();
    }
    
    public void sendCommandSnake(){
        GamePacketHandler.sendMergeCmd();
    }
    
    /** the minion key, as the Q key does it: 23 on press, 22 on release */
    public void startSplitAlt(){
        this.sendMergeCmd();
    }
    
    public void stopSplitAlt(){
        this.sendSplitAll();
    }
    
    public void releaseVirus(){
        this.doReleaseVirus();
    }
    
    public void shootVirus(){
        this.doReleaseVirus();
    }
    
    public void toggleDual(){
        this.doDualSwitch();
    }
    
    /** the sticker panel of the nick's sticker set (a sticker tapped there goes to the server, -7) */
    public void openStickerMenu(){
        AppController.getDialogs().showFirstMessage();
    }
    
    public void sendSticker(){
        this.openStickerMenu();
    }
    
    // settings screen
    public void showMessage(final String text){
        AppController.getDialogs().showMessage(text);
    }
    
    public void openColorPicker(final app.menu.ColorPickerMenu.ColorSelectListener listener,final boolean extraRow){
        AppController.getDialogs().showTutorial(listener,extraRow);
    }
    
    public void openKeybindMenu(){
        AppController.getDialogs().showServerList(false);
    }
    
    public void openAdvancedKeybindMenu(final boolean advanced){
        AppController.getDialogs().showServerList(advanced);
    }
    
    // chat lines
    /** whether the chat takes text now (its input is open) */
    public boolean isAvailable(){
        return this.cellInput.isChatOpen();
    }
    
    /** calls the sender of a chat line: its name goes into the chat input */
    public void mention(final int playerId,final String name){
        // Appends the name followed by a comma and a space to whatever is already in the chat
        // input.
        this.appendToInput(name+", ");
    }
    
    // the same members under the obfuscated names some screens call them by
    public void n0(final String title,final String message,final String button){
        AppController.getDialogs().showDialog(title,message,button);
    }
    
    public void p0(final String title,final String button,final Runnable listener){
        AppController.getDialogs().showDialogSimple(title,button,listener);
    }
    
    /** the battle rating of a server */
    public void x1(final String teamName,final String headerText){
        AppController.getDialogs().openBattleRating(teamName,headerText);
    }
    
    public void f2(final app.game.GameServer server){
        AppController.getDialogs().showStatistics(server);
    }
    
    public void d2(){
        AppController.getDialogs().openSettings();
    }
    
    /** sign-in needed: the login window, brought to the front, and a frame asked for (RoomScreen calls them off the render thread) */
    public void N1(){
        AppController.getDialogs().showLogin();
    }
    
    public void y0(){
        AppController.getDialogs().bringToFront();
    }
    
    public void v2(){
        AppController.getDialogs().requestRender();
    }
    
    /** a one-line notice with an OK button */
    public void r1(final String message){
        AppController.getDialogs().showInfo(message);
    }
    
    /** closes the notice opened by p0 */
    public void N0(){
        AppController.getDialogs().hideMessage();
    }
    
    /** the list of the account's nicks to play under */
    public void R1(){
        AppController.getDialogs().showStatsPanel();
    }
    
    /** the team colour choice */
    public void B1(){
        AppController.getDialogs().showBanner();
    }
    
    /** Enum of available input sources */
    public enum InputSource{
        MOUSE,
        TOUCHSCREEN,
        GAMEPAD,
        ;
    }
    
}
