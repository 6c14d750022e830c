/*
 * Creates and binds article rows that show a title and open the article's landing URL when
 * clicked. A launcher set on the adapter is used first, and the SDK-wide launcher is used when
 * none is set. Subclasses choose their holder type VH.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.article

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.R
import androidx.recyclerview.widget.RecyclerView

/**
 * The feed's article rows: a click opens the article. The host may set its own subclass in the
 * feed config.
 */
open class ArticlesAdapter<VH : ArticlesAdapter.ArticleViewHolder> {
    var sessionId: String? = null
    var launcher: Launcher? = null

    /**
     * The cast holds only while VH is ArticleViewHolder, so subclasses with their own holder type
     * must override this.
     */
    @Suppress("UNCHECKED_CAST")
    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        ArticleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bz_view_feed_article, parent, false)) as VH

    open fun onBindViewHolder(holder: VH, article: NativeArticle) {
        holder.itemView.findViewById<TextView>(R.id.articleTitle).text = article.title
        holder.itemView.setOnClickListener {
            (launcher ?: BuzzAdBenefitBase.getInstance().launcher).launch(it.context, Uri.parse(article.landingUrl))
        }
    }

    open class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
