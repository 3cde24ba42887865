package app.core;

import app.arabic.ArabicTextUtils;
import app.cell.PlayerShip;
import app.chat.HudSettings;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.login.ProxyManager;
import app.model.AnimatedGift;
import app.model.Category;
import app.model.DonateAccount;
import client.input.KeyBindings;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;

// Holds the player's settings and keeps them in the game's preference files

public final class Settings {

    public static final int[] CHAT_HISTORY_LIMITS = new int[] { 100, 200, 300, 500 };

    public static final int[] VIRUS_FONT_SCALES = new int[] { 100, 125, 150, 175 };

    public static final int[] INTERPOLATION_LEVELS = new int[] { 200, 250, 300 };

    private boolean invisibleButtonsChanged;
    private boolean paused;
    private volatile AnimatedGift testGif;
    private volatile boolean testSkinAnimated;
    private volatile n1.b_2 testColor;
    private final HashSet<String> ignoredNicks = new HashSet<>();
    private volatile boolean waitingForServer = false;
    private String welcomeText = "";
    private volatile String playerStatus = "";
    private int boardWidth = 0;
    private int boardHeight = 0;
    private boolean showFps = false;
    private boolean boost = false;
    private boolean rememberPassword = true;
    private boolean drawingMode = false;
    /** the menus' pixel style (a tap on the main menu's logo), not the HUD's drawing mode */
    private boolean pixelMode = false;
    private int pixelColor = 0;
    private int pingThreshold = 108;
    private boolean profileOpen = false;
    private boolean testSkinTransparent = false;
    private boolean testSkinRotating = false;
    private boolean testSkinMulti = false;
    private int chatZoom = 1;
    private Category startCategory = null;
    private float statusScale = 0.0F;
    private float aimX = 0.0F;
    private float aimY = 0.0F;
    private float mapX = 0.0F;
    private float mapY = 0.0F;
    private float chatScale = 0.0F;
    private float chatHeight = 0.0F;
    private float chatWidth = 0.0F;
    private int[] usedSlots = {0, 0, 0};
    private int[] visibleSlots = {0, 0, 0};
    private ArrayList dailyTasks = new ArrayList<>();
    private boolean tipsShown = false;
    private boolean tooltips = true;
    private int mode = 1;
    private boolean quickChatOpen = false;
    private boolean hideHud = false;
    private boolean locked = false;
    private m1.a_2 dataDir;
    private h1.q_2 settingsStore;
    private h1.q_2 users;
    private h1.q_2 clanhouse;
    private h1.q_2 testSkinsStore;
    private h1.q_2 donateAccountsStore;
    private h1.q_2 recentChatIgnores;
    private String localName;
    private String statusText;
    private String userClan;
    private String nickname;
    private String localPassword;
    private String localClanhousePassword;
    private int localFlagColorIndex;
    private TeamColor localTeamColor;
    private String localStoredDonateAccountId;
    private String localStoredPassword;
    private LocalizedText.Language displayLanguage;
    private TextureCaching localTextureCaching;
    private boolean localMobileMode;
    private boolean chatAlerts;
    private boolean showServerList;
    private boolean localLoginMethod;
    private boolean localShowOfflineServers;
    private boolean chatActive;
    private boolean watchMode;
    private boolean loading;
    private boolean onlineMode;
    private boolean timerVisible;
    private boolean wideScreen;
    private boolean zoomLocked;
    private String testSkinName;
    private String testSkinId;
    private boolean helpShown;
    private int dailyStreak;
    private boolean christmas;
    private boolean birthday;
    private boolean weekend;
    private boolean specialDay;
    private boolean halloween;
    private boolean womensDay;
    private boolean skins;
    private boolean stickers;
    private boolean wButtonLeft;
    private boolean wButtonRight;
    private boolean splitButtonLeft;
    private boolean splitButtonRight;
    private boolean joystick;
    private boolean fixedJoystick;
    private boolean touchControl;
    private boolean androidMouse;
    private boolean invisibleButtons;
    private boolean stopOnRelease;
    private boolean disableGrid;
    private boolean disableChat;
    private boolean censorChat;
    private boolean hideRudeMessages;
    private int rudenessLevel;
    private boolean chatTranslation;
    private String chatTranslationLanguage;
    private boolean splitByMouse;
    private boolean feedByMouse;
    private boolean coordinateGrid;
    private boolean interactiveChat;
    private boolean showPlayerEnters;
    private boolean chatBubbles;
    private boolean bubblesCustomColorEnabled;
    private n1.b_2 bubblesCustomColor;
    private int lastSeenNewsId;
    private String recentEmojis;
    private boolean showEnglishMessages;
    private boolean showFrenchMessages;
    private boolean showRussianMessages;
    private boolean showDutchMessages;
    private boolean showChineseMessages;
    private boolean showArabicMessages;
    private boolean nightMode;
    private boolean fastChatInput;
    private boolean chatOverlay;
    private boolean infoAtBottom;
    private boolean gradientBackground;
    private String crosshairType;
    private String crosshairSize;
    private int joystickSize;
    private String stickerShopSortOrder;
    private boolean adminkaPanelShowPlayers;
    private boolean adminkaPanelShowSpectators;
    private boolean showBlobBorders;
    private boolean stickersPermanent;
    private boolean smallInterface;
    private boolean drawCircles;
    private boolean foodAnimation;
    private boolean foodRotation;
    private boolean bombRotation;
    private boolean smoothBlobsDisappearance;
    private boolean twoFingersZoom;
    private boolean registrationOffered;
    private boolean copyrightWarningNotified;
    private boolean eulaAccepted;
    private boolean firstRunChecked;
    private long pushFirstSeen;
    private int pushLaunches;
    private int pushAsks;
    private long pushNextAsk;
    private boolean privacyPolicyOffered;
    private boolean teamWarningNotified;
    private boolean chatAtBottom;
    private boolean useController;
    private boolean consentSetYes;
    private boolean showAnimatedSkins;
    private boolean showMultiSkins;
    private boolean showInvisibleNicks;
    private boolean dontShowMyInvisibleNick;
    private boolean fixArabicNicks;
    private boolean monochromeEmojis;
    private boolean animatedEmojis;
    private boolean flatSettingsList;
    private boolean saveChatHistory;
    private int chatHistoryLimit;
    private boolean hideCoins;
    private boolean hidePills;
    private boolean hideAllNicknames;
    private boolean disableSkins;
    private int virusMassFontScale;
    private boolean preciseAim;
    private boolean fastInterpolation;
    private int interpolationLevel;
    private boolean highlightCells;
    private boolean highlightHalfMass;
    private boolean interactiveViruses;
    private boolean cursorWindow;
    private boolean disableRotatingSkins;
    private boolean disableTransparentSkins;
    private boolean levelsClickable;
    private boolean coronaOverlay;
    private boolean showPixelBattle;
    private boolean ignorePvpInvites;
    private n1.b_2 backgroundCustomColor;
    private n1.b_2 gradientCenterCustomColor;
    private n1.b_2 foodCustomColor;
    private n1.b_2 wCustomColor;
    private n1.b_2 bombsCustomColor;
    private n1.b_2 gridCustomColor;
    private n1.b_2 coordinateGridCustomColor;
    private n1.b_2 circleBorderCustomColor;
    private n1.b_2 dualSelectedCustomColor;
    private n1.b_2 dualTeamCustomColor;
    private n1.b_2 luchCustomColor;
    private n1.b_2 ballsNamesFontCustomColor;
    private n1.b_2 ballsMassFontCustomColor;
    private n1.b_2 wMassFontCustomColor;
    private n1.b_2 crosshairCustomColor;
    private n1.b_2 button1CustomColor;
    private n1.b_2 button2CustomColor;
    private n1.b_2 button3CustomColor;
    private n1.b_2 button4CustomColor;
    private n1.b_2 button5CustomColor;
    private n1.b_2 button6CustomColor;
    private n1.b_2 button7CustomColor;
    private n1.b_2 button8CustomColor;
    private n1.b_2 button9CustomColor;
    private n1.b_2 button10CustomColor;
    private n1.b_2 button11CustomColor;
    private n1.b_2 button12CustomColor;
    private n1.b_2 button13CustomColor;
    private boolean backgroundCustomColorEnabled;
    private boolean foodCustomColorEnabled;
    private boolean gradientCenterCustomColorEnabled;
    private boolean wCustomColorEnabled;
    private boolean bombsCustomColorEnabled;
    private boolean gridCustomColorEnabled;
    private boolean coordinateGridCustomColorEnabled;
    private boolean circleBorderCustomColorEnabled;
    private boolean dualSelectedCustomColorEnabled;
    private boolean dualTeamCustomColorEnabled;
    private boolean luchCustomColorEnabled;
    private boolean ballsNamesFontCustomColorEnabled;
    private boolean ballsMassFontCustomColorEnabled;
    private boolean wMassFontCustomColorEnabled;
    private boolean crosshairCustomColorEnabled;
    private boolean button1CustomColorEnabled;
    private boolean button2CustomColorEnabled;
    private boolean button3CustomColorEnabled;
    private boolean button4CustomColorEnabled;
    private boolean button5CustomColorEnabled;
    private boolean button6CustomColorEnabled;
    private boolean button7CustomColorEnabled;
    private boolean button8CustomColorEnabled;
    private boolean button9CustomColorEnabled;
    private boolean button10CustomColorEnabled;
    private boolean button11CustomColorEnabled;
    private boolean button12CustomColorEnabled;
    private boolean button13CustomColorEnabled;
    private boolean plusOneFix;
    private float interfaceScale;
    private boolean vsync;
    private boolean msaa;
    private boolean mipmapFilter;
    private boolean supernovaEffects;
    private boolean fullscreen;
    private boolean borderless;
    private boolean azertyFix;
    private boolean autoFeedW;
    private boolean autoFeedWsecondMode;
    private String proxyMode;
    private boolean proxyAutoSwitch;
    private boolean altPort;
    private boolean replayRecording;
    private int replayWindowSeconds;
    private int replayVideoWidth;
    private int replayMaxCount;
    private boolean autoMigrationOffered;
    private boolean chatMenuHintShown;
    private boolean chatLongPressUsed;
    private int chatTapHintCount;
    private KeyBindings keyBindings;
    private HudSettings hudLayout;
    private int updateSnoozedCode;
    private long updateSnoozedAt;
    private int lastRewardTime;
    private float hintDelay;
    private String defaultRtsUrl;

    public Settings() {
        if (!Platform.isAndroid() && !Platform.isIos()) {
            if (h1.h_2.a.s().e()) {
                this.dataDir = h1.h_2.a.s().g("mirivia_data");
            }
        } else if (h1.h_2.a.s().b()) {
            this.dataDir = h1.h_2.a.s().h("mirivia_data");
        }
        this.settingsStore = h1.h_2.a.t("game.settings");
        this.users = h1.h_2.a.t("users.settings");
        this.clanhouse = h1.h_2.a.t("clanhouse.settings");
        this.testSkinsStore = h1.h_2.a.t("testskins.settings");
        this.donateAccountsStore = h1.h_2.a.t("donateaccounts.settings");
        this.recentChatIgnores = h1.h_2.a.t("ignoredchat.settings");
        this.ignoredNicks.addAll(this.recentChatIgnores.get().keySet());
        this.flushSettings();
        // Moves entries from the older preference files
        try{
            final h1.q_2 prefs = h1.h_2.a.t("pw.mirivia.users");
                for(final Map.Entry<String, ?> entry : prefs.get().entrySet()){
                    this.users.putString(entry.getKey(), entry.getValue().toString());
                }
                this.users.flush();
                prefs.clear();
        }catch(final Exception ex){}
        try{
            final h1.q_2 prefs = h1.h_2.a.t("pw.mirivia.clanhouse");
                for(final Map.Entry<String, ?> entry : prefs.get().entrySet()){
                    this.clanhouse.putString(entry.getKey(), entry.getValue().toString());
                }
                this.clanhouse.flush();
                prefs.clear();
        }catch(final Exception ex){}
        String s = Platform.isAndroid() ? "Android Player" : "PC Player";
        PlayerShip.setNickname(this.localName = this.settingsStore.getString("userName", Platform.isIos() ? "iPhone Player" : s));
        this.statusText = "";
        this.userClan = "";
        this.nickname = "";
        this.localPassword = this.settingsStore.getString("password", "");
        if (this.localPassword.length() > 0) {
            this.localPassword = StringCodec.decode(this.localPassword);
        }
        this.localClanhousePassword = "";
        this.localFlagColorIndex = this.settingsStore.a("selectedColor", 0);
        this.localTeamColor = TeamColor.fromCode(this.settingsStore.getString("teamColor", TeamColor.RANDOM.getCode()));
        this.localStoredDonateAccountId = this.settingsStore.getString("donateId", "");
        this.localStoredPassword = this.settingsStore.getString("donatePassword", "");
        if (this.localStoredPassword.length() > 0) {
            this.localStoredPassword = StringCodec.decode(this.localStoredPassword);
        }
        final String string = this.settingsStore.getString("language", "");
        if (string.length() == 0) {
            if (Platform.getLanguageCode().equals("fr")) {
                this.displayLanguage = LocalizedText.Language.FR;
            }
            else if (Platform.getLanguageCode().equals("ru")) {
                this.displayLanguage = LocalizedText.Language.RU;
            }
            else if (Platform.getLanguageCode().equals("nl")) {
                this.displayLanguage = LocalizedText.Language.NL;
            }
            else if (Platform.getLanguageCode().equals("cn")) {
                this.displayLanguage = LocalizedText.Language.CN;
                FontStyle.setArialFont();
            }
            else if(Platform.getLanguageCode().startsWith("ar")){
                this.displayLanguage = LocalizedText.Language.AR;
                FontStyle.setArialFont();
            }
            else {
                this.displayLanguage = LocalizedText.Language.EN;
            }
        }
        else if (string.equals(LocalizedText.Language.FR.toString())) {
            this.displayLanguage = LocalizedText.Language.FR;
        }
        else if (string.equals(LocalizedText.Language.RU.toString())) {
            this.displayLanguage = LocalizedText.Language.RU;
        }
        else if (string.equals(LocalizedText.Language.NL.toString())) {
            this.displayLanguage = LocalizedText.Language.NL;
        }
        else if (string.equals(LocalizedText.Language.CN.toString())) {
            this.displayLanguage = LocalizedText.Language.CN;
            FontStyle.setArialFont();
        }
        else if(string.equals(LocalizedText.Language.AR.toString())){
            this.displayLanguage = LocalizedText.Language.AR;
            FontStyle.setArialFont();
        }
        else {
            this.displayLanguage = LocalizedText.Language.EN;
        }
        this.localTextureCaching = TextureCaching.valueOf(this.settingsStore.getString("textureCaching", ((Platform.isAndroid() || Platform.isIos()) ? TextureCaching.PLAYERS_ONLY : TextureCaching.ALL).toString()));
        this.localMobileMode = !Platform.isMobile();
        this.chatAlerts = false;
        this.showServerList = false;
        this.localLoginMethod = true;
        this.localShowOfflineServers = false;
        this.chatActive = false;
        this.watchMode = false;
        this.loading = false;
        this.onlineMode = false;
        this.timerVisible = false;
        this.wideScreen = false;
        this.zoomLocked = false;
        this.testSkinName = "";
        this.testSkinId = "";
        this.helpShown = false;
        this.dailyStreak = 0;
        final Calendar instance = getUtcCalendar();
        this.christmas = ((instance.get(2) == 11 && instance.get(5) > 11) || (instance.get(2) == 0 && instance.get(5) < 12));
        this.birthday = (instance.get(2) == 5 && instance.get(5) > 5 && instance.get(5) < 10);
        if (instance.get(7) != 6 && instance.get(7) != 7 && instance.get(7) != 1) {
            instance.get(7);
        }
        // The weekend flag is always on
        this.weekend = true;
        if (this.displayLanguage == LocalizedText.Language.RU && instance.get(2) == 8 && instance.get(5) == 2) {
            this.specialDay = true;
            h1.h_2.a.d("Special Event", "It's Bobik Day!!!");
        }
        if (instance.get(2) == 9 && instance.get(5) >= 28) {
            this.halloween = true;
            h1.h_2.a.d("Special Event", "Halloween!");
        }
        if (instance.get(2) == 2 && instance.get(5) == 6) {
            this.womensDay = true;
            h1.h_2.a.d("Special Event", "March the 8th!");
        }
        if (instance.get(2) == 2 && instance.get(5) == 7) {
            this.womensDay = true;
            h1.h_2.a.d("Special Event", "March the 8th!");
        }
        if (instance.get(2) == 2 && instance.get(5) == 8) {
            this.womensDay = true;
            h1.h_2.a.d("Special Event", "March the 8th!");
        }
        if (instance.get(2) == 2 && instance.get(5) == 9) {
            this.womensDay = true;
            h1.h_2.a.d("Special Event", "March the 8th!");
        }
        this.skins = this.settingsStore.getBoolean("skins", true);
        this.stickers = this.settingsStore.getBoolean("stickers", true);
        this.wButtonLeft = this.settingsStore.getBoolean("wButtonLeft", false);
        this.wButtonRight = this.settingsStore.getBoolean("wButtonRight", true);
        this.splitButtonLeft = this.settingsStore.getBoolean("splitButtonLeft", false);
        this.splitButtonRight = this.settingsStore.getBoolean("splitButtonRight", true);
        this.joystick = this.settingsStore.getBoolean("joystick", !this.localMobileMode);
        this.fixedJoystick = this.settingsStore.getBoolean("fixedJoystick", true);
        this.touchControl = this.settingsStore.getBoolean("touch\u0421ontrol", this.localMobileMode);
        this.androidMouse = this.settingsStore.getBoolean("androidMouse", false);
        this.invisibleButtons = this.settingsStore.getBoolean("invisibleButtons", false);
        this.stopOnRelease = this.settingsStore.getBoolean("stopOnRelease", true);
        this.disableGrid = this.settingsStore.getBoolean("disableGrid", true);
        this.disableChat = this.settingsStore.getBoolean("disableChat", false);
        this.censorChat = this.settingsStore.getBoolean("censorChat", true);
        this.hideRudeMessages = this.settingsStore.getBoolean("hideRudeMessages", true);
        this.rudenessLevel = this.settingsStore.a("rudenessLevel", 60);
        this.chatTranslation = this.settingsStore.getBoolean("chatTranslation", true);
        this.chatTranslationLanguage = this.settingsStore.getString("chatTranslationLanguage", this.displayLanguage.languageCode());
        this.splitByMouse = this.settingsStore.getBoolean("splitByMouse", true);
        this.feedByMouse = this.settingsStore.getBoolean("feedByMouse", true);
        this.coordinateGrid = this.settingsStore.getBoolean("coordinateGrid", false);
        this.interactiveChat = this.settingsStore.getBoolean("interactiveChat", true);
        this.showPlayerEnters = this.settingsStore.getBoolean("showPlayerEnters", true);
        this.chatBubbles = this.settingsStore.getBoolean("chatBubbles", true);
        this.bubblesCustomColorEnabled = this.settingsStore.getBoolean("bubblesCustomColorEnabled", false);
        this.bubblesCustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("bubblesCustomColor", "ffffffff"), 16).intValue());
        this.lastSeenNewsId = this.settingsStore.a("lastSeenNewsId", 0);
        this.recentEmojis = this.settingsStore.getString("recentEmojis", "");
        this.showEnglishMessages = this.settingsStore.getBoolean("showEnglishMessages", true);
        this.showFrenchMessages = this.settingsStore.getBoolean("showFrenchMessages", true);
        this.showRussianMessages = this.settingsStore.getBoolean("showRussianMessages", true);
        this.showDutchMessages = this.settingsStore.getBoolean("showDutchMessages", true);
        this.showChineseMessages = this.settingsStore.getBoolean("showChineseMessages", true);
        this.showArabicMessages = this.settingsStore.getBoolean("showArabicMessages", true);
        this.nightMode = this.settingsStore.getBoolean("nightMode", true);
        this.fastChatInput = this.settingsStore.getBoolean("fastChatInput", true);
        this.chatOverlay = this.settingsStore.getBoolean("chatOverlay", false);
        this.infoAtBottom = this.settingsStore.getBoolean("infoAtBottom", this.localMobileMode);
        this.gradientBackground = this.settingsStore.getBoolean("gradientBackground", false);
        this.crosshairType = this.settingsStore.getString("crosshairType", "square");
        this.crosshairSize = this.settingsStore.getString("crosshairSize", "normal");
        this.joystickSize = this.settingsStore.a("joystickSize", 250);
        this.stickerShopSortOrder = this.settingsStore.getString("stickerShopSortOrder", "expensivefirst");
        this.adminkaPanelShowPlayers = this.settingsStore.getBoolean("adminkaPanelShowPlayers", true);
        this.adminkaPanelShowSpectators = this.settingsStore.getBoolean("adminkaPanelShowSpectators", true);
        this.showBlobBorders = this.settingsStore.getBoolean("showBlobBorders", false);
        this.stickersPermanent = this.settingsStore.getBoolean("stickersPermanent", false);
        this.smallInterface = this.settingsStore.getBoolean("smallInterface", this.localMobileMode);
        this.drawCircles = this.settingsStore.getBoolean("drawCircles", false);
        this.foodAnimation = this.settingsStore.getBoolean("foodAnimation", true);
        this.foodRotation = this.settingsStore.getBoolean("foodRotation", true);
        this.bombRotation = this.settingsStore.getBoolean("bombRotation", true);
        this.smoothBlobsDisappearance = this.settingsStore.getBoolean("smoothBlobsDisappearance", false);
        this.twoFingersZoom = this.settingsStore.getBoolean("twoFingersZoom", false);
        this.registrationOffered = this.settingsStore.getBoolean("registrationOffered", false);
        this.copyrightWarningNotified = this.settingsStore.getBoolean("copyrightWarningNotified", false);
        this.eulaAccepted = this.settingsStore.getBoolean("eulaAccepted", false);
        this.firstRunChecked = this.settingsStore.getBoolean("firstRunChecked", false);
        this.pushFirstSeen = this.settingsStore.getLong("pushFirstSeen", 0L);
        this.pushLaunches = this.settingsStore.a("pushLaunches", 0);
        this.pushAsks = this.settingsStore.a("pushAsks", 0);
        this.pushNextAsk = this.settingsStore.getLong("pushNextAsk", 0L);
        this.privacyPolicyOffered = this.settingsStore.getBoolean("privacyPolicyOffered", false);
        this.teamWarningNotified = this.settingsStore.getBoolean("teamWarningNotified", false);
        this.chatAtBottom = this.settingsStore.getBoolean("chatAtBottom", this.localMobileMode);
        this.useController = this.settingsStore.getBoolean("useController", false);
        this.consentSetYes = this.settingsStore.getBoolean("consentSetYes", false);
        this.showAnimatedSkins = this.settingsStore.getBoolean("showAnimatedSkins", true);
        this.showMultiSkins = this.settingsStore.getBoolean("showMultiSkins", true);
        this.showInvisibleNicks = this.settingsStore.getBoolean("showInvisibleNicks", false);
        this.dontShowMyInvisibleNick = this.settingsStore.getBoolean("dontShowMyInvisibleNick", false);
        if (!this.showInvisibleNicks) {
            this.dontShowMyInvisibleNick = false;
        }
        ArabicTextUtils.setEnabled(this.fixArabicNicks = this.settingsStore.getBoolean("fixArabicNicks", true));
        this.monochromeEmojis = this.settingsStore.getBoolean("monochromeEmojis", false);
        this.animatedEmojis = this.settingsStore.getBoolean("animatedEmojis", true);
        EmojiSupport.setMonoLight(!this.nightMode);
        EmojiSupport.setPaused(this.monochromeEmojis);
        this.flatSettingsList = this.settingsStore.getBoolean("flatSettingsList", false);
        this.saveChatHistory = this.settingsStore.getBoolean("saveChatHistory", false);
        this.chatHistoryLimit = clampChatHistoryLimit(this.settingsStore.a("chatHistoryLimit", CHAT_HISTORY_LIMITS[0]));
        this.hideCoins = this.settingsStore.getBoolean("hideCoins", false);
        this.hidePills = this.settingsStore.getBoolean("hidePills", false);
        this.hideAllNicknames = this.settingsStore.getBoolean("hideAllNicknames", false);
        this.disableSkins = this.settingsStore.getBoolean("disableSkins", false);
        this.virusMassFontScale = clampVirusFontScale(this.settingsStore.a("virusMassFontScale", VIRUS_FONT_SCALES[0]));
        this.preciseAim = this.settingsStore.getBoolean("preciseAim", false);
        this.fastInterpolation = this.settingsStore.getBoolean("fastInterpolation", false);
        this.interpolationLevel = pickAllowedValue(this.settingsStore.a("interpolationLevel", INTERPOLATION_LEVELS[0]), INTERPOLATION_LEVELS);
        this.highlightCells = this.settingsStore.getBoolean("highlightCells", false);
        this.highlightHalfMass = this.settingsStore.getBoolean("highlightHalfMass", false);
        this.interactiveViruses = this.settingsStore.getBoolean("interactiveViruses", false);
        this.cursorWindow = this.settingsStore.getBoolean("cursorWindow", false);
        this.disableRotatingSkins = this.settingsStore.getBoolean("disableRotatingSkins", false);
        this.disableTransparentSkins = this.settingsStore.getBoolean("disableTransparentSkins", false);
        this.levelsClickable = this.settingsStore.getBoolean("levelsClickable", true);
        this.coronaOverlay = this.settingsStore.getBoolean("coronaOverlay", true);
        this.showPixelBattle = this.settingsStore.getBoolean("showPixelBattle", true);
        this.ignorePvpInvites = this.settingsStore.getBoolean("ignorePvpInvites", false);
        this.backgroundCustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("backgroundCustomColor", "ffffffff"), 16).intValue());
        this.gradientCenterCustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("gradientCenterCustomColor", "132847ff"), 16).intValue());
        this.foodCustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("foodCustomColor", "ffffffff"), 16).intValue());
        this.wCustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("wCustomColor", "ffffffff"), 16).intValue());
        this.bombsCustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("bombsCustomColor", "ffffffff"), 16).intValue());
        this.gridCustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("gridCustomColor", "ffffffff"), 16).intValue());
        this.coordinateGridCustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("coordinateGridCustomColor", "ffffffff"), 16).intValue());
        this.circleBorderCustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("circleBorderCustomColor", "ffffffff"), 16).intValue());
        this.dualSelectedCustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("dualSelectedCustomColor", "ffffffff"), 16).intValue());
        this.dualTeamCustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("dualTeamCustomColor", "ffffffff"), 16).intValue());
        this.luchCustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("luchCustomColor", "ffffffff"), 16).intValue());
        this.ballsNamesFontCustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("ballsNamesFontCustomColor", "ffffffff"), 16).intValue());
        this.ballsMassFontCustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("ballsMassFontCustomColor", "ffffffff"), 16).intValue());
        this.wMassFontCustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("wMassFontCustomColor", "ffffffff"), 16).intValue());
        this.crosshairCustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("crosshairCustomColor", "ffffffff"), 16).intValue());
        this.button1CustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("button1CustomColor", "ffffffff"), 16).intValue());
        this.button2CustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("button2CustomColor", "ffffffff"), 16).intValue());
        this.button3CustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("button3CustomColor", "ffffffff"), 16).intValue());
        this.button4CustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("button4CustomColor", "ffffffff"), 16).intValue());
        this.button5CustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("button5CustomColor", "ffffffff"), 16).intValue());
        this.button6CustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("button6CustomColor", "ffffffff"), 16).intValue());
        this.button7CustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("button7CustomColor", "ffffffff"), 16).intValue());
        this.button8CustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("button8CustomColor", "ffffffff"), 16).intValue());
        this.button9CustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("button9CustomColor", "ffffffff"), 16).intValue());
        this.button10CustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("button10CustomColor", "ffffffff"), 16).intValue());
        this.button11CustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("button11CustomColor", "ffffffff"), 16).intValue());
        this.button12CustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("button12CustomColor", "ffffffff"), 16).intValue());
        this.button13CustomColor = new n1.b_2(Long.valueOf(this.settingsStore.getString("button13CustomColor", "ffffffff"), 16).intValue());
        this.backgroundCustomColorEnabled = this.settingsStore.getBoolean("backgroundCustomColorEnabled", false);
        this.foodCustomColorEnabled = this.settingsStore.getBoolean("foodCustomColorEnabled", false);
        this.gradientCenterCustomColorEnabled = this.settingsStore.getBoolean("gradientCenterCustomColorEnabled", false);
        this.wCustomColorEnabled = this.settingsStore.getBoolean("wCustomColorEnabled", false);
        this.bombsCustomColorEnabled = this.settingsStore.getBoolean("bombsCustomColorEnabled", false);
        this.gridCustomColorEnabled = this.settingsStore.getBoolean("gridCustomColorEnabled", false);
        this.coordinateGridCustomColorEnabled = this.settingsStore.getBoolean("coordinateGridCustomColorEnabled", false);
        this.circleBorderCustomColorEnabled = this.settingsStore.getBoolean("circleBorderCustomColorEnabled", false);
        this.dualSelectedCustomColorEnabled = this.settingsStore.getBoolean("dualSelectedCustomColorEnabled", false);
        this.dualTeamCustomColorEnabled = this.settingsStore.getBoolean("dualTeamCustomColorEnabled", false);
        this.luchCustomColorEnabled = this.settingsStore.getBoolean("luchCustomColorEnabled", false);
        this.ballsNamesFontCustomColorEnabled = this.settingsStore.getBoolean("ballsNamesFontCustomColorEnabled", false);
        this.ballsMassFontCustomColorEnabled = this.settingsStore.getBoolean("ballsMassFontCustomColorEnabled", false);
        this.wMassFontCustomColorEnabled = this.settingsStore.getBoolean("wMassFontCustomColorEnabled", false);
        this.crosshairCustomColorEnabled = this.settingsStore.getBoolean("crosshairCustomColorEnabled", false);
        this.button1CustomColorEnabled = this.settingsStore.getBoolean("button1CustomColorEnabled", false);
        this.button2CustomColorEnabled = this.settingsStore.getBoolean("button2CustomColorEnabled", false);
        this.button3CustomColorEnabled = this.settingsStore.getBoolean("button3CustomColorEnabled", false);
        this.button4CustomColorEnabled = this.settingsStore.getBoolean("button4CustomColorEnabled", false);
        this.button5CustomColorEnabled = this.settingsStore.getBoolean("button5CustomColorEnabled", false);
        this.button6CustomColorEnabled = this.settingsStore.getBoolean("button6CustomColorEnabled", false);
        this.button7CustomColorEnabled = this.settingsStore.getBoolean("button7CustomColorEnabled", false);
        this.button8CustomColorEnabled = this.settingsStore.getBoolean("button8CustomColorEnabled", false);
        this.button9CustomColorEnabled = this.settingsStore.getBoolean("button9CustomColorEnabled", false);
        this.button10CustomColorEnabled = this.settingsStore.getBoolean("button10CustomColorEnabled", false);
        this.button11CustomColorEnabled = this.settingsStore.getBoolean("button11CustomColorEnabled", false);
        this.button12CustomColorEnabled = this.settingsStore.getBoolean("button12CustomColorEnabled", false);
        this.button13CustomColorEnabled = this.settingsStore.getBoolean("button13CustomColorEnabled", false);
        this.plusOneFix = this.settingsStore.getBoolean("plusOneFix", false);
        this.interfaceScale = this.settingsStore.getFloat("interfaceScale", 1.0f);
        if (!Platform.isDesktop() && this.interfaceScale < 0.9f) {
            this.interfaceScale = 0.9f;
        }
        this.vsync = this.settingsStore.getBoolean("vsync", true);
        this.msaa = (this.settingsStore.a("msaa", 4) > 0);
        this.mipmapFilter = this.settingsStore.getBoolean("mipmapFilter", true);
        this.supernovaEffects = this.settingsStore.getBoolean("supernovaEffects", true);
        this.fullscreen = this.settingsStore.getBoolean("fullscreen", h1.h_2.b.q());
        this.borderless = this.settingsStore.getBoolean("borderless", false);
        this.azertyFix = this.settingsStore.getBoolean("azertyFix", false);
        this.autoFeedW = this.settingsStore.getBoolean("autoFeedW", false);
        if ((this.autoFeedWsecondMode = this.settingsStore.getBoolean("autoFeedWsecondMode", false)) && this.autoFeedW) {
            this.setAutoFeedWsecondMode(false);
            this.setAutoFeedW(false);
        }
        this.localLoginMethod = this.settingsStore.getBoolean("loginMethod", true);
        this.localShowOfflineServers = this.settingsStore.getBoolean("viewOfflineServers", false);
        this.proxyMode = this.settingsStore.getString("proxyMode", "auto");
        this.proxyAutoSwitch = this.settingsStore.getBoolean("proxyAutoSwitch", true);
        this.altPort = this.settingsStore.getBoolean("altPort", false);
        this.replayRecording = this.settingsStore.getBoolean("replayRecording", true);
        this.replayWindowSeconds = this.settingsStore.a("replayWindowSeconds", 15);
        this.replayVideoWidth = this.settingsStore.a("replayVideoWidth", 0);
        this.replayMaxCount = this.settingsStore.a("replayMaxCount", 50);
        this.autoMigrationOffered = this.settingsStore.getBoolean("autoMigrationOffered", false);
        this.chatMenuHintShown = this.settingsStore.getBoolean("chatMenuHintShown", false);
        this.chatLongPressUsed = this.settingsStore.getBoolean("chatLongPressUsed", false);
        this.chatTapHintCount = this.settingsStore.a("chatTapHintCount", 0);
        final String storedBindings = this.settingsStore.getString("keyBindings", "");
        this.keyBindings = KeyBindings.parse(storedBindings);
        if (storedBindings.isEmpty() && this.azertyFix) {
            this.keyBindings.applyPreset(KeyBindings.Layout.AZERTY);
        }
        this.hudLayout = HudSettings.parse(this.settingsStore.getString("hudLayout", ""));
        this.updateSnoozedCode = this.settingsStore.a("updateSnoozedCode", 0);
        this.updateSnoozedAt = this.settingsStore.getLong("updateSnoozedAt", 0L);
        this.lastRewardTime = this.settingsStore.a("lastRewardTime", 0);
        if (!this.privacyPolicyOffered) {
            this.setGradientBackground(true);
            this.setCoordinateGrid(true);
        }
        if (this.localMobileMode) {
            this.joystick = false;
            this.hintDelay = 5.0f;
        }
        else {
            this.hintDelay = 10.0f;
        }
        this.defaultRtsUrl = "wss://server5.game.example:443/rts";
    }

    // Names are stored as entered
    private static String sanitizeName(final String s) {
        return s;
    }

    private void flushSettings() {
        try{
            this.settingsStore.flush();
        }catch(final Exception ex){
            this.warnAboutMakingFileReadOnly("game.settings");
        }
        try{
            this.users.flush();
        }catch(final Exception ex){
            this.warnAboutMakingFileReadOnly("users.settings");
        }
        try{
            this.clanhouse.flush();
        }catch(final Exception ex){
            this.warnAboutMakingFileReadOnly("clanhouse.settings");
        }
    }

    private static int clampChatHistoryLimit(final int n) {
        return pickAllowedValue(n, CHAT_HISTORY_LIMITS);
    }

    // Returns the setting if it is one of the allowed values, else the first allowed value
    private static int pickAllowedValue(final int setting, final int[] allowed) {
        for (final int value : allowed) {
            if (value == setting) return setting;
        }
        return allowed[0];
    }

    private static String encodeNick(final String s) {
        try {
            return new String(z1.g_2.d(s.getBytes("UTF-8")));
        }catch(final Exception ex) {
            return s;
        }
    }

    private static int clampVirusFontScale(final int n) {
        return pickAllowedValue(n, VIRUS_FONT_SCALES);
    }

    private static String decodeBase64Text(final String s) {
        if (s != null && s.length() != 0) {
            try {
                return new String(z1.g_2.a(s), "UTF-8");
            }catch(final Exception ex) {
                return null;
            }
        }
        return null;
    }

    private static String encodeBase64Text(final String s) {
        try {
            return new String(z1.g_2.d(s.getBytes("UTF-8")));
        }catch(final Exception ex) {
            return "";
        }
    }

    private long parseTimestampPrefix(final String s) {
        long result = 0L;
        if (s == null) return 0L;
        final int index = s.indexOf("\u0001");
        final String substring = index >= 0 ? s.substring(0, index) : s;
        try {
            result = Long.parseLong(substring);
        }catch(final NumberFormatException ex) {}
        return result;
    }

    private void warnAboutMakingFileReadOnly(final String msg) {
        ThreadUtil.runDelayed(1000L, new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().showMessage("ERROR", "[RED]WARNING!![] \n\n" + msg + " file is [RED]'read only'[], please [RED]delete[] it [RED]manually[]! \n\nOtherwise [RED]the game might crush[] and you not be able to save your settings. \n\nIn Windows OS game files is located in user directory (C:/Users/ADMIN/mirivia_data/)", "OK");
            }
        });
    }

    public n1.b_2 getAColor() {
        return this.button3CustomColor;
    }

    public String getPlayerStatus() {
        return this.playerStatus;
    }

    public boolean isBoost() {
        return this.boost;
    }

    public boolean isFlatSettingsList() {
        return this.flatSettingsList;
    }

    public boolean areInvisibleNicksShown() {
        return this.showInvisibleNicks;
    }

    public void setAdminkaPanelShowSpectators(final boolean value) {
        this.adminkaPanelShowSpectators = value;
        this.settingsStore.putBoolean("adminkaPanelShowSpectators", value);
        this.settingsStore.flush();
    }

    public void resetConnection() {
        this.chatActive = false;
    }

    public void setFoodCustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("refreshFoodCustomColor", "color == null", new Exception());
            return;
        }
        this.foodCustomColor = color;
        this.settingsStore.putString("foodCustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setProfileOpen(final boolean value) {
        this.profileOpen = value;
    }

    public void setRotationTest(final boolean value) {
        this.testSkinRotating = value;
    }

    public n1.b_2 getSColor() {
        return this.button4CustomColor;
    }

    public String getProxyMode() {
        return this.proxyMode;
    }

    public boolean isBorderless() {
        return this.borderless;
    }

    public boolean isFoodAnimated() {
        return this.foodAnimation;
    }

    public boolean areMultiSkinsShown() {
        return this.showMultiSkins;
    }

    public void setAimX(final float value) {
        this.aimX = value;
    }

    public void markChatActive() {
        this.chatActive = true;
    }

    public void setFoodCustomColorEnabled(final boolean value) {
        this.foodCustomColorEnabled = value;
        this.settingsStore.putBoolean("foodCustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setProxyAutoSwitch(final boolean value) {
        this.proxyAutoSwitch = value;
        this.settingsStore.putBoolean("proxyAutoSwitch", value);
        this.settingsStore.flush();
    }

    public void setTransparencyTest(final boolean value) {
        this.testSkinTransparent = value;
    }

    public n1.b_2 getDColor() {
        return this.button5CustomColor;
    }

    public int getPushAsks() {
        return this.pushAsks;
    }

    public boolean isBubblesColorEnabled() {
        return this.bubblesCustomColorEnabled;
    }

    public boolean isCustomFood() {
        return this.foodCustomColorEnabled;
    }

    public boolean isPixelBattleShown() {
        return this.showPixelBattle;
    }

    public void setAimY(final float value) {
        this.aimY = value;
    }

    public void clearChatAlerts() {
        this.chatAlerts = false;
    }

    public void setFoodRotation(final boolean value) {
        this.foodRotation = value;
        this.settingsStore.putBoolean("foodRotation", value);
        this.settingsStore.flush();
    }

    public void setProxyMode(final String value) {
        this.proxyMode = value;
        this.settingsStore.putString("proxyMode", value);
        this.settingsStore.flush();
    }

    public void setTextureCaching(final TextureCaching value) {
        if (value == null) {
            h1.h_2.a.f("refreshTextureCaching", "textureCaching == null", new Exception());
            return;
        }
        this.localTextureCaching = value;
        this.settingsStore.putString("textureCaching", value.toString());
        this.settingsStore.flush();
    }

    public n1.b_2 getZColor() {
        return this.button6CustomColor;
    }

    public long getPushAllowedFrom() {
        return this.pushFirstSeen;
    }

    public boolean isButton10Color() {
        return this.button10CustomColorEnabled;
    }

    public boolean isFoodRotating() {
        return this.foodRotation;
    }

    public boolean showPlayerEnter() {
        return this.showPlayerEnters;
    }

    public void setAltPort(final boolean value) {
        this.altPort = value;
        this.settingsStore.putBoolean("altPort", value);
        this.settingsStore.flush();
    }

    public void markChatAlerts() {
        this.chatAlerts = true;
    }

    public void setFullscreen(final boolean value) {
        this.fullscreen = value;
        this.settingsStore.putBoolean("fullscreen", value);
        this.settingsStore.flush();
    }

    public void setPushAskState(final int asks, final long nextAsk) {
        this.pushAsks = asks;
        this.pushNextAsk = nextAsk;
        this.settingsStore.b("pushAsks", asks);
        this.settingsStore.putLong("pushNextAsk", nextAsk);
        this.settingsStore.flush();
    }

    public void setTimerVisible(final boolean value) {
        this.timerVisible = value;
    }

    public n1.b_2 getSpeedColor() {
        return this.button7CustomColor;
    }

    public int getPushActivityCount() {
        return this.pushLaunches;
    }

    public boolean hasCustomStickerColor() {
        return this.button11CustomColorEnabled;
    }

    public boolean isFullscreen() {
        return this.fullscreen;
    }

    public boolean showRussian() {
        return this.showRussianMessages;
    }

    public void setAndroidMouse(final boolean value) {
        this.androidMouse = value;
        this.settingsStore.putBoolean("androidMouse", value);
        this.settingsStore.flush();
    }

    public void setChatAtBottom(final boolean value) {
        this.chatAtBottom = value;
        this.settingsStore.putBoolean("chatAtBottom", value);
        this.settingsStore.flush();
    }

    public void setGradientBackground(final boolean value) {
        this.gradientBackground = value;
        this.settingsStore.putBoolean("gradientBackground", value);
        this.settingsStore.flush();
    }

    public void setQuickChatOpen(final boolean value) {
        this.quickChatOpen = value;
    }

    public void setTipsShown(final boolean value) {
        this.tipsShown = value;
    }

    public n1.b_2 getVirusColor() {
        return this.button8CustomColor;
    }

    public long getPushNextAsk() {
        return this.pushNextAsk;
    }

    public boolean hasCustomSplitMinionColor() {
        return this.button12CustomColorEnabled;
    }

    public boolean isGradientBackground() {
        return this.gradientBackground;
    }

    public boolean isSkinDownload() {
        return this.skins;
    }

    public void setAnimatedEmojis(final boolean value) {
        this.animatedEmojis = value;
        this.settingsStore.putBoolean("animatedEmojis", value);
        this.settingsStore.flush();
    }

    public void setChatBubblesShown(final boolean value) {
        this.chatBubbles = value;
        this.settingsStore.putBoolean("chatBubbles", value);
        this.settingsStore.flush();
    }

    public void setGradientCenterCustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("refreshGradientCenterCustomColor", "color == null", new Exception());
            return;
        }
        this.gradientCenterCustomColor = color;
        this.settingsStore.putString("gradientCenterCustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setRecentEmojis(final String value) {
        this.recentEmojis = value;
        this.settingsStore.putString("recentEmojis", value);
        this.settingsStore.flush();
    }

    public void setTooltips(final boolean value) {
        this.tooltips = value;
    }

    public n1.b_2 getDualColor() {
        return this.button9CustomColor;
    }

    public String getRecentEmojis() {
        return this.recentEmojis;
    }

    public boolean hasCustomWMinionColor() {
        return this.button13CustomColorEnabled;
    }

    public boolean isGradientCenter() {
        return this.gradientCenterCustomColorEnabled;
    }

    public boolean isSmallInterface() {
        return this.smallInterface || this.localMobileMode;
    }

    public void setAutoFeedW(final boolean value) {
        this.autoFeedW = value;
        this.settingsStore.putBoolean("autoFeedW", value);
        this.settingsStore.flush();
    }

    public void setChatHeight(final float value) {
        this.chatHeight = value;
    }

    public void setGradientCenterCustomColorEnabled(final boolean value) {
        this.gradientCenterCustomColorEnabled = value;
        this.settingsStore.putBoolean("gradientCenterCustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setRegistrationOffered() {
        this.registrationOffered = true;
        this.settingsStore.putBoolean("registrationOffered", true);
        this.settingsStore.flush();
    }

    public void setTouchControl(final boolean value) {
        this.touchControl = value;
        this.settingsStore.putBoolean("touch\u0421ontrol", value);
        this.settingsStore.flush();
    }

    public float getChatHeight() {
        return this.chatHeight;
    }

    public int getReplayKeepCount() {
        return this.replayMaxCount;
    }

    public boolean hasCustomWColor() {
        return this.button1CustomColorEnabled;
    }

    public boolean isCustomGrid() {
        return this.gridCustomColorEnabled;
    }

    public boolean isSmoothBlobsDisappearance() {
        return this.smoothBlobsDisappearance;
    }

    public void setAutoFeedWsecondMode(final boolean value) {
        this.autoFeedWsecondMode = value;
        this.settingsStore.putBoolean("autoFeedWsecondMode", value);
        this.settingsStore.flush();
    }

    public void setChatHistoryLimit(final int value) {
        final int limit = this.chatHistoryLimit = clampChatHistoryLimit(value);
        this.settingsStore.b("chatHistoryLimit", limit);
        this.settingsStore.flush();
    }

    public void setGridCustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("refreshGridCustomColor", "color == null", new Exception());
            return;
        }
        this.gridCustomColor = color;
        this.settingsStore.putString("gridCustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setRememberPassword(final boolean value) {
        this.rememberPassword = value;
    }

    public void setTwoFingersZoom(final boolean value) {
        this.twoFingersZoom = value;
        this.settingsStore.putBoolean("twoFingersZoom", value);
        this.settingsStore.flush();
    }

    public int getChatHistoryLimit() {
        return this.chatHistoryLimit;
    }

    public int getReplayVideoWidth() {
        return this.replayVideoWidth;
    }

    public boolean hasCustomSplitColor() {
        return this.button2CustomColorEnabled;
    }

    public boolean isHalloween() {
        return this.halloween;
    }

    public boolean isSnowing() {
        return this.christmas || this.birthday;
    }

    public void setProxyMigrated(final boolean value) {
        this.autoMigrationOffered = value;
        this.settingsStore.putBoolean("autoMigrationOffered", value);
        this.settingsStore.flush();
    }

    public void setUsedLongPress(final boolean value) {
        this.chatLongPressUsed = value;
        this.settingsStore.putBoolean("chatLongPressUsed", value);
        this.settingsStore.flush();
    }

    public void setGridCustomColorEnabled(final boolean value) {
        this.gridCustomColorEnabled = value;
        this.settingsStore.putBoolean("gridCustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setReplayMaxCount(final int value) {
        this.replayMaxCount = value;
        this.settingsStore.b("replayMaxCount", value);
        this.settingsStore.flush();
    }

    public void setUseController(final boolean value) {
        this.useController = value;
        this.settingsStore.putBoolean("useController", value);
        this.settingsStore.flush();
    }

    public float getChatScale() {
        return this.chatScale;
    }

    public int getReplayWindowSeconds() {
        return this.replayWindowSeconds;
    }

    public boolean hasCustomAColor() {
        return this.button3CustomColorEnabled;
    }

    public boolean isHelpVisible() {
        return this.helpShown;
    }

    public boolean isSplitButtonLeft() {
        return this.splitButtonLeft;
    }

    public void setAzertyFix(final boolean value) {
        this.azertyFix = value;
        this.settingsStore.putBoolean("azertyFix", value);
        this.settingsStore.flush();
    }

    public void setChatHintShown(final boolean value) {
        this.chatMenuHintShown = value;
        this.settingsStore.putBoolean("chatMenuHintShown", value);
        this.settingsStore.flush();
    }

    public void setHelpShown(final boolean value) {
        this.helpShown = value;
    }

    public void setReplayRecording(final boolean value) {
        this.replayRecording = value;
        this.settingsStore.putBoolean("replayRecording", value);
        this.settingsStore.flush();
    }

    public void setUserClan(final String value) {
        if (value == null) {
            this.userClan = "";
            return;
        }
        this.userClan = value.length() > 15 ? value.substring(0, 15) : value;
    }

    public int getChatHintCount() {
        return this.chatTapHintCount;
    }

    // Picks the RTS server address for the chosen proxy mode; the proxy manager's mode wins
    public String getRtsUrl() {
        String url = this.defaultRtsUrl;
        final String managerMode = ProxyManager.getActiveMode();
        String modeName;
        if (Objects.equals(this.proxyMode, "direct2")) {
            modeName = "Direct2 mode";
            url = "wss://server5.game.example/rts";
        } else {
            modeName = "Normal mode";
        }
        final boolean cfMode = Objects.equals(this.proxyMode, "cf");
        String cfServer = "server4";
        if (cfMode) {
            String server;
            if (new Random().nextBoolean()) {
                server = "server3";
            } else {
                server = "server4";
            }
            url = "wss://" + server + ".game.example:443/rts";
            modeName = "CF mode (" + server + ")";
        }
        final boolean moscowMode = Objects.equals(this.proxyMode, "rus");
        String moscowUrl = "wss://server7.game.example/rts";
        if (moscowMode) {
            modeName = "Moscow mode";
            url = "wss://server7.game.example/rts";
        }
        final boolean georgiaMode = Objects.equals(this.proxyMode, "ge");
        String georgiaUrl = "wss://server6.game.example/rts";
        if (georgiaMode) {
            modeName = "Georgia mode";
            url = "wss://server6.game.example/rts";
        }
        final boolean germanyMode = Objects.equals(this.proxyMode, "frank");
        String germanyUrl = "wss://server8.game.example/rts";
        if (germanyMode) {
            modeName = "Germany mode";
            url = "wss://server8.game.example/rts";
        }
        final boolean finlandMode = Objects.equals(this.proxyMode, "finland");
        String finlandUrl = "wss://server2.game.example/rts";
        if (finlandMode) {
            modeName = "Finland mode";
            url = "wss://server2.game.example/rts";
        }
        final boolean franceMode = Objects.equals(this.proxyMode, "france");
        String franceUrl = "wss://server9.game.example/rts";
        if (franceMode) {
            modeName = "France mode";
            url = "wss://server9.game.example/rts";
        }
        if (Objects.equals(managerMode, "none")) {
            url = this.defaultRtsUrl;
            modeName = "Normal mode + Proxy Manager";
        }
        if (Objects.equals(managerMode, "direct2")) {
            modeName = "Direct2 mode + Proxy Manager";
            url = "wss://server5.game.example/rts";
        }
        if (Objects.equals(managerMode, "cf")) {
            if (new Random().nextBoolean()) {
                cfServer = "server3";
            }
            url = "wss://" + cfServer + ".game.example:443/rts";
            modeName = "CF mode + Proxy Manager (" + cfServer + ")";
        }
        if (Objects.equals(managerMode, "rus")) {
            modeName = "Moscow mode + Proxy Manager";
        } else {
            moscowUrl = url;
        }
        if (Objects.equals(managerMode, "ge")) {
            modeName = "Georgia mode + Proxy Manager";
        } else {
            georgiaUrl = moscowUrl;
        }
        if (Objects.equals(managerMode, "frank")) {
            modeName = "Germany mode + Proxy Manager";
        } else {
            germanyUrl = georgiaUrl;
        }
        if (Objects.equals(managerMode, "finland")) {
            modeName = "Finland mode + Proxy Manager";
        } else {
            finlandUrl = germanyUrl;
        }
        if (Objects.equals(managerMode, "france")) {
            modeName = "France mode + Proxy Manager";
        } else {
            franceUrl = finlandUrl;
        }
        h1.h_2.a.d("RTS", modeName);
        return franceUrl;
    }

    public boolean hasCustomSColor() {
        return this.button4CustomColorEnabled;
    }

    public boolean areAllNicknamesHidden() {
        return this.hideAllNicknames;
    }

    public boolean isSplitButtonRight() {
        return this.splitButtonRight;
    }

    public void setBackgroundCustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("refreshBackgroundCustomColor", "color == null", new Exception());
            return;
        }
        this.backgroundCustomColor = color;
        this.settingsStore.putString("backgroundCustomColor", color.toString());
        this.settingsStore.flush();
        AppController.getRenderer().refreshBackground();
    }

    public void setChatOverlay(final boolean value) {
        this.chatOverlay = value;
        this.settingsStore.putBoolean("chatOverlay", value);
        this.settingsStore.flush();
    }

    public void setHideAllNicknames(final boolean value) {
        this.hideAllNicknames = value;
        this.settingsStore.putBoolean("hideAllNicknames", value);
        this.settingsStore.flush();
    }

    public void setReplayVideoWidth(final int value) {
        this.replayVideoWidth = value;
        this.settingsStore.b("replayVideoWidth", value);
        this.settingsStore.flush();
    }

    public void setNick(final String s) {
        if (s == null) {
            h1.h_2.a.f("refreshUserName", "userName == null", new Exception());
            return;
        }
        String name = sanitizeName(s.replaceAll("\n", "")).trim();
        if (name.length() > 15) {
            name = name.substring(0, 15);
        }
        this.localName = name;
        this.settingsStore.putString("userName", name);
        this.settingsStore.flush();
    }

    public String getTranslationLanguage() {
        return this.chatTranslationLanguage;
    }

    public int getRudenessLevel() {
        return this.rudenessLevel;
    }

    public boolean hasCustomDColor() {
        return this.button5CustomColorEnabled;
    }

    public boolean areCoinsHidden() {
        return this.hideCoins;
    }

    public boolean isSplitByMouse() {
        return true;
    }

    public void setBackgroundCustomColorEnabled(final boolean value) {
        this.backgroundCustomColorEnabled = value;
        this.settingsStore.putBoolean("backgroundCustomColorEnabled", value);
        this.settingsStore.flush();
        AppController.getRenderer().refreshBackground();
    }

    public void setChatScale(final float value) {
        this.chatScale = value;
    }

    public void setHideCoins(final boolean value) {
        this.hideCoins = value;
        this.settingsStore.putBoolean("hideCoins", value);
        this.settingsStore.flush();
    }

    public void setReplayWindowSeconds(final int value) {
        this.replayWindowSeconds = value;
        this.settingsStore.b("replayWindowSeconds", value);
        this.settingsStore.flush();
    }

    public void setViewOfflineServers(final boolean value) {
        this.localShowOfflineServers = value;
        this.settingsStore.putBoolean("viewOfflineServers", value);
        this.settingsStore.flush();
    }

    public float getChatWidth() {
        return this.chatWidth;
    }

    public int getSelectedColor() {
        return this.localFlagColorIndex;
    }

    public boolean hasCustomZColor() {
        return this.button6CustomColorEnabled;
    }

    public boolean isMinimalHud() {
        return this.hideHud;
    }

    public boolean isStickerDownload() {
        return this.stickers;
    }

    public void setBallsMassFontCustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("ballsMassFontCustomColor", "color == null", new Exception());
            return;
        }
        this.ballsMassFontCustomColor = color;
        this.settingsStore.putString("ballsMassFontCustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setChatTranslation(final boolean value) {
        this.chatTranslation = value;
        this.settingsStore.putBoolean("chatTranslation", value);
        this.settingsStore.flush();
    }

    public void setHideHud(final boolean value) {
        this.hideHud = value;
    }

    public void setRudenessLevel(final int value) {
        this.rudenessLevel = value;
        this.settingsStore.b("rudenessLevel", value);
        this.settingsStore.flush();
    }

    public void setVirusMassFontScale(final int value) {
        final int scale = this.virusMassFontScale = clampVirusFontScale(value);
        this.settingsStore.b("virusMassFontScale", scale);
        this.settingsStore.flush();
    }

    public int getChatZoom() {
        return this.chatZoom;
    }

    public boolean isShowServerList() {
        return this.showServerList;
    }

    public boolean hasCustomSpeedColor() {
        return this.button7CustomColorEnabled;
    }

    public boolean arePillsHidden() {
        return this.hidePills;
    }

    public boolean areStickersPermanent() {
        return this.stickersPermanent;
    }

    public void setBallsMassFontCustomColorEnabled(final boolean value) {
        this.ballsMassFontCustomColorEnabled = value;
        this.settingsStore.putBoolean("ballsMassFontCustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setChatTranslationLanguage(final String value) {
        this.chatTranslationLanguage = value;
        this.settingsStore.putString("chatTranslationLanguage", value);
        this.settingsStore.flush();
    }

    public void setHidePills(final boolean value) {
        this.hidePills = value;
        this.settingsStore.putBoolean("hidePills", value);
        this.settingsStore.flush();
    }

    public void setSaveChatHistory(final boolean value) {
        this.saveChatHistory = value;
        this.settingsStore.putBoolean("saveChatHistory", value);
        this.settingsStore.flush();
    }

    public void setVsync(final boolean value) {
        this.vsync = value;
        this.settingsStore.putBoolean("vsync", value);
        this.settingsStore.flush();
    }

    public n1.b_2 getBorderColor() {
        return this.circleBorderCustomColor;
    }

    public Category getStartCategory() {
        return this.startCategory;
    }

    public boolean hasCustomVirusColor() {
        return this.button8CustomColorEnabled;
    }

    public boolean isRudeFilterEnabled() {
        return this.hideRudeMessages;
    }

    public boolean isStopOnRelease() {
        return this.stopOnRelease;
    }

    public void setBallsNamesFontCustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("ballsNamesFontCustomColor", "color == null", new Exception());
            return;
        }
        this.ballsNamesFontCustomColor = color;
        this.settingsStore.putString("ballsNamesFontCustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setChatWidth(final float value) {
        this.chatWidth = value;
    }

    public void setHideRudeMessages(final boolean value) {
        this.hideRudeMessages = value;
        this.settingsStore.putBoolean("hideRudeMessages", value);
        this.settingsStore.flush();
    }

    public void setSelectedColor(final int value) {
        this.localFlagColorIndex = value;
        this.settingsStore.b("selectedColor", value);
        this.settingsStore.flush();
    }

    public void setWButtonLeft(final boolean value) {
        this.wButtonLeft = value;
        this.settingsStore.putBoolean("wButtonLeft", value);
        this.settingsStore.flush();
    }

    public String getServerOption(final String clanHouseId) {
        String result = "";
        if (clanHouseId == null) {
            h1.h_2.a.f("getClanHousePassword", "clanHouseId == null", new Exception());
            return "";
        }
        for (final Map.Entry<String, ?> entry : this.clanhouse.get().entrySet()) {
            if (entry.getKey().equals(clanHouseId)) {
                if ((this.localClanhousePassword = entry.getValue().toString()).length() != 0) {
                    result = StringCodec.decode(this.localClanhousePassword);
                }
                this.localClanhousePassword = result;
                return result;
            }
        }
        this.localClanhousePassword = "";
        return "";
    }

    public String getStatusText() {
        return this.statusText;
    }

    public boolean hasCustomDualColor() {
        return this.button9CustomColorEnabled;
    }

    public boolean areCellsHighlighted() {
        return this.highlightCells;
    }

    public boolean isNovaEffectsEnabled() {
        return this.supernovaEffects;
    }

    public void setBallsNamesFontCustomColorEnabled(final boolean value) {
        this.ballsNamesFontCustomColorEnabled = value;
        this.settingsStore.putBoolean("ballsNamesFontCustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setChatZoom(final int value) {
        this.chatZoom = value;
    }

    public void setHighlightCells(final boolean value) {
        this.highlightCells = value;
        this.settingsStore.putBoolean("highlightCells", value);
        this.settingsStore.flush();
    }

    public void setShowAnimatedSkins(final boolean value) {
        this.showAnimatedSkins = value;
        this.settingsStore.putBoolean("showAnimatedSkins", value);
        this.settingsStore.flush();
    }

    public void setWButtonRight(final boolean value) {
        this.wButtonRight = value;
        this.settingsStore.putBoolean("wButtonRight", value);
        this.settingsStore.flush();
    }

    public n1.b_2 getCoordinateGridColor() {
        return this.coordinateGridCustomColor;
    }

    public float getStatusScale() {
        return this.statusScale;
    }

    public boolean isChatCensored() {
        return this.censorChat;
    }

    public boolean isHalfMassHighlighted() {
        return this.highlightHalfMass;
    }

    public boolean isTeamWarningNotified() {
        return this.teamWarningNotified;
    }

    public void setBombRotation(final boolean value) {
        this.bombRotation = value;
        this.settingsStore.putBoolean("bombRotation", value);
        this.settingsStore.flush();
    }

    public void setCircleBorderCustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("refreshCircleBorderCustomColor", "color == null", new Exception());
            return;
        }
        this.circleBorderCustomColor = color;
        this.settingsStore.putString("circleBorderCustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setHighlightHalfMass(final boolean value) {
        this.highlightHalfMass = value;
        this.settingsStore.putBoolean("highlightHalfMass", value);
        this.settingsStore.flush();
    }

    public void setShowArabicMessages(final boolean value) {
        this.showArabicMessages = value;
        this.settingsStore.putBoolean("showArabicMessages", value);
        this.settingsStore.flush();
    }

    public void setWCustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("refreshWCustomColor", "color == null", new Exception());
            return;
        }
        this.wCustomColor = color;
        this.settingsStore.putString("wCustomColor", color.toString());
        this.settingsStore.flush();
    }

    public n1.b_2 getCrosshairColor() {
        return this.crosshairCustomColor;
    }

    public String getSortOrder() {
        return this.stickerShopSortOrder;
    }

    public boolean isChatActive() {
        return this.chatActive;
    }

    public boolean isAutoRejectInvites() {
        return this.ignorePvpInvites;
    }

    public boolean isCenterGiftEnabled() {
        return this.testSkinAnimated;
    }

    public void setBombsCustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("refreshBombsCustomColor", "color == null", new Exception());
            return;
        }
        this.bombsCustomColor = color;
        this.settingsStore.putString("bombsCustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setCircleBorderCustomColorEnabled(final boolean value) {
        this.circleBorderCustomColorEnabled = value;
        this.settingsStore.putBoolean("circleBorderCustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setIgnorePvpInvites(final boolean value) {
        this.ignorePvpInvites = value;
        this.settingsStore.putBoolean("ignorePvpInvites", value);
        this.settingsStore.flush();
    }

    public void setShowBlobBorders(final boolean value) {
        this.showBlobBorders = value;
        this.settingsStore.putBoolean("showBlobBorders", value);
        this.settingsStore.flush();
    }

    public void setWCustomColorEnabled(final boolean value) {
        this.wCustomColorEnabled = value;
        this.settingsStore.putBoolean("wCustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public String getCrosshairSize() {
        return this.crosshairSize;
    }

    public TeamColor getSpawnOption() {
        return this.localTeamColor;
    }

    public boolean isChatAlerts() {
        return this.chatAlerts;
    }

    public boolean isBottomStats() {
        return this.infoAtBottom;
    }

    public boolean isMassMultiSkinEnabled() {
        return this.testSkinMulti;
    }

    public void setBombsCustomColorEnabled(final boolean value) {
        this.bombsCustomColorEnabled = value;
        this.settingsStore.putBoolean("bombsCustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void saveConsent() {
        this.consentSetYes = true;
        this.settingsStore.putBoolean("consentSetYes", true);
        this.settingsStore.flush();
    }

    public void setInfoAtBottom(final boolean value) {
        this.infoAtBottom = value;
        this.settingsStore.putBoolean("infoAtBottom", value);
        this.settingsStore.flush();
    }

    public void setShowChineseMessages(final boolean value) {
        this.showChineseMessages = value;
        this.settingsStore.putBoolean("showChineseMessages", value);
        this.settingsStore.flush();
    }

    public void setWMassFontCustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("wMassFontCustomColor", "color == null", new Exception());
            return;
        }
        this.wMassFontCustomColor = color;
        this.settingsStore.putString("wMassFontCustomColor", color.toString());
        this.settingsStore.flush();
    }

    public String getCrosshairType() {
        return this.crosshairType;
    }

    public n1.b_2 getTestColor() {
        return this.testColor;
    }

    public boolean isChatAtBottom() {
        return this.chatAtBottom;
    }

    public boolean isChatInteractive() {
        return this.interactiveChat;
    }

    public boolean isTestRotation() {
        return this.testSkinRotating;
    }

    public void setBoost(final boolean value) {
        this.boost = value;
    }

    public void setCoordinateGrid(final boolean value) {
        this.coordinateGrid = value;
        this.settingsStore.putBoolean("coordinateGrid", value);
        this.settingsStore.flush();
    }

    public void setInteractiveChat(final boolean value) {
        this.interactiveChat = value;
        this.settingsStore.putBoolean("interactiveChat", value);
        this.settingsStore.flush();
    }

    public void setShowDutchMessages(final boolean value) {
        this.showDutchMessages = value;
        this.settingsStore.putBoolean("showDutchMessages", value);
        this.settingsStore.flush();
    }

    public void setWMassFontCustomColorEnabled(final boolean value) {
        this.wMassFontCustomColorEnabled = value;
        this.settingsStore.putBoolean("wMassFontCustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public ArrayList getDailyTasks() {
        return this.dailyTasks;
    }

    public AnimatedGift getPreviewAnimation() {
        return this.testGif;
    }

    public boolean areChatBubblesShown() {
        return this.chatBubbles;
    }

    public boolean areVirusesInteractive() {
        return this.interactiveViruses;
    }

    public boolean isTestTransparency() {
        return this.testSkinTransparent;
    }

    public void setBoardHeight(final int value) {
        this.boardHeight = value;
    }

    public void setCoordinateGridCustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("refreshCoordinateGridCustomColor", "color == null", new Exception());
            return;
        }
        this.coordinateGridCustomColor = color;
        this.settingsStore.putString("coordinateGridCustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setInteractiveViruses(final boolean value) {
        this.interactiveViruses = value;
        this.settingsStore.putBoolean("interactiveViruses", value);
        this.settingsStore.flush();
    }

    public void setShowEnglishMessages(final boolean value) {
        this.showEnglishMessages = value;
        this.settingsStore.putBoolean("showEnglishMessages", value);
        this.settingsStore.flush();
    }

    public void setWaitingForServer(final boolean value) {
        this.waitingForServer = value;
    }

    public int getDailyStreak() {
        return this.dailyStreak;
    }

    public String getTestGifNick() {
        return this.settingsStore.getString("testGifNick", "");
    }

    public boolean hasUsedLongPress() {
        return this.chatLongPressUsed;
    }

    public boolean isInvisibleButtons() {
        return this.invisibleButtons;
    }

    public boolean isTimerVisible() {
        return this.timerVisible;
    }

    public void setBoardWidth(final int value) {
        this.boardWidth = value;
    }

    public void setCoordinateGridCustomColorEnabled(final boolean value) {
        this.coordinateGridCustomColorEnabled = value;
        this.settingsStore.putBoolean("coordinateGridCustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setInterfaceScale(final float value) {
        this.interfaceScale = value;
        this.settingsStore.putFloat("interfaceScale", value);
        this.settingsStore.flush();
    }

    public void setShowFps(final boolean value) {
        this.showFps = value;
    }

    public void setQuickJoin(final boolean value) {
        this.watchMode = value;
    }

    public m1.a_2 getDataDir() {
        return this.dataDir;
    }

    public String getSkinCode() {
        return this.testSkinId;
    }

    public boolean isChatHintShown() {
        return this.chatMenuHintShown;
    }

    public boolean isButtonStyleDirty() {
        return this.invisibleButtonsChanged;
    }

    public boolean isTipsShown() {
        return this.tipsShown;
    }

    public void setBorderless(final boolean value) {
        this.borderless = value;
        this.settingsStore.putBoolean("borderless", value);
        this.settingsStore.flush();
    }

    public void setCoronaOverlay(final boolean value) {
        this.coronaOverlay = value;
        this.settingsStore.putBoolean("coronaOverlay", value);
        this.settingsStore.flush();
    }

    // Changes the scale without saving it
    public void setInterfaceScaleTemporary(final float value) {
        this.interfaceScale = value;
    }

    public void setShowFrenchMessages(final boolean value) {
        this.showFrenchMessages = value;
        this.settingsStore.putBoolean("showFrenchMessages", value);
        this.settingsStore.flush();
    }

    public void setWelcomeText(final String value) {
        this.welcomeText = value == null ? "" : value;
    }

    // Comma-separated logins, XOR-masked and Base64-encoded
    public String getDonateAccountsExport() {
        final StringBuilder builder = new StringBuilder();
        for (final DonateAccount account : getDonateAccounts()) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(account.getId());
        }
        if (builder.length() == 0) {
            return "";
        }
        final byte[] bytes = new byte[builder.length()];
        for (int index = 0; index < builder.length(); index++) {
            bytes[index] = (byte) (builder.charAt(index) ^ "CHANGE_ME".charAt(index % 9));
        }
        return new String(z1.g_2.d(bytes));
    }

    public String getPreviewName() {
        return this.testSkinName;
    }

    public boolean isFastOverlayInput() {
        return this.chatOverlay;
    }

    public boolean isJoystick() {
        return this.joystick;
    }

    public boolean isTooltips() {
        return this.tooltips;
    }

    public void setBubblesColor(final n1.b_2 color) {
        if (color == null) {
            return;
        }
        this.bubblesCustomColor = color;
        this.settingsStore.putString("bubblesCustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setCrosshairCustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("CrosshairCustomColor", "color == null", new Exception());
            return;
        }
        this.crosshairCustomColor = color;
        this.settingsStore.putString("crosshairCustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setInterpolationLevel(final int value) {
        final int level = this.interpolationLevel = pickAllowedValue(value, INTERPOLATION_LEVELS);
        this.settingsStore.b("interpolationLevel", level);
        this.settingsStore.flush();
    }

    public void setShowInvisibleNicks(final boolean value) {
        this.showInvisibleNicks = value;
        this.settingsStore.putBoolean("showInvisibleNicks", value);
        this.settingsStore.flush();
    }

    public void setWideScreen(final boolean value) {
        this.wideScreen = value;
    }

    // Saved donate accounts, most recently used first
    public List<DonateAccount> getDonateAccounts() {
        final List<DonateAccount> accounts = new ArrayList<>();
        for (final Map.Entry<String, ?> entry : this.donateAccountsStore.get().entrySet()) {
            final String login = entry.getKey();
            final String decoded = decodeBase64Text(String.valueOf(entry.getValue()));
            if (decoded == null) {
                continue;
            }
            final String[] parts = decoded.split("\u0001", -1);
            long lastUsed = 0L;
            if (parts.length >= 1) {
                try {
                    lastUsed = Long.parseLong(parts[0]);
                } catch (final NumberFormatException ex) {}
            }
            String details = "";
            final String password = parts.length >= 2 && parts[1].length() > 0 ? StringCodec.decode(parts[1]) : "";
            final String label = parts.length >= 3 ? parts[2] : "";
            if (parts.length >= 4) {
                details = parts[3];
            }
            accounts.add(new DonateAccount(login, password, label, details, lastUsed));
        }
        Collections.sort(accounts, new Comparator<DonateAccount>() {
            @Override
            public int compare(final DonateAccount first, final DonateAccount second) {
                return Long.compare(second.getLastUsed(), first.getLastUsed());
            }
        });
        return accounts;
    }

    public Map<String, String> getTestSkinNames() {
        final Map<String, ?> stored = this.testSkinsStore.get();
        final Map<String, String> skins = new HashMap<>();
        final TreeMap<String, String> sorted = new TreeMap<>();
        for (final Map.Entry<String, ?> entry : stored.entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue().toString();
            skins.put(key, value);
            sorted.put(key, value);
        }
        return sorted.descendingMap();
    }

    public boolean isTranslationEnabled() {
        return this.chatTranslation;
    }

    public boolean isLevelBarsClickable() {
        return this.levelsClickable;
    }

    public boolean isAndroid() {
        return this.touchControl;
    }

    public void setBubblesColorEnabled(final boolean value) {
        this.bubblesCustomColorEnabled = value;
        this.settingsStore.putBoolean("bubblesCustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setCrosshairCustomColorEnabled(final boolean value) {
        this.crosshairCustomColorEnabled = value;
        this.settingsStore.putBoolean("crosshairCustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setInvisibleButtons(final boolean value) {
        this.invisibleButtons = value;
        this.settingsStore.putBoolean("invisibleButtons", value);
        this.settingsStore.flush();
        this.setInvisibleButtonsChanged(true);
    }

    public void setShowMultiSkins(final boolean value) {
        this.showMultiSkins = value;
        this.settingsStore.putBoolean("showMultiSkins", value);
        this.settingsStore.flush();
    }

    public void setZoomLocked(final boolean value) {
        this.zoomLocked = value;
    }

    public String getDonateId() {
        return this.localStoredDonateAccountId;
    }

    public TextureCaching getSkinCaching() {
        return this.localTextureCaching;
    }

    public boolean isIgnored(final String nick) {
        return nick != null && this.ignoredNicks.contains(encodeNick(nick));
    }

    public boolean isLoading() {
        return this.loading;
    }

    public boolean isTwoFingersZoom() {
        return this.twoFingersZoom;
    }

    public void setButton10CustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("button10CustomColor", "color == null", new Exception());
            return;
        }
        this.button10CustomColor = color;
        this.settingsStore.putString("button10CustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setCrosshairSize(final String value) {
        this.crosshairSize = value;
        this.settingsStore.putString("crosshairSize", value);
        this.settingsStore.flush();
    }

    public void setInvisibleButtonsChanged(final boolean value) {
        this.invisibleButtonsChanged = value;
    }

    public void setShowPixelBattle(final boolean value) {
        this.showPixelBattle = value;
        this.settingsStore.putBoolean("showPixelBattle", value);
        this.settingsStore.flush();
    }

    // True for a new update code, or once a day after the last snooze
    public boolean isUpdateReminderDue(final int code) {
        if (code != this.updateSnoozedCode) {
            return true;
        }
        return System.currentTimeMillis() - this.updateSnoozedAt > 86400000L;
    }

    public void addIgnoredUser(final String nick) {
        if (nick != null && !nick.isEmpty()) {
            final String encoded = encodeNick(nick);
            this.recentChatIgnores.putLong(encoded, System.currentTimeMillis());
            this.ignoredNicks.add(encoded);
            // Keeps only the 100 most recent entries
            for (Map<String, ?> stored = this.recentChatIgnores.get(); stored.size() > 100; stored = this.recentChatIgnores.get()) {
                String oldestKey = null;
                long oldestTime = Long.MAX_VALUE;
                for (final Map.Entry<String, ?> entry : stored.entrySet()) {
                    long time = 0L;
                    try {
                        time = Long.parseLong(String.valueOf(entry.getValue()));
                    } catch (final NumberFormatException ex) {}
                    if (time < oldestTime) {
                        oldestKey = entry.getKey();
                        oldestTime = time;
                    }
                }
                if (oldestKey == null || oldestKey.equals(encoded)) {
                    break;
                }
                this.recentChatIgnores.remove(oldestKey);
                this.ignoredNicks.remove(oldestKey);
            }
            this.recentChatIgnores.flush();
        }
    }

    public String getAccountPassword() {
        return this.localStoredPassword;
    }

    public Calendar getUtcCalendar() {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
    }

    public boolean isNewYear() {
        return this.christmas;
    }

    public boolean isJoystickDragLocked() {
        return this.locked;
    }

    public boolean isGamepadEnabled() {
        return this.useController;
    }

    public void setButton10CustomColorEnabled(final boolean value) {
        this.button10CustomColorEnabled = value;
        this.settingsStore.putBoolean("button10CustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setCrosshairType(final String value) {
        this.crosshairType = value;
        this.settingsStore.putString("crosshairType", value);
        this.settingsStore.flush();
    }

    public void setJoystick(final boolean value) {
        this.joystick = value;
        this.settingsStore.putBoolean("joystick", value);
        this.settingsStore.flush();
    }

    public void setShowPlayerEnters(final boolean value) {
        this.showPlayerEnters = value;
        this.settingsStore.putBoolean("showPlayerEnters", value);
        this.settingsStore.flush();
    }

    public void snoozeUpdate(final int code) {
        this.updateSnoozedCode = code;
        this.updateSnoozedAt = System.currentTimeMillis();
        this.settingsStore.b("updateSnoozedCode", this.updateSnoozedCode);
        this.settingsStore.putLong("updateSnoozedAt", this.updateSnoozedAt);
        this.settingsStore.flush();
    }

    public void incrementChatHintCount() {
        final int count = ++this.chatTapHintCount;
        this.settingsStore.b("chatTapHintCount", count);
        this.settingsStore.flush();
    }

    public n1.b_2 getDualSelectedColor() {
        return this.dualSelectedCustomColor;
    }

    public int[] getUsedSlots() {
        return this.usedSlots;
    }

    public boolean isCustomBorderEnabled() {
        return this.circleBorderCustomColorEnabled;
    }

    public boolean isLuchColor() {
        return this.luchCustomColorEnabled;
    }

    public boolean isMarchEvent() {
        return this.womensDay;
    }

    public void setButton11CustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("button11CustomColor", "color == null", new Exception());
            return;
        }
        this.button11CustomColor = color;
        this.settingsStore.putString("button11CustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setCursorWindow(final boolean value) {
        this.cursorWindow = value;
        this.settingsStore.putBoolean("cursorWindow", value);
        this.settingsStore.flush();
    }

    public void setJoystickSize(final int value) {
        this.joystickSize = value;
        this.settingsStore.b("joystickSize", value);
        this.settingsStore.flush();
    }

    public void setShowRussianMessages(final boolean value) {
        this.showRussianMessages = value;
        this.settingsStore.putBoolean("showRussianMessages", value);
        this.settingsStore.flush();
    }

    public n1.b_2 getDualTeamColor() {
        return this.dualTeamCustomColor;
    }

    public int[] getVisibleSlots() {
        return this.visibleSlots;
    }

    public boolean isConsentGiven() {
        return this.consentSetYes;
    }

    public boolean isMipmapFilter() {
        return this.mipmapFilter;
    }

    public boolean isVerticalSync() {
        return this.vsync;
    }

    public void setButton11CustomColorEnabled(final boolean value) {
        this.button11CustomColorEnabled = value;
        this.settingsStore.putBoolean("button11CustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setDailyStreak(final int value) {
        this.dailyStreak = value;
    }

    public void setLanguage(final LocalizedText.Language language) {
        if (language == null) {
            h1.h_2.a.f("refreshLanguage", "language == null", new Exception());
            return;
        }
        this.displayLanguage = language;
        this.settingsStore.putString("language", language.toString());
        this.settingsStore.flush();
    }

    public void setShowServerList(final boolean value) {
        this.showServerList = value;
    }

    public void setUsedSlots(final int first, final int second, final int third) {
        this.usedSlots = new int[]{first, second, third};
    }

    public n1.b_2 getFoodColor() {
        return this.foodCustomColor;
    }

    public String getUserClan() {
        return this.userClan;
    }

    public boolean isPixelGridEnabled() {
        return this.coordinateGrid;
    }

    public boolean areEmojisMonochrome() {
        return this.monochromeEmojis;
    }

    public boolean isWButtonLeft() {
        return this.wButtonLeft;
    }

    public void setButton12CustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("button12CustomColor", "color == null", new Exception());
            return;
        }
        this.button12CustomColor = color;
        this.settingsStore.putString("button12CustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setDisableChat(final boolean value) {
        this.disableChat = value;
        this.settingsStore.putBoolean("disableChat", value);
        this.settingsStore.flush();
    }

    public void setLastRewardTime(final int value) {
        this.lastRewardTime = value;
        this.settingsStore.b("lastRewardTime", value);
        this.settingsStore.flush();
    }

    public void setSkins(final boolean value) {
        this.skins = value;
        this.settingsStore.putBoolean("skins", value);
        this.settingsStore.flush();
    }

    public void setVisibleSlots(final int first, final int second, final int third) {
        this.visibleSlots = new int[]{first, second, third};
    }

    public n1.b_2 getGradientCenterColor() {
        return this.gradientCenterCustomColor;
    }

    public String getPlayerName() {
        return this.localName;
    }

    public boolean isCustomCoordinateGrid() {
        return this.coordinateGridCustomColorEnabled;
    }

    public boolean isMsaa() {
        return this.msaa;
    }

    public boolean isWButtonRight() {
        return this.wButtonRight;
    }

    public void setButton12CustomColorEnabled(final boolean value) {
        this.button12CustomColorEnabled = value;
        this.settingsStore.putBoolean("button12CustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setDisableGrid(final boolean value) {
        this.disableGrid = value;
        this.settingsStore.putBoolean("disableGrid", value);
        this.settingsStore.flush();
    }

    public void setLastSeenId(final int value) {
        this.lastSeenNewsId = value;
        this.settingsStore.b("lastSeenNewsId", value);
        this.settingsStore.flush();
    }

    public void setSmallInterface(final boolean value) {
        this.smallInterface = value;
        this.settingsStore.putBoolean("smallInterface", value);
        this.settingsStore.flush();
    }

    public n1.b_2 getGridColor() {
        return this.gridCustomColor;
    }

    // Saved user names with decoded passwords
    public Map<String, String> getSavedPasswords() {
        final Map<String, ?> stored = this.users.get();
        final Map<String, String> result = new HashMap<>();
        for (final Map.Entry<String, ?> entry : stored.entrySet()) {
            final String key = entry.getKey();
            String value = entry.getValue().toString();
            if (value.length() > 0) {
                value = StringCodec.decode(value);
            }
            result.put(key, value);
        }
        return result;
    }

    public boolean isCoronaOverlay() {
        return this.coronaOverlay;
    }

    public boolean isNightMode() {
        return this.nightMode;
    }

    public boolean isCustomW() {
        return this.wCustomColorEnabled;
    }

    public void setButton13CustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("button13CustomColor", "color == null", new Exception());
            return;
        }
        this.button13CustomColor = color;
        this.settingsStore.putString("button13CustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setDisableRotatingSkins(final boolean value) {
        this.disableRotatingSkins = value;
        this.settingsStore.putBoolean("disableRotatingSkins", value);
        this.settingsStore.flush();
    }

    public void rememberWorkingMode(final String value) {
        final String mode = value == null ? "" : value;
        this.settingsStore.putString("lastWorkingProxyMode", mode);
        this.settingsStore.flush();
    }

    public void setSmoothBlobsDisappearance(final boolean value) {
        this.smoothBlobsDisappearance = value;
        this.settingsStore.putBoolean("smoothBlobsDisappearance", value);
        this.settingsStore.flush();
    }

    public float getHintDelay() {
        return this.hintDelay;
    }

    public boolean areOfflineServersShown() {
        return this.localShowOfflineServers;
    }

    public boolean isCustomCursorColor() {
        return this.crosshairCustomColorEnabled;
    }

    public boolean isConnected() {
        return this.onlineMode;
    }

    public boolean isWMassColor() {
        return this.wMassFontCustomColorEnabled;
    }

    public void setButton13CustomColorEnabled(final boolean value) {
        this.button13CustomColorEnabled = value;
        this.settingsStore.putBoolean("button13CustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setDisableSkins(final boolean value) {
        this.disableSkins = value;
        this.settingsStore.putBoolean("disableSkins", value);
        this.settingsStore.flush();
    }

    public void setLevelsClickable(final boolean value) {
        this.levelsClickable = value;
        this.settingsStore.putBoolean("levelsClickable", value);
        this.settingsStore.flush();
    }

    public void setSplitButtonLeft(final boolean value) {
        this.splitButtonLeft = value;
        this.settingsStore.putBoolean("splitButtonLeft", value);
        this.settingsStore.flush();
    }

    public void removeAccount(final String login) {
        if (login == null) {
            return;
        }
        this.donateAccountsStore.remove(login.trim());
        this.donateAccountsStore.flush();
    }

    public HudSettings getHudSettings() {
        return this.hudLayout;
    }

    public int getVirusMassFontScale() {
        return this.virusMassFontScale;
    }

    public boolean isCursorWindow() {
        return this.cursorWindow;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean isWaitingForServer() {
        return this.waitingForServer;
    }

    public void setButton1CustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("button1CustomColor", "color == null", new Exception());
            return;
        }
        this.button1CustomColor = color;
        this.settingsStore.putString("button1CustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setDisableTransparentSkins(final boolean value) {
        this.disableTransparentSkins = value;
        this.settingsStore.putBoolean("disableTransparentSkins", value);
        this.settingsStore.flush();
    }

    public void setLoading(final boolean value) {
        this.loading = value;
    }

    public void setSplitButtonRight(final boolean value) {
        this.splitButtonRight = value;
        this.settingsStore.putBoolean("splitButtonRight", value);
        this.settingsStore.flush();
    }

    public void removeUser(final String userName) {
        final String name = userName.length() > 15 ? userName.substring(0, 15) : userName;
        this.users.remove(name);
        this.users.flush();
    }

    public float getScale() {
        return this.interfaceScale;
    }

    public n1.b_2 getEjectedColor() {
        return this.wCustomColor;
    }

    public boolean isLocalMobileMode() {
        return this.localMobileMode;
    }

    public boolean isPlusOneFix() {
        return this.plusOneFix;
    }

    public boolean isWeekend() {
        return this.weekend;
    }

    public void setButton1CustomColorEnabled(final boolean value) {
        this.button1CustomColorEnabled = value;
        this.settingsStore.putBoolean("button1CustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setUserId(final String value) {
        if (value == null) {
            h1.h_2.a.f("refreshDonateId", "donateId == null", new Exception());
            return;
        }
        this.localStoredDonateAccountId = value;
        this.settingsStore.putString("donateId", value);
        this.settingsStore.flush();
    }

    public void setLoginMethod(final boolean value) {
        this.localLoginMethod = value;
        this.settingsStore.putBoolean("loginMethod", value);
        this.settingsStore.flush();
    }

    public void setSplitByMouse(final boolean value) {
        this.splitByMouse = value;
        this.settingsStore.putBoolean("splitByMouse", value);
        this.settingsStore.flush();
    }

    public int getInterpolationLevel() {
        return this.interpolationLevel;
    }

    public n1.b_2 getWMassFontColor() {
        return this.wMassFontCustomColor;
    }

    public boolean isChatDisabled() {
        return this.disableChat;
    }

    public boolean isPreciseAim() {
        return this.preciseAim;
    }

    public boolean isSpectating() {
        return this.watchMode;
    }

    public void setButton2CustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("button2CustomColor", "color == null", new Exception());
            return;
        }
        this.button2CustomColor = color;
        this.settingsStore.putString("button2CustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setDonatePassword(final String s) {
        if (s == null) {
            h1.h_2.a.f("refreshDonatePassword", "donatePassword == null", new Exception());
            return;
        }
        String password = sanitizeName(s).trim();
        if (password.length() > 40) {
            password = password.substring(0, 40);
        }
        this.localStoredPassword = password;
        this.settingsStore.putString("donatePassword", StringCodec.encode(password));
        this.settingsStore.flush();
    }

    public void setLuchCustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("luchCustomColor", "color == null", new Exception());
            return;
        }
        this.luchCustomColor = color;
        this.settingsStore.putString("luchCustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setLastCategory(final Category value) {
        this.startCategory = value;
    }

    public float getAimX() {
        return this.aimX;
    }

    public int getJoystickSize() {
        return this.joystickSize;
    }

    public String getWelcomeText() {
        return this.welcomeText;
    }

    public boolean isGridDisabled() {
        return this.disableGrid;
    }

    public boolean isPrivacyAccepted() {
        return this.privacyPolicyOffered;
    }

    public boolean isLargeLayout() {
        return this.wideScreen;
    }

    public void setButton2CustomColorEnabled(final boolean value) {
        this.button2CustomColorEnabled = value;
        this.settingsStore.putBoolean("button2CustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setDontShowMyInvisibleNick(final boolean value) {
        this.dontShowMyInvisibleNick = value;
        this.settingsStore.putBoolean("dontShowMyInvisibleNick", value);
        this.settingsStore.flush();
    }

    public void setLuchCustomColorEnabled(final boolean value) {
        this.luchCustomColorEnabled = value;
        this.settingsStore.putBoolean("luchCustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setStatusText(final String value) {
        if (value == null) {
            this.statusText = "";
            return;
        }
        this.statusText = value.length() > 60 ? value.substring(0, 60) : value;
    }

    public float getAimY() {
        return this.aimY;
    }

    public KeyBindings getKeyBindings() {
        return this.keyBindings;
    }

    public boolean isAdminkaPanelShowPlayers() {
        return this.adminkaPanelShowPlayers;
    }

    public boolean areRotatingSkinsDisabled() {
        return this.disableRotatingSkins;
    }

    public boolean isProfileOpen() {
        return this.profileOpen;
    }

    public boolean isZoomLocked() {
        return this.zoomLocked;
    }

    public void setButton3CustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("button3CustomColor", "color == null", new Exception());
            return;
        }
        this.button3CustomColor = color;
        this.settingsStore.putString("button3CustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setDrawCircles(final boolean value) {
        this.drawCircles = value;
        this.settingsStore.putBoolean("drawCircles", value);
        this.settingsStore.flush();
    }

    public void setMapX(final float value) {
        this.mapX = value;
    }

    public void setStatusScale(final float value) {
        this.statusScale = value;
    }

    // Last index of the id in the used slots, or -1
    public int indexOfUsedSlot(final int id) {
        int found = -1;
        int index = 0;
        while (true) {
            final int[] slots = this.usedSlots;
            if (index >= slots.length) {
                return found;
            }
            if (slots[index] == id) {
                found = index;
            }
            index++;
        }
    }

    public LocalizedText.Language getLanguage() {
        return this.displayLanguage;
    }

    public boolean isAdminkaPanelShowSpectators() {
        return this.adminkaPanelShowSpectators;
    }

    public boolean areSkinsDisabled() {
        return this.disableSkins;
    }

    public boolean isProxyAutoSwitch() {
        if ("auto".equals(this.proxyMode)) {
            return true;
        }
        return this.proxyAutoSwitch;
    }

    public void setPushActivityTime(final long now) {
        if (this.pushFirstSeen == 0L) {
            this.pushFirstSeen = now;
            this.settingsStore.putLong("pushFirstSeen", now);
        }
        final int launches = ++this.pushLaunches;
        this.settingsStore.b("pushLaunches", launches);
        this.settingsStore.flush();
    }

    public void setButton3CustomColorEnabled(final boolean value) {
        this.button3CustomColorEnabled = value;
        this.settingsStore.putBoolean("button3CustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setPixelArtEnabled(final boolean value) {
        this.drawingMode = value;
    }

    public void setMapY(final float value) {
        this.mapY = value;
    }

    public void setStickerShopSortOrder(final String value) {
        this.stickerShopSortOrder = value;
        this.settingsStore.putString("stickerShopSortOrder", value);
        this.settingsStore.flush();
    }

    public n1.b_2 getBackgroundColor() {
        return this.backgroundCustomColor;
    }

    public String getEntry() {
        return this.localClanhousePassword;
    }

    public boolean isAltPort() {
        return this.altPort;
    }

    public boolean areTransparentSkinsDisabled() {
        return this.disableTransparentSkins;
    }

    public boolean isQuickChatOpen() {
        return this.quickChatOpen;
    }

    public void setButton4CustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("button4CustomColor", "color == null", new Exception());
            return;
        }
        this.button4CustomColor = color;
        this.settingsStore.putString("button4CustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setDualSelectedCustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("dualSelectedCustomColor", "color == null", new Exception());
            return;
        }
        this.dualSelectedCustomColor = color;
        this.settingsStore.putString("dualSelectedCustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setFontMipmapsEnabled(final boolean value) {
        this.mipmapFilter = value;
        TextureAsset.reloadAll();
        FontStyle.BLOB.reload();
        this.settingsStore.putBoolean("mipmapFilter", value);
        this.settingsStore.flush();
    }

    public void setStickers(final boolean value) {
        this.stickers = value;
        this.settingsStore.putBoolean("stickers", value);
        this.settingsStore.flush();
    }

    public n1.b_2 getBallsMassFontColor() {
        return this.ballsMassFontCustomColor;
    }

    public int getLastRewardTime() {
        return this.lastRewardTime;
    }

    public boolean isAndroidMouse() {
        return this.androidMouse;
    }

    public boolean isOwnNickHidden() {
        return this.dontShowMyInvisibleNick;
    }

    public boolean isRegistrationOffered() {
        return this.registrationOffered;
    }

    public void setButton4CustomColorEnabled(final boolean value) {
        this.button4CustomColorEnabled = value;
        this.settingsStore.putBoolean("button4CustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setDualSelectedCustomColorEnabled(final boolean value) {
        this.dualSelectedCustomColorEnabled = value;
        this.settingsStore.putBoolean("dualSelectedCustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setMode(final int value) {
        this.mode = value;
    }

    public void setStickersPermanent(final boolean value) {
        this.stickersPermanent = value;
        this.settingsStore.putBoolean("stickersPermanent", value);
        this.settingsStore.flush();
    }

    public n1.b_2 getBallsNameFontColor() {
        return this.ballsNamesFontCustomColor;
    }

    public int getLastSeenId() {
        return this.lastSeenNewsId;
    }

    public boolean isAnimatedEmojis() {
        return this.animatedEmojis;
    }

    public boolean isFoodRound() {
        return this.drawCircles;
    }

    public boolean isRememberPassword() {
        return this.rememberPassword;
    }

    public void removeIgnoredUser(final String nick) {
        if (nick == null) {
            return;
        }
        final String encoded = encodeNick(nick);
        this.recentChatIgnores.remove(encoded);
        this.ignoredNicks.remove(encoded);
        this.recentChatIgnores.flush();
    }

    public void setButton5CustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("button5CustomColor", "color == null", new Exception());
            return;
        }
        this.button5CustomColor = color;
        this.settingsStore.putString("button5CustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setDualTeamCustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("dualTeamCustomColor", "color == null", new Exception());
            return;
        }
        this.dualTeamCustomColor = color;
        this.settingsStore.putString("dualTeamCustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setEmojisMonochrome(final boolean value) {
        this.monochromeEmojis = value;
        EmojiSupport.setPaused(value);
        this.settingsStore.putBoolean("monochromeEmojis", value);
        this.settingsStore.flush();
    }

    public void setStopOnRelease(final boolean value) {
        this.stopOnRelease = value;
        this.settingsStore.putBoolean("stopOnRelease", value);
        this.settingsStore.flush();
    }

    public n1.b_2 getBombsColor() {
        return this.bombsCustomColor;
    }

    public String getLastWorkingMode() {
        return this.settingsStore.getString("lastWorkingProxyMode", "");
    }

    public boolean isAutoFeed() {
        return this.autoFeedW;
    }

    public boolean isDrawingMode() {
        return this.drawingMode;
    }

    public boolean isReplayEnabled() {
        return this.replayRecording;
    }

    public void clearTestSkin(final String name) {
        if (name.length() > 0) {
            this.testSkinsStore.remove(name);
            this.testSkinsStore.flush();
            AppController.getSkinManager().removeTestSkin(name);
        }
    }

    public void setButton5CustomColorEnabled(final boolean value) {
        this.button5CustomColorEnabled = value;
        this.settingsStore.putBoolean("button5CustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setDualTeamCustomColorEnabled(final boolean value) {
        this.dualTeamCustomColorEnabled = value;
        this.settingsStore.putBoolean("dualTeamCustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setMsaa(final boolean value) {
        this.msaa = value;
        this.settingsStore.b("msaa", value ? 4 : 0);
        this.settingsStore.flush();
    }

    public void setSupernovaEffects(final boolean value) {
        this.supernovaEffects = value;
        this.settingsStore.putBoolean("supernovaEffects", value);
        this.settingsStore.flush();
    }

    public int getBoardHeight() {
        return this.boardHeight;
    }

    public boolean isFastLogin() {
        return this.localLoginMethod;
    }

    public boolean isHoldToFeed() {
        return this.autoFeedWsecondMode;
    }

    public boolean isDualSelectedColor() {
        return this.dualSelectedCustomColorEnabled;
    }

    public boolean isChatHistoryKept() {
        return this.saveChatHistory;
    }

    public void resetToDefaults() {
        this.setPreciseAim(false);
        this.setFastInterpolation(false);
        this.setInterpolationLevel(INTERPOLATION_LEVELS[0]);
        this.setHighlightCells(false);
        this.setHighlightHalfMass(false);
        this.setInteractiveViruses(false);
        this.setHideCoins(false);
        this.setHidePills(false);
        this.setHideAllNicknames(false);
        this.setDisableSkins(false);
        this.setVirusMassFontScale(VIRUS_FONT_SCALES[0]);
        this.setSaveChatHistory(false);
        this.setChatHistoryLimit(CHAT_HISTORY_LIMITS[0]);
        this.setCursorWindow(false);
        if (this.isLocalMobileMode()) {
            this.keyBindings.applyPreset(this.azertyFix ? KeyBindings.Layout.AZERTY : KeyBindings.Layout.QWERTY);
            this.saveKeyBindings();
        }
    }

    public void setButton6CustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("button6CustomColor", "color == null", new Exception());
            return;
        }
        this.button6CustomColor = color;
        this.settingsStore.putString("button6CustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void acceptEula() {
        this.eulaAccepted = true;
        this.settingsStore.putBoolean("eulaAccepted", true);
        this.settingsStore.flush();
    }

    public void setNickname(final String value) {
        if (value == null) {
            this.nickname = "";
            return;
        }
        this.nickname = value.length() > 15 ? value.substring(0, 15) : value;
    }

    public void setTeamColor(final TeamColor value) {
        if (value == null) {
            h1.h_2.a.f("refreshTeamColor", "teamColor == null", new Exception());
            return;
        }
        this.localTeamColor = value;
        this.settingsStore.putString("teamColor", value.getCode());
        this.settingsStore.flush();
    }

    public int getBoardWidth() {
        return this.boardWidth;
    }

    public n1.b_2 getLuchColor() {
        return this.luchCustomColor;
    }

    public boolean isProxyMigrated() {
        return this.autoMigrationOffered;
    }

    public boolean isDualTeamColor() {
        return this.dualTeamCustomColorEnabled;
    }

    public boolean isAnimatedSkinsEnabled() {
        return this.showAnimatedSkins;
    }

    public void rememberServer(final String clanHouseId, final String password) {
        if (clanHouseId.length() > 0) {
            final String lowered = this.localClanhousePassword = sanitizeName(password).toLowerCase();
            this.clanhouse.putString(clanHouseId, lowered.length() == 0 ? "" : StringCodec.encode(this.localClanhousePassword));
            this.clanhouse.flush();
        }
    }

    public void setButton6CustomColorEnabled(final boolean value) {
        this.button6CustomColorEnabled = value;
        this.settingsStore.putBoolean("button6CustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setFastChatInput(final boolean value) {
        this.fastChatInput = value;
        this.settingsStore.putBoolean("fastChatInput", value);
        this.settingsStore.flush();
    }

    public void setNightMode(final boolean value) {
        this.nightMode = value;
        EmojiSupport.setMonoLight(!value);
        this.settingsStore.putBoolean("nightMode", value);
        this.settingsStore.flush();
    }

    public void setTeamWarningNotified() {
        this.teamWarningNotified = true;
        this.settingsStore.putBoolean("teamWarningNotified", true);
        this.settingsStore.flush();
    }

    public n1.b_2 getBubblesColor() {
        return this.bubblesCustomColor;
    }

    public float getMapX() {
        return this.mapX;
    }

    public boolean isAzertyFix() {
        return this.azertyFix;
    }

    public boolean isEulaAccepted() {
        return this.eulaAccepted;
    }

    public boolean showArabic() {
        return this.showArabicMessages;
    }

    // Stores the current user name with its saved password in the users file
    public void save() {
        this.saveKeyBindings(); // the key-binding menus save their changes through save()
        String name = this.settingsStore.getString("userName", "");
        final String password = this.settingsStore.getString("password", "");
        if (name.length() == 0) {
            name = this.localName;
        }
        if (name.length() > 0) {
            this.users.putString(name, password);
            this.users.flush();
        }
    }

    public void setButton7CustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("button7CustomColor", "color == null", new Exception());
            return;
        }
        this.button7CustomColor = color;
        this.settingsStore.putString("button7CustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setFastInterpolation(final boolean value) {
        this.fastInterpolation = value;
        this.settingsStore.putBoolean("fastInterpolation", value);
        this.settingsStore.flush();
    }

    public void setInGame(final boolean value) {
        this.onlineMode = value;
    }

    public void setTestColor(final n1.b_2 color) {
        this.testColor = color;
    }

    public n1.b_2 getButton10Color() {
        return this.button10CustomColor;
    }

    public float getMapY() {
        return this.mapY;
    }

    public boolean isCustomBackground() {
        return this.backgroundCustomColorEnabled;
    }

    public boolean isFastInput() {
        return this.fastChatInput;
    }

    public boolean areBlobBordersShown() {
        return this.showBlobBorders;
    }

    // Keeps at most 15 accounts; the least recently used one is dropped first
    public void saveAccount(final String login, final String password, final String label, final String details) {
        if (login != null) {
            final String key = login.trim();
            if (key.length() != 0) {
                final String safePassword = password == null ? "" : password;
                final String safeDetails = details == null ? "" : details;
                final String cleanLabel = (label == null ? "" : label).replace("\u0001", " ");
                final String cleanDetails = safeDetails.replace("\u0001", " ");
                final String record = new StringBuilder().append(System.currentTimeMillis()).append("\u0001").append(StringCodec.encode(safePassword))
                        .append("\u0001").append(cleanLabel).append("\u0001").append(cleanDetails).toString();
                this.donateAccountsStore.putString(key, encodeBase64Text(record));
                for (Map<String, ?> stored = this.donateAccountsStore.get(); stored.size() > 15; stored = this.donateAccountsStore.get()) {
                    String oldestKey = null;
                    long oldestTime = Long.MAX_VALUE;
                    for (final Map.Entry<String, ?> entry : stored.entrySet()) {
                        final long time = parseTimestampPrefix(decodeBase64Text(String.valueOf(entry.getValue())));
                        if (time < oldestTime) {
                            oldestKey = entry.getKey();
                            oldestTime = time;
                        }
                    }
                    if (oldestKey == null || oldestKey.equals(key)) {
                        break;
                    }
                    this.donateAccountsStore.remove(oldestKey);
                }
                this.donateAccountsStore.flush();
            }
        }
    }

    public void setButton7CustomColorEnabled(final boolean value) {
        this.button7CustomColorEnabled = value;
        this.settingsStore.putBoolean("button7CustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setFeedByMouse(final boolean value) {
        this.feedByMouse = value;
        this.settingsStore.putBoolean("feedByMouse", value);
        this.settingsStore.flush();
    }

    public void setNickPassword(final String s) {
        if (s == null) {
            h1.h_2.a.f("refreshPassword", "password == null", new Exception());
            return;
        }
        final String trimmed = sanitizeName(s).trim();
        final String password = this.localPassword = (trimmed.length() > 10 ? trimmed.substring(0, 10) : trimmed).toLowerCase();
        this.settingsStore.putString("password", StringCodec.encode(password));
        this.settingsStore.flush();
    }

    public void setPreviewSkin(final AnimatedGift value) {
        this.testGif = value;
    }

    public n1.b_2 getStickerColor() {
        return this.button11CustomColor;
    }

    public int getMode() {
        return this.mode;
    }

    public boolean isBallsMassColor() {
        return this.ballsMassFontCustomColorEnabled;
    }

    public boolean isFastInterpolation() {
        return this.fastInterpolation;
    }

    public boolean showChinese() {
        return this.showChineseMessages;
    }

    public void saveSettings() {
        this.settingsStore.putString("hudLayout", this.hudLayout.serialize());
        this.settingsStore.flush();
    }

    public void setButton8CustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("button8CustomColor", "color == null", new Exception());
            return;
        }
        this.button8CustomColor = color;
        this.settingsStore.putString("button8CustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void markFirstRunSent() {
        this.firstRunChecked = true;
        this.settingsStore.putBoolean("firstRunChecked", true);
        this.settingsStore.flush();
    }

    public void setPingThreshold(final int value) {
        this.pingThreshold = value;
    }

    public void applyPendingSkin(final String value) {
        this.settingsStore.putString("testGifNick", value == null ? "" : value);
        this.settingsStore.flush();
    }

    public n1.b_2 getSplitMinionColor() {
        return this.button12CustomColor;
    }

    // Last index of the id in the visible slots, or -1
    public int indexOfVisibleSlot(final int id) {
        int found = -1;
        int index = 0;
        while (true) {
            final int[] slots = this.visibleSlots;
            if (index >= slots.length) {
                return found;
            }
            if (slots[index] == id) {
                found = index;
            }
            index++;
        }
    }

    public boolean isCustomNameColorEnabled() {
        return this.ballsNamesFontCustomColorEnabled;
    }

    public boolean isFeedByMouse() {
        return true;
    }

    public boolean showDutch() {
        return this.showDutchMessages;
    }

    public void saveKeyBindings() {
        this.settingsStore.putString("keyBindings", this.keyBindings.serialize());
        this.settingsStore.flush();
    }

    public void setButton8CustomColorEnabled(final boolean value) {
        this.button8CustomColorEnabled = value;
        this.settingsStore.putBoolean("button8CustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setFixArabicNicks(final boolean value) {
        this.fixArabicNicks = value;
        ArabicTextUtils.setEnabled(value);
        this.settingsStore.putBoolean("fixArabicNicks", this.fixArabicNicks);
        this.settingsStore.flush();
    }

    public void setPlayerStatus(final String value) {
        this.playerStatus = value == null ? "" : value;
    }

    public void setTestSkin(final String name, final String id) {
        this.testSkinName = name;
        this.testSkinId = id;
    }

    public n1.b_2 getWMinionColor() {
        return this.button13CustomColor;
    }

    public String getNickname() {
        return this.nickname;
    }

    public boolean isAnniversary() {
        return this.birthday;
    }

    public boolean isFirstRunChecked() {
        return this.firstRunChecked;
    }

    public boolean showEnglish() {
        return this.showEnglishMessages;
    }

    public void addTestSkin(final String name) {
        if (name.length() > 0) {
            this.testSkinsStore.putString(name, "");
            this.testSkinsStore.flush();
        }
    }

    public void setButton9CustomColor(final n1.b_2 color) {
        if (color == null) {
            h1.h_2.a.f("button9CustomColor", "color == null", new Exception());
            return;
        }
        this.button9CustomColor = color;
        this.settingsStore.putString("button9CustomColor", color.toString());
        this.settingsStore.flush();
    }

    public void setFixedJoystick(final boolean value) {
        this.fixedJoystick = value;
        this.settingsStore.putBoolean("fixedJoystick", value);
        this.settingsStore.flush();
    }

    public void setPlusOneFix(final boolean value) {
        this.plusOneFix = value;
        this.settingsStore.putBoolean("plusOneFix", value);
        this.settingsStore.flush();
    }

    public void setTestSkinAnimated(final boolean value) {
        this.testSkinAnimated = value;
    }

    public n1.b_2 getWColor() {
        return this.button1CustomColor;
    }

    public String getNickPassword() {
        return this.localPassword;
    }

    /** The master (donate) password: the account API's callers read it so; the nick's password is getNickPassword. */
    public String getPassword() {
        return this.getAccountPassword();
    }

    /** Saves the master (donate) password: the account API's callers set it so; the nick's password is setNickPassword. */
    public void setPassword(final String s) {
        this.setDonatePassword(s);
    }

    public boolean areBombsRotating() {
        return this.bombRotation;
    }

    public boolean isArabicNicksFix() {
        return this.fixArabicNicks;
    }

    public boolean isShowFps() {
        return this.showFps;
    }

    public void putTestSkin(final String name, final String value) {
        if (name.length() > 0) {
            this.testSkinsStore.putString(name, value);
            this.testSkinsStore.flush();
        }
    }

    public void setButton9CustomColorEnabled(final boolean value) {
        this.button9CustomColorEnabled = value;
        this.settingsStore.putBoolean("button9CustomColorEnabled", value);
        this.settingsStore.flush();
    }

    public void setFlatSettingsList(final boolean value) {
        this.flatSettingsList = value;
        this.settingsStore.putBoolean("flatSettingsList", value);
        this.settingsStore.flush();
    }

    public void setPreciseAim(final boolean value) {
        this.preciseAim = value;
        this.settingsStore.putBoolean("preciseAim", value);
        this.settingsStore.flush();
    }

    public void setTestSkinMulti(final boolean value) {
        this.testSkinMulti = value;
    }

    public n1.b_2 getSplitColor() {
        return this.button2CustomColor;
    }

    public int getPingThreshold() {
        return this.pingThreshold;
    }

    public boolean areCustomBombs() {
        return this.bombsCustomColorEnabled;
    }

    public boolean isJoystickAnchored() {
        return this.fixedJoystick;
    }

    public boolean showFrench() {
        return this.showFrenchMessages;
    }

    public void setAdminkaPanelShowPlayers(final boolean value) {
        this.adminkaPanelShowPlayers = value;
        this.settingsStore.putBoolean("adminkaPanelShowPlayers", value);
        this.settingsStore.flush();
    }

    public void setCensorChat(final boolean value) {
        this.censorChat = value;
        this.settingsStore.putBoolean("censorChat", value);
        this.settingsStore.flush();
    }

    public void setFoodAnimation(final boolean value) {
        this.foodAnimation = value;
        this.settingsStore.putBoolean("foodAnimation", value);
        this.settingsStore.flush();
    }

    public void acceptPrivacyPolicy() {
        this.privacyPolicyOffered = true;
        this.settingsStore.putBoolean("privacyPolicyOffered", true);
        this.settingsStore.flush();
    }

    public void setTestSkinName(final String value) {
        this.testSkinName = value;
    }

    public enum TeamColor {
        RED,
        GREEN,
        BLUE,
        RANDOM;

        public static TeamColor fromCode(final String code) {
            if (code.equals("0")) {
                return RED;
            }
            if (code.equals("1")) {
                return GREEN;
            }
            if (code.equals("2")) {
                return BLUE;
            }
            return RANDOM;
        }

        public String getCode() {
            final int ordinal = ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        return "3";
                    }
                    return "2";
                }
                return "1";
            }
            return "0";
        }

        @Override
        public String toString() {
            final int ordinal = ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        return LocalizedText.RANDOM.get();
                    }
                    return LocalizedText.BLUE.get();
                }
                return LocalizedText.GREEN.get();
            }
            return LocalizedText.RED.get();
        }
    }

    public enum TextureCaching {
        NOT_CACHE,
        PLAYERS_ONLY,
        ALL
    }

    private boolean testInvisibleNick;
    private boolean testHideMass;
    private boolean testMode;

    public boolean isRatingGlowShown() {
        return this.settingsStore.getBoolean("showRatingGlow", false);
    }

    public void setRatingGlowShown(final boolean value) {
        this.settingsStore.putBoolean("showRatingGlow", value);
        this.settingsStore.flush();
    }

    public boolean isHiddenInPvpLobby() {
        return this.settingsStore.getBoolean("hideInPvpLobby", false);
    }

    public void setLobbyInvisible(final boolean value) {
        this.settingsStore.putBoolean("hideInPvpLobby", value);
        this.settingsStore.flush();
    }

    public boolean areLevelsHidden() {
        return this.settingsStore.getBoolean("hideLevels", false);
    }

    public void setLevelsHidden(final boolean value) {
        this.settingsStore.putBoolean("hideLevels", value);
        this.settingsStore.flush();
    }

    public boolean isInvisibleNick() {
        return this.testInvisibleNick;
    }

    public void setInvisibleNick(final boolean value) {
        this.testInvisibleNick = value;
    }

    public boolean isHideMass() {
        return this.testHideMass;
    }

    public void setHideMass(final boolean value) {
        this.testHideMass = value;
    }

    public boolean isSkinPreviewEnabled() {
        return this.testMode;
    }

    public void setTestMode(final boolean value) {
        this.testMode = value;
    }

    public boolean useHighlightTitle() {
        return this.settingsStore.getBoolean("highlightTitle", false);
    }

    public boolean useThemeTitle() {
        return this.settingsStore.getBoolean("themeTitle", false);
    }

    public int s() {
        return this.settingsStore.a("dailyBonusMode", 0);
    }

    public void V4(final int value) {
        this.settingsStore.b("dailyBonusMode", value);
        this.settingsStore.flush();
    }

    public int r() {
        return this.settingsStore.a("dailyBonusId", 0);
    }

    public void U4(final int value) {
        this.settingsStore.b("dailyBonusId", value);
        this.settingsStore.flush();
    }

    public float getChatY() {
        return this.settingsStore.getFloat("chatY", 0f);
    }

    public void setChatY(final float value) {
        this.settingsStore.putFloat("chatY", value);
        this.settingsStore.flush();
    }

    public float getScrollX() {
        return this.settingsStore.getFloat("skinListScrollX", 0f);
    }

    public void setScrollX(final float value) {
        this.settingsStore.putFloat("skinListScrollX", value);
        this.settingsStore.flush();
    }

    public float getScrollY() {
        return this.settingsStore.getFloat("skinListScrollY", 0f);
    }

    public void setScrollY(final float value) {
        this.settingsStore.putFloat("skinListScrollY", value);
        this.settingsStore.flush();
    }

    public String getSearchText() {
        return this.settingsStore.getString("searchText", "");
    }

    public void setSearchText(final String value) {
        this.settingsStore.putString("searchText", value);
        this.settingsStore.flush();
    }

    public String getSign() {
        return this.settingsStore.getString("sign", "");
    }

    public void setSign(final String value) {
        this.settingsStore.putString("sign", value);
        this.settingsStore.flush();
    }

    public String getTag() {
        return this.settingsStore.getString("passwordTag", "");
    }

    public void setTag(final String value) {
        this.settingsStore.putString("passwordTag", value);
        this.settingsStore.flush();
    }

    public int getTransferNoticeTime() {
        return this.settingsStore.a("transferNoticeTime", 0);
    }

    public void setTransferNoticeTime(final int value) {
        this.settingsStore.b("transferNoticeTime", value);
        this.settingsStore.flush();
    }

    public int getMenuTab() {
        return this.settingsStore.a("menuTab", 0);
    }

    public void setMenuTab(final int value) {
        this.settingsStore.b("menuTab", value);
        this.settingsStore.flush();
    }

    public boolean V3() {
        return this.settingsStore.getBoolean("v3", false);
    }

    public void V7(final boolean value) {
        this.settingsStore.putBoolean("v7", value);
        this.settingsStore.flush();
    }

    public boolean Z2() {
        return this.settingsStore.getBoolean("z2", false);
    }

    public boolean arePricesLoaded() {
        return this.settingsStore.getBoolean("pricesLoaded", false);
    }

    public boolean g1() {
        return this.settingsStore.getBoolean("g1", false);
    }

    public boolean g3() {
        return this.settingsStore.getBoolean("g3", false);
    }

    public String getAccountName() {
        return this.settingsStore.getString("accountName", "");
    }

    public String getClanName() {
        return this.settingsStore.getString("clanName", "");
    }

    public int getControlMode() {
        return this.getSelectedColor();
    }

    public String getCountry() {
        return this.settingsStore.getString("country", "");
    }

    public int getDailyRewardAmount() {
        return this.settingsStore.a("dailyRewardAmount", 0);
    }

    public String getLoginData() {
        return this.settingsStore.getString("loginData", "");
    }

    public float getMinTextSize() {
        return this.settingsStore.getFloat("minTextSize", 0f);
    }

    /** The palette index a pixel is painted with (the colour picked in the HUD's pixel palette). */
    public int getMoveTargetMode() {
        return this.getSelectedBlobColor();
    }

    public int getPaymentMode() {
        return this.settingsStore.a("paymentMode", 0);
    }

    public int getPixelColor() {
        return this.getSelectedBlobColor();
    }

    /** The spawn's second field (LobbyConnection): the nick's password, as PasswordField and SkinSelectScreen send it. */
    public String getPlayerSkin() {
        return this.getNickPassword();
    }

    public String getServerPass() {
        return this.settingsStore.getString("serverPass", "");
    }

    public int getSmoothingPercent() {
        return this.settingsStore.a("smoothingPercent", 0);
    }

    /** The sticker shop's sort order, under the name SortMenuScreen uses. */
    public String getSortMode() {
        return getSortOrder();
    }

    public String getTempValue() {
        return this.settingsStore.getString("tempValue", "");
    }

    public String getUuid() {
        return this.settingsStore.getString("uuid", "");
    }

    public boolean hasCustomColor() {
        return this.settingsStore.getBoolean("customColor", false);
    }

    public boolean hasDailyReward() {
        return this.settingsStore.getBoolean("dailyReward", false);
    }

    /** The login gave the account daily bonus cards (or its chosen bonus): the main menu shows the bonus icon. */
    public boolean hasEnterBonus() {
        return AppController.getProfile() != null && AppController.getProfile().isLoggedIn() && AppController.getProfile().getBonuses().f > 0;
    }

    /** The bonus of the day was chosen (UserAccount.applyBonusCards stores it as bonusChosen): one card to show. */
    public boolean hasSingleBonus() {
        return this.settingsStore.getBoolean("bonusChosen", false);
    }

    public boolean hasSpecialModeOverride() {
        return this.settingsStore.getBoolean("specialModeOverride", false);
    }

    public boolean isAdvancedEnabled() {
        return this.settingsStore.getBoolean("advancedEnabled", false);
    }

    public void setAdvancedEnabled(final boolean value) {
        this.settingsStore.putBoolean("advancedEnabled", value);
        this.settingsStore.flush();
    }

    public boolean isAlternateZoomFit() {
        return this.settingsStore.getBoolean("alternateZoomFit", false);
    }

    public boolean isAutoLogin() {
        return this.settingsStore.getBoolean("autoLogin", false);
    }

    public boolean isAutoReturnEnabled() {
        return this.settingsStore.getBoolean("autoReturnEnabled", false);
    }

    public boolean isAutoScale() {
        return this.settingsStore.getBoolean("autoScale", false);
    }

    public boolean isAutoSpectate() {
        return this.settingsStore.getBoolean("autoSpectate", false);
    }

    public boolean isBalanceRefreshEnabled() {
        return this.settingsStore.getBoolean("balanceRefreshEnabled", false);
    }

    public boolean isBonusPopupEnabled() {
        return this.settingsStore.getBoolean("bonusPopupEnabled", false);
    }

    public boolean isButtonHoldMode() {
        return this.settingsStore.getBoolean("buttonHoldMode", false);
    }

    public boolean isCameraDragging() {
        return this.settingsStore.getBoolean("cameraDragging", false);
    }

    public boolean isCameraFollowing() {
        return this.settingsStore.getBoolean("cameraFollowing", false);
    }

    public boolean isCandyPillsEnabled() {
        return this.settingsStore.getBoolean("candyPillsEnabled", false);
    }

    public boolean isCellEffectsEnabled() {
        return this.settingsStore.getBoolean("cellEffectsEnabled", false);
    }

    public boolean isChallengeActive() {
        return this.settingsStore.getBoolean("challengeActive", false);
    }

    public boolean isChallengeComplete() {
        return this.settingsStore.getBoolean("challengeComplete", false);
    }

    public boolean isChallengeMarkerSent() {
        return this.settingsStore.getBoolean("challengeMarkerSent", false);
    }

    public boolean isChallengeMode() {
        return this.settingsStore.getBoolean("challengeMode", false);
    }

    public boolean isChatCollapsed() {
        return this.settingsStore.getBoolean("chatCollapsed", false);
    }

    /** The "Interactive chat" option: the chat's lines take taps and scroll. */
    public boolean isChatScrollable() {
        return this.isChatInteractive();
    }

    public boolean isColoredParticles() {
        return this.settingsStore.getBoolean("coloredParticles", false);
    }

    public boolean isCustomEmojiEnabled() {
        return this.settingsStore.getBoolean("customEmojiEnabled", false);
    }

    public boolean isCustomForegroundEnabled() {
        return this.settingsStore.getBoolean("customForegroundEnabled", false);
    }

    public boolean isCustomSmoothingEnabled() {
        return this.settingsStore.getBoolean("customSmoothingEnabled", false);
    }

    public boolean isCustomVirusTextColorEnabled() {
        return this.settingsStore.getBoolean("customVirusTextColorEnabled", false);
    }

    public boolean isEggOverlayHidden() {
        return this.settingsStore.getBoolean("eggOverlayHidden", false);
    }

    public boolean isEmailRequired() {
        return this.settingsStore.getBoolean("emailRequired", false);
    }

    public boolean isExtendedLayout() {
        return this.settingsStore.getBoolean("extendedLayout", false);
    }

    public boolean isGiganticSpecialEnabled() {
        return this.settingsStore.getBoolean("giganticSpecialEnabled", false);
    }

    public boolean isGridTextureEnabled() {
        return this.settingsStore.getBoolean("gridTextureEnabled", false);
    }

    public boolean isListRefreshRequested() {
        return this.settingsStore.getBoolean("listRefreshRequested", false);
    }

    public boolean isLoginPromptDisabled() {
        return this.settingsStore.getBoolean("loginPromptDisabled", false);
    }

    public boolean isMasterAccountEnabled() {
        return this.settingsStore.getBoolean("masterAccountEnabled", true); // Sign up registers a master account unless a setting turns it off
    }

    public boolean isMasterMode() {
        return this.settingsStore.getBoolean("masterMode", false);
    }

    public boolean isMenuLocked() {
        return this.settingsStore.getBoolean("menuLocked", false);
    }

    public boolean isMordaLogin() {
        return this.settingsStore.getBoolean("mordaLogin", false);
    }

    public boolean isMordaLoginEnabled() {
        return this.settingsStore.getBoolean("mordaLoginEnabled", false);
    }

    public boolean isMouseModeEnabled() {
        return this.settingsStore.getBoolean("mouseModeEnabled", false);
    }

    /** Drawing mode (the HUD's pixel art button): a tap on the map paints a pixel. */
    public boolean isMoveTargetEnabled() {
        return this.isDrawingMode();
    }

    public boolean isNameTagsEnabled() {
        return this.settingsStore.getBoolean("nameTagsEnabled", false);
    }

    public boolean isNewStyle() {
        return this.settingsStore.getBoolean("newStyle", false);
    }

    public boolean isPauseButtonForced() {
        return this.settingsStore.getBoolean("pauseButtonForced", false);
    }

    public boolean isPixelDrawingPaused() {
        return this.settingsStore.getBoolean("pixelDrawingPaused", false);
    }

    public boolean isPlayerSizeColorEnabled() {
        return this.settingsStore.getBoolean("playerSizeColorEnabled", false);
    }

    public boolean isPmEnabled() {
        return this.settingsStore.getBoolean("pmEnabled", false);
    }

    public boolean isPremiumEnabled() {
        return this.settingsStore.getBoolean("premiumEnabled", false);
    }

    public boolean isQModeEnabled() {
        return this.settingsStore.getBoolean("qModeEnabled", false);
    }

    public boolean isQuickRespawn() {
        return this.settingsStore.getBoolean("quickRespawn", false);
    }

    public boolean isQuickReturnEnabled() {
        return this.settingsStore.getBoolean("quickReturnEnabled", false);
    }

    public boolean isRegistrationEnabled() {
        return this.settingsStore.getBoolean("registrationEnabled", true); // Sign up registers unless a setting turns it off
    }

    public boolean isRespawnOnDeath() {
        return this.settingsStore.getBoolean("respawnOnDeath", false);
    }

    public boolean isReturnAfterErrorEnabled() {
        return this.settingsStore.getBoolean("returnAfterErrorEnabled", false);
    }

    public boolean isReturnAfterKickEnabled() {
        return this.settingsStore.getBoolean("returnAfterKickEnabled", false);
    }

    public boolean isReturnPromptEnabled() {
        return this.settingsStore.getBoolean("returnPromptEnabled", false);
    }

    public boolean isReturnToLobbyEnabled() {
        return this.settingsStore.getBoolean("returnToLobbyEnabled", false);
    }

    public boolean isRewardClaimEnabled() {
        return this.settingsStore.getBoolean("rewardClaimEnabled", false);
    }

    public boolean isScrollOffsetEnabled() {
        return this.settingsStore.getBoolean("scrollOffsetEnabled", false);
    }

    public boolean isSkinNamesShown() {
        return this.settingsStore.getBoolean("skinNamesShown", false);
    }

    public boolean isSpawnAnimationEnabled() {
        return this.settingsStore.getBoolean("spawnAnimationEnabled", false);
    }

    public boolean isSpectatorCameraLocked() {
        return this.settingsStore.getBoolean("spectatorCameraLocked", false);
    }

    public boolean isSplitSizeColorEnabled() {
        return this.settingsStore.getBoolean("splitSizeColorEnabled", false);
    }

    public boolean isStaff() {
        return this.settingsStore.getBoolean("staff", false);
    }

    public boolean isStartDialogPending() {
        return this.settingsStore.getBoolean("startDialogPending", false);
    }

    public boolean isTabActive() {
        return this.settingsStore.getBoolean("tabActive", false);
    }

    public boolean isTallScreen() {
        return this.settingsStore.getBoolean("tallScreen", false);
    }

    public boolean isTrial() {
        return this.settingsStore.getBoolean("trial", false);
    }

    public boolean isVipEnabled() {
        return this.settingsStore.getBoolean("vipEnabled", false);
    }

    public boolean isVirusMassColorEnabled() {
        return this.settingsStore.getBoolean("virusMassColorEnabled", false);
    }

    public boolean isVpnEnabled() {
        return this.settingsStore.getBoolean("vpnEnabled", false);
    }

    public boolean isWebPaymentEnabled() {
        return this.settingsStore.getBoolean("webPaymentEnabled", false);
    }

    public boolean isWebPaymentOnly() {
        return this.settingsStore.getBoolean("webPaymentOnly", false);
    }

    public boolean isZoomBoost() {
        return this.settingsStore.getBoolean("zoomBoost", false);
    }

    public boolean isZoomedOutStart() {
        return this.settingsStore.getBoolean("zoomedOutStart", false);
    }

    public boolean j4() {
        return this.settingsStore.getBoolean("j4", false);
    }

    public boolean k4() {
        return this.settingsStore.getBoolean("k4", false);
    }

    public boolean l4() {
        return this.settingsStore.getBoolean("l4", false);
    }

    public boolean preferEnglishText() {
        return this.settingsStore.getBoolean("englishText", false);
    }

    public boolean preferOriginalText() {
        return this.settingsStore.getBoolean("originalText", false);
    }

    public void setAutoFit(final boolean value) {
        this.settingsStore.putBoolean("autoFit", value);
        this.settingsStore.flush();
    }

    public void setAutoScale(final boolean value) {
        this.settingsStore.putBoolean("autoScale", value);
        this.settingsStore.flush();
    }

    public void setBatchUpdating(final boolean value) {
        this.settingsStore.putBoolean("batchUpdating", value);
        this.settingsStore.flush();
    }

    public void setBonusCardsSeen(final boolean value) {
        this.settingsStore.putBoolean("bonusCardsSeen", value);
        this.settingsStore.flush();
    }

    public void setBonusChoice(final int value) {
        this.V4(value); // the daily bonus window's step (DailyBonusDialog): 0 is the choice
    }

    public void setBonusChosen(final boolean value) {
        this.settingsStore.putBoolean("bonusChosen", value);
        this.settingsStore.flush();
    }

    public void setBonusCount(final int value) {
        this.settingsStore.b("bonusCount", value);
        this.settingsStore.flush();
    }

    public void setCameraFollowing(final boolean value) {
        this.settingsStore.putBoolean("cameraFollowing", value);
        this.settingsStore.flush();
    }

    public void setCameraFreeMode(final boolean value) {
        this.settingsStore.putBoolean("cameraFreeMode", value);
        this.settingsStore.flush();
    }

    public void setChatCollapsed(final boolean value) {
        this.settingsStore.putBoolean("chatCollapsed", value);
        this.settingsStore.flush();
    }

    public void setControlsVisible(final boolean value) {
        this.settingsStore.putBoolean("controlsVisible", value);
        this.settingsStore.flush();
    }

    public void setCustomEmojiEnabled(final boolean value) {
        this.settingsStore.putBoolean("customEmojiEnabled", value);
        this.settingsStore.flush();
    }

    public void setDailyRewardAvailable(final boolean value) {
        this.settingsStore.putBoolean("dailyReward", value);
        this.settingsStore.flush();
    }

    public void setDailyRewardAmount(final int value) {
        this.settingsStore.b("dailyRewardAmount", value);
        this.settingsStore.flush();
    }

    public void setFeature108Enabled(final boolean value) {
        this.settingsStore.putBoolean("feature108Enabled", value);
        this.settingsStore.flush();
    }

    public void setFeature109Enabled(final boolean value) {
        this.settingsStore.putBoolean("feature109Enabled", value);
        this.settingsStore.flush();
    }

    public void setFeature110Enabled(final boolean value) {
        this.settingsStore.putBoolean("feature110Enabled", value);
        this.settingsStore.flush();
    }

    public void setFeature112Enabled(final boolean value) {
        this.settingsStore.putBoolean("feature112Enabled", value);
        this.settingsStore.flush();
    }

    public void setFeature113Enabled(final boolean value) {
        this.settingsStore.putBoolean("feature113Enabled", value);
        this.settingsStore.flush();
    }

    public void setFeature78Enabled(final boolean value) {
        this.settingsStore.putBoolean("feature78Enabled", value);
        this.settingsStore.flush();
    }

    public void setJoinPending(final boolean value) {
        this.settingsStore.putBoolean("joinPending", value);
        this.settingsStore.flush();
    }

    public void setJustRegistered(final boolean value) {
        this.settingsStore.putBoolean("justRegistered", value);
        this.settingsStore.flush();
    }

    public void setListRefreshRequested(final boolean value) {
        this.settingsStore.putBoolean("listRefreshRequested", value);
        this.settingsStore.flush();
    }

    public void setListTabActive(final boolean value) {
        this.settingsStore.putBoolean("listTabActive", value);
        this.settingsStore.flush();
    }

    public void setNeedsRebuild(final boolean value) {
        this.settingsStore.putBoolean("needsRebuild", value);
        this.settingsStore.flush();
    }

    public void setReconnectPending(final boolean value) {
        this.settingsStore.putBoolean("reconnectPending", value);
        this.settingsStore.flush();
    }

    public void setRegistrationPending(final boolean value) {
        this.settingsStore.putBoolean("registrationPending", value);
        this.settingsStore.flush();
    }

    public void setRematchPending(final boolean value) {
        this.settingsStore.putBoolean("rematchPending", value);
        this.settingsStore.flush();
    }

    public void setSortMode(final String value) {
        setStickerShopSortOrder(value);
        this.settingsStore.flush();
    }

    public void setSpawning(final boolean value) {
        this.settingsStore.putBoolean("spawning", value);
        this.settingsStore.flush();
    }

    public void setTransferNoticePending(final boolean value) {
        this.settingsStore.putBoolean("transferNoticePending", value);
        this.settingsStore.flush();
    }

    public boolean useAltTextColor() {
        return this.settingsStore.getBoolean("altTextColor", false);
    }

    public boolean useAlternateLogin() {
        return this.settingsStore.getBoolean("alternateLogin", false);
    }

    public boolean useAlternateVersion() {
        return this.settingsStore.getBoolean("alternateVersion", false);
    }

    public boolean isPixelArtAllowed() {
        return this.isPixelBattleShown();
    }

    public boolean isPixelCanvasVisible() {
        return this.isPixelBattleShown();
    }

    public boolean isPvpInvitesIgnored() {
        return this.isAutoRejectInvites();
    }

    public void setHideInPvp(final boolean value) {
        this.setLobbyInvisible(value);
    }

    public void setHideLevels(final boolean value) {
        this.setLevelsHidden(value);
    }

    public boolean isCoordinateGridShown() {
        return this.isPixelGridEnabled();
    }

    public boolean areLevelsClickable() {
        return this.isLevelBarsClickable();
    }

    public boolean areButtonsInvisible() {
        return this.isInvisibleButtons();
    }

    public boolean isTransparentButtons() {
        return this.isInvisibleButtons();
    }

    public boolean isTouchMovement() {
        return this.isAndroid();
    }

    public boolean getMobileOptionState() {
        return this.isFullscreen();
    }

    public boolean isGamepad() {
        return this.isGamepadEnabled();
    }

    public boolean isJoystickFixed() {
        return this.isJoystickAnchored();
    }

    public boolean isInputPreviewEnabled() {
        return this.isFastInput();
    }

    public boolean isInlineInputPreview() {
        return this.isFastOverlayInput();
    }

    public boolean isInfoLineBottom() {
        return this.isBottomStats();
    }

    public boolean isChatHidden() {
        return this.isChatDisabled();
    }

    /** The chat panel (its background and lines) is drawn unless the chat is disabled. */
    public boolean isChatBackgroundShown() {
        return !this.isChatDisabled();
    }

    /** Emoji in the chat input are animated as in the messages. */
    public boolean isEmojiEnabled() {
        return this.isAnimatedEmojis();
    }

    public boolean areRudeMessagesHidden() {
        return this.isRudeFilterEnabled();
    }

    public boolean isChatTranslated() {
        return this.isTranslationEnabled();
    }

    public boolean arePlayerEntersShown() {
        return this.showPlayerEnter();
    }

    public boolean isChatEnabled() {
        return this.areChatBubblesShown();
    }

    public boolean isTextEmoji() {
        return this.areEmojisMonochrome();
    }

    public boolean areEnglishMessagesShown() {
        return this.showEnglish();
    }

    public boolean areFrenchMessagesShown() {
        return this.showFrench();
    }

    public boolean areRussianMessagesShown() {
        return this.showRussian();
    }

    public boolean areDutchMessagesShown() {
        return this.showDutch();
    }

    public boolean areChineseMessagesShown() {
        return this.showChinese();
    }

    public boolean areArabicMessagesShown() {
        return this.showArabic();
    }

    public boolean isCustomFoodColorEnabled() {
        return this.isCustomFood();
    }

    public boolean isCustomEjectedColorEnabled() {
        return this.isCustomW();
    }

    public boolean isCustomVirusColorEnabled() {
        return this.areCustomBombs();
    }

    public boolean isCustomGridColor() {
        return this.isCustomGrid();
    }

    public boolean isCustomBlobBorder() {
        return this.isCustomBorderEnabled();
    }

    public boolean isCustomOwnLineColor() {
        return this.isDualSelectedColor();
    }

    public boolean isCustomOtherLineColor() {
        return this.isDualTeamColor();
    }

    public boolean isCustomLineColorEnabled() {
        return this.isLuchColor();
    }

    public boolean isBallsNameColor() {
        return this.isCustomNameColorEnabled();
    }

    public boolean isCustomMassColorEnabled() {
        return this.isBallsMassColor();
    }

    public boolean isCrosshairColor() {
        return this.isCustomCursorColor();
    }

    public boolean isCircleAlwaysDrawn() {
        return this.areBlobBordersShown();
    }

    public boolean isCellBorderEnabled() {
        return this.areBlobBordersShown();
    }

    public boolean isStickersEnabled() {
        return this.isStickerDownload();
    }

    public boolean isGridHidden() {
        return this.isGridDisabled();
    }

    public boolean isSimpleFoodEnabled() {
        return this.isFoodRound();
    }

    public boolean isFoodAnimationEnabled() {
        return this.isFoodAnimated();
    }

    public boolean isFoodWiggleEnabled() {
        return this.isFoodRotating();
    }

    public boolean isVirusSpinEnabled() {
        return this.areBombsRotating();
    }

    public boolean isDontShowMineEnabled() {
        return this.isOwnNickHidden();
    }

    public boolean isOwnNameHidden() {
        return this.isOwnNickHidden();
    }

    public boolean areAnimatedSkinsShown() {
        return this.isAnimatedSkinsEnabled();
    }

    public boolean isSkinAnimationEnabled() {
        return this.isAnimatedSkinsEnabled();
    }

    public boolean isSkinRotationDisabled() {
        return this.areRotatingSkinsDisabled();
    }

    public boolean areSupernovaEffects() {
        return this.isNovaEffectsEnabled();
    }

    public boolean isAutoW2ndMode() {
        return this.isHoldToFeed();
    }

    public boolean isAutoW() {
        return this.isAutoFeed();
    }

    public float getUiScale() {
        return this.getScale();
    }

    public float getScaleFactor() {
        return 1.0f / this.getScale();
    }

    public boolean isCoinPillHidden() {
        return this.areCoinsHidden();
    }

    public boolean isPillsHidden() {
        return this.arePillsHidden();
    }

    public boolean isNamesHidden() {
        return this.areAllNicknamesHidden();
    }

    public boolean isSkinsDisabled() {
        return this.areSkinsDisabled();
    }

    public boolean isChatHistorySaved() {
        return this.isChatHistoryKept();
    }

    public n1.b_2 getCustomBackgroundColor() {
        return this.getBackgroundColor();
    }

    public n1.b_2 getCustomThemeColor() {
        return this.getGradientCenterColor();
    }

    public n1.b_2 getBlobBorderColor() {
        return this.getBorderColor();
    }

    public n1.b_2 getOwnLineColor() {
        return this.getDualSelectedColor();
    }

    public n1.b_2 getOtherLineColor() {
        return this.getDualTeamColor();
    }

    public n1.b_2 getCustomLineColor() {
        return this.getLuchColor();
    }

    public n1.b_2 getNameColor() {
        return this.getBallsNameFontColor();
    }

    public n1.b_2 getCustomNameColor() {
        return this.getBallsNameFontColor();
    }

    public n1.b_2 getMassColor() {
        return this.getBallsMassFontColor();
    }

    public n1.b_2 getCursorColor() {
        return this.getCrosshairColor();
    }

    public boolean isPlusOneFixEnabled() {
        return this.isPlusOneFix();
    }

    public boolean isKeyboardMode() {
        return this.isLocalMobileMode();
    }

    public boolean isDesktopControls() {
        return this.isLocalMobileMode();
    }

    public boolean isDesktopMode() {
        return this.isLocalMobileMode();
    }

    public boolean getFooterOptionState() {
        return this.isDontShowMineEnabled();
    }

    public n1.b_2 getButton1Color() {
        return this.getWColor();
    }

    public boolean isButton1Color() {
        return this.hasCustomWColor();
    }

    public n1.b_2 getButton2Color() {
        return this.getSplitColor();
    }

    public boolean isButton2Color() {
        return this.hasCustomSplitColor();
    }

    public n1.b_2 getButton3Color() {
        return this.getAColor();
    }

    public boolean isButton3Color() {
        return this.hasCustomAColor();
    }

    public n1.b_2 getButton4Color() {
        return this.getSColor();
    }

    public boolean isButton4Color() {
        return this.hasCustomSColor();
    }

    public n1.b_2 getButton5Color() {
        return this.getDColor();
    }

    public boolean isButton5Color() {
        return this.hasCustomDColor();
    }

    public n1.b_2 getButton6Color() {
        return this.getZColor();
    }

    public boolean isButton6Color() {
        return this.hasCustomZColor();
    }

    public n1.b_2 getButton7Color() {
        return this.getSpeedColor();
    }

    public boolean isButton7Color() {
        return this.hasCustomSpeedColor();
    }

    public n1.b_2 getButton8Color() {
        return this.getVirusColor();
    }

    public boolean isButton8Color() {
        return this.hasCustomVirusColor();
    }

    public n1.b_2 getButton9Color() {
        return this.getDualColor();
    }

    public boolean isButton9Color() {
        return this.hasCustomDualColor();
    }

    public n1.b_2 getJoystickColor() {
        return this.getButton10Color();
    }

    public boolean hasCustomJoystickColor() {
        return this.isButton10Color();
    }

    public n1.b_2 getButton11Color() {
        return this.getStickerColor();
    }

    public boolean isButton11Color() {
        return this.hasCustomStickerColor();
    }

    public n1.b_2 getButton12Color() {
        return this.getSplitMinionColor();
    }

    public boolean isButton12Color() {
        return this.hasCustomSplitMinionColor();
    }

    public n1.b_2 getButton13Color() {
        return this.getWMinionColor();
    }

    public boolean isButton13Color() {
        return this.hasCustomWMinionColor();
    }

    public boolean isPixelArtEnabled() {
        return this.isDrawingMode();
    }

    public boolean isPixelMode() {
        return this.pixelMode;
    }

    public void setPixelMode(final boolean value) {
        this.pixelMode = value;
    }

    public void setColorIndex(final int value) {
        this.setSelectedColor(value);
    }

    public int getColorIndex() {
        return this.getSelectedColor();
    }

    public int getPlayerColor() {
        return this.getSelectedColor();
    }

    /** the HUD pixel palette's colour (Palette, 0..200), not the player's colour of the colour picker (ColorPalette) */
    public int getSelectedBlobColor() {
        return this.pixelColor;
    }

    public void setSelectedBlobColor(final int value) {
        this.pixelColor = value;
    }

    public boolean isSplitLeft() {
        return this.isSplitButtonLeft();
    }

    public boolean isWLeft() {
        return this.isWButtonLeft();
    }

    public boolean isWRight() {
        return this.isWButtonRight();
    }

    public boolean isSplitRight() {
        return this.isSplitButtonRight();
    }

    public void setButtonStyleDirty(final boolean value) {
        this.setInvisibleButtonsChanged(value);
    }

    public boolean isJoystickEnabled() {
        return this.isJoystick();
    }

    public AnimatedGift getCenterGift() {
        return this.getPreviewAnimation();
    }

    public AnimatedGift getPendingSkin() {
        return this.getPreviewAnimation();
    }

    public String getPreviewSkinId() {
        return this.getSkinCode();
    }

    public String getCenterGiftId() {
        return this.getSkinCode();
    }

    public boolean isPreviewCircleHidden() {
        return this.isTestTransparency();
    }

    public boolean isTransparencyTest() {
        return this.isTestTransparency();
    }

    public boolean isTransparency() {
        return this.isTestTransparency();
    }

    public int getVirusTextScale() {
        return this.getVirusMassFontScale();
    }

    public boolean isPreviewRotationEnabled() {
        return this.isTestRotation();
    }

    public boolean isRotationTest() {
        return this.isTestRotation();
    }

    public boolean isRotation() {
        return this.isTestRotation();
    }

    public void setTestRotation(final boolean value) {
        this.setRotationTest(value);
    }

    public void setRotation(final boolean value) {
        this.setRotationTest(value);
    }

    public void setTestTransparency(final boolean value) {
        this.setTransparencyTest(value);
    }

    public void setTransparency(final boolean value) {
        this.setTransparencyTest(value);
    }

    public boolean isPreviewNameHidden() {
        return this.isInvisibleNick();
    }

    public boolean isPreviewMassHidden() {
        return this.isHideMass();
    }

    public boolean isSkinTest() {
        return this.isSkinPreviewEnabled();
    }

    public boolean isTestSkinMode() {
        return this.isSkinPreviewEnabled();
    }

    public boolean isSkinTestServer() {
        return this.isSkinPreviewEnabled();
    }

    public String getCursorSize() {
        return this.getCrosshairSize();
    }

    public String getCursorShape() {
        return this.getCrosshairType();
    }

    public boolean isBackgroundEnabled() {
        return this.isGradientBackground();
    }

    public boolean isScreenBackgroundEnabled() {
        return this.isGradientBackground();
    }

    public boolean isMenuBackgroundEnabled() {
        return this.isGradientBackground();
    }

    public boolean isCustomTheme() {
        return this.isGradientBackground();
    }

    public boolean isCustomBackgroundColor() {
        return this.isCustomBackground();
    }

    public boolean isCustomBackgroundEnabled() {
        return this.isCustomBackground();
    }

    public boolean isCursorAlwaysShown() {
        return this.isCursorWindow();
    }

    public boolean isChatOnTop() {
        return this.isChatAtBottom();
    }

    public int getChatHistorySize() {
        return this.getChatHistoryLimit();
    }

    public boolean isUserIgnored(final String nick) {
        return this.isIgnored(nick);
    }

    public int getRudeThreshold() {
        return this.getRudenessLevel();
    }

    public TeamColor getPvpMode() {
        return this.getSpawnOption();
    }

    public String getServerConfig(final String clanHouseId) {
        return this.getServerOption(clanHouseId);
    }

    public String getServerEntry(final String clanHouseId) {
        return this.getServerOption(clanHouseId);
    }

    public void selectServer(final String clanHouseId, final String password) {
        this.rememberServer(clanHouseId, password);
    }

    public void setCurrentServer(final String clanHouseId, final String password) {
        this.rememberServer(clanHouseId, password);
    }

    public void setServerOption(final String clanHouseId, final String password) {
        this.rememberServer(clanHouseId, password);
    }

    public void setServerPassword(final String clanHouseId, final String password) {
        this.rememberServer(clanHouseId, password);
    }

    public void putEntry(final String clanHouseId, final String password) {
        this.rememberServer(clanHouseId, password);
    }

    public String getNick() {
        return this.getPlayerName();
    }

    public String getNickName() {
        return this.getPlayerName();
    }

    public String getSavedNick() {
        return this.getPlayerName();
    }

    public String getSecondaryNick() {
        return this.getPlayerName();
    }

    public String getChallengeId() {
        return this.getDonateId();
    }

    public String getUserId() {
        return this.getDonateId();
    }

    public String getAccountId() {
        return this.getDonateId();
    }

    public String getAccountNumber() {
        return this.getDonateId();
    }

    public String getLogin() {
        return this.getDonateId();
    }

    public String getSavedDonateId() {
        return this.getDonateId();
    }

    public String getLocalPlayerId() {
        return this.getDonateId();
    }

    public String getCurrentAccountId() {
        return this.getDonateId();
    }

    public m1.a_2 getFiles() {
        return this.getDataDir();
    }

    public m1.a_2 getFileCache() {
        return this.getDataDir();
    }

    public Calendar getCalendar() {
        return this.getUtcCalendar();
    }

    public String getBypassMode() {
        return this.getProxyMode();
    }

    public String getPingMode() {
        return this.getProxyMode();
    }

    public String getServerChoice() {
        return this.getProxyMode();
    }

    public String getConnectionMode() {
        return this.getProxyMode();
    }

    public String getServerRegion() {
        return this.getProxyMode();
    }

    public void setLogin(final String value) {
        this.setUserId(value);
    }

    public String getAccountPass() {
        return this.getAccountPassword();
    }

    public String getToken() {
        return this.getAccountPassword();
    }

    public String getSavedPassword() {
        return this.getAccountPassword();
    }

    public List<DonateAccount> getAccounts() {
        return this.getDonateAccounts();
    }

    public List<DonateAccount> getSavedAccounts() {
        return this.getDonateAccounts();
    }

    public Map<String, String> getSavedSkins() {
        return this.getTestSkinNames();
    }

    public void removeSavedSkin(final String name) {
        this.clearTestSkin(name);
    }

    public void deleteSkin(final String name) {
        this.clearTestSkin(name);
    }

    public boolean isDarkTheme() {
        return this.isNightMode();
    }

    public boolean isDarkMode() {
        return this.isNightMode();
    }

    public boolean isPushAllowed() {
        return this.isConsentGiven();
    }

    public boolean isNewYearSpecialEnabled() {
        return this.isNewYear();
    }

    public boolean isHelpEnabled() {
        return this.isHelpVisible();
    }

    public boolean isCompactLayout() {
        return this.isSmallInterface();
    }

    public boolean isWideView() {
        return this.isLargeLayout();
    }

    public boolean isFontMipmapsEnabled() {
        return this.isMipmapFilter();
    }

    public boolean isFastCameraUpdate() {
        return this.isFastInterpolation();
    }

    public boolean isAimingEnabled() {
        return this.isPreciseAim();
    }

    public boolean isSplitOnClick() {
        return this.isSplitByMouse();
    }

    public boolean isHoldEject() {
        return this.isFeedByMouse();
    }

    public boolean isMouseActionsEnabled() {
        return this.isAndroidMouse();
    }

    public boolean isMouseControlled() {
        return this.isAndroidMouse();
    }

    public boolean isPointerMode() {
        return this.isAndroid();
    }

    public boolean isDragCamera() {
        return this.isTwoFingersZoom();
    }

    public void onConnect() {
        this.save();
    }

    public void resetServerSelection() {
        this.resetConnection();
    }

    public void resetSession() {
        this.resetConnection();
    }

    public void setAutoReconnect(final boolean value) {
        this.setQuickJoin(value);
    }

    public void setAutoConnect(final boolean value) {
        this.setQuickJoin(value);
    }

    public void setAutoJoin(final boolean value) {
        this.setQuickJoin(value);
    }

    public boolean isHighlightTitle() {
        return this.useHighlightTitle();
    }

    public boolean isTitleHighlighted() {
        return this.useHighlightTitle();
    }

    public boolean isThemedTitle() {
        return this.useThemeTitle();
    }

    public boolean isTitleTinted() {
        return this.useThemeTitle();
    }

    /** Arms the challenge monitor before a challenge game is joined (ChallengesScreen): the spawn then sends the marker (-10). */
    public void D5() {
        this.challengeData = String.valueOf(System.currentTimeMillis() / 1000);
    }

    public String getSearchQuery() {
        return this.getSearchText();
    }

    public void setSearchQuery(final String value) {
        this.setSearchText(value);
    }

    /** The account the game is logged in with; a guest's has no id. */
    public DonateAccount getSelection() {
        return this.getCurrentAccount() != null ? this.getCurrentAccount() : new DonateAccount(this.getDonateId(), null, null, null, 0);
    }

    private n1.b_2 testBackground;
    private String challengeData;
    private final int[] topAttack = new int[3];
    private final int[] topMagic = new int[3];
    private final int[] minimapBounds = new int[6];

    public n1.b_2 getCustomForeground() {
        return new n1.b_2(Long.valueOf(this.settingsStore.getString("customForeground", "ffffffff"), 16).intValue());
    }

    public n1.b_2 getVirusTextColor() {
        return new n1.b_2(Long.valueOf(this.settingsStore.getString("virusTextColor", "ffffffff"), 16).intValue());
    }

    public n1.b_2 getBackground() {
        return this.testBackground;
    }

    public void setBackground(final n1.b_2 color) {
        this.testBackground = color;
    }

    public String getChallengeData() {
        return this.challengeData;
    }

    public boolean hasChallenge() {
        return this.challengeData != null;
    }

    public void clearChallengeMonitor() {
        this.challengeData = null;
    }

    public int[] getTopAttack() {
        return this.topAttack;
    }

    public void setTopAttack(final int first, final int second, final int third) {
        this.topAttack[0] = first;
        this.topAttack[1] = second;
        this.topAttack[2] = third;
    }

    public int[] getTopMagic() {
        return this.topMagic;
    }

    public void setTopMagic(final int first, final int second, final int third) {
        this.topMagic[0] = first;
        this.topMagic[1] = second;
        this.topMagic[2] = third;
    }

    public void setMinimapStart(final int x, final int teamBaseX, final int yStart) {
        this.minimapBounds[0] = x;
        this.minimapBounds[1] = teamBaseX;
        this.minimapBounds[2] = yStart;
    }

    public void setMinimapEnd(final int teamBaseY, final int yEnd, final int dataType) {
        this.minimapBounds[3] = teamBaseY;
        this.minimapBounds[4] = yEnd;
        this.minimapBounds[5] = dataType;
    }

    public void setTopLevelsAllTime(final int first, final int second, final int third) {
        this.settingsStore.putString("topLevelsAllTime", first + "," + second + "," + third);
        this.settingsStore.flush();
    }

    public void setTopLevelsMonth(final int first, final int second, final int third) {
        this.settingsStore.putString("topLevelsMonth", first + "," + second + "," + third);
        this.settingsStore.flush();
    }

    public void setLevelsTop3AllTime(final int first, final int second, final int third) {
        this.setTopLevelsAllTime(first, second, third);
    }

    public void setLevelsTop3Month(final int first, final int second, final int third) {
        this.setTopLevelsMonth(first, second, third);
    }

    // Tier 0..3 of a level among the three stops of the all-time top
    public int getRankTier(final int rank) {
        return tierOf(rank, this.settingsStore.getString("topLevelsAllTime", ""));
    }

    public int getCountTier(final int rank) {
        return tierOf(rank, this.settingsStore.getString("topLevelsMonth", ""));
    }

    public int getFirstStatLevel(final int id) {
        return this.getRankTier(id);
    }

    public int getSecondStatLevel(final int id) {
        return this.getCountTier(id);
    }

    public int getFirstStatus(final int id) {
        return this.getRankTier(id);
    }

    public int getSecondStatus(final int id) {
        return this.getCountTier(id);
    }

    public int getStatusCode(final int id) {
        return this.getRankTier(id);
    }

    private static int tierOf(final int value, final String stops) {
        int tier = 0;
        for (final String stop : stops.split(",")) {
            try {
                if (stop.length() > 0 && value >= Integer.parseInt(stop.trim())) tier++;
            }catch(final NumberFormatException ex) {}
        }
        return tier;
    }

    public DonateAccount getCurrentAccount() {
        for (final DonateAccount account : this.getDonateAccounts()) {
            if (account.getId().equals(this.getDonateId())) return account;
        }
        return null;
    }

    /** The skin the player spawns with: the account's skin of the current nickname, else the nickname alone. */
    public app.model.Skin getSelectedSkin() {
        app.model.Skin skin = AppController.getAccountManager() != null ? AppController.getAccountManager().findSkin(this.getNickname()) : null;
        return skin != null ? skin : new app.model.Skin(0, this.getNickname());
    }

    public List<String> getFavourites() {
        return new ArrayList<>(this.getFavorites().keySet());
    }

    public Map<String, String> getFavorites() {
        return this.getSavedPasswords();
    }

    public List<String> getBookmarks() {
        return this.getFavourites();
    }

    public List<String> getPinnedServers() {
        return this.getFavourites();
    }

    public ArrayList getListedServerIds() {
        return new ArrayList<>(this.getFavourites());
    }

    public void setChristmasSpecial(final int value) {
        this.christmas = value != 0;
    }

    public void setTransferNoticeAmount(final Integer value) {
        this.settingsStore.b("transferNoticeAmount", value);
        this.settingsStore.flush();
    }

    public boolean shouldOfferUpdate(final int version) {
        return this.settingsStore.a("skippedVersion", 0) != version;
    }

    public void setSkippedVersion(final int version) {
        this.settingsStore.b("skippedVersion", version);
        this.settingsStore.flush();
    }

    public void setScrollPosition(final float value) {
        this.settingsStore.putFloat("stickerListScroll", value);
        this.settingsStore.flush();
    }

    public void onNameAccepted() {
        this.save();
    }

    public void onPushEnabled() {
        this.saveConsent();
    }

    public void renameSkin(final String name) {
        this.setTestSkinName(name);
    }

    public void addSkin(final String id, final String name) {
        this.putTestSkin(name, id);
    }

    public void renameAccount(final String id, final String name) {
        for (final DonateAccount account : this.getDonateAccounts()) {
            if (account.getId().equals(id)) {
                this.saveAccount(id, account.getPassword(), name, account.getNote());
                return;
            }
        }
    }

    private app.game.GameServer lastServer;

    public app.game.GameServer getLastServer() {
        return this.lastServer;
    }

    public boolean getLastServerMode() {
        return this.watchMode;
    }

    public void setSkinCode(final String value) {
        this.testSkinId = value == null ? "" : value;
    }

    public void setTestSkin(final String id) {
        this.setSkinCode(id);
    }
}
