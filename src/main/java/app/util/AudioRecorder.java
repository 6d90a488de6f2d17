/*
 * Records microphone audio to an AAC file in an MPEG-4 container with MediaRecorder, and also
 * offers a static probe that tests whether the microphone can be opened. Callers set outputDir and
 * fileName first. startRecording then prepares a new MediaRecorder, starts it and sets the
 * recording flag; stopAndSave or stopRecording stops it and frees it through releaseRecorder. The
 * mediaRecorder field holds the live recorder and is null after each release.
 */
package app.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    public MediaRecorder mediaRecorder;
    public boolean recording = false;
    public String fileName;
    public File outputFile;
    public File outputDir;

    public static boolean canRecordAudio() {
        // Probes by opening a mono 44100 Hz AudioRecord on the microphone, then starting and
        // stopping it. Any state mismatch or IllegalStateException makes the result false, and the
        // finally block releases the record in every case.
        Boolean isAvailable = true;

        int SAMPLE_RATE_IN_HZ = 44100;
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        int mAudioFormat = AudioFormat.ENCODING_DEFAULT;

        AudioRecord mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE_IN_HZ, channelConfig, mAudioFormat,
                SAMPLE_RATE_IN_HZ);

        try {
            // A newly built record is expected to be stopped. If it is not, the result is already
            // false, yet the start attempt still runs.
            if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                isAvailable = false;
            }
            mAudioRecord.startRecording();
            if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                mAudioRecord.stop();
                isAvailable = false;
            }
            mAudioRecord.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            isAvailable = false;
        } finally {
            mAudioRecord.release();
        }
        return isAvailable;
    }

    public void setOutputDir(File dir){
        this.outputDir = dir;
    }

    public final boolean prepareRecorder() {
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // If outputDir is null, createOutputFile catches the failure and returns null.
            // outputFile.getPath() then throws, and the catch below releases the recorder and
            // returns false.
            outputFile = createOutputFile(outputDir, fileName);
            mediaRecorder.setOutputFile(outputFile.getPath());

            // Negative values turn off the size and duration limits, so recording runs until it is
            // stopped.
            mediaRecorder.setMaxFileSize(-1);
            mediaRecorder.setMaxDuration(-1);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("MediaRecorder", "Exception prepareRecord: ");
            releaseRecorder();
            return false;
        }


        // prepare must follow all the setters above. Either failure leaves no recorder behind,
        // since releaseRecorder nulls the field.
        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException e) {
            Log.d("MediaRecorder", "IllegalStateException preparing MediaRecorder: " + e.getMessage());
            releaseRecorder();
            return false;
        } catch (IOException e) {
            Log.d("MediaRecorder", "IOException preparing MediaRecorder: " + e.getMessage());
            releaseRecorder();
            return false;
        }
        return true;
    }

    /**
     * Acts as a toggle: while recording it stops and releases, otherwise it starts a new
     * recording. When stop throws, as MediaRecorder does when no valid audio was captured, the
     * output file is deleted.
     */
    public void stopRecording() {
        if (recording) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.d("MediaUtils", "RuntimeException: stop() is called immediately after start()");
                outputFile.delete();
            }
            releaseRecorder();
            recording = false;
        } else {
            startRecording();
        }
    }

    /**
     * reset and then release free the native recorder, and nulling the field makes repeated calls
     * do nothing.
     */
    public final void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            Log.d("Recorder", "release Recorder");
        }
    }

    public final void startRecording() {
        if (prepareRecorder()) {
            try {
                mediaRecorder.start();
                // The flag is set only after start succeeds, so a failed start leaves recording
                // false and the recorder released.
                recording = true;
                Log.d("Recorder", "Start Record");
            } catch (RuntimeException e) {
                releaseRecorder();
                Log.d("Recorder", "RuntimeException: start() is called immediately after stop()");
            }
        }
    }

    public void stopAndSave() {
        Log.d("Recorder", "stopRecordSave");
        if (recording) {
            // The flag is cleared before stop, so a failing stop still ends the recording state.
            // Unlike stopRecording, this keeps the output file even when stop throws.
            recording = false;
            try {
                mediaRecorder.stop();
                Log.d("Recorder", outputFile.getPath());
            } catch (RuntimeException e) {
                Log.d("Recorder", "RuntimeException: stop() is called immediately after start()");
            } finally {
                releaseRecorder();
            }
        }
    }

    public void setFileName(String name) {
        this.fileName = name;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 录音文件
     */
    public final File createOutputFile(File outputDir, String fileName) {
        // Only builds the File path; MediaRecorder writes the file itself. mkdir creates just the
        // last directory level, and any exception leaves the result null.
        File outputFile = null;
        try {
            if (!outputDir.exists()) {
                outputDir.mkdir();
            }
            outputFile = new File(outputDir, fileName);
        } catch (Exception e) {
            Log.d("MediaRecorder", "IOException preparing MediaRecorder: " + e.getMessage());
        }
        return outputFile;
    }

}
