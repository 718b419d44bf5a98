/*
 * The kinds of selection a criterion row can have, read by the type checks in SearchCriteria.
 */
package app.search2;

public enum SelectionType
{
	SINGLE_SELECTION,
	MULTIPLE_SELECTION,
	RANGE_SELECTION,
	CUSTOM_SELECTION,
	NO_SELECTION
}
