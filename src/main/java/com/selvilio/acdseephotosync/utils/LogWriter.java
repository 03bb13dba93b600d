/*
 * Appends text lines to one log file on external storage, named from the time the single shared
 * instance is created. getInstance creates that instance lazily under a lock. Each write reopens
 * the file in append mode if CommitLog has closed it, so logging can go on after a commit and
 * keeps using the same file.
 */
package com.selvilio.acdseephotosync.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

public class LogWriter {
    /**
     * Fixed when the instance is built, so every reopen after CommitLog targets the same file.
     */
    private String     m_fileName   = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date()) + ".txt";
    private File       m_logFolder  = new File(Environment.getExternalStorageDirectory(), "MS_log");
    private String     m_LogFolderName = m_logFolder.getPath();
    private OutputStreamWriter m_fileStream = null;

    private static final ReentrantLock m_lockInst  = new ReentrantLock();
    /**
     * volatile, so the unlocked first check in getInstance sees a fully built writer.
     */
    private static volatile LogWriter m_inst  = null;

    private LogWriter() {
        if (!m_logFolder.exists()) {
            m_logFolder.mkdirs();
        }
        OpenLogFile();
    }

    public static LogWriter getInstance() {
        if (m_inst == null) {
            m_lockInst.lock();
            try {
                if (m_inst == null) {
                    m_inst = new LogWriter();
                }
            } finally {
                m_lockInst.unlock();
            }
        }
        return m_inst;
    }

    /**
     * Adds CRLF after each entry; null or empty text writes nothing. Text may stay buffered until
     * CommitLog flushes it.
     */
    public synchronized void WriteToLog(String logText) {
        OpenLogFile();
        if (m_fileStream != null && logText != null && !logText.isEmpty()) {
            logText += "\r\n";
            try {
                m_fileStream.write(logText, 0, logText.length());
            }catch (IOException ignored) {}
        }
    }
    /**
     * Flushes and closes the file; the next WriteToLog opens it again.
     */
    public synchronized void CommitLog() {
        if (m_fileStream != null) {
            try {
                m_fileStream.flush();
                m_fileStream.close();
            }catch (IOException ignored) {}
            m_fileStream = null;
        }
    }
    private void OpenLogFile() {
        if (m_fileStream == null) {
            FileOutputStream outStream;
            try {
                // Append mode keeps earlier entries. If opening fails, m_fileStream stays null and
                // writes are dropped until a later call opens the file.
                outStream = new FileOutputStream(new File(m_logFolder, m_fileName), true);
                m_fileStream = new OutputStreamWriter(outStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
