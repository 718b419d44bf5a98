package com.valnevex.marketplace.application.annotations

import ki.a_2

/**
 * Declares no members; all behaviour comes from the base class.
 */
class BuyerAppGlideModule : a_2()
