/*
 * Renders purchase rows for a list. Each row shows its thumbnail, title, VIN, dates, price,
 * mileage, location, sale venue, buyer representative and void or arbitration status. getView
 * caches child views in a ViewHolder stored as the row's tag. On reuse, it resets optional rows
 * before showing the ones that apply to the current item, so recycled rows do not show the
 * previous item's data. Thumbnails load through the shared ImageCache. The details button gets a
 * click listener tied to the row position.
 */
package app.purchases;

import app.core.AppComponents;
import app.dispatch.CallbackDispatcher;
import app.image2.ImageCache;
import app.model.checkout.PurchaseItem;
import app.recentsearch.SearchClickListener;
import app.session2.SessionManager;
import app.util.AppUtils;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

public final class PurchaseListAdapter extends ArrayAdapter<PurchaseItem> {
    public LayoutInflater inflater;
    public ImageCache imageLoader;
    public CallbackDispatcher navigator;

    public PurchaseListAdapter(FragmentActivity context,
            ArrayList<PurchaseItem> items,
            ImageCache imageLoader,
            CallbackDispatcher dispatcher) {
        // The resource id is 0 because getView inflates its own row layout instead of using
        // ArrayAdapter's default binding.
        super(context, 0, items);

        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        this.navigator = dispatcher;
    }

    /**
     * Shows the lane-run row only when both numbers are non-empty; for example, lane "12" and run
     * "34" give "12-34". It never hides the row, so callers must hide it beforehand, as getView
     * does before its venue switch.
     */
    public static void bindAuctionTitle(PurchaseItem item, ViewHolder holder) {
        if (item.getLaneNumber() != null && !item.getLaneNumber().isEmpty()
                && item.getRunNumber() != null && !item.getRunNumber().isEmpty()) {
            holder.laneRunNumber.setText(String.format("%s-%s", item.getLaneNumber(), item.getRunNumber()));
            holder.runNumberRow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View rowView = view;
        ViewHolder holder = null;
        // A recycled row without a tag is treated like a new one and re-inflated, so a holder is
        // always present below.
        if (rowView == null || rowView.getTag() == null) {
            // Inflated without a parent, so layout params come from the list when the row is
            // attached.
            rowView = this.inflater.inflate(R.layout.list_view_my_purchases_item_layout, null);

            holder = new ViewHolder();

            holder.vehicleTitle = rowView.findViewById(R.id.ymmscTextView);
            holder.thumbnail = rowView.findViewById(R.id.thumbnailImageView);
            holder.statusLabel = rowView.findViewById(R.id.purchaseStatusLabelUpdating);
            holder.vin = rowView.findViewById(R.id.vinTextView);
            holder.purchaseDate = rowView.findViewById(R.id.purchaseDateTextView);
            holder.voidedDate = rowView.findViewById(R.id.voidedDateTextView);
            holder.amount = rowView.findViewById(R.id.amountTextView);
            holder.amountLabel = rowView.findViewById(R.id.amountLabelTextView);
            holder.mileage = rowView.findViewById(R.id.mileageTextView);
            holder.location = rowView.findViewById(R.id.locationTextView);
            holder.sellerName = rowView.findViewById(R.id.sellerNameTextView);
            holder.locationRow = rowView.findViewById(R.id.locationLinearLayout);
            holder.saleVenue = rowView.findViewById(R.id.saleVenueTextView);
            holder.laneRunNumber = rowView.findViewById(R.id.laneRunNumberView);
            holder.buyerRepName = rowView.findViewById(R.id.buyerRepNameView);
            holder.voidedDateRow = rowView.findViewById(R.id.voidedDateLinearLayout);
            holder.statusText = rowView.findViewById(R.id.statusTextView);
            holder.statusRow = rowView.findViewById(R.id.statusLinearLayout);
            holder.buyerRepRow = rowView.findViewById(R.id.buyerRepNameLinearLayout);
            holder.saleVenueRow = rowView.findViewById(R.id.saleVenueLinearLayout);
            holder.runNumberRow = rowView.findViewById(R.id.runNumberLinearLayout);
            holder.viewDetailsButton = rowView.findViewById(R.id.viewDetailsButton);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        final PurchaseItem item = getItem(position);

        // A null item skips all binding, and the recycled row keeps its previous contents.
        if (item != null) {
            String uri = item.getThumbnailUrl();

            // A new target is created on every bind, so the bitmap goes to this row's current
            // thumbnail view.
            imageLoader.load(uri, new BitmapImageTarget(holder.thumbnail));

            if (item.isUpdatingPayStatus()) {
                holder.statusLabel.setVisibility(View.VISIBLE);
            } else {
                holder.statusLabel.setVisibility(View.GONE);
            }

            holder.vehicleTitle.setText(item.getVehicleName());

            holder.vin.setText(item.getVin());

            holder.purchaseDate.setText(AppUtils.formatDate(item.getPurchaseDate()));

            // Legacy purchases show the purchase price. Others show the amount, or the "in
            // process" text while the amount is 0 or negative.
            if (item.isLegacyPurchaseFlagKey()) {
                holder.amountLabel.setText(getContext().getString(R.string.purchasePriceColon));
                holder.amount.setText(AppUtils.formatFloatCurrencyDigits(2, item.getPurchasePrice()));
            } else {
                String priceText = getContext().getString(R.string.inProcessLabel);

                if (item.getAmount() > 0) {
                    priceText = AppUtils.formatFloatCurrencyDigits(2, item.getAmount());
                }

                holder.amountLabel.setText(getContext().getString(R.string.priceColon));
                holder.amount.setText(priceText);
            }

            if (item.getMileage() > 0) {
                String uom = "";

                // The item's own unit wins. Otherwise the unit comes from the session: no session
                // gives an empty unit, a Canadian market gives "km" and any other market "mi". For
                // example, 15000 with no item unit in Canada shows the formatted 15000 followed by
                // " km".
                if (item.getUnitOfMeasure() != null && !item.getUnitOfMeasure().isEmpty()) {
                    uom = item.getUnitOfMeasure();
                } else {
                    SessionManager sessionManager = AppComponents.getInstance().sessionManager;
                    int distanceUnit;
                    if (sessionManager.currentSession == null) {
                        distanceUnit = 0;
                    } else {
                        distanceUnit = sessionManager.isCanadianMarket() ? 2 : 1;
                    }
                    if (distanceUnit == 1) {
                        uom = "mi";
                    } else if (distanceUnit == 2) {
                        uom = "km";
                    }
                }

                // With an empty unit, the text ends with the number followed by a trailing space.
                holder.mileage.setText(String.format("%s %s", AppUtils.formatInteger(item.getMileage()), uom));
                holder.mileage.setVisibility(View.VISIBLE);
            } else {
                holder.mileage.setText("");
                holder.mileage.setVisibility(View.GONE);
            }

            if (item.getLocation() != null && !item.getLocation().isEmpty()) {
                holder.location.setText(item.getLocation());
                holder.locationRow.setVisibility(View.VISIBLE);
            } else {
                holder.location.setText("");
                holder.locationRow.setVisibility(View.GONE);
            }

            if (item.getSellerName() != null && !item.getSellerName().isEmpty()) {
                holder.sellerName.setText(String.format("%s", item.getSellerName()));
                holder.buyerRepRow.setVisibility(View.VISIBLE);
            }

            // Clears the optional rows before the venue switch and the buyer representative and
            // status checks below, which re-show only the rows that apply to this item.
            holder.saleVenueRow.setVisibility(View.GONE);
            holder.runNumberRow.setVisibility(View.GONE);
            holder.buyerRepRow.setVisibility(View.GONE);
            holder.statusRow.setVisibility(View.GONE);

            // Venue codes other than 1 to 4 leave the venue row hidden. Only case 3, and case 1
            // when isUscPurchase is true, can show the lane-run row.
            switch (item.getSaleVenue()) {
                case 1:
                    holder.saleVenueRow.setVisibility(View.VISIBLE);

                    if (item.isUscPurchase()) {
                        holder.saleVenue.setText(getContext().getString(R.string.simulcast));
                        bindAuctionTitle(item, holder);
                    } else {
                        holder.saleVenue.setText(getContext().getString(R.string.melteNor));
                    }

                    break;
                case 2:
                    holder.saleVenueRow.setVisibility(View.VISIBLE);
                    holder.saleVenue.setText(getContext().getString(R.string.melteNor));
                    break;
                case 3:
                    holder.saleVenueRow.setVisibility(View.VISIBLE);
                    holder.saleVenue.setText(getContext().getString(R.string.simulcast));
                    bindAuctionTitle(item, holder);
                    break;
                case 4:
                    holder.saleVenue.setText(getContext().getString(R.string.inlane));
                    holder.saleVenueRow.setVisibility(View.VISIBLE);
                    break;
            }

            // A name that is null, empty or a single space leaves the row hidden. Otherwise the
            // name is uppercased using the app's current locale.
            if (item.getBuyerRepName() != null && !item.getBuyerRepName().isEmpty()
                    && !item.getBuyerRepName().equals(" ")) {
                holder.buyerRepName.setText(item.getBuyerRepName().toUpperCase(AppComponents.getInstance().localeManager.currentLocale));
                holder.buyerRepRow.setVisibility(View.VISIBLE);
            }

            holder.voidedDateRow.setVisibility(View.GONE);
            holder.statusRow.setVisibility(View.GONE);

            // A voided purchase takes precedence: it shows the voided date and a red void label,
            // and the arbitration status is then not shown.
            if (item.isVoidPr()) {
                holder.voidedDate.setText(AppUtils.formatDate(item.getVoidedDate()));
                holder.voidedDateRow.setVisibility(View.VISIBLE);

                holder.statusText.setText(getContext().getString(R.string.voidLabel));
                holder.statusText.setTextColor(Color.RED);
                holder.statusRow.setVisibility(View.VISIBLE);
            } else if (item.isInArbitration()) {
                holder.statusText.setText(getContext().getString(R.string.inArbitrationLabel));
                holder.statusText.setTextColor(getContext().getResources().getColor(R.color.primary_light));
                holder.statusRow.setVisibility(View.VISIBLE);
            }

            // Rebound on every bind so a recycled button refers to the current position.
            holder.viewDetailsButton.setOnClickListener(new SearchClickListener(this, position, 1));
        }

        return rowView;
    }

    /**
     * Holds one row's child views so they are looked up once, at inflation, rather than on every
     * bind.
     */
    public static final class ViewHolder {
        public TextView vin;
        public TextView vehicleTitle;
        public TextView statusLabel;
        public ImageView thumbnail;
        public TextView purchaseDate;
        public TextView voidedDate;
        public TextView amount;
        public TextView amountLabel;
        public TextView sellerName;
        public TextView location;
        public TextView mileage;
        public TextView saleVenue;
        public TextView laneRunNumber;
        public TextView buyerRepName;
        public TextView statusText;
        public LinearLayout locationRow;
        public LinearLayout saleVenueRow;
        public LinearLayout buyerRepRow;
        public LinearLayout runNumberRow;
        public LinearLayout statusRow;
        public LinearLayout voidedDateRow;
        public Button viewDetailsButton;
    }
}
