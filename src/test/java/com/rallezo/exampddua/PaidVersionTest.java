/*
 * Robolectric tests of the ad-supported version: the about page texts and its mail link, buying
 * the ad-free item through the billing helper, and the banner's place on question and errors
 * pages. A purchase counts only once the helper's inventory holds it; after that the banner is
 * gone and the about page shows the full version.
 */
package com.rallezo.exampddua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.rallezo.exampdd.util.Purchase;
import com.rallezo.exampddua.pages.HelpPage;
import com.rallezo.exampddua.views.PercentsByBiletView;

import java.util.List;

import org.junit.Test;

public class PaidVersionTest extends AppTest {

	@Test
	public void aboutShowsNameVersionDeveloperMailAndTheAdVersion() throws Exception {
		start();
		click(tile(5));
		assertTrue(page() instanceof HelpPage);
		List<String> texts = texts();
		assertTrue(texts.contains("Іспит ПДР"));
		assertTrue(texts.contains("1.0"));
		assertTrue(texts.contains("Example Studio"));
		assertTrue(texts.contains("Версія з рекламою"));
		assertEquals("Прибрати рекламу", find(Button.class).get(0).getText().toString());

		// The mail address is found by its text, and clicking it starts a send intent.
		for (TextView tv : find(TextView.class)) {
			if (tv.getText().toString().equals("contact@studio.example")) click(tv);
		}
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Іспит ПДР 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void purchaseStaysUnpaidUntilTheStoreHoldsOneThenTheAppIsAdFree() throws Exception {
		start();
		assertTrue(activity.IsAdLoaded());
		// Tapping the first menu image does not make the app ad-free.
		click(find(ImageView.class).get(0));
		assertFalse(Preferences.mIsAdFree);
		click(tile(5));
		Button removeAds = find(Button.class).get(0);
		// While the helper's inventory holds no purchase, the remove-ads button leaves the banner
		// in place.
		click(removeAds);
		assertFalse(Preferences.mIsAdFree);
		assertTrue(activity.IsAdLoaded());

		// Once a purchase of SKU_ADFREE is in the inventory, the same button makes the app ad-free
		// and removes the banner.
		activity.mHelper.inventory.addPurchase(new Purchase(Preferences.SKU_ADFREE));
		click(removeAds);
		assertTrue(Preferences.mIsAdFree);
		assertFalse(activity.IsAdLoaded());
		back();
		click(tile(5));
		assertTrue(texts().contains("Повна версія"));
		// The about page then shows the full-version text and no button.
		assertTrue(find(Button.class).isEmpty());
	}

	@Test
	public void bannerShowsWholeAtTheBottomOfQuestionAndErrorsPagesUnlessAdFree() throws Exception {
		start();
		click(tile(0));
		click(find(PercentsByBiletView.class).get(0));
		assertWholeBannerAtBottom();
		// A wrong answer replaces the answers with the explanation, and the banner is checked
		// there again.
		answer(0, false);
		idle();
		assertWholeBannerAtBottom();

		back();
		back();
		click(tile(2));
		assertWholeBannerAtBottom();

		// Once the app is ad-free, a new question page carries no AdView.
		Preferences.SetAdFree(true);
		back();
		click(tile(0));
		click(find(PercentsByBiletView.class).get(0));
		assertTrue(find(AdView.class).isEmpty());
	}

	/**
	 * The banner must be a direct child of the page and fully visible, with its visible height
	 * equal to its layout height. The page's first child must also end above it.
	 */
	private void assertWholeBannerAtBottom() {
		idle();
		AdView ad = find(AdView.class).get(0);
		assertSame(page(), ad.getParent());
		Rect shown = new Rect();
		assertTrue(ad.getGlobalVisibleRect(shown));
		assertEquals(activity.GetAdHeight(), shown.height());
		View content = ((android.view.ViewGroup) page()).getChildAt(0);
		assertTrue(content.getBottom() <= ad.getTop());
	}
}
