/*
 * Handles the security question in two modes, chosen by the boolean extra sent from LoginActivity.
 * With true, the user picks a question from the security_questions array and types an answer; both
 * are saved in the ForgotPasswordSharedPref preferences before returning to login. With false, the
 * saved question is shown as text and the typed answer is compared with the saved one. A match
 * sets LoginActivity's first-login flag, so the login screen asks for a new password. The Done
 * button first shows a loaded interstitial and carries on only when it closes; otherwise it
 * carries on at once.
 */
package com.ez.video.locker.hide.movies;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Extra key read in onCreate. LoginActivity sends true after a new password is set and false
     * from its reset button.
     */
    public static final String isFirstTime = "isforsttime";
    Spinner questions;
    EditText answer;
    Button btnDone;
    boolean isNewUser = false;
    TextView txtPleaseSelectLable,txtQuestion;
    AdsManager adsManager;

    public static String ForgotPasswordSharedPref = "ForgotPasswordSharedPref";
    public static String keyQuestion = "keyQuest";
    public static String keyAns = "keyAns";

    private String savedAns;
    /**
     * Spinner position of the stored question, or -1 when none has been saved.
     */
    private int savedQuestionId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        isNewUser = getIntent().getExtras().getBoolean(isFirstTime);

        questions = findViewById(R.id.spinnerQuestions);
        answer = findViewById(R.id.txtAnswer);
        btnDone = findViewById(R.id.btnDone);
        txtPleaseSelectLable = findViewById(R.id.textView);
        txtQuestion = findViewById(R.id.textView5);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.security_questions, android.R.layout.simple_spinner_item);

        // In check mode the spinner is hidden, and the saved question is looked up in the same
        // adapter by its stored position. The order of the question array must therefore stay
        // fixed once answers are saved.
        if (isNewUser==false){
            txtPleaseSelectLable.setVisibility(View.INVISIBLE);
            questions.setVisibility(View.INVISIBLE);
            txtQuestion.setVisibility(View.VISIBLE);
            SharedPreferences prefs = getSharedPreferences(ForgotPasswordSharedPref,
                    MODE_PRIVATE);

            savedQuestionId = prefs.getInt(keyQuestion, -1);
            // Read once here; doneWithThis compares the typed answer against this value.
            savedAns = prefs.getString(keyAns,"11111111111");
            if (savedQuestionId != -1)
                txtQuestion.setText(adapter.getItem(savedQuestionId));
        }

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        questions.setAdapter(adapter);
        btnDone.setOnClickListener(this);
        loadAds();
    }

    @Override
    public void onBackPressed()
    {
        // Back always returns to the login screen and closes this one, in both modes.
        Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void loadAds()
    {
        NativeExpressAdView adView = findViewById(R.id.adViewNativeSecurity);
        AdRequest adRequest = new AdRequest.Builder()
                .build();


        if (adView != null)
        {

            adView.loadAd(adRequest);
        }

        adsManager = new AdsManager(this);
        // The interstitial's close callback resumes the Done action, so doneWithThis runs after
        // the ad rather than underneath it.
        adsManager.setInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                doneWithThis();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // adsManager is set in loadAds during onCreate, so it already exists when any click
        // arrives.
        if (adsManager.mInterstitialAd.isLoaded())
        {
            adsManager.mInterstitialAd.show();
        }
        else{

            doneWithThis();
        }

    }

    private void doneWithThis() {
        String ans = answer.getText().toString();
        if (ans.equals(""))
        {
            Toast.makeText(this, "Answer cannot be empty", Toast.LENGTH_SHORT).show();
        }
        else
        {
            int questionId = questions.getSelectedItemPosition();
            // In setup mode the chosen spinner position is stored, not the question text. The
            // answer is kept exactly as typed, because the later check uses an exact equals.
            if (isNewUser==true){
                SharedPreferences prefs = getSharedPreferences(ForgotPasswordSharedPref,
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                editor.putInt(keyQuestion,questionId);
                editor.putString(keyAns,ans);
                editor.apply();

                Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }else {
                if (savedAns.equals(ans)){
                    SharedPreferences prefs = getSharedPreferences(LoginActivity.LoginSharedPref,
                            MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();

                    // Setting firstLogin back to true makes LoginActivity start in new-password
                    // mode, which lets the user replace the forgotten password.
                    editor.putBoolean(LoginActivity.isFirstLogin,true);
                    editor.apply();
                    Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    Toast.makeText(this, "Invalid answer", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
