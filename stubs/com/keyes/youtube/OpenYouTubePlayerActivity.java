/* Stand-in for the OpenYouTubeActivity library, which no registry serves: plays the video of a ytv://ID address
   in a VideoView and closes when playback ends or fails. */
package com.keyes.youtube;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

public class OpenYouTubePlayerActivity extends Activity
		implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	String videoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoId = getIntent().getData().toString().replaceFirst("ytv://", "");
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		// Hands VideoView the watch page address directly, unlike the OpenYouTubeActivity library,
		// which first looks up the video's stream address.
		videoView.setVideoURI(Uri.parse("https://www.youtube.com/watch?v=" + videoId));
		videoView.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		finish();
		return true;
	}
}
