/*
 * Checks three helpers on their own: Prefs reads and writes, AesUtil decryption against a cipher
 * built here, and LoginTypeStore's handling of the saved login under one Prefs key. That key holds
 * either a JSON list of LoginTypeEntry or a single LXtreamLoginEntry. The last two tests write
 * each shape with Gson and check what the store reads back and how it saves changes.
 */
package com.renratec.etsiptviptv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.google.gson.Gson;
import com.renratec.etsiptviptv.DB.LXtreamLoginEntry;
import com.renratec.etsiptviptv.DB.LoginTypeEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    /**
     * The Prefs key that LoginTypeStore reads; SplashTest writes its saved logins here too.
     */
    private static final String KEY = "login server type select";

    @Test
    public void prefsDefaultStandsForMissingOrEmptyAndAllMethodsShareOneStore() {
        // The default is returned for a missing value and for an empty one; only a non-empty value
        // comes back as stored.
        assertEquals("888888", Prefs.getStringOrDefault("lock_pwd", "888888"));
        Prefs.putString("lock_pwd", "");
        assertEquals("888888", Prefs.getStringOrDefault("lock_pwd", "888888"));
        Prefs.putString("lock_pwd", "1234");
        assertEquals("1234", Prefs.getStringOrDefault("lock_pwd", "888888"));
        assertEquals("1234", Prefs.getString("lock_pwd"));
        Prefs.putInt("screen_size", 2);
        assertEquals(2, Prefs.getInt("screen_size", 0));
        // getString takes no default and gives null for a key that was never written.
        assertNull(Prefs.getString("never written"));
    }

    @Test
    public void aesDecryptsWhatTheProviderEncryptsAndGivesEmptyOnGarbage() throws Exception {
        // Builds cipher text that decryptAes must accept: AES/CBC with PKCS5 padding, the token's
        // UTF-8 bytes as both key and IV, and Base64 without line breaks. An AES IV must be 16
        // bytes, so this works only with a 16-byte token.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] key = ApiConfig.CONFIG_TOKEN.getBytes(StandardCharsets.UTF_8);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        String encrypted = Base64.encodeToString(
                cipher.doFinal("http://tv.local/live/1.ts?".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);

        assertEquals("http://tv.local/live/1.ts?",
                AesUtil.decryptAes(encrypted, ApiConfig.CONFIG_TOKEN, ApiConfig.CONFIG_TOKEN));
        // Input that is not valid cipher text gives an empty string rather than an exception.
        assertEquals("", AesUtil.decryptAes("not encrypted", ApiConfig.CONFIG_TOKEN, ApiConfig.CONFIG_TOKEN));
    }

    @Test
    public void loginTypeStoreReadsTheLauncherListInBothShapes() {
        // A list-shaped value: a code entry whose type joins a number and a code with "@", and an
        // xtream entry that has a URL.
        LoginTypeEntry code = new LoginTypeEntry();
        code.setId(0);
        code.setType("2@190001");
        code.setMsg("1893456000");
        code.setLoginState(0);
        LoginTypeEntry xtream = new LoginTypeEntry();
        xtream.setId(2);
        xtream.setState(0);
        xtream.setLoginState(0);
        xtream.setUrl("tv.local");
        Prefs.putString(KEY, new Gson().toJson(Arrays.asList(code, xtream)));

        // With both entries in state 0, the active type is "600" and the info comes from the
        // xtream entry.
        assertEquals("600", LoginTypeStore.getActiveLoginType());
        assertEquals("xtream", LoginTypeStore.getXtreamLoginInfo().getType());
        assertEquals("tv.local", LoginTypeStore.getXtreamLoginInfo().getUrl());

        // Moving the state to the code entry switches the info: "2@190001" yields active type "2",
        // info type "002" and code "190001".
        xtream.setState(1);
        code.setState(0);
        LoginTypeStore.saveLoginType(xtream);
        LoginTypeStore.saveLoginType(code);
        assertEquals("2", LoginTypeStore.getActiveLoginType());
        assertEquals("002", LoginTypeStore.getXtreamLoginInfo().getType());
        assertEquals("190001", LoginTypeStore.getXtreamLoginInfo().getCode());
    }

    @Test
    public void loginTypeStoreReadsTheIptvLoginInBothShapesAndKeepsItsShape() {
        LXtreamLoginEntry login = new LXtreamLoginEntry();
        login.setType("001");
        login.setCode("170001");
        login.setMsg("valid");
        Prefs.putString(KEY, new Gson().toJson(login));

        // A single object reads as an entry whose type is the number without leading zeros, then
        // "@" and the code: "001" and "170001" give "1@170001" and active type "1".
        LoginTypeEntry entry = LoginTypeStore.getSelectedLoginType();
        assertEquals("1@170001", entry.getType());
        assertEquals("1", LoginTypeStore.getActiveLoginType());

        entry.setMsg("renewed");
        // Saving keeps the single-object shape: the stored JSON still parses as an
        // LXtreamLoginEntry with type "001" and the new message.
        LoginTypeStore.saveLoginType(entry);
        LXtreamLoginEntry saved = new Gson().fromJson(Prefs.getString(KEY), LXtreamLoginEntry.class);
        assertEquals("001", saved.getType());
        assertEquals("renewed", saved.getMsg());

        // An empty value counts as no login: no selected entry and an empty active type.
        Prefs.putString(KEY, "");
        assertNull(LoginTypeStore.getSelectedLoginType());
        assertEquals("", LoginTypeStore.getActiveLoginType());
    }
}
