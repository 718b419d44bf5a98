/*
 * Request manager whose builders are AppRequestBuilder instances and whose stored options are
 * always AppRequestOptions. The as method creates every class-specific builder, and asDrawable
 * goes through it with Drawable.class.
 */
package app.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.glide.base.RequestOptionsBase;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public final class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final RequestBuilder as(Class resourceClass) {
        // A new builder is made on each call, bound to this manager and its glide and context.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public final RequestBuilder j() {
        // The cast only succeeds if the superclass j produces an AppRequestBuilder, for example by
        // calling the as override above.
        return (AppRequestBuilder) super.j();
    }

    public final RequestBuilder asDrawable() {
        return (AppRequestBuilder) as(Drawable.class);
    }

    @Override
    public final void setRequestOptions(RequestOptionsBase requestOptions) {
        // Foreign option types are copied into the app's own options type first
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            AppRequestOptions options = new AppRequestOptions();
            // A fresh options object has the incoming options applied onto it, and its apply
            // override returns AppRequestOptions, so that type is what gets stored.
            super.setRequestOptions(options.apply(requestOptions));
        }
    }
}
