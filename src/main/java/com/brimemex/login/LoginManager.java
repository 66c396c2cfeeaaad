/*
 * Runs the same login form as a standalone activity, so a caller can start it for a result and get
 * Constants.LOGIN_SUCCESS back once a login succeeds. onCreate sets the layout, styles it from
 * LoginBehaviour and wires the button to doLogin, which starts AuthenticateUser only while
 * NetworkManager reports a connection. The task checks the credentials through StatisticsManager
 * in the background and returns login_success or login_failed, which save the outcome through
 * LoginInfoManager on the UI thread. login_success ends by calling startDownloadGL, which sets the
 * result and closes the activity.
 */
package com.brimemex.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.LoginBehaviour;
import com.brimemex.appbehavior.LoginInfoManager;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.general_surgery_apocketcards.NetworkManager;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.search.Base64;
import com.brimemex.utils.io.LogCatManager;

import java.util.regex.Pattern;

@SuppressLint("CutPasteId")
public class LoginManager extends Activity{
	
	LoginInfoManager loginManager;
	
	private EditText edittextUsername;
	private EditText edittextPassword;
	private CheckBox rememberMeText;
	private Button btnLoginSettings;
	private TextView password_rule;
	NetworkManager webManager;

	private EditText edittextUsernameSettings;
	private EditText edittextPasswordSettings;
	private CheckBox chkboxRemembeLoginSettings;
	private TextView settings_login_header;
	private EditText edittextEmailAddressSettings;
	LoginBehaviour loginBehaviour;
	String appVersion;
	
	/**
	 * Written by doLogin on the UI thread and read by doInBackground; cleared by login_failed and
	 * replaced with the server's values by login_success.
	 */
	private String login_email;
	private String login_password;
	/**
	 * Set on the background thread and read afterwards by login_success, which relies on it being
	 * non-null.
	 */
	public USER associationUser;
	public String membership_no_id;
	String uniqueUserDeviceID;
	boolean isLogin = false;
	/**
	 * Passed as the first and fourth arguments to DemoLogUserAuthentication.
	 */
	public String applicationID = "DGIM";
	public String operatingsystemID = "2";
	
	Context context;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ll_loginview);
        // The activity itself is the context for NetworkManager, StatisticsManager and the
        // progress dialog.
        context = this;
        loginManager = new LoginInfoManager(this);

        //Set the main content.
        try{
        	// A failure while styling is logged and onCreate continues, so the button still gets
        	// its listener.
        	initialise();
        }catch(Exception e){
        	LogCatManager.printLog(e);
        }        
        
        Button bttn = (Button) findViewById(R.id.btnLoginSettings);
        
        bttn.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		
        		try{
        			// Hiding the keyboard fails when nothing has focus; the empty catch lets the
        			// login proceed anyway.
        			InputMethodManager imm = (InputMethodManager) getSystemService(
        					Context.INPUT_METHOD_SERVICE);
        			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);	
        		}catch(Exception e){}
        		
        		doLogin();
            }	
        });
    }
	
	@SuppressLint("CutPasteId")
	private void initialise()throws Exception{
		
		// If LoginBehaviour cannot be built, the first getter below throws and onCreate logs it,
		// leaving the remaining views unstyled.
		try{
			loginBehaviour = new LoginBehaviour();	
		}catch(Exception e){
			LogCatManager.printLog(e);
		}
		
		// edittextUsername, edittextEmailAddressSettings and edittextUsernameSettings resolve to
		// one view, as do the two password fields and the two checkbox fields.
		edittextUsername = (EditText)findViewById(R.id.edittextUsernameSettings);
		edittextPassword = (EditText)findViewById(R.id.edittextPasswordSettings);
		edittextEmailAddressSettings = (EditText)findViewById(R.id.edittextUsernameSettings);
		chkboxRemembeLoginSettings = (CheckBox)findViewById(R.id.chkboxRememberLoginSettings);
		
		webManager = new NetworkManager( context );
			
		//header
		settings_login_header = (TextView) findViewById(R.id.settings_login_header);
		settings_login_header.setText(loginBehaviour.getLoginTitleBarText());
		settings_login_header.setTextColor(loginBehaviour.getLoginTitleBarTextColor_hex());
		ResourceManager.setDrawable(settings_login_header, ResourceManager.createRectangleShape(loginBehaviour.getLoginTitleBarColor_hex(), null, null));
		
		//username
		edittextUsernameSettings = (EditText)findViewById(R.id.edittextUsernameSettings);
		edittextUsernameSettings.setHint(loginBehaviour.getDefaultUserNameText());
		
		//password
		edittextPasswordSettings = (EditText)findViewById(R.id.edittextPasswordSettings);
		edittextPasswordSettings.setHint(loginBehaviour.getDefaultPasswordText());
		
		//password rule
		password_rule = (TextView)findViewById(R.id.password_rule);
		password_rule.setText(loginBehaviour.getPasswordRuleText());
		password_rule.setTextColor(loginBehaviour.getPasswordRuleTextColor_hex());
		
		//login button
		btnLoginSettings = (Button) findViewById(R.id.btnLoginSettings);
		btnLoginSettings.setText(loginBehaviour.getLoginButtonText());
		ResourceManager.setDrawable(btnLoginSettings, loginBehaviour.getLoginButtonBgColor_hex());
		btnLoginSettings.setTextColor(loginBehaviour.getLoginButtonTextColor_hex());
		
		//remember me
		rememberMeText = (CheckBox) findViewById(R.id.chkboxRememberLoginSettings);
		rememberMeText.setText(loginBehaviour.getRememberMeText());
		rememberMeText.setTextColor(loginBehaviour.getRememberMeTextColor_hex());
		// Remember-me defaults to checked; its state at the end of the login decides
		// setRememberMeStatus.
		chkboxRemembeLoginSettings.setChecked(true);
	}
	
	public void doLogin(){
		login_email = edittextUsername.getText().toString();
		login_password = edittextPassword.getText().toString();
		chkboxRemembeLoginSettings.isChecked();
		
		// Offline, the click does nothing at all; the Integer argument is ignored by
		// doInBackground.
		if (webManager.isConnected()) {
			AuthenticateUser authenticate = new AuthenticateUser();
			Integer[] parameter = new Integer[1];
			parameter[0] = Integer.valueOf(0);
			authenticate.execute(parameter);
		}
		
	}
	
	/**
	* Stores the application's version name in appVersion
	*/
	private void getVersionInfo() {
		try {
			// On NameNotFoundException appVersion keeps its earlier value, null on first use, and
			// is logged as such.
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(
				this.getPackageName(), 0);
				appVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException ex) {
		}
	}

	/**
	* Stores the Base64-encoded name of the first e-mail account as the user device Id
	*/
	public void getUniqueUserDeviceID() {
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(this).getAccounts();
		
		for (Account account : accounts) { 
			if (emailPattern.matcher(account.name).matches()) {
				uniqueUserDeviceID = account.name;
				uniqueUserDeviceID = Base64.encodeBytes(uniqueUserDeviceID.getBytes());
				break;
			}
		}
	}
	
	private final Runnable login_success = new Runnable() 
	{ 
		@Override
		public void run() { 
			// The password field is emptied; the username field is overwritten further down.
			edittextPassword.setText("");
			
			if (chkboxRemembeLoginSettings.isChecked()){
				loginManager.setRememberMeStatus(true);
			}else{
				loginManager.setRememberMeStatus(false);
			}
				
			//Save login status			
			loginManager.setLogInStatus(true);
			//Save user ID			
			loginManager.saveUserID(associationUser.membershipNo);
			//Save user name			
			loginManager.saveUserName(associationUser.email);
			//Save password			
			loginManager.savePassword(associationUser.password);
			//And also save to properties
			membership_no_id = associationUser.membershipNo;
			associationUser.loginRememebered = true;
			login_email = associationUser.email;
			login_password = associationUser.password;
			// This is the username view, so the membership number now replaces the typed e-mail.
			edittextEmailAddressSettings.setText(associationUser.membershipNo);
			startDownloadGL(); 
		} 
	}; 
	
	/**
	 * Used for every handled failure; the remember-me choice is saved, login status becomes false
	 * and a toast shows the behaviour's failure text, while the activity stays open.
	 */
	private final Runnable login_failed = new Runnable() 
	{ 
		@Override
		public void run() { 
			login_email = "";
			login_password = "";
			if (chkboxRemembeLoginSettings.isChecked()){
				loginManager.setRememberMeStatus(true);
			}else{
				loginManager.setRememberMeStatus(false);
			}
			loginManager.setLogInStatus(false);
			Toast.makeText(getBaseContext(),loginBehaviour.getLoginFailedMsg(), 5000).show();
		} 
	}; 
	
	public void startDownloadGL(){
		// The caller sees Constants.LOGIN_SUCCESS only on this path; a failed login sets no result
		// here.
		setResult(Constants.LOGIN_SUCCESS);
		finish();
	}
	
	/**
	 * One attempt per instance; doLogin builds a fresh task on each click since an AsyncTask runs
	 * only once.
	 */
	public class AuthenticateUser extends AsyncTask<Integer, String, Runnable> {
		
		StatisticsManager manager;
		ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
	      	 super.onPreExecute();
	      	 // Non-cancelable, so the form stays blocked until onPostExecute dismisses it.
	      	 progressDialog = ProgressDialog.show(context, "", "Bitte warten...");
	      	 progressDialog.setCancelable(false);
	    }

		@Override
		protected Runnable doInBackground(Integer... arg0) {
			// Each ResourceNotFoundOrCorruptException returns login_failed rather than propagating
			// to the task.
			try{
				manager = new StatisticsManager(context);
			}catch(ResourceNotFoundOrCorruptException e){
				LogCatManager.printLog(e);
				return login_failed;
			}
			
			try{
				associationUser = manager.AuthenticateUser(login_email, login_password);
			}
			catch(ResourceNotFoundOrCorruptException e){
				LogCatManager.printLog(e);
				return login_failed;
			}
			
			Runnable run = login_failed;
			if (associationUser.loginStatus) {
	  			// Version and device id are read only after a successful check, just before being
	  			// logged.
	  			getVersionInfo();
	  			getUniqueUserDeviceID();
	  			// The device string is maker and model upper-cased and joined by "-", e.g. "maker"
	  			// and "x1" give "MAKER-X1".
	  			manager.DemoLogUserAuthentication(applicationID, associationUser.membershipNo, associationUser.email, 
	  					operatingsystemID, Build.VERSION.RELEASE, android.os.Build.MANUFACTURER.toUpperCase()+ "-" + android.os.Build.MODEL.toUpperCase(), 
	  					appVersion, "country", uniqueUserDeviceID);
	  					
	  			run = login_success;
	  			
	  		}
	  		else {
	  			run = login_failed;
	  		}
			
			return run;
		}
			
		@Override
		protected void onPostExecute(Runnable returned_run) {
			
			// The dialog is dismissed before the runnable can finish the activity or show a toast;
			// since this runs on the UI thread, runOnUiThread executes the runnable immediately.
			progressDialog.dismiss();
	    	super.onPostExecute(returned_run);
	    	runOnUiThread(returned_run);
	    }
		
	}

}
