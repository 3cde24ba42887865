package client.input;

import app.locale.LocalizedText;

/**
 * Hotkey actions with their label text and default key codes. Codes made by {@link #toGamepadCode} are offset
 * by 100000 to keep them apart from keyboard codes.
 */
public enum InputAction {
    /** split the cell */
    SPLIT(LocalizedText.ACT_SPLIT,62,InputAction.toGamepadCode(1)),
    /** eject mass */
    EJECT_MASS(LocalizedText.ACT_EJECT_MASS,51,InputAction.toGamepadCode(0)),
    SPLIT_A(LocalizedText.ACT_SPLIT_A,29),
    SPLIT_S(LocalizedText.ACT_SPLIT_S,47),
    SPLIT_D(LocalizedText.ACT_SPLIT_D,32),
    SPLIT_Z(LocalizedText.ACT_SPLIT_Z,54),
    EJECT_MASS_MINION(LocalizedText.ACT_EJECT_MASS_MINION,33),
    MINION_Q(LocalizedText.ACT_MINION_Q,45),
    RELEASE_VIRUS(LocalizedText.ACT_RELEASE_VIRUS,50),
    DUAL_SWITCH(LocalizedText.ACT_DUAL_SWITCH,61),
    TOGGLE_PAUSE(LocalizedText.ACT_TOGGLE_PAUSE,34),
    STICKER_MENU(LocalizedText.ACT_STICKER_MENU,35),
    REMOVE_DEAD_CELLS(LocalizedText.ACT_REMOVE_DEAD_CELLS,46),
    SEND_COORDS(LocalizedText.ACT_SEND_COORDS,31),
    TOGGLE_RAY(LocalizedText.ACT_TOGGLE_RAY,53),
    
    /** camera zoom in */
    ZOOM_IN(LocalizedText.ACT_ZOOM_IN,81),
    /** camera zoom out */
    ZOOM_OUT(LocalizedText.ACT_ZOOM_OUT,69),
    /** camera zoom reset */
    ZOOM_RESET(LocalizedText.ACT_ZOOM_RESET,70,InputAction.toGamepadCode(2)),
    
    SAVE_REPLAY(LocalizedText.ACT_SAVE_REPLAY,137),
    RECORD_REPLAY(LocalizedText.ACT_RECORD_REPLAY,138),
    OPEN_REPLAYS(LocalizedText.ACT_OPEN_REPLAYS,139),
    /**
     * Both codes here are below the offset, so they are two keyboard codes, not a gamepad code.
     */
    STICKER_1(LocalizedText.ACT_STICKER_1,8,145),
    STICKER_2(LocalizedText.ACT_STICKER_2,9,146),
    STICKER_3(LocalizedText.ACT_STICKER_3,10,147),
    STICKER_4(LocalizedText.ACT_STICKER_4,11,148),
    STICKER_5(LocalizedText.ACT_STICKER_5,12,149),
    STICKER_6(LocalizedText.ACT_STICKER_6,13,150),
    STICKER_7(LocalizedText.ACT_STICKER_7,14,151),
    STICKER_8(LocalizedText.ACT_STICKER_8,15,152),
    STICKER_9(LocalizedText.ACT_STICKER_9,16,153),
    STICKER_0(LocalizedText.ACT_STICKER_0,7,144),
    
    RESPAWN(true,LocalizedText.ACT_RESPAWN,131),
    RECONNECT(true,LocalizedText.ACT_RECONNECT,132),
    SPECTATOR_RECONNECT(true,LocalizedText.ACT_SPECTATOR_RECONNECT,133),
    EXIT_TO_SERVERS(true,LocalizedText.ACT_EXIT_TO_SERVERS,134),
    KILL_ALL(true,LocalizedText.ACT_KILL_ALL,135),
    /** free zoom toggle */
    ZOOM_FREE(true,LocalizedText.ACT_ZOOM_FREE,59),
    
    ;

    /** gamepad codes start this farther up */
    private static final int gamepadOffset=100000;
    
    public static boolean isGamepadCode(final int keycode){
        // True for any value from 100000 up. fromGamepadCode undoes toGamepadCode, so 100002 gives
        // 2.
        return keycode>=InputAction.gamepadOffset;
    }
    
    /** convert a gamepad keycode */
    public static int toGamepadCode(int c){
        return c+InputAction.gamepadOffset;
    }
    /** convert a gamepad keycode into a controller specific code*/
    public static int fromGamepadCode(int c){
        return c-InputAction.gamepadOffset;
    }
    private final LocalizedText command;
    private final int[] keyCodes;
    private final boolean global;
    /**
     * global is false for every constant built without the leading flag.
     */
    private InputAction(final LocalizedText cmd,final int...keycodes){
        this(false,cmd,keycodes);
    }
    private InputAction(final boolean g,final LocalizedText cmd,final int...keycodes){
        this.command=cmd;
        this.keyCodes=keycodes;
        this.global=g;
    }
    /** returns a copy of the key codes */
    public int[] getKeyCodes(){
        // The clone keeps callers from changing the defaults stored in the constant.
        return this.keyCodes.clone();
    }
    public String getCommandName(){
        return this.command.localizedText();
    }
    public boolean isGlobal(){
        return this.global;
    }
}
