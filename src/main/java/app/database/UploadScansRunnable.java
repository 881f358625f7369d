/*
 * Wraps UploaderService.uploadScans so that the call can be handed to anything that takes a
 * Runnable.
 */
package app.database;

import com.quavavel.contacttraze.Utilities.UploaderService;

/**
 * Runnable that runs uploadScans on the stored service.
 */
public class UploadScansRunnable implements Runnable{
    /**
     * The same instance is used again if this runnable runs more than once.
     */
    public final UploaderService uploaderService;

    public UploadScansRunnable(UploaderService uploaderService) {
        this.uploaderService = uploaderService;
    }

    @Override
    public void run() {
        uploaderService.uploadScans();
    }
}
