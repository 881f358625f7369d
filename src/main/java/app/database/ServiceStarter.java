/*
 * Starts six background services in a fixed order: ServiceNewsAdds, BackgroundCheckVersion,
 * NetworkService, UploaderService, BackgroundLoaders and BackgroundGetStation. Each service's
 * Intent is stored in AppConstants. A service is started only when isServiceRunning returns false,
 * so no second start command is sent. Each start sits in its own try block that drops any
 * exception, so one failure does not stop the rest and the caller sees no error.
 */
package app.database;

import android.content.Context;
import android.content.Intent;

import com.quavavel.contacttraze.Utilities.BackgroundCheckVersion;
import com.quavavel.contacttraze.Utilities.BackgroundGetStation;
import com.quavavel.contacttraze.Utilities.BackgroundLoaders;
import com.quavavel.contacttraze.Utilities.NetworkService;
import com.quavavel.contacttraze.Utilities.ServiceNewsAdds;
import com.quavavel.contacttraze.Utilities.UploaderService;

public class ServiceStarter {

    public static void startBackgroundServices(Context context) {

        try {
            // The Intent field is assigned before the running check, so it is set even when the
            // service already runs or the start throws.
            AppConstants.newsAddsIntent = new Intent( context,ServiceNewsAdds.class );
            if(!b.y.v.isServiceRunning(context, ServiceNewsAdds.class)) //start service if not running
                context.startService( AppConstants.newsAddsIntent  );
        }
        catch(Exception e){}

        try {
            AppConstants.checkVersionIntent = new Intent( context,BackgroundCheckVersion.class );
            if(!b.y.v.isServiceRunning(context, BackgroundCheckVersion.class)) //start service if not running
                context.startService( AppConstants.checkVersionIntent  );
        }
        catch(Exception e){}

        try {
            // This starts NetworkService as a service; AppConstants separately constructs its own
            // NetworkService instance to obtain the connectivity receiver.
            AppConstants.networkServiceIntent = new Intent( context,NetworkService.class );
            if(!b.y.v.isServiceRunning(context, NetworkService.class)) //start service if not running
                context.startService( AppConstants.networkServiceIntent  );
        }
        catch(Exception e){}

        try {
            AppConstants.uploaderIntent = new Intent( context,UploaderService.class );
            if(!b.y.v.isServiceRunning(context, UploaderService.class)) //start service if not running
                context.startService( AppConstants.uploaderIntent  );
        }
        catch(Exception e){}
 
        try {
            AppConstants.loadersIntent = new Intent( context,BackgroundLoaders.class );
            if(!b.y.v.isServiceRunning(context, BackgroundLoaders.class)) //start service if not running
                context.startService( AppConstants.loadersIntent  );
        }
        catch(Exception e){}
 
        try {
            AppConstants.stationIntent = new Intent( context,BackgroundGetStation.class );
            if(!b.y.v.isServiceRunning(context, BackgroundGetStation.class)) //start service if not running
                context.startService( AppConstants.stationIntent  );
        }
        catch(Exception e){}
    }
}
