/*
 * Keeps one shared MediaRecorder that records microphone audio into a new .amr file under the
 * record directory. getInstance builds it lazily with double-checked locking. start prepares and
 * starts it, first stopping and reconfiguring it if a take is already running. stop releases it
 * and clears the singleton, so the next getInstance creates a fresh recorder.
 */
package com.sytavia.manager.tool.util;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/*
 * 当要录音时，先设置文件存放路径。需要在stop()之后，才能开始确定文件写入路径.
 */
public class RecordTool {
	private static Object _lock = new Object();
	private static RecordTool _instance = null;

	public static RecordTool getInstance(Context context) {
		if (_instance == null) {
			synchronized (_lock) {
				if (_instance == null) {
					_instance = new RecordTool(context);
				}

			}
		}
		return _instance;
	}

	private MediaRecorder mediaRecorder;
	private boolean isRunning = false;
	private Context context;

	private RecordTool(Context mContext) {
		context = mContext;
		mediaRecorder = new MediaRecorder();
		// MediaRecorder needs the source, then the output format, then the encoder, in that order,
		// before the output file is set and prepare is called.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

	}

	public void start() {
		if (isRunning) {
			mediaRecorder.stop();
			mediaRecorder.reset();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		}
		File mediaFile = null;
		try {
			File tempFile = new File(FilePath.getRecordPath());
			if (!tempFile.exists())
				tempFile.mkdirs();
			// The file name starts with the current time in milliseconds, and createTempFile adds
			// a unique suffix, so repeated starts do not overwrite earlier recordings.
			mediaFile = File.createTempFile(System.currentTimeMillis() + "",
					".amr", tempFile);
		} catch (IOException e) {
			// On failure the error text is shown in a dialog and recording does not start.
			Util.dialog(context, e.toString());
			return;
		}
		mediaRecorder.setOutputFile(mediaFile.getAbsolutePath());
		try {
			mediaRecorder.prepare();
		} catch (Exception e) {
			Util.dialog(context, e.toString());
			return;
		}
		mediaRecorder.start();
		isRunning = true;
	}

	public void stop() {
		mediaRecorder.stop();
		mediaRecorder.release();
		_instance = null;
	}
}
