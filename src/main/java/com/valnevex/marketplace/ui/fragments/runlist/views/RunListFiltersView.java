/*
 * Rebuilds its whole button row from criteria and selectedPosition each time either one changes,
 * so the row always matches that state. A tap on the filter button calls the listener directly. A
 * tap on a saved filter first updates selectedPosition, which rebuilds the row, and then tells the
 * listener. The clear button exists only while a filter is selected.
 */
package com.valnevex.marketplace.ui.fragments.runlist.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.search4.RunListFilterCriteria;

/**
 * The run-list filter bar: a button that opens the filters screen, one button per saved filter
 * (the enabled one shown selected; a tap picks it, a tap on the selected one clears it), and a
 * clear button.
 */
public class RunListFiltersView extends HorizontalScrollView {

    /** Actions of the filter bar. */
    public interface FilterListener {
        void onClearFilter();

        void onFiltersSelected();

        void onFilterSelected(RunListFilterCriteria filter);
    }

    private final LinearLayout row;
    private FilterListener listener;
    /**
     * setCriteria replaces this list rather than copying it; it starts empty, so the first build
     * shows only the filter button.
     */
    private ArrayList<RunListFilterCriteria> criteria = new ArrayList<>();
    /**
     * -1 means nothing is selected; any other value is an index into criteria.
     */
    private int selectedPosition = -1;

    public RunListFiltersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
        // The buttons read the listener field when clicked, so they pick up a listener that is set
        // after construction.
        build();
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    public void setCriteria(ArrayList<RunListFilterCriteria> criteria) {
        this.criteria = criteria;
        // Reset because an old index may not fit the new list, for example position 4 with a list
        // of 2.
        this.selectedPosition = -1;
        build();
    }

    /**
     * Neither notifies the listener nor checks the range; a position past the end of the list
     * selects no button but still adds the clear button.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        build();
    }

    private void build() {
        // The old buttons and their click handlers are dropped, and the new ones capture the
        // current positions.
        row.removeAllViews();
        addButton(getContext().getString(R.string.filter), new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFiltersSelected();
                }
            }
        }, false);
        for (int i = 0; i < criteria.size(); i++) {
            final int position = i;
            addButton(criteria.get(i).getSearchCriteriaName(), new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener, a tap changes nothing, not even the selection.
                    if (listener == null) {
                        return;
                    }
                    // Tapping the filter that is already selected toggles it off.
                    if (position == selectedPosition) {
                        setSelectedPosition(-1);
                        listener.onClearFilter();
                    } else {
                        // The rebuild happens before the callback, so the row is already updated
                        // when the listener runs.
                        setSelectedPosition(position);
                        listener.onFilterSelected(criteria.get(position));
                    }
                }
            }, i == selectedPosition);
        }
        // For example, with three filters and the second one selected, the row is Filter, the
        // three filter buttons, then Clear.
        if (selectedPosition >= 0) {
            addButton(getContext().getString(R.string.clear), new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the filter buttons, this clears the selection even when there is no
                    // listener.
                    setSelectedPosition(-1);
                    if (listener != null) {
                        listener.onClearFilter();
                    }
                }
            }, false);
        }
    }

    private void addButton(String text, OnClickListener click, boolean selected) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setSelected(selected);
        // The background colour marks the selected button alongside setSelected.
        button.setBackgroundResource(selected ? R.color.search_filter_enabled : R.color.BackgroundColor);
        button.setOnClickListener(click);
        row.addView(button);
    }
}
