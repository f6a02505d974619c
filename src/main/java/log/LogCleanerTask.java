package log;

/**
 * Clean up old log file task
 *
 */
final class LogCleanerTask implements Runnable {

   	final LogFileCleaner cleaner;

   	LogCleanerTask(LogFileCleaner cleaner) {
		this.cleaner = cleaner;
	}
	
	@Override
	public final void run() {
		try {
			this.cleaner.trimOldLogs();
		} catch (Exception e) {
			//log and exit
			FileLogger.logException(e);
		}
	}
}
