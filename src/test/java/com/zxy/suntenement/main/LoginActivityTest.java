/*
 * Drives the login screen under Robolectric to show that the phone number is checked before the
 * password: after each click, the latest toast names the first field that fails.
 */
package com.zxy.suntenement.main;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zxy.suntenement.Jobs;
import com.zxy.suntenement.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@After
	public void settle() {
		Jobs.settle();
	}

	@Test
	public void loginChecksPhoneThenPassword() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.login_phone)).setText("1380000");
		((EditText) a.findViewById(R.id.login_password)).setText("123456");
		a.findViewById(R.id.login_login).performClick();
		// A seven-digit phone fails even though the password has six characters, so the phone rule
		// is applied first.
		assertEquals("账号有误", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.login_phone)).setText("13800000000");
		((EditText) a.findViewById(R.id.login_password)).setText("12345");
		a.findViewById(R.id.login_login).performClick();
		assertEquals("密码有误", ShadowToast.getTextOfLatestToast());
	}
}
