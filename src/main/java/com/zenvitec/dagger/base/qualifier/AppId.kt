/*
 * Dagger qualifier that tells apart bindings marked AppId from others of the same type.
 */
package com.zenvitec.dagger.base.qualifier

import javax.inject.Qualifier

@Qualifier
annotation class AppId
