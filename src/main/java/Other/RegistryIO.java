/*
 * Reads and deletes Windows registry entries through the ca.beq registry library: the active theme
 * name, trial-period bytes under the program's own key, and the system default language mapped to
 * the program's two language ids. The static initializer calls initialize() when the class is
 * first used, so the library is set up before any registry access; a failure there is only logged.
 */
package Other;

import EvbeTor.ExceptionHandler;
import EvbeTor.Main;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;

public class RegistryIO {

    public RegistryIO() {
    }

    public static final int JAPANESE_INDEX = 17;
    public static final int ENGLISH_INDEX = 0;
    /**
     * Each row pairs a display name with the four-hex-digit Windows language identifier that
     * readLanguageRegistryValue looks for in the registry text; JAPANESE_INDEX and ENGLISH_INDEX
     * point at rows 17 and 0.
     */
    public static final String[][] LANGUAGES =
    {
        {"English (default)", "0409"},
        {"French", "040c"},
        {"Spanish", "0c0a"},
        {"Italian", "0410"},
        {"Swedish", "041D"},
        {"Dutch", "0413"},
        {"Brazilian", "0416"},
        {"Finnish", "040b"},
        {"Norwegian", "0414"},
        {"Danish", "0406"},
        {"Hungarian", "040e"},
        {"Polish", "0415"},
        {"Russian", "0419"},
        {"Czech", "0405"},
        {"Greek", "0408"},
        {"Portuguese", "0816"},
        {"Turkish", "041f"},
        {"Japanese", "0411"},
        {"Korean", "0412"},
        {"German", "0407"},
        {"Chinese (Simplified)", "0804"},
        {"Chinese (Traditional)", "0404"},
        {"Arabic", "0401"},
        {"Hebrew", "040d"}
    };

    public static void initialize() {
        //**********************************************************//
        try {
            RegistryKey.initialize();
        } catch (Exception e) {
            // Errors are logged only when the exception handler exists; otherwise they are dropped
            // silently.
            if (Main.handler != null)
                ExceptionHandler.appendError(e, e.getMessage());
        }
        //**********************************************************//
    }

    static {
        initialize();
    }

    /////////////////////////////////////////////
    public static String readThemeRegistryValue() {
        // Returns the ThemeActive value from the current user's theme settings, or an empty string
        // when it is absent; both cases also print to the console.
        RegistryKey r = new RegistryKey(RootKey.HKEY_CURRENT_USER, "Software\\Microsoft\\Windows\\CurrentVersion\\ThemeManager");
        if (r.hasValue("ThemeActive")) {
            RegistryValue v = r.getValue("ThemeActive");
            System.out.println(v.toString());
            return v.getStringValue();
        } else {
            System.out.println("NO \"Software\\Microsoft\\Windows\\CurrentVersion\\ThemeManager\" VALUE DETECTED!");
            return "";
        }
    }

    /////////////////////////////////////////////
    public static boolean deleteUninstalledRegistryKey() {
        // Any exception from opening or deleting the key is reported as false instead of being
        // thrown.
        try {
            RegistryKey r = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE, Main.UNINSTALLED_REGISTRY_KEY);
            r.delete();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /////////////////////////////////////////////
    public static byte[] readFreeTrialPeriodRegistryValue() {
        //*******************************************//
        RegistryKey r = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE, Main.REGISTRY_KEY);
        //*******************************************//
        if (r.hasValue(Main.REGISTRY_VALUE_FREE_TRIAL_PERIOD)) {
            //*******************************************//
            RegistryValue v = r.getValue(Main.REGISTRY_VALUE_FREE_TRIAL_PERIOD);
            //*******************************************//
            byte[] ftp = (byte[]) v.getData();
            // The value has to hold binary data, since getData is cast to byte[]; a missing value
            // gives null below.
            return ftp;
        }
        return null;
    }

    /////////////////////////////////////////////
    public static int readLanguageRegistryValue() {
        // Maps the system default language to 0 for Japanese and 1 for everything else, or -1 when
        // the value is missing or reading fails.
        try {
            //*******************************************//
            RegistryKey r = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE, "SYSTEM\\ControlSet001\\Control\\Nls\\Language");
            //*******************************************//
            if (!r.hasValue("Default")) {
                return -1;
            }
            RegistryValue v = r.getValue("Default");
            String language = v.getStringValue();
            //*******************************************//
            int language_id = -1;
            // Matching is by substring and Japanese is tested first: a value of "0411" gives 0,
            // "0409" gives 1, and "0407" falls through to the English fallback, also 1.
            if (language.contains(LANGUAGES[JAPANESE_INDEX][1])) {
                //************
                language = "Japanese";
                language_id = 0;
                //************
            } else if (language.contains(LANGUAGES[ENGLISH_INDEX][1])) {
                //************
                language = "English";
                language_id = 1;
                //************
            } else {
                // any other language falls back to English
                //************
                language = "Other language (→english)";
                language_id = 1;
                //************
            }
            //*******************************************//
            return language_id;
        } catch (Exception e) {
            return -1;
        }
    }
}//end RegistryIO
