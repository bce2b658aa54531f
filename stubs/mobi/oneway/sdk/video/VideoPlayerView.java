// Stand-in for the ad core (an ad service, not served by any registry): the video ad player.
package mobi.oneway.sdk.video;

import android.content.Context;
import android.widget.VideoView;

public class VideoPlayerView extends VideoView {

    public VideoPlayerView(Context context) {
        super(context);
    }

    public void release() {
        suspend();
    }
}
