/*
 * Each start rebuilds the list from the arguments, with a section for promotions followed by one
 * for dealer avenues, and passes taps to an ItemClickHandler. Saving a PDF is split across
 * callbacks. downloadPdf records the document name and opens the save dialog. onActivityResult
 * accepts a successful file-create result and, depending on login and session state, goes straight
 * to handlePickedFile or refreshes the session first. handlePickedFile builds a ContentRequest
 * from documentName, selectedUrl and the picked URI, and starts a ContentLoader; every loader
 * started this way is cancelled in onDestroy.
 */
package app.ui.contact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import app.base3.BaseActivity;
import app.callback.ResultCallback2;
import app.core.AppComponents;
import app.download.ContentLoader;
import app.download.ContentRequest;
import app.download.FileSource;
import app.callbacks3.PartnerDrawerFragment;
import amg.search.ItemClickHandler;
import app.location7.Promotion;
import app.model.ServiceError;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.util.AppUtils;
import app.util.RequestCode;
import ui.drawer.DrawerAdapter;
import ui.listitem.ListItem;
import ui.listitem.HeaderItem;
import ui.listitem.KeyValueItem;
import ui.listitem.SimpleRowItem;
import ui.listitem.SubHeaderItem;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

/**
 * Lists a location's promotions and dealer avenues in two sections, and downloads a promotion's
 * PDF into a file the user picks.
 */
public class PromotionsFragment extends PartnerDrawerFragment {

    public static final int DEFAULT_REQUEST_ID = 0;

    public ArrayList<ListItem> items;
    /**
     * Either list may be null, and a null list adds no section, not even its header.
     */
    public ArrayList<Promotion> promotions;
    public ArrayList<Promotion> dealerAvenues;
    /**
     * The most recent loader; contentLoaders holds every loader started, so onDestroy can reach
     * them all.
     */
    public ContentLoader contentLoader;
    private final ArrayList<ContentLoader> contentLoaders = new ArrayList<>();

    public ListView listView;
    /**
     * Set by downloadPdf and read later by handlePickedFile, once the save dialog returns.
     */
    public String documentName;
    public String selectedUrl;
    /**
     * title goes to the action bar subtitle and to the analytics token; subtitle is shown as the
     * action bar title.
     */
    public String title;
    public String subtitle;

    public static PromotionsFragment newInstance(String title, String subtitle,
                                          ArrayList<Promotion> promotions,
                                          ArrayList<Promotion> dealerAvenues) {

        // All four values are stored as Serializable under fixed keys and read back with casts in
        // onCreateView.
        Bundle args = new Bundle();
        args.putSerializable("promotions", promotions);
        args.putSerializable("dealerAvenues", dealerAvenues);
        args.putSerializable("title", title);
        args.putSerializable("subtitle", subtitle);

        PromotionsFragment fragment = new PromotionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds a header, then four rows for each promotion: description, consignor, dates and a
     * PromotionItem. Two promotions give 1 + 8 = 9 rows, and an empty list gives only the header.
     */
    public void addSection(final String title, final ArrayList<Promotion> promotions) {

        if (promotions != null) {
            items.add(new HeaderItem(R.layout.list_view_header_item, title));
            for (Promotion promotion : promotions) {
                items.add(new SubHeaderItem(promotion.getDesc()));
                items.add(new KeyValueItem(getString(R.string.consignor), promotion.getConsignor()));
                items.add(new KeyValueItem(getString(R.string.dates), promotion.getDate()));
                items.add(new PromotionItem(promotion.getDetail(), promotion.getUrl()));
            }
        }
    }

    @Override
    public AppScreen getAnalyticsAppScreen() {
        return AppScreen.LOCATIONS;
    }

    @Override
    public ScreenName getAnalyticsScreenName() {
        // The title is set as the token on the returned ScreenName before it is handed back.
        ScreenName screenName = ScreenName.MICROSITE_PROMOTIONS;
        screenName.setToken(title);
        return screenName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstance) {
        super.onCreateView(inflater, viewGroup, savedInstance);
        View root = inflater.inflate(R.layout.location_promotions_fragment_layout,
                viewGroup, false /* attachToRoot */);
        listView = root.findViewById(R.id.listView);
        if (getArguments() != null) {
            title = (String) getArguments().getSerializable("title");
            subtitle = (String) getArguments().getSerializable("subtitle");
            // Unchecked casts: these keys must hold the lists that newInstance stored.
            promotions = (ArrayList<Promotion>) getArguments().getSerializable("promotions");
            dealerAvenues = (ArrayList<Promotion>) getArguments().getSerializable("dealerAvenues");
        }

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The list is recreated on every start, so returning to this screen does not duplicate
        // rows.
        items = new ArrayList<>();
        addSection(getString(R.string.promotions), promotions);
        addSection(getString(R.string.dealerAvenues), dealerAvenues);

        // items has just been assigned, so the adapter is always set here, even when both sections
        // are absent and the list is empty.
        if (items != null) {
            listView.setAdapter(new DrawerAdapter(getActivity(), LayoutInflater.from(getActivity()),
                    items));
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            listView.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(listView);
            listView.setOnItemClickListener(new ItemClickHandler(PromotionsFragment.this, 1));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        setActionBarSubtitle(title);
        setActionBarTitle(subtitle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result of the file-create request is handled; a cancelled dialog does
        // nothing.
        if (requestCode == RequestCode.CREATE_FILE_REQUEST_CODE.getValue()
                && resultCode == Activity.RESULT_OK) {
            // Login state 3 needs a valid session before downloading, and state 1 downloads
            // straight away; any other state drops the picked file.
            if (getPartnerAppsProvider().getLoginState() == 3) {
                if (getPartnerAppsProvider().isSessionExpired()) {

                    final BaseActivity activity = (BaseActivity) getActivity();

                    // Without a host activity, no refresh runs and the file is not downloaded.
                    if (activity != null) {
                        getSessionRefresher().refreshSession(new ResultCallback2<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                handlePickedFile(data);
                            }

                            @Override
                            public void onError(ServiceError error) {
                                // An unauthorized refresh error logs the user out; any other error
                                // leaves the download undone without notice.
                                if (error != null && error.isUnauthorized()) {
                                    AppComponents.getInstance().tokenManager.logout(null);
                                }
                            }
                        });
                    }
                } else {
                    handlePickedFile(data);
                }
            } else if (getPartnerAppsProvider().getLoginState() == 1) {
                handlePickedFile(data);
            }
        }
    }

    public void handlePickedFile(final Intent data) {

        // With no result intent or no context, nothing is downloaded.
        if (data != null) {
            final Uri uri = data.getData();
            final Context context = getContext();

            if (context != null) {
                final ContentResolver resolver = context.getContentResolver();
                final ContentRequest.Builder builder = new ContentRequest.Builder();
                builder.documentName = documentName;
                builder.url = selectedUrl;
                builder.uri = uri;
                builder.displayName = getDisplayName(resolver, uri);
                final ContentRequest request = new ContentRequest(builder);

                // Kept so that onDestroy can cancel every load.
                contentLoader = new ContentLoader(context, new FileSource(context));
                contentLoaders.add(contentLoader);
                contentLoader.load(request);
            }
        }
    }

    /**
     * Asks where to save the promotion's PDF; handlePickedFile then downloads it there.
     */
    public void downloadPdf(String fileName) {
        // The name must be stored before the dialog opens, because the picked file comes back
        // later through onActivityResult.
        documentName = fileName;
        launchPdfSaveDialog(fileName);
    }

    public void openUrl(String url, String title) {
        openExternalDocument(url, title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels every loader this fragment started, including finished ones, so no load keeps
        // running after the fragment is destroyed.
        for (ContentLoader loader : contentLoaders) {
            loader.cancel();
        }
    }

    /**
     * A row whose shown text is the promotion detail and whose url field holds the promotion URL.
     */
    public final class PromotionItem extends SimpleRowItem {

        /**
         * Kept beside the shown text so a tap handler can reach the promotion's URL.
         */
        public String url;

        public PromotionItem(final String text, final String url) {
            super(text);
            this.url = url;
        }
    }
}
