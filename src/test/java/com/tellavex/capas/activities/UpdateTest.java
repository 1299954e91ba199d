/*
 * Checks how the main screen reacts to what the Play Core FakeAppUpdateManager reports: a flexible
 * update, an immediate-only update, no update, and a failed check. Each test configures store
 * first. start() then builds MainActivity with store installed as its updateManager and runs it to
 * resumed. The test then drives the fake through its accept, download and install steps, and reads
 * the activity's updateState, the snackbar and the fake's visible flows. The flows counter shows
 * how often the activity started an update flow.
 */
package com.tellavex.capas.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallErrorCode;
import com.tellavex.capas.TestSite;
import com.tellavex.capas.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Only the overridden startUpdateFlowForResult raises this. JUnit creates a new instance for
     * each test, so the count starts at zero every time.
     */
    int flows;
    final FakeAppUpdateManager store = new FakeAppUpdateManager(App.getInstance()) {
        @Override
        public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) {
            flows++;
            return super.startUpdateFlowForResult(info, type, activity, requestCode);
        }
    };
    ActivityController<MainActivity> controller;

    /** Starts the home screen with the store's update manager in place. */
    MainActivity start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class);
        // Set before setup() so the lifecycle steps that setup drives already use the fake.
        controller.get().updateManager = store;
        controller.setup();
        // The condition is already true, so this returns as soon as waitFor's own work is done.
        TestSite.waitFor(() -> true);
        return controller.get();
    }

    static TextView snackbarText(MainActivity main) {
        // Null while no snackbar is shown, which noUpdateStartsNothing asserts.
        return main.rootLayout.findViewById(com.google.android.material.R.id.snackbar_text);
    }

    @Test
    public void aDownloadedFlexibleUpdateOffersARestartThatCompletesIt() throws Exception {
        store.setUpdateAvailable(2);
        final MainActivity main = start();
        assertTrue(store.isConfirmationDialogVisible());
        assertEquals(AppUpdateType.FLEXIBLE, main.updateState);

        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        // After downloadCompletes the snackbar may appear only later, hence the wait before
        // reading its text.
        TestSite.waitFor(() -> snackbarText(main) != null);
        assertEquals("An update of Newspaper Covers has just been downloaded.", snackbarText(main).getText().toString());
        // The snackbar action must complete the update, after which the fake reports its install
        // splash screen.
        main.rootLayout.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(store.isInstallSplashScreenVisible());
    }

    @Test
    public void anImmediateOnlyUpdateStartsThatFlowAndRestartsItOnResume() throws Exception {
        store.setUpdateAvailable(2, AppUpdateType.IMMEDIATE);
        final MainActivity main = start();
        assertTrue(store.isImmediateFlowVisible());
        assertFalse(store.isConfirmationDialogVisible());
        assertEquals(AppUpdateType.IMMEDIATE, main.updateState);

        // One flow starts during start(). A second one after pause and resume proves the immediate
        // flow is restarted while its download is in progress.
        assertEquals(1, flows);

        store.userAcceptsUpdate();
        store.downloadStarts();
        controller.pause().resume();
        TestSite.waitFor(() -> flows == 2);
    }

    @Test
    public void noUpdateStartsNothing() throws Exception {
        store.setUpdateNotAvailable();
        final MainActivity main = start();
        controller.pause().resume();
        TestSite.waitFor(() -> true);
        assertFalse(store.isConfirmationDialogVisible() || store.isImmediateFlowVisible());
        assertNull(snackbarText(main));
    }

    @Test
    public void aFailedCheckIsReportedAndChangesNothing() throws Exception {
        store.setUpdateAvailable(2);
        // With this error code the check is expected to fail. The test looks for a CrashReporter
        // log whose throwable message contains the code, and for no flow being shown.
        store.setInstallErrorCode(InstallErrorCode.ERROR_API_NOT_AVAILABLE);
        final MainActivity main = start();
        assertTrue(ShadowLog.getLogsForTag("CrashReporter").stream().anyMatch(log -> log.throwable != null
                && log.throwable.getMessage().contains(String.valueOf(InstallErrorCode.ERROR_API_NOT_AVAILABLE))));
        assertFalse(store.isConfirmationDialogVisible() || store.isImmediateFlowVisible());
        // FLEXIBLE is the value updateState keeps when no check succeeds.
        assertEquals(AppUpdateType.FLEXIBLE, main.updateState);
    }
}
