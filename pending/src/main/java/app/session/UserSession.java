package app.session;

public class UserSession  {
}
