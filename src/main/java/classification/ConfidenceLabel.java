/*
 * Holds one classification label as an immutable value: its text, an optional entity id and a
 * confidence score forced into the range 0 to 1. equals and hashCode both use all three fields, so
 * two labels whose raw scores clamp to the same value are equal.
 */
package classification;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.internal.firebase_ml.zzmt;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public final class ConfidenceLabel {
    /**
     * Label text.
     */
    public final String description;


    /**
     * Entity id of this label, may be null.
     */
    public final String entityId;

    /**
     * Confidence score of this label, clamped to the range 0 to 1.
     */
    public final float confidence;

    public ConfidenceLabel(float confidence, @Nullable String description, @Nullable String entityId) {
        this.description = zzmt.zzbb(description);
        this.entityId = entityId;
        // Float.compare orders NaN above 1 and -0.0 below 0, so NaN is stored as 1 and -0.0 as 0;
        // for example, 1.7 becomes 1 and -0.2 becomes 0.
        if (Float.compare(confidence, 0) < 0) {
            confidence = 0;
        } else if (Float.compare(confidence, 1) > 0) {
            confidence = 1;
        }
        this.confidence = confidence;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ConfidenceLabel)) {
            return false;
        }
        ConfidenceLabel imageLabel = (ConfidenceLabel) o;
        // Confidence is compared with Float.compare, which matches the boxed Float used in
        // hashCode, so equal labels hash alike.
        return Objects.equal(this.entityId, imageLabel.entityId) && Objects.equal(this.description, imageLabel.description) && Float.compare(this.confidence, imageLabel.confidence) == 0;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.entityId, this.description, Float.valueOf(this.confidence));
    }
}
