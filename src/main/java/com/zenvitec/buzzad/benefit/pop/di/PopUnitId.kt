/*
 * Qualifier that tells the injected pop unit id String apart from any other injected String.
 */
package com.zenvitec.buzzad.benefit.pop.di

import javax.inject.Qualifier

@Qualifier
annotation class PopUnitId
