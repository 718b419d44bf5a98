package app.dialogs;

/**
 * Enumerates the different types of legal document.
 */
public enum LegalDocumentType
{
    TERMS_OF_USE,
    LEGAL,
    PRIVACY_POLICY
}
