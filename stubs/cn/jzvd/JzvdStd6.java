// Replacement for the jzvd 6 standard player API the app calls (not served), on jzvd 7's JzvdStd,
// which does the work: thumbImage (jzvd 7's poster), position (positionInList), startPlayLogic
// (startVideo) and release (reset). A player set up through it plays through the engine set with
// media.AppRuntime.setMediaInterface, if one is set.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import media.AppRuntime;
import media.PlayerBridge;

public class JzvdStd6 extends JzvdStd {
    public ImageView thumbImage;

    public JzvdStd6(Context context) {
        super(context);
    }

    public JzvdStd6(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbImage = posterImageView;
    }

    @Override
    public void setUp(String url, String title, int screen) {
        setUp(url, title, screen, AppRuntime.getInstance().hasEngine() ? PlayerBridge.class : JZMediaSystem.class);
    }

    public int getPosition() {
        return positionInList;
    }

    public void setPosition(int position) {
        positionInList = position;
    }

    public void startPlayLogic() {
        startVideo();
    }

    public void release() {
        reset();
    }
}
