/*
 * Deletes the user's account in two server calls, confirmed by password. The password dialog
 * checks its fields and sends a login request tagged REQUEST_LOGIN. Responses come back as local
 * broadcasts to resultReceiver, which is registered in onResume and unregistered in onPause. A
 * good login sends, after one second, a delete request tagged deleteAccountAction. A successful
 * delete removes the user's local rows, clears the session and opens QRLogin. The progress dialog
 * from session.showProgress is shared by both steps and dismissed on each end path.
 */
package com.quavavel.contacttraze;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b.y.v;

import app.database.ApiRequestManager;
import app.database.AppConstants;
import app.database.AppHelper;
import app.database.QuavavelDatabase;
import app.util.SqlStringHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.MasterfileModel;
import com.quavavel.contacttraze.Model.RequestResult;

import java.lang.reflect.Type;

/**
 * createResultReceiver must run in onCreate before onResume registers the receiver, or
 * registration gets a null receiver.
 */
public class QRDeleteAccount extends AppCompatActivity implements AppHelper.ActionCallback {
    public Button deleteButton, cancelButton;
    public AlertDialog passwordDialog;
    public AppHelper session;
    public QuavavelDatabase database;
    public BroadcastReceiver resultReceiver;
    public SharedPreferences preferences;
    public ApiRequestManager requestSender;
    public MasterfileModel masterfile;
    @Override
    public void onAction(String action) {

    }

    /**
     * Builds the receiver that dispatches on the API tag extra: REQUEST_LOGIN, the delete action,
     * or anything else, which is ignored. Branches that end with a toast, a new request or no
     * action return early; every other branch sets all four labels and both listeners, so the
     * shared showConfirmDialog call at the end is reached with all values assigned.
     */
    public final synchronized void createResultReceiver() {

        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {



                // Broadcasts missing either the response or the tag are ignored, so later
                // getStringExtra calls see non-empty values.
                if (TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserResponseAction)) || TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserApiTagAction))) return;

                DialogInterface.OnClickListener dialogInterface;
                DialogInterface.OnClickListener negativeInterface;
                String title, dialogMessage, confirmButtonLabel, cancelButtonLabel;




                if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase("REQUEST_LOGIN")) {
                    // A network error ends the login step with a toast and no dialog.
                    if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)) {
                        QRDeleteAccount.this.session.progressDialog.dismiss();
                        String message = "Unable to connect to the server";
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Gson gson = new Gson();
                        Type type = new TypeToken<RequestResult>() {
                        }.getType();

                        // The response body is parsed as a RequestResult, and status 1 means the
                        // password was accepted.
                        RequestResult result = gson.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);

                        if (result.getStatus() == 1) {
                            String message = "Deleting Account...";
                            try {
                                // Failing to change the progress text is ignored; the dialog stays
                                // open for the delete step.
                                QRDeleteAccount.this.session.progressText.setText(message);
                            } catch (Exception ignore) {
                            }

                            final Handler handler = new Handler();
                            // The delete request is sent one second later, while the progress
                            // dialog shows "Deleting Account...".
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The delete request sends a model holding only the TRPCode of
                                    // the stored user.
                                    MasterfileModel data = new MasterfileModel();
                                    data.setTRPCode(masterfile.getTRPCode());
                                    String inputData = v.b(QRDeleteAccount.this.session.modelToJson(data));
                                    String requestUrl = SqlStringHelper.concat(AppConstants.sessionUrl, v.d(""));
                                    // The tag deleteAccountAction routes the reply to the second
                                    // branch of this receiver.
                                    requestSender.sendRequest(inputData,
                                            requestUrl, AppConstants.deleteAccountAction);
                                }
                            }, 1000);
                            // Returns without showConfirmDialog; the delete reply produces the
                            // next dialog.
                            return;
                        } else {
                            QRDeleteAccount.this.session.progressDialog.dismiss();
                            dialogMessage = "Invalid Password";
                            dialogInterface = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            };
                            negativeInterface = new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                }
                            };
                            title = "Login";
                            confirmButtonLabel = "Ok";
                            cancelButtonLabel = "";
                        }
                    }
                } else if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(AppConstants.deleteAccountAction)) {
                    // Dismissed first, so every delete outcome closes the progress dialog.
                    QRDeleteAccount.this.session.progressDialog.dismiss();
                    if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)) {
                        String message = "Unable to connect to the server";
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        return;
                    }  else if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                        // An unauthorized reply offers re-login: confirm clears preferences and
                        // opens QRLogin; the other button only dismisses the dialog.
                        dialogMessage = "Session expired! Please re-login to continue";
                        dialogInterface = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                QRDeleteAccount.this.session.clearPreferences();

                                dialog.dismiss();
                                Intent localIntent = new Intent(QRDeleteAccount.this, QRLogin.class);
                                startActivity(localIntent);
                                finish();
                            }
                        };
                        negativeInterface = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        };
                        title = "";
                        confirmButtonLabel = "Confirm";
                        cancelButtonLabel = "Exit App";
                    } else {
                        Gson gson = new Gson();
                        Type type = new TypeToken<RequestResult>() {
                        }.getType();
                        RequestResult result = gson.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);
                        if (result.getStatus() == 1) {
                            // Local rows for this TRPCode are removed from four tables, each in
                            // its own try block, so a failure in one table does not stop the rest;
                            // the code is bound through "?" parameters.
                            String TRPCode = QRDeleteAccount.this.masterfile.getTRPCode();
                                try {
                                    String deleteQuery=("Delete from QuavavelUser where app_UserIndentity = ?");
                                    database.db.execSQL(deleteQuery, new Object[]{TRPCode});
                                }catch (Exception iex) {
                                }
                                    try {
                                        String deleteQuery=("Delete from QuavavelUserDetails where dtls_TRPCode = ?");
                                        database.db.execSQL(deleteQuery, new Object[]{TRPCode});
                                    }catch (Exception iex) {
                                    }
                            try {
                                String deleteQuery=("Delete from QuavavelScan where scan_TRPCode = ?");
                                database.db.execSQL(deleteQuery, new Object[]{TRPCode});
                            }catch (Exception iex) {
                            }

                            try {
                                String deleteQuery=("Delete from QuavavelNotif where TRPCode = ?");
                                database.db.execSQL(deleteQuery, new Object[]{TRPCode});

                            }catch (Exception iex) {

                            }

                            dialogMessage = "Account successfully deleted. Click 'OK' to continue";
                            dialogInterface = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Order on confirm: finish this screen, clear stored
                                    // preferences, then open QRLogin.
                                    dialog.dismiss();
                                    QRDeleteAccount.this.finish();
                                    QRDeleteAccount.this.session.clearPreferences();
                                    Intent localIntent = new Intent(QRDeleteAccount.this, QRLogin.class);
                                    startActivity(localIntent);
                                }
                            };
                            negativeInterface = new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                }
                            };
                            title = "Registration";
                            confirmButtonLabel = "OK";
                            cancelButtonLabel = "";
                        } else {
                            // Any other status shows the server's error message in a dialog that
                            // only dismisses.
                            dialogMessage = result.getErrorMessage();
                            dialogInterface = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            };
                            negativeInterface = new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                }
                            };
                            title = "Login";
                            confirmButtonLabel = "Ok";
                            cancelButtonLabel = "";
                        }
                    }
                } else {
                    // Broadcasts with other tags are not handled here.
                    return;
                }


                session.showConfirmDialog(title, dialogMessage, confirmButtonLabel, dialogInterface, cancelButtonLabel, negativeInterface, false, true, false);


            }
        };
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r_delete_account);

        Toolbar customActionBar = findViewById(R.id.customActionBar);
        customActionBar.getContext().setTheme(R.style.ThemeOverlay_AppCompat_Dark_ActionBar);
        setSupportActionBar(customActionBar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Creates the shared database if no earlier screen has created it; later screens reuse it
        // through AppConstants.
        if (AppConstants.database == null) {
            AppConstants.database = new QuavavelDatabase(this);
        }

        database = AppConstants.database;
        preferences = this.getSharedPreferences(getString(R.string.app_SharedPreference), MODE_PRIVATE);
        requestSender = new ApiRequestManager(this, preferences);
        session = new AppHelper(this);
        masterfile = session.loadMasterfileModel();
        deleteButton = findViewById(R.id.btnDelete);
        cancelButton = findViewById(R.id.btnCancel);

        // A new password dialog is built on each tap and stored in passwordDialog, so the inner
        // button dismisses the latest one.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(QRDeleteAccount.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogLayout = inflater.inflate(R.layout.layout_password_input, null);

                Button btnDeleteAccount = dialogLayout.findViewById(R.id.btnDeleteAccount);
                EditText txtPassword = dialogLayout.findViewById(R.id.txtPassword);
                EditText txtConfirm = dialogLayout.findViewById(R.id.txtConfirm);


                btnDeleteAccount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The old mismatch error is cleared first so a fixed entry does not keep
                        // showing it.
                        txtConfirm.setError(null);
                        if (SqlStringHelper.isEmpty(txtPassword, "")) {
                            txtPassword.setError("This field is required");
                            txtPassword.requestFocus();
                            return;
                        }

                        if (SqlStringHelper.isEmpty(txtConfirm, "")) {
                            txtConfirm.setError("This field is required");
                            txtConfirm.requestFocus();
                            return;
                        }

                        // Exact, case-sensitive comparison of the two entries.
                        if (!txtPassword.getText().toString().equals(txtConfirm.getText().toString())) {
                            txtConfirm.setError("Password and Confirm Password is not match");
                            txtConfirm.requestFocus();
                            return;
                        }

                        // The dialog closes before the request, and showProgress then shows the
                        // shared progress dialog until the receiver dismisses it.
                        passwordDialog.dismiss();

                        MasterfileModel data = new MasterfileModel();
                        // The lower-cased username is sent as both the contact and the mobile
                        // number.
                        data.setTRPContact(QRDeleteAccount.this.masterfile.getUsername().toLowerCase());
                        data.setMobileNo(QRDeleteAccount.this.masterfile.getUsername().toLowerCase());
                        data.setTRPPassword(v.b(txtPassword.getText().toString()));
                        String jsonData = session.modelToJson(data);
                        String inputData = v.b(jsonData);
                        session.showProgress("Verifying Password...");
                        String requestUrl = SqlStringHelper.concat(AppConstants.accountUrl, v.d(""));
                        // The tag REQUEST_LOGIN routes the reply to the first branch of
                        // resultReceiver.
                        requestSender.sendRequest(inputData, requestUrl, "REQUEST_LOGIN");
                    }
                });

                passwordDialog = builder.setView(dialogLayout).create();
                passwordDialog.show();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        createResultReceiver();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (item.getItemId() == android.R.id.home) {
            // app icon in action bar clicked
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregister errors are ignored; while paused, responses are not received by this screen.
        if (resultReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
            } catch (Exception ignore) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume with browserFilter, which pairs with the unregister in
        // onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver,
                AppConstants.browserFilter);

    }
}
