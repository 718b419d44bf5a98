/*
 * Renders each recent search as a card with a title, a multi-line summary, a thumbnail and edit
 * and save buttons. getView builds the summary line by line from the criteria object, using
 * localized "all" strings for empty parts. Along the way it writes joined channel and location
 * names back onto that object from its criteria map. Thumbnails load through the image cache, and
 * button taps reach the listener with the row's position.
 */
package app.search5;

import android.text.TextUtils;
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
import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;
import java.util.HashMap;

import app.search2.CriteriaRange;
import app.image2.ImageCache;
import listeners.RecentSearchListener;
import app.search.base.SearchCriteria;
import app.util.AppUtils;

public final class RecentSearchAdapter extends ArrayAdapter {
	public LayoutInflater inflater;

	public ArrayList<SearchCriteria> searches;

	public ImageCache imageLoader;

	public RecentSearchListener listener;

	/**
	 * This is 5 dp converted to pixels once, then applied as the top, left and right padding of
	 * every row.
	 */
	public int padding;

	/**
	 * Position of the row drawn as selected; the start value of -1 matches no row.
	 */
	public int selectedPosition;

	public RecentSearchAdapter(FragmentActivity context,
			ArrayList objects, ImageCache imageLoader) {

		super(context, 0);

		this.padding = AppUtils.dpToPx(5, getContext());

		AppUtils.dpToPx(10,
				getContext());

		AppUtils.dpToPx(20, getContext());

		this.inflater = LayoutInflater.from(context);

		this.searches = objects;

		this.imageLoader = imageLoader;

		this.selectedPosition = -1;
	}

	public static final class RecentSearchViewHolder {
		public LinearLayout layout;
		public ImageView thumbnail;
		public TextView title;
		public TextView details;
		public Button editButton;
		public Button saveButton;
	}

	@Override
	public final int getCount() {
		return searches.size();
	}

	@Override
	public final Object getItem(int arg0) {
		return (SearchCriteria) searches.get(arg0);
	}

	@Override
	public final long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public final int getViewTypeCount() {
		return 1;
	}

	@Override
	public final int getItemViewType(int position) {
		return 0;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		RecentSearchViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = this.inflater.inflate(
					R.layout.recent_search_item_layout, null);
			holder = new RecentSearchViewHolder();
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.recentSearchItemLayout);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.thumbnailImageView);
			holder.title = (TextView) convertView.findViewById(R.id.titleText);
			holder.details = (TextView) convertView
					.findViewById(R.id.detailsText);
			holder.editButton = (Button) convertView
					.findViewById(R.id.editSearchButton);

			holder.saveButton = (Button) convertView
					.findViewById(R.id.saveSearchButton);

			convertView.setTag(holder);
		} else {
			holder = (RecentSearchViewHolder) convertView.getTag();
		}

		// Padding is reapplied on every bind so recycled rows keep the same spacing.
		holder.layout.setPadding(this.padding, this.padding, this.padding, 0);

		SearchCriteria current = (SearchCriteria) this.searches.get(position);
		if (current != null) {

			holder.title
					.setText(current.buildYearMakeSummary
							(this.getContext()

							));
			StringBuilder builder = new StringBuilder();

			final String model = current.getQuickSearchSelectedModelName();

			// Each part falls back to a localized "all" string when empty, so the details keep a
			// fixed line order.
			if (model != null && !model.isEmpty()) {
				builder.append(model);
			} else {
				builder.append(this.getContext().getString(R.string.allModels));
			}
			builder.append("\n");

			final String trim = current.getQuickSearchSelectedTrimsName();

			if (trim != null && !trim.isEmpty()) {
				// Non-empty trim names go through ellipsize with a limit of 34, as the location
				// line does below.
				builder.append(AppUtils.ellipsize(34, trim));
			} else {
				builder.append(this.getContext().getString(R.string.allTrims));
			}
			builder.append("\n");

			// Odometer as low-high; a high value of -1 is shown as 200000
			CriteriaRange odometer = current.getCriteriaRange("od");
			if (odometer != null) {
				// Example: low "50000" and high "50000" print once as "50000", while "10000" and
				// "-1" give "10000-200000".
				if (odometer.getHighValueName().equals(odometer.getLowValueName())) {
					builder.append(odometer.getLowValueName());
				} else {
					builder.append(odometer.getLowValueName());
					builder.append("-");
					if (odometer.getHighValueName().equals(
							Integer.toString(-1))) {
						builder.append("200000");
					} else {
						builder.append(odometer.getHighValueName());
					}
				}
			} else {
				// With no odometer range, the full span is shown.
				builder.append("0 - 200000");
			}
			builder.append("\n");

			HashMap<String, ArrayList<BasicSearchCriteriaValue>> searchCriteriaMap = current
					.getCriteriaMap();
			if (searchCriteriaMap != null) {
				// The joined channel names are stored on the criteria object itself, so they
				// outlast this bind and are what the lines below read.
				if (searchCriteriaMap.containsKey("auch")) {
					ArrayList<BasicSearchCriteriaValue> selectedSolsaNex = searchCriteriaMap
							.get("auch");

					if (selectedSolsaNex != null) {
						ArrayList names = new ArrayList();
						for (BasicSearchCriteriaValue channel : selectedSolsaNex) {
							names.add(channel.getName());
						}
						// An empty selection leaves any previously stored channel name unchanged.
						if (!names.isEmpty()) {
							current.setQuickSearchSelectedSolsaNexName(TextUtils
									.join(", ", names));
						}
					}
				}
			}

			final String solsaNex = current
					.getQuickSearchSelectedSolsaNexName();
			if (solsaNex != null && !solsaNex.isEmpty()) {
				builder.append(solsaNex);
			} else {
				builder.append(this.getContext().getString(
						R.string.allSolsaNex));
			}
			builder.append("\n");

			HashMap<String, ArrayList<BasicSearchCriteriaValue>> quickSearchCriteria = current
					.getCriteriaMap();
			if (quickSearchCriteria != null) {
				// "pat" takes precedence over "pao"
				String key = null;
				if (quickSearchCriteria

				.containsKey("pat")) {
					key = "pat";
				} else

				if (quickSearchCriteria

				.containsKey("pao")) {
					key = "pao";
				}

				// If neither key is present, the location name stored on the criteria stays as it
				// was.
				if (key != null) {
					ArrayList<BasicSearchCriteriaValue> selectedLocations = quickSearchCriteria
							.get(key);

					if (selectedLocations != null) {
						ArrayList names = new ArrayList();
						for (BasicSearchCriteriaValue location : selectedLocations) {
							names.add(location.getName());
						}
						if (!names.isEmpty()) {
							current.setQuickSearchSelectedLocationName(TextUtils
									.join(", ", names));
						}
					}
				}
			}

			final String location = current
					.getQuickSearchSelectedLocationName();

			// With no location, the line joins the all-locations and any-distance strings with ",
			// " and passes the result through ellipsize.
			if (location != null && !location.isEmpty()) {
				builder.append(AppUtils.ellipsize(34, location));
			} else {
				builder.append(AppUtils
						.ellipsize(34, String.format("%s, %s", this
								.getContext().getString(
										R.string.allAuctionLocations), this
								.getContext().getString(R.string.anyDistance))));

			}

			builder.append("\n");

			// trim drops the newline that follows the last line.
			holder.details.setText(builder.toString().trim());

			// The placeholder is set first, so a recycled row never shows the previous search's
			// picture while loading or when there is no URL.
			holder.thumbnail.setImageResource(R.drawable.image_not_found);

			String thumbnailURL = current
					.getQuickSearchFirstVehicleThumbnailURL();
			// The tag names the thumbnail the row now wants, so a load started for the row's
			// previous search no longer sets its bitmap.
			holder.thumbnail.setTag(thumbnailURL);
			if (thumbnailURL != null && !thumbnailURL.isEmpty()) {
				this.imageLoader.load(thumbnailURL,
						new ThumbnailLoadCallback(holder, thumbnailURL));
			}
		}

		// Selection is set on every bind, because a recycled view may have been selected for
		// another position.
		if (this.selectedPosition == position) {
			holder.layout.setSelected(true);
		} else {
			holder.layout.setSelected(false);
		}

		// Both listeners are replaced on each bind so the captured position matches the row this
		// view now shows. The adapter's listener is read at tap time, so it may be set after
		// binding.
		holder.editButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (RecentSearchAdapter.this.listener != null) {
					RecentSearchAdapter.this.listener.loadRecentSearch(position);
				}
			}
		});

		holder.saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (RecentSearchAdapter.this.listener != null) {
					RecentSearchAdapter.this.listener.onSavedSearchSelected(position);
				}
			}
		});

		return convertView;
	}

}
