package app.database;

import com.quavavel.contacttraze.Utilities.UploaderService;

/**
 * Runnable that hands the stored service to UploaderService.runScanUpload when run.
 */
public class UploaderRunnableA implements Runnable{
    public final UploaderService uploaderService;

    public UploaderRunnableA(UploaderService uploaderService) {
        this.uploaderService = uploaderService;
    }

    @Override
    public void run() {
        UploaderService.runScanUpload(uploaderService);
    }
}
