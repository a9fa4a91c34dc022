/*
 * Unit checks of the app's custom views and adapters, each built on plain data inside a bare
 * Activity with no server. Views are measured and laid out by hand with MeasureSpec and layout
 * calls. Private fields are read through field by reflection to check sizes and stored points.
 * Charts draw onto a bitmap-backed Canvas, so their draw code runs and its resulting state can be
 * inspected.
 */
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldetix.grand.adapter.AssetAdapter;
import com.soldetix.grand.adapter.BannerPagerAdapter;
import com.soldetix.grand.model.Catalog;
import com.soldetix.grand.model.LoginInfo;
import com.soldetix.grand.model.Route;
import com.soldetix.grand.ui.PositionModel;
import com.soldetix.grand.widget.AreaSelectDialog;
import com.soldetix.grand.widget.WrapLinearLayoutManager;
import com.soldetix.grand.widget.WrapMatLayout;
import com.soldetix.grand.widget.view.FillNullCirle;
import com.soldetix.grand.widget.view.LightMView;
import com.soldetix.grand.widget.view.LightNView;
import com.soldetix.grand.widget.view.MinView;
import com.soldetix.grand.widget.wheel.WheelView;
import com.w2088636909.era.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The list layouts, the banner pager, the area wheels and the charts, on plain data. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own set-up
     * Activity.
     */
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass
        // throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static View sized(Activity screen, int width, int height) {
        View view = new View(screen);
        // MarginLayoutParams starts with zero margins, so only the given width and height count.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(width, height));
        return view;
    }

    @Test
    public void listsMeasureEveryRowAndWrapByRows() {
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new WrapLinearLayoutManager(screen));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new View(screen)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Row heights are 10, 20 and 30 for positions 0, 1 and 2.
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(100, 10 * (position + 1)));
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // The height is UNSPECIFIED, so the list has to measure its rows to get one; the expected
        // total is 10 + 20 + 30 = 60.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(10 + 20 + 30, list.getMeasuredHeight());

        // rows of 90, 60 and 50 in 100: the widest row sets the width, each row its own height
        WrapMatLayout chips = new WrapMatLayout(screen, null);
        chips.addView(sized(screen, 90, 30));
        chips.addView(sized(screen, 60, 10));
        chips.addView(sized(screen, 50, 10));
        // Example: 90 fits alone in 100; 90 + 60 = 150 doesn't fit, so 60 starts row two; 60 + 50
        // = 110 doesn't fit either, so 50 starts row three.
        chips.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(90, chips.getMeasuredWidth());
        chips.layout(0, 0, 100, 50);
        // Row one is 30 high and row two is 10, so the third chip's top is 30 + 10 = 40.
        assertEquals(40, chips.getChildAt(2).getTop());

        chips.setContent(new String[]{"1", "2"}, "手");
        chips.getChildAt(1).performClick();
        // After setContent, clicking child 1 must select "2" with the unit "手" appended.
        assertEquals("2手", chips.getSelectStr());
    }

    @Test
    public void bannerPagerWithoutBannersHasNoPages() {
        // An empty banner list must give a page count of 0.
        assertEquals(0, new BannerPagerAdapter(screen, new ArrayList<>()).getCount());
    }

    private static LoginInfo area(String code, String parent, String name) {
        LoginInfo area = new LoginInfo();
        // LoginInfo carries an area here: the token holds the area code, the password the parent
        // code and userName the name; a parent of "0" marks a province in this data.
        area.setToken(code);
        area.setPassword(parent);
        area.setUserName(name);
        return area;
    }

    @Test
    public void provinceWithoutCitiesStandsForItsCity() {
        List<LoginInfo> areas = new ArrayList<>();
        areas.add(area("110000", "0", "北京市"));
        areas.add(area("110100", "110000", "北京市"));
        areas.add(area("710000", "0", "台湾省"));
        AreaSelectDialog dialog = new AreaSelectDialog(screen, null, areas);
        ((WheelView) dialog.findViewById(R.id.wheelview1)).setCurrentItem(1);
        // Item 1 on the first wheel is the second province, "台湾省", which no entry names as its
        // parent, so its name must fill the city part too, after a space.
        assertEquals("台湾省 台湾省", dialog.getSelectedArea());
    }

    private static ArrayList<Route> prices(int count, double value) {
        ArrayList<Route> points = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Route point = new Route();
            // Values repeat value, value + 1, value + 2; prices(5, 60) gives 60, 61, 62, 60, 61.
            point.setCurrent(value + i % 3);
            points.add(point);
        }
        return points;
    }

    private static void place(View chart, int left) {
        // Laid out from left to left + 360, then measured at exactly 360 by 200; the tests expect
        // the width 360, not the right edge (460 for left 100).
        chart.layout(left, 0, left + 360, 200);
        chart.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void chartsUseTheirWholeWidthAndKeepTheirPointsOnRedraw() throws Exception {
        LightMView line = new LightMView(screen);
        LightNView ticks = new LightNView(screen);
        MinView share = new MinView(screen);
        // placed to the right of a neighbour, each still has its own width to draw in
        place(line, 100);
        place(ticks, 100);
        place(share, 100);
        assertEquals(360f, (float) field(line, "contentWidth"), 0);
        assertEquals(360, (int) field(ticks, "viewWidth"));
        assertEquals(360f, (float) field(share, "contentWidth"), 0);

        line.setObservable(new PositionModel());
        line.setPoint(2);
        line.setInitDatas(prices(500, 60));
        Canvas canvas = new Canvas(Bitmap.createBitmap(360, 200, Bitmap.Config.ARGB_8888));
        // Three rounds, each adding one point at 61 and then drawing.
        for (int i = 0; i < 3; i++) {
            line.addPoint(prices(1, 61).get(0));
            line.draw(canvas);
        }
        // The count after those draws; two more draws with no new point must leave it unchanged,
        // so drawing alone neither adds nor drops points.
        int kept = ((List<Route>) field(line, "dataPoints")).size();
        line.draw(canvas);
        line.draw(canvas);
        assertEquals(kept, ((List<Route>) field(line, "dataPoints")).size());

        // a flat line of whole numbers has no range, and sits on the middle row
        LightMView flat = new LightMView(screen);
        place(flat, 0);
        flat.setObservable(new PositionModel());
        flat.setPoint(0);
        ArrayList<Route> same = prices(1, 60);
        // The same Route object twice, so both points hold exactly 60 and the high equals the low.
        same.add(same.get(0));
        flat.setInitDatas(same);
        flat.draw(canvas);
        // lastY must be a number even though the high minus the low is 0.
        assertFalse(Float.isNaN((float) field(flat, "lastY")));
    }

    @Test
    public void assetRowWithAShortTitleShowsIt() {
        Catalog.CatalogItem item = new Catalog.CatalogItem();
        item.setCreatedAt("12-15");
        item.setDesc("充值");
        // Only the date and the description are set; the rest of the item keeps its defaults.
        List<Catalog.CatalogItem> items = new ArrayList<>();
        items.add(item);
        RecyclerView rows = new RecyclerView(screen);
        rows.setLayoutManager(new LinearLayoutManager(screen));
        rows.setAdapter(new AssetAdapter(screen, items));
        screen.setContentView(rows);
        // Measured and laid out by hand at 360 by 640, so the list creates row 0 before it is
        // read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 360, 640);
        assertEquals("12-15", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void pulseStopsWhenTheCircleLeavesItsWindow() throws Exception {
        FillNullCirle circle = new FillNullCirle(screen);
        FrameLayout parent = new FrameLayout(screen);
        screen.setContentView(parent);
        parent.addView(circle);
        // Removed right after being added; the private animator must not be running once the
        // circle has left its window.
        parent.removeView(circle);
        assertFalse(((android.animation.Animator) field(circle, "animator")).isStarted());
    }
}
