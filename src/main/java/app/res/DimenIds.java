/*
 * Maps four dimension names to consecutive int identifiers, 2131165502 through 2131165505, in name
 * order.
 */
package app.res;

public final class DimenIds {
   public static final int tt_video_container_maxheight = 2131165502;
   public static final int tt_video_container_minheight = 2131165503;
   public static final int tt_video_cover_padding_horizon = 2131165504;
   public static final int tt_video_cover_padding_vertical = 2131165505;
}
