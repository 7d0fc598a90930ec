/*
 * Names the three kinds of table change: create, update and delete.
 */
package com.galronix.gs.online.lib.repository.model

enum class TableOperation {
    CREATE, UPDATE, DELETE
}
