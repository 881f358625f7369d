/*
 * Collects nine checkbox answers into a HealthModel tagged with the user identity from AppHelper,
 * saves it in the shared QuavavelDatabase, and closes the screen. Each answer is stored as 1 when
 * checked and 0 otherwise.
 */
package com.quavavel.contacttraze;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import app.database.AppConstants;
import app.database.AppHelper;
import app.database.QuavavelDatabase;

import com.quavavel.contacttraze.Model.HealthModel;

/**
 * Today's health check: nine yes/no answers saved for the signed-in user. Scanning needs today's row.
 */
public class HealthDeclaration extends AppCompatActivity implements AppHelper.ActionCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_declaration);

        findViewById(R.id.btnSaveHealth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HealthModel model = new HealthModel();
                // The identity is read when Save is pressed, not when the screen opens.
                model.setTRPCode(new AppHelper(HealthDeclaration.this).getUserIdentity());
                model.setFever(answer(R.id.chkFever));
                model.setCough(answer(R.id.chkCough));
                model.setSore(answer(R.id.chkSore));
                model.setLossSmell(answer(R.id.chkLossSmell));
                model.setBodyPain(answer(R.id.chkBodyPain));
                model.setDiarrhea(answer(R.id.chkDiarrhea));
                model.setBreathing(answer(R.id.chkBreathing));
                model.setCovid(answer(R.id.chkCovid));
                model.setExposed(answer(R.id.chkExposed));
                // The database is created only if no other screen has opened it yet, and it is
                // left open in the static field for the other screens.
                if (AppConstants.database == null) {
                    AppConstants.database = new QuavavelDatabase(HealthDeclaration.this);
                }
                AppConstants.database.saveHealth(model);
                finish();
            }
        });
    }

    public int answer(int id) {
        // The id must belong to a CheckBox in this layout, or the cast fails.
        return ((CheckBox) findViewById(id)).isChecked() ? 1 : 0;
    }

    /**
     * Required by AppHelper.ActionCallback, and nothing happens here.
     */
    @Override
    public void onAction(String action) {

    }
}
