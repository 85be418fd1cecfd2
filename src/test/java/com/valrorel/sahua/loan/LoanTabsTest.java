/*
 * Runs the loan and credit-card tabs of MainActivity and LoanDetailActivity under Robolectric
 * against a StubServer. To drive the failure, parse-error and empty states, tests point ApiService
 * at CLOSED, where requests fail, or at a local HttpServer that fake() builds to answer the list
 * paths with a chosen body. Helpers open a tab, reach rows by adapter position (position 0 is the
 * header, so data row i is at i + 1), pull to refresh by calling the layout's listener through
 * reflection, and wait through Backend.waitFor for rows, texts or toasts. tearDown stops both
 * servers.
 */
package com.valrorel.sahua.loan;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valrorel.sahua.Backend;
import com.valrorel.sahua.MainActivity;
import com.valrorel.sahua.R;
import com.valrorel.sahua.WebViewActivity;
import com.valrorel.sahua.api.ApiService;
import com.valrorel.sahua.loan.ui.activity.LoanDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The loan and credit-card tabs of MainActivity and the loan detail screen (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class LoanTabsTest {
    /**
     * Port 1 on the loopback address; tests use it where a request must fail with the
     * network-failure message.
     */
    static final String CLOSED = "http://127.0.0.1:1/";
    /**
     * data is an array where a page object is expected, which the tests expect to end in the
     * parse_error toast.
     */
    static final String PARSE_ERROR = "{\"res\":1,\"data\":[]}";
    /**
     * A well-formed page with total 0 and an empty list, which must give zero rows and the
     * empty_data message.
     */
    static final String EMPTY = "{\"res\":1,\"data\":{\"pageNum\":1,\"pageSize\":5,\"total\":0,\"list\":[]}}";
    StubServer server;
    /**
     * Null until fake() first runs; each call to fake() replaces it.
     */
    HttpServer fake;
    /**
     * main, root and tab are set by open() and read by the row and list helpers.
     */
    MainActivity main;
    View root;
    int tab;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
        if (fake != null) {
            fake.stop(0);
        }
    }

    @Test
    public void loanListShowsFirstPageRows() throws Exception {
        // The stand-in answers under its lock: holding it keeps the answers back.
        synchronized (server) {
            open(0);
            // The request is still unanswered here, so the state view must show the loading text.
            assertEquals(main.getString(R.string.loading), msg(root));
        }
        // The server's first page has five rows.
        waitRows(5);
        // msg is null only once the tab's view has no state view at all.
        assertNull(msg(root));
        View row = row(0);
        assertEquals("小额快贷", text(row, R.id.tv_name));
        assertEquals("1520人申请", text(row, R.id.tv_req_count));
        // The count inside the row's text is coloured blue.
        assertColoured(row.findViewById(R.id.tv_req_count), "1520");
        assertEquals("借款额度：500-5000元", text(row, R.id.tv_loan_count));
        assertEquals("日利率：0.05%", text(row, R.id.tv_loan_rate));
        assertEquals("借款期限：7-30天", text(row, R.id.tv_loan_days));
        assertEquals("通过率：85%", text(row, R.id.tv_pass_rate));
        // Row 1's data gives the monthly-rate label, so the rate label follows each row's data.
        assertEquals("月利率：1.2%", text(row(1), R.id.tv_loan_rate));
    }

    @Test
    public void loanListRefreshesAndPagesToTheEnd() throws Exception {
        open(0);
        waitRows(5);
        // A failed refresh with rows shown only toasts; the banner gives way to its placeholder.
        ApiService.setBaseHost(CLOSED);
        // With rows on screen, the failed refresh must keep them and show no state view.
        pull();
        untilToast(R.string.common_network_fail);
        assertNull(msg(root));
        View header = row(-1);
        // After the failed refresh the header shows the empty-banner image and hides the banner.
        assertEquals(View.VISIBLE, header.findViewById(R.id.iv_banner_empty).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.banner).getVisibility());
        ApiService.setBaseHost(server.baseUrl());
        // The second page holds a single row, so the list grows from 5 to 6.
        pullDuringLoadMore();
        waitRows(6);
        View last = row(5);
        // Row 5 comes without counts: its request count is hidden but keeps its space, and the
        // amount and rate show "--".
        assertEquals(View.INVISIBLE, last.findViewById(R.id.tv_req_count).getVisibility());
        assertEquals("借款额度：--", text(last, R.id.tv_loan_count));
        assertEquals("--", text(last, R.id.tv_loan_rate));
        // Six rows are the server's total, so scrolling to the end must not ask for a third page.
        endAsksNothing();
        // A pull (at the top) reloads page 1 only.
        row(-1);
        pull();
        // Back to 5 rows: the refresh drops the second page instead of keeping it.
        waitRows(5);
        // A successful refresh brings the banner back in place of the placeholder.
        assertEquals(View.VISIBLE, header.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void loanListFailureParseErrorAndEmptyShowStatesWithRetry() throws Exception {
        ApiService.setBaseHost(CLOSED);
        open(0);
        untilToast(R.string.common_network_fail);
        // With no rows yet, the network failure shows in the state view as well as in a toast.
        assertEquals(main.getString(R.string.common_network_fail), msg(root));
        retry(PARSE_ERROR);
        untilToast(R.string.parse_error);
        // A parse error leaves the empty view, not the network-failure message.
        until(root, main.getString(R.string.empty_data));
        retry(EMPTY);
        // EMPTY parses, giving no rows and the empty_data message.
        waitRows(0);
        until(root, main.getString(R.string.empty_data));
        // Back on the server, the same retry fills the first page.
        retry(null);
        waitRows(5);
    }

    @Test
    public void noBannersNoCountsAndARowWithoutPkid() throws Exception {
        // fake() also answers the banner and count paths with empty data, and the only row has no
        // pkid.
        fake("{\"res\":1,\"data\":{\"pageNum\":1,\"pageSize\":5,\"total\":1,\"list\":[{\"orgName\":\"无详情\"}]}}");
        open(0);
        waitRows(1);
        View header = row(-1);
        assertEquals(View.VISIBLE, header.findViewById(R.id.iv_banner_empty).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.banner).getVisibility());
        // With zero counts the notice line is hidden.
        assertEquals(View.GONE, header.findViewById(R.id.tv_notice).getVisibility());
        row(0).performClick();
        // A row without pkid only toasts no_details and starts no activity.
        assertEquals(main.getString(R.string.no_details), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loanBannerOpensItsLoan() throws Exception {
        open(0);
        // Two banner pages are expected; clicking the first must open loan L1.
        clickBanner(2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoanDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("L1", intent.getStringExtra(LoanDetailActivity.ARG_STR_LOAN_ID));
    }

    @Test
    public void noticeCountsApplications() throws Exception {
        open(0);
        // The total count comes first in the notice, the count for today after it.
        until(root, "累计已有5860人申请，");
        assertColoured(root.findViewById(R.id.tv_notice), "5860");
        // Asking for a detail counts as an application today.
        detail("L2");
        pull();
        until(root, "累计已有5861人申请，今日已有1人申请");
        // assertColoured looks at the last "1" in the text, which is today's count and not the
        // final digit of 5861.
        assertColoured(root.findViewById(R.id.tv_notice), "1");
    }

    @Test
    public void loanRowOpensDetailWhoseButtonOpensTheProduct() throws Exception {
        open(0);
        waitRows(5);
        row(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The row passes the product name to the detail screen, taken from the first row's data.
        assertEquals("小额快贷", intent.getStringExtra(LoanDetailActivity.ARG_STR_NAME));
        LoanDetailActivity detail;
        // Holding the server's lock keeps the detail response back, so the loading text can be
        // checked.
        synchronized (server) {
            detail = Robolectric.buildActivity(LoanDetailActivity.class, intent).setup().get();
            assertEquals(detail.getString(R.string.loading), msg(detail.findViewById(android.R.id.content)));
        }
        View button = detail.findViewById(R.id.tv_borrow_money);
        // The borrow button stays disabled until the detail has loaded.
        assertFalse(button.isEnabled());
        View content = detail.findViewById(R.id.ll_content);
        until(content, "新户专享 秒批");
        assertTrue(button.isEnabled());
        assertEquals("小额快贷", text(content, R.id.tv_name));
        assertEquals("7-30天", text(content, R.id.tv_time_limit));
        assertEquals("日利率", text(content, R.id.tv_loan_rate));
        assertEquals("0.05%", text(content, R.id.tv_loan_rate_content));
        assertEquals("85%", text(content, R.id.tv_check_pass_rate));
        assertEquals("10分钟", text(content, R.id.tv_loan_speed));
        until(content, "实名手机号使用满6个月");
        until(content, "本人银行卡");
        until(content, "可随时提前还款，免手续费");
        button.performClick();
        // The button opens the loan's page under the server's base URL, with the product name as
        // title.
        assertWeb(shadowOf(detail).getNextStartedActivity(), "page/loan/L1", "小额快贷");
    }

    @Test
    public void loanDetailWithoutRatesOrListsShowsBlanksAndNoneRows() throws Exception {
        // L6 has no rates and no list items.
        View content = detail("L6").findViewById(R.id.ll_content);
        assertEquals("--", text(content, R.id.tv_loan_rate_content));
        assertEquals("--", text(content, R.id.tv_time_limit));
        // Each of the three list containers must hold a single "无" row whose dot is hidden but
        // keeps its space.
        for (int id : new int[]{R.id.ll_req_condition, R.id.ll_materials, R.id.ll_explanation}) {
            View none = ((ViewGroup) content.findViewById(id)).getChildAt(0);
            assertEquals("无", text(none, R.id.tv_content));
            assertEquals(View.INVISIBLE, none.findViewById(R.id.tv_dot).getVisibility());
        }
    }

    @Test
    public void loanDetailFailuresRetry() throws Exception {
        ApiService.setBaseHost(CLOSED);
        Intent intent = new Intent().putExtra(LoanDetailActivity.ARG_STR_LOAN_ID, "X");
        LoanDetailActivity detail = Robolectric.buildActivity(LoanDetailActivity.class, intent).setup().get();
        root = detail.findViewById(android.R.id.content);
        // The first load fails, so the screen shows the network-failure message.
        until(root, detail.getString(R.string.common_network_fail));
        ApiService.setBaseHost(server.baseUrl());
        // An unknown id: the server's message and the empty view, whose retry asks again.
        for (int i = 1; i <= 2; i++) {
            // Retrying must show the loading text straight away, before any answer arrives.
            root.findViewById(R.id.tv_state_retry).performClick();
            assertEquals(detail.getString(R.string.loading), msg(root));
            until(root, detail.getString(R.string.empty_data));
            // The count equal to i means each retry adds exactly one toast, the server's message.
            assertEquals(i, ShadowToast.shownToastCount());
            assertEquals("产品不存在", ShadowToast.getTextOfLatestToast());
        }
        // A failed or empty load leaves the borrow button disabled.
        assertFalse(detail.findViewById(R.id.tv_borrow_money).isEnabled());
    }

    @Test
    public void creditCardListShowsLabelsPagesAndOpensCards() throws Exception {
        open(1);
        waitRows(5);
        ViewGroup labels = (ViewGroup) row(0).findViewById(R.id.labels);
        // C1 has exactly two labels, one view for each.
        assertEquals(2, labels.getChildCount());
        assertTrue(shows(labels, "下卡快") && shows(labels, "额度高"));
        row(0).performClick();
        // A card row opens the card's page under the server's base URL, with the card name as
        // title.
        assertWeb(shadowOf(main).getNextStartedActivity(), "page/card/C1", "示例银行白金卡");
        // A failed refresh with rows shown only toasts; load-more still works after it.
        ApiService.setBaseHost(CLOSED);
        pull();
        untilToast(R.string.common_network_fail);
        ApiService.setBaseHost(server.baseUrl());
        pullDuringLoadMore();
        // The second card page holds a single row, C6.
        waitRows(6);
        // C6 has no url.
        row(5).performClick();
        // Clicking a card without a url starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        endAsksNothing();
        // A row that showed C1 shows none of its labels once it is bound to C6, whose label is empty.
        RecyclerView.Adapter adapter = list().getAdapter();
        // A holder made outside the list is used so the same view can be bound twice.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(), adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        // Position 1 is data row 0 (C1) and position 6 is data row 5 (C6); binding them in turn
        // shows that labels from an earlier bind are removed.
        adapter.bindViewHolder(holder, 6);
        assertEquals(0, ((ViewGroup) holder.itemView.findViewById(R.id.labels)).getChildCount());
        // Scrolls to the header first, so the pull happens at the top.
        row(-1);
        pull();
        waitRows(5);
    }

    @Test
    public void creditCardFailureParseErrorAndEmptyShowStatesWithRetry() throws Exception {
        ApiService.setBaseHost(CLOSED);
        open(1);
        // With no rows yet, the network failure shows in the state view.
        until(root, main.getString(R.string.common_network_fail));
        retry(PARSE_ERROR);
        untilToast(R.string.parse_error);
        until(root, main.getString(R.string.empty_data));
        retry(EMPTY);
        waitRows(0);
        until(root, main.getString(R.string.empty_data));
        retry(null);
        waitRows(5);
    }

    @Test
    public void creditCardBannerOpensItsPage() throws Exception {
        open(1);
        View banner = clickBanner(2);
        // The banner must be laid out with a height above zero.
        assertTrue(banner.getHeight() > 0);
        assertWeb(shadowOf(main).getNextStartedActivity(), "page/card/C1", "示例银行白金卡");
    }

    @Test
    public void leavingWhileTheListsLoadDoesNotCrash() throws Exception {
        final Throwable[] crash = new Throwable[1];
        // The current handler is saved so it can be put back after the test.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // A crash on this thread is recorded instead of failing the run.
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                crash[0] = e;
            }
        });
        // Under the lock the tab requests are still unanswered when the activity is destroyed.
        synchronized (server) {
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        // After the lock is let go, the answers arrive; the idle then runs their callbacks against
        // the destroyed screens.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Put back before the assertion, so the handler is restored even when the test fails.
        Thread.currentThread().setUncaughtExceptionHandler(handler);
        assertNull(crash[0]);
    }

    // ---- helpers ----

    /** Starts MainActivity and shows a tab (0 loans, 1 credit cards); root is that tab's view. */
    void open(int index) {
        tab = index;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the tab shows its fragment; the loan tab is also the default one.
        main.findViewById(index == 0 ? R.id.tv_tab_loan : R.id.tv_tab_credit_card).performClick();
        shadowOf(main.getMainLooper()).idle();
        // Relies on the fragment manager listing the tab fragments in tab order, loans first.
        root = main.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** Opens a loan's detail screen and waits until it has loaded. */
    LoanDetailActivity detail(String id) throws Exception {
        Intent intent = new Intent().putExtra(LoanDetailActivity.ARG_STR_LOAN_ID, id);
        final LoanDetailActivity detail = Robolectric.buildActivity(LoanDetailActivity.class, intent).setup().get();
        // Loading is done when the borrow button becomes enabled.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.findViewById(R.id.tv_borrow_money).isEnabled();
            }
        });
        return detail;
    }

    /** Points the app at a backend answering the lists with list, no banners and no counts. */
    void fake(final String list) throws IOException {
        if (fake != null) {
            // A second call replaces the earlier server, so only one fake runs at a time.
            fake.stop(0);
        }
        // Port 0 lets the system pick a free port, read back below for the base host.
        fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String p = ex.getRequestURI().getPath();
                // Routes by path suffix: the loan and credit-card list paths get list, the counts
                // get zeros, the banners an empty array, and any other path {"res":0}.
                byte[] b = (p.endsWith("index/index") || p.endsWith("helplist") ? list
                        : p.endsWith("message") ? "{\"res\":1,\"data\":{\"totalNum\":0,\"todayNum\":0}}"
                        : p.endsWith("banner") ? "{\"res\":1,\"data\":[]}" : "{\"res\":0}").getBytes("UTF-8");
                // The exact body length is sent as Content-Length before the body is written.
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            }
        });
        fake.start();
        // The base host needs the trailing slash because paths are joined to it.
        ApiService.setBaseHost("http://127.0.0.1:" + fake.getAddress().getPort() + "/");
    }

    /** Clicks the state view's retry against a backend answering the list with body (null: the stand-in). */
    void retry(String body) throws IOException {
        if (body == null) {
            ApiService.setBaseHost(server.baseUrl());
        } else {
            fake(body);
        }
        root.findViewById(R.id.tv_state_retry).performClick();
        // A retry must go back to the loading view at once.
        assertEquals(main.getString(R.string.loading), msg(root));
    }

    RecyclerView list() {
        return (RecyclerView) root.findViewById(tab == 0 ? R.id.rv_loan : R.id.rv_credit_card);
    }

    int rows() {
        // Minus one for the header, which is also an adapter item.
        return list().getAdapter().getItemCount() - 1;
    }

    void waitRows(final int n) throws Exception {
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows() == n;
            }
        });
    }

    /** Scrolls to data row i (-1: the header) and gives its view. */
    View row(int i) {
        RecyclerView list = list();
        // Adds one to skip the header at position 0.
        list.scrollToPosition(i + 1);
        // Measuring and laying out here at the list's current size creates the holder for the
        // scrolled-to position, since the test draws no frames.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    void scrollToEnd() throws Exception {
        // Scrolling to the last data row is what starts a load-more.
        row(rows() - 1);
        // The condition is already true, so this only gives the main looper the run that waitFor
        // does.
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
    }

    /** The server's total says no more: the end asks nothing (a request would fail and toast). */
    void endAsksNothing() throws Exception {
        // Any request made now would fail and toast, so an unchanged toast count proves no request
        // was made.
        ApiService.setBaseHost(CLOSED);
        int toasts = ShadowToast.shownToastCount();
        scrollToEnd();
        Thread.sleep(100);
        shadowOf(main.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Puts back the server's host for the rest of the test.
        ApiService.setBaseHost(server.baseUrl());
    }

    /** Scrolls to the end and pulls while that load-more waits: the pull leaves no spinner behind. */
    void pullDuringLoadMore() throws Exception {
        synchronized (server) {
            scrollToEnd();
            // The pull starts while the load-more is still unanswered.
            pull();
            // The spinner must be off even though the refresh was asked for during a pending
            // load-more.
            assertFalse(((SwipeRefreshLayout) list().getParent()).isRefreshing());
        }
    }

    /** Pulls the list down: what SwipeRefreshLayout does at the end of the gesture. */
    void pull() throws Exception {
        SwipeRefreshLayout srl = (SwipeRefreshLayout) list().getParent();
        // The listener is a private field, so it is reached through reflection.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // The spinner is set first, the state the gesture leaves before it calls the listener.
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
    }

    /** Waits for the header's banner pages, clicks the first and gives the banner. */
    View clickBanner(int pages) throws Exception {
        // The banner's first child is its ViewPager.
        final ViewPager pager = (ViewPager) ((ViewGroup) row(-1).findViewById(R.id.banner)).getChildAt(0);
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The pager has child views only once the banners have loaded.
                return pager.getChildCount() > 0;
            }
        });
        assertEquals(pages, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        // The pager's parent is the banner view itself.
        return (View) pager.getParent();
    }

    void assertWeb(Intent intent, String page, String title) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.baseUrl() + page, intent.getStringExtra(WebViewActivity.ARG_STR_URL));
        assertEquals(title, intent.getStringExtra(WebViewActivity.ARG_STR_TITLE));
    }

    /** The text of the loading, empty or network-error view shown, or null. */
    static String msg(View root) {
        View v = root.findViewById(R.id.tv_state_msg);
        // The lookup also finds hidden views, so null means no state view exists under root.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The last occurrence of part in the view's text is blue. */
    static void assertColoured(View view, String part) {
        // Assumes the view's text is Spanned; a plain String text would fail this cast.
        Spanned s = (Spanned) ((TextView) view).getText();
        // Uses the last occurrence, e.g. the "1" of today's count in "…5861人申请，今日已有1人申请".
        int start = s.toString().lastIndexOf(part);
        boolean found = false;
        for (ForegroundColorSpan span : s.getSpans(0, s.length(), ForegroundColorSpan.class)) {
            // Passes only for a span that starts and ends exactly around part and has the blue
            // colour resource; a wider or shorter span does not count.
            found |= s.getSpanStart(span) == start && s.getSpanEnd(span) == start + part.length()
                    && span.getForegroundColor() == view.getContext().getColor(R.color.blue);
        }
        assertTrue(s + ": " + part, found);
    }

    /** Runs the main looper until root shows a text view with the text. */
    static void until(final View root, final String text) throws Exception {
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(root, text);
            }
        });
    }

    static boolean shows(View v, String text) {
        // A view that is not visible hides its whole subtree, even children that are marked
        // visible.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The whole text must match exactly; a text that only contains it does not count.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    void untilToast(int resId) throws Exception {
        // The text is resolved once; showedToast matches any toast shown so far in this test, not
        // only the latest.
        final String text = main.getString(resId);
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }
}
