/*
 * Holds the zzqn model it is given and passes it to zzrc.zzb as soon as it is constructed. The
 * static initializer checks two new, empty lists for null, a check those lists always pass.
 */
package app.component;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_ml.zzqn;
import com.google.android.gms.internal.firebase_ml.zzrc;

import options.DefaultOptions;

import java.util.ArrayList;

public final class MlModelHolder {

    public static final DefaultOptions defaultOptions = new DefaultOptions();

    public final zzqn model;

    // Validates the default (empty) hinted-language lists.
    static {
        Preconditions.checkNotNull(new ArrayList(), "Provided hinted languages can not be null");
        Preconditions.checkNotNull(new ArrayList(), "Provided hinted languages can not be null");
    }

    public MlModelHolder(zzqn model) {
        // The field is assigned before zzrc.zzb is called, so the holder keeps the model even if
        // that call throws.
        this.model = model;
        zzrc.zzb(model);
    }

}
