/*
 * Registers a SIP account with AbtoPhone from a login, password and domain entered by the user. On
 * success it starts IncomingCallService and opens MainActivity. The public static fields prefill
 * the form, and each click overwrites them with the entered values. The outcome of a click comes
 * back asynchronously to the registration listener set in onCreate, which dismisses the shared
 * progress dialog. A back press detaches that listener, stops the service and destroys an active
 * phone.
 */
package com.dalsara.esender.view.dialing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.dalsara.esender.R;
import com.dalsara.esender.service.IncomingCallService;
import com.dalsara.esender.view.MainActivity;
import com.caltavel.core.utils.LogUtil;

import org.abtollc.sdk.AbtoApplication;
import org.abtollc.sdk.AbtoPhone;
import org.abtollc.sdk.OnRegistrationListener;

public class RegisterActivity extends Activity {
    /**
     * Mutable statics: onCreate shows them as defaults, and the register click replaces them with
     * what the user typed.
     */
    public static String RegUser = "SIP_USER_PLACEHOLDER";
    public static String RegUser2 = "SIP_USER2_PLACEHOLDER";
    public static String RegPassword = "SIP_PASSWORD_PLACEHOLDER";
    public static String RegPassword2 = "SIP_PASSWORD2_PLACEHOLDER";
    public static String RegDomain   = "203.0.113.10:5080";

    AbtoPhone abtoPhone;

    /**
     * Created on the first click and reused after that. Both registration callbacks dismiss it.
     */
    private ProgressDialog dialog;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);


        abtoPhone = ((AbtoApplication) getApplication()).getAbtoPhone();


        final Button registerButton = (Button) findViewById(R.id.register_button);
        final EditText loginEditText = (EditText) findViewById(R.id.login);
        final EditText passwordEditText = (EditText) findViewById(R.id.password);
        final EditText domainEditText = (EditText) findViewById(R.id.domain);
        final CheckBox disableReg = (CheckBox) findViewById(R.id.disable_registration);

        loginEditText.setText(RegUser);
        passwordEditText.setText(RegPassword);
        domainEditText.setText(RegDomain);

        registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Keeps the dialog made on an earlier click rather than creating a second one.
                    if (dialog != null) {

                    } else {
                        dialog = new ProgressDialog(RegisterActivity.this);
                        dialog.setCancelable(false);
                        dialog.setMessage("Registering...");
                        dialog.setCancelable(false);
                    }

                    // The isFinishing check plus the BadTokenException catch keep show() from
                    // crashing when the window is already gone.
                    if (!isFinishing()) {
                        try {
                            dialog.show();
                        } catch (android.view.WindowManager.BadTokenException e) {
                            Log.e("WindowManagerBad ", e.toString());
                        }
                    }

                    // an expiry of 0 disables registration
                    int expire = disableReg.isChecked()?0:300;
                    int accountId;

                    RegUser     = loginEditText.getText().toString();
                    RegPassword = passwordEditText.getText().toString();
                    RegDomain = domainEditText.getText().toString();

                    // Adds an account with the entered domain, user and password and the chosen
                    // expiry. The returned id is only logged.
                    accountId = abtoPhone.getConfig().addAccount(RegDomain, null, RegUser, RegPassword, null, "", expire, false);
                    LogUtil.dd("注册id："+accountId+"-----注册id2：");

                    // Registration runs asynchronously, and its result arrives at the listener
                    // below.
                    abtoPhone.register();

                } catch (RemoteException e) {
                    e.printStackTrace();
                    // No answer will come to close the dialog.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });

        // Set before any click, so the first registration result cannot be missed.
        abtoPhone.setRegistrationStateListener(new OnRegistrationListener() {

            // Shows the SIP status code and text as "code - text" in an alert. The form stays open
            // for another try.
            public void onRegistrationFailed(long accountId, int statusCode, String statusText) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                builder.setTitle("Registration failed");
                builder.setMessage(statusCode+" - "+statusText);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();

                    }
                });

                if (!isFinishing()) {
                    try {
                        builder.show();
                    } catch (android.view.WindowManager.BadTokenException e) {
                        Log.e("WindowManagerBad ", e.toString());
                    }
                }
            }

            public void onRegistered(long accountId) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Clearing the listener keeps later registration events from reaching an activity
                // that is about to finish.
                abtoPhone.setRegistrationStateListener(null);

                Log.d("zs110", "startService1");
                startService(new Intent(RegisterActivity.this, IncomingCallService.class));
                Log.d("zs110", "startService2");
                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            public void onUnRegistered(long accountId){
                Toast.makeText(RegisterActivity.this, "RegisterActivity::onUnRegistered", Toast.LENGTH_SHORT).show();
            }


        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Unhooks the listener and stops the call service before leaving. The phone is destroyed only
     * if it is active, and a RemoteException here is printed without blocking the back navigation.
     */
    @Override
    public void onBackPressed() {
        try {
            abtoPhone.setRegistrationStateListener(null);
            stopService(new Intent(this, IncomingCallService.class));
            if (abtoPhone.isActive()) {
                abtoPhone.destroy();
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }
}
