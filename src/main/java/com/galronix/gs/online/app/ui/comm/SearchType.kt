/*
 * Three search scopes, ALL, SVY and BS, as plain enum constants.
 */
package com.galronix.gs.online.app.ui.comm

enum class SearchType{
    ALL,SVY, BS
}
