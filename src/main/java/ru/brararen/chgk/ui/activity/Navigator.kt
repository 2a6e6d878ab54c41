/*
 * Starts the app's screens and external intents from a given activity, and pairs each in-app start
 * with a slide animation. Top-level screens (random pack, search, tournaments list, license) are
 * launched with new-task and clear-task flags, so they replace the whole back stack. Detail and
 * filter screens stack on top of the current one. Web, share and email actions catch a missing
 * handler and show a short toast instead. The companion holds one shared instance, and contact-us
 * is handed to the injected feedback sender.
 */
package ru.brararen.chgk.ui.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import ru.brararen.chgk.R
import ru.brararen.chgk.error.TitledId
import ru.brararen.chgk.ui.activity.favorites.FavoritesActivity
import ru.brararen.chgk.ui.activity.license.LicenseActivity
import ru.brararen.chgk.ui.activity.randomPack.RandomPackActivity
import ru.brararen.chgk.ui.activity.randomPackFilter.RandomPackFilterActivity
import ru.brararen.chgk.ui.activity.searchQuestions.SearchQuestionsActivity
import ru.brararen.chgk.ui.activity.searchQuestionsFilter.SearchQuestionsFilterActivity
import ru.brararen.chgk.ui.activity.tourQuestions.TourQuestionsActivity
import ru.brararen.chgk.ui.activity.tournaments.TournamentsActivity
import ru.brararen.chgk.ui.feedback.FeedbackEmailSender

class Navigator(private val contactUsExternalScreen: FeedbackEmailSender) {

    companion object {
        /**
         * Must be assigned before first access, or reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: Navigator
    }

    fun closeActivity(activity: Activity) {
        activity.finish()
        // Called after finish so the pending transition applies to this close rather than to a
        // later start.
        applyCloseTransition(activity)
    }

    fun openRandomPack(activity: Activity, isBackNavigation: Boolean) {
        val intent = RandomPackActivity.createIntent(activity)
        //clear back stack
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)

        // Because the task is cleared, a return to the random pack has no real back step, so the
        // close animation is used to make it look like one.
        if (isBackNavigation) {
            applyCloseTransition(activity)
        } else {
            applyOpenTransition(activity)
        }
    }

    fun openRandomPackFilter(activity: Activity) {
        val intent = RandomPackFilterActivity.createIntent(activity)
        activity.startActivity(intent)
        applyOpenTransition(activity)
    }

    fun openSearchQuestions(activity: Activity) {
        val intent = SearchQuestionsActivity.createIntent(activity)
        //clear back stack
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        applyOpenTransition(activity)
    }

    fun openSearchQuestionsFilter(activity: Activity) {
        val intent = SearchQuestionsFilterActivity.createIntent(activity)
        activity.startActivity(intent)
        applyOpenTransition(activity)
    }

    fun openTournaments(activity: Activity) {
        // Uses id 0 with the localized tournaments title, whereas openTournamentInfo reuses the
        // same activity with a caller-supplied TitledId and keeps the back stack.
        val tourInfo = TitledId(0L, activity.getString(R.string.tournaments_title))
        val intent = TournamentsActivity.createIntent(activity, tourInfo)
        //clear back stack
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)

        applyOpenTransition(activity)
    }

    fun openTournamentInfo(activity: Activity, tourInfo: TitledId) {
        val intent = TournamentsActivity.createIntent(activity, tourInfo)
        activity.startActivity(intent)
        applyOpenTransition(activity)
    }

    fun openTourQuestions(activity: Activity, tourInfo: TitledId) {
        val intent = TourQuestionsActivity.createIntent(activity, tourInfo)
        activity.startActivity(intent)
        applyOpenTransition(activity)
    }

    fun openFavorites(activity: Activity) {
        val intent = FavoritesActivity.createIntent(activity)
        activity.startActivity(intent)
        applyOpenTransition(activity)
    }

    fun openLicense(activity: Activity) {
        val intent = LicenseActivity.createIntent(activity)
        //clear back stack
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)

        applyOpenTransition(activity)
    }

    /**
     * No transition is applied because the target is another app.
     */
    fun openUrl(activity: Activity, url: String) {
        val openIntent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }

        try {
            activity.startActivity(openIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity,
                    R.string.open_web_link_no_client,
                    Toast.LENGTH_SHORT)
                    .show()
        }

    }

    fun shareText(activity: Activity, text: String) {
        val sendIntent = Intent(Intent.ACTION_SEND).also { intent ->
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, text)
        }

        try {
            activity.startActivity(sendIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity,
                    R.string.share_no_client,
                    Toast.LENGTH_SHORT)
                    .show()
        }

    }

    fun sendEmail(
            activity: Activity,
            email: String,
            subject: String,
            text: String) {

        // Subject and body are percent-encoded so spaces, & or ? in them cannot break the query;
        // for example, subject "a&b" becomes "a%26b". The address itself is not encoded.
        val uriText = Uri.parse("mailto:" + email).toString() +
                "?subject=" + Uri.encode(subject) +
                "&body=" + Uri.encode(text)

        val uri = Uri.parse(uriText)

        val intent = Intent(Intent.ACTION_SENDTO).apply { data = uri }

        try {
            // The chooser lets the user pick among mail apps that handle the mailto URI.
            activity.startActivity(Intent.createChooser(intent,
                    activity.getString(R.string.send_email_chooser_title)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity,
                    R.string.send_email_err_no_client,
                    Toast.LENGTH_SHORT)
                    .show()
        }

    }

    fun openContactUs(activity: Activity) {
        // Passes this navigator along so the sender can use it to open its screen.
        contactUsExternalScreen.sendFeedback(activity, this)
    }

    /**
     * The new screen slides in from the right while the old one stays still.
     */
    private fun applyOpenTransition(activity: Activity) {
        activity.overridePendingTransition(R.anim.slide_from_right,
                R.anim.zero_animation)
    }

    /**
     * The reverse of the open transition: the leaving screen slides out to the right over a still
     * one.
     */
    private fun applyCloseTransition(activity: Activity) {
        activity.overridePendingTransition(R.anim.zero_animation,
                R.anim.slide_to_right)
    }
}
