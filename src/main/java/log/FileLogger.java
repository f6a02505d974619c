package log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

/**
 * Class that logs information to a local file
 *
 */
public final class FileLogger {
	
	private static String logDir="";
	private static String logFileName = "";
	private static String logPrefix = "";
	
	/**
	 * Logs the given string content to the local file
	 * @param content
	 */
	public synchronized static void log(String content) {
		List<String> contentParams = new ArrayList<String>();
		contentParams.add(content);
		writeToFile(contentParams);
	}
	
	/**
	 * Initiailze the log file
	 * @param filePath
	 * @param fileName
	 * @param prefix
	 */
	public synchronized static void init(String filePath, String fileName, String prefix) {
		logDir = filePath;
		logFileName = fileName;
		logPrefix = prefix;
	}
	
	/**
	 * Logs the given exception to the local file
	 * @param e
	 */
	public synchronized static void logException(Throwable e) {
		List<String> exceptionParams = new ArrayList<String>();

		String exceptionStack = "";
		
		if(e != null) {
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			e.printStackTrace(printWriter);
			exceptionStack = writer.toString();
		}
		exceptionParams.add(exceptionStack);
		
		writeToFile(exceptionParams);
	}

	/**
	 * Writes the data to local file
	 * @param content logging data
 	 */
	private synchronized static void writeToFile(List<String> content) {
	   
		if(StringUtils.isEmpty(logFileName) || StringUtils.isEmpty(logPrefix)) {
			return;
		}
		
		StringBuffer logContent = new StringBuffer();
		logContent.append(logPrefix);
		
		for(String data : content) {
			logContent.append(", " + data);
		}
		
		logContent.append("\n");
		
		FileWriter writer = null;
		
		try {
			File dir = new File(logDir);
			if(dir.exists() == false) {
				dir.mkdirs();
			}
			
			File file = new File(logDir, logFileName);
			
			if(file.exists() == false) {
				file.createNewFile();
			}
			
			long sizeOfFile = file.length();
			// if file size >50K, create new file
			if(sizeOfFile + logContent.length() <= 50*1024) {
				writer = new FileWriter(file, true);
			} else {
				writer = new FileWriter(file);
			}
			writer.write(logContent.toString());
			writer.flush();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(writer != null) {
				try {
					writer.close();
				} catch(Exception e) {
				}
			}
		}	
	} 
}
