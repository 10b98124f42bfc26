// Stand-in for the Easemob SDK's VoiceRecorder: records AMR voice with MediaRecorder and sends the level (0-13) to the handler every 100 ms.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;

public class VoiceRecorder {
	/** What stopRecoding answers when nothing was recorded (no microphone permission). */
	private static final int NO_PERMISSION = -1011;
	private final Handler handler;
	private MediaRecorder recorder;
	private volatile boolean recording;
	private long startTime;
	private File file;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	public String startRecording(String dir, String user, Context context) {
		discardRecording();
		File folder = dir != null ? new File(dir) : new File(context.getFilesDir(), "voice");
		folder.mkdirs();
		file = new File(folder, user + System.currentTimeMillis() + ".amr");
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setAudioChannels(1);
			recorder.setAudioSamplingRate(8000);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			discardRecording();
			throw new RuntimeException("cannot record", e);
		}
		recording = true;
		startTime = System.currentTimeMillis();
		new Thread() {
			@Override
			public void run() {
				while (recording) {
					try {
						MediaRecorder r = recorder;
						if (r != null) {
							handler.sendEmptyMessage(r.getMaxAmplitude() * 13 / 0x7FFF);
						}
						Thread.sleep(100);
					} catch (Exception e) {
						return;
					}
				}
			}
		}.start();
		return file.getAbsolutePath();
	}

	private void release() {
		recording = false;
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
				// stopping right after start fails; the file is then empty
			}
			recorder.release();
			recorder = null;
		}
	}

	public void discardRecording() {
		release();
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	/** Seconds recorded, or -1011 when no sound reached the file. */
	public int stopRecoding() {
		if (recorder == null) {
			return 0;
		}
		release();
		if (file == null || !file.exists() || file.length() == 0) {
			if (file != null) {
				file.delete();
			}
			return NO_PERMISSION;
		}
		return (int) ((System.currentTimeMillis() - startTime) / 1000);
	}

	public boolean isRecording() {
		return recording;
	}

	public String getVoiceFilePath() {
		return file == null ? null : file.getAbsolutePath();
	}

	/** The name of the last recording's file. */
	public String getVoiceFileName(String user) {
		return file == null ? null : file.getName();
	}
}
