package app.locale;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import app.arabic.ArabicTextUtils;

import app.core.AppController;

public enum LocalizedText {

    ;

    private String english;
    private String french;
    private String russian;
    private String dutch;
    private String chinese;
    private String arabic;
    private static NumberFormat numberFormat;
    private static Language numberFormatLanguage;

    // Arabic-Indic digits render smaller, so text containing them gets a larger size
    public static float scaleForArabic(String s, float size) {
        if (s == null) return size;
        for (int i = 0; i < s.length(); i++) {
            if (isArabicDigit(s.charAt(i))) return size * 1.2f;
        }
        return size;
    }

    LocalizedText(String english, String russian) {
        this(english, english, russian, english, english, english);
    }

    LocalizedText(String english, String russian, String arabic) {
        this(english, english, russian, english, english, arabic);
    }

    LocalizedText(String english, String french, String russian, String dutch, String chinese) {
        this(english, french, russian, dutch, chinese, english);
    }

    LocalizedText(String english, String french, String russian, String dutch, String chinese, String arabic) {
        this.english = english;
        this.french = french;
        this.russian = russian;
        this.dutch = dutch;
        this.chinese = chinese;
        this.arabic = prepareArabic(arabic);
    }

    private static NumberFormat createNumberFormat(Language language) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(localeFor(language));
        if (language == Language.AR) {
            symbols.setZeroDigit('\u0660');
            symbols.setGroupingSeparator('\u066C');
        }
        return new DecimalFormat("#,##0", symbols);
    }

    private static boolean isArabicDigit(char c) {
        return (c >= '\u0660' && c <= '\u0669') || (c >= '\u06F0' && c <= '\u06F9');
    }

    // Cached per language; rebuilt when the current language changes
    public static java.text.NumberFormat getNumberFormat() {
        Language language = AppController.getSettings().getLanguage();
        if (numberFormat == null || numberFormatLanguage != language) {
            numberFormatLanguage = language;
            numberFormat = createNumberFormat(language);
        }
        return numberFormat;
    }

    private static Locale localeFor(Language language) {
        switch (language) {
            case RU: return new Locale("ru", "RU");
            case FR: return Locale.FRANCE;
            case NL: return new Locale("nl", "NL");
            case CN: return Locale.CHINA;
            case AR: return new Locale("ar");
            default: return Locale.US;
        }
    }

    private static String prepareArabic(String value) {
        if (value == null) return null;
        for (int i = 0; i < value.length(); i++) {
            if (Character.UnicodeBlock.of(value.charAt(i)) == Character.UnicodeBlock.ARABIC) {
                return ArabicTextUtils.reorderLines(value);
            }
        }
        return value;
    }

    public enum Language {
        RU, EN, FR, NL, CN, AR;

        public String displayName() {
            switch (this) {
                case RU: return "Русский";
                case EN: return "English";
                case FR: return "Français";
                case NL: return "Nederlandse";
                case CN: return "Chinese";
                case AR: return "Arabic";
                default: return "";
            }
        }

        public String languageCode() {
            return this == CN ? "zh" : toString();
        }

        @Override
        public String toString() {
            return super.toString().toLowerCase();
        }
    }

    public String localizedText() {
        switch (AppController.getSettings().getLanguage()) {
            case EN: return english;
            case RU: return russian;
            case FR: return french;
            case NL: return dutch;
            case CN: return chinese;
            case AR: return arabic;
            default:
                return english;
        }
    }

    // For Chinese and Arabic, falls back to English when the setting is on and the caller asks for it
    public String localizedTextFor(boolean rtl) {
        switch (AppController.getSettings().getLanguage()) {
            case EN: return english;
            case RU: return russian;
            case FR: return french;
            case NL: return dutch;
            case CN:
                return (AppController.getSettings().preferEnglishText() && rtl) ? english : chinese;
            case AR:
                return (AppController.getSettings().preferEnglishText() && rtl) ? english : arabic;
            default:
                return english;
        }
    }

    @Override
    public String toString() {
        return localizedText();
    }

}
