/*
 * Sets up ItemBinder for ViewUnit subclasses, with Any as the third type.
 */
package ui.dialog.base

import app.kit.core.shared.ui.widget.base.ViewUnit as VuView

class VuDialog<V : VuView<T>, T> : ItemBinder<V, T, Any> {

    constructor(vuClass: Class<V>) : super(vuClass)
}
