/*
 * Uploads one log file from a directory, then deletes older files. trimOldLogs sorts the file
 * names and picks the last one, unless that name is today's yyyyMMdd.log; in that case it takes
 * the one before and never touches today's file. The chosen file's text goes into a JSON object
 * and is passed to the LogUploader. Every name sorted before the chosen file is deleted, and the
 * chosen file is deleted too only when the upload returns true. cleanInBackground runs all of this
 * on a new thread through LogCleanerTask.
 */
package log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import upload.LogUploader;
import util.FileUtils;

/**
 * Class that checks created log files and uploads them
 *
 */
public final class LogFileCleaner {
	private File logDir = null;
	private LogUploader uploader = null;
	
	public LogFileCleaner(String logDirPath, LogUploader logFileUploader) {
		this.logDir = new File(logDirPath);
		this.uploader = logFileUploader;
	}

	final synchronized void trimOldLogs() throws JSONException {
		if(this.logDir == null) {
			return;
		}
		
		if (!this.logDir.exists() || !this.logDir.isDirectory() || this.logDir.list().length == 0) {
			return;
		}
		
		String[] findNames = this.logDir.list();
		List<String> filenames = new ArrayList<String>();
		
		for(String tmpName : findNames) {
			filenames.add(tmpName);
		}
		
		Collections.sort(filenames);
		String latestLogFile = filenames.get(filenames.size()-1);
		int finalLoopCount = filenames.size();
		
		Date nowDate = Calendar.getInstance().getTime();
		SimpleDateFormat simpleformat = new SimpleDateFormat("yyyyMMdd");
		String logName = simpleformat.format(nowDate) + ".log";
		
		// If today's file is the only file, nothing is uploaded or deleted.
		if(latestLogFile.equals(logName)) {
			if(filenames.size() >= 2)
				latestLogFile = filenames.get(filenames.size()-2);
			else
				return;
			finalLoopCount = filenames.size() - 1;
		} 
		
		JSONObject uploadErrorJson = new JSONObject();
		String logContent = FileUtils.readFile(this.logDir.getAbsolutePath(), latestLogFile);
		String content;
		try {
			uploadErrorJson.put("type", "id");
			uploadErrorJson.put("error", logContent);
			content = uploadErrorJson.toString();
		} catch(Exception ex) {
			content = "";
		}

		Boolean isUploaded = this.uploader.upload(content);
		
		// keep the file whose upload failed
		if(isUploaded == false) {
			// Example: three files, none of them today's, and the upload fails. The count drops
			// from 3 to 2, so indices 0 and 1 are deleted and index 2 stays for a later run.
			finalLoopCount = finalLoopCount - 1;
		}

		for(int i=0; i<finalLoopCount; i++) {
			String tmpFileName = filenames.get(i);
			File tmpFile = new File(this.logDir, tmpFileName);
			tmpFile.delete();
		}
	}

	public final void cleanInBackground() {
		Thread worker = new Thread(new LogCleanerTask(this));
		worker.start();
	}
}
