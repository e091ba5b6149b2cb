/*
 * Runs one quiz screen. loadQuestion takes the next question from the shared QuestionHelper, fills
 * the question text and four option buttons, and builds one letter slot per answer character.
 * Tapping an option goes to checkAnswer(int, String), which plays a sound and fades the option. A
 * correct choice opens SuccessActivity when the fade ends; a wrong one costs one of the lives in
 * Globals.liveNumber and opens GameOverActivity when none are left. Coming back from either screen
 * calls onActivityResult, which loads the next question. Letters enter slots through
 * clickChooseButton and leave them through buttonAnswerListener, both moving indexChoose; share
 * saves the layout as a JPEG and sends it.
 */
package com.mireno.god.troll;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrivel.business.AutoResizeTextView;
import com.dalrivel.business.ButtonsAdapter;
import com.dalrivel.business.Globals;
import com.dalrivel.business.MyButton;
import com.dalrivel.business.Question;
import com.dalrivel.business.QuestionHelper;
import com.dalrivel.business.SoundPlayer;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;

public class GameActivity extends Activity {

	private ImageButton btBack;
	private ImageButton btMore;
	private ImageButton btShare;

	private AutoResizeTextView txtQuestion;

	private TextView txtMoney;

	/**
	 * Letter slots, one per character of question.getAnswer(). They are rebuilt on every
	 * loadQuestion and created INVISIBLE there.
	 */
	private MyButton[] btnAnswer;

	private TextView txtNumberQuestionAndLive;

	/**
	 * The four option buttons. Index 0..3 is paired with letters "a".."d" in the listeners set by
	 * loadQuestion.
	 */
	Button[] txtAnswer;
	
	private QuestionHelper qHelper;

	private String MY_AD_UNIT_ID ="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	private Question question;

	private SoundPlayer soundPlayer;

	/**
	 * Length of the current answer. It bounds every loop over btnAnswer and is the value
	 * indexChoose reaches when all slots are full.
	 */
	private int answerLength = 0;

	/**
	 * Slot that the next chosen letter goes into. It is reset to 0 for each question, and equals
	 * answerLength once every slot holds a letter.
	 */
	private int indexChoose = 0;

	private OnClickListener buttonAnswerListener;

	/**
	 * Letter pool from qHelper.getRandomAnswer, handed to ButtonsAdapter in loadQuestion.
	 */
	private String randomAnswer = "";

	private StartAppAd startAppAd = new StartAppAd(this);

	/**
	 * Outcome of the latest check, read later by the animation-end listeners. It is set before
	 * each animation starts, so a listener sees the result of the tap that started it.
	 */
	boolean answerCorrect = true;
	
	/**
	 * Must run before loadQuestion, because the slots built there receive buttonAnswerListener.
	 * Called earlier, they would get a null listener and ignore taps.
	 */
	private void addEvents() {
		btBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startAppAd.onBackPressed();
				finish();
			}
		});

		btMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				more();
			}
		});

		// Tapping the money label opens the store rating page.
		txtMoney.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rate();

			}
		});

		buttonAnswerListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is only set on MyButton slots in loadQuestion, so the cast holds.
				MyButton btn = (MyButton) v;
				Log.i("buttonAnswerListener click", "buttonAnswerListener click:" + btn.getText());
				// Tapping an empty slot does nothing and plays no sound.
				if (!btn.getText().equals("")) {
					btn.setText("");
					// The scan runs downward, so the last assignment wins and indexChoose ends on
					// the lowest empty slot. For example, with slots ["A","B","C"], tapping slot 1
					// leaves only slot 1 empty, so indexChoose becomes 1 and the next letter
					// refills it.
					for (int j = answerLength -1; j >=0 ; j--) {
						if (btnAnswer[j].getText() .equals("")) {
							indexChoose = j;
						}
					}

					soundPlayer.playTouch();
				}
			}
		};

		btShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareIt();
			}
		});
	}

	/**
	 * stt is the option index 0..3 into txtAnswer, and traloi is its letter "a".."d". The letter
	 * is compared with getAnswerU ignoring case. The outcome is kept in answerCorrect and read again
	 * when the fade ends, so only a correct answer opens the success screen.
	 */
	private void checkAnswer(int stt,String traloi) {
		// The listener opens the success screen only after the fade finishes and only if
		// answerCorrect is still true then.
		final Animation animation = AnimationUtils.loadAnimation(this,R.anim.fade);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (answerCorrect) {
					showSuccessActivity();
				}
			}
		});
		if (!traloi.equalsIgnoreCase(question.getAnswerU())) {
			// Globals.liveNumber is static, so the loss carries over to other screens. It is
			// decremented before the label is rebuilt, so going from 3 lives shows ".../2".
			Globals.liveNumber--;
			soundPlayer.playBuzzer();
			answerCorrect = false;
			Toast toast = Toast.makeText(this, R.string.answer_fail, Toast.LENGTH_SHORT);
			toast.show();
			txtAnswer[stt].startAnimation(animation);
			txtNumberQuestionAndLive.setText(getString(R.string.question) + qHelper.getCountAnsweredQuestion() + "/"
					+ Globals.liveNumber);
			// At zero or fewer lives GameOverActivity starts. The fade still plays, but
			// answerCorrect is false, so the success screen is not opened as well.
			if (Globals.liveNumber <= 0) {
				showGameOverActivity();
			}
		} else {
			answerCorrect = true;
			// The question is recorded before the label is rebuilt from getCountAnsweredQuestion.
			qHelper.updateQuestionAnswer(question);
			txtNumberQuestionAndLive.setText(getString(R.string.question) + qHelper.getCountAnsweredQuestion() + "/"
					+ Globals.liveNumber);

			soundPlayer.playDing();
			txtAnswer[stt].startAnimation(animation);
			
			Log.i("ding", "ding");
		}
	}

	/**
	 * Kiem tra day co phai la ket qua hay khong?
	 */
	private void checkAnswer() {
		Log.i("checkAnswer","checkAnswer");
		final Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_button);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (answerCorrect) {
					showSuccessActivity();
				}
			}
		});
		// Slot texts are joined in slot order and compared with getAnswer exactly, so case
		// matters. For example, slots "C","A","T" give "CAT".
		String answer = "";
		for (int i = 0; i < answerLength; i++) {
			answer += btnAnswer[i].getText();
		}
		// A mismatch here only plays the buzzer. Unlike the option path, it costs no life.
		if (!answer.equals(question.getAnswer())) {
			soundPlayer.playBuzzer();
			Log.i("buzzer", "buzzer");
			answerCorrect = false;
		} else {
			answerCorrect = true;
			qHelper.updateQuestionAnswer(question);

			soundPlayer.playDing();
			Log.i("ding", "ding");
		}
	}

	private void more() {

		new AlertDialog.Builder(GameActivity.this)
				.setTitle("Help")
				.setMessage(R.string.dl_like_fb)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// startActivity throws when no installed app handles the
								// app-scheme URI, and the catch then opens the same page in a
								// browser.
								try {
									final String urlFb = "fb://page/000000000000000";
									final Intent intent = new Intent(
											Intent.ACTION_VIEW, Uri
													.parse(urlFb));
									startActivity(intent);
								} catch (final Exception e) {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://facebook.com/example-page/000000000000000?ref=hl")));
								}
							}
						}).setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	private void rate() {
		// Tries the store app's market scheme first; any exception falls back to the https store
		// page.
		try {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id="
							+ getApplication().getPackageName())));
		} catch (final Exception e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ getApplication().getPackageName())));
		}
	}

	private void loadAds() {

	}

	private void loadQuestion() {
		Log.i("loadQuestion","loadQuestion");
		question = qHelper.getQuestion();
		// A null question means none are left. Progress is reset before the dialog, and OK closes
		// the screen.
		if (question == null) {
			qHelper.reset();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.complete_game);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			builder.show();
		} else {
			// The slots built below are all new and empty, so the first letter goes into slot 0.
			indexChoose = 0;
			// The text size is set back to the base dimension before resizeText, so each question
			// is fitted from the same starting size rather than the previous question's size.
			txtQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.question_text_size));
			txtQuestion.setText(question.getQuestion());
			txtQuestion.resizeText();

			txtAnswer[0].setText(question.getAnswer1());
			txtAnswer[1].setText(question.getAnswer2());
			txtAnswer[2].setText(question.getAnswer3());
			txtAnswer[3].setText(question.getAnswer4());

			// Listeners are set again for each question. Each one fixes its own index and letter
			// pair for checkAnswer.
			txtAnswer[0].setOnClickListener(new OnClickListener(){
				public void onClick(View v){
						checkAnswer(0,"a");
				}
			});

			txtAnswer[1].setOnClickListener(new OnClickListener(){
				public void onClick(View v){
						checkAnswer(1,"b");
				}
			});

			txtAnswer[2].setOnClickListener(new OnClickListener(){
				public void onClick(View v){
						checkAnswer(2,"c");
				}
			});

			txtAnswer[3].setOnClickListener(new OnClickListener(){
				public void onClick(View v){
						checkAnswer(3,"d");
				}
			});

			txtNumberQuestionAndLive.setText(getString(R.string.question) + qHelper.getCountAnsweredQuestion() + "/"
					+ Globals.liveNumber);

			randomAnswer = qHelper.getRandomAnswer();
			// ButtonsAdapter receives this activity and the letter pool; the instance is not kept
			// here.
			new ButtonsAdapter(this, randomAnswer);

			// One slot per answer character, so an answer of "CAT" gives 3 slots.
			answerLength = question.getAnswer().length();
			btnAnswer = new MyButton[answerLength];

			for (int i = 0; i < answerLength; i++) {
				MyButton btn = new MyButton(this);
				btn.setBackgroundResource(R.drawable.button_answer);
				btn.setTextColor(Color.rgb(255, 255, 255));
				btn.setTypeface(null, Typeface.BOLD);
				btn.setOnClickListener(buttonAnswerListener);
				btn.setGravity(Gravity.CENTER);
				btn.setVisibility(View.INVISIBLE);
				Log.i("create button", "create button");
				btnAnswer[i] = btn;
				btnAnswer[i].resizeText();
				if ( i < 8 ) {
					btn.resizeText();
				}
			}
		}
	}
	
	private void shareImage(){
		Intent share=new Intent(Intent.ACTION_SEND);
		share.setType("image/*");//设置为图片类型
		String imagePath = Environment.getExternalStorageDirectory() + "/androidlife.jpg";
		File imageFileToShare = new File(imagePath);
		Uri uri = Uri.fromFile(imageFileToShare);
		share.putExtra(Intent.EXTRA_STREAM,uri);
		startActivity(Intent.createChooser(share, "Share image to..."));		
	}

	/**
	 * Draws layoutGame at its current size into an ARGB_8888 bitmap and saves it as JPEG at
	 * quality 90. The layout must already be measured, because createBitmap rejects a width or
	 * height of 0. A write error is logged and gives false, so nothing is shared.
	 */
	private boolean captureScreen() {
	         // The cast requires layoutGame to be a LinearLayout.
	         LinearLayout mainLayout = (LinearLayout)findViewById(R.id.layoutGame);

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
	
	/**
	 * Sharing runs only after a successful capture, so a failed write sends nothing.
	 */
	private void shareIt(){
		 if (captureScreen()) {
			 shareImage();
		 }
	 }

	/**
	 * Hien thong bao den may man.
	 */
	private void showSuccessActivity() {
		Intent intent = new Intent(GameActivity.this, SuccessActivity.class);
		Bundle bundle = new Bundle();//Tạo gói tin
		// Only an exact trimmed "a".."d" selects the option text. Any other letter leaves
		// SuccessActivity.ANSWER_KEY out.
		if ( question.getAnswerU().trim().equals("a"))
			bundle.putString(SuccessActivity.ANSWER_KEY, question.getAnswer1() //Đưa dữ liệu vào gói tin
					);
		if ( question.getAnswerU().trim().equals("b"))
			bundle.putString(SuccessActivity.ANSWER_KEY, question.getAnswer2() //Đưa dữ liệu vào gói tin
					);
		if ( question.getAnswerU().trim().equals("c"))
			bundle.putString(SuccessActivity.ANSWER_KEY, question.getAnswer3() //Đưa dữ liệu vào gói tin
					);
		if ( question.getAnswerU().trim().equals("d"))
			bundle.putString(SuccessActivity.ANSWER_KEY, question.getAnswer4() //Đưa dữ liệu vào gói tin
					);
		// A null note is replaced with "" on the question itself, so NOTE_KEY always carries a
		// string.
		if (question.getNote() == null)
			question.setNote("");
		bundle.putString(SuccessActivity.NOTE_KEY, question.getNote() //Đưa dữ liệu vào gói tin
				);
		intent.putExtra(SuccessActivity.BUNDLE_KEY, bundle);//Đưa gói tin vào intent
		// Request code 0; onActivityResult ignores the code, so any return from this screen loads
		// the next question.
		startActivityForResult(intent, 0);
	}

	/**
	 * Hien thong bao khi het luot choi.
	 */
	private void showGameOverActivity() {
		Intent intent = new Intent(GameActivity.this, GameOverActivity.class);
		// A return from here also goes through onActivityResult and loads a question; onResume
		// then restores lives if they are exactly 0.
		startActivityForResult(intent, 0);
	}

	/**
	 * Puts the chosen letter into the next empty answer slot and checks the
	 * answer once all slots are filled.
	 */
	public boolean clickChooseButton(String letter, int index) {
		// A full answer or an empty letter is refused with false and changes nothing.
		if (indexChoose >= answerLength || letter.equals("")) {
			return false;
		} else {
			btnAnswer[indexChoose].setText(letter);
			// The tag stores the caller's index for the letter placed in this slot.
			btnAnswer[indexChoose].setTag(index);
			// The scan starts at the slot just filled and stops at the next empty one. For
			// example, with 3 slots ["","B",""] and indexChoose 0, letter "C" fills slot 0 and the
			// scan passes slots 0 and 1 to stop at 2. With no empty slot left it ends at
			// answerLength.
			for (; indexChoose <= answerLength - 1; indexChoose++) {
				if (btnAnswer[indexChoose].getText().equals(""))
					break;
			}

			if (indexChoose >= answerLength) {
				checkAnswer();
			}
		}

		return true;
	}

	// //////////////the ham cua android//////////////////////

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every returning screen, success or game over, before onResume.
		loadQuestion();
		loadAds();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad library is set up before the layout is set and the slider and ad are shown.
        StartAppAd.init(this,"YOUR_DEVELOPER_ID", "YOUR_APP_ID");
        setContentView(R.layout.activity_game);
        StartAppAd.showSlider(this);
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
        startAppAd.showAd();
        // The hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        qHelper = QuestionHelper.getInstance(getApplicationContext());

        /*display widget*/
        txtQuestion = (AutoResizeTextView) findViewById(R.id.txtQuestion);

        txtAnswer = new Button[4];
        txtAnswer[0] = (Button) findViewById(R.id.txtAnswer1);
        txtAnswer[1] = (Button) findViewById(R.id.txtAnswer2);
        txtAnswer[2] = (Button) findViewById(R.id.txtAnswer3);
        txtAnswer[3] = (Button) findViewById(R.id.txtAnswer4);

        txtNumberQuestionAndLive = (TextView) findViewById(R.id.txtQuestionNumber);
        txtMoney = (TextView) findViewById(R.id.txtMoney);

        btBack = (ImageButton) findViewById(R.id.btBack);
        btMore = (ImageButton) findViewById(R.id.btHelp);

        btShare = (ImageButton) findViewById(R.id.btShare);

        soundPlayer = SoundPlayer.getInstance(getApplicationContext());

        addEvents();//Thêm bắt sự kiện

        // The question is loaded before the lives check below, so a reset there happens after this
        // question was taken.
        loadQuestion();
        
        // Exactly 0 lives restarts the run with 3 lives and resets progress, then refreshes the
        // label that loadQuestion wrote.
        if (Globals.liveNumber == 0) {
			Globals.liveNumber = 3;
			qHelper.reset();
			txtNumberQuestionAndLive.setText(getString(R.string.question) + qHelper.getCountAnsweredQuestion() + "/"
					+ Globals.liveNumber);
		} 

	}

	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
		// Same check as onCreate. It covers coming back from GameOverActivity without its again
		// button, when lives are still 0; only exactly 0 triggers it.
		if (Globals.liveNumber == 0) {
			Globals.liveNumber = 3;
			qHelper.reset();
			txtNumberQuestionAndLive.setText(getString(R.string.question) + qHelper.getCountAnsweredQuestion() + "/"
					+ Globals.liveNumber);
		} 
	}
	
	@Override
    public void onPause() {
    	super.onPause();
    	startAppAd.onPause();
        } 

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.i("onWindowFocusChanged","onWindowFocusChanged");
	}
	

}
