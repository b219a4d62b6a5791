/*
 * Checks the app's small helper rules under Robolectric. It covers stored settings with their
 * defaults and clearing, and JSON parsing that answers null instead of throwing. It also covers
 * the two-way space-type name table, the MD5 signature helper, and phone and number formatting.
 * Each test calls the static helpers directly with XiManApp.context or plain values.
 */
package com.jalnevio.han2design.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnevio.han2design.bean.LoginBean;
import com.jalnevio.han2design.gloab.XiManApp;
import com.jalnevio.han2design.ui.activity.TelephoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void spUtilDefaultsAndLogoutClear() {
        // Reading a string that was never stored gives an empty string, not null, and a missing
        // boolean gives the default passed in.
        assertEquals("", SpUtil.getString(XiManApp.context, ContentUtil.TOKEN_VALUE));
        assertTrue(SpUtil.getBoolean(XiManApp.context, "isFirst", true));
        SpUtil.putString(XiManApp.context, ContentUtil.TOKEN_VALUE, "t1");
        assertEquals("t1", SpUtil.getString(XiManApp.context, ContentUtil.TOKEN_VALUE));
        // Putting null counts as clearing, so the next read is empty again rather than "t1".
        SpUtil.putString(XiManApp.context, ContentUtil.TOKEN_VALUE, null);
        assertEquals("", SpUtil.getString(XiManApp.context, ContentUtil.TOKEN_VALUE));
    }

    @Test
    public void gsonUtilAnswersNullForNoJsonBadJsonOrNoClass() {
        assertNull(GsonUtil.parseJsonToBean(null, LoginBean.class));
        // A null body, non-JSON text such as an HTML page, or a null target class each give null
        // rather than an exception, so callers must check for null.
        assertNull(GsonUtil.parseJsonToBean("<html>", LoginBean.class));
        assertNull(GsonUtil.parseJsonToBean("{\"status\":\"200\"}", null));
        assertNull(GsonUtil.parseJsonToList(null, LoginBean.class));
        // A well-formed body maps nested fields, so obj.access_token comes back through
        // getObj().getAccess_token().
        assertEquals("abc", GsonUtil.parseJsonToBean("{\"obj\":{\"access_token\":\"abc\"}}", LoginBean.class)
                .getObj().getAccess_token());
    }

    @Test
    public void typenNameMapsCodesAndNamesBothWays() {
        assertEquals("办公室", TypenName.getValueByKey(8));
        // An unknown code gives an empty name rather than null.
        assertEquals("", TypenName.getValueByKey(99));
        assertEquals(8, TypenName.getKeyByValue("办公室"));
        // The pickers offer ProgramType's labels, which differ from the space-type names.
        assertEquals(2, TypenName.getKeyByValue("餐饮店"));
        // An unknown name maps to 0 rather than failing.
        assertEquals(0, TypenName.getKeyByValue("火星"));
    }

    @Test
    public void md5SignIsLowerHexAndNullForNoData() {
        // The result is the 32-character lowercase hex MD5 digest of the input's text.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", TelephoneActivity.md5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", TelephoneActivity.md5(""));
        // Null input gives null instead of throwing.
        assertNull(TelephoneActivity.md5(null));
    }

    @Test
    public void phoneNumbersAndNumberFormats() {
        // A mobile number must be eleven digits starting with 1; ten digits, or a leading 2, fail.
        assertTrue(StringUtils.isMobileNum("13912345678"));
        assertFalse(StringUtils.isMobileNum("1391234567"));
        assertFalse(StringUtils.isMobileNum("23912345678"));
        // The fractional part is dropped, so "120.50" becomes "120", and a whole number passes
        // through unchanged.
        assertEquals("120", StringUtils.toIntString("120.50"));
        assertEquals("85", StringUtils.toIntString("85"));
        // Commas group every three digits, a whole value loses its ".0", and needed decimals stay:
        // 12000.0 gives "12,000" and 1234.5 gives "1,234.5".
        assertEquals("12,000", StringUtils.formateNumString(12000.0));
        assertEquals("1,234.5", StringUtils.formateNumString(1234.5));
    }
}
