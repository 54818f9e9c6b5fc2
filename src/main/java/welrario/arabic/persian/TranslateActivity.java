/*
 * Shows a text pair handed in through the launching Intent's extras and lets the user copy, share
 * or speak either side, or toggle the pair's favourite mark in TranslationStore. setupViews builds
 * the whole screen after setContentView, both from onCreate and again on an orientation change,
 * and adds two adaptive banner ads. Copy, share and speak clicks, and each setupViews call, go
 * through countAndShowAd, which advances the shared AppConfig.ads counter so that an interstitial
 * is requested one step before it is due to be shown. Each side has its own TextToSpeech engine,
 * rebuilt on every speak click and shut down in onPause, onStop and onDestroy.
 */
package welrario.arabic.persian;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Locale;

public class TranslateActivity extends AppCompatActivity {


    /**
     * Banner placed in the top container, created anew on every setupViews call.
     */
    private AdView topBannerAd;

    FloatingActionButton favoriteButton;
    TextView lang1Label,lang2Label, inputText;
    TextView outputText;
    FloatingActionButton copyButton;
    FloatingActionButton shareButton;
    FloatingActionButton speakButton1,speakButton2;
    FloatingActionButton topCopyButton;
    String strLang1,strLang2,tagLang1,tagLang2;
    /**
     * Favourite state of the shown pair: "1" means favourite and any other value means not. It is
     * read from the "Fav" extra, and onFavoriteClick calls equalsIgnoreCase on it, so the launcher
     * must supply that extra.
     */
    String favFlag;
    private AdView bannerAd;
    InterstitialAd interstitialAd;
    TranslationStore translationStore;
    /**
     * Engine for the input side in tagLang1; stays null until the first click on speakButton1.
     */
    private TextToSpeech speech1;
    /**
     * Engine for the output side in tagLang2; stays null until the first click on speakButton2.
     */
    private TextToSpeech speech2;

    private void loadTopBannerAd() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Get the adaptive ad size.
        AdSize adSize = getAdSize();

        topBannerAd.setAdSize(adSize);

        // Start loading the ad in the background.
        topBannerAd.loadAd(adRequest);
    }


    /**
     * Turns a language tag into its name in the device's default locale, e.g. "fa" gives "Persian"
     * on an English device.
     */
    private String getLanguageName(String lang)
    {
        return Locale.forLanguageTag(lang).getDisplayLanguage();
    }

    /**
     * Adaptive banners take their width in dp, so the screen width in pixels is divided by the
     * density.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // For example, 1080 px at density 3.0 gives 360 dp; the cast drops any fraction.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * AppConfig.ads is static, so the count carries across activity instances and layout rebuilds.
     * From 0, the calls at values 0 to 5 only increment. The call at 6 increments and starts a
     * load. The call at 7 resets to 0 and shows the ad if it has arrived, which gives one chance
     * every eight calls. Because the counter starts at 2, the first chance comes on the sixth
     * call.
     */
    private void countAndShowAd() {
        if (AppConfig.ads == 7) {
            AppConfig.ads = 0;
            if (interstitialAd != null) {
                interstitialAd.show(this);
                // A shown interstitial is not reused, so the field is cleared and the next load
                // waits for the following step at 6.
                interstitialAd = null;
            } else
                loadInterstitialAd();
            return;
        }
        if (AppConfig.ads == 6) {
            AppConfig.ads = AppConfig.ads + 1;
            loadInterstitialAd();
        } else
            AppConfig.ads = AppConfig.ads + 1;
    }

    /**
     * Must run after setContentView, because every view is looked up in the current layout. Each
     * call creates a new store and new ad views and reapplies the Intent extras to the text views.
     */
    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Show the Up button in the action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The store is not opened here; onFavoriteClick opens it before writing.
        translationStore = new TranslationStore(TranslateActivity.this);
        strLang1 = getIntent().getStringExtra("strLang1");
        strLang2 = getIntent().getStringExtra("strLang2");
        tagLang1 = getIntent().getStringExtra("tagLang1");
        tagLang2 = getIntent().getStringExtra("tagLang2");
        lang1Label = findViewById(R.id.tvlang1);
        lang2Label = findViewById(R.id.tvlang2);
        // Because onFavoriteClick writes the toggled value back to the Intent, a rebuild after
        // rotation reads the current state.
        favFlag = getIntent().getStringExtra("Fav");


        FrameLayout adContainerView = findViewById(R.id.top_ad_view_container);
        // Create a new ad view.
        topBannerAd = new AdView(this);
        topBannerAd.setAdUnitId(getResources().getString(R.string.admob_topbanner));
        // The container comes from the layout just set, so a rebuild adds the new banner to a
        // fresh container.
        adContainerView.addView(topBannerAd);

        // Initiate a generic request to load it with an ad.
        loadTopBannerAd();


        speakButton1 = findViewById(R.id.btnToSpeach1);
        copyButton = findViewById(R.id.btnCopy);
        shareButton = findViewById(R.id.btnShare);
        favoriteButton = findViewById(R.id.btnAddToFavorites);
        speakButton2 = findViewById(R.id.btnToSpeach2);
        topCopyButton = findViewById(R.id.topbtnCopy);

        inputText = findViewById(R.id.etInput);
        // Both text views take their size in sp from AppConfig.textSize.
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.textSize);
        inputText.setText(strLang1);
        outputText = findViewById(R.id.tvOutput);
        outputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.textSize);
        outputText.setText(strLang2);

        ProgressBar progressBar = findViewById(R.id.progressBar1);


        favoriteButton.setOnClickListener(this::onFavoriteClick);
        lang1Label.setText(getLanguageName(tagLang1));
        lang2Label.setText(getLanguageName(tagLang2));

        // On API 21 and below the button tints are set here in code: white for the lower buttons
        // and the dark blue for the input side's speak and copy buttons.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList myList = ColorStateList.valueOf(Color.parseColor("#ffffff"));
            shareButton.setSupportBackgroundTintList(myList);
            copyButton.setSupportBackgroundTintList(myList);
            favoriteButton.setSupportBackgroundTintList(myList);
            speakButton2.setSupportBackgroundTintList(myList);
            myList = ColorStateList.valueOf(Color.parseColor("#283593"));
            speakButton1.setSupportBackgroundTintList(myList);
            topCopyButton.setSupportBackgroundTintList(myList);
        }
        topCopyButton.setOnClickListener(this::onTopCopyClick);
        copyButton.setOnClickListener(this::onCopyClick);
        shareButton.setOnClickListener(this::onShareClick);
        speakButton2.setOnClickListener(this::onSpeak2Click);
        speakButton1.setOnClickListener(this::onSpeak1Click);

        FrameLayout adContainerView1 = findViewById(R.id.ad_view_container);
        // Create a new ad view.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.admob_banner));
        adContainerView1.addView(bannerAd);

        // Initiate a generic request to load it with an ad.
        loadBannerAd();
        // Opening the screen, and each rotation rebuild, counts as one ad step.
        countAndShowAd();
    }
    /**
     * Called asynchronously once the engine built in initSpeech1 is ready, and speech starts only
     * from here. A failed init does nothing, and a missing or unsupported tagLang1 voice shows a
     * toast instead of speaking.
     */
    private  void onSpeech1Init(int status)
    {
        if (status == TextToSpeech.SUCCESS) {
            int result = speech1.setLanguage(Locale.forLanguageTag(tagLang1));
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(),"This Language is not supported", Toast.LENGTH_SHORT).show();
            } else {
                speakInputText();
            }
        }
    }

    /**
     * Same flow as onSpeech1Init for the output side, using tagLang2 and speakOutputText.
     */
    private void onSpeech2Init(int status)
    {
        if (status == TextToSpeech.SUCCESS) {
            int result = speech2.setLanguage(Locale.forLanguageTag(tagLang2));
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(),"This Language is not supported", Toast.LENGTH_SHORT).show();
            } else {
                speakOutputText();
            }
        }
    }

    /**
     * Nothing happens when the output is empty. The update matches rows on the trimmed texts and
     * both tags, so only a row stored with exactly those values changes. The flag, toast and
     * Intent extra flip even when no row matches.
     */
    private void onFavoriteClick(View view) {
        translationStore.openWritable();
        if (outputText.getText().toString().length() > 0) {
            if(favFlag.equalsIgnoreCase("1"))
            {
                translationStore.updateFavorite(inputText.getText().toString().trim(), outputText.getText().toString().trim(), tagLang1, tagLang2,"0");
                favFlag = "0";
                Toast.makeText(TranslateActivity.this, "Remove favorite successfully", Toast.LENGTH_SHORT).show();
            }
            else {
                translationStore.updateFavorite(inputText.getText().toString().trim(), outputText.getText().toString().trim(), tagLang1, tagLang2,"1");
                favFlag = "1";
                Toast.makeText(TranslateActivity.this, "Add favorite successfully", Toast.LENGTH_SHORT).show();
            }
            // Keeps the toggled state in the activity's own Intent so a later setupViews call does
            // not restore the old value.
            getIntent().putExtra("Fav", favFlag);

        }
    }

    /**
     * Copies the input side; on empty input a toast is shown instead, and both paths count an ad
     * step.
     */
    private void onTopCopyClick(View view) {
        if(!inputText.getText().toString().isEmpty()) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("key", inputText.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(getApplicationContext(), "No text to be copied", Toast.LENGTH_SHORT).show();
        }
        countAndShowAd();
    }

    /**
     * Copies the output side, following the same rules as onTopCopyClick.
     */
    private void onCopyClick(View view) {
        if(!outputText.getText().toString().isEmpty()) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("key", outputText.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(getApplicationContext(), "No text to be copied", Toast.LENGTH_SHORT).show();
        }
        countAndShowAd();
    }

    /**
     * Shares the output text even when it is empty, through a chooser titled with the app name.
     */
    private void onShareClick(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share translated text");
        sendIntent.putExtra(Intent.EXTRA_TEXT, outputText.getText().toString());
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.app_name)));
        countAndShowAd();
    }

    private void onSpeak2Click(View view) {
        // Every click shuts down the previous engine and creates a new one, and speech starts
        // asynchronously once it has initialized.
        initSpeech2();
        countAndShowAd();
    }

    /**
     * Does the same as onSpeak2Click for the input side.
     */
    private void onSpeak1Click(View view) {
        initSpeech1();
        countAndShowAd();
    }

    private void loadBannerAd() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Get the adaptive ad size.
        AdSize adSize = getAdSize();

        bannerAd.setAdSize(adSize);

        // Start loading the ad in the background.
        bannerAd.loadAd(adRequest);
    }

    /**
     * The load is asynchronous: the callback stores the ad for countAndShowAd, or clears the field
     * on failure. A later load replaces whatever an earlier one stored.
     */
    private void loadInterstitialAd() {
        InterstitialAd.load(this, getResources().getString(R.string.admob_inter), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd inter) {
                        interstitialAd = inter;
                    }
                });
    }

    /**
     * QUEUE_FLUSH drops any utterance still queued on this engine; the last argument is the
     * utterance id.
     */
    private  void speakInputText()
    {
        String toSpeak = inputText.getText().toString();
        speech1.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null,"android.speech.tts.TTS_QUEUE_PROCESSING_COMPLETED");
    }


    /**
     * Shuts down the previous engine before replacing it, so only one input-side engine is alive
     * at a time.
     */
    protected void initSpeech1() {
        if (speech1 != null)
            speech1.shutdown();
        speech1 = new TextToSpeech(this, this::onSpeech1Init);
    }

    protected void initSpeech2() {
        if (speech2 != null)
            speech2.shutdown();
        speech2 = new TextToSpeech(this,this::onSpeech2Init);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        // Rebuild the layout after an orientation change
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait trigger a rebuild. The rebuild resets both texts from the
        // Intent extras, recreates the ads and counts an ad step.
        if(newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation== Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_translate);
            setupViews();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        setupViews();
    }

    @Override
    public void onDestroy() {
        // Engines are not set to null after shutdown, so initSpeech1 and initSpeech2 shut them
        // down again before building new ones.
        if (speech1 != null) {
            speech1.stop();
            speech1.shutdown();
        }
        if(speech2 != null) {
            speech2.stop();
            speech2.shutdown();
        }
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes this screen and returns to whatever screen lies beneath it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Stops and releases both engines when the screen leaves the foreground; speech resumes
        // only on a new speak click.
        if (speech1 != null) {
            speech1.stop();
            speech1.shutdown();
        }
        if(speech2 != null) {
            speech2.stop();
            speech2.shutdown();
        }
        super.onPause();
    }
    @Override
    protected void onStop() {
        if (speech1 != null) {
            speech1.stop();
            speech1.shutdown();
        }
        if(speech2 != null) {
            speech2.stop();
            speech2.shutdown();
        }
        super.onStop();
    }

    /**
     * Reads the output view at speaking time, so it speaks whatever text the view shows at that
     * moment.
     */
    protected  void speakOutputText() {
        String toSpeak = outputText.getText().toString();
        speech2.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null, "android.speech.tts.TTS_QUEUE_PROCESSING_COMPLETED");
    }

}
