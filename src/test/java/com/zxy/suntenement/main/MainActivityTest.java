package com.zxy.suntenement.main;

import static org.junit.Assert.assertEquals;

import com.zxy.suntenement.Jobs;
import com.zxy.suntenement.base.A;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void loginLandsOnMainWithUserAndCommunity() {
		MainActivity main = Jobs.login();
		assertEquals(Jobs.PHONE, A.phone);
		assertEquals("阳光花园", main.title.getText().toString());
	}
}
