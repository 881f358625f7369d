/*
 * Shows one news item in full. The item's id arrives in the NEWS_MODEL extra as QuavavelNews JSON.
 * loadNewsInfo sends that id to /MNedTR in a MasterfileModel's TRPContact field, serialised with
 * Gson, passed through v.b and tagged REQUEST_TRAZENEWS_INFO. The receiver takes the returned news
 * model, renders its description as HTML in the WebView and then disables pull-to-refresh. A
 * banner ad is added under the same CI condition used for the ads initialisation.
 */
package com.quavavel.contacttraze;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.y.v;
import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.database.ApiRequestManager;
import app.database.AppConstants;
import app.database.AppHelper;
import app.database.InterstitialAds;
import c.g.a.ads.AdManager;
import c.g.a.ads.NoOpAdListener;
import app.contact.core.SourceClickListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.MasterfileModel;
import com.quavavel.contacttraze.Model.RequestResult;
import com.quavavel.contacttraze.Model.QuavavelNews;

import java.lang.reflect.Type;

/**
 * Detail screen; its action callback is empty and refresh simply repeats the fetch.
 */
public class QRNewsDetails extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, AppHelper.ActionCallback{

    public WebView webView;
    public TextView sourceText;
    public FrameLayout adContainer;
    public AdView adView;
    /**
     * Starts as the id-only model from the intent and is replaced by the server's full model.
     */
    public QuavavelNews news;
    public SwipeRefreshLayout swipeRefresh;
    public BroadcastReceiver resultReceiver;
    public SharedPreferences preferences;
    public ApiRequestManager apiClient;
    public AppHelper dialogHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        Toolbar toolbar = findViewById(R.id.customActionBar);
        toolbar.getContext().setTheme(R.style.ThemeOverlay_AppCompat_Dark_ActionBar);
        setSupportActionBar(toolbar);

        // set the custom ActionBar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);

        preferences = getSharedPreferences(getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);
        apiClient = new ApiRequestManager(this, preferences);
        dialogHelper = new AppHelper(this);
        sourceText = findViewById(R.id.txtSource);
        adContainer = findViewById(R.id.frameAdmob);
        swipeRefresh = findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        webView = findViewById(R.id.webView);
        // The banner is created only in this case, so adView stays null otherwise.
        if(InterstitialAds.getShowCISetting(this).equalsIgnoreCase("1") && dialogHelper.shouldShowCI()){
            MobileAds.initialize(this,
                    new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                            // do nothing
                        }
                    });
            adView = new AdView(this);
            // Banner unit id comes from AdManager; the listener ignores all ad events.
            adView.setAdUnitId(AdManager.getBannerAdId());
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            adView.setAdSize(AdSize.BANNER);
            adView.setAdListener(new NoOpAdListener());
            adView.loadAd(adRequest);
            adContainer.addView(adView);
        }

        Intent intent = getIntent();
        // A parse failure is swallowed and leaves news null; loadNewsInfo calls news.getNewsId(),
        // so this screen relies on a parsable extra.
        if (intent.hasExtra("NEWS_MODEL")) {
            try {
                Gson gson = new Gson();
                Type newsType = new TypeToken<QuavavelNews>() {
                }.getType();
                news = gson.fromJson(intent.getStringExtra("NEWS_MODEL"), newsType);
            } catch (Exception ex) {
                // Ignored.
            }
        }
        createReceiver();
        // First fetch posted so the spinner shows once the layout is attached.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                loadNewsInfo();
            }
        });
    }

    @Override
    public void onAction(String action) {

    }

    @Override
    public void onRefresh() {
        loadNewsInfo();
    }

    public void loadNewsInfo(){
        swipeRefresh.setRefreshing(true);
        String url = AppConstants.accountUrl + "/MNedTR";
        MasterfileModel model = new MasterfileModel();
        // The news id is carried in the TRPContact field of a MasterfileModel.
        model.setTRPContact(news.getNewsId());
        String dataField = v.b(new Gson().toJson(model, new TypeToken<MasterfileModel>() {}.getType()));
        String actionTag = "REQUEST_TRAZENEWS_INFO";
        apiClient.sendRequest(dataField, url, actionTag);
    }

    public final synchronized void createReceiver() {
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserResponseAction))) {
                    if (!TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserApiTagAction))) {
                        // Only replies tagged REQUEST_TRAZENEWS_INFO are handled; the spinner
                        // stops for every one of them.
                        if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase("REQUEST_TRAZENEWS_INFO")) {
                            swipeRefresh.setRefreshing(false);
                            // On error only a toast is shown; the WebView keeps whatever it
                            // already displays.
                            if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction) ||
                                    intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                                Toast.makeText(QRNewsDetails.this, "Unable to connect to server.", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                Gson gson = new Gson();
                                Type resultType = new TypeToken<RequestResult>() {
                                }.getType();
                                RequestResult result = gson.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), resultType);
                                // When the reply has no news model, nothing is rendered and
                                // refresh stays enabled for another try.
                                if (result.getNewsM() != null) {
                                    news = result.getNewsM();
                                    if(news == null){
                                        news = new QuavavelNews();
                                        news.setSource("");
                                        news.setDescription("");
                                    }
                                    // The source text is filled in but then hidden.
                                    sourceText.setText(news.getSource());
                                    sourceText.setVisibility(View.GONE);

                                    try {
                                        // JavaScript is on and pinch zoom works without on-screen
                                        // buttons; the HTML loads with a null base URL and starts
                                        // at 120 percent scale.
                                        WebSettings webSettings = webView.getSettings();
                                        webSettings.setLoadWithOverviewMode(true);
                                        webSettings.setJavaScriptEnabled(true);
                                        webSettings.setBuiltInZoomControls(true);
                                        webSettings.setDisplayZoomControls(false);
                                        webView.loadDataWithBaseURL(null, news.getDescription(), "text/html", "UTF-8", null);
                                        webView.setInitialScale(120);
                                    } catch (Exception ex) {
                                        // ignored.
                                    }
                                    // watch for the link in the sourceUrl
                                    if(!news.getLink().equalsIgnoreCase("")){
                                        sourceText.setOnClickListener(new SourceClickListener(QRNewsDetails.this));
                                    }
                                    swipeRefresh.setRefreshing(false);
                                    // After one successful load, pull-to-refresh is turned off.
                                    swipeRefresh.setEnabled(false);
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered is caught and ignored.
        if (resultReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
            } catch (Exception ex) {
                // not registered. ignored
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // dropped first, so the receiver stays registered once however often the screen resumes
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, AppConstants.browserFilter);
    }
}
