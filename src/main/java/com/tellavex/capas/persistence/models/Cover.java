/*
 * Serializable model of a cover: numeric id, date text, URL and bookmark flag. Dates are kept as
 * strings formatted with a pattern from app resources. Being Serializable lets a Cover travel in
 * Intent extras, as the receivers do.
 */
package com.tellavex.capas.persistence.models;

import com.tellavex.capas.app.App;
import com.tellavex.capas.valoreconomico.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Cover implements Serializable {

    private long id;

    private String date;

    private String url;

    private boolean bookmarked;

    /**
     * Built when the class loads, so App.getInstance() must already be able to read resources at
     * that point. The pattern is applied with the device's default locale.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(App.getAppString(R.string.format_ddMMyyyy), Locale.getDefault());

    public static String formatDate(Date date) {
        return DATE_FORMAT.format(date);
    }

    public String getDate() {
        return date;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Stores the formatted text rather than the Date, so the value stays exactly as it was written
     * under the pattern and locale active at that time.
     */
    public void setDateFromDate(Date date) {
        this.date = formatDate(date);
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
