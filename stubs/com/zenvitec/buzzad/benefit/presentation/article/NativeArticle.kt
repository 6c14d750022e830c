// Stand-in for the BuzzAd Benefit ad SDK's article model (an ad service, not served; no article is
// ever loaded).
package com.zenvitec.buzzad.benefit.presentation.article

class NativeArticle(val id: Long, val title: String, val landingUrl: String)
