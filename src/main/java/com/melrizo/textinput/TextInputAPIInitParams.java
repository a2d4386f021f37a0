package com.melrizo.textinput;

import java.util.Vector;

/**
 * What TextInputAPI.init needs: where the packs and the user models are, the languages and the
 * settings that the engine starts with.
 */
public class TextInputAPIInitParams {
    public String mLanguagePacksPath = "";
    public String mUserModelPath = "";
    public Vector<Language> mInstalled = new Vector<Language>();
    public Vector<Language> mActive = new Vector<Language>();
    public Language mCurrent = Language.NONE;
    public boolean mAllowSmsAbbreviations;
    public boolean mBlockOffensiveWords;
    public boolean mDoEmojiCompletion;
}
