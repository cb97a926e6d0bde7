/*
 * Covers the screens that show other people, each test starting with one logged-in backend
 * account. They are: recommendations with paging, a failed page and following; other users' home
 * pages; visitors and the member centre with WeChat pay; and help search. Backend state is set
 * directly on BackendServer fields before or during a test, and waitFor polls until the
 * asynchronous requests settle. Several checks read laid-out view holders, so those lists are
 * measured and laid out first.
 */
package com.belvinex.shejiao.activity;

import static com.belvinex.shejiao.TestBackend.app;
import static com.belvinex.shejiao.TestBackend.latestToast;
import static com.belvinex.shejiao.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.TestBackend;
import com.belvinex.shejiao.WechatApp;
import com.belvinex.shejiao.manager.UserManager;
import com.belvinex.shejiao.manager.VipManager;
import com.belvinex.shejiao.model.HelpProblemModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import app.conversation.FollowDao;
import backend.BackendServer;
import backend.FollowsEndpoint;
import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    private BackendServer server;
    private BackendServer.Account me;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        me = server.addAccount("13800000061", null);
        TestBackend.startLoggedIn(server, me);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * RecyclerView creates no view holders until it is measured and laid out, so
     * findViewHolderForAdapterPosition would return null. The 0, 0 measure specs are UNSPECIFIED,
     * and the layout box is 1080 by 1920.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void recommendationsPageAndFollow() {
        BackendServer.Account followed = server.addAccount("13800000060", null);
        // This account is followed before recommendations load, so it must be left out of them.
        FollowsEndpoint.follow(server, me, followed);
        for (int i = 0; i < 12; i++) {
            // The number stays eleven digits. i = 10 and 11 repeat the numbers for i = 0 and 1,
            // and the later count of 12 recommended users relies on those still being separate
            // accounts.
            server.addAccount("1390000000" + (i % 10), null);
        }
        RecommendFollowActivity recommend = Robolectric.buildActivity(RecommendFollowActivity.class).setup().get();
        // The first page holds ten of the twelve candidates. The second wait checks that the
        // adapter is attached to the list.
        waitFor(() -> recommend.adapter.getItemCount() == 10);
        waitFor(() -> recommend.binding.recyclerView.getAdapter() == recommend.adapter);
        // a failed page is asked for again by the next load-more
        String session = UserManager.getInstance().getSessionId();
        // Dropping the session on the backend makes the next page request fail with the
        // session-expired toast. Putting it back lets the following load-more fetch the page that
        // failed.
        server.sessions.remove(session);
        recommend.binding.refreshLayout.autoLoadMore();
        waitFor(() -> "登录已失效，请重新登录".equals(latestToast()));
        server.sessions.put(session, me.uid);
        // Advances the main looper's clock by a second, so delayed work left by the failed
        // load-more runs before another is triggered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        recommend.binding.refreshLayout.autoLoadMore();
        // Twelve in total: ten from the first page plus the remaining two, and none of them is me
        // or the followed account.
        waitFor(() -> recommend.adapter.getItemCount() == 12);
        assertFalse(recommend.users.stream().anyMatch(u -> u.uid == me.uid || u.uid == followed.uid));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A refresh starts over from the first page, so the list drops back to ten rows.
        recommend.binding.refreshLayout.autoRefresh();
        waitFor(() -> recommend.adapter.getItemCount() == 10);

        int uid = recommend.users.get(0).uid;
        // Following from the first row updates the row model, the local FollowDao store and the
        // backend's follow list.
        laidOut(recommend.binding.recyclerView).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.follow_btn).performClick();
        waitFor(() -> recommend.users.get(0).isFollow);
        assertTrue(FollowDao.isFollowing(uid));
        assertTrue(server.follows.stream().anyMatch(f -> f.fromUid == me.uid && f.toUid == uid));
        // Tapping the row itself opens that user's home, with the uid passed as an extra.
        laidOut(recommend.binding.recyclerView).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(uid, shadowOf(recommend).getNextStartedActivity().getIntExtra("uid", 0));
    }

    @Test
    public void usersHomesShowTheirProfilesAndStrips() {
        BackendServer.Account reader = server.addAccount("13800000062", null);
        reader.nickname = "读书人";
        // Each strip entry is a single-key map that wraps the item's own fields.
        reader.loveBooks.add(Collections.singletonMap("books", Map.of("title", "三体", "image", "")));
        reader.gifts.add(Collections.singletonMap("giftImg", ""));
        BackendServer.Account listener = server.addAccount("13800000063", null);
        listener.nickname = "听歌的人";
        listener.loveMusic.add(Collections.singletonMap("music", Map.of("songName", "晴天", "image", "")));
        listener.loveMusic.add(Collections.singletonMap("music", Map.of("songName", "七里香", "image", "")));

        UsersHomeActivity home = Robolectric.buildActivity(UsersHomeActivity.class,
                new Intent(app(), UsersHomeActivity.class).putExtra("uid", reader.uid)).setup().get();
        waitFor(() -> "读书人".equals(((TextView) home.findViewById(R.id.nickname)).getText().toString()));
        // The reader has one book, one gift and no music, so the books and gifts strips show and
        // the music strip is hidden.
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.books_recycler_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.gifts_recycler_view).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.music_recycler_view).getVisibility());

        UsersHomeActivity other = Robolectric.buildActivity(UsersHomeActivity.class,
                new Intent(app(), UsersHomeActivity.class).putExtra("uid", listener.uid)).setup().get();
        waitFor(() -> "听歌的人".equals(((TextView) other.findViewById(R.id.nickname)).getText().toString()));
        RecyclerView music = laidOut(other.findViewById(R.id.music_recycler_view));
        assertEquals(2, music.getAdapter().getItemCount());
        // Position 1 is the second song added, so the strip keeps the order in which songs were
        // added.
        assertEquals("七里香", ((TextView) music.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, other.findViewById(R.id.books_recycler_view).getVisibility());
        // The toolbar title is the viewed user's nickname.
        TestBackend.assertTitleAndBack(other, "听歌的人");
    }

    @Test
    public void visitorsAndMembership() throws Exception {
        // With no visitors, the header shows and the adapter carries its empty view.
        VisitorsActivity empty = Robolectric.buildActivity(VisitorsActivity.class).setup().get();
        waitFor(() -> empty.binding.recyclerView.getAdapter() instanceof BaseQuickAdapter);
        assertEquals(View.VISIBLE, empty.binding.headerLayout.getVisibility());
        assertTrue(((BaseQuickAdapter<?, ?>) empty.binding.recyclerView.getAdapter()).hasEmptyView());

        for (String phone : new String[]{"13800000064", "13800000065", "13800000066"}) {
            BackendServer.Account visitor = server.addAccount(phone, null);
            // Each visitor requests my home page on the backend, and that request is what records
            // a visit.
            TestBackend.postAs(server, visitor, "/users/home", "uid=" + me.uid);
        }
        // A second visit moves the visitor to the top; they still count once.
        TestBackend.postAs(server, server.accounts.get(me.uid + 1), "/users/home", "uid=" + me.uid);
        VisitorsActivity visitors = Robolectric.buildActivity(VisitorsActivity.class).setup().get();
        // Four visits from three accounts count as three visitors.
        waitFor(() -> visitors.binding.visitorsNumText.getText().toString().contains("3"));
        assertEquals(View.VISIBLE, visitors.binding.avatarsLayout.getVisibility());
        visitors.binding.memberButton.performClick();
        // The member button leads to the member centre.
        assertEquals(MemberCentreActivity.class.getName(), shadowOf(visitors).getNextStartedActivity().getComponent().getClassName());

        WechatApp.install(app());
        MemberCentreActivity centre = Robolectric.buildActivity(MemberCentreActivity.class).setup().get();
        // Each buy tap creates one backend order before WeChat pay is asked.
        centre.findViewById(R.id.buy_button).performClick();
        waitFor(() -> server.orders.size() == 1);
        WechatApp.answerPay(app(), BaseResp.ErrCode.ERR_USER_CANCEL);
        // A cancelled payment only shows the unfinished-payment toast.
        waitFor(() -> app().getString(R.string.member_pay_unfinished).equals(latestToast()));
        // WeChat says paid while the server never heard of the payment: nothing changes.
        centre.findViewById(R.id.buy_button).performClick();
        waitFor(() -> server.orders.size() == 2);
        // WeChat reports success, but the order is unpaid on the backend, so the unpaid toast
        // shows and membership stays off.
        WechatApp.answerPay(app(), BaseResp.ErrCode.ERR_OK);
        waitFor(() -> "订单未支付".equals(latestToast()));
        assertFalse(me.isMember);

        centre.findViewById(R.id.buy_button).performClick();
        waitFor(() -> server.orders.size() == 3);
        // The same success answer turns VIP on only after the backend has marked the orders paid.
        server.orders.values().forEach(order -> order.paid = true);
        WechatApp.answerPay(app(), BaseResp.ErrCode.ERR_OK);
        waitFor(() -> VipManager.getInstance().isVip());
        assertEquals(app().getString(R.string.member_yes), ((TextView) centre.findViewById(R.id.member_status)).getText().toString());
        TestBackend.assertTitleAndBack(centre, centre.getTitle());

        VisitorsActivity full = Robolectric.buildActivity(VisitorsActivity.class).setup().get();
        // As a member, the full list of three visitors loads.
        waitFor(() -> full.binding.recyclerView.getAdapter().getItemCount() == 3);
        // The revisit put the first visitor on top, with the nickname the backend gives by
        // default: 用户 followed by the uid.
        assertEquals("用户" + (me.uid + 1), ((com.belvinex.shejiao.model.VisitorsModel)
                ((BaseQuickAdapter<?, ?>) full.binding.recyclerView.getAdapter()).getItem(0)).nickname);
    }

    @Test
    public void helpSearchFindsProblemsAndOpensTheAnswer() {
        HelpSearchActivity help = Robolectric.buildActivity(HelpSearchActivity.class).setup().get();
        help.binding.searchView.setQuery("会", false);
        // Each query change starts a search call, and the next query change cancels the previous
        // call.
        Call first = help.searchCall;
        help.binding.searchView.setQuery("会员", false);
        assertTrue(first.isCanceled());
        // Only one help problem matches the second query.
        waitFor(() -> help.problemAdapter.getItemCount() == 1);
        assertEquals("如何开通会员？", help.problems.get(0).title);
        Call last = help.searchCall;
        // A blank query starts no call, so searchCall is still the last one, and it hides the
        // results list.
        help.binding.searchView.setQuery("  ", false);
        assertEquals(last, help.searchCall);
        assertEquals(View.GONE, help.binding.recyclerView.getVisibility());

        // The item click listener is called directly with a null view. The answer screen receives
        // the problem as a serializable extra.
        help.problemAdapter.getOnItemClickListener().onItemClick(help.problemAdapter, null, 0);
        Intent answer = shadowOf(help).getNextStartedActivity();
        HelpAnswerActivity page = Robolectric.buildActivity(HelpAnswerActivity.class, answer).setup().get();
        assertEquals(((HelpProblemModel) answer.getSerializableExtra("problem")).answer,
                ((TextView) page.findViewById(R.id.answer)).getText().toString());
        // Opening an answer also finishes the search screen.
        assertTrue(help.isFinishing());
        TestBackend.assertTitleAndBack(page, page.getTitle());
    }
}
