package com.zenvitec.buzzad.benefit.pop.util

import java.text.NumberFormat

/** The number with the locale's grouping, e.g. 12,345. */
fun Long.toFormattedNumberString(): String = NumberFormat.getNumberInstance().format(this)
