package app.auth;

public class AuthConfig  {
}
