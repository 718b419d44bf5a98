package app.amg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.base.ContainerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.Supplier;

import amg.sales.InventorySearch;
import amg.sales.Location2;
import amg.sales.SaleType;
import amg.search.SearchFragment;
import app.amg.search.AmgSearchFragment;
import app.callbacks3.PartnerDrawerFragment;
import app.lansania.WeeklyReportFragment;
import app.search.cache.SaveSearchTask2;
import app.search.cache.SearchCache;
import app.ui.savedsearch.SavedSearchesFragment;
import vehicle.selection.YmmsSelectionDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The AMG market guide against the stand-in server: the AMG screens opened in the container.
 */
@RunWith(RobolectricTestRunner.class)
public class AmgTest {

    static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("Timed out waiting for the app");
    }

    @Before
    public void startApp() throws Exception {
        // The AMG services answer without a session: the app starts (server, Application) and the
        // screens open in the container, as the app's navigation opens them.
        StartApp.launch();
    }

    /** Opens a screen as the app's navigation does: in the container, named by its tag. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T open(String tag, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra(ContainerActivity.FRAGMENT_TAG_KEY, tag).putExtras(extras == null ? new Bundle() : extras);
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static SearchFragment searchForm() throws InterruptedException {
        AmgSearchFragment landing = open(AmgSearchFragment.TAG, null);
        return waitFor(() -> (SearchFragment) landing.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0"));
    }

    static InventorySearch f150of2019() {
        InventorySearch search = new InventorySearch();
        search.setYearFrom(2019);
        search.setYearTo(2019);
        search.setMakeId(1);
        search.setMakeName("Ford");
        search.setModelId(11);
        search.setModelName("F-150");
        return search;
    }

    @Test
    public void landingOffersTheSearchAndTheSalesReport() throws Exception {
        AmgSearchFragment landing = open(AmgSearchFragment.TAG, null);
        ViewPager pager = landing.getView().findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(landing.getString(R.string.auctionSalesReport), pager.getAdapter().getPageTitle(1));
        assertTrue(searchForm().isAdded());
    }

    @Test
    public void vinIsDecodedIntoYearMakeAndModel() throws Exception {
        SearchFragment form = searchForm();
        form.searchByVin("1FTEW1EP5KFA10001", false);
        // The VIN fits each trim of the model: the app offers them, and the first is picked.
        YmmsSelectionDialogFragment matches = waitFor(() -> (YmmsSelectionDialogFragment) form.getChildFragmentManager().findFragmentByTag("AmgSearchResultsFragment"));
        waitFor(() -> matches.listView.getChildCount() > 0);
        matches.listView.getChildAt(0).findViewById(R.id.text1).performClick();
        ((AlertDialog) matches.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> form.criteria.getModelId() == 11);
        assertEquals(2019, form.criteria.getYearFrom());
        assertEquals("Ford", form.criteria.getMakeName());
        assertEquals("F-150", form.criteria.getModelName());
    }

    @Test
    public void resultsShowTheSoldPricesOfTheSearch() throws Exception {
        Bundle extras = new Bundle();
        extras.putSerializable("amgSearchCriteria", f150of2019());
        AmgSearchResultsFragment results = open(AmgSearchResultsFragment.TAG, extras);
        AmgSummaryFragment summary = results.getSummaryFragment();
        waitFor(() -> summary.telreVio);
        assertEquals(1, summary.telreVio.getTotalRecords());
        assertEquals(26100, summary.telreVio.getMaxAmount());
    }

    @Test
    public void savedSearchIsListed() throws Exception {
        InventorySearch search = f150of2019();
        search.setName("Trucks");
        SearchCache cache = PartnerDrawerFragment.getTrackingService();
        cache.execute(new SaveSearchTask2(cache, search, null));
        SavedSearchesFragment saved = open(SavedSearchesFragment.TAG, null);
        waitFor(() -> saved.searches);
        assertEquals("Trucks", saved.searches.get(0).getName());
    }

    @Test
    public void weeklyReportIsSavedToTheChosenDocument() throws Exception {
        SearchFragment form = searchForm();
        AmgSearchFragment landing = (AmgSearchFragment) form.getParentFragment();
        ((ViewPager) landing.getView().findViewById(R.id.pager)).setCurrentItem(1);
        WeeklyReportFragment report = waitFor(() -> (WeeklyReportFragment) landing.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1"));
        report.location = new Location2();
        report.location.setLocationId(101);
        report.eventTypes = new ArrayList<>();
        SaleType inLane = new SaleType();
        inLane.setSaleTypeId(1);
        report.eventTypes.add(inLane);
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "weekly.pdf");
        report.createReportPdf(new Intent().setData(Uri.fromFile(target)));
        waitFor(() -> target.length() > 0);
        assertTrue(new String(Files.readAllBytes(target.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }
}
