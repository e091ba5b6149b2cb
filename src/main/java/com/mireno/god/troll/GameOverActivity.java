/*
 * Ends a run once the lives are used up and shows a game-over layout with ads. Its again button
 * puts three lives back in Globals.liveNumber, resets stored progress through DataBaseHelper1 and
 * finishes. Because GameActivity started this screen for a result, finishing hands control back to
 * its onActivityResult, which loads a question. The share button saves the layout as a JPEG at the
 * same external path GameActivity uses and offers it through a chooser.
 */
package com.mireno.god.troll;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivel.business.DataBaseHelper1;
import com.dalrivel.business.Globals;
import com.dalrivel.business.SoundPlayer;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;

public class GameOverActivity extends Activity {
	public static final String BUNDLE_KEY = "bundle.key";
	public static final String ANSWER_KEY = "answer.key";
	public static final String NOTE_KEY = "note.key";
	DataBaseHelper1 db;
	private static final String[] CongratulationMessage = new String[] {
			"Very Good!", "Good!", "Great!", "Excellence!", "excellent!" };

	private Button btAgain, btShareFB;
	private TextView txtGiaithich, txtCongratulation, txtAnswer;
	private SoundPlayer soundPlayer;

	private StartAppAd startAppAd = new StartAppAd(this);


	private void addEvents() {
		btAgain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Lives are restored before finish, so GameActivity's onResume check for 0 does
				// not trigger again.
				Globals.liveNumber = 3;
				db.reset();
				finish();
			}
		});
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// db is created before addEvents, because the again listener calls db.reset.
		db = new DataBaseHelper1(this);
		StartAppAd.init(this,"YOUR_DEVELOPER_ID", "YOUR_APP_ID");
		setContentView(R.layout.gameover_layout);
		StartAppAd.showSlider(this);
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
        startAppAd.showAd();

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		btAgain = (Button) findViewById(R.id.btn_choilai);
		btShareFB = (Button) findViewById(R.id.btn_share_over);

		addEvents();
		btShareFB.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				shareIt();
			}

		});

	}
	
	private void shareIt(){
		 if (captureScreen()) {
			 shareImage();
		 }
	 }

	private void shareImage(){
		Intent share=new Intent(Intent.ACTION_SEND);
		share.setType("image/*");//设置为图片类型
		// Must match the file that captureScreen writes under the external storage root.
		String imagePath = Environment.getExternalStorageDirectory() + "/androidlife.jpg";
		File imageFileToShare = new File(imagePath);
		Uri uri = Uri.fromFile(imageFileToShare);
		share.putExtra(Intent.EXTRA_STREAM,uri);
		startActivity(Intent.createChooser(share, "Share image to..."));		
	}
	
	/**
	 * Captures layoutgameover. The layout must already be measured, because a width or height of 0
	 * is rejected by createBitmap. A write error is logged and gives false, so nothing is shared.
	 */
	private boolean captureScreen() {
	         // The cast requires layoutgameover to be a LinearLayout.
	         LinearLayout mainLayout = (LinearLayout)findViewById(R.id.layoutgameover);

	         File root = Environment.getExternalStorageDirectory();
	         File file = new File(root, "androidlife.jpg");
	                 
	         Bitmap b = Bitmap.createBitmap( 

	             mainLayout.getWidth(),

	             mainLayout.getHeight(), 

	             Bitmap.Config.ARGB_8888);

	          Canvas c = new Canvas(b);
	         mainLayout.draw(c);

	         try {

	             FileOutputStream fos = new FileOutputStream(file);

	                     if (fos != null) {

	                             b.compress(Bitmap.CompressFormat.JPEG, 90, fos);

	                             fos.close();

	                     }

	                 } catch (Exception e) {

	             e.printStackTrace();
	             Log.i("error", "error");
	             return false;
             }
	         return true;
	     }
}
