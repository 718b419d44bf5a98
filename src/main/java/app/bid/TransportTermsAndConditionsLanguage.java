/*
 * Describes a terms-and-conditions document in one language: an integer identifier, the language,
 * and HTML and PDF page strings. Only toString reads these fields here.
 */
package app.bid;

import app.entity.BaseEntity;

public final class TransportTermsAndConditionsLanguage
  extends BaseEntity
{
  private String htmlPage;
  private int identifier;
  private String language;
  private String pdfPage;
  
  @Override
  public final String toString()
  {
    return ServiceUtils.startBuilder("TransportTermsAndConditionsLanguage [identifier=").append(this.identifier).append(", htmlPage=").append(this.htmlPage).append(", pdfPage=").append(this.pdfPage).append(", language=").append(this.language).append("]").toString();
  }
}
