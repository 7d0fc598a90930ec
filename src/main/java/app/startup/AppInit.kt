/*
 * Top-level startup hook that takes the application and a product id; its body is empty.
 */
package app.startup

import android.app.Application

fun init(app: Application, productId: String) {
}
