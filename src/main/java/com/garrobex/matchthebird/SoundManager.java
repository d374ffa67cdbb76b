package com.garrobex.matchthebird;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Loads every effect once into a pool that mixes at most four streams at a time.
 */
public class SoundManager {
	
	private SoundPool soundPool;
	private int[] soundIds;
	Context context;

	public SoundManager(Context context) {
		this.context = context;
		// Initialize sound effects
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// Array order fixes the sound numbers passed to playSound, from 0 applause to 8 noh;
		// reordering the loads changes which effect each caller hears.
		soundIds = new int[9];
		soundIds[0] = soundPool.load(context, R.raw.applause, 1);
		soundIds[1] = soundPool.load(context, R.raw.lose, 1);
		soundIds[2] = soundPool.load(context, R.raw.launch, 1);
		soundIds[3] = soundPool.load(context, R.raw.destroy_group, 1);
		soundIds[4] = soundPool.load(context, R.raw.rebound, 1);
		soundIds[5] = soundPool.load(context, R.raw.stick, 1);
		soundIds[6] = soundPool.load(context, R.raw.hurry, 1);
		soundIds[7] = soundPool.load(context, R.raw.newroot_solo, 1);
		soundIds[8] = soundPool.load(context, R.raw.noh, 1);
	}

	/* Play sound */
	public final void playSound(int sound) {

		if(BubbleShooterActivity.getSoundOn()) {

			// Scale the volume to the current music stream volume (range 0 - 1)
			AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			float volume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			float maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Example: stream volume 7 of maximum 15 plays at about 0.47 on both channels.
			volume = volume / maxVolume;

			soundPool.play(soundIds[sound], volume, volume, 1, 0, 1.0f);
		}
	}
	
	/**
	 * The manager cannot be reused after this, because playSound needs the context and the pool.
	 */
	final public void cleanUp() {
		soundIds = null;
		context = null;
		soundPool.release();
		soundPool = null;
	}
}
