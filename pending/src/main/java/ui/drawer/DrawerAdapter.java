package ui.drawer;

public class DrawerAdapter  {
}
