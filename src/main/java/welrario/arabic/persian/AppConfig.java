package welrario.arabic.persian;

import java.util.ArrayList;

public class AppConfig {
    public static String sourceLang = "fa", targetLang = "ar", sourceLocaleTag="fa-IR", targetLocaleTag = "ar";
    public static ArrayList<TranslationItem> items,items2;
    public static String lastText ="";
    /**
     * Shared, process-wide counter used by countAndShowAd; it cycles from 0 to 7.
     */
    public static int ads = 2;
    /**
     * Text size in sp applied to both text views.
     */
    public static int textSize = 20;
}
