package app.database;

import com.quavavel.contacttraze.Utilities.UploaderService;

/**
 * Runnable that hands the stored service to UploaderService.runHealthUpload when run.
 */
public class UploaderRunnableB implements Runnable{
    public final UploaderService uploaderService;
    public UploaderRunnableB(UploaderService uploaderService) {
        this.uploaderService=uploaderService;
    }

    @Override
    public void run() {

        UploaderService.runHealthUpload(uploaderService);
    }
}
