/*
 * Opens CalendarActivity when a view is clicked, starting it on the main dispatcher in GlobalScope
 * after a 30 ms delay.
 */
package com.dratevan.dev.ui.note

import android.content.Context
import android.content.Intent
import android.view.View
import com.dratevan.dev.ui.activity.CalendarActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CalendarClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        GlobalScope.launch(context = Dispatchers.Main) {
            delay(30)
            // Uses the context given at construction, which FeedCalendarViewBinder takes from the
            // clicked row's view.
            context.startActivity(Intent(context, CalendarActivity::class.java))
        }
    }

}
