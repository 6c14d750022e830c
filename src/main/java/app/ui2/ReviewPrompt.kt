/*
 * Shows the Play in-app review flow once, after enough calls. showReviewIfDue counts calls in
 * preferences. Once the count reaches 180, it asks for ReviewInfo. requestReviewFlow launches the
 * flow when that request succeeded, and otherwise reports false. onReviewFlowFinished marks the
 * prompt done and reports true, after which every call returns at once.
 */
package app.ui2

import android.app.Activity
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

object ReviewPrompt
{
	private val showKey="preference.review.show"
	private val finishKey="preference.review.finish"


	private fun requestReviewFlow(reviewManager:ReviewManager,activity:Activity,onResult:OnSuccessListener<Boolean>,preferences:SharedPreferences,task:Task<ReviewInfo>)
	{
		try
		{
			if(task.isSuccessful)
				// The completion listener runs whatever the flow's outcome, so any completion
				// counts as finished.
				reviewManager.launchReviewFlow(activity,task.getResult()).addOnCompleteListener {onReviewFlowFinished(preferences,onResult,it)}
			else onResult.onSuccess(false)
		}
		catch(e: Exception)
		{
			logError("$this:addOnCompleteListener:${e.message}")
		}
	}


	private fun onReviewFlowFinished(preferences: SharedPreferences,onResult:OnSuccessListener<Boolean>,task:Task<*>)
	{
		try
		{
			// Written without checking the task's result, so the prompt is not requested again
			// even if the flow failed.
			preferences.edit().putBoolean(finishKey,true).apply()
			onResult.onSuccess(true)
		}
		catch(e: Exception)
		{
			logError("$this:addOnCompleteListener:${e.message}")
		}
	}


	fun showReviewIfDue(activity:Activity, onResult:OnSuccessListener<Boolean>)
	{
		try
		{
			val preferences=PreferenceManager.getDefaultSharedPreferences(activity)
			if(preferences.getBoolean(finishKey,false)) return

			// count calls until the review prompt is due
			val show=preferences.getInt(showKey,0)
			// Counts 0 through 179, so the 181st call is the first to request the flow. The
			// counter then stays at 180, so a failed request is retried on the next call.
			if(show<180)
			{
				preferences.edit().putInt(showKey,show+1).apply()
				return
			}

			val reviewManager=ReviewManagerFactory.create(activity)
			val request=reviewManager.requestReviewFlow()
			request.addOnCompleteListener {task -> requestReviewFlow(reviewManager,activity,onResult,preferences,task)}
		}
		catch(e: Exception)
		{
			logError("$this:Show:${e.message}")
		}

	}

}
