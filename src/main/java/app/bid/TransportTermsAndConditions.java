/*
 * Wraps one TransportTermsAndConditionsLanguage value, which has no accessor here and is read only
 * by toString.
 */
package app.bid;

import app.entity.BaseEntity;

public final class TransportTermsAndConditions
  extends BaseEntity
{
  private TransportTermsAndConditionsLanguage transportTermsAndConditions;
  
  @Override
  public final String toString()
  {
    return ServiceUtils.startBuilder("TransportTermsAndConditions [transportTermsAndConditions=").append(this.transportTermsAndConditions).append("]").toString();
  }
}
