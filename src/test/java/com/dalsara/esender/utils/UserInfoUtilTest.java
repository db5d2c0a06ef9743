/*
 * Checks that UserInfoUtil returns a saved account, returns null once the stored login time is
 * more than thirty days old, and returns null after clearUserInfo. Utils.init hands the
 * Robolectric application to the utility code before each test.
 */
package com.dalsara.esender.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.blankj.utilcode.util.Utils;
import com.dalsara.esender.model.bean.UserAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoUtilTest {

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storedAccountLastsThirtyDaysAndIsClearedOnLogout() {
        UserAccount account = new UserAccount();
        account.setNickName("Ann");
        UserInfoUtil.saveUser(account);
        assertEquals("Ann", UserInfoUtil.getUserInfo().getNickName());

        // The 31 days are 31 × 24 × 60 × 60 × 1000 = 2,678,400,000 ms. That is more than an int
        // holds, so the 31L keeps the product a long.
        UserInfoUtil.putLoginTime(System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000);
        assertNull(UserInfoUtil.getUserInfo());

        UserInfoUtil.saveUser(account);
        UserInfoUtil.clearUserInfo();
        assertNull(UserInfoUtil.getUserInfo());
    }
}
