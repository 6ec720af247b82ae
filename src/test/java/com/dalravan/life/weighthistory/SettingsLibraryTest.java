/*
 * Drives the shared library widgets and cache under Robolectric, using an AboutActivity as the
 * host. It covers EPDialog item lists and single-choice lists, buttons that have no listener,
 * EditTextDialog, the loading dialog, LoadingFrameLayout built from attributes, and a text
 * subclass of AbstractDiskCache on external storage. Every dialog and view is built on the one
 * activity field. The list and click helpers reach each dialog's ListView through its
 * dialog_content container and let AppDriver run queued work after each click. The cache test
 * depends on call order: the storage state is switched before each cache is enabled, and a
 * zero-minute cache is enabled to expire the files written earlier.
 */
package com.dalravan.life.weighthistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalravan.library.common.cache.AbstractDiskCache;
import com.dalravan.library.common.widget.LoadingProgressDialog;
import com.dalravan.library.common.widget.dialog.EPDialog;
import com.dalravan.library.common.widget.dialog.EditTextDialog;
import com.dalravan.library.common.widget.loading.LoadingFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The library calls of the settings share: EPDialog lists, LoadingFrameLayout, AbstractDiskCache. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLibraryTest {

	/**
	 * Built and taken through setup once per test instance, so every dialog and view in a test
	 * uses this activity as its context.
	 */
	private final Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

	private static ListView list(Dialog dialog) {
		// Expects the ListView to be the first child of the dialog_content container; the cast
		// fails if that layout changes.
		return (ListView) ((ViewGroup) dialog.findViewById(R.id.dialog_content)).getChildAt(0);
	}

	private static void click(ListView list, int position) throws Exception {
		// Passes the row view, its position and the adapter's id, as a real tap would; getChildAt
		// only finds rows once the list has laid out, which is why callers idle after show().
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		// Runs pending work so the listener's effect is visible before the caller asserts.
		AppDriver.idle();
	}

	@Test
	public void dialogListsReportTheClickedPosition() throws Exception {
		final List<Integer> clicked = new ArrayList<>();
		EPDialog items = new EPDialog.Builder(activity).setTitle(R.string.app_name)
				.setItems(R.array.action_menu, (dialog, which) -> clicked.add(which)).show();
		AppDriver.idle();
		ListView list = list(items);
		// The action_menu rows, one per line in order, so positions 1 and 3 below are Settings and
		// About.
		assertEquals("My info\nSettings\nMore apps\nAbout\n", AppDriver.screenText(list));
		AppDriver.screenshot(items.getWindow().getDecorView(), "dialog_list");
		click(list, 1);
		click(list, 3);
		assertEquals(Arrays.asList(1, 3), clicked);
		// An items list reports each click but leaves the dialog open, so it is dismissed by hand.
		assertTrue(items.isShowing());
		items.dismiss();

		clicked.clear();
		EPDialog choice = new EPDialog.Builder(activity).setSingleChoiceItems(R.array.short_name_of_week, 2,
				(dialog, which) -> clicked.add(which)).show();
		AppDriver.idle();
		list = list(choice);
		// The initial index 2 given to setSingleChoiceItems shows both as the list's checked
		// position and as the checked state of row 2.
		assertEquals(2, list.getCheckedItemPosition());
		assertTrue(((CheckedTextView) list.getChildAt(2)).isChecked());
		AppDriver.screenshot(choice.getWindow().getDecorView(), "dialog_choice");
		click(list, 5);
		assertEquals(Arrays.asList(5), clicked);
		// Clicking row 5 calls the listener with 5 and also moves the check there.
		assertEquals(5, list.getCheckedItemPosition());
		choice.dismiss();

		// A button given no listener closes its dialog.
		EPDialog plain = new EPDialog.Builder(activity).setMessage(R.string.app_name)
				.setNegativeButton(R.string.btn_cancle, null).show();
		AppDriver.idle();
		plain.findViewById(R.id.dialog_negative_btn).performClick();
		assertFalse(plain.isShowing());
		EditTextDialog text = new EditTextDialog.Builder(activity).setPositiveButton(R.string.btn_ok, null).show();
		AppDriver.idle();
		text.findViewById(R.id.dialog_positive_btn).performClick();
		assertFalse(text.isShowing());

		Dialog loading = LoadingProgressDialog.getDialog(activity, true, false, null);
		loading.show();
		AppDriver.idle();
		assertTrue(loading.isShowing());
		AppDriver.screenshot(loading.getWindow().getDecorView(), "loading_dialog");
	}

	/** A LoadingFrameLayout built from attributes and finished the way the inflater finishes it. */
	private LoadingFrameLayout loading(AttributeSet attrs, final View content) {
		// An anonymous subclass so the protected onFinishInflate can run after the content child
		// is added, in the order inflation uses.
		return new LoadingFrameLayout(activity, attrs) {
			{
				addView(content);
				onFinishInflate();
			}
		};
	}

	@Test
	public void loadingLayoutFollowsItsSizeAndFloatingAttributes() {
		TextView bigContent = new TextView(activity);
		LoadingFrameLayout big = loading(Robolectric.buildAttributeSet().addAttribute(R.attr.size, "big")
				.addAttribute(R.attr.floating, "false").build(), bigContent);
		TextView smallContent = new TextView(activity);
		LoadingFrameLayout small = loading(Robolectric.buildAttributeSet().addAttribute(R.attr.size, "small")
				.build(), smallContent);
		// Child 0 is the content added in loading(), so child 1 is taken as the layout's progress
		// bar.
		ProgressBar bigBar = (ProgressBar) big.getChildAt(1);
		ProgressBar smallBar = (ProgressBar) small.getChildAt(1);
		// Before start() the bar is hidden.
		assertEquals(View.GONE, bigBar.getVisibility());
		// Large and small progress styles (76dp and 16dp wide).
		float dp = activity.getResources().getDisplayMetrics().density;
		// Widths are compared in pixels: at density 2.0 these are 152 and 32.
		assertEquals(Math.round(76 * dp), bigBar.getMinWidth());
		assertEquals(Math.round(16 * dp), smallBar.getMinWidth());

		// Not floating: the content hides while loading. Floating (the default): it stays.
		big.start();
		small.start();
		// big was built with floating false, so while loading its content is INVISIBLE, keeping
		// its space, and the bar shows.
		assertEquals(View.INVISIBLE, bigContent.getVisibility());
		assertEquals(View.VISIBLE, bigBar.getVisibility());
		assertEquals(View.VISIBLE, smallContent.getVisibility());
		assertEquals(View.VISIBLE, smallBar.getVisibility());
		big.stop();
		assertEquals(View.VISIBLE, bigContent.getVisibility());
		assertEquals(View.GONE, bigBar.getVisibility());
	}

	/**
	 * Maps each key to key + ".txt" in the texts directory and stores values as UTF-8 text.
	 */
	static class TextCache extends AbstractDiskCache<String, String> {
		TextCache(long expirationInMinutes) {
			// The expiry in minutes governs the cleanup that enableDiskCache starts, as the last
			// part of the test below shows.
			super("texts", expirationInMinutes);
		}

		public String getFileNameForKey(String key) {
			return key + ".txt";
		}

		protected void writeValueToDisk(File file, String value) throws IOException {
			Files.write(file.toPath(), value.getBytes(StandardCharsets.UTF_8));
		}

		protected String readValueFromDisk(File file) throws IOException {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void diskCacheWritesThroughToExternalStorage() throws Exception {
		// With removed storage enableDiskCache returns false; afterwards put stores nothing and
		// get returns null.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		TextCache off = new TextCache(60);
		assertFalse(off.enableDiskCache(activity));
		off.put("a", "70.5");
		assertNull(off.get("a"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TextCache cache = new TextCache(60);
		assertTrue(cache.enableDiskCache(activity));
		File dir = new File(Environment.getExternalStorageDirectory(),
				"Android/data/" + activity.getPackageName() + "/cache/texts");
		// The directory sits in the app's package folder on external storage, under cache/texts.
		assertEquals(dir.getAbsolutePath(), cache.getDiskCacheDirectory());
		assertTrue(new File(dir, ".nomedia").exists());
		cache.put("a", "70.5");
		cache.put("b", "69.8");
		// A second put for "a" leaves the first value in place: 70.5 stays both in the file and in
		// get.
		cache.put("a", "71.0");
		assertEquals("70.5", new String(Files.readAllBytes(new File(dir, "a.txt").toPath()),
				StandardCharsets.UTF_8));
		assertEquals("70.5", cache.get("a"));
		assertEquals("69.8", cache.get("b"));
		// A key that was never put reads back as null.
		assertNull(cache.get("c"));

		// Enabling runs the expiry: with 0 minutes every file but .nomedia goes.
		assertTrue(new TextCache(0).enableDiskCache(activity));
		// Expiry finishes asynchronously, so the test polls until .nomedia is the only entry left.
		AppDriver.waitUntil(() -> dir.list().length == 1);
		assertTrue(new File(dir, ".nomedia").exists());
		cache.put("a", "72.0");
		// clear() empties the cache, so the key just written reads back null.
		cache.clear();
		assertNull(cache.get("a"));
	}
}
