/*
 * Captures microphone audio on its own thread, writes it into the file at mOutPath and passes each
 * block to listeners. start launches record on a new thread. record opens the microphone, writes a
 * placeholder header and reads blocks while mRecording holds; its finally block releases the
 * microphone, rewrites the header with the real data length and reports STATE_STOPPED. stop clears
 * mRecording and waits a bounded time for that thread. Listeners get STATE_STARTING on the
 * caller's thread and all later events on the recording thread.
 */
package com.pingan.education.record.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.pingan.education.core.log.ELog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into the given file on a worker thread. The platform has no MP3 encoder,
 * so the file holds 16 kHz mono 16-bit PCM in a WAV container (players and
 * MediaMetadataRetriever read it by its content, whatever its name).
 */
public class MP3Recorder extends AbsRecorder {

    private static final String TAG = "MP3Recorder";
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;
    /**
     * 16000 samples × 1 channel × 16 bits / 8 = 32000 bytes per second; record uses it both to
     * size the buffer and to pace its loop.
     */
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
    private static final int HEADER_SIZE = 44;
    /**
     * Upper bound on how long stop blocks waiting for the recording thread to finish the file.
     */
    private static final long STOP_WAIT_MS = 3000;

    private final String mOutPath;
    /**
     * Volatile because stop clears it from another thread and the read loop checks it once per
     * block.
     */
    private volatile boolean mRecording;
    /**
     * Guarded by this object's lock; stop sets it to null, so a later start launches a fresh
     * thread.
     */
    private Thread mThread;

    public MP3Recorder(String outPath) {
        mOutPath = outPath;
    }

    @Override
    public synchronized void start() {
        // A second start while the thread runs does nothing and keeps the current recording.
        if (mThread != null && mThread.isAlive()) {
            return;
        }
        mRecording = true;
        setState(STATE_STARTING);
        mThread = new Thread(this::record, TAG);
        mThread.start();
    }

    @Override
    public void stop() {
        Thread thread;
        synchronized (this) {
            // The read loop ends after the block in progress; the thread reference is taken and
            // cleared under the lock so start and stop see a consistent value.
            mRecording = false;
            thread = mThread;
            mThread = null;
        }
        // A listener that calls stop from a callback runs on the recording thread itself, and
        // joining there would wait out the whole timeout while the loop it must end stays blocked,
        // so only the flag is cleared.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                // the file is complete once the recording thread ends
                thread.join(STOP_WAIT_MS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see the interruption.
                Thread.currentThread().interrupt();
            }
        }
    }

    private void record() {
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // At least 100 ms of audio per read: 32000 / 10 = 3200 bytes, or the platform minimum if
        // that is larger.
        int bufferSize = Math.max(minBuffer, BYTES_PER_SECOND / 10);
        AudioRecord audioRecord = null;
        RandomAccessFile out = null;
        long dataLength = 0;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // A microphone that cannot be opened leaves the recorder uninitialized instead of
            // throwing, so this sends that case down the common failure path.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IOException("microphone not available");
            }
            File file = new File(mOutPath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new RandomAccessFile(file, "rw");
            // Truncates any earlier recording at this path so old bytes never trail the new data.
            out.setLength(0);
            // Reserves the 44 header bytes with a zero length; the finally block seeks back and
            // overwrites them once the length is known.
            out.write(wavHeader(0));
            audioRecord.startRecording();
            setState(STATE_RECORDING);
            byte[] buffer = new byte[bufferSize];
            long startTime = SystemClock.elapsedRealtime();
            while (mRecording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // Negative results from AudioRecord.read are error codes, not byte counts.
                if (read < 0) {
                    throw new IOException("read failed: " + read);
                }
                if (read > 0) {
                    out.write(buffer, 0, read);
                    dataLength += read;
                    dispatchData(buffer, read);
                }
                // keeps real time where a read returns at once
                long ahead = dataLength * 1000 / BYTES_PER_SECOND - (SystemClock.elapsedRealtime() - startTime);
                if (ahead > 0) {
                    Thread.sleep(ahead);
                }
            }
        } catch (Exception e) {
            // Any failure, an interrupted sleep included, ends the recording; the finally block
            // still closes the file with a header.
            ELog.e(TAG, "record(" + mOutPath + "): " + e);
        } finally {
            if (audioRecord != null) {
                try {
                    // startRecording may not have run if the failure came earlier, so stop is only
                    // called on a running recorder.
                    if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        audioRecord.stop();
                    }
                } catch (IllegalStateException e) {
                    ELog.e(TAG, "stop: " + e);
                }
                audioRecord.release();
            }
            if (out != null) {
                try {
                    // The header now carries the bytes actually written: one second gives a data
                    // size of 32000 and a RIFF size of 32036.
                    out.seek(0);
                    out.write(wavHeader(dataLength));
                    out.close();
                } catch (IOException e) {
                    ELog.e(TAG, "finish " + mOutPath + ": " + e);
                }
            }
            // Cleared here too so a recording that ended by error reads as stopped even if stop
            // was never called.
            mRecording = false;
            setState(STATE_STOPPED);
        }
    }

    private static byte[] wavHeader(long dataLength) {
        byte[] header = new byte[HEADER_SIZE];
        writeAscii(header, 0, "RIFF");
        // The RIFF size counts everything after its own 8 bytes: the data plus the other 36 header
        // bytes.
        writeInt(header, 4, (int) (dataLength + HEADER_SIZE - 8));
        writeAscii(header, 8, "WAVE");
        writeAscii(header, 12, "fmt ");
        // fmt chunk size 16 and format code 1 mark plain PCM with no extra fields.
        writeInt(header, 16, 16);
        writeShort(header, 20, 1);
        writeShort(header, 22, CHANNELS);
        writeInt(header, 24, SAMPLE_RATE);
        writeInt(header, 28, BYTES_PER_SECOND);
        // Block align, the bytes in one sample frame: 1 × 16 / 8 = 2.
        writeShort(header, 32, CHANNELS * BITS_PER_SAMPLE / 8);
        writeShort(header, 34, BITS_PER_SAMPLE);
        writeAscii(header, 36, "data");
        writeInt(header, 40, (int) dataLength);
        return header;
    }

    private static void writeAscii(byte[] target, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            target[offset + i] = (byte) text.charAt(i);
        }
    }

    /**
     * Little-endian, as WAV requires: lowest byte first.
     */
    private static void writeInt(byte[] target, int offset, int value) {
        target[offset] = (byte) value;
        target[offset + 1] = (byte) (value >> 8);
        target[offset + 2] = (byte) (value >> 16);
        target[offset + 3] = (byte) (value >> 24);
    }

    private static void writeShort(byte[] target, int offset, int value) {
        target[offset] = (byte) value;
        target[offset + 1] = (byte) (value >> 8);
    }
}
