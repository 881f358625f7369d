/*
 * Lists news items from the server. onCreate builds the views, the adapter and the result
 * receiver, then posts the first load. loadNews sends a request tagged REQUEST_TRAZENEWS through
 * ApiRequestManager. The reply comes back as a local broadcast, and resultReceiver refills the
 * shared newsList in place and notifies the adapter, sometimes inserting an ad row. The receiver
 * is registered in onResume and unregistered in onDestroy, so createReceiver must run first.
 * Tapping an item opens QRNewsDetails with only that item's id.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import app.list.adapters.NewsAdapter;
import app.database.ApiRequestManager;
import app.database.AppConstants;
import app.database.AppHelper;
import app.database.InterstitialAds;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.RequestResult;
import com.quavavel.contacttraze.Model.QuavavelNews;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Screen that is its own refresh listener, news click listener and action callback; the action
 * callback does nothing here.
 */
public class QRNews extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, NewsAdapter.NewsListener, AppHelper.ActionCallback{

    public RecyclerView recyclerView;
    /**
     * The same list object is given to the adapter, so it is always cleared and refilled rather
     * than replaced, and notifyDataSetChanged must follow each change.
     */
    public ArrayList<QuavavelNews> newsList;
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyView;
    /**
     * Cleared on every parsed response; while true, loadNews stops the spinner straight after
     * sending.
     */
    public boolean refreshPending = false;
    public NewsAdapter adapter;
    public AppHelper dialogHelper;
    public BroadcastReceiver resultReceiver;
    public SharedPreferences preferences;
    public ApiRequestManager apiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r_news);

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

        emptyView = findViewById(R.id.nNoFound);
        recyclerView = findViewById(R.id.recView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // List and empty view both stay hidden until the first response decides which to show.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        swipeRefresh = findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        newsList = new ArrayList<>();
        adapter = new NewsAdapter(this, newsList, this);
        recyclerView.setAdapter(adapter);

        // Must run before onResume, which registers whatever resultReceiver holds at that time.
        createReceiver();

        // Posted so the refresh spinner is set after the layout is attached, then the first fetch
        // starts.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                loadNews();
            }
        });
        // Mobile ads are initialised only when the stored CI setting is "1" and the helper allows
        // it; the completion callback is ignored.
        if(InterstitialAds.getShowCISetting(this).equalsIgnoreCase("1") && dialogHelper.shouldShowCI()){
            MobileAds.initialize(this,
                    new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                            // do nothing
                        }
                    });
        }
    }

    @Override
    public void onNewsClicked(int position, QuavavelNews news, RecyclerView.ViewHolder holder) {
        // Sends a model with empty text fields and only the clicked item's id, so the details
        // screen has to fetch the rest itself; a failure while serialising or starting the screen
        // shows a toast instead.
        Gson gson = new Gson();
        Type newsType = new TypeToken<QuavavelNews>() {
        }.getType();
        QuavavelNews quavavelNews = new QuavavelNews();
        quavavelNews.setDescription("");
        quavavelNews.setSource("");
        quavavelNews.setLink("");
        quavavelNews.setLogo("");
        quavavelNews.setNewsId(news.getNewsId());
        try {
            String jsonString = gson.toJson(quavavelNews, newsType);
            Intent intent = new Intent(this, QRNewsDetails.class);
            intent.putExtra("NEWS_MODEL", jsonString);
            startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(this, "Unable to load news.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAction(String action) {

    }

    @Override
    public void onRefresh() {
        loadNews();
    }

    /**
     * Only sends the request; the spinner and the list are updated later, when the tagged reply
     * reaches resultReceiver.
     */
    public void loadNews(){
        swipeRefresh.setRefreshing(true);
        emptyView.setVisibility(View.GONE);
        // The request body is empty. The fixed path /MNeds selects the feed.
        String url = AppConstants.accountUrl + "/MNeds";
        String dataField = "";
        String actionTag = "REQUEST_TRAZENEWS";
        apiClient.sendRequest(dataField, url, actionTag);
        if (refreshPending) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Each call builds a new receiver and stores it in resultReceiver; it keeps the fields it
     * touches, so it only handles replies tagged REQUEST_TRAZENEWS.
     */
    public final synchronized void createReceiver() {
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserResponseAction))) {
                    if (!TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserApiTagAction))) {
                        if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase("REQUEST_TRAZENEWS")) {
                            // The spinner stops for every reply with this tag, including network
                            // errors.
                            swipeRefresh.setRefreshing(false);
                            // Error and unauthorized replies are handled alike; the list is not
                            // cleared, so any items already shown stay while the empty view is
                            // also shown.
                            if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction) ||
                                    intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                                emptyView.setVisibility(View.VISIBLE);
                                Toast.makeText(QRNews.this, "Unable to connect to server.", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                Gson gson = new Gson();
                                Type resultType = new TypeToken<RequestResult>() {
                                }.getType();
                                RequestResult result = gson.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), resultType);
                                // Cleared before the status check, so a failed status leaves an
                                // empty list and the empty view.
                                newsList.clear();
                                refreshPending = false;
                                if (result.getStatus() == 1) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    ArrayList<QuavavelNews> newsModelList = new ArrayList<QuavavelNews>();
                                    // An ad row is only considered when the server returned at
                                    // least one item.
                                    if (result.getNewsList().size() > 0) {
                                        newsModelList = result.getNewsList();
                                        if (InterstitialAds.getShowCISetting(QRNews.this).equalsIgnoreCase("1")) {
                                            boolean isCIActive = true;
                                            String cisActiveResult = "1";
                                            // The stored flag defaults to "1", and an empty stored
                                            // string is also treated as "1".
                                            if (!preferences
                                                    .getString(getString(R.string.app_IsShowCI_Active), "1")
                                                    .isEmpty()) {
                                                cisActiveResult = preferences
                                                        .getString(getString(R.string.app_IsShowCI_Active), "1");
                                            }
                                            // An ad row is added when the store type is non-zero or
                                            // the stored flag is "0".
                                            if ((AppConstants.storeType != 0) || cisActiveResult.equalsIgnoreCase("0")) {
                                                // CIS is not active, or the store type is not zero.
                                                isCIActive = false;
                                            }
                                            // With more than 3 items the ad row goes in at index
                                            // 2, so 5 items become 6 rows with the ad third; with
                                            // 1 to 3 items it is appended, so 3 items become 4
                                            // rows with the ad last.
                                            if (!isCIActive) {
                                                QuavavelNews model = new QuavavelNews();
                                                model.setAds(true);

                                                if(newsModelList.size() > 3){
                                                    newsModelList.add(2, model);
                                                } else {
                                                    newsModelList.add(model);
                                                }
                                            }
                                        }
                                    }
                                    newsList.addAll(newsModelList);
                                    adapter.notifyDataSetChanged();
                                    // Covers a success status whose item list was empty.
                                    if(newsList.size() == 0){
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // The list was already cleared above, so the adapter is told
                                    // to drop the old rows.
                                    adapter.notifyDataSetChanged();
                                    emptyView.setVisibility(View.VISIBLE);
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // dropped first, so the receiver stays registered once however often the screen resumes
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, AppConstants.browserFilter);
    }
}
