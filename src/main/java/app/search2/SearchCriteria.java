/*
 * Describes one row of the search criteria list: its key, display name, selection type, optional
 * screen name and the list item it displays. Callers branch on the key checks and the type checks.
 * Two constructors fix the key. The name-only one builds the "sort" single-selection entry with no
 * item, and the ToggleItem one builds the "inclSold" entry with no selection.
 */
package app.search2;

import app.screens.ScreenName;
import ui.listitem.ListItem;
import ui.listitem.SubtitleItem;
import ui.listitem.ToggleItem;

import java.io.Serializable;

public final class SearchCriteria implements Serializable
{
	private static final long					serialVersionUID	= 68799149288400510L;

	private SubtitleItem						item;

	private String								key;
	private String								name;

	/**
	 * Decides which of the four type checks returns true; NO_SELECTION matches none of them.
	 */
	private SelectionType						type;

	/**
	 * literally the screen name
	 */
	private ScreenName							screenName;

	/**
	 * toggle switch representing include sold vehicle switch
	 */
	private ToggleItem							toggleButtonItem;

	/**
	 * sort by criterion
	 * 
	 * @param name
	 */
	public SearchCriteria (String name)
	{
		// With no item, getItem() returns null for the sort entry.
		this.item = null;
		this.key = "sort";
		this.name = name;
		this.type = SelectionType.SINGLE_SELECTION;
		this.screenName = ScreenName.SORT_BY;
	}

	public SearchCriteria (SubtitleItem item, String key, SelectionType type)
	{
		this.item = item;
		this.key = key;
		// The name is copied from the item's text at construction, so later changes to that text
		// are not reflected here.
		this.name = item.getText();
		this.type = type;
	}

	public SearchCriteria (SubtitleItem item, String key, SelectionType type, ScreenName screenName)
	{
		this.item = item;
		this.key = key;
		this.name = item.getText();
		this.type = type;
		this.screenName = screenName;
	}

	/**
	 * toggle switch item
	 * 
	 * @param toggleButtonItem
	 * @param name
	 */
	public SearchCriteria (ToggleItem toggleButtonItem, String name)
	{
		// item stays null for this entry; getActiveItem returns the toggle instead.
		this.toggleButtonItem = toggleButtonItem;
		this.key = "inclSold";
		this.name = name;
		this.type = SelectionType.NO_SELECTION;
	}

	public SubtitleItem getItem ()
	{
		return item;
	}

	public String getKey ()
	{
		return this.key;
	}

	public String getName ()
	{
		return this.name;
	}

	public ScreenName getScreenName ()
	{
		return this.screenName;
	}

	public ListItem getActiveItem ()
	{
		// The test ignores case, so a key such as "INCLSOLD" also selects the toggle.
		return this.key.equalsIgnoreCase ("inclSold") ? toggleButtonItem : item;
	}

	public ToggleItem getToggleButtonItem ()
	{
		return toggleButtonItem;
	}

	public boolean isAuch ()
	{
		return this.key.equalsIgnoreCase ("auch");
	}

	public boolean isCustomSelection ()
	{
		return type == SelectionType.CUSTOM_SELECTION;
	}

	public boolean isPao ()
	{
		return key.equalsIgnoreCase ("pao");
	}

	public boolean isMk ()
	{
		return key.equalsIgnoreCase ("mk");
	}

	public boolean isMd ()
	{
		return key.equalsIgnoreCase ("md");
	}

	public boolean isMultipleSelection ()
	{
		return type == SelectionType.MULTIPLE_SELECTION;
	}

	public boolean isOd ()
	{
		return key.equalsIgnoreCase ("od");
	}

	public boolean isProx ()
	{
		return key.equalsIgnoreCase ("prox");
	}

	public boolean isRangeSelection ()
	{
		return type == SelectionType.RANGE_SELECTION;
	}

	public boolean isSingleSelection ()
	{
		return type == SelectionType.SINGLE_SELECTION;
	}

	public boolean isTrm ()
	{
		return key.equalsIgnoreCase ("trm");
	}

	public boolean isYr ()
	{
		// Unlike the other key checks, this one is case-sensitive, so "YR" does not match.
		return key.equals ("yr");
	}
}
