/*
 * Appends timestamped log entries to a file. open creates the writer, writeLog formats one entry
 * plus an optional stack trace and flushes it, and close releases the writer. writeLog does
 * nothing until open has succeeded, and nothing after close. Every public method is synchronized
 * on the instance, which also keeps the shared SimpleDateFormat from being used by two threads at
 * once.
 */
package com.yy.sdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

class FileLogger {
    private Context context;
    private String fileName;
    private Writer writer;
    /**
     * Guards writeLog and close: true only between a successful open and the next close.
     */
    private boolean opened = false;
    /**
     * The pattern includes milliseconds and the numeric zone offset.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
    private File logFile;

    public FileLogger(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    public synchronized boolean open() {
        boolean ret = true;
        try {
            // With logFile null, the file lives in the app's private files directory and is opened
            // through Context in append mode; otherwise logFile is appended to directly. Both keep
            // earlier content.
            if (logFile == null) {
                FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE
                        | Context.MODE_APPEND);
                writer = new OutputStreamWriter(out);
                opened = true;
            } else {
                FileOutputStream out = new FileOutputStream(logFile, true);
                writer = new OutputStreamWriter(out);
                opened = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            opened = false;
            ret = false;
        }
        // Returns false only when the stream cannot be opened. opened is then false, and later
        // writeLog calls drop their entries.
        return ret;
    }

    public synchronized void close() {
        if (opened) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Cleared even when writer.close throws, so a later writeLog is ignored.
            opened = false;
        }
    }

    public synchronized void writeLog(String tag, String msg, Throwable e) {
        StringBuilder builder;
        String exceptionInfo = null;
        if (opened) {
            builder = new StringBuilder();
            String dateString = dateFormat.format(new Date());
            // Each entry reads "[timestamp:tag]msg" followed by a newline.
            builder.append("[").append(dateString).append(":").append(tag).append("]")
                    .append(msg).append("\n");

            if (e != null) {

                // These locals shadow the field: the stack trace is rendered into a StringWriter,
                // while this.writer below is the file.
                Writer writer = null;
                PrintWriter pwriter = null;

                try {
                    writer = new StringWriter();
                    pwriter = new PrintWriter(writer);
                    e.printStackTrace(pwriter);
                    pwriter.flush();
                    writer.flush();
                    exceptionInfo = writer.toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                    }
                    if (pwriter != null) {
                        try {
                            pwriter.close();
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                    }
                }

            }
            try {
                this.writer.write(builder.toString());
                if (exceptionInfo != null) {
                    this.writer.write(exceptionInfo);
                }
                // Flushing after every entry puts it in the file immediately. On an IOException
                // the trace is printed and the entry is lost.
                this.writer.flush();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }
    }

}
