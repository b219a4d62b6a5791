/*
 * Tests the designer screens, StylistDetailActivity, StylistMoreActivity, StylistProductActivity
 * with its fragment and StylistIntroduceActivity, against the server behind ContentUtil.BASE_URL.
 * Each screen is launched with id and type extras; the test waits for text or rows, checks values,
 * taps controls and inspects the next started intent. Following is checked on screen and on the
 * server, by listing followed designers with getWorksList.do and by reading the request log.
 * Private fields mStar and mCkwStatus are read by reflection, and CollectionsTest supplies users,
 * fragment lookup and scrolling.
 */
package com.jalnevio.han2design.ui.activity;

import static com.jalnevio.han2design.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.cachemanager.HttpPostManager;
import com.jalnevio.han2design.ui.fragment.StylistProductFragment;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.view.RatingBar;
import com.jalnevio.han2design.view.ShareDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A designer's screens: detail, more (prices, deals, reviews), works, summary card. */
@RunWith(RobolectricTestRunner.class)
public class DesignerTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Both extras are Strings; each screen here reads id and type as text.
     */
    static Intent designer(String id, String type) {
        return new Intent().putExtra("id", id).putExtra("type", type);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Scrolls and idles first so the row has a view holder to read.
     */
    static String row(RecyclerView rv, int position, int id) {
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The next screen the activity started, past the system's permission request. */
    static Intent started(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Skips intents with no component until one names a screen or the recorded queue runs out,
        // which gives null.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(screen).getNextStartedActivity();
        }
        return next;
    }

    static RecyclerView list(Activity screen, int id, int rows) throws Exception {
        RecyclerView rv = (RecyclerView) screen.findViewById(id);
        // Also waits for row 0's view holder, so rows can be read straight away.
        assertTrue(StandIn.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= rows
                && rv.findViewHolderForAdapterPosition(0) != null));
        return rv;
    }

    static float stars(RatingBar bar) throws Exception {
        // The app's own RatingBar keeps its rating in the private float mStar.
        Field star = RatingBar.class.getDeclaredField("mStar");
        star.setAccessible(true);
        return star.getFloat(bar);
    }

    static int followState(StylistDetailActivity screen) throws Exception {
        // mCkwStatus becomes 1 once a follow has been answered.
        Field status = StylistDetailActivity.class.getDeclaredField("mCkwStatus");
        status.setAccessible(true);
        return status.getInt(screen);
    }

    /** The designers the token's user follows, as the collection list asks for them. */
    static String followed(String token) {
        Map<String, String> params = new HashMap<>();
        // worksType 2 lists designers, matching ckcwType 2 used when following.
        params.put("worksType", "2");
        return HttpPostManager.getInstance().dataHanTuPost(ContentUtil.BASE_URL + "getWorksList.do", params, token);
    }

    static String lastRequest(String path) throws Exception {
        // Each log entry begins with {"time", so cutting at the last one keeps only the newest
        // request; if there is none, lastIndexOf gives -1 and substring throws.
        String all = StandIn.get("requests?path=" + path);
        return all.substring(all.lastIndexOf("{\"time\""));
    }

    @Test
    public void detailShowsTheProfileFollowsAndLeadsOn() throws Exception {
        // Without a login, tapping follow leads to TelephoneActivity.
        StylistDetailActivity guest = Screens.launch(StylistDetailActivity.class, designer("1", "8"));
        tap(guest.findViewById(R.id.stylist_layout_collect));
        assertEquals(TelephoneActivity.class.getName(), started(guest).getComponent().getClassName());

        String token = CollectionsTest.newUser("13901");
        StylistDetailActivity screen = Screens.launch(StylistDetailActivity.class, designer("1", "8"));
        assertTrue(StandIn.waitFor(() -> "王一凡".equals(text(screen, R.id.stylist_name))));
        // The spaces around the bar are part of the expected text.
        assertEquals("9年经验   |   中国 上海", text(screen, R.id.stylist_work_age));
        assertEquals("12", text(screen, R.id.stylist_work_number));
        assertEquals("专注办公与教育空间设计九年，主张开放、采光与动线优先。", text(screen, R.id.stylist_work_introduce));
        assertEquals(View.GONE, screen.findViewById(R.id.stylist_layout_all).getVisibility());   // five lines or fewer
        assertEquals("关注", text(screen, R.id.stylist_tv_collect));
        // Exactly one price row.
        RecyclerView price = list(screen, R.id.detail_recyclerview, 1);
        assertEquals(1, price.getAdapter().getItemCount());
        assertEquals("办公室", row(price, 0, R.id.prices_type));
        assertEquals("¥  800~1,500", row(price, 0, R.id.tv_office_space_price));

        tap(screen.findViewById(R.id.stylist_layout_collect));
        // The label flips right after the tap, before the server answers.
        assertEquals("已关注", text(screen, R.id.stylist_tv_collect));
        // The comma after 1 stops it matching ids such as 12.
        assertTrue(StandIn.waitFor(() -> followed(token).contains("\"cku_id\":1,")));
        // Checked once the follow list has changed, so the save request is already logged.
        assertTrue(lastRequest("/app/saveWorks.do").contains("{\"ckcwType\":\"2\",\"worksId\":\"1\"}"));
        assertTrue(StandIn.waitFor(() -> followState(screen) == 1));   // set once the request is back
        // A second tap unfollows; the server list confirms the removal.
        tap(screen.findViewById(R.id.stylist_layout_collect));
        assertEquals("关注", text(screen, R.id.stylist_tv_collect));
        assertTrue(StandIn.waitFor(() -> !followed(token).contains("\"cku_id\":1,")));

        // Tapping the price row opens StylistMoreActivity with the same id and type.
        tap(price.findViewHolderForAdapterPosition(0).itemView);
        Intent more = started(screen);
        assertEquals(StylistMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("1", more.getStringExtra("id"));
        assertEquals("8", more.getStringExtra("type"));
        tap(screen.findViewById(R.id.stylist_work_imgnumber));
        Intent works = started(screen);
        assertEquals(StylistProductActivity.class.getName(), works.getComponent().getClassName());
        assertEquals("王一凡", works.getStringExtra("stylistdetail_name"));
        tap(screen.findViewById(R.id.stylist_layout_quote));
        assertEquals(HBZhuangxiuBaojiaActivity.class.getName(), started(screen).getComponent().getClassName());
        tap(screen.findViewById(R.id.stylist_share));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // real text measuring: the long intro takes more than five lines
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void longIntroFoldsToFiveLinesAndUnfoldsOnTap() throws Exception {
        // Splitting on {"time" gives entries plus one; only the difference is used, so the extra
        // piece cancels out.
        int asked = StandIn.get("requests?path=/app/queryDesignerDetail.do").split("\\{\"time\"").length;
        StylistDetailActivity screen = Screens.launch(StylistDetailActivity.class, designer("4", "3"));
        // Both requests of the launch (onCreate, onResume) answered, so no late answer binds the intro again.
        assertTrue(StandIn.waitFor(() -> StandIn.get("requests?path=/app/queryDesignerDetail.do")
                .split("\\{\"time\"").length == asked + 2));
        TextView intro = (TextView) screen.findViewById(R.id.stylist_work_introduce);
        // maxLines becomes 5 once the intro is bound and found too long.
        assertTrue(StandIn.waitFor(() -> intro.getMaxLines() == 5));
        // Native graphics give a real line count, so more than five confirms folding was needed.
        assertTrue(intro.getLineCount() > 5);
        View all = screen.findViewById(R.id.stylist_layout_all);
        assertEquals(View.VISIBLE, all.getVisibility());
        assertEquals(screen.getString(R.string.quangwen), text(screen, R.id.stylist_work_all));
        // Kept to compare after unfolding and folding again.
        int folded = intro.getHeight();

        tap(all);
        assertEquals(screen.getString(R.string.shouqi), text(screen, R.id.stylist_work_all));
        // Unfolded, maxLines equals the full line count.
        assertEquals(intro.getLineCount(), intro.getMaxLines());
        assertTrue(intro.getHeight() > folded);
        tap(all);
        assertEquals(screen.getString(R.string.quangwen), text(screen, R.id.stylist_work_all));
        assertEquals(5, intro.getMaxLines());
        // Folding again restores the exact height.
        assertEquals(folded, intro.getHeight());
    }

    @Test
    public void moreShowsPricesDealsAndReviewsWithStars() throws Exception {
        CollectionsTest.newUser("13901");
        StylistMoreActivity screen = Screens.launch(StylistMoreActivity.class, designer("1", "8"));
        assertTrue(StandIn.waitFor(() -> "王一凡".equals(text(screen, R.id.tv_stylist_name))));
        assertEquals("我在 中国  上海", text(screen, R.id.tv_stylist_city));
        // Stars are compared to within 0.01.
        assertEquals(4.3f, stars((RatingBar) screen.findViewById(R.id.rb_time_finish)), 0.01);
        assertEquals(4.7f, stars((RatingBar) screen.findViewById(R.id.rb_major_level)), 0.01);
        assertEquals("¥  800~1,500", row(list(screen, R.id.more_recyclerview, 1), 0, R.id.tv_office_space_price));
        // Deals need two rows; row 1 is checked.
        RecyclerView deals = list(screen, R.id.tradingrecordrecyclerview, 2);
        assertEquals("教育培训", row(deals, 1, R.id.tv_deal_program));
        assertEquals("3", row(deals, 1, R.id.tv_deal_number));
        assertEquals("¥540000", row(deals, 1, R.id.tv_deal_price));

        RecyclerView reviews = list(screen, R.id.rv_evaluate, 3);
        // Exactly three reviews.
        assertEquals(3, reviews.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.stylist_more_frame).getVisibility());
        View first = reviews.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("张女士", ((TextView) first.findViewById(R.id.evaluat_tv_name)).getText().toString());
        assertEquals(" I 办公室 I ", ((TextView) first.findViewById(R.id.evaluat_tv_program)).getText().toString());
        assertEquals("120m²", ((TextView) first.findViewById(R.id.evaluat_tv_size)).getText().toString());
        assertEquals(4.7f, stars((RatingBar) first.findViewById(R.id.evaluat_rb_star)), 0.01);
        // Two pictures are added as children of the row.
        assertEquals(2, ((LinearLayout) first.findViewById(R.id.ll_evaluate_pic)).getChildCount());
        assertEquals(View.VISIBLE, first.findViewById(R.id.evaluat_stylist_reply).getVisibility());
        // The second review has no reply, so its reply view is gone.
        assertEquals(View.GONE, reviews.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.evaluat_stylist_reply).getVisibility());

        tap(screen.findViewById(R.id.look_more_talk));
        // After look_more_talk the normal layout shows and the more layout hides.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_normal_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_more_layout).getVisibility());
        tap(screen.findViewById(R.id.stylist_more_focus));
        Intent offer = started(screen);
        assertEquals(ObtainOfferActivity.class.getName(), offer.getComponent().getClassName());
        // The offer intent is launched by hand to check the screen opens.
        assertTrue(Screens.launch(ObtainOfferActivity.class, offer).findViewById(android.R.id.content).isShown());
        tap(screen.findViewById(R.id.iv_stylist_share));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        tap(screen.findViewById(R.id.more_tv_evaluate));
        Intent review = started(screen);
        assertEquals(EvaluateStylistActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("1", review.getStringExtra("id"));
        // Following from this screen sends the same saveWorks.do request as the detail screen.
        tap(screen.findViewById(R.id.stylist_layout_collect));
        assertTrue(StandIn.waitFor(() -> "已关注".equals(text(screen, R.id.stylist_tv_collect))
                && lastRequest("/app/saveWorks.do").contains("{\"ckcwType\":\"2\",\"worksId\":\"1\"}")));

        StylistMoreActivity noDeals = Screens.launch(StylistMoreActivity.class, designer("4", "3"));
        // Designer 4 still lists two deal rows, the second with a count of 0.
        RecyclerView none = list(noDeals, R.id.tradingrecordrecyclerview, 2);
        assertEquals("咖啡店", row(none, 0, R.id.tv_deal_program));
        assertEquals("服装店", row(none, 1, R.id.tv_deal_program));
        assertEquals("0", row(none, 1, R.id.tv_deal_number));
    }

    @Test
    public void reviewsLaidOutAgainShowOnlyTheirOwnProjectAreaAndPictures() throws Exception {
        StylistMoreActivity screen = Screens.launch(StylistMoreActivity.class, designer("3", "12"));
        RecyclerView reviews = list(screen, R.id.rv_evaluate, 2);
        // More reviews: the next frame lays the rows out again from the recycled ones, before the reload answers.
        // The first review has no project, area or picture; the second has all three.
        screen.findViewById(R.id.look_more_talk).performClick();
        // Measuring at the current width exactly with spec 0, unspecified height, then laying out
        // in the same bounds, makes the rows bind again right away from recycled holders.
        reviews.measure(View.MeasureSpec.makeMeasureSpec(reviews.getWidth(), View.MeasureSpec.EXACTLY), 0);
        reviews.layout(reviews.getLeft(), reviews.getTop(), reviews.getRight(), reviews.getBottom());
        for (int row = 0; row < 2; row++) {
            View shown = reviews.findViewHolderForAdapterPosition(row).itemView;
            assertEquals(row == 0 ? "" : " I 美容院 I ", ((TextView) shown.findViewById(R.id.evaluat_tv_program)).getText().toString());
            assertEquals(row == 0 ? "" : "90m²", ((TextView) shown.findViewById(R.id.evaluat_tv_size)).getText().toString());
            // row * 2 gives 0 pictures for row 0 and 2 for row 1.
            assertEquals(row * 2, ((LinearLayout) shown.findViewById(R.id.ll_evaluate_pic)).getChildCount());
        }
    }

    @Test
    public void worksPageThroughTheDesignersWorks() throws Exception {
        CollectionsTest.newUser("13901");
        // This screen takes stylistdetail_id and stylistdetail_name, not id and type.
        StylistProductActivity screen = Screens.launch(StylistProductActivity.class,
                new Intent().putExtra("stylistdetail_id", "1").putExtra("stylistdetail_name", "王一凡"));
        assertEquals("王一凡的作品集", text(screen, R.id.stylist_product_name));
        StylistProductFragment works = CollectionsTest.page(screen, StylistProductFragment.class);
        RecyclerView rv = list(screen, R.id.rv_stylist_product, 12);   // head, 10 works, footer
        assertEquals(12, rv.getAdapter().getItemCount());
        // Row 0 is the head, not a work.
        assertEquals("9年经验   |   收藏 12   |   浏览  66", row(rv, 0, R.id.stylist_product_address));
        assertEquals("极简开放办公室", row(rv, 1, R.id.tv_stylist_product_name));
        assertEquals("#办公室", row(rv, 1, R.id.tv_stylist_product_title));
        CollectionsTest.scrollToEnd(rv);
        // Reaching the end brings two more works: 14 rows.
        assertTrue(StandIn.waitFor(() -> rv.getAdapter().getItemCount() == 14));
        assertTrue(lastRequest("/app/getDesignerCollection.do").contains("\"pageNow\":\"2\""));

        rv.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping row 1's picture opens work 101 as an int id.
        tap(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_stylist_product_pic));
        Intent detail = started(screen);
        assertEquals(DetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("id", 0));

        // A launch with only id 99 and no stylistdetail_id must show the empty text.
        StylistProductActivity unknown = Screens.launch(StylistProductActivity.class, new Intent().putExtra("id", "99"));
        StylistProductFragment nothing = CollectionsTest.page(unknown, StylistProductFragment.class);
        assertTrue(StandIn.waitFor(() -> nothing.getView().findViewById(R.id.no_data_text) != null
                && nothing.getView().findViewById(R.id.no_data_text).isShown()));
        assertEquals("没有作品", ((TextView) nothing.getView().findViewById(R.id.no_data_text)).getText().toString());
        // The first screen's fragment is still added while the second screen runs.
        assertTrue(works.isAdded());
    }

    @Test
    public void summaryCardShowsTheDesignerAndFollows() throws Exception {
        StylistIntroduceActivity guest = Screens.launch(StylistIntroduceActivity.class, designer("2", "1"));
        assertTrue(StandIn.waitFor(() -> "李思远".equals(text(guest, R.id.stylist_detail_name))));
        tap(guest.findViewById(R.id.stylist_detail_focus));
        assertEquals(TelephoneActivity.class.getName(), started(guest).getComponent().getClassName());

        String token = CollectionsTest.newUser("13901");
        StylistIntroduceActivity card = Screens.launch(StylistIntroduceActivity.class, designer("2", "1"));
        assertTrue(StandIn.waitFor(() -> "李思远".equals(text(card, R.id.stylist_detail_name))));
        assertEquals("6年经验", text(card, R.id.stylist_detail_age));
        assertEquals("咖啡店", text(card, R.id.stylist_tv_typename));
        assertEquals("¥  1,500 ~ 3,000", text(card, R.id.stylist_detail_price));
        assertEquals("作品 3", text(card, R.id.stylist_detail_collect));
        assertEquals("浏览 3", text(card, R.id.stylist_detail_look));
        assertEquals("关注", text(card, R.id.stylist_detail_focus));
        tap(card.findViewById(R.id.stylist_detail_focus));
        // The comma keeps 2 from matching ids such as 20.
        assertTrue(StandIn.waitFor(() -> followed(token).contains("\"cku_id\":2,")));
        // The label is polled for, as it changes only after the request.
        assertTrue(StandIn.waitFor(() -> "已关注".equals(text(card, R.id.stylist_detail_focus))));
        tap(card.findViewById(R.id.stylist_look_detail));
        Intent more = started(card);
        assertEquals(StylistMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("2", more.getStringExtra("id"));
    }

    @Test
    public void worksShowOnceAfterTheScreenIsRecreated() throws Exception {
        // setup runs the activity through create, start, resume and visible.
        ActivityController<StylistProductActivity> controller = Robolectric.buildActivity(StylistProductActivity.class,
                new Intent().putExtra("stylistdetail_id", "1").putExtra("stylistdetail_name", "王一凡")).setup();
        controller.recreate();     // turned, say
        StylistProductActivity screen = controller.get();
        // Counts StylistProductFragment instances; recreating must not add a second beside the
        // restored one.
        int pages = 0;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            pages += f instanceof StylistProductFragment ? 1 : 0;
        }
        assertEquals(1, pages);
        // The container must hold one child view.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.stylist_product_content)).getChildCount());
        assertEquals("王一凡的作品集", text(screen, R.id.stylist_product_name));
        // This screen was not opened through Screens, so it is torn down here by hand.
        controller.pause().stop().destroy();
    }
}
