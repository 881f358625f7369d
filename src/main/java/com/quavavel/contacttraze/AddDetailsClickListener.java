/*
 * Opens the add-details form for the activity it holds, or the activation dialog when the master
 * file has no TRP number. Types 10, 11, 12 and 14 get a form that asks for an individual or a
 * location depending on nOtherType, and type 9 always gets the individual form. Each branch
 * inflates the same layout, hides the relation group and scan row, stores the name field and the
 * dialog on the activity, and wires Cancel and Add to listeners that read those shared fields
 * later. Any other type does nothing on click.
 */
package com.quavavel.contacttraze;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Opens the add-details form. The fields shown depend on the master file's TRP type and, for some
 * types, on activity.nOtherType.
 */
class AddDetailsClickListener implements View.OnClickListener {

    final QRMainSimple activity;

    AddDetailsClickListener(QRMainSimple activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // click add details
        if (activity.masterfile.getTRPNo().equalsIgnoreCase("")) {
            // Without a TRP number no form is built; the user is sent to activation first.
            activity.dialogHelper.showActivationDialog(activity);
        } else {
            // Types 10, 11, 12 and 14 share this form and type 9 has its own branch below; a type
            // such as 7 matches neither branch, so the click has no effect.
            if (activity.masterfile.getTRPType() == 11 ||
                    activity.masterfile.getTRPType() == 12 ||
                    activity.masterfile.getTRPType() == 14 ||
                    activity.masterfile.getTRPType() == 10) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                View layout = inflater.inflate(R.layout.layout_adddetails, null);
                final EditText txtContact = layout.findViewById(R.id.txtContact);
                final EditText txtAddress = layout.findViewById(R.id.txtEditAddress);
                LinearLayout scanAddress = layout.findViewById(R.id.linearScan);
                Button btnCancel = layout.findViewById(R.id.btnCancel);
                Button btnAdd = layout.findViewById(R.id.btnAdd);
                Button btnscan = layout.findViewById(R.id.btnScanbarcode);
                TextView txtTitle = layout.findViewById(R.id.txtNameDesc);
                // txtEditName is kept on the activity so the save and confirm listeners read the
                // name from this form. Each open replaces it.
                activity.txtEditName = layout.findViewById(R.id.txtEditName);
                final TextView txtrelation = layout.findViewById(R.id.txtRelation);
                final RadioGroup radio = layout.findViewById(R.id.radioRelation);
                RadioButton family = layout.findViewById(R.id.farmily);
                RadioButton friends = layout.findViewById(R.id.friends);
                RadioButton neighbor = layout.findViewById(R.id.neighbor);
                RadioButton hhmember = layout.findViewById(R.id.samehouse);

                // hide the relations
                txtrelation.setVisibility(View.GONE);
                radio.setVisibility(View.GONE);
                // Address and contact start hidden and are shown again only for the individual
                // case, so the location form shows just the name field.
                txtAddress.setVisibility(View.GONE);
                txtContact.setVisibility(View.GONE);
                scanAddress.setVisibility(View.GONE);
                // namehint also becomes the error SaveClickListener puts on an empty name field,
                // so it follows the mode: with nOtherType 0 it stays the name prompt, with any
                // other value it is replaced by the location prompt.
                String namehint = "Enter Name (First Name Last Name)";
                if (activity.nOtherType == 0) {
                    txtTitle.setText("Other Individual");
                    activity.txtEditName.setHint(namehint);
                    txtAddress.setVisibility(View.VISIBLE);
                    txtContact.setVisibility(View.VISIBLE);
                } else {
                    txtTitle.setText("Other Location");
                    activity.txtEditName.setHint("Enter Other Location");
                    namehint = "Enter Other Location";
                }

                // Cancel only closes the form; nothing typed is kept.
                btnCancel.setOnClickListener(new DismissClickListener(this));

                // The contact and address views are passed in because, unlike the name field, they
                // are not stored on the activity; SaveClickListener validates them and asks for
                // confirmation before anything is saved.
                btnAdd.setOnClickListener(new SaveClickListener(this, txtContact, namehint, txtAddress));

                builder.setView(layout);
                // popupDialog is the handle the cancel and save listeners dismiss. Opening
                // another dialog overwrites it.
                activity.popupDialog = builder.create();
                activity.popupDialog.show();
                // setCancelable(false) runs right after show(), so from then on the back key and
                // outside taps don't close the form; only Cancel or the save flow does.
                activity.popupDialog.setCancelable(false);
            } else if (activity.masterfile.getTRPType() == 9) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                View layout = inflater.inflate(R.layout.layout_adddetails, null);
                final EditText txtContact = layout.findViewById(R.id.txtContact);
                final EditText txtAddress = layout.findViewById(R.id.txtEditAddress);
                LinearLayout scanAddress = layout.findViewById(R.id.linearScan);
                Button btnCancel = layout.findViewById(R.id.btnCancel);
                Button btnAdd = layout.findViewById(R.id.btnAdd);
                Button btnscan = layout.findViewById(R.id.btnScanbarcode);
                TextView txtTitle = layout.findViewById(R.id.txtNameDesc);
                activity.txtEditName = layout.findViewById(R.id.txtEditName);
                final TextView txtrelation = layout.findViewById(R.id.txtRelation);
                final RadioGroup radio = layout.findViewById(R.id.radioRelation);
                final RadioButton family = layout.findViewById(R.id.farmily);
                final RadioButton friends = layout.findViewById(R.id.friends);
                final RadioButton neighbor = layout.findViewById(R.id.neighbor);
                final RadioButton hhmember = layout.findViewById(R.id.samehouse);

                // hide the relations
                txtrelation.setVisibility(View.GONE);
                radio.setVisibility(View.GONE);
                txtAddress.setVisibility(View.GONE);
                txtContact.setVisibility(View.GONE);
                scanAddress.setVisibility(View.GONE);
                txtTitle.setText("Other Individual");
                activity.txtEditName.setHint("Enter Name (First Name Last Name)");
                txtAddress.setVisibility(View.VISIBLE);
                txtContact.setVisibility(View.VISIBLE);

                // Type 9 uses its own cancel and save listeners; SaveIndividualListener also holds
                // the address to a two-character minimum.
                btnCancel.setOnClickListener(new CancelIndividualListener(this));

                // The hint literal passed here is the same text set on the name field above, so an
                // empty-name error repeats the prompt.
                btnAdd.setOnClickListener(new SaveIndividualListener(this, txtContact, "Enter Name (First Name Last Name)", txtAddress));

                builder.setView(layout);
                activity.popupDialog = builder.create();
                activity.popupDialog.show();
                activity.popupDialog.setCancelable(false);
            }
        }
    }
}
