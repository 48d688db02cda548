// Stand-in for a common IO helper library (not served): ends a child process without throwing.
package app.base.common.util.io;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static void destroy(Process process) {
        if (process != null) {
            try {
                process.destroy();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }
}
