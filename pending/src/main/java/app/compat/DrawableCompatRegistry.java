package app.compat;

public final class DrawableCompatRegistry  {
}
