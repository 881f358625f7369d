/*
 * Drives a password screen with two modes: changing the password of the logged-in account, or
 * recovering a forgotten one through a username check and two security questions. The submit
 * button acts on step: 1 sends the username, 2 sends the answers, and 0 validates and sends the
 * new password, each request going out through ApiRequestManager with its own tag. Replies arrive
 * as local broadcasts to resultReceiver, registered in onResume and dropped in onPause, which
 * matches the tag to move step on, show a dialog, or, on success, store the new password locally.
 * A Handler loop in showNextAd rotates ads read from the database and saves the shown index to
 * preferences.
 */
package com.quavavel.contacttraze;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b.y.v;

import app.database.ApiRequestManager;
import app.database.AppConstants;
import app.database.AppHelper;
import app.database.QuavavelDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.MasterfileModel;
import com.quavavel.contacttraze.Model.NewsAddsModel;
import com.quavavel.contacttraze.Model.RequestResult;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class QRChangePassword extends AppCompatActivity implements AppHelper.ActionCallback{
    /**
     * Built by registerResultReceiver at the end of onCreate; onResume registers it and onPause
     * and onDestroy unregister it, so it must exist before the first onResume.
     */
    public BroadcastReceiver resultReceiver;

    public Button submitButton;
    public Button cancelButton;
    public EditText mobileNoField;
    public EditText passwordField;
    public EditText confirmField;

    public LinearLayout questionLayout;
    public LinearLayout passwordLayout;
    public TextView question1Text;
    public TextView question2Text;
    public EditText question1Field;
    public EditText question2Field;

    public QuavavelDatabase dbHelper;
    /**
     * Copied from the "IsLogin" intent extra; "0", ignoring case, selects change-password mode and
     * any other value selects forgotten-password mode.
     */
    public String isLogin = "";
    public String requestPrefix;
    public SharedPreferences preferences;
    public ApiRequestManager webService;
    public AppHelper dialogHelper;
    public TextView headerText;
    public MasterfileModel masterfile;

    /**
     * True in forgotten-password mode; read when the change-password request URL is built.
     */
    public Boolean forgotMode = false;
    /**
     * JSON built by prepareVerification from the current fields; rebuilt before each verification
     * request so it carries the latest input.
     */
    public String verifyData = "";
    /**
     * Selects what submit does: 1 sends the username, 2 sends the answers, 0 validates and sends
     * the new password. Forgot mode moves 1 to 2 to 0 as replies succeed; change mode starts at 0
     * and stays there.
     */
    public int step = 0;
    /**
     * Creation date as MMddyyyy, fixed for the life of the screen; appended to the name sent for
     * verification and to the ID expected back after the answers.
     */
    public String dateSuffix = "";

    /**
     * Filled just before the change-password request and read again when its success reply
     * arrives, so both moments see the same contact and username.
     */
    public final MasterfileModel pendingModel = new MasterfileModel();

    /**
     * Each tag goes with one request to sendRequest, and the receiver compares the reply's tag
     * extra with these, ignoring case, to pick its branch.
     */
    public String verifyAnswersTag = "REQUEST_CHANGE_PASS";
    public String verifyUsernameTag = "REQUEST_CHANGE_PASS2";
    public String changePasswordTag = "REQUEST_CHANGE_PASS3";

    public ImageView adImage;
    public ArrayList<NewsAddsModel> adsList = new ArrayList<>();
    public Handler adHandler;
    public Runnable adRunnable;
    public FrameLayout adFrame;
    public Button adCloseButton;
    /**
     * Index in adsList of the ad last shown; -1 means none yet, so showNextAd starts at 0. Set in
     * onResume from preferences and written back by showNextAd.
     */
    public int adIndex = 0;
    /**
     * Read from preferences in onResume; the value "1" makes the rotation start again from the
     * first ad instead of resuming.
     */
    public String displayType = "";

    /**
     * Binds views, picks the mode from the IsLogin extra, wires the submit, cancel and ad
     * listeners, schedules the first ad after 500 ms, and builds the result receiver last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r_change_password);

        // FLAG_SECURE makes the system treat the window content as secure, keeping it out of
        // screenshots and non-secure displays while passwords are typed.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        submitButton = findViewById(R.id.btnChangePassword);
        cancelButton = findViewById(R.id.btnCancel);
        mobileNoField = findViewById(R.id.txtMobilNo);
        passwordField = findViewById(R.id.txtPassword);
        confirmField = findViewById(R.id.txtConfirm);

        // Turning off long-press and text selection, together with the action-mode callbacks
        // below, keeps the copy, cut and paste menu off the username and password fields.
        mobileNoField.setLongClickable(false);
        mobileNoField.setTextIsSelectable(false);
        passwordField.setLongClickable(false);
        passwordField.setTextIsSelectable(false);
        confirmField.setLongClickable(false);
        confirmField.setTextIsSelectable(false);

        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so the other callback methods have nothing to handle.
        mobileNoField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        // Same blocking callback as above, for the new password field.
        passwordField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        // Same blocking callback, for the confirmation field.
        confirmField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        questionLayout = findViewById(R.id.linearQuestion);
        passwordLayout = findViewById(R.id.linearPassword);
        question1Text = findViewById(R.id.txtQ1);
        question2Text = findViewById(R.id.txtQ2);
        question1Field = findViewById(R.id.txtQuestion1);
        question2Field = findViewById(R.id.txtQuestion2);
        headerText = findViewById(R.id.HeaderName);

        isLogin = getIntent().getStringExtra("IsLogin");

        // The database object is shared through AppConstants and created here only when no earlier
        // screen has made it.
        if (AppConstants.database == null) {
            AppConstants.database = new QuavavelDatabase(this);
        }
        dbHelper = AppConstants.database;
        dialogHelper = new AppHelper(this);
        requestPrefix = AppConstants.sessionUrl;
        preferences = getSharedPreferences(getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);
        webService = new ApiRequestManager(QRChangePassword.this, preferences);
        // Formatted with the device's default time zone at creation: two-digit month, two-digit
        // day and four-digit year with no separators.
        dateSuffix = new SimpleDateFormat("MMddyyyy").format(Calendar.getInstance().getTime());

        masterfile = dialogHelper.loadMasterfileModel();
        // In change mode the username comes from the stored masterfile, lowercased, and its field
        // is hidden; step stays 0, so the first submit goes straight to password validation.
        if (isLogin.equalsIgnoreCase("0")) {
            forgotMode = false;
            mobileNoField.setText(masterfile.getUsername().toLowerCase());
            mobileNoField.setVisibility(View.GONE);
            headerText.setText("Change Password");
        } else {
            // Forgot mode hides the password fields until the answers are verified and starts at
            // step 1 with the username check.
            forgotMode = true;
            passwordLayout.setVisibility(View.GONE);
            submitButton.setText("Verify Username");
            headerText.setText("Forgotten Password");
            step = 1;
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText focus = null;

                // Clears earlier errors on the question labels; this handler sets its own errors
                // on the input fields instead.
                question1Text.setError(null);
                question2Text.setError(null);

                // Checks run in order and stop at the first failure, which gets the error and the
                // focus; nothing is sent until all pass.
                if (step == 0) {
                    if (mobileNoField.getText().toString().isEmpty()) {
                        mobileNoField.setError("This field is required");
                        focus = mobileNoField;
                        focus.requestFocus();
                    } else if (passwordField.getText().toString().isEmpty()) {
                        passwordField.setError("This field is required");
                        focus = passwordField;
                        focus.requestFocus();
                    } else if (passwordField.getText().toString().length() < 8) {
                        focus = passwordField;
                        focus.requestFocus();
                        focus.setError("This field must be at least 8 characters.");
                    } else if (!(passwordField.getText().toString().matches(".*[A-Za-z].*")
                            && passwordField.getText().toString().matches(".*[0-9].*")
                            && passwordField.getText().toString().matches("[A-Za-z0-9]*"))) {
                        // Reached when a pattern fails. The three patterns need at least one
                        // letter, at least one digit and nothing but ASCII letters and digits:
                        // "abc12345" passes, "abcdefgh" fails for lack of a digit, "abc1234!"
                        // fails on the '!'.
                        focus = passwordField;
                        focus.requestFocus();
                        focus.setError("This field must contain numbers and letters");
                    } else if (confirmField.getText().toString().isEmpty()) {
                        confirmField.setError("This field is required");
                        focus = confirmField;
                        focus.requestFocus();
                    } else if (confirmField.getText().toString().length() < 8) {
                        focus = confirmField;
                        focus.requestFocus();
                        focus.setError("This field must be at least 8 characters.");
                    } else if (!confirmField.getText().toString().equals(passwordField.getText().toString())) {
                        focus = confirmField;
                        focus.setError("Password and Confirm is not match!");
                        focus.requestFocus();
                    } else {
                        // Contact and username both take the lowercased field text; the password
                        // goes through v.b before it is put in the model.
                        pendingModel.setTRPContact(mobileNoField.getText().toString().toLowerCase());
                        pendingModel.setTRPPassword(v.b(passwordField.getText().toString()));
                        pendingModel.setUsername(mobileNoField.getText().toString().toLowerCase());

                        String masterfileData = dialogHelper.modelToJson(pendingModel);
                        String requestUrl = requestPrefix + (forgotMode ? v.d(""):v.d(""));

                        // The progress dialog stays up until the receiver dismisses it when the
                        // tagged reply comes back.
                        dialogHelper.showProgress("Changing Password...");
                        // The whole pendingModel JSON goes through v.b and is sent with
                        // changePasswordTag, so the reply reaches the change-password branch of
                        // the receiver.
                        String requestData = v.b(masterfileData);
                        webService.sendRequest(requestData, requestUrl, changePasswordTag);
                    }
                } else if (step == 1) {
                    // Step 1 has no local checks; prepareVerification builds the request from the
                    // current fields and the reply is handled under verifyUsernameTag.
                    prepareVerification();

                    String requestUrl = requestPrefix + v.d("");

                    dialogHelper.showProgress("Verifying username...");

                    String requestData = v.b(verifyData);
                    webService.sendRequest(requestData, requestUrl, verifyUsernameTag);
                } else if (step == 2) {
                    // Both answers must be non-blank after trimming; the first blank one gets the
                    // error set below.
                    if (question1Field.getText().toString().trim().isEmpty()) {
                        focus = question1Field;
                    } else if (question2Field.getText().toString().trim().isEmpty()) {
                        focus = question2Field;
                    } else {
                        prepareVerification();

                        String requestUrl = requestPrefix + v.d("");

                        dialogHelper.showProgress("Verifying username...");

                        String requestData = v.b(verifyData);
                        webService.sendRequest(requestData, requestUrl, verifyAnswersTag);

                        // Returning skips the error line below, which runs only when an answer was
                        // blank and focus holds that field.
                        return;
                    }

                    focus.setError("This field is required!");
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the screen without sending anything.
                finish();
            }
        });

        adImage = findViewById(R.id.imageAdds);
        adFrame = findViewById(R.id.frameAdds);
        adCloseButton = findViewById(R.id.addsClose);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adIndex may be -1 or an index restored from preferences; values at or past the
                // list end are ignored, and any exception from the lookup or from starting the
                // viewer is swallowed.
                if (adIndex >= adsList.size()) return;

                try {
                    NewsAddsModel currentAds = adsList.get(adIndex);

                    // Only an ad with a non-empty MPath is opened as a URI with ACTION_VIEW, and
                    // only then is a click recorded.
                    if (!currentAds.getMPath().equalsIgnoreCase("")) {
                        Intent browserTask = new Intent(Intent.ACTION_VIEW, Uri.parse(currentAds.getMPath()));
                        startActivity(browserTask);

                        AppConstants.database.recordNewsAdsClick(currentAds);
                    }
                } catch (Exception err) { }
            }
        });
        adCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing an ad cancels the pending timer and shows the next one at once;
                // showNextAd then posts a fresh timer. The null checks matter because onDestroy
                // clears adHandler.
                if (adHandler != null && adRunnable != null) {
                    adHandler.removeCallbacks(adRunnable);
                    showNextAd();
                }
            }
        });

        // The ad frame gets 25% of the screen height in pixels, e.g. 2000 px gives 500 px.
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int displayHeight = metrics.heightPixels;

        adFrame.getLayoutParams().height = (int)(0.25 * displayHeight);
        adFrame.requestLayout();

        // The first tick, after 500 ms, loads the ads from the database before the first
        // showNextAd; later ticks are posted by showNextAd itself.
        adHandler = new Handler();
        adRunnable = new Runnable() {
            @Override
            public void run() {
                adsList = AppConstants.database.getNewsAds();
                showNextAd();
            }
        };
        adHandler.postDelayed(adRunnable, 500);

        // Must run before onResume registers resultReceiver, which would otherwise still be null.
        registerResultReceiver();
    }

    /**
     * Stops the ad loop and unregisters the receiver; the try blocks ignore failures such as the
     * receiver having been unregistered already in onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            adHandler.removeCallbacks(adRunnable);
        } catch (Exception err) { }
        adHandler = null;

        if (resultReceiver != null) {
            try { LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver); } catch (Exception err) { }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // While unregistered, replies broadcast in the background are not delivered to this
        // screen.
        if (resultReceiver != null) {
            try { LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver); } catch (Exception err) { }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered again on every resume with the filter kept in AppConstants, pairing with the
        // unregister in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, AppConstants.browserFilter);

        displayType = preferences.getString(getString(R.string.app_DisplayType), "").isEmpty() ? "" : preferences.getString(getString(R.string.app_DisplayType), "");
        // adIndex becomes -1 when the display type is "1" or no index is saved, otherwise the
        // saved index; e.g. "2" makes the next ad the one at 3, or 0 if that is past the end.
        adIndex = (displayType.equalsIgnoreCase("1")) ? -1 : ((preferences.getString(getString(R.string.app_CurrentMedia), "").isEmpty()) ? -1 : Integer.parseInt(preferences.getString(getString(R.string.app_CurrentMedia), "")));
    }

    /**
     * Builds the JSON for both verification requests: contact and code get the lowercased
     * username, the two answers go through v.b, and the name gets "-" and dateSuffix appended,
     * e.g. "user1" gives "user1-" followed by the date. The result goes into verifyData.
     */
    private void prepareVerification() {
        MasterfileModel checkUsername = new MasterfileModel();
        checkUsername.setTRPContact(mobileNoField.getText().toString().toLowerCase());
        checkUsername.setTRPContact(mobileNoField.getText().toString().toLowerCase());
        checkUsername.setTRPCode(mobileNoField.getText().toString().toLowerCase());
        checkUsername.setTRD1(v.b(question1Field.getText().toString()));
        checkUsername.setTRD2(v.b(question2Field.getText().toString()));
        checkUsername.setTRPName(mobileNoField.getText().toString().toLowerCase() + "-" + dateSuffix);

        verifyData = dialogHelper.modelToJson(checkUsername);
    }

    /**
     * Creates but doesn't register the receiver for all three reply tags; each branch dismisses
     * the progress dialog, then shows a toast for a network error, a session-expired dialog for an
     * unauthorized reply, or acts on the parsed RequestResult.
     */
    public final synchronized void registerResultReceiver() {
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast missing the response or the tag extra is ignored, which also keeps
                // the equalsIgnoreCase calls below off null.
                if (TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserResponseAction)) || TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserApiTagAction)))
                    return;

                if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(verifyAnswersTag)) {
                    if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)) {
                        dialogHelper.progressDialog.dismiss();

                        Toast.makeText(QRChangePassword.this, "Unable to connect to server.", Toast.LENGTH_SHORT).show();
                    } else if (!intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<RequestResult>() {}.getType();

                        // The response extra is parsed as RequestResult JSON; status 1 is success
                        // and anything else shows getErrorMessage in a dialog.
                        final RequestResult myResponseObj = gson.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);
                        dialogHelper.progressDialog.dismiss();

                        if (myResponseObj.getStatus() == 1) {
                            // The expected ID is username, username and date joined by "-", e.g.
                            // "user1-user1-" followed by the date; the ID returned, after v.d,
                            // must match it, ignoring case, before the password fields open.
                            String expectedId = mobileNoField.getText().toString().toLowerCase() + "-" + mobileNoField.getText().toString().toLowerCase() + "-" + dateSuffix;
                            String returnedId = v.d(myResponseObj.getId());

                            if (returnedId.equalsIgnoreCase(expectedId)) {
                                // Setting step 0 routes the next submit through password
                                // validation; forgotMode stays true, and the username field is
                                // disabled so the verified name can't be changed.
                                step = 0;
                                questionLayout.setVisibility(View.GONE);
                                passwordLayout.setVisibility(View.VISIBLE);
                                mobileNoField.setEnabled(false);
                                submitButton.setText("Change Password");
                            } else {
                                dialogHelper.showConfirmDialog("Forgot Password","Unable to verify answers","Ok",   new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                },"", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) { }
                                }, false, true, false);
                            }
                        } else {
                            dialogHelper.showConfirmDialog("Forgot Password",myResponseObj.getErrorMessage(),"Ok",   new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            },"", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) { }
                            }, false, true, false);
                        }
                    } else {
                        dialogHelper.progressDialog.dismiss();

                        // For an unauthorized reply, Confirm clears preferences and opens QRLogin,
                        // while Exit App only closes this screen.
                        dialogHelper.showConfirmDialog("","Session expired! Please re-login to continue","Confirm", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialogHelper.clearPreferences();

                                dialog.dismiss();

                                Intent switchIntent = new Intent(QRChangePassword.this, QRLogin.class);
                                startActivity(switchIntent);
                                finish();
                            }
                        },"Exit App", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }, false, true, false);
                    }
                } else if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(verifyUsernameTag)) {
                    if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)) {
                        dialogHelper.progressDialog.dismiss();

                        Toast.makeText(QRChangePassword.this, "Unable to connect to server.", Toast.LENGTH_SHORT).show();
                    } else if (!intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<RequestResult>() {}.getType();

                        final RequestResult myResponseObj = gson.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);
                        dialogHelper.progressDialog.dismiss();

                        if (myResponseObj.getStatus() == 1) {
                            // On status 1 with the message "EmailSent" the screen closes after Ok;
                            // any other success moves to step 2 and shows the two questions taken
                            // from getId and getId2 through v.d.
                            if (!myResponseObj.getErrorMessage().equalsIgnoreCase("EmailSent")) {
                                step = 2;

                                mobileNoField.setEnabled(false);
                                questionLayout.setVisibility(View.VISIBLE);
                                question1Text.setText(v.d(myResponseObj.getId()));
                                question2Text.setText(v.d(myResponseObj.getId2()));
                                submitButton.setText("Submit");
                            } else {
                                dialogHelper.showConfirmDialog("Forgot Password","Please check your registered email address for your password","Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                },"", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) { }
                                }, false, true, false);
                            }
                        } else {
                            dialogHelper.showConfirmDialog("Forgot Password",myResponseObj.getErrorMessage(),"Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            },"", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) { }
                            }, false, true, false);
                        }

                    } else {
                        dialogHelper.progressDialog.dismiss();

                        dialogHelper.showConfirmDialog("","Session expired! Please re-login to continue","Confirm", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialogHelper.clearPreferences();

                                dialog.dismiss();

                                Intent switchIntent = new Intent(QRChangePassword.this, QRLogin.class);
                                startActivity(switchIntent);
                                finish();
                            }
                        },"Exit App", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }, false, true, false);
                    }
                } else if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(changePasswordTag)) {
                    if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)) {
                        dialogHelper.progressDialog.dismiss();

                        Toast.makeText(QRChangePassword.this, "Unable to connect to server.", Toast.LENGTH_SHORT).show();
                    } else if (!intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<RequestResult>() {}.getType();

                        final RequestResult myResponseObj = gson.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);
                        dialogHelper.progressDialog.dismiss();

                        if (myResponseObj.getStatus() == 1) {
                            // The field text as typed replaces the v.b form sent in the request,
                            // and that value is saved through dbHelper.changePassword and under
                            // app_AppDetails69 in preferences.
                            pendingModel.setTRPPassword(passwordField.getText().toString());

                            dbHelper.changePassword(pendingModel);
                            SharedPreferences.Editor prefEditor = preferences.edit();
                            prefEditor.putString(getString(R.string.app_AppDetails69), (passwordField.getText().toString()));
                            prefEditor.apply(); //update password

                            dialogHelper.showConfirmDialog("Change Password","Password successfully changed!","Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            },"", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) { }
                            }, false, true, false);
                        } else {
                            dialogHelper.showConfirmDialog("Change Password",myResponseObj.getErrorMessage(),"Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            },"", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) { }
                            }, false, true, false);
                        }

                    } else {
                        dialogHelper.progressDialog.dismiss();

                        dialogHelper.showConfirmDialog("","Session expired! Please re-login to continue","Confirm", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialogHelper.clearPreferences();

                                dialog.dismiss();

                                Intent switchIntent = new Intent(QRChangePassword.this, QRLogin.class);
                                startActivity(switchIntent);
                                finish();
                            }
                        },"Exit App", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }, false, true, false);
                    }
                }
            }
        };
    }



    /**
     * Empty implementation of AppHelper.ActionCallback; messages passed here have no effect on
     * this screen.
     */
    @Override
    public void onAction(String message) {

    }

    /**
     * Shows the ad after adIndex, saves its index to preferences and then posts itself again, so
     * the loop runs until onDestroy removes the pending callback.
     */
    public void showNextAd() {
        // Kept when the list is empty, so an empty list is read again from the database every 5
        // seconds.
        int displayInterval = 5000;

        if (adsList.size() > 0) {
            adFrame.setVisibility(View.VISIBLE);

            // Pick the ad after the current one; fall back to the first ad when out of range
            int lastIndex = adIndex;
            int targetIndex = lastIndex + 1;
            boolean hasTarget = false;

            // Trace with 3 ads: adIndex -1 gives 0, 0 gives 1, 1 gives 2; from 2 the target 3 is
            // past the end, hasTarget stays false and the rotation wraps to 0.
            if (targetIndex < adsList.size()) {
                for (int i = 0; i <= adsList.size() - 1; i++) {
                    if (lastIndex == -1) {
                        hasTarget = true;
                        targetIndex = 0;
                        break;
                    } else if (i == targetIndex) {
                        hasTarget = true;
                        break;
                    }
                }
            } else {
                adIndex = 0;
            }

            if (!hasTarget) targetIndex = 0;
            // With one ad and adIndex 0 the target equals the last index; raising it to 1 falls
            // past the end and the line below resets it to 0, so the single ad repeats.
            if (targetIndex == lastIndex) targetIndex++;

            adIndex = targetIndex;
            if (adIndex >= adsList.size()) adIndex = 0;

            SharedPreferences.Editor updateIndex = preferences.edit();
            updateIndex.putString(getString(R.string.app_CurrentMedia), Integer.toString(adIndex));
            updateIndex.apply();

            NewsAddsModel currentAds = adsList.get(adIndex);
            // getMInterval is in seconds, e.g. 8 becomes an 8000 ms delay before the next ad.
            displayInterval = currentAds.getMInterval() * 1000;

            // With isLocal 0 the media path holds Base64 image data turned into a bitmap, with an
            // impression recorded only when it is non-empty; otherwise it names a drawable in this
            // package found by getIdentifier.
            if (currentAds.getIsLocal() == 0) {
                String currentImage = currentAds.getMediaPath();

                if (!TextUtils.isEmpty(currentImage)) {
                    AppConstants.database.recordNewsAdsImpression(currentAds);

                    byte[] decodedString = Base64.decode(currentImage, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                    adImage.setImageBitmap(decodedByte);
                    Animation appearAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                    adImage.startAnimation(appearAnimation);
                }
            } else {
                try {
                    int res = getResources().getIdentifier(currentAds.getMediaPath(), "drawable", getPackageName());

                    adImage.setImageResource(res);
                    Animation appearAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                    adImage.startAnimation(appearAnimation);
                } catch (Exception err) { }
            }
        } else {
            // With no ads the frame is hidden and the list read again, so ads added later show on
            // the next tick.
            adsList = AppConstants.database.getNewsAds();
            adFrame.setVisibility(View.GONE);
        }

        // A new Runnable replaces adRunnable on each call so the close button and onDestroy remove
        // the one that is actually pending.
        adRunnable = new Runnable() {
            @Override
            public void run() {
                showNextAd();
            }
        };
        adHandler.postDelayed(adRunnable, displayInterval);
    }
}
