/*
 * Keeps a runtime registry of which app languages are enabled, maps each configured key string to
 * a Locale, and switches the app's locale by key. One of the initLanguage overloads must run
 * first: it fills languageMap and rewrites the Language keys, and the later lookups in
 * getLanguageByKey, getKeyByLocale and changeAppLanguage read that shared static state. A chosen
 * key is stored under the "setLanguage" preference by setLanguageKey and read back by
 * getLanguageKey or getLanguageByContent. getKeyByLocale turns a system Locale into a key, falling
 * back through defaultCNLanguage and then defaultLanguage.
 */
package com.bj.utls;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageUtils {

    /**
     * Fallback key for Chinese locales whose own variant is not registered; only the
     * three-argument initLanguage replaces it.
     */
    public static String defaultCNLanguage = Language.CN;

    /**
     * Last-resort key for every lookup; either initLanguage overload can replace it, and nothing
     * checks that it is registered in languageMap.
     */
    public static String defaultLanguage = Language.EN;


    /**
     * Stays null until changeAppLanguage(String, Context) applies a locale, then holds the key
     * passed in, even when that key was unregistered and the default's locale was used instead.
     */
    public static String LanguageKey = null;  //是否切换过语言
    public static final Locale PT_LOCALE = new Locale("pt", "PT");

    /**
     * Only enabled languages are put here, and entries are never removed, so repeated initLanguage
     * calls add to what earlier calls registered.
     */
    public static Map<String, Locale> languageMap = new HashMap<>();

    /**
     * The fields are not final so initLanguage can replace each built-in code with the key
     * configured for its slot; a disabled slot keeps its previous value.
     */
    public static class Language {
        public static String TC = "tc";
        public static String PT = "pt";
        public static String EN = "en";
        public static String CN = "cn";
        public static String JA = "ja";
        public static String KO = "ko";
    }

    /**
     * Each element of languages must be an Object[] of {String key, non-null Boolean enabled}, and
     * its position fixes the language: 0 simplified Chinese, 1 traditional Chinese, 2 Portuguese,
     * 3 English, 4 Japanese, 5 Korean; positions past 5 are ignored. For example {{"zh", true},
     * {"tw", false}} registers "zh" as Language.CN with SIMPLIFIED_CHINESE and leaves TC
     * unregistered.
     */
    public static void initLanguage(Object[] languages, String defaultLanguage, String defaultCNLanguage) {


        for (int i = 0; i < languages.length; i++) {
            String key = (String) ((Object[]) languages[i])[0];
            Boolean isOpen = (Boolean) ((Object[]) languages[i])[1];
            if (isOpen) {
                if (i == 0) {
                    Language.CN = key;
                    languageMap.put(Language.CN, Locale.SIMPLIFIED_CHINESE);
                } else if (i == 1) {
                    Language.TC = key;
                    languageMap.put(Language.TC, Locale.TRADITIONAL_CHINESE);
                } else if (i == 2) {
                    Language.PT = key;
                    languageMap.put(Language.PT, PT_LOCALE);
                } else if (i == 3) {
                    Language.EN = key;
                    languageMap.put(Language.EN, Locale.ENGLISH);
                } else if (i == 4) {
                    Language.JA = key;
                    languageMap.put(Language.JA, Locale.JAPAN);
                } else if (i == 5) {
                    Language.KO = key;
                    languageMap.put(Language.KO, Locale.KOREA);
                }
            }
        }

        LanguageUtils.defaultLanguage = defaultLanguage;
        LanguageUtils.defaultCNLanguage = defaultCNLanguage;


        System.out.println(" Language.TC " + Language.TC);
        System.out.println(" Language.EN " + Language.EN);
        System.out.println(" Language.PT " + Language.PT);
        System.out.println(" Language.CN " + Language.CN);
        System.out.println(" Language.JA " + Language.JA);
        System.out.println(" Language.KO " + Language.KO);
        System.out.println(" Language.defaultLanguage " + defaultLanguage);
        System.out.println(" Language.defaultCNLanguage " + defaultCNLanguage);

    }

    /**
     * Registers languages exactly as the other overload does, but takes the default from the key
     * at position index, whether or not that entry is enabled, and leaves defaultCNLanguage
     * unchanged. A null index keeps the current defaultLanguage.
     */
    public static void initLanguage(Object[] languages, Integer index) {


        for (int i = 0; i < languages.length; i++) {
            String key = (String) ((Object[]) languages[i])[0];
            Boolean isOpen = (Boolean) ((Object[]) languages[i])[1];
            if (isOpen) {
                if (i == 0) {
                    Language.CN = key;
                    languageMap.put(Language.CN, Locale.SIMPLIFIED_CHINESE);
                } else if (i == 1) {
                    Language.TC = key;
                    languageMap.put(Language.TC, Locale.TRADITIONAL_CHINESE);
                } else if (i == 2) {
                    Language.PT = key;
                    languageMap.put(Language.PT, PT_LOCALE);
                } else if (i == 3) {
                    Language.EN = key;
                    languageMap.put(Language.EN, Locale.ENGLISH);
                } else if (i == 4) {
                    Language.JA = key;
                    languageMap.put(Language.JA, Locale.JAPAN);
                } else if (i == 5) {
                    Language.KO = key;
                    languageMap.put(Language.KO, Locale.KOREA);
                }
            }
        }

        if (index != null) {
            String key = (String) ((Object[]) languages[index])[0];
            LanguageUtils.defaultLanguage = key;
        }

        System.out.println(" Language.TC " + Language.TC);
        System.out.println(" Language.EN " + Language.EN);
        System.out.println(" Language.PT " + Language.PT);
        System.out.println(" Language.CN " + Language.CN);
        System.out.println(" Language.JA " + Language.JA);
        System.out.println(" Language.KO " + Language.KO);
        System.out.println(" Language.de " + defaultLanguage);

    }

    /**
     * The key is resolved through getLanguageByKey, so an unregistered key applies the default
     * language's locale instead.
     */
    public static void changeAppLanguage(String key, Context context) {
        System.out.println(" LanguageUtils changeAppLanguage " + key);
        Locale sysLocale = getLanguageByKey(key);
        // neither the key nor the default is registered: the language stays as it is
        if (sysLocale == null) {
            return;
        }
        System.out.println(" LanguageUtils locale " + sysLocale.toString());
        changeAppLanguage(sysLocale, context);

        // Set only after the locale has been applied.
        LanguageUtils.LanguageKey = key;
    }

    /**
     * Sets both the JVM-wide default Locale and the locale in the given context's resource
     * configuration.
     */
    private static void changeAppLanguage(Locale locale, Context context) {
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources()
                .getDisplayMetrics());

    }


    public static Locale getLanguageByContent(Context context) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing preference falls back to defaultLanguage before the lookup.
        String key = sp.getString("setLanguage", defaultLanguage);
        return getLanguageByKey(key);
    }

    public static String getLanguageKey(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null when no language has been saved, whereas getLanguageByContent falls back to
        // the default.
        return sp.getString("setLanguage", null);
    }

    public static void setLanguageKey(Context context, String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so the key is stored by the time this returns.
        sp.edit().putString("setLanguage", key).commit();
    }

    /**
     * Matches on prefixes of locale.toString(), so the pt, en, ja and ko branches need a region:
     * Locale.ENGLISH gives "en" and falls to defaultLanguage, while en_US gives Language.EN when
     * registered. A returned default key is not checked against languageMap.
     */
    public static String getKeyByLocale(Locale locale) {
        System.out.println(" Language.locale " + locale);
        String key = null;
        if (locale == null) {
            key = defaultLanguage;
        } else if (locale.toString().startsWith("pt_")) {
            key = languageMap.containsKey(Language.PT) ? Language.PT : defaultLanguage;
        } else if (locale.toString().startsWith("en_")) {
            key = languageMap.containsKey(Language.EN) ? Language.EN : defaultLanguage;
        } else if (locale.toString().startsWith("ja_")) {
            key = languageMap.containsKey(Language.JA) ? Language.JA : defaultLanguage;
        } else if (locale.toString().startsWith("ko_")) {
            key = languageMap.containsKey(Language.KO) ? Language.KO : defaultLanguage;
        } else if (locale.toString().startsWith("zh")) {
            // zh_TW, for example, gives Language.TC if registered, else defaultCNLanguage if
            // registered, else defaultLanguage.
            if ((locale.toString().startsWith("zh_HK") || locale.toString().startsWith("zh_TW"))) {
                key = languageMap.containsKey(Language.TC) ? Language.TC : (languageMap.containsKey(defaultCNLanguage) ? defaultCNLanguage : defaultLanguage);
            } else if (locale.toString().startsWith("zh_CN")) {
                key = languageMap.containsKey(Language.CN) ? Language.CN : (languageMap.containsKey(defaultCNLanguage) ? defaultCNLanguage : defaultLanguage);
            } else {
                // Any other Chinese form, such as plain "zh", uses the Chinese default when it is
                // registered.
                key = languageMap.containsKey(defaultCNLanguage) ? defaultCNLanguage : defaultLanguage;
            }
        } else {
            key = defaultLanguage;
        }

        return key;
    }

    /**
     * Returns null when neither key nor defaultLanguage is registered; changeAppLanguage then
     * leaves the locale as it is.
     */
    public static Locale getLanguageByKey(String key) {
        Locale locale = languageMap.get(key);
        if (locale == null) {
            locale = languageMap.get(defaultLanguage);
        }
        return locale;
    }
}
