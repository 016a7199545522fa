/*
 * Tests the version check the main screen runs on start, against the local backend. Each test sets
 * the backend's version settings, starts the main activity, then checks what follows: the update
 * dialog and the link it opens, no dialog, the activity finishing, or a toast.
 */
package com.store.storec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The version check that the main screen's presenter runs on start.
 */
public class VersionCheckTest extends AppTestBase {

    private AlertDialog updateDialog() {
        // The dialog appears only after the check answers, so this polls until one exists rather
        // than reading it straight after start.
        until(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialog() {
        backend.settings.setProperty("versionNo", "2");
        startMain();
        AlertDialog dialog = updateDialog();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The backend's content setting holds a literal backslash followed by n, so this passes
        // only if the app turns that pair into a real line break.
        assertEquals("1.修复已知问题\n2.优化体验", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(backend.settings.getProperty("linkUrl"), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void theSameVersionShowsNothing() {
        startMain();
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingAForcedUpdateFinishesTheActivities() {
        backend.settings.setProperty("versionNo", "2");
        backend.settings.setProperty("compulsionUpdate", "true");
        startMain();
        // Cancelling counts as leaving the dialog, and with compulsionUpdate true that must end in
        // the main activity finishing.
        updateDialog().cancel();
        until(main::isFinishing);
    }

    @Test
    public void aFailedCheckIsToasted() {
        // With the server stopped the version request fails, and the app must only toast, not
        // finish the main activity.
        backend.stop();
        startMain();
        until(() -> toast() != null);
        assertNotNull(toast());
        assertTrue(!main.isFinishing());
    }
}
