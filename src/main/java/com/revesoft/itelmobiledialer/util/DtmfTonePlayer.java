/*
 * Plays key tones through one ToneGenerator per instance, on the DTMF stream at volume 80.
 */
package com.revesoft.itelmobiledialer.util;

import android.media.AudioManager;
import android.media.ToneGenerator;

public class DtmfTonePlayer
{
	private final ToneGenerator	toneGenerator	=new ToneGenerator(AudioManager.STREAM_DTMF, 80);
	
	/** 0..9, 10 (*), 11 (#) are ToneGenerator.TONE_DTMF_0..9, _S, _P */
	public void playTone( final int key )
	{
		// The second argument is the duration in milliseconds, so each tone lasts 150 ms.
		toneGenerator.startTone(key, 150);
	}
}
