/*
 * Tests Home's bid pager after logging in, against the bids, investments and documents the backend
 * is seeded with or given during a test. Tests change backend state directly, before login or
 * before a pull-to-refresh, to choose what the next load returns. Because loads finish
 * asynchronously, they then wait with waitFor. Pages move through LazyViewPager.setCurrentItem and
 * tabs and detail rows through performClick. Screens started from Home are read back through
 * started and, where needed, built from that intent. pullDown and tap synthesise the touch events
 * the pull view and the picture viewer react to.
 */
package com.obrolio.hxd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.obrolio.hxd.R;
import com.obrolio.hxd.Activity.ImageDetailActivity;
import com.obrolio.hxd.Activity.SetActivity;
import com.obrolio.hxd.server.Backend;
import com.obrolio.hxd.view.LazyViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Map;

/** Logging in opens Home with the seeded bids; swiping, tabs, documents and pictures; pull to refresh. */
public class HomeBidsTest extends HomeTestBase {

    @Test
    public void loginOpensHomeOnTheFirstOpenBid() throws Exception {
        login("alice", "alice12345");
        // three seeded bids, sorted by opening time; the open one opened first
        assertEquals("1/3", text(home, R.id.current_item));
        assertEquals("车贷-2001", text(home, R.id.b_name));
        assertEquals("抵押标", text(home, R.id.b_type));
        assertEquals("最高：不封顶", text(home, R.id.b_max_money));
        // The bid's ring appears only after the bids load, so the test waits before reading it.
        waitFor(() -> ring("2001") != null);
        assertEquals("立即出借", text(ring("2001").getView(), R.id.tv_firstactivity_fragment2));
        assertEquals("您已投：0.00", text(ring("2001").getView(), R.id.tv_firstactivity_fragment3));
    }

    @Test
    public void swipingShowsTheNextBidAndTheTabsShowBorrowerAndRecords() throws Exception {
        login("alice", "alice12345");

        ((LazyViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> text(home, R.id.current_item).equals("2/3"));
        assertEquals("信用贷-2003[期限6个月]", text(home, R.id.b_name));
        assertEquals("信用标", text(home, R.id.b_type));

        // The middle tab shows the borrower block and hides the loan block.
        home.findViewById(R.id.center_layout).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.llPersonLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.llLoanLayout).getVisibility());
        assertEquals("借款人用户名:borrower3", text(home, R.id.loginName));
        assertEquals("性别:男", text(home, R.id.genderID));
        // this borrower passed the on-site check the first one did not
        ImageView spot = (ImageView) home.findViewById(R.id.IsVerifiedBySpot);
        // getCreatedFromResId names the drawable resource the icon was loaded from.
        assertEquals(R.drawable.home_verified, shadowOf(spot.getDrawable()).getCreatedFromResId());

        home.findViewById(R.id.right_layout).performClick();
        ListView records = (ListView) home.findViewById(R.id.pullList);
        // The records list has no adapter until the records arrive.
        waitFor(() -> records.getAdapter() != null);
        // the "no records" header and the seeded records of the credit bid, newest first
        assertEquals(4, records.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.ishavebidrecord).getVisibility());
        View row = records.getAdapter().getView(1, null, records);
        assertEquals("carol", text(row, R.id.onebid_loginname));
        assertEquals("3000.00", text(row, R.id.onebid_invest_money));
        assertEquals("180.00", text(row, R.id.onebid_expect_interest));

        // the credit bid's documents are a list
        home.findViewById(R.id.left_layout).performClick();
        // The left tab brings back the loan block before its details are expanded for the credit
        // bid.
        home.findViewById(R.id.tvLoanInfo).performClick();
        ListView credit = (ListView) home.findViewById(R.id.home_content_credit_list);
        waitFor(() -> credit.getAdapter() != null);
        // Two items here. Row 1, the second, holds the document checked below.
        assertEquals(2, credit.getAdapter().getCount());
        assertEquals("收入证明", text(credit.getAdapter().getView(1, null, credit), R.id.xiangmu_name));
    }

    @Test
    public void aDocumentPictureOpensFullScreenAndATapClosesIt() throws Exception {
        login("alice", "alice12345");
        home.findViewById(R.id.tvLoanInfo).performClick();
        // Details load after the click. The identity picture turning visible marks them shown, and
        // the toggle then offers to collapse.
        waitFor(() -> home.findViewById(R.id.identity_card1).getVisibility() == View.VISIBLE);
        assertEquals("收起详细", text(home, R.id.tvLoanInfo));
        // the car that secures the bid, its pictures behind "展开详情(多图)"
        View car = home.findViewById(R.id.include1);
        assertEquals(View.VISIBLE, car.getVisibility());
        assertEquals("车型号:大众帕萨特", text(car, R.id.house_addrs_or_car_mode));
        // The securing car's pictures stay hidden until this row is clicked.
        home.findViewById(R.id.tvLoanPic).performClick();
        assertEquals(View.VISIBLE, car.findViewById(R.id.houseorcar_certificate_pic1).getVisibility());

        home.findViewById(R.id.identity_card1).performClick();
        Intent intent = started(ImageDetailActivity.class);
        String url = intent.getStringExtra("url");
        // The address must point at the local host over HTTPS and end with the bid's identity
        // picture path.
        assertTrue(url, url.startsWith("https://127.0.0.1:") && url.endsWith("/files/2001/id.jpg"));

        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
        ImageView photo = (ImageView) detail.findViewById(R.id.iv_imageview_detail_activity);
        // the picture host is out of reach here: the placeholder stays and a tap on it closes the viewer
        assertFalse(detail.isFinishing());
        tap(photo);
        // Advances the main looper's clock by 500 ms so that work posted with a delay after the
        // tap runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aHouseAndTwoCarsFillTheBoxesShownAndEachReferencePictureItsOwnSlot() throws Exception {
        // Replaces bid 2002's documents with one house and two cars. Gson's fromJson reads
        // leniently, which lets the single-quoted text parse. The four %s are filled by pic: one
        // type-5 picture and three type-7 pictures.
        backend.bid("2002").docs = Backend.GSON.fromJson("""
                {'loanDocData': [], 'mortgageStaff': {'isHouse': 1, 'isCar': 1,
                 'houseList': [{'house_addrs': '示例路1号', 'pic': [%s, %s, %s, %s]}],
                 'carList': [{'car_mode': '丰田凯美瑞', 'pic': []}, {'car_mode': '本田雅阁', 'pic': []}]}}
                """.formatted(pic(5, "deed"), pic(7, "ref-a"), pic(7, "ref-b"), pic(7, "ref-c")), Map.class);
        login("carol", "carol12345");
        ((LazyViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        home.findViewById(R.id.tvLoanInfo).performClick();
        View house = home.findViewById(R.id.include1);
        // The house takes the first box and the two cars the next two, in list order.
        waitFor(() -> text(house, R.id.house_addrs_or_car_mode).equals("房屋地址:示例路1号"));
        assertEquals("车型号:丰田凯美瑞", text(home.findViewById(R.id.include2), R.id.house_addrs_or_car_mode));
        assertEquals("车型号:本田雅阁", text(home.findViewById(R.id.include3), R.id.house_addrs_or_car_mode));
        assertEquals(View.VISIBLE, house.findViewById(R.id.houseorcar__reference_pic2).getVisibility());
        // Of the three type-7 pictures, the one in slot 1 is ref-b, the second.
        house.findViewById(R.id.houseorcar__reference_pic1).performClick();
        assertTrue(started(ImageDetailActivity.class).getStringExtra("url").endsWith("/ref-b.jpg"));

        // the car bid's car goes into the first box, not into the box bound last
        ((LazyViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(0, false);
        // Reopening the details on the car bid must rebind the first box, which held the house.
        home.findViewById(R.id.tvLoanInfo).performClick();
        waitFor(() -> text(house, R.id.house_addrs_or_car_mode).equals("车型号:大众帕萨特"));
    }

    /**
     * Builds one picture entry in single-quoted JSON, with the type given as a string and the file
     * placed under bid 2002.
     */
    private static String pic(int type, String name) {
        return "{'bid_apply_doc_type': '" + type + "', 'bid_pic_url': '{host}/files/2002/" + name + ".jpg'}";
    }

    @Test
    public void pullingDownReloadsTheBids() throws Exception {
        login("alice", "alice12345");
        waitFor(() -> ring("2001") != null);
        // meanwhile carol fills up the open bid
        Backend.Investment i = new Backend.Investment();
        i.userName = "carol";
        i.bidId = "2001";
        i.money = 100000;
        i.ts_submit = Backend.time(System.currentTimeMillis());
        backend.investments.add(i);

        pullDown();
        waitFor(() -> ring("2001") != null
                && text(ring("2001").getView(), R.id.tv_firstactivity_fragment2).equals("已满标"));
        assertEquals("该标已满", text(ring("2001").getView(), R.id.tv_firstactivity_fragment3));
        assertEquals("1/3", text(home, R.id.current_item));
        // logging out after the reload closes Home
        Robolectric.buildActivity(SetActivity.class).setup().get().findViewById(R.id.btnObtain).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aBidGoneFromTheLastPageLeavesTheNewLastPageAfterTheReload() throws Exception {
        login("alice", "alice12345");
        ((LazyViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        assertEquals("3/3", text(home, R.id.current_item));
        // With the pages holding 2001, 2003 and 2002 in that order, the removed bid is the one on
        // the last page.
        backend.bids.remove(backend.bid("2002"));
        pullDown();
        waitFor(() -> text(home, R.id.current_item).equals("2/2"));
        assertEquals("信用贷-2003[期限6个月]", text(home, R.id.b_name));
        // The pager moves to index 1, the new last page, since two bids remain.
        assertEquals(1, ((LazyViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /**
     * Drags 300 pixels down in two 150-pixel steps, 50 ms apart, then releases at the last point,
     * which starts the reload.
     */
    private void pullDown() {
        View pull = home.findViewById(R.id.bs_View);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 160, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 310, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 310, 0));
    }

    /**
     * Presses and releases at the view's centre within 50 ms without moving, so the view sees a
     * tap.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
