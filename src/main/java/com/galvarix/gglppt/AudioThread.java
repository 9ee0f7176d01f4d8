/*
 * Streams audio generated by native code. The constructor builds a 22050 Hz two-channel 16-bit PCM
 * AudioTrack in stream mode and a buffer of the track's minimum size. run then fills that buffer
 * natively and writes it to the track, looping until terminate clears the volatile flag.
 */
package com.galvarix.gglppt;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;

class AudioThread implements Runnable {
	
	volatile boolean mRunning;

	ByteBuffer mBuffer;

	int mBufferSize;
	AudioTrack mTrack;

	public AudioThread() {
	
		mBufferSize = AudioTrack.getMinBufferSize(22050, AudioFormat.CHANNEL_OUT_FRONT_LEFT | AudioFormat.CHANNEL_OUT_FRONT_RIGHT, AudioFormat.ENCODING_PCM_16BIT);

		mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 22050, AudioFormat.CHANNEL_OUT_FRONT_LEFT | AudioFormat.CHANNEL_OUT_FRONT_RIGHT, AudioFormat.ENCODING_PCM_16BIT, mBufferSize,	AudioTrack.MODE_STREAM);
	
		mTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
	
		mBuffer = ByteBuffer.allocate(mBufferSize);
		// run writes through mBuffer.array(), so a buffer without a backing array is rejected
		// here.
		if (!mBuffer.hasArray()) {
			throw new RuntimeException("must have array!");
		}
	
	
		mRunning = true;	
	}
	
	public void run() {
		mTrack.play();
		
		while (mRunning) {
			nativeFillAudioBuffer(mBuffer);
			mTrack.write(mBuffer.array(), 0, mBufferSize);
		}
	}
	
	
	static public native void nativeFillAudioBuffer(ByteBuffer buffer); 
	
	public void terminate() {
		mRunning = false;	
	}
}
