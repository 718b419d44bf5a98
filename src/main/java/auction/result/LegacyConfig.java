/*
 * A BaseEntity subclass with no fields or methods of its own.
 */
package auction.result;

import app.entity.BaseEntity;

public class LegacyConfig extends BaseEntity {
}
