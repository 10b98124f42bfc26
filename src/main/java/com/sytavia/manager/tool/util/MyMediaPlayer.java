/*
 * Keeps one player for the last sound resource asked for and replays it from the start.
 */
package com.sytavia.manager.tool.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a short raw sound; the player of the last sound asked for is kept.
 */
public class MyMediaPlayer {
	private static MyMediaPlayer instance;
	private int resId;
	private MediaPlayer player;

	private MyMediaPlayer(Context context, int resId) {
		this.resId = resId;
		// Built on the application context. MediaPlayer.create returns null when the sound cannot
		// be loaded, and play then does nothing.
		player = MediaPlayer.create(context.getApplicationContext(), resId);
	}

	public static synchronized MyMediaPlayer getInstance(Context context, int resId) {
		if (instance == null || instance.resId != resId) {
			// The old player is released before a different sound replaces it, so at most one
			// player is held.
			if (instance != null && instance.player != null)
				instance.player.release();
			instance = new MyMediaPlayer(context, resId);
		}
		return instance;
	}

	/** Plays the sound from its start. */
	public void play() {
		if (player == null)
			return;
		try {
			// Rewinding first lets a sound that has already played, or is still playing, start
			// over.
			player.seekTo(0);
			player.start();
		} catch (Exception e) {
			MyLog.e(e);
		}
	}
}
