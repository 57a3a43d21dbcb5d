/*
 * Lets the user pick a date for an EditText through a DatePickerDialog and writes it back as
 * dd/MM/yyyy. onCreateDialog reads the field's current text to choose the starting date, falling
 * back to today. onDateSet writes the chosen date through setDateText. The dateField field must be
 * set before the fragment is shown, because onCreateDialog reads it.
 */
package com.norvebex.clan.utils;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    DatePickerDialog datePicker;
    EditText dateField;
    int year;
    int month;
    int day;
    private static final String LOG_TAG = DatePickerFragment.class.getSimpleName();

    /**
     * Converts dd/MM/yyyy to dd/MMM/yyyy using the default locale's short month name. If parsing
     * fails, the input comes back unchanged and the error is logged in debug mode.
     */
    public static String formatDate(String txtDate) {
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Date data = df.parse(txtDate);

            @SuppressLint("SimpleDateFormat") SimpleDateFormat userFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.getDefault());
            txtDate = userFormat.format(data);
        } catch (ParseException exception) {
            AppLogger.getInstance().logError(exception.getMessage(), LOG_TAG);
        }
        return txtDate;
    }

    /**
     * Pads to two digits: 7 gives "07", 12 gives "12".
     */
    public static String zeroPad(int i) {
        if (i >= 10) {
            return String.valueOf(i);
        } else {
            return "0" + String.valueOf(i);
        }
    }

    @SuppressLint("SetTextI18n")
    public void setDateText(int year, int month, int day) {
        // Expects a 1-based month. The output matches the pattern onCreateDialog parses back, so
        // the next opening starts on this date.
        this.dateField.setText(zeroPad(day) + "/" + zeroPad(month) + "/" + year);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();

        String text = this.dateField.getText().toString();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        try {

            // Text is split on "/" as day/month/year with a 1-based month. DatePickerDialog takes
            // a 0-based month, hence month - 1 below: a middle part of 3 reaches the picker as 2.
            // Text with fewer than three parts throws an index error, lands in the outer catch and
            // opens on today.
            if (text.length() != 0) {
                try {
                    year = Integer.parseInt(text.split("/")[2]);
                    month = Integer.parseInt(text.split("/")[1]);
                    day = Integer.parseInt(text.split("/")[0]);
                } catch (NumberFormatException ex) {
                    if (getActivity() != null) {
                        if (getActivity() != null)
                            datePicker = new DatePickerDialog(getActivity(), this, mYear, mMonth, mDay);
                    }
                    // The picker below then opens on today as well.
                    year = mYear;
                    // Stored 1-based so that the month - 1 below gives back today's month.
                    month = mMonth + 1;
                    day = mDay;
                    AppLogger.getInstance().logError(ex.getMessage(), LOG_TAG);
                }
                if (getActivity() != null) {
                    if (getActivity() != null)
                        datePicker = new DatePickerDialog(getActivity(), this, year, month - 1, day);
                }
            } else {
                if (getActivity() != null) {
                    if (getActivity() != null)
                        datePicker = new DatePickerDialog(getActivity(), this, mYear, mMonth, mDay);
                }
            }
        } catch (Exception exception) {
            if (getActivity() != null) {
                if (getActivity() != null)
                    datePicker = new DatePickerDialog(getActivity(), this, mYear, mMonth, mDay);
            }
            AppLogger.getInstance().logError(exception.getMessage(), LOG_TAG);
        }
        datePicker.setCancelable(true);
        return datePicker;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker reports months from 0, so a March pick arrives as 2 and is written as 03.
        month = month + 1;
        this.setDateText(year, month, day);
    }
}
