// Replacement for jzvd 6's engine state, under the app's name media.player.PlayEngine (not served):
// where the shared engine is (currentState) and where it was asked to go (targetState).
package media.player;

public final class PlayEngine {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private static final PlayEngine INSTANCE = new PlayEngine();

    private volatile int currentState = STATE_IDLE;
    private volatile int targetState = STATE_IDLE;

    private PlayEngine() {
    }

    public static PlayEngine getInstance() {
        return INSTANCE;
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getTargetState() {
        return targetState;
    }

    public void setCurrentState(int state) {
        currentState = state;
    }

    public void setTargetState(int state) {
        targetState = state;
    }
}
