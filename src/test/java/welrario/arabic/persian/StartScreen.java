/*
 * Drives TranslateActivity by hand rather than checking it, since it asserts nothing and its only
 * outputs are the printed report and the PNG. It reads the pair and tags from system properties
 * and stores them as a row. It then launches the screen with the same values as extras, draws the
 * laid-out window into a bitmap and replays each named tap. After every step, show prints the
 * labels, texts, latest toast, clipboard and the last shared and spoken values, which the fields
 * carry from one tap to the next.
 */
package welrario.arabic.persian;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.speech.tts.TextToSpeech;
import android.view.View;

import java.io.FileOutputStream;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: does the host's part for the translation screen. It stores the pair, launches
 * TranslateActivity with the extras given as system properties, taps the buttons named in "taps"
 * (comma separated) and prints what the screen shows; the screenshot goes to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    TranslateActivity activity;
    /**
     * Both start empty so the first report prints blank values; a tap only overwrites them when it
     * shares or speaks, so later reports repeat the last value seen.
     */
    String shared = "", spoken = "";

    @Test
    public void start() throws Exception {
        String strLang1 = System.getProperty("strLang1", ""), strLang2 = System.getProperty("strLang2", "");
        // Unset tags default to fa-IR and ar, and unset texts to empty strings.
        String tagLang1 = System.getProperty("tagLang1", "fa-IR"), tagLang2 = System.getProperty("tagLang2", "ar");
        TranslationStore store = new TranslationStore(RuntimeEnvironment.getApplication());
        store.openWritable();
        // As the favourite test shows, the pair has to be stored already for a favourite tap to
        // change its fav column, which is printed at the end.
        store.insert(strLang1, strLang2, tagLang1, tagLang2);
        // The device's speech engine knows both languages.
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag(tagLang1));
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag(tagLang2));
        // Fav defaults to "0"; the extras repeat the stored row's texts and tags so the screen
        // opens on that same pair.
        Intent intent = new Intent().putExtra("strLang1", strLang1).putExtra("strLang2", strLang2)
                .putExtra("tagLang1", tagLang1).putExtra("tagLang2", tagLang2).putExtra("Fav", System.getProperty("Fav", "0"));
        // setup() takes the activity through create, start, resume and visible, so the views are
        // laid out before the decor view is measured below.
        activity = Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();
        show("start");
        View screen = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; createBitmap throws on a zero width or
        // height, so setup must have run first.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist or the stream cannot be opened.
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        // An unset property splits into one empty string, and empty entries between commas survive
        // the split; both are skipped. Example: "a,,b" gives a, "", b and clicks a then b.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty())
                continue;
            // The engine seen before the click is kept so a speak tap can be recognised by a
            // different instance appearing afterwards.
            TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
            // Each tap names a view id resolved at run time; getIdentifier returns 0 for a name it
            // does not know.
            activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
            TextToSpeech newEngine = ShadowTextToSpeech.getLastTextToSpeechInstance();
            if (newEngine != engine) {
                // The shadow engine never calls onInit by itself, so SUCCESS is reported here by
                // hand before the spoken text is read, as the speak helper in the activity tests
                // also does.
                shadowOf(newEngine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
                // String.valueOf turns a null spoken text into "null", as happens when the
                // language is not available.
                spoken = String.valueOf(shadowOf(newEngine).getLastSpokenText());
            }
            // getNextStartedActivity consumes the recorded intent, so each share is read once; the
            // chooser carries the send intent in EXTRA_INTENT, and its EXTRA_TEXT is the shared
            // text.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null)
                shared = started.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
            show("after " + tap);
        }
        System.out.println("stored rows (strLang1 | strLang2 | tagLang1 | tagLang2 | fav):");
        store.openReadable();
        try (Cursor rows = store.getAll()) {
            // Column 0 is skipped; columns 1 to 5 are printed in the order the header names.
            while (rows.moveToNext())
                System.out.println("  " + rows.getString(1) + " | " + rows.getString(2) + " | " + rows.getString(3) + " | "
                        + rows.getString(4) + " | " + rows.getString(5));
        }
        System.out.println("screenshot: target/screen.png");
    }

    String text(int id) {
        return TranslateActivityTest.text(activity, id);
    }

    /**
     * An empty string stands in for a missing toast or an empty clipboard, so every step prints
     * the same set of lines.
     */
    void show(String step) {
        ClipData clip = activity.getSystemService(ClipboardManager.class).getPrimaryClip();
        System.out.println("== " + step + "\n  lang1Label: " + text(R.id.tvlang1) + "\n  lang2Label: " + text(R.id.tvlang2)
                + "\n  source text: " + text(R.id.etInput) + "\n  translated text: " + text(R.id.tvOutput)
                + "\n  toast: " + (ShadowToast.getLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast())
                + "\n  clipboard: " + (clip == null ? "" : clip.getItemAt(0).getText()) + "\n  shared: " + shared
                + "\n  spoken: " + spoken);
    }
}
