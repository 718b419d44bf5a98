/*
 * CreationExtras whose map starts as a copy of the given extras' entries, or empty.
 */
package app.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

class MutableCreationExtras(initialExtras: CreationExtras) : CreationExtras() {
    constructor() : this(CreationExtras.Empty)

    init {
        map.putAll(initialExtras.map)
    }
}
