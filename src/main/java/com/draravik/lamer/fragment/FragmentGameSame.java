/*
 * Runs a matching round. Five of eleven items are picked at random, their cropped images and names
 * fill a horizontal row, and a full image above shows the item to find. Tapping the crop whose
 * name equals the target's tag scores a point, shows the next target and restarts the countdown,
 * and five right answers lead to FragmentSplashGameSound. When a countdown finishes, a dialog
 * shows the score and either restarts through reStart or skips to FragmentGameSound. count, score,
 * both lists and the timer are shared by reStart, the tap listeners and the timer callbacks.
 */
package com.draravik.lamer.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.draravik.lamer.R;
import com.draravik.lamer.activity.MainActivity;
import com.draravik.lamer.model.GameImage;
import com.draravik.lamer.utils.CountDownTimerPausable;
import com.draravik.lamer.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentGameSame extends Fragment {
	private AQuery aq;
	private LinearLayout horizontal;
	private ImageView imageTraget;
	private MediaPlayer mpWrong;
	private MediaPlayer mpRight;
	/**
	 * Index of the current target in gameImageTarget; after each right tap it is also copied into
	 * score.
	 */
	private int count = 0;
	private CountDownTimerPausable mCountDownTimer;
	boolean isCountDownStop = false;
	/**
	 * dataName, dataImage and dataImageTarget are parallel, with eleven entries each: index i
	 * gives one item's name, cropped image and full image.
	 */
	private String[] dataName = { "Alfafa Sprouts", "Eucalyptus",
			"Vitamin B12", "Magnesium", "Sunflower Seeds", "Lime Tea",
			"Vitamin E", "Calcium", "Potassium", "Copper", "Giant Sea Kelp" };
	private int[] dataImage = { R.drawable.h01_crop, R.drawable.h02_crop,
			R.drawable.h03_crop, R.drawable.h04_crop, R.drawable.h05_crop,
			R.drawable.h06_crop, R.drawable.h07_crop, R.drawable.h08_crop,
			R.drawable.h09_crop, R.drawable.h10_crop, R.drawable.h11_crop };
	private int[] dataImageTarget = { R.drawable.h01_full,
			R.drawable.h02_full, R.drawable.h03_full, R.drawable.h04_full,
			R.drawable.h05_full, R.drawable.h06_full, R.drawable.h07_full,
			R.drawable.h08_full, R.drawable.h09_full, R.drawable.h10_full,
			R.drawable.h11_full };
	int score = 0;
	List<GameImage> gameImage = new ArrayList<GameImage>();
	List<GameImage> gameImageTarget = new ArrayList<GameImage>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(
				R.layout.fragment_game_same, container, false);
		aq = new AQuery(root);
		Utils.fontsOverride(getActivity(), root);
		horizontal = (LinearLayout) root.findViewById(R.id.horizontal);
		imageTraget = (ImageView) root.findViewById(R.id.imageTarget);

		TextView tv1 = (TextView) root.findViewById(R.id.tv1);
		TextView tv2 = (TextView) root.findViewById(R.id.tv2);
		Utils.fontsThai(getActivity(), tv1);
		Utils.fontsThai(getActivity(), tv2);
		
		mpWrong = MediaPlayer.create(getActivity(), R.raw.wrong);
		mpRight = MediaPlayer.create(getActivity(), R.raw.right);
		// The right-answer sound plays at a tenth of full volume and the wrong-answer sound at
		// full volume.
		mpRight.setVolume(0.1f, 0.1f);
		mpWrong.setVolume(1.0f, 1.0f);
		// Needs aq, horizontal and imageTraget set first, because reStart writes to all three.
		reStart();
		return root;
	}

	/**
	 * Resets the score, rebuilds the five-item round and its buttons, and starts the countdown. It
	 * runs on first creation and from the dialog's restart button.
	 */
	private void reStart() {
		count = 0;
		isCountDownStop = false;
		score = 0;
		aq.id(R.id.tv_score).text(score + "/5");
		gameImage = new ArrayList<GameImage>();
		gameImageTarget = new ArrayList<GameImage>();
		ArrayList<GameImage> list = new ArrayList<GameImage>();
		ArrayList<GameImage> listTarget = new ArrayList<GameImage>();
		// Clearing the row first keeps a restart from adding a second set of buttons.
		horizontal.removeAllViews();

		for (int i = 0; i < dataImage.length; i++) {
			GameImage image = new GameImage();
			image.Name = dataName[i];
			image.Image = dataImage[i];
			list.add(image);
		}
		for (int i = 0; i < dataImage.length; i++) {
			GameImage image = new GameImage();
			image.Name = dataName[i];
			image.Image = dataImageTarget[i];
			listTarget.add(image);
		}

		Collections.shuffle(list);
		Collections.shuffle(listTarget);

		// Pick the five items whose names land in the first five shuffled targets
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < listTarget.size(); j++) {
				if (list.get(i).Name.equals(listTarget.get(j).Name)) {
					// Names are unique, so each name matches exactly one j, and exactly five
					// values of i pass this test. Each pair takes its name, crop and full image
					// from the original arrays at index i, so both lists hold the same five items
					// with matching names.
					if (j < 5) {
						GameImage image = new GameImage();
						image.Name = dataName[i];
						image.Image = dataImageTarget[i];
						gameImageTarget.add(image);
						GameImage image2 = new GameImage();
						image2.Name = dataName[i];
						image2.Image = dataImage[i];
						gameImage.add(image2);
					}
				}
			}
		}

		// Shuffling the targets on their own means the order of targets need not match the order
		// of buttons in the row.
		Collections.shuffle(gameImageTarget);
		imageTraget.setImageResource(gameImageTarget.get(count).Image);
		imageTraget.setTag(gameImageTarget.get(count).Name);

		LayoutParams paramV = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		paramV.leftMargin = 20;
		paramV.rightMargin = 20;
		paramV.gravity = Gravity.CENTER;
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		param.gravity = Gravity.CENTER;
		for (int i = 0; i < gameImage.size(); i++) {
			LinearLayout ll = new LinearLayout(getActivity());
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setLayoutParams(paramV);

			ImageView iv = new ImageView(getActivity());
			iv.setLayoutParams(param);
			iv.setImageResource(gameImage.get(i).Image);
			// Each listener keeps its own index into gameImage, so a tap compares that button's
			// name with the target tag.
			final int position = i;
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GameImage image = gameImage.get(position);
					Log.i("", image.Name);
					if (imageTraget.getTag().equals(image.Name)) {
						count++;
						score = count;
						mpRight.start();
						aq.id(R.id.tv_score).text(score + "/5");
						// Example: the third right tap makes score 3, so target 3 of 0 to 4 is
						// shown and a new countdown starts. The fifth makes score 5, equal to the
						// list size, and the round ends.
						if (score < gameImage.size()) {
							imageTraget.setImageResource(gameImageTarget.get(
									score).Image);
							imageTraget.setTag(gameImageTarget.get(score).Name);
							// The running timer is cancelled before countdownTimer replaces
							// mCountDownTimer, since no reference to it remains after that.
							mCountDownTimer.cancel();
							countdownTimer();
						} else {
							mCountDownTimer.cancel();
							 ((MainActivity) getActivity()).selectItem(new FragmentSplashGameSound());
						}
					} else {
						mpWrong.start();
					}
				}
			});

			TextView tv = new TextView(getActivity());
			tv.setText(gameImage.get(i).Name);
			tv.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
					"Didot Italic.ttf"));
			tv.setLayoutParams(param);

			ll.addView(iv);
			ll.addView(tv);
			horizontal.addView(ll);
		}

		countdownTimer();
	}

	/**
	 * The parameter shadows the field, so the dialog shows the score passed in by onFinish.
	 */
	private void dialogEnd(int score) {
		final Dialog dia = new Dialog(getActivity());
		dia.getWindow()
				.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.setContentView(R.layout.dialog_game_end);
		LinearLayout ll = (LinearLayout) dia.findViewById(R.id.root);
		Utils.fontsOverride(getActivity(), ll);
		TextView tv = (TextView) dia.findViewById(R.id.tv_score);
		TextView tv_title = (TextView) dia.findViewById(R.id.tv_title);
		tv.setText("คะแนนของคุณ " + score + "/5");
		TextView btn_start = (TextView) dia.findViewById(R.id.btn_start);
		TextView btn_skip = (TextView) dia.findViewById(R.id.btn_skip);
		TextView tv1 = (TextView) dia.findViewById(R.id.tv1);
		TextView tv2 = (TextView) dia.findViewById(R.id.tv2);
		Utils.fontsThai(getActivity(), tv1);
		Utils.fontsThai(getActivity(), tv2);
		Utils.fontsThai(getActivity(), tv);
		Utils.fontsThai(getActivity(), btn_start);
		Utils.fontsThai(getActivity(), btn_skip);

		btn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reStart();
				dia.dismiss();
			}
		});
		btn_skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
				((MainActivity) getActivity()).selectItem(new FragmentGameSound());
			}
		});

		dia.show();
		// With cancelling turned off, back and outside taps don't close the dialog, so the player
		// must choose restart or skip.
		dia.setCancelable(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mCountDownTimer.cancel();
	}

	private void countdownTimer() {
		// The label shows 5 at once. The anonymous class keeps its own i starting at 5, so the
		// first tick shows 5 again and each later tick one less, and onFinish writes 0.
		aq.id(R.id.tv_countdown).text(5 + "");
		mCountDownTimer = new CountDownTimerPausable(5000, 1000) {
			int i = 5;

			@Override
			public void onTick(long millisUntilFinished) {
				aq.id(R.id.tv_countdown).text(i-- + "");
			}

			@Override
			public void onFinish() {
				isCountDownStop = true;
				aq.id(R.id.tv_countdown).text(0 + "");
				dialogEnd(score);
			}
		};
		mCountDownTimer.start();
	}
}
