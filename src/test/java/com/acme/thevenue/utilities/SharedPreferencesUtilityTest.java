/*
 * Checks SharedPreferencesUtility's string-list and enum helpers against the Robolectric
 * application's preferences, set as the context before each test. Lists are kept as one
 * newline-joined string and enums by their constant name, so both can also be read as plain
 * strings.
 */
package com.acme.thevenue.utilities;

import com.acme.thevenue.utilities.SharedPreferencesUtility.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilityTest {

    @Before
    public void setContext() {
        ContextUtility.SetApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void stringArraysRoundTripAsNewlineJoinedText() {
        List<String> fallback = Collections.singletonList("none");
        // With nothing stored, the very fallback object is returned.
        assertSame(fallback, SharedPreferencesUtility.GetStringArray(Preferences.kDate, fallback));

        SharedPreferencesUtility.PutStringArray(Preferences.kDate, Arrays.asList("a", "b", "c"));
        assertEquals("a\nb\nc", SharedPreferencesUtility.GetString(Preferences.kDate, null));
        assertEquals(Arrays.asList("a", "b", "c"), SharedPreferencesUtility.GetStringArray(Preferences.kDate, fallback));
        // An empty list reads back as an empty list, not as the fallback.
        SharedPreferencesUtility.PutStringArray(Preferences.kDate, Collections.<String>emptyList());
        assertEquals(Collections.emptyList(), SharedPreferencesUtility.GetStringArray(Preferences.kDate, fallback));
    }

    @Test
    public void enumsAreStoredByNameAndUnknownNamesThrow() {
        assertEquals(Preferences.kEmail, SharedPreferencesUtility.GetEnum(Preferences.kTitle, Preferences.kEmail));
        SharedPreferencesUtility.PutEnum(Preferences.kTitle, Preferences.kPhone);
        assertEquals(Preferences.kPhone, SharedPreferencesUtility.GetEnum(Preferences.kTitle, Preferences.kEmail));

        // A stored name that matches no constant makes GetEnum throw IllegalArgumentException
        // instead of returning the default.
        SharedPreferencesUtility.PutString(Preferences.kTitle, "kNoSuchKey");
        assertThrows(IllegalArgumentException.class,
                () -> SharedPreferencesUtility.GetEnum(Preferences.kTitle, Preferences.kEmail));
    }
}
