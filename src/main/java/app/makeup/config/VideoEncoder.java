package app.makeup.config;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H.264 encoder for MovieEncoder: frames drawn into inputSurface are encoded by codec and written
 * by the muxer into the output file as MPEG-4. drainEncoder and release run on the encoder thread.
 */
public class VideoEncoder {
    public Surface inputSurface;
    public boolean drawPending;
    public boolean firstFrame = true;
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public MediaCodec codec;
    public MuxerWrapper muxerWrapper;
    public final Object lock = new Object();

    /**
     * The muxer starts once the codec reports its output format, and the track's samples follow.
     */
    public static class MuxerWrapper {
        public final VideoEncoder owner;
        public final MediaMuxer muxer;
        public int trackIndex = -1;

        public MuxerWrapper(VideoEncoder owner, File outputFile) throws IOException {
            this.owner = owner;
            this.muxer = new MediaMuxer(outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        }
    }

    public VideoEncoder(int width, int height, int bitRate, File outputFile) throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);
        this.codec = MediaCodec.createEncoderByType("video/avc");
        this.codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        this.inputSurface = this.codec.createInputSurface();
        this.codec.start();
        try {
            this.muxerWrapper = new MuxerWrapper(this, outputFile);
        } catch (IOException e) {
            this.inputSurface.release();
            this.codec.stop();
            this.codec.release();
            throw e;
        }
    }

    /**
     * Writes the encoded output that is ready; with endOfStream it ends the input and writes until
     * the codec's last buffer, waiting at most a second for it.
     */
    public void drainEncoder(MediaCodec.BufferInfo info, MediaCodec codec, MuxerWrapper wrapper, boolean endOfStream) {
        if (endOfStream) {
            codec.signalEndOfInputStream();
        }
        int waits = 0;
        while (true) {
            int index = codec.dequeueOutputBuffer(info, 10000);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream || ++waits == 100) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                wrapper.trackIndex = wrapper.muxer.addTrack(codec.getOutputFormat());
                wrapper.muxer.start();
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                // The codec config went into the output format already.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    info.size = 0;
                }
                if (info.size != 0 && wrapper.trackIndex >= 0) {
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    wrapper.muxer.writeSampleData(wrapper.trackIndex, data, info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Ends the stream, then frees the codec and the muxer.
     */
    public void release() {
        synchronized (this.lock) {
            drainEncoder(this.bufferInfo, this.codec, this.muxerWrapper, true);
        }
        this.codec.stop();
        this.codec.release();
        if (this.muxerWrapper.trackIndex >= 0) {
            this.muxerWrapper.muxer.stop();
        }
        this.muxerWrapper.muxer.release();
    }
}
