/*
 * Shows the result after an AR target is found. The "position" extra marks that target in the
 * shared Valiable.positionCheck flags and reveals its image in the animated frame. Then a timed
 * chain runs: dialogResult1 shows the title image for 3 seconds and hands over to dialogResult2.
 * dialogResult2 shows the target letter and either lets the user leave or, once every flag is
 * true, plays a completion sequence ending in dialogCongra. All the per-position arrays and
 * imageList share one index.
 */
package com.draravik.lamer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravik.lamer.R;
import com.draravik.lamer.utils.Utils;
import com.draravik.lamer.utils.Valiable;

import java.util.ArrayList;

public class ActivityARResult2 extends Activity {
	
	/**
	 * Full-screen container stretched past the bottom edge in onCreate; dialogResult2 hides it,
	 * and only the completion sequence shows it again.
	 */
	private FrameLayout main;
	private FrameLayout frame;
	private ImageView Image1;
	private ImageView Image2;
	private ImageView Image3;
	private ImageView Image4;
	private ImageView Image5;
	private ImageView ImageFull;
	int[] TitleImage = {
			R.drawable.soothing,
			R.drawable.smoothing,
			R.drawable.moisture,
			R.drawable.regeneration,
			R.drawable.radiance
	};	
	
	int[] ImageTarget = {
			R.drawable.l,
			R.drawable.a,
			R.drawable.m,
			R.drawable.e,
			R.drawable.r
	};
	float[] degree = {144,72,288,216,0};
	int[] anim = {
			R.anim.rotate144,
			R.anim.rotate72,
			R.anim.rotate288,
			R.anim.rotate216,
			R.anim.rotate0,
	};
	/**
	 * Holds im1 to im5 in order so imageList.get(i) matches Valiable.positionCheck[i]; circleImage
	 * walks the whole flag array, so that array must have no more than five entries.
	 */
	ArrayList<ImageView> imageList = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ar_result2);
		
		main = (FrameLayout) findViewById(R.id.main);
		frame = (FrameLayout) findViewById(R.id.rotate);
		ImageFull = (ImageView) findViewById(R.id.imageFull);

		Image1 = (ImageView) findViewById(R.id.im1);
		Image2 = (ImageView) findViewById(R.id.im2);
		Image3 = (ImageView) findViewById(R.id.im3);
		Image4 = (ImageView) findViewById(R.id.im4);
		Image5 = (ImageView) findViewById(R.id.im5);
		
		imageList.add(Image1);
		imageList.add(Image2);
		imageList.add(Image3);
		imageList.add(Image4);
		imageList.add(Image5);
		
		// Defaults to 0 when the extra is missing; a value outside 0 to 4 makes the array lookups
		// in circleImage and the dialogs throw.
		final int position = getIntent().getIntExtra("position",0);
		
		circleImage(position);
		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int height = size.y;
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		Log.i("", main.getHeight() + "asdasd");
		// A bottom margin of minus the display height lets main reach one screen height below its
		// parent's bottom edge; with a 1920-pixel display the margin is -1920.
		lp.bottomMargin = -height;
		main.setLayoutParams(lp);
		
		dialogResult1(position);
		
	}
	
	
	
	/**
	 * Records the found position in the static flag array, so earlier finds in the same process
	 * are kept, and switches on every flagged image. Called from onCreate, before the first layout
	 * pass, so the frame's layout animation plays on that pass.
	 */
	void circleImage(int position){
		
		Valiable.positionCheck[position] = true;
		
		Animation rotateAnim  = 
				AnimationUtils.loadAnimation(this, anim[position]);
		
		LayoutAnimationController animController = 
				new LayoutAnimationController(rotateAnim, 0);
		frame.setLayoutAnimation(animController);

		for(int i=0;i<Valiable.positionCheck.length;i++){
			if(Valiable.positionCheck[i]){
				imageList.get(i).setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	void swapArray(int a[], int index1, int index2) {
	    int temp = a[index1];
	    a[index1] = a[index2];
	    a[index2] = temp;
	}
	
	/**
	 * Shows this position's title image in a title-less, undimmed, transparent dialog, then after
	 * 3000 ms dismisses it and opens dialogResult2 with the same position.
	 */
	private void dialogResult1(final int position){
		final Dialog dia = new Dialog(this);
		dia.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.setContentView(R.layout.dialog_ar_result1);
		
		LinearLayout root = (LinearLayout) dia.findViewById(R.id.root);
		Utils.fontsOverride(this, root);
		
		ImageView image = (ImageView) dia.findViewById(R.id.image);
		TextView tv2 = (TextView)dia.findViewById(R.id.tv2);
		
		image.setImageResource(TitleImage[position]);
		Utils.fontsThai(this, tv2);
		
		dia.show();
		// Not cancelable, so Back or an outside tap cannot skip ahead; only the timer below closes
		// it.
		dia.setCancelable(false);

		Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
            	dia.dismiss();
            	dialogResult2(position);
            }
        }, 3000);
	}
	
	/**
	 * Hides main and shows this position's target letter; the continue button dismisses the dialog
	 * and finishes the activity. When every flag is true, the dialog instead opens the completion
	 * sequence.
	 */
	private void dialogResult2(final int position){
		
		main.setVisibility(View.INVISIBLE);
		
		final Dialog dia = new Dialog(this);
		dia.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.setContentView(R.layout.dialog_ar_result2);
		
		final LinearLayout root = (LinearLayout) dia.findViewById(R.id.root);
		Utils.fontsOverride(this, root);
		
		ImageView image = (ImageView) dia.findViewById(R.id.imageTarget);
		image.setImageResource(ImageTarget[position]);
		TextView btnContinues = (TextView) dia.findViewById(R.id.btn_continues);
		final TextView tvTitle = (TextView) dia.findViewById(R.id.tv_title);
		
		btnContinues.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dia.dismiss();
				finish();
			}
		});
		
		dia.show();
		dia.setCancelable(false);
		
		// Completion sequence: with the continue button hidden, main shows behind the dialog for
		// 3000 ms, then ImageFull fades in over 2000 ms, stays 3000 ms and gives way to
		// dialogCongra, about 8 seconds in all.
		if (allTrue(Valiable.positionCheck)){
			
			tvTitle.setText("Completed !!");
			btnContinues.setVisibility(View.INVISIBLE);
			
			main.setVisibility(View.VISIBLE);
			
			Handler mHandler = new Handler();
	        mHandler.postDelayed(new Runnable() {
	            public void run() {
	            	dia.dismiss();
	            	main.setVisibility(View.INVISIBLE);
	            	AlphaAnimation animate = new AlphaAnimation(0.0f, 1.0f);
	            	animate.setDuration(2000);
	            	ImageFull.startAnimation(animate);
	            	
	            	animate.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							// Made visible only once the fade starts, so it never appears at full
							// opacity before fading in.
							ImageFull.setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
	        	        	
	        	        	Handler mHandler = new Handler();
	        	            mHandler.postDelayed(new Runnable() {
	        	                public void run() {
	        	                	ImageFull.setVisibility(View.GONE);
	        	                	dialogCongra();
	        	                }
	        	            }, 3000);
	        	            
						}
					});
	            	
	            }
	        }, 3000);
	        
		}
	}
	
	/**
	 * Shows a congratulations dialog with the first six characters of the device's ANDROID_ID in
	 * an edit field; it stays cancelable, and any dismissal launches MainActivity.
	 */
	private void dialogCongra(){
		final Dialog dia = new Dialog(this);
		dia.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.setContentView(R.layout.dialog_ar_congratulations);
		
		LinearLayout root = (LinearLayout) dia.findViewById(R.id.root);
		Utils.fontsOverride(this, root);
		
		TextView tv1 = (TextView) dia.findViewById(R.id.tv1);
		TextView tv2 = (TextView) dia.findViewById(R.id.tv2);
		EditText edt = (EditText) dia.findViewById(R.id.edt);
		
		Utils.fontsThai(this, tv1);
		Utils.fontsThai(this, tv2);
		
		edt.setText(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0,6));
		
		dia.show();
		dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				Intent i = new Intent(ActivityARResult2.this,MainActivity.class);
				// NEW_TASK with CLEAR_TASK clears the existing task, this activity included, so
				// MainActivity starts as its only activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		});
	}
	
	/**
	 * Returns false at the first false entry and true otherwise, including for an empty array;
	 * each true entry seen before that is logged.
	 */
	private static boolean allTrue( final boolean[] array )
	{
		for( final boolean b : array ){
			if(!b){
				return false;
			}else{
				Log.i("", b + "");			}

		}
	
		return true;
	}


}
