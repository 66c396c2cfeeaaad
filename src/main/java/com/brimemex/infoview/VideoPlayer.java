/*
 * Plays one video full screen from the app's video directory and leaves when the video ends or is
 * dismissed. init takes the file name from the VIDEO_PATH argument, falling back to
 * how_to_use.mp4, and either starts playback with a MediaController or, if the file does not
 * exist, shows a coming-soon message dialog. Every exit path (completion, the dialog's callback
 * and the back button) calls the navigation listener with (1, 21) and switches full-screen mode
 * off again.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HowToUseBehaviour;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.general_surgery_apocketcards.ResourceNotFoundOrCorruptListener;
import com.brimemex.general_surgery_apocketcards.SplashScreenFragment;
import com.brimemex.utils.io.LogCatManager;

import java.io.File;

public class VideoPlayer extends BaseFragment implements View.OnClickListener {
	
	/**
	 * Argument key for a file name relative to the video directory, not a full path.
	 */
	public static final String VIDEO_PATH = "videoPath";
	private Video videoView;
	private Button imgVideoBack;
	private String pathToFile = "";
	private NavigationLeftButtonClickListener navigationLeftBtnListener;
	int duration = 0, current = 0;
	int mainVersion, countUp, densityoffset;
	boolean isSoundOn;
	String durationText, countText;
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
	
	ImageView soundSettings;

	public VideoPlayer() {
		}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ll_videoplayer, container, false);

		init(v);
		return v;
	}

	/*
	 * This method is used to initialize the media player and start the video,
	 * or to show a notice if the video file is missing
	 */
	public void init(View v) {
		videoView = (Video) v.findViewById(R.id.video_view);
		imgVideoBack = (Button) v.findViewById(R.id.btnFertigListe);
		imgVideoBack.setOnClickListener(this);
		// getArguments() must not be null, so the fragment needs an arguments bundle even when it
		// carries no VIDEO_PATH.
		String videoPath = getArguments().getString(VIDEO_PATH);
			if(videoPath==null){
				videoPath = Constants.getVideoFilePath(getActivity()) + "/how_to_use"
					+ ".mp4";
			}else{
				// For example, the argument "intro.mp4" resolves to the video directory plus
				// "/intro.mp4".
				videoPath = Constants.getVideoFilePath(getActivity()) + "/"+videoPath;
			}

			// to check whether any video has been added
			
			boolean exists = (new File(videoPath)).exists();
			if (exists) {
				MediaController mc = new MediaController(getActivity());
				mc.setAnchorView(videoView);
				videoView.setKeepScreenOn(true);
				Uri video;

				video = Uri.parse(videoPath);


				videoView.setMediaController(mc);
				videoView.setVideoURI(video);
				videoView.requestFocus();
				videoView.start();
				// Full-screen mode starts only once playback begins; the completion listener below
				// and the back button undo it.
				SplashScreenFragment.fullScreen(getActivity());
				videoView
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							public void onCompletion(MediaPlayer arg0) {

								navigationLeftBtnListener
										.onNavigationLeftButtonClick(1, 21);
								SplashScreenFragment.disableFullScreen(getActivity());
							}

						});
			} else {
				// The message text comes from HowToUseBehaviour; if that cannot be built, the
				// failure is logged and passed to the activity, and no dialog is shown.
				try {
					HowToUseBehaviour behavior = new HowToUseBehaviour();
					MessageAlertDialog diaglog = new MessageAlertDialog(behavior.getComingSoonMsg(), new Callback() {

						@Override
						public Object callback(Object... params) {
							navigationLeftBtnListener.onNavigationLeftButtonClick(
									1, 21);
							SplashScreenFragment.disableFullScreen(getActivity());
							return null;
						}

					});
					diaglog.show(getFragmentManager().beginTransaction(), "videoDialog", true);
				} catch (ResourceNotFoundOrCorruptException e) {
					LogCatManager.printLog(e);
					resourceNotFoundListener.onResourceNotFoundOrCorrupt(e.getMessage());
				}

			}
	}

	public void onClick(View v) {
		navigationLeftBtnListener
				.onNavigationLeftButtonClick(1, 21);
		SplashScreenFragment.disableFullScreen(getActivity());
	}

	/**
	 * Adds no entry to history.
	 */
	@Override
	public void saveInHistory() {
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement both listeners, or these casts throw
		// ClassCastException.
		navigationLeftBtnListener = (NavigationLeftButtonClickListener) activity;
		resourceNotFoundListener = (ResourceNotFoundOrCorruptListener)activity;
	}

}
