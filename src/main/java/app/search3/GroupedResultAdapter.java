/*
 * Builds a sectioned list of vehicle trims for the inherited section adapter by inserting a
 * synthetic header trim (id "-1", name set to the section key) before the first trim of each new
 * key and recording that header's index in headerPositions. Headers are then drawn through
 * createHeaderView, and ordinary rows through bindViewHolder, which only sets the trim name on the
 * holder's label. A key met again later gets no second header, so rows sit under their own header
 * only when the input arrives grouped by key.
 */
package app.search3;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import app.inventory.VehicleTrim;

import java.util.ArrayList;
import java.util.HashSet;

public final class GroupedResultAdapter extends SectionAdapter {
  public GroupedResultAdapter(FragmentActivity ctx, ArrayList objects) {
    super(ctx);
    HashSet<String> section = new HashSet<>();
    ArrayList<VehicleTrim> items = new ArrayList<>();

    // Inserts a header item before the first item of each section
    for (VehicleTrim trim : (ArrayList<VehicleTrim>) objects) {
      // The value returned by sectionLetter is used only as the grouping key and as the header's
      // text. For keys A, A, B the items become header A at 0, two trims, header B at 3, and one
      // trim, so headerPositions holds 0 and 3.
      String first = SectionAdapter.sectionLetter(trim.getName());
      boolean containsSection = section.contains(first);
      if (!containsSection) {
        section.add(first);
        items.add(new VehicleTrim("-1", first));
        this.headerPositions.add(items.size() - 1);
      }
      items.add(trim);
    }
    this.items = items;
    // Sized to the full item count, headers included, so checked state is indexed by the same
    // positions as items.
    this.checkedPositions = new SparseBooleanArray(items.size());
  }

  @Override
  public final View createHeaderView(Object item) {
    String text = ((VehicleTrim) item).getName();
    // The header is inflated with no parent; both the text and the root view are marked disabled,
    // and the optional second text view is hidden when the layout has one.
    View view = this.inflater.inflate(R.layout.list_view_header_item, null);
    TextView textView = (TextView)view.findViewById(R.id.text1);
    textView.setText(text);
    textView.setEnabled(false);
    View textView2 = (TextView)view.findViewById(com.valnevex.marketplace.R.id.text2);
    if (textView2 != null) {
      textView2.setVisibility(View.GONE);
    }
    view.setEnabled(false);
    return view;
  }

  @Override
  public final void bindViewHolder(SectionAdapter.ViewHolder holder, Object item) {
    VehicleTrim vehicleTrim = (VehicleTrim)item;
    holder.label.setText(vehicleTrim.getName());
  }

}
