/*
 * Runs a drop-into-the-jug game. Each of three draggable images starts a drag on touch, and only
 * the jug layout listens for drops. Dropping one of them on the jug hides its matching label and
 * picture, removes the dragged view, plays a sound and calls checkGame, which counts down from
 * three and moves to FragmentVideoGamePlane after the third drop. A drag that ends without a
 * handled drop shows the image again.
 */
package com.draravik.lamer.fragment;

import android.app.Fragment;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.draravik.lamer.R;
import com.draravik.lamer.activity.MainActivity;
import com.draravik.lamer.utils.CountDownTimerPausable;
import com.draravik.lamer.utils.Utils;

public class FragmentGameDrag extends Fragment implements View.OnTouchListener,
		View.OnDragListener {
	private AQuery aq;
	private int height;
	private int width;
	private MediaPlayer mp;
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private CountDownTimerPausable mCountDownTimer;
	/**
	 * Drops still needed. Each dragged image can lower it only once, because a successful drop
	 * removes that view and clears its touch listener.
	 */
	int count = 3;
	boolean isCountDownStop = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_game_drag,
				container, false);
		aq = new AQuery(root);
		Utils.fontsOverride(getActivity(), root);
		image1 = (ImageView) root.findViewById(R.id.image1);
		image2 = (ImageView) root.findViewById(R.id.image2);
		image3 = (ImageView) root.findViewById(R.id.image3);
		ImageView imageDrag1 = (ImageView) root.findViewById(R.id.imageDrag1);
		ImageView imageDrag2 = (ImageView) root.findViewById(R.id.imageDrag2);
		ImageView imageDrag3 = (ImageView) root.findViewById(R.id.imageDrag3);
		LinearLayout imageJug = (LinearLayout) root
				.findViewById(R.id.imageJug);
		LinearLayout linearLayout1 = (LinearLayout) root
				.findViewById(R.id.linearLayout1);
		LinearLayout linearLayout2 = (LinearLayout) root
				.findViewById(R.id.linearLayout2);
		LinearLayout linearLayout3 = (LinearLayout) root
				.findViewById(R.id.linearLayout3);
		tv1 = (TextView) root.findViewById(R.id.tv1);
		tv2 = (TextView) root.findViewById(R.id.tv2);
		tv3 = (TextView) root.findViewById(R.id.tv3);
		Utils.fontsThaiBold(getActivity(), tv1);
		Utils.fontsThaiBold(getActivity(), tv2);
		Utils.fontsThaiBold(getActivity(), tv3);

		imageDrag1.setOnTouchListener(this);
		imageDrag2.setOnTouchListener(this);
		imageDrag3.setOnTouchListener(this);
		imageJug.setOnDragListener(this);

		// Positions are integer percentages of the display size. On a 1080 by 1920 screen,
		// linearLayout1 lands at x 75 (1080*7/100 truncated) and y 576, and the other two groups
		// land at x 540.
		Display display = getActivity().getWindowManager().getDefaultDisplay();  
		Point size = new Point();  
		display.getSize(size);  
		width = size.x;
		height = size.y;
		Log.i("", ""+width+"      "+height);
		// Place the item groups relative to the screen size
		linearLayout2.setX(width * 50 / 100);
		linearLayout1.setX(width * 7 / 100);
		linearLayout3.setX(width * 50 / 100);
		linearLayout2.setY(height * 15 / 100);
		linearLayout1.setY(height * 30 / 100);
		linearLayout3.setY(height * 50 / 100);
		
		// One player is created here and started again for every successful drop.
		mp = MediaPlayer.create(getActivity(), R.raw.drop);
		return root;
	}

	@Override
	public boolean onDrag(View layoutview, DragEvent dragevent) {
		int action = dragevent.getAction();
		// The local state is the dragged view itself, passed as the third argument of startDrag in
		// onTouch.
		View view = (View) dragevent.getLocalState();
		switch (action) {
		case DragEvent.ACTION_DROP:
			// owner is the dragged view's parent, and removing the view from it takes the image
			// out of play.
			ViewGroup owner = (ViewGroup) view.getParent();
			LinearLayout container = (LinearLayout) layoutview;
			view.setVisibility(View.VISIBLE);
			if (container.getId() == R.id.imageJug
					&& view.getId() == R.id.imageDrag1) {
				tv1.setVisibility(View.INVISIBLE);
				image1.setVisibility(View.INVISIBLE);
				owner.removeView(view);
				mp.start();
				view.setOnTouchListener(null);
				owner.setOnDragListener(null);
				checkGame();
			} else if (container.getId() == R.id.imageJug
					&& view.getId() == R.id.imageDrag2) {
				tv2.setVisibility(View.INVISIBLE);
				image2.setVisibility(View.INVISIBLE);
				owner.removeView(view);
				mp.start();
				view.setOnTouchListener(null);
				owner.setOnDragListener(null);
				checkGame();
			} else if (container.getId() == R.id.imageJug
					&& view.getId() == R.id.imageDrag3) {
				tv3.setVisibility(View.INVISIBLE);
				image3.setVisibility(View.INVISIBLE);
				owner.removeView(view);
				mp.start();
				view.setOnTouchListener(null);
				owner.setOnDragListener(null);
				checkGame();
			} else {
				view.setVisibility(View.VISIBLE);
			}
			break;
		// getResult reports whether a listener accepted the drop. Only the jug listens, so a
		// release anywhere else leaves it false and the hidden image is shown again.
		case DragEvent.ACTION_DRAG_ENDED:
			Log.d("", "Drag ended");
			if (dropEventNotHandled(dragevent)) {
				view.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		// Returning true, including for ACTION_DRAG_STARTED, keeps the jug receiving the later
		// drop and end events of the drag.
		return true;
	}

	private void checkGame() {
		// Three successful drops take count from 3 to 0, and only the third one triggers the
		// switch.
		count--;
		if (count == 0) {
			((MainActivity) getActivity())
					.selectItem(new FragmentVideoGamePlane());
		}
	}

	private boolean dropEventNotHandled(DragEvent dragEvent) {
		return !dragEvent.getResult();
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
			view.startDrag(null, shadowBuilder, view, 0);
			// The original is hidden while its shadow is dragged, and onDrag makes it visible
			// again. Other touch actions return false, so only a press starts a drag.
			view.setVisibility(View.INVISIBLE);
			return true;
		} else {
			return false;
		}
	}
}
