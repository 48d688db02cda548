/*
 * Receives integer status and error codes, plus progress as a start and total time.
 */
package galrerio.core;

public interface AdStatusReporter {
    void onStatusChanged(int status);

    void onError(int error);

    void onProgress(int startTimeMs, int totalTimeMs);
}
