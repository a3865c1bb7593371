/*
 * Runs parts of the ad library under Robolectric. AdDatabaseHelper must create exactly five tables
 * and rebuild them empty on upgrade. XorCipher must give output of the same length that differs
 * from its input and decrypts back to it. The static fields of class d must be present and linked
 * as the assertions state. Table names come from sqlite_master and row counts from COUNT(*),
 * through two small cursor helpers.
 */
package com.selnenia.adsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.plus.d;
import com.selnenia.adsdk.db.AdDatabaseHelper;
import com.selnenia.adsdk.utils.cipher.ByteCipher;
import com.selnenia.adsdk.utils.cipher.XorCipher;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * These are the expected tables. tables() leaves out names starting with android, such as the
     * metadata table Android adds, so the two sets can match exactly.
     */
    private static final String[] TABLES = {
        "downloading", "downloaded", "downloadlog", "downloadthreadstate", "umaddata"};

    @Test
    public void databaseIsCreatedAndUpgradeRecreatesTablesEmpty() {
        SQLiteDatabase db = new AdDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        assertEquals(new HashSet<>(Arrays.asList(TABLES)), tables(db));

        // Putting a row in two tables makes the later zero counts prove that the upgrade emptied
        // the tables rather than just keeping them.
        db.execSQL("INSERT INTO downloadlog (appid, app_download_state) VALUES (?, ?)", new Object[] {"app1", 2});
        db.execSQL("INSERT INTO umaddata (ad_type, expire) VALUES (?, ?)", new Object[] {"banner", 60});
        assertEquals(1, count(db, "downloadlog"));

        // onUpgrade is called directly on the database that is already open.
        new AdDatabaseHelper(RuntimeEnvironment.getApplication()).onUpgrade(db, 1000, 1001);

        assertEquals(new HashSet<>(Arrays.asList(TABLES)), tables(db));
        for (String table : TABLES) {
            assertEquals(table, 0, count(db, table));
        }
        db.close();
    }

    @Test
    public void xorCipherRoundTripsAndChangesTheBytes() {
        ByteCipher cipher = new XorCipher();
        // Longer than the 36-byte key, so the key wraps around.
        byte[] plain = "The quick brown fox jumps over the lazy dog, twice over: 0123456789"
                .getBytes(StandardCharsets.UTF_8);

        byte[] secret = cipher.encrypt(plain);

        // assertFalse needs only one differing byte, so it shows that the cipher changed the
        // input, not that every byte changed.
        assertEquals(plain.length, secret.length);
        assertFalse(Arrays.equals(plain, secret));
        assertArrayEquals(plain, cipher.decrypt(secret));
    }

    @Test
    public void plusApiIsBuiltFromItsBuilderAndKey() throws Exception {
        // b is private, so it is read by reflection and compared by identity with c.builder; c.key
        // must likewise be the very object held in a.
        Field builder = d.class.getDeclaredField("b");
        builder.setAccessible(true);

        assertNotNull(d.a);
        assertSame(builder.get(null), d.c.builder);
        assertSame(d.a, d.c.key);
        assertEquals("https://www.googleapis.com/auth/plus.login", d.d.uri);
        assertEquals("https://www.googleapis.com/auth/plus.me", d.e.uri);
        for (Object api : new Object[] {d.f, d.g, d.h, d.i, d.j}) {
            assertNotNull(api);
        }
    }

    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> names = new HashSet<>();
        // Passing "table" and "android%" as bound arguments keeps the query text fixed, and
        // try-with-resources closes the cursor even if reading fails.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ?",
                new String[] {"table", "android%"})) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }

    private static long count(SQLiteDatabase db, String table) {
        // Table names cannot be bound as parameters, so the name is concatenated into the query;
        // here it only ever comes from TABLES.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            // COUNT(*) always yields exactly one row, so moving to the first row cannot fail.
            c.moveToFirst();
            return c.getLong(0);
        }
    }
}
