/*
 * Tests the Treasures activity's pager of FullViewWebview pages against the test server. It checks
 * each page's web content and labels, its arrows, and a bookmark toggle that updates the page
 * model, DatabaseTreasures and the server. It also checks what a locked page offers instead.
 * openTreasures builds the activity before every test and waits for page 0's view. page() finds a
 * page by its position field, skipping fragments that have no view. The last test calls the page
 * WebViewClient with app: and share: links and then answers the JavaScript callback that each link
 * starts.
 */
package com.obvelia.medical.obvelia.treasures.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.obvelia.medical.obvelia.AppTest;
import com.obvelia.medical.obvelia.DatabaseOperations.DatabaseTreasures;
import com.obvelia.medical.obvelia.Helper.TouchImageView;
import com.obvelia.medical.obvelia.ListScreen;
import com.obvelia.medical.obvelia.R;
import com.obvelia.medical.obvelia.Treasures;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The treasure viewer. */
public class TreasuresTest extends AppTest {

    /**
     * Built fresh by openTreasures before every test.
     */
    private Treasures treasures;

    @Before
    public void openTreasures() throws Exception {
        treasures = Robolectric.buildActivity(Treasures.class).setup().get();
        waitFor(() -> page(0) != null);
    }

    private FullViewWebview page(int position) {
        for (Fragment fragment : treasures.getSupportFragmentManager().getFragments()) {
            // Every fragment is cast to FullViewWebview, so a fragment of another kind would throw
            // here; a page whose view is gone counts as not found.
            if (((FullViewWebview) fragment).position == position && fragment.getView() != null) {
                return (FullViewWebview) fragment;
            }
        }
        // Null lets waitFor callers keep waiting until the page exists.
        return null;
    }

    @Test
    public void pagesShowTreasuresAndBookmarkToggles() throws Exception {
        FullViewWebview first = page(0);
        assertEquals(server.data.getJSONArray("treasures").getJSONObject(0).getString("content"),
                shadowOf(first.webView).getLastLoadDataWithBaseURL().data);
        // Labels are joined so that one assertion covers both titles, the sub-title and the
        // number.
        assertEquals("Mood disorders Treasure #1 Lithium #1", first.text1.getText() + " " + first.text2.getText() + " " + first.subText.getText() + " " + first.number.getText());
        // The first page has no left arrow, just as page 2 checked later has no right arrow.
        assertEquals(View.INVISIBLE, first.left.getVisibility());
        assertEquals(View.VISIBLE, first.right.getVisibility());
        // The right arrow moves the pager forward one page, and page 1's left arrow moves it back.
        click(first.right);
        assertEquals(1, treasures.pager.getCurrentItem());
        click(page(1).left);
        assertEquals(0, treasures.pager.getCurrentItem());

        click(first.bookmark_linear);
        // Waiting on the model shows the answer was handled before the icon, the local row and the
        // server are checked.
        waitFor(() -> first.treasuresModel.getIsBookmarked() == 1);
        assertEquals(R.drawable.bookmark, shadowOf(first.bookmark_icon.getDrawable()).getCreatedFromResId());
        assertEquals(1, new DatabaseTreasures().getTreasures().get(0).getIsBookmarked());
        // The server records the bookmark under key "1" with value 1.
        assertEquals(1, serverUser(EMAIL).getJSONObject("bookmarks").getInt("1"));
        click(first.bookmark_linear);
        waitFor(() -> first.treasuresModel.getIsBookmarked() == 0);
        assertEquals(R.drawable.bookmark_new, shadowOf(first.bookmark_icon.getDrawable()).getCreatedFromResId());
        assertEquals(0, new DatabaseTreasures().getTreasures().get(0).getIsBookmarked());

        // With the user gone from the server, the bookmark request fails and the model stays
        // unbookmarked.
        server.data.getJSONObject("users").remove(EMAIL);
        click(first.bookmark_linear);
        settle();
        assertEquals(0, first.treasuresModel.getIsBookmarked());
    }

    @Test
    public void lockedTreasureOffersPlansAndDialogsWork() throws Exception {
        // Page 1 is the locked treasure; moving to page 2 brings in page 2 so its right arrow can
        // be checked.
        treasures.pager.setCurrentItem(2);
        waitFor(() -> page(2) != null);
        FullViewWebview locked = page(1);
        assertEquals(View.VISIBLE, locked.free.getVisibility());
        assertEquals(View.INVISIBLE, page(2).right.getVisibility());
        // Clearing the log lets the test show that trying to bookmark a locked page sends no
        // request.
        server.requests.clear();
        click(locked.bookmark_linear);
        // Instead of bookmarking, a locked page offers plans, and the positive button starts a
        // screen of type packagesDirect.
        AlertDialog plans = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Looks like you are trying to bookmark a premium video.", shadowOf(plans).getTitle());
        click(plans.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("packagesDirect", shadowOf(app).getNextStartedActivity().getStringExtra("type"));
        settle();
        assertEquals(0, server.requests.size());

        click(locked.getView().findViewById(R.id.lockPopup));
        assertEquals("This treasure is for premium members.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        click(locked.more_linear);
        assertEquals("Psychosis", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The number opens a jump dialog whose view is an EditText; entering 1 goes to position 0,
        // so numbers count from 1.
        click(locked.number);
        AlertDialog jump = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(jump).getView()).setText("1");
        click(jump.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(0, treasures.pager.getCurrentItem());
    }

    @Test
    public void pageLinksZoomOpenShareAndGoBack() {
        FullViewWebview first = page(0);
        WebViewClient links = shadowOf(first.webView).getWebViewClient();
        // Returning true means the page handles app:zoomImage itself instead of loading it.
        assertTrue(links.shouldOverrideUrlLoading(first.webView, "app:zoomImage"));
        // The link makes the page evaluate JavaScript, and its JSON-string answer is fed in by
        // hand here.
        shadowOf(first.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"lithium.png\"");
        Dialog image = ShadowDialog.getLatestDialog();
        TouchImageView zoomable = image.findViewById(R.id.image);
        assertEquals(R.drawable.progress_image, shadowOf(zoomable.getDrawable()).getCreatedFromResId());

        assertTrue(links.shouldOverrideUrlLoading(first.webView, "app:openWindow"));
        // Of the three .::. parts, the middle one, packagesDirect, comes out as the ListScreen
        // intent's type extra.
        shadowOf(first.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"x.::.packagesDirect.::.0\"");
        Intent plans = shadowOf(app).getNextStartedActivity();
        assertEquals(ListScreen.class.getName(), plans.getComponent().getClassName());
        assertEquals("packagesDirect", plans.getStringExtra("type"));

        assertTrue(links.shouldOverrideUrlLoading(first.webView, "share:share"));
        shadowOf(first.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"Check lithium\\nlevels\"");
        // Sharing goes through a chooser, so the text sits on the intent nested in EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The JSON escape \n in the callback value becomes a real line break in the shared text.
        assertEquals("Check lithium\nlevels", share.getStringExtra(Intent.EXTRA_TEXT));

        // app:userClicked finishes the viewer.
        assertTrue(links.shouldOverrideUrlLoading(first.webView, "app:userClicked"));
        assertTrue(treasures.isFinishing());
    }
}
