/*
 * Callback pair: onProgress carries a numeric code and byte count; onDone signals completion.
 */
package app.cleaner;

public interface ProgressListener {
    void onProgress(int what, long size);

    void onDone();
}
