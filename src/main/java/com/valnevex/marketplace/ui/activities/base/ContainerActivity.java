package com.valnevex.marketplace.ui.activities.base;

import app.purchases2.MyPurchasesCheckoutFragment;
import app.webview.WebViewFragment;
import torronor.TorroNorFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import app.base3.BaseActivity;
import app.base3.DrawerToggle;
import app.base3.SessionGuardActivity;
import app.inbox.InboxDetailFragment;
import app.inbox.InboxFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.ui.contact.PromotionsFragment;
import app.ui.listener.ClickDispatcher;
import app.ui.listener.DispatchClickListener;
import navigation.NavigationHandler;

/**
 * Hosts one screen fragment, named by the CONTAINING_FRAGMENT_TAG extra that
 * ActivityNavigator.createContainerIntent puts in. The intent's extras become the fragment's
 * arguments. Most tags are the fragment's class name; a few screens are opened by a short name.
 */
public class ContainerActivity extends SessionGuardActivity implements NavigationHandler {
    public static final String FRAGMENT_TAG_KEY = "CONTAINING_FRAGMENT_TAG";
    /** Set by a screen before it goes back: every container above the one showing this tag closes. */
    public static String backToTag;
    /** Set before going back from vehicle details: true closes containers down to the search results. */
    public static boolean backToSearchResults;
    public static Intent startIntent;
    public static Intent lastIntent;

    public Toolbar containerToolbar;
    public DrawerLayout drawerLayout;
    public DrawerToggle drawerToggle;

    public static Class<? extends Fragment> fragmentClass(String tag) throws ClassNotFoundException {
        switch (tag) {
            case "InboxFragment":
                return InboxFragment.class;
            case "InboxDetailsFragment":
                return InboxDetailFragment.class;
            case "PromotionsFragment":
                return PromotionsFragment.class;
            case "TorroNorFragment":
                return TorroNorFragment.class;
            case "ClassicWebViewFragment":
                return WebViewFragment.class;
            case "MyPurchasesCheckoutDetailsFragment":
                return MyPurchasesCheckoutFragment.class;
            case "MyPurchasesCheckoutConfirmationFragment":
                return purchases.MyPurchasesFragment.class;
            default:
                return Class.forName(tag).asSubclass(Fragment.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        containerToolbar = findViewById(R.id.container_toolbar);
        setSupportActionBar(containerToolbar);
        containerToolbar.setNavigationOnClickListener(new DispatchClickListener(this, 2));
        drawerLayout = findViewById(R.id.container_drawer_layout);
        drawerToggle = new DrawerToggle(this, drawerLayout, containerToolbar);
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerLayout.addDrawerListener(drawerToggle);
        NavigationView navigationView = findViewById(R.id.container_navigation_view);
        Button signOut = navigationView.inflateHeaderView(R.layout.layout_navigation_header).findViewById(R.id.btn_header_sign_out);
        signOut.setOnClickListener(new ClickDispatcher(this, 2));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (startIntent == null) {
            startIntent = getIntent();
        }
        lastIntent = getIntent();
        if (savedInstanceState == null) {
            showFragment(getIntent(), getIntent().getStringExtra(FRAGMENT_TAG_KEY));
        }
    }

    /** Shows the fragment named by tag, with the intent's extras as its arguments. */
    public final void showFragment(Intent intent, String tag) {
        Fragment fragment = purchaseScreen(intent, tag);
        if (fragment == null) {
            try {
                // A New Wave saved search shows its results in the New Wave variant of the results list.
                fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(),
                        intent.getBooleanExtra("IS_NEW_WAVE_SAVED_SEARCH_KEY", false)
                                ? app.search2.NewWaveFragment.class.getName() : fragmentClass(tag).getName());
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("No screen for tag " + tag, e);
            }
            fragment.setArguments(intent.getExtras());
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_fragment, fragment, tag)
                .commitNow();
    }

    /**
     * An option picker of the bid, buy and auto-bid screens, and an inbox message, open over the screen
     * that asked for them, in this container's back stack: a picker hands its choice back through the
     * activity's NavigationViewModel (a message its deletion through the inbox's view model) and then
     * pops itself. Any other screen starts as usual.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        String tag = intent.getComponent() != null && getClass().getName().equals(intent.getComponent().getClassName())
                ? intent.getStringExtra(FRAGMENT_TAG_KEY) : null;
        try {
            Class<? extends Fragment> type = tag == null ? null : fragmentClass(tag);
            if (type != null && (app.gartavan.GartaVanFragment.class.isAssignableFrom(type)
                    || app.autobid.AutoBidSelectionFragment.class.isAssignableFrom(type) || type == InboxDetailFragment.class)) {
                Fragment picker = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), type.getName());
                picker.setArguments(intent.getExtras());
                getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment, picker, tag)
                        .addToBackStack(tag).commit();
                return;
            }
        } catch (ClassNotFoundException e) {
            // Not a screen of this app: started as usual.
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * The bid, buy-now, best-offer, auto-bid and purchase checkout screens come from their factories,
     * which start a purchase (or auto-bid) state when the opener hands on none, and the inbox from its
     * factory, which loads its messages; null for any other screen.
     */
    static Fragment purchaseScreen(Intent intent, String tag) {
        app.vehicle4.Vehicle vehicle = (app.vehicle4.Vehicle) intent.getSerializableExtra("VEHICLE_KEY");
        app.bid.BidRequest state = (app.bid.BidRequest) intent.getSerializableExtra("PURCHASE_STATE_KEY");
        if (app.bid2.BidFragment.TAG.equals(tag)) {
            return intent.hasExtra("PROXY_BID") ? app.bid2.BidFragment.newProxyInstance(vehicle, intent.getBooleanExtra("PROXY_BID", false))
                    : app.bid2.BidFragment.newInstance(vehicle, state);
        } else if (app.bid3.GartaVanDetailsFragment.TAG.equals(tag)) {
            return app.bid3.GartaVanDetailsFragment.newInstance(vehicle, state);
        } else if (app.offer.BidOfferFragment.TAG.equals(tag)) {
            return app.offer.BidOfferFragment.newInstance(vehicle, state);
        } else if (app.bidding.AutoBidDetailsFragment.TAG.equals(tag)) {
            return app.bidding.AutoBidDetailsFragment.newInstance(vehicle);
        } else if ("InboxFragment".equals(tag)) {
            return InboxFragment.Factory.create();
        } else if ("MyPurchasesCheckoutDetailsFragment".equals(tag)) {
            return MyPurchasesCheckoutFragment.CheckoutFragmentFactory.create(vehicle, intent.getLongExtra("orgid", 0),
                    intent.getFloatExtra("amt", -1f), intent.getLongExtra("eid", 0));
        }
        return null;
    }

    /**
     * An intent without a screen tag is handed back to the screen that opened this one; otherwise
     * the named screen replaces the current one.
     */
    public final void handleIntent(Intent intent, String tag) {
        if (tag == null || tag.isEmpty()) {
            setResult(RESULT_OK, intent);
            finish();
        } else {
            setIntent(intent);
            showFragment(intent, tag);
        }
    }

    /** Drops this container's back stack and shows the intent's screen in its place. */
    public final void showClearingStack(Intent intent, String tag) {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        handleIntent(intent, tag);
    }

    /** Back from the e-commerce checkout: the opener refreshes what it shows. */
    public final void handleBackFromEc() {
        setResult(RESULT_OK, new Intent().putExtra("FROM_EC_KEY", true));
    }

    /**
     * Results of the screens that this container started (the app's request codes, below the
     * fragment library's own) go to the screen it shows, as the sort and filter choice goes to My
     * Purchases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment shown = getSupportFragmentManager().findFragmentByTag(getIntent().getStringExtra(FRAGMENT_TAG_KEY));
        if (shown != null && (requestCode & 0xffff0000) == 0) {
            shown.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String tag = getIntent().getStringExtra(FRAGMENT_TAG_KEY);
        if (backToTag != null) {
            if (backToTag.equals(tag)) {
                backToTag = null;
            } else {
                finish();
            }
        } else if (backToSearchResults) {
            if (app.search2.SearchResultsFragment.TAG.equals(tag)) {
                backToSearchResults = false;
            } else {
                finish();
            }
        }
    }

    /**
     * The hosted fragment's menu items (save, edit, ...) go on to the fragment, as MainActivity
     * lets them: CordovaActivity would report every item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onNavigate(NavigationEvent navigationEvent, BaseActivity baseActivity) {
        NavigationHandler.NavigationDispatcher.INSTANCE.dispatch(navigationEvent, baseActivity);
    }

    @Override
    public ScreenName getScreenTracker() {
        return null;
    }

    @Override
    public AppScreen getPageTracker() {
        return null;
    }

    @Override
    public void retryPendingAction() {
    }
}
