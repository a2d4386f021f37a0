package com.melrizo.textinput;

/**
 * The languages that the engine knows: its numeric id, the folder of the language's pack and the
 * language code.
 */
public enum Language {
    NONE(0, "none", ""),
    ENGLISH(1, "english", "en"),
    SPANISH(2, "spanish", "es"),
    FRENCH(3, "french", "fr"),
    GERMAN(4, "german", "de"),
    ITALIAN(5, "italian", "it"),
    PORTUGUESE(6, "portuguese", "pt"),
    RUSSIAN(7, "russian", "ru"),
    HEBREW(8, "hebrew", "he"),
    ARABIC(9, "arabic", "ar"),
    KOREAN(10, "korean", "ko"),
    THAI(11, "thai", "th");

    public final int value;
    public final String name;
    public final String code;

    Language(int value, String name, String code) {
        this.value = value;
        this.name = name;
        this.code = code;
    }

    /**
     * The language of a code ("en", "EN") or a pack name ("english"); NONE for any other text.
     */
    public static Language fromString(String text) {
        if (text != null) {
            for (Language language : values()) {
                if (language != NONE && (language.code.equalsIgnoreCase(text) || language.name.equalsIgnoreCase(text))) {
                    return language;
                }
            }
        }
        return NONE;
    }
}
