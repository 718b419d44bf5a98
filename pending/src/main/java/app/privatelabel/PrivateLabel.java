package app.privatelabel;

public class PrivateLabel  {
}
