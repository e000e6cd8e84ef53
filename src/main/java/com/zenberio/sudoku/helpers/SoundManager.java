/*
 * Plays feedback sounds: a system key click through AudioManager, and the error or success clip
 * from raw resources. Each clip call builds a new SoundPool, starts an asynchronous load and plays
 * the sample from the load-complete callback, so the method returns before the sound starts.
 */
package com.zenberio.sudoku.helpers;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zenberio.sudoku.R;

/**
 * The SoundPool constructor used below is deprecated, which this annotation silences.
 */
@SuppressWarnings("deprecation")
public class SoundManager {

    public void playClickSound(Context context) {

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        
    }
    
    public void playErrorSound(Context context){
    	
    	
    	 final SoundPool soundPoolError = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		 final AudioManager soundService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		 // The system stream's current volume index is passed as both the left and right play
		 // volume.
		 final float streamVolume = soundService.getStreamVolume(AudioManager.STREAM_SYSTEM);
		
		 // Plays once loaded, at priority 1, with no loop (0) and normal rate (1f). The listener comes
		 // first, since a load that completes while none is set is not reported.
		 soundPoolError.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			 @Override
			 public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				 soundPool.play(sampleId, streamVolume, streamVolume, 1, 0, 1f);
			 }
		 });
		 soundPoolError.load(context, R.raw.error, 1);
    }
    
    /**
     * Same steps as playErrorSound, with the success clip.
     */
    public void playWinSound(Context context){
    	
    	
    	 final SoundPool soundPoolGood = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		 final AudioManager soundService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		 final float streamVolume = soundService.getStreamVolume(AudioManager.STREAM_SYSTEM);
		
		 soundPoolGood.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			 @Override
			 public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				 soundPool.play(sampleId, streamVolume, streamVolume, 1, 0, 1f);
			 }
		 });
		 soundPoolGood.load(context, R.raw.success, 1);
    }
}
