/*
 * Robolectric tests of the PIN keypad screen. Launched with no PIN saved, it has the user enter
 * and confirm a four-digit PIN, saves it and goes on to the security question. With a PIN saved,
 * it opens the hidden-video list only when the entered PIN matches. Keys are pressed by finding
 * buttons by their label in the view tree. Outcomes are read from labels, saved preferences,
 * toasts and the next started activity.
 */
package com.ez.video.locker.hide.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Asserts that the package declares exactly one launcher activity and gives LoginActivity that
     * same launch intent, component included.
     */
    private LoginActivity launchFromLauncher() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        launcher.setClassName(context, found.get(0).activityInfo.name);
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    /**
     * Saves the PIN and clears the first-login flag before launch, so the screen opens in
     * PIN-check mode.
     */
    private LoginActivity launchWithPin(String pin) {
        context.getSharedPreferences(LoginActivity.LoginSharedPref, Context.MODE_PRIVATE).edit()
                .putBoolean(LoginActivity.isFirstLogin, false)
                .putString(LoginActivity.userPasswordKey, pin).commit();
        return launchFromLauncher();
    }

    // Clicks the keypad buttons of the layout that show these texts
    private static void press(LoginActivity activity, String... keys) {
        for (String key : keys) {
            // The search starts at the decor view each time, so a button is found however deeply
            // the layout nests it. A missing label, or a click with no listener behind it, fails
            // with the key's name.
            Button button = findButton(activity.getWindow().getDecorView(), key);
            assertTrue("no button " + key, button != null && button.performClick());
        }
    }

    /**
     * Depth-first search that returns the first Button whose text equals the label exactly; if two
     * buttons share a label, the earlier one in child order wins.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(LoginActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherStartsLoginAskingForNewPassword() {
        LoginActivity activity = launchFromLauncher();

        assertEquals("New Password", text(activity, R.id.LoginLable));
    }

    @Test
    public void newUserSetsPinAndGoesOnToSecurityQuestion() {
        LoginActivity activity = launchFromLauncher();

        // The fifth key is ignored, because input stops at four digits: "12356" shows as "1235".
        press(activity, "1", "2", "3", "5", "6");
        assertEquals("1235", text(activity, R.id.textViewPassword));
        // "<" deletes the last digit, leaving "123", then "4" makes "1234", and OK moves to
        // confirmation with the display cleared.
        press(activity, "<", "4", "OK");
        assertEquals("Confirm Password", text(activity, R.id.LoginLable));
        assertEquals("", text(activity, R.id.textViewPassword));
        // Confirming the same four digits saves the PIN and starts the question screen in new-user
        // mode.
        press(activity, "1", "2", "3", "4", "OK");

        assertEquals("1234", context.getSharedPreferences(LoginActivity.LoginSharedPref, Context.MODE_PRIVATE)
                .getString(LoginActivity.userPasswordKey, null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(ForgotPasswordActivity.isFirstTime, false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rightPinOpensHiddenVideos() {
        LoginActivity activity = launchWithPin("2580");

        press(activity, "2", "5", "8", "0", "OK");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusesShortOrWrongPinAndResetBeforeAPinIsSet() {
        LoginActivity newUser = launchFromLauncher();
        // Three digits are refused with a toast, and the screen stays on New Password.
        press(newUser, "1", "2", "3", "OK");
        assertEquals("Password must contain 4 digits", ShadowToast.getTextOfLatestToast());
        assertEquals("New Password", text(newUser, R.id.LoginLable));

        // Reset before any PIN is saved only prompts for a new password and starts nothing.
        newUser.findViewById(R.id.btnReset).performClick();
        assertEquals("Enter new password.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(newUser).getNextStartedActivity());

        LoginActivity user = launchWithPin("2580");
        // A PIN that differs in its last digit is refused, and nothing is started.
        press(user, "2", "5", "8", "1", "OK");
        assertEquals("Invalid Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(user).getNextStartedActivity());
    }
}
