/*
 * Adapts a list of auction SearchResult rows into list items whose layout and visible details
 * depend on listType. getView inflates a row layout once, caches its views in a ViewHolder stored
 * as the view's tag, and on every call rebinds background, text, prices, icons and proximity
 * through the bind helpers. The viewed, watch-list and notes managers are queried by vehicle id to
 * add local state to the server flags. Thumbnails load through the image cache with a
 * ThumbnailCallback, and the result stored in the thumbnail's tag lets late callbacks for recycled
 * rows be ignored.
 */
package app.search3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import app.core.AppComponents;
import app.pririnix.RecentlyViewedVehiclesFragment;
import app.image2.ImageCache;
import app.notes.NoteStore;
import app.util.AppUtils;
import app.vehicle.sync.VehicleSyncManager;
import app.vehicles.RecentlyScannedVinsFragment;
import app.video.WatchListManager;
import auction.result.SearchResult;
import recentlyviewed.RecentlyViewedFragment;

import java.util.ArrayList;

public class SearchResultAdapter extends ArrayAdapter {
  /**
   * The same list handed to the ArrayAdapter superclass; getCount and getItem read it directly.
   */
  public ArrayList<SearchResult> results;
  public LayoutInflater inflater;
  public ImageCache imageLoader;
  public NoteStore notesChecker;
  public VehicleSyncManager viewedChecker;
  public WatchListManager watchListChecker;
  public boolean showAssurance;
  public boolean showMvdaClean;
  // Selects which row layout is inflated and which icons are shown
  public String listType;

  public SearchResultAdapter(FragmentActivity ctx, VehicleSyncManager viewedChecker,
      WatchListManager watchListChecker, NoteStore notesChecker, ArrayList<SearchResult> objects,
      ImageCache imageLoader, boolean showAssurance, boolean showMvdaClean) {
    super(ctx, 0, objects);
    this.results = objects;
    this.inflater = LayoutInflater.from(ctx);
    this.imageLoader = imageLoader;
    this.viewedChecker = viewedChecker;
    this.watchListChecker = watchListChecker;
    this.notesChecker = notesChecker;
    this.showAssurance = showAssurance;
    this.showMvdaClean = showMvdaClean;
  }

  /**
   * Same as the other constructor, but also sets listType; the other leaves it null.
   */
  public SearchResultAdapter(FragmentActivity ctx, VehicleSyncManager viewedChecker,
      WatchListManager watchListChecker, NoteStore notesChecker, ArrayList<SearchResult> objects,
      ImageCache imageLoader, boolean showAssurance, boolean showMvdaClean, String listType) {
    super(ctx, 0, objects);
    this.results = objects;
    this.inflater = LayoutInflater.from(ctx);
    this.imageLoader = imageLoader;
    this.viewedChecker = viewedChecker;
    this.watchListChecker = watchListChecker;
    this.notesChecker = notesChecker;
    this.showAssurance = showAssurance;
    this.showMvdaClean = showMvdaClean;
    this.listType = listType;
  }

  @Override
  public final int getCount() {
    return this.results.size();
  }

  @Override
  public final Object getItem(int position) {
    return (SearchResult) this.results.get(position);
  }

  @Override
  public final long getItemId(int position) {
    // Ids are just positions, so they change whenever the list is reordered or shrinks.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    // A recycled view is reused with whatever layout it was inflated with; a view without a tag is
    // replaced by a freshly inflated one.
    if (convertView != null && convertView.getTag() != null) {
      holder = (ViewHolder) convertView.getTag();
    } else {
      //Picks the row layout based on the content of listType
      if(listType!=null) {
        if(listType.equals(RecentlyViewedFragment.TAG)){
          convertView =
              this.inflater.inflate(R.layout.list_view_recently_viewed_vehicles_layout, null);
        }
        else if(listType.equals(RecentlyViewedVehiclesFragment.TAG3)){
          convertView =
              this.inflater.inflate(R.layout.list_view_home_recently_viewed_vehicles_layout, null);
        }
        else {
          convertView = this.inflater.inflate(R.layout.list_view_search_result_layout, null);
        }
      } else if (AppComponents.getInstance().preferencesStore.isSearchResultsMode()) {
        convertView =
            this.inflater.inflate(R.layout.list_view_search_result_classic_mode_layout, null);
      } else {
        convertView = this.inflater.inflate(R.layout.list_view_search_result_layout, null);
      }
      holder = new ViewHolder();

      // findViewById returns null for ids a layout lacks, which is why most holder fields are
      // null-checked before use.
      holder.resultsLayout = (LinearLayout) convertView.findViewById(R.id.searchResultsLayout);
      holder.ymmsText = (TextView) convertView.findViewById(R.id.ymmsTextView);
      holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnailImageView);

      holder.vinValue = (TextView) convertView.findViewById(R.id.vinValueTextView);
      holder.locationName = (TextView) convertView.findViewById(R.id.locationNameTextView);
      holder.locationValue = (TextView) convertView.findViewById(R.id.locationValueTextView);
      holder.runValue = (TextView) convertView.findViewById(R.id.runValueTextView);
      holder.laneValue = (TextView) convertView.findViewById(R.id.laneValueTextView);
      holder.laneName = (TextView) convertView.findViewById(R.id.laneNameTextView);
      holder.gradeName = (TextView) convertView.findViewById(R.id.gradeNameTextView);
      holder.gradeValue = (TextView) convertView.findViewById(R.id.gradeValueTextView);
      holder.auctionChannel = (TextView) convertView.findViewById(R.id.auctionChannelTextView);
      holder.runName = (TextView) convertView.findViewById(R.id.runNameTextView);

      //The price views are not looked up for the RecentlyViewed list
      if (listType == null || !listType.equals(RecentlyViewedFragment.TAG)) {
        holder.price1Text = (TextView) convertView.findViewById(R.id.priceTextView1);
        holder.price2Text = (TextView) convertView.findViewById(R.id.priceTextView2);
        holder.price3Text = (TextView) convertView.findViewById(R.id.priceTextView3);
      }

      holder.proxName = (TextView) convertView.findViewById(R.id.proxNameTextView);
      holder.proxValue = (TextView) convertView.findViewById(R.id.proxValueTextView);
      holder.inTransitIcon = (ImageView) convertView.findViewById(R.id.inTransitImageView);
      holder.autocheckIcon = (ImageView) convertView.findViewById(R.id.autocheckImageView);
      holder.assuranceIcon = (ImageView) convertView.findViewById(R.id.valnevexAssuranceImageView);
      holder.mvdaCleanIcon = (ImageView) convertView.findViewById(R.id.mvdaCleanImageView);
      holder.conditionReportIcon =
          (ImageView) convertView.findViewById(R.id.conditionReportImageView);
      holder.conditionTypeIcon = (ImageView) convertView.findViewById(R.id.conditionTypeIconImageView);
      holder.specialEventIcon = (ImageView) convertView.findViewById(R.id.mTagSpecialEventIconImageView);
      holder.incentiveIcon = (ImageView) convertView.findViewById(R.id.mTagIncentiveIconImageView);
      holder.certCodeIcon = (ImageView) convertView.findViewById(R.id.mTagCertCodeIconImageView);
      holder.notesIcon = (ImageView) convertView.findViewById(R.id.notesImageView);
      holder.watchListIcon = (ImageView) convertView.findViewById(R.id.watchListImageView);
      holder.soldIcon = (ImageView) convertView.findViewById(R.id.soldImageView);
      convertView.setTag(holder);
    }
    SearchResult result = (SearchResult) this.results.get(position);
    //Highlighting background
    //If listType's related to RecentlyViewedFragment or RecentlyViewedVehiclesFragment leave the background in the default color
    if(listType!=null && (listType.equals(RecentlyViewedFragment.TAG)||listType.equals(RecentlyViewedVehiclesFragment.TAG3))){
      holder.resultsLayout.setBackgroundResource(R.drawable.list_item_selector);
    }
    //If not, then manage the background managing the viewedChecker
    else {
      VehicleSyncManager syncManager = this.viewedChecker;
      // A vehicle counts as viewed when the sync manager's rateLimiter holds its vid under the
      // current private label id.
      if(syncManager.rateLimiter.containsId(result.getVid(), syncManager.getPrivateLabelId())){
        holder.resultsLayout.setBackgroundColor(getContext().getResources()
            .getColor(R.color.viewedListItemBackgroundColor));
      } else{
        holder.resultsLayout.setBackgroundResource(R.drawable.list_item_selector);
      }
    }

    loadThumbnail(holder, result);
    holder.ymmsText.setText(getYmmText(result));
    if (holder.vinValue != null) {
      // Shows the VIN, a separator, then the odometer with its unit; an odometer of 0 or below
      // shows the na string instead.
      holder.vinValue.setText(String.format("%s | %s", result.getVin(),
          formatPriceRange(result.getOdometer(), result.getUomId())));
    }
    bindLocation(holder, result);
    bindRunAndLane(holder, result);
    bindGrade(holder, result);

    if (holder.auctionChannel != null) {
      // Codes "ol", "lb" and "rl" select the labels. For ["ol", "rl"] with sale type "c" and a
      // null RL sale type, the text becomes "DB" plus the closed label, " | ", then "RL" plus the
      // open label. A null or empty list leaves the text empty.
      ArrayList<String> solsaNexList = result.getAuctionChList();
      String saleTypeRl = result.getRlSaleType();
      String saleTypeDb = result.getSaleType();
      StringBuilder valuesSb = new StringBuilder();
      if (solsaNexList != null) {
        if (solsaNexList.contains("ol")) {
          valuesSb.append(saleTypeLabel("DB", saleTypeDb));
          // The separator is added only after the DB label and only when an RL or SC label will
          // follow.
          if (solsaNexList.contains("lb") || solsaNexList
              .contains("rl")) {
            valuesSb.append(" | ");
          }
        }

        if (solsaNexList.contains("lb") && solsaNexList
            .contains("rl")) {
          valuesSb.append(saleTypeLabel("RL/SC", saleTypeRl));
        } else if (solsaNexList.contains("lb")) {
          valuesSb.append(saleTypeLabel("SC", saleTypeRl));
        } else if (solsaNexList.contains("rl")) {
          valuesSb.append(saleTypeLabel("RL", saleTypeRl));
        }
      }
      holder.auctionChannel.setText(valuesSb.toString());
    }
    bindIcons(holder, result);

    //Prices are not shown in the RecentlyViewed list
    if(listType==null || !listType.equals(RecentlyViewedFragment.TAG)) {
      if (holder.price1Text != null && holder.price2Text != null) {
        // In preview, the second and third price lines are hidden; preview type 1 hides the first
        // line too.
        if (result.getInPreview()) {
          holder.price2Text.setVisibility(View.GONE);
          if (holder.price3Text != null) {
            holder.price3Text.setVisibility(View.GONE);
          }
          if (result.getPreviewTypeId() != 1) {
            // Only preview type 2 fills in a price, preferring the proxy bid over the start price;
            // every other type shows the proxy-bid label with 0.
            int price = 0;
            if (result.getPreviewTypeId() == 2) {
              if (result.getProxyBidAmount() > 0) {
                price = result.getProxyBidAmount();
              } else if (result.getStartPrice() > 0) {
                price = result.getStartPrice();
              }
            }
            holder.price1Text
                .setText(getContext().getString(R.string.proxyBid, priceText(price)));
            holder.price1Text.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.price1Text.setVisibility(View.VISIBLE);
          } else {
            holder.price1Text.setVisibility(View.GONE);
          }
        } else {
          // With both prices positive, line one shows the bid (start) price and line two the buy
          // price; with only one positive, it moves to line one and line two is hidden.
          if (result.getBuyPrice() > 0 && result.getStartPrice() > 0) {
            holder.price1Text
                .setText(getContext().getString(R.string.bidPriceLabel, priceText(result.getStartPrice())));
            holder.price2Text
                .setText(getContext().getString(R.string.buyPriceLabel, priceText(result.getBuyPrice())));
            holder.price1Text.setVisibility(View.VISIBLE);
            holder.price2Text.setVisibility(View.VISIBLE);
          } else if (result.getBuyPrice() > 0) {
            holder.price1Text
                .setText(getContext().getString(R.string.buyPriceLabel, priceText(result.getBuyPrice())));
            holder.price1Text.setVisibility(View.VISIBLE);
            holder.price2Text.setVisibility(View.GONE);
          } else if (result.getStartPrice() > 0) {
            holder.price1Text
                .setText(getContext().getString(R.string.bidPriceLabel, priceText(result.getStartPrice())));
            holder.price1Text.setVisibility(View.VISIBLE);
            holder.price2Text.setVisibility(View.GONE);
          } else {
            holder.price1Text.setVisibility(View.GONE);
            holder.price2Text.setVisibility(View.GONE);
          }

          boolean hasAutoBid = false;
          if (result.getShowAutoBidBtnMessage()) {
            holder.price3Text.setText(getContext().getString(R.string.autoBidRemoved));
            hasAutoBid = true;
          }
          // When both the removal message and the amount apply, the amount is set second and its
          // text is what remains on the view.
          if (result.getAutoBidAmount() > 0 && result.getShowAutoBidBtnAmount()) {
            holder.price3Text.setText(getContext().getString(R.string.autoBidPriceLabel,
                AppUtils.formatFloatCurrency(result.getAutoBidAmount())));
            hasAutoBid = true;
          }
          if (hasAutoBid) {
            holder.price3Text.setVisibility(View.VISIBLE);
          } else {
            holder.price3Text.setVisibility(View.GONE);
          }
        }
      }
    }

    if (holder.proxName != null && holder.proxValue != null) {
      // A distance of 0 is still shown. Only negative values hide both proximity views. The unit
      // is the distance's own where the row has one (New Wave's), else the vehicle's.
      if (result.getDistance() > -1) {
        holder.proxName.setVisibility(View.VISIBLE);
        holder.proxValue.setVisibility(View.VISIBLE);
        holder.proxValue.setText(String.format("%s %s", AppUtils.formatInteger(result.getDistance()),
            AppUtils.getDistanceUnitLabel(result.getDistanceUOM() > 0 ? result.getDistanceUOM() : result.getUomId())));
      } else {
        holder.proxName.setVisibility(View.GONE);
        holder.proxValue.setVisibility(View.GONE);
      }
    }

    return convertView;
  }

  /**
   * Public and non-final, so a subclass can change the row title without touching getView.
   */
  public String getYmmText(SearchResult result) {
    return result.getDisplayName();
  }

  public final void loadThumbnail(ViewHolder holder, SearchResult result) {
    if (holder != null && holder.thumbnail != null) {
      // The tag records which result this row now shows, so ThumbnailCallback can drop bitmaps
      // that arrive after the row was recycled.
      holder.thumbnail.setTag(result);
      // The placeholder goes in before the load starts so a recycled row never keeps the previous
      // vehicle's image while waiting.
      holder.thumbnail.setImageResource(R.drawable.image_placeholder_small);
      this.imageLoader.load(result.getThumbnailUrl(), new ThumbnailCallback(holder, result));
    }
  }

  public void bindLocation(ViewHolder holder, SearchResult result) {
      if (holder.locationName != null) {
        // The location label is always hidden and the value's padding zeroed, whatever the layout
        // defines.
        holder.locationName.setVisibility(View.GONE);
      }
      holder.locationValue.setPadding(0, 0, 0, 0);

      // The home recently-viewed list shows the odometer in brackets followed by the location
      // value; other lists show only the location value, or na.
      if(listType!=null && listType.equals(RecentlyViewedVehiclesFragment.TAG3)){
        holder.locationValue.setText(String.format("(%s) %s",
            formatPriceRange(result.getOdometer(), result.getUomId()),
            result.getStpa()));
      } else{
        holder.locationValue.setText(valueOrNa(result.getStpa()));
      }
  }

  public void bindRunAndLane(ViewHolder holder, SearchResult result) {
      if (holder.runValue != null && holder.laneValue != null) {
        // Both run and lane show the na string when missing or empty; neither is set unless both
        // views exist.
        holder.runValue.setText(valueOrNa(result.getRunlistNumber()));
        holder.laneValue.setText(valueOrNa(result.getLiveBlockLane()));
      }
  }

  public final void bindGrade(ViewHolder holder, SearchResult result) {
    if (holder.gradeName != null && holder.gradeValue != null) {
      // The source prefix is used only when both source and grade are non-null and non-empty;
      // otherwise the default column name and na are shown.
      if (result.getGradeSource() != null && result.getGrade() != null && !result.getGradeSource().isEmpty() &&
          !result.getGrade().isEmpty()) {
        holder.gradeName.setText(String.format("%s:", result.getGradeSource()));
        holder.gradeValue.setText(result.getGrade());
      } else {
        holder.gradeName.setText(getContext().getString(R.string.gradeColumnName));
        holder.gradeValue.setText(valueOrNa(""));
      }
    }
  }

  public void bindIcons(ViewHolder holder, SearchResult result) {
    //Notes
    boolean isNote = false;
      // Notes show if the server flag is set or the local notes cache holds this vid under id 1.
      if (result.getHasNotes() || this.notesChecker.cache.containsId(result.getVid(), 1L)){
        isNote = true;
      }
      setVisible(holder.notesIcon, isNote);

    //Watch List
    //Visible if the result has the watchlist flag on or if it is saved in the local watch list.
    boolean isWatchList;
    WatchListManager watchListManager = this.watchListChecker;
    isWatchList = result.getInWatchList()
        || watchListManager.listCache.containsId(result.getVid(), watchListManager.getPrivateLabelId());
    setVisible(holder.watchListIcon, isWatchList);

    boolean isSoldOrPassed;
    isSoldOrPassed = result.getSold();
    setVisible(holder.soldIcon, isSoldOrPassed);

    //In transit
    boolean isInTransitMode = result.getInTransit();
    setVisible(holder.inTransitIcon, isInTransitMode);

    //Autocheck Icon
    if (holder.autocheckIcon != null) {
      // Precedence: an exception "Y" gives red, else a discrepancy "Y" gives yellow, else both "N"
      // gives green; any other mix, such as exception "N" with a null discrepancy, hides the icon.
      if ("Y".equalsIgnoreCase(result.getAutocheckException())) {
        holder.autocheckIcon.setVisibility(View.VISIBLE);
        holder.autocheckIcon.setImageResource(R.drawable.red_ac);
      } else if ("Y".equalsIgnoreCase(result.getAutocheckDiscrepancy())) {
        holder.autocheckIcon.setVisibility(View.VISIBLE);
        holder.autocheckIcon.setImageResource(R.drawable.yellow_ac);
      } else if ("N".equalsIgnoreCase(result.getAutocheckDiscrepancy()) && "N"
          .equalsIgnoreCase(result.getAutocheckException())) {
        holder.autocheckIcon.setVisibility(View.VISIBLE);
        holder.autocheckIcon.setImageResource(R.drawable.green_ac);
      } else {
        holder.autocheckIcon.setVisibility(View.GONE);
      }
    }

    // When showAssurance is false the icon is not touched at all, so it keeps whatever visibility
    // the layout or a recycled row gave it; the MVDA icon below follows the same rule.
    if (showAssurance && holder.assuranceIcon != null) {
      holder.assuranceIcon.setVisibility(result.getHasAssurance() ? View.VISIBLE : View.GONE);
    }

    if (showMvdaClean) {
      setVisible(holder.mvdaCleanIcon, "true".equalsIgnoreCase(result.getMvdaClean()));
    }

    //Condition Report
    setVisible(holder.conditionTypeIcon, false);
    // Both condition icons start hidden on each bind so a recycled row does not carry over the
    // previous vehicle's icons.
    setVisible(holder.conditionReportIcon, false);

    /*
     * Checks if a vehicle is third party inspection and has inspection branding, then it makes
     * setup accordingly by looking at the branding Id and selects the proper Icon to show
     */
    if (result.getThirdPartyInspection() != null && result.getThirdPartyInspection()
        .equalsIgnoreCase("true")) {
      // Only the first branding code is read. A missing list, an empty list or a first code of 0
      // falls through to the generic condition-report icon.
      if (result.getInspectionBranding() != null && !result.getInspectionBranding().isEmpty() &&
          result.getInspectionBranding().get(0) != 0) {
        //Assurance
        if (showAssurance) {
          switch (result.getInspectionBranding().get(0)) {
            case 1:
              setConditionReportIcon(holder, R.drawable.cr_green);
              break;
            case 2:
              setConditionReportIcon(holder, R.drawable.cr_teal);
              break;
            case 3:
              setConditionReportIcon(holder, R.drawable.cr_purple);
              break;
          }
        }
        //MVDA
        if (showMvdaClean) {
          // When both flags are set this switch runs second, so for codes 3 to 5 its choice
          // stands; code 3 gives purple in either switch. Codes matching neither switch leave the
          // icon hidden.
          switch (result.getInspectionBranding().get(0)) {
            case 3:
              setConditionReportIcon(holder, R.drawable.cr_purple);
              break;
            case 4:
              setConditionReportIcon(holder, R.drawable.cr_green);
              break;
            case 5:
              setConditionReportIcon(holder, R.drawable.cr_teal);
              break;
          }
        }
      } else {
        setConditionReportIcon(holder, R.drawable.icon_conditionreport);
      }
    }

    // All three tag icons are hidden first, then each listed tag id turns its own icon on; unknown
    // ids are ignored and repeated ids are harmless.
    if (holder.specialEventIcon != null) {
      holder.specialEventIcon.setVisibility(View.GONE);
    }
    if (holder.incentiveIcon != null) {
      holder.incentiveIcon.setVisibility(View.GONE);
    }
    if (holder.certCodeIcon != null) {
      holder.certCodeIcon.setVisibility(View.GONE);
    }
    if (result.getMTagTypeIDs() != null && !result.getMTagTypeIDs().isEmpty()) {
      for (Integer tagType : result.getMTagTypeIDs()) {
        switch (tagType) {
          case 1:
            // special Event
            setSpecialIconVisible(holder.specialEventIcon);
            break;
          case 2:
            // incentives
            setSpecialIconVisible(holder.incentiveIcon);
            break;
          case 3:
            // cert code
            setSpecialIconVisible(holder.certCodeIcon);
            break;
        }
      }
    }
    ImageView conditionTypeIcon = holder.conditionTypeIcon;
    if (conditionTypeIcon != null) {
      conditionTypeIcon.setVisibility(View.GONE);
    }

    // Ids without a case, such as 3 or 0, leave the condition type icon hidden; id 11 shows its
    // icon only when showAssurance is set.
    switch (result.getConditionTypeId()) {
      case 1:
        setConditionTypeIcon(holder, R.drawable.icon_asis);
        break;
      case 2:
        setConditionTypeIcon(holder, R.drawable.icon_standard);
        break;
      case 4:
        setConditionTypeIcon(holder, R.drawable.icon_frontlineready);
        break;
      case 5:
        setConditionTypeIcon(holder, R.drawable.icon_certified);
        break;
      case 6:
        setConditionTypeIcon(holder, R.drawable.icon_asdescribed);
        break;
      case 7:
        setConditionTypeIcon(holder, R.drawable.icon_wholesaleready);
        break;
      case 8:
        setConditionTypeIcon(holder, R.drawable.icon_cashcar);
        break;
      case 9:
        setConditionTypeIcon(holder, R.drawable.icon_asisplus);
        break;
      case 10:
        setConditionTypeIcon(holder, R.drawable.icon_ncp);
        break;
      case 11:
         if(showAssurance) {
           setConditionTypeIcon(holder, R.drawable.icon_enhanced);
         }
         break;
    }

    // An RL condition type of 1 shows the as-is icon even over an icon chosen by the switch above.
    if(result.getRlConditionTypeId() == 1){
      setConditionTypeIcon(holder, R.drawable.icon_asis);
    }
  }

  /**
   * Only a sale type equal to "c", ignoring case, counts as closed; null or any other value gives
   * the open label, joined to the prefix by one space.
   */
  public final String saleTypeLabel(String markPrefix, String saleType) {
    if (saleType != null && saleType.equalsIgnoreCase("c")) {
      return new StringBuilder().append(markPrefix).append(" ").append(getContext().getString(R.string.closedSaleType))
          .toString();
    } else {
      return new StringBuilder().append(markPrefix).append(" ").append(getContext().getString(R.string.openSaleType))
          .toString();
    }
  }

  /**
   * Null icons are skipped, so callers can pass fields missing from the current layout.
   */
  public static void setVisible(ImageView icon, boolean visible) {
    if (icon == null) {
      return;
    }
    if (visible) {
      icon.setVisibility(View.VISIBLE);
    } else {
      icon.setVisibility(View.GONE);
    }
  }

  /**
   * Values of 0 or below give the na string; otherwise the formatted number is followed directly
   * by the unit label with no space.
   */
  public final String formatPriceRange(int value, int uomId) {
    if (value <= 0) {
      return getContext().getString(R.string.na);
    }
    return String.format("%s%s", AppUtils.formatInteger(value), AppUtils.getDistanceUnitLabel(uomId));
  }

  public final String priceText(int price) {
    // Falls back to the na string when the currency formatter returns null or an empty string.
    return valueOrNa(AppUtils.formatFloatCurrency(price));
  }

  public final String valueOrNa(String value) {
    return (value == null || value.isEmpty()) ? getContext().getString(R.string.na) : value;
  }

  /**
   * Every condition-report icon change goes through here, so the list-type suppression applies to
   * all branding cases; while suppressed, the resource is not applied.
   */
  public final void setConditionReportIcon(ViewHolder holder, int resourceId) {
    if (holder.conditionReportIcon != null) {
      //If listType is related to RecentlyViewedFragment or Recently Scanned List, dont show any of the Condition Reports ICONS
      if(listType!=null && (listType.equals(RecentlyViewedFragment.TAG)||listType.equals(RecentlyScannedVinsFragment.TAG))){
        holder.conditionReportIcon.setVisibility(View.GONE);
      } else{
        holder.conditionReportIcon.setVisibility(View.VISIBLE);
        holder.conditionReportIcon.setImageResource(resourceId);
      }
    }
  }

  public final void setConditionTypeIcon(ViewHolder holder, int resourceId) {
    if (holder.conditionTypeIcon != null) {
      //If listType is related to RecentlyViewedFragment or Recently Scanned List, dont show any of the Condition Type ICONS
      if(listType!=null && (listType.equals(RecentlyViewedFragment.TAG)||listType.equals(RecentlyScannedVinsFragment.TAG))){
        holder.conditionTypeIcon.setVisibility(View.GONE);
      } else{
        holder.conditionTypeIcon.setVisibility(View.VISIBLE);
        holder.conditionTypeIcon.setImageResource(resourceId);
      }
    }
  }

  /**
   * Shares the list-type suppression used by the condition icon setters, so tag icons stay hidden
   * in the recently-viewed and recently-scanned lists.
   */
  public final void setSpecialIconVisible(ImageView icon) {
    if (icon != null) {
      //If listType is related to RecentlyViewedFragment or Recently Scanned List, dont show any of the Tag Special Events ICONs
      if(listType!=null && (listType.equals(RecentlyViewedFragment.TAG)||listType.equals(RecentlyScannedVinsFragment.TAG))){
        icon.setVisibility(View.GONE);
      } else{
        icon.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * One instance per inflated row, stored as the row's tag; a field stays null when the row's
   * layout has no matching view.
   */
  public static class ViewHolder {
    public ImageView thumbnail;
    public TextView ymmsText;
    public LinearLayout resultsLayout;
    public TextView vinValue;
    public TextView locationName;
    public TextView locationValue;
    public TextView runValue;
    public TextView laneValue;
    public TextView laneName;
    public TextView gradeName;
    public TextView gradeValue;
    public TextView runName;
    public TextView auctionChannel;
    public TextView price1Text;
    public TextView price2Text;
    public TextView price3Text;

    public ImageView notesIcon;
    public ImageView watchListIcon;
    public ImageView soldIcon;
    public ImageView inTransitIcon;
    public ImageView autocheckIcon;
    public ImageView assuranceIcon;
    public ImageView mvdaCleanIcon;
    public ImageView conditionReportIcon;
    public ImageView conditionTypeIcon;
    public ImageView specialEventIcon;
    public ImageView incentiveIcon;
    public ImageView certCodeIcon;

    public TextView proxName;
    public TextView proxValue;
  }

  /**
   * getView in this class creates only the base ViewHolder, so none of these fields are filled
   * there.
   */
  public static final class ExtendedViewHolder extends ViewHolder{
    public RelativeLayout auctionChannelSection;
    public RelativeLayout autoBidSection;

    public ImageView proxPinIcon;
    public ImageView extraIcon2;

    public TextView vinName;
    public TextView auctionChannelName;
    public TextView simulcastName;
    public TextView simulcastValue;
    public TextView odometerValue;
    public TextView bidPriceName;
    public TextView bidPriceValue;
    public TextView buyPriceName;
    public TextView buyPriceValue;
    public TextView autoBidPriceName;
    public TextView autoBidPriceValue;
    public TextView priceTextView1;
    public TextView priceTextView2;
  }
}
