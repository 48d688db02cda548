/*
 * Captures the output of "ip route list" and then the "ifconfig" output for the interface named in
 * the first route line, returning both as text. Each command runs as a child process whose output
 * is read line by line. The reader and the process are released in a finally block whether or not
 * reading succeeded.
 */
package com.yy.yymeet.diagnostic;

import com.cmcm.util.IoUtils;
import com.yy.sdk.util.AppUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

class RouteInfoCollector {

    /**
     * Returns the route lines followed by the interface details. If a command fails, the text
     * gathered so far is returned, which may be empty.
     */
    public static String collectRouteInfo() {
        StringBuilder b = new StringBuilder();
        Process process = null;
        BufferedReader reader = null;
        try {
            List<String> cmd = new ArrayList<String>();
            cmd.add("ip");
            cmd.add("route");
            cmd.add("list");
            process = Runtime.getRuntime().exec(cmd.toArray(new String[cmd.size()]));
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 4096);
            AppUtil.waitForProcess(process, 1000L);

            String defaultInterface = null;
            String line;
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }

                // the token after "dev" in the first route line is taken as the interface,
                // falling back to the last token
                if (defaultInterface == null) {
                    String[] parts = line.split(" ");
                    defaultInterface = parts[parts.length - 1];
                    for (int i = 0; i + 1 < parts.length; i++) {
                        if ("dev".equals(parts[i])) {
                            defaultInterface = parts[i + 1];
                            break;
                        }
                    }
                }
                b.append(line).append("\n");
            }
            reader.close();

            // With no route output there is no interface, so ifconfig is not run.
            if (defaultInterface != null) {
                b.append(collectInterfaceConfig(defaultInterface));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            release(reader, process);
        }
        return b.toString();
    }

    private static String collectInterfaceConfig(String iface) {
        StringBuilder b = new StringBuilder();
        Process process = null;
        BufferedReader reader = null;
        try {
            List<String> cmd = new ArrayList<String>();
            cmd.add("ifconfig");
            cmd.add(iface);
            process = Runtime.getRuntime().exec(cmd.toArray(new String[cmd.size()]));
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 4096);
            AppUtil.waitForProcess(process, 1000L);

            String line;
            // A blank line separates the interface details from the route list.
            b.append("\n");
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                b.append(line).append("\n");
            }
            reader.close();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            release(reader, process);
        }
        return b.toString();
    }

    /**
     * Called from finally even after the explicit close. Closing an already closed BufferedReader
     * has no effect, and destroy ends the child process if it is still running.
     */
    private static void release(BufferedReader reader, Process process) {
        IoUtils.closeStream(reader);
        if (process != null) {
            process.destroy();
        }
    }
}
