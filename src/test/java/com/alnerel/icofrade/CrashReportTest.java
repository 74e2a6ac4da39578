/*
 * Checks that an exception handed to ACRA's error reporter, once the application's onCreate has
 * set ACRA up, ends in a send intent to the crash mailbox that carries the stack trace, with the
 * error toast shown.
 */
package com.alnerel.icofrade;

import android.content.Intent;

import org.acra.ACRA;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Crash reports by mail, as icofradeApplication configures them. */
public class CrashReportTest extends AppTestBase {

	@Test
	public void anErrorIsReportedByMailAfterTheErrorToast() throws Exception {
		// ACRA keeps the application of an earlier test in its statics: start this one afresh
		setStatic(ACRA.class, "mApplication", null);
		app().onCreate();
		ACRA.getErrorReporter().handleException(new RuntimeException("boom"));
		Intent[] mail = new Intent[1];
		// The mail intent arrives asynchronously, so the looper is idled until started() returns
		// one; the one-slot array lets the lambda hand that intent out.
		idleUntil(() -> (mail[0] = started()) != null);
		assertEquals(Intent.ACTION_SEND, mail[0].getAction());
		assertEquals("crash-reports@mail.example", mail[0].getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail[0].getStringExtra(Intent.EXTRA_TEXT).contains("java.lang.RuntimeException: boom"));
		assertEquals(app().getString(R.string.error_email), ShadowToast.getTextOfLatestToast());
	}
}
