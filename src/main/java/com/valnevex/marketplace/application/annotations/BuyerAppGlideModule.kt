/*
 * A Glide app module with no overrides, so Glide's defaults stay in effect.
 */
package com.valnevex.marketplace.application.annotations

import com.bumptech.glide.module.AppGlideModule

class BuyerAppGlideModule : AppGlideModule()
