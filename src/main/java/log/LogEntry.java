/*
 * Holds seven strings for one log record and turns them into a single comma-separated line.
 * toString puts a timestamp of the moment it is called, not of construction, in front of the
 * fields, so two calls on one entry can differ. Each of the three extra fields is cut to 20
 * characters; the other four go in as given.
 */
package log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import util.StringUtils;

/**
 * 日志实体类
 *
 */
public final class LogEntry {
    private String appName;
    private String version;
    private String platform;
    private String model;
    private String extraOne;
    private String extraTwo;
    private String extraThree;

    public LogEntry(String appName, String version, String platform, String model, String extraOne, String extraTwo, String extraThree) {
        this.appName = appName;
        this.version = version;
        this.platform = platform;
        this.model = model;
        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
        this.extraThree = extraThree;
    }


    /**
     * 拼接字符串
     */
    @Override
    public final String toString() {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads. The pattern gives a 17-digit stamp down to milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        StringBuffer stringbuffer = new StringBuffer(simpleDateFormat.format(Calendar.getInstance().getTime()));
        stringbuffer.append("," + this.appName);
        stringbuffer.append("," + this.version);
        stringbuffer.append("," + this.platform);
        stringbuffer.append("," + this.model);
        // Values for which StringUtils.isEmpty holds, and values shorter than 20 characters, are
        // appended as they are. A 25-character value keeps characters 0 to 19, and one of exactly
        // 20 characters comes out whole.
        stringbuffer.append("," + ((StringUtils.isEmpty(this.extraOne) || this.extraOne.length() < 20) ? this.extraOne : this.extraOne.substring(0, 20)));
        stringbuffer.append("," + ((StringUtils.isEmpty(this.extraTwo) || this.extraTwo.length() < 20) ? this.extraTwo : this.extraTwo.substring(0, 20)));
        stringbuffer.append("," + ((StringUtils.isEmpty(this.extraThree) || this.extraThree.length() < 20) ? this.extraThree : this.extraThree.substring(0, 20)));
        return stringbuffer.toString();
    }

}
