/*
 * Checks rules in the utils package under Robolectric, each test standing alone. AppPrefsBase
 * reads and writes one store whether reached through INSTANCE, INSTANCE_2, Companion or static
 * calls. FastClickUtil flags an immediate second click on the same view but not a first click on
 * another view. ProtocolEncryptUtil's request and answer formats open only with the matching RSA
 * pair. LyricDataUtil keeps a line that ends exactly at the cut's end, and TimeUtil shows minutes
 * past 59 instead of rolling them into hours.
 */
package com.zaltatro.composesinger.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;


import com.zaltatro.composesinger.utils.encrypt.AESUtil;
import com.zaltatro.composesinger.utils.encrypt.ProtocolEncryptUtil;
import com.zaltatro.framework.lyric.LyricData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;

/** The rules in utils that the jobs rest on: preferences, the fast-click guard, the protocol cipher. */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void prefsAreOneStoreWhicheverWayTheyAreReached() {
        // Written through INSTANCE and INSTANCE_2, then read back through the static and Companion
        // paths, so all of them must reach the same preferences.
        AppPrefsBase.INSTANCE.putSharedString("KEY_MESSAGE_MAX_ID_1", "42");
        AppPrefsBase.INSTANCE_2.putSharedBoolean("SPLASH_POLICY", true);
        assertEquals("42", AppPrefsBase.getSharedString("KEY_MESSAGE_MAX_ID_1"));
        assertTrue(AppPrefsBase.Companion.getINSTANCE().getSharedBoolean("SPLASH_POLICY"));
        // A key never written returns the default passed in.
        assertEquals(7L, AppPrefsBase.getSharedLong("APP_USE_TIME", 7L));
        AppPrefsBase.remove("KEY_MESSAGE_MAX_ID_1");
        // A removed key reads back as an empty string rather than null.
        assertEquals("", AppPrefsBase.getINSTANCE().getSharedString("KEY_MESSAGE_MAX_ID_1"));
    }

    @Test
    public void secondClickOnTheSameViewAtOnceIsFast() {
        View a = new View(RuntimeEnvironment.getApplication());
        View b = new View(RuntimeEnvironment.getApplication());
        // The two views get distinct ids; b's first click is not fast even right after a's.
        a.setId(1);
        b.setId(2);
        assertFalse(FastClickUtil.isFastClick(a));
        // The first check on a is false and the immediate second one, made through INSTANCE, is
        // true, so the static and INSTANCE paths share the guard's state.
        assertTrue(FastClickUtil.INSTANCE.isFastClick(a));
        assertFalse(FastClickUtil.isFastClick(b));
    }

    @Test
    public void protocolCipherOpensOnlyWithTheServersKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A fresh 1024-bit pair plays the server's role; its public key goes to the app as Base64
        // without line breaks.
        generator.initialize(1024);
        KeyPair server = generator.generateKeyPair();
        String publicKey = android.util.Base64.encodeToString(server.getPublic().getEncoded(), android.util.Base64.NO_WRAP);

        // what the app sends, opened as the server does: RSA with its private key, then AES
        LinkedHashMap<String, String> sent = ProtocolEncryptUtil.encrypt("{\"a\":1}", publicKey);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, server.getPrivate());
        // The sec-key field is hex. Once decoded and opened with RSA and the private key, it is
        // JSON whose aeskey holds the AES key.
        String p = new String(rsa.doFinal(AESUtil.parseHexStr2Byte(sent.get(ProtocolEncryptUtil.KEY_PARAMS_ENC_SEC_KEY))), "UTF-8");
        String aesKey = new JSONObject(p).getString("aeskey");
        // The value field, opened with that AES key, is JSON whose data is the original body.
        String value = AESUtil.decrypt(sent.get(ProtocolEncryptUtil.KEY_PARAMS_ENC_SEC_VALUE), aesKey);
        assertEquals("{\"a\":1}", new JSONObject(value).getString("data"));

        // what the server answers, sealed with its private key, opens with the public one
        rsa.init(Cipher.ENCRYPT_MODE, server.getPrivate());
        // The answer's sec key is the AES key encrypted with the private key and written as hex.
        // decrypt must recover it with the public key and then open the value to ok.
        String key = AESUtil.parseByte2HexStr(rsa.doFinal(aesKey.getBytes("UTF-8")));
        String answer = new JSONObject().put(ProtocolEncryptUtil.KEY_PARAMS_ENC_SEC_KEY, key)
                .put(ProtocolEncryptUtil.KEY_PARAMS_ENC_SEC_VALUE, AESUtil.encrypt("ok", aesKey)).toString();
        assertEquals("ok", ProtocolEncryptUtil.decrypt(answer, publicKey));
        // With a different pair's public key, decrypt returns null rather than throwing.
        assertEquals(null, ProtocolEncryptUtil.decrypt(answer, android.util.Base64.encodeToString(
                generator.generateKeyPair().getPublic().getEncoded(), android.util.Base64.NO_WRAP)));
    }

    /** The record page's lyric for a part that runs to the song's end keeps the last line. */
    @Test
    public void aPartCutToTheEndKeepsTheLastLine() {
        LyricData lyric = new LyricData();
        lyric.setStartTimes(new long[]{0, 2000, 4000});
        lyric.setDurations(new long[]{2000, 2000, 2000});
        lyric.setWords(new String[][]{{"a"}, {"b"}, {"c"}});
        lyric.setWordStartTimes(new long[][]{{0}, {0}, {0}});
        lyric.setWordDurations(new long[][]{{2000}, {2000}, {2000}});
        // Lines start at 0, 2000 and 4000 ms and last 2000 ms each. Cutting from 2000 to 6000
        // keeps b and c; c ends at 6000, exactly the cut's end, and is still kept.
        assertEquals("[[b], [c]]", Arrays.deepToString(LyricDataUtil.cutPartLyric(lyric, 2000, 6000, 0).getWords()));
    }

    /** The play and record pages' mm:ss is the duration itself, in any time zone and past an hour. */
    @Test
    public void aDurationShowsItsOwnMinutes() {
        // 3665000 ms is 3665 s, which is 61 min 5 s, shown as 61:05 with no hour field.
        assertEquals("61:05", TimeUtil.getConvertResult(3665000L));
    }
}
