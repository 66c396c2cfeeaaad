/*
 * Shows a full-screen splash image and decides when to leave it. For the home splash (guideline
 * number -1) it checks whether the resource bundle has been extracted. If not, it unpacks the
 * bundle from assets or a test path in an AsyncTask with a progress dialog, or offers a download
 * or an expansion unzip, and then passes control through the disclaimer to the host's continue
 * listener. For a guideline splash it can show a sponsor overlay or a legal-info page on a
 * background timer, then restore the normal layout. The static fullScreen flag pairs fullScreen
 * with disableFullScreen across all instances, and the host activity must implement the four
 * listener types cast in onAttach.
 */
package com.brimemex.general_surgery_apocketcards;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.BaseBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.DisclaimerBehavior;
import com.brimemex.appbehavior.LegalInfoSplash;
import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SponsarImageBehavior;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.CustomDialog;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.expansion.ExpansionBehaviour;
import com.brimemex.expansion.ExpansionPathValidator;
import com.brimemex.expansion.StartActivity;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.ProgressListener;
import com.brimemex.views.OverlayNotificationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SplashScreenFragment extends BaseFragment {

	private BaseBehavior base;
	private Activity context;
	private ImageView splashView, btnContinue;
	private boolean splashButton, sponsorImage, legalInfo;
	private ExpansionPathValidator expPathValidator;
	File newFolder;
	private FragmentTransaction fragmentTrans;
	/**
	 * -1 selects the home splash and extraction flow; any other value is a guideline number used
	 * to build image and HTML paths.
	 */
	private int GuidelineNo;
	public static final String GUIDELINE_NO = "guidelineNO";
	com.brimemex.dialog.ProgressDialog progressDiag;
	private SponsarImageBehavior sponsorImageBeh;
	private OverlayNotificationView sponsorImageView, secondorySplashContailer;
	private Fragment thisFragment;
	private LegalInfoSplash legalInfoSplash;
	private ResourceNotFoundOrCorruptListener resourceListner;
	private OnLoadFragment loadFragmentListener;
	private View splashScreenContainer;
	/**
	 * Static, so the flag is shared by every instance: whichever call flips it first decides
	 * whether the next fullScreen or disableFullScreen call acts.
	 */
	static boolean fullScreen;
	private ContinueButtonListener continueClickListener;
	private onBackupRestoreCall onBackupRestoreCall;
	private ExpansionBehaviour expansionBehaviour;
	private AppInfoManager appInfo;
	TemporaryDataManager tempdataManager;
	ProgressDialog indeterminateProgressDialog;
	String resource = "resources.zip";
	/**
	 * Built in extractPackageData and read again by UnzipExeternalData in test mode, so extraction
	 * must run after that method sets it.
	 */
	String testModeResource;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.splash_screen, container, false);
		expPathValidator = new ExpansionPathValidator(getActivity());
		try {
			// If the constructor throws, expansionBehaviour stays null, and every later use checks
			// for null before asking whether expansion is enabled.
			expansionBehaviour = new ExpansionBehaviour();
		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
		}
		// A missing key makes Bundle.getInt return 0, which is handled as a guideline number, not
		// as the home splash.
		GuidelineNo = getArguments().getInt(GUIDELINE_NO);
		fragmentTrans = getFragmentManager().beginTransaction();
		// Hides the bottom frame before the layout is filled, so the splash covers the screen from
		// its first frame.
		fullScreen(getActivity());
		init(v);
		return v;
	}

	private void init(View v) {
		appInfo = new AppInfoManager(getActivity());
		splashView = (ImageView) v.findViewById(R.id.webviewSplash);
		btnContinue = (ImageView) v.findViewById(R.id.btnContinue);
		context = getActivity();
		// Looked up in the activity, not in the inflated view; this is the container that
		// disableFullScreen hides when the splash ends.
		splashScreenContainer = context.findViewById(R.id.layoutSplashContainer);
		secondorySplashContailer = (OverlayNotificationView) v.findViewById(R.id.secondorySplashLayout);
		sponsorImageView = (OverlayNotificationView) v.findViewById(R.id.overlayNotificationSponsor);
		try {
			// If this fails, the host is told and init returns early with base left null, which
			// onViewCreated checks to skip all timers and extraction.
			base = new BaseBehavior();
		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
			resourceListner.onResourceNotFoundOrCorrupt(e.getMessage());
			return;
		}
		splashButton = base.isContinueButton();

		try {
			// The home splash image comes from bundled assets; guideline splashes are read from a
			// file path that exists only after extraction.
			if (GuidelineNo == -1) {
				Drawable d = Drawable.createFromStream(getActivity().getResources().getAssets().open("splash_screens/home_splash.png"), null);
				ResourceManager.setDrawable(splashView, d);
			} else {
				sponsorImageBeh = com.brimemex.appbehavior.Constants.tocViewBehavior
						.getSponsorImageConf();
				legalInfoSplash = com.brimemex.appbehavior.Constants.tocViewBehavior
						.getLegalInfoSplashBehavior();
				Drawable d = Drawable.createFromPath(com.brimemex.appbehavior.Constants.getSplashScreenImagePath(
						context, GuidelineNo));
				ResourceManager.setDrawable(splashView, d);
				if (sponsorImageBeh != null && sponsorImageBeh.isEnable()) {
					// The sponsor overlay is used only when the current guideline number appears
					// in the configured list; the first match ends the search.
					for (int i = 0; i < sponsorImageBeh.getGlList().length; i++) {
						if (GuidelineNo == sponsorImageBeh.getGlList()[i]) {
							sponsorImage = true;
							break;
						}
					}

				}
				if (legalInfoSplash != null && legalInfoSplash.isEnable()) {

					// The loop repeats the same containsKey test once per map entry, so legalInfo
					// ends true exactly when the map holds this guideline; an empty map leaves it
					// false.
					for (int i = 0; i < legalInfoSplash.getGlLegalPageList()
							.size(); i++) {
						if (legalInfoSplash.getGlLegalPageList().containsKey(
								GuidelineNo))
							legalInfo = true;

					}
				}
				if (sponsorImage) {
					d = BitmapsManager.decodeSampledBitmapDrawable(getResources(),com.brimemex.appbehavior.Constants.getBabyDefaultsImagesPath(context,
							GuidelineNo)+"/"+sponsorImageBeh.getSponsorImage());
					sponsorImageView.setContentImageDrawable(d);
					
					  // The button size is in dp and is converted to pixels by the screen density,
					  // truncated by the cast: size 40 at density 2.0 gives 80 px.
					  sponsorImageView
					  .setOpenCloseButtonHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,sponsorImageBeh.getOpenCloseButtonSize(),
					  getResources().getDisplayMetrics()));
					  sponsorImageView.setCloseSliderImageDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),com.brimemex.appbehavior.Constants.getBabyDefaultsImagesPath(
					  context, GuidelineNo)+"/"+sponsorImageBeh.getDownArrow
					  (),sponsorImageBeh.getOpenCloseButtonSize())
					  );
					 
				}
				if (legalInfo) {

					secondorySplashContailer
							.setContentType(3);
					// For guideline 3 and a page name "terms", the URL becomes the HTML resource
					// path followed by /GL3/terms.html.
					secondorySplashContailer.setHtmlUrl(com.brimemex.appbehavior.Constants
							.getResourseHtmlPath(getActivity())
							+ "/"
							+ "GL"
							+ GuidelineNo
							+ "/"
							+ legalInfoSplash.getGlLegalPageList().get(
									GuidelineNo) + ".html");
					// The overlay closes by itself after the configured duration, which fires the
					// close listener set in onViewCreated.
					secondorySplashContailer.setCounter(legalInfoSplash
							.getDuration());
					secondorySplashContailer.setAutomaticClose(true);
					secondorySplashContailer
							.setAnimationType(8);

				}
			}
		} catch (IOException e1) {
			// Only the asset open above declares IOException; a failure is logged, the splash
			// image stays unset, and the button setup below still runs.
			LogCatManager.printLog(e1);
		}

		// Without a continue button, leaving the splash is driven by the timers in onViewCreated
		// and extractPackageData instead.
		if (splashButton) {
			btnContinue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The home splash goes on as it does without the button (disclaimer first).
					// Both branches restore the normal layout.
					if (GuidelineNo == -1) {
						if (continueClickListener != null)
							continueToApp();

						SplashScreenFragment.disableFullScreen(getActivity(),
								splashScreenContainer);
					} else {
						if (GuidelineNo != -1)
							SplashScreenFragment.disableFullScreen(
									getActivity(), splashScreenContainer);
					}

				}
			});
			btnContinue.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onViewCreated(View view, final Bundle savedInstanceState) {
		// Locks portrait while the splash is visible; onPause restores sensor orientation.
		context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		thisFragment = this;
		// base is null only when init bailed out after reporting a missing or corrupt resource.
		if (base == null) {
			super.onViewCreated(view, savedInstanceState);
			return;
		}
		if (GuidelineNo == -1) {

			try {
				extractPackageData();

			} catch (ResourceNotFoundOrCorruptException e) {
				LogCatManager.printLog(e);
			}

		} else if (!splashButton) {

			// Sponsor overlay takes priority over the legal page, which takes priority over the
			// plain timeout; only one of the three runs.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// wait on the Runnable's own monitor serves as a timed pause and must be
						// inside synchronized(this), or it throws IllegalMonitorStateException. A
						// timeout of 0 blocks until notified, and a negative one throws
						// IllegalArgumentException.
						synchronized (this) {
							if (sponsorImage) {
								wait((int) sponsorImageBeh.getShowAfterDefaultTime());
								// View changes are posted to the container's UI thread because
								// this code runs on the background thread.
								splashScreenContainer
										.post(new Runnable() {
											@Override
											public void run() {
												if (GuidelineNo != -1) {
													sponsorImageView.open();
													// When the sponsor overlay closes, the splash stays
													// for the configured hide delay and then the normal
													// layout is restored.
													sponsorImageView
															.setOnViewCloseListener(new Callback() {
																@Override
																public Object callback(
																		Object... params) {
																	try {
																		// Here this is the Callback, so the pause holds that
																		// object's monitor, not the fragment's.
																		synchronized (this) {
																			wait((int) sponsorImageBeh
																					.getHideDefaultAfterSponsorTime());

																			splashScreenContainer
																					.post(new Runnable() {
																						@Override
																						public void run() {
																							if (GuidelineNo != -1)
																								SplashScreenFragment
																										.disableFullScreen(
																												getActivity(),
																												splashScreenContainer);
																						}
																					});

																		}
																	} catch (InterruptedException e) {
																		LogCatManager
																				.printLog(e);
																	}
																	return null;
																}
															});
												}
											}
										});
							} else if (legalInfo) {
								wait(legalInfoSplash.getStartOffSet());
								splashScreenContainer
										.post(new Runnable() {
											@Override
											public void run() {
												if (GuidelineNo != -1) {
													secondorySplashContailer
															.open();
													secondorySplashContailer
															.setOnViewCloseListener(new Callback() {

																@Override
																public Object callback(
																		Object... params) {

																	try {
																		synchronized (this) {
																			// Waits the legal page's end offset plus 10 ms after
																			// it closes before restoring the layout.
																			wait(legalInfoSplash
																					.getEndOffSet() + 10);
																			getActivity()
																					.runOnUiThread(
																							new Runnable() {
																								@Override
																								public void run() {
																									if (GuidelineNo != -1)
																										SplashScreenFragment
																												.disableFullScreen(
																														getActivity(),
																														splashScreenContainer);
																								}
																							});

																		}
																	} catch (InterruptedException e) {
																		LogCatManager
																				.printLog(e);
																	}

																	return null;
																}
															});
												}
											}
										});
							} else {
								// With neither overlay, the splash stays for the global timeout
								// and then restores the normal layout.
								wait(com.brimemex.appbehavior.Constants.tocViewBehavior
										.getSplashScreenTimeout());
								splashScreenContainer
										.post(new Runnable() {
											@Override
											public void run() {
												if (GuidelineNo != -1) {

													SplashScreenFragment
															.disableFullScreen(
																	getActivity(),
																	splashScreenContainer);
												}
											}
										});
							}
						}
					} catch (InterruptedException e) {
						LogCatManager.printLog(e);
					}
				}
			}).start();
		}
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each cast throws ClassCastException if the host activity does not implement that
		// interface, so the fragment cannot attach to other activities.
		resourceListner = (ResourceNotFoundOrCorruptListener) activity;
		continueClickListener = (ContinueButtonListener) activity;
		loadFragmentListener = (OnLoadFragment) activity;
		onBackupRestoreCall=(onBackupRestoreCall)activity;
	}

	public void downloadLanguagePackage(String language)
			throws ResourceNotFoundOrCorruptException {

		// Expansion counts as active only when its behaviour loaded in onCreateView and reports
		// itself enabled; otherwise the host, which must be a MainActivity for the cast below,
		// downloads the package for the given language.
		boolean isExpansionActivated = expansionBehaviour != null && expansionBehaviour.isIsexpansionEnable();
		if (isExpansionActivated) {
			Intent intent = new Intent(getActivity(), StartActivity.class);
			intent.putExtra("fromWhere", 1);
			// The request codes 1200 (expansion) and 500 (package download) tell the two results
			// apart. Both are started from the activity, whose onActivityResult handles them.
			context.startActivityForResult(intent, 1200);
		} else {
			((MainActivity) context).downloadLanguagePackage(language);
		}

	}
	
	private void extractPackageData() throws ResourceNotFoundOrCorruptException {
		
		// The test-mode bundle is named after the app: an app name "X" gives
		// TestResourceData/resources_X.zip.
		testModeResource = Constants.TestResourceData + File.separator + "resources" + "_" + getResources().getString(R.string.app_name) + ".zip";
		new File(Constants.getLastFilePath(getActivity()));
		// The extracted flag is stored by AppInfoManager, so extraction runs once; later launches
		// take the else branch below.
		if(!new AppInfoManager(getActivity()).isDataExtracted()){
		Boolean isFileAvailaable = false;
		if (Constants.TEST_MODE) {
			File f = new File(testModeResource);
			if (f.exists()) isFileAvailaable = true;
		}else{
			try {
				// Looks for resources.zip in the asset root; an IOException leaves the flag false
				// and leads to the download dialog.
				isFileAvailaable = Arrays.asList(getResources().getAssets().list("")).contains(resource);
			} catch (IOException e1) {
			}
		}
		
		if (isFileAvailaable) {
			new UnzipExeternalData().execute(0);
		} else {
				// Download picks the stored language, or the device language in upper case when
				// none is stored ("de" becomes "DE"). With expansion enabled and its file present,
				// the expansion is unzipped instead; Exit finishes the activity.
				MessageAlertDialog dialog = new MessageAlertDialog(getString(R.string.resource_not_found_txt),
						new Callback() {
							@Override
							public Object callback(Object... params) {
								try {
									if (!appInfo.getCurrentLanguage().equals("")) {
										if (expansionBehaviour != null && expansionBehaviour.isIsexpansionEnable()) {
											if (expPathValidator.doExpansionExists()) {
												new UnzipExpansionData()
														.execute(0);
											} else {
												downloadLanguagePackage(appInfo.getCurrentLanguage());
											}

										} else {
											downloadLanguagePackage(appInfo.getCurrentLanguage());
										}
									} else {
										downloadLanguagePackage(Locale.getDefault().getLanguage().toUpperCase());

									}
								} catch (ResourceNotFoundOrCorruptException e) {
									LogCatManager.printLog(e);
								}
								return null;
							}

						}, new Callback() {
							@Override
							public Object callback(Object... params) {
								context.finish();
								return null;
							}
						});

				dialog.setPositiveButtonText(getString(R.string.download_txt));
				dialog.setNegativeButtonText(getString(R.string.exit_app_txt));
				dialog.show(getFragmentManager().beginTransaction(),"resourceNotFound1", true);
		} }
		else{
			if(GuidelineNo==-1){
				// Data is already on disk, so configuration is loaded before continuing.
				Constants.initData(context);
				// shows the splash image for the configured time before continuing
				if (!splashButton) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (this) {
									wait(com.brimemex.appbehavior.Constants.tocViewBehavior
											.getSplashScreenTimeout());
									splashScreenContainer.post(new Runnable() {
										@Override
										public void run() {
 											 continueToApp();
										}
									});

								}
							} catch (InterruptedException e) {
								LogCatManager.printLog(e);
							}
						}
					}).start();
				}
			}else{
				this.getFragmentManager().beginTransaction().remove(this).commit();
				disableFullScreen(getActivity(), splashScreenContainer);
				}
		}

	}

	private class UnzipExeternalData extends AsyncTask<Integer, Long, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The wait message follows the device language only in a multilingual build that has
			// that language; otherwise the default language is used.
			if (Constants.isMultilingual) {

				if (base.isLanguageAvailable(Locale.getDefault().getLanguage())) {
					showProgressDialog(getPleaseWaitMsg(Locale.getDefault().getLanguage()));
				} else {
					showProgressDialog(getPleaseWaitMsg(base.getDefaultLanguage()));

				}
			} else {
				showProgressDialog(getPleaseWaitMsg(base.getDefaultLanguage()));
			}
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			if (isCancelled()) {
				return false;
			} else {
				new DownloadFileManager(context);
				UnzipWithPassword objUnzipPass = new UnzipWithPassword(context);
				Boolean downState ;

				if (Constants.TEST_MODE) {

					// Test mode unzips the external test file straight into the base resource path
					// with the given password.
					downState = objUnzipPass.unzipDataWithPassword( testModeResource , Constants.getBaseResoursePath(context), "bbi", new ProgressListener() {
						@Override
						public void onProgress(long downloaded, long total) {
							publishProgress(downloaded, total);
						}
					}
					);

				} else {
					downState = objUnzipPass.unzipDataWithPassword(
							resource, Environment.getExternalStorageDirectory() + File.separator + ".temp" + File.separator + "resources.zip", Constants.getBaseResoursePath(context), "bbi", new ProgressListener() {
								@Override
								public void onProgress(long downloaded, long total) {
									publishProgress(downloaded, total);
									if(downloaded >= total){
										// Marks extraction done as soon as progress reaches the
										// total.
										new AppInfoManager(getActivity()).setDataExtracted(true);
									}
								}
							});
					new File(Environment.getExternalStorageDirectory() + File.separator + ".temp" + File.separator + "resources.zip").delete();
					new File(Environment.getExternalStorageDirectory() + File.separator + ".temp").delete();
				}
				// Set after either path returns, independent of downState, so the next launch
				// skips extraction.
				new AppInfoManager(getActivity()).setDataExtracted(true);

				return downState;
			}

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on the UI thread: dismisses the dialog, loads the extracted data, then
			// continues unless a button is waiting for the user.
			dismissProgress();
 			Constants.initInitialData(getActivity());
			
			Constants.initData(context);
			if (!splashButton) {
			 	if (continueClickListener != null)
					continueToApp();

			}
			// The database is opened before the auto-backup flag is stored and closed right after.
			tempdataManager = new TemporaryDataManager(context);
			tempdataManager.connectDB();
			tempdataManager.setBoolean("is_auto_backup",	        true);
 			tempdataManager.closeDB();
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			// values[0] is the amount done and values[1] the total, in the order passed to
			// publishProgress.
			updateProgress(values[0], values[1]);
			super.onProgressUpdate(values);
		}
	}
	private class UnzipExpansionData extends AsyncTask<Integer, Long, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showIndeterminateProgress(getPleaseWaitMsg(Locale.getDefault().getLanguage()));
			// mkdir creates only the last level, so the expansion root must already exist.
			newFolder = new File(expPathValidator.getRoot() + "/.temp");
			if (!newFolder.exists()) {
				newFolder.mkdir();
			}
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				ZipFile zip = new ZipFile(expPathValidator.getExpansionPath());
				File tempFolder = new File(expPathValidator.getRoot().toString() + "/.temp");
				Enumeration<? extends ZipEntry> enumEntries = zip.entries();
				while (enumEntries.hasMoreElements()) {
					ZipEntry zipentry = (ZipEntry) enumEntries.nextElement();
					// Entries whose file already exists directly under the root are skipped; the
					// rest are written into root/.temp.
					File videoPath = new File(expPathValidator.getRoot().toString() + "//" + zipentry);
					if (!videoPath.exists()) {
						File targetFile = new File(expPathValidator.getRoot().toString() + "/.temp/" + zipentry);
						// An entry whose name resolves outside .temp, such as one starting with
						// "../", is skipped and not written.
						if (!isInsideFolder(tempFolder, targetFile)) {
							continue;
						}

						expPathValidator.extractFile(zip.getInputStream(zipentry),
								new FileOutputStream(targetFile));
					}
				}
				zip.close();
				return true;

			} catch (IOException ioe) {

				LogCatManager.printLog(ioe);
			}
			// Reached only after an IOException, which stops the chain in onPostExecute.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissIndeterminateProgress();
			// Only a completed expansion unzip goes on to the regular extraction task.
			if (result) {
				new UnzipExeternalData().execute(0);
			}

		}
	}

	private static boolean isInsideFolder(File folder, File target) throws IOException {
		// The trailing separator stops a sibling with the same prefix from matching:
		// /root/.temp2/a does not start with /root/.temp/. Canonical paths resolve ".." segments
		// first.
		String folderPath = folder.getCanonicalPath() + File.separator;
		return target.getCanonicalPath().startsWith(folderPath);
	}

	private void continueToApp() {
		try {
			DisclaimerBehavior disclaimerBeh=new DisclaimerBehavior();

			if (disclaimerBeh.isEnable()) {
				// An enabled disclaimer is skipped only when it is not set to repeat and the
				// first-open status is true; otherwise it is shown and continuing waits for its
				// button.
				if (!disclaimerBeh.isRepeat()&&appInfo.getFirstOpenStatus()) {
 					if (continueClickListener != null)
						continueClickListener.onContinueButtonListener();
				} else {
					showDisclaimerDialog(disclaimerBeh.getDialog());
				}
			} else {
				if (continueClickListener != null)
					continueClickListener.onContinueButtonListener();
			}

			// Passes no container, so only the bottom frame is shown again and the static flag is
			// cleared.
			disableFullScreen(getActivity(), null);
		} catch (ResourceNotFoundOrCorruptException e) {
			e.printStackTrace();
		}
	}
	 
	private void showDisclaimerDialog(MessageDialog dialogData) {
		CustomDialog dialog = new CustomDialog(context);
		dialog.setContentAsHtml(true);
		dialog.setBgColor(dialogData.getBgColor());
 		dialog.setTitle(dialogData.getTitle());
		dialog.setHtmlPage(com.brimemex.appbehavior.Constants.
				getDiaclaimerHtmlFilePath(context) + "/popup.html");
		// The first configured button text labels the single positive button, which continues into
		// the app.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, dialogData.getButtonText()[0],
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
 						if (continueClickListener != null)
							continueClickListener.onContinueButtonListener();
					}
				});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				context.finish();
			}
		});
		dialog.show();
	}
	private String getPleaseWaitMsg(String languageCode){
		
		// Matching ignores case, so "de" gives the German text, and any code other than EN or DE
		// falls back to English.
		if(languageCode.equalsIgnoreCase("EN")){
			return getResources().getString(R.string.EN_please_wait);
		}else if(languageCode.equalsIgnoreCase("DE")){
			return getResources().getString(R.string.DE_please_wait);
		}else{
			return getResources().getString(R.string.EN_please_wait);
		}
	}
 
 
	private void showProgressDialog(String title) {
		progressDiag = new com.brimemex.dialog.ProgressDialog(getActivity(), title);
		progressDiag.show();
	}

	private void updateProgress(long progress, long total) {
		// progressDiag exists only after UnzipExeternalData.onPreExecute, hence the null check.
		if (progressDiag != null)
			progressDiag.UpdateProgress(progress, total);
	}

	private void dismissProgress() {
		if (progressDiag != null)
			progressDiag.dismiss();
	}

	@Override
	public void saveInHistory() {

	}

	public static void fullScreen(Activity activity) {
		// Only the first call after a disableFullScreen acts; later calls leave the bottom frame
		// as it is.
		if (!fullScreen) {
			View v = activity.findViewById(R.id.frameBottomContainer);
			if (v != null)
				v.setVisibility(View.GONE);

			fullScreen = true;
		}
	}
	@Override
	public void onPause() {
		context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		super.onPause();
	}
	public static void disableFullScreen(Activity activity,
			View container) {
		// Only the first call after fullScreen acts: a later call does nothing, even when it
		// passes a container to hide.
		if (fullScreen) {
			if (container != null)
				container.setVisibility(View.GONE);

			View v = activity.findViewById(R.id.frameBottomContainer);
			if (v != null)
				v.setVisibility(View.VISIBLE);

			fullScreen = false;
		}
	}

	/**
	 * Restores only the bottom frame; no splash container is hidden.
	 */
	public static void disableFullScreen(Activity activity) {
		disableFullScreen(activity, null);
	}
	public void showIndeterminateProgress(String message) {
		// The dialog has an empty title and no progress bar range; it stays until
		// dismissIndeterminateProgress.
		indeterminateProgressDialog = ProgressDialog.show(getActivity(), "", message);
	}

	private void dismissIndeterminateProgress() {
		// Null until showIndeterminateProgress has run, hence the check.
		if (indeterminateProgressDialog != null)
			indeterminateProgressDialog.dismiss();
	}

}
