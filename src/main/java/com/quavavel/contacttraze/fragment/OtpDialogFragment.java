// Dialog asking for the one-time code: OK hands ("success", code) to the listener, Cancel only closes.
package com.quavavel.contacttraze.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.quavavel.contacttraze.Model.MasterfileModel;
import com.quavavel.contacttraze.R;

public class OtpDialogFragment extends DialogFragment {

    public interface OtpListener {
        void onResult(String result, String code);
    }

    public OtpListener listener;

    public static OtpDialogFragment newInstance(OtpListener listener, MasterfileModel model, SharedPreferences prefs,
                                                int mode, String compound, String sessionId, int trpType) {
        OtpDialogFragment fragment = new OtpDialogFragment();
        // The listener is kept only in this field, so it must be set again on any instance the
        // system recreates.
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment puts the view into its dialog itself.
        View view = inflater.inflate(R.layout.dialog_otp, container, false);
        EditText codeField = view.findViewById(R.id.txtOtpCode);
        view.findViewById(R.id.btnOtpOk).setOnClickListener(v -> {
            // dismiss only schedules the removal, so the code field can still be read on the next
            // line.
            dismiss();
            // The result is always "success", even for an empty code, so the listener must check
            // the code itself.
            listener.onResult("success", codeField.getText().toString().trim());
        });
        // Cancel never calls the listener, so the caller gets no callback at all.
        view.findViewById(R.id.btnOtpCancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
