/*
 * Static helpers that read and write typed values in one private SharedPreferences file, keyed by
 * the toString of an enum constant such as those in Preferences. Overloads without a Context take
 * it from ContextUtility.GetContext, so one of its Set methods must have run first; the Context
 * overloads work before that. Lists are packed into a single newline-joined string and enums are
 * stored by constant name, both through the string accessors.
 */
package com.acme.thevenue.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

public class SharedPreferencesUtility {


    /**
     * Every accessor opens this one file, so constants from different enum types with the same
     * name share a key.
     */
    public static final String kACMEPreferencesName = "HappyBoxStorePreferences";

    public static boolean GetBoolean(Enum key, boolean defaultValue) {
        return GetBoolean(ContextUtility.GetContext(), key, defaultValue);
    }

    public static boolean GetBoolean(Context context, Enum key, boolean defaultValue) {

        SharedPreferences prefs = context.getSharedPreferences(SharedPreferencesUtility.kACMEPreferencesName, Context.MODE_PRIVATE);

        return prefs.getBoolean(key.toString(), defaultValue);
    }

    public static void PutBoolean(Enum key, boolean value) {
        Context context = ContextUtility.GetContext();

        SharedPreferences.Editor editor = context.getSharedPreferences(SharedPreferencesUtility.kACMEPreferencesName, Context.MODE_PRIVATE).edit();

        editor.putBoolean(key.toString(), value);

        // apply() returns at once and writes in the background, whereas DeletePref and ClearPrefs
        // use commit(), which blocks until the write finishes.
        editor.apply();
    }

    public static String GetString(Enum key, String defaultValue) {
        return GetString(ContextUtility.GetContext(), key, defaultValue);
    }

    public static String GetString(Context context, Enum key, String defaultValue) {

        SharedPreferences prefs = context.getSharedPreferences(SharedPreferencesUtility.kACMEPreferencesName, Context.MODE_PRIVATE);

        return prefs.getString(key.toString(), defaultValue);

    }

    public static void PutString(Enum key, String value) {
        Context context = ContextUtility.GetContext();

        SharedPreferences.Editor editor = context.getSharedPreferences(SharedPreferencesUtility.kACMEPreferencesName, Context.MODE_PRIVATE).edit();

        editor.putString(key.toString(), value);

        editor.apply();
    }

    public static void PutString(Context context, Enum key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SharedPreferencesUtility.kACMEPreferencesName, Context.MODE_PRIVATE).edit();

        editor.putString(key.toString(), value);

        editor.apply();
    }

    public static List<String> GetStringArray(Enum key, List<String> defaultValue) {

        String result = GetString(key, null);

        // A missing key returns defaultValue unchanged, which may be null.
        if (result == null) {
            return defaultValue;
        }

        // The list is stored as a single newline-separated string; an empty string is an empty list.
        String[] items = result.isEmpty() ? new String[0] : result.split("\n");

        // String.split drops trailing empty strings, so a stored "a\n" reads back as ["a"] and a
        // saved [""] reads back empty; the returned list is fixed-size, so add or remove on it
        // throws UnsupportedOperationException.
        return Arrays.asList(items);
    }

    /**
     * Joins items with "\n", so ["a","b","c"] is stored as "a\nb\nc", and an empty list as "".
     */
    public static void PutStringArray(Enum key, List<String> values) {
        String joined = "";
        // Items before the last are each followed by a newline, and for an empty list size() - 1
        // is -1 so the loop is skipped; an item that itself contains a newline reads back as
        // several items.
        for (int i = 0; i < (values.size() - 1); i++) {
            joined = joined + values.get(i) + "\n";
        }
        if (!values.isEmpty())
            joined = joined + values.get(values.size() - 1);

        PutString(key, joined);
    }

    public static void DeletePref(Enum key) {
        Context context = ContextUtility.GetContext();

        SharedPreferences.Editor editor = context.getSharedPreferences(SharedPreferencesUtility.kACMEPreferencesName, Context.MODE_PRIVATE).edit();

        editor.remove(key.toString());

        editor.commit();
    }

    public static void ClearPrefs() {
        Context context = ContextUtility.GetContext();

        SharedPreferences.Editor editor = context.getSharedPreferences(SharedPreferencesUtility.kACMEPreferencesName, Context.MODE_PRIVATE).edit();

        editor.clear();

        editor.commit();
    }

    public static <TEnumType extends Enum<TEnumType>> TEnumType GetEnum(Enum key, TEnumType defaultValue) {
        // A missing key falls back to defaultValue's name, so defaultValue must not be null;
        // getDeclaringClass gives the enum type even for constants with their own bodies.
        String storedName = GetString(key, defaultValue.name());

        // valueOf throws IllegalArgumentException if the stored name no longer matches a constant,
        // for example after a rename.
        return Enum.valueOf(defaultValue.getDeclaringClass(), storedName);

    }

    public static <TEnumType extends Enum<TEnumType>> void PutEnum(Enum key, TEnumType val) {
        PutString(key, val.name());
    }

    public static void PutInt(Enum key, Integer num) {
        SharedPreferences.Editor editor = ContextUtility.GetContext().getSharedPreferences(SharedPreferencesUtility.kACMEPreferencesName, Context.MODE_PRIVATE).edit();

        // num is unboxed here, so a null throws NullPointerException.
        editor.putInt(key.toString(), num);

        editor.apply();
    }

    public static Integer GetInt(Enum key, Integer defaultValue) {
        SharedPreferences prefs = ContextUtility.GetContext().getSharedPreferences(SharedPreferencesUtility.kACMEPreferencesName, Context.MODE_PRIVATE);

        // A null defaultValue also fails on unboxing, and a key stored with another type makes
        // getInt throw ClassCastException.
        return prefs.getInt(key.toString(), defaultValue);
    }

    public static Integer GetInt(Context context, Enum key, Integer defaultValue) {

        SharedPreferences prefs = context.getSharedPreferences(SharedPreferencesUtility.kACMEPreferencesName, Context.MODE_PRIVATE);

        return prefs.getInt(key.toString(), defaultValue);
    }

    public static void PutInt(Context context, Enum key, int value) {

        SharedPreferences.Editor editor = context.getSharedPreferences(SharedPreferencesUtility.kACMEPreferencesName, Context.MODE_PRIVATE).edit();

        editor.putInt(key.toString(), value);

        editor.apply();
    }

    /**
     * Keys are stored by constant name, so renaming a constant orphans the value saved under the
     * old name.
     */
    public enum Preferences {
        kIsLogin,
        kUserId,
        kEmail,
        kPassword,
        kProfilePhoto,
        kDate,
        kPhone,
        kTitle,
        kAddress
    }
}
