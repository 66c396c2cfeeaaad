/*
 * Manages database backups to the SD card and the stored record of when the last one happened.
 * exportData and periodicBackup check for an SD card and run getNBA on a new thread. getNBA asks
 * FileManager for a backup file and then, depending on mode and result, stamps the current date
 * and time into TemporaryDataManager through setDBdatetimestamp. getDBdatetimestamp reads that
 * stamp back as text, first starting an automatic backup when the is_auto_backup flag is set.
 */
package com.brimemex.infoview;

import android.content.Context;
import android.widget.Toast;

import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.general_surgery_apocketcards.TemporaryDataManager;
import com.brimemex.utils.io.FileManager;
import com.brimemex.utils.io.LogCatManager;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SettingBackup {

	public boolean isAutobackup = true;
	public String dbackupdatetime;
	private boolean isdbbackupSet;
	private final Context context;
	int response;
	
	private GregorianCalendar calendar;
	private int db_y, db_m, db_d, db_h, db_min, db_s;

	private final Runnable bbkonto_unexpected_failed = new Runnable() {

		@Override
		public void run() {

		}
	};

	private final Runnable db_upload_success_start = new Runnable() {
		@Override
		public void run() {

		}
	};

	public SettingBackup(Context context) throws ResourceNotFoundOrCorruptException {
		this.context = context;
		tempdataManager=new TemporaryDataManager(context);
		fileManager=new FileManager(context);
	}
	
	TemporaryDataManager tempdataManager;
	FileManager fileManager;

	public void setDBdatetimestamp() {

		calendar = new GregorianCalendar();
		new Date();
		tempdataManager.connectDB();
		tempdataManager.setBoolean( "db_date_set", true);
		// Calendar.MONTH is zero-based, hence the +1 below; Calendar.HOUR is the 12-hour field, 0
		// to 11.
		tempdataManager.setInt("db_date",calendar.get(Calendar.DAY_OF_MONTH));
		tempdataManager.setInt("db_month",calendar.get(Calendar.MONTH) + 1);
		tempdataManager.setInt("db_year",calendar.get(Calendar.YEAR));
		tempdataManager.setInt("db_hours",calendar.get(Calendar.HOUR));
		tempdataManager.setInt("db_mins",calendar.get(Calendar.MINUTE));
		tempdataManager.setInt("db_seconds",calendar.get(Calendar.SECOND));
		tempdataManager.closeDB();
		// The display text is padded; e.g. day 5 with MONTH 2 gives "05/03/" followed by the year.
		dbackupdatetime = pad(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + pad(calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
	}

	/**
	 * Adds a leading zero to values below 10, so 7 becomes "07" and 12 stays "12".
	 */
	public static String pad(int c) {
		if (c >= 10){
			return String.valueOf(c);
		} 
		else{
			return "0" + String.valueOf(c);
		}	 
	}

	public String getDBdatetimestamp() throws ResourceNotFoundOrCorruptException {
		tempdataManager.connectDB();
		isAutobackup = tempdataManager.getBoolean( "is_auto_backup");
		tempdataManager.closeDB();
		// The backup started here runs on its own thread, so the stamp read below may still be the
		// one from the previous backup.
		if(isAutobackup){
			periodicBackup();
		}
		isdbbackupSet = tempdataManager.getBoolean("db_date_set");

		if (isdbbackupSet) {

			db_d = tempdataManager.getInt("db_date");
			db_m = tempdataManager.getInt("db_month");
			db_y = tempdataManager.getInt("db_year");
			db_h = tempdataManager.getInt("db_hours");
			db_min = tempdataManager.getInt("db_mins");
			db_s = tempdataManager.getInt("db_seconds");
			calendar = new GregorianCalendar(db_y, db_m, db_d, db_h, db_min,db_s);
			// This text is not padded, so a stored day 5 and month 3 give "5/3/" plus the year;
			// when no stamp was ever set, null is returned instead.
			dbackupdatetime = db_d + "/" + (db_m) + "/" + db_y;

			return dbackupdatetime;
		} 
		else {
			return null;
		}
	}

	public void periodicBackup() throws ResourceNotFoundOrCorruptException{
		if(fileManager.ishavingSdCard()){					
			exportData(0);
		}
	}

	public void exportData(final int mode) throws ResourceNotFoundOrCorruptException{
		if(fileManager.ishavingSdCard()){					
			switch (mode) {
			// Every mode takes this default branch, so the backup always runs off the calling
			// thread, with mode passed on to getNBA.
			default:
				new Thread() {
					@Override
					public void run() {
						try {
							getNBA(mode);
						} catch (ResourceNotFoundOrCorruptException e) {
							LogCatManager.printLog(e);
						}
					}
				}.start();
			}

		}else{
			Toast.makeText(context,"No SD card", Toast.LENGTH_SHORT).show();
		}
	}

	public void getNBA(int mode) throws ResourceNotFoundOrCorruptException{
		switch (mode) {
		// Mode 0 stamps the time whatever createDbBackup_file returned, mode 1 stamps it only when
		// the result is 1, and other modes do nothing.
		case 0:
			response=fileManager.createDbBackup_file();
			setDBdatetimestamp();
			break;

		case 1:
			response=fileManager.createDbBackup_file();
			switch (response) {
			case 1:
				setDBdatetimestamp();
				break;

			default:
				break;
			}

		default:
			break;
		}
	}
}
