// Stand-in for the ad core (an ad service, not served by any registry): the shared video player.
package mobi.oneway.sdk.port;

import mobi.oneway.sdk.video.VideoPlayerView;

public class Player {

    private static VideoPlayerView videoPlayerView;

    public static VideoPlayerView getVideoPlayerView() {
        return videoPlayerView;
    }

    public static void setVideoPlayerView(VideoPlayerView view) {
        videoPlayerView = view;
    }
}
