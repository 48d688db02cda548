/*
 * Runs the logcat command with an optional buffer name and ACRA's configured logcat arguments. It
 * returns the most recent output lines as one string. When ACRA filters by pid, only lines
 * containing this process id followed by "):" are kept. A -t tail count sets how many lines are
 * kept, and below API level 8 it is emulated with -d. A background thread drains stderr so the
 * child process is not stalled by a full error pipe while stdout is read.
 */
package org.acra.collector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.acra.ACRA;
import org.acra.collections.BoundedLinkedList;
import org.acra.util.IOUtils;

class c {
    public static String z(String buffer) {
        int myPid = android.os.Process.myPid();
        String processId = null;
        if (ACRA.getConfig().logcatFilterByPid() && myPid > 0) {
            // Example: pid 1234 gives the match text "1234):". A pid of 0 or less leaves filtering
            // off.
            processId = Integer.toString(myPid) + "):";
        }

        List<String> commandLine = new ArrayList<String>();
        commandLine.add("logcat");

        if(buffer != null){
            commandLine.add("-b");
            commandLine.add(buffer);
        }

        // Copied so removing -t below leaves ACRA's configured list unchanged.
        List<String> arguments = new ArrayList<String>(ACRA.getConfig().logcatArguments());
        int tailCount = -1;

        // Check for a -t argument. Below API level 8 it is removed together with its parameter.
        int tailIndex = arguments.indexOf("-t");
        if (tailIndex > -1 && tailIndex + 1 < arguments.size()) {
            // parseInt throws for a non-numeric count, and this method does not catch that.
            tailCount = Integer.parseInt(arguments.get(tailIndex + 1));
            if (Compatibility.getAPILevel() < 8) {
                // Emulate -t by using the -d parameter and limiting the kept lines to the amount
                // asked in -t.
                arguments.remove(tailIndex + 1);
                arguments.remove(tailIndex);
                arguments.add("-d");
            }
        }

        // Keeps only the most recent lines.
        List<String> bufferList;

        // Example: "-t 200" keeps the last 200 lines. Without a positive count the list keeps 100.
        if (tailCount > 0) {
            bufferList = new BoundedLinkedList<String>(tailCount);
        } else {
            bufferList = new BoundedLinkedList<String>(100);
        }

        //Add all additional arguments that have been specified
        commandLine.addAll(arguments);

        String[] cmdLine = commandLine.toArray(new String[commandLine.size()]);

        BufferedReader bufferedReader = null;

        try {
            Process process = Runtime.getRuntime().exec(cmdLine);
            //Grab the inputstream for the final read
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
            String line;

            ACRA.log.i(ACRA.LOG_TAG, "Retrieving logcat output...");

            final Process finalProcess = process;
            //Run a separate thread to drain the error stream
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStream errorStream = finalProcess.getErrorStream();
                        byte[] buffer = new byte[8192];
                        while(errorStream.read(buffer) >= 0) {

                        }
                    } catch (IOException e) {
                    }
                }
            }).start();

            while ((line = bufferedReader.readLine()) != null) {

                // Without pid filtering every line is kept. Each line gets its newline back
                // because readLine strips it.
                if (null != processId) {
                    if (line.contains(processId)) {
                        bufferList.add(line + "\n");
                    }
                } else {
                    bufferList.add(line + "\n");
                }
            }

        } catch (IOException e) {
            // On an I/O failure, any lines already read are still returned.
            ACRA.log.e(ACRA.LOG_TAG, "LogCatCollector.collectLogCat could not retrieve data.", e);
        } finally {
            IOUtils.safeClose(bufferedReader);
        }

        return bufferList.toString();
    }
}
