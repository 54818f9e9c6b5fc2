/*
 * Checks TranslateActivity under Robolectric: each test launches it with sample Persian and Arabic
 * texts, the tags fa-IR and ar and a Fav flag, then clicks its buttons and reads views, the
 * clipboard, toasts, started intents, speech engine shadows and the TranslationStore. The static
 * helpers build intents, read texts, rotate the screen, trigger speech and read the stored
 * favourite flag, and StartScreen reuses text. The interstitial test sets the static AppConfig.ads
 * counter itself before launching, because that counter lives outside any one activity.
 */
package welrario.arabic.persian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TranslateActivityTest {
    static final String PERSIAN = "سلام دوست من", ARABIC = "مرحبا يا صديقي";

    /**
     * Returns the controller rather than the activity so tests can rotate, pause, stop or destroy
     * it; Fav travels as a string such as "0".
     */
    static ActivityController<TranslateActivity> launch(String strLang1, String strLang2, String fav) {
        Intent intent = new Intent().putExtra("strLang1", strLang1).putExtra("strLang2", strLang2)
                .putExtra("tagLang1", "fa-IR").putExtra("tagLang2", "ar").putExtra("Fav", fav);
        return Robolectric.buildActivity(TranslateActivity.class, intent).setup();
    }

    /**
     * The view is cast to TextView, so the id must name a TextView or a subclass; the EditText
     * etInput qualifies because EditText extends TextView.
     */
    static String text(TranslateActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getPrimaryClip is null until something has been copied, so this helper must only follow a
     * copy click.
     */
    static String clipboard(TranslateActivity activity) {
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void opensTheScreenWithLabelsTextsUpButtonAndBanners() {
        TranslateActivity activity = launch(PERSIAN, ARABIC, "0").get();
        assertEquals("Persian", text(activity, R.id.tvlang1));
        assertEquals("Arabic", text(activity, R.id.tvlang2));
        assertEquals(PERSIAN, text(activity, R.id.etInput));
        assertEquals(ARABIC, text(activity, R.id.tvOutput));
        // The expected size converts AppConfig.textSize from sp to pixels with the test display's
        // metrics; the 0.1 tolerance absorbs float rounding.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, AppConfig.textSize, activity.getResources().getDisplayMetrics());
        assertEquals(size, activity.outputText.getTextSize(), 0.1f);
        // This rules out a zero size, for which both sides above would be 0 and the comparison
        // would pass for the wrong reason.
        assertTrue(AppConfig.textSize > 0);
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // AdView measures to zero until both setAdSize and loadAd have been called, so a positive
        // height shows each banner was sized and loaded.
        for (int id : new int[] {R.id.top_ad_view_container, R.id.ad_view_container}) {
            View banner = ((FrameLayout) activity.findViewById(id)).getChildAt(0);
            assertTrue(banner instanceof AdView && banner.getHeight() > 0);
        }
    }

    @Test
    public void upClosesTheScreen() {
        TranslateActivity activity = launch(PERSIAN, ARABIC, "0").get();
        // Clicking android.R.id.home stands for pressing the action bar's Up arrow.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialIsLoadedAtSixAndShownAtSeven() {
        // The trace asserted below is 5 to 6 on launch, 7 after the copy click, then 0 after the
        // share click that shows the ad.
        AppConfig.ads = 5;
        TranslateActivity activity = launch(PERSIAN, ARABIC, "0").get();
        assertEquals(6, AppConfig.ads);
        activity.copyButton.performClick();
        assertEquals(7, AppConfig.ads);
        // InterstitialAd.load posts its onAdLoaded callback to the main looper, so the looper is
        // idled before interstitialAd is read.
        ShadowLooper.idleMainLooper();
        InterstitialAd interstitial = activity.interstitialAd;
        // The ad has arrived but nothing has shown it yet; the next click, the share, is expected
        // to show it and reset the counter.
        assertTrue(interstitial != null && !interstitial.shown);
        activity.shareButton.performClick();
        assertEquals(0, AppConfig.ads);
        assertTrue(interstitial.shown);
    }

    static void turn(ActivityController<TranslateActivity> controller) {
        // The current configuration is copied and only its orientation changed, so every other
        // setting stays as it was.
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
    }

    @Test
    public void turningTheDeviceRebuildsTheScreenWithTheSameTexts() {
        ActivityController<TranslateActivity> controller = launch(PERSIAN, ARABIC, "0");
        TranslateActivity activity = controller.get();
        TextView before = activity.outputText;
        turn(controller);
        // The activity reference is the one taken before the turn, yet its outputText is a new
        // view: the views are rebuilt while both texts are kept.
        assertNotSame(before, activity.outputText);
        assertEquals(PERSIAN, text(activity, R.id.etInput));
        assertEquals(ARABIC, text(activity, R.id.tvOutput));
    }

    @Test
    public void copiesTheSourceTextOrSaysThereIsNone() {
        TranslateActivity activity = launch(PERSIAN, ARABIC, "0").get();
        activity.topCopyButton.performClick();
        assertEquals(PERSIAN, clipboard(activity));
        assertEquals("Copied to Clipboard!", ShadowToast.getTextOfLatestToast());
        // A second activity with an empty source text, whose top copy click gives the no-text
        // toast instead of copying.
        launch("", ARABIC, "0").get().topCopyButton.performClick();
        assertEquals("No text to be copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copiesTheTranslatedText() {
        TranslateActivity activity = launch(PERSIAN, ARABIC, "0").get();
        activity.copyButton.performClick();
        assertEquals(ARABIC, clipboard(activity));
        assertEquals("Copied to Clipboard!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheTranslatedTextThroughAChooser() {
        TranslateActivity activity = launch(PERSIAN, ARABIC, "0").get();
        activity.shareButton.performClick();
        // The chooser's title is the app name and its EXTRA_INTENT is a plain-text send carrying
        // the translated text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.app_name), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(ARABIC, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Takes the newest engine as the one the click created and reports a successful init by hand,
     * since the shadow never calls onInit itself; the returned shadow gives the spoken text and
     * language.
     */
    static ShadowTextToSpeech speak(View button) {
        button.performClick();
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    @Test
    public void speaksEachTextInItsTagsLanguage() {
        // Both languages are registered as available with the shadow engine; the unsupported test
        // below registers none and gets no speech.
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag("fa-IR"));
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag("ar"));
        TranslateActivity activity = launch(PERSIAN, ARABIC, "0").get();
        ShadowTextToSpeech engine1 = speak(activity.speakButton1);
        assertEquals(PERSIAN, engine1.getLastSpokenText());
        assertEquals(Locale.forLanguageTag("fa-IR"), engine1.getCurrentLanguage());
        ShadowTextToSpeech engine2 = speak(activity.speakButton2);
        assertEquals(ARABIC, engine2.getLastSpokenText());
        assertEquals(Locale.forLanguageTag("ar"), engine2.getCurrentLanguage());
    }

    @Test
    public void anUnsupportedLanguageIsNotSpoken() {
        TranslateActivity activity = launch(PERSIAN, ARABIC, "0").get();
        // With no language availability added in this test, nothing is spoken and the unsupported
        // toast appears.
        assertNull(speak(activity.speakButton2).getLastSpokenText());
        assertEquals("This Language is not supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pauseStopAndDestroyStopAndShutDownTheEngines() {
        ActivityController<TranslateActivity> controller = launch(PERSIAN, ARABIC, "0");
        // Both speak buttons are clicked again in every round, so each lifecycle step is checked
        // against the engines that are current at that step.
        for (Runnable step : new Runnable[] {controller::pause, controller::stop, controller::destroy}) {
            controller.get().speakButton1.performClick();
            ShadowTextToSpeech engine1 = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
            controller.get().speakButton2.performClick();
            ShadowTextToSpeech engine2 = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
            step.run();
            assertTrue(engine1.isStopped() && engine1.isShutdown() && engine2.isStopped() && engine2.isShutdown());
        }
    }

    /**
     * Opens its own store readable on each call and returns fav from the first row, so callers
     * rely on the pair under test being stored first.
     */
    static String storedFav(TranslateActivity activity) {
        TranslationStore store = new TranslationStore(activity);
        store.openReadable();
        try (Cursor rows = store.getAll()) {
            rows.moveToFirst();
            return rows.getString(rows.getColumnIndexOrThrow("fav"));
        }
    }

    @Test
    public void favouriteButtonAddsThenRemovesTheStoredPair() {
        ActivityController<TranslateActivity> controller = launch(PERSIAN, ARABIC, "0");
        TranslateActivity activity = controller.get();
        TranslationStore store = new TranslationStore(activity);
        store.openWritable();
        // The row uses the same texts and tags the activity was launched with, so the favourite
        // click can find and update it.
        store.insert(PERSIAN, ARABIC, "fa-IR", "ar");
        activity.favoriteButton.performClick();
        assertEquals("Add favorite successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("1", storedFav(activity));
        // After the rotation the same activity reference is clicked again, checking that the
        // favourite state carries over and toggles back to 0.
        turn(controller);
        activity.favoriteButton.performClick();
        assertEquals("Remove favorite successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("0", storedFav(activity));

        // Clears recorded toasts so the null check below can only be about the next click.
        ShadowToast.reset();
        // With an empty translated text the favourite click shows no toast and leaves the stored
        // flag at 0.
        launch(PERSIAN, "", "0").get().favoriteButton.performClick();
        assertNull(ShadowToast.getLatestToast());
        assertEquals("0", storedFav(activity));
    }
}
