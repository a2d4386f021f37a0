package com.melrizo.textinput;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

public class TextInputAPI {

    public enum Status {
        ERROR,
        OK,
        LANGUAGE_NOT_SUPPORTED,
        TOO_MANY_ACTIVE_LANGUAGES,
        LANGUAGE_NOT_INSTALLED,
        LANGUAGE_NOT_ACTIVE,
        CANNOT_REMOVE_LAST_LANGUAGE
    }

    public enum LanguageStatus
    {
        NONE,
        DOWNLOADED,
        ACTIVE,
        IN_MEMORY
    }

    public enum KeyboardLayer
    {
        REGULAR,
        NUMERIC,
        OTHER
    }

    public enum UserAction
    {
        KEY_PRESS(0),
        WORD_SELECTION(1),
        MOVEMENT(3),
        BACKSPACE(4),
        FAST_BACKSPACE(5),
        SHIFT_PRESSED(6),
        CAPS_LOCK_PRESSED(7),
        SHIFT_RELEASED(8);
        UserAction(int val) {
            value = val;
        }
        public final int value;
    }

    public enum ShiftState
    {
        NONE(0),
        REGULAR(1),
        SHIFT(2),
        CAPS_LOCK(3),
        ALL_LOWER(4),
        WORDS(5);
        ShiftState(int val) {
            value = val;
        }
        public final int value;
    }

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static String getLanguagePackFormat()
    {
        return "pkg.10";
    }

    private class ModelHandle {
        private long handle = 0;
        private boolean busy = false;
        public ModelHandle(long handle) {
            this.handle = handle;
        }
        public long getHandle() {
            return handle;
        }
        public void setHandle(long handle) {
            this.handle = handle;
        }
        public boolean isLoaded() { return handle != 0; }
        public boolean isBusy() { return busy; }
        public void setBusy(boolean busy) { this.busy = busy; }
    }

    private Vector<AvailableLanguage> installedLanguages;
    private Vector<AvailableLanguage> activeLanguages;
    private AvailableLanguage currentLanguage = null;
    private String languagePacksPath;
    private String userModelPath;

    // This state is set in application globals and needs to be written into the model
    private ShiftState fieldShiftState = ShiftState.REGULAR;
    private boolean informalMode = false;
    private boolean blockSwearWords = false;
    private boolean allowSpaceMutation = true;
    private boolean autoSpacing = true;
    private boolean autoPunctuation = true;
    private boolean nextWordPrediction = true;
    private boolean autoCorrect = true;
    private boolean autoCompleteOff = true;
    private boolean asIsMode = false;
    private boolean autoCapitalization = true;
    private boolean nonAggressiveComplete = true;
    private boolean useEmojiCompletion = false;

    private FieldType fieldType = FieldType.NONE;
    private KeyboardLayer keyboardLayer;

    public TextInputAPI() {
        Log.d("TextInputAPI", "current language is null");
        keyboardLayer = KeyboardLayer.REGULAR;
        languagePacksPath = null;
        userModelPath = null;
        installedLanguages = new Vector<>();
        activeLanguages = new Vector<>();
    }

    public boolean init(Context context, TextInputAPIInitParams params)
    {
        boolean ret = false;
        if (params != null) {
            if (params.mUserModelPath.isEmpty()) {
                params.mUserModelPath = params.mLanguagePacksPath + "um/";
            }
            this.languagePacksPath = params.mLanguagePacksPath;
            this.userModelPath = params.mUserModelPath;
            new File(userModelPath).mkdirs();

            ret = true;
            for (Language language : params.mInstalled) {

                AvailableLanguage availableLanguage = new AvailableLanguage(language, true);
                availableLanguage.setLanguageStatus(LanguageStatus.DOWNLOADED);
                installedLanguages.add(availableLanguage);
                availableLanguage.validate(new ValidationResultListener() {
                    @Override
                    public void validationFinished(Language language, boolean status) {
                        Log.i("TextInputAPI", "Finished validation of " + language + ", status=" + status);
                    }
                });
            }

            boolean active_includes_current = false;
            for (Language language : params.mActive) {
                Status enabled_ok = Status.OK;
                if (ret && (enableLanguage(language) == enabled_ok)) {
                    ret = true;
                } else {
                    ret = false;
                }
                if (params.mCurrent == language) {
                    active_includes_current = true;
                }
            }

            if (active_includes_current) {
                enableLanguage(params.mCurrent);
                for (AvailableLanguage lang : activeLanguages) {
                    if (lang.mLanguage == params.mCurrent) {
                        currentLanguage = lang;
                    }
                }
            } else {
                Log.e("TextInputAPI", "Current language is not active : " + params.mCurrent + " active : " + params.mActive.toString()
                        + " (" + String.valueOf(params.mActive.size()) + ")");
                ret = false;
            }

            SetInformalMode(params.mAllowSmsAbbreviations);
            BlockOffensiveWords(params.mBlockOffensiveWords);
            SetEmojiCompletion(params.mDoEmojiCompletion);
        }
        return ret;
    }

    // Validation listener creates a callback when validation ends.
    public interface ValidationResultListener {
        void validationFinished(Language language, boolean status);
    }

    private boolean clearMarketingModelOf(ModelHandle modelHandle) {
        boolean success = false;
        if (!modelHandle.isLoaded()) {
            Log.d("TextInputAPI", "No model");
        } else {
            success = clearMarketingModel(modelHandle.getHandle());
        }
        return success;
    }

    public void onViewStart(String text_field_id, boolean is_date) {

        ModelHandle modelHandle = getCurrentModel();
        if (!modelHandle.isLoaded()) {
            Log.d("TextInputAPI", "No model");
            return;
        }

        onViewStart(modelHandle.getHandle(), text_field_id, is_date);
    }

    public void onViewEnd() {
        ModelHandle modelHandle = getCurrentModel();
        if (!modelHandle.isLoaded()) {
            Log.d("TextInputAPI", "No model");
            return;
        }

        onViewEnd(modelHandle.getHandle());
    }

    public void saveText(String text) {
        ModelHandle modelHandle = getCurrentModel();
        if (!modelHandle.isLoaded()) {
            Log.d("TextInputAPI", "No model");
            return;
        }
        saveText(modelHandle.getHandle(), text);
    }

    // This code is used by updater threads to update the load state
    class LanguagePackValidator extends Thread {
        AvailableLanguage language;
        ValidationResultListener listener;

        public LanguagePackValidator(AvailableLanguage language, ValidationResultListener listener)
        {
            this.language = language;
            this.listener = listener;
        }

        private Map<String, Long> readChecksums(String path)
        {
            Map<String, Long> result = new HashMap<>();
            try {
                BufferedReader br = new BufferedReader(new FileReader(path));
                String line;
                while ((line = br.readLine()) != null) {
                    String[] keyValue = line.split("\t");
                    if (keyValue.length == 2) {
                        Long value = null;
                        try {
                            value = Long.valueOf(keyValue[1]);
                        } catch (NumberFormatException e) {
                            // Skip this line
                            continue;
                        }
                        result.put(keyValue[0], value);
                    }
                }
                br.close();
            } catch (IOException ex) {
                // Failure to read the file
                result = null;
            }
            return result;
        }

        @Override
        public void run() {
            boolean ok = verifyChecksums();
            synchronized (language) {
                language.validationFlags.ready = ok;
                language.validationFlags.loading = false;
                // A model loaded before the pack was validated goes first, so that the next
                // getModel loads the validated pack in its place.
                if (language.languageStatus == LanguageStatus.IN_MEMORY) {
                    language.unloadModel();
                }
                language.languageStatus = LanguageStatus.ACTIVE;
                listener.validationFinished(language.mLanguage, ok);
            }
        }

        private boolean verifyChecksums() {
            final String pack_path = languagePacksPath + "/" + language.mLanguage.name;
            final String checksums_file = pack_path + "/checksums";
            Map<String, Long> checksums = readChecksums(checksums_file);

            boolean status = true;
            if (checksums == null) {
                status = false;
                Log.e("TextInputAPI", "Failed to read checksum file " + checksums_file);
            } else if (checksums.isEmpty()) {
                status = false;
                Log.e("TextInputAPI", "Checksum file is empty " + checksums_file);
            } else {
                for (String fileName : checksums.keySet()) {
                    String filePath = pack_path + "/" + fileName;
                    long checksum = 0;
                    try {
                        checksum = CRCUtil.checksumBufferedInputStream(filePath);
                    } catch (IOException ex) {
                        status = false;
                        Log.e("TextInputAPI", "validateLanguagePack: Checksum calculation failed for " + filePath);
                        break;
                    }
                    if (checksum != checksums.get(fileName)) {
                        status = false;
                        Log.e("TextInputAPI", "Checksum comparison failed for " + fileName + ": found " + checksum + ", expected " + checksums.get(fileName));
                        break;
                    }
                }
                if (status) {
                    Log.v("TextInputAPI", "validateLanguagePack - Language pack validated for " + language.mLanguage.name);
                }
            }
            return status;
        }
    }


    public boolean resetTriggerWords(Language language) {
        boolean success = false;
        for (AvailableLanguage availableLanguage : activeLanguages) {
            if (availableLanguage.mLanguage == language) {
                availableLanguage.triggerWords.clearWords();
                if (availableLanguage == currentLanguage) {
                    availableLanguage.triggerWords.flushWords();
                }
                success = true;
                break;
            }
        }
        if (!success) {
            Log.d("TextInputAPI", "Language not found");
        }
        return success;
    }

    public boolean addTriggerWords(Language language, String[] words) {
        boolean success = false;
        for (AvailableLanguage availableLanguage : activeLanguages) {
            if (availableLanguage.mLanguage == language) {
                availableLanguage.triggerWords.addWords(words);
                if (availableLanguage == currentLanguage) {
                    availableLanguage.triggerWords.flushWords();
                }
                success = true;
                break;
            }
        }
        if (!success) {
            Log.d("TextInputAPI", "Language not found");
        }
        return success;
    }

    public boolean setTriggerWords(Language language, String[] words) {
        return resetTriggerWords(language) && addTriggerWords(language, words);
    }

    public boolean reduceMarketingModel(Language language, Date from_date) {
        boolean success = false;
        for (AvailableLanguage availableLanguage : activeLanguages) {
            if (availableLanguage.mLanguage == language) {
                success = reduceMarketingModel(availableLanguage.getModel(), from_date);
                break;
            }
        }
        return success;
    }

    public boolean reduceMarketingModel(Date from_date) {
        return reduceMarketingModel(getCurrentModel(), from_date);
    }

    public boolean reduceMarketingModel(ModelHandle modelHandle, Date from_date) {
        boolean success = false;
        if (!modelHandle.isLoaded()) {
            Log.d("TextInputAPI", "No model");
        } else {
            success = reduceMarketingModel(modelHandle.getHandle(), dateFormat.format(from_date));
        }
        return success;
    }

    public boolean clearMarketingModel(Language language) {
        boolean success = false;
        boolean found = false;
        for (AvailableLanguage availableLanguage : activeLanguages) {
            if (availableLanguage.mLanguage == language) {
                found = true;
                if (availableLanguage.getLanguageStatus() != LanguageStatus.IN_MEMORY) {
                    success = removeMarketingModelFile(this.userModelPath, language.value);
                } else {
                    success = clearMarketingModelOf(availableLanguage.getModel());
                }
                break;
            }
        }
        if (!found) {
            // If the language isn't active, do it strictly based on the file name
            success = removeMarketingModelFile(this.userModelPath, language.value);
        }
        return success;
    }

    public boolean clearMarketingModel() {
        return clearMarketingModelOf(getCurrentModel());
    }

    private boolean isEmptyMarketingModelOf(ModelHandle modelHandle) {
        boolean success = false;
        if (!modelHandle.isLoaded()) {
            Log.d("TextInputAPI", "No model");
        } else {
            success = isEmptyMarketingModel(modelHandle.getHandle());
        }
        return success;
    }

    public boolean isEmptyMarketingModel(Language language) {
        boolean success = false;
        boolean found = false;
        for (AvailableLanguage availableLanguage : activeLanguages) {
            if (availableLanguage.mLanguage == language) {
                found = true;
                if (availableLanguage.getLanguageStatus() != LanguageStatus.IN_MEMORY) {
                    success = !existsMarketingModelFile(this.userModelPath, language.value);
                } else {
                    success = isEmptyMarketingModelOf(availableLanguage.getModel());
                }
                break;
            }
        }
        if (!found) {
            // If the language isn't active, do it strictly based on the file name
            success = !existsMarketingModelFile(this.userModelPath, language.value);
        }
        return success;
    }

    public boolean isEmptyMarketingModel() {
        ModelHandle modelHandle = getCurrentModel();
        boolean success = false;
        if (!modelHandle.isLoaded()) {
            Log.d("TextInputAPI", "No model");
        } else {
            success = isEmptyMarketingModel(modelHandle.getHandle());
        }
        return success;
    }

    public boolean resetMagicWords(Language language) {
        boolean success = false;
        for (AvailableLanguage availableLanguage : activeLanguages) {
            if (availableLanguage.mLanguage == language) {
                availableLanguage.magicWords.clearWords();
                if (availableLanguage == currentLanguage) {
                    availableLanguage.magicWords.flushWords();
                }
                success = true;
                break;
            }
        }
        if (!success) {
            Log.d("TextInputAPI", "Language not found");
        }
        return success;
    }

    public boolean addMagicWords(Language language, String[] words) {
        boolean success = false;
        for (AvailableLanguage availableLanguage : activeLanguages) {
            if (availableLanguage.mLanguage == language) {
                availableLanguage.magicWords.addWords(words);
                if (availableLanguage == currentLanguage) {
                    availableLanguage.magicWords.flushWords();
                }
                success = true;
                break;
            }
        }
        if (!success) {
            Log.d("TextInputAPI", "Language not found");
        }
        return success;
    }

    public boolean setMagicWords(Language language, String[] words) {
        return resetMagicWords(language) && addMagicWords(language, words);
    }

    public void setFieldType(FieldType fieldType) {
        this.fieldType = fieldType;
    }

    private boolean isLanguageInstalled(Language language) {
        for (AvailableLanguage lang : installedLanguages) {
            if (lang.mLanguage == language) {
                return true;
            }
        }
        return false;
    }

    public boolean isLanguageValidated(Language language) {
        for (AvailableLanguage availableLanguage : activeLanguages) {
            if (availableLanguage.mLanguage == language) {
                return availableLanguage.isValidated();
            }
        }
        Log.e("TextInputAPI", "Language not active " + language.name);
        return false;
    }

    public void validateLanguagePack(Language language, ValidationResultListener listener) {
        boolean status = false;
        for (AvailableLanguage lang : installedLanguages) {
            if (lang.mLanguage == language) {
                lang.validate(listener);
                status = true;
                break;
            }
        }
        if (!status) {
            Log.e("TextInputAPI", "Language not installed " + language.name);
        }
    }

    public void invalidateLanguagePack(Language language) {
        boolean status = false;
        for (AvailableLanguage lang : installedLanguages) {
            if (lang.mLanguage == language) {
                lang.resetValidation();
                status = true;
                break;
            }
        }
        if (!status) {
            Log.e("TextInputAPI", "Language not installed " + language.name);
        }
    }

    public Status addLanguage(Language language, boolean predictions) {
        Status ret = Status.OK;
        if (!isLanguageInstalled(language)) {
            Log.d("TextInputAPI", "Language not installed " + language);
            installedLanguages.add(new AvailableLanguage(language, predictions));
        }
        return ret;
    }

    public Status enableLanguage(Language language) {
        Status ret = Status.OK;

        boolean active = false;
        for (AvailableLanguage lang : activeLanguages) {
            if (lang.mLanguage == language) {
                active = true;
                if (currentLanguage == null) {
                    Log.d("TextInputAPI", "enableLanguage: set current language to " + language);
                    currentLanguage = lang;
                }
                break;
            }
        }

        if (!active) {
            if (activeLanguages.size() >= 3) {
                Log.e("TextInputAPI", "Too many active languages: ");
                for (AvailableLanguage lang : activeLanguages) {
                    Log.e("TextInputAPI", "  " + lang.getLanguage());
                }
                Log.e("TextInputAPI", "Failed to add " + language);
                ret = Status.TOO_MANY_ACTIVE_LANGUAGES;
            } else if (isLanguageInstalled(language)) {
                for (AvailableLanguage lang : installedLanguages) {
                    if (lang.mLanguage == language) {
                        lang.languageStatus = LanguageStatus.ACTIVE;
                        activeLanguages.add(lang);
                        if (currentLanguage == null) {
                            Log.d("TextInputAPI", "enableLanguage: set current language to " + language);
                            currentLanguage = lang;
                        }
                        active = true;
                        break;
                    }
                }
                if (!active) {
                    Log.d("TextInputAPI", "Language not installed " + language);
                    ret = Status.LANGUAGE_NOT_INSTALLED;
                }
            } else {
                Log.d("TextInputAPI", "Language not installed " + language);
                ret = Status.LANGUAGE_NOT_INSTALLED;
            }
        }

        return ret;
    }

    public Status disableLanguage(Language language) {
        Status ret = Status.LANGUAGE_NOT_ACTIVE;

        if (activeLanguages.size() == 1) {
            Log.d("TextInputAPI", "Cannot remove last language " + language);
            return Status.CANNOT_REMOVE_LAST_LANGUAGE;
        }

        for (AvailableLanguage lang : activeLanguages) {
            if (lang.mLanguage == language) {
                activeLanguages.remove(lang);
                if (currentLanguage != null && currentLanguage.mLanguage == language) {
                    currentLanguage = activeLanguages.elementAt(0);
                    Log.d("TextInputAPI", "disableLanguage: resetting active language to " + currentLanguage);

                }
                ret = Status.OK;
                lang.unloadModel();
                lang.setLanguageStatus(LanguageStatus.DOWNLOADED);
                lang.resetValidation();
                break;
            }
        }

        if (ret != Status.OK) {
            Log.d("TextInputAPI", "Language not active " + language);
        }

        return ret;
    }

    public LanguageStatus getLanguageStatusfromActiveLanguagesVector(Language language)
    {
        LanguageStatus langauge_status = LanguageStatus.NONE;
        for (AvailableLanguage lang : activeLanguages) {
            if (lang.mLanguage == language) {
                langauge_status = lang.getLanguageStatus();
                break;
            }
        }
        return langauge_status;
    }

    public boolean makeSureModelIsLoadedAndHasPredictions(Language language)
    {
        boolean has_model = false;
        for (AvailableLanguage lang : activeLanguages) {
            if (lang.mLanguage == language) {
                if (lang.getLanguageStatus() != LanguageStatus.IN_MEMORY)
                {
                    lang.loadModel();
                    setModelState(lang.model);
                }
                has_model = lang.hasPredictions();
                break;
            }
        }
        return has_model;
    }


    public boolean unloadModel(Language language)
    {
        boolean success = false;
        for (AvailableLanguage lang : activeLanguages) {
            if (lang.mLanguage == language) {
                if (lang.getLanguageStatus() == LanguageStatus.IN_MEMORY)
                {
                    lang.unloadModel();
                    success = true;
                }
                break;
            }
        }
        return success;
    }


    public Status removeLanguage(Language language) {
        Status ret = Status.LANGUAGE_NOT_INSTALLED;

        if (installedLanguages.size() == 1) {
            Log.d("TextInputAPI", "Cannot remove last language " + language);
            return Status.CANNOT_REMOVE_LAST_LANGUAGE;
        }

        // The only active language stays installed, as it stays active.
        if (disableLanguage(language) == Status.CANNOT_REMOVE_LAST_LANGUAGE && activeLanguages.get(0).mLanguage == language) {
            return Status.CANNOT_REMOVE_LAST_LANGUAGE;
        }

        boolean found_it = false;
        for (AvailableLanguage lang : installedLanguages) {
            if (lang.mLanguage == language) {
                found_it = true;
                lang.unloadModel();
                installedLanguages.remove(lang);
                ret = Status.OK;
                break;
            }
        }

        if (!found_it) {
            Log.d("TextInputAPI", "Language not installed " + language);
        }

        return ret;
    }

    public Language getCurrentLanguage() {
        if (currentLanguage == null) {
            return Language.NONE;
        }
        return currentLanguage.getLanguage();
    }

    public Vector<AvailableLanguage> getActiveLanguages() {
        return activeLanguages;
    }

    public Vector<AvailableLanguage> getInstalledLanguages() {
        return installedLanguages;
    }

    private ModelHandle getCurrentModel() {
        if (currentLanguage == null) {
            Log.d("TextInputAPI", "getModel: No currentLanguage");
            return new ModelHandle(0);
        }

        return currentLanguage.getModel();
    }

    private boolean unloadSwipeModel(ModelHandle modelHandle) {
        boolean success = false;
        if (!modelHandle.isLoaded()) {
            Log.d("TextInputAPI", "No model");
        } else {
            success = unloadSwipe(modelHandle.getHandle());
        }
        return success;
    }

    // Public interface for swipe layout builders yields the result after the layout has
    // been built or if an error made the build unsuccessful.
    public interface SwipeBuilderListener {
        void swipeLoadFinished(Language language, boolean primary, boolean success, String message);
    }

    public enum LoadMode {
        DEFAULT_VALUES(0),
        NO_MODEL(1),
        WITH_MODEL(2);

        LoadMode(int i) {
            value = i;
        }

        public final int value;
    }

    public enum FieldType {
        NONE
    }

    interface WordListUpdater {
        boolean resetWords(long handle);
        boolean addWords(long handle, String[] words);
    }

    public class AvailableLanguage {
        public final Language mLanguage;
        private LanguageStatus languageStatus;
        private LoadMode loadMode;
        private ModelHandle model;
        private SwipeLayoutFlags validationFlags;
        private SwipeLayoutFlags primarySwipeFlags;
        private SwipeLayoutFlags secondarySwipeFlags;
        private boolean hasPredictions;
        private PendingWords triggerWords;
        private PendingWords magicWords;

        public AvailableLanguage(Language language, boolean predictions) {
            mLanguage = language;
            languageStatus = LanguageStatus.NONE;
            loadMode = predictions ? LoadMode.WITH_MODEL : LoadMode.NO_MODEL;
            model = new ModelHandle(0);
            validationFlags = new SwipeLayoutFlags(false);
            primarySwipeFlags = new SwipeLayoutFlags(false);
            secondarySwipeFlags = new SwipeLayoutFlags(false);
            hasPredictions = false;
            triggerWords = new PendingWords(triggerWordsUpdater);
            magicWords = new PendingWords(magicWordsUpdater);
        }

        public Language getLanguage(){
            return  mLanguage;
        }

        public void setLanguageStatus(LanguageStatus languageStatus)
        {
            this.languageStatus = languageStatus;
        }

        public LanguageStatus getLanguageStatus()
        {
            return languageStatus;
        }

        public boolean hasPredictions() { return hasPredictions; }

        boolean loadModelWithDefaults()
        {
            return loadModelWithMode(true);
        }

        boolean loadModel()
        {
            return loadModelWithMode(false);
        }

        synchronized boolean loadModelWithMode(boolean with_default_values)
        {
            boolean ok = true;

            if (languageStatus != LanguageStatus.IN_MEMORY)
            {
                ok = false;
                if (languageStatus == LanguageStatus.ACTIVE || languageStatus == LanguageStatus.DOWNLOADED) {
                    LoadMode loadMode = (with_default_values) ? LoadMode.DEFAULT_VALUES : this.loadMode;
                    model = new ModelHandle(loadPredictionAPI(languagePacksPath, userModelPath, mLanguage.value, loadMode.value));
                    if (model.isLoaded()) {
                        languageStatus = LanguageStatus.IN_MEMORY;
                        hasPredictions = hasModel(model.getHandle());

                        triggerWords.flushIfDirty(true);
                        magicWords.flushIfDirty(true);
                    } else {
                        Log.e("TextInputAPI", "Unable to load model : " + mLanguage.name);
                    }
                    ok = model.isLoaded();

                }
            }
            return ok;
        }

        synchronized void unloadModel()
        {
            // A flush under way ends before the model goes
            synchronized (model) {
                while (model.isBusy()) {
                    try {
                        model.wait();
                    } catch (InterruptedException ex) {}
                }
                model.setBusy(true);
            }
            if (model.isLoaded())
            {
                unloadPredictionAPI(model.getHandle());
                model.setHandle(0);
                languageStatus = LanguageStatus.ACTIVE;
                // Unloading a model means swipe layouts become unloaded
                primarySwipeFlags.ready = false;
                primarySwipeFlags.loading = false;
                secondarySwipeFlags.ready = false;
                secondarySwipeFlags.loading = false;
                hasPredictions = false;
            }
            synchronized (model) {
                model.setBusy(false);
                model.notify();
            }
        }

        synchronized boolean isValidated() {
            return validationFlags.ready;
        }

        synchronized void resetValidation() {
            validationFlags.ready = false;
            validationFlags.loading = false;
        }

        synchronized void validate(ValidationResultListener listener) {
            if (!validationFlags.ready && !validationFlags.loading) {
                validationFlags.ready = false;
                validationFlags.loading = true;
                new LanguagePackValidator(this, listener).start();
            }
        }


        private class PendingWords {
            private Vector<String> words = new Vector<String>();
            private boolean dirty = false;
            private WordListUpdater updater;
            public PendingWords(WordListUpdater updater) {
                this.updater = updater;
            }
            public void clearWords() {
                words.removeAllElements();
                dirty = true;
            }
            public void addWords(String[] str) {
                words.addAll(Arrays.asList(str));
                dirty = true;
            }
            void flushWords() {
                flushIfDirty(false);
            }
            void flushIfDirty(boolean forceAdd) {
                if (languageStatus == LanguageStatus.IN_MEMORY && model.isLoaded()) {
                    if (forceAdd || dirty) {
                        Log.i("TextInputAPI", "Adding words and unsetting dirty bit");
                        updater.resetWords(model.getHandle());
                        if (!words.isEmpty()) {
                            updater.addWords(model.getHandle(), words.toArray(new String[0]));
                        }
                        dirty = false;
                    } else {
                        Log.i("TextInputAPI", "Skipping updateWords");
                    }
                }
            }
        }

        synchronized boolean hasSwipeLayout(boolean primary) {
            SwipeLayoutFlags flags = primary ? primarySwipeFlags : secondarySwipeFlags;
            return flags.ready;
        }

        synchronized SwipeLayoutState getSwipeState(boolean primary) {
            SwipeLayoutFlags flags = primary ? primarySwipeFlags : secondarySwipeFlags;
            return flags.loading ? SwipeLayoutState.LOADING :
                (flags.ready ? SwipeLayoutState.AVAILABLE :
                    SwipeLayoutState.NOT_AVAILABLE);
        }

        synchronized void loadSwipeLayout(CoordPair[] points, boolean primary, SwipeBuilderListener listener) {
            SwipeLayoutFlags flags = primary ? primarySwipeFlags : secondarySwipeFlags;
            if (!flags.ready && !flags.loading)
            {
                if (!hasPredictions) {
                    listener.swipeLoadFinished(mLanguage, primary,
                            false, "No model available");
                } else {
                    flags.ready = false;
                    flags.loading = true;
                    new SwipeLayoutBuilder(this, points, flags, primary, listener).start();
                }
            }
        }

        synchronized ModelHandle getModel() {

            if (getLanguageStatus() != LanguageStatus.IN_MEMORY)
            {
                if (isValidated()) {
                    Log.d("TextInputAPI", "getModel: trying to load language " + getLanguage());
                    loadModel();
                    setModelState(model);
                }
                else{
                    Log.d("TextInputAPI", "getModel: language pack not validated " + getLanguage() + " will use default values");
                    loadModelWithDefaults();
                    setModelState(model);

                }
            }
            return model;
        }
    } // end of class AvailableLanguage

    // Swipe layout flags need synchronized access
    private class SwipeLayoutFlags {
        public boolean ready;
        public boolean loading;

        SwipeLayoutFlags(boolean b) {
            ready = b;
            loading = false;
        }
    }

    public enum SwipeLayoutState {
        NOT_AVAILABLE,
        LOADING,
        AVAILABLE,
        ERROR
    }

    public boolean IsSequentialLang()
    {
        ModelHandle modelHandle = getCurrentModel();
        boolean result = false;
        if (!modelHandle.isLoaded()) {
            Log.d("TextInputAPI", "No model");
        } else {
            result = isSequentialLang(modelHandle.getHandle());
        }
        return result;
    }


    private static final WordListUpdater triggerWordsUpdater = new WordListUpdater() {
        @Override
        public boolean resetWords(long handle) {
            return resetTriggerWords(handle);
        }
        @Override
        public boolean addWords(long handle, String[] words) {
            return addTriggerWords(handle, words);
        }
    };
    private static final WordListUpdater magicWordsUpdater = new WordListUpdater() {
        @Override
        public boolean resetWords(long handle) {
            return resetMagicWords(handle);
        }
        @Override
        public boolean addWords(long handle, String[] words) {
            return addMagicWords(handle, words);
        }
    };


    public boolean SetNumSwipeCandidates(int num) {
        ModelHandle modelHandle = getCurrentModel();
        boolean success = false;
        if (!modelHandle.isLoaded()) {
            Log.d("TextInputAPI", "No model");
        } else {
            success = setNumSwipeCandidates(modelHandle.getHandle(), num);
        }
        return success;
    }

    public void SetKeyboardLayout(CoordPair[] points, boolean primary, SwipeBuilderListener listener) {
        if (!getCurrentModel().isLoaded()) {
            Log.d("TextInputAPI", "No model");
            listener.swipeLoadFinished(Language.NONE, primary, false, "No current language");
            return;
        }
        currentLanguage.loadSwipeLayout(points, primary, listener);
    }

    class UserModelFlusher extends Thread {
        ModelHandle modelHandle;
        public UserModelFlusher(ModelHandle modelHandle) {
            this.modelHandle = modelHandle;
        }
        @Override
        public void run() {
            synchronized (modelHandle) {
                while (modelHandle.isBusy()) {
                    try {
                        modelHandle.wait();
                    } catch (InterruptedException ex) {
                    }
                }
                modelHandle.setBusy(true);
            }

            if (modelHandle.isLoaded()) {
                flushUserModel(modelHandle.getHandle());
                onViewEnd(modelHandle.getHandle());
            }

            synchronized (modelHandle) {
                modelHandle.setBusy(false);
                modelHandle.notify();
            }
        }
    }

    // This code is used by updater threads to update the load state
    class SwipeLayoutBuilder extends Thread {
        AvailableLanguage language;
        SwipeBuilderListener listener;
        boolean primary;
        CoordPair[] coordinates;
        SwipeLayoutFlags flags;

        public SwipeLayoutBuilder(AvailableLanguage language,
                                  CoordPair[] coordinates,
                                  SwipeLayoutFlags flags,
                                  boolean primary,
                                  SwipeBuilderListener listener) {
            this.language = language;
            this.listener = listener;
            this.primary = primary;
            this.coordinates = coordinates;
            this.flags = flags;
        }

        @Override
        public void run() {
            StringBuilder diagnosticMessage = new StringBuilder();
            boolean ok = false;
            synchronized (language) {
                // Should the synchronized block go around the call to setKeyboardLayout?
            }
            ok = setKeyboardLayout(language.model.getHandle(), coordinates, primary, diagnosticMessage);
            synchronized (language) {
                flags.ready = ok;
                flags.loading = false;
            }
            listener.swipeLoadFinished(language.mLanguage, primary, ok, diagnosticMessage.toString());
        }
    }

    public void FlushUserModel() {
        ModelHandle modelHandle = getCurrentModel();
        if (!modelHandle.isLoaded()) {
            Log.d("TextInputAPI", "No model");
            return;
        }
        new UserModelFlusher(modelHandle).start();
    }

    public void ClearCurrentUserModel() {
        ClearUserModel(getCurrentModel());
    }

    public void ClearUserModel(ModelHandle modelHandle) {
        if (!modelHandle.isLoaded()) {
            Log.d("TextInputAPI", "No model");
            return;
        }
        synchronized (modelHandle) {
            while (modelHandle.isBusy()) {
                try {
                    modelHandle.wait();
                } catch (InterruptedException ex) {}
            }
            modelHandle.setBusy(true);
        }
        clearUserModel(modelHandle.getHandle());
        synchronized (modelHandle) {
            modelHandle.setBusy(false);
            modelHandle.notify();
        }
    }

    public void ClearUserModel() {
        for (AvailableLanguage language : installedLanguages) {
            Log.d("TextInputAPI", "Clearing user model: Setting current language to " + language.mLanguage.name);
            // A model loaded only for the clearing is unloaded after it, and the language keeps its status.
            LanguageStatus status = language.getLanguageStatus();
            ClearUserModel(language.getModel());
            if (status != LanguageStatus.IN_MEMORY) {
                language.unloadModel();
                language.setLanguageStatus(status);
            }
        }
    }

    public boolean removeSavedLayouts(Language language) {
        for (AvailableLanguage availableLanguage : activeLanguages) {
            if (availableLanguage.mLanguage == language) {
                if (availableLanguage.getLanguageStatus() == LanguageStatus.IN_MEMORY) {
                    unloadSwipeModel(availableLanguage.getModel());
                    synchronized (availableLanguage) {
                        availableLanguage.primarySwipeFlags.ready = false;
                        availableLanguage.primarySwipeFlags.loading = false;
                        availableLanguage.secondarySwipeFlags.ready = false;
                        availableLanguage.secondarySwipeFlags.loading = false;
                    }
                }
                break;
            }
        }
        return removeSavedLayouts(this.userModelPath, language.value);
    }

    public boolean ModelIsValid() {
        return getCurrentModel().isLoaded();
    }

    public String GetWordSeparators() {
      ModelHandle modelHandle = getCurrentModel();
      String separators = null;
      if (!modelHandle.isLoaded()) {
          Log.d("TextInputAPI", "No model");
      }
      else {
          separators = getWordSeparators(modelHandle.getHandle());
      }
      return separators;
    }
    public String GetSpaceWordSeparators() {
        ModelHandle modelHandle = getCurrentModel();
        String separators = null;
        if (!modelHandle.isLoaded()) {
            Log.d("TextInputAPI", "No model");
        }
        else {
            separators = getSpaceWordSeparators(modelHandle.getHandle());
        }
        return separators;
    }
    public String GetNonSpaceWordSeparators() {
        ModelHandle modelHandle = getCurrentModel();
        String separators = null;
        if (!modelHandle.isLoaded()) {
            Log.d("TextInputAPI", "No model");
        }
        else {
            separators = getNonSpaceWordSeparators(modelHandle.getHandle());
        }
        return separators;
    }

    public String GetSentenceSeparators() {
      ModelHandle modelHandle = getCurrentModel();
      String separators = null;
      if (!modelHandle.isLoaded()) {
          Log.d("TextInputAPI", "No model");
      }
      else {
          separators = getSentenceSeparators(modelHandle.getHandle());
      }
      return separators;
    }

    public boolean isWhiteSpace(char c) {
        return (c == '\u0009' || c == '\n' || c == '\u000B' || 
                c == '\u000C' || c == '\r' || c == '\u0020' || 
                c == '\u0085' || c == '\u00A0' || c == '\u1680' || 
                c == '\u180E' || c == '\uFEFF' || c == '\u2000' || 
                c == '\u2001' || c == '\u2002' || c == '\u2003' || 
                c == '\u2004' || c == '\u2005' || c == '\u2006' || 
                c == '\u2007' || c == '\u2008' || c == '\u2009' || 
                c == '\u200A' || c == '\u200B' || c == '\u2028' || 
                c == '\u2029' || c == '\u202F' || c == '\u205F' || 
                c == '\u3000');
    }

    public String GetAutoCompleteTriggers() {
      ModelHandle modelHandle = getCurrentModel();
      String autoCompleteTriggers = null;
      if (!modelHandle.isLoaded()) {
          Log.d("TextInputAPI", "No model");
      }
      else {
          autoCompleteTriggers = getAutoCompleteTriggers(modelHandle.getHandle());
      }
      return autoCompleteTriggers;
    }

    public boolean isAutoCompTrigger(char c) {
        return (c == '.' || c == '?' || c == '!' ||
                c == ':' || c == ' ' || c == ';' || 
                c == ',' || c == '\u0009' || c == '\n' || 
                c == '\r');
    }

    public boolean isLeftAttaching(char c) {
        return (isAutoCompTrigger(c) || c == ')' || c == '}' || c == ']');
    }

    public String GetSeparatorsRequiringSpaceAfter() {
      ModelHandle modelHandle = getCurrentModel();
      String separatorsRequiringSpaceAfter = null;
      if (!modelHandle.isLoaded()) {
          Log.d("TextInputAPI", "No model");
      }
      else {
          separatorsRequiringSpaceAfter = getSeparatorsRequiringSpaceAfter(modelHandle.getHandle());
      }
      return separatorsRequiringSpaceAfter;
    }

    public String GetSeparatorsRequiringSpaceBefore() {
        ModelHandle modelHandle = getCurrentModel();
        String separatorsRequiringSpaceBefore = null;
        if (!modelHandle.isLoaded()) {
            Log.d("TextInputAPI", "No model");
        }
        else {
            separatorsRequiringSpaceBefore = getSeparatorsRequiringSpaceBefore(modelHandle.getHandle());
        }
        return separatorsRequiringSpaceBefore;
      }

    public String GetNoTriggerSeparators() {
      ModelHandle modelHandle = getCurrentModel();
      String noTriggerSeparators = null;
      if (!modelHandle.isLoaded()) {
          Log.d("TextInputAPI", "No model");
      }
      else {
          noTriggerSeparators = getNoTriggerSeparators(modelHandle.getHandle());
      }
      return noTriggerSeparators;
    }

    public SwipeLayoutState getSwipeState(boolean primary) {
        if (currentLanguage == null) {
            Log.d("TextInputAPI", "No current language");
            return SwipeLayoutState.ERROR;
        } else {
            return currentLanguage.getSwipeState(primary);
        }
    }

    public boolean HasKeyboardLayout(boolean primary) {
        if (currentLanguage == null) {
            Log.d("TextInputAPI", "No current language");
            return false;
        } else {
            return currentLanguage.hasSwipeLayout(primary);
        }
    }

    public Completions Swipe(String context, CoordPair[] points, boolean primary) {
        Log.d("TextInputAPI", "Swipe(" + context + ",points)");
        ModelHandle modelHandle = getCurrentModel();
        Completions result = null;
        if (!modelHandle.isLoaded()) {
            Log.d("TextInputAPI", "No model");
            result = new Completions();
        } else {
            result = getNextKeyboardStateBySwipe(modelHandle.getHandle(), context, points, primary);
            if (result.size() == 0) {
                Log.i("SWIPE", "No swipe candidates");
            } else {
                Log.i("SWIPE", result.toString());
            }

            StringBuilder swipeLogResult = new StringBuilder("{");
            swipeLogResult.append("\"word\":\"");
            if (result.size() != 0) {
                swipeLogResult.append(result.get(0));
            }
            swipeLogResult.append("\", ");
            swipeLogResult.append("\"ctx\":\"");
            swipeLogResult.append(context);
            swipeLogResult.append("\", ");
            swipeLogResult.append("\"path\": [");
            for (CoordPair pair : points) {
                swipeLogResult.append("(");
                swipeLogResult.append(pair.getX());
                swipeLogResult.append(",");
                swipeLogResult.append(pair.getY());
                swipeLogResult.append("),");
            }
            swipeLogResult.append("]");
            swipeLogResult.append("},");
            Log.d("SWIPE_EXAMPLE", swipeLogResult.toString());

        }
        return result;
    }

    public Completions NextKeyboardState(String word, UserAction action, String additional) {
        ModelHandle modelHandle = getCurrentModel();
        Completions result;
        if (!modelHandle.isLoaded()) {
            Log.d("TextInputAPI", "No model");
            result = new Completions();
        } else {
            result = getNextKeyboardState(modelHandle.getHandle(), word, action.value, additional);
        }
        return result;
    }

    public void setModelState(ModelHandle modelHandle) {
        if (modelHandle == null || !modelHandle.isLoaded()) {
            return;
        }

        long handle = modelHandle.getHandle();
        setInformalMode(handle, informalMode);
        setBlockSwearWords(handle, blockSwearWords);
        setAllowSpaceMutation(handle, allowSpaceMutation);
        setFieldShiftState(handle, fieldShiftState.value);
        setAutoSpacing(handle, autoSpacing);
        setAutoPunctuation(handle, autoPunctuation);
        setNextWordPrediction(handle, nextWordPrediction);
        setAutoCorrect(handle, autoCorrect);
        setAutoCompleteOff(handle, autoCompleteOff);
        setAsIsMode(handle, asIsMode);
        setAutoCapitalization(handle, autoCapitalization);
        setNonAggressiveComplete(handle, nonAggressiveComplete);
        setUseEmojiCompletion(handle, useEmojiCompletion);
    }

    public void SetFieldShiftState(ShiftState state) {
        fieldShiftState = state;
        ModelHandle modelHandle = getCurrentModel();
        if (!modelHandle.isLoaded()) {
            Log.d("TextInputAPI", "No model");
        } else {
            setFieldShiftState(modelHandle.getHandle(), state.value);
        }
    }

    public void SetInformalMode(boolean informal_mode) {
        informalMode = informal_mode;
        ModelHandle modelHandle = getCurrentModel();
        if (!modelHandle.isLoaded()) {
            Log.d("TextInputAPI", "No model");
        } else {
            setInformalMode(modelHandle.getHandle(), informal_mode);
        }
    }

    public void BlockOffensiveWords(boolean block_offensive_words) {
        blockSwearWords = block_offensive_words;
        ModelHandle modelHandle = getCurrentModel();
        if (!modelHandle.isLoaded()) {
            Log.d("TextInputAPI", "No model");
        } else {
            setBlockSwearWords(modelHandle.getHandle(), block_offensive_words);
        }
    }

    public void AllowSpaceMutation(boolean allow) {
        allowSpaceMutation = allow;
        ModelHandle modelHandle = getCurrentModel();
        if (!modelHandle.isLoaded()) {
            Log.d("TextInputAPI", "No model");
        } else {
            setAllowSpaceMutation(modelHandle.getHandle(), allow);
        }
    }

    public void SetAutoSpacing(boolean autoSpacing) {
        this.autoSpacing = autoSpacing;
        ModelHandle modelHandle= getCurrentModel();
        if (!modelHandle.isLoaded()){
            Log.d("TextInputAPI", "No model");
        }
        else{
            setAutoSpacing(modelHandle.getHandle(), autoSpacing);
        }
    }

    public void SetAutoPunctuation(boolean autoPunctuation) {
        this.autoPunctuation = autoPunctuation;
        ModelHandle modelHandle= getCurrentModel();
        if (!modelHandle.isLoaded()){
            Log.d("TextInputAPI", "No model");
        }
        else{
            setAutoPunctuation(modelHandle.getHandle(), autoPunctuation);
        }
    }

    public void SetNextWordPrediction(boolean nextWordPrediction) {
        this.nextWordPrediction = nextWordPrediction;
        ModelHandle modelHandle= getCurrentModel();
        if (!modelHandle.isLoaded()){
            Log.d("TextInputAPI", "No model");
        }
        else{
            setNextWordPrediction(modelHandle.getHandle(), nextWordPrediction);
        }
    }

    public void SetAutoCorrect(boolean autoCorrect)
    {
        this.autoCorrect = autoCorrect;
        ModelHandle modelHandle= getCurrentModel();

        if (!modelHandle.isLoaded()){
            Log.d("TextInputAPI", "No model");
        }
        else{
            setAutoCorrect(modelHandle.getHandle() , autoCorrect);
        }
    }

    public void SetAutoCompleteOff(boolean autoCompleteOff)
    {
        this.autoCompleteOff = autoCompleteOff;
        ModelHandle modelHandle= getCurrentModel();

        if (!modelHandle.isLoaded()){
            Log.d("TextInputAPI", "No model");
        }
        else{
            setAutoCompleteOff(modelHandle.getHandle(), autoCompleteOff);
        }
    }

    public void SetAsIsMode(boolean asIs)
    {
        this.asIsMode = asIs;
        ModelHandle modelHandle= getCurrentModel();

        if (!modelHandle.isLoaded()){
            Log.d("TextInputAPI", "No model");
        }
        else{
            setAsIsMode(modelHandle.getHandle(), asIs);
        }
    }

    public void SetAutoCapitalization(boolean autoCap)
    {
        this.autoCapitalization = autoCap;
        ModelHandle modelHandle= getCurrentModel();

        if (!modelHandle.isLoaded()){
            Log.d("TextInputAPI", "No model");
        }
        else{
            setAutoCapitalization(modelHandle.getHandle(), autoCap);
        }
    }

    public void SetNonAggressiveComplete(boolean nonAggressiveComplete)
    {
        this.nonAggressiveComplete = nonAggressiveComplete;
        ModelHandle modelHandle= getCurrentModel();

        if (!modelHandle.isLoaded()){
            Log.d("TextInputAPI", "No model");
        }
        else{
            setNonAggressiveComplete(modelHandle.getHandle(), nonAggressiveComplete);
        }
    }

    public void SetEmojiCompletion(boolean enable)
    {
        this.useEmojiCompletion = enable;
        ModelHandle modelHandle= getCurrentModel();

        if (!modelHandle.isLoaded()){
            Log.d("TextInputAPI", "No model");
        }
        else{
            setUseEmojiCompletion(modelHandle.getHandle(), enable);
        }
    }

    public void SwitchLanguage(Language language)
    {
        FlushUserModel();
        for (AvailableLanguage lang : activeLanguages) {
            if (lang.mLanguage == language) {
                currentLanguage = lang;
                // Loads the model of the new current language if needed
                getCurrentModel();
                setModelState(currentLanguage.model);
                lang.triggerWords.flushIfDirty(false);
                lang.magicWords.flushIfDirty(false);
                Log.d("TextInputAPI", "SwitchLanguage: Setting current language to " + language);
            }
        }
    }

    private static native long loadPredictionAPI(String language_packs, String user_models, int langId, int mode);
    private static native void unloadPredictionAPI(long handle);

    private static native Completions getNextKeyboardState(long handle, String word, int action, String additional);
    private static native Completions getNextKeyboardStateBySwipe(long handle, String context, CoordPair[] points,
                                                                 boolean primary);

    private static native void flushUserModel(long handle);
    private static native void clearUserModel(long handle);
    private static native boolean clearMarketingModel(long handle);
    private static native boolean isEmptyMarketingModel(long handle);
    private static native boolean reduceMarketingModel(long handle, String utcTimestamp);

    private static native boolean onViewStart(long handle, String text_field_id, boolean is_date);
    private static native boolean onViewEnd(long handle);

    private static native boolean hasModel(long handle);

    private static native boolean saveText(long handle, String text);
    private static native boolean resetTriggerWords(long handle);
    private static native boolean addTriggerWords(long handle, String[] triggerWords);
    private static native boolean resetMagicWords(long handle);
    private static native boolean addMagicWords(long handle, String[] triggerWords);
    private static native boolean setKeyboardLayout(long handle, CoordPair[] points, boolean type, StringBuilder diagnosticMessage);
    private static native boolean setNumSwipeCandidates(long handle, int numCandidates);
    private static native boolean unloadSwipe(long handle);
    private static native boolean removeSavedLayouts(String userModelPath, int language);

    private static native boolean existsMarketingModelFile(String userModelPath, int language);
    private static native boolean removeMarketingModelFile(String userModelPath, int language);

    private static native String getWordSeparators(long handle);
    private static native String getSpaceWordSeparators(long handle);
    private static native String getNonSpaceWordSeparators(long handle);
    private static native String getSentenceSeparators(long handle);
    private static native String getAutoCompleteTriggers(long handle);
    private static native String getSeparatorsRequiringSpaceAfter(long handle);
    private static native String getSeparatorsRequiringSpaceBefore(long handle);
    private static native String getNoTriggerSeparators(long handle);

    private static native boolean isSequentialLang(long handle);

    private static native void setInformalMode(long handle, boolean informal_mode);

    private static native void setBlockSwearWords(long handle, boolean block_offensive_words);

    private static native void setFieldShiftState(long handle, int state);

    private static native void setAllowSpaceMutation(long handle, boolean allow);

    private static native void setAutoSpacing(long handle, boolean autoSpacing);

    private static native void setAutoPunctuation(long handle, boolean autoPunc);

    private static native void setNextWordPrediction(long handle, boolean nextWordPred);

    private static native void setAutoCorrect(long handle, boolean autoCorr);
    private static native void setAutoCompleteOff(long handle, boolean autoCompleteOff);
    private static native void setAsIsMode(long handle, boolean asIsMode);
    private static native void setAutoCapitalization(long handle, boolean autoCap);
    private static native void setNonAggressiveComplete(long handle, boolean nonAggressiveComplete);
    private static native void setUseEmojiCompletion(long handle, boolean use_completion);

    static {
        System.loadLibrary("blmc");
        System.loadLibrary("sentry");
        System.loadLibrary("prediction");
        System.loadLibrary("thai");
        System.loadLibrary("textinput");
    }
}
