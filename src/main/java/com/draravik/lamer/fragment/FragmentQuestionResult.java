/*
 * Shows a quiz result built from the fragment's arguments (a name, a cream label and three
 * drawable ids) and picks a Thai description for the cream label. It also sets up restart, home,
 * note-dialog and share buttons. Each share button copies layoutBitmap into a bitmap on the UI
 * thread and writes it in the background as a PNG at file_path + NameFile. The file is then either
 * published through SimpleFacebook or sent with an ACTION_SEND intent aimed at the first activity
 * whose class name contains a given string. Both capture tasks share pDialog and the same file, so
 * each new capture overwrites the previous one.
 */
package com.draravik.lamer.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.draravik.lamer.R;
import com.draravik.lamer.activity.MainActivity;
import com.draravik.lamer.utils.Utils;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class FragmentQuestionResult extends Fragment {

	private AQuery aq;
	/**
	 * Fetched again from SimpleFacebook.getInstance each time the view is created. feed() uses it
	 * to publish.
	 */
	private SimpleFacebook mSimpleFacebook;

	String Name;
	String Cream;
	String Wording;
	/**
	 * Drawable resource ids taken from the arguments. ImageBG also picks the layout variant
	 * further down: only img_b changes the layout.
	 */
	int ImageCream,ImageCreamSmall,ImageBG;
	
	/**
	 * Shared by both capture tasks: onPreExecute shows it and onPostExecute dismisses it.
	 */
	private ProgressDialog pDialog;

	/**
	 * Evaluated when the fragment object is built. NameFile is appended without a separator, so
	 * this path must keep its trailing slash.
	 */
	String file_path = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/LaMer/";
	String NameFile = "share.png";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mSimpleFacebook = SimpleFacebook.getInstance(getActivity());

		View view = inflater.inflate(R.layout.fragment_question_result,
				container, false);
		
		// The arguments must be present and must hold a "cream" string. If "cream" is missing,
		// Cream is null and the equals call below throws.
		Name = getArguments().getString("name");
		Cream = getArguments().getString("cream");
		
		ImageCream = getArguments().getInt("imageCream");
		ImageCreamSmall = getArguments().getInt("imageCreamSmall");
		ImageBG = getArguments().getInt("imageBG");
		
		// Exact, case-sensitive matches against four labels. Any other label, including one that
		// differs only in spelling or case, falls through to the final description.
		if (Cream.equals("The Moisturizing Soft Cream")) {
			Wording = "เนื้อครีมนุ่มเนียน บางเบา มอบความเปล่งประกาย";
		} else if (Cream.equals("The Moisturizing Gel Cream")) {
			Wording = "เนื้อเจลสูตรบางเบาพิเศษ มอบความเนียนดั่งกำมะหยี่";
		} else if (Cream.equals("The Moisturizing Lotion")) {
			Wording = "เนื้อโลชั่นบางเบา มอบความนุ่มเนียนดั่งซาติ";
		} else if (Cream.equals("The Oil Absorbing Lotion")) {
			Wording = "เนื้อโลชั่นปราศจากน้ำมัน ไม่ทิ้งความมันวาว";
		} else {
			Wording = "เนื้อครีมเข้มข้น มอบความชุ่มชื้นพิเศษ";
		}

		aq = new AQuery(view);
		Utils.fontsOverride(getActivity(), view);

		FrameLayout layoutBitmap = (FrameLayout) view
				.findViewById(R.id.layoutBitmap);

		ImageView imageBG = (ImageView) view.findViewById(R.id.imageBG);
		ImageView imageCream1 = (ImageView) view.findViewById(R.id.imageCream1);
		ImageView imageCream2 = (ImageView) view.findViewById(R.id.imageCream2);
		
		imageBG.setImageResource(ImageBG);
		imageCream1.setImageResource(ImageCreamSmall);
		imageCream2.setImageResource(ImageCream);
	
		TextView tvLegend = (TextView) view.findViewById(R.id.tv_legend);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		TextView tvImage = (TextView) view.findViewById(R.id.tv_image);
		TextView tvCream = (TextView) view.findViewById(R.id.tv_cream);
		
		TextView tv1 = (TextView) view.findViewById(R.id.tv1);
		TextView tv3 = (TextView) view.findViewById(R.id.tv3);
		TextView tv4 = (TextView) view.findViewById(R.id.tv4);

		TextView btnRestart = (TextView) view.findViewById(R.id.btn_restart);
		TextView btnHome = (TextView) view.findViewById(R.id.btn_home);

		LinearLayout layoutCream = (LinearLayout)view.findViewById(R.id.layout_cream);
		
		Utils.fontsThai(getActivity(), tv1);
		Utils.fontsThai(getActivity(), tv3);
		Utils.fontsThai(getActivity(), tv4);

		Utils.fontsOverride(getActivity(), btnRestart);
		Utils.fontsOverride(getActivity(), btnHome);

		tvName.setText(Name);

		tvCream.setText(Cream);
		tvImage.setText(Cream);
		tv1.setText(Wording);
		
		// Only the img_b background changes the layout. It turns the image label white and gives
		// name and legend zero widths with weights 1f and 0.5f, so the name gets twice the
		// legend's share of the weighted space. It also pins the cream block to the bottom-right.
		// Every other background keeps the values from the layout XML.
		if(ImageBG == R.drawable.img_b){
			tvImage.setTextColor(Color.WHITE);

			tvName.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,1f));	
			tvLegend.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.5f));
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT); 
			params.gravity = Gravity.BOTTOM|Gravity.RIGHT;
			
			layoutCream.setLayoutParams(params);
		}
		
		tv4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogQuestion();
			}
		});

		btnRestart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The "restart" flag tells the new FragmentQuestion it was opened from this
				// screen.
				Fragment frag = new FragmentQuestion();
				Bundle b = new Bundle();
				b.putBoolean("restart", true);
				frag.setArguments(b);

				((MainActivity) getActivity()).selectItem(frag);

			}
		});

		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).selectItem(new FragmentHome());
			}
		});

		// The Facebook button republishes the saved file. The other three pass a substring that
		// createShareIntent matches against activity class names.
		aq.id(R.id.btn_face).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {

				getViewBitmapFaceBook(layoutBitmap);

			}
		});
		aq.id(R.id.btn_instagram).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {

				getViewBitmap("instagram", layoutBitmap);
			}
		});
		aq.id(R.id.btn_twitter).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {

				getViewBitmap("twitter", layoutBitmap);

			}
		});
		aq.id(R.id.btn_email).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {

				getViewBitmap("android.gm", layoutBitmap);
			}
		});

		// Built after the listeners are attached. Those listeners can only fire once the returned
		// view is on screen, so pDialog exists before any capture task runs.
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Loading..");
		pDialog.setIndeterminate(false);

		return view;
	}

	// Saves the view as a PNG under file_path, then shares it with the app whose activity name contains name
	private void getViewBitmap(final String name, final View v) {
		// The view is copied on the UI thread and only the copy is written in the background.
		// onPostExecute shares the file only if this capture wrote it, and only while the screen
		// is still there.
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

			// Set on the UI thread in onPreExecute and read in doInBackground. It stays null when
			// the drawing cache cannot be built, and then doInBackground returns false.
			Bitmap bitmap;

			protected void onPreExecute() {
				super.onPreExecute();

				pDialog.show();

				v.clearFocus();
				v.setPressed(false);

				// Caching is forced on and the cache background is set to 0, so the capture is
				// drawn without a fill colour. The previous settings are put back after the copy
				// is made.
				boolean willNotCache = v.willNotCacheDrawing();
				v.setWillNotCacheDrawing(false);

				int color = v.getDrawingCacheBackgroundColor();
				v.setDrawingCacheBackgroundColor(0);

				// A cache built earlier with a nonzero background colour is thrown away, so
				// buildDrawingCache redraws it with the transparent one.
				if (color != 0) {
					v.destroyDrawingCache();
				}
				v.buildDrawingCache();
				Bitmap cacheBitmap = v.getDrawingCache();
				if (cacheBitmap == null) {
					Log.e("", "failed getViewBitmap(" + v + ")",
							new RuntimeException());
				} else {
					// The copy is kept because the next line releases the view's cache bitmap.
					bitmap = Bitmap.createBitmap(cacheBitmap);
					v.destroyDrawingCache();
					v.setWillNotCacheDrawing(willNotCache);
					v.setDrawingCacheBackgroundColor(color);
				}
			};

			@Override
			protected void onPostExecute(Boolean saved) {
				super.onPostExecute(saved);
				// The dialog is dismissed before canShare runs, so it closes even when the
				// fragment has lost its activity.
				pDialog.dismiss();

				if (!canShare(saved)) {
					return;
				}

				shareWith(name);

			}

			@Override
			protected Boolean doInBackground(Void... params) {

				if (bitmap != null) {

					// The mkdirs result is not checked. If the directory cannot be made, the
					// FileOutputStream constructor throws FileNotFoundException, which is caught
					// below, and the task returns false.
					File dir = new File(file_path);
					if (!dir.exists())
						dir.mkdirs();

					File file = new File(dir, NameFile);

					try {
						FileOutputStream fOut = new FileOutputStream(file);
						// PNG is lossless, so the quality value 100 has no effect on the output.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
						fOut.flush();
						fOut.close();
						// True is returned only after the stream has been flushed and closed. Any
						// IO exception skips to the false return.
						return true;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

				return false;
			}
		};
		task.execute();
	}

	// Saves the view as a PNG under file_path, then publishes it to Facebook
	private void getViewBitmapFaceBook(final View v) {
		// Captures and saves exactly as getViewBitmap does. Only the step after the save differs.
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

			Bitmap bitmap;

			protected void onPreExecute() {
				super.onPreExecute();

				pDialog.show();

				v.clearFocus();
				v.setPressed(false);

				boolean willNotCache = v.willNotCacheDrawing();
				v.setWillNotCacheDrawing(false);

				int color = v.getDrawingCacheBackgroundColor();
				v.setDrawingCacheBackgroundColor(0);

				if (color != 0) {
					v.destroyDrawingCache();
				}
				v.buildDrawingCache();
				Bitmap cacheBitmap = v.getDrawingCache();
				if (cacheBitmap == null) {
					Log.e("", "failed getViewBitmap(" + v + ")",
							new RuntimeException());
				} else {
					bitmap = Bitmap.createBitmap(cacheBitmap);
					v.destroyDrawingCache();
					v.setWillNotCacheDrawing(willNotCache);
					v.setDrawingCacheBackgroundColor(color);
				}
			};

			@Override
			protected void onPostExecute(Boolean saved) {
				super.onPostExecute(saved);
				pDialog.dismiss();

				if (!canShare(saved)) {
					return;
				}

				// Reads back the PNG just written instead of using the bitmap held in memory.
				// decodeFile gives null if the file cannot be decoded.
				Bitmap b = BitmapFactory.decodeFile(file_path + NameFile);

				feed(b);
			}

			@Override
			protected Boolean doInBackground(Void... params) {

				if (bitmap != null) {

					File dir = new File(file_path);
					if (!dir.exists())
						dir.mkdirs();

					File file = new File(dir, NameFile);

					try {
						FileOutputStream fOut = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
						fOut.flush();
						fOut.close();
						return true;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

				return false;
			}
		};
		task.execute();
	}

	/**
	 * Whether a capture task that has just ended may share its file: the file was saved and the
	 * screen is still there. A failed save is shown in a toast.
	 */
	private boolean canShare(boolean saved) {
		// With no activity there is nothing to toast or share from, so a result that arrives after
		// the fragment is detached is dropped without a message.
		if (getActivity() == null) {
			return false;
		}
		if (!saved) {
			Toast.makeText(getActivity(), "Can't save the picture to share", Toast.LENGTH_SHORT).show();
		}
		return saved;
	}

	private void dialogQuestion() {
		final Dialog dia = new Dialog(getActivity());
		// The window is made transparent and undimmed. requestWindowFeature has to come before
		// setContentView, as Android requires.
		dia.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.setContentView(R.layout.dialog_note);

		LinearLayout root = (LinearLayout) dia.findViewById(R.id.layout_root);
		// The Thai fonts are applied to the whole dialog tree through its root layout.
		Utils.fontsOverrideThai(getActivity(), root);

		dia.show();
	}

	/**
	 * Passed to every publish call from feed. Success replaces the screen with
	 * FragmentCongratulations. Failure shows the reason string in a long toast. Both use
	 * getActivity, so they need the fragment to still be attached.
	 */
	OnPublishListener onPublishListener = new OnPublishListener() {

		@Override
		public void onComplete(String postId) {
			Log.i("", "Published successfully. The new post id = " + postId);
			((MainActivity) getActivity()).selectItem(new FragmentCongratulations());

		}

		@Override
		public void onFail(String reason) {
			Toast toastGettingFBInfo = Toast.makeText(getActivity(), reason,
					Toast.LENGTH_LONG);
			toastGettingFBInfo.show();
		}

	};

	void feed(Bitmap bitmap) {

		// Builds a photo post from the decoded bitmap with a fixed caption.
		Photo photo = new Photo.Builder()
				.setImage(bitmap)
				.setName(
						"La Mer Application is now available for download on App Store and Google Play. #LaMerApp #LaMerTheLegend")
				.build();

		mSimpleFacebook.publish(photo, true, onPublishListener);

	}

	void shareWith(String name) {

		// Always shares the single file that the capture tasks write.
		createShareIntent(name, file_path + NameFile);
	}

	private void createShareIntent(String name, String mediaPath) {

		// Sends the image as a file Uri with a caption. The wildcard image type lets any image
		// handler match.
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");

		File media = new File(mediaPath);
		Uri uri = Uri.fromFile(media);

		share.putExtra(Intent.EXTRA_TEXT,
				"La Mer Application is now available for download on App Store and Google Play. #LaMerApp #LaMerTheLegend");
		share.putExtra(Intent.EXTRA_STREAM, uri);

		// MATCH_DEFAULT_ONLY keeps only handlers that declare the DEFAULT category.
		List<ResolveInfo> lract = getActivity().getPackageManager()
				.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);

		boolean resolved = false;
		for (ResolveInfo ri : lract) {
			// The match is a substring test on the activity class name, not the package, and the
			// first match wins. For example, "twitter" picks the first listed handler whose class
			// name contains "twitter".
			if (ri.activityInfo.name.contains(name)) {
				share.setClassName(ri.activityInfo.packageName,
						ri.activityInfo.name);
				resolved = true;
				break;
			}
		}
		if (!resolved) {

			Toast.makeText(getActivity(), "Please install application to share",Toast.LENGTH_SHORT).show();
		}
		// With no match a toast is shown, but the share still goes ahead through a chooser listing
		// every handler.
		if(!resolved)
			share = Intent.createChooser(share, "Choose one");

		// The congratulations screen is selected right after the intent starts, whether or not the
		// user goes on to finish the share.
		startActivity(share);
		((MainActivity) getActivity()).selectItem(new FragmentCongratulations());

	}

	/**
	 * Uses the same class-name match as createShareIntent with "twitter" fixed, the app name as
	 * text and a JPEG type. An ActivityNotFoundException from startActivity becomes a toast.
	 */
	void twitter() {
		try {
			Intent tweetIntent = new Intent(Intent.ACTION_SEND);

			String filename = file_path + NameFile;
			File imageFile = new File(filename);

			tweetIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
			tweetIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
			tweetIntent.setType("image/jpeg");

			List<ResolveInfo> lract = getActivity().getPackageManager()
					.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

			boolean resolved = false;

			for (ResolveInfo ri : lract) {

				if (ri.activityInfo.name.contains("twitter")) {
					tweetIntent.setClassName(ri.activityInfo.packageName,
							ri.activityInfo.name);
					resolved = true;
					break;
				}
			}
			
			if(!resolved)	
				tweetIntent = Intent.createChooser(tweetIntent, "Choose one");
						
			startActivity(tweetIntent);

		} catch (final ActivityNotFoundException e) {
			Toast.makeText(getActivity(),
					"You don't seem to have twitter installed on this device",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Looks for an activity whose class name contains "android.gm". Flag 0 means the
	 * DEFAULT-category filter is not applied. A matching activity is started in a new task as a
	 * launcher component. If nothing matches, nothing happens.
	 */
	void email() {

		Intent shareIntent = new Intent(Intent.ACTION_SEND);

		File imageFile = new File(file_path + NameFile);
		shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
		shareIntent.setType("image/jpeg");

		List<ResolveInfo> activityList = getActivity().getPackageManager()
				.queryIntentActivities(shareIntent, 0);

		for (final ResolveInfo app : activityList) {
			if ((app.activityInfo.name).contains("android.gm")) {

				final ActivityInfo activity = app.activityInfo;
				final ComponentName name = new ComponentName(
						activity.applicationInfo.packageName, activity.name);
				shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				shareIntent.setComponent(name);

				getActivity().startActivity(shareIntent);

				break;
			}
		}
	}

}
