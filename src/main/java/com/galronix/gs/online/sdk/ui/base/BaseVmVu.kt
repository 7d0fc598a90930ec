/*
 * Adds a view-model type parameter to BaseVu without adding members.
 */
package com.galronix.gs.online.sdk.ui.base

import app.repository.RepositoryViewModel

abstract class BaseVmVu<VM : RepositoryViewModel<*>, T> : BaseVu<T>()
