/*
 * Builds the model-picker list by putting a header entry before the first model of each new key
 * from firstLetterOf, then shows headers as disabled label rows and models as checkable rows. The
 * constructor installs a ModelSelectionListener that calls back into selectionListener2, which the
 * owning fragment assigns after construction.
 */
package app.modelpicker;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import search.CheckableListAdapter;

import app.callbacks.LoadCallbacks;
import amg.sales.AmgModel;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class ModelHeaderAdapter extends CheckableListAdapter
{
	/**
	 * Outer callback that ModelSelectionListener passes selections to. It stays null until the
	 * owner sets it, and selections are dropped while it is null.
	 */
	public LoadCallbacks selectionListener2;
	
	public ModelHeaderAdapter(FragmentActivity anActivity, ArrayList<AmgModel> items)
	{
		super(anActivity, items);
		inflater = LayoutInflater.from(anActivity);
		selectionListener2 = null;
		selectionListener = new ModelSelectionListener(this);
		
		ArrayList<AmgModel> itemList = new ArrayList<AmgModel>();
		Set<String> letters = new HashSet<String>();
		
		// A key that comes back after a different key gets no second header. Keys A, C, C yield
		// [header A, model, header C, model, model], with header positions 0 and 2.
		for (AmgModel item : items)
		{
		  String letter = firstLetterOf(item.getName());
		  
		  if (!letters.contains(letter))
		  {
        letters.add(letter);
        
        // header entry for this letter, with a dummy id
        itemList.add(new AmgModel("-1", letter));
        headerPositions.add(itemList.size() - 1);
		  }
		  
  		itemList.add(item);
		}
		
		this.items = itemList;
		// Sized to the full list, headers included, so list positions index it directly.
		checkedStates = new SparseBooleanArray(itemList.size());
	}
	
  /**
   * The header text and the row are both disabled, and the optional second text view is hidden.
   */
  @Override
  public final View createHeaderView(Object anItem)
  {
    AmgModel item = (AmgModel)anItem;
    String name = item.getName();
    View view = inflater.inflate(R.layout.list_view_header_item, null);
    TextView tv = (TextView)view.findViewById(R.id.text1);
    tv.setText(name);
    tv.setEnabled(false);
    tv = (TextView)view.findViewById(R.id.text2);
    
    if (tv != null) {
      tv.setVisibility(View.GONE);
    }
    
    view.setEnabled(false);
    return view;
  }
  
  @Override
  public final void bindView(ViewHolder holder, Object anItem)
  {
    AmgModel item = (AmgModel)anItem;   
    holder.checkedText.setText(item.getName());
  }
}
