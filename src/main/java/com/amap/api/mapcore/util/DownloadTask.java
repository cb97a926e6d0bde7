/*
 * Wraps one EncryptedPayload as a ranged download over HttpExecutor. The constructor fixes the
 * protocol and sets the degrade ability to SINGLE. start then builds an executor with the byte
 * offsets, picks the degrade type and streams the download to a DownloadListener. cancel stops
 * whichever executor start created most recently.
 */
package com.amap.api.mapcore.util;

public class DownloadTask {
	private HttpExecutor executor;
    private EncryptedPayload request;
    private long startOffset;
    private long endOffset;

    public DownloadTask(EncryptedPayload request) {
        // Downloads from offset 0 with end offset -1 over HTTP.
        this(request, 0L, -1L, false);
    }

    /**
     * The constructor changes the caller's request object in place, setting its protocol and its
     * degrade ability.
     */
    public DownloadTask(EncryptedPayload request, long startOffset, long endOffset, boolean useHttps) {
        this.request = request;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        request.setHttpProtocol(useHttps ? EncryptedPayload.HttpProtocol.HTTPS : EncryptedPayload.HttpProtocol.HTTP);
        this.request.setDegradeAbility(EncryptedPayload.DegradeAbility.SINGLE);
    }

    /**
     * The field is read once into a local variable. Before start has run, the executor is null and
     * cancel does nothing.
     */
    public final void cancel() {
        HttpExecutor executor = this.executor;
        if (executor != null) {
            executor.cancel();
        }

    }

    /**
     * Each call makes a new executor and replaces the field, so cancel afterwards affects only the
     * newest download.
     */
    public final void start(DownloadListener callback) {
        try {
            this.executor = new HttpExecutor();
            this.executor.setEndOffset(this.endOffset);
            this.executor.setStartOffset(this.startOffset);
            // Reachable requests are sent with NEVER_GRADE and the rest with DEGRADE_ONLY.
            // Failures raised here are handed to the listener.
            if (ConnectionDegradeHelper.getInstance().isIpv6Reachable(this.request)) {
                this.request.setDegradeType(EncryptedPayload.DegradeType.NEVER_GRADE);
                this.executor.download(this.request, callback);
            } else {
                this.request.setDegradeType(EncryptedPayload.DegradeType.DEGRADE_ONLY);
                this.executor.download(this.request, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onException(e);
        }

    }

    public interface DownloadListener {
        void onDownload(byte[] data, long position);

        void onException(Throwable t);

        void onFinish();

        void onStop();
    }
}
