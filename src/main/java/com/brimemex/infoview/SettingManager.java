/*
 * Builds a settings screen where the user manages database backups, picks a small, medium or large
 * reading font, switches language, turns analytics on or off and follows a client logo link. Text,
 * colours, images and which blocks appear all come from SettingBehaviour and BaseBehavior objects.
 * Every persisted choice goes through TemporaryDataManager, and each read or write is wrapped in
 * its own connectDB/closeDB pair. The host activity must implement the five listener interfaces
 * cast in onAttach, because navigation, language changes, history and error reporting are all
 * handed back to it. onAttach must run before onCreateView, since initialise relies on the context
 * and listeners it stores.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.BaseBehavior;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.CustomViewBehavior;
import com.brimemex.appbehavior.DocCheckBehavior;
import com.brimemex.appbehavior.DownloadNewPackageDialogBehavior;
import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SettingBehaviour;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.general_surgery_apocketcards.DocCheckLogin;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.general_surgery_apocketcards.ResourceNotFoundOrCorruptListener;
import com.brimemex.general_surgery_apocketcards.TemporaryDataManager;
import com.brimemex.google_analytics.GoogleAnalytics;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.FileManager;
import com.brimemex.utils.io.LogCatManager;

import java.io.File;
import java.util.GregorianCalendar;

/**
 * Fragment that acts as the click listener for the three font blocks and the item-selection
 * listener for the language spinner. Its other handlers are anonymous classes that share its
 * fields.
 */
public class SettingManager extends BaseFragment implements OnClickListener,
		OnItemSelectedListener {
	public static final String SETTING_PREFERENCE = "SettingPreference";

	LinearLayout layoutLanguage;
	TextView languageTitleView;
	Spinner languageDropdownList;
	private AppInfoManager appInfoManager;
	private String[] availableLanguageCodeList;
	private OnLoadFragment loadFragment;
	private BaseBehavior baseBehavior;
	Activity activity;
	OnLoadFragment onLoadFragment;
	RelativeLayout dataBackupHeader;
	SettingBehaviour settingBehaviour;
	LinearLayout llDataBackup, llMbackup, automaticbackup_back;
	RelativeLayout FontBack;
	ImageView btnDBBack;
	TextView textFontLabel, textbcFontLabel, txtDBHeader, txtDBBackup,
			backupDate, txtAutoBackup, txtAutoBackupText;
	Button btnManualbackup;
	Switch togglebtnABackup;
	SettingBackup backup;
	int response;
	public ResourceNotFoundOrCorruptListener resourceNotFoundListener;
	private OnSaveHistoryListener historyListener;
	private LanguageChangeListener languageChangeListener;
	private GregorianCalendar calendar;
	private ExceptionListener exceptionListener;

	TextView txtSmallFont;
	TextView txtMediamFont;
	TextView txtLargeFont;
	TextView txtFontNote;

	private LinearLayout ll_smallFont;
	private LinearLayout ll_largeFont;
	private LinearLayout ll_mediumFont;
	/**
	 * Current font choice, using the same codes as setFontBgSettings: 0 is medium, 1 is small and
	 * 2 is large.
	 */
	private int fontPicker;
	/**
	 * Starts as the medium stylesheet name and is replaced by whatever FontFeatureManager reports
	 * each time setFontBgSettings runs.
	 */
	String whichCss = "css_medium.css";
	TemporaryDataManager tempdataManager;
	FileManager fileManager;
	int deviceType;
	/**
	 * With the no-argument constructor this stays null until onAttach assigns the host activity,
	 * which happens before onCreateView uses it.
	 */
	Context context;

	/**
	 * Builds the storage helpers early from the given context. initialise creates them again from
	 * the activity anyway, so the screen works whichever constructor was used.
	 */
	public SettingManager(int deviceType,Context c) {
		super();
		this.deviceType = deviceType;
		tempdataManager = new TemporaryDataManager(c);
			try {
				fileManager = new FileManager(c);
			} catch (ResourceNotFoundOrCorruptException e) {
				resourceNotFoundListener.onResourceNotFoundOrCorrupt(e.toString());
			}
			context = c;
			calendar = new GregorianCalendar();
	}

	public SettingManager() {
	}

	/**
	 * Inflates the layout, wires every block, then restores the auto-backup switch. Any exception
	 * from either step goes to the host's exceptionListener, and the view is still returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		View v = inflater.inflate(R.layout.ll_data_backup, container, false);
		try {
			initialise(v);
			isDataBackup();
		} catch (Exception e) {
			exceptionListener.onException(e, 101);
		}
		return v;
	}

	/**
	 * Runs the blocks in a fixed order: build info, backup, font, header and back button,
	 * language, analytics, client logo. The order matters because later blocks read
	 * settingBehaviour and baseBehavior, which are created at the top.
	 */
	private void initialise(View v) throws Exception {
		backup = new SettingBackup(context);
		appInfoManager = new AppInfoManager(context);
		try {
			settingBehaviour = new SettingBehaviour(getActivity());
		} catch (Exception e1) {
			LogCatManager.printLog(e1);
			resourceNotFoundListener.onResourceNotFoundOrCorrupt();
		}
		tempdataManager = new TemporaryDataManager(getActivity());
		fileManager = new FileManager(getActivity());
		calendar = new GregorianCalendar();
		// version code to see in setting page.

		View btnBuildNo = v.findViewById(R.id.btnDBLogout);
		// A long press on the logout button shows build details plus the installed data-update
		// version. It returns false, so the press is not consumed.
		btnBuildNo.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				tempdataManager.connectDB();
				String dataUpdateVersionNo=tempdataManager.getString("current_data_update_version_no");
				tempdataManager.closeDB();
				// A missing version is treated as "1.0". After the steps below it is displayed as
				// "v1.0".
				if(dataUpdateVersionNo.equals("")){
					dataUpdateVersionNo="1.0";
				}

				// Keeps only the text after the last slash and removes ".zip". For example,
				// "updates/2.3.zip" becomes "2.3.zip", then "v2.3".
				dataUpdateVersionNo=dataUpdateVersionNo.substring(dataUpdateVersionNo.lastIndexOf("/") + 1, dataUpdateVersionNo.length());
				dataUpdateVersionNo="v"+ dataUpdateVersionNo.replace(".zip","");

				String BuildDetails="Build No: 1.2\n\nDate:26-March-2015\n\nData update version no.: "+dataUpdateVersionNo;
				Toast.makeText(context, BuildDetails, Toast.LENGTH_SHORT).show();
				return false;
			}
		});
		/* block for dataBackUp button */
		View dataBackupView = v.findViewById(R.id.blockDataBackup);
		// The backup block is shown only when the behaviour enables it. The switch, manual button
		// and date texts below are wired either way, because isDataBackup needs them.
		if (settingBehaviour.isiCouldViewDisplay()) {
			dataBackupView.setVisibility(View.VISIBLE);
			ResourceManager.setDrawable(dataBackupView,ResourceManager.createGradientDrawable(settingBehaviour.getBgColor_hex()));
			textbcFontLabel = (TextView) v.findViewById(R.id.textbcFontLabel);
			textbcFontLabel.setText(settingBehaviour.getiCloudViewTitle());
			textbcFontLabel.setTextColor(settingBehaviour.getBackupTitleBarTextColor());
			ResourceManager.setDrawable(textbcFontLabel, ResourceManager.createGradientDrawable(settingBehaviour.getTitleBarColor_hex()));
		}

		/* block for dataBackUp button ended */

		togglebtnABackup = (Switch) v.findViewById(R.id.togglebtnAbackup);
		automaticbackup_back = (LinearLayout) v
				.findViewById(R.id.viewLayoutSetting);
		ResourceManager.setDrawable(automaticbackup_back, settingBehaviour.getBgColor_hex());
		/* block for Manual Backup button */
		btnManualbackup = (Button) v.findViewById(R.id.btnManualBackup);
		// Runs the manual backup synchronously. It toasts success only when backup.response equals
		// 1 afterwards, then posts db_upload_success so the date label shows the new backup time.
		btnManualbackup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The copy runs on this thread, so its result and date are known here.
					backup.getNBA(1);
					Toast.makeText(getActivity(),
							backup.response == 1 ? settingBehaviour.getBackupSuccessText()
									: settingBehaviour.getBackupFailedText(),
							Toast.LENGTH_SHORT).show();
					getActivity().runOnUiThread(db_upload_success);
				} catch (ResourceNotFoundOrCorruptException e) {
					LogCatManager.printLog(e);
					resourceNotFoundListener.onResourceNotFoundOrCorrupt();
				}
			}
		});
		btnManualbackup.setText(settingBehaviour.getBackupBtnText());
		btnManualbackup.setTextColor(settingBehaviour
				.getBackupBtnTextColor_hex());
		btnManualbackup.setBackgroundColor(settingBehaviour.getColor_0_hex());
		/* block for Manual Backup button ended */

		/* txtAutomaticBackUp line */
		txtAutoBackupText = (TextView) v.findViewById(R.id.txtAutoBackupText);
		txtAutoBackupText.setText(settingBehaviour.getBackupDescriptionText());
		txtAutoBackupText.setTextColor(settingBehaviour
				.getiCloudTitleBarTextColor_hex());
		txtAutoBackup = (TextView) v.findViewById(R.id.txtAutoBackup);
		txtAutoBackup.setText(settingBehaviour.getiCloudTitleBarText());
		txtAutoBackup.setTextColor(settingBehaviour
				.getiCloudTitleBarTextColor_hex());

		/* block for Last Backup date */
		backupDate = (TextView) v.findViewById(R.id.backupDate);
		backupDate.setText(settingBehaviour.getiCloudLastBackupText());
		backupDate.setTextColor(settingBehaviour.getBackUpDateTextColor());
		txtDBBackup = (TextView) v.findViewById(R.id.txtDBBackup);
		// Shows the stored backup timestamp. When getDBdatetimestamp returns null, the behaviour's
		// "never" text is used instead.
		txtDBBackup
				.setText(backup.getDBdatetimestamp() == null ? settingBehaviour
						.getiCloudBackupNeverText() : backup
						.getDBdatetimestamp());
		txtDBBackup.setTextColor(settingBehaviour.getBackUpDateTextColor());

		/* onclick listener for font features */
		txtDBHeader = (TextView) v.findViewById(R.id.txtDBHeader);
		txtDBHeader.setText(settingBehaviour.getTitle());
		// The font controls are looked up and given listeners only inside this block. setFont is
		// called last because it styles those views and would fail on them while they are still
		// null.
		if (settingBehaviour.isFontFeatureDisplay()) {
			textFontLabel = (TextView) v.findViewById(R.id.textFontLabel);
			textFontLabel.setText(settingBehaviour.getFontFeatureTitle());
			textFontLabel.setTextColor(settingBehaviour.getTitleColor());
			ResourceManager.setDrawable(textFontLabel,settingBehaviour.getFontFeatureTitleBarColor());
	
			
			txtSmallFont = (TextView) v.findViewById(R.id.txtSmallFont);
			txtSmallFont.setText(settingBehaviour.getSmallBtnText());
			txtMediamFont = (TextView) v.findViewById(R.id.txtMediamFont);
			txtMediamFont.setText(settingBehaviour.getMediumBtnText());
			txtLargeFont = (TextView) v.findViewById(R.id.txtLargeFont);
			txtLargeFont.setText(settingBehaviour.getLargeBtnText());
			txtFontNote = (TextView) v.findViewById(R.id.txtFontNote);
			txtFontNote.setText(settingBehaviour.getFontFeatureDescriptionText());
			txtFontNote.setTextColor(settingBehaviour.getFontFeatureDescriptionTextColor_hex());
	
			FontBack = (RelativeLayout) v.findViewById(R.id.FontBack);
			FontBack.setVisibility(View.VISIBLE);
			ResourceManager.setDrawable(FontBack,settingBehaviour.getBgColor_hex());
			ll_smallFont = (LinearLayout) v.findViewById(R.id.ll_smallFont);
			ll_smallFont.setOnClickListener(this);
			ll_largeFont = (LinearLayout) v.findViewById(R.id.ll_largeFont);
			ll_largeFont.setOnClickListener(this);
			ll_mediumFont = (LinearLayout) v.findViewById(R.id.ll_mediumFont);
			ll_mediumFont.setOnClickListener(this);
	
			setFont();
		}
		/* onclick listener for font features ends here */

		dataBackupHeader = (RelativeLayout) v.findViewById(R.id.dataBackupHeader);
		ResourceManager.setDrawable(dataBackupHeader,settingBehaviour.getNavigationBarColor());
		txtDBHeader.setTextSize(settingBehaviour.getTitleSize());
		txtDBHeader.setTextColor(settingBehaviour.getTitleColor());
		btnDBBack = (ImageView) v.findViewById(R.id.btnDBBack);

		layoutLanguage =  (LinearLayout)v.findViewById(R.id.layoutLanguage);
		languageTitleView = (TextView) v.findViewById(R.id.txtLanguageTitle);
		languageDropdownList = (Spinner) v.findViewById(R.id.spinnerLanguageDropdown);

		Drawable d;
		// On deviceType 1 the back button is hidden, but its image and handler are still set
		// below.
		if (deviceType == 1) {
			btnDBBack.setVisibility(View.GONE);
		}
		// Navigation button type 0 uses the home image and opens fragment 0 when pressed. Any
		// other type uses the back image and opens fragment 101.
		if (settingBehaviour.getNavigationLeftButtonType() == 0) {
			d = BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),
					Constants.getCommonImagesPath(getActivity())+"/" + settingBehaviour.getHomeButtonImg(),
					getResources().getInteger(R.integer.icon_height));
		} else {
			d = BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),
					Constants.getCommonImagesPath(getActivity())+"/" + settingBehaviour.getBackButtonImg(),
					getResources().getInteger(R.integer.icon_height));
		}
		btnDBBack.setImageDrawable(d);
		btnDBBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (settingBehaviour.getNavigationLeftButtonType() == 0)
					onLoadFragment.onLoadFragment(0);
				else onLoadFragment.onLoadFragment(101);
			}
		});
		try {
			baseBehavior = new BaseBehavior();
		} catch (ResourceNotFoundOrCorruptException e1) {
			LogCatManager.printLog(e1);
			resourceNotFoundListener.onResourceNotFoundOrCorrupt();
		}
		// The language block appears only for multilingual builds. availableLanguageCodeList is
		// filled here, so onItemSelected indexes it in the same order the adapter lists the names.
		if (baseBehavior.isMultilingual()) {
			layoutLanguage.setVisibility(View.VISIBLE);
			ResourceManager.setDrawable(layoutLanguage,ResourceManager.createRectangleShape(settingBehaviour.getLanguageBgColor(), null, null));
			ResourceManager.setDrawable(languageTitleView,ResourceManager.createRectangleShape(settingBehaviour.getLanguageTitleBarColor(), null, null));
			languageTitleView.setText(settingBehaviour.getLanguageTitleBarText());
			languageTitleView
					.setTextColor(settingBehaviour.getLanguageTitleBarTextColor());
			DropDownAdapter adapter = new DropDownAdapter(getActivity(),
					baseBehavior.getLanguageNameList(appInfoManager
							.getCurrentLanguage()),
					R.layout.layout_dropdown_visible_item,
					R.layout.layout_dropdown_item);
			availableLanguageCodeList = baseBehavior.getAvailableLanguageCode();
			languageDropdownList.setAdapter(adapter);
			languageDropdownList.setOnItemSelectedListener(this);
			// Selecting the current language's position here can trigger onItemSelected. That
			// method does nothing when the code equals the current language, unless the DocCheck
			// prompt applies.
			languageDropdownList.setSelection(baseBehavior
					.getPositinoOfLanguageCode(appInfoManager
							.getCurrentLanguage()));
		}

		if (settingBehaviour.isGoogleAnalyticsDisplay()) {
			TextView googleAnalyticsTxt = (TextView) v
					.findViewById(R.id.textGoogleAnalyticsLabel);
			TextView googleAnalyticsEnableDisableTxt = (TextView) v
					.findViewById(R.id.textGoogleAnalyticsEnableDisable);
			TextView googleAnalyticsDescriptionTxt = (TextView) v
					.findViewById(R.id.txtgoogleAnalyticsDescription);
			ResourceManager.setDrawable(googleAnalyticsTxt, settingBehaviour.getGoogleAnalyticsHeaderBgColor());
			String myString = settingBehaviour.getgADescriptiontext()
					+ "<span>"
					+ settingBehaviour
							.getgADescriptionprivacyPolicyText()
					+ "</span>";
			// Indexes are taken from the raw string before Html.fromHtml removes the tags.
			final int startIndex = myString.indexOf("<span>");
			int endIndex = myString.indexOf("</span>");
			googleAnalyticsDescriptionTxt.setMovementMethod(LinkMovementMethod
					.getInstance());
			googleAnalyticsDescriptionTxt.setText(Html.fromHtml(myString),
					TextView.BufferType.SPANNABLE);
			googleAnalyticsDescriptionTxt.setTextColor(settingBehaviour
					.getgADescriptiontextColorHex());
			Spannable mySpannable = (Spannable) googleAnalyticsDescriptionTxt
					.getText();
			ClickableSpan myClickableSpan = new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					onLoadFragment.onLoadFragment(19
							, Constants.IMPRINT_INFORMATION_TAG);

				}
			};
			// In the rendered text the privacy text starts at startIndex and ends at endIndex - 6.
			// For example, "Read our <span>policy</span>" gives startIndex 9 and endIndex 21, so
			// the span covers 9 to 15, exactly "policy". This holds only while the description
			// itself contains no markup that fromHtml shortens.
			mySpannable.setSpan(myClickableSpan, startIndex, endIndex - 6,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			View header =  v.findViewById(R.id.blockGoogleAnalytics);
			View rlSwitch =  v.findViewById(R.id.rlGoogleAnalyticsSwitch);
			View rlGoogleAnalyticsLableHeader = v.findViewById(R.id.rl_googleAnalyticsLable);
			Switch googleAnalyticsSwitch = (Switch) v
					.findViewById(R.id.togglebtnGAnalytics);
			
			
			
			
			
			header.setVisibility(View.VISIBLE);
			googleAnalyticsTxt.setVisibility(View.VISIBLE);
			googleAnalyticsSwitch.setVisibility(View.VISIBLE);
						ResourceManager.setDrawable(header, settingBehaviour.getGoogleAnalyticsBgColor());
			googleAnalyticsTxt.setText(settingBehaviour
					.getGoogleAnalyticsTitleBarText());
			googleAnalyticsTxt
					.setTextColor(settingBehaviour
							.getGoogleAnalyticsTitleBarTextColor());
			ResourceManager.setDrawable(googleAnalyticsSwitch, settingBehaviour.getGoogleAnalyticsSwitchTintColor());

			ResourceManager.setDrawable(rlSwitch, settingBehaviour.getGoogleAnalyticsSwitchHeaderBgColorHex());
			
			googleAnalyticsEnableDisableTxt
					.setText(settingBehaviour
							.getLblGoogleAnalyticsEnableDisableText());
			googleAnalyticsEnableDisableTxt
					.setTextColor(settingBehaviour
							.getGoogleAnalyticsEnableDesableTextColorHex());
 
			ResourceManager.setDrawable(rlGoogleAnalyticsLableHeader, settingBehaviour.getLblGoogleAnalyticsTextHeaderBgColorHex());

			// The switch is set to the opposite of GoogleAnalytics.isOn(), and the listener below
			// writes the opposite of isChecked. The two therefore stay consistent: checked means
			// analytics off.
			if (new GoogleAnalytics(activity).isOn()) {
				googleAnalyticsSwitch.setChecked(false);
			} else {
				googleAnalyticsSwitch.setChecked(true);
			}

			googleAnalyticsSwitch
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							try {
								GoogleAnalytics gA = new GoogleAnalytics(
										getActivity());
								gA.On(isChecked ? false : true);
							} catch (ResourceNotFoundOrCorruptException e) {
								e.printStackTrace();
							}
						}
					});

		}
		 // getClientIconInfo is checked for null before isEnable is called. Tapping the logo opens
		 // its target, passing the extra only when it is neither null nor empty.
		 if(settingBehaviour.getClientIconInfo()!=null && settingBehaviour.getClientIconInfo().isEnable()){
			 
			  final CustomViewBehavior info = settingBehaviour
			 .getClientIconInfo();
			  ImageView imgClientLogo = (ImageView) v.findViewById(R.id.imgSettingClientLogo);
			 imgClientLogo.setVisibility(View.VISIBLE);
			 ResourceManager.setDrawable(imgClientLogo,BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),
			 Constants.getCommonImagesPath(getActivity())+"/"+info.getImageName(),getResources().getInteger(R.integer.client_logo_height)));
			 imgClientLogo.setOnClickListener(new OnClickListener(){
			 
			 @Override
			 public void onClick(View v) {
			 if(info.getExtra()!=null && !info.getExtra().equals("")){
			 loadFragment. onLoadFragment(info.getTarget(),info.getExtra());
			 }else{
			 loadFragment. onLoadFragment(info.getTarget());
			 }
			 }});
			 
			 }
	}

	/**
	 * Restores the saved auto-backup flag into the switch before attaching the listener, so the
	 * initial setChecked does not write the value straight back. When auto-backup is on, the
	 * manual button is hidden and the last backup time is refreshed.
	 */
	public void isDataBackup() throws Exception {
		tempdataManager.connectDB();
		backup.isAutobackup = tempdataManager
				.getBoolean("is_auto_backup");
		tempdataManager.closeDB();
		togglebtnABackup.setChecked(backup.isAutobackup);

		if (backup.isAutobackup) {
			setDbTimeOnText();
			btnManualbackup.setVisibility(View.GONE);
		} else {
			btnManualbackup.setVisibility(View.VISIBLE);
		}

		// Each toggle updates backup.isAutobackup, shows or hides the manual button and persists
		// is_auto_backup at once. Nothing else is needed to keep the screen and the stored flag in
		// step.
		togglebtnABackup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							btnManualbackup.setVisibility(View.GONE);
							backup.isAutobackup = true;
						} else {
							btnManualbackup.setVisibility(View.VISIBLE);
							backup.isAutobackup = false;
						}

						tempdataManager
								.connectDB();
						tempdataManager.setBoolean("is_auto_backup",
								isChecked);
						tempdataManager
								.closeDB();
						
					}
				});
	}

	// delete the database file in sdcard
	public boolean deleteBackup() throws Exception {
		// Returns false without trying to delete anything when external storage is not writable.
		// Otherwise it returns whatever File.delete reports for the backup file in the backup
		// folder.
		File sd = Environment.getExternalStorageDirectory();
		boolean deleted = false;
		if (sd.canWrite()) {
			String sdcarddbName = "database_nb_dgk.sqlite";
			String backupDBPath = getActivity().getString(
					R.string.backup_folder_name)
					+ File.separator + sdcarddbName;
			File backupDB = new File(sd, backupDBPath);
			deleted = backupDB.delete();
		}
		return deleted;
	}

	/**
	 * Loads the stored font code and reapplies it, which also writes the code and the CSS file
	 * name back.
	 */
	public void setFont() throws Exception {
		tempdataManager.connectDB();
		fontPicker = tempdataManager.getInt("whichCss");
		tempdataManager.closeDB();
		setFontBgSettings(fontPicker);
	}

	/**
	 * First resets all three font blocks to the normal colour and grey style, then highlights only
	 * the chosen one. Codes map as 0 to medium (size 2), 1 to small (size 1) and 2 to large (size
	 * 3). Any other value leaves all three unselected and skips setFontSize.
	 */
	public void setFontBgSettings(Integer result) throws Exception {
		ResourceManager.setDrawable(ll_smallFont, settingBehaviour.getNormalBtnColor_hex());
		ResourceManager.setDrawable(ll_largeFont, settingBehaviour.getNormalBtnColor_hex());
		ResourceManager.setDrawable(ll_mediumFont, settingBehaviour.getNormalBtnColor_hex());
		txtMediamFont.setTextAppearance(getActivity(), R.style.boldText_grey);
		txtSmallFont.setTextAppearance(getActivity(), R.style.boldText_grey);
		txtLargeFont.setTextAppearance(getActivity(), R.style.boldText_grey);
		FontFeatureManager fontFeature = new FontFeatureManager(getActivity());
		switch (result) {
		case 0:
			ResourceManager.setDrawable(ll_mediumFont, settingBehaviour.getSelectedBtnColor_hex());
			txtMediamFont.setTextAppearance(getActivity(), R.style.boldText);
			fontFeature.setFontSize(2);

			break;
		case 1:
			ResourceManager.setDrawable(ll_smallFont, settingBehaviour.getSelectedBtnColor_hex());
			txtSmallFont.setTextAppearance(getActivity(), R.style.boldText);
			fontFeature.setFontSize(1);
			break;
		case 2:
			ResourceManager.setDrawable(ll_largeFont, settingBehaviour.getSelectedBtnColor_hex());
			txtLargeFont.setTextAppearance(getActivity(), R.style.boldText);
			fontFeature.setFontSize(3);	
			break;
		}
		// Saves both the numeric code and the CSS file name chosen by FontFeatureManager, so other
		// screens can read either one.
		whichCss = fontFeature.getCssFileName();
		tempdataManager.connectDB();
		tempdataManager.setInt("whichCss", result);
		tempdataManager.setString("cssFile", whichCss);
		tempdataManager.closeDB();

	}

	/**
	 * Maps each font block to its code and applies it immediately. Clicks on any other view are
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.ll_smallFont) {
				fontPicker = 1;
				setFontBgSettings(fontPicker);
			}
			else if (v.getId() == R.id.ll_mediumFont) {
				fontPicker = 0;
				setFontBgSettings(fontPicker);

			} else if (v.getId() == R.id.ll_largeFont) {
				fontPicker = 2;
				setFontBgSettings(fontPicker);
			}
		} catch (Exception e) {
			exceptionListener.onException(e, 101);
		}
	}

	/**
	 * Each cast throws ClassCastException if the host activity lacks that interface.
	 * onLoadFragment and loadFragment end up holding the same activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		onLoadFragment = (OnLoadFragment) activity;
		historyListener = (OnSaveHistoryListener) activity;
		languageChangeListener = (LanguageChangeListener) activity;
		resourceNotFoundListener = (ResourceNotFoundOrCorruptListener)activity;
		exceptionListener =(ExceptionListener)activity;
		context = activity;
		loadFragment = (OnLoadFragment) activity;
	}

	/**
	 * Records this screen in the navigation history as piece 110.
	 */
	@Override
	public void saveInHistory() {
		InfoviewHistoryPiece piece = new InfoviewHistoryPiece(110);
		historyListener.onSaveHistory(piece);
	}

	/**
	 * A language change goes ahead only when docCheck returns false and the code differs from the
	 * current language. If the language package is already on disk, the host is told at once, with
	 * beforeLanguageChange first. Otherwise a download confirmation dialog is shown.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, final int position,
			long id) {
		appInfoManager = new AppInfoManager(getActivity());
		// docCheck is evaluated first for every selection, so its prompt can appear even when the
		// chosen code matches the current language.
		if (!docCheck(availableLanguageCodeList[position]) && !appInfoManager.getCurrentLanguage().equalsIgnoreCase(availableLanguageCodeList[position])) {
			if (isLanguagePackageAvailable(availableLanguageCodeList[position])) {
				languageChangeListener.beforeLanguageChange();
				languageChangeListener.onLanguageChange(availableLanguageCodeList[position], true);
			} else {
				try {
					final DownloadNewPackageDialogBehavior behavior = new DownloadNewPackageDialogBehavior(getActivity());
					MessageAlertDialog dialog = new MessageAlertDialog(
							behavior.getMessage(), new Callback() {
								@Override
								public Object callback(Object... result) {
									// Confirming the download calls onLanguageChange directly,
									// without beforeLanguageChange.
									languageChangeListener.onLanguageChange(
											availableLanguageCodeList[position],
											true);
									return null;
								}
							}, new Callback() {

								@Override
								public Object callback(Object... result) {
									// Declining moves the spinner back to the current language,
									// which triggers onItemSelected with an unchanged code and so
									// does nothing.
									languageDropdownList
											.setSelection(baseBehavior
													.getPositinoOfLanguageCode(appInfoManager
															.getCurrentLanguage()));
									return null;
								}
							});
					dialog.setPositiveButtonText(behavior
							.getPositiveButtonText());
					dialog.setNegativeButtonText(behavior
							.getNegativeButtonText());
					dialog.setTitle(behavior.getTitle());
					dialog.show(getFragmentManager(), "downlodPackage1");
				} catch (ResourceNotFoundOrCorruptException e) {
					LogCatManager.printLog(e);
					resourceNotFoundListener.onResourceNotFoundOrCorrupt();
				}
			}

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * A language package counts as installed when its BehavioralFile.json exists under the base
	 * resource path in a folder named by the language code.
	 */
	private boolean isLanguagePackageAvailable(String languageCode) {
		File file = new File(Constants.getBaseResoursePath(getActivity())
				+ File.separator + languageCode + File.separator
				+ "BehavioralFile/BehavioralFile.json");
		return file.exists();
	}

	/**
	 * Reads dbackupdatetime from whichever SettingBackup the backup field holds when it runs. The
	 * empty-string concatenation turns that value into text.
	 */
	public Runnable db_upload_success = new Runnable() {

		@Override
		public void run() {
			txtDBBackup.setText(backup.dbackupdatetime + "");
		}
	};

	/**
	 * Replaces the backup field with a fresh SettingBackup before stamping it. Later handlers that
	 * read backup therefore use this new instance.
	 */
	public void setDbTimeOnText() throws Exception {
		backup = new SettingBackup(getActivity());
		backup.setDBdatetimestamp();
		getActivity().runOnUiThread(db_upload_success);
	}

	// Asks for a DocCheck login when switching to German unverified; returns whether DocCheck is enabled
	private boolean docCheck(String language) {
	// Returns true only when the account is not DocCheck-verified, the code is exactly "DE" and
	// DocCheck is enabled. Only then is a prompt shown, which stops onItemSelected from changing
	// the language.
	boolean flag = false;
	try {
	new BaseBehavior();
	final DocCheckBehavior docCheckBeh = new DocCheckBehavior();
	if ((!appInfoManager.isDocCheckVarified()) && (language.equals("DE"))) {
	flag = docCheckBeh.isEnable();
	if (flag) {
	MessageDialog dialogBeh = docCheckBeh.getConfirmationDialog();
	final MessageAlertDialog dialog = new MessageAlertDialog(
	dialogBeh.getMessage(), new Callback() {

	@Override
	public Object callback(Object... result) {
	try {
	Intent i = new Intent(getActivity().getApplicationContext(),
	DocCheckLogin.class);
	i.putExtra("loginId", docCheckBeh.getId());
	i.putExtra("templateName", "s_mobile");
	i.putExtra("countryCode", "de");
	// The login result comes back through onActivityResult with request code 11001.
	startActivityForResult(i, 11001);
	} catch (Exception e) {
	LogCatManager.printLog(e);
	}
	return null;
	}
	}, new Callback() {

	@Override
	public Object callback(Object... result) {
	// Cancelling the prompt restores the spinner. If the current language is already "DE", the
	// whole activity is closed.
	if(languageDropdownList!=null){
	languageDropdownList.setSelection(baseBehavior
	.getPositinoOfLanguageCode(appInfoManager
	.getCurrentLanguage()));
	}
	if (appInfoManager.getCurrentLanguage()
	.equalsIgnoreCase("DE"))
	activity.finish();
	return null;
	}
	});
	dialog.setTitle(dialogBeh.getTitle());
	dialog.setPositiveButtonText(dialogBeh.getButtonText()[1]);
	dialog.setNegativeButtonText(dialogBeh.getButtonText()[0]);

	// The login prompt is shown only with a network connection. Without one, the connection
	// message is shown instead, and its OK button restores the spinner.
	if (new NetworkManager(activity).isConnected())
	dialog.show(getFragmentManager().beginTransaction(),
	"dialog", true);
	else {
	showInternetConnectionDialog();
	}
	}
	}
	} catch (ResourceNotFoundOrCorruptException e) {
	exceptionListener.onException(e, 101);
	}
	return flag;
	}

	/**
	 * Shows the shared no-connection message with a single OK button that moves the spinner back
	 * to the current language.
	 */
	public void showInternetConnectionDialog() {
	CommonStringBehavior common = Constants.AppCommonStringsBehavior;
	MessageAlertDialog dialog = new MessageAlertDialog(
	common.getInternetConnectionMessage(), new Callback() {

	@Override
	public Object callback(Object... result) {
	if(languageDropdownList!=null){
	languageDropdownList.setSelection(baseBehavior
	.getPositinoOfLanguageCode(appInfoManager
	.getCurrentLanguage()));
	}
	return null;
	}
	});
	dialog.setPositiveButtonText(common.getOkButtonTitle());
	dialog.show(activity.getFragmentManager()
	.beginTransaction(), "internet", true);

	}

	/**
	 * Handles only request 11001, the DocCheck login started from docCheck.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	if (requestCode == 11001) {
	if (resultCode == Activity.RESULT_OK) {
	// A RESULT_OK without LOGIN_RESULT set to true leaves everything unchanged, including the
	// spinner.
	boolean isLoggedIn = data.getBooleanExtra("LOGIN_RESULT",
	false);
	if (isLoggedIn) {
	appInfoManager.setDocCheckVarified(true);
	// After a successful login, the account is marked verified and the selection is re-run.
	// docCheck then returns false, so the change to the chosen language can go ahead.
	onItemSelected(null, languageDropdownList,languageDropdownList.getSelectedItemPosition(), 0);
	} 
	} else if (resultCode == Activity.RESULT_CANCELED) {
	// A cancelled login moves the spinner back to the current language.
	if (languageDropdownList != null) {
	languageDropdownList.setSelection(baseBehavior
	.getPositinoOfLanguageCode(appInfoManager
	.getCurrentLanguage()));
	}
	}
	}
	}
	}
