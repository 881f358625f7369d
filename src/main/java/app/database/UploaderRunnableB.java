package app.database;

import com.quavavel.contacttraze.Utilities.UploaderService;

/**
 * Runnable that runs uploadHealth on the stored service.
 */
public class UploaderRunnableB implements Runnable{
    public final UploaderService uploaderService;
    public UploaderRunnableB(UploaderService uploaderService) {
        this.uploaderService=uploaderService;
    }

    @Override
    public void run() {

        uploaderService.uploadHealth();
    }
}
