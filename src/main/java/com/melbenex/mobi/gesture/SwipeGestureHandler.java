/*
 * Turns the touch stream of one gesture into a swipe decision and a tracked path. onGestureDown
 * records the origin and marks the gesture MAY_BE. onGestureMove promotes it to YES once the
 * pointer has moved more than threshold from that origin. While the model status is
 * SWIPE_LAYOUT_STATE_AVAILABLE, every batched and current point of a YES gesture goes into the
 * GestureTracker, and the handler attaches itself to the SwipeTarget on each such move and on up.
 * Model status is refreshed in setEnabled(true), so enabling must come before the gesture to be
 * tracked; showStatusToast reports that same status.
 */
package com.melbenex.mobi.gesture;

import android.content.res.Resources;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.KeyboardLayout;
import com.melbenex.mobi.LatinIME;
import com.melbenex.mobi.SwipeSupport;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.TextInputProvider;
import com.melbenex.mobi.download.LanguageInstaller;
import com.melbenex.mobi.utils.languages.AppConfig;
import com.melrizo.textinput.TextInputAPI;

public class SwipeGestureHandler {
    /**
     * Static defaults written by initDefaults on every constructor call, so all instances share
     * them and each new instance rewrites them before building its tracker.
     */
    private static SwipeDefaults.SwipeType defaultSwipeType;
    private static GestureTracker.Callback defaultSwipeCallback;
    private int downX;
    private int downY;
    private long downTime;
    private boolean enabled;
    private final GestureTracker gestureTracker;
    /**
     * Swipe decision for the current gesture: NO when disabled or before any down, MAY_BE after a
     * down, YES once the pointer passes threshold.
     */
    private GestureState gestureState = GestureState.NO;
    private int historyIndex = 0;
    /**
     * Last computed model status; it decides whether move points reach the tracker and which toast
     * message is shown.
     */
    private ModelStatus modelStatus = ModelStatus.NO_MODEL;
    private SwipeSupport.SwipeTarget target;
    private Toast toast;
    /**
     * Distance from the down point, in the same units as the event coordinates, that a move must
     * strictly exceed to confirm the swipe; applySettings replaces it with the keyboard's value.
     */
    private float threshold = 60.0f;
    private TextInputAPI.SwipeLayoutState swipeLayoutState;

    public enum GestureState {
        YES,
        NO,
        MAY_BE
    }

    public enum ModelStatus {
        NO_MODEL,
        LANGUAGE_MODEL_NOT_LOADED,
        LANGUAGE_MODEL_ERROR_STATUS,
        LANGUAGE_MODEL_DOWNLOAD_PROCESS,
        SWIPE_LAYOUT_STATE_AVAILABLE,
        SWIPE_LAYOUT_STATE_DOWNLOADING,
        SWIPE_LAYOUT_STATE_ERROR_DOWNLOADING
    }

    public SwipeGestureHandler() {
        initDefaults();
        this.gestureTracker = new GestureTracker(0, defaultSwipeType, defaultSwipeCallback);
        this.gestureState = GestureState.NO;
    }

    public GestureState getGestureState() {
        return this.gestureState;
    }

    public void setTarget(SwipeSupport.SwipeTarget target) {
        this.target = target;
    }

    public void applySettings(KeyboardLayout keyboard) {
        this.threshold = keyboard.swipeThreshold;
    }

    /**
     * Checks run in order: an unsupported language gives NO_MODEL; a supported but unvalidated one
     * gives LANGUAGE_MODEL_NOT_LOADED, or LANGUAGE_MODEL_DOWNLOAD_PROCESS when LanguageInstaller
     * reports it as not downloaded; otherwise the text input API's swipe layout state is mapped to
     * one of three statuses.
     */
    public ModelStatus computeModelStatus() {
        if (!isCurrentLanguageSupported()) {
            this.modelStatus = ModelStatus.NO_MODEL;
        } else if (!isCurrentLanguageValidated()) {
            this.modelStatus = ModelStatus.LANGUAGE_MODEL_NOT_LOADED;
            if (!LanguageInstaller.isDownloaded(LatinIME.getInstance().getCurrentLanguage().code)) {
                this.modelStatus = ModelStatus.LANGUAGE_MODEL_DOWNLOAD_PROCESS;
            }
        } else {
            this.swipeLayoutState = TextInputProvider.getTextInputApi().getSwipeState(true);
            if (this.swipeLayoutState == TextInputAPI.SwipeLayoutState.LOADING) {
                this.modelStatus = ModelStatus.SWIPE_LAYOUT_STATE_DOWNLOADING;
            } else if (this.swipeLayoutState == TextInputAPI.SwipeLayoutState.ERROR) {
                this.modelStatus = ModelStatus.SWIPE_LAYOUT_STATE_ERROR_DOWNLOADING;
            } else if (this.swipeLayoutState == TextInputAPI.SwipeLayoutState.AVAILABLE) {
                this.modelStatus = ModelStatus.SWIPE_LAYOUT_STATE_AVAILABLE;
            }
        }
        // A swipe layout state other than LOADING, ERROR or AVAILABLE leaves modelStatus at its
        // previous value instead of resetting it.
        return this.modelStatus;
    }

    /**
     * A language counts as supported when AppConfig lists it directly, or, only while
     * AppConfig.useAlternateCheck is set, when it is an alternate language.
     */
    public static boolean isCurrentLanguageSupported() {
        String currentLang = LatinIME.getInstance().getCurrentLanguage().code;
        if (AppConfig.isSupportedLanguage(currentLang)) {
            return true;
        }
        if (!AppConfig.useAlternateCheck || !AppConfig.isAlternateLanguage(currentLang)) {
            return false;
        }
        return true;
    }

    public static boolean isCurrentLanguageValidated() {
        TextInputAPI tiApi = TextInputProvider.getTextInputApi();
        return tiApi.isLanguageValidated(tiApi.getCurrentLanguage());
    }

    public long getDownTime() {
        return this.downTime;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Disabling forces NO so later moves cannot become a swipe; enabling refreshes modelStatus
     * through computeModelStatus, which later gates point tracking.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            this.gestureState = GestureState.NO;
        } else {
            this.modelStatus = computeModelStatus();
        }
    }

    public GestureTracker getGestureTracker() {
        return this.gestureTracker;
    }

    /**
     * SWIPE_LAYOUT_STATE_AVAILABLE has no case, so an available model shows nothing;
     * LANGUAGE_MODEL_NOT_LOADED and LANGUAGE_MODEL_ERROR_STATUS share one message.
     */
    public void showStatusToast() {
        String str = null;
        Resources resources = KiboApp.getInstance().getResources();
        switch (this.modelStatus) {
            case SWIPE_LAYOUT_STATE_ERROR_DOWNLOADING:
                str = resources.getString(AppResources.StringResourceIds.skate_is_currently_unavailable);
                break;
            case SWIPE_LAYOUT_STATE_DOWNLOADING:
                str = resources.getString(AppResources.StringResourceIds.skate_is_still_loading);
                break;
            case NO_MODEL:
                str = resources.getString(AppResources.StringResourceIds.skate_is_not_available_for_this_language);
                break;
            case LANGUAGE_MODEL_NOT_LOADED:
                str = resources.getString(AppResources.StringResourceIds.language_model_is_not_loaded_please_try_again);
                break;
            case LANGUAGE_MODEL_DOWNLOAD_PROCESS:
                str = resources.getString(AppResources.StringResourceIds.language_model_loading);
                break;
            case LANGUAGE_MODEL_ERROR_STATUS:
                str = resources.getString(AppResources.StringResourceIds.language_model_is_not_loaded_please_try_again);
                break;
        }
        if (str != null) {
            // Cancels this handler's previous toast so repeated calls replace the message instead
            // of queueing several.
            if (this.toast != null) {
                this.toast.cancel();
            }
            this.toast = Toast.makeText(KiboApp.getInstance(), str, Toast.LENGTH_LONG);
            this.toast.show();
        }
    }

    /**
     * When disabled the gesture is marked NO and no origin is recorded, so the following moves
     * cannot become a swipe.
     */
    public void onGestureDown(int x, int y, long eventTime) {
        if (this.enabled) {
            this.gestureState = GestureState.MAY_BE;
            this.downX = x;
            this.downY = y;
            this.downTime = eventTime;
            // downTime was just set to eventTime, so the tracker receives the same time as both
            // the event time and the gesture start.
            this.gestureTracker.onDown(x, y, eventTime, this.downTime, 0);
            return;
        }
        this.gestureState = GestureState.NO;
    }

    public static void initDefaults() {
        defaultSwipeType = SwipeDefaults.SwipeType.DEFAULT;
        defaultSwipeCallback = GestureTracker.Callback.DEFAULT;
    }

    /**
     * The threshold test runs before the model check, so a gesture can become YES while the model
     * is unavailable; its points are then not tracked. Example with threshold 60 and down at
     * (100,100): a move to (136,148) is exactly 60 away and stays MAY_BE, while (137,148) is about
     * 60.6 away and becomes YES.
     */
    public void onGestureMove(int x, int y, long eventTime, MotionEvent event) {
        if (this.gestureState == GestureState.MAY_BE) {
            if (((float) Math.hypot(x - this.downX, y - this.downY)) > this.threshold) {
                this.gestureState = GestureState.YES;
            }
        }
        if (this.modelStatus == ModelStatus.SWIPE_LAYOUT_STATE_AVAILABLE) {
            processHistoricalMoves(x, y, eventTime, event);
        }
    }

    /**
     * Resets the tracker first, then attaches the handler to the target whatever the gesture
     * state; gestureState is left as it is until the next down or setEnabled(false).
     */
    public void onGestureUp(int x, int y, long eventTime) {
        this.gestureTracker.reset();
        notifyTargetUpdate(x, y, eventTime);
    }

    // Replays the batched historical points of the first pointer, then hands on the event's own point.
    private void processHistoricalMoves(int x, int y, long eventTime, MotionEvent event) {
        // With a null event only the current point is handled.
        if (event != null) {
            int numPointers = event.getPointerCount();
            event.findPointerIndex(0);
            int historySize = event.getHistorySize();
            Log.d("SwipeHandler", "****onMoveEvent: pointerIndex=0,count=" + numPointers + ",historicalSize=" + historySize);
            for (int i = 0; i < historySize; i++) {
                // Historical samples are ordered oldest first, so replaying them by index keeps
                // the tracked path in time order ahead of the current point.
                try {
                    handleGestureMove((int) event.getHistoricalX(0, i), (int) event.getHistoricalY(0, i), event.getHistoricalEventTime(i), false, null);
                } catch (Exception exp) {
                    Log.e("SwipeHandler", ">>>>>>>Exception!!!: pointerIndex=0,count=" + numPointers + ", " + exp.getMessage());
                    // Returning here skips the remaining samples and the current point too.
                    return;
                }
            }
        }
        handleGestureMove(x, y, eventTime, false, null);
    }

    private void handleGestureMove(int x, int y, long eventTime, boolean moveFlag, Object data) {
        // Time since the down event, narrowed to int; for example downTime 1000 and eventTime 1250
        // give 250.
        int elapsedTime = (int) (eventTime - this.downTime);
        Log.d("AAA_Gest", "onGestureMoveEvent mSwipeState=" + this.gestureState);
        // Only YES gestures are tracked, so moves handled while MAY_BE never reach the tracker;
        // the event that crosses the threshold is replayed in full, including its earlier batched
        // samples.
        if (this.gestureState == GestureState.YES) {
            Log.d("AAA_Gest", "onGestureMoveEvent x=" + x + ", y=" + y);
            int prevPathCount = this.gestureTracker.getPathCount();
            this.gestureTracker.onMove(x, y, elapsedTime, moveFlag);
            if (this.gestureTracker.getPathCount() > prevPathCount) {
            }
            notifyTarget(data, this.target);
        }
    }

    private void notifyTargetUpdate(int x, int y, long eventTime) {
        attachTarget(this.target);
    }

    private void notifyTarget(Object moreDataFlags, SwipeSupport.SwipeTarget target) {
        if (this.gestureState == GestureState.YES) {
            attachTarget(this.target);
        }
    }

    /**
     * The target must already be set through setTarget; a null target throws NullPointerException
     * here.
     */
    public void attachTarget(final SwipeSupport.SwipeTarget target) {
        target.attach(this);
    }
}
