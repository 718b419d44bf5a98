package app.lifecycle

import androidx.lifecycle.r_2

/**
 * Adds a saved state registry on top of what r_2 requires.
 */
interface SavedStateOwner : r_2 {
    val savedStateRegistry: SavedStateRegistry
}
