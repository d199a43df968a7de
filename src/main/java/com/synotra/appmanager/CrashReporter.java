/*
 * Catches uncaught exceptions, saves each one as a text report in the app's private files folder,
 * and on a later run offers to email the reports. init must run first: it installs this object as
 * the default uncaught-exception handler, keeps the handler it replaces, reads device info and
 * stores the context that the later methods use. When a thread crashes, uncaughtException builds a
 * report from getDeviceInfo and the stack traces, saves it as a .bugreport file and passes the
 * crash on. promptSendReports later finds those files and shows a dialog whose
 * BugReportDialogListener calls sendTraces or deleteReports.
 */
package com.synotra.appmanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.Date;
import java.util.Random;

public class CrashReporter implements UncaughtExceptionHandler {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static CrashReporter instance;
	/**
	 * Filled by loadDeviceInfo. filesPath is also the folder that listReportFiles reads and the
	 * place openFileOutput writes to, so it must be set before any report is listed.
	 */
	String appVersion,packageName,filesPath,deviceModel,androidVersion,
	 deviceBrand,deviceName,buildDisplay,productName;	
	/**
	 * Context given to init. It supplies strings, the dialog, file output and size formatting.
	 */
	private Context context;	
	/**
	 * Handler that was installed before init. Each crash goes on to it once the report is saved.
	 */
	private UncaughtExceptionHandler defaultHandler;
	
	
	/**
	 * Builds an ACTION_SEND intent of type message/rfc822 whose subject holds the app name,
	 * version, model and Android release. It starts the intent through a chooser so the user picks
	 * the mail app. The subject reads this.context, while the chooser starts from the context
	 * argument.
	 */
	private void sendReportByEmail(final Context context,final String text) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        final String subj="bug on " +this.context.getString(R.string.app_name) + " " +appVersion+" on "+ Build.MODEL+" "+ Build.VERSION.RELEASE;
        final String body="Bug Report\n\n" +text+"\n\n";
        sendIntent.putExtra(
                Intent.EXTRA_EMAIL,
                new String[] { "reports@mail.example" });
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subj);
        sendIntent.setType("message/rfc822");
        context.startActivity(Intent.createChooser(sendIntent, "Title:"));
    }
	
	private void saveReportToFile(String text) {
		try {
			// A random number below 99999 keeps report names apart. If a number repeats,
			// MODE_PRIVATE truncates the file, so the newer report replaces the older one.
			int salt=(new Random()).nextInt(99999);
	        String fileName="bugreport-"+salt+".bugreport";
	        FileOutputStream output=context.openFileOutput(fileName, Context.MODE_PRIVATE);
	        output.write(text.getBytes());
	        output.close();
        } catch (IOException io) {
	    }	    
    }

	/**
	 * Creates the single instance on first use. The reporter does nothing until init is called on
	 * it.
	 */
	static CrashReporter getInstance() {
		if(instance==null)
			instance=new CrashReporter();
		return instance;
	}

	private String[] listReportFiles() {
		// mkdir makes sure the folder exists before it is listed. If the folder is already there,
		// the call just returns false.
		File dir=new File(filesPath + "/");
        dir.mkdir();
        FilenameFilter filter=new BugReportFilter(this);
        // Returns bare file names, not paths, so callers prefix filesPath themselves.
        return dir.list(filter);
	}

	private boolean hasReports() {
		String result[]=listReportFiles();
		// Any .bugreport file counts, including one left from an earlier run.
		return result.length>0;		
	}

	public long getAvailableInternalStorage() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
	    long blockSize = stat.getBlockSize();
	    long availableBlocks = stat.getAvailableBlocks();	   
	    // Free bytes on the data partition, found as available blocks times block size. Both are
	    // longs, so for example 500000 blocks of 4096 bytes give 2048000000 without overflow.
	    return availableBlocks * blockSize;
	}

	public void init(Context ctx) {
		// The previous handler is kept before this one replaces it, so uncaughtException can pass
		// each crash on. A later init (a recreated activity) keeps it rather than this reporter.
		if (Thread.getDefaultUncaughtExceptionHandler() != this)
			defaultHandler=Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		// Device info is read here, but the context is stored only on the next line. The other
		// methods read this stored context, not their own arguments.
		loadDeviceInfo(ctx);
		context=ctx;
	}

	public long getTotalInternalStorage() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
	    long blockSize = stat.getBlockSize();
	    long totalBlocks = stat.getBlockCount();
	    // Total size of the data partition, found as block count times block size.
	    return totalBlocks * blockSize;
	}

	@SuppressWarnings("deprecation")
	void loadDeviceInfo(Context context){
		PackageManager pm = context.getPackageManager();
	    PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            appVersion = pi.versionName;
            packageName = pi.packageName;
            filesPath = context.getFilesDir().getAbsolutePath();
	        deviceModel = android.os.Build.MODEL;
	        androidVersion = android.os.Build.VERSION.RELEASE;
	        deviceBrand = android.os.Build.BRAND;
	        deviceName = android.os.Build.DEVICE;
	        buildDisplay = android.os.Build.DISPLAY;
	        productName = android.os.Build.PRODUCT;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }		
	}
	
	@SuppressWarnings("deprecation")
	public String getDeviceInfo(){
		StringBuffer report=new StringBuffer("");
		report.append("Version : ").append(appVersion).append("\n");
		report.append("Package : ").append(packageName).append("\n");
		report.append("FilePath : ").append(filesPath).append("\n");
		report.append("Model : ").append(deviceModel).append("\n");
		report.append("Android Version : ").append(androidVersion).append("\n");
		report.append("Brand : ").append(deviceBrand).append("\n");
		report.append("Device : ").append(deviceName).append("\n");
		report.append("Display : ").append(buildDisplay).append("\n");
		report.append("Product : ").append(productName).append("\n");
		report.append("Total Internal memory : ").append(Formatter.formatFileSize(context,getTotalInternalStorage())).append("\n");
		report.append("Available Internal memory : ").append(Formatter.formatFileSize(context,getAvailableInternalStorage())).append("\n");
		return report.toString();
	}

	/**
	 * Shows the dialog only when report files exist. It cannot be cancelled, so the user must
	 * choose OK or No, and the listener then sends or deletes the reports. The dialog is built on
	 * the context from init, not on the argument. Any exception is printed and ignored.
	 */
	public void promptSendReports(Context context) {
		try {
			if(hasReports()){
                OnClickListener listener=new BugReportDialogListener(this);
				new AlertDialog.Builder(this.context)
					.setTitle(R.string.bug_title)
					.setIcon(R.drawable.icon)
					.setMessage(R.string.bug_detail)					
					.setPositiveButton(android.R.string.ok, listener)					
					.setNegativeButton(android.R.string.no, listener)
					.setCancelable(false)
					.create().show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}		
	
	/**
	 * Joins up to three reports into one text, each after a header, deletes the report files, then
	 * opens the email chooser. The chooser opens even when no text was collected.
	 */
	public void sendTraces() {
		try {			
			int i=0;
			String traces = "";
			// only the first three traces are sent, but every trace file is deleted
			for(String each : listReportFiles()){
				// i is tested before it is increased, so only indices 0, 1 and 2 pass the test.
				if(i++ <= 2){
					traces += "New Trace collected :\n";
			        traces += "=====================\n ";
					// File names from listReportFiles carry no folder, so filesPath is prefixed
					// here.
					BufferedReader reader = new BufferedReader(new FileReader(filesPath + "/" +each));
					String line=null;
					while((line = reader.readLine()) != null){
						traces += line + "\n";
					}
					reader.close();
				}
				new File(filesPath + "/" +each).delete();
			}
			sendReportByEmail(context,traces);
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}	
	/**
	 * Removes each .bugreport file in filesPath. An exception is printed and ends the loop at that
	 * point.
	 */
	public void deleteReports() {
		try {		
			for(String each : listReportFiles()){					
				new File(filesPath + "/" +each).delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		StringBuffer report=new StringBuffer();
		Date now=new Date();
		report.append("Error Report collected on : ").append(now.toString());
		report.append("\n\n");
		report.append("Informations :\n");
		report.append("\n");
		report.append("==============\n");
		report.append("\n");
		report.append(getDeviceInfo());
		report.append("\n\n");
		report.append("Stack :\n");
		report.append("======= :\n");
		final StringWriter result=new StringWriter();
		final PrintWriter printWriter=new PrintWriter(result);
		exception.printStackTrace(printWriter);		
		report.append(result.toString());
		report.append("\n");
		report.append("Cause : \n");
		report.append("======= \n");
		Throwable cause=exception.getCause();
		while(cause!=null) {
			// Empties the shared StringWriter so that each append adds only this cause's trace,
			// not the earlier ones again.
			result.getBuffer().setLength(0);
			cause.printStackTrace(printWriter);
			report.append(result.toString());
			cause=cause.getCause();
		}
		printWriter.close();
		report.append("****  End of current Report ***");
		saveReportToFile(report.toString());
		defaultHandler.uncaughtException(thread, exception);
	}
	
}
