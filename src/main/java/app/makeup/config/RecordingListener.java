/*
 * Callback that MovieEncoder fires after stop finishes releasing its encoder and EGL state.
 */
package app.makeup.config;

public interface RecordingListener {
    void recordingFinished();
}
