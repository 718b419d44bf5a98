package app.util;

public class CredentialCipher  {
}
