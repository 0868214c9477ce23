/*
 * Runs the numeric keypad login screen as a small state machine driven by keypad_click. On first
 * use, or after a correct security answer resets the flag, it collects a four-digit password and
 * asks for it a second time. It then stores the password in the login_shared preferences and sends
 * the user on to set a security question. Otherwise OK compares the typed digits with the stored
 * password and opens MainActivity on a match. The reset button leads to the security-question
 * check, but only outside the new-password steps.
 */
package com.ez.video.locker.hide.movies;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener
{
    TextView passwordText, txtLoginLable;
    Button btnReset;
    String password = "";
    /**
     * Number of digits typed so far. It is kept equal to password.length() and capped at 4 by the
     * digit branch.
     */
    int inputCount = 0;
    /**
     * Setup flags: entering is true while the first copy is typed, and confirming is true while
     * the second copy is typed. At most one is true at a time.
     */
    boolean isEnteringNewPassword = false, isConfirmingNewPassword = false;
    public static String LoginSharedPref = "login_shared";
    public static String userPasswordKey = "password_key";

    /**
     * Preference key that defaults to true when absent, so a fresh install starts in setup mode.
     */
    public static String isFirstLogin = "firstLogin";
    String newPass;
    String newPassConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        passwordText = findViewById(R.id.textViewPassword);
        txtLoginLable = findViewById(R.id.LoginLable);
        btnReset = findViewById(R.id.btnReset);
        btnReset.setOnClickListener(this);

        SharedPreferences prefs = getSharedPreferences(LoginSharedPref,
                MODE_PRIVATE);

        if (prefs.getBoolean(isFirstLogin,true)){
            txtLoginLable.setText("New Password");
            isEnteringNewPassword = true;
        }
        loadAds();


    }

    /**
     * Called for every keypad button, and the action depends on the button's label. "<" deletes a
     * digit, "OK" submits, and any other label takes the digit branch.
     */
    public void keypad_click(View v)
    {
        Button ch = (Button) v;
        if (ch.getText().toString().equals("<"))
        {
            // Backspace on an empty entry only redraws. Otherwise the last digit is dropped: for
            // example, "123" becomes "12" and inputCount goes from 3 to 2.
            if (inputCount > 0)
            {
                if (inputCount == 1)
                    password = "";
                else
                    password = password.substring(0, password.length() - 1);
                inputCount--;
            }
            passwordText.setText(password);
        } else if (ch.getText().toString().equals("OK"))
        {
            if (isEnteringNewPassword) {
                // Digit entry stops at 4, so a length under 4 is the only invalid case here.
                if (password.length()==0 || password.length()<4){
                    Toast.makeText(this, "Password must contain 4 digits", Toast.LENGTH_SHORT).show();

                }else {
                    // The first entry is kept in newPass and the display is cleared, so the same
                    // keypad collects the confirmation.
                    newPass = password;
                    isConfirmingNewPassword = true;
                    txtLoginLable.setText("Confirm Password");
                    password = "";
                    passwordText.setText(password);
                    inputCount = 0;

                    isEnteringNewPassword = false;
                }

            }
            else
            {
                if (isConfirmingNewPassword){
                    if (password.length()==0 || password.length()<4){
                        Toast.makeText(this, "Password must contain 4 digits", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    newPassConfirm = password;
                    // On a match the password is stored with the first-login flag cleared, and
                    // setup moves on to the security question screen. finish() removes the login
                    // screen from the back stack.
                    if (newPass.equals(newPassConfirm)){
                        SharedPreferences prefs = getSharedPreferences(LoginSharedPref,
                                MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean(isFirstLogin,false);

                        editor.putString(userPasswordKey,newPass);
                        editor.apply();

                        Intent intent = new Intent(LoginActivity.this,ForgotPasswordActivity.class);
                        intent.putExtra(ForgotPasswordActivity.isFirstTime,true);
                        startActivity(intent);
                        finish();
                        return;
                    }
                }

                // This is reached for a normal login and also when a confirmation did not equal
                // newPass. In both cases the typed digits are checked against whatever password is
                // already stored.
                SharedPreferences prefs = getSharedPreferences(LoginSharedPref,
                        MODE_PRIVATE);
                String userPassword = prefs.getString(userPasswordKey,"----");

                if (password.equals(userPassword))
                {
                    // The entry is cleared before MainActivity opens. Because this activity is not
                    // finished, returning to it shows an empty keypad.
                    password = "";
                    passwordText.setText(password);
                    inputCount = 0;
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(this, "Invalid Password", Toast.LENGTH_SHORT).show();
                }
            }

        }
        else
        {
            // A fifth digit is ignored: with "1234" shown, pressing 5 leaves both password and
            // inputCount unchanged.
            if (inputCount != 4)
            {
                inputCount++;
                switch (ch.getText().toString()) {
                    case "0":
                        password = password + "0";
                        break;
                    case "1":
                        password = password + "1";
                        break;
                    case "2":
                        password = password + "2";
                        break;
                    case "3":
                        password = password + "3";
                        break;
                    case "4":
                        password = password + "4";
                        break;
                    case "5":
                        password = password + "5";
                        break;
                    case "6":
                        password = password + "6";
                        break;
                    case "7":
                        password = password + "7";
                        break;
                    case "8":
                        password = password + "8";
                        break;
                    case "9":
                        password = password + "9";
                        break;
                }
                passwordText.setText(password);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Reset is refused while a new password is being entered or confirmed. Outside those steps
        // it opens the answer check with the flag set to false.
        if (isEnteringNewPassword == false && isConfirmingNewPassword == false)
        {
            Intent intent = new Intent(LoginActivity.this,ForgotPasswordActivity.class);
            intent.putExtra(ForgotPasswordActivity.isFirstTime,false);
            startActivity(intent);
            finish();
        }
        else
        {
            Toast.makeText(this, "Enter new password.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any failure while loading the banner is only logged, so a missing ad view does not stop the
     * login screen.
     */
    private void loadAds() {
        try{
            AdView mAdView = findViewById(R.id.adViewLogin);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);

        }catch (Exception e){
            Log.e("adMob",e.getMessage());
        }
    }
}
