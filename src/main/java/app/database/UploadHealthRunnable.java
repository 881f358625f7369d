/*
 * Wraps UploaderService.uploadHealth so that the call can be handed to anything that takes a
 * Runnable.
 */
package app.database;

import com.quavavel.contacttraze.Utilities.UploaderService;

/**
 * Runnable that runs uploadHealth on the stored service.
 */
public class UploadHealthRunnable implements Runnable{
    /**
     * The same instance is used again if this runnable runs more than once.
     */
    public final UploaderService uploaderService;
    public UploadHealthRunnable(UploaderService uploaderService) {
        this.uploaderService=uploaderService;
    }

    @Override
    public void run() {

        uploaderService.uploadHealth();
    }
}
