/*
 * Chooses the next custom ad for the calling screen, shows it in a dialog that cannot be
 * cancelled, and counts per-day impressions and clicks in local SQLite tables. buildDialog must
 * run first. It maps the activity type to a placement, loads that placement's rows in SeqNo order,
 * and advances the rotation index saved in preferences. It also publishes the counter, close view
 * and interval through static fields. showNextAd then records an impression for the chosen row,
 * saves the index back and starts the countdown from those statics. Clicking the ad image records
 * a click and opens the ad's link.
 */
package app.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import app.util.SqlStringHelper;

import com.quavavel.contacttraze.Model.AdsModel;
import com.quavavel.contacttraze.Model.NewsAddsModel;
import com.quavavel.contacttraze.QRCodeScanner;
import com.quavavel.contacttraze.QRLanding;
import com.quavavel.contacttraze.QRLogin;
import com.quavavel.contacttraze.QRMainPrint;
import com.quavavel.contacttraze.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Builds the interstitial ad dialog for the calling screen from QuavavelCustomAds rows, counts daily
 * impressions and clicks, and runs the close countdown. counterView, closeView, closeInterval,
 * adIndex, currentPosition and duration are static, so every instance shares them.
 */
public class InterstitialAds {
    /**
     * Singleton slot. getInstance fills it once, and later calls get the same object whatever
     * context they pass.
     */
    public static InterstitialAds instance = null;
    /**
     * Set by buildDialog; showNextAd needs them set before it runs.
     */
    public static TextView counterView,closeView;
    public static int closeInterval;
    /**
     * Position in ads of the row being shown. It carries across instances through the
     * app_CurrentInterstitial preference and wraps to 0 past the end.
     */
    public static int adIndex;
    /**
     * Rows for the current placement in SeqNo order, replaced on each buildDialog call.
     */
    public ArrayList<NewsAddsModel> ads;

    public SharedPreferences prefs;

    public Context context;

    /**
     * Last known video position in milliseconds, written by VideoProgressTask and SeekBarListener.
     */
    public static int currentPosition;
    /**
     * Length of the prepared video in milliseconds, also used as the seek bar maximum.
     */
    public static int duration;



    /**
     * prefs is the app's private SharedPreferences file named by app_SharedPreference. The ad list
     * stays empty until buildDialog loads it.
     */
    public InterstitialAds(Context context){
        this.context = context;
        prefs = context.getSharedPreferences(
                context.getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);
        // Creates the shared database only if none exists yet; every query in this class goes
        // through AppConstants.database.
        if(AppConstants.database == null)
            AppConstants.database = new QuavavelDatabase(context);
        ads = new ArrayList<>();

    }

    /**
     * Returns the stored show setting, or "1" whenever SqlStringHelper.isPrefEmpty returns true for that
     * key with default "1".
     */
    public static String getShowCISetting(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);

        return !SqlStringHelper.isPrefEmpty(context,R.string.app_IsShowCI,prefs,"1") ? prefs.getString(context.getString(R.string.app_IsShowCI),"1") : "1";
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context from the
     * first call is the one kept.
     */
    public static synchronized InterstitialAds getInstance(Context c){
        if(instance  ==null){
            instance = new InterstitialAds(c);
        }
        return instance;
    }


    /**
     * Records the impression for ads[adIndex] only when the index is in range. The preference
     * write and the countdown happen even when the list is empty.
     */
    public void showNextAd(){
        if(adIndex < ads.size()) {
            NewsAddsModel nModel = ads.get(adIndex);
            // Dates are stored as yyyy-MM-dd. The update matches rows by calendar day through
            // strftime('%m%d%Y', ...) on both sides, so a TransDate that also holds a time of day
            // still matches.
            String transDate = SqlStringHelper.formatDate("yyyy-MM-dd", Calendar.getInstance().getTime());
            if (AppConstants.database.customAdsImpressionExists(nModel.getMediaId(), transDate))
                AppConstants.database.db.execSQL("Update QuavavelCustomAdsImpression set  MediaImp = MediaImp + 1 where MediaId = ? and strftime('%m%d%Y',date(TransDate)) =  strftime('%m%d%Y',?)",
                        new Object[]{nModel.getMediaId(), transDate});
            else {
                // First impression of the day for this ad: the new row starts with MediaImp 1 and
                // MediaClick 0.
                ContentValues inValues = new ContentValues();
                inValues.put("MediaId", nModel.getMediaId());
                inValues.put("TransDate", transDate);
                inValues.put("MediaImp", "1");
                inValues.put("MediaClick", "0");
                AppConstants.database.db.insert("QuavavelCustomAdsImpression", null, inValues);
            }

            // The online impression table gets a second count only while AppConstants.offline is
            // false.
            if(!AppConstants.offline) {
                String onlineTransDate = SqlStringHelper.formatDate("yyyy-MM-dd", Calendar.getInstance().getTime());
                if (AppConstants.database.onlineCustomAdsImpressionExists(nModel.getMediaId(), onlineTransDate))
                    AppConstants.database.db.execSQL("Update QuavavelOnlineCustomAdsImpression set  MediaImp = MediaImp + 1 where MediaId = ? and strftime('%m%d%Y',date(TransDate)) =  strftime('%m%d%Y',?)",
                            new Object[]{nModel.getMediaId(), onlineTransDate});
                else {
                    ContentValues onlineValues = new ContentValues();
                    onlineValues.put("MediaId", nModel.getMediaId());
                    onlineValues.put("TransDate", onlineTransDate);
                    onlineValues.put("MediaImp", "1");
                    onlineValues.put("MediaClick", "0");
                    AppConstants.database.db.insert("QuavavelOnlineCustomAdsImpression", null, onlineValues);
                }
            }
        }

        final SharedPreferences.Editor editor = prefs.edit();
        // Saving the index lets the next buildDialog add one to it and move on to the following
        // ad.
        editor.putString(context.getString(R.string.app_CurrentInterstitial), Integer.toString(adIndex));
        editor.apply();

        // Uses the statics from the last buildDialog, so the countdown runs on the views of the
        // most recently built dialog.
        startCountdown(counterView, closeView,closeInterval);
    }




    /**
     * Ticks once a second by re-posting itself, and shows the close view only when seconds reaches
     * exactly 0. For example, seconds = 5 sets the text to 4, 3, 2, 1 and 0, then swaps to the close
     * view after five seconds. seconds must not be negative. new Handler() binds to the calling thread's
     * looper, so this must run on a looper thread.
     */
    public void startCountdown(final TextView counterView, final TextView closeView, final int seconds){
        if(seconds == 0){
            counterView.setVisibility(View.GONE);
            closeView.setVisibility(View.VISIBLE);
        }
        else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int remaining = seconds - 1;
                    counterView.setText(String.valueOf(remaining));
                    startCountdown(counterView, closeView, remaining);
                }
            }, 1000);
        }
    }



    /**
     * Returns null when the show setting is anything but "0" or when the placement has no rows;
     * otherwise it returns a dialog whose close view calls listener. Rotation example: a saved
     * index of "2" with three rows becomes 3, which is out of range and wraps to 0. A saved "0"
     * shows the second row.
     */
    public AlertDialog buildDialog(View.OnClickListener listener, Context cont, Activity activity){
        String adsPlacement;
        // Each screen class maps to its own AdsPlacement value. Any other activity falls back to
        // "1", the same as QRLanding.
        if(activity instanceof QRLanding){
            adsPlacement = "1";
        }
        else if(activity instanceof QRLogin){
            adsPlacement = "2";
        }
        else if(activity instanceof QRMainPrint){
            adsPlacement = "3";
        }
        else if(activity instanceof QRCodeScanner){
            adsPlacement = "4";
        }
        else{
            adsPlacement = "1";
        }


        // When isPrefEmpty reports the key empty, the setting is taken as "1", which makes the
        // check below return null.
        String isShowCI = SqlStringHelper.isPrefEmpty(context,R.string.app_IsShowCI,prefs,"1") ? "1" : prefs.getString(context.getString(R.string.app_IsShowCI),"1");
        if(!isShowCI.equalsIgnoreCase("0"))
            return null;


        // Reads the last shown index, using 0 when the preference is empty, then steps to the next
        // one. A stored value that is not an integer makes parseInt throw.
        adIndex = !SqlStringHelper.isPrefEmpty(context,R.string.app_CurrentInterstitial,prefs,"0") ? Integer.parseInt(prefs.getString(context.getString(R.string.app_CurrentInterstitial),"0")) : 0;

        adIndex++;

        ads.clear();
        ArrayList<NewsAddsModel> list = new ArrayList<>();
        String query = "Select * from  QuavavelCustomAds where AdsPlacement = ? order by SeqNo";
        String params[] = new String[]{adsPlacement};
        Cursor cursor = AppConstants.database.db.rawQuery(query, params);
        String s = "";
        // Each row becomes a NewsAddsModel. MediaPath holds the image as Base64 text and MPath
        // holds the link.
        if (cursor.getCount()>0 && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                NewsAddsModel nModel = SqlStringHelper.newNewsAdsModel();

                nModel.setMediaId(cursor.getString(cursor.getColumnIndex("MediaId")));
                nModel.setMediaPath(cursor.getString(cursor.getColumnIndex("MediaPath")));
                nModel.setUploadedDate(cursor.getString(cursor.getColumnIndex("UploadedDate")));

                // A null MPath becomes an empty link.
                s = cursor.getString(cursor.getColumnIndex("MPath")) == null ? "" : cursor.getString(cursor.getColumnIndex("MPath"));

                nModel.setMPath(s);
                // MInterval is the close countdown in seconds and must be an integer string. Null
                // or other text throws NumberFormatException out of buildDialog.
                nModel.setMInterval(Integer.parseInt(cursor.getString(cursor.getColumnIndex("MInterval"))));
                nModel.setIsLocal(0);

                // A null or empty SeqNo is read as 1.
                s = cursor.getString(cursor.getColumnIndex("SeqNo")) == null ? "1" : cursor.getString(cursor.getColumnIndex("SeqNo"));
                s = s.equalsIgnoreCase("") ? "1" : s;
                nModel.setSeqNo(Integer.parseInt(s));

                list.add(nModel);

                cursor.moveToNext();
            }
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }



        ads = list;

        AdsModel fileModel = null;

        if(ads.size() == 0){
            adIndex = 0;
        }
        else {
            // The wrap-around keeps the index in range, so ads.get below cannot fail.
            if(adIndex >= ads.size())
                adIndex = 0;

            NewsAddsModel nModel = ads.get(adIndex);
            // Only the close interval, link and Base64 image come from the row; the other fields
            // are set empty.
            fileModel = new AdsModel();
            fileModel.setVideoUrl("");
            fileModel.setShowCloseInterval(nModel.getMInterval());
            fileModel.setMainLink(nModel.getMPath());
            fileModel.setMainTitle("");
            fileModel.setMainDescription("");
            fileModel.setLogoImage("");
            fileModel.setMainLinkText("");
            fileModel.setAdsImage(nModel.getMediaPath());
        }

        if(fileModel ==null)
            return null;




        final AdsModel tempModel = fileModel;

        int videoHeight, imageHeight;

        // Heights scale with the screen. On a 2000-pixel-tall display, videoHeight is 1600 and
        // imageHeight is 500; the image layout uses videoHeight.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        double height = metrics.heightPixels;
        videoHeight = (int) (height * .80);
        imageHeight = (int) (height * .25);


        AlertDialog.Builder mBuilder = new AlertDialog.Builder(cont);
        final LayoutInflater imageInflater = LayoutInflater.from(cont);
        View mView = imageInflater.inflate(R.layout.ads_instertitial, null);
        final RelativeLayout lImage = mView.findViewById(R.id.mainRelative2);
        final TextView lImageClose = mView.findViewById(R.id.imgClose2);
        final TextView lImageCounter = mView.findViewById(R.id.txtCounter2);
        final Button lImageLink = mView.findViewById(R.id.MainLink2);
        final ImageView adsImage = mView.findViewById(R.id.AdsImage);


        RelativeLayout lVideo = mView.findViewById(R.id.mainRelative);
        final ImageView lVideoClose = mView.findViewById(R.id.imgClose);
        final VideoView videoView = mView.findViewById(R.id.vdPlayer);
        final TextView lVideoCounter = mView.findViewById(R.id.txtCounter);
        final Button lVideoLink = mView.findViewById(R.id.MainLink);
        final ProgressBar progressBar = mView.findViewById(R.id.progress);
        final SeekBar seekBar = mView.findViewById(R.id.seekbar);
        ImageView lVideoImage = mView.findViewById(R.id.LogoImage);
        final TextView lVideoTitle = mView.findViewById(R.id.MainTitle);
        final TextView lVideoDescription = mView.findViewById(R.id.MainDescription);


       // setClipToOutline needs API 21, hence the version check.
       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
           adsImage.setClipToOutline(true);
       }



        seekBar.setEnabled(false);


        // Both counters start at the full interval; startCountdown then lowers the shown value
        // once a second.
        lVideoCounter.setText(String.valueOf(tempModel.getShowCloseInterval()));
        lImageCounter.setText(String.valueOf(tempModel.getShowCloseInterval()));


        if (!fileModel.getVideoUrl().equalsIgnoreCase("")) {
            lVideoImage.setVisibility(View.GONE);
            lVideoTitle.setVisibility(View.GONE);
            lVideoDescription.setVisibility(View.GONE);

            lImage.setVisibility(View.GONE);
            lVideo.setVisibility(View.VISIBLE);



                if (!fileModel.getLogoImage().equalsIgnoreCase("")) {
                    lVideoImage.setVisibility(View.VISIBLE);

                }

                if (!fileModel.getMainTitle().equalsIgnoreCase("")) {
                    lVideoTitle.setVisibility(View.VISIBLE);
                    lVideoTitle.setText(fileModel.getMainTitle());
                }

                if (!fileModel.getMainDescription().equalsIgnoreCase("")) {
                    lVideoDescription.setVisibility(View.VISIBLE);
                    lVideoDescription.setText(fileModel.getMainDescription());
                }

                lVideoLink.setText(fileModel.getMainLinkText());

                closeInterval = tempModel.getShowCloseInterval();
                counterView = lVideoCounter;
                progressBar.animate();
                lVideo.getLayoutParams().height = videoHeight;
                lVideoClose.setVisibility(View.GONE);
               final int playerHeight = imageHeight;


            videoView.setVideoPath(fileModel.getVideoUrl());
            MediaController vidControl = new MediaController(cont);
            videoView.setMediaController(vidControl);
            vidControl.setAnchorView(videoView);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    progressBar.setVisibility(View.GONE);
                    videoView.getLayoutParams().height = playerHeight;
                    videoView.start();

                    //Add seekbar to the video view



                    currentPosition = videoView.getCurrentPosition();
                    seekBar.setMax(duration = videoView.getDuration());

                    final Handler handler = new Handler();
                    handler.postDelayed(new VideoProgressTask(InterstitialAds.this, videoView,seekBar,handler), 1);
                    seekBar.setOnSeekBarChangeListener(new SeekBarListener(InterstitialAds.this, videoView));
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    videoView.setVideoURI(null);
                    videoView.setBackgroundResource(0);
                    videoView.seekTo(0);
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    return true;
                }
            });



                lVideoClose.setOnClickListener(listener);


                lVideoLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tempModel.getMainLink()));
                            cont.startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                });

        } else {//IMAGE POP UP

            // Publishes this dialog's counter, close view and interval through the statics so
            // showNextAd can start the countdown on them.
            counterView = lImageCounter;
            closeView = lImageClose;
            closeInterval = tempModel.getShowCloseInterval();
            lImageLink.setText(tempModel.getMainLinkText());
            if (!TextUtils.isEmpty(fileModel.getAdsImage())) {
                try {
                    // The image arrives as Base64 text. An exception while decoding or animating
                    // is caught, and the view is left without the image.
                    byte[] decodedString = Base64.decode(fileModel.getAdsImage(), Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    adsImage.setImageBitmap(decodedByte);

                    adsImage.startAnimation(AnimationUtils.loadAnimation(cont.getApplicationContext(),R.anim.fadein));
                } catch (Exception e) {

                }
            }


            lVideo.setVisibility(View.GONE);
            lImage.setVisibility(View.VISIBLE);
            lImage.getLayoutParams().height = videoHeight;

            // Closing goes through the caller's listener, because the dialog cannot be cancelled.
            lImageClose.setOnClickListener(listener);

            lImageLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tempModel.getMainLink()));
                        cont.startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });

            // Clicks count against ads[adIndex], read at click time. That is this dialog's ad
            // unless another dialog has been built since.
            adsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if(adIndex >= ads.size())
                        return;

                    try {
                        NewsAddsModel nModel = ads.get(adIndex);

                            AppConstants.database.recordCustomAdsClick(nModel);

                            // The online click table is updated only while not offline, the same
                            // rule showNextAd uses for impressions.
                            if(!AppConstants.offline)
                            AppConstants.database.recordOnlineCustomAdsClick(nModel);




                        // If no app can open the link, the exception is caught after the click has
                        // already been recorded.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tempModel.getMainLink()));
                        cont.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
        }

        mBuilder.setView(mView);
        AlertDialog mDialog = mBuilder.create();
        // Back presses and outside taps do not dismiss the dialog. The transparent window
        // background lets the layout's own shape show.
        mDialog.setCancelable(false);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return mDialog;
    }
}
