/*
 * Drives the after-game quiz through Robolectric, from FragmentQuestion's intro to the result
 * screen and FragmentCongratulations. The helpers chain in play order: congratulation() waits out
 * the intro, answer() fills the questions dialog, name() submits the name, and quiz() runs all
 * three and returns the result fragment's arguments. Each dialog is fetched through latest() after
 * the main looper is idled, so any queued work that shows one has run. Shares are observed through
 * fake apps registered by install(), started intents, toasts, log lines and the PNG at png.
 */
package com.draravik.lamer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.draravik.lamer.R;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: the quiz after the game, from FragmentQuestion to FragmentCongratulations. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest extends GameTestBase {

	/**
	 * Where shares write the snapshot; tests delete it first, so a file found afterwards was
	 * written by the click under test.
	 */
	File png = new File(Environment.getExternalStorageDirectory(), "LaMer/share.png");

	/**
	 * The leaving test depends on this split: a share click saves the snapshot at once, but the
	 * share itself waits for an idle that the test doesn't give before it leaves.
	 */
	@Before
	public void setUp() {
		// Snapshot tasks run doInBackground at once; onPostExecute still waits for an idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Looks the view up once the pending screen change has run. */
	@Override
	<T extends View> T view(int id) {
		return current().getView().findViewById(id);
	}

	/**
	 * Idling first runs posted work, so a dialog that a click or timer queued exists before the
	 * latest one is read, rather than the one before it coming back.
	 */
	Dialog latest() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}


	void install(String type, String pkg, String cls) {
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = pkg;
		ri.activityInfo.name = cls;
		ri.activityInfo.applicationInfo = new ApplicationInfo();
		ri.activityInfo.applicationInfo.packageName = pkg;
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), ri);
	}

	/** FragmentQuestion as the game's end splash opens it; its intro ends in this dialog. */
	Dialog congratulation() {
		activity.selectItem(new FragmentQuestion());
		current();
		// The intro shows its dialog 2 s after the fades, so the paused clock is moved that far.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return latest();
	}

	/** Checks the answer at each index of the three groups (-1: none), then taps on. */
	static void answer(Dialog questions, int... picks) {
		// Only RadioGroup children take a pick, in order, so other views between them shift
		// nothing; g advances on -1 too, which leaves that group unchecked. For 0, -1, 2 the first
		// group gets its first button, the second none and the third its third button. picks needs
		// one entry per group.
		ViewGroup root = (ViewGroup) questions.findViewById(R.id.layout_root);
		for (int i = 0, g = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof RadioGroup && picks[g++] >= 0) {
				((RadioGroup) root.getChildAt(i)).getChildAt(picks[g - 1]).performClick();
			}
		}
		// Taps on even with a group unanswered; the questions test checks that the dialog then
		// stays open.
		questions.findViewById(R.id.btn_start).performClick();
	}

	static void name(Dialog dia, String name) {
		((EditText) dia.findViewById(R.id.tv2)).setText(name);
		dia.findViewById(R.id.btn_start).performClick();
	}

	/** The whole quiz; returns the result screen's arguments. */
	Bundle quiz(int gender, int life, int skin) {
		// Gender pick 0 gives the man's background img_e, as the product-and-images test shows.
		congratulation().findViewById(R.id.btn_start).performClick();
		answer(latest(), gender, life, skin);
		name(latest(), "Ann");
		return current().getArguments();
	}

	@Test
	public void introFadesInThenCongratulationSharesOnlyToFoundAppsAndOpensTheQuestions() {
		// A text/plain handler that is neither Twitter nor Gmail, so the buttons below must not
		// fall back to it.
		install("text/plain", "com.example.notes", "com.example.notes.Share");
		activity.selectItem(new FragmentQuestion());
		shadowOf(Looper.getMainLooper()).runOneTask(); // the fragment's commit
		assertTrue(activity.findViewById(R.id.image).getAnimation() instanceof AlphaAnimation);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout).getVisibility());
		current(); // both fades play out frame by frame
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout).getVisibility());
		assertNull(ShadowDialog.getLatestDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Dialog dia = latest();

		// SimpleFacebook answers at once, so the success line is already in the log.
		dia.findViewById(R.id.btn_face).performClick();
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("Published successfully.")));
		dia.findViewById(R.id.btn_twic).performClick();
		assertEquals("Twitter app isn't found", ShadowToast.getTextOfLatestToast());
		dia.findViewById(R.id.btn_email).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Once these apps exist the same buttons start them directly, with the hashtag in the text
		// or the subject.
		install("text/plain", "com.twitter.android", "com.twitter.composer.ComposerActivity");
		install("text/plain", "com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
		dia.findViewById(R.id.btn_twic).performClick();
		Intent tweet = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.twitter.composer.ComposerActivity", tweet.getComponent().getClassName());
		assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).contains("#ExampleApp"));
		dia.findViewById(R.id.btn_email).performClick();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("#ExampleApp"));

		dia.findViewById(R.id.btn_start).performClick();
		assertFalse(dia.isShowing());
		// A RadioGroup as child 1 of the root marks the questions dialog.
		assertTrue(((ViewGroup) latest().findViewById(R.id.layout_root)).getChildAt(1) instanceof RadioGroup);
	}

	@Test
	public void questionsWantThreeAnswersAndANameThenOpenTheResult() {
		congratulation().findViewById(R.id.btn_start).performClick();
		Dialog questions = latest();
		answer(questions, 0, -1, 2);
		assertTrue(questions.isShowing() && latest() == questions);
		// Picks 1, 0, 1 mean lifestyle 0 and skin 1, which the table in the next test maps to The
		// Moisturizing Soft Cream on img_a.
		answer(questions, 1, 0, 1);
		assertFalse(questions.isShowing());
		Dialog dia = latest();
		name(dia, "");
		assertTrue(dia.isShowing() && current() instanceof FragmentQuestion);
		name(dia, "Ann");
		Bundle b = current().getArguments();
		assertEquals("Ann The Moisturizing Soft Cream", b.getString("name") + " " + b.getString("cream"));
		assertEquals(R.drawable.img_a, b.getInt("imageBG"));
	}

	/**
	 * Entry names rather than ids, so a failing assert shows which drawable was picked.
	 */
	String res(int id) {
		return activity.getResources().getResourceEntryName(id);
	}

	@Test
	public void checkAnsPicksTheProductAndImagesForEveryLifestyleAndSkin() {
		String[] names = { "The Oil Absorbing Lotion", "The Moisturizing Soft Cream", "The Moisturizing Lotion",
				"Crème de la Mer", "The Moisturizing Gel Cream" };
		String[] images = { "oil_lotion", "softcream", "lotion", "cream", "gel_cream" };
		// [lifestyle][skin: oily, dry, normal] -> product; the lifestyles have backgrounds img_a..img_d
		int[][] product = { { 0, 1, 2 }, { 2, 3, 1 }, { 0, 1, 2 }, { 4, 3, 1 } };
		// i / 3 is the lifestyle pick and i % 3 the skin pick. For i = 7, lifestyle 2 and skin 1
		// give product 1, so the expected line is The Moisturizing Soft Cream softcream
		// softcream_small img_c.
		for (int i = 0; i < 12; i++) {
			Bundle b = quiz(1, i / 3, i % 3);
			int p = product[i / 3][i % 3];
			assertEquals(names[p] + " " + images[p] + " " + images[p] + "_small img_" + "abcd".charAt(i / 3),
					b.getString("cream") + " " + res(b.getInt("imageCream")) + " "
							+ res(b.getInt("imageCreamSmall")) + " " + res(b.getInt("imageBG")));
		}
		// Lifestyle 1 and skin 1 give product 3, the same cream as for a woman; the background
		// becomes img_e.
		Bundle man = quiz(0, 1, 1); // a man's background replaces the lifestyle's
		assertEquals("Crème de la Mer img_e", man.getString("cream") + " " + res(man.getInt("imageBG")));
	}

	@Test
	public void resultShowsTheChoiceAndItsButtonsOpenNoteRestartAndHome() {
		// Lifestyle 3 and skin 0 give product 4, the Gel Cream, on img_d.
		quiz(1, 3, 0);
		assertEquals("Ann", text(R.id.tv_name));
		assertEquals("The Moisturizing Gel Cream", text(R.id.tv_cream));
		assertEquals("The Moisturizing Gel Cream", text(R.id.tv_image));
		assertEquals("เนื้อเจลสูตรบางเบาพิเศษ มอบความเนียนดั่งกำมะหยี่", text(R.id.tv1));
		String shown = "";
		// Maps each ImageView's drawable back to its resource: the background, then the small
		// image in imageCream1 and the large one in imageCream2.
		for (int id : new int[] { R.id.imageBG, R.id.imageCream1, R.id.imageCream2 }) {
			shown += " " + res(shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId());
		}
		assertEquals(" img_d gel_cream_small gel_cream", shown);

		view(R.id.tv4).performClick();
		assertNull(latest().findViewById(R.id.btn_start)); // dialog_note
		view(R.id.btn_restart).performClick();
		assertTrue(current().getArguments().getBoolean("restart"));
		answer(latest(), 0, 0, 0); // the questions, with no intro
		name(latest(), "Bob");
		assertEquals("Bob", text(R.id.tv_name));
		view(R.id.btn_home).performClick();
		assertTrue(current() instanceof FragmentHome);
	}

	@Test
	public void onlyImgBGetsTheOtherLayout() {
		quiz(1, 0, 0);
		assertEquals(0, params(R.id.tv_name).weight, 0);
		// Lifestyle 1 means img_b, whose layout turns tv_image white, splits the name row by
		// weight (tv_name width 0 and weight 1 against tv_legend's 0.5) and puts layout_cream
		// bottom right; img_a above leaves tv_name unweighted.
		quiz(1, 1, 0);
		assertEquals(Color.WHITE, ((TextView) view(R.id.tv_image)).getCurrentTextColor());
		assertEquals(0, params(R.id.tv_name).width);
		assertEquals(1f, params(R.id.tv_name).weight, 0);
		assertEquals(0.5f, params(R.id.tv_legend).weight, 0);
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT,
				((FrameLayout.LayoutParams) view(R.id.layout_cream).getLayoutParams()).gravity);
	}

	LinearLayout.LayoutParams params(int id) {
		return (LinearLayout.LayoutParams) view(id).getLayoutParams();
	}

	@Test
	public void sharesSaveTheSnapshotAndSendItToTheMatchingAppThenCongratulate() {
		// All three share the package com.example, so each button must find its app by activity
		// class name alone.
		String[] apps = { "com.instagram.share.ShareHandlerActivity", "com.twitter.composer.ComposerActivity",
				"com.google.android.gm.ComposeActivityGmail" };
		int[] buttons = { R.id.btn_instagram, R.id.btn_twitter, R.id.btn_email };
		for (String app : apps) {
			install("image/*", "com.example", app);
		}
		for (int i = 0; i < 3; i++) {
			// A share leaves the result screen, so each pass replays the whole quiz.
			quiz(1, 2, 1);
			png.delete();
			// The snapshot is of layoutBitmap, so the decoded PNG must have this width.
			int width = view(R.id.layoutBitmap).getWidth();
			view(buttons[i]).performClick();
			assertTrue(current() instanceof FragmentCongratulations);
			assertEquals(width, BitmapFactory.decodeFile(png.getPath()).getWidth());
			Intent share = shadowOf(activity).getNextStartedActivity();
			assertEquals(apps[i], share.getComponent().getClassName());
			assertEquals(Uri.fromFile(png), share.getParcelableExtra(Intent.EXTRA_STREAM));
		}
	}

	@Test
	public void facebookPublishesTheSnapshotThenCongratulationsShowsAPairAndItsLinks() {
		quiz(1, 0, 0);
		view(R.id.btn_face).performClick();
		assertTrue(current() instanceof FragmentCongratulations);
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("Published successfully.")));
		assertTrue(png.length() > 0);

		// Any of the three pairs passes, so the test doesn't depend on which one is shown.
		assertTrue(Arrays.asList("SOOTHE CRÈME DE LA MER 7 ML", "FRESH THE CLEANSING FOAM 30 ML",
				"SMOOTH THE HAND TREATMENT 30 ML").contains(text(R.id.edt) + " " + text(R.id.tv2)));
		view(R.id.btn_store).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://www.shop.example/", store.getAction() + " " + store.getDataString());
		view(R.id.btn_home).performClick();
		assertTrue(current() instanceof FragmentHome);
	}

	@Test
	public void aSnapshotThatCannotBeSavedIsNeitherSharedNorPublished() {
		install("image/*", "com.example", "com.instagram.share.ShareHandlerActivity");
		quiz(1, 0, 0);
		png.delete();
		png.mkdirs(); // the file's place is taken, so the PNG can't be written
		try {
			// Both the intent share and the Facebook post must stop at a failed save, staying on
			// the result screen with the save toast.
			for (int button : new int[] { R.id.btn_instagram, R.id.btn_face }) {
				view(button).performClick();
				assertTrue(current() instanceof FragmentQuestionResult);
				assertEquals("Can't save the picture to share", ShadowToast.getTextOfLatestToast());
			}
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("Published successfully.")));
		} finally {
			// delete() removes the empty directory, freeing the path.
			png.delete();
		}
	}

	@Test
	public void leavingBeforeTheIntroOrAShareEndsOpensNothingLater() {
		activity.selectItem(new FragmentQuestion());
		current(); // the fades play; the dialog waits 2 s
		show(new FragmentHome());
		// Three seconds pass the 2 s delay, so a dialog still scheduled would have shown by now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(ShadowDialog.getLatestDialog());

		quiz(1, 0, 0);
		// No share app is installed here; the test only checks that nothing starts once the screen
		// is left.
		view(R.id.btn_instagram).performClick(); // the snapshot is saved; its share waits
		activity.selectItem(new FragmentHome());
		// Runs the fragment change at once, without idling the looper, so FragmentHome is in place
		// before the snapshot task's onPostExecute gets its turn.
		activity.getFragmentManager().executePendingTransactions();
		assertTrue(current() instanceof FragmentHome);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void resultShareWithNoMatchingAppWarnsAndOpensTheChooser() {
		// Only the notes app takes images, so Twitter's button warns and opens a chooser over a
		// send intent bound to no component.
		install("image/*", "com.example.notes", "com.example.notes.Share");
		quiz(1, 0, 0);
		view(R.id.btn_twitter).performClick();
		assertTrue(current() instanceof FragmentCongratulations);
		assertEquals("Please install application to share", ShadowToast.getTextOfLatestToast());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getComponent());
	}
}
