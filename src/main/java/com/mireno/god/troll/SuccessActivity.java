/*
 * Shows a success screen after a correct answer: it reads an answer and its explanation from a
 * Bundle nested in the launching Intent, shows them beside a random congratulation message and
 * smiley, plays applause, and closes when the continue button is tapped. Ads are set up and shown
 * before the views are filled.
 */
package com.mireno.god.troll;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalrivel.business.SoundPlayer;
import com.startapp.android.publish.StartAppAd;

import java.util.Random;

public class SuccessActivity extends Activity {

    /**
     * Callers must put a Bundle under BUNDLE_KEY holding the ANSWER_KEY and NOTE_KEY strings,
     * since onCreate reads both from that inner Bundle.
     */
    public static final String BUNDLE_KEY = "bundle.key", ANSWER_KEY = "answer.key",
            NOTE_KEY = "note.key";
    private static final String[] CongratulationMessage = {"Very Good!", "Good!",
            "Great!", "Excellence!", "excellent!"};

    private TextView txtAnswer, txtGiaithich, txtCongratulation;
    private SoundPlayer soundPlayer;
    private ImageButton btContinue;
    private StartAppAd startAppAd = new StartAppAd(this);

    private void addEvents() {
        btContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing the activity returns the user to the screen below it in the back stack.
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppAd.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");
        setContentView(R.layout.activity_success);
        StartAppAd.showSlider(this);
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
        startAppAd.showAd();

        // Makes the volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        btContinue = (ImageButton) findViewById(R.id.btContinue);
        txtAnswer = (TextView) findViewById(R.id.txtAnswer);
        txtGiaithich = (TextView) findViewById(R.id.txtGiaithich);
        txtCongratulation = (TextView) findViewById(R.id.txtCongratulation);

        // If the Intent has no Bundle under BUNDLE_KEY, getBundleExtra returns null and this line
        // throws a NullPointerException.
        String answer = getIntent().getBundleExtra(BUNDLE_KEY).getString(ANSWER_KEY);
        String giaithich = getIntent().getBundleExtra(BUNDLE_KEY).getString(NOTE_KEY);

        txtAnswer.setText(answer);
        txtGiaithich.setText(giaithich);
        Random random = new Random();
        // nextInt(5) yields 0 to 4, so every index is within the array.
        int index = random.nextInt(CongratulationMessage.length);
        txtCongratulation.setText(CongratulationMessage[index]);
        // nextInt(3) yields 0, 1 or 2, each choosing one smiley drawn below the text.
        switch (random.nextInt(3)) {
            case 0:
                txtCongratulation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.smiley1);
                break;
            case 1:
                txtCongratulation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.smiley2);
                break;
            case 2:
                txtCongratulation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.smiley3);
                break;

            default:
                txtCongratulation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.smiley1);
                break;
        }
        //  set sound
        soundPlayer = SoundPlayer.getInstance(getApplicationContext());

        // Must run after findViewById, because btContinue is null until then.
        addEvents();

        soundPlayer.playApplause();
    }
}
