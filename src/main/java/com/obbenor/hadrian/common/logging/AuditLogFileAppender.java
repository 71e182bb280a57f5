package com.obbenor.hadrian.common.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.Layout;
import org.apache.log4j.Logger;
import org.apache.log4j.RollingFileAppender;

public class AuditLogFileAppender extends RollingFileAppender {

	public static final String TAG_AUDIT_LOG = "auditLog";
	public static final String TAG_AUDIT_EVENTS = "auditEvents";
	
	
	// Container file name.
	private String containerFileName;
	
	// Include file name.
	private String includeFileName;
	
	/**
	 * Instantiate a default instance of <code>AuditLogFileAppender</code>.
	 */
	public AuditLogFileAppender() {
	}

    /**
     * Instantiate a AuditLogFileAppender that writes to the include file derived
     * from <code>logFileName</code> and create the container file
     * <code>logFileName</code> referencing it.
     */
    public AuditLogFileAppender(Layout layout, String logFileName) throws IOException {
		super(layout, getIncludeFileName(logFileName));
		containerFileName = logFileName;
		File f = new File(getIncludeFileName(logFileName));
		includeFileName = f.getName();
		createContainerFile(containerFileName, includeFileName);
    }

	public AuditLogFileAppender(Layout layout, String logFileName, boolean append) throws IOException {
		super(layout, getIncludeFileName(logFileName), append);
		containerFileName = logFileName;
		File f = new File(getIncludeFileName(logFileName));
		includeFileName = f.getName();
		createContainerFile(containerFileName, includeFileName);
	}
	
	/**
	 * Override rollover to create a container file for each rolled over
	 * backup file that does not have one yet.
	 */
	public void rollOver() {
		super.rollOver();
		for (int i = 1; i <= maxBackupIndex; i++) {
			String ext = "." + Integer.toString(i);
			File backupFile = new File(fileName + ext);
			File containerFile = new File(containerFileName + ext);
			if (backupFile.exists() && !containerFile.exists()) {
				try {
					createContainerFile(containerFile.getAbsolutePath(), backupFile.getName());
				} catch (IOException e) {
					Logger errorLog = Logger.getLogger(getClass());
		        	errorLog.error("Could not create " + containerFile.getAbsolutePath() + ext, e);
				}
			}
		}
	}

	/**
	 * Return a name in the form <base>.inc of the container (main)
	 * XML audit log file name.
	 * @param containerFileName file to derive the name from
	 * @return containerFileName with the extension changed to inc, or
	 *	containerFileName with .inc added if there was no extension
	 *	or the extension was already .inc.
	 */
	private static String getIncludeFileName(String containerFileName) {
		String includeFileName = "";
		int pos = containerFileName.lastIndexOf('.');
		if (pos > 0) {
			String ext = containerFileName.substring(pos);
			if (!ext.equalsIgnoreCase(".inc")) {
				includeFileName = containerFileName.substring(0, pos) + ".inc"; 
			} else {
				includeFileName = containerFileName + ".inc"; 
			}
		} else {
			includeFileName = containerFileName + ".inc";
		}
		return includeFileName;
	}
	
	
	/**
	 * Create a container file with a reference to the log file.
	 * @param containerFileName Name of the file to add the entity reference to.
	 * @param includeFileName Name of the file to include in the container.
	 * @throws IOException Thrown if error writing file.
	 */
	private void createContainerFile(String containerFileName, String includeFileName) throws IOException {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" ?>\n");
		sb.append("<!DOCTYPE " + TAG_AUDIT_LOG + " [<!ENTITY includeFile SYSTEM \"" +
				includeFileName + "\">]>\n");
		sb.append("<" + TAG_AUDIT_LOG + " version=\"1.0\">\n");
		sb.append("<" + TAG_AUDIT_EVENTS + ">\n");
		sb.append("&includeFile;\n");
		sb.append("</" + TAG_AUDIT_EVENTS + ">\n");
		sb.append("</" + TAG_AUDIT_LOG + ">\n");
		FileWriter fw = new FileWriter(containerFileName);
		try {
			fw.write(sb.toString());
		} finally {
			fw.close();
		}
	}

}
