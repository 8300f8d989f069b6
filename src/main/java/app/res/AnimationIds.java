/*
 * Maps two animation names to consecutive int identifiers, 2130772001 and 2130772002.
 */
package app.res;

public final class AnimationIds {
   public static final int tt_dislike_animation_dismiss = 2130772001;
   public static final int tt_dislike_animation_show = 2130772002;
}
