/*
 * Stand-in for the text-input engine, whose native libraries cannot be had here. The Maven build
 * compiles this one file into the five libraries that TextInputAPI loads (blmc, sentry,
 * prediction, thai, textinput); the JVM binds the native methods from whichever holds them.
 *
 * It keeps what the Java side hands it and answers from it, plainly:
 * - a language pack is a folder of the packs path holding "id" (the engine's language id),
 *   "words" (the dictionary, one word a line), "alphabet" (the keys of the swipe layout, in the
 *   order of the layout's points) and "separators" (key=value lines; "sequential=1" marks a
 *   sequential language);
 * - completions are the known words (trigger words first, then the user's words, then the
 *   dictionary) that start with the typed text;
 * - a swipe path is read as the keys nearest to its points; the candidates are the words that
 *   start at the first key, end at the last and whose letters the path passes in order;
 * - the user model (um_ID.txt) and the marketing model (mm_ID.txt: word, tab, time added) are files
 *   of the user-model folder; the swipe layouts are kept in memory;
 * - the settings (informal mode, auto-correct, shift state, ...) change none of its answers.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>
#include <dirent.h>
#include <time.h>
#include <stdint.h>
#include <strings.h>

#define MAX_COMPLETIONS 5
#define PATH_LEN 1024

typedef struct {
    char **items;
    char **stamps;
    int count;
    int capacity;
} WordList;

typedef struct {
    float *x;
    float *y;
    int count;
} Layout;

typedef struct {
    int lang;
    int mode;
    int has_model;
    char pack[PATH_LEN];
    char um[PATH_LEN];
    WordList dictionary;
    WordList user;
    WordList trigger;
    WordList magic;
    char alphabet[256];
    char word_separators[64];
    char space_separators[64];
    char non_space_separators[64];
    char sentence_separators[64];
    char autocomplete_triggers[64];
    char space_after[64];
    char space_before[64];
    char no_trigger[64];
    int sequential;
    Layout layouts[2];
    int swipe_candidates;
    char field[256];
    int in_view;
} Model;

/* Word lists */

static int list_index(const WordList *list, const char *word) {
    for (int i = 0; i < list->count; i++) {
        if (strcasecmp(list->items[i], word) == 0) {
            return i;
        }
    }
    return -1;
}

static void list_add(WordList *list, const char *word, const char *stamp) {
    if (word[0] == '\0' || list_index(list, word) >= 0) {
        return;
    }
    if (list->count == list->capacity) {
        list->capacity = list->capacity ? list->capacity * 2 : 16;
        list->items = realloc(list->items, sizeof(char *) * list->capacity);
        list->stamps = realloc(list->stamps, sizeof(char *) * list->capacity);
    }
    list->items[list->count] = strdup(word);
    list->stamps[list->count] = strdup(stamp ? stamp : "");
    list->count++;
}

static void list_remove_at(WordList *list, int i) {
    free(list->items[i]);
    free(list->stamps[i]);
    for (int j = i; j < list->count - 1; j++) {
        list->items[j] = list->items[j + 1];
        list->stamps[j] = list->stamps[j + 1];
    }
    list->count--;
}

static void list_clear(WordList *list) {
    while (list->count > 0) {
        list_remove_at(list, list->count - 1);
    }
}

static void list_free(WordList *list) {
    list_clear(list);
    free(list->items);
    free(list->stamps);
}

static void trim(char *s) {
    size_t n = strlen(s);
    while (n > 0 && (s[n - 1] == '\n' || s[n - 1] == '\r' || s[n - 1] == ' ')) {
        s[--n] = '\0';
    }
}

/* Reads "word" or "word<TAB>stamp" lines. */
static void list_load(WordList *list, const char *path) {
    FILE *f = fopen(path, "r");
    char line[512];
    if (!f) {
        return;
    }
    while (fgets(line, sizeof line, f)) {
        char *tab;
        trim(line);
        tab = strchr(line, '\t');
        if (tab) {
            *tab = '\0';
        }
        list_add(list, line, tab ? tab + 1 : "");
    }
    fclose(f);
}

static int list_save(const WordList *list, const char *path, int with_stamps) {
    FILE *f = fopen(path, "w");
    if (!f) {
        return 0;
    }
    for (int i = 0; i < list->count; i++) {
        if (with_stamps) {
            fprintf(f, "%s\t%s\n", list->items[i], list->stamps[i]);
        } else {
            fprintf(f, "%s\n", list->items[i]);
        }
    }
    fclose(f);
    return 1;
}

/* Files */

static void model_file(char *out, const char *um, const char *kind, int lang) {
    snprintf(out, PATH_LEN, "%s/%s_%d.txt", um, kind, lang);
}

static int read_first_line(const char *path, char *out, size_t size) {
    FILE *f = fopen(path, "r");
    if (!f) {
        return 0;
    }
    if (!fgets(out, (int) size, f)) {
        out[0] = '\0';
    }
    fclose(f);
    trim(out);
    return 1;
}

/* Finds the folder of the pack whose "id" file holds the language id. */
static int find_pack(const char *packs, int lang, char *out) {
    DIR *dir = opendir(packs);
    struct dirent *entry;
    int found = 0;
    if (!dir) {
        return 0;
    }
    while (!found && (entry = readdir(dir)) != NULL) {
        char path[PATH_LEN];
        char id[32];
        if (entry->d_name[0] == '.') {
            continue;
        }
        snprintf(path, sizeof path, "%s/%s/id", packs, entry->d_name);
        if (read_first_line(path, id, sizeof id) && atoi(id) == lang) {
            snprintf(out, PATH_LEN, "%s/%s", packs, entry->d_name);
            found = 1;
        }
    }
    closedir(dir);
    return found;
}

static void load_separators(Model *m) {
    char path[PATH_LEN];
    char line[256];
    FILE *f;
    strcpy(m->word_separators, " .,;:!?\n");
    strcpy(m->space_separators, " \n");
    strcpy(m->non_space_separators, ".,;:!?");
    strcpy(m->sentence_separators, ".!?");
    strcpy(m->autocomplete_triggers, " .,;:!?\n");
    strcpy(m->space_after, ".,;:!?");
    strcpy(m->space_before, "");
    strcpy(m->no_trigger, "'-");
    snprintf(path, sizeof path, "%s/separators", m->pack);
    f = fopen(path, "r");
    if (!f) {
        return;
    }
    while (fgets(line, sizeof line, f)) {
        char *eq;
        char *target = NULL;
        if (line[strlen(line) - 1] == '\n') {
            line[strlen(line) - 1] = '\0';
        }
        eq = strchr(line, '=');
        if (!eq) {
            continue;
        }
        *eq = '\0';
        if (strcmp(line, "word") == 0) target = m->word_separators;
        else if (strcmp(line, "space") == 0) target = m->space_separators;
        else if (strcmp(line, "non_space") == 0) target = m->non_space_separators;
        else if (strcmp(line, "sentence") == 0) target = m->sentence_separators;
        else if (strcmp(line, "autocomplete") == 0) target = m->autocomplete_triggers;
        else if (strcmp(line, "space_after") == 0) target = m->space_after;
        else if (strcmp(line, "space_before") == 0) target = m->space_before;
        else if (strcmp(line, "no_trigger") == 0) target = m->no_trigger;
        else if (strcmp(line, "sequential") == 0) m->sequential = atoi(eq + 1);
        if (target) {
            snprintf(target, 64, "%s", eq + 1);
        }
    }
    fclose(f);
}

static void now_stamp(char *out, size_t size) {
    time_t t = time(NULL);
    struct tm tm;
    gmtime_r(&t, &tm);
    strftime(out, size, "%Y-%m-%d %H:%M:%S.000", &tm);
}

/* JNI helpers */

static char *dup_string(JNIEnv *env, jstring s) {
    const char *chars;
    char *copy;
    if (!s) {
        return strdup("");
    }
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

static jobject new_completions(JNIEnv *env) {
    jclass cls = (*env)->FindClass(env, "com/melrizo/textinput/Completions");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
    return (*env)->NewObject(env, cls, init);
}

static void add_completion(JNIEnv *env, jobject completions, const char *word) {
    jclass cls = (*env)->GetObjectClass(env, completions);
    jmethodID add = (*env)->GetMethodID(env, cls, "add", "(Ljava/lang/Object;)Z");
    jstring s = (*env)->NewStringUTF(env, word);
    (*env)->CallBooleanMethod(env, completions, add, s);
    (*env)->DeleteLocalRef(env, s);
}

static int read_points(JNIEnv *env, jobjectArray points, float **xs, float **ys) {
    int n = points ? (*env)->GetArrayLength(env, points) : 0;
    *xs = malloc(sizeof(float) * (n > 0 ? n : 1));
    *ys = malloc(sizeof(float) * (n > 0 ? n : 1));
    for (int i = 0; i < n; i++) {
        jobject p = (*env)->GetObjectArrayElement(env, points, i);
        jclass cls = (*env)->GetObjectClass(env, p);
        (*xs)[i] = (*env)->CallFloatMethod(env, p, (*env)->GetMethodID(env, cls, "getX", "()F"));
        (*ys)[i] = (*env)->CallFloatMethod(env, p, (*env)->GetMethodID(env, cls, "getY", "()F"));
        (*env)->DeleteLocalRef(env, p);
    }
    return n;
}

#define M(handle) ((Model *) (intptr_t) (handle))
#define FN(name) Java_com_melrizo_textinput_TextInputAPI_##name

/* Lifecycle */

JNIEXPORT jlong JNICALL FN(loadPredictionAPI)(JNIEnv *env, jclass cls, jstring packs, jstring um, jint lang, jint mode) {
    Model *m = calloc(1, sizeof(Model));
    char *packs_path = dup_string(env, packs);
    char *um_path = dup_string(env, um);
    char path[PATH_LEN];
    m->lang = lang;
    m->mode = mode;
    m->swipe_candidates = 3;
    snprintf(m->um, PATH_LEN, "%s", um_path);
    if (find_pack(packs_path, lang, m->pack)) {
        snprintf(path, sizeof path, "%s/alphabet", m->pack);
        read_first_line(path, m->alphabet, sizeof m->alphabet);
        if (mode == 2) {
            snprintf(path, sizeof path, "%s/words", m->pack);
            list_load(&m->dictionary, path);
            m->has_model = m->dictionary.count > 0;
        }
    } else if (mode != 0) {
        free(packs_path);
        free(um_path);
        free(m);
        return 0;
    }
    load_separators(m);
    model_file(path, m->um, "um", lang);
    list_load(&m->user, path);
    model_file(path, m->um, "mm", lang);
    list_load(&m->trigger, path);
    free(packs_path);
    free(um_path);
    return (jlong) (intptr_t) m;
}

JNIEXPORT void JNICALL FN(unloadPredictionAPI)(JNIEnv *env, jclass cls, jlong handle) {
    Model *m = M(handle);
    list_free(&m->dictionary);
    list_free(&m->user);
    list_free(&m->trigger);
    list_free(&m->magic);
    for (int i = 0; i < 2; i++) {
        free(m->layouts[i].x);
        free(m->layouts[i].y);
    }
    free(m);
}

JNIEXPORT jboolean JNICALL FN(hasModel)(JNIEnv *env, jclass cls, jlong handle) {
    return M(handle)->has_model ? JNI_TRUE : JNI_FALSE;
}

/* Completions */

static int starts_with(const char *word, const char *prefix) {
    return strncasecmp(word, prefix, strlen(prefix)) == 0;
}

static void complete_from(JNIEnv *env, jobject result, WordList *chosen, const WordList *list, const char *prefix) {
    for (int i = 0; i < list->count && chosen->count < MAX_COMPLETIONS; i++) {
        if (starts_with(list->items[i], prefix) && list_index(chosen, list->items[i]) < 0) {
            list_add(chosen, list->items[i], NULL);
            add_completion(env, result, list->items[i]);
        }
    }
}

JNIEXPORT jobject JNICALL FN(getNextKeyboardState)(JNIEnv *env, jclass cls, jlong handle, jstring word, jint action, jstring additional) {
    Model *m = M(handle);
    jobject result = new_completions(env);
    char *prefix = dup_string(env, word);
    WordList chosen = {0};
    if (prefix[0] != '\0') {
        complete_from(env, result, &chosen, &m->trigger, prefix);
        complete_from(env, result, &chosen, &m->user, prefix);
        complete_from(env, result, &chosen, &m->dictionary, prefix);
    }
    list_free(&chosen);
    free(prefix);
    return result;
}

/* Swipe */

static int nearest_key(const Layout *layout, float x, float y) {
    int best = -1;
    float best_d = 0;
    for (int i = 0; i < layout->count; i++) {
        float dx = layout->x[i] - x, dy = layout->y[i] - y;
        float d = dx * dx + dy * dy;
        if (best < 0 || d < best_d) {
            best = i;
            best_d = d;
        }
    }
    return best;
}

static int follows_path(const char *word, const char *keys) {
    size_t k = 0, n = strlen(keys), w = strlen(word);
    if (w == 0 || n == 0 || tolower(word[0]) != keys[0] || tolower(word[w - 1]) != keys[n - 1]) {
        return 0;
    }
    for (size_t i = 0; i < w; i++) {
        while (k < n && keys[k] != tolower(word[i])) {
            k++;
        }
        if (k == n) {
            return 0;
        }
    }
    return 1;
}

JNIEXPORT jobject JNICALL FN(getNextKeyboardStateBySwipe)(JNIEnv *env, jclass cls, jlong handle, jstring context, jobjectArray points, jboolean primary) {
    Model *m = M(handle);
    Layout *layout = &m->layouts[primary ? 0 : 1];
    jobject result = new_completions(env);
    float *xs, *ys;
    int n = read_points(env, points, &xs, &ys);
    char keys[512];
    size_t len = 0;
    for (int i = 0; i < n && layout->count > 0 && len + 1 < sizeof keys; i++) {
        int key = nearest_key(layout, xs[i], ys[i]);
        char c = (char) tolower(m->alphabet[key]);
        if (len == 0 || keys[len - 1] != c) {
            keys[len++] = c;
        }
    }
    keys[len] = '\0';
    if (len > 0) {
        int found = 0;
        /* the longest words first: they use more of the path */
        for (size_t size = len; size > 0 && found < m->swipe_candidates; size--) {
            for (int i = 0; i < m->dictionary.count && found < m->swipe_candidates; i++) {
                const char *w = m->dictionary.items[i];
                if (strlen(w) == size && follows_path(w, keys)) {
                    add_completion(env, result, w);
                    found++;
                }
            }
        }
    }
    free(xs);
    free(ys);
    return result;
}

JNIEXPORT jboolean JNICALL FN(setKeyboardLayout)(JNIEnv *env, jclass cls, jlong handle, jobjectArray points, jboolean primary, jobject diagnostic) {
    Model *m = M(handle);
    Layout *layout = &m->layouts[primary ? 0 : 1];
    float *xs, *ys;
    int n = read_points(env, points, &xs, &ys);
    char message[256];
    jboolean ok = n > 0 && (size_t) n == strlen(m->alphabet);
    if (ok) {
        free(layout->x);
        free(layout->y);
        layout->x = xs;
        layout->y = ys;
        layout->count = n;
        snprintf(message, sizeof message, "layout of %d keys", n);
    } else {
        free(xs);
        free(ys);
        snprintf(message, sizeof message, "layout has %d points, the alphabet %d keys", n, (int) strlen(m->alphabet));
    }
    if (diagnostic) {
        jclass sb = (*env)->GetObjectClass(env, diagnostic);
        jstring s = (*env)->NewStringUTF(env, message);
        (*env)->CallObjectMethod(env, diagnostic, (*env)->GetMethodID(env, sb, "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;"), s);
    }
    return ok;
}

JNIEXPORT jboolean JNICALL FN(setNumSwipeCandidates)(JNIEnv *env, jclass cls, jlong handle, jint count) {
    if (count <= 0) {
        return JNI_FALSE;
    }
    M(handle)->swipe_candidates = count;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(unloadSwipe)(JNIEnv *env, jclass cls, jlong handle) {
    Model *m = M(handle);
    for (int i = 0; i < 2; i++) {
        free(m->layouts[i].x);
        free(m->layouts[i].y);
        m->layouts[i].x = m->layouts[i].y = NULL;
        m->layouts[i].count = 0;
    }
    return JNI_TRUE;
}

/* No layout is saved to a file, so none is removed. */
JNIEXPORT jboolean JNICALL FN(removeSavedLayouts)(JNIEnv *env, jclass cls, jstring um, jint lang) {
    return JNI_FALSE;
}

/* User model */

JNIEXPORT void JNICALL FN(flushUserModel)(JNIEnv *env, jclass cls, jlong handle) {
    Model *m = M(handle);
    char path[PATH_LEN];
    model_file(path, m->um, "um", m->lang);
    list_save(&m->user, path, 0);
}

JNIEXPORT void JNICALL FN(clearUserModel)(JNIEnv *env, jclass cls, jlong handle) {
    Model *m = M(handle);
    char path[PATH_LEN];
    list_clear(&m->user);
    model_file(path, m->um, "um", m->lang);
    remove(path);
}

JNIEXPORT jboolean JNICALL FN(saveText)(JNIEnv *env, jclass cls, jlong handle, jstring text) {
    Model *m = M(handle);
    char *copy = dup_string(env, text);
    char *save = NULL;
    for (char *word = strtok_r(copy, m->word_separators, &save); word; word = strtok_r(NULL, m->word_separators, &save)) {
        list_add(&m->user, word, NULL);
    }
    free(copy);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(onViewStart)(JNIEnv *env, jclass cls, jlong handle, jstring field, jboolean is_date) {
    Model *m = M(handle);
    char *id = dup_string(env, field);
    snprintf(m->field, sizeof m->field, "%s", id);
    free(id);
    m->in_view = !is_date;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(onViewEnd)(JNIEnv *env, jclass cls, jlong handle) {
    Model *m = M(handle);
    jboolean was = m->in_view ? JNI_TRUE : JNI_FALSE;
    m->in_view = 0;
    m->field[0] = '\0';
    return was;
}

/* Trigger and magic words, the marketing model */

static jboolean save_marketing(Model *m) {
    char path[PATH_LEN];
    model_file(path, m->um, "mm", m->lang);
    if (m->trigger.count == 0) {
        remove(path);
        return JNI_TRUE;
    }
    return list_save(&m->trigger, path, 1) ? JNI_TRUE : JNI_FALSE;
}

static void add_words(JNIEnv *env, WordList *list, jobjectArray words) {
    char stamp[32];
    int n = words ? (*env)->GetArrayLength(env, words) : 0;
    now_stamp(stamp, sizeof stamp);
    for (int i = 0; i < n; i++) {
        char *w = dup_string(env, (jstring) (*env)->GetObjectArrayElement(env, words, i));
        list_add(list, w, stamp);
        free(w);
    }
}

JNIEXPORT jboolean JNICALL FN(resetTriggerWords)(JNIEnv *env, jclass cls, jlong handle) {
    list_clear(&M(handle)->trigger);
    return save_marketing(M(handle));
}

JNIEXPORT jboolean JNICALL FN(addTriggerWords)(JNIEnv *env, jclass cls, jlong handle, jobjectArray words) {
    add_words(env, &M(handle)->trigger, words);
    return save_marketing(M(handle));
}

JNIEXPORT jboolean JNICALL FN(resetMagicWords)(JNIEnv *env, jclass cls, jlong handle) {
    list_clear(&M(handle)->magic);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(addMagicWords)(JNIEnv *env, jclass cls, jlong handle, jobjectArray words) {
    add_words(env, &M(handle)->magic, words);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(clearMarketingModel)(JNIEnv *env, jclass cls, jlong handle) {
    list_clear(&M(handle)->trigger);
    return save_marketing(M(handle));
}

JNIEXPORT jboolean JNICALL FN(isEmptyMarketingModel)(JNIEnv *env, jclass cls, jlong handle) {
    return M(handle)->trigger.count == 0 ? JNI_TRUE : JNI_FALSE;
}

/* Drops the words added before the time ("yyyy-MM-dd HH:mm:ss.SSS", which sorts as text). */
JNIEXPORT jboolean JNICALL FN(reduceMarketingModel)(JNIEnv *env, jclass cls, jlong handle, jstring utc) {
    Model *m = M(handle);
    char *from = dup_string(env, utc);
    for (int i = m->trigger.count - 1; i >= 0; i--) {
        if (strcmp(m->trigger.stamps[i], from) < 0) {
            list_remove_at(&m->trigger, i);
        }
    }
    free(from);
    return save_marketing(m);
}

JNIEXPORT jboolean JNICALL FN(existsMarketingModelFile)(JNIEnv *env, jclass cls, jstring um, jint lang) {
    char *um_path = dup_string(env, um);
    char path[PATH_LEN];
    FILE *f;
    model_file(path, um_path, "mm", lang);
    free(um_path);
    f = fopen(path, "r");
    if (f) {
        fclose(f);
        return JNI_TRUE;
    }
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(removeMarketingModelFile)(JNIEnv *env, jclass cls, jstring um, jint lang) {
    char *um_path = dup_string(env, um);
    char path[PATH_LEN];
    model_file(path, um_path, "mm", lang);
    free(um_path);
    return remove(path) == 0 ? JNI_TRUE : JNI_FALSE;
}

/* The pack's separators */

#define GETTER(name, field) \
    JNIEXPORT jstring JNICALL FN(name)(JNIEnv *env, jclass cls, jlong handle) { \
        return (*env)->NewStringUTF(env, M(handle)->field); \
    }

GETTER(getWordSeparators, word_separators)
GETTER(getSpaceWordSeparators, space_separators)
GETTER(getNonSpaceWordSeparators, non_space_separators)
GETTER(getSentenceSeparators, sentence_separators)
GETTER(getAutoCompleteTriggers, autocomplete_triggers)
GETTER(getSeparatorsRequiringSpaceAfter, space_after)
GETTER(getSeparatorsRequiringSpaceBefore, space_before)
GETTER(getNoTriggerSeparators, no_trigger)

JNIEXPORT jboolean JNICALL FN(isSequentialLang)(JNIEnv *env, jclass cls, jlong handle) {
    return M(handle)->sequential ? JNI_TRUE : JNI_FALSE;
}

/* Settings: they change none of the answers here */

#define SETTER(name) \
    JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass cls, jlong handle, jboolean value) { \
    }

SETTER(setInformalMode)
SETTER(setBlockSwearWords)
SETTER(setAllowSpaceMutation)
SETTER(setAutoSpacing)
SETTER(setAutoPunctuation)
SETTER(setNextWordPrediction)
SETTER(setAutoCorrect)
SETTER(setAutoCompleteOff)
SETTER(setAsIsMode)
SETTER(setAutoCapitalization)
SETTER(setNonAggressiveComplete)
SETTER(setUseEmojiCompletion)

JNIEXPORT void JNICALL FN(setFieldShiftState)(JNIEnv *env, jclass cls, jlong handle, jint state) {
}
