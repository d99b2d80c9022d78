/*
 * Runnable that MovieEncoder posts after a stop, calling its listener's recordingFinished on the
 * handler's thread.
 */
package app.makeup.config;

public class RecordingFinishedRunner implements Runnable {
    public final MovieEncoder encoder;

    public RecordingFinishedRunner(MovieEncoder movieEncoder) {
        this.encoder = movieEncoder;
    }

    @Override
    public void run() {
        this.encoder.listener.recordingFinished();
    }
}
