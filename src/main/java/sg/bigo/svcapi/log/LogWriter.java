package sg.bigo.svcapi.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines to a file once {@link BigoLogInitializer} has named the folder; before
 * that, and when the file cannot be written, lines are dropped.
 */
public final class LogWriter {

    /** A file that grows past this size is started afresh. */
    private static final long MAX_FILE_SIZE = 2 * 1024 * 1024;

    private static File logFile;

    private LogWriter() {
    }

    static synchronized void setFile(File file) {
        logFile = file;
    }

    public static void log(int level, String tag, String msg) {
        log(level, tag, msg, null);
    }

    public static void log(int level, String tag, String msg, Throwable tr) {
        File file;
        synchronized (LogWriter.class) {
            file = logFile;
        }
        if (file == null) {
            return;
        }
        StringBuilder line = new StringBuilder();
        line.append(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                .append(' ').append(levelChar(level)).append('/').append(tag).append(": ").append(msg);
        if (tr != null) {
            StringWriter sw = new StringWriter();
            tr.printStackTrace(new PrintWriter(sw));
            line.append('\n').append(sw);
        }
        line.append('\n');
        synchronized (LogWriter.class) {
            Writer w = null;
            try {
                boolean append = file.length() < MAX_FILE_SIZE;
                w = new FileWriter(file, append);
                w.write(line.toString());
            } catch (IOException e) {
                // the log folder is not writable: the line is dropped
            } finally {
                if (w != null) {
                    try {
                        w.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    private static char levelChar(int level) {
        switch (level) {
            case Log.VERBOSE:
                return 'V';
            case Log.DEBUG:
                return 'D';
            case Log.INFO:
                return 'I';
            case Log.WARN:
                return 'W';
            default:
                return 'E';
        }
    }
}
