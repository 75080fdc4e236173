/*
 * Registers by email from LoginActivity through EmailRegisterActivity, then picks the second exam
 * year and reaches MainActivity. The test checks the new server account, the current user, the
 * three years offered and the stored gk_year. A second test checks that a three-character password
 * shows the length message and creates no account.
 */
package com.belvera.ui.account;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.http.api.UserApis;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;
import com.belvera.ui.activity.EmailRegisterActivity;
import com.belvera.ui.activity.LoginActivity;
import com.belvera.ui.activity.MainActivity;
import com.belvera.ui.activity.SetGaoKaoYearActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Register by email, answer the exam-year question, reach the home. */
@RunWith(RobolectricTestRunner.class)
public class RegisterByEmailTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		UserApis.setCurrentUser(null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void registerByEmailReachesTheExamYearQuestionThenHome() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_register).performClick();
		// Each screen's next intent is taken from the shadow and built by hand, because
		// Robolectric starts no activity on its own.
		Intent toRegister = AccountTestSupport.waitForNext(login, EmailRegisterActivity.class);
		EmailRegisterActivity register = Robolectric.buildActivity(EmailRegisterActivity.class, toRegister).setup().get();
		((EditText) register.findViewById(R.id.email_address_edittext)).setText("lin@example.com");
		((EditText) register.findViewById(R.id.email_password_edittext)).setText("secret1");
		register.onOptionsItemSelected(TestSupport.menuItem(R.id.menu_done));

		Intent toYear = AccountTestSupport.waitForNext(register, SetGaoKaoYearActivity.class);
		// The account is looked up by email, which also proves that registration created it.
		Store.User stored = server.store.userWhere("email", "lin@example.com");
		assertNotNull(stored);
		assertEquals(stored.id, UserApis.getCurrentUser().id);
		int[] years = toYear.getIntArrayExtra("years");
		assertEquals(3, years.length);

		SetGaoKaoYearActivity year = Robolectric.buildActivity(SetGaoKaoYearActivity.class, toYear).setup().get();
		ListView list = (ListView) year.findViewById(R.id.year_list);
		// Clicks the row at position 1 with id 1, so the second offered year is chosen.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		AccountTestSupport.waitForNext(year, MainActivity.class);
		// The server keeps the chosen year as a string.
		assertEquals(String.valueOf(years[1]), stored.fields.get("gk_year"));
		assertTrue(year.isFinishing());
	}

	@Test
	public void aMalformedPasswordShowsTheMessageAndSendsNothing() {
		EmailRegisterActivity register = Robolectric.buildActivity(EmailRegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.email_address_edittext)).setText("lin@example.com");
		((EditText) register.findViewById(R.id.email_password_edittext)).setText("abc");
		register.onOptionsItemSelected(TestSupport.menuItem(R.id.menu_done));
		// The toast is checked at once, without waiting, and no user exists, so the password is
		// rejected before any request is sent.
		assertEquals("密码长度为6-16位", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store.users.isEmpty());
	}
}
