/*
 * Holds a single named int constant, tt_video_progress_max, that other code can reference.
 */
package app.res;

public final class VideoProgressIds {
    public static final int tt_video_progress_max = 2131361809;
}
