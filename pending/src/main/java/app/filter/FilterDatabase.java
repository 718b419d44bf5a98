package app.filter;

public class FilterDatabase  {
}
