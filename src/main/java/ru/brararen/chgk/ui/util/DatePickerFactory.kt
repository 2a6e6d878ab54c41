/*
 * Builds a DatePickerDialog for LocalDate values between minDate and maxDate. It converts between
 * LocalDate's one-based months and the picker's zero-based months. Each choice is reported through
 * onDateSelected after being clamped to that range.
 */
package ru.brararen.chgk.ui.util

import android.app.DatePickerDialog
import android.content.Context
import android.widget.DatePicker
import ru.brararen.chgk.data.date.DateMapper
import ru.brararen.chgk.db.model.LocalDate
import java.util.concurrent.TimeUnit

object DatePickerFactory {

    fun createDatePicker(
        context: Context,
        localSystemDateMapper: DateMapper,
        currentDate: LocalDate,
        minDate: LocalDate,
        maxDate: LocalDate,
        onDateSelected: (LocalDate) -> Unit,
        onDismiss: () -> Unit
    ): DatePickerDialog {
        val datePickerDialog = DatePickerDialog(
            context,
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                    // The picker's month is zero-based, so June arrives as 5 and becomes 6.
                    val selectedLocalDate = LocalDate(year, month + 1, dayOfMonth)
                    when {
                        // A choice outside the range is replaced by the nearest bound instead of
                        // being rejected.
                        selectedLocalDate.isBefore(minDate) -> onDateSelected.invoke(minDate)
                        selectedLocalDate.isAfter(maxDate) -> onDateSelected.invoke(maxDate)
                        else -> onDateSelected.invoke(selectedLocalDate)
                    }
                }
            },
            currentDate.year,
            currentDate.month - 1,
            currentDate.dayOfMonth
        )
        // Bounds are widened so that both minDate and the whole of maxDate stay selectable
        datePickerDialog.datePicker.apply {
            // Setting the minimum one millisecond before minDate's start keeps minDate selectable.
            // The maximum is moved to the last millisecond of maxDate: start plus 86,400,000 minus
            // 1. The !! throws if toDate returns null.
            this.minDate = localSystemDateMapper.toDate(minDate)!!.time - 1
            this.maxDate = localSystemDateMapper.toDate(maxDate)!!.time +
                    TimeUnit.DAYS.toMillis(1) - 1
        }
        datePickerDialog.setOnDismissListener { onDismiss.invoke() }
        return datePickerDialog
    }

}
