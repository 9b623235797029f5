/*
 * Runs an intro animation, then a chain of dialogs: a congratulation dialog with share buttons, a
 * question dialog of radio buttons, and a name dialog. When the question dialog's button is
 * pressed, findAns collects the checked answers into ansList. checkAns then maps three of them to
 * a product name and drawable ids kept in fields. dialogName bundles these with the entered name
 * as arguments for FragmentQuestionResult and asks MainActivity to show it. A "restart" argument
 * skips the intro and the congratulation dialog and opens the questions at once.
 */
package com.draravik.lamer.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.draravik.lamer.R;
import com.draravik.lamer.activity.MainActivity;
import com.draravik.lamer.utils.Utils;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentQuestion extends Fragment {

	private AQuery aq;
	/**
	 * Filled by findAns in the order the checked radio buttons are found. checkAns reads index 0
	 * as gender, 1 as lifestyle and 2 as skin.
	 */
	List<String> ansList = new ArrayList<String>();

	/** Simple Facebook */
	private SimpleFacebook mSimpleFacebook;
	/**
	 * Kept as a field so findAns can dismiss it once three answers are found.
	 */
	private Dialog diaQuestion;
	/** On the main looper: the end splash creates this fragment on its Timer's thread. */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public FragmentQuestion() {
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// Init Simple Facebook
		mSimpleFacebook = SimpleFacebook.getInstance(getActivity());

		View rootView = inflater.inflate(R.layout.fragment_question, container,
				false);
		aq = new AQuery(rootView);

		Utils.fontsOverride(getActivity(), rootView);

		ImageView image = (ImageView) rootView.findViewById(R.id.image);
		final LinearLayout layoutTitle = (LinearLayout) rootView
				.findViewById(R.id.layout);

		// Stays false when there are no arguments or no "restart" key. The catch absorbs the
		// exception that null arguments would raise.
		boolean isRestart = false;

		try {
			isRestart = getArguments().getBoolean("restart");

		} catch (Exception e) {

		}

		// Hidden first so the fade below can reveal it. On restart it is shown again straight
		// away.
		layoutTitle.setVisibility(View.INVISIBLE);

		// The image fades in for 1 s, then the layout for 1 s, then after 2 s more the
		// congratulation dialog opens. A restart skips all of this, shows the layout at once and
		// goes straight to the questions.
		if (!isRestart) {
			AlphaAnimation animate2 = new AlphaAnimation(0.0f, 1.0f);
			animate2.setDuration(1000);
			image.startAnimation(animate2);
			animate2.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					AlphaAnimation animate1 = new AlphaAnimation(0.0f, 1.0f);
					animate1.setDuration(1000);
					layoutTitle.startAnimation(animate1);
					animate1.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							layoutTitle.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {
									dialogCongration();
								}
							}, 2000);
						}
					});

				}
			});
		} else {
			layoutTitle.setVisibility(View.VISIBLE);
			dialogQuestion();
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The dialog still waiting would find no activity once this fragment is gone.
		mHandler.removeCallbacksAndMessages(null);
	}

	private void dialogCongration() {

		final Dialog dia = new Dialog(getActivity());
		// Touches outside the dialog still reach the windows behind it, nothing behind is dimmed,
		// and the background is transparent, so only the layout's own views show.
		dia.getWindow().setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL,
				LayoutParams.FLAG_NOT_TOUCH_MODAL);
		dia.getWindow().clearFlags(LayoutParams.FLAG_DIM_BEHIND);
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Android requires this request before setContentView, so it must stay above that call.
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.setContentView(R.layout.dialog_congratulation);

		LinearLayout root = (LinearLayout) dia.findViewById(R.id.root);
		Utils.fontsOverride(getActivity(), root);

		TextView btnStart = (TextView) dia.findViewById(R.id.btn_start);

		TextView tv1 = (TextView) dia.findViewById(R.id.tv1);
		TextView tv2 = (TextView) dia.findViewById(R.id.tv2);
		TextView tv3 = (TextView) dia.findViewById(R.id.tv3);

		Utils.fontsThai(getActivity(), tv1);
		Utils.fontsThai(getActivity(), tv2);
		Utils.fontsThai(getActivity(), tv3);
		Utils.fontsThai(getActivity(), btnStart);

		ImageView btnFace = (ImageView) dia.findViewById(R.id.btn_face);
		ImageView btnTwic = (ImageView) dia.findViewById(R.id.btn_twic);
		ImageView btnEmail = (ImageView) dia.findViewById(R.id.btn_email);

		btnFace.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				feed();
			}
		});

		btnTwic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share text goes in EXTRA_TEXT as plain text, and the intent is then limited
				// to one matching app below.
				Intent tweetIntent = new Intent(Intent.ACTION_SEND);
				tweetIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"Example Application is now available for download on App Store and Google Play. #ExampleApp #ExampleTheLegend");
				tweetIntent.setType("text/plain");

				PackageManager packManager = getActivity().getPackageManager();
				List<ResolveInfo> resolvedInfoList = packManager
						.queryIntentActivities(tweetIntent,
								PackageManager.MATCH_DEFAULT_ONLY);

				boolean resolved = false;
				// Takes the first activity whose package name starts with the given prefix. If
				// none matches, the intent is not started and a toast is shown instead.
				for (ResolveInfo resolveInfo : resolvedInfoList) {
					if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
						tweetIntent.setClassName(resolveInfo.activityInfo.packageName,
								resolveInfo.activityInfo.name);
						resolved = true;
						break;
					}
				}
				if (resolved) {
					startActivity(tweetIntent);
				} else {
					Toast.makeText(getActivity(), "Twitter app isn't found",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		btnEmail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent
						.putExtra(
								Intent.EXTRA_SUBJECT,
								"Example Application is now available for download on App Store and Google Play. #ExampleApp #ExampleTheLegend");
				// The subject holds the share text. If no activity name contains "android.gm", the
				// loop ends without starting anything and the tap has no visible effect.
				List<ResolveInfo> activityList = getActivity().getPackageManager()
						.queryIntentActivities(shareIntent, 0);
				// Open the share intent in the Gmail app only
				for (final ResolveInfo app : activityList) {
					if ((app.activityInfo.name).contains("android.gm")) {
						final ActivityInfo activity = app.activityInfo;
						final ComponentName name = new ComponentName(
								activity.applicationInfo.packageName, activity.name);
						// The new-task flags make the chosen component start in its own task.
						shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
						shareIntent
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						shareIntent.setComponent(name);
						getActivity().startActivity(shareIntent);
						break;
					}
				}
			}
		});

		btnStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissed before the question dialog opens, so the two are never shown together.
				dia.dismiss();
				// Show Dialog Question
				dialogQuestion();
			}
		});

		dia.show();
		// Called after show(), so tapping outside does not cancel the dialog. The back key is not
		// blocked by this call.
		dia.setCanceledOnTouchOutside(false);

	}

	/** Publish to facebook via facebook dialog */
	OnPublishListener onPublishListener = new OnPublishListener() {
		public void onComplete(String postId) {
			Log.i("", "Published successfully. The new post id = " + postId);
		}

		@Override
		public void onFail(String reason) {
			Toast.makeText(getActivity(), reason, Toast.LENGTH_LONG).show();

		}

		@Override
		public void onException(Throwable throwable) {
		}
	};

	void feed() {
		// create feed object with message, description, link
		Feed feed = new Feed.Builder()
				.setMessage(
						"Example Application is now available for download on App Store and Google Play. #ExampleApp #ExampleTheLegend")
				.setDescription(
						"Example Application is now available for download on App Store and Google Play. #ExampleApp #ExampleTheLegend")
				.setLink("http://www.brand.example/").build();

		// The true flag goes with the listener's "via facebook dialog" path. The result arrives
		// through onPublishListener.
		mSimpleFacebook.publish(feed, true, onPublishListener);
	}

	private void dialogQuestion() {
		// Show Dialog

		diaQuestion = new Dialog(getActivity());
		diaQuestion.getWindow().setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL,
				LayoutParams.FLAG_NOT_TOUCH_MODAL);
		diaQuestion.getWindow().clearFlags(LayoutParams.FLAG_DIM_BEHIND);
		diaQuestion.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		diaQuestion.requestWindowFeature(Window.FEATURE_NO_TITLE);
		diaQuestion.setContentView(R.layout.dialog_question);

		final LinearLayout root = (LinearLayout) diaQuestion
				.findViewById(R.id.layout_root);
		Utils.fontsOverrideThai(getActivity(), root);

		TextView btnStart = (TextView) diaQuestion.findViewById(R.id.btn_start);

		btnStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cleared before each scan so that repeated presses do not add to answers from an
				// earlier press.
				ansList.clear();
				findAns(getActivity(), root);

			}
		});

		diaQuestion.show();
		diaQuestion.setCanceledOnTouchOutside(false);
	}

	/**
	 * Set by checkAns and passed on by dialogName. Cream stays empty when no lifestyle phrase
	 * matches, which keeps dialogName from moving on.
	 */
	private String Cream = "";
	private int ImageCream;
	private int ImageCreamSmall;
	private int ImageBG;

	private void dialogName() {

		final Dialog dia = new Dialog(getActivity());
		dia.getWindow().setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL,
				LayoutParams.FLAG_NOT_TOUCH_MODAL);
		dia.getWindow().clearFlags(LayoutParams.FLAG_DIM_BEHIND);
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.setContentView(R.layout.dialog_question_name);

		LinearLayout root = (LinearLayout) dia.findViewById(R.id.root);
		Utils.fontsOverrideThai(getActivity(), root);

		TextView tv1 = (TextView) dia.findViewById(R.id.tv1);
		final EditText edt = (EditText) dia.findViewById(R.id.tv2);
		TextView btnStart = (TextView) dia.findViewById(R.id.btn_start);

		Utils.fontsThai(getActivity(), tv1);
		Utils.fontsThai(getActivity(), edt);
		Utils.fontsThai(getActivity(), btnStart);

		btnStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Does nothing until both a name is typed and checkAns has produced a non-empty
				// product name.
				if (edt.getText().toString().equals("") || Cream.equals("")) {

				} else {
					FragmentQuestionResult frag = new FragmentQuestionResult();
					Bundle b = new Bundle();
					b.putString("name", edt.getText().toString());
					b.putString("cream", Cream);
					b.putInt("imageCream", ImageCream);
					b.putInt("imageCreamSmall", ImageCreamSmall);
					b.putInt("imageBG", ImageBG);
					// The keys here are the ones FragmentQuestionResult reads from its arguments.
					frag.setArguments(b);

					((MainActivity) getActivity()).selectItem(frag);
					// Dismissed only after the switch is requested. An incomplete form leaves the
					// dialog open.
					dia.dismiss();
				}
			}
		});

		dia.show();
		dia.setCanceledOnTouchOutside(false);

	}

	private void findAns(Context context, View v) {
		try {

			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				// Walks the view tree depth first, so ansList follows the order of the radio
				// buttons in the layout.
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					findAns(context, child);
				}
			} else if (v instanceof TextView) {
				// Any exception here, including a failed cast, is caught by the outer catch, which
				// stops this branch of the scan without any message.
				RadioButton radio = (RadioButton) v;

				if (radio.isChecked()) {

					String answer = radio.getText().toString();

					Log.i("", answer);

					ansList.add(answer);

					// Fires when the third checked button is added. The dialogs switch at that
					// point, and the answers are taken by position.
					if (ansList.size() >= 3) {
						try {
							// The argument order here maps list positions to checkAns parameters:
							// position 1 becomes lifeStyle, 2 becomes skin and 0 becomes gender.
							Cream = checkAns(ansList.get(1), ansList.get(2),
									ansList.get(0));

							diaQuestion.dismiss();
							dialogName();

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Matches phrases with contains, so an answer's label only needs to include the phrase. Each
	 * lifestyle branch picks a product and its two images from the skin answer and sets a
	 * background. If no lifestyle phrase matches, the result is "", and the image fields keep any
	 * earlier values.
	 */
	private String checkAns(String lifeStyle, String skin, String gender) {

		String ans = "";

		if (lifeStyle.contains("ออกกำลังกายเป็นประจำ")) {

			if (skin.contains("ผิวมัน")) {
				ans = "The Oil Absorbing Lotion";
				ImageCream = R.drawable.oil_lotion;
				ImageCreamSmall = R.drawable.oil_lotion_small;
			} else if (skin.contains("ผิวแห้ง ลอกเป็นขุย")) {
				ans = "The Moisturizing Soft Cream";
				ImageCream = R.drawable.softcream;
				ImageCreamSmall = R.drawable.softcream_small;
			} else {
				ans = "The Moisturizing Lotion";
				ImageCream = R.drawable.lotion;
				ImageCreamSmall = R.drawable.lotion_small;
			}

			ImageBG = R.drawable.img_a;

		} else if (lifeStyle.contains("เดินทางบ่อย")) {

			// This branch matches the skin phrase followed by a space, while the first branch
			// matches it without one. An answer text that has no trailing space falls through to
			// the later branches.
			if (skin.contains("ผิวมัน ")) {
				ans = "The Moisturizing Lotion";
				ImageCream = R.drawable.lotion;
				ImageCreamSmall = R.drawable.lotion_small;
			} else if (skin.contains("ผิวแห้ง ลอกเป็นขุย")) {
				ans = "Crème de la Mer";
				ImageCream = R.drawable.cream;
				ImageCreamSmall = R.drawable.cream_small;
			} else {
				ans = "The Moisturizing Soft Cream";
				ImageCream = R.drawable.softcream;
				ImageCreamSmall = R.drawable.softcream_small;
			}

			ImageBG = R.drawable.img_b;

		} else if (lifeStyle.contains("ชอบเข้าสังคม")) {

			if (skin.contains("ผิวมัน ")) {
				ans = "The Oil Absorbing Lotion";
				ImageCream = R.drawable.oil_lotion;
				ImageCreamSmall = R.drawable.oil_lotion_small;
			} else if (skin.contains("ผิวแห้ง ลอกเป็นขุย")) {
				ans = "The Moisturizing Soft Cream";
				ImageCream = R.drawable.softcream;
				ImageCreamSmall = R.drawable.softcream_small;
			} else {
				ans = "The Moisturizing Lotion";
				ImageCream = R.drawable.lotion;
				ImageCreamSmall = R.drawable.lotion_small;
			}
			ImageBG = R.drawable.img_c;
		} else if (lifeStyle.contains("เลิฟช้อปปิ้ง")) {

			if (skin.contains("ผิวมัน ")) {
				ans = "The Moisturizing Gel Cream";
				ImageCream = R.drawable.gel_cream;
				ImageCreamSmall = R.drawable.gel_cream_small;
			} else if (skin.contains("ผิวแห้ง ลอกเป็นขุย")) {
				ans = "Crème de la Mer";
				ImageCream = R.drawable.cream;
				ImageCreamSmall = R.drawable.cream_small;
			} else {
				ans = "The Moisturizing Soft Cream";
				ImageCream = R.drawable.softcream;
				ImageCreamSmall = R.drawable.softcream_small;
			}
			ImageBG = R.drawable.img_d;

		}

		// This check runs after the lifestyle branch, so when it matches, its background replaces
		// whichever one that branch chose.
		if (gender.contains("ผู้ชาย")) {
			ImageBG = R.drawable.img_e;
		}

		// Returns the product name only. The three image ids are left in fields for dialogName to
		// read.
		return ans;
	}

}
