/*
 * Robolectric tests of the security-question screen in both of its flows. A new user, flagged by
 * the isFirstTime extra, saves a chosen question and answer and is sent back to login. An existing
 * user must match the saved answer before login asks for a new PIN. The tests share the app's two
 * preference files, write them directly to set up each case, and check results through saved
 * preferences, toasts and the next started activity.
 */
package com.ez.video.locker.hide.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    /**
     * The refusal test relies on these preference files starting with no saved answer in each
     * test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences login =
            context.getSharedPreferences(LoginActivity.LoginSharedPref, Context.MODE_PRIVATE);
    private final SharedPreferences question =
            context.getSharedPreferences(ForgotPasswordActivity.ForgotPasswordSharedPref, Context.MODE_PRIVATE);

    /**
     * Runs the screen through setup with the isFirstTime extra set as given; true selects the
     * new-user flow.
     */
    private ForgotPasswordActivity launch(boolean newUser) {
        Intent intent = new Intent(context, ForgotPasswordActivity.class)
                .putExtra(ForgotPasswordActivity.isFirstTime, newUser);
        return Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
    }

    // Saves a PIN and the answer "Rex" to the second question, as an earlier run left them
    private void existingUser() {
        login.edit().putBoolean(LoginActivity.isFirstLogin, false)
                .putString(LoginActivity.userPasswordKey, "1234").commit();
        // Question index 1 is the second entry of the security_questions array, which the reset
        // test expects to see shown.
        question.edit().putInt(ForgotPasswordActivity.keyQuestion, 1)
                .putString(ForgotPasswordActivity.keyAns, "Rex").commit();
    }

    /**
     * Types the text into the answer field and presses Done, which is how every test here submits
     * an answer.
     */
    private static void answer(ForgotPasswordActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.txtAnswer)).setText(text);
        activity.findViewById(R.id.btnDone).performClick();
    }

    /**
     * Asserts that the next started intent targets the expected class and returns it; Robolectric
     * removes that intent from the queue, so a later call sees the one after it.
     */
    private static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void newUserSavesQuestionAndAnswerThenLogsIn() {
        ForgotPasswordActivity activity = launch(true);

        ((Spinner) activity.findViewById(R.id.spinnerQuestions)).setSelection(2);
        answer(activity, "Elm Street");

        assertEquals(2, question.getInt(ForgotPasswordActivity.keyQuestion, -1));
        assertEquals("Elm Street", question.getString(ForgotPasswordActivity.keyAns, null));
        nextStarted(activity, LoginActivity.class);
        assertTrue(activity.isFinishing());

        // Pressing Back on the new-user screen must also lead to login, not just close the screen.
        ForgotPasswordActivity back = launch(true);
        back.onBackPressed();
        nextStarted(back, LoginActivity.class);
    }

    @Test
    public void resetWithTheRightAnswerAsksForANewPin() {
        existingUser();
        // Entry goes through login's reset button, so the screen receives the same intent login
        // sends, extras included.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnReset).performClick();
        Intent reset = nextStarted(login, ForgotPasswordActivity.class);

        ForgotPasswordActivity activity =
                Robolectric.buildActivity(ForgotPasswordActivity.class, reset).setup().get();
        // The question view must be visible and show entry 1 of the array, matching the index that
        // existingUser saved.
        TextView shown = activity.findViewById(R.id.textView5);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(context.getResources().getStringArray(R.array.security_questions)[1], shown.getText().toString());
        answer(activity, "Rex");

        Intent relogin = nextStarted(activity, LoginActivity.class);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, relogin).setup().get();
        // Once the answer is right, login asks for a new PIN, as it does on first use.
        assertEquals("New Password", ((TextView) again.findViewById(R.id.LoginLable)).getText().toString());
    }

    @Test
    public void refusesAnEmptyOrWrongAnswer() {
        ForgotPasswordActivity newUser = launch(true);
        answer(newUser, "");
        assertEquals("Answer cannot be empty", ShadowToast.getTextOfLatestToast());
        assertFalse(question.contains(ForgotPasswordActivity.keyAns));

        // A PIN was set but the question screen was left with Back, so no question was saved
        login.edit().putBoolean(LoginActivity.isFirstLogin, false).commit();
        // With no answer saved, even "Rex" fails to match and is refused.
        answer(launch(false), "Rex");
        assertEquals("Invalid answer", ShadowToast.getTextOfLatestToast());

        existingUser();
        ForgotPasswordActivity activity = launch(false);
        answer(activity, "Max");
        assertEquals("Invalid answer", ShadowToast.getTextOfLatestToast());
        // A wrong answer must leave the first-login flag unset and start no activity.
        assertFalse(login.getBoolean(LoginActivity.isFirstLogin, true));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
