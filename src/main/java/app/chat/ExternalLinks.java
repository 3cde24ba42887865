/*
 * Static helpers that each build a web address and pass it to h1.h_2.f.b. Most addresses are
 * fixed, but several depend on the language in AppController settings. The global statistics pages
 * put the language code into the path and map "ar" to "en". The recovery page has a separate
 * variant for "ru", and the wiki adds a "ru/" segment only for RU. openDefaultLink prefers a link
 * held in the data store and otherwise picks a target by platform.
 */
package app.chat;

import app.core.AppController;
import app.core.Platform;
import app.locale.LocalizedText;

/**
 * Default links to web pages.
 */
public abstract class ExternalLinks {

    public static void openDeleteLink() {
        h1.h_2.f.b("https://link.game.example/delete");
    }

    public static void openPlayStore() {
        h1.h_2.f.b("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
    }

    public static void openAppStore() {
        h1.h_2.f.b("https://itunes.apple.com/us/app/game/idYOUR_APP_ID");
    }

    public static void openDiscord() {
        h1.h_2.f.b("https://link.game.example/discord");
    }

    public static void openDiscordHttp() {
        h1.h_2.f.b("http://game.example/discord");
    }

    /**
     * The path is the language code, then globalstatistics, then entryId as given; a German
     * setting with entryId 42 yields de/globalstatistics/42.
     */
    public static void openGlobalStatisticsEntry(String entryId) {
        String l = AppController.getSettings().getLanguage().toString();
        // Arabic falls back to English.
        if (l.equals("ar")) {
            l = "en";
        }

        h1.h_2.f.b("https://game.example/" + l + "/globalstatistics/" + entryId);
    }

    public static void openInstagram() {
        h1.h_2.f.b("https://www.instagram.com/game_example/");
    }

    public static void openRecovery() {
        // Only an exact "ru" string selects the Russian page; every other language, Arabic
        // included, gets the default one.
        if (AppController.getSettings().getLanguage().toString().equals("ru")) {
            h1.h_2.f.b("http://game.example/recovery-ru/");
        }
        else {
            h1.h_2.f.b("http://game.example/recovery/");
        }
    }

    public static void openPcSite() {
        h1.h_2.f.b("https://pc.game.example/");
    }

    public static void openChatReport() {
        h1.h_2.f.b("https://link.game.example/chat-report");
    }

    /**
     * Builds the same address as openGlobalStatisticsEntry, ending in a slash with no entry id.
     */
    public static void openGlobalStatistics() {
        String l = AppController.getSettings().getLanguage().toString();
        // Arabic falls back to English.
        if (l.equals("ar")) {
            l = "en";
        }

        h1.h_2.f.b("https://game.example/" + l + "/globalstatistics/");
    }

    public static void openReport() {
        h1.h_2.f.b("https://link.game.example/report");
    }

    public static void openTelegramNews() {
        h1.h_2.f.b("https://link.game.example/tgnews");
    }

    public static void openUnban() {
        h1.h_2.f.b("https://game.example/unban/");
    }

    public static void openUnbanEnglish() {
        h1.h_2.f.b("https://game.example/unban-en/");
    }

    /**
     * A null link and an empty link are both treated as unset. Android is checked before iOS, and
     * any other platform falls to the PC site.
     */
    public static void openDefaultLink() {
        String openlink = AppController.getDataStore().getOpenLink();
        if (openlink != null && !openlink.isEmpty()) {
            h1.h_2.f.b(openlink);
        }
        else {
            // No link set: the store page of the current platform, else the PC site.
            if (Platform.isAndroid()) {
                ExternalLinks.openPlayStore();
            }
            else if (Platform.isIos()) {
                ExternalLinks.openAppStore();
            }
            else {
                ExternalLinks.openPcSite();
            }
        }
    }

    public static void openVkLink() {
        h1.h_2.f.b("https://link.game.example/vk");
    }

    public static void openVkPage() {
        h1.h_2.f.b("https://vk.com/game_example");
    }

    public static void openWiki() {
        // The enum is compared directly here rather than through toString. Any language other than
        // RU gets an empty suffix, which is the wiki root.
        String hash = AppController.getSettings().getLanguage() == LocalizedText.Language.RU ? "ru/" : "";
        h1.h_2.f.b("https://wiki.game.example/" + hash);
    }
}
